/*
 * Adapts a list of PocketMakterBean.ListBeanX entries to a swipe-menu RecyclerView of type rows.
 * Items arrive through setItems; onCreateViewHolder and onBindViewHolder delegate to
 * createItemViewHolder and bindItemViewHolder. Each holder keeps a reference to the shared
 * SwipeMenuRecyclerView so that pressing a row's touch area starts dragging that row. A row's
 * isClick flag picks its highlighted or plain look on every bind.
 */
package com.zentaria.iportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.zentaria.iportal.bean.pocketManager.PocketMakterBean;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 口袋精灵文件类型
 *
 */
public class PocketmakterSelectTypeAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    private List<PocketMakterBean.ListBeanX> items;
    /**
     * Shared list handed to every holder; it receives their startDrag calls.
     */
    private SwipeMenuRecyclerView menuRecyclerView;

    public PocketmakterSelectTypeAdapter(Context context, Activity activity, SwipeMenuRecyclerView mMenuRecyclerView) {
        super(context);
        this.menuRecyclerView = mMenuRecyclerView;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void setItems(List<?> items) {
        // Unchecked cast: the list must hold ListBeanX entries, or bindItemViewHolder fails when
        // it reads an element.
        this.items = (List<PocketMakterBean.ListBeanX>) items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the parent's layout params
        // while the RecyclerView still decides when to add it.
        ViewHolder viewHolder = new ViewHolder(getInflater().inflate(R.layout.item_pocketmakter_selecttype, parent, false));
        viewHolder.recyclerView = menuRecyclerView;
        return viewHolder;
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        PocketMakterBean.ListBeanX listBean = items.get(position);
        holder.bind(listBean);
        // Both branches set color and background, so a recycled holder never keeps the previous
        // row's look: isClick true gives the theme color with the selected background, false gives
        // text_333 with the unselected one.
        if (listBean.isClick()){
            holder.tvClassifyName.setTextColor(context.getResources().getColor(R.color.arealife_theme));
            holder.linTouch.setBackgroundResource(R.drawable.pocketmakter_type_select_bg);

        }else{
            holder.tvClassifyName.setTextColor(context.getResources().getColor(R.color.text_333));
            holder.linTouch.setBackgroundResource(R.drawable.pocketmakter_type_noselect_bg);
        }
    }

    @Override
    public int getItemCount() {
        // Before setItems is called the list is null and the adapter reports no rows.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        @BindView(R.id.tv_name)
        TextView tvClassifyName;
        @BindView(R.id.lin_touch)
        LinearLayout linTouch;

        SwipeMenuRecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(PocketMakterBean.ListBeanX listBean) {
           tvClassifyName.setText(listBean.getTypeName());
        }


        @OnTouch(R.id.lin_touch)
        boolean onTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    recyclerView.startDrag(ViewHolder.this);
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    recyclerView.startDrag(ViewHolder.this);
                    break;
            }
            return false;
        }

    }

}
