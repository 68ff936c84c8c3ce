/*
 * Runs the administrator's repair query, reached as 维修查询 in the shoe box service, against three
 * repairs that differ by base or by day. User 1001 is kept as administrator of bases 121 and 300.
 * The form is expected to refuse a query with 请选择厂区 until a base is chosen. With 龙华园区 picked and
 * both dates confirmed as the dialogs offer them, it should open AtyShoeCaseQueryShow. That page
 * must list r1, today's repair of base 121, with its handling fields, but neither r2, which
 * carries an old date, nor r3, which belongs to base 300.
 */
package com.zentaria.iportal.life;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLifeShoeboxService;
import com.zentaria.iportal.life.aty.AtyShoeCaseQueryShow;
import com.zentaria.iportal.life.aty.AtyShoesBoxRepairQuery;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import portalstub.Store;

/**
 * The shoe box administrator's repair query (维修查询, a menu item of the shoe box service): the
 * code's own message until a base is chosen, then the repairs of the chosen base applied for
 * between the two days, each with how it was handled.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyShoesBoxRepairQueryTest {

	@Test
	public void anAdministratorListsTheRepairsOfABaseByDates() throws Exception {
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxMenu", Screens.record("FactoryID", "121", "MENU_NAME", "维修查询", "MENU_TYPE", "2",
				"ANDROID_CLASS", AtyShoesBoxRepairQuery.class.getName(), "BLOCK_URL", "", "MENU_ICON", ""));
		// Two admin rows give the user two bases, so the base filter has something to leave out.
		store.keep("shoeBoxAdmin", Screens.record("UserNo", "1001", "FactoryID", "121"));
		store.keep("shoeBoxAdmin", Screens.record("UserNo", "1001", "FactoryID", "300"));
		store.keep("shoeBoxRepairType", Screens.record("ID", "1", "Name", "柜门损坏"));
		store.keep("shoeBoxRepairState", Screens.record("ID", "4", "Name", "已完成"));
		// The date is in the same yyyy-MM-dd form the repairs carry. r1 and r3 get the current
		// day, which the confirmed range is expected to include.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		store.keep("shoeBoxRepair", repair("r1", "121", today, "A-305"));
		// This repair is of base 121 but has an old date, and only the date range can exclude it.
		store.keep("shoeBoxRepair", repair("r2", "121", "2020-01-05", "A-999"));
		// This repair is from today but of base 300, and only the base can exclude it.
		store.keep("shoeBoxRepair", repair("r3", "300", today, "Z-001"));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "维修查询");
		AtyShoesBoxRepairQuery form = Life.openStarted(service, AtyShoesBoxRepairQuery.class);
		Life.waitFor(form, "维修查询", "厂区", "报修日期起", "查询");
		// Tapped before any base is chosen, to reach the form's own message.
		Life.tap(form, "查询");
		Screens.waitUntil(() -> "请选择厂区".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		// the bases' list comes in with the form's choices, read on the main thread
		Screens.waitUntil(() -> ReflectionHelpers.getField(form, "factoryList") != null);
		// The base picker opens from this field. 龙华园区 has to be base 121, since only r1 is
		// expected afterwards.
		form.findViewById(R.id.factory_id).performClick();
		Life.tap(form, "龙华园区");
		form.findViewById(R.id.repair_time_f).performClick();
		// Each date dialog is accepted as it opens, keeping the date it offers.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertOk).performClick();
		form.findViewById(R.id.repair_time_e).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alertOk).performClick();
		Life.waitFor(form, "龙华园区");
		Life.tap(form, "查询");

		AtyShoeCaseQueryShow show = Life.openStarted(form, AtyShoeCaseQueryShow.class);
		// Every handling field of r1 is expected, including Way, Result and Confirm, and its kind
		// is named through TypeID 1 as 柜门损坏.
		Life.waitFor(show, "维修查询", "2002", "王五", "A-305", "柜门损坏", today, "更换柜门", "已修好", "满意", "门关不上");
		Screens.save(show, "shoebox-repair-query");
		// Each excluded repair must be absent. A failing assertShown is the pass, and reaching the
		// throw means the repair was listed.
		for (String other : new String[] {"A-999", "Z-001"}) {
			try {
				Screens.assertShown(show, other);
				throw new IllegalStateException(other + " is listed");
			} catch (AssertionError notListed) {
				// another day or another base
			}
		}
	}

	/**
	 * Builds one finished repair of user 2002. Only the bill number, base, date and box differ
	 * between the three repairs.
	 */
	private static java.util.Map<String, String> repair(String billNo, String factory, String date, String box) {
		return Screens.record("UserNo", "2002", "EmpName", "王五", "BillNo", billNo, "BoxNo", box, "Area", "A区一楼",
				"FactoryID", factory, "Type", "柜门损坏", "TypeID", "1", "Date", date, "Remark", "门关不上", "Status", "4",
				"StatusDesc", "已完成", "Advice", "", "Way", "更换柜门", "Result", "已修好", "Confirm", "满意");
	}
}
