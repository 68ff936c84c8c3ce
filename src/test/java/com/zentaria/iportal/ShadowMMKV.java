/*
 * Keeps MMKV's stores in one static map keyed by store id, so every MMKV object opened for the
 * same id shares one map of values. mmkvWithID builds an MMKV without its native setup and binds
 * its shadow to that id's map; encode, decode and clear then touch only that map. reset empties
 * every store, and TestPortalApp.onCreate calls it before each test's app starts.
 */
package com.zentaria.iportal;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;
import java.util.Map;

/**
 * MMKV keeps its data in a native library built for Android devices, which the JVM running the
 * tests cannot load: this shadow keeps each MMKV store in memory instead, emptied between tests
 * as a new device's would be.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

	/**
	 * Static, so a store outlives the MMKV objects that opened it until reset clears it.
	 */
	private static final Map<String, Map<String, Object>> STORES = new HashMap<>();

	@RealObject
	private MMKV realMmkv;

	/**
	 * Null until mmkvWithID binds it to the store of its id.
	 */
	private Map<String, Object> values;

	@Resetter
	public static void reset() {
		STORES.clear();
	}

	/**
	 * Only builds a path under the app's files directory; nothing is created there and no native
	 * library is loaded.
	 */
	@Implementation
	protected static String initialize(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/mmkv";
	}

	@Implementation
	protected static MMKV mmkvWithID(String id, int mode) {
		MMKV mmkv = Shadow.newInstanceOf(MMKV.class);
		ShadowMMKV shadow = Shadow.extract(mmkv);
		// The lock keeps two threads opening the same new id from each making its own map.
		synchronized (STORES) {
			Map<String, Object> store = STORES.get(id);
			// The first open of an id makes its empty store; a second mmkvWithID for that id gets
			// a new MMKV that sees the first one's writes. The mode is not used.
			if (store == null) {
				store = new HashMap<>();
				STORES.put(id, store);
			}
			shadow.values = store;
		}
		return mmkv;
	}

	@Implementation
	protected boolean encode(String key, boolean value) {
		values.put(key, value);
		return true;
	}

	@Implementation
	protected boolean encode(String key, String value) {
		values.put(key, value);
		return true;
	}

	@Implementation
	protected boolean decodeBool(String key, boolean defaultValue) {
		Object value = values.get(key);
		// A value of another type is not converted: encode(k, "true") then decodeBool(k, false)
		// gives false.
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	@Implementation
	protected String decodeString(String key, String defaultValue) {
		Object value = values.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	@Implementation
	protected SharedPreferences.Editor clear() {
		values.clear();
		return realMmkv;
	}
}
