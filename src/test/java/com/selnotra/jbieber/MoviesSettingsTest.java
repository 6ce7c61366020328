/*
 * Checks that the wallpaper names MoviesSettings as its settings activity, and that choosing an
 * interval there changes the running engine's slides without a restart.
 */
package com.selnotra.jbieber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoviesSettingsTest {

	private MoviesService.FerrariEngine engine;

	@After
	public void destroyEngine() {
		engine.onDestroy();
	}

	@Test
	public void chosenIntervalRestartsTheSlides() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo service = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		// Reads the wallpaper metadata from the manifest's WallpaperService entry.
		assertEquals(MoviesSettings.class.getName(), new WallpaperInfo(context, service).getSettingsActivity());
		// The activity is created first, so the preference is bound to the shared preferences file
		// before its value changes.
		ListPreference duration = (ListPreference) Robolectric.setupActivity(MoviesSettings.class)
				.findPreference("sliderDurationPref");
		engine = SystemStart.start(false);
		assertEquals(MoviesServiceTest.picture(1), SystemStart.nextSlide(engine, 2000));

		duration.setValueIndex(3);
		assertEquals("20 seconds", duration.getEntry());
		// After index 3 ("20 seconds") is picked, a new picture must still come within 2 s, and
		// the engine's last log line must report the choice.
		assertEquals(MoviesServiceTest.picture(2), SystemStart.nextSlide(engine, 2000));
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("moviewslider");
		assertEquals("you are select 3", log.get(log.size() - 1).msg);

		duration.setValue("4");
		// After "4" is set, no picture may come within one second.
		assertNull(SystemStart.nextSlide(engine, 1000));
	}
}
