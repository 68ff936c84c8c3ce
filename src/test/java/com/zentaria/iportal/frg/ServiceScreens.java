package com.zentaria.iportal.frg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.zentaria.iportal.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import portalstub.PortalServer;
import portalstub.Store;

/** What the tests of the home tabs, the customer service and the services share: the store, opening a screen by its intent, waiting for texts, tapping them. */
public final class ServiceScreens {

	private ServiceScreens() {
	}

	public static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/** An item of the pocket tab's menu (the server's group 2), not among the user's own apps. */
	public static void pocketItem(String id, String name, String type, String parent, String screen) throws IOException {
		Map<String, Object> item = store().addMenuItem(id, name, type, screen, "");
		item.put("GroupId", "2");
		item.put("ParentMenuId", parent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/**
	 * Runs the next service the app asked to start, as the system would (as Screens.runStartedServices
	 * does at the start): waits for the request (the app may ask from a thread of its own), skipping
	 * the requests for other services. Returns the service.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T runStarted(Class<T> type) throws Exception {
		AtomicReference<Intent> found = new AtomicReference<>();
		Screens.waitUntil(() -> {
			Intent next;
			while (found.get() == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (type.getName().equals(next.getComponent().getClassName())) {
					found.set(next);
				}
			}
			return found.get() != null;
		});
		if (IntentService.class.isAssignableFrom(type)) {
			return (T) Robolectric.buildIntentService((Class<? extends IntentService>) type, found.get()).create()
					.handleIntent().get();
		}
		return Robolectric.buildService(type, found.get()).create().startCommand(0, 1).get();
	}

	/** Waits until the screen (or a dialog or popup above it) shows all the texts; fails as Screens.assertShown does. */
	public static void waitFor(Activity screen, String... texts) throws Exception {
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
	public static void tap(Activity screen, String text) throws Exception {
		waitFor(screen, text);
		tap(Screens.assertShown(screen, text));
	}

	public static void tap(View view) {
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
