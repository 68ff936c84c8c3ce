package com.zentaria.lib.widget.whellview;

/**
 * Scroll listener for callers that only care about the wheel settling.
 */
public abstract class OnWheelStoppedListener implements OnWheelScrollListener {

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
}
