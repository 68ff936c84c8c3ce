/*
 * A WebView that takes part in support-library nested scrolling as a child, so a nested scrolling
 * parent can take part of a vertical drag before and after the page scrolls. onTouchEvent starts a
 * nested scroll on press and offers each move delta to the parent first. The page scrolls whatever
 * the parent leaves, and the leftover is reported back to the parent. The nested scroll stops on
 * release, cancel or a second finger. nestedOffsetY adds up how far the parent moved this view
 * during a gesture, so later events are shifted into a steady frame. The NestedScrollingChild
 * methods delegate to a helper; generic motion can go to a callback, and scroll changes are
 * reported as bottom, top or in between.
 */
package com.zentaria.iportal.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.zentaria.iportal.web.assit.JsBridge;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Created in initView before setNestedScrollingEnabled, which already delegates to it.
     */
    private NestedScrollingChildHelper childHelper;
    /**
     * Y of the previous event in this view's own coordinates, used to work out each move delta.
     */
    private int lastTouchY;
    /**
     * Total distance the parent has moved this view during the current gesture; reset on each
     * press.
     */
    private int nestedOffsetY;
    /**
     * Filled during a dispatch with how far this view moved in its window; index 1 holds the
     * vertical part.
     */
    private final int[] offsetInWindow = new int[2];
    /**
     * Filled by the parent with how much of the offered pre-scroll it took; index 1 holds the
     * vertical part.
     */
    private final int[] consumedOffset = new int[2];
    private JsBridge jsBridge;
    private ScrollChangeListener scrollListener;
    public NestedScrollWebView(Context context) {
        super(context);
        initView(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;

        // A copy of the event, shifted by the parent's movement and handed to the WebView on
        // moves; it is recycled before returning.
        MotionEvent vtev = MotionEvent.obtain(event);

        final int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        // The raw y is read before the offset is applied, so deltas are measured in this view's
        // own coordinates.
        int y = (int) event.getY();
        // Shifts the original event by the total offset; press, release, cancel and pointer-down
        // pass this shifted event on.
        event.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;

                // start NestedScroll
                startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, a last y of 500 and a new y of
                // 470 give dy 30, asking to scroll content down by 30.
                int dy = lastTouchY - y;

                // NestedPreScroll
                if (dispatchNestedPreScroll(0, dy, consumedOffset, offsetInWindow)) {
                    // Only the part the parent left over goes to the page, and both the copy and
                    // the running offset follow the view's movement.
                    dy -= consumedOffset[1];
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }

                int oldY = getScrollY();
                // The next delta is measured from here, corrected by how far the view itself
                // moved.
                lastTouchY = y - offsetInWindow[1];
                // Assumes the page takes the whole delta but never scrolls above 0. From scrollY
                // 10 with dy -30, it reaches 0 after scrolling -10, and -20 is passed to the
                // parent as unconsumed.
                int scrolledDeltaY = Math.max(0, oldY + dy);
                int unConsumed = dy - (scrolledDeltaY - oldY);

                // NestedScroll
                if (dispatchNestedScroll(0, scrolledDeltaY - oldY, 0, unConsumed, offsetInWindow)) {
                    lastTouchY -= offsetInWindow[1];
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }

                // only pass the event on when nothing was consumed by the nested scrolling parent
                if (consumedOffset[1] == 0 && offsetInWindow[1] == 0) {
                    returnValue = super.onTouchEvent(vtev);
                }

                break;
            // A second finger ends the nested scroll the same way a release does.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;

        }
        vtev.recycle();
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // When a callback is set, it takes over generic motion events such as mouse wheel scrolls,
        // and its result replaces the WebView's own handling.
        if (callback != null) {
            return callback.onGenericMotion(event);
        }
        return super.onGenericMotionEvent(event);
    }

    public void setCallback(GenericMotionListener callback) {
        this.callback = callback;
    }

    GenericMotionListener callback;

    public interface GenericMotionListener {
        public boolean onGenericMotion(MotionEvent event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            // Bottom is reported when the scaled content height and the viewport's lower edge
            // differ by less than one pixel. For example, content 1000 at scale 2.0 gives 2000,
            // which matches a height of 800 plus scrollY 1200. Top is reported only when scrollY
            // is 0 and the bottom test failed.
            if(Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
                // 已经到底部
                scrollListener.onScrollBottom(l,t,oldl,oldt);
            }else if (getScrollY() == 0){
                scrollListener.onScrollTop(l,t,oldl,oldt);
            }else{
                scrollListener.onScrolling(l,t,oldl,oldt);
            }
        }
    }


    public interface ScrollChangeListener{
        public void onScrollBottom(int l, int t, int oldl, int oldt);
        public void onScrollTop(int l, int t, int oldl, int oldt);
        public void onScrolling(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener){
        this.scrollListener = listener;
    }

}
