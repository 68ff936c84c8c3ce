package com.zentaria.iportal.view.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.iportal.view.groupedadapter.model.BaseViewHolder2;

/**
 * A RecyclerView adapter for a list made of groups: each group shows an optional header, its
 * children and an optional footer. Subclasses tell the counts, whether a group has a header or
 * footer, the layouts and how to bind each part; this class maps adapter positions to them. A tap
 * on a group header goes to the {@link OnItemToggleListener} (used to expand or collapse it).
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

    /** View types of the three kinds of rows. */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context context;
    private OnItemToggleListener onItemToggleListener;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder2 holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder2 holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder2 holder, int groupPosition, int childPosition);

    public void setOnItemToggleListener(OnItemToggleListener listener) {
        this.onItemToggleListener = listener;
    }

    /** Rows of the group: header, children and footer. */
    private int countOfGroup(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /** Adapter position of the group's first row. */
    private int positionOfGroup(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += countOfGroup(i);
        }
        return position;
    }

    /** {group, index in group} of an adapter position, or null past the end. */
    private int[] locate(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int count = countOfGroup(group);
            if (position < start + count) {
                return new int[] { group, position - start };
            }
            start += count;
        }
        return null;
    }

    /** The group an adapter position belongs to, or -1 past the end. */
    public int getGroupPositionForPosition(int position) {
        int[] place = locate(position);
        return place == null ? -1 : place[0];
    }

    /** Adapter position of the group's header, or -1 when it has none. */
    public int getPositionForGroupHeader(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasHeader(groupPosition)) {
            return -1;
        }
        return positionOfGroup(groupPosition);
    }

    @Override
    public int getItemCount() {
        return positionOfGroup(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        if (place == null) {
            return TYPE_CHILD;
        }
        int group = place[0];
        int index = place[1];
        if (hasHeader(group) && index == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter(group) && index == countOfGroup(group) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder2 holder, int position) {
        int[] place = locate(position);
        if (place == null) {
            return;
        }
        final int group = place[0];
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemToggleListener != null) {
                        int adapterPosition = holder.getAdapterPosition();
                        int[] now = adapterPosition < 0 ? null : locate(adapterPosition);
                        onItemToggleListener.onItemToggle(GroupedRecyclerViewAdapter.this, holder,
                                now == null ? group : now[0]);
                    }
                }
            });
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            int child = place[1] - (hasHeader(group) ? 1 : 0);
            onBindChildViewHolder(holder, group, child);
        }
    }

    /** Everything changed. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The group's children were added (e.g. it expanded); its header is bound again. */
    public void notifyChildrenInserted(int groupPosition) {
        int start = positionOfGroup(groupPosition);
        int headerOffset = hasHeader(groupPosition) ? 1 : 0;
        if (headerOffset > 0) {
            notifyItemChanged(start);
        }
        int count = getChildrenCount(groupPosition);
        if (count > 0) {
            notifyItemRangeInserted(start + headerOffset, count);
        }
    }

    /**
     * The group's children were taken away (e.g. it collapsed); call after the child count has
     * become 0. Its header is bound again.
     */
    public void notifyChildrenRemoved(int groupPosition) {
        // The removed rows are no longer counted, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /** Told when a group header is tapped. */
    public interface OnItemToggleListener {
        void onItemToggle(GroupedRecyclerViewAdapter adapter, BaseViewHolder2 holder, int groupPosition);
    }
}
