package com.zentaria.iportal.net.netstatus;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

/**
 * Network watcher from Lollipop on: when a network becomes available, changes its capabilities or
 * is lost, it tells the registered observers the current network type (see NetworkChange).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NetStateCallback extends ConnectivityManager.NetworkCallback
{
	private final NetObservers observers = new NetObservers();

	@Override
	public void onAvailable(Network network)
	{
		notifyObservers();
	}

	@Override
	public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
	{
		notifyObservers();
	}

	@Override
	public void onLost(Network network)
	{
		notifyObservers();
	}

	private void notifyObservers()
	{
		observers.post(NetObservers.currentNetType(NetworkMonitor.getInstance().getApp()));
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
