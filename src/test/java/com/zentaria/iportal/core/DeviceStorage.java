package com.zentaria.iportal.core;

import android.support.v4.content.FileProvider;

import com.zentaria.iportal.app.AppContants;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

/** The storage the camera screens of the core tests write their photos to. */
public final class DeviceStorage {

	private DeviceStorage() {
	}

	/**
	 * The app fixes its folder (AppDirs.BASE_DIR) once per JVM, under the storage of the test that
	 * first started it, and the camera's FileProvider keeps the roots it first saw: point both at
	 * that folder, as on a device, where they are the same.
	 */
	public static void asOnADevice() throws Exception {
		String base = AppContants.AppDirs.BASE_DIR;
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(base.substring(0, base.indexOf("/Android/data/"))));
		new File(AppContants.AppDirs.CACHE_DIR).mkdirs();
		forgetRoots();
	}

	/** Makes the camera's FileProvider forget the roots it saw, so a later test's finds its own storage. */
	public static void forgetRoots() throws Exception {
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}
}
