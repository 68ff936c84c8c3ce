package com.zentaria.iportal.net.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The observers of NetStateReceiver and NetStateCallback: for each registered object, its public
 * methods annotated with @NetworkChange taking one NetType. post() calls, on the main thread,
 * every method whose netType is AUTO or equals the current network type.
 */
class NetObservers
{
	private final Map<Object, List<NetMethodInfo>> observers = new HashMap<Object, List<NetMethodInfo>>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	synchronized void register(Object observer)
	{
		if (observer == null || observers.containsKey(observer))
			return;
		List<NetMethodInfo> methods = new ArrayList<NetMethodInfo>();
		for (Method method : observer.getClass().getMethods())
		{
			NetworkChange annotation = method.getAnnotation(NetworkChange.class);
			if (annotation == null)
				continue;
			Class<?>[] params = method.getParameterTypes();
			if (params.length != 1 || params[0] != NetType.class)
				continue;
			methods.add(new NetMethodInfo(observer.getClass(), annotation.netType(), method));
		}
		observers.put(observer, methods);
	}

	synchronized void unregister(Object observer)
	{
		observers.remove(observer);
	}

	synchronized void release()
	{
		observers.clear();
	}

	void post(final NetType netType)
	{
		final Map<Object, List<NetMethodInfo>> snapshot;
		synchronized (this)
		{
			snapshot = new HashMap<Object, List<NetMethodInfo>>(observers);
		}
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				for (Map.Entry<Object, List<NetMethodInfo>> entry : snapshot.entrySet())
				{
					for (NetMethodInfo info : entry.getValue())
					{
						if (info.getNetType() == NetType.AUTO || info.getNetType() == netType)
						{
							try
							{
								info.getMethod().invoke(entry.getKey(), netType);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * The type of the active network: WIFI, MOBILE, or NONE when nothing is connected.
	 */
	static NetType currentNetType(Context context)
	{
		ConnectivityManager manager = context == null ? null
				: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return NetType.NONE;
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return NetType.NONE;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return NetType.WIFI;
		return NetType.MOBILE;
	}
}
