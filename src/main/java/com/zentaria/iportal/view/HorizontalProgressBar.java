package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat horizontal bar for a percentage (0 to 100): a light gray rounded track and, from the
 * left, a rounded fill in the progress color (e.g. a canteen's seat usage).
 */
public class HorizontalProgressBar extends View {

	private static final int MAX_PROGRESS = 100;
	private static final int DEFAULT_HEIGHT_DP = 8;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int progress;
	private int progressColor = 0xffffff00;
	private int trackColor = Color.parseColor("#E5E5E5");

	public HorizontalProgressBar(Context context) {
		super(context);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Sets the filled part, clamped to 0..100, and redraws.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Sets the color of the filled part (ARGB) and redraws.
	 */
	public void setProgressColor(int color) {
		this.progressColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultHeight = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		float radius = (bottom - top) / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(trackColor);
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, paint);
		if (progress > 0) {
			paint.setColor(progressColor);
			rect.set(left, top, left + (right - left) * progress / MAX_PROGRESS, bottom);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
	}
}
