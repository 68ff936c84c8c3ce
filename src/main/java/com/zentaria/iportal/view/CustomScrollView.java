/*
 * Makes a vertical scroll view take over a drag only when the finger moves more vertically than
 * horizontally, which leaves horizontal drags to its children.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private float lastX = 0, lastY = 0;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent me) {
        float x = me.getX();
        float y = me.getY();
        final int action = me.getAction();
        boolean isIntercept = false;
        // Down events go to ScrollView for its own gesture setup but are never intercepted, so the
        // child still receives the start of the touch.
        switch (action & MotionEvent.ACTION_MASK) {
            case (MotionEvent.ACTION_DOWN): {
                super.onInterceptTouchEvent(me);
                break;
            }
            case (MotionEvent.ACTION_MOVE):
                float dx = x - lastX;
                float dy = y - lastY;
                // Compares movement since the last event. For example, dx 3 and dy 10 is
                // intercepted, while equal movement on both axes is not.
                if (Math.abs(dx) < Math.abs(dy)) {
                    isIntercept = true;
                }
                break;
        }
        // Updated on every event so the next move is measured from this point.
        lastX = x;
        lastY = y;
        return isIntercept;
    }
}
