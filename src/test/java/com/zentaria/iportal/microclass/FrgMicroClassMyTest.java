/*
 * Opens the micro-class menu from Micro.withMicroClassMenu on its 我的 tab, checks the user's number
 * and row labels, and taps the plan, course and leave rows in turn, expecting each tap to start
 * its screen. No data is seeded, since only the fixed rows are checked.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertNotNull;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroMyCourse;
import com.zentaria.iportal.microclass.aty.AtyMicroMyPlan;
import com.zentaria.iportal.microclass.aty.AtyMicroMyVacate;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The micro classes' own tab (我的): the user's number and the rows that open the user's pages. */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassMyTest {

	@Test
	public void theUsersRowsOpenTheirPages() throws Exception {
		Micro.withMicroClassMenu();
		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		// In this menu tab 3 is the fixed 我的 tab; in the first micro-class menu the same index
		// opens the configurable 个人微空间 tab.
		Micro.tapTab(screen, 3);
		Screens.assertShown(screen, "1001");
		Screens.assertShown(screen, "课程计划");
		Screens.assertShown(screen, "我的请假");
		Screens.save(screen, "microclass-my");

		screen.findViewById(R.id.micro_my_rlout_plan).performClick();
		// Screens.started returns the started intent for the given class, so a non-null result
		// means the tap reached its screen.
		assertNotNull(Screens.started(screen, AtyMicroMyPlan.class));
		screen.findViewById(R.id.micro_my_rlout_course).performClick();
		assertNotNull(Screens.started(screen, AtyMicroMyCourse.class));
		screen.findViewById(R.id.micro_my_rlout_vacate).performClick();
		assertNotNull(Screens.started(screen, AtyMicroMyVacate.class));
	}
}
