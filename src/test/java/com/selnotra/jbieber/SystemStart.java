/*
 * Test helper that starts a FerrariEngine as the system would and reads back what it draws by
 * polling the shadow canvas.
 */
package com.selnotra.jbieber;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/**
 * Plays the system's part in starting the wallpaper, which Robolectric can't run at sdk 35: binds
 * MoviesService, sets on its engine what attach sets (the preview flag, drawing allowed), then
 * calls the engine's callbacks as Android does.
 */
final class SystemStart {

	static final int WIDTH = 480;
	static final int HEIGHT = 800;

	static MoviesService.FerrariEngine start(boolean preview) throws Exception {
		MoviesService service = Robolectric.setupService(MoviesService.class);
		MoviesService.FerrariEngine engine = (MoviesService.FerrariEngine) service.onCreateEngine();
		// allocateInstance makes the wrapper without running its constructor; every field keeps
		// its default except mIsPreview, which the engine's preview check reads through
		// mIWallpaperEngine.
		Unsafe unsafe = ReflectionHelpers.getStaticField(Unsafe.class, "theUnsafe");
		Object wrapper = unsafe.allocateInstance(
				Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		SurfaceHolder holder = engine.getSurfaceHolder();
		// Callbacks follow Android's order: create, then surface size, then visible.
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** All that is drawn on the engine's surface, a line a picture. */
	static String drawing(MoviesService.FerrariEngine engine) {
		Canvas canvas = engine.getSurfaceHolder().lockCanvas();
		engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
		return shadowOf(canvas).getDescription();
	}

	/** Runs the main looper for up to millis; the next picture drawn, or null if none is. */
	static String nextSlide(MoviesService.FerrariEngine engine, long millis) throws InterruptedException {
		String before = drawing(engine);
		// Real time is used: every 10 ms the main looper is idled so posted callbacks run, then
		// the canvas is compared with before.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			String now = drawing(engine);
			if (!now.equals(before)) {
				// Only the last line, the newest picture, is returned.
				return now.substring(now.lastIndexOf('\n') + 1);
			}
		}
		return null;
	}
}
