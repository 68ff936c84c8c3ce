/*
 * Draws one dot per item reported by the attached ViewFlow's getViewsCount, sized in
 * density-scaled pixels and centred inside the padding. The flow calls onSwitched with the adapter
 * position that has settled, which may exceed the dot count for endless adapters, so the drawn dot
 * is that position reduced modulo the count.
 */
package com.zentaria.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a {@link ViewFlow}: one dot per real item, the dot of the item shown is
 * filled white, the others are grey.
 */
public class CircleFlowIndicator extends View {
  private ViewFlow mViewFlow;
  /**
   * Can be any adapter position, including positions past the dot count; it is only reduced in
   * onDraw.
   */
  private int mCurrent;
  private final float mRadius;
  private final float mSpacing;
  private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public CircleFlowIndicator(Context context) {
    this(context, null);
  }

  public CircleFlowIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = context.getResources().getDisplayMetrics().density;
    // Dimensions are in dp; at density 2 the radius is 7 px and the gap between dots 12 px.
    mRadius = 3.5f * density;
    mSpacing = 6f * density;
    mActivePaint.setStyle(Paint.Style.FILL);
    mActivePaint.setColor(Color.WHITE);
    mInactivePaint.setStyle(Paint.Style.FILL);
    mInactivePaint.setColor(0x80888888);
  }

  public void setViewFlow(ViewFlow viewFlow) {
    mViewFlow = viewFlow;
    requestLayout();
    invalidate();
  }

  /** Called by the flow when an item has settled. */
  public void onSwitched(View view, int position) {
    mCurrent = position;
    requestLayout();
    invalidate();
  }

  private int count() {
    return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int n = count();
    // At density 2 with three dots: 3 * 14 + 2 * 12 = 66 px plus padding, plus one pixel so
    // truncating to int never cuts off the last dot.
    int width = (int) (getPaddingLeft() + getPaddingRight() + n * 2 * mRadius + Math.max(0, n - 1) * mSpacing + 1);
    int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int n = count();
    if (n <= 0) {
      return;
    }
    // Maps any position onto a dot: position 7 with 3 dots gives 1, and -1 gives 2 instead of a
    // negative index.
    int active = ((mCurrent % n) + n) % n;
    float total = n * 2 * mRadius + (n - 1) * mSpacing;
    // Centres the row; when it is wider than the space, it starts at the left padding instead of
    // moving off to the left.
    float left = getPaddingLeft() + Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2);
    float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    for (int i = 0; i < n; i++) {
      // Dot centres lie one diameter plus one gap apart.
      float cx = left + mRadius + i * (2 * mRadius + mSpacing);
      canvas.drawCircle(cx, cy, mRadius, i == active ? mActivePaint : mInactivePaint);
    }
  }
}
