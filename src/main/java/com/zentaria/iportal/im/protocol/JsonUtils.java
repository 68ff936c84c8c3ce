/*
 * Wraps one shared Jackson ObjectMapper for turning objects into JSON bytes or strings and back.
 * Every conversion method prints any exception and returns null instead of throwing, so callers
 * get null on bad or unreadable input. toCamelCaseKeys renames map keys from underscore style and
 * leaves values untouched.
 */
package com.zentaria.iportal.im.protocol;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
    /**
     * An ObjectMapper is thread-safe once configured, so one instance serves all callers.
     */
    private static ObjectMapper mapper = new ObjectMapper();
    public static byte[] toBytes(Object object) {
        byte[] result = null;
        try {
            result = mapper.writeValueAsBytes(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromBytes(byte[] bytes, Class<T> cls) {
        T result = null;
        try {
            result = mapper.readValue(bytes, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        T result = null;
        try {
            result = mapper.readValue(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T convertMap(Map<?, ?> map, Class<T> cls) {
        T result = null;
        try {
            result = mapper.convertValue(map, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object object) {
        String result = null;
        try {
            result = mapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Map<String, Object> toCamelCaseKeys(Map<String, Object> underline_map) {
        Map<String, Object> camel_case_map = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : underline_map.entrySet()) {
            String key = entry.getKey();
            // Lowercasing first means each letter after an underscore is lowercase, so subtracting
            // 32 turns an ASCII letter into its capital.
            key = key.toLowerCase();
            // Each pass removes one underscore and capitalizes the next letter; e.g. USER_ID
            // becomes user_id, then user + 'I' + d, giving userId.
            while (key.contains("_")) {
                int i = key.indexOf("_");
                char letter = (char)(key.charAt(i + 1) - 32);
                key = key.substring(0, i) + letter + key.substring(i + 2);
            }
            // Two keys that reach the same camel form keep only the value of whichever comes later
            // in iteration.
            camel_case_map.put(key, entry.getValue());
        }
        return camel_case_map;
    }
}
