/*
 * Shows expandable groups of form records in a grouped RecyclerView, with a header per group and
 * no footers. A group shows one child row per child entity, and only while it is expanded. The
 * expanded flag lives on each PocketExpandableGroupEntity: getChildrenCount reads it through
 * isGroupExpanded, and the expand and collapse methods set it and then notify the base adapter.
 * Each child row is built at bind time by inflating one line view per key/value entry into a
 * container. Entries after the sixth are hidden behind a show-more toggle.
 */
package com.zentaria.iportal.adapter.traceform;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.pocketManager.PocketChildEntity;
import com.zentaria.iportal.bean.pocketManager.PocketExpandableGroupEntity;
import com.zentaria.iportal.bean.pocketManager.PocketMyFormBean;
import com.zentaria.iportal.view.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.zentaria.iportal.view.groupedadapter.model.BaseViewHolder2;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class TraceFormAdapter extends GroupedRecyclerViewAdapter {

    private ArrayList<PocketExpandableGroupEntity> expandableGroups;
    private PocketMyFormBean formBean;

    /**
     * The group list is kept by reference, so expand flags are written into the caller's own
     * entities.
     */
    public TraceFormAdapter(Context ctx, ArrayList<PocketExpandableGroupEntity> expandableGroups, PocketMyFormBean formBean) {

        super(ctx);
        this.expandableGroups = expandableGroups;
        this.formBean = formBean;
    }

    /**
     * 返回页面组数
     */
    @Override
    public int getGroupCount() {
        // A null list gives zero groups; the other methods index into the list and expect it to be
        // non-null.
        return expandableGroups == null ? 0 : expandableGroups.size();
    }

    /**
     * 根据组返回每组的子项数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // A collapsed group reports zero children, and that is what hides its rows; an expanded
        // group with null children also counts zero.
        if (isGroupExpanded(groupPosition)) {
            ArrayList<PocketChildEntity> pocketChildEntities = expandableGroups.get(groupPosition).getChildren();
            count = pocketChildEntities == null ? 0 : pocketChildEntities.size();
        }
        return count;
    }

    /**
     * 返回是否有头
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    /**
     * 返回是否有尾
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * 根据页面返回头的布局
     */
    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.pocket_adapter_expandable_header_trace_form;
    }

    /**
     * 根据页面返回尾的布局
     */
    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    /**
     * 根据页面返回子项布局
     */
    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.pocket_adapter_child_trace_form;
    }

    /**
     * 组头部绑定
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder2 holder, int groupPosition) {
        PocketExpandableGroupEntity groupEntity = expandableGroups.get(groupPosition);
        holder.setText5(R.id.tv_expandable_header, groupEntity.getHeader());
        ImageView iv = (ImageView) holder.getView(R.id.iv_state);
        View view = holder.getView(R.id.view_line);
        // A rebind after an expand or collapse notify brings the arrow rotation and the divider in
        // line with the stored flag.
        if (groupEntity.isExpand()) {
            iv.setRotation(90);
            view.setVisibility(View.GONE);
        } else {
            iv.setRotation(0);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 组尾部绑定
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder2 holder, int groupPosition) {

    }

    /**
     * 子项绑定
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder2 holder, int groupPosition, int childPosition) {
        // getChildren() can't be null here, because getChildrenCount returns zero for null
        // children and no child is then bound.
        PocketChildEntity childEntity = expandableGroups.get(groupPosition).getChildren().get(childPosition);
        LinearLayout content = holder.itemView.findViewById(R.id.ll_form_content);
        // Row views are recycled, so lines left from an earlier binding are cleared before the row
        // is rebuilt.
        content.removeAllViews();
        PocketMyFormBean.ListBeanX listBeanX = childEntity.getListBeanX();
        // 超过前6行的视图先隐藏，点击“显示更多”时切换
        List<View> hideViews = new ArrayList<>();
        for (int i = 0; i < listBeanX.getList().size(); i++) {
            View inflate = null;

            // Only "LineFeed" gets the line-feed layout; "Text" and every other key type share the
            // normal line layout.
            if ("Text".equals(listBeanX.getList().get(i).getKeyType())) {
                inflate = View.inflate(context, R.layout.item_trace_form_line, null);
            } else if ("LineFeed".equals(listBeanX.getList().get(i).getKeyType())) {
                inflate = View.inflate(context, R.layout.item_trace_form_line_feed, null);
            } else {
                inflate = View.inflate(context, R.layout.item_trace_form_line, null);
            }
            TextView tvKey = inflate.findViewById(R.id.tv_key);
            tvKey.setText(listBeanX.getList().get(i).getKey());
            // A value with embedded newlines gets line spacing with a multiplier of 2 and no extra
            // pixels.
            if (listBeanX.getList().get(i).getVal().contains("\n")) {
                TextView view = inflate.findViewById(R.id.tv_value);
                view.setLineSpacing(0, 2);
            }
            TextView tvValue = inflate.findViewById(R.id.tv_value);
            tvValue.setText(listBeanX.getList().get(i).getVal());
            // The color string must be one Color.parseColor accepts, such as "#RRGGBB"; otherwise
            // parseColor throws IllegalArgumentException.
            tvValue.setTextColor(Color.parseColor(listBeanX.getList().get(i).getValColor()));

            // Indexes 0 to 5 stay visible, and from index 6 on the lines start GONE and are kept
            // for the toggle; with 9 entries, indexes 6, 7 and 8 are hidden.
            if (i > 5) {
                inflate.setVisibility(View.GONE);
                hideViews.add(inflate);
            }
            content.addView(inflate);
        }
        // The toggle row is added last and only when there are more than six lines, which matches
        // the hidden range; it reuses the line layout with key and value hidden and the show-more
        // area shown.
        if (listBeanX.getList().size() > 6) {
            View inflate = View.inflate(context, R.layout.item_trace_form_line, null);
            TextView tvKey = (TextView) inflate.findViewById(R.id.tv_key);
            TextView tvValue = (TextView) inflate.findViewById(R.id.tv_value);
            tvKey.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
            RelativeLayout rlShowMore = (RelativeLayout) inflate.findViewById(R.id.rl_show_more);
            rlShowMore.setVisibility(View.VISIBLE);
            ImageView ivShowMore = (ImageView) inflate.findViewById(R.id.iv_show_more);
            ivShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All remembered lines start GONE and flip together on each click, so the icon
                    // ends as the fold icon after expanding and as the spread icon after
                    // collapsing.
                    for (int i = 0; i < hideViews.size(); i++) {
                        if (hideViews.get(i).getVisibility() == View.GONE) {
                            hideViews.get(i).setVisibility(View.VISIBLE);
                            ImageView imageView = (ImageView) v.findViewById(R.id.iv_show_more);
                            imageView.setBackgroundResource(R.drawable.icon_gray_fold);//隐藏
                        } else {
                            hideViews.get(i).setVisibility(View.GONE);
                            ImageView imageView = (ImageView) v.findViewById(R.id.iv_show_more);
                            imageView.setBackgroundResource(R.drawable.icon_gray_spread);//显示
                        }

                    }
                }
            });
            content.addView(inflate);
        }
    }

    /**
     * Throws if groupPosition is outside the list; the flag belongs to the entity, so it survives
     * rebinding.
     */
    public boolean isGroupExpanded(int groupPosition) {
        return expandableGroups.get(groupPosition).isExpand();
    }

    /**
     * Expands without animation.
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The flag is set before notifying, so the recount sees the new children; animate notifies
     * only this group's child insertion, and otherwise the whole list refreshes.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        expandableGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * The reverse of expandGroup: the flag is cleared first, so getChildrenCount drops to zero
     * when the base adapter recounts.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        expandableGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }
}
