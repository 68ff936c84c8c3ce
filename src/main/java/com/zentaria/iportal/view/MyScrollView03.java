package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every change of its scroll position to two kinds of listener: a
 * {@link ScrollListener} gets the new position, an {@link OnScrollStateListener} also gets the
 * view and the old position.
 */
public class MyScrollView03 extends ScrollView {
    private ScrollListener scrollListener;
    private OnScrollStateListener onScrollStateListener;

    public interface ScrollListener {
        void onScrollChanged(int x, int y);
    }

    public interface OnScrollStateListener {
        void onScrollChanged2(MyScrollView03 scrollView, int x, int y, int oldX, int oldY);
    }

    public MyScrollView03(Context context) {
        super(context);
    }

    public MyScrollView03(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView03(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnScrollChangedListner(OnScrollStateListener onScrollStateListener) {
        this.onScrollStateListener = onScrollStateListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t);
        }
        if (onScrollStateListener != null) {
            onScrollStateListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }
}
