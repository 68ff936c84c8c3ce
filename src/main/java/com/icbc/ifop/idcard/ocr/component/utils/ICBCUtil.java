/*
 * Stores cookies per host:port and path in the "icbcmobilebankdata" SharedPreferences file and
 * replays them into the WebView CookieManager. Cookies come in from an HttpResponse's Set-Cookie
 * headers or from the CookieManager's own cookie string. Both saveCookies overloads pick a path,
 * merge with the entry stored under "cookies"+host:port+path through updateCookies, write it back,
 * and record the path in the "CookiePathList"+host:port entry. getLocalCookies reads that list to
 * choose the stored entry for a URL, and synCookies loads those cookies into the CookieManager
 * before saving its combined string back. The preference helpers swallow exceptions, so failed
 * reads give "" or false and failed writes are dropped silently.
 */
package com.icbc.ifop.idcard.ocr.component.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class ICBCUtil {

    /**
     * Returns "" when the key is absent or reading throws, so callers get an empty string rather
     * than an exception.
     */
    private static String readSharedPreferences(Context mContext, String information, String key) {
        String result = "";
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(information, mContext.MODE_PRIVATE);
            result = mSharedPreferences.getString(key, "");
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Reads from the same fixed file as the String helpers and falls back to false on a missing
     * key or any exception.
     */
    public static boolean readSharedPreferencesBoolean(Context mContext, String key) {
        boolean result = false;
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences("icbcmobilebankdata", mContext.MODE_PRIVATE);
            result = mSharedPreferences.getBoolean(key, false);
        } catch (Exception e) {
        }

        return result;
    }

    public static String readSharedPreferences(Context mContext, String key) {
        String result = readSharedPreferences(mContext, "icbcmobilebankdata", key);
        return result;
    }

    /**
     * commit() writes synchronously, but because exceptions are swallowed the caller cannot tell
     * whether the value was stored.
     */
    public static void writeSharedPreferences(Context mContext, String information, String key, String value) {
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(information, mContext.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putString(key, value);
            mEditor.commit();
        } catch (Exception e) {
        }
    }

    public static void writeSharedPreferences(Context mContext, String key, boolean value) {
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences("icbcmobilebankdata", mContext.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putBoolean(key, value);
            mEditor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Targets the shared "icbcmobilebankdata" file that all cookie keys below live in.
     */
    public static void writeSharedPreferences(Context mContext, String key, String value) {
        try {
            writeSharedPreferences(mContext, "icbcmobilebankdata", key, value);
        } catch (Exception e) {
        }
    }

    /**
     * Only http and https URLs are handled; any other URL leaves the CookieManager untouched.
     */
    public static void synCookies(Context context, String url) {
        if (URLUtil.isNetworkUrl(url)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookies = getLocalCookies(context, url);
            // Each ";"-separated piece of the stored string is handed to setCookie on its own, one
            // name=value pair per call.
            if (cookies.split(";").length > 0) {
                String[] tempCookiesArray = cookies.split(";");
                for (String tmp : tempCookiesArray) {
                    cookieManager.setCookie(url, tmp);
                }
            }

            // Reading back the CookieManager's full cookie string for the URL lets the stored
            // entry also pick up cookies the WebView already held. A null string is ignored by the
            // String overload.
            saveCookies(context, cookieManager.getCookie(url), url);

            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Every Set-Cookie value is joined into one string, attributes included. For example, headers
     * "a=1; Path=/x" and "b=2" give allCookies "a=1; Path=/x;b=2;" and path "/x".
     */
    public static void saveCookies(Context context, HttpResponse response, String sourceURL) {
        Header[] headerArray = response.getHeaders("Set-Cookie");
        if (Arrays.toString(headerArray) != null) {
            String path = "";
            String allCookies = "";

            for (int i = 0; i < headerArray.length; i++) {
                String tempStr = headerArray[i].getValue();
                allCookies += tempStr + ";";
                String[] tempStrs = tempStr.split(";");
                // The last "path" attribute found decides the storage key
                for (int j = 0; j < tempStrs.length; j++) {
                    String[] attributes = tempStrs[j].split("=");
                    String name = attributes[0];
                    // Only the text between the first and second "=" is taken as the attribute
                    // value.
                    String attributeValue = attributes.length > 1 ? attributes[1].trim() : "";
                    if (name.trim().equalsIgnoreCase("path")) {
                        path = attributeValue;
                    }
                }

            }

            if (allCookies.trim().length() != 0) {
                try {
                    URI uri = new URI(sourceURL);

                    String domain = uri.getHost() + ":" + uri.getPort();
                    // With no path attribute in any header, the URL's own path becomes the storage
                    // key's path.
                    if (path.length() == 0) {
                        path = uri.getPath();
                    }

                    String prevCookies = readSharedPreferences(context, "cookies" + domain + path);

                    allCookies = updateCookies(prevCookies, allCookies);

                    writeSharedPreferences(context, "cookies" + domain + path, allCookies);

                    // The path is recorded so that getLocalCookies can find this entry later.
                    updatePathList(context, domain, path);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Strings from CookieManager usually carry only name=value pairs, so the path normally falls
     * back to the URL path unless a "path=" pair is present.
     */
    public static void saveCookies(Context context, String cookie, String sourceURL) {
        String path = "";


        if (cookie != null) {
            if (sourceURL != null) {
                String allCookies = cookie;

                String[] cookieArray = cookie.split(";");
                for (int i = 0; i < cookieArray.length; i++) {
                    String tempStr = cookieArray[i];
                    String[] tempStrs = tempStr.split(";");
                    for (int j = 0; j < tempStrs.length; j++) {
                        String[] attributes = tempStrs[j].split("=");
                        String name = attributes[0];
                        String attributeValue = attributes.length > 1 ? attributes[1].trim() : "";
                        if (name.trim().equalsIgnoreCase("path")) {
                            path = attributeValue;
                        }
                    }
                }

                if (allCookies.trim().length() != 0) {
                    try {
                        URI uri = new URI(sourceURL);

                        String domain = uri.getHost() + ":" + uri.getPort();
                        if (path.length() == 0) {
                            path = uri.getPath();
                        }

                        String prevCookies = readSharedPreferences(context, "cookies" + domain + path);

                        allCookies = updateCookies(prevCookies, allCookies);

                        writeSharedPreferences(context, "cookies" + domain + path, allCookies);

                        updatePathList(context, domain, path);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Chooses one stored entry for the URL's host:port and returns its cookie string, or "" when
     * nothing matches or the URL cannot be parsed.
     */
    public static String getLocalCookies(Context currentActivity, String sourceURL) {
        String result = "";
        try {
            URI uri = new URI(sourceURL);
            String domain = uri.getHost() + ":" + uri.getPort();
            String uriPath = uri.getPath();
            String pathList = readSharedPreferences(currentActivity, "CookiePathList" + domain);
            // This branch is checked first, so the root entry is read whenever the path list
            // contains the root path "/".
            if (pathList != null && (";" + pathList).contains(";/;")) {
                result = readSharedPreferences(currentActivity, "cookies" + domain + "/");

            } else if (pathList != null && pathList.contains(uriPath + ";")) {
                result = readSharedPreferences(currentActivity, "cookies" + domain + uriPath);

            } else if (pathList != null && pathList.trim().length() > 0) {
                // The last choice is the first listed path that appears anywhere inside the URL
                // path. For example, list "/a;" and URL path "/b/a/c" select the "/a" entry.
                String[] pathArray = pathList.split(";");
                for (int i = 0; i < pathArray.length; i++) {
                    if (pathArray[i] != null && uriPath.contains(pathArray[i])) {
                        result = readSharedPreferences(currentActivity, "cookies" + domain + pathArray[i]);
                        break;
                    }
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();

        }
        return result;
    }


    /**
     * Merges two ";"-separated name=value strings, with new values replacing old ones of the same
     * name. For example, prev "a=1;b=2" and new "b=3;c=4" give "a=1;b=3;c=4;" in HashMap order,
     * which is unspecified. When prev is null or blank, the new string is returned unchanged.
     */
    private static String updateCookies(String prevCookies, String allCookies) {
        String finalCookies = allCookies;
        if (!(prevCookies == null || (prevCookies != null && prevCookies.trim().length() == 0))) {
            HashMap<String, String> map = new HashMap<String, String>();

            String[] temp1 = prevCookies.split(";");
            for (int i = 0; i < temp1.length; i++) {
                try {
                    String key = "";
                    String value = "";
                    // A limit of 2 keeps any later "=" in the value, so "t=x=y" stores key "t"
                    // with value "x=y".
                    String[] temp2 = temp1[i].split("=", 2);
                    key = temp2[0].trim();
                    // Everything after the first "=" is kept as the value.
                    value = temp2.length > 1 ? temp2[1].trim() : "";
                    map.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String[] temp1New = allCookies.split(";");
            for (int i = 0; i < temp1New.length; i++) {
                try {
                    String temp = temp1New[i];
                    String key = "";
                    String value = "";
                    String[] temp3 = temp.split("=", 2);
                    key = temp3[0].trim();
                    value = temp3.length > 1 ? temp3[1].trim() : "";
                    // Equal pairs are skipped; a differing value overwrites the previous one under
                    // the same key.
                    if (map.containsKey(key) && map.get(key).equals(value)) {
                        continue;
                    }

                    map.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each entry is rebuilt as "key=value;", so attributes such as Path or Expires from
            // Set-Cookie headers are stored as pairs too.
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append(";");
            }

            finalCookies = sb.toString();

        }
        return finalCookies;
    }

    /**
     * Keeps one ";"-terminated list of paths per host:port, such as "/;/app;", and appends a path
     * only when "path;" is not already a substring of the list.
     */
    private static void updatePathList(Context context, String domain, String path) {
        String pathList = readSharedPreferences(context, "CookiePathList" + domain);

        if (pathList == null || (pathList != null && !pathList.contains(path + ";"))) {
            // readSharedPreferences returns "" for a missing key, so the first write stores just
            // "path;".
            pathList += path + ";";
            writeSharedPreferences(context, "CookiePathList" + domain, pathList);
        }
    }
}
