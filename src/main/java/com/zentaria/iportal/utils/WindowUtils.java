/*
 * Sets the activity window's alpha and matches its dim-behind flag to it: any value below 1 dims
 * what lies behind the window, and 1 or above clears the dim. setWindowAlpha only forwards to
 * setBackgroundAlpha.
 */
package com.zentaria.iportal.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the screen behind a popup: 0.5f while it shows, 1f again when it is dismissed.
 */
public class WindowUtils {

    public static void setBackgroundAlpha(float alpha, Activity activity) {
        // A null activity or window makes the call do nothing.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha < 1f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed attributes take effect only once they are handed back here.
        activity.getWindow().setAttributes(params);
    }

    public static void setWindowAlpha(float alpha, Activity activity) {
        setBackgroundAlpha(alpha, activity);
    }
}
