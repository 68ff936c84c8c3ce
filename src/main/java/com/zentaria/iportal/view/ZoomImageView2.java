/*
 * ImageView that lets the user pinch-zoom, double-tap through zoom levels and drag the image, all
 * by editing one Matrix applied with setImageMatrix. On the first layout with a drawable,
 * onGlobalLayout fits the image to the view width and derives the min, mid and max scales from
 * that fit. Touch events go first to a GestureDetector for taps, then to a ScaleGestureDetector
 * and a manual drag handler. Each change ends in clampToBounds, which keeps the image against the
 * view edges or centred. Inside a ViewPager it hands touches back to the pager at image edges, and
 * a single tap finishes the hosting activity.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 带缩放功能的图片控件
 */
@SuppressLint("AppCompatCustomView")
public class ZoomImageView2 extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
		View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	private Matrix imageMatrix;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private int viewWidth;
	private int viewHeight;
	private boolean imageLaidOut;
	private float baseScale;
	private float minScale;
	private float midScale;
	private float maxScale;
	/**
	 * Set while a ZoomAnimator is running, so double taps are ignored until it ends.
	 */
	private boolean isAnimating;
	// 触发滑动的最短距离
	private static final int TOUCH_SLOP = 8;

	private int lastPointerCount;
	private float lastTouchX;
	private float lastTouchY;
	private boolean isDragging;

	public ZoomImageView2(Context context) {
		this(context, null);
	}

	public ZoomImageView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZoomImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		imageMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);

		scaleDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(this);

		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (isAnimating)
							return true;

						float x = e.getX();
						float y = e.getY();
						float scale = getScale();
						// Double tap cycles levels: with base 2, min 1.6, mid 4 and max 8, a scale
						// of 2 animates to 4, a scale of 4 to 8, and 8 back to the base 2.
						if (minScale <= scale && scale < midScale) {
							postDelayed(new ZoomAnimator(midScale, x, y), 0);
						} else if (midScale <= scale && scale < maxScale) {
							postDelayed(new ZoomAnimator(maxScale, x, y), 0);
						} else {
							postDelayed(new ZoomAnimator(baseScale, x, y), 0);
						}
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						ViewParent parent = getParent();
						Context context;
						// A single tap closes the activity only inside a ViewPager whose context
						// is an Activity.
						if (parent instanceof ViewPager) {
							context = ((ViewPager) parent).getContext();
							if (context instanceof Activity) {
								((Activity) context).finish();
							}
						}

						return true;
					}
				});
	}

	@Override
	public void onGlobalLayout() {
		// The size is refreshed on every layout, but the matrix is set up only once, guarded by
		// imageLaidOut.
		viewWidth = getWidth();
		viewHeight = getHeight();
		if (imageLaidOut)
			return;

		Drawable d = getDrawable();
		if (d == null)
			return;

		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		// Scale levels follow the width fit: a 1080 px wide view with a 540 px wide image gives
		// base 2, min 1.6, mid 4 and max 8.
		baseScale = viewWidth * 1.0f / width;
		minScale = baseScale * 0.8f;
		midScale = 2.0f * baseScale;
		maxScale = 4.0f * baseScale;

		// The image is first centred at its intrinsic size and then scaled about the view centre.
		// For a 1080x1920 view and a 540x800 image, translateY is 560, and scaling by 2 about y
		// 960 places the image from 160 to 1760, centred. When the scaled image is taller than the
		// view, both translateY and the pivot are 0, so its top stays at the view top.
		int translateX = viewWidth / 2 - width / 2;
		int translateY = viewHeight > height * baseScale ? viewHeight / 2
				- height / 2 : 0;

		imageMatrix.postTranslate(translateX, translateY);
		imageMatrix.postScale(baseScale, baseScale, viewWidth / 2,
				viewHeight > height * baseScale ? viewHeight / 2 : 0);
		setImageMatrix(imageMatrix);

		imageLaidOut = true;
	}

	private float getScale() {
		// Reads only the x scale entry; every postScale here uses the same factor on both axes, so
		// this value stands for both.
		float[] values = new float[9];
		imageMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();

		if (getDrawable() == null) {
			return true;
		}
		// Scaling proceeds only when it moves toward the allowed range, and the factor is then cut
		// so the result lands exactly on a limit. For example, scale 7 with factor 1.5 would give
		// 10.5, so the factor becomes 8/7 for max 8.
		if (scale < maxScale && scaleFactor > 1.0f || scale > minScale
				&& scaleFactor < 1.0f) {
			if (scale * scaleFactor < minScale) {
				scaleFactor = minScale / scale;
			} else if (scale * scaleFactor > maxScale) {
				scaleFactor = maxScale / scale;
			}
			imageMatrix.postScale(scaleFactor, scaleFactor,
					detector.getFocusX(), detector.getFocusY());
			clampToBounds();
			setImageMatrix(imageMatrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A tap gesture handled by the GestureDetector is not also used for pinching or dragging.
		if (gestureDetector.onTouchEvent(event))
			return true;
		scaleDetector.onTouchEvent(event);

		// Uses the centroid of all pointers, so a two-finger drag moves the image by the fingers'
		// average movement.
		float x = 0.0f, y = 0.0f;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= pointerCount;
		y /= pointerCount;

		// Adding or lifting a finger makes the centroid jump, so the reference point is reset and
		// dragging restarts from the slop check.
		if (lastPointerCount != pointerCount) {
			lastPointerCount = pointerCount;
			lastTouchX = x;
			lastTouchY = y;
			isDragging = false;
		}

		RectF rectF = getMatrixRectF();
		float width = rectF.width();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			ViewParent parent = getParent();
			// While the image is wider than the view, the pager is kept from intercepting touches.
			// The exception is when the image sits on the left or right view edge, so a further
			// swipe there turns the page.
			if (width > viewWidth + 0.01) {
				if (parent instanceof ViewPager) {
					parent.requestDisallowInterceptTouchEvent(true);
					if (rectF.right == viewWidth || rectF.left == 0) {
						parent.requestDisallowInterceptTouchEvent(false);
					}
				}
			}
			float dx = x - lastTouchX;
			float dy = y - lastTouchY;

			// Movement must first exceed TOUCH_SLOP of 8 px from the last point before the image
			// starts to follow.
			if (!isDragging) {
				isDragging = isBeyondTouchSlop(dx, dy);
			} else {
				if (getDrawable() != null) {
					// An axis on which the image is smaller than the view does not pan;
					// clampToBounds keeps the image centred on that axis.
					if (rectF.width() < viewWidth) {
						dx = 0;
					}
					if (rectF.height() < viewHeight) {
						dy = 0;
					}
				}
				imageMatrix.postTranslate(dx, dy);
				clampToBounds();
				setImageMatrix(imageMatrix);
			}
			lastTouchX = x;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;

			// A negligible scale about the view centre, followed by clampToBounds, re-snaps the
			// image to its bounds when the gesture ends.
			imageMatrix.postScale(1.00001f, 1.00001f, viewWidth / 2,
					viewHeight / 2);
			clampToBounds();
			setImageMatrix(imageMatrix);

			break;
		}

		return true;
	}

	private boolean isBeyondTouchSlop(float dx, float dy) {
		double dist = Math.sqrt(dx * dx + dy * dy);
		return dist > TOUCH_SLOP;
	}

	private void clampToBounds() {
		// 这个就是获取到图片经过变换后的上下左右已经变了多少了。我们要超值为0，才能够取消边框
		float deltaX = 0f, deltaY = 0f;
		RectF rectF = getMatrixRectF();
		float width = rectF.width();
		float height = rectF.height();

		// If the image covers the view on an axis, any gap at either edge is closed; otherwise the
		// image centre is moved to the view centre. For example, a 600 px wide image at left 100
		// in a 1080 px view gets deltaX 540 - 700 + 300 = 140, placing it from 240 to 840.
		if (width >= viewWidth) {
			if (rectF.left > 0)
				deltaX = -rectF.left;
			if (rectF.right < viewWidth)
				deltaX = viewWidth - rectF.right;
		} else {
			deltaX = viewWidth / 2 - rectF.right + width / 2;
		}

		if (height >= viewHeight) {
			if (rectF.top > 0)
				deltaY = -rectF.top;
			if (rectF.bottom < viewHeight)
				deltaY = viewHeight - rectF.bottom;
		} else {
			deltaY = viewHeight / 2 - rectF.bottom + height / 2;
		}

		imageMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Maps the drawable's intrinsic bounds through the matrix to get the image's on-screen
	 * rectangle; with no drawable it returns an empty rectangle.
	 */
	private RectF getMatrixRectF() {
		Matrix matrix = imageMatrix;
		RectF rectF = new RectF();
		Drawable d = getDrawable();
		if (d != null) {
			rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rectF);
		}
		return rectF;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The layout listener is added on attach and removed on detach, so onGlobalLayout runs
		// only while the view is in a window.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	/**
	 * Animates a double-tap zoom in repeated 10 percent steps about the tap point, each step
	 * posted to the view's message queue.
	 */
	private class ZoomAnimator implements Runnable {
		private static final float ZOOM_IN_FACTOR = 1.1f;
		private static final float ZOOM_OUT_FACTOR = 0.9f;

		private float scaleStep = 1.0f;
		private float focusX;
		private float focusY;
		private float targetScale;

		ZoomAnimator(float targetScale, float focusX, float focusY) {
			this.targetScale = targetScale;
			this.focusX = focusX;
			this.focusY = focusY;

			float scale = getScale();
			// The direction is fixed at creation from the current scale: a factor of 1.1 to zoom
			// in, 0.9 to zoom out.
			scaleStep = (scale < targetScale) ? ZOOM_IN_FACTOR : ZOOM_OUT_FACTOR;
		}

		@Override
		public void run() {
			isAnimating = true;

			imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
			clampToBounds();
			setImageMatrix(imageMatrix);

			float currentScale = getScale();
			// Steps continue until the target is passed, then one corrective step lands on it
			// exactly. From 2 toward 4, seven steps reach about 3.90 and the eighth about 4.29, so
			// a final step of about 0.933 brings the scale to 4.
			if (((scaleStep > 1.0f) && (targetScale > currentScale))
					|| ((scaleStep < 1.0f) && (targetScale < currentScale))) {
				postDelayed(this, 0);
			} else {
				float finalStep = targetScale / currentScale;
				imageMatrix.postScale(finalStep, finalStep, focusX, focusY);
				clampToBounds();
				setImageMatrix(imageMatrix);
				isAnimating = false;
			}
		}
	}

}
