/*
 * Request outcome listener. BodyRetrofitCallback and StringRetrofitCallback call only
 * onRequestFailed.
 */
package com.zentaria.iportal.net.callback;

public interface RequestCallback
{
	void onSucceed();

	void onRequestFailed();
}
