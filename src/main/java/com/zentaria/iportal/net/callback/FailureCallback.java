/*
 * Listener with no arguments, called when a call ends in Retrofit's onFailure path.
 */
package com.zentaria.iportal.net.callback;

/**
 * 请求失败回调
 */
public interface FailureCallback
{
	void onFailure();
}
