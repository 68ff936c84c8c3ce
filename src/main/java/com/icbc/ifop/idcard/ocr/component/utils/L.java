package com.icbc.ifop.idcard.ocr.component.utils;

import android.util.Log;

/**
 * Debug log of the ID-card component under one fixed tag.
 */
public class L {

    private static final String TAG = "ifop";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
