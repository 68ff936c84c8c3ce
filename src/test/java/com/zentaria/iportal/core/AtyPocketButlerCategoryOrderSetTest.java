/*
 * Robolectric tests of the category order screen; open() passes categories C1 人事, C2 行政 and C3 生活
 * as editData. The first test drags the first row's handle down 1.6 row heights in ten moves,
 * idling the main looper after each, and expects 行政 to become first. Going back then saves
 * C2,C1,C3 and sets result code 1. The second test goes back without dragging and expects result
 * code 0 and no saved order.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyPocketButlerCategoryOrderSet;
import com.zentaria.iportal.bean.PocketButlerCategoryOrderSetBean;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The order of the pocket butler's categories (the edit button of AtyHumanResourcesModularAdjustment
 * passes them as "editData"): a category dragged below the next is saved in its new order.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPocketButlerCategoryOrderSetTest {

	@Test
	public void aDraggedCategoryIsSavedInItsNewOrder() throws Exception {
		AtyPocketButlerCategoryOrderSet screen = open();
		RecyclerView list = screen.findViewById(R.id.swipe_menu);
		Screens.assertShown(screen, "行政");
		Screens.assertShown(screen, "生活");
		assertEquals("人事", ((TextView) list.getChildAt(0).findViewById(R.id.tv_classify_name)).getText().toString());

		// hold the first category's handle and drag it down past the second
		View first = list.getChildAt(0);
		// The drag starts from the row's img_touch handle view.
		View handle = first.findViewById(R.id.img_touch);
		int[] listAt = new int[2];
		int[] handleAt = new int[2];
		list.getLocationInWindow(listAt);
		handle.getLocationInWindow(handleAt);
		// The events go to the list, so the handle's window position is made relative to the
		// list's position; x and y are the handle's center.
		float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
		float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 20 ms apart cover 1.6 row heights in equal steps; the order checked below
		// shows the first row ends in second place.
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, x,
					y + first.getHeight() * 1.6f * step / 10, 0));
			// Idling after each move lets the layout and animation work posted by the drag run
			// before the next event.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// ACTION_UP at the full offset, 400 ms after the down event, ends the drag.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x,
				y + first.getHeight() * 1.6f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("行政", ((TextView) list.getChildAt(0).findViewById(R.id.tv_classify_name)).getText().toString());
		Screens.save(screen, "core-pocket-butler-order");

		Screens.assertShown(screen, "返回").performClick();
		Screens.waitUntil(screen::isFinishing);
		// The saved Ids follow the new order: C2, then the dragged C1, then C3.
		assertEquals("C2,C1,C3", Core.store().kept("pocketCategoryOrder").get(0).get("Ids"));
		// After a change is saved the result code is 1, against 0 when nothing was moved.
		assertEquals(1, shadowOf(screen).getResultCode());
	}

	@Test
	public void leavingWithoutMovingSavesNothing() throws Exception {
		AtyPocketButlerCategoryOrderSet screen = open();
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
		// Without a drag, the screen finishes with result code 0.
		assertEquals(0, shadowOf(screen).getResultCode());
		assertTrue(Core.store().kept("pocketCategoryOrder").isEmpty());
	}

	/**
	 * Starts logged in and opens the order screen with the three categories in C1, C2, C3 order.
	 */
	private static AtyPocketButlerCategoryOrderSet open() throws Exception {
		Core.startLoggedIn();
		ArrayList<PocketButlerCategoryOrderSetBean> categories = new ArrayList<>(Arrays.asList(
				new PocketButlerCategoryOrderSetBean("C1", "人事"), new PocketButlerCategoryOrderSetBean("C2", "行政"),
				new PocketButlerCategoryOrderSetBean("C3", "生活")));
		return Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyPocketButlerCategoryOrderSet.class)
				.putExtra("editData", categories));
	}
}
