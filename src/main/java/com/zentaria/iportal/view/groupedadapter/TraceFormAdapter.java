/*
 * Shows tracked-form groups in a RecyclerView on top of GroupedRecyclerViewAdapter. Each group has
 * a header with title, arrow and divider, no footer, and one child row per FormChildItem only
 * while the group's expanded flag is set. A child row builds its key/value lines at bind time,
 * showing the first six and hiding the rest behind a show-more toggle. expandGroup and
 * collapseGroup set the flag before notifying, because getChildrenCount reads that flag. The
 * groups list is the caller's own reference.
 */
package com.zentaria.iportal.view.groupedadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.FormTrackFinishBean;
import com.zentaria.iportal.view.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.zentaria.iportal.view.groupedadapter.model.BaseViewHolder2;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：${追踪表单Adapter}
 */
public class TraceFormAdapter extends GroupedRecyclerViewAdapter {

    private ArrayList<ExpandableFormGroup> groups;
    private FormTrackFinishBean formBean;

    public TraceFormAdapter(Context context, ArrayList<ExpandableFormGroup> groups,FormTrackFinishBean formBean) {
        super(context);

        this.groups = groups;
        this.formBean=formBean;
    }

    @Override
    public int getGroupCount() {

        // A null list means no groups at all.
        return groups == null ? 0 : groups.size();

    }

    @Override
    public int getChildrenCount(int groupPosition) {


        // A collapsed group reports 0 children. An expanded group with null children also reports
        // 0.
        return isGroupExpanded(groupPosition) ?
                (groups.get(groupPosition).getChildren() == null ? 0 :
                        groups.get(groupPosition).getChildren().size()) : 0;

    }

    @Override
    public boolean hasHeader(int groupPosition) {

        // Every group has a header.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {

        // No group has a footer, so each group's subtitle is never rendered here.
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {

        //group的头部信息
        return R.layout.adapter_expandable_header_trace_form;

    }


    @Override
    public int getFooterLayout(int viewType) {

        // Returns 0 because no group has a footer.
        return 0;

    }


    @Override
    public int getChildLayout(int viewType) {

        //加载子项数据布局
        return R.layout.adapter_child_trace_form;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder2 holder, int groupPosition) {

        //组头部，可理解为定义的组bean
        ExpandableFormGroup group = groups.get(groupPosition);

        //设置组标题
        holder.setText5(R.id.tv_expandable_header, group.getTitle());

        //设置下拉箭头方向动态旋转
        ImageView img=(ImageView) holder.getView(R.id.iv_state);

        View viewLine=holder.getView(R.id.view_line);

        // Expanded: arrow turned 90 degrees and divider hidden. Collapsed: arrow at 0 and divider
        // shown.
        if (group.isExpanded()){

            img.setRotation(90);

            viewLine.setVisibility(View.GONE);

        }else {

            img.setRotation(0);

            viewLine.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder2 holder, int groupPosition) {



    }

    //赋值子项数据
    @Override
    public void onBindChildViewHolder(BaseViewHolder2 holder, int groupPosition, int childPosition) {

        // The holder may be recycled from another child, so everything below rebuilds the row from
        // this item alone.
        FormChildItem formChild=groups.get(groupPosition).getChildren().get(childPosition);

        LinearLayout childLinearLayout=(LinearLayout)holder.itemView.findViewById(R.id.ll_form_content);

        // Clears rows added by a previous bind of this recycled holder; without this, rows would
        // pile up.
        childLinearLayout.removeAllViews();

        FormTrackFinishBean.ListBeanXX.ListBeanX listBean=formChild.getListBean();

        View childView=null;

        final List<View>  hiddenViews=new ArrayList<>();

        for (int i=0;i<listBean.getList().size();i++){

            // Only "LineFeed" uses its own layout; "Text" and any other key type use the standard
            // line layout.
            if("Text".equals(listBean.getList().get(i).getKeyType())){
                childView=LayoutInflater.from(context).inflate(R.layout.item_trace_form_line,null);
            }else if("LineFeed".equals(listBean.getList().get(i).getKeyType())){
                childView=LayoutInflater.from(context).inflate(R.layout.item_trace_form_line_feed,null);
            }else{
                childView=LayoutInflater.from(context).inflate(R.layout.item_trace_form_line,null);
            }

            TextView tvKey=(TextView)childView.findViewById(R.id.tv_key);
            tvKey.setText(listBean.getList().get(i).getKey());

            // A value with a newline gets a line-spacing multiplier of 2. tv_value is the same
            // view that receives the text below.
            if(listBean.getList().get(i).getVal().contains("\n")){
                TextView tvValue=(TextView)childView.findViewById(R.id.tv_value);
                tvValue.setLineSpacing(0,2);
            }

            TextView tvValue=(TextView)childView.findViewById(R.id.tv_value);
            tvValue.setText(listBean.getList().get(i).getVal());

            TextView tvVal=(TextView)childView.findViewById(R.id.tv_value);
            // Color.parseColor throws IllegalArgumentException for an unrecognized color string,
            // which aborts this bind.
            tvVal.setTextColor(Color.parseColor((listBean.getList().get(i).getFontColor())));

            // Indices 6 and up are hidden and collected. With 9 entries, rows 0–5 show and rows
            // 6–8 start hidden.
            if(i>5){
                childView.setVisibility(View.GONE);
                hiddenViews.add(childView);
            }
            childLinearLayout.addView(childView);

        }

        // True exactly when at least one row was hidden. For example, 7 entries give one hidden
        // row plus this toggle row. The toggle reuses the line layout with key and value hidden
        // and rl_show_more shown.
        if(listBean.getList().size()>6){

            childView=LayoutInflater.from(context).inflate(R.layout.item_trace_form_line,null);
            TextView tvKey=(TextView)childView.findViewById(R.id.tv_key);
            TextView tvVal=(TextView)childView.findViewById(R.id.tv_value);
            tvKey.setVisibility(View.GONE);
            tvVal.setVisibility(View.GONE);

            RelativeLayout rlShowMore=(RelativeLayout)childView.findViewById(R.id.rl_show_more);
            rlShowMore.setVisibility(View.VISIBLE);

            ImageView imgShowMore=(ImageView)childView.findViewById(R.id.iv_show_more);
            // The listener captures this bind's hiddenViews. Rows are rebuilt on every bind, so a
            // rebind returns them to hidden.
            imgShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each hidden row flips on its own; since they all start GONE, they stay in
                    // step. The clicked icon's background becomes the fold image when rows appear
                    // and the spread image when they hide.
                    for (int j=0;j<hiddenViews.size();j++){

                        if(hiddenViews.get(j).getVisibility()==View.GONE){
                            hiddenViews.get(j).setVisibility(View.VISIBLE);

                            ImageView imgShowMore=(ImageView)view.findViewById(R.id.iv_show_more);
                            imgShowMore.setBackgroundResource(R.drawable.icon_gray_fold);
                        }else{
                            hiddenViews.get(j).setVisibility(View.GONE);

                            ImageView imgShowMore=(ImageView)view.findViewById(R.id.iv_show_more);
                            imgShowMore.setBackgroundResource(R.drawable.icon_gray_spread);
                        }

                    }

                }
            });

            childLinearLayout.addView(childView);
        }



    }

    /**
     * 判断当前组是否展开
     *
     * @param groupPosition
     * @return
     */
    public boolean isGroupExpanded(int groupPosition) {

        // Throws IndexOutOfBoundsException for a position outside groups.
        return groups.get(groupPosition).isExpanded();

    }

    /**
     * 不加动画展开指定组
     *
     * @param groupPosition
     */
    public void expandGroup(int groupPosition) {

        expandGroup(groupPosition, false);

    }

    /**
     * 展开指定组，animate为true时加动画
     *
     * @param groupPosition
     * @param animate
     */
    public void expandGroup(int groupPosition, boolean animate) {

        // The flag is set first so getChildrenCount already returns the new count when the
        // notification runs.
        groups.get(groupPosition).setExpanded(true);

        //是否通知RecycleView子项的刷新
        if (animate) {

            // Animated path: announces this group's children as inserted.
            notifyChildrenInserted(groupPosition);


        } else {

            // Non-animated path: refreshes the whole list.
            notifyDataChanged();


        }
    }

    /**
     * 不加动画折叠指定组
     *
     * @param groupPosition
     */
    public void collapseGroup(int groupPosition) {

        collapseGroup(groupPosition, false);

    }

    /**
     * 折叠指定组，animate为true时加动画
     *
     * @param groupPosition
     * @param animate
     */
    public void collapseGroup(int groupPosition, boolean animate) {

        // Cleared before notifying, so the group then reports 0 children.
        groups.get(groupPosition).setExpanded(false);

        if (animate) {

            notifyChildrenRemoved(groupPosition);


        } else {

            notifyDataChanged();


        }
    }



}
