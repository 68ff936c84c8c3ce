/*
 * After each draw, shrinks the text size one pixel at a time until the text's single-line width
 * fits inside the padded width, but only while the text spans more than two lines. The new size is
 * applied in pixels with setTextSize, which redraws the view.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * TextView 自适应
 * 
 */
public class AutoFitTextView extends AppCompatTextView {

	private Paint paint;
	private float textSize;

	public AutoFitTextView(Context context) {
		super(context);
	}

	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		shrinkTextToFit(getText().toString(), getWidth());
	}

	/**
	 * 当大于2行的时候缩小文字
	 * 
	 * @param text
	 * @param width
	 */
	private void shrinkTextToFit(String text, int width) {
		if (text != null) {
			if (width <= 0)
				return;
			paint = new Paint();
			paint.set(this.getPaint());

			int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			// widths is only a buffer for getTextWidths, whose return value, the summed width of
			// all characters, replaces the first bounds-based measurement on each loop step.
			float[] widths = new float[text.length()];
			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
			int textLenth = rect.width();

			textSize = getTextSize();
			if (getLineCount() > 2) {
				while (textLenth > realWidth) {
					textSize -= 1;
					paint.setTextSize(textSize);
					textLenth = paint.getTextWidths(text, widths);
				}
				setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}
	}

}
