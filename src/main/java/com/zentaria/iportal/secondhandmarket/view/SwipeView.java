/*
 * The row slides by scrolling itself rather than by moving its child. onMeasure sets how far it
 * can slide, handleTouchEvent moves scrollX within that range, and on release a Scroller eases
 * scrollX to either end, with computeScroll stepping it each frame.
 */
package com.zentaria.iportal.secondhandmarket.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row that slides sideways. Its content view may be wider than the row; the part beyond
 * the row's right edge (the delete button of the chat list) shows when the row is swiped left.
 * SwipeListView passes the touches of the row under the finger to handleTouchEvent. Releasing
 * past half the hidden width opens the row, anything less closes it; the slide listener hears
 * OnItemClickListener.MODE_LAST when it opens and MODE_NONE when it closes.
 */
public class SwipeView extends FrameLayout {

    /**
     * Runs the 200 ms settle animation; computeScroll reads its position on each frame.
     */
    private final Scroller scroller;
    /**
     * The only child; while it is null the row measures as a plain FrameLayout and hiddenWidth is
     * 0.
     */
    private View contentView;
    private OnItemClickListener onSlideListener;
    /**
     * x of the previous event, so each move scrolls by the finger's delta since then.
     */
    private float lastX;
    /**
     * x at ACTION_DOWN, compared on release to tell a tap from a swipe.
     */
    private float downX;

    public SwipeView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public void setContentItemView(View view) {
        // Clearing the old child keeps the content view the only child.
        removeAllViews();
        contentView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnItemClickListener listener) {
        this.onSlideListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (contentView != null) {
            // An unspecified width lets the content report its natural width, hidden part
            // included.
            contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            int contentWidth = Math.max(width, contentView.getMeasuredWidth());
            // The second pass is exact at no less than the row width: with a 720 px row, 900 px
            // content stays 900 (180 hidden), and 600 px content is stretched to 720 (nothing
            // hidden).
            contentView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            setMeasuredDimension(width, resolveSize(contentView.getMeasuredHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Always placed at the left edge; sliding comes only from the row's scrollX.
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    private int hiddenWidth() {
        return contentView == null ? 0 : Math.max(0, contentView.getMeasuredWidth() - getWidth());
    }

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // Stopping any running animation lets the new gesture start from where the row
                // stands.
                lastX = event.getX();
                downX = lastX;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // A finger moving left raises scrollX: from scrollX 40, lastX 300 and x 280,
                // target is 60, then kept within 0 and hiddenWidth.
                int target = (int) (getScrollX() + (lastX - x));
                scrollTo(Math.max(0, Math.min(hiddenWidth(), target)), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap on a closed row moves nothing and reports nothing.
                if (Math.abs(event.getX() - downX) < 1 && getScrollX() == 0) {
                    break;
                }
                // With 180 hidden, a release at scrollX 91 opens the row and one at 90 closes it,
                // since 180 / 2 is 90 and the test is strictly greater.
                if (getScrollX() > hiddenWidth() / 2) {
                    smoothScrollTo(hiddenWidth());
                    if (onSlideListener != null) {
                        onSlideListener.onItemClick(this, OnItemClickListener.MODE_LAST);
                    }
                } else {
                    close();
                }
                break;
        }
    }

    public void close() {
        // A row already at 0 reports no MODE_NONE.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
            if (onSlideListener != null) {
                onSlideListener.onItemClick(this, OnItemClickListener.MODE_NONE);
            }
        }
    }

    private void smoothScrollTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        // invalidate leads to computeScroll, which advances the animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Asks for another frame until the scroller reports it has finished.
            postInvalidate();
        }
    }
}
