/*
 * A plain stand-in for the ad SDK's AdController, an ad service that is not rebuilt here.
 * It fetches and shows no ads: it only logs which section id asked for what.
 */
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {

	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("AdController", sectionId + " loadNotification");
	}

	public void loadIcon() {
		Log.i("AdController", sectionId + " loadIcon");
	}
}
