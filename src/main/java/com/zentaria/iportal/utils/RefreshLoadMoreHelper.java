/*
 * Connects a pull-to-refresh layout and a quick adapter to one paging loader. A pull-down,
 * refresh(...) and the adapter's load-more request all end in LoadListener.onLoad with an item
 * offset. The caller fetches the rows, hands them back through addData and ends a refresh with
 * finishRefresh. Call order matters: setLoadMoreEnabled, which supplies the RecyclerView, must
 * come before setLoadListener or no load-more listener is installed, and setLoadListener must come
 * before refresh(false).
 */
package com.zentaria.iportal.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentaria.iportal.adapter.QuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.List;

public class RefreshLoadMoreHelper<T extends Serializable> {
    protected RecyclerView.Adapter adapter;
    protected QuickAdapter<T> quickAdapter;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrLayout;
    /**
     * An item offset, not a page index: it starts at firstPage (0) and grows by pageSize on each
     * load-more, so 0, 10, 20 with the default size.
     */
    protected int page;
    public static final int firstPage = 0;
    private int pageSize;
    private List<T> data;

    public RefreshLoadMoreHelper(PtrFrameLayout layout) {
        this(layout, null, null);
    }

    public RefreshLoadMoreHelper(PtrFrameLayout ptrLayout, QuickAdapter<T> adapter, List<T> data) {
        page = firstPage;
        pageSize = 10;
        this.ptrLayout = ptrLayout;
        ptrLayout.setEnabledNextPtrAtOnce(true);
        this.quickAdapter = adapter;
        this.data = data;
    }

    private LoadListener loadListener;

    public void setAdapter(QuickAdapter<T> adapter) {
        quickAdapter = adapter;
    }

    public void finishRefresh() {
        ptrLayout.refreshComplete();
    }

    public void finishLoadMore() {
        if (quickAdapter != null) {
            quickAdapter.loadMoreComplete();
        }
    }

    public void setEmptyView(View emptyView) {
        if (quickAdapter != null) {
            quickAdapter.setEmptyView(emptyView);
        }
    }

    public void finishLoadMoreEnd() {
        if (quickAdapter != null) {
            quickAdapter.loadMoreEnd();
        }
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        ptrLayout.setPullToRefresh(pullToRefresh);
    }

    public void setLoadMoreEnabled(boolean enabled, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (quickAdapter != null) {
            quickAdapter.setEnableLoadMore(enabled);
        }
    }

    public void refresh(boolean needRefreshAnimation) {
        if (needRefreshAnimation) {
            // The animated path starts the layout's auto refresh after 150 ms; the load then runs
            // through onRefreshBegin of the handler installed by setLoadListener.
            ptrLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.autoRefresh(false);
                }
            }, 150L);
        } else {
            page = firstPage;
            // setLoadListener must have been called first, because loadListener is used here
            // without a null check.
            loadListener.onLoad(true, page, pageSize);
        }
    }

    public void setLoadListener(final LoadListener listener) {
        loadListener = listener;
        if (listener != null) {
            ptrLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return ListPtrHandler.canDoRefresh(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Every pull resets the offset, so the listener reloads from the start.
                    page = firstPage;
                    listener.onLoad(true, page, pageSize);
                }
            });
            if (quickAdapter != null && quickAdapter.isLoadMoreEnable() && recyclerView != null) {
                quickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // The offset is advanced only when the delayed task runs, so with pageSize
                        // 10 an offset of 10 becomes 20 before onLoad(false, 20, 10) is called.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                page += pageSize;
                                listener.onLoad(false, page, pageSize);
                            }
                        }, 200L);
                    }
                });
            }
        }
    }

    /**
     * Null or empty input ends load-more. Otherwise the rows are appended, and a batch shorter
     * than pageSize (say 7 of 10) also ends load-more, while a full batch keeps it on. When rows
     * arrive, this needs the data list and the adapter given to the constructor.
     */
    public void addData(List<T> result) {
        int size = result == null ? 0 : result.size();
        if (size == 0) {
            finishLoadMoreEnd();
        } else {
            data.addAll(result);
            quickAdapter.notifyDataSetChanged();
            if (size < pageSize) {
                finishLoadMoreEnd();
            } else {
                finishLoadMore();
            }
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public interface LoadListener {
        void onLoad(boolean isRefresh, int page, int pageSize);
    }
}
