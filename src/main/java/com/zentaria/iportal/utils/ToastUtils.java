/*
 * Turns a text or a string resource into a Toast. Each public method only picks the text source
 * and duration and hands off to toast; the int ones first have text turn the id into a
 * CharSequence. toast then settles on a context and shows the Toast at once or posts it through
 * MAIN.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentaria.iportal.app.App;

/**
 * Shows short messages as a Toast. Every method may be called from any thread: off the main
 * thread the Toast is posted to it. Empty texts show nothing. A duration of Toast.LENGTH_LONG (1)
 * shows long, anything else short. The Toast is made with the application context, so it outlives
 * the screen that asked for it.
 */
public class ToastUtils {

    /**
     * Bound to the main looper at class load, so it works even when ToastUtils is first touched on
     * a worker thread. toast posts through it whenever the caller is off the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The eleven CharSequence overloads through showResultToast all use LENGTH_SHORT. showError or
     * showSuccess look exactly like show, because nothing here styles the Toast by kind.
     */
    public static void show(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showInfo(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showResultToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The id is resolved on the calling thread. An id with no string resource therefore fails
     * here, in Context.getText, not later on the main thread. The next four overloads do the same.
     */
    public static void show(Context context, int resId) {
        toast(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        toast(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showRes(Context context, int resId) {
        toast(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, int resId) {
        toast(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        toast(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * duration is a Toast code, not milliseconds: 1 shows long, while 0, 2 or 3500 all show short.
     * The overloads through showToastRes pass it on the same way.
     */
    public static void show(Context context, CharSequence text, int duration) {
        toast(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        toast(context, text, duration);
    }

    public static void showForDuration(Context context, CharSequence text, int duration) {
        toast(context, text, duration);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        toast(context, text, duration);
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        toast(context, text, duration);
    }

    public static void showWithLength(Context context, CharSequence text, int duration) {
        toast(context, text, duration);
    }

    public static void show(Context context, int resId, int duration) {
        toast(context, text(context, resId), duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        toast(context, text(context, resId), duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        toast(context, text(context, resId), duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        toast(context, text(context, resId), duration);
    }

    public static void showLongToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Falls back to App.getAppContext(). With no context at all it returns null, which toast
     * treats like empty text.
     */
    private static CharSequence text(Context context, int resId) {
        Context ctx = context != null ? context : App.getAppContext();
        return ctx == null ? null : ctx.getText(resId);
    }

    private static void toast(Context context, final CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps a posted Toast from holding the caller's Activity. If
        // getApplicationContext() yields null, the given context is used; with no context at all,
        // App.getAppContext() is used.
        Context ctx = context != null ? context.getApplicationContext() : null;
        if (ctx == null) {
            ctx = context != null ? context : App.getAppContext();
        }
        if (ctx == null) {
            return;
        }
        final Context appContext = ctx;
        // For example, 2000 meant as milliseconds becomes LENGTH_SHORT; only 1 becomes
        // LENGTH_LONG.
        final int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Comparing loopers detects the main thread, where the Toast shows directly. Elsewhere
        // both makeText and show move into the posted Runnable, since Toast.makeText throws on a
        // thread without a Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, length).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, length).show();
                }
            });
        }
    }
}
