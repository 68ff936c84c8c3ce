/*
 * ListView that passes each touch gesture to the SwipeView row it started on, while still
 * scrolling normally. On each down it resets the moved flag, records the down point and finds the
 * row under the finger. Every later event of that gesture is forwarded to that row before the
 * ListView handles it. A move of more than 4 pixels from the down point on either axis sets the
 * moved flag, which callers read through isMoved.
 */
package com.zentaria.iportal.secondhandmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SwipeListView extends ListView {

    /**
     * Static, so one swipe row is shared by every SwipeListView instance. This class sets it on
     * each down and clears it when the list is detached from its window.
     */
    public static SwipeView currentSwipeView;
    private static final String TAG = "SwipeListView";
    private int lastPosition;
    private boolean moved = false;
    int downX = 0;
    int downY = 0;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isMoved() {
        return moved;
    }

    /**
     * Lets outside code set or clear the moved flag; the next down resets it to false regardless.
     */
    public void setWeatherMove(boolean b) {
        moved = b;
    }

    /**
     * position is used as a child index among the visible rows, as getChildAt expects, not as an
     * adapter position.
     */
    public void closeItemAt(int position) {
        View v = this.getChildAt(position);
        if (v != null) {
            // 不一定是item了，还可能是footer
            try {
                ((SwipeView) v).close();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = (int) event.getX();
                downY = (int) event.getY();
                Log.d(TAG, "position=++++++++++position+++++++++++++++++++++++"
                        + downX + "-----" + downY);

                // pointToPosition returns an adapter position, and subtracting the first visible
                // position gives the child index. For example, position 12 with 10 first visible
                // is child 2.
                int position = pointToPosition(downX, downY);
                Log.e(TAG, "postion=" + position);
                // Cleared first, so a down outside any row, or on a row that is not a SwipeView,
                // forwards nothing.
                currentSwipeView = null;
                if (position != INVALID_POSITION) {
                    int firstPos = getFirstVisiblePosition();
                    View child = getChildAt(position - firstPos);
                    if (child instanceof SwipeView) {
                        currentSwipeView = (SwipeView) child;
                    }

                    Log.d(TAG, "position=" + position + ",firstPos =" + firstPos);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // Compares absolute distances from the down point. Going from (100,50) to (103,56)
                // gives 3 and 6, and 6 > 4 sets moved.
                if ((moveX - downX >= 0 ? moveX - downX : downX - moveX) > 4
                        || (moveY - downY >= 0 ? moveY - downY : downY - moveY) > 4) {
                    moved = true;
                }
                Log.d(TAG, "position=+++++++++++++++++++++++++++++++++" + moveX
                        + "-----" + moveY);
                break;
        }

        // Forwarding is not limited to down and move, so the row also receives the up or cancel
        // that ends its gesture.
        if (currentSwipeView != null) {
            currentSwipeView.handleTouchEvent(event);
        }


        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the static reference, so rows of a detached list are no longer held or forwarded
        // events.
        currentSwipeView = null;
    }
}
