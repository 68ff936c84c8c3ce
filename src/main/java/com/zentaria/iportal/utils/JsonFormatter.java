/*
 * Logs a JSON string pretty-printed with two-space indentation, choosing object or array parsing
 * from its first non-blank character. Empty input, any other leading character, and parse failures
 * log a short message instead of throwing.
 */
package com.zentaria.iportal.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormatter {
    private static final int INDENT_SIZE = 2;

    public static void formatJson(String jsonContent) {
        if (jsonContent == null || jsonContent.length() == 0) {
            Logger2.info("Empty/Null json content");
            return;
        }
        try {
            // Trimming first lets input like "  {...}" still be recognised as an object.
            jsonContent = jsonContent.trim();
            if (jsonContent.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonContent);
                String message = jsonObject.toString(INDENT_SIZE);
                Logger2.info(message);
                return;
            } else if (jsonContent.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonContent);
                String message = jsonArray.toString(INDENT_SIZE);
                Logger2.info(message);
                return;
            }
            Logger2.info("Invalid Json");
        } catch (JSONException e) {
            Logger2.info("Invalid Json");
        }
    }
}
