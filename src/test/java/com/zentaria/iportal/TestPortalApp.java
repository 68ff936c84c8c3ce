package com.zentaria.iportal;

import android.content.Context;
import android.os.Environment;

import com.zentaria.iportal.app.App;

import java.io.IOException;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import portalstub.CustomServiceChat;
import portalstub.PortalServer;
import portalstub.im.CircleImServer;
import portalstub.im.ImRegistry;

/**
 * The app as it runs in the tests: the real App, started on a device whose server setting
 * (DOMAIN_SHAREDPREF, the app's own test-address switch) points at the stand-in portal server on
 * 127.0.0.1, and its message registry setting (IM_REGISTRY) at the stand-in registry there;
 * its time server (TIME_SERVER) is the stand-in portal server too, and the circle's MobileIMSDK
 * server (serverIp, serverPort) the stand-in on 127.0.0.1.
 * UrlConfig reads that setting once, so it is written before the app starts. Its external storage
 * is mounted. Each test starts with a new app, so the click guards that the app and ButterKnife
 * keep in static fields start open again, the pocket steward's chosen block (a static field) is the
 * first again, and EventBus starts empty, as on a freshly started device, so the screens of earlier
 * tests get no more events. An image load that an earlier
 * test's end cut off (its answer to the main thread dropped) is forgotten, so that no later load
 * of the same picture joins it and waits, with its screen, for ever.
 */
public class TestPortalApp extends App {

	@Override
	public void onCreate() {
		// the libraries that look for Android (Retrofit hands its answers to the main thread there)
		System.setProperty("java.vm.name", "Dalvik");
		// a device with its storage mounted, as the app expects
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PortalServer server;
		ImRegistry imRegistry;
		CustomServiceChat chat;
		CircleImServer circleIm;
		try {
			server = PortalServer.shared();
			imRegistry = ImRegistry.shared();
			chat = CustomServiceChat.shared();
			circleIm = CircleImServer.shared();
		} catch (IOException e) {
			throw new IllegalStateException("the stand-in portal server did not start", e);
		}
		getSharedPreferences("DOMAIN_SHAREDPREF", Context.MODE_PRIVATE).edit()
				.putBoolean("URL_IS_OFFICIAL", false)
				.putString("BASE_URL", server.baseUrl() + "/")
				.putString("IM_REGISTRY", imRegistry.address() + "/")
				// the supervisors' draw's lottery server (UrlConfig.LOTTERY_URL)
				.putString("LOTTERY_URL", server.baseUrl() + "/")
				.putString("TIME_SERVER", server.baseUrl() + "/time/")
				.putString("FOOD_URL", server.baseUrl() + "/FoodMart/")
				.putString("WX_API_URL", server.baseUrl() + "/wx/")
				// the online customer service's chat server (UrlConfig.CUSTOM_SERVICE_URL)
				.putString("CUSTOM_SERVICE_URL", chat.address() + "/")
				// the circle's MobileIMSDK server (circle.im.ImManager: serverIp, serverPort)
				.putString("serverIp", "127.0.0.1/")
				.putString("serverPort", circleIm.port() + "/")
				// the service robot's server (UrlConfig.CUSTOM_ROBOT_URL, host:port)
				.putString("CUSTOM_ROBOT_URL", server.baseUrl().substring("http://".length()) + "/")
				.commit();
		openClickGuards();
		ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
		forgetImageLoads();
		// MMKV's stores start empty, as on a new install (Robolectric calls no @Resetter of the test's own shadows)
		ShadowMMKV.reset();
		// the stand-in payment service answers unpaid unless a test says otherwise
		com.zentaria.iportal.pay.PaymentHelper.servicePays = false;
		super.onCreate();
	}

	private static void openClickGuards() {
		ReflectionHelpers.setStaticField(com.zentaria.iportal.tools.ClickGuard.class, "lastClickId", -1);
		ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		com.zentaria.iportal.config.PocketManagerController.itemPosition = 0;
	}

	private static void forgetImageLoads() {
		Object glide = ReflectionHelpers.getStaticField(com.bumptech.glide.Glide.class, "glide");
		if (glide != null) {
			Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "jobs");
			ReflectionHelpers.<Map<?, ?>>getField(jobs, "jobs").clear();
			ReflectionHelpers.<Map<?, ?>>getField(jobs, "onlyCacheJobs").clear();
		}
	}
}
