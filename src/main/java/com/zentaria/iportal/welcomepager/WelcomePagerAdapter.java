/*
 * FragmentPagerAdapter for the welcome pages. getItem maps each position through pagePositions
 * modulo count to a TestFragment, and titles cycle through three labels the same way. setCount
 * accepts only 1 to 10 and refreshes the pager.
 */
package com.zentaria.iportal.welcomepager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class WelcomePagerAdapter extends FragmentPagerAdapter implements PageSource {

	protected static final String[] pageTitles = { "1", "2", "3" };
	private int initialCount = pageTitles.length;
	private int[] pagePositions = { 0,1,2};

	private int count = pagePositions.length;

	public WelcomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// With count 3, position 4 gives 4 % 3 = 1, so pagePositions[1] = 1 is passed to
		// TestFragment.
		return TestFragment.newInstance(pagePositions[position % count]);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public int getPageType(int position) {
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position 5 gives 5 % 3 = 2, which is title "3".
		return pageTitles[position % pageTitles.length];
	}

	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			this.count = count;
			notifyDataSetChanged();
		}
	}

}
