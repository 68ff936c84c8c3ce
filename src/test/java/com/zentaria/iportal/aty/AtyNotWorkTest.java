/*
 * Keeps three absence records, two for user 1001 and one for 1002. It opens the absence query and
 * checks the user's rows, their dates, types and confirm dates, and the total of their hours.
 */
package com.zentaria.iportal.aty;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyNotWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Absence query (menu item 旷工查询): the user's absences, one row each, and their total hours. */
@RunWith(RobolectricTestRunner.class)
public class AtyNotWorkTest {

	@Test
	public void theUsersAbsencesAndTheirTotalAreShown() throws Exception {
		MenuScreens.startWithMenu("5106", "旷工查询", AtyNotWork.class);
		MenuScreens.store().keep("absence", Screens.record("UserNo", "1001", "Date", "2024/06/03", "Type", "全天旷工",
				"Hours", "8", "DataSource", "考勤系统", "ConfirmDate", "2024/06/05"));
		MenuScreens.store().keep("absence", Screens.record("UserNo", "1001", "Date", "2024/06/11", "Type", "迟到超时",
				"Hours", "4", "DataSource", "考勤系统", "ConfirmDate", "2024/06/12"));
		// This record belongs to 1002, so its 8 hours stay out of the list and the total.
		MenuScreens.store().keep("absence", Screens.record("UserNo", "1002", "Date", "2024/06/11", "Type", "全天旷工",
				"Hours", "8", "DataSource", "考勤系统", "ConfirmDate", "2024/06/12"));

		final AtyNotWork screen = MenuScreens.open(MenuScreens.menuIntent("5106"));
		// The total is 8 + 4 = 12 hours for user 1001, shown as 12H; counting 1002's record as
		// well would give 20H.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "12H"));
		Screens.assertShown(screen, "旷工查询");
		Screens.assertShown(screen, "2024/06/03");
		Screens.assertShown(screen, "全天旷工");
		Screens.assertShown(screen, "迟到超时");
		Screens.assertShown(screen, "2024/06/12");
		Screens.save(screen, "not-work");
	}
}
