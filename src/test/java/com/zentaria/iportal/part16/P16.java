package com.zentaria.iportal.part16;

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

/** What part 16's tests share: the store, opening a screen by its intent, waiting for texts, tapping them. */
final class P16 {

	private P16() {
	}

	static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** Waits until the screen (or a dialog or popup above it) shows all the texts; fails as Screens.assertShown does. */
	static void waitFor(Activity screen, String... texts) throws Exception {
		try {
			Screens.waitUntil(() -> {
				try {
					for (String text : texts) {
						Screens.assertShown(screen, text);
					}
					return true;
				} catch (AssertionError notYet) {
					return false;
				}
			});
		} catch (AssertionError timedOut) {
			// the check below tells which text is missing and why
		}
		for (String text : texts) {
			Screens.assertShown(screen, text);
		}
	}

	/** Taps the shown text as a finger does: its view or the nearest one around it that takes clicks, or its list row. */
	static void tap(Activity screen, String text) throws Exception {
		waitFor(screen, text);
		tap(Screens.assertShown(screen, text));
	}

	static void tap(View view) {
		while (!view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
