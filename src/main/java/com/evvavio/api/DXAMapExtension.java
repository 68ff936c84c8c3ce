/*
 * Plugs AMap into the map framework. A lazily created singleton registers page factories under
 * string keys with a DXFactoryManager. It also replaces a location manager's providers with a
 * single AMapLocationProvider. MapEventListener is the hook the framework calls: its two init
 * callbacks delegate to the singleton, data-state changes show a short toast, and the remaining
 * events do nothing or allow going back.
 */
package com.evvavio.api;

import android.content.Context;
import android.widget.Toast;

import com.velsanix.foundation.utils.NaviConfig2;
import com.velsanix.map.factory.DXFactoryManager;
import com.locationmanager.DXIntegratedLocationManager;
import com.evvavio.amap.AMapLocationProvider;
import com.evvavio.service.DXBuildingInfo;
import com.evvavio.views.NaviFragmentFactories.AbConnectNaviFactory;
import com.evvavio.views.NaviFragmentFactories.AbConnectSimulateFactory;
import com.evvavio.views.NaviFragmentFactories.BusNaviFactory;
import com.evvavio.views.NaviFragmentFactories.BusSimulateFactory;
import com.evvavio.views.NaviFragmentFactories.DriveNaviFactory;
import com.evvavio.views.NaviFragmentFactories.DriveSimulateFactory;
import com.evvavio.views.NaviFragmentFactories.RouteSelectFactory;
import com.evvavio.views.NaviFragmentFactories.ScanMapFactory;
import com.evvavio.views.NaviFragmentFactories.SelectStartPointFactory;
import com.evvavio.views.NaviFragmentFactories.ShowPoiFactory;
import com.evvavio.views.NaviFragmentFactories.StartPositionEditFactory;
import com.evvavio.views.NaviFragmentFactories.SubwayNaviFactory;
import com.evvavio.views.NaviFragmentFactories.SubwaySimulateFactory;
import com.evvavio.views.NaviFragmentFactories.TaxiNaviFactory;
import com.evvavio.views.NaviFragmentFactories.TaxiSimulateFactory;
import com.evvavio.views.NaviFragmentFactories.WalkNaviFactory;
import com.evvavio.views.NaviFragmentFactories.WalkSimulateFactory;

import java.util.HashMap;
import java.util.List;

public class DXAMapExtension
{
	private String mAmapKey = "";
	private static DXAMapExtension instance = null;
	/**
	 * Created on first call; later calls return the same object.
	 */
	public static DXAMapExtension getInstance()
	{
		if(instance == null)
			instance=new DXAMapExtension();
		return instance;
	}
	public void SetKey(String strKey){mAmapKey = strKey;}
	
	/**
	 * Maps each page name to the factory that builds it: the AMap scan and POI pages, a navigation
	 * and a simulation page for drive, bus, walk, taxi, subway and AB routes, and three
	 * route-setup pages.
	 */
	public void createAMapController(DXFactoryManager fm)
	{
		fm.register("amap", new ScanMapFactory());
		fm.register("amapPoi", new ShowPoiFactory());
		
		fm.register("amapDriveNavi", new DriveNaviFactory());
		fm.register("amapDriveSimulate", new DriveSimulateFactory());
		
		fm.register("amapBusNavi", new BusNaviFactory());
		fm.register("amapBusSimulate", new BusSimulateFactory());

		fm.register("amapWalkNavi", new WalkNaviFactory());
		fm.register("amapWalkSimulate", new WalkSimulateFactory());
		
		fm.register("amapTaxiNavi", new TaxiNaviFactory());
		fm.register("amapTaxiSimulate", new TaxiSimulateFactory());
		
		fm.register("amapSubwayNavi", new SubwayNaviFactory());
		fm.register("amapSubwaySimulate", new SubwaySimulateFactory());
		
		fm.register("ABRouteNavi", new AbConnectNaviFactory());
		fm.register("ABRouteSimulate", new AbConnectSimulateFactory());
		
		fm.register("routeSelectPage", new RouteSelectFactory());
		fm.register("startEditPage", new StartPositionEditFactory());
		fm.register("selectStartPoint", new SelectStartPointFactory());
	}
	public void createAMapLocation(DXIntegratedLocationManager lm)
	{
		// Clearing first leaves AMap as the manager's only provider, so earlier providers stop
		// feeding it.
		lm.clearProviders();
		lm.addProvider(new AMapLocationProvider());
	}



	public static class MapEventListener implements EvvaVio.OnEvvaVioListener
	{
		@Override
		public void onBuildingDecided(List<DXBuildingInfo> bdList) {}
		@Override
		public void onMapConfigDataStateChanged(Context context, int iDataState) 
		{
			// Four known states each get a toast, checked in order; any other value shows nothing.
			if(iDataState==NaviConfig2.unsetCode)
				Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
			else if(iDataState==NaviConfig2.codeZero)
				Toast.makeText(context, "数据已下载", Toast.LENGTH_SHORT).show();
			else if(iDataState==NaviConfig2.codeOne)
				Toast.makeText(context, "数据已更新", Toast.LENGTH_SHORT).show();
			else if(iDataState==NaviConfig2.codeTwo)
				Toast.makeText(context, "数据更新中", Toast.LENGTH_SHORT).show();
			
		}
		@Override
		public void onMapControllerInit(DXFactoryManager fm) 
		{
			// Factory registration happens when the framework initializes its map controller.
			DXAMapExtension.getInstance().createAMapController(fm);
		}
		@Override
		public void onLocationManagerInit(DXIntegratedLocationManager lm) 
		{
			// The provider swap happens when the framework initializes its location manager.
			DXAMapExtension.getInstance().createAMapLocation(lm);
		}
		@Override
		public boolean onPageGoBack(int iPageCount) {return true;}
		@Override
		public void onShareBtnClicked(String sharePath, HashMap<String, String> map){}
	}
}
