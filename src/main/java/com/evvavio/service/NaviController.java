/*
 * Singleton that plans a route in two stages and reports the outcome to one RoutePlanCallback.
 * release() asks RouteService for a server route between MapApi's start and end points, and the
 * reply comes back in onRouteResponse. There the JSON is parsed into routeResult, and each drive,
 * walk or taxi step starts an asynchronous AMapNavi calculation. AMapNavi then calls
 * onCalculateRouteSuccess or onCalculateRouteFailure on this listener, and the success path merges
 * the AMap paths with the stored server steps. init(context) must run before any route call,
 * because every calculation goes through amapNavi.
 */
package com.evvavio.service;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.velsanix.map.interfaces.MapPageController;
import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.overlay.DXNaviPath.DXRouteDriveStep;
import com.evvavio.overlay.DXNaviPath.DXRoutePath;
import com.evvavio.overlay.DXNaviPath.DXRouteResult;
import com.evvavio.overlay.DXNaviPath.DXRouteStep;
import com.evvavio.overlay.DXNaviPath.DXRouteTaxiStep;
import com.evvavio.overlay.DXNaviPath.DXRouteWalkStep;
import com.evvavio.overlay.RouteJsonParser;
import com.evvavio.utlis.ContextManager;
import com.evvavio.utlis.LatLonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts both as the RouteService reply target and as an AMapNavi listener; only the route,
 * GPS-start and arrival callbacks do any work.
 */
public class NaviController implements AMapNaviListener,RouteService.RouteCallback{

	// 单例
	private static NaviController instance = null;

	// 路径规划会使用的引擎
	protected AMapNavi amapNavi = null;

	// 同时注册到导航引擎的监听器
	protected ContextManager naviListenerAdapter = null;

	// 回调接口
	protected RoutePlanCallback callback = null;

	// 途经点
	protected List<NaviLatLng> waypoints;

	// 便利变量
	protected Context context = null;
	/**
	 * Reused on every drive calculation and cleared first each time, so each list holds exactly
	 * one point when it is passed to AMapNavi.
	 */
	protected final List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
	protected final List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

	/**
	 * Lazily created; every caller shares the same amapNavi, routeResult and callback.
	 */
	public static NaviController getInstance() {
		if (instance == null) {
			instance = new NaviController();
		}
		return instance;
	}
	
	
	/**
	 * Only one receiver is held at a time; setting a new one replaces the old one, and null turns
	 * off all reporting.
	 */
	public void setCallback(RoutePlanCallback callback) {
		this.callback = callback;
	}
	

	/**
	 * Registers both this object and the ContextManager adapter with the same AMapNavi instance,
	 * so each receives every navigation event.
	 */
	public void init(Context context) {

		this.context = context;
		this.amapNavi = AMapNavi.getInstance(context);
		this.naviListenerAdapter = ContextManager.getInstance();

		// 添加监听回调，用于处理算路成功
		amapNavi.addAMapNaviListener(this);
		amapNavi.addAMapNaviListener(naviListenerAdapter);

	}

	/**
	 * Server result that the later AMapNavi success merges into; it is null until a successful
	 * server reply has been parsed.
	 */
	protected DXNaviPath.DXRouteResult routeResult = null;

	// 清空上次结果，按当前设置的起点和终点重新请求路线规划
	public void release() {
		// Clearing the old result first means an AMapNavi success that arrives while the new
		// server request is still pending is ignored rather than merged into stale steps.
		this.routeResult = null;
		// RouteService stores this object as its single callback, so the reply is delivered to
		// onRouteResponse below.
		RouteService.getInstance().requestRouteFromPoint(this);
	}
	
	// 请求自建平台规划回调
	@Override
	public void onRouteResponse(RouteResponse response) {

		// Any non-zero code is reported as a failure; this includes the default 1 that
		// RouteService leaves when the network call or the JSON parse fails.
		if (response.errorCode != 0) {
			String message = response.message;
			if (message == null || message.trim().length() == 0) {
				message = "无可通行路线，请选择其他交通方式。";
			}
			if (callback != null) {
				callback.onRouteFailed(message);
			}
			return;
		}

		// The payload is set only when the code is 0, so this cast is reached only for a parsed
		// server object.
		JSONObject obj = (JSONObject) response.payload;
		this.routeResult = RouteJsonParser.parse(obj);
		MapPageController.getInstance();
		
		// 如果有户外路线，在这里做路线规划
		// 规划完成后一起返回
		boolean outdoorStarted = false;
		// Every path and every step is scanned, and each outdoor step starts its own AMap
		// calculation and overwrites mOutdoorStep. For a path with a walk step followed by a drive
		// step, two calculations start and the drive step is left as mOutdoorStep.
		for (int i = 0; i < routeResult.getPaths().size(); i++) {

			DXRoutePath path = (DXRoutePath) routeResult.getPaths().get(i);
			for (int j = 0; j < path.getSteps().size(); j++) {
				DXRouteStep step = (DXRouteStep) path.getSteps().get(j);
				// mRouteType is used as an ordinal into TripModeType; a value outside the enum's
				// range throws ArrayIndexOutOfBoundsException.
				switch (TripModeType.values()[step.mRouteType]) {
				case TripModeTypeDrive:
					path.mOutdoorStep = step;
					outdoorStarted = true;
					calculateDriveRoute(step.mStartPoint.mPosition, step.mEndPoint.mPosition);
					break;
				case TripModeTypeWalk:
					path.mOutdoorStep = step;
					outdoorStarted = true;
					calculateWalkRoute(step.mStartPoint.mPosition, step.mEndPoint.mPosition);
					break;
				case TripModeTypeTaxi:
					path.mOutdoorStep = step;
					outdoorStarted = true;
					// A taxi leg is calculated as an ordinary drive route.
					planDriveRoute(step.mStartPoint.mPosition, step.mEndPoint.mPosition);
					break;
				default:
					break;

				}
			}
		}

		// 没有户外路线时直接返回服务端规划结果
		if (!outdoorStarted && callback != null) {
			// When an outdoor calculation was started, the result is sent later, from the AMapNavi
			// success or failure callback, instead of here.
			callback.onRouteResult(routeResult);
		}

		
		
		
	};


	

	// 高德规划驾车路线
	public boolean planDriveRoute(LatLonPoint start, LatLonPoint end) {

		// Kept as a separate entry point for taxi legs, but it has the same outcome as
		// calculateDriveRoute.
		return calculateDriveRoute(start, end);

	}

	/**
	 * Returns false only when the strategy conversion throws. A true result means only that the
	 * request was issued; the route itself arrives through the listener callbacks.
	 */
	public boolean calculateDriveRoute(LatLonPoint start, LatLonPoint end) {
		// 传入指定起点和终点进行算路
		// 参数中的NaviLatLng为高德地图经纬度坐标
		startPoints.clear();
		endPoints.clear();
		startPoints.add(LatLonConverter.toNaviLatLng(start));
		endPoints.add(LatLonConverter.toNaviLatLng(end));
		int strategy = 0;
		try {
			// The five flags are turned by AMap into the integer strategy code that the drive
			// calculation expects.
			strategy = amapNavi.strategyConvert(true, false, false, false, true);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// 驾车路径规划算路接口
		// strategy 驾车多路径规划策略
		amapNavi.calculateDriveRoute(startPoints, endPoints, waypoints, strategy);
		// The calculation is asynchronous; completion is reported through onCalculateRouteSuccess
		// or onCalculateRouteFailure.
		return true;
	}

	// 高德规划步行路线
	public boolean calculateWalkRoute(LatLonPoint start, LatLonPoint end) {
		// 传入指定起点和终点进行算路
		// 参数中的NaviLatLng为高德地图经纬度坐标
		amapNavi.calculateWalkRoute(LatLonConverter.toNaviLatLng(start), LatLonConverter.toNaviLatLng(end));
		// Always returns true, because no step here can fail synchronously.
		return true;
	}

	// 算路失败
	public void onCalculateRouteFailure(int errorCode) {
		// The AMap error code is dropped, and the user sees the same fixed message for every
		// failure.
		if (callback != null) {
			callback.onRouteFailed("无可通行路线，请选择其他交通方式。");
		}
	}

	// 算路成功
	public void onCalculateRouteSuccess(int[] id) {
		// Without a stored server result there is nothing to merge, so the success is ignored and
		// no callback fires.
		if (routeResult != null) {

			// An empty id array, or a server result with no paths, is reported as a failure
			// instead of an empty route.
			if (id.length == 0 || routeResult.getPaths().size() == 0) {
				if (callback != null) {
					callback.onRouteFailed("无可通行路线，请选择其他交通方式。");
				}
				return;
			}

			// 组织路线
			DXRouteResult response = new DXRouteResult();
			// Only the first server path serves as the template. With ids [12, 13], the response
			// holds two paths, and each one clones path 0's steps and is tagged with 12 or 13.
			DXRoutePath routePath = (DXRoutePath) routeResult.getPaths().get(0);
			// The map is keyed by AMap path id; when it is null, the single current path is used
			// with id 0.
			HashMap<Integer, AMapNaviPath> naviPaths = amapNavi.getNaviPaths();
			
			if (naviPaths != null) {
				for (int idx = 0; idx < id.length; idx++) {
					int pathId = id[idx];
					fillPathSteps(naviPaths.get(pathId), routePath, response, pathId);
				}
			} else {
				AMapNaviPath naviPath = amapNavi.getNaviPath();
				if (naviPath != null) {
					fillPathSteps(naviPath, routePath, response, 0);
				}
			}
			
			if (callback != null) {
				callback.onRouteResult(response);
			}
		}
	}
	
	/**
	 * Appends one new output path to the response and clones every template step into it, so the
	 * stored server result is not changed. Outdoor steps are then linked to the AMap path and its
	 * id.
	 */
	private void fillPathSteps(AMapNaviPath naviPath, DXRoutePath routePath, DXRouteResult response, int id) {
		
		DXNaviPath.DXRoutePath dXRoutePath = new DXNaviPath.DXRoutePath();
		response.mPaths.add(dXRoutePath);


		for (int k = 0; k < routePath.getSteps().size(); k++) {

			DXRouteStep step = (DXRouteStep) routePath.getSteps().get(k);
			DXRouteStep outStep = step.clone();
			dXRoutePath.mSteps.add(outStep);
			// Distance and duration are taken from the whole AMap path, replacing the server's
			// values. They are set on every pass but always hold the same totals.
			dXRoutePath.mDistance = naviPath.getAllLength();
			dXRoutePath.mDuration = naviPath.getAllTime();
			
			// The casts assume that a step's class matches its route type. Steps of any other type
			// are kept as plain clones, with no AMap path attached.
			switch (TripModeType.values()[step.mRouteType]) {
			case TripModeTypeDrive:
				((DXRouteDriveStep)outStep).naviPath = naviPath;
				((DXRouteDriveStep)outStep).id = id;
				dXRoutePath.mOutdoorStep = outStep;
				break;
			case TripModeTypeWalk:
				((DXRouteWalkStep)outStep).naviPath = naviPath;
				((DXRouteWalkStep)outStep).id = id;
				dXRoutePath.mOutdoorStep = outStep;
				break;
			case TripModeTypeTaxi:
				((DXRouteTaxiStep)outStep).naviPath = naviPath;
				((DXRouteTaxiStep)outStep).id = id;
				dXRoutePath.mOutdoorStep = outStep;
				break;
			}
		}
	}

	/**
	 * The remaining listener callbacks are deliberately empty; they exist only to satisfy
	 * AMapNaviListener.
	 */
	@Deprecated
	public void onTrafficFacilityInfo(AMapNaviTrafficFacilityInfo info) {

	}

	public void onTrafficFacilityInfos(AMapNaviTrafficFacilityInfo[] infos) {

	}

	@Deprecated
	public void onTrafficFacilityInfoLegacy(TrafficFacilityInfo info) {

	}

	public void onInitNaviSuccess() {

	}

	public void onInitNaviFailure() {

	}

	public void onStartNavi(int type) {

	}

	/**
	 * Forwarded to the callback only when one is set.
	 */
	public void onGpsStart() {
		if (callback != null) {
			callback.onGpsStart();
		}

	}

	public void onGetNavigationText(int type) {

	}

	/**
	 * Arrival is forwarded in the same way, and nothing is reported when the callback is null.
	 */
	public void onArriveDestination() {
		if (callback != null) {
			callback.onArriveDestination();
		}
	}

	public void onGetNavigationTextString(String text) {

	}

	public void onGetNavigationTextWithType(int type, String text) {

	}

	public void onGpsOpenStatus(boolean enabled) {

	}

	public void onEndEmulatorNavi() {

	}

	public void onReCalculateRouteForYaw() {

	}

	public void onLocationChange(AMapNaviLocation location) {

	}

	public void onNaviInfoUpdate(NaviInfo info) {

	}

	@Deprecated
	public void updateNaviInfo(AMapNaviInfo info) {

	}

	public void onArrivedWayPoint(int index) {

	}

	public void onReCalculateRouteForTrafficJam() {

	}

	public void onTrafficStatusUpdate() {

	}

	public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {

	}

	public void notifyParallelRoad(int type) {

	}

	public void onPlayRing() {

	}

	public void showCross(AMapNaviCross cross) {

	}

	public void showLaneInfo(AMapLaneInfo[] infos, byte[] data1, byte[] data2) {

	}

	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {

	}

	public void updateAimlessModeStatistics(AimLessModeStat stat) {

	}

	public void updateCameraInfo(AMapNaviCameraInfo[] infos) {

	}

}
