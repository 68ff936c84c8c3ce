package com.zentaria.iportal.livingcircle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** What the circle, living-circle and blessing tests share: the start with a home-menu item, the server's store, opening screens. */
public final class CircleScreens {

	private CircleScreens() {
	}

	public static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/**
	 * Starts the app as on a later run with the demo user (1001, uid U1001) logged in, against a
	 * fresh store whose menu holds a "Native" item for the screen.
	 */
	public static Activity startWithMenu(String menuId, String name, Class<? extends Activity> screen) throws IOException {
		PortalServer.shared().reset();
		store().addMenuItem(menuId, name, "Native", screen.getName(), "");
		Screens.logInDemoUser();
		return Screens.launchAgain();
	}

	/** Starts the app with the demo user logged in, against a fresh store. */
	public static Activity start() throws IOException {
		return Screens.launchLoggedIn();
	}

	/** A colleague's account (number, name), whose uid is "U" + number. */
	public static void colleague(String number, String name) throws IOException {
		store().addAccount(new Store.Account(number, number, "123456", name, "U" + number));
	}

	public static void keep(String kind, String... nameValues) throws IOException {
		store().keep(kind, Screens.record(nameValues));
	}

	/**
	 * The intent a home-menu item opens (AtyGridView.jumpMenu for a "Native" item): the item's
	 * class with extra "itemInfo", the item as the menu service stored it from the server.
	 */
	public static Intent menuIntent(String menuId) throws Exception {
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId) != null);
		GridViewItemInfo item = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId);
		return new Intent(RuntimeEnvironment.getApplication(), Class.forName(item.getAndroidClass()))
				.putExtra("itemInfo", item);
	}

	/** Whether the screen shows the text as Screens.assertShown checks it, for Screens.waitUntil. */
	public static boolean shows(Activity screen, String text) {
		try {
			Screens.assertShown(screen, text);
			return true;
		} catch (AssertionError notYet) {
			return false;
		}
	}

	/** Waits until the screen shows the text. */
	public static void waitFor(Activity screen, String text) throws Exception {
		Screens.waitUntil(() -> shows(screen, text));
	}

	private static final Map<Activity, ActivityController<?>> OPEN = new java.util.WeakHashMap<>();

	/** Opens the screen of an intent as the system does, on the screen. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		ActivityController<T> controller = Robolectric.buildActivity(
				(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		OPEN.put(controller.get(), controller);
		return controller.get();
	}

	/** Opens the screen the activity started last of that class; fails when it started none. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws ClassNotFoundException {
		Intent intent = Screens.started(from, type);
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " opened no " + type.getSimpleName());
		}
		return open(intent);
	}

	/** Takes a screen that finished off the screen, as the system does (its window goes away). */
	public static void close(Activity screen) {
		OPEN.remove(screen).pause().stop().destroy();
	}

	/** Comes back to a screen from the one above it: the screen pauses and resumes, as under another. */
	public static void backTo(Activity screen) {
		OPEN.get(screen).pause().resume();
	}

	/** Taps the shown text view holding the text. */
	public static void tap(Activity screen, String text) {
		Screens.assertShown(screen, text).performClick();
	}

	/** Scrolls the scroll view that holds the view (as a user does) until the view is at its top. */
	public static void scrollTo(View view) {
		int top = 0;
		View v = view;
		while (!(v.getParent() instanceof android.widget.ScrollView)) {
			top += v.getTop();
			v = (View) v.getParent();
		}
		((android.widget.ScrollView) v.getParent()).scrollTo(0, top + v.getTop());
	}

	/** Scrolls the screen's scroll view to the text view that holds the text, found shown or not. */
	public static void scrollTo(Activity screen, String text) throws Exception {
		TextView[] found = new TextView[1];
		Screens.waitUntil(() -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null);
		scrollTo(found[0]);
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row of a list (a recycler or list view) that holds the text, laid out on the screen. */
	public static View rowOf(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (holds(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows \"" + text + "\"");
	}

	private static boolean holds(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holds(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
