/*
 * Draws one dot per page of an attached ViewPager: the dot at the current index is blue and the
 * others are grey. setViewPager reads the pager's current item and registers a listener. On each
 * page selection, that listener updates the index and redraws, and it passes every callback on to
 * an optional listener set through setOnPageChangeListener. The page count is read from the
 * pager's adapter on every measure and draw. With no pager or no adapter, the view is one pixel
 * wide plus padding and draws nothing.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for a ViewPager: one per page, the current page's dot filled, the others grey.
 * The pager's page changes can be followed through {@link #setOnPageChangeListener}.
 */
public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and spacing are 4 and 8 dp turned into pixels by the screen density; at density 2
     * that gives 8 and 16 pixels.
     */
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private int current;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        fillPaint.setColor(0xFF1E9FFF);
        pagePaint.setColor(0xFFCCCCCC);
    }

    /**
     * The pager must not be null. requestLayout is needed because the width depends on the page
     * count, which only becomes known now.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots move only when a page is selected, not while the pager is scrolling.
                current = position;
                invalidate();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        requestLayout();
        invalidate();
    }

    /** Also told of the pager's page changes, after the dots have moved. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    private int count() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // For n = 3 at density 2: 3 * 16 + 2 * 16 + 1 = 81 pixels plus padding. The extra pixel
        // covers the fraction lost when the float is cast to int.
        int width = (int) (getPaddingLeft() + getPaddingRight() + n * 2 * radius + Math.max(0, n - 1) * spacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize lets an exact parent spec replace this natural size, and an at-most spec cap
        // it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n <= 0) {
            return;
        }
        float total = n * 2 * radius + (n - 1) * spacing;
        // The row is centred in the full view width, so padding does not shift it. For example, 80
        // pixels of dots in a 200-pixel view start at x = 60.
        float left = (getWidth() - total) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            // Slots are 2 * radius + spacing apart, and each centre sits one radius into its slot.
            // At density 2 the centres fall at left + 8, left + 40 and left + 72.
            float cx = left + radius + i * (2 * radius + spacing);
            // If the current index is outside 0..n-1, no dot is filled.
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }
}
