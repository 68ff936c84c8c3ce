package com.zentaria.iportal.aty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.zentaria.iportal.Screens;

import org.robolectric.Robolectric;

import java.io.IOException;

import portalstub.PortalServer;
import portalstub.Store;

/** What the tests of the screens AtyS... to AtyZ... share: the server's store, opening a screen, waiting for a text, a tap. */
final class ScreenActions {

	private ScreenActions() {
	}

	static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/** Opens a home-menu item's screen (the intent AtyGridView builds). */
	static <T extends Activity> T openFromMenu(Class<T> screen, String menuId, String name) {
		return Robolectric.buildActivity(screen, Screens.menuIntent(screen, menuId, name)).setup().get();
	}

	/** The screens opened here, so that a finished one can leave the screen as the system ends it. */
	private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> OPENED =
			new java.util.WeakHashMap<>();

	/** Opens the screen another screen started, with the intent it built. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			org.robolectric.android.controller.ActivityController<T> controller =
					Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			OPENED.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Ends a screen that has finished, as the system does: its window leaves the screen. */
	static void close(Activity finished) {
		OPENED.remove(finished).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen shows the text, then returns its view. */
	static View waitShown(Activity screen, String text) throws Exception {
		try {
			Screens.waitUntil(() -> showing(screen, text));
		} catch (AssertionError timedOut) {
			// what the app asked the stand-in, to tell a missing answer from a missing view
			System.err.println("calls to the stand-in: " + PortalServer.shared().calls());
			Screens.assertShown(screen, text);
			throw timedOut;
		}
		return Screens.assertShown(screen, text);
	}

	static boolean showing(Activity screen, String text) {
		try {
			Screens.assertShown(screen, text);
			return true;
		} catch (AssertionError notYet) {
			return false;
		}
	}

	/**
	 * Waits until the screen holds the text (shown or scrolled off), then scrolls the scroll view
	 * that holds it until it is on the screen, as a user scrolls down a long form.
	 */
	static View scrollTo(Activity screen, String text) throws Exception {
		final View[] found = new View[1];
		Screens.waitUntil(() -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null);
		View view = found[0];
		int top = 0;
		View child = view;
		while (child.getParent() instanceof View && !(child.getParent() instanceof android.widget.ScrollView)) {
			top += child.getTop();
			child = (View) child.getParent();
		}
		if (child.getParent() instanceof android.widget.ScrollView) {
			((android.widget.ScrollView) child.getParent()).scrollTo(0, top);
		}
		return Screens.assertShown(screen, text);
	}

	private static View find(View view, String text) {
		if (view instanceof android.widget.TextView && view.isShown()
				&& ((android.widget.TextView) view).getText().toString().contains(text)) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A tap on the list or grid cell that holds this view, as a user taps it. */
	static void tapItem(View inCell) {
		View cell = inCell;
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) cell.getParent();
		int position = list.getPositionForView(cell);
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A click on a view, then the main looper runs. */
	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
