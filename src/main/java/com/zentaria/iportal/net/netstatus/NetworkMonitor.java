/*
 * Process-wide singleton that watches connectivity in one of two ways, chosen by API level. Below
 * Lollipop it uses a BroadcastReceiver for CONNECTIVITY_ACTION. From Lollipop on it uses a
 * ConnectivityManager network callback. init must run first. After that, register, unregister and
 * release pass the observer or request to whichever of the two is active, using the same version
 * test as init.
 */
package com.zentaria.iportal.net.netstatus;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import com.zentaria.iportal.app.App;

public class NetworkMonitor
{
	private NetworkMonitor()
	{
	}

	/**
	 * Holder idiom: the instance is built the first time getInstance touches this class, and class
	 * initialisation makes that happen once.
	 */
	private static class InstanceHolder
	{
		private static NetworkMonitor INSTANCE = new NetworkMonitor();
	}

	public static NetworkMonitor getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	private NetStateReceiver receiver = new NetStateReceiver();
	private NetStateCallback networkCallback;
	private ConnectivityManager connectivityManager;

	private App app;

	public void init(App app)
	{
		this.app = app;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			app.registerReceiver(receiver, filter);
		}
		else
		{
			// The callback is created only here. On Lollipop and later, register, unregister and
			// release therefore throw NullPointerException if called before init.
			networkCallback = new NetStateCallback();
			NetworkRequest request = new NetworkRequest.Builder().build();
			connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null)
				connectivityManager.registerNetworkCallback(request, networkCallback);
		}
	}

	public App getApp()
	{
		return app;
	}

	/**
	 * Returns null below Lollipop or before init, because only the Lollipop branch of init assigns
	 * it.
	 */
	public ConnectivityManager getConnectivityManager()
	{
		return connectivityManager;
	}

	public void register(Object observer)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			receiver.register(observer);
		}
		else
		{
			networkCallback.register(observer);
		}
	}

	public void unregister(Object observer)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			receiver.unregister(observer);
		}
		else
		{
			networkCallback.unregister(observer);
		}
	}

	public void release()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			receiver.release();
		}
		else
		{
			networkCallback.release();
		}
	}
}
