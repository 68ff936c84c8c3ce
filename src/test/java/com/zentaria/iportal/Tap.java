package com.zentaria.iportal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Taps on what a screen shows, as a user's finger does: only views that are on the screen. */
public final class Tap {

	private Tap() {
	}

	/**
	 * Lets the screen draw its next frames, as it does before a user looks: what the app changed
	 * (a list filled, a row unfolded) is laid out on the screen.
	 */
	public static void settle() {
		for (int frame = 0; frame < 3; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// drawn as the device draws each window (a pager's or scroller's animation moves on a draw)
			for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
				if (window.getWidth() > 0 && window.getHeight() > 0) {
					window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(),
							Bitmap.Config.ARGB_8888)));
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The screen has finished and the system takes it away (destroys it): its window no longer lies
	 * over the screen below.
	 */
	public static void leave(Activity finished) {
		assertTrue("the screen has not finished", finished.isFinishing());
		finished.getWindowManager().removeViewImmediate(finished.getWindow().getDecorView());
		settle();
	}

	/** The row on the screen (of the nearest list around it) that shows this text. */
	public static View row(Activity screen, String text) {
		settle();
		View view = Screens.assertShown(screen, text);
		while (!(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView)) {
			ViewParent parent = view.getParent();
			if (!(parent instanceof View)) {
				throw new AssertionError("\"" + text + "\" is in no list row");
			}
			view = (View) parent;
		}
		return view;
	}

	/** Taps the list row that shows this text (the list's item click). */
	public static void item(Activity screen, String text) {
		View row = row(screen, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps the view with that id inside the row that shows this text. */
	public static void inRow(Activity screen, String text, int id) {
		on(row(screen, text).findViewById(id));
	}

	/** Taps the view (a button, a menu entry) that shows this text. */
	public static void text(Activity screen, String text) {
		settle();
		on(Screens.assertShown(screen, text));
	}

	/** Taps the screen's view with that id. */
	public static void on(Activity screen, int id) {
		on(screen.findViewById(id));
	}

	/**
	 * Taps the view, which must be on the screen. As with a finger, the tap goes to the view or the
	 * nearest one around it that takes taps, or else to the list row it lies in.
	 */
	public static void on(View view) {
		View tapped = onScreen(view);
		while (!tapped.isClickable() && tapped.getParent() instanceof View
				&& !(tapped.getParent() instanceof AdapterView)) {
			tapped = (View) tapped.getParent();
		}
		if (tapped.isClickable()) {
			tapped.performClick();
		} else if (tapped.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) tapped.getParent();
			int position = list.getPositionForView(tapped);
			list.performItemClick(tapped, position, list.getItemIdAtPosition(position));
		} else {
			throw new AssertionError("nothing there takes a tap");
		}
		settle();
	}

	/** Fails unless the view is on the screen: shown, not 0 wide or high, inside its window. */
	public static View onScreen(View view) {
		settle();
		Rect onScreen = new Rect();
		assertTrue("the view is not on the screen", view.isShown() && view.getWidth() > 0
				&& view.getHeight() > 0 && view.getGlobalVisibleRect(onScreen)
				&& onScreen.intersect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight()));
		return view;
	}

	/** The text of the view with that id under the given one (a row), which must be on the screen. */
	public static String textOf(View parent, int id) {
		return ((TextView) onScreen(parent.findViewById(id))).getText().toString();
	}

	/** Waits until the screen shows all the texts (the server's answers come in on other threads); fails as Screens.assertShown does. */
	public static void waitFor(Activity screen, String... texts) throws Exception {
		try {
			Screens.waitUntil(() -> {
				for (String text : texts) {
					if (!shows(screen, text)) {
						return false;
					}
				}
				return true;
			});
		} catch (AssertionError timedOut) {
			// the check below tells which text is missing and why
		}
		for (String text : texts) {
			Screens.assertShown(screen, text);
		}
	}

	/**
	 * Scrolls the screen as a user would until the text (which it holds, perhaps below the fold)
	 * is in sight; fails as Screens.assertShown does when it is still not shown.
	 */
	public static void see(Activity screen, String text) throws Exception {
		Screens.waitUntil(() -> holding(screen.getWindow().getDecorView(), text) != null);
		View view = holding(screen.getWindow().getDecorView(), text);
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		settle();
		Screens.assertShown(screen, text);
	}

	private static View holding(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = holding(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the screen of that class that the given one has started, with the intent it started it with. */
	public static <T extends Activity> T opened(Activity from, Class<T> type) {
		Intent intent = Screens.started(from, type);
		assertTrue(type.getSimpleName() + " was not opened", intent != null);
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return screen;
	}

	/**
	 * Opens the screen of that class that the given one has started, as {@link #opened} does, with
	 * its controller: for a screen the test closes as the system does (one that polls the server).
	 */
	public static <T extends Activity> ActivityController<T> openedWithController(Activity from, Class<T> type) {
		Intent intent = Screens.started(from, type);
		assertTrue(type.getSimpleName() + " was not opened", intent != null);
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		settle();
		return screen;
	}

	/** Whether the screen shows this text (Screens.assertShown holds). */
	public static boolean shows(Activity screen, String text) {
		settle();
		try {
			Screens.assertShown(screen, text);
			return true;
		} catch (AssertionError notShown) {
			return false;
		}
	}
}
