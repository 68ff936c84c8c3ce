/*
 * Overrides only onMeasure. It asks the adapter for each row, measures the rows with no limit,
 * adds dividers and padding, and hands ListView an exact size clipped to the parent's bound. With
 * no adapter or no rows, measuring is left to ListView.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list of a popup menu. A ListView cannot size itself to its rows when wrap_content is asked,
 * so this one measures its rows: it is as wide as its widest row and as high as all rows together
 * (within what the popup allows).
 */
public class PopupListView extends ListView {

    public PopupListView(Context context) {
        super(context);
    }

    public PopupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0;
        int totalHeight = 0;
        View row = null;
        // UNSPECIFIED lets each row take its natural size in both directions.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the previous row as convertView lets a recycling adapter reuse one view for
            // all rows; each row is measured before the next getView.
            row = adapter.getView(i, row, this);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.measure(unspecified, unspecified);
            maxWidth = Math.max(maxWidth, row.getMeasuredWidth());
            totalHeight += row.getMeasuredHeight();
        }
        // n rows have n-1 dividers. Example: three 48px rows, a 2px divider and 8px padding top
        // and bottom give 144 + 4 + 16 = 164.
        totalHeight += getDividerHeight() * (adapter.getCount() - 1);
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY is kept as it is. AT_MOST caps the size: 360 wanted within a bound of 300 gives
        // 300. UNSPECIFIED takes the size unchanged. The result is always EXACTLY, so super lays
        // out exactly that size.
        int newWidthSpec = widthMode == MeasureSpec.EXACTLY ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(widthMode == MeasureSpec.AT_MOST
                ? Math.min(width, MeasureSpec.getSize(widthMeasureSpec)) : width, MeasureSpec.EXACTLY);
        int newHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(heightMode == MeasureSpec.AT_MOST
                ? Math.min(height, MeasureSpec.getSize(heightMeasureSpec)) : height, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, newHeightSpec);
    }
}
