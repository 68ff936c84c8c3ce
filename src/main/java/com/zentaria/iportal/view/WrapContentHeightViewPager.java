/*
 * A ViewPager that sizes itself to its tallest child and whose paging can be switched off.
 * onMeasure measures every child with an unconstrained height, forces the pager to exactly the
 * largest result and saves that spec for gethight. onInterceptTouchEvent claims a gesture only
 * once the finger has moved horizontally by a small dp-based distance. After setScrollable(false)
 * it never claims one.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {


    /**
     * Converted to touchSlopPx in each constructor, since the conversion needs the context's
     * display density. dpToPx adds 0.5 before truncating, e.g. 3 dp at density 2.75 gives 8.25 +
     * 0.5, which truncates to 8 px.
     */
    private final float slopDp=3f;
    public WrapContentHeightViewPager(Context context) {
        super(context);
        touchSlopPx=dpToPx(context,slopDp);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlopPx=dpToPx(context,slopDp);
    }

    private  int touchSlopPx;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxHeight = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each child report its natural height; e.g. children of
            // 200, 350 and 300 px make the pager exactly 350 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = child.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        measureSpec=heightMeasureSpec;
        currentChild = this.findViewById(getCurrentItem());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float lastX;
    private boolean scrollable = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollable) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // lastX is recorded only on ACTION_DOWN, so the move distance is measured from the
                // first touch point, not from the previous move.
                lastX = ev.getX();
            }
            // 横向移动超过触摸阈值时才拦截
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                return Math.abs(ev.getX() - lastX) >=touchSlopPx;
            }
            return super.onInterceptTouchEvent(ev);
        }else {
            return scrollable;
        }
    }



    private int measureSpec;
    private View currentChild;
    /**
     * An EXACTLY spec returns its size directly. Otherwise the child's measured height is used,
     * capped by the size of an AT_MOST spec, and a null child yields 0.
     */
    public int resolveHeight(int measureSpec, View child) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = child == null? 0 : child.getMeasuredHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /*** convert dp to px */
    public static int dpToPx(Context context, float dp) { return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * onMeasure always stores an EXACTLY spec, so after a measure pass this returns the tallest
     * child height. Before any pass the stored spec is 0, whose mode is UNSPECIFIED, so the result
     * comes from currentChild, or is 0 if it is null.
     */
    public int gethight(){
        return  resolveHeight(measureSpec,currentChild);
    }

    public void setScrollable(boolean slide){
        scrollable=slide;
    }
}
