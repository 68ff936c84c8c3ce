/*
 * Lists pocket butler categories in a SwipeMenuRecyclerView so they can be reordered by dragging.
 * The adapter keeps the list given to setItems and binds each category's parent class name by
 * position. Every holder receives the recycler view when it is created. Pressing a row's drag
 * handle calls startDrag on that recycler view for the holder.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.zentaria.iportal.bean.PocketButlerCategoryOrderSetBean;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 智能口袋管家分类排序适配器
 */

public class PocketButlerCategoryOrderSetAdapter extends BaseAdapter {

    /**
     * Recycler view that holders call startDrag on; it is handed to every holder in
     * inflateViewHolder.
     */
    private SwipeMenuRecyclerView menuRecyclerView;
    private List<PocketButlerCategoryOrderSetBean> beans;

    public PocketButlerCategoryOrderSetAdapter(Context context, SwipeMenuRecyclerView mMenuRecyclerView) {
        super(context);
        this.menuRecyclerView = mMenuRecyclerView;
    }

    @Override
    public void setItems(List items) {
        // The list is stored as given rather than copied, and is read as
        // PocketButlerCategoryOrderSetBean items.
        this.beans=items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PocketButlerCategoryOrderSetAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder=new ViewHolder(getInflater().inflate(R.layout.item_pocket_butler_category_order_set_adapter,parent,false));
        // Set before the holder is used so its touch handler can reach the recycler view.
        viewHolder.menuRecyclerView=menuRecyclerView;
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        PocketButlerCategoryOrderSetBean bean=beans.get(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        // beans is null until setItems is called, so the count is zero until then.
        return beans==null?0:beans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        @BindView(R.id.tv_classify_name)
        TextView tvClassifyName;

        /**
         * Not bound by ButterKnife; the adapter assigns it after construction.
         */
        SwipeMenuRecyclerView menuRecyclerView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(PocketButlerCategoryOrderSetBean bean) {
            tvClassifyName.setText(bean.getParentClassName());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    menuRecyclerView.startDrag(this);
                    break;
            }
            return false;
        }

        /**
         * Bound to the drag handle. ACTION_DOWN starts a drag of this row, and returning false
         * leaves the event to the view's own handling.
         */
        @OnTouch(R.id.img_touch)
        boolean onTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    menuRecyclerView.startDrag(this);
                    break;
            }
            return false;
        }
    }
}
