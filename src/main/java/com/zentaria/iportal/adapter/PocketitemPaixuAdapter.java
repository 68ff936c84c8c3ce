/*
 * Lists the sub-items of one pocket manager category so they can be reordered and chosen for
 * display. Each row shows the item title and a select icon that reflects its isShow flag. Tapping
 * the icon flips the flag between "Y" and "N" on the item object itself, so the caller's list
 * carries the choice. Pressing the row's drag image asks the SwipeMenuRecyclerView to start
 * dragging that row.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 智能口袋管家分类排序适配器
 */

public class PocketitemPaixuAdapter extends BaseAdapter {

    private SwipeMenuRecyclerView menuRecyclerView;

    /**
     * Holds the list given to setItems by reference, so flag changes made by clicks are visible to
     * whoever passed it in.
     */
    private List<PocketManagerMessageBean.ListBeanX.ListBean> items;
    private Context context;
    public PocketitemPaixuAdapter(Context context, SwipeMenuRecyclerView mMenuRecyclerView) {
        super(context);
        this.menuRecyclerView = mMenuRecyclerView;
        this.context=context;
    }

    @Override
    public void setItems(List items) {
        this.items=items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PocketitemPaixuAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder=new ViewHolder(getInflater().inflate(R.layout.item_pocket_item_paixu,parent,false));
        viewHolder.menuRecyclerView=menuRecyclerView;
        return viewHolder;
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        final PocketManagerMessageBean.ListBeanX.ListBean item=items.get(position);
        holder.tvItmeTitle.setText(item.getTitle());
        // Only "Y" counts as shown, and any other value draws the unselected icon. isShow must not
        // be null here.
        if (item.getIsShow().equals("Y")){
            holder.imgSelect.setBackgroundResource(R.drawable.pocket_icon_select);
        }else {
            holder.imgSelect.setBackgroundResource(R.drawable.pocket_icon_no_select);
        }
        // The listener is set on every bind, so a recycled row toggles the item now at its
        // position rather than an earlier one.
        holder.imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the icon change together, so no rebind is needed to show the new
                // state.
                if (item.getIsShow().equals("Y")){
                    item.setIsShow("N");
                    holder.imgSelect.setBackgroundResource(R.drawable.pocket_icon_no_select);
                }else {
                    item.setIsShow("Y");
                    holder.imgSelect.setBackgroundResource(R.drawable.pocket_icon_select);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setItems is called.
        return items==null?0:items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        @BindView(R.id.tv_item_title)
        TextView tvItmeTitle;
        @BindView(R.id.img_select)
        ImageView imgSelect;

        /**
         * The adapter sets this after construction; the drag handlers need it.
         */
        SwipeMenuRecyclerView menuRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(PocketManagerMessageBean.ListBeanX.ListBean bean) {
            tvItmeTitle.setText(bean.getTitle());
            imgSelect.setOnTouchListener(this);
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
         * Bound to the drag image. ACTION_DOWN starts a drag of this row, and returning false lets
         * the view handle the event as usual.
         */
        @OnTouch(R.id.img_tuodong)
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
