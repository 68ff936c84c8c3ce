/*
 * Arranges an adapter's items as fixed-width cells in rows and lets a long-pressed cell be dragged
 * to a new place. rebuild creates one holder per item and keeps them in adapter.holders, the
 * single order that measuring, layout, hit testing and drawing all read. dispatchTouchEvent
 * records the press and schedules the long-press runnable. startDrag lifts the cell, then
 * onInterceptTouchEvent takes the gesture and onTouchEvent moves the holder in the list and
 * requests layout. cancelDrag restores the cell and clears the drag and press state.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.zentaria.iportal.adapter.DataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid (android:numColumns columns, 4 by default) of the cells of a {@link DataAdapter}. A long
 * press lifts a cell; dragging it over another cell moves it to that place, and the cells in
 * between shift. {@link #adapter} gives the cells' holders in the order shown, so a reorder can be
 * read back.
 * <p>
 * With {@link #setEndDrag(boolean)} on, only the first {@link #setEndDragNum(int)} cells can be
 * moved or moved onto; the cells after them stay where they are.
 */
public class DragGridView extends ViewGroup {
    /**
     * Scale of a lifted cell on both axes, set in startDrag and reset to 1 in cancelDrag.
     */
    private static final float LIFT_SCALE = 1.1f;

    /** The cells in the order shown. */
    public final HolderList adapter = new HolderList();

    private DataAdapter dataAdapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };
    private int numColumns = 4;
    private boolean endDrag;
    /**
     * Count of leading cells that may move while endDrag is on; a value of 0 with endDrag on
     * blocks every drag.
     */
    private int endDragNum;

    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float downX;
    private float downY;
    /**
     * Cell under the last ACTION_DOWN, or -1 when the press missed every cell; startDrag lifts
     * this one.
     */
    private int pressedIndex = -1;
    /**
     * Position in adapter.holders of the lifted cell, or -1 when no drag runs; it follows the cell
     * each time the cell is moved.
     */
    private int dragIndex = -1;
    /**
     * Finger position inside the lifted cell at press time, so the cell keeps the same spot under
     * the finger while it moves.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    /** The view holders of the cells, in the order shown. */
    public class HolderList {
        private final List<DataAdapter.DataViewHolder> holders = new ArrayList<>();

        public DataAdapter.DataViewHolder getViewHolder(int position, ViewGroup parent) {
            return holders.get(position);
        }
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
            numColumns = Math.max(1, a.getInt(0, 4));
            a.recycle();
        }
        setChildrenDrawingOrderEnabled(true);
    }

    public void setEndDrag(boolean endDrag) {
        this.endDrag = endDrag;
    }

    public void setEndDragNum(int endDragNum) {
        this.endDragNum = endDragNum;
    }

    /** Builds one cell per item of the adapter, in the adapter's order. */
    public void setAdapter(DataAdapter dataAdapter) {
        // The observer is moved only when the adapter object changes, so setting the same adapter
        // again neither unregisters it nor registers it twice.
        if (this.dataAdapter != null && this.dataAdapter != dataAdapter) {
            this.dataAdapter.unregisterObserver(observer);
        }
        if (dataAdapter != null && this.dataAdapter != dataAdapter) {
            dataAdapter.registerObserver(observer);
        }
        this.dataAdapter = dataAdapter;
        rebuild();
    }

    private void rebuild() {
        // Drag state is cleared before the views go, since dragIndex would otherwise point into
        // the emptied holder list.
        cancelDrag();
        removeAllViews();
        adapter.holders.clear();
        if (dataAdapter == null) {
            requestLayout();
            return;
        }
        for (int i = 0; i < dataAdapter.getSize(); i++) {
            DataAdapter.DataViewHolder holder = dataAdapter.createViewHolder(this);
            dataAdapter.bindViewHolder(i, holder);
            adapter.holders.add(holder);
            addView(holder.itemView);
        }
        requestLayout();
    }

    private boolean canDrag(int index) {
        // Rejects -1 and out-of-range indexes; with endDrag on and endDragNum 3, indexes 0 to 2
        // pass and 3 and later fail.
        return index >= 0 && index < adapter.holders.size() && (!endDrag || index < endDragNum);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cells share the width inside the padding evenly: 400 px wide with 20 px padding on each
        // side and 4 columns gives 90 px cells, and any remainder stays empty at the right.
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / numColumns);
        int cellSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = adapter.holders.size();
        for (int i = 0; i < count; i++) {
            View child = adapter.holders.get(i).itemView;
            // Width is forced to the cell width while height is left free, so each row is as tall
            // as its tallest cell.
            child.measure(cellSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row closes at its last column or at the last cell; with 4 columns and 6 cells the
            // rows close at 3 and 5, giving two rows.
            if (i % numColumns == numColumns - 1 || i == count - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = Math.max(0, (r - l - getPaddingLeft() - getPaddingRight()) / numColumns);
        int top = getPaddingTop();
        // The lifted cell's drawn position is read before relayout, because moving it to a new
        // slot changes its left and top.
        View dragged = dragIndex >= 0 ? adapter.holders.get(dragIndex).itemView : null;
        float dragX = dragged != null ? dragged.getX() : 0f;
        float dragY = dragged != null ? dragged.getY() : 0f;
        int count = adapter.holders.size();
        int rowStart = 0;
        while (rowStart < count) {
            int rowEnd = Math.min(count, rowStart + numColumns);
            int rowHeight = 0;
            for (int i = rowStart; i < rowEnd; i++) {
                rowHeight = Math.max(rowHeight, adapter.holders.get(i).itemView.getMeasuredHeight());
            }
            for (int i = rowStart; i < rowEnd; i++) {
                View child = adapter.holders.get(i).itemView;
                int left = getPaddingLeft() + (i - rowStart) * cellWidth;
                child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
            }
            top += rowHeight;
            rowStart = rowEnd;
        }
        // Translation is rebased on the new slot so the lifted cell stays drawn under the finger
        // instead of jumping to its slot.
        if (dragged != null) {
            dragged.setTranslationX(dragX - dragged.getLeft());
            dragged.setTranslationY(dragY - dragged.getTop());
        }
    }

    /** The lifted cell is drawn last, above the others. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (dragIndex < 0) {
            return i;
        }
        // Child order stays as added while holders are reordered, so the dragged view's child
        // index can differ from dragIndex.
        int dragChild = indexOfChild(adapter.holders.get(dragIndex).itemView);
        if (dragChild < 0) {
            return i;
        }
        // Draws the lifted child last and shifts the ones after it down by one; 5 children with
        // dragChild 1 draw in the order 0, 2, 3, 4, 1.
        if (i == childCount - 1) {
            return dragChild;
        }
        return i >= dragChild ? i + 1 : i;
    }

    private int cellAt(float x, float y) {
        for (int i = 0; i < adapter.holders.size(); i++) {
            View child = adapter.holders.get(i).itemView;
            if (i != dragIndex && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Watches each event before the children get it, so the long-press timer runs even when a
     * child handles the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pressedIndex = cellAt(downX, downY);
                if (canDrag(pressedIndex)) {
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past the touch slop before a drag starts cancels the pending long press,
                // so a scroll or swipe does not lift a cell.
                if (dragIndex < 0 && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    handler.removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        if (!canDrag(pressedIndex)) {
            return;
        }
        dragIndex = pressedIndex;
        View child = adapter.holders.get(dragIndex).itemView;
        dragOffsetX = downX - child.getLeft();
        dragOffsetY = downY - child.getTop();
        child.setScaleX(LIFT_SCALE);
        child.setScaleY(LIFT_SCALE);
        child.setAlpha(0.8f);
        // Keeps parents such as a scroll view from taking the gesture while the cell is dragged.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag has started, all further events are taken from the children and sent to
        // onTouchEvent.
        return dragIndex >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragIndex < 0) {
            // Without a drag, claims a down on a draggable cell that no child took, so later
            // events still reach this view when the long press fires.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && canDrag(pressedIndex);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = cellAt(ev.getX(), ev.getY());
                // Moving onto a cell removes the lifted holder and inserts it at the target,
                // shifting the cells in between. For example, order 0 1 2 3 4 5 with cell 1
                // dropped on position 4 becomes 0, 2, 3, 4, 1, 5.
                if (target >= 0 && canDrag(target)) {
                    DataAdapter.DataViewHolder moved = adapter.holders.remove(dragIndex);
                    adapter.holders.add(target, moved);
                    dragIndex = target;
                    requestLayout();
                }
                View child = adapter.holders.get(dragIndex).itemView;
                // Left and top still give the old slot here until the requested layout runs;
                // onLayout then rebases the translation.
                child.setTranslationX(ev.getX() - dragOffsetX - child.getLeft());
                child.setTranslationY(ev.getY() - dragOffsetY - child.getTop());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Also runs when no drag is active or the list was just emptied; the bounds check then skips
     * the view reset.
     */
    private void cancelDrag() {
        handler.removeCallbacks(longPress);
        if (dragIndex >= 0 && dragIndex < adapter.holders.size()) {
            View child = adapter.holders.get(dragIndex).itemView;
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setAlpha(1f);
        }
        dragIndex = -1;
        pressedIndex = -1;
        requestLayout();
        invalidate();
    }
}
