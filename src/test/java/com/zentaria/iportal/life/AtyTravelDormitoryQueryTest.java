/*
 * Checks the business-trip lodging screen for two bases. The store gets the residence tab's
 * lodging entry for bases 121 and 300, and a lodging record for user 1001 at base 121 only. Opened
 * from the residence tab at base 121, the screen shows the record's fields. Opened again after the
 * other base is tapped, it shows the no-arrangement message.
 */
package com.zentaria.iportal.life;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyTravelDormitoryQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** Lodging on a business trip (住宿查询, an entry of the area life's residence tab), for each base. */
@RunWith(RobolectricTestRunner.class)
public class AtyTravelDormitoryQueryTest {

	@Test
	public void theLodgingAtTheBaseShowsAndAnotherBaseHasNone() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		// The same entry is kept for both bases so that it is still on the tab to tap after the
		// base changes to 300.
		store.keep("lifeService", Screens.record("Page", "reside", "FactoryID", "121", "FunText", "出差住宿查询",
				"FunType", "2", "FunIconUrl", "", "FunDetailUrl", "", "AndroidClass", AtyTravelDormitoryQuery.class.getName()));
		store.keep("lifeService", Screens.record("Page", "reside", "FactoryID", "300", "FunText", "出差住宿查询",
				"FunType", "2", "FunIconUrl", "", "FunDetailUrl", "", "AndroidClass", AtyTravelDormitoryQuery.class.getName()));
		store.keep("travelDorm", Screens.record("UserNo", "1001", "FactoryID", "121", "travel_factory", "龙华园区",
				"live_status", "已安排", "live_address", "招待所3楼", "live_info", "305房 2号床", "checkin_info", "凭工牌到前台登记",
				"duty_tel", "0755-7654321", "contact_emp_name", "李主管", "contact_tel", "13600000000", "contact_help", "请勿携带违禁品"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "住宿");
		Life.tap(life, "出差住宿查询");
		AtyTravelDormitoryQuery screen = Life.openStarted(life, AtyTravelDormitoryQuery.class);
		Life.waitFor(screen, "住宿查询", "龙华园区", "已安排", "招待所3楼", "305房 2号床", "凭工牌到前台登记", "0755-7654321",
				"李主管", "13600000000");
		Screens.save(screen, "travel-dorm");

		// Switching to base 300 before the entry is tapped again makes the new screen query a base
		// without a record.
		Life.tap(life, "观澜园区");
		Life.tap(life, "出差住宿查询");
		AtyTravelDormitoryQuery other = Life.openStarted(life, AtyTravelDormitoryQuery.class);
		Life.waitFor(other, "暂无您在该园区的住宿安排");
	}
}
