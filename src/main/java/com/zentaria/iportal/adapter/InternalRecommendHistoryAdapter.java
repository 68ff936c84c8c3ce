/*
 * Shows a recommendation history as an expandable list. Each group row is one recommended person
 * with a numbered, status-coloured badge, and each child row is one dated progress step for that
 * person. The divider in each row gets margins that depend on its place in the list, so the
 * dividers join into one continuous track. The first group's divider starts lower, the last
 * group's ends early when collapsed, and the last child of the last group ends early. The
 * expandState field links the expand and collapse callbacks to getGroupView: an event on the last
 * group sets it, group rows are freshly inflated while it is set, and drawing the last group
 * clears it.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.iportal.bean.InternalRecommandDetailTwoStatusEntity;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class InternalRecommendHistoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<InternalRecommandDetailOneStatusEntity> groups;
    View anchorView;
    /**
     * 0 means no pending change, 1 means the last group was just expanded, and 2 means it was just
     * collapsed. Only events on the last group set it, and only drawing the last group resets it
     * to 0.
     */
    private int expandState;
    private LayoutInflater inflater;

    /**
     * Replaced by a new holder on every getGroupView call and never stored as a tag, so it only
     * carries views within a single call.
     */
    private InternalRecommendGroupHolder groupHolder;

    /**
     * groups must be non-null, because getGroupCount calls size() on it without a check. The list
     * is held by reference, not copied.
     */
    public InternalRecommendHistoryAdapter(Context context,
                                           List<InternalRecommandDetailOneStatusEntity> groups) {
        super();
        this.context = context;
        this.groups = groups;
        this.expandState = 0;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose second-level list is null reports zero children, so it is drawn with no
        // child rows.
        return (groups.get(groupPosition).getTwoList() == null) ? 0 : groups
                .get(groupPosition).getTwoList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupEntity(groupPosition);
    }

    public InternalRecommandDetailOneStatusEntity getGroupEntity(
            int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildEntity(groupPosition, childPosition);
    }

    public InternalRecommandDetailTwoStatusEntity getChildEntity(
            int groupPosition, int childPosition) {
        // There is no null check on the child list here. The expandable list only asks for child
        // positions below getChildrenCount, which is 0 when that list is null.
        return groups.get(groupPosition).getTwoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions and child ids are positions within their own group, so
        // child ids repeat across groups, and hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Only the last group is tracked, because only its divider's bottom margin depends on its
        // expanded state. For example, with 4 groups only an expand of position 3 sets the state
        // to 1.
        if (groupPosition == groups.size() - 1) {
            this.expandState = 1;// 最后一组已展开
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        if (groupPosition == groups.size() - 1) {
            this.expandState = 2;// 最后一组已收起
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        groupHolder = new InternalRecommendGroupHolder();
        // While a last-group change is pending, the recycled view is dropped, so every group row
        // drawn before the last one is cleared gets a newly inflated layout.
        if (this.expandState != 0) {
            convertView = null;
        }
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.aty_internal_recommend_history_group_item, null);
        }
        // Views are looked up again on every call rather than read from a tag, because the holder
        // is rebuilt each time.
        groupHolder.nameView = (TextView) convertView
                .findViewById(R.id.tv_internal_recommend_name);
        groupHolder.phoneView = (TextView) convertView
                .findViewById(R.id.tv_internal_recommend_phone);
        groupHolder.groupStatusView = (TextView) convertView
                .findViewById(R.id.tv_internal_recommend_status);
        groupHolder.sequenceView = (TextView) convertView
                .findViewById(R.id.tv_internal_recommend_sequence);
        groupHolder.groupDividerView = (TextView) convertView
                .findViewById(R.id.tv_internal_recommand_detail_group_tiao);

        // getStatusID must hold a decimal integer, since Integer.parseInt throws
        // NumberFormatException otherwise. The values 0, 1 and 2 pick the yellow, green and red
        // track backgrounds, and any other number sets no background here.
        switch (Integer.parseInt(groups.get(groupPosition).getStatusID())) {
            case 0:
                groupHolder.sequenceView.setBackgroundResource(R.drawable.track_yellow);
                break;
            case 1:
                groupHolder.sequenceView.setBackgroundResource(R.drawable.track_green);
                break;
            case 2:
                groupHolder.sequenceView.setBackgroundResource(R.drawable.track_red);
                break;
        }

        groupHolder.nameView.setText(groups.get(groupPosition).getName());
        groupHolder.phoneView.setText(groups.get(groupPosition).getTelephone());
        groupHolder.groupStatusView.setText(groups.get(groupPosition)
                .getStatus());
        // Badge numbers start at 1: the group at position 0 shows 1, and the group at position 4
        // shows 5.
        groupHolder.sequenceView.setText((groupPosition + 1) + "");

        if (groups.size() != 1) {
            // With more than one group, the first group's divider gets a top margin of 50, middle
            // groups get no top or bottom margin, and the last group's bottom margin follows its
            // expanded state.
            if (groupPosition == 0) {
                android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                        .getLayoutParams();
                layoutParams.setMargins(5, 50, 5, 0);
                groupHolder.groupDividerView.setLayoutParams(layoutParams);
            } else if (groupPosition == groups.size() - 1) {
                // For the last group, state 1 (just expanded) gives a bottom margin of 0 so the
                // line runs into its children, and state 2 (just collapsed) gives 50. State 0
                // falls back to isExpanded. For example, right after onGroupExpanded on the last
                // group, state 1 yields margins 5, 0, 5, 0.
                switch (this.expandState) {
                    case 0:
                        if (isExpanded) {
                            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                                    .getLayoutParams();
                            layoutParams.setMargins(5, 0, 5, 0);
                            groupHolder.groupDividerView
                                    .setLayoutParams(layoutParams);
                        } else {
                            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                                    .getLayoutParams();
                            layoutParams.setMargins(5, 0, 5, 50);
                            groupHolder.groupDividerView
                                    .setLayoutParams(layoutParams);
                        }
                        break;
                    case 1:
                        android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                                .getLayoutParams();
                        layoutParams.setMargins(5, 0, 5, 0);
                        groupHolder.groupDividerView.setLayoutParams(layoutParams);
                        break;
                    case 2:
                        android.widget.FrameLayout.LayoutParams layoutParams2 = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                                .getLayoutParams();
                        layoutParams2.setMargins(5, 0, 5, 50);
                        groupHolder.groupDividerView.setLayoutParams(layoutParams2);
                        break;
                }
            } else {
                android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                        .getLayoutParams();
                layoutParams.setMargins(5, 0, 5, 0);
                groupHolder.groupDividerView.setLayoutParams(layoutParams);
            }
        } else {
            // A lone group is both first and last. In state 2, or state 0 while collapsed, it gets
            // 100 at top and bottom. In state 1, or state 0 while expanded, it gets 50 at top and 0
            // at bottom to lead into its children.
            switch (this.expandState) {
                case 0:
                    android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                            .getLayoutParams();
                    layoutParams.setMargins(5, isExpanded ? 50 : 100, 5, isExpanded ? 0 : 100);
                    groupHolder.groupDividerView.setLayoutParams(layoutParams);
                    break;
                case 1:
                    android.widget.FrameLayout.LayoutParams layoutParams2 = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                            .getLayoutParams();
                    layoutParams2.setMargins(5, 50, 5, 0);
                    groupHolder.groupDividerView.setLayoutParams(layoutParams2);
                    break;
                case 2:
                    android.widget.FrameLayout.LayoutParams layoutParams3 = (android.widget.FrameLayout.LayoutParams) groupHolder.groupDividerView
                            .getLayoutParams();
                    layoutParams3.setMargins(5, 100, 5, 100);
                    groupHolder.groupDividerView.setLayoutParams(layoutParams3);
                    break;
            }
        }
        // The pending state is used up once the last group is drawn, so later redraws go back to
        // isExpanded and to reusing recycled views.
        if (groupPosition == groups.size() - 1) {
            this.expandState = 0;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Unlike group rows, child rows reuse recycled views through a holder kept as the tag.
        final InternalRecommandDetailTwoStatusEntity statusEntity = getChildEntity(
                groupPosition, childPosition);
        final InternalRecommendChildHolder holder;
        if (convertView != null) {
            holder = (InternalRecommendChildHolder) convertView.getTag();
        } else {
            holder = new InternalRecommendChildHolder();
            convertView = inflater
                    .inflate(R.layout.aty_internal_recommend_history_child_item,
                            null);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_internal_recommend_child_time);
            holder.childStatusView = (TextView) convertView
                    .findViewById(R.id.tv_internal_recommend_child_status);
            holder.childDividerView = (TextView) convertView
                    .findViewById(R.id.tv_internal_recommand_detail_child_tiao);
        }
        holder.timeView.setText(statusEntity.getProgressDate());
        holder.childStatusView.setText(statusEntity.getStatus());
        // 给分割线赋值边距
        if ((groupPosition == groups.size() - 1)
                && (childPosition == groups.get(groupPosition).getTwoList()
                .size() - 1)) {
            // Only the very last child of the last group gets a bottom margin of 40, which ends
            // the track. For example, with 3 groups where the last has 2 children, only child 1 of
            // group 2 gets it.
            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) holder.childDividerView
                    .getLayoutParams();
            layoutParams.setMargins(5, 0, 5, 40);
            holder.childDividerView.setLayoutParams(layoutParams);
        } else {
            // Every other child resets its bottom margin to 0. This matters because the layout
            // params are changed in place, so a recycled row may still carry the 40 margin.
            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) holder.childDividerView
                    .getLayoutParams();
            layoutParams.setMargins(5, 0, 5, 0);
            holder.childDividerView.setLayoutParams(layoutParams);
        }
        // The tag is set on both new and recycled rows; a recycled row simply gets back the same
        // holder it already had.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so they act only as display entries under their group.
        return false;
    }

    private class InternalRecommendChildHolder {
        public TextView timeView;
        public TextView childStatusView;
        public TextView childDividerView;
        public TextView spareView;
    }

    private class InternalRecommendGroupHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView groupStatusView;
        public TextView sequenceView;
        public TextView groupDividerView;
    }
}
