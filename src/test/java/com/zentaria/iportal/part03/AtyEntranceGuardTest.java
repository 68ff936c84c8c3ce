package com.zentaria.iportal.part03;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.BaseAdapter;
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

/** Door permissions (menu item 门禁权限): the doors per area and BU, a search of the doors, the exceptions entry. */
@RunWith(RobolectricTestRunner.class)
public class AtyEntranceGuardTest {

	@Test
	public void theTotalsShowAndASearchListsTheDoors() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("guardRight", Screens.record("UserNo", "1001", "Area", "A区", "BU", "BU1",
				"Gate", "A1东门", "Floor", "1F", "EffectDate", "2025/01/01", "Status", "有效"));
		PortalServer.shared().store().keep("guardRight", Screens.record("UserNo", "1001", "Area", "A区", "BU", "BU1",
				"Gate", "A1西门", "Floor", "1F", "EffectDate", "2025/01/01", "Status", "禁用"));
		PortalServer.shared().store().keep("guardRight", Screens.record("UserNo", "1001", "Area", "B区", "BU", "BU2",
				"Gate", "B2北门", "Floor", "2F", "EffectDate", "2025/03/01", "Status", "有效"));

		final AtyEntranceGuard screen = Robolectric.buildActivity(AtyEntranceGuard.class,
				Screens.menuIntent(AtyEntranceGuard.class, "3110", "门禁权限")).setup().get();
		ListView list = screen.findViewById(R.id.entrance_listview_detail);
		final BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		final ListView[] totals = new ListView[1];
		Screens.waitUntil(() -> {
			totals[0] = rows.getView(0, null, list).findViewById(R.id.entrance_listview_total);
			return totals[0].getAdapter().getCount() == 2;
		});
		View areaA = totals[0].getAdapter().getView(0, null, totals[0]);
		assertEquals("A区", ((TextView) areaA.findViewById(R.id.entrance_up_tx)).getText().toString());
		ListView perBu = areaA.findViewById(R.id.entrance_up_listView);
		View bu1 = perBu.getAdapter().getView(0, null, perBu);
		assertEquals("1", ((TextView) bu1.findViewById(R.id.entrance_item_effective)).getText().toString());
		assertEquals("1", ((TextView) bu1.findViewById(R.id.entrance_item_forbid)).getText().toString());

		View header = rows.getView(0, null, list);
		((EditText) header.findViewById(R.id.entrance_edt_content)).setText("A1");
		header.findViewById(R.id.entrance_btn_search).performClick();
		Screens.waitUntil(() -> rows.getCount() == 3);
		View first = rows.getView(1, null, list);
		assertEquals("A1东门", ((TextView) first.findViewById(R.id.exception_detail_gateCentryname)).getText().toString());
		assertEquals("A1西门", ((TextView) rows.getView(2, null, list).findViewById(R.id.exception_detail_gateCentryname)).getText().toString());
		Screens.save(screen, "p03-entrance-guard");

		screen.findViewById(R.id.tv_name_suspend).performClick();
		assertNotNull(Screens.started(screen, AtyEntranceException.class));
	}
}
