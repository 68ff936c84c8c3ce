package com.zentaria.iportal.utils;

import android.util.Log;

/**
 * Short log helper with a fixed tag.
 */
public class LogUtils {

    private static final String TAG = "iPortal";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
