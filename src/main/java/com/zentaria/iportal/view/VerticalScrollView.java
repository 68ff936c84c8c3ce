/*
 * Scroll view that leaves mostly horizontal drags to its children: while deciding whether to
 * intercept a gesture, it sums the horizontal and vertical movement since the touch went down and
 * declines as soon as the horizontal total is larger.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    private float totalDeltaX;
    private float totalDeltaY;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts its totals from zero at the touch-down point.
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                final float deltaX = Math.abs(x - lastX);
                final float deltaY = Math.abs(y - lastY);
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;
                lastX = x;
                lastY = y;
                // Example: moves of (10, 2) then (8, 3) px give totals 18 and 5, so the event is
                // not intercepted; while the totals favour the vertical, ScrollView's own check
                // decides.
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
