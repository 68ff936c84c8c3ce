package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of zoomable pages ({@link TouchImageView}): a zoomed picture is panned before the page
 * turns, since ViewPager asks each page's canScrollHorizontally, and a pinch cannot crash it
 * ({@link ViewPagerFixed}).
 */
public class ExtendedViewPager extends ViewPagerFixed {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
