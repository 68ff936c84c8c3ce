/*
 * Seeds, for user 1001, a removal form, two absence days of eight hours and two signing steps. It
 * then opens the tracking screen from its menu item and waits for the leave type before checking
 * the date, the absences and both steps.
 */
package com.zentaria.iportal.aty;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRemoveNameTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Removal tracking (menu item 除名单追踪): the removal form, the absences it rests on and its signing route. */
@RunWith(RobolectricTestRunner.class)
public class AtyRemoveNameTrackTest {

	@Test
	public void theFormItsAbsencesAndItsRouteAreShown() throws Exception {
		MenuScreens.startWithMenu("5105", "除名单追踪", AtyRemoveNameTrack.class);
		MenuScreens.store().keep("removalForm", Screens.record("UserNo", "1001", "DimissionDate", "2024/05/20",
				"LeaveType", "连续旷工除名"));
		MenuScreens.store().keep("absence", Screens.record("UserNo", "1001", "Date", "2024/05/13", "Type", "旷工", "Hours", "8"));
		MenuScreens.store().keep("absence", Screens.record("UserNo", "1001", "Date", "2024/05/14", "Type", "旷工", "Hours", "8"));
		MenuScreens.store().keep("removalSign", Screens.record("UserNo", "1001", "Time", "2024/05/20 09:12",
				"Desc", "课级主管已签核", "Flag", "0"));
		// This step has an empty Time and a different Flag from the first, yet its description
		// 人资审核中 is still expected on screen.
		MenuScreens.store().keep("removalSign", Screens.record("UserNo", "1001", "Time", "", "Desc", "人资审核中", "Flag", "2"));

		final AtyRemoveNameTrack screen = MenuScreens.open(MenuScreens.menuIntent("5105"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "连续旷工除名"));
		Screens.assertShown(screen, "除名单追踪");
		Screens.assertShown(screen, "2024/05/20");
		Screens.assertShown(screen, "2024/05/14");
		// An absence with Hours 8 is expected to show with an H suffix, as 8H.
		Screens.assertShown(screen, "8H");
		Screens.assertShown(screen, "课级主管已签核");
		Screens.assertShown(screen, "人资审核中");
		Screens.save(screen, "remove-name-track");
	}
}
