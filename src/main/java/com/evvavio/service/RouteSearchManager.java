/*
 * Singleton that fetches a server-planned route through RouteService, using MapApi's start and end
 * points. It passes the RouteJsonParser result, or an error message, to its RoutePlanCallback,
 * with no AMap calculation in between.
 */
package com.evvavio.service;

import android.content.Context;

import com.amap.api.services.route.RouteSearch;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.overlay.RouteJsonParser;

import org.json.JSONObject;

public class RouteSearchManager implements RouteService.RouteCallback{

	// 单例
	private static RouteSearchManager instance = null;

	// 回调接口
	public RoutePlanCallback callback = null;
	
	
	public RouteSearch routeSearch = null;

	public static RouteSearchManager getInstance() {
		if (instance == null) {
			instance = new RouteSearchManager();
		}
		return instance;
	}
	
	
	
	public void setCallback(RoutePlanCallback callback) {
		this.callback = callback;
	}


	public void init(Context context) {
		this.routeSearch = new RouteSearch(context);
	}

	// 按当前设置的起点和终点请求路线规划
	public void release() {
		// Makes this object the RouteService callback, so the reply arrives at onRouteResponse.
		RouteService.getInstance().requestRouteFromPoint(this);
	}
	
	


	@Override
	public void onRouteResponse(RouteResponse response) {
		// A non-zero code, including the default 1 set on network or parse failure, becomes a
		// failure; a blank message is replaced with fixed fallback text.
		if(response.errorCode!=0){
			String message = response.message;
			if(message==null || message.trim().length()==0){
				message = "无可通行路线，请选择其他交通方式。";
				
			}
			if(callback!=null){
				callback.onRouteFailed(message);
			}
			
			return;
		}
		
		
		JSONObject obj = (JSONObject) response.payload;
		DXNaviPath.DXRouteResult routeResult = RouteJsonParser.parse(obj);
		if(callback!=null){
			callback.onRouteResult(routeResult);
		}
		
		
	};


}
