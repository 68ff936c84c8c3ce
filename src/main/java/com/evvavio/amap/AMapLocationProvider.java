/*
 * Adapts the AMap location client to the engine's location-provider interface. initialize builds a
 * client in high-accuracy mode that keeps reporting fixes, with this object as its listener. start
 * and stop drive that client, with the started flag keeping repeated calls from reaching it twice.
 * Each fix without an error is turned into a LocationData and handed to the listener held by the
 * base class. initialize must run before start or stop, since both use locationClient.
 */
package com.evvavio.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.engine.provider.BaseLocationProvider;
import com.velsanix.app.ActivityInitializer;
import com.locationmanager.LocationData;
import com.locationmanager.LocationDataListener;

public class AMapLocationProvider extends BaseLocationProvider implements AMapLocationListener
{
	/** 定位客户端 */
	private AMapLocationClient    locationClient; 
	/** 客户端设置 */
	private AMapLocationClientOption locationOption; 
	/**
	 * True between a startLocation call and the matching stopLocation call, so the client sees at
	 * most one start per stop.
	 */
	private boolean started = false;
	@Override
	public void initialize(LocationDataListener dataCallback)
	{
		// The callback goes to the base class first; onLocationChanged later reads the inherited
		// listener field.
		super.initialize(dataCallback);
		setupClient();
	}
	private void setupClient()
	{
		try 
		{
			locationClient = new AMapLocationClient(ActivityInitializer.getContext());
			locationClient.setLocationListener(this);
			locationOption = new AMapLocationClientOption();
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// With once-location off, the client keeps delivering fixes after startLocation
			// instead of stopping after the first one.
			locationOption.setOnceLocation(false);
			locationClient.setLocationOption(locationOption);
			started = false;
		} 
		catch (Throwable e) 
		{
			// Any throwable from building the client propagates unchanged, checked or not,
			// although this method declares none.
			throw rethrow(e);
		}
	}
	@Override
	public void start()
	{
		if(!started)
		{
			started = true;
			locationClient.startLocation();
		}
	}
	@Override
	public void stop()
	{
		if(started)
		{
			started = false;
			locationClient.stopLocation();
		}
	}
	@Override
	public boolean isStarted()
	{
		return started;
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if(aMapLocation==null)
			return;
		
		// A non-zero error code marks a failed fix, and such updates are dropped without notifying
		// the listener.
		if(aMapLocation.getErrorCode() != 0)
			return;
		
		double dLat = aMapLocation.getLatitude();							// 得到北纬的度数
		double dLon = aMapLocation.getLongitude();							// 得到东经的度数
		
		LocationData data = new LocationData();
		data.setLongitude(dLon);
		data.setLatitude(dLat);
		// Every fix from this provider carries floor 0 and source type 100.
		data.setFloor(0);
		data.setSourceType(100);
		data.accuracy = aMapLocation.getAccuracy();
		if(listener != null){listener.onLocationData(data);}
	
	}
	// Rethrows any exception, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
