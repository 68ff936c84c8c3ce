/*
 * Draws the image through drawMatrix, which is baseMatrix (the fit of the drawable into the view)
 * followed by zoomMatrix (the user's scale and pan). Touches go to a ScaleGestureDetector for
 * pinches and a GestureDetector for drags, double taps and single taps. Each gesture edits
 * zoomMatrix and then calls applyMatrix, which keeps the image centred or against the edges and
 * pushes the result with setImageMatrix. A new drawable or a new view size recomputes the fit
 * through updateBaseMatrix.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：双指缩放、拖动、双击放大/还原，单击回调 OnPhotoClickListener
 */
@SuppressLint("AppCompatCustomView")
public class ZoomImageView extends ImageView {

	/**
	 * Zoom is measured relative to the fitted size: 1 is fitted, and 4 is four times that.
	 */
	private static final float MAX_ZOOM = 4.0f;
	private static final float DOUBLE_TAP_ZOOM = 2.0f;

	/** Scale and pan on top of the fitted image; the fit itself is computed from the view size. */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array reused by getZoom, so reading the scale allocates nothing.
	 */
	private final float[] values = new float[9];

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnPhotoClickListener onPhotoClickListener;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The MATRIX scale type makes ImageView draw with the matrix passed to setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true on down lets the detector keep tracking the gesture, so
						// scrolls and taps are reported.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						// Panning only makes sense once the image is larger than its fitted size.
						if (getZoom() > 1.0f) {
							zoomMatrix.postTranslate(-distanceX, -distanceY);
							applyMatrix();
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Toggles between the fitted size and DOUBLE_TAP_ZOOM around the tap point.
						if (getZoom() > 1.0f) {
							zoomMatrix.reset();
							applyMatrix();
						} else {
							zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
						}
						return true;
					}

					// Fires only once a double tap is ruled out, so a double tap never also counts
					// as a click. performClick then also runs any ordinary OnClickListener.
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (onPhotoClickListener != null) {
							onPhotoClickListener.onPhotoClick();
						}
						performClick();
						return true;
					}
				});
	}

	public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
		this.onPhotoClickListener = onPhotoClickListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may set an android:src before the matrices exist.
		if (zoomMatrix == null) {
			return;
		}
		// A new image starts at its fitted size.
		zoomMatrix.reset();
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// The gesture detector is skipped while a pinch is running, so the two fingers do not also
		// pan the image.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// While zoomed in, a parent such as a ViewPager must not take the drag away.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getZoom() > 1.0f || event.getPointerCount() > 1);
		}
		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}

	/** Fits the drawable inside the view and centres it (like FIT_CENTER). */
	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		if (drawable != null && viewWidth > 0 && viewHeight > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// For example, a 2000x1000 image in a 1000x1000 view is scaled by 0.5 to 1000x500 and
			// moved down 250 px to sit centred.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getZoom() {
		zoomMatrix.getValues(values);
		// zoomMatrix is only ever scaled uniformly, so the X scale stands for the zoom.
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		// Clamps the result to 1..MAX_ZOOM and scales by the ratio: at zoom 3, a factor of 2 gives
		// target 4 and a step of 4/3 around the focus.
		float target = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * factor));
		zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
		applyMatrix();
	}

	/** Keeps the image from leaving gaps at the edges, then draws with base x zoom. */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = 0, dy = 0;
			// If the image is narrower than the view, it is centred: with viewWidth 1000, width
			// 600 and left 100, dx is 200 - 100 = 100. If it is wider, any gap at the left or
			// right edge is closed instead.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			// The correction is added to zoomMatrix as well, so the next gesture starts from the
			// clamped position.
			zoomMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}

	public interface OnPhotoClickListener {
		void onPhotoClick();
	}
}
