package com.zentaria.iportal.net.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Network watcher before Lollipop: on each CONNECTIVITY_ACTION broadcast it tells the registered
 * observers the current network type (see NetworkChange).
 */
public class NetStateReceiver extends BroadcastReceiver
{
	private final NetObservers observers = new NetObservers();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			return;
		observers.post(NetObservers.currentNetType(context));
	}

	public void register(Object observer)
	{
		observers.register(observer);
	}

	public void unregister(Object observer)
	{
		observers.unregister(observer);
	}

	public void release()
	{
		observers.release();
	}
}
