/*
 * Listener given the HTTP status code and message of a non-2xx response.
 */
package com.zentaria.iportal.net.callback;

/**
 * 请求异常响应代码和响应信息信息
 */
public interface ErrorCallback
{
	void onError(int responseCode, String responseMessage);
}
