// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls. requestAsync fetches a URL on a worker thread and hands the body
// to the handler as a message with what = NaviConfig2.codeNone and "result" (empty when the request failed).
package com.velsanix.foundation.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestHelper {
    public static void requestAsync(final String url, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String body = requestSync(url);
                Message msg = handler.obtainMessage(NaviConfig2.codeNone);
                Bundle data = new Bundle();
                data.putString("result", body == null ? "" : body);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /** The body of a GET, or null when the URL is empty or the request fails. */
    static String requestSync(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(NaviConfig2.timeoutMillis);
            conn.setReadTimeout(NaviConfig2.timeoutMillis);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
