/*
 * Fetches the current time from remote servers as epoch milliseconds, and returns 0 whenever a
 * time can't be obtained. getNetworkTime reads the HTTP Date header of a fixed site, with 5-second
 * timeouts. getTaobaoTime parses the field data.t from a JSON timestamp API.
 */
package com.zentaria.iportal.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.move.bean.ServiceCardTime;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class NetworkTimeUtils {
    public static long getNetworkTime() {
        long dateTime = 0;
        URLConnection urlConnection = null;
        try {
            // 通过响应头中的Date获取网络时间
            URL url = new URL("https://www.baidu.com");
            urlConnection = url.openConnection();
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.connect();
            // getDate gives 0 when the response has no Date header, which matches the failure
            // value.
            dateTime = urlConnection.getDate();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // An https URL yields an HttpURLConnection subclass, so the connection is released
            // here, including after a failure.
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }

        return dateTime;
    }

    public static long getTaobaoTime(ServiceCardTime sct) {
        long dateTime = 0;
        String url = "https://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp";
        HttpUtil httpUtil = new HttpUtil();
        String content = httpUtil.fetchStringWithTimeout(url, 2000);
        if (!TextUtils.isEmpty(content)) {
            try {
                // The raw reply is stored before parsing, so the caller sees it even when the JSON
                // lacks data.t or fails to parse.
                sct.setResult(content);
                JSONObject respObj = JSONObject.parseObject(content);
                if (respObj.containsKey("data")) {
                    JSONObject dataObj = respObj.getJSONObject("data");
                    if (dataObj.containsKey("t")) {
                        // The timestamp is read as a string and parsed, so non-numeric text throws
                        // and leaves 0.
                        dateTime = Long.parseLong(dataObj.getString("t"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }
}
