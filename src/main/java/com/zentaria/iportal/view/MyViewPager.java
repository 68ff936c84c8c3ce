/*
 * A ViewPager that sets its own height from one registered page and keeps horizontal drags away
 * from its parent. Callers register page views by position with setObjectForPosition and choose a
 * page with setCurrentPage. onMeasure then measures that page with no height limit and forces the
 * pager to exactly that height. On touch, a press claims the gesture from the parent, and a move
 * that is more vertical than horizontal hands it back. notifySingleTouch forwards to an optional
 * listener set through setOnSingleTouchListener.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyViewPager extends ViewPager{

	/**
	 * Height of the current page from the last measure pass. It stays unchanged when no page is
	 * registered for the current position, and it is 0 until a page has been measured.
	 */
	private int measuredHeight =0;
	/**
	 * Page views keyed by position, filled by setObjectForPosition; registering a position again
	 * replaces the earlier view.
	 */
	private HashMap<Integer, View> viewMap = new LinkedHashMap<Integer, View>();
	private int currentPage;
	/**
	 * Where the gesture was pressed; each move delta is measured from this point.
	 */
	PointF downPoint = new PointF();
	PointF movePoint = new PointF();
	private SingleTouchListener singleTouchListener;

	public interface SingleTouchListener {
		public void onSingleTouch();
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		movePoint.x = ev.getX();
		movePoint.y = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 按下
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			// Stops a parent scroll container from taking the gesture before its direction is
			// known.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) { // 移动
			// A move wider than it is tall keeps the gesture here, for example dx 30 against dy
			// 10. A move with dx 10 and dy 30 lets the parent intercept and scroll vertically.
			if (Math.abs(movePoint.x - downPoint.x) > Math.abs(movePoint.y - downPoint.y)){
				getParent().requestDisallowInterceptTouchEvent(true);
			}else{
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onTouchEvent(ev);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The check compares an entry count with a position, so it relies on positions being
		// registered from 0 upward with no gaps.
		if (viewMap.size() > currentPage) {
			View view = viewMap.get(currentPage);
			// An unspecified height lets the page report its full content height.
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			measuredHeight = view.getMeasuredHeight();
		}
		int measureSpec = MeasureSpec.makeMeasureSpec(
				measuredHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, measureSpec);
	}

	/**
	 * Writes the height from the previous measure pass into the layout params, not the new page's
	 * height. The cast requires this view to have LinearLayout params, or none at all.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		if (viewMap.size() > currentPage) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this
					.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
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
	/**
	 * Called from outside code; with no listener set it does nothing.
	 */
	public void notifySingleTouch() {
		if (singleTouchListener != null) {
			singleTouchListener.onSingleTouch();
		}
	}
	public void setOnSingleTouchListener(
			SingleTouchListener onSingleTouchListener) {
		this.singleTouchListener = onSingleTouchListener;
	}
}
