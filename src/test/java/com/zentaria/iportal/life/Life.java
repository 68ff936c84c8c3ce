package com.zentaria.iportal.life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.life.aty.AtyAreaLife;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * What the area-life tests share: the start with the server's menu, a menu item opened as the home
 * menu opens it (AtyGridView), waiting for texts on the screen and tapping them as a finger does.
 */
public final class Life {

	private Life() {
	}

	public static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/** A fresh store with a "Native" home-menu item for the screen. */
	public static Map<String, Object> menuItem(String menuId, String name, Class<?> screen) throws IOException {
		PortalServer.shared().reset();
		return store().addMenuItem(menuId, name, "Native", screen.getName(), "");
	}

	/** A submenu entry (a tab of the screen under that parent, GroupId 0). */
	public static Map<String, Object> subMenuItem(String menuId, String parent, String name, Class<?> tab) throws IOException {
		Map<String, Object> item = store().addMenuItem(menuId, name, "Native", tab.getName(), "");
		item.put("ParentMenuId", parent);
		item.put("GroupId", "0");
		return item;
	}

	/**
	 * Starts the program with the demo user logged in, against the store as set up, and opens the
	 * home-menu item as AtyGridView does when it is tapped. Returns the opened screen; the area
	 * life's, once its factories have come and it shows its first tab (it goes back to that tab
	 * when they come, whichever tab was tapped before).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openFromMenu(String menuId) throws Exception {
		Screens.logInDemoUser();
		// the name the login stores with the number
		AppPrefs.setUserName(RuntimeEnvironment.getApplication(), "演示用户");
		Activity main = Screens.launchAgain();
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId) != null);
		GridViewItemInfo item = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId);
		new AtyGridView() {
			@Override
			protected void initData() {
			}
		}.clickStartAty(item, main, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		T screen = (T) open(intent);
		if (screen instanceof AtyAreaLife) {
			Screens.waitUntil(() -> ((AtyAreaLife) screen).getSupportFragmentManager()
					.findFragmentById(com.zentaria.iportalandroidspeed.R.id.fragment) != null);
		}
		return screen;
	}

	/** Opens the screen an intent names, as the system does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** Opens the screen of that class that the activity started last. */
	public static <T extends Activity> T openStarted(Activity from, Class<T> type) throws ClassNotFoundException {
		Intent intent = Screens.started(from, type);
		if (intent == null) {
			throw new AssertionError(type.getSimpleName() + " was not opened");
		}
		return open(intent);
	}

	/** Waits until the activity has started a screen of that class (after a server's answer), and opens it. */
	public static <T extends Activity> T waitStarted(Activity from, Class<T> type) throws Exception {
		Intent[] found = new Intent[1];
		Screens.waitUntil(() -> (found[0] = Screens.started(from, type)) != null);
		return open(found[0]);
	}

	/**
	 * Starts the background tasks held back (ShadowPausedAsyncTask.overrideExecutor(held::add)),
	 * each on its own thread, and empties the list; returns the threads.
	 */
	public static List<Thread> release(List<Runnable> held) {
		List<Thread> started = new java.util.ArrayList<>();
		for (Runnable task : held) {
			Thread thread = new Thread(task);
			thread.start();
			started.add(thread);
		}
		held.clear();
		return started;
	}

	/** Runs the password page the screen opened, as a user fills it in, and hands its answer back. */
	public static void enterPassword(Activity screen, String password) throws Exception {
		Intent request = Screens.started(screen, com.zentaria.iportal.salary.SalaryPwdLoginActivity.class);
		Activity page = open(request);
		((android.widget.EditText) page.findViewById(com.zentaria.iportalandroidspeed.R.id.salary_pwd_login_content)).setText(password);
		page.findViewById(com.zentaria.iportalandroidspeed.R.id.bt_salary_pwd_login_confirm).performClick();
		Screens.waitUntil(page::isFinishing);
		shadowOf(screen).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/** Waits until the screen (or a dialog or popup above it) shows all the texts; fails as Screens.assertShown. */
	public static void waitFor(Activity screen, String... texts) throws Exception {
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
	 * Taps the shown text as a finger does: the touch goes to the view showing exactly that text
	 * (or holding it), or to the nearest view around it that takes clicks, or to its list row; not
	 * while a progress dialog of a load covers the screen.
	 */
	public static void tap(Activity screen, String text) throws Exception {
		Screens.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing()));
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the screen as a user would until the view showing the text is in sight. */
	public static void scrollTo(Activity screen, String text) throws Exception {
		View[] found = new View[1];
		try {
			// a list the server fills may come in after the screen
			Screens.waitUntil(() -> (found[0] = exactly(screen, text)) != null
					|| (found[0] = holding(screen.getWindow().getDecorView(), text)) != null);
		} catch (AssertionError timedOut) {
			throw new AssertionError("no view holds \"" + text + "\"");
		}
		View view = found[0];
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean all(Activity screen, String... texts) {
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

	/** A shown view holding the text, on the screen or off it (to scroll to). */
	private static TextView holding(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = holding(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
