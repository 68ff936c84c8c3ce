// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls.
package com.velsanix.foundation.utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtils {
    /** "?k=v&k2=v2" from the map, values encoded in the given charset; "" for an empty map. */
    public static String buildQuery(Map<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.length() == 0 ? '?' : '&');
                sb.append(encode(e.getKey(), charset)).append('=').append(encode(e.getValue(), charset));
            }
        }
        return sb.toString();
    }

    /** The URL with the bundle's string values appended as query parameters. */
    public static String buildUrl(String url, Bundle arguments) {
        if (url == null) {
            url = "";
        }
        StringBuilder sb = new StringBuilder(url);
        if (arguments != null) {
            boolean first = !url.contains("?");
            for (String key : arguments.keySet()) {
                Object value = arguments.get(key);
                if (value == null) {
                    continue;
                }
                sb.append(first ? '?' : '&');
                first = false;
                sb.append(encode(key, "UTF-8")).append('=').append(encode(String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String encode(String value, String charset) {
        try {
            return URLEncoder.encode(value == null ? "" : value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
