/*
 * Touch handling runs in two stages: onInterceptTouchEvent watches each gesture and takes it from
 * the content once it has moved down past the touch slop while the content is at its top, then
 * onTouchEvent moves the header's top margin by part of the finger's travel. Every state change
 * goes through setState, which keeps the header's hint text, arrow, progress and arrow flip in
 * step with the state field. Until setPullDownElastic has been called, both touch methods leave
 * events alone. While refreshing, touches pass through to the content, and only finishRefresh
 * returns the view to idle.
 */
package com.zentaria.iportal.pz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical container with pull-down refresh. The header comes from a PullDownHeader and sits
 * above the content, hidden behind a negative top margin. Dragging down while the content is at
 * its top pulls the header in; released past the header's refresh height, the view turns to
 * refreshing and calls the RefreshListener, until finishRefresh hides the header again.
 */
public class PullDownScrollView extends LinearLayout {

    /**
     * Told when the user releases a pull that went past the refresh height.
     */
    public interface RefreshListener {
        /**
         * Called from the release handling after the header has been pinned fully open; the view
         * stays refreshing until the listener's side calls finishRefresh.
         */
        void onRefresh(PullDownScrollView view);
    }

    /**
     * A finger drag moves the header by half its distance: 40 px of travel moves the margin 20 px,
     * so a header 100 px tall needs about 200 px of drag to open fully.
     */
    private static final float PULL_RATIO = 0.5f;

    private RefreshListener refreshListener;
    private PullDownHeader header;
    private View headerView;
    private int refreshHeight;
    /**
     * Holds one of the PullDownHeader STATE constants; only setState changes it.
     */
    private int state = PullDownHeader.STATE_IDLE;
    /**
     * lastY is the point of the last handled move, so each move applies only the distance since
     * then; downY is the press point that the intercept test measures from.
     */
    private float lastY;
    private float downY;
    /**
     * A downward drag shorter than this stays with the content, so taps and small moves still
     * reach it.
     */
    private final int touchSlop;
    /**
     * upAnimation turns the arrow from 0 to -180 degrees about its centre in 250 ms and keeps the
     * end pose; downAnimation reverses it.
     */
    private final RotateAnimation upAnimation;
    private final RotateAnimation downAnimation;

    public PullDownScrollView(Context context) {
        this(context, null);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        upAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setInterpolator(new LinearInterpolator());
        upAnimation.setDuration(250);
        upAnimation.setFillAfter(true);
        downAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setInterpolator(new LinearInterpolator());
        downAnimation.setDuration(250);
        downAnimation.setFillAfter(true);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Puts the header's view on top of the content, hidden until pulled.
     */
    public void setPullDownElastic(PullDownHeader header) {
        // Removing the previous header makes a second call replace it instead of stacking two
        // headers.
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        this.headerView = header.getView();
        this.refreshHeight = header.getRefreshHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight);
        // The header is exactly refreshHeight tall, so a negative margin of the same size puts it
        // just above the view's top edge: -refreshHeight means hidden, and 0 means fully shown.
        lp.topMargin = -refreshHeight;
        // Index 0 makes the header the first child, so the vertical layout places it above the
        // content.
        addView(headerView, 0, lp);
        header.setProgressVisibility(View.GONE);
        header.setArrowVisibility(View.VISIBLE);
        header.setHintText("下拉刷新");
        // setState lets an IDLE request through even when the state is already IDLE, so this call
        // always resets the arrow and hint.
        setState(PullDownHeader.STATE_IDLE);
    }

    /**
     * Ends a refresh: hides the header and shows the given text (the last load time) next time.
     */
    public void finishRefresh(String timeText) {
        if (header == null) {
            return;
        }
        header.setTimeText(timeText);
        header.setTimeVisibility(View.VISIBLE);
        setState(PullDownHeader.STATE_IDLE);
        // The header is hidden at once by restoring the margin, with no slide animation.
        setHeaderTopMargin(-refreshHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, no gesture is taken, so the content scrolls normally.
        if (header == null || state == PullDownHeader.STATE_REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are not changed by the margin shifts this view applies to
                // its children.
                downY = ev.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Only a drag that is downward, past the slop, and made while the content is at
                // its top is taken; lastY restarts here, so the slop distance is not added to the
                // pull.
                if (dy > touchSlop && isContentAtTop()) {
                    lastY = ev.getRawY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (header == null || state == PullDownHeader.STATE_REFRESHING) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the following MOVE and UP events coming to this view.
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                // Example: the finger moves from y 300 to 340, giving a delta of 20. The int cast
                // truncates, so a 1 px move gives 0 while lastY still advances.
                int delta = (int) ((y - lastY) * PULL_RATIO);
                lastY = y;
                // The margin is clamped below at hidden but has no upper bound. With refreshHeight
                // 100, starting at -100 and adding 20 gives -80 (PULLING); after further moves
                // reach 0, the state becomes READY.
                int margin = Math.max(-refreshHeight, getHeaderTopMargin() + delta);
                setHeaderTopMargin(margin);
                // This passes the state from before this move, with true while the finger is
                // moving.
                header.setScrollState(state, true);
                if (margin >= 0) {
                    setState(PullDownHeader.STATE_READY);
                } else if (margin > -refreshHeight) {
                    setState(PullDownHeader.STATE_PULLING);
                } else {
                    setState(PullDownHeader.STATE_IDLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                header.setScrollState(state, false);
                // A release counts only in READY; a pull that stopped short slides nowhere and
                // simply hides the header again.
                if (state == PullDownHeader.STATE_READY) {
                    setState(PullDownHeader.STATE_REFRESHING);
                    // Pinning the margin at 0 keeps the whole header and its progress visible
                    // during the load.
                    setHeaderTopMargin(0);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    setState(PullDownHeader.STATE_IDLE);
                    setHeaderTopMargin(-refreshHeight);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setState(int newState) {
        // Because && binds tighter than ||, a repeated non-IDLE state returns early, so moves
        // within the same band don't restart the arrow animation on every event, while IDLE always
        // passes.
        if (header == null || newState == state && newState != PullDownHeader.STATE_IDLE) {
            return;
        }
        int oldState = state;
        state = newState;
        switch (newState) {
            case PullDownHeader.STATE_PULLING:
                header.setArrowVisibility(View.VISIBLE);
                header.setProgressVisibility(View.GONE);
                header.setHintText("下拉刷新");
                // The arrow is flipped back only when leaving READY, since only that state left it
                // turned by upAnimation.
                if (oldState == PullDownHeader.STATE_READY) {
                    header.clearArrowAnimation();
                    header.startArrowAnimation(downAnimation);
                }
                break;
            case PullDownHeader.STATE_READY:
                header.setArrowVisibility(View.VISIBLE);
                header.setProgressVisibility(View.GONE);
                header.setHintText("松开刷新");
                // The old animation is cleared before the new one starts, so the flip restarts
                // from its first frame.
                header.clearArrowAnimation();
                header.startArrowAnimation(upAnimation);
                break;
            case PullDownHeader.STATE_REFRESHING:
                header.clearArrowAnimation();
                header.setArrowVisibility(View.GONE);
                header.setProgressVisibility(View.VISIBLE);
                header.setHintText("正在加载...");
                break;
            default:
                header.clearArrowAnimation();
                header.setArrowVisibility(View.VISIBLE);
                header.setProgressVisibility(View.GONE);
                header.setHintText("下拉刷新");
                break;
        }
    }

    /**
     * True when the content under the header cannot scroll further up.
     */
    private boolean isContentAtTop() {
        // Only the first child other than the header decides the result; if there is no such
        // child, the method returns true.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                continue;
            }
            if (child instanceof ScrollView) {
                return child.getScrollY() <= 0;
            }
            if (child instanceof AbsListView) {
                AbsListView list = (AbsListView) child;
                // An empty list counts as at top; otherwise the first item must be visible with
                // its top not above the list's top padding.
                return list.getChildCount() == 0
                        || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
            }
            // canScrollVertically(-1) is true when the view can still scroll toward its start, so
            // at top means it cannot.
            return !child.canScrollVertically(-1);
        }
        return true;
    }

    private int getHeaderTopMargin() {
        // headerView must already be set; the callers only reach this after the header null
        // checks.
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int margin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = margin;
        headerView.setLayoutParams(lp);
    }
}
