/*
 * Walks a fault report from the 我要报修 tile list (menu id 1401) into the D1 form and checks what the
 * form stores in repairOrder. The form opens with the first kind (水电) and the first place chain
 * (北区宿舍, A栋, 3楼) already picked from the seeded data. A missing description and a missing item are
 * each refused with their own toast.
 */
package com.zentaria.iportal.repair;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.repair.aty.AtyRepair;
import com.zentaria.iportal.repair.aty.AtyRepairList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Reporting a fault (menu item 我要报修): the categories as tiles, a category's form with its kinds,
 * items and the default place, and the report kept as a new order.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRepairTest {

	@Test
	public void aReportWithItsItemPlaceAndDescriptionIsKept() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		AtyRepairList tiles = Robolectric.buildActivity(AtyRepairList.class,
				Screens.menuIntent(AtyRepairList.class, "1401", "我要报修")).setup().get();
		Tap.waitFor(tiles, "宿舍报修");
		Screens.save(tiles, "repair-list");
		Tap.text(tiles, "宿舍报修");

		AtyRepair form = Tap.opened(tiles, AtyRepair.class);
		// 水电 (K1) is picked by default, so its items 水龙头 and 灯管 show; the places are the level 1,
		// 2 and 3 records P1, B1 and F1.
		Tap.waitFor(form, "水电", "门窗", "水龙头", "灯管", "北区宿舍", "A栋", "3楼");
		Tap.text(form, "灯管");
		Tap.see(form, "13800000000");
		// Submitting with an item but no description is refused, and since the later count is 1,
		// this refused submit stores nothing.
		Tap.on(form, R.id.btn_submit);
		assertEquals("请填写故障描述!", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.edt_question)).setText("灯管不亮");
		((EditText) form.findViewById(R.id.edt_position_name)).setText("302室");
		Screens.assertShown(form, "灯管不亮");
		Screens.save(form, "repair-form");
		Tap.on(form, R.id.btn_submit);
		Screens.waitUntil(() -> form.isFinishing());
		List<Map<String, String>> orders = Repairs.store().kept("repairOrder");
		assertEquals(1, orders.size());
		Map<String, String> order = orders.get(0);
		// EmpNo 1001 comes from the logged-in user, and the IDs trace the choices: kind K1 by
		// default, item I2 for the tapped 灯管, and places P1,B1,F1 by default.
		assertEquals("1001", order.get("EmpNo"));
		assertEquals("D1", order.get("Category"));
		assertEquals("K1", order.get("TypeId"));
		assertEquals("I2", order.get("ItemId"));
		assertEquals("P1,B1,F1", order.get("FirstId") + "," + order.get("SecondId") + "," + order.get("ThirdId"));
		assertEquals("302室", order.get("LocationDec"));
		assertEquals("灯管不亮", order.get("ErrorDec"));
		assertEquals("13800000000", order.get("Phone"));
		// The success toast carries the order number, which the test reads back from the kept
		// record.
		assertEquals("报修成功，单号" + order.get("OrderNo"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anItemDeselectedAfterARefusedSubmitIsNotSent() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		AtyRepairList tiles = Robolectric.buildActivity(AtyRepairList.class,
				Screens.menuIntent(AtyRepairList.class, "1401", "我要报修")).setup().get();
		Tap.waitFor(tiles, "宿舍报修");
		Tap.text(tiles, "宿舍报修");

		AtyRepair form = Tap.opened(tiles, AtyRepair.class);
		Tap.waitFor(form, "灯管");
		Tap.text(form, "灯管");
		Tap.on(form, R.id.btn_submit);
		assertEquals("请填写故障描述!", ShadowToast.getTextOfLatestToast());

		// Tapping 灯管 a second time deselects it, so the form must drop the item chosen before the
		// refused submit, refuse again and leave the store empty.
		Tap.text(form, "灯管");
		((EditText) form.findViewById(R.id.edt_question)).setText("灯管不亮");
		Tap.on(form, R.id.btn_submit);
		assertEquals("请选择报修项目!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Repairs.store().kept("repairOrder").size());
	}
}
