/*
 * Pins a copy of the current group's header over a RecyclerView child. The first RecyclerView
 * added as a child gets a scroll listener that calls updateStickyHeader on every scroll. That
 * method finds the group of the first visible item and creates one header holder from the adapter
 * the first time it is needed. It rebinds that holder only when the group changes, and pushes it
 * up as the next group's header nears the top. stickyHolder and stickyGroup are shared by the
 * update and hide paths. Hiding resets stickyGroup, so the next show always rebinds.
 */
package com.zentaria.iportal.view.groupedadapter.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentaria.iportal.view.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.zentaria.iportal.view.groupedadapter.model.BaseViewHolder2;

/**
 * Holds a RecyclerView with a {@link GroupedRecyclerViewAdapter} and a linear layout, and while
 * sticky keeps the header of the group at the top of the list pinned there; the next group's
 * header pushes it up as it arrives.
 */
public class StickyHeaderLayout extends FrameLayout {

    /**
     * Set from the first RecyclerView child and never replaced afterwards.
     */
    private RecyclerView recyclerView;
    private boolean sticky = true;
    /**
     * A single holder reused for every group. It is created lazily with the header view type and
     * added as a child of this layout, on top of the list.
     */
    private BaseViewHolder2 stickyHolder;
    /**
     * Group whose header is currently bound into stickyHolder. -1 means nothing is bound, so the
     * next update must bind.
     */
    private int stickyGroup = -1;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first RecyclerView is hooked, so the scroll listener is attached once and later
        // RecyclerView children are ignored.
        if (recyclerView == null && child instanceof RecyclerView) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    updateStickyHeader();
                }
            });
        }
    }

    /** Whether the current group's header stays pinned at the top. */
    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        // Applies the change at once instead of waiting for the next scroll.
        updateStickyHeader();
    }

    private void updateStickyHeader() {
        // The grouped adapter is needed for group and header positions, and the
        // LinearLayoutManager to find the first visible item. Without either, nothing is pinned.
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof GroupedRecyclerViewAdapter)
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            hideStickyHeader();
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) recyclerView.getAdapter();
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // An empty or not yet laid out list has no first visible item; that case maps to group -1
        // without asking the adapter.
        int group = first == RecyclerView.NO_POSITION ? -1 : adapter.getGroupPositionForPosition(first);
        int headerPosition = adapter.getPositionForGroupHeader(group);
        // Hidden when pinning is off or the adapter gives no header position for the group.
        if (!sticky || headerPosition < 0) {
            hideStickyHeader();
            return;
        }
        if (stickyHolder == null) {
            stickyHolder = adapter.onCreateViewHolder(this, GroupedRecyclerViewAdapter.TYPE_HEADER);
            super.addView(stickyHolder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // A new holder carries no data, so forgetting the group forces the bind below.
            stickyGroup = -1;
        }
        if (group != stickyGroup) {
            // Bound at the header's own adapter position, so the pinned view shows the same
            // content as that group's header row.
            adapter.onBindViewHolder(stickyHolder, headerPosition);
            stickyGroup = group;
        }
        View stickyView = stickyHolder.itemView;
        stickyView.setVisibility(VISIBLE);
        // Keeps the pinned header drawn above the RecyclerView.
        stickyView.bringToFront();

        // The next group's header pushes the pinned one up.
        float offset = 0;
        int nextHeader = adapter.getPositionForGroupHeader(group + 1);
        if (nextHeader >= 0) {
            RecyclerView.ViewHolder next = recyclerView.findViewHolderForAdapterPosition(nextHeader);
            // The next header only pushes while it is laid out on screen.
            if (next != null) {
                int top = next.itemView.getTop();
                int height = stickyView.getHeight();
                // Example: a pinned header 60 px tall and the next header's top at 20 give an
                // offset of -40. The pinned header's bottom then meets the next header's top. At a
                // top of 60 or more the offset stays 0.
                if (top < height) {
                    offset = top - height;
                }
            }
        }
        stickyView.setTranslationY(offset);
    }

    private void hideStickyHeader() {
        if (stickyHolder != null) {
            stickyHolder.itemView.setVisibility(GONE);
        }
        // Forgetting the group makes the header rebind when it is shown again.
        stickyGroup = -1;
    }
}
