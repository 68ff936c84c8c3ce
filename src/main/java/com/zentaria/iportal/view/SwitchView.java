package com.zentaria.iportal.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a rounded track, green when on, with a white knob. While enabled (the default)
 * a tap flips it; with setEnable(false) a tap only reaches the click listener, and the screen
 * flips it itself (setOpened at once, toggleSwitch with the knob sliding) once its work is done.
 */
public class SwitchView extends View {

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFE5E5E5;
	private static final long ANIMATION_MS = 200;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean opened;
	/** Whether a tap flips the switch by itself. */
	private boolean enable = true;
	/** Knob position from 0 (off) to 1 (on). */
	private float position;
	private ValueAnimator animator;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isOpened() {
		return opened;
	}

	/** Sets the state at once, without the knob sliding. */
	public void setOpened(boolean opened) {
		cancelAnimation();
		this.opened = opened;
		position = opened ? 1f : 0f;
		invalidate();
	}

	/** Sets the state with the knob sliding to its place. */
	public void toggleSwitch(boolean opened) {
		cancelAnimation();
		this.opened = opened;
		animator = ValueAnimator.ofFloat(position, opened ? 1f : 0f);
		animator.setDuration(ANIMATION_MS);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				position = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	/** false: a tap leaves the state alone and only reports the click. */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	private void cancelAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	@Override
	public boolean performClick() {
		if (enable) {
			toggleSwitch(!opened);
		}
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float radius = height / 2f;
		rect.set(left, top, left + width, top + height);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(COLOR_OFF, COLOR_ON, position));
		canvas.drawRoundRect(rect, radius, radius, paint);

		float inset = Math.max(2f, height * 0.06f);
		float knobRadius = radius - inset;
		float cx = left + radius + (width - 2 * radius) * position;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(0x33000000);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}

	private static int blend(int from, int to, float ratio) {
		float r = Math.max(0f, Math.min(1f, ratio));
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * r);
		int red = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * r);
		int green = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * r);
		int blue = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r);
		return Color.argb(a, red, green, blue);
	}
}
