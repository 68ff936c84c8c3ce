package com.zentaria.iportal.core;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import portalstub.PortalServer;
import portalstub.Store;

/** What the core tests share: the start with the demo user, a home-menu item's intent, the server's store. */
final class Core {

	private Core() {
	}

	/** Starts the app as on a later run with the demo user (1001) logged in (what AtyLogin stores), against a fresh store. */
	static Activity startLoggedIn() throws IOException {
		return Screens.launchLoggedIn();
	}

	/** The same, with a "Native" home-menu item for the screen on the server's menu. */
	static Activity startLoggedIn(String menuId, String name, Class<? extends Activity> screen) throws IOException {
		PortalServer.shared().reset();
		store().addMenuItem(menuId, name, "Native", screen.getName(), "");
		Screens.logInDemoUser();
		return Screens.launchAgain();
	}

	/** Starts the app as on a later run with nobody logged in (the login screen), against a fresh store. */
	static Activity startLoggedOut() throws IOException {
		PortalServer.shared().reset();
		return Screens.launchAgain();
	}

	static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/**
	 * The intent a home-menu item opens (AtyGridView.jumpMenu for a "Native" item): the item's
	 * class with extra "itemInfo", the item as the menu service stored it from the server.
	 */
	static Intent menuIntent(String menuId) throws Exception {
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId) != null);
		GridViewItemInfo item = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId);
		return new Intent(RuntimeEnvironment.getApplication(), Class.forName(item.getAndroidClass()))
				.putExtra("itemInfo", item);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** Taps the shown text as a user does: the text's view, or the nearest clickable view that holds it. */
	static void tap(Activity screen, String text) {
		View view = Screens.assertShown(screen, text);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Taps a view (a picture, an icon) as a user does: it must be on the screen. */
	static void tap(View view) {
		onScreen(view).performClick();
	}

	/** Fails unless the view (a picture, an icon) is on the screen: shown, not 0 wide or high, inside its window. */
	static View onScreen(View view) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Rect onScreen = new Rect();
		if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(onScreen)
				|| !onScreen.intersect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight())) {
			throw new AssertionError("the view is not on the screen");
		}
		return view;
	}
}
