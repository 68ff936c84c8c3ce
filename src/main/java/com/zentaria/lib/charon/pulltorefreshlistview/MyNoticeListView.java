package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the notice, news and club screens: a MyEntranceListView whose
 * listener is a RefreshListener. Pulling down past the header calls onRefresh, pulling up past the
 * footer onLoadMore; the screen ends either with stopRefresh or stopLoadMore (the club screens
 * name them finishRefresh / onRefreshComplete and finishLoadMore / onLoadMoreComplete).
 */
public class MyNoticeListView extends MyEntranceListView {

    public interface RefreshListener extends MyEntranceListener {
    }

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
}
