/*
 * Runs Runnables through one shared static Handler, either after one frame or after a given delay,
 * by wrapping each one in a Message whose obj carries it.
 */
package com.zentaria.iportal.view;

import android.os.Handler;
import android.os.Message;

public class UiRunner {

    /**
     * Created when the class loads, so it is bound to the looper of whichever thread first uses
     * UiRunner.
     */
    private static final Handler handler = new UiHandler();

    private static final int MSG_RUN = 1000;

    /**
     * 1000/60 is about 16.67, which the cast truncates to 16 ms.
     */
    public static final int FRAME_DELAY_MS = (int) (1000f / 60f);

    private UiRunner() {
        throw new UnsupportedOperationException();
    }

    public static void post(Runnable runnable) {
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, FRAME_DELAY_MS);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, delayMs);
    }

    private static class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN:
                    // A message with no Runnable attached is ignored.
                    if (msg.obj != null) {
                        ((Runnable)msg.obj).run();
                    }
                    break;
            }
        }
    }
}
