/*
 * Adds scroll-triggered paging to a RecyclerView. Once setOnLoadMoreListener is called, each
 * scroll callback checks shouldLoadMore and isAtBottom. When both pass, startLoadMore sets the
 * state to loading, shows a footer and calls the listener. The host then reports the outcome
 * through showLoadComplete, showLoadFailed or showNoMore, which set the state and the footer's
 * visibility and so decide whether the next bottom scroll may start another load. The adapter must
 * already be a HeaderFooterAdapter when the listener is set, because only then is the footer
 * attached to the list.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;

public class LoadMoreRecyclerView extends RecyclerView {

    private HeaderFooterAdapter wrapperAdapter;
    private LoadMoreView loadMoreView;
    private OnLoadMoreListener loadMoreListener;
    /**
     * False until a listener is set; setCanLoadMore(false) stops scroll-triggered loads without
     * removing the listener.
     */
    private boolean canLoadMore = false;
    /** 当前属于何种状态 */
    private int state;

    /** 正在加载更多 */
    private final int stateLoading = 1;
    /** 加载失败 */
    private final int stateFailed = 2;
    /** 数据加载完毕 */
    private final int stateComplete = 3;
    /** 没有更多数据 */
    private final int stateNoMore = 4;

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
     * 获取当前的状态.
     */
    public int getState() {
        return state;
    }

    /**
     * Captures the wrapper adapter only if it is already set when this is called, and each call
     * adds one more scroll listener and replaces the footer view.
     */
    public void setOnLoadMoreListener(@NonNull OnLoadMoreListener listener) {
        canLoadMore = true;
        loadMoreListener = listener;

        loadMoreView = new LoadMoreView(getContext());

        if (getAdapter() instanceof HeaderFooterAdapter) {
            wrapperAdapter = (HeaderFooterAdapter) getAdapter();
        }

        //监听RecyclerView的滑动事件
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//此函数决定RecyclerView滑动的状态(闲置、滑动、拖拽）
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//此函数用于监听RecyclerView在水平或垂直方向上滑动的距离
                super.onScrolled(recyclerView, dx, dy);
                if (shouldLoadMore()) {
                    //判断是否真的到了最底部并且是否是向下滑动
                    if (dy >= 0 && isAtBottom(recyclerView)) {
                        //调用加载更多数据的监听器
                        startLoadMore(recyclerView);
                    }
                }
            }
        });
    }

    /**
     * The state is set first so that later onScrolled calls fail shouldLoadMore until the host
     * reports an outcome.
     */
    private void startLoadMore(RecyclerView recyclerView) {
        state = stateLoading;
        if (loadMoreView != null) {
            loadMoreView.showLoading();
        }
        // Attaching the footer is deferred to a later pass of the message loop instead of running
        // inside the scroll callback; by then the listener below has run, and the state check
        // skips the footer if the host already reported an outcome.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (state == stateLoading) {
                    if (wrapperAdapter != null && loadMoreView != null){
                        wrapperAdapter.addFooterView(loadMoreView);
                    }
                    loadMoreView.setVisibility(VISIBLE);
                }
            }
        });
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * The offset must be above 0, so a list that has not scrolled, including one whose content
     * fits on screen, never counts as at the bottom. Example: range 2000, extent 800 and offset
     * 1200 give 2000 >= 2000, which is true.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        return recyclerView.computeVerticalScrollOffset() > 0 && recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    //判断是否能加载更多数据，根据当前状态及是否能加载来判断
    private boolean shouldLoadMore() {
        return state != stateLoading && canLoadMore;
    }

    public void showLoadFailed() {
        // Failed does not block loading, so the next scroll to the bottom retries.
        state = stateFailed;
        this.loadMoreView.setVisibility(View.VISIBLE);
        if (loadMoreView != null) {
            loadMoreView.showLoadFailed();
        }
        // The failure footer is hidden 500 ms after it is shown, if the state is still failed.
        this.loadMoreView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == stateFailed) {
                    LoadMoreRecyclerView.this.loadMoreView.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    public void showLoadComplete() {
        // Hides the footer and leaves loading open for the next page.
        state = stateComplete;
        this.loadMoreView.setVisibility(View.GONE);
    }

    public void showNoMore() {
        // No-more does not block shouldLoadMore, so another scroll to the bottom still starts a
        // load; setCanLoadMore(false) is what stops it.
        state = stateNoMore;
        this.loadMoreView.setVisibility(View.VISIBLE);
        if (loadMoreView != null) {
            loadMoreView.showNoMore();
        }
    }

    /**
     * Called synchronously from the scroll callback; the state stays loading, and no other load
     * starts, until one of the show methods is called.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    /**
     * Logs the scroll state and dy. When a drag starts (newState 1) and the same bottom test
     * passes, it calls the listener directly, without changing the state or showing the footer.
     */
    private void addScrollLogger() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("LoadMoreDebug", "onScrollStateChanged 中 recyclerView的scrollState = " + recyclerView.getScrollState());
                Log.i("LoadMoreDebug", "newState = " + newState);
                if (newState == 1){
                    if (state != stateLoading && canLoadMore){
                        //已经滑到底部的处理
                        if (recyclerView.computeVerticalScrollOffset() > 0 && recyclerView.computeVerticalScrollExtent()
                                + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()){
                            if (loadMoreListener != null){
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("LoadMoreDebug", "dy = " + dy);
                Log.i("LoadMoreDebug", "onScrolled 中 recyclerView的scrollState = " + recyclerView.getScrollState());
            }
        });
    }
}
