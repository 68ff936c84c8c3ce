package com.zentaria.iportal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView (MessageTypePopup gives it a GridLayoutManager) that grows with its rows but never
 * taller than the android:maxHeight given in the layout; past that height it scrolls. Without
 * android:maxHeight it measures as a plain RecyclerView.
 */
public class MyGridViewByMaxHeight extends RecyclerView {
    private int maxHeight;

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
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (maxHeight > 0 && getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
