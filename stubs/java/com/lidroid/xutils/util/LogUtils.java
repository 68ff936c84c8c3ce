// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the members this app uses.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private LogUtils() {
    }

    public static void e(String message) {
        Log.e("xUtils", message);
    }
}
