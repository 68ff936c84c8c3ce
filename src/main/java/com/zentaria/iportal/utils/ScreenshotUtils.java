package com.zentaria.iportal.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Screenshots of screens and views. The payment screens name the activity and the height to
 * keep once (prepare and its other names), then take the picture (capture(), getBitmap,
 * getScreenshot): the top part of the activity's window, that many pixels high. takeScreenshot
 * keeps a picture of a whole screen (the home screen before the assistant opens over it);
 * capture(view) gives that picture blurred to the view's size, or the view itself when none is
 * kept, and recycle drops it.
 */
public class ScreenshotUtils {

    private static WeakReference<Activity> activityRef;
    private static int screenshotHeight;
    private static Bitmap lastScreen;

    public static void prepare(Activity activity, int height) {
        activityRef = new WeakReference<>(activity);
        screenshotHeight = height;
    }

    public static void prepareScreenshot(Activity activity, int height) {
        prepare(activity, height);
    }

    public static void setScreenshotHeight(Activity activity, int height) {
        prepare(activity, height);
    }

    public static void capture(Activity activity, int height) {
        prepare(activity, height);
    }

    /**
     * The prepared activity's window, its top screenshotHeight pixels (all of it when the height
     * is 0 or larger); null when no activity is prepared or it is not laid out.
     */
    public static Bitmap capture() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return null;
        }
        Bitmap full = draw(activity.getWindow().getDecorView());
        if (full == null) {
            return null;
        }
        int height = screenshotHeight <= 0 ? full.getHeight() : Math.min(screenshotHeight, full.getHeight());
        return height == full.getHeight() ? full : Bitmap.createBitmap(full, 0, 0, full.getWidth(), height);
    }

    public static Bitmap getBitmap() {
        return capture();
    }

    public static Bitmap getScreenshot() {
        return capture();
    }

    public static void takeScreenshot(Activity activity) {
        recycle();
        lastScreen = activity == null ? null : draw(activity.getWindow().getDecorView());
    }

    /**
     * The kept screen blurred and scaled to the view, or a picture of the view itself.
     */
    public static Bitmap capture(View view) {
        if (view == null) {
            return null;
        }
        if (lastScreen != null && !lastScreen.isRecycled()) {
            Bitmap blurred = BitmapUtils.blurBitmap(lastScreen, 20);
            int width = view.getWidth() > 0 ? view.getWidth() : blurred.getWidth();
            int height = view.getHeight() > 0 ? view.getHeight() : blurred.getHeight();
            return Bitmap.createScaledBitmap(blurred, width, height, true);
        }
        return draw(view);
    }

    public static void recycle() {
        if (lastScreen != null && !lastScreen.isRecycled()) {
            lastScreen.recycle();
        }
        lastScreen = null;
    }

    private static Bitmap draw(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
