package com.zentaria.iportal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that grows with its rows, like MyGridView, but never taller than the android:maxHeight
 * given in the layout; past that height it scrolls. Without android:maxHeight it shows all rows.
 */
public class MyGridViewByMaxHeight extends GridView {
    private int maxHeight = Integer.MAX_VALUE >> 2;

    public MyGridViewByMaxHeight(Context context) {
        super(context);
    }

    public MyGridViewByMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxHeight(context, attrs);
    }

    public MyGridViewByMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readMaxHeight(context, attrs);
    }

    private void readMaxHeight(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        int value = a.getDimensionPixelSize(0, 0);
        a.recycle();
        if (value > 0) {
            maxHeight = value;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
