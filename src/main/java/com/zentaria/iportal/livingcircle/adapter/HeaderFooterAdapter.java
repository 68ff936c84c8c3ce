/*
 * Wraps another RecyclerView adapter, placing header views before its items and at most one footer
 * view after them. Headers are keyed in a sparse array by view type 10000 plus insertion index,
 * and the footer by 20000. getItemViewType returns these keys, onCreateViewHolder matches them
 * back to the stored views, and every other position is shifted by the header count and delegated
 * to the inner adapter. Grid and staggered-grid managers are adjusted so header and footer rows
 * span the full width.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Used to add header and footer to RecyclerView
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner adapter view types must avoid 10000 upward and 20000, because onCreateViewHolder
     * checks the header and footer maps before delegating.
     */
    private static final int HEADER_VIEW_TYPE = 10000;
    private static final int FOOTER_VIEW_TYPE = 20000;
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<View>();
    private RecyclerView.Adapter innerAdapter;
    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        super();
        this.innerAdapter = innerAdapter;
    }
    public boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooter(int position) {
        return position >= getHeaderCount() + getRealItemCount();
    }

    public int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    public void addHeaderView(View view) {
        // Keys grow with insertion order, so keyAt(i) in getItemViewType is the i-th added header;
        // no change is notified here.
        headerViews.put(headerViews.size() + HEADER_VIEW_TYPE, view);
    }

    public void addFooterView(View view) {
        //只添加一个footerView
        if(footerViews.size()==0){
            // With a single footer its key is always 20000, which getFooterView relies on.
            footerViews.put(footerViews.size()+FOOTER_VIEW_TYPE,view);
            // getItemCount already includes the new footer, so the last index is its position; for
            // example, 2 headers and 5 items put it at 7.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooterView() {
        footerViews.clear();
        // Notifies the position the footer held, directly after the last inner item.
        notifyItemRemoved(getHeaderCount() + getRealItemCount());
    }

    public View getFooterView(){
        // Null when no footer has been added.
        return footerViews.get(FOOTER_VIEW_TYPE);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }
    public int getFooterCount() {
        return footerViews.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return RecyclerViewHolder.create(parent.getContext(),
                    headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return RecyclerViewHolder.create(parent.getContext(),
                    footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    // 此方法能判断添加的item的类型
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // A header's position equals its index in the map.
            return headerViews.keyAt(position);
        }

        if (isFooter(position)) {
            return footerViews.keyAt(position - getHeaderCount()
                    - getRealItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            // Header and footer views are supplied already built, so there is nothing to bind.
            return;
        }
        if (isFooter(position)) {
            return;
        }
        // Converts to the inner adapter's index; for example, with 2 headers, position 4 binds
        // inner item 2.
        int adjPosition = position - getHeaderCount();
        innerAdapter.onBindViewHolder(holder, adjPosition);// 正常展示其他类型的item

    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getRealItemCount();
    }

    // 以下代码重点 用于处理GridLayoutManager
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            final GridLayoutManager.SpanSizeLookup lookup = gridManager
                    .getSpanSizeLookup();
            // Replaces the manager's lookup with one that gives header and footer types the whole
            // row and defers all other positions to the previous lookup, or to 1 if there was
            // none.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    final int viewType = getItemViewType(position);
                    if (headerViews.get(viewType) != null || footerViews.get(viewType) != null) {
                        return gridManager.getSpanCount();
                    }
                    return lookup != null ? lookup.getSpanSize(position) : 1;
                }});
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    // 以下代码重点 用于处理StaggeredGridLayoutManager
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // The layout position decides full span, because it reflects where the holder currently
        // sits.
        int position = holder.getLayoutPosition();
        if (isHeader(position) || isFooter(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lpSGL = (StaggeredGridLayoutManager.LayoutParams) lp;
                lpSGL.setFullSpan(true);
            }
        }
    }
}
