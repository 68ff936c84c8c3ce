/*
 * Callback receiving an ObservableScrollView with its current and previous scroll positions.
 */
package com.zentaria.iportal.life.aty;

public interface ScrollChangedListener {
	/**
	 * 滚动监听
	 */
	public void onScrollChanged(ObservableScrollView scrollView, int l, int t,
			int oldl, int oldt);
}
