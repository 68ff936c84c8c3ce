package com.zentaria.iportal.aty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.GridViewItemInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import butterknife.internal.DebouncingOnClickListener;
import portalstub.PortalServer;
import portalstub.Store;

/** What the tests of the other aty screens share: the server's store, opening a started screen, a user's taps. */
final class DialogActions {

	private DialogActions() {
	}

	static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/** Opens the screen an intent names, as the system does. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/**
	 * Clicks a view as a user would, one frame after the last click: butterknife's click listeners
	 * drop a click that comes before the frame after the previous one.
	 */
	static void click(View view) {
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app run for a while (pictures loading in the background). */
	static void pause(long millis) throws Exception {
		long until = System.currentTimeMillis() + millis;
		Screens.waitUntil(() -> System.currentTimeMillis() > until);
	}

	/** The intent of a home-menu item whose Args carry the screen's settings (a JSON array of KeyUrl). */
	static Intent menuIntent(Class<? extends Activity> screen, String menuId, String name, String args) {
		Intent intent = Screens.menuIntent(screen, menuId, name);
		GridViewItemInfo item = (GridViewItemInfo) intent.getSerializableExtra("itemInfo");
		item.setArgs(args);
		return intent.putExtra("itemInfo", item);
	}

	/** The dialog shown last (a date picker, a list to choose from) with its button tapped. */
	static void tapInLatestDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row at that position of the list in the dialog shown last (BottomDialogFragment's choices), tapped. */
	static void chooseInLatestDialog(int position) {
		ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listIn(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A tap on a row of a list that watches touches (a RecyclerView's item listener), as a finger would. */
	static void tap(ViewGroup list, View row) {
		float x = row.getX() + row.getWidth() / 2f;
		float y = row.getY() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
