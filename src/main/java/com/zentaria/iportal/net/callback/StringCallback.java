/*
 * Listener given a successful response's body, already converted to a String.
 */
package com.zentaria.iportal.net.callback;

/**
 * 请求成功，并获取到Body的回调
 */
public interface StringCallback
{
	void onSuccess(String string);
}
