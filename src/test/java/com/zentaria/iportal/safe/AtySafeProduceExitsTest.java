/*
 * Covers the production tab's floor emergency-group screen in two ways. The first test reaches it
 * as a user would: from the 安全 menu's production tab to the section's row, then area, building and
 * floor picked from popup lists, and finally a check that the WebView's loaded HTML holds the
 * floor map's link. The second test stalls every AsyncTask so the screen is left while its loading
 * dialog shows, and checks that the dialog is closed on destroy. The choose helper always takes
 * the first row of each popup.
 */
package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.safe.aty.AtySafe;
import com.zentaria.iportal.safe.aty.AtySafeProduceExits;
import com.zentaria.iportal.safe.aty.FrgSafeProduce;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The floors' fire emergency groups (楼层消防应急编组, a production tab's section with the factory):
 * area, building and floor chosen from the server's list, 搜索 shows the floor's map.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySafeProduceExitsTest {

	@Test
	public void aChosenFloorShowsItsMap() throws Exception {
		// The server is reset, and the menu item, tab, factory and section are all kept before the
		// menu opens, so the tab lists only what this test stored.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5401", "安全", "Native", AtySafe.class.getName(), "");
		Micro.tab(store, "540101", "5401", "生产安全", FrgSafeProduce.class);
		store.keep("factory", Screens.record("FactoryID", "F1", "FactoryName", "龙华厂区"));
		// This section names AtySafeProduceExits as its class, and the tap below must start that
		// activity.
		store.keep("safeMenu", Screens.record("Tab", "produce", "FactoryId", "F1", "Name", "楼层消防应急编组", "ClickType", "2",
				"AndroidClass", AtySafeProduceExits.class.getName(), "ChildType", "0"));
		store.keep("safeExit", Screens.record("FactoryId", "F1", "Area", "B区", "Build", "B2栋", "Floor", "1楼",
				"MapUrl", "{base}/maps/b2-1.png"));

		AtySafe safe = Micro.openMenu("5401");
		Screens.waitUntil(() -> safe.findViewById(R.id.listview_produce) != null
				&& ((ListView) safe.findViewById(R.id.listview_produce)).getChildCount() == 1);
		ListView sections = safe.findViewById(R.id.listview_produce);
		sections.getChildAt(0).findViewById(R.id.rl_parent).performClick();
		// The intent the menu screen started is built into a real activity, so the screen gets the
		// extras the section passed and not a hand-made intent.
		Intent opened = Screens.started(safe, AtySafeProduceExits.class);
		AtySafeProduceExits screen = Robolectric.buildActivity(AtySafeProduceExits.class, opened).setup().get();
		// The loading dialog closing marks the area list as loaded.
		Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		Screens.assertShown(screen, "楼层消防应急编组");

		choose(R.id.tv_area, screen);
		choose(R.id.tv_bulid, screen);
		choose(R.id.tv_floor, screen);
		Screens.assertShown(screen, "B区");
		Screens.assertShown(screen, "B2栋");
		Screens.assertShown(screen, "1楼");
		screen.findViewById(R.id.ly_search).performClick();
		Screens.save(screen, "safe-produce-exits");
		WebView map = screen.findViewById(R.id.webview_exits);
		// The map link sits inside the HTML handed to loadDataWithBaseURL, so the check is on that
		// data, which must contain the store's resolved link.
		assertTrue(shadowOf(map).getLastLoadDataWithBaseURL().data.contains(store.link("{base}/maps/b2-1.png")));
	}

	@Test
	public void leavingWhileLoadingClosesTheProgressDialog() throws Exception {
		Screens.launchLoggedIn();
		// the load never answers, so the screen is left while its progress dialog shows
		ShadowPausedAsyncTask.overrideExecutor(command -> { });
		try {
			ActivityController<AtySafeProduceExits> screen = Robolectric.buildActivity(AtySafeProduceExits.class,
					Micro.intent(AtySafeProduceExits.class).putExtra("FACTORYID", "F1")).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			// The lifecycle is walked in order through pause, stop and destroy, and after destroy
			// the dialog must no longer show.
			screen.pause().stop().destroy();
			assertFalse(loading.isShowing());
		} finally {
			// This runs in finally so Robolectric's executor is restored even when an assertion
			// above fails.
			ShadowPausedAsyncTask.reset();
		}
	}

	/** Taps the choice's field and the first row of the list it pops up. */
	private static void choose(int field, AtySafeProduceExits screen) throws Exception {
		screen.findViewById(field).performClick();
		// Waits for at least one row, since the popup's list fills after the click.
		Screens.waitUntil(() -> ((ListView) Screens.topmost(R.id.leave_application_simaple_lv)).getChildCount() > 0);
		ListView list = (ListView) Screens.topmost(R.id.leave_application_simaple_lv);
		list.performItemClick(list.getChildAt(0), 0, 0);
	}
}
