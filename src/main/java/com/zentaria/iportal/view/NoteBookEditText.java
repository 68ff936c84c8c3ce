/*
 * An EditText that draws ruled lines under its text: one per text line, then extra lines evenly
 * spaced below. The text is drawn over them afterwards.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zentaria.iportalandroidspeed.R;

public class NoteBookEditText extends EditText {
	/**
	 * Pixels below each baseline at which its rule is drawn; a raw pixel count that is not scaled
	 * for screen density.
	 */
	private final int lineSpacing = 16;
	private Rect lineBoundsRect;
	private Paint linePaint;

	public NoteBookEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context, attrs);
	}

	public NoteBookEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoteBookEditText(Context context) {
		this(context, null);
	}

	private void initPaint(Context context, AttributeSet attrs) {

		lineBoundsRect = new Rect();
		linePaint = new Paint();

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(context.getResources().getColor(R.color.notebook_underline_color));
		linePaint.setAntiAlias(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineCount = getLineCount();
		int top = 0;
		int left = 0;
		int right = 0;
		int y = 0;

		final Rect lineBoundsRect = this.lineBoundsRect;
		final Paint linePaint = this.linePaint;

		for (int i = 0; i < lineCount; i++) {
			// getLineBounds returns the line's baseline and fills the rectangle with the line's
			// left and right edges.
			top = getLineBounds(i, lineBoundsRect);
			left = lineBoundsRect.left;
			right = lineBoundsRect.right;
			y = top + lineSpacing;
			canvas.drawLine(left, y, right, y, linePaint);
		}
		
		// The last baseline divided by the line count gives an average line step. For example,
		// three lines whose last baseline is at 150 give a step of 50.
		int average = top / lineCount;
		
		// fill the remaining space with ruled lines up to 50 in total
		for (int i = lineCount; i < 50; i++) {
			// Continues from the last baseline: 200 + 50 + 16 = 266 for the first extra line, then
			// 50 px per line.
			top = top + average;
			canvas.drawLine(left, top + lineSpacing, right, top + lineSpacing, linePaint);
		}

		// Text is drawn after the rules so it sits on top of them.
		super.onDraw(canvas);
	}
}
