package com.zentaria.iportal.core;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** What the tests of the core screens outside package aty share: home-menu clicks and started screens. */
final class CoreMore {

	private CoreMore() {
	}

	/** The home-menu item as the menu service stored it from the server. */
	static GridViewItemInfo menuItem(String menuId) throws Exception {
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId) != null);
		return new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId);
	}

	/**
	 * Clicks the home-menu item on the given screen as the menu grids do (AtyGridView.clickStartAty,
	 * which adds a menu's extras such as FLAG) and returns the intent of the screen it opens.
	 */
	static Intent click(Activity on, String menuId) throws Exception {
		GridViewItemInfo item = menuItem(menuId);
		// the grids drop a second click on the same position within 500 ms (ClickGuard, shared by
		// every test in this JVM): let that window pass as a user's next tap would
		Thread.sleep(600);
		new AtyGridView() {
			@Override
			protected void initData() {
			}
		}.clickStartAty(item, on, 0, "");
		Intent next = org.robolectric.Shadows.shadowOf(on).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("the menu item opened nothing");
		}
		return next;
	}

	/** Waits until the screen has started one of that class; returns its intent. */
	static Intent waitStarted(Activity from, Class<? extends Activity> type) throws Exception {
		AtomicReference<Intent> found = new AtomicReference<>();
		Screens.waitUntil(() -> {
			found.compareAndSet(null, Screens.started(from, type));
			return found.get() != null;
		});
		return found.get();
	}
}
