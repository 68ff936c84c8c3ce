/*
 * Listener given the raw OkHttp ResponseBody of a successful call.
 */
package com.zentaria.iportal.net.callback;

import okhttp3.ResponseBody;

/**
 * 请求成功，并获取到Body的回调
 */
public interface BodyCallback
{
	void onSuccess(ResponseBody body);
}
