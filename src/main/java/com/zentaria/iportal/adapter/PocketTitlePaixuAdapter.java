/*
 * Shows the pocket manager's category titles in a SwipeMenuRecyclerView, either in an edit mode
 * for reordering or in a browse mode with one highlighted title. setItems decides the list: in
 * edit mode it keeps the given list, otherwise it builds a filtered copy and marks the category at
 * position as clicked. bindViewHolder then styles each row from isEdit, the category's noExpand
 * flag and its click flag. Touching a row's touch area asks the recycler view to start dragging
 * that row.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能口袋管家分类排序适配器
 */

public class PocketTitlePaixuAdapter extends BaseAdapter {

    private SwipeMenuRecyclerView menuRecyclerView;
    /**
     * Starts empty so getItemCount is zero before setItems is called.
     */
    private List<PocketManagerMessageBean.ListBeanX> items=new ArrayList<>();

    private Context context;
    /**
     * Controls both how setItems builds the list and how rows are styled; setEdit changes it for
     * later binds and setItems calls.
     */
    private boolean isEdit;
    /**
     * Index in the filtered browse list of the category to highlight; setItems reads it only
     * outside edit mode.
     */
    private int position;

    public PocketTitlePaixuAdapter(Context context, SwipeMenuRecyclerView mMenuRecyclerView, boolean isEdit,int position) {
        super(context);
        this.menuRecyclerView = mMenuRecyclerView;
        this.context=context;
        this.isEdit=isEdit;
        this.position=position;
    }

    @Override
    public void setItems(List items) {
        // In edit mode the caller's list is used unchanged, keeping hidden sub-items and existing
        // click flags so they can be edited.
        if (isEdit){
            this.items=items;
        }else {
            // Browse mode builds new category objects instead of changing the caller's. It copies
            // typeName, type, noExpand and click, while the sub-item objects themselves are
            // shared.
            List<PocketManagerMessageBean.ListBeanX> listBeanXES=new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                PocketManagerMessageBean.ListBeanX bean=new PocketManagerMessageBean.ListBeanX();
                bean.setTypeName(((PocketManagerMessageBean.ListBeanX) items.get(i)).getTypeName());
                bean.setType(((PocketManagerMessageBean.ListBeanX) items.get(i)).getType());
                bean.setNoExpand(((PocketManagerMessageBean.ListBeanX) items.get(i)).getNoExpand());
                bean.setClick(((PocketManagerMessageBean.ListBeanX) items.get(i)).isClick());
                List<PocketManagerMessageBean.ListBeanX.ListBean> original_list = ((PocketManagerMessageBean.ListBeanX) items.get(i)).getList();
                List<PocketManagerMessageBean.ListBeanX.ListBean> list = new ArrayList<>();
                if (!CollectionUtils.isEmpty(original_list)) {
                    for (int j = 0; j < original_list.size(); j++) {
                        // A sub-item is kept only if its isShow is exactly "Y"; any other value,
                        // including null, drops it.
                        if ("Y".equals(original_list.get(j).getIsShow())) {
                            list.add(original_list.get(j));
                        }
                    }
                }
                // A category with no shown sub-items is left out, so indices shift: categories A
                // (2 shown), B (none) and C (1 shown) become [A, C].
                if (!CollectionUtils.isEmpty(list)){
                    bean.setList(list);
                    listBeanXES.add(bean);
                }
            }
            this.items=listBeanXES;
            // Only the category at position in the filtered list is marked clicked, so in the
            // example above position 1 highlights C. If position is outside the list, none is
            // marked.
            for (int i = 0; i < this.items.size(); i++) {
                if (i==position){
                    this.items.get(i).setClick(true);
                }else {
                    this.items.get(i).setClick(false);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PocketTitlePaixuAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the category order adapter; that layout holds the views this
        // holder binds.
        ViewHolder viewHolder=new ViewHolder(getInflater().inflate(R.layout.item_pocket_butler_category_order_set_adapter,parent,false));
        viewHolder.menuRecyclerView=menuRecyclerView;
        return viewHolder;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        PocketManagerMessageBean.ListBeanX bean=items.get(position);
        holder.bind(bean);
        // noExpand "Y" hides the arrow in both modes; otherwise the arrow shows only while
        // editing. getNoExpand must not be null here.
        if (bean.getNoExpand().equals("Y")){
            holder.imgTouch.setVisibility(View.GONE);
        }else {
            if (isEdit){
                holder.imgTouch.setVisibility(View.VISIBLE);
            }else {
                holder.imgTouch.setVisibility(View.GONE);
            }
        }
        // In edit mode the arrow points up for the clicked category and down for the others. The
        // touch row is also set to full width and 40dp high.
        if (isEdit){//编辑模式
            if (bean.isClick()){//点击
                holder.imgTouch.setBackgroundResource(R.drawable.pocket_icon_up);
                holder.tvClassifyName.setTextColor(context.getResources().getColor(R.color.tx_mould_title));
                holder.linTouch.setBackgroundResource(R.drawable.pocket_gray_10);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.linTouch.getLayoutParams();
                layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height= DensityUtils.dp2px(context,40.0F);
                holder.linTouch.setLayoutParams(layoutParams);
            }else {
                holder.imgTouch.setBackgroundResource(R.drawable.pocket_icon_down);
                holder.tvClassifyName.setTextColor(context.getResources().getColor(R.color.arealife_theme));
                holder.linTouch.setBackgroundResource(R.drawable.pocket_bg_light_theme);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.linTouch.getLayoutParams();
                layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height= DensityUtils.dp2px(context,40.0F);
                holder.linTouch.setLayoutParams(layoutParams);
            }
        }else {//非编辑模式
            // Browse mode only swaps the text color and background, because the check above
            // already hides the arrow.
            if (bean.isClick()){//点击
                holder.tvClassifyName.setTextColor(context.getResources().getColor(R.color.tx_mould_title));
                holder.linTouch.setBackgroundResource(R.drawable.pocket_gray_10);
            }else {
                holder.tvClassifyName.setTextColor(context.getResources().getColor(R.color.arealife_theme));
                holder.linTouch.setBackgroundResource(R.drawable.pocket_bg_light_theme);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        @BindView(R.id.tv_classify_name)
        TextView tvClassifyName;

        /**
         * Assigned by the adapter after construction, not by ButterKnife.
         */
        SwipeMenuRecyclerView menuRecyclerView;
        @BindView(R.id.img_touch)
        ImageView imgTouch;
        @BindView(R.id.lin_touch)
        LinearLayout linTouch;
        @BindView(R.id.rel_item)
        RelativeLayout rel_item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(PocketManagerMessageBean.ListBeanX bean) {
            tvClassifyName.setText(bean.getTypeName());
            // Setting the holder itself as the touch listener replaces the listener installed at
            // binding; both start a drag on ACTION_DOWN.
            linTouch.setOnTouchListener(this);
        }

        /**
         * Returns false so the touch row still receives the event after the drag starts.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    menuRecyclerView.startDrag(this);
                    break;
            }
            return false;
        }

        @OnTouch(R.id.lin_touch)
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
