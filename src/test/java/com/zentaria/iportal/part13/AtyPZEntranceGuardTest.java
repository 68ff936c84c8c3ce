package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZEntranceGuard;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Door access rights (menu item 门禁权限): counted by area, then searched by door name. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZEntranceGuardTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theRightsAreCountedAndSearched() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzGuard", Screens.record("UserNo", "1001", "Area", "A厂区", "BU", "IT",
				"Gate", "A栋机房", "Floor", "3F", "EffectDate", "2026/12/31", "GateStatus", "有效"));
		PortalServer.shared().store().keep("pzGuard", Screens.record("UserNo", "1001", "Area", "A厂区", "BU", "IT",
				"Gate", "A栋大门", "Floor", "1F", "EffectDate", "2026/06/30", "GateStatus", "禁用"));
		AtyPZEntranceGuard screen = Robolectric.buildActivity(AtyPZEntranceGuard.class,
				Screens.menuIntent(AtyPZEntranceGuard.class, "1317", "门禁权限")).setup().get();
		ListView list = screen.findViewById(R.id.entrance_listview_detail);
		// the pull-to-refresh list wraps the screen's rows between its own header and footer
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Screens.waitUntil(() -> {
			ListView areas = rows.getView(0, null, list).findViewById(R.id.entrance_listview_total);
			return areas.getAdapter().getCount() == 1;
		});
		View head = rows.getView(0, null, list);
		ListView areas = head.findViewById(R.id.entrance_listview_total);
		View area = areas.getAdapter().getView(0, null, areas);
		assertEquals("A厂区", text(area, R.id.entrance_up_tx));
		ListView units = area.findViewById(R.id.entrance_up_listView);
		View unit = units.getAdapter().getView(0, null, units);
		assertEquals("IT", text(unit, R.id.entrance_item_bu));
		assertEquals("1", text(unit, R.id.entrance_item_effective));
		assertEquals("1", text(unit, R.id.entrance_item_forbid));

		((EditText) head.findViewById(R.id.entrance_edt_content)).setText("机房");
		head.findViewById(R.id.entrance_btn_search).performClick();
		// the summary stays first, the rights found follow
		Screens.waitUntil(() -> rows.getCount() == 2);
		View right = rows.getView(1, null, list);
		assertEquals("A栋机房", text(right, R.id.exception_detail_gateCentryname));
		assertEquals("有效", text(right, R.id.exception_detail_status));
		assertEquals("1", text(rows.getView(0, null, list), R.id.entrance_total_record));
	}
}
