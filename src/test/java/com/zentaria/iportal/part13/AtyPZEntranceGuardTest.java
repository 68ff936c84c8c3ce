package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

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

	@Test
	public void theRightsAreCountedAndSearched() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzGuard", Screens.record("UserNo", "1001", "Area", "A厂区", "BU", "IT",
				"Gate", "A栋机房", "Floor", "3F", "EffectDate", "2026/12/31", "GateStatus", "有效"));
		PortalServer.shared().store().keep("pzGuard", Screens.record("UserNo", "1001", "Area", "A厂区", "BU", "IT",
				"Gate", "A栋大门", "Floor", "1F", "EffectDate", "2026/06/30", "GateStatus", "禁用"));
		AtyPZEntranceGuard screen = Robolectric.buildActivity(AtyPZEntranceGuard.class,
				Screens.menuIntent(AtyPZEntranceGuard.class, "1317", "门禁权限")).setup().get();
		// the summary heads the list: the area, then per BU the valid and the forbidden rights
		Screens.waitUntil(() -> Tap.shows(screen, "A厂区"));
		View unit = Tap.row(screen, "IT");
		assertEquals("1", Tap.textOf(unit, R.id.entrance_item_effective));
		assertEquals("1", Tap.textOf(unit, R.id.entrance_item_forbid));
		Screens.save(screen, "part13-entrance-guard");

		// the search under the summary's head
		((EditText) screen.findViewById(R.id.entrance_edt_content)).setText("机房");
		Tap.text(screen, "搜索");
		// the summary stays first, the rights found follow
		Screens.waitUntil(() -> Tap.shows(screen, "A栋机房"));
		assertEquals("有效", Tap.textOf(Tap.row(screen, "A栋机房"), R.id.exception_detail_status));
		assertFalse(Tap.shows(screen, "A栋大门"));
		assertEquals("1", Tap.textOf(screen.getWindow().getDecorView(), R.id.entrance_total_record));
	}
}
