/*
 * A ViewPager that never intercepts touches from its children and whose own swiping can be
 * switched off. Like a wrap-content pager, it takes its height from one registered page. Pages are
 * registered by position through setObjectForPosition. onMeasure measures the page at currentPage
 * with no height limit, stores an exact spec of that height, and looks up a view whose id equals
 * the current item index. gethight resolves a height from that stored spec and view, so its result
 * reflects the most recent measure pass.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyViewPagerScrollview extends ViewPager {

	private int measuredHeight = 0;
	private HashMap<Integer, View> viewMap = new LinkedHashMap<Integer, View>();
	private int currentPage;
	/**
	 * When false, onTouchEvent consumes touches without handing them to the pager, which blocks
	 * swiping.
	 */
	private boolean Scrollable = true;
	/**
	 * The spec written by the last onMeasure, always in EXACTLY mode once set; it is 0 before the
	 * first pass. gethight reads it.
	 */
	private int measureSpec;
	private View currentView;

	/**
	 * Returning false means the pager never takes over a gesture from a child. It only sees events
	 * that its children leave unhandled.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	public MyViewPagerScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPagerScrollview(Context context) {
		super(context);
	}

	/**
	 * 给 ViewPager 设置每页高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (viewMap.size() > currentPage) {
			View view = viewMap.get(currentPage);
			view.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			measuredHeight = view.getMeasuredHeight();
		}
		 measureSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
				MeasureSpec.EXACTLY);
		// Finds a descendant whose id equals the current item index; the result is null when none
		// matches.
		currentView = findViewById(getCurrentItem());
		super.onMeasure(widthMeasureSpec, measureSpec);
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		// Uses the height from the previous measure pass and requires LinearLayout params on this
		// view, or none.
		if (viewMap.size() > currentPage) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this
					.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						measuredHeight);
			} else {
				layoutParams.height = measuredHeight;
			}
			this.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 
	 * 方法说明: 给 ViewPager 设置每页高度
	 *
	 */
	public void setObjectForPosition(View view, int position) {
		viewMap.put(position, view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true claims the event, so it is not passed to a parent, and the pager's own
		// drag handling is skipped.
		if(!Scrollable){
			return true;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 获取当前View的高度
	 */
	public int gethight() {
		return resolveHeight(measureSpec, currentView);
	}
	
	public boolean isScrollable() {
		return Scrollable;
	}

	public void setScrollble(boolean scrollble) {
		this.Scrollable = scrollble;
	}
	/**
	 * In EXACTLY mode the spec size is returned. Otherwise the result is the view's measured
	 * height (0 for a null view), capped at the spec size in AT_MOST mode. For example, AT_MOST
	 * 300 with a view measured at 450 gives 300. specSize holds the mode, not a size.
	 */
	public int resolveHeight(int measureSpec, View view) {
		int result;
		int specSize = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (specSize == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			result = 0;
			if (view != null) {
				result = view.getMeasuredHeight();
			}
			if (specSize == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}
		return result;
	}

}
