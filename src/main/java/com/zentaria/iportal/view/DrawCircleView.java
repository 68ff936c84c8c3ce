/*
 * Draws a progress ring with a rate and a count inside it. setPercentAndColor parses and stores
 * the values and the paint colours, and onDraw reads them on each draw. The view always measures
 * as a square.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring of the work plan screen: a grey track with an arc in the level's colour covering
 * the course completion rate, the rate in the middle and "actual/plan" courses below it.
 */
public class DrawCircleView extends View {

	private static final int TRACK_COLOR = 0xFFE5E5E5;
	private static final int DEFAULT_SIZE_DP = 90;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ratePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private float percent = 0f;
	private String rateText = "0%";
	private String countText = "0/0";
	private int color = Color.GREEN;

	public DrawCircleView(Context context) {
		this(context, null);
	}

	public DrawCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Stroke widths scale by density and text sizes by scaledDensity, so the text also follows
		// the user's font size setting.
		float density = getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(6 * density);
		trackPaint.setColor(TRACK_COLOR);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(6 * density);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(color);
		ratePaint.setTextAlign(Paint.Align.CENTER);
		ratePaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		ratePaint.setFakeBoldText(true);
		ratePaint.setColor(color);
		countPaint.setTextAlign(Paint.Align.CENTER);
		countPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
		countPaint.setColor(Color.GRAY);
	}

	/**
	 * Sets the completion rate (e.g. "80%" or "80"; clamped to 0..100), the planned and actual
	 * course counts and the ring colour, and redraws.
	 */
	public void setPercentAndColor(String rate, String planCourse, String actualCourse, int color) {
		this.percent = parsePercent(rate);
		// Appends a percent sign when it is missing, so "80" shows as "80%". The arc uses the
		// parsed number, so a text that fails to parse is still shown while the arc stays empty.
		this.rateText = TextUtils.isEmpty(rate) ? "0%" : (rate.endsWith("%") ? rate : rate + "%");
		this.countText = (TextUtils.isEmpty(actualCourse) ? "0" : actualCourse) + "/"
				+ (TextUtils.isEmpty(planCourse) ? "0" : planCourse);
		this.color = color;
		arcPaint.setColor(color);
		ratePaint.setColor(color);
		invalidate();
	}

	private static float parsePercent(String rate) {
		if (TextUtils.isEmpty(rate)) {
			return 0f;
		}
		try {
			// Every percent sign is stripped before parsing: "80%" gives 80, "150" gives 100 and
			// "-5" gives 0.
			float value = Float.parseFloat(rate.replace("%", "").trim());
			return Math.max(0f, Math.min(100f, value));
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 90 dp unless the parent fixes a size, then keeps the smaller side so the ring
		// stays round.
		int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		int width = resolveSize(defaultSize, widthMeasureSpec);
		int height = resolveSize(defaultSize, heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = arcPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		// The oval is inset by half the stroke, because a stroke is centred on its path and would
		// otherwise be clipped at the view's edges.
		float left = (getWidth() - size) / 2f + stroke / 2f;
		float top = (getHeight() - size) / 2f + stroke / 2f;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		// Starts at -90 degrees, the top, and sweeps clockwise; a rate of 25 gives a 90 degree
		// arc.
		canvas.drawArc(oval, -90, 360 * percent / 100f, false, arcPaint);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// drawText takes cy as the baseline, so the rate sits just above the centre and the count
		// one text height plus 4 px below it.
		canvas.drawText(rateText, cx, cy, ratePaint);
		canvas.drawText(countText, cx, cy + countPaint.getTextSize() + 4, countPaint);
	}
}
