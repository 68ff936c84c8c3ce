/*
 * Singleton that builds route query parameters from MapApi, MapPageController or the current
 * location, then sends an HTTP GET to NaviConfig's route URL. The reply is parsed on a Handler
 * into a RouteResponse and passed to the callback stored on the singleton, so the latest requester
 * receives it. It also fetches and parses the building list.
 */
package com.evvavio.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.utils.ConfigManager;
import com.velsanix.foundation.utils.HttpUtils;
import com.velsanix.foundation.utils.JsonUtils;
import com.velsanix.foundation.utils.NaviConfig;
import com.velsanix.foundation.utils.NaviConfig2;
import com.velsanix.foundation.utils.UrlUtils;
import com.locationmanager.DXIntegratedLocationManager;
import com.evvavio.map.MapApi;
import com.velsanix.map.interfaces.MapPageController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteService {

	// 单例
	private static RouteService instance = null;

	// 回调接口
	public RouteCallback callback = null;

	public static RouteService getInstance() {
		if (instance == null) {
			instance = new RouteService();
		}
		return instance;
	}
	// 规划回调
	public static interface RouteCallback {
		public void onRouteResponse(RouteResponse response);
	}

	/**
	 * Sets bit 1 when fromId is 0 and bit 2 when fromId is toId - 1. For example, (0, 1) gives 3,
	 * (0, 5) gives 1 and (2, 5) gives 0.
	 */
	private int computeRouteFlags(int fromId, int toId) {
		int routeFlag = 0;
		if (fromId == 0) {
			routeFlag |= 1;
		}
		if (fromId == toId - 1) {
			routeFlag |= 2;
		}
		return routeFlag;
	}

	public void postRouteRequest(Map<String, String> map,String bodyEncoding) {

		NaviConfig config = NaviConfig.getInstance();
	
				
		// Parameters are URL-encoded as UTF-8 and appended straight to the configured route URL.
		String url = config.routeUrl + UrlUtils.buildQuery(map, "utf-8");
		Handler r = new Handler() {
			// A no-argument Handler binds to the Looper of the thread that creates it, so parsing
			// and delivery run on that thread.
			@Override
			public void handleMessage(Message msg) {
				// Any other message code is ignored, so the requester gets no reply at all.
				if (msg.what == NaviConfig2.codeNone) {
					String res = msg.getData().getString("result");
					
					RouteResponse response = new RouteResponse();
					// A null or "error" result delivers the default response: errorCode 1 and a
					// null message, which callers replace with fallback text.
					if (res == null || res.equals("error")) {
						deliver(response);
					} else {
						try {
							JSONObject obj = new JSONObject(res);

							// A missing code reads as 1, so a reply without one counts as a
							// failure.
							response.errorCode = JsonUtils.optInt(obj, "code", 1);
							response.message = JsonUtils.optString(obj, "message", "");
							// Both branches deliver; the only difference is that the payload is
							// attached on success.
							if (response.errorCode == 0 ) {
								response.payload = obj;
								deliver(response);
							} else {
								deliver(response);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Malformed JSON still produces a reply, and errorCode stays 1 when
							// the text cannot be parsed at all.
							deliver(response);
						}
					}
				}
			};

			// The singleton's callback is read when the reply arrives, not when the request was
			// sent.
			public void deliver(RouteResponse response) {
				if (RouteService.getInstance().callback != null) {
					RouteService.getInstance().callback.onRouteResponse(response);
				}
			};

		};
		HttpUtils.get(url, r);

	}

	// 从当前位置开始做路线规划
	public void requestRouteFromCurrent(final RouteCallback callback) {

		// No request is sent when there is no current location, or when its floor code has no
		// entry in floorMap.
		DXIntegratedLocationManager manager = DXIntegratedLocationManager.getInstance();
		if (manager.currentLocation != null) {
			MapApi api = MapApi.getInstance();
			MapPageController page = MapPageController.getInstance();

			// 起点类型
			int srctype = page.tripModeType.Value();
			// A location of type 1 forces start type 3, the same code that is used for indoor
			// POIs.
			if (manager.currentLocation.locationType == 1) {
				srctype = 3;
			}

			// 终点类型
			int dstype = page.tripModeType.Value();
			if (api.endType.equalsIgnoreCase("indoorpoi")) {
				dstype = 3;
			}

			// 起点坐标
			double val1 = manager.currentLocation.x;
			double val2 = manager.currentLocation.y;

			// 终点坐标
			double val4 = api.endX;
			double val5 = api.endY;

			// 终点标识
			String val7 = api.endId;

			// 起点楼层
			NaviConfig.FloorInfo conf = NaviConfig.getInstance().floorMap.get(String.valueOf(manager.currentLocation.floorCode));
			
			if (conf != null) {
				String val3 = conf.floorId;
				String val6 = api.endFloor;
				String val8 = api.getBuildingId();
				// Destinations that are not indoor POIs are sent with an empty floor and an empty
				// id.
				if (dstype != 3) {
					val6 = "";
					val7 = "";
				}
				requestRouteWithParams(val1, val2, val3, srctype, val4, val5, val6, dstype, val7, val8, callback);
			}
		}

	}
	
	/**
	 * Each element of the filelist array becomes a DXBuildingInfo; a missing field becomes an
	 * empty string, and every entry shares the reply's basePath.
	 */
	@SuppressLint("HandlerLeak")
	public void requestBuildingList( String basePath) {
	
		Handler r = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == NaviConfig2.codeNone) {
					
					try {
						String res = msg.getData().getString("result");
						String resBasePath = JsonUtils.parseString(res,"basePath");
						String filelist = JsonUtils.parseString(res,"filelist");
						List<DXBuildingInfo> list = new ArrayList<>();
						JSONArray jsonArr = new JSONArray(filelist);
						for ( int i=0; i<jsonArr.length(); i++){
							JSONObject obj = jsonArr.getJSONObject(i);
							DXBuildingInfo dXBuildingInfo = new DXBuildingInfo();
							dXBuildingInfo.setBdid(obj.optString("bdid"));
							dXBuildingInfo.setCn_name(obj.optString("cn_name"));
							dXBuildingInfo.setCat(obj.optString("cat"));
							dXBuildingInfo.setAddress(obj.optString("address"));
							dXBuildingInfo.setIcon(obj.optString("icon"));
							dXBuildingInfo.setPath(obj.optString("path"));
							dXBuildingInfo.setDescribe(obj.optString("describe"));
							dXBuildingInfo.setLocation(obj.optString("location"));
							dXBuildingInfo.setCitycode(obj.optString("citycode"));
							dXBuildingInfo.setBasePath(resBasePath);
							list.add(dXBuildingInfo);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.handleMessage(msg);
			};
		};
		HttpUtils.get(ConfigManager.getInstance().getBuildingListUrl(), r);

	}


	/**
	 * 路线规划
	 */
	public void requestRouteWithParams(double fromCoodX, double fromCoodY, String fromFId, int fromType,
			double destCoodX, double destCoodY, String destFId, int destType, String destFName,
			String destBId, final RouteCallback callback) {
		
		// restype is fixed at "1". Coordinates are sent as their String.valueOf text, so 120.5
		// becomes "120.5".
		String restype = "1";
		String buildingid = destBId;
		String startidtype = String.valueOf(fromType);
		String startfloor = fromFId;
		String startx = String.valueOf(fromCoodX);
		String starty = String.valueOf(fromCoodY);
		String stopx = String.valueOf(destCoodX);
		String stopy = String.valueOf(destCoodY);
		String stopid = destFName;
		String stopfloor = destFId;
		String stopidtype = String.valueOf(destType);

		Map<String, String> param = new HashMap<String, String>();
		param.put("restype", restype);
		param.put("buildingid", buildingid);
		param.put("startidtype", startidtype);
		param.put("startfloor", startfloor);
		param.put("startx", startx);
		param.put("starty", starty);
		param.put("stopx", stopx);
		param.put("stopy", stopy);
		param.put("stopid", stopid);
		param.put("stopfloor", stopfloor);
		param.put("stopidtype", stopidtype);
		

		// Storing the callback on the singleton is how the reply finds its requester; each new
		// request replaces the previous receiver.
		this.callback = callback;
		postRouteRequest(param, "utf-8");
	
	}
	
	// 从指定起点开始做路线规划
	public void requestRouteFromPoint(final RouteCallback callback) {
		// Every value is taken from MapApi's start and end fields. Comparing against the literal
		// first means a null startType or endType leaves the trip-mode value unchanged.
		MapApi api = MapApi.getInstance();
		MapPageController page = MapPageController.getInstance();

		// 起点类型
		int srctype = page.tripModeType.Value();
		if ("indoorpoi".equalsIgnoreCase(api.startType)) {
			srctype = 3;
		}

		// 终点类型
		int dstype = page.tripModeType.Value();
		if ("indoorpoi".equalsIgnoreCase(api.endType)) {
			dstype = 3;
		}

		// 起点坐标及楼层
		double val1 = api.startX;
		double val2 = api.startY;
		String val3 = api.startFloor;

		// 终点坐标
		double val4 = api.endX;
		double val5 = api.endY;

		// 楼层
		String val6 = api.endFloor;

		// 终点标识
		String val7 = api.endId;

		// 楼宇
		String val8 = api.getBuildingId();
		if (dstype != 3) {
			val6 = "";
			val7 = "";
		}
		requestRouteWithParams(val1, val2, val3, srctype, val4, val5, val6, dstype, val7, val8, callback);
	}

	// 从指定起点坐标（不带起点楼层）开始做路线规划
	public void requestRouteToPoint(final RouteCallback callback) {

		// Unlike requestRouteFromPoint, the start type is never forced to 3 and the start floor is
		// sent empty.
		MapApi api = MapApi.getInstance();
		MapPageController page = MapPageController.getInstance();

		// 起点类型
		int srctype = page.tripModeType.Value();

		// 终点类型
		int dstype = page.tripModeType.Value();
		if (api.endType.equalsIgnoreCase("indoorpoi")) {
			dstype = 3;
		}

		// 起点坐标
		double val1 = api.startX;
		double val2 = api.startY;

		// 终点坐标
		double val3 = api.endX;
		double val4 = api.endY;

		// 楼层
		String val5 = api.endFloor;

		// 终点标识
		String val6 = api.endId;

		// 楼宇
		String val7 = api.getBuildingId();
		if (dstype != 3) {
			val5 = "";
			val6 = "";
		}
		requestRouteWithParams(val1, val2, "", srctype, val3, val4, val5, dstype, val6, val7, callback);

	}

}
