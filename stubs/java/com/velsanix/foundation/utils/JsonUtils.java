// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls. Reads one value from a JSON text or object, with a default.
package com.velsanix.foundation.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /** The value of key in the JSON text as a string ("" when absent); malformed text throws. */
    public static String getString(String json, String key) throws JSONException {
        return new JSONObject(json).optString(key, "");
    }

    public static String parseString(String json, String key) throws JSONException {
        return getString(json, key);
    }

    public static int optInt(JSONObject obj, String key, int defaultValue) {
        return obj == null ? defaultValue : obj.optInt(key, defaultValue);
    }

    public static String optString(JSONObject obj, String key, String defaultValue) {
        return obj == null ? defaultValue : obj.optString(key, defaultValue);
    }
}
