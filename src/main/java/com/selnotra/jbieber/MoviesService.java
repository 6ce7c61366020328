/*
 * Runs a live wallpaper that cycles through ten drawables, named ferrari_00 to ferrari_09, drawing
 * each one stretched over the whole surface. The engine's onCreate loads ad controllers, asks the
 * launcher to add a shortcut that opens the live wallpaper chooser, builds the list of drawable
 * names and starts a Timer from the saved slider-duration setting. Each timer tick posts a message
 * to a Handler, which advances the shared count and draws the next image. The visibility callback
 * draws the first image. Changing the setting cancels the timer and replaces it, and onDestroy
 * cancels the timer and unregisters the listener.
 */
package com.selnotra.jbieber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.pad.android.xappad.AdController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoviesService extends WallpaperService {
	
	/**
	 * Set in onCreate and used again by onDestroy to unregister the engine as a listener.
	 */
	private SharedPreferences mPrefs = null;
	public static final String SHARED_PREFS_NAME="settingspref";

	@Override
	public Engine onCreateEngine() {
		return new FerrariEngine();
	}

	class FerrariEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener{

		private SurfaceHolder holder;
		private int width;
		private int height;
		private Bitmap mBackgroud;
		/**
		 * Drawable names in display order: index 0 is ferrari_00 and index 9 is ferrari_09.
		 */
		private List<String> logopathList = new ArrayList<String>();
		/**
		 * The holder and canvas are shared by the callbacks and the draw methods, which only draw
		 * while the canvas is non-null.
		 */
		private Canvas canvas;
		private String drawableName;
		/**
		 * Index into logopathList of the image drawn last; the Handler moves it from 0 up to 9 and
		 * then wraps it back to 0.
		 */
		private int count;
		private Bitmap logo;
		Timer mTimer;
		TimerTask mTimerTask;
		private static final String RESULT_OK ="000";
		private AdController notificationController;
		private AdController iconController;
		
		FerrariEngine() {
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) 
		{
			super.onCreate(surfaceHolder);
			
			// ad 
			notificationController = new AdController(getApplicationContext(), "YOUR_NOTIFICATION_SECTION_ID");			
			notificationController.loadNotification();
			
			iconController= new AdController(getApplicationContext(), "YOUR_ICON_SECTION_ID");			
			iconController.loadIcon();
						
			//register a listener for all changes on settings, we need only the slider duration
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			
			// applications shortcut
			Intent intentforshortcut = new Intent();
			intentforshortcut.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");  
			Intent installer = new Intent();
			installer.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentforshortcut);
			installer.putExtra(Intent.EXTRA_SHORTCUT_NAME,"Justin Bieber Live Wallpaper");
			// A false duplicate flag asks the launcher not to add a second shortcut with the same
			// name.
			installer.putExtra("duplicate", false);
			
			installer.putExtra(
					Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource
					.fromContext(getApplicationContext(),
							R.drawable.icon));
			
			installer.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			sendBroadcast(installer);
			
			if(logopathList==null||
					(logopathList!=null&&logopathList.size()==0)){
				for(int i = 0; i<10; i++){
					if(i<10){
						// For i from 0 to 9 this yields ferrari_00 through ferrari_09.
						drawableName = "ferrari_0"+i;
					}else{
						drawableName = "ferrari_"+i;
					}
					logopathList.add(drawableName);
				}
			}
			
			count = 0;
			// A placeholder timer is needed because changeDurationPref only schedules when mTimer
			// is non-null, and it cancels this one before making its own.
			mTimer = new Timer();
			//initialize the ones we need: the saved slider duration (5 s by default) replaces mTimer
			onSharedPreferenceChanged(mPrefs, null);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible && isPreview()){
				holder = this.getSurfaceHolder();
				// lockCanvas can return null when the surface is not ready, so the canvas is only
				// unlocked and posted when it is non-null.
				canvas = holder.lockCanvas();
				drawBackground();
				if(canvas != null)
				{
					holder.unlockCanvasAndPost(canvas);
				}else {
					System.out.println("Canvas null");
				}
			} else if(visible && ! isPreview()){
				holder = this.getSurfaceHolder();
				canvas = holder.lockCanvas();
				drawBackground();
				if(canvas != null)
				{
					holder.unlockCanvasAndPost(canvas);
				}else {
					System.out.println("Canvas null");
				}
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			// The stored size becomes the destination rectangle for every drawBitmap call, so each
			// image is stretched to fill the surface.
			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Once cancelled, the timer schedules no new ticks for the Handler.
			mTimer.cancel();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		private synchronized void drawBackground(){
			try{
				if(canvas!= null ){
					// Decoded once and kept for later visibility redraws.
					if(mBackgroud == null) {
						mBackgroud = BitmapFactory.decodeResource(getResources(), R.drawable.ferrari_00);
					}
					canvas.drawBitmap(mBackgroud, null, new RectF( 0 , 0 , width, height),null);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		private synchronized void drawMainLogo(Bitmap bitmap){
			try{
				if(canvas!= null && bitmap != null){
					canvas.drawBitmap(bitmap, null, new RectF( 0 , 0 , width, height),null);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Bound to the looper of the thread that constructs the engine, so drawing runs there
		 * instead of on the Timer's background thread.
		 */
		private Handler cHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// For example, a count of 3 becomes 4 and ferrari_04 is drawn. When count is 9 it
				// resets to 0 and ferrari_00 is drawn.
				if(count < 9) {
					count++;
					// The resource id is looked up from the name at run time.
					int imageResourse = getResources().getIdentifier(logopathList.get(count),"drawable", getPackageName());        				
					Drawable image = 	getResources().getDrawable(imageResourse);
					Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
					holder = getSurfaceHolder();
					canvas = holder.lockCanvas();
					
					drawMainLogo(bitmap);
					
					if(canvas != null)
					{
						holder.unlockCanvasAndPost(canvas);
					}else {
						System.out.println("Canvas null");       			}}
				else {
					count = 0;
					int imageResourse = getResources().getIdentifier(logopathList.get(0),"drawable", getPackageName());        				
					Drawable image = 	getResources().getDrawable(imageResourse);
					Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
					holder = getSurfaceHolder();
					canvas = holder.lockCanvas();
				
					drawMainLogo(bitmap);
					
					if(canvas != null)
					{
						holder.unlockCanvasAndPost(canvas);
					}else {
						System.out.println("Canvas null");     			}}

			}
		};

		private class ExeTimerTask extends TimerTask {

			public void run() {
				// Only posts a message; all drawing is left to cHandler.
				cHandler.sendEmptyMessage(0);
			}
		}

		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// onCreate passes a null key, which means the value is read from storage for
			// first-time setup.
			if (key != null)
			{
				if (key.equals("sliderDurationPref"))
				{
					// A missing setting defaults to "0", which gives 5 seconds.
					changeDurationPref(prefs.getString("sliderDurationPref", "0"));
				}
			}
			else
			{
				// this is called from onCreate(). All prefs needs to be initialized
				changeDurationPref(prefs.getString("sliderDurationPref", "0"));
			}		}
		private void changeDurationPref(String pref){
			// A non-numeric string throws NumberFormatException here.
			int value=Integer.parseInt(pref);
			Log.i("moviewslider","you are select "+value);
			if(mTimer!=null){
				// A cancelled Timer cannot schedule again, so each case creates a new one.
				mTimer.cancel();
				// Values 0 to 3 map to periods of 5, 10, 15 and 20 seconds, with the first tick
				// after 100 ms. For example, "2" gives 15000 ms. For any other value the old timer
				// stays cancelled and nothing new is scheduled.
				switch (value) {
				case 0:		
					mTimer = new Timer();
					mTimer.schedule(new ExeTimerTask(), 100, 5000);
					break;
					
				case 1:				
					mTimer = new Timer();
					mTimer.schedule(new ExeTimerTask(), 100, 10000);
					break;
					
				case 2:
					mTimer = new Timer();
					mTimer.schedule(new ExeTimerTask(), 100, 15000);
					break;
					
				case 3:
					mTimer = new Timer();
					mTimer.schedule(new ExeTimerTask(), 100, 20000);
					break;

				default:
					break;
				}
			}
		}
		
	}



}
