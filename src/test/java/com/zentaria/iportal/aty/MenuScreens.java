package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** What the tests of the screens AtyM... to AtyR... share: the start with a home-menu item on the server, its intent, the server's store. */
final class MenuScreens {

	private MenuScreens() {
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app with the demo user logged in against a fresh store (its seeded menu only). */
	static Activity startFresh() throws IOException {
		PortalServer.shared().reset();
		return start();
	}

	static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/**
	 * Starts the app as on a later run with the demo user (1001) logged in, against a fresh store
	 * whose menu holds a "Native" item for the screen.
	 */
	static Activity startWithMenu(String menuId, String name, Class<? extends Activity> screen) throws IOException {
		menuOnly(menuId, name, screen);
		return start();
	}

	/**
	 * A fresh store whose menu holds a "Native" item for the screen; the app not started yet.
	 * Returns the item, for fields such as its Args.
	 */
	static Map<String, Object> menuOnly(String menuId, String name, Class<? extends Activity> screen) throws IOException {
		PortalServer.shared().reset();
		return store().addMenuItem(menuId, name, "Native", screen.getName(), "");
	}

	/** Starts the app as on a later run with the demo user (1001) logged in. */
	static Activity start() {
		Screens.logInDemoUser();
		return Screens.launchAgain();
	}

	/** Adds an item under a menu group (ParentMenuId) to the server's menu, before the start. */
	static Map<String, Object> subItem(String parent, String menuId, String name, Class<? extends Activity> screen)
			throws IOException {
		Map<String, Object> item = store().addMenuItem(menuId, name, "Native", screen.getName(), "");
		item.put("ParentMenuId", parent);
		return item;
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

	/** Whether the screen shows the text as Screens.assertShown checks it, for Screens.waitUntil. */
	static boolean shows(Activity screen, String text) {
		try {
			Screens.assertShown(screen, text);
			return true;
		} catch (AssertionError notYet) {
			return false;
		}
	}

	/** Taps the shown text's view, or the nearest parent that takes taps, as a user does. */
	static void tap(Activity screen, String text) {
		android.view.View view = Screens.assertShown(screen, text);
		while (!view.isClickable() && view.getParent() instanceof android.view.View) {
			view = (android.view.View) view.getParent();
		}
		view.performClick();
	}

	/** Fails unless the view (a picture, an icon) is on the screen: shown, not 0 wide or high, inside its window. */
	static android.view.View onScreen(android.view.View view) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		android.graphics.Rect onScreen = new android.graphics.Rect();
		if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(onScreen)
				|| !onScreen.intersect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight())) {
			throw new AssertionError("the view is not on the screen");
		}
		return view;
	}

	/**
	 * Scrolls the screen's scroll view to the first text view holding the text, as a user scrolls
	 * down to it; false while no such view is in the screen yet.
	 */
	static boolean scrollTo(Activity screen, String text) {
		return scrollTo(screen.getWindow().getDecorView(), text);
	}

	/** The same within a part of the screen (a tab's page). */
	static boolean scrollTo(android.view.View part, String text) {
		android.widget.TextView view = find(part, text);
		if (view == null) {
			return false;
		}
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return true;
	}

	private static android.widget.TextView find(android.view.View view, String text) {
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)
				&& view.isShown()) {
			return (android.widget.TextView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.widget.TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of a text view that is on the screen. */
	static String onScreenText(android.view.View view) {
		return ((android.widget.TextView) onScreen(view)).getText().toString();
	}

	private static final Map<Activity, ActivityController<?>> OPEN = new java.util.WeakHashMap<>();

	/** Opens the screen of an intent as the system does, on the screen. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		ActivityController<T> controller = Robolectric.buildActivity(
				(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		OPEN.put(controller.get(), controller);
		return controller.get();
	}

	/** Comes back to a screen from the one above it: the screen pauses and resumes, as under another. */
	static void backTo(Activity screen) {
		OPEN.get(screen).pause().resume();
	}

	/** Takes a screen that finished off the screen, as the system does (its window goes away). */
	static void close(Activity screen) {
		OPEN.remove(screen).pause().stop().destroy();
	}
}
