/*
 * Rounds the corners of the whole layout by clipping the canvas in draw(), where View paints the
 * background and then draws the children, so both are cut by the same path. setCornerRadius stores
 * the radius and redraws. A radius of zero or below skips the clip and draws the layout as a plain
 * RelativeLayout.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background and children are clipped to a rectangle with rounded
 * corners of {@link #setCornerRadius(float)} pixels (0: square).
 */
public class RoundRectLayout extends RelativeLayout {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * In pixels, not dp; it starts at 0, so a new layout draws square until setCornerRadius is
     * called.
     */
    private float cornerRadius;

    public RoundRectLayout(Context context) {
        super(context);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Only a redraw is needed because the radius does not change the layout's size.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // A negative radius is treated like zero.
        if (cornerRadius <= 0) {
            super.draw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // Built from the current size on each draw, so the corners follow resizing.
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The save count is restored after drawing so the clip ends with this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
