package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * A vertical list of sections that scrolls as one page. A child tagged {@code android:tag="sticky"}
 * (a title strip, for instance) stays pinned at the top once the page has scrolled past it.
 * Each scroll reports the index of the child at the top line to the
 * {@link OnScrollChangeListener}, and {@link #scrollToChild(int)} brings a child to the top, so
 * a title strip and the sections can follow each other.
 * <p>
 * {@link #setOffSet(int)} moves the top line (negative: below the top edge, for a bar drawn over
 * the page); {@link #setFirstPosition(int)} is the index of the first section: scrolling to an
 * index before it goes to the very top. {@link #setLock(boolean)} stops the page where the finger
 * leaves it, without a fling.
 */
public class StickLayout extends LinearLayout {
    private static final String STICKY_TAG = "sticky";

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    private boolean stickEnabled;
    private boolean smoothScrollingEnabled = true;
    private boolean lock;
    private int offSet;
    private int firstPosition;
    private int contentHeight;
    private int lastPosition = -1;
    private OnScrollChangeListener onScrollChangeListener;

    public interface OnScrollChangeListener {
        /**
         * @param position       index of the child at the top line
         * @param scrollY        the new scroll position
         * @param oldScrollY     the previous scroll position
         * @param stickyPosition index of the pinned child, or -1
         * @param stickyHeight   height of the pinned child, or 0
         */
        void onScrollChange(StickLayout stickLayout, View child, int position, int scrollY, int oldScrollY,
                int stickyPosition, int stickyHeight);
    }

    public StickLayout(Context context) {
        this(context, null);
    }

    public StickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setStickEnabled(boolean stickEnabled) {
        this.stickEnabled = stickEnabled;
        updateSticky();
    }

    public void setSmoothScrollingEnabled(boolean smoothScrollingEnabled) {
        this.smoothScrollingEnabled = smoothScrollingEnabled;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setOffSet(int offSet) {
        this.offSet = offSet;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    /** Scrolls so that the child at this index is at the top line. */
    public void scrollToChild(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int target = index < firstPosition ? 0 : getChildAt(index).getTop() + offSet - pinnedHeightAbove(index);
        target = clamp(target);
        if (smoothScrollingEnabled) {
            scroller.forceFinished(true);
            scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
            postInvalidateOnAnimation();
        } else {
            scrollTo(0, target);
        }
    }

    private int stickyIndex() {
        if (!stickEnabled) {
            return -1;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (STICKY_TAG.equals(getChildAt(i).getTag())) {
                return i;
            }
        }
        return -1;
    }

    /** Height of the pinned child when it covers the top of the child at this index. */
    private int pinnedHeightAbove(int index) {
        int sticky = stickyIndex();
        return sticky >= 0 && sticky < index ? getChildAt(sticky).getHeight() : 0;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(maxScroll(), y));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = getMeasuredHeight();
        int height = contentHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > maxScroll()) {
            scrollTo(0, maxScroll());
        }
        updateSticky();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int sticky = stickyIndex();
        if (sticky < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return sticky;
        }
        return i >= sticky ? i + 1 : i;
    }

    private void updateSticky() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (STICKY_TAG.equals(child.getTag())) {
                child.setTranslationY(stickEnabled ? Math.max(0, getScrollY() - child.getTop()) : 0);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
        if (onScrollChangeListener == null || getChildCount() == 0) {
            return;
        }
        int sticky = stickyIndex();
        boolean pinned = sticky >= 0 && t > getChildAt(sticky).getTop();
        int stickyHeight = pinned ? getChildAt(sticky).getHeight() : 0;
        int line = t - offSet + stickyHeight;
        int position = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getTop() <= line) {
                position = i;
            }
        }
        lastPosition = position;
        onScrollChangeListener.onScrollChange(this, getChildAt(lastPosition), position, t, oldt,
                pinned ? sticky : -1, stickyHeight);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, clamp(scroller.getCurrY()));
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                dragging = !scroller.isFinished();
                if (dragging) {
                    scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                float dx = Math.abs(ev.getX() - downX);
                if (dy > touchSlop && dy > dx && maxScroll() > 0) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                dragging = true;
                scrollTo(0, clamp(getScrollY() + delta));
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (!lock && Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScroll());
                    postInvalidateOnAnimation();
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
