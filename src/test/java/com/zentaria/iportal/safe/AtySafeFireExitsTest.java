package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.safe.aty.AtySafeFireExits;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * The safety exits (安全出口, a fire tab's section with the factory): the code's message before a
 * floor is chosen; area, building and floor chosen, 搜索 shows that floor's map.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySafeFireExitsTest {

	@Test
	public void aChosenFloorShowsItsMap() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("safeExit", Screens.record("FactoryId", "F1", "Area", "A区", "Build", "A3栋", "Floor", "2楼",
				"MapUrl", "{base}/maps/a3-2.png"));
		store.keep("safeExit", Screens.record("FactoryId", "F1", "Area", "A区", "Build", "A3栋", "Floor", "3楼",
				"MapUrl", "{base}/maps/a3-3.png"));

		AtySafeFireExits screen = Robolectric.buildActivity(AtySafeFireExits.class,
				Micro.intent(AtySafeFireExits.class).putExtra("FACTORYID", "F1")).setup().get();
		// the areas have come when the loading dialog is gone
		Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		Screens.assertShown(screen, "安全出口");
		screen.findViewById(R.id.ly_search).performClick();
		assertEquals("请选择完成后再搜索", ShadowToast.getTextOfLatestToast());

		choose(screen, R.id.tv_area, 0);
		choose(screen, R.id.tv_bulid, 0);
		choose(screen, R.id.tv_floor, 1);
		Screens.assertShown(screen, "A区");
		Screens.assertShown(screen, "A3栋");
		Screens.assertShown(screen, "3楼");
		Screens.save(screen, "safe-exits");

		screen.findViewById(R.id.ly_search).performClick();
		WebView map = screen.findViewById(R.id.webview_exits);
		assertTrue(shadowOf(map).getLastLoadDataWithBaseURL().data.contains(store.link("{base}/maps/a3-3.png")));
	}

	/** Taps the choice's field and the row at that position of the list it pops up. */
	private static void choose(AtySafeFireExits screen, int field, int row) throws Exception {
		screen.findViewById(field).performClick();
		Screens.waitUntil(() -> ((ListView) Screens.topmost(R.id.leave_application_simaple_lv)).getChildCount() > row);
		ListView list = (ListView) Screens.topmost(R.id.leave_application_simaple_lv);
		list.performItemClick(list.getChildAt(row), row, row);
	}
}
