/*
 * Settings screen built from R.xml.settings; it stores values in MoviesService's named preferences
 * file, which the wallpaper engine reads.
 */
package com.selnotra.jbieber;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MoviesSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(MoviesService.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
