/*
 * Turns an EditText into a six-box numeric code entry. init limits input to digits, caps the
 * length with a filter and makes the real text and background transparent. onMeasure sizes the
 * view for six 44dp squares, and onDraw paints the boxes and one dot per typed character without
 * calling super, so the typed digits never appear. getPassword reads the underlying text.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * A code field drawn as a row of boxes, one per digit, each typed digit shown as a dot. It takes
 * up to {@link #LENGTH} digits; getPassword returns what was typed.
 */
public class PasswordView extends EditText {

	/**
	 * Used for the input length cap, the box count in onMeasure and the box count in onDraw, so
	 * all three always match.
	 */
	private static final int LENGTH = 6;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF box = new RectF();

	public PasswordView(Context context) {
		super(context);
		init();
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The filter cuts off typing at LENGTH characters, so a dot count above six cannot happen.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setCursorVisible(false);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.TRANSPARENT);
		setTextColor(Color.TRANSPARENT);
		setLongClickable(false);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFCCCCCC);
		// The stroke is 2dp, so 4 pixels on a density-2 screen.
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(0xFF333333);
	}

	/** The digits typed so far. */
	public String getPassword() {
		return getText() == null ? "" : getText().toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Desired size is LENGTH boxes of 44dp. At density 2 that is 88 by 528 pixels plus
		// padding, and resolveSize lowers it to fit an AT_MOST or EXACTLY parent spec.
		int boxSize = (int) (44 * density);
		int width = resolveSize(boxSize * LENGTH + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(boxSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// the text view scrolls its (hidden) text to the cursor; the boxes stay where the view is
		float left = getScrollX() + getPaddingLeft();
		float top = getScrollY() + getPaddingTop();
		// Each box takes an equal share of the padded width, so a 600 pixel wide view with no
		// padding gives 100 pixel boxes whatever onMeasure wanted.
		float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) LENGTH;
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Insetting by half the stroke keeps each border inside its box, so neighbouring borders
		// don't overlap and the outer edges aren't clipped.
		float half = borderPaint.getStrokeWidth() / 2f;
		int typed = getPassword().length();
		for (int i = 0; i < LENGTH; i++) {
			box.set(left + i * width + half, top + half, left + (i + 1) * width - half, top + height - half);
			canvas.drawRect(box, borderPaint);
			if (i < typed) {
				// The dot radius is one eighth of the shorter box side. A 100 by 88 box gives a
				// radius of 11.
				canvas.drawCircle(box.centerX(), box.centerY(), Math.min(width, height) / 8f, dotPaint);
			}
		}
	}
}
