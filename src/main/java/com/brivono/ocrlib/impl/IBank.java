package com.brivono.ocrlib.impl;

import android.content.Context;

/**
 * Entry of the OCR library. getInstance keeps the application context in sContext, where the
 * library's helpers (OcrHelper) find it, and gives the OcrlibImpl singleton.
 */
public class IBank {

    public static Context sContext;

    public static OcrlibInterface getInstance(Context context) {
        sContext = context.getApplicationContext();
        return OcrlibImpl.getInstance(context);
    }
}
