/*
 * Turns raw touches on a RecyclerView into item taps and long presses. Both touch callbacks feed a
 * GestureDetectorCompat. Its listener finds the child under the touch point, gets that child's
 * view holder and calls onItemClick or onItemLongPress. Those two methods do nothing here, and a
 * subclass can override them.
 */
package com.zentaria.iportal.touch;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;


    public RecyclerItemTouchListener(RecyclerView view) {
        super();
        this.recyclerView = view;
        gestureDetector = new GestureDetectorCompat(view.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves the events to the list and its children, so scrolling and child
        // clicks keep working while the detector still sees every event.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public void onItemLongPress(RecyclerView.ViewHolder vh) {

    }

    public void onItemClick(RecyclerView.ViewHolder vh) {

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A touch over empty space finds no child, so no callback runs.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemClick(vh);
            }
            // The detector's result is discarded by both touch callbacks, so this return value has
            // no effect on event handling.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemLongPress(vh);
            }
        }
    }
}
