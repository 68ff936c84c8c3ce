/*
 * Draws a circular track with a rotating quarter arc over it, as a busy indicator. start() sets
 * the running flag and lazily creates one infinitely repeating ValueAnimator whose updates move
 * the arc's start angle and redraw the view. stop() clears the flag and cancels the animator, and
 * onDraw draws the arc only while the flag is set. Detaching from the window also cancels the
 * animator, and a later start() runs it again.
 */
package com.zentaria.iportal.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring drawn around the face preview: a pale track, and while {@link #start()}ed a coloured
 * arc that turns round it. {@link #stop()} stops and hides the arc.
 */
public class ProgressRing extends View {
    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int ARC_COLOR = 0xFF1E9FFF;
    /**
     * The length of the moving arc in degrees, a quarter of the ring.
     */
    private static final float SWEEP = 90f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so -90 places the arc's start at 12
     * o'clock.
     */
    private float startAngle = -90f;
    /**
     * Kept apart from the animator so that stop() hides the arc on the next draw even though
     * startAngle keeps its last value.
     */
    private boolean running;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(TRACK_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ARC_COLOR);
    }

    public void start() {
        running = true;
        // The animator is built once and reused, so repeated start() calls don't add extra update
        // listeners.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1200L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Maps the animated 0 to 360 onto -90 to 270, so each 1.2 second turn begins
                    // at the top.
                    startAngle = -90f + (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Skipping start when already started keeps a second start() from snapping the arc back to
        // the top.
        if (!animator.isStarted()) {
            animator.start();
        }
        invalidate();
    }

    public void stop() {
        running = false;
        if (animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling stops frame updates calling invalidate on a view that is no longer shown.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // The ring is a square of the shorter padded side, centred in the other direction. A 200
        // by 120 view with no padding gives size 120, left 40 and top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Insetting by half the stroke keeps the ring inside the view. With an 8 pixel stroke (4dp
        // at density 2) the oval in that example is 44,4 to 156,116.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(oval, trackPaint);
        if (running) {
            canvas.drawArc(oval, startAngle, SWEEP, false, arcPaint);
        }
    }
}
