/*
 * Connects ItemTouchHelper drag and swipe gestures to an ItemMoveListener and reports each gesture
 * as adapter positions. The allowed directions come from the RecyclerView's layout manager each
 * time a gesture starts. Two flags decide whether a long press starts a drag and whether swipes
 * are recognised. Both flags are false unless they are set through the three-argument constructor
 * or the setters.
 */
package com.zentaria.iportal.adapter.drag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.HapticFeedbackConstants;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener listener;
    private boolean longPressDragEnabled = false;//是否启动长按拖拽
    private boolean itemViewSwipeEnabled = false;//是否启动滑动侦听

    public ItemDragCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    public ItemDragCallback(ItemMoveListener listener, boolean longPressDragEnabled, boolean itemViewSwipeEnabled) {
        this.listener = listener;
        this.longPressDragEnabled = longPressDragEnabled;
        this.itemViewSwipeEnabled = itemViewSwipeEnabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        this.itemViewSwipeEnabled = itemViewSwipeEnabled;
    }

    /**
     * 是否启动长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // ItemTouchHelper asks this on each long press; returning false means a drag starts only
        // through an explicit startDrag call.
        if (longPressDragEnabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否启动视图滑动侦听
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        if (itemViewSwipeEnabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回可以滑动的方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Layout managers other than grid or linear keep zero drag flags and zero swipe flags, so
        // their items can neither be dragged nor swiped.
        int dragFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first; grids drag
        // in all four directions and never swipe.
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT; // 拖拽
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            int swipeFlags = 0;
            // Drag runs along the scroll axis and swipe runs across it: a horizontal list drags
            // left/right and swipes up/down, and a vertical list does the reverse.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // 滑动
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT; // 拖拽
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT; // 滑动
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // 拖拽
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // viewHolder is null when the selection ends, so the vibration fires only when a drag
        // begins; the flag makes it vibrate even when haptic feedback is off in system settings.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING); // 长按震动
        }
    }

    /**
     * 拖拽切换item的回调
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, so it goes on tracking the item
        // from its new slot.
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * 侧滑item的回调
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the position is reported; the swipe direction is dropped.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }
}
