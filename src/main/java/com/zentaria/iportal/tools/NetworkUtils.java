/*
 * Answers whether the device has a connected active network, and fetches a URL's body as a string
 * with a blocking GET. The three connectivity methods give the same answer, since the two short
 * ones only call isNetworkAvailable. Each GET opens its own connection and disconnects it on every
 * exit path.
 */
package com.zentaria.iportal.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state checks and a plain HTTP GET.
 */
public class NetworkUtils {

    /**
     * Used as both the connect and the read timeout, so a GET can wait up to 15 s to connect and
     * up to 15 s for each read.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // With no active network this is null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * GETs the address and returns the body read as UTF-8, or null when the server answers with
     * a status other than 200.
     */
    public static String httpRequestGet(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any other status, even another 2xx such as 204, returns null without reading the
            // body; a failed connection throws IOException instead.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The bytes are decoded as UTF-8 whatever charset the server names.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs after the early null return too, so each call frees its connection.
            connection.disconnect();
        }
    }
}
