/*
 * Handler that turns three message codes into calls on the WheelView passed to the constructor: a
 * repaint, a fling action, and a call to the view's b method.
 */
package com.contrarywind.d;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

/**
 * 刷新的Handler
 */
@SuppressLint("HandlerLeak")
public final class b extends Handler {

    /**
     * Codes are 1000, 2000 and 3000; any other Message.what is ignored by the default branch.
     */
    public static final int a = 1000;//刷新
    public static final int b = a + 1000;//滚动
    public static final int c = b + 1000;

    private final WheelView d;

    public b(WheelView loopView) {
        this.d = loopView;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case a:
                d.invalidate();
                break;

            case b:
                d.a(WheelView.ACTION.FLING);
                break;

            case c:
                d.b();
                break;

            default:
                break;
        }
    }
}
