package com.zentaria.iportal.net.callback;

/**
 * Error listener of the chained request builder: the HTTP status code and reason phrase of a
 * non-2xx answer. It is an ErrorCallback, so it can be handed wherever one is taken.
 */
public interface IErrorCallback extends ErrorCallback
{
	@Override
	void onError(int code, String msg);
}
