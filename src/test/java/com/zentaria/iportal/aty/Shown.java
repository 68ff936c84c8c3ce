package com.zentaria.iportal.aty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;

import java.util.List;

/** Waiting for texts on the screen (the server's answers come in on other threads), and tapping them. */
final class Shown {

	private Shown() {
	}

	/** Waits until the screen (or a dialog or popup above it) shows all the texts; fails as Screens.assertShown does. */
	static void waitFor(Activity screen, String... texts) throws Exception {
		try {
			Screens.waitUntil(() -> all(screen, texts));
		} catch (AssertionError timedOut) {
			// the check below tells which text is missing and why
		}
		for (String text : texts) {
			Screens.assertShown(screen, text);
		}
	}

	/**
	 * Taps the shown text as a finger does (a view showing just that text before one that holds
	 * it among others): the touch goes to the text's view or to the nearest view around it that
	 * takes clicks, or to the list row it stands in.
	 */
	static void tap(Activity screen, String text) throws Exception {
		waitFor(screen, text);
		View view = exactly(screen, text);
		if (view == null) {
			view = Screens.assertShown(screen, text);
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/**
	 * The text of the view with that id, which must be on the screen (shown, not 0 wide or high,
	 * inside the window): for short values, such as a count, that other texts also hold.
	 */
	static String text(Activity screen, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		TextView view = screen.findViewById(id);
		assertTrue("the view of \"" + view.getText() + "\" is not on the screen", onScreen(view));
		return view.getText().toString();
	}

	/** Scrolls the screen as a user would until the view with that id is in sight. */
	static void scrollTo(Activity screen, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = screen.findViewById(id);
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean all(Activity screen, String... texts) {
		try {
			for (String text : texts) {
				Screens.assertShown(screen, text);
			}
			return true;
		} catch (AssertionError notYet) {
			return false;
		}
	}

	private static boolean onScreen(View view) {
		Rect rect = new Rect();
		View window = view.getRootView();
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(rect)
				&& rect.intersect(0, 0, window.getWidth(), window.getHeight());
	}

	/** The view on the screen or a window above it that shows exactly this text, or null. */
	private static TextView exactly(Activity screen, String text) {
		View own = screen.getWindow().getDecorView();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			TextView found = exactly(windows.get(i), text);
			if (found != null || windows.get(i) == own) {
				return found;
			}
		}
		return null;
	}

	private static TextView exactly(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && onScreen(view)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = exactly(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
