/*
 * Seeds three door records for user 1001 and opens the door-permission screen to check what it
 * derives from them. Two doors share one area and BU, one valid and one forbidden, and the third
 * is in another area. The first test reads the per-BU totals, searches by text and follows the
 * exceptions entry; the second picks a status in the filter and checks the one matching door.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEntranceException;
import com.zentaria.iportal.aty.AtyEntranceGuard;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Door permissions (menu item 门禁权限): the doors per area and BU, a search of the doors, the filter by status (AtyEntranceScreen), the exceptions entry. */
@RunWith(RobolectricTestRunner.class)
public class AtyEntranceGuardTest {

	private static AtyEntranceGuard openWithDoors() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("guardRight", Screens.record("UserNo", "1001", "Area", "A区", "BU", "BU1",
				"Gate", "A1东门", "Floor", "1F", "EffectDate", "2025/01/01", "Status", "有效"));
		PortalServer.shared().store().keep("guardRight", Screens.record("UserNo", "1001", "Area", "A区", "BU", "BU1",
				"Gate", "A1西门", "Floor", "1F", "EffectDate", "2025/01/01", "Status", "禁用"));
		PortalServer.shared().store().keep("guardRight", Screens.record("UserNo", "1001", "Area", "B区", "BU", "BU2",
				"Gate", "B2北门", "Floor", "2F", "EffectDate", "2025/03/01", "Status", "有效"));
		AtyEntranceGuard screen = Robolectric.buildActivity(AtyEntranceGuard.class,
				Screens.menuIntent(AtyEntranceGuard.class, "3110", "门禁权限")).setup().get();
		// Waiting for both areas and both BUs means the server's answer has been drawn before any
		// test reads the lists.
		Shown.waitFor(screen, "A区", "B区", "BU1", "BU2");
		return screen;
	}

	/** The number of doors the list shows below its header. */
	private static int doors(AtyEntranceGuard screen) {
		ListView list = screen.findViewById(R.id.entrance_listview_detail);
		// The wrapped adapter counts one row more than the doors, so one is taken off: with two
		// matching doors it reports 3 and this returns 2.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() - 1;
	}

	@Test
	public void theTotalsShowAndASearchListsTheDoors() throws Exception {
		final AtyEntranceGuard screen = openWithDoors();
		// A区's BU1: one door in force, one forbidden
		View bu1 = ((ListView) screen.findViewById(R.id.entrance_up_listView)).getChildAt(0);
		assertEquals("1", ((TextView) bu1.findViewById(R.id.entrance_item_effective)).getText().toString());
		assertEquals("1", ((TextView) bu1.findViewById(R.id.entrance_item_forbid)).getText().toString());

		((EditText) screen.findViewById(R.id.entrance_edt_content)).setText("A1");
		Shown.tap(screen, "搜索");
		// A1 matches both A1 doors and not the B2 door, so the list settles at two.
		Screens.waitUntil(() -> doors(screen) == 2);
		ListView list = screen.findViewById(R.id.entrance_listview_detail);
		// Scrolling to the last row brings the door rows into view so that waitFor can find their
		// texts.
		list.setSelection(list.getAdapter().getCount() - 1);
		Shown.waitFor(screen, "A1东门", "A1西门");
		Screens.save(screen, "entrance-guard");

		Shown.tap(screen, "过门异常");
		assertNotNull(Screens.started(screen, AtyEntranceException.class));
	}

	@Test
	public void theFilterShowsTheDoorsOfTheChosenStatus() throws Exception {
		final AtyEntranceGuard screen = openWithDoors();
		Shown.tap(screen, "筛选");
		Shown.tap(screen, "禁用");
		Screens.save(screen, "entrance-filter");
		Shown.tap(screen, "确定");
		// Only A1西门 is seeded as forbidden, so the filtered list holds a single door.
		Screens.waitUntil(() -> doors(screen) == 1);
		ListView list = screen.findViewById(R.id.entrance_listview_detail);
		list.setSelection(list.getAdapter().getCount() - 1);
		Shown.waitFor(screen, "A1西门", "状态:禁用");
	}
}
