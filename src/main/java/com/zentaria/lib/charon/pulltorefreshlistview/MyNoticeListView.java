package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.zentaria.iportal.tools.ScrollStatusTracker;

/**
 * The pull-to-refresh list of the notice, news and club screens: a MyEntranceListView whose
 * listener is a RefreshListener. Pulling down past the header calls onRefresh, pulling up past the
 * footer onLoadMore; the screen ends either with stopRefresh or stopLoadMore (the club screens
 * name them finishRefresh / onRefreshComplete and finishLoadMore / onLoadMoreComplete).
 */
public class MyNoticeListView extends MyEntranceListView {

    public interface RefreshListener extends MyEntranceListener {
    }

    /** Reports the scroll direction to the listener set with setOnScrollStatusListener. */
    private final ScrollStatusTracker scrollStatusTracker = new ScrollStatusTracker();

    public MyNoticeListView(Context context) {
        super(context);
    }

    public MyNoticeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNoticeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void stopLoadMore() {
        loadMoreComplete();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void onRefreshComplete() {
        refreshComplete();
    }

    public void onLoadMoreComplete() {
        loadMoreComplete();
    }

    public void setOnScrollStatusListener(ScrollStatusTracker.OnScrollStatusListener listener) {
        scrollStatusTracker.setOnScrollStatusListener(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        super.onScrollStateChanged(absListView, i);
        if (scrollStatusTracker != null)
            scrollStatusTracker.onScrollStateChanged(absListView, i);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        // ListView calls this already from the super constructor, before the field is set.
        if (scrollStatusTracker != null)
            scrollStatusTracker.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
