package com.zentaria.iportal.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: emptiness checks, the clipboard, menu args and title templates.
 */
public class StringUtils {

    /**
     * A placeholder of a title template: braces with the filter id inside, e.g. "{F01}".
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{[^{}]*\\}");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Also treats the text "null" and blank text as empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
        ToastUtils.show(context, "已复制到剪贴板");
    }

    /**
     * Turns a menu's args into the query appended to its web URL. A JSON object {"a":"1","b":"x"}
     * gives "?a=1&b=x" (values URL-encoded); empty args give ""; args that are not a JSON object
     * are returned unchanged.
     */
    public static String toUrlParams(String args) {
        if (isNullOrEmpty(args)) {
            return "";
        }
        String trimmed = args.trim();
        if (!trimmed.startsWith("{")) {
            return args;
        }
        try {
            JSONObject object = new JSONObject(trimmed);
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(sb.length() == 0 ? "?" : "&");
                sb.append(key).append("=").append(encode(object.optString(key)));
            }
            return sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return args;
        }
    }

    public static String formatArgs(String args) {
        return toUrlParams(args);
    }

    public static String parseArgs(String args) {
        return toUrlParams(args);
    }

    /**
     * The placeholders of a title template in order of appearance, braces included, so that
     * template.replace(placeholder, text) fills one. "{A}年{B}" gives ["{A}", "{B}"].
     */
    public static List<String> getPlaceholders(String template) {
        List<String> list = new ArrayList<>();
        if (template == null) {
            return list;
        }
        Matcher matcher = PLACEHOLDER.matcher(template);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    public static List<String> parsePlaceholders(String template) {
        return getPlaceholders(template);
    }

    /**
     * Index of the n-th (1-based) occurrence of target in str, or -1.
     */
    public static int indexOfNth(String str, int n, String target) {
        if (str == null || target == null || n < 1) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < n; i++) {
            index = str.indexOf(target, index + 1);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    public static int indexOfFrom(String str, int n, String target) {
        return indexOfNth(str, n, target);
    }

    /**
     * Splits on the literal separator (no regex); null gives an empty array.
     */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return new String[0];
        }
        if (TextUtils.isEmpty(separator)) {
            return new String[]{str};
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = str.indexOf(separator, start)) >= 0) {
            parts.add(str.substring(start, index));
            start = index + separator.length();
        }
        parts.add(str.substring(start));
        return parts.toArray(new String[0]);
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
