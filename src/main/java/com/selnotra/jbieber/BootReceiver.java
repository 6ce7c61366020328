/*
 * Responds to each broadcast it receives by creating an ad controller for a notification section
 * id and asking it to load a notification.
 */
package com.selnotra.jbieber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		AdController notificationController=new AdController(context,"YOUR_NOTIFICATION_SECTION_ID");
		notificationController.loadNotification();

	}

}
