package com.zentaria.iportal.circle.util;

import android.os.Handler;

public class ThreadUtil {
    /**
     * With no Looper argument, this Handler binds to the looper of the thread that loads this
     * class.
     */
    private static Handler handler = new Handler();

    public static void runInBackground(Runnable r) {
        // Starts a new, unpooled thread on every call.
        new Thread(r).start();
    }

    public static void runOnUiThread(Runnable r) {
        handler.post(r);
    }
}
