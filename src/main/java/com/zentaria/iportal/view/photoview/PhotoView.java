/*
 * Shows the image through baseMatrix, which fits the drawable centred into the padded view,
 * followed by suppMatrix, which holds the user's zoom and pan. Pinch and double tap change
 * suppMatrix's scale, and drags change its translation. Each change goes through applyMatrix,
 * which multiplies the two matrices and corrects suppMatrix so the picture stays centred or
 * edge-filling. It then sets the result as the image matrix. A new drawable or view size rebuilds
 * baseMatrix and clears suppMatrix, so any zoom is lost. Touch handling also tells the parent when
 * it may take over the gesture.
 */
package com.zentaria.iportal.view.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An image view the user can zoom (pinch, or double tap to toggle) and pan. The picture starts
 * fitted and centred; {@link #resetMatrix()} brings it back there. A single tap counts as a click.
 */
@SuppressLint("AppCompatCustomView")
public class PhotoView extends ImageView {
    /**
     * Limits are relative to the fitted picture. Pinching is clamped to 1..4, and a double tap
     * from the fitted picture jumps to 2.5.
     */
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    /**
     * The fit-centre transform from drawable to view.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * baseMatrix followed by suppMatrix, the matrix handed to the ImageView.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch space for getScale, reused to avoid allocating on every gesture.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes through super because this class's setScaleType ignores calls. MATRIX makes the
        // ImageView draw with setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Example: at scale 3.5 a factor of 1.2 would reach 4.2. That is clamped to 4, so
                // the factor applied becomes about 1.143.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans are ignored during a pinch, so two fingers only zoom.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are old minus new position, so they are negated to follow the
                // finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The small tolerance absorbs float error, so a picture at 1.0 counts as fitted
                // and gets zoomed.
                if (getScale() > MIN_SCALE + 0.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only once no second tap followed, so a double tap never clicks.
                performClick();
                return true;
            }
        });
    }

    /** Back to the fitted, centred picture. */
    public void resetMatrix() {
        suppMatrix.reset();
        applyMatrix();
    }

    /** The zoom relative to the fitted picture (1 = fitted). */
    protected float getScale() {
        suppMatrix.getValues(values);
        // Reading the X scale alone is enough because every postScale uses equal X and Y factors.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        if (suppMatrix == null) {
            // called from the ImageView constructor, before the fields exist
            return;
        }
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Clears the user's zoom and pan as well.
        suppMatrix.reset();
        // Without a laid-out size or a positive intrinsic size, baseMatrix stays identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // Example: a 1000x500 image in a 500x500 view scales by 0.5 to 500x250, moved down by
            // 125 px.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF displayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's intrinsic rectangle mapped into view coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture on screen: centred on an axis where it is smaller than the view. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = displayRect(drawMatrix);
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // Smaller than the view on an axis means centred. Larger means any gap at an edge is
            // closed. Example: a view 500 wide and a rect from 40 to 1040 give dx = -40.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is folded into suppMatrix so the next gesture starts from the
            // corrected position. The draw matrix is then rebuilt.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    /** True while the zoomed picture still has room to move in that direction. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Uses the last matrix set by applyMatrix.
        RectF rect = displayRect(drawMatrix);
        if (rect == null) {
            return false;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (direction < 0) {
            // A half-pixel tolerance keeps float error at an edge from counting as room to move.
            return rect.left < -0.5f;
        }
        return rect.right > viewWidth + 0.5f;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // the view always draws through its own matrix
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // At the start of a gesture the parent may intercept only while the picture is not
            // zoomed.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE + 0.01f);
        }
        if (parent != null && event.getPointerCount() > 1) {
            // Multi-touch gestures always stay with this view.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // With one finger and no room to pan either way, the parent is allowed to take over.
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !canScrollHorizontally(-1) && !canScrollHorizontally(1)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }
}
