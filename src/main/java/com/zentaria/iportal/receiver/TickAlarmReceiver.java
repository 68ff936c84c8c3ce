/*
 * A broadcast receiver that checks connectivity through CodecUtils on each broadcast and returns
 * early when offline. When connected, it does nothing further either.
 */
package com.zentaria.iportal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zentaria.iportal.utils.CodecUtils;

public class TickAlarmReceiver extends BroadcastReceiver {

	PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!CodecUtils.isNetworkConnected(context)) {
			return;
		}
	}

}
