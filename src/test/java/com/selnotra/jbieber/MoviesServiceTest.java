/*
 * Robolectric tests of the wallpaper engine, each started through SystemStart: the first picture
 * on start, one picture per tick with wrap-around, intervals read from preferences, the shortcut
 * broadcast and ad loading at start and boot. Every test must assign engine, because the @After
 * method destroys it.
 */
package com.selnotra.jbieber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoviesServiceTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private MoviesService.FerrariEngine engine;

	/**
	 * Builds the description the shadow canvas records for drawing ferrari_0N scaled to the
	 * surface, with sizes printed as floats (800.0, 480.0); number must be 0 to 9 to form a valid
	 * name.
	 */
	static String picture(int number) {
		return "Bitmap for resource:com.selnotra.jbieber:drawable/ferrari_0" + number
				+ " at (0.0,0.0) with height=" + (float) SystemStart.HEIGHT + " and width=" + (float) SystemStart.WIDTH;
	}

	@After
	public void destroyEngine() {
		engine.onDestroy();
	}

	@Test
	public void showsFirstPictureOnHomeScreenAndInPreview() throws Exception {
		// The first engine is destroyed before a second one starts, so only the second one's
		// drawing is checked.
		engine = SystemStart.start(true);
		assertEquals(picture(0), SystemStart.drawing(engine));
		engine.onDestroy();
		engine = SystemStart.start(false);
		assertEquals(picture(0), SystemStart.drawing(engine));
	}

	@Test
	public void eachTickDrawsTheNextPicture() throws Exception {
		engine = SystemStart.start(false);
		assertEquals(picture(1), SystemStart.nextSlide(engine, 2000));
		// The handler is read by reflection; the loop expects each empty message 0 to draw the
		// next picture within a second: slides 2 to 9, then slide 10 gives picture(0), so
		// ferrari_09 wraps to ferrari_00.
		Handler handler = ReflectionHelpers.getField(engine, "cHandler");
		for (int slide = 2; slide <= 10; slide++) {
			handler.sendEmptyMessage(0);
			assertEquals(picture(slide % 10), SystemStart.nextSlide(engine, 1000));
		}
		engine.onDestroy();
		context.getSharedPreferences(MoviesService.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("sliderDurationPref", "0").commit();
		// After the engine is destroyed and the interval is "0", nothing new may be drawn for six
		// seconds.
		assertNull(SystemStart.nextSlide(engine, 6000));
	}

	@Test
	public void savedIntervalAppliesAtStart() throws Exception {
		context.getSharedPreferences(MoviesService.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("sliderDurationPref", "3").commit();
		engine = SystemStart.start(false);
		// The value is stored before start, so the first picture changes within 2 s but no second
		// change comes in the next 6 s.
		assertEquals(picture(1), SystemStart.nextSlide(engine, 2000));
		assertNull(SystemStart.nextSlide(engine, 6000));
	}

	@Test
	public void broadcastsTheShortcut() throws Exception {
		engine = SystemStart.start(false);
		// The list holds every broadcast so far, so start must send exactly one, the shortcut.
		List<Intent> sent = shadowOf(context).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent installer = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", installer.getAction());
		assertTrue(installer.getStringExtra(Intent.EXTRA_SHORTCUT_NAME).endsWith("Live Wallpaper"));
		// The default is true, so this only passes if the extra is present and false.
		assertFalse(installer.getBooleanExtra("duplicate", true));
		Intent.ShortcutIconResource icon = installer.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.selnotra.jbieber:drawable/icon", icon.resourceName);
		Intent chooser = installer.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", chooser.getAction());
	}

	@Test
	public void loadsAdsAtStartAndAtBoot() throws Exception {
		engine = SystemStart.start(false);
		// Idling the main looper delivers the boot broadcast; the expected order is notification
		// and icon from start, then notification again from boot.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("AdController");
		assertEquals(3, ads.size());
		assertEquals("YOUR_NOTIFICATION_SECTION_ID loadNotification", ads.get(0).msg);
		assertEquals("YOUR_ICON_SECTION_ID loadIcon", ads.get(1).msg);
		assertEquals("YOUR_NOTIFICATION_SECTION_ID loadNotification", ads.get(2).msg);
	}
}
