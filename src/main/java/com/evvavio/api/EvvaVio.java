/*
 * Single entry point that connects a host activity to the map page controller, the integrated
 * location manager and the map data loader, and passes their events on to one OnEvvaVioListener.
 * The host calls InitWithApp first, then Initialize, which waits for ConfigManager to load. After
 * that, innerInitialize either starts automatic building detection or launches a known building
 * id. launch sets up or reloads the controller and gives mMapManagerHandler to the data loader,
 * whose messages are forwarded to the listener. String commands from the map pages arrive through
 * OnReceiveCommand and go to MapApi, while fragment switches push matching states onto MapApi.
 */
package com.evvavio.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.velsanix.app.ActivityInitializer;
import com.velsanix.foundation.utils.ConfigManager;
import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.NaviConfig;
import com.velsanix.foundation.utils.NaviConfig2;
import com.velsanix.foundation.utils.SdkEnvironment;
import com.velsanix.map.factory.DXFactoryManager;
import com.velsanix.map.fragment.ActiveFragmentListener;
import com.velsanix.map.fragment.DXBaseFragment;
import com.velsanix.map.interfaces.MapDataLoader;
import com.velsanix.map.interfaces.MapPageController;
import com.velsanix.map.interfaces.MapSettings;
import com.velsanix.map.interfaces.MapStateListener;
import com.velsanix.navigation.location.common.PositionResult;
import com.locationmanager.DXIntegratedLocationManager;
import com.locationmanager.LocationData;
import com.locationmanager.LocationListener;
import com.evvavio.map.MapApi;
import com.evvavio.map.MapState;
import com.evvavio.map.MapViewState;
import com.evvavio.map.MainState;
import com.evvavio.dialog.DXPopupWindow;
import com.evvavio.service.BuildingDataService;
import com.evvavio.service.DXBuildingInfo;
import com.evvavio.utlis.ActivityHelper;
import com.evvavio.utlis.ContextManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 室内精准匹配SDK，处理以下操作：
 * 地图数据下载
 * 地图数据加载
 * 地图显示
 * 地图功能操作：显示POI、查路、导航、回到我的位置等
 * 定位数据接收
 */
public class EvvaVio implements ActiveFragmentListener,MapStateListener,BuildingAutoCheckListener{
	
	/**
	 * Data and page event codes sent to OnEvvaVioListener. NAVIGATION and PAGE_STATUS_MAIN
	 * both equal 9.
	 */
	public static int DATA_NOT_EXIST = -1;//数据不存在
	public static int DATA_LOAD_FROM_LOCAL = 0;//加载本地数据
	public static int DATA_UPDATE_FROM_SERVER = 1;//服务器更新
	public static int DATA_UPDATING = 2;//服务器更新
	public static int NETWORK_CONNECTING_ERROR = 3;//网络连接出错
	public static int POP_BACK_WINDOW = 4;
	public static int PAGE_STATUS_CHANGED= 5;

	public static int VIEW_MAP = 6;//回到刚进来的第一个窗口
	public static int VIEW_POI = 7;//停在看PIO的页面
	public static int VIEW_ROUTE=8 ;//停在查看路线的窗口
	public static int NAVIGATION = 9;//导航中

	public static int PAGE_STATUS_MAIN = 9;  //主页
	public static int PAGE_STATUS_SEARCH = 10;  //搜索
	public static int PAGE_STATUS_RESULT = 11;  //Result
	public static int PAGE_STATUS_VIEW_MAP=12 ;//停在看地图的页面 Map
	public static int PAGE_STATUS_VIEW_POI=13 ;//停在看PIO的页面 POI
	public static int PAGE_STATUS_VIEW_ROUTE=14 ;//停在查看路线的窗口 Route
	public static int PAGE_STATUS_NAVIGATION = 15;//导航中 Naivgation

	
	/**
	 * Created lazily by getInstance and reused by every later call.
	 */
	private static EvvaVio mEvvaVio = null;

	/**
	 * Set after the first InitializeMap, so later launches call reload on the controller instead
	 * of initializing it again.
	 */
	private boolean mInitialize = false;
	/**
	 * Guards InitializeLocation, so the location manager is initialized, given its listener and
	 * started at most once per instance.
	 */
	private boolean misInitializeLocaiton = false;
	private FragmentActivity mActivity = null;
	/**
	 * The popup dialog anchors here; InitWithApp stores a bare new Fragment when the host passes
	 * null.
	 */
	private Fragment mRootFragment = null;
	private MapApi mMapAPI = MapApi.getInstance();
	ConfigManager appConfig;

	public HashMap<String, String> mSubwayStationMap = new HashMap<String,String>();
	/**
	 * Created on the first innerInitialize call with an empty building id and reused by later
	 * ones.
	 */
	private BuildingAutoChecker mBuildingChecker = null;

	//以下是和设置显示逻辑进行通信的回调接口
	public interface OnEvvaVioListener{
		public void onMapConfigDataStateChanged(Context context,int eventType);
		public void onMapControllerInit(DXFactoryManager controller);
		public void onLocationManagerInit(DXIntegratedLocationManager locationManager);
		public void onBuildingDecided(List<DXBuildingInfo> buildings);
		public boolean onPageGoBack(int pageState);
		public void onShareBtnClicked(String title,HashMap<String,String> content);
	}
	/**
	 * Every callback site checks this for null, so events are dropped until a listener is set.
	 */
	public OnEvvaVioListener mEvvaVioListener = null;
	public void setEvvaVioListener(OnEvvaVioListener listener){
		mEvvaVioListener = listener;
	}

	/**
	 * Element 0 names the command and later elements are its arguments, read by position for each
	 * command. Unknown names and locationModeChanged do nothing, while an empty list or a missing
	 * or non-numeric argument throws out of this method.
	 */
	@Override
	public void OnReceiveCommand(ArrayList<String> arrayList)
	{
		String cmdStr = arrayList.get(0);
		if(cmdStr.equals("openMap"))//打开地图
		{
			mMapAPI.setLocationType(0);
			mMapAPI.openMap();
		}else if(cmdStr.equals("toOutDoorMap")){
			// The floor is parsed as a double and then truncated, so "3.0" becomes 3.
			double x = Double.parseDouble(arrayList.get(1));
			double y = Double.parseDouble(arrayList.get(2));
			int flrID = (int)Double.parseDouble(arrayList.get(3));
			mMapAPI.setLocationType(0);
			mMapAPI.showOutdoorMap(x, y, flrID, 0, "", false);
		}else if(cmdStr.equals("toLocate")){
			int type = Integer.parseInt(arrayList.get(1));
			// A requested type of 0 is raised to 1, so "0" becomes 1 while "2" stays 2.
			if(type == 0)type = 1;
			mMapAPI.setLocationType(type);
			mMapAPI.locate();
		}else if(cmdStr.equals("outdoorToLocate")){
			int type = Integer.parseInt(arrayList.get(1));
			mMapAPI.setLocationType(type);
			// If the location manager is already running, a change from type 0 to 3 is reported at
			// once instead of starting an outdoor locate.
			if(DXIntegratedLocationManager.getInstance().isLocating())
			{
				mMapAPI.handleLocationTypeChanged(0, 3);
			}else {
				mMapAPI.locateOutdoor();
			}
		}else if(cmdStr.equals("locationModeChanged")){

		}else if(cmdStr.equals("showPoi")){
			// Element 6 is read before either branch, so the list needs seven elements even when
			// only the POI id in element 1 is used.
			if(("outdoorpoi").equalsIgnoreCase(arrayList.get(6))){
				mMapAPI.showOutdoorPoi(arrayList.get(4),arrayList.get(5),
						Double.valueOf(arrayList.get(2)),Double.valueOf(arrayList.get(3)));
			}else{
				mMapAPI.showPoiById(arrayList.get(1));
			}
		}else if(cmdStr.equals("inputStartPosition")){
			mMapAPI.inputStartPosition();
		}else if(cmdStr.equals("takeToThere"))
		{
			String strPoiName = arrayList.get(1);
			double poiLon = Double.parseDouble(arrayList.get(2));
			double poiLat = Double.parseDouble(arrayList.get(3));
			String poiFloorId = arrayList.get(4);
			String poiId = arrayList.get(5);
			String poiType = arrayList.get(6);
			// Routes from the current position when the loaded config enables location, otherwise
			// without it.
			if(NaviConfig.getInstance().locationEnabled)
			{
				 mMapAPI.showRouteWithLocation(strPoiName,poiLon,poiLat,poiFloorId,poiId,poiType);
			}else {
				 mMapAPI.showRoute(strPoiName,poiLon,poiLat,poiFloorId,poiId,poiType);
			}

		}
		else if(cmdStr.equals("startNavigation"))
		{
			mMapAPI.startNavigation();
		}
		else if(cmdStr.equals("startSimulate"))
		{
			mMapAPI.startSimulation();
		}
		else if(cmdStr.equals("goBack"))
		{
			mMapAPI.goBack(true);
		}else if(cmdStr.equals("onGoBack"))
		{
			if(mEvvaVioListener != null)
			{
				// The status is parsed only when a listener exists, and the listener's boolean
				// answer is discarded.
				int status = Integer.parseInt(arrayList.get(1));
				mEvvaVioListener.onPageGoBack(status);
			}
		}else if(cmdStr.equals("onNavigationFinished"))
		{
			MapRouteFinished();
		}
		else if(cmdStr.equalsIgnoreCase("selectStartPoint"))
		{
			MapPageController.getInstance().sendCommand("selectStartPoint",null);
		}else if(cmdStr.equalsIgnoreCase("sharedMyPos")){
			mMapAPI.shareX = Double.parseDouble(arrayList.get(1));
			mMapAPI.shareY = Double.parseDouble(arrayList.get(2));
			mMapAPI.shareFloor = arrayList.get(3);
			mMapAPI.shareName = arrayList.get(4);
			mMapAPI.sharePosition();
		} else if(cmdStr.equalsIgnoreCase("InitFinshed"))
		{
			// Reports event code NaviConfig2.codeThree, using the activity stored by InitWithApp
			// as the context.
			if(mEvvaVioListener != null) mEvvaVioListener.onMapConfigDataStateChanged(mActivity, NaviConfig2.codeThree);
		}
	}
	

	public static EvvaVio getInstance() {
		if (mEvvaVio == null) {
			mEvvaVio = new EvvaVio();
		}
		return mEvvaVio;
	}

	/**
	 * Reads from the map page controller rather than from the mRootFragment field.
	 */
	public Fragment getRootFragment(){
		return MapPageController.getInstance().getRootFragment();
	}
	private void InitializeMap()
	{
		MapPageController contoller = MapPageController.getInstance();
		contoller.initialize();
		// The same controller is handed to the location manager before the factory is exposed to
		// the listener.
		DXIntegratedLocationManager.getInstance().setMapController(contoller);
		DXFactoryManager factory = DXFactoryManager.getInstance();
		if(mEvvaVioListener != null)
		{
			mEvvaVioListener.onMapControllerInit(factory);
		}
	}
	private void InitializeLocation()
	{
		
		if(!misInitializeLocaiton)
		{
			DXIntegratedLocationManager.getInstance().initialize();
			if(mEvvaVioListener != null)
			mEvvaVioListener.onLocationManagerInit(DXIntegratedLocationManager.getInstance());
			// Location fixes are copied into a PositionResult for the controller, type changes go
			// to MapApi through HandleLocationTypeChangedEvent, and the other callbacks are
			// ignored.
			DXIntegratedLocationManager.getInstance().setLocationListener(new LocationListener() {
				
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {

				}
				
				@Override
				public void onProviderEnabled(String provider) {

				}
				
				@Override
				public void onProviderDisabled(String provider) {

				}
				
				@Override
				public void onLocationChanged(LocationData data) {

					// locationType is cast to int for the constructor, and validity, rotation and
					// translation are copied after construction.
					PositionResult result = new PositionResult(data.x, data.y, data.floorId, data.accuracy, (int)data.locationType);
					result.valid = data.isValid();
					result.rotationX = data.rotationX;
					result.rotationY = data.rotationY;
					result.translationX = data.translationX;
					result.translationY = data.translationY;
					MapPageController.getInstance().updatePosition(result);
				}
				
				@Override
				public void onLocationStopped() {

					
				}
				
				@Override
				public void onLocationTypeChanged(int beforeState, int state) 
				{
					HandleLocationTypeChangedEvent(beforeState,state);
				}
			});
			// The listener is set before start, so fixes produced once the manager is running
			// reach it.
			DXIntegratedLocationManager.getInstance().start();
			misInitializeLocaiton = true;
		}
		
		
	}
	/**
	 * Loads <external storage>/indoor_navi/map_data/<buildingId>/io_navi.json into NaviConfig and
	 * applies it. Its location settings are copied to the location manager, which is started or
	 * stopped by locationEnabled, and the flag is mirrored into MapSettings.
	 */
	private void defaultCreateMap()
	{
		String dir = Environment.getExternalStorageDirectory().toString();
		final String fullPath = dir+NaviConfig2.fileSeparator+"indoor_navi"+NaviConfig2.fileSeparator+"map_data"+NaviConfig2.fileSeparator+
				 MapApi.getInstance().buildingId+NaviConfig2.fileSeparator+"io_navi.json";

		// A JSON or IO failure is only printed, and the location manager is then left as it was.
		try
		{
			NaviConfig.getInstance().load(fullPath);
			DXIntegratedLocationManager.getInstance().locationSettings = NaviConfig.getInstance().locationSettings;
			if(NaviConfig.getInstance().locationEnabled)
			DXIntegratedLocationManager.getInstance().start();
			else
			DXIntegratedLocationManager.getInstance().stop();
			DXIntegratedLocationManager.getInstance().setBuildingId(MapApi.getInstance().buildingId);

			MapSettings.getInstance().setLocationEnabled(NaviConfig.getInstance().locationEnabled);
		}
		catch (JSONException e) {

			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
	}
	/**
	 * Initialize relies on what this stores. It keeps the activity used as context by later
	 * callbacks, initializes the helper singletons, and attaches this object to the controller as
	 * both owner and listener. It also prepares the SDK environment, activating it only when
	 * NaviConfig2.enabled is set.
	 */
	public void InitWithApp(FragmentActivity activity,Fragment rootFragment)
	{
		mActivity = activity;
		if(rootFragment == null)
		{
			mRootFragment = new Fragment();
		}
		else
		{
			mRootFragment = rootFragment;
		}

		ActivityHelper.init(activity);
		DXBitmapFactory.getInstance().setContext(activity);
		BuildingDataService.getInstance().init(activity);
		ContextManager.getInstance().init(activity);
		ActivityInitializer.init(mActivity);
		MapPageController contoller = MapPageController.getInstance();
		contoller.attach(this,mActivity,mRootFragment);
		contoller.setListener(this);
		SdkEnvironment env = SdkEnvironment.getInstance();
		env.init(mActivity.getApplicationContext());
		if(NaviConfig2.enabled)
		env.activate();
	}
	/**
	 * When the remote config is not loaded yet, it is fetched with the configured URL and app key,
	 * and initialization continues in the callback only on success. A failed load initializes
	 * nothing and tells no listener.
	 */
	public void Initialize(final String bdid)
	{
		if(!ConfigManager.getInstance().isLoaded()){
			ConfigManager.getInstance().load(MapSettings.getInstance().getConfigUrl(), MapSettings.getInstance().getAppKey(), new ConfigManager.LoadCallback() {
				@Override
				public void onLoaded(boolean isSuccessful) {
					if(isSuccessful)
						innerInitialize(bdid);
				}
			});
		}else{
			innerInitialize(bdid);
		}
	}
	/**
	 * Location setup runs first in both branches. An empty id starts detection, whose result
	 * reaches OnBuildingAutoCheckFinished, and a null id throws on length().
	 */
	private void innerInitialize(String bdid){
		InitializeLocation();
		if(bdid.length() == 0)
		{
			if(mBuildingChecker == null)
			{
				mBuildingChecker = new BuildingAutoChecker(mActivity);
				mBuildingChecker.setListener(this);
			}
			// Repeated empty-id calls restart the same checker.
			mBuildingChecker.start();
		}
		else{
			launch(bdid);
		}
	}
	/**
	 * Can run again to switch buildings. The id is stored in MapApi and MapSettings and NaviConfig
	 * is reset before the controller is set up or reloaded, and then loading progress arrives at
	 * mMapManagerHandler.
	 */
	public void launch(String bdid)
	{
		MapApi.getInstance().buildingId = bdid;
		MapSettings.getInstance().setBuildingId(bdid);
		NaviConfig.getInstance().reset();
		if(!mInitialize)
		{
			InitializeMap();
			mInitialize = true;
		}else{
			MapPageController.getInstance().reload();
		}
		MapDataLoader.getInstance().loadMapData(bdid,mMapManagerHandler);
	}
	/**
	 * The no-argument Handler uses the Looper of the thread that builds this object. Code
	 * NaviConfig2.codeZero first runs defaultCreateMap, so io_navi.json is applied before the
	 * listener sees that code, and every code is then forwarded unchanged.
	 */
	@SuppressLint("HandlerLeak")
	Handler mMapManagerHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == NaviConfig2.codeZero){
				defaultCreateMap();
			}
			if(mEvvaVioListener != null)
			mEvvaVioListener.onMapConfigDataStateChanged(mActivity, msg.what);
		}
	};

	/**
	 * Keys match without regard to case, and a boolean is true only for the text "true" in any
	 * case, so "TRUE" gives true and "yes" gives false. A non-integer logLevel throws, unknown
	 * keys are ignored, and isCrypt is written to a static field rather than to the instance.
	 */
	public void setParam(String key, String value){
		if("isCrypt".equalsIgnoreCase(key))
			MapSettings.isCrypt = "true".equalsIgnoreCase(value);
		else if("simulate".equalsIgnoreCase(key)){
			MapSettings.getInstance().setSimulate(Boolean.valueOf("true".equalsIgnoreCase(value)));
		}else if("Token".equalsIgnoreCase(key)){
			MapSettings.getInstance().setToken(value);
		}else if("AutoNavigation".equalsIgnoreCase(key)){
			MapSettings.getInstance().setAutoNavigation(Boolean.valueOf("true".equalsIgnoreCase(value)));
		}else if("wbrs".equalsIgnoreCase(key)){
			MapSettings.getInstance().setWbrs(Boolean.valueOf("true".equalsIgnoreCase(value)));
		}else if("logLevel".equalsIgnoreCase(key)){
			MapSettings.getInstance().setLogLevel(Integer.parseInt(value));
		}else if("userId".equalsIgnoreCase(key))
			MapSettings.getInstance().setUserId(value);
	}
	
	public void showMainPage(String content)
	{
		MapApi.getInstance().showMainPage(content);
	}
	/**
	 * The content string is passed to MapApi as an id.
	 */
	public void startNavigation(String content)
	{
		MapApi.getInstance().startNavigationById(content);
	}

	/**
	 * 跳转到导航
	 * @param poiLon poi经度
	 * @param poiLat poi纬度
	 * @param poiFloorId poi楼层id
	 * @param poiType poi类型
     */
	public void startNavigation(double poiLon, double poiLat, String poiFloorId,String poiType)
	{
		MapApi.getInstance().startNavigationAt(poiLon, poiLat, poiFloorId,poiType);
	}
	public void showPoi(String content)
	{
		MapApi.getInstance().showPoiById(content);
	}

	/**
	 * 查看poi详情
	 * @param poiName poi名称
	 * @param poiLon poi经度
	 * @param poiLat poi纬度
	 * @param poiFloorId poi楼层id
     */
	public void showPoi(String poiName,double poiLon,double poiLat,String poiFloorId)
	{
		MapApi.getInstance().showPoiAt(poiName,poiLon,poiLat,poiFloorId);
	}
	
	/**
	 * Returns MapApi's result for a back step with the flag false, whereas Exit and the goBack
	 * command pass true.
	 */
	public int goBack()
	{
		return mMapAPI.goBack(false);
	}
	
	/**
	 * Steps back, pushes a fresh MainState and then exits MapApi, in that order.
	 */
	public void Exit()
	{
		mMapAPI.goBack(true);
		mMapAPI.pushState(new MainState());
		mMapAPI.exit();
	}
	
	/**
	 * Also reached through the onNavigationFinished command.
	 */
	public void MapRouteFinished()
	{
		mMapAPI.routeFinished();


	}
	public void ForceLocationTypeChanged(boolean isIn,Bundle params)
	{
		mMapAPI.forceLocationTypeChanged(isIn, params);
	}
	public void HandlePositionChangedEvent(LocationData data)
	{
		mMapAPI.handlePositionChanged(data);
	}
	/**
	 * Also called by the location listener registered in InitializeLocation.
	 */
	public void HandleLocationTypeChangedEvent(int beforeState,int state)
	{
		mMapAPI.handleLocationTypeChanged(beforeState,state);
	}

	//处理页面状态机
	@Override
	public void OnActiveFragmentChanged(Fragment activeFragment)
	{
		// Nothing is pushed while MapApi has no current state. The mainpage tag pushes MainState
		// only when the current state's class is exactly MapViewState, and amap, or 2dmap with
		// pageName mappage, pushes MapViewState.
		MapState state = mMapAPI.getCurrentState();
		if(state != null)
		{
			if("mainpage".equalsIgnoreCase(activeFragment.getTag()) && state.getClass()==MapViewState.class)
			{
				mMapAPI.pushState(new MainState());
			}
			// A null tag falls through, because equalsIgnoreCase(null) returns false, but a 2dmap
			// fragment must be a DXBaseFragment for the cast to succeed.
			if("2dmap".equalsIgnoreCase(activeFragment.getTag())&& "mappage".equalsIgnoreCase(((DXBaseFragment)activeFragment).pageName))
			{
				mMapAPI.pushState(new MapViewState());
			}

			if("amap".equalsIgnoreCase(activeFragment.getTag()))
				mMapAPI.pushState(new MapViewState());

		}


	}
	public interface DXSelectDialogListener{
		public void onSelectChanged(int id);
	}
	/**
	 * The popup is centred on the root fragment's view, so that fragment needs a created view to
	 * anchor to.
	 */
	public void showSelectDialog(String label, List<String> items,final  DXSelectDialogListener listener) {
		DXPopupWindow window = new DXPopupWindow(mRootFragment,items,label,listener);
		window.showAtLocation(mRootFragment.getView(),Gravity.CENTER, 0, 0);
	}

	/**
	 * The start of detection is not forwarded to the listener.
	 */
	@Override
	public void OnBuildingAutoCheckStarted() {

	}

	@Override
	public void OnBuildingAutoCheckFinished(List<DXBuildingInfo> bdList) {
		// The detected buildings go to the listener, since nothing here calls launch with them.
		if(mEvvaVioListener != null)
			this.mEvvaVioListener.onBuildingDecided(bdList);
	}
}
