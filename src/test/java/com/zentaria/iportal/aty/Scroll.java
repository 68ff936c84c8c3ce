package com.zentaria.iportal.aty;

import android.view.View;
import android.widget.ScrollView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Scrolling the part's long screens as a user does. */
final class Scroll {

	private Scroll() {
	}

	/** Scrolls the screen's scroll view so that the view is at its top, as a user scrolls down to it. */
	static void to(View view) {
		// the screen lays out what it was given first
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		int top = 0;
		View v = view;
		while (!(v.getParent() instanceof ScrollView)) {
			top += v.getTop();
			v = (View) v.getParent();
		}
		((ScrollView) v.getParent()).scrollTo(0, top + v.getTop());
	}
}
