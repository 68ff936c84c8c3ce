/*
 * Keeps the user's attendance rule and two punch sites, opens the rule screen from its menu item,
 * and waits until the start and end times, the two yes/no answers, and each site with its range in
 * metres are shown.
 */
package com.zentaria.iportal.move;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.move.aty.AtyFaceRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The attendance rule (menu item 考勤规则): the working hours, what a punch needs and where one may punch. */
@RunWith(RobolectricTestRunner.class)
public class AtyFaceRuleTest {

	@Test
	public void theRuleAndItsSitesShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		// OutCard N and NeedFace Y are expected on screen as 否 and 是, and each AroundRange is
		// expected with 米 after it, so 300 shows as 300米.
		store.keep("moveRule", Screens.record("EmpNo", "1001", "StartTime", "08:00", "EndTime", "17:30",
				"OutCard", "N", "NeedFace", "Y"));
		store.keep("moveSite", Screens.record("EmpNo", "1001", "SiteAddress", "北区办公楼", "AroundRange", "300"));
		store.keep("moveSite", Screens.record("EmpNo", "1001", "SiteAddress", "南区厂房", "AroundRange", "500"));
		AtyFaceRule rule = Robolectric.buildActivity(AtyFaceRule.class,
				Screens.menuIntent(AtyFaceRule.class, "1410", "考勤规则")).setup().get();
		Tap.waitFor(rule, "考勤规则", "08:00", "17:30", "否", "是", "考勤地点", "北区办公楼", "300米", "南区厂房", "500米");
		Screens.save(rule, "face-rule");
	}
}
