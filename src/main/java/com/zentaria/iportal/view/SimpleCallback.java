/*
 * Callback with no data that reports either success or failure.
 */
package com.zentaria.iportal.view;

public interface SimpleCallback {
	public void onSuccess();

	public void onFailure();
}
