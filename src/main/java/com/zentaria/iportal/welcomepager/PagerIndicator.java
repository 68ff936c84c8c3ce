/*
 * Contract for a page indicator that binds to a ViewPager, optionally at a starting position, and
 * receives and forwards its page-change callbacks.
 */
package com.zentaria.iportal.welcomepager;

import android.support.v4.view.ViewPager;

public interface PagerIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void update();
}
