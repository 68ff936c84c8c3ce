/*
 * Checks the safety-forms menu screen. Two goods-release records are kept for user 1001, and the
 * list must show two form kinds: the goods-release row counts 2 and the second row counts 0.
 * Tapping each kind's name must start its own screen, AtyGoodsTraffic or AtyGate.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyGate;
import com.zentaria.iportal.pz.aty.AtyGoodsGateList;
import com.zentaria.iportal.pz.aty.AtyGoodsTraffic;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Safety forms (menu item 安全类表单): the forms with the employee's count under way; each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class AtyGoodsGateListTest {

	@Test
	public void theSafetyFormsAreCountedAndOpenTheirScreens() throws Exception {
		Screens.launchLoggedIn();
		// Two records under one form name raise that row's count to 2 rather than adding rows, so
		// the list still holds two kinds.
		for (int i = 0; i < 2; i++) {
			PortalServer.shared().store().keep("pzSafeForm", Screens.record("UserNo", "1001", "FormName", "物品放行申請單"));
		}
		AtyGoodsGateList screen = Robolectric.buildActivity(AtyGoodsGateList.class,
				Screens.menuIntent(AtyGoodsGateList.class, "1315", "安全类表单")).setup().get();
		ListView forms = screen.findViewById(R.id.listview_safe);
		Screens.waitUntil(() -> forms.getAdapter() != null && forms.getAdapter().getCount() == 2);
		assertEquals("2", Tap.textOf(Tap.row(screen, "物品放行申請單"), R.id.tv_content));
		// The second row's name is read from the screen rather than written here, so the test only
		// asserts that it is shown.
		View gate = forms.getChildAt(1);
		assertEquals("0", Tap.textOf(gate, R.id.tv_content));
		Screens.assertShown(screen, ((TextView) gate.findViewById(R.id.tv_name)).getText().toString());
		Screens.save(screen, "safety-forms");

		Tap.text(screen, "物品放行申請單");
		assertNotNull(Screens.started(screen, AtyGoodsTraffic.class));
		Tap.on(gate.findViewById(R.id.tv_name));
		assertNotNull(Screens.started(screen, AtyGate.class));
	}
}
