/*
 * Starts the skin service from a new background thread, passing the caller's context, an empty
 * intent and the service class name to IportalSkinService.startSkinService.
 */
package com.zentaria.iportal.service;

import android.content.Context;
import android.content.Intent;

public class ServiceManager {

	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}
	public void startSkinService() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				IportalSkinService.startSkinService(context, intent, "com.zentaria.iportal.service.IportalSkinService");
			}
		});
		thread.start();
	}
}
