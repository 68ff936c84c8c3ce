/*
 * Window helpers for screens: one prepares an activity for camera use by locking portrait, keeping
 * the screen on and forcing full brightness; the other reads the screen width in pixels.
 */
package com.zentaria.iportal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Window helpers for screens.
 */
public class ActivityUtils {

    /**
     * Prepares a camera screen (the face check): portrait, screen kept on, full brightness.
     */
    public static void setup(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The brightness override affects only this window, and the changed attributes take effect
        // only once they are set back.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        activity.getWindow().setAttributes(params);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the width comes from the resources' display metrics instead.
        if (wm == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
