/*
 * Whole-object conversion goes through one shared Gson. Single-key reads parse with org.json, and
 * parse returns null for null or malformed input, so every getValue overload then falls back to
 * its default.
 */
package companybank.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具：对象与 JSON 互转，按键取值（取不到时返回默认值）
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String getValue(String json, String key, String defaultValue) {
        JSONObject object = parse(json);
        // A key holding JSON null also yields the default, e.g. {"k":null} gives defaultValue.
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        // Non-string values come back as text, e.g. {"n":5} gives "5".
        return object.optString(key, defaultValue);
    }

    public static int getValue(String json, String key, int defaultValue) {
        JSONObject object = parse(json);
        // A missing key or a value not convertible to int gives the default.
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static boolean getValue(String json, String key, boolean defaultValue) {
        JSONObject object = parse(json);
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
