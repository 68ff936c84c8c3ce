/*
 * A RecyclerView that asks for the next page when the user scrolls to the bottom. bindLoadMore
 * turns this on, stores the footer view and the listener, and adds a scroll listener. When the
 * list reaches the bottom and no load is running, loadMore marks the state as loading, shows the
 * footer and calls the listener. The caller must then end the load with loadComplete,
 * hideLoadMoreView or showLoadError, because only the loading state blocks further requests.
 * setAdapter has to come before bindLoadMore, since the footer is added only through an adapter
 * that was a HeaderFooterAdapter at bind time.
 */
package com.zentaria.iportal.secondhandmarket.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.secondhandmarket.adapter.Base.BaseLoadMoreView;

public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private HeaderFooterAdapter loadMoreAdapter;
    /**
     * 加载更多的监听
     */
    private OnLoadMoreListener loadMoreListener;

    private boolean canLoadMore = false;
    private BaseLoadMoreView loadMoreView;
    /**
     * These are the values held by state. Before the first load state is 0, which counts as not
     * loading.
     */
    private final int stateLoading = 0x1;//加载中
    private final int stateLoadComplete = 0x2;//加载完成
    private final int stateNoMore = 0x3;//没有更多了
    private final int stateError = 0x4;//加载出错
    private int state;

    public int getState() {
        return state;
    }

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets canLoadMore to true, overriding any earlier setCanLoadMore(false). Each call also adds
     * one more scroll listener.
     */
    public void bindLoadMore(BaseLoadMoreView loadMoreView, @NonNull OnLoadMoreListener loadMoreListener) {
        canLoadMore = true;
        this.loadMoreListener = loadMoreListener;
        this.loadMoreView = loadMoreView;
        if (getAdapter() instanceof HeaderFooterAdapter) {
            loadMoreAdapter = (HeaderFooterAdapter) getAdapter();
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy >= 0 skips upward scrolls, so moving back up at the bottom edge does not
                // start a load.
                if (shouldLoadMore() && dy >= 0 && isAtBottom(recyclerView)) {
                    loadMore(recyclerView);
                }
            }
        });
    }

    private void loadMore(RecyclerView recyclerView) {
        // The state is set first so that shouldLoadMore is false for the scroll events that
        // follow, and one arrival at the bottom starts one load.
        state = stateLoading;
        if (loadMoreView != null) {
            loadMoreView.showLoading();
        }
        // The footer is added in a posted runnable rather than inside the scroll callback, where
        // RecyclerView does not allow adapter changes. The state check skips it if the load has
        // already ended, e.g. when the listener called loadComplete synchronously.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (state == stateLoading) {
                    if (loadMoreAdapter != null && loadMoreView != null) {
                        loadMoreAdapter.addFooterView(loadMoreView);
                    }
                    loadMoreView.setVisibility(View.VISIBLE);
                }
            }
        });

        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 在滑动的状态下触发
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        // offset > 0 means a list that has not been scrolled, including one shorter than the
        // screen, never counts as at the bottom. Example: with range 2000, extent 800 and offset
        // 1200, 800 + 1200 = 2000 meets the range.
        if (recyclerView.computeVerticalScrollOffset() > 0
                && (recyclerView.computeVerticalScrollExtent() +
                recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())) {
            return true;
        }
        return false;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    private boolean shouldLoadMore() {
        // Only the loading state blocks a load. After hideLoadMoreView or showLoadError, a new
        // scroll to the bottom loads again unless setCanLoadMore(false) is called.
        if (state != stateLoading && canLoadMore) {
            return true;
        }
        return false;
    }

    public void loadComplete() {
        state = stateLoadComplete;
        loadMoreView.setVisibility(View.VISIBLE);
        if (loadMoreView != null) {
            loadMoreView.showLoadComplete();
        }
        // The "complete" footer stays visible for 500 ms and is then hidden.
        loadMoreView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreView.setVisibility(View.GONE);
            }
        }, 500);
    }

    public void hideLoadMoreView() {
        // The no-more state hides the footer but does not by itself stop further loads (see
        // shouldLoadMore).
        state = stateNoMore;
        loadMoreView.setVisibility(View.GONE);
    }

    public void showLoadError() {
        // The footer keeps its error look until the next load or state call changes it.
        state = stateError;
        loadMoreView.setVisibility(View.VISIBLE);
        if (loadMoreView != null) {
            loadMoreView.showError();
        }
    }

    /**
     * Logs scroll events and calls the listener when a drag starts at the bottom. Unlike the
     * listener in bindLoadMore, it neither sets the loading state nor shows the footer.
     */
    private void addLogScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("LoadMoreRecyclerView", "onScrollStateChanged 中 recyclerView的scrollState = " + recyclerView.getScrollState());
                Log.i("LoadMoreRecyclerView", "newState = " + newState);

                boolean flag = false;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && state != stateLoading && canLoadMore) {
                    if (recyclerView.computeVerticalScrollOffset() > 0 && (recyclerView.computeVerticalScrollExtent() +
                            recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }

                if (flag && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("LoadMoreRecyclerView", "dy = " + dy);
                Log.i("LoadMoreRecyclerView", "onScrolled 中 recyclerView的scrollState = " + recyclerView.getScrollState());
            }
        });
    }
}
