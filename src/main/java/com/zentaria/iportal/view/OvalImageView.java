/*
 * Clips the ImageView's drawing to an oval filling the padded area on every draw. The background
 * is drawn by View before onDraw, so it stays rectangular.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut to the oval that fills the view (a circle in a square view).
 */
public class OvalImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public OvalImageView(Context context) {
		super(context);
	}

	public OvalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the padded bounds, so the oval fits inside the padding. A 100 by 60 view with 10
		// padding on each side gives an 80 by 40 ellipse.
		bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		clipPath.reset();
		clipPath.addOval(bounds, Path.Direction.CW);
		// Saving and restoring keeps the clip from affecting anything drawn after the image.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
