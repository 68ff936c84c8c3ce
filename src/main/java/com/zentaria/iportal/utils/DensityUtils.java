/*
 * The conversion and screen-size methods read the display metrics at each call. setCustomDensity
 * instead captures the application's density and scaled density once in static fields, keeps the
 * scaled one current through a callback registered on that first call, and overwrites the
 * activity's metrics. Only dimensions resolved after the call use the new density.
 */
package com.zentaria.iportal.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * dp conversion, screen size, and screen adaptation: adaptDensity/setCustomDensity rescale an
 * activity so that the screen width equals the given design width in dp.
 */
public class DensityUtils {

    /**
     * Zero means not captured yet; that same check ensures the font-scale callback is registered
     * only once.
     */
    private static float appDensity;
    private static float appScaledDensity;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    /**
     * Sets the activity's density so that its screen width is designWidthDp dp wide; the font
     * scale the user chose is kept.
     */
    public static void setCustomDensity(Activity activity, float designWidthDp) {
        if (activity == null || designWidthDp <= 0) {
            return;
        }
        final Application application = activity.getApplication();
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // Later calls reuse the first captured values instead of reading metrics that may already
        // have been changed.
        if (appDensity == 0) {
            appDensity = appMetrics.density;
            appScaledDensity = appMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // After the user changes the font size, the new scaled density is read
                        // again so its ratio to density carries over to later activities.
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // A 1080-pixel-wide screen with a 360dp design gives density 3.0; at a font scale of 1.15
        // the scaled density is 3.45 and densityDpi is 480.
        final float targetDensity = appMetrics.widthPixels / designWidthDp;
        final float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        // 160 dpi is the baseline where one dp equals one pixel.
        final int targetDensityDpi = (int) (160 * targetDensity);

        // Only the activity's metrics change, so the application's widthPixels stays the source
        // for the next activity.
        final DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }

    public static void adaptDensity(Activity activity, float designWidthDp) {
        setCustomDensity(activity, designWidthDp);
    }

    /**
     * Without a WindowManager, the resources' metrics are used instead.
     */
    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics;
        }
        return context.getResources().getDisplayMetrics();
    }
}
