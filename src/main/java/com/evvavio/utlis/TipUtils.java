package com.evvavio.utlis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages for the user. Both methods may be called from any thread; an empty message
 * shows nothing.
 */
public class TipUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A short toast at the default (bottom) position. */
    public static void show(Context context, String msg) {
        toast(context, msg, false);
    }

    /** A short toast in the middle of the screen. */
    public static void showTip(Context context, String msg) {
        toast(context, msg, true);
    }

    private static void toast(Context context, final String msg, final boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
