/*
 * Draws a countdown badge: a filled circle in progressColor with the remaining whole seconds
 * written in its centre. A CountdownController passes elapsed seconds to setProgress, which
 * rebuilds the text and invalidates so that onDraw repaints. The public style fields take effect
 * only when refresh builds the paints from them, so refresh must run before the first draw and
 * again after any of them changes.
 */
package com.brivono.livenesslibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleTimeView extends View implements CountdownView{
	private static final int DEFAULT_STROKE_WIDTH = 7;
	private static final int DEFAULT_MAX_VALUE = 9;
	private static final int DEFAULT_TEXT_SIZE = 20;
	private static final int DEFAULT_PROGRESS_COLOR = Color.argb(235, 74, 138, 255);
	private static final int DEFAULT_TEXT_COLOR = Color.argb(255, 255, 255, 255);
	private static final int DEFAULT_BACKGROUND_COLOR = Color.argb(0, 255, 255, 255);
	
	private final float density = getResources().getDisplayMetrics().density;

	/**
	 * No initializer, so both colours stay 0, fully transparent, unless assigned before refresh.
	 */
	public int progressColor;
	public int textColor;
	private int backgroundColor;
	/**
	 * CountdownController reads this once through getMaxValue when it is built, so a later change
	 * does not alter an existing controller's duration.
	 */
	public int maxValue = DEFAULT_MAX_VALUE;
	private int startAngle = -90;
	private int sweepAngle = 360;
	private RectF bounds = new RectF();
	/**
	 * Used as given, in pixels, when refresh builds the paints; the circle paint fills, so the
	 * stroke width does not change what is drawn.
	 */
	public float strokeWidth = DEFAULT_STROKE_WIDTH;
	private int backgroundAlpha = 175;
	public float textSize = DEFAULT_TEXT_SIZE;

	private String text = "";
	private Paint circlePaint;
	private Paint textPaint;

	
	public CircleTimeView(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public CircleTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public CircleTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
	}
	
	private void readAttributes(TypedArray attributes) {

		strokeWidth = (int)(attributes.getInt(0, DEFAULT_STROKE_WIDTH) * density);
		maxValue = attributes.getInt(2, DEFAULT_MAX_VALUE);
		textSize = (int)(attributes.getInt(3, DEFAULT_TEXT_SIZE) * density);

		String progressColorString = attributes.getString(1);
		if (progressColorString != null) {
			try {
				progressColor = Color.parseColor(progressColorString);
			} catch (IllegalArgumentException e) {
				progressColor = DEFAULT_PROGRESS_COLOR;
			}
		}
		
		String textColorString = attributes.getString(4);
		if (textColorString != null) {
			try {
				textColor = Color.parseColor(textColorString);
			} catch (IllegalArgumentException e) {
				textColor = DEFAULT_TEXT_COLOR;
			}
		}
		
		String backgroundColorSring = attributes.getString(5);
		if (backgroundColorSring != null) {
			try {
				backgroundColor = Color.parseColor(backgroundColorSring);
			} catch (IllegalArgumentException e) {
				backgroundColor = DEFAULT_BACKGROUND_COLOR;
			}
		}
		backgroundAlpha = Color.alpha(backgroundColor);
	}


	public void refresh(){
		initPaints();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		updateBounds();	
		// Centred with a radius of half the width, so the circle fits only when the height is at
		// least the width; getHeight()/2 is integer division, e.g. a height of 101 gives 50.
		canvas.drawCircle(getWidth()/2f, getHeight()/2, getWidth()/2f,circlePaint);
		
		Rect rect = new Rect();
		// The measured text bounds place the string: in a 100 px wide view with text 30 px wide, x
		// = 50 - 30/1.5 = 30, and the baseline sits half the text height below the centre.
		textPaint.getTextBounds(text, 0, text.length(), rect);
		canvas.drawText(text, getWidth()/2f - rect.width()/1.5f, getHeight()/2+rect.height()/2, textPaint);

	}

	private void initPaints() {

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(progressColor);
		circlePaint.setStrokeWidth(strokeWidth);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
	}

	private void updateBounds() {
		bounds.top = strokeWidth;
		bounds.left = strokeWidth;
		bounds.bottom = getHeight() - strokeWidth;
		bounds.right = getWidth() - strokeWidth;
	}


	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public void setProgress(float progress) {
		this.sweepAngle = (int) (progress > maxValue ? 0 : ((maxValue - progress) / maxValue) * 360);
		text = new StringBuilder().append((int)(maxValue - progress)).toString();
		this.invalidate();
	}
	
	@Override
	public void hide() {
		setVisibility(View.GONE);
	}
	
	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public int getMaxValue() {
		return maxValue;
	}



}
