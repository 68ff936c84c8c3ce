package com.zentaria.iportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.welcomepager.WelcomeFirstPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** What the tests share: the start, waiting for the server's answers, and a picture of a screen. */
public final class Screens {

	private Screens() {
	}

	/**
	 * Runs the main looper until the condition holds: the app's requests are answered on OkHttp's
	 * threads and handed to the main thread. A condition that meets a view not filled yet (a null
	 * adapter) does not hold yet.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the app" + busyTasks());
			}
			Thread.sleep(20);
			// the app's clock moves on with the wait, so its frames and delayed tasks run (after the
			// sleep: a screen that interrupts the main thread as it shows what it waited for, as
			// AtyHRM does, is seen before the next sleep)
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	/** What the app's background tasks are doing, for a wait that timed out. */
	private static String busyTasks() {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey().getName().startsWith("AsyncTask") && e.getValue().length > 0
					&& !e.getValue()[0].getMethodName().equals("park")) {
				out.append("\n").append(e.getKey().getName()).append(":");
				for (int i = 0; i < Math.min(12, e.getValue().length); i++) {
					out.append("\n\tat ").append(e.getValue()[i]);
				}
			}
		}
		return out.toString();
	}

	private static boolean holds(Callable<Boolean> condition) throws Exception {
		try {
			return condition.call();
		} catch (NullPointerException notYet) {
			return false;
		}
	}

	/** Stores the demo user (1001) as a login does: number, uid, logged in, role. */
	public static void logInDemoUser() {
		Context context = RuntimeEnvironment.getApplication();
		AppPrefs.setUserId(context, "1001");
		AppPrefs.setUid(context, "U1001");
		AppPrefs.setLogin(context, true);
		// the role the login stores (the default type is the visitor's, whom AtyMain logs out)
		AppPrefs.setUserType(context, "1");
	}

	/** Starts the program as on a later run with the demo user logged in, against a fresh store. */
	public static Activity launchLoggedIn() throws IOException {
		PortalServer.shared().reset();
		logInDemoUser();
		return launchAgain();
	}

	/** The intent a home-menu item opens (AtyGridView): the screen's class and extra "itemInfo". */
	public static Intent menuIntent(Class<? extends Activity> screen, String menuId, String name) {
		GridViewItemInfo item = new GridViewItemInfo();
		item.setAndroidClass(screen.getName());
		item.setMenuID(menuId);
		item.setMenuName(name);
		item.setWaterMark("N");
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("itemInfo", item);
	}

	/** A record for the stand-in's store, from name/value pairs. */
	public static Map<String, String> record(String... nameValues) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			m.put(nameValues[i], nameValues[i + 1]);
		}
		return m;
	}

	/**
	 * Starts the program from its launch page as on a later run: the privacy policy agreed, this
	 * version seen before. Returns the screen the launch page opens, on the screen.
	 */
	public static Activity launchAgain() {
		Context context = RuntimeEnvironment.getApplication();
		AppPrefs.setAgreePolicy(context, true);
		AppPrefs.setLastVersionCode(context, AppUtil.getAppVersionCode(context));
		WelcomeFirstPager first = Robolectric.buildActivity(WelcomeFirstPager.class).setup().get();
		runStartedServices();
		Intent next = shadowOf(first).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the services the app has asked to start, as the system would (the menu service, ...): an
	 * IntentService ends when its intent is handled.
	 */
	@SuppressWarnings("unchecked")
	static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<?> type = Class.forName(intent.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(type)) {
					Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent().destroy();
				} else {
					Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
				}
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The intent of the first screen of that class the activity has started so far, or null. */
	public static Intent started(Activity from, Class<? extends Activity> type) {
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** The view with that id in the topmost window that has one: a dialog or a popup over the screen. */
	public static View topmost(int id) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no window shows that view");
	}

	/**
	 * Fails unless the screen, or a dialog or popup of it, shows a text that holds this one as a
	 * user sees it: its view shown, not 0 wide or high, and at least partly inside its window.
	 * Returns that view.
	 */
	public static TextView assertShown(Activity screen, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		View own = screen.getWindow().getDecorView();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		List<String> seen = new ArrayList<>();
		boolean above = true;
		for (int i = windows.size() - 1; i >= 0; i--) {
			// the screen's own windows (its dialogs and popups too, shown before or after its own),
			// and the windows above it that belong to no other screen
			Context owner = ownerOf(windows.get(i));
			if (owner == screen || above && !(owner instanceof Activity)) {
				TextView found = shown(windows.get(i), windows.get(i), text, seen);
				if (found != null) {
					return found;
				}
			}
			above &= windows.get(i) != own;
		}
		throw new AssertionError("\"" + text + "\" is not on the screen" + (seen.isEmpty() ? "" : ": " + seen));
	}

	/** Whether the screen shows the text now, as assertShown checks it: for waiting until it does. */
	public static boolean shows(Activity screen, String text) {
		try {
			assertShown(screen, text);
			return true;
		} catch (AssertionError notYet) {
			return false;
		}
	}

	private static Context ownerOf(View window) {
		Context context = window.getContext();
		while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	private static TextView shown(View view, View window, String text, List<String> seen) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			Rect onScreen = new Rect();
			if (!view.isShown()) {
				seen.add("hidden");
			} else if (view.getWidth() == 0 || view.getHeight() == 0) {
				seen.add(view.getWidth() + "x" + view.getHeight());
			} else if (!view.getGlobalVisibleRect(onScreen)
					|| !onScreen.intersect(0, 0, window.getWidth(), window.getHeight())) {
				seen.add("outside the window");
			} else {
				return (TextView) view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = shown(((ViewGroup) view).getChildAt(i), window, text, seen);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Saves what the screen shows, with the dialogs and popups above it, as target/screens/NAME.png. */
	public static File save(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// the dialogs and popups above the screen, where their gravity puts them
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.indexOf(root) + 1; i > 0 && i < windows.size(); i++) {
			View window = windows.get(i);
			if (!window.isShown() || !(window.getLayoutParams() instanceof WindowManager.LayoutParams)) {
				continue;
			}
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			Rect at = new Rect();
			Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, window.getWidth(),
					window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
			canvas.save();
			canvas.translate(at.left, at.top);
			window.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
