/*
 * Clips the ImageView's picture to a rounded rectangle the size of the view: each draw rebuilds a
 * path from the current width and height, clips the canvas to it, lets ImageView draw inside the
 * clip, then restores the canvas.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (8dp).
 */
@SuppressLint("AppCompatCustomView")
public class RoundAngleImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is fixed when the view is built, as 8 dp in pixels (density 2.0 gives 16 px),
        // and stays the same if the view is later resized.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // The path is rebuilt on each draw so it follows size changes; without the reset every
        // frame would add another rectangle to the old ones.
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so it does not reach drawing done after
        // this view.
        canvas.restoreToCount(save);
    }
}
