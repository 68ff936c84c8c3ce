package com.zentaria.iportal.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes glide slowly: setCurrentItem and the settle after a swipe take
 * SCROLL_DURATION ms instead of ViewPager's short default, so the scaled form cards
 * (the sign pages' card pager) move visibly from one to the next.
 */
public class SlowViewPager extends ViewPager {

    private static final int SCROLL_DURATION = 800;

    public SlowViewPager(Context context) {
        super(context);
        setSlowScroller(context);
    }

    public SlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlowScroller(context);
    }

    /**
     * ViewPager keeps its Scroller in the private field mScroller; it is replaced by one that
     * ignores the requested duration. If the field cannot be set, the pager keeps its normal speed.
     */
    private void setSlowScroller(Context context) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new SlowScroller(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SlowScroller extends Scroller {

        SlowScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        }
    }
}
