/*
 * Base view that is dragged by touch and snaps to the nearer left or right screen edge when
 * released. A down event records the view and finger positions and the time, stops any running
 * snap and refreshes the screen bounds. A move shifts the view by the finger's travel, with the
 * vertical position clamped. On up the edge animation starts, and a click is reported when the
 * press lasted under 150 ms. The snap is an EdgeAnimator that posts itself on the main looper
 * until it reaches its target.
 */
package com.zentaria.iportal.view.FloatingView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zentaria.iportal.view.FloatingView.utils.ScreenUtils;
import com.zentaria.iportalandroidspeed.R;

public class FloatingMagnetView extends FrameLayout {
    public static final int EDGE_MARGIN = 13;
    private static final int CLICK_TIMEOUT = 150;
    private long downTime;

    private float downViewX;
    private float downViewY;

    private float downRawX;
    private float downRawY;
    private int screenHeight;
    private int topBound;
    private boolean isAtLeft = false; //current Left or Right
    private MagnetViewListener magnetListener;
    //screen width,not include the width of floatingView
    protected int maxX;
    protected EdgeAnimator animator;

    private EnFloatingView enFloatingView;
    private FloatingMagnetView anchorView;

    public void setMagnetViewListener(MagnetViewListener magnetListener) {
        this.magnetListener = magnetListener;
    }


    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();


    }
    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        animator = new EdgeAnimator();
        topBound = ScreenUtils.getStatusBarHeight(getContext());
        setClickable(true);
        // getWidth() is still 0 before layout, so maxX is the full screen width here until the
        // first touch recomputes it.
        updateBounds();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordDown(event);
                // Bounds are refreshed on every press so maxX uses the laid-out width, and the
                // animation is stopped so the snap does not pull against the drag.
                updateBounds();
                animator.stopAnimation();
                break;
            case MotionEvent.ACTION_UP:
                moveToEdge();
                // The snap starts even for a click; a press released within 150 ms counts as a
                // click however far the finger moved.
                if (isClick()) {
                    dispatchClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(event);
                notifyMove();
                break;
            default:
                break;
        }
        return true;
    }

    protected void dispatchClick() {
        if (magnetListener!=null)
            magnetListener.onClick();
    }

    protected boolean isClick() {
        return System.currentTimeMillis() - downTime < CLICK_TIMEOUT;
    }

    private void onDrag(MotionEvent event) {
        float x = downViewX + event.getRawX() - downRawX;
        setX(x);
        float y = downViewY + event.getRawY() - downRawY;
        // Only y is clamped, between the status bar height and screenHeight minus the view height,
        // while x follows the finger freely. E.g. a view at y 200 pressed at raw y 500 and dragged
        // to raw y 100 computes -200, which is clamped to topBound.
        if (y < topBound) {
            y = topBound;
        }
        if (y > screenHeight - getHeight())
            y = screenHeight - getHeight();
        setY(y);
    }

    private void recordDown(MotionEvent event) {
        downViewX = getX();
        downViewY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    protected void updateBounds() {
        maxX = ScreenUtils.getScreenWidth(getContext()) - getWidth();
        Log.d("Floating screen width ", String.valueOf(maxX));
        screenHeight = ScreenUtils.getScreenHeight(getContext());
    }

    public void moveToEdge() {
        boolean isLeft = isOnLeftHalf();
        animateToEdge(isLeft);
    }

    public void animateToEdge(boolean isLeft) {
        float x = isLeft
                ? (EDGE_MARGIN)
                : maxX - (EDGE_MARGIN);
        animator.startAnimation(x, getY());
    }

    protected boolean isOnLeftHalf() {
        int middle = maxX / 2;
        // Left half means x below half of maxX, e.g. below 465 when maxX is 930; the result is
        // kept in isAtLeft so the view can snap again after a configuration change.
        isAtLeft = (getX() < middle);
        return isAtLeft;
    }

    public void notifyMove() {
        if (magnetListener!=null)
            magnetListener.onMoved();
    }

    private void translateBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBounds();
        animateToEdge(isAtLeft);
    }

    protected class EdgeAnimator implements Runnable {
        private float targetY;
        private float targetX;
        private long startTime;
        private Handler handler = new Handler(Looper.getMainLooper());

        void startAnimation(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            if (getRootView() == null || getRootView().getParent() == null)
                return;
            // Each frame moves the view by the elapsed share of a 400 ms span times the remaining
            // gap; at 100 ms, for example, it covers 25% of what is left. Once 400 ms have passed,
            // progress is 1, the view lands on the target and posting stops.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            translateBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stopAnimation() {
            handler.removeCallbacks(this);
        }
    }

    public void updateIcon(EnFloatingView iconView, boolean support){
        // Picks the left or right icon by the current half, loading it as a GIF when support is
        // true and as a static bitmap otherwise; isOnLeftHalf also updates isAtLeft.
        if (support) {
            if(isOnLeftHalf())
                iconView.setIconImage(R.drawable.icon_pocket_music_btn_bg_left);
            else
                iconView.setIconImage(R.drawable.icon_pocket_music_btn_bg_right);
        }
        else {
            if(isOnLeftHalf())
                iconView.setNoGifIconImage(R.drawable.icon_pocket_music_btn_bg_left);
            else
                iconView.setNoGifIconImage(R.drawable.icon_pocket_music_btn_bg_right);
        }
    }
}
