package com.zentaria.iportal.tools;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells the direction of a list's scrolling. A list feeds it its onScroll and onScrollStateChanged
 * calls; it compares the first visible row and that row's top with the previous call and reports
 * onScrollDown (the content moves up, later rows come in) or onScrollUp, with the last visible
 * position. Headers and footers count as positions, as in AbsListView.
 */
public class ScrollStatusTracker {

    public interface OnScrollStatusListener {
        /** Later rows come into view; position is the last visible position. */
        void onScrollDown(int position);

        /** Earlier rows come into view; position is the last visible position. */
        void onScrollUp(int position);

        /** One of AbsListView.OnScrollListener.SCROLL_STATE_*. */
        void onScrollStateChanged(int state);
    }

    private OnScrollStatusListener listener;
    private int lastFirstVisibleItem = -1;
    private int lastFirstTop;

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        this.listener = listener;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        // The first call only records where the list stands.
        if (lastFirstVisibleItem == -1) {
            lastFirstVisibleItem = firstVisibleItem;
            lastFirstTop = top;
            return;
        }
        boolean down;
        if (firstVisibleItem != lastFirstVisibleItem) {
            down = firstVisibleItem > lastFirstVisibleItem;
        } else if (top != lastFirstTop) {
            down = top < lastFirstTop;
        } else {
            return;
        }
        lastFirstVisibleItem = firstVisibleItem;
        lastFirstTop = top;
        if (listener == null) {
            return;
        }
        int position = firstVisibleItem + visibleItemCount - 1;
        if (down) {
            listener.onScrollDown(position);
        } else {
            listener.onScrollUp(position);
        }
    }
}
