/*
 * Draws text items on a wheel around the view's vertical centre and moves the wheel by touch.
 * scrollOffset is the one position state. Drags add finger movement to it directly, while releases
 * hand it to a Scroller through fling or settleTo. computeScroll copies the scroller's value back
 * each frame while the state is SETTLING. finishScroll snaps the offset to a whole item, folds it
 * back into the item range, and reports a change of selectedIndex to the LoopItemListener. The
 * LoopScrollListener hears each step of a drag or settle, and then the end. Items are looked up
 * modulo their count, so the offset may run negative or past the last item until a scroll ends.
 */
package com.zentaria.iportal.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker that shows five text items, the middle one between two lines being the selected
 * one. The items repeat endlessly in both directions. It is dragged or flung vertically and
 * always comes to rest with an item in the middle, which it then reports to its LoopItemListener.
 */
public class LoopView extends View {
    /**
     * The states passed to LoopScrollListener.onScrolling.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Rows the measured height holds. onDraw draws one extra row above and one below, so items
     * slide in at the edges.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of the scroll that settleTo starts.
     */
    private static final int SETTLE_DURATION = 250;

    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs flings and settles. computeScroll reads it only in the SETTLING state.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Row height is 2.4 times the centre text size in pixels. Example: 18 sp at a scale of 2 gives
     * 36 px, and 86.4 truncates to 86.
     */
    private final int itemHeight;

    /** Scroll offset in pixels; item i is centred when scrollOffset == i * itemHeight. */
    private int scrollOffset = 0;
    /**
     * Index within 0..size-1. finishScroll compares against it to decide whether the item listener
     * is called.
     */
    private int selectedIndex = 0;
    /**
     * Only SETTLING lets computeScroll move the wheel, so switching to IDLE or DRAGGING stops a
     * running scroller from writing the offset.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * 1 when the offset grows, -1 when it shrinks, 0 before any movement.
     */
    private int scrollDirection = 0;
    /**
     * Passed on to the scroll listener. Drags and settles set it to 0, so only a fling reports a
     * non-zero value.
     */
    private int flingVelocity = 0;
    /**
     * Previous finger Y for per-move deltas.
     */
    private float lastY;
    /**
     * Finger Y at touch down, used only for the touch-slop check.
     */
    private float downY;
    /**
     * Stays false until the finger moves past touch slop. A gesture that ends while it is false is
     * treated as a tap.
     */
    private boolean dragging = false;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;

    private LoopItemListener listener;
    private LoopScrollListener scrollListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float centerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        float outerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        centerPaint.setTextSize(centerSize);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(outerSize);
        outerPaint.setColor(Color.parseColor("#afafaf"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemHeight = (int) (centerSize * 2.4f);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setListener(LoopItemListener listener) {
        this.listener = listener;
    }

    public void setOnItemScrollListener(LoopScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Replaces the items. The selection is kept when still in range, otherwise it goes back to
     * the first item.
     */
    public void setItems(List<String> newItems) {
        // The contents are copied into the view's own list. A null argument just empties the
        // wheel.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Also covers an empty list, where size is 0 and the index falls back to 0.
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        // Both steps are needed, so a running fling cannot overwrite the offset set just below.
        scroller.forceFinished(true);
        setScrollState(SCROLL_STATE_IDLE);
        // The wheel jumps to the kept index; no listener is told.
        scrollOffset = selectedIndex * itemHeight;
        // Width depends on the widest item, so a new list needs a new measure.
        requestLayout();
        invalidate();
    }

    /**
     * Centres the item at position without telling the listener. Out-of-range positions are
     * ignored.
     */
    public void setInitPosition(int position) {
        // On an empty list every position is rejected.
        if (position < 0 || position >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        setScrollState(SCROLL_STATE_IDLE);
        selectedIndex = position;
        scrollOffset = position * itemHeight;
        invalidate();
    }

    /**
     * Java's % keeps the sign of the dividend, hence adding n. With 5 items, -1 maps to 4 and 7
     * maps to 2. It needs at least one item; onDraw and onTouchEvent return early on an empty
     * list.
     */
    private int wrap(int index) {
        int n = items.size();
        return ((index % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, (int) centerPaint.measureText(item == null ? "" : item));
        }
        // Width is the widest item at the centre text size plus one row height of margin.
        // resolveSize lets an exact or smaller spec from the parent win.
        int wantedWidth = textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The two lines lie half a row above and below the centre and frame the selected row.
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // center is the item nearest the offset and offset is the remainder. Example: a row height
        // of 86 and scrollOffset 200 give center 2 and offset 28, so item 2 is drawn 28 px above
        // the middle.
        int center = Math.round((float) scrollOffset / itemHeight);
        float offset = scrollOffset - center * itemHeight;
        int half = VISIBLE_ITEMS / 2;
        // i runs from -3 to 3, seven rows: the five visible ones plus a partly hidden row at each
        // edge.
        for (int i = -half - 1; i <= half + 1; i++) {
            String text = items.get(wrap(center + i));
            if (text == null) {
                text = "";
            }
            float itemCenterY = centerY + i * itemHeight - offset;
            float distance = Math.abs(itemCenterY - centerY);
            // Only a row within half a row of the centre uses the larger, darker paint.
            Paint paint = distance < itemHeight / 2f ? centerPaint : outerPaint;
            // Items fade out towards the top and bottom edges.
            float fade = 1f - Math.min(1f, distance / (itemHeight * (half + 1)));
            // Alpha falls linearly from 255 at the centre to about 76 at three rows away. Example:
            // one row away gives fade 2/3 and alpha 195.
            paint.setAlpha((int) (255 * (0.3f + 0.7f * fade)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The ascent is negative, so this baseline centres the glyphs vertically on
            // itemCenterY.
            float baseline = itemCenterY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
        // The paints are fields and would otherwise keep the last row's alpha.
        centerPaint.setAlpha(255);
        outerPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel leaves touches to the default View handling.
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any fling or settle at its current offset, so the finger picks the wheel
                // up where it is.
                scroller.forceFinished(true);
                if (scrollState == SCROLL_STATE_SETTLING) {
                    // Caught mid-scroll: the finger now holds the wheel.
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                lastY = downY = event.getY();
                dragging = false;
                // Stops a parent from taking over the vertical gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Moves within the slop are ignored. Resetting lastY keeps the slop distance from
                // being applied as a jump.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    // Moving the finger up gives a positive dy, which raises the offset and brings
                    // later items to the middle.
                    int dy = (int) (lastY - y);
                    lastY = y;
                    if (dy != 0) {
                        scrollDirection = dy > 0 ? 1 : -1;
                        scrollOffset += dy;
                        flingVelocity = 0;
                        setScrollState(SCROLL_STATE_DRAGGING);
                        notifyScrolling();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    // The sign is flipped because an upward swipe has negative Y velocity but must
                    // raise the offset.
                    fling(-velocity);
                } else if (!dragging) {
                    // A tap above or below the middle moves that item into the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // steps counts rows from the middle to the tap. Example: a tap 90 px below the
                    // centre with a row height of 86 rounds to 1, so the next item settles into
                    // the middle.
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    settleTo(Math.round((float) scrollOffset / itemHeight) + steps);
                } else {
                    // A slow release settles on the nearest item.
                    settleTo(Math.round((float) scrollOffset / itemHeight));
                }
                dragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                releaseVelocityTracker();
                settleTo(Math.round((float) scrollOffset / itemHeight));
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(int velocityY) {
        flingVelocity = velocityY;
        scrollDirection = velocityY > 0 ? 1 : -1;
        // Half-range bounds leave the fling practically unlimited, since items wrap, and keep the
        // snapped target from overflowing.
        scroller.fling(0, scrollOffset, 0, velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
        // Make the fling end exactly on an item.
        int target = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
        scroller.setFinalY(target);
        setScrollState(SCROLL_STATE_SETTLING);
        invalidate();
    }

    private void settleTo(int itemPosition) {
        int target = itemPosition * itemHeight;
        int dy = target - scrollOffset;
        flingVelocity = 0;
        // Already on an item, so the scroll ends at once and listeners still get their end call.
        if (dy == 0) {
            finishScroll();
            return;
        }
        scrollDirection = dy > 0 ? 1 : -1;
        scroller.startScroll(0, scrollOffset, 0, dy, SETTLE_DURATION);
        setScrollState(SCROLL_STATE_SETTLING);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scrollState != SCROLL_STATE_SETTLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            notifyScrolling();
            invalidate();
        } else {
            // Lands exactly on the scroller's final, item-aligned value before snapping.
            scrollOffset = scroller.getFinalY();
            finishScroll();
        }
    }

    private void finishScroll() {
        // Example: 5 items, a row height of 86 and offset -86 give position -1, index 4 and offset
        // 344, which shows the same picture.
        int position = Math.round((float) scrollOffset / itemHeight);
        int newIndex = wrap(position);
        // Keep the offset small so it never runs out of range after long use.
        scrollOffset = newIndex * itemHeight;
        setScrollState(SCROLL_STATE_IDLE);
        if (scrollListener != null) {
            // Delta is 0 because the wheel rests on an item.
            scrollListener.onScrollFinished(this, 0, scrollDirection, flingVelocity);
        }
        invalidate();
        // Fires only on a real change. setItems and setInitPosition change selectedIndex without
        // calling the listener.
        if (newIndex != selectedIndex) {
            selectedIndex = newIndex;
            if (listener != null) {
                listener.onItemChanged(newIndex);
            }
        }
    }

    private void setScrollState(int state) {
        scrollState = state;
    }

    private void notifyScrolling() {
        if (scrollListener != null) {
            // Signed distance from the nearest item centre. Example: offset 200 with a row height
            // of 86 gives 200 - 172 = 28.
            int delta = scrollOffset - Math.round((float) scrollOffset / itemHeight) * itemHeight;
            scrollListener.onScrolling(this, scrollState, delta, scrollDirection, flingVelocity);
        }
    }
}
