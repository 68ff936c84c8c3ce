package com.zentaria.iportal.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON results of the speech recognizer. A dictation result holds the words as
 * {"ws":[{"cw":[{"w":"..."}]}, ...]}; a translation result holds {"trans_result":{"src":..,
 * "dst":..}}. Malformed JSON gives what was read so far ("" at worst).
 */
public class ResultParser2 {

    /**
     * The recognized text: the first candidate word of every segment, joined.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        if (json == null) {
            return "";
        }
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                if (items == null || items.length() == 0) {
                    continue;
                }
                ret.append(items.getJSONObject(0).optString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String parseIatText(String json) {
        return parseIatResult(json);
    }

    public static String parseText(String json) {
        return parseIatResult(json);
    }

    /**
     * One field of the translation result: "src" for the spoken text, "dst" for its translation;
     * "" when absent.
     */
    public static String parseTransResult(String json, String key) {
        if (json == null) {
            return "";
        }
        try {
            JSONObject resultJson = new JSONObject(json);
            JSONObject transResult = resultJson.optJSONObject("trans_result");
            if (transResult == null) {
                return "";
            }
            return transResult.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
