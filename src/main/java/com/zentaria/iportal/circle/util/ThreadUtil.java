package com.zentaria.iportal.circle.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    /**
     * This Handler binds to the main looper, whichever thread loads this
     * class.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable r) {
        // Starts a new, unpooled thread on every call.
        new Thread(r).start();
    }

    public static void runOnUiThread(Runnable r) {
        handler.post(r);
    }
}
