/*
 * A broadcast receiver that queries CodecUtils.isNetworkConnected on each broadcast and then
 * returns without acting on the result.
 */
package com.zentaria.iportal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentaria.iportal.utils.CodecUtils;

public class ConnectivityAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!CodecUtils.isNetworkConnected(context)) {
		}
	}
}
