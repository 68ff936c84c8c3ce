package com.zentaria.iportal.part06;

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

/** What the part 06 tests share: the server's store, opening a screen, waiting for a text, a tap. */
final class Part06 {

	private Part06() {
	}

	static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/** Opens a home-menu item's screen (the intent AtyGridView builds). */
	static <T extends Activity> T openFromMenu(Class<T> screen, String menuId, String name) {
		return Robolectric.buildActivity(screen, Screens.menuIntent(screen, menuId, name)).setup().get();
	}

	/** Opens the screen another screen started, with the intent it built. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the screen shows the text, then returns its view. */
	static View waitShown(Activity screen, String text) throws Exception {
		Screens.waitUntil(() -> showing(screen, text));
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
