/*
 * Route request result; errorCode defaults to 1, meaning failure until parsed.
 */
package com.evvavio.service;

import java.util.List;

public class RouteResponse {
	public int errorCode = 1;
	public String message;
	public List<RouteItem> routeList;
	public int kind;
	public Object payload;
}
