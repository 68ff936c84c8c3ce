/*
 * Seeds four course-plan records and checks that the plan screen lists user 1001's distinct
 * months, then that tapping a month row shows that month's lessons. The month list fills
 * asynchronously, so the test waits for the adapter and its row count before checking text or
 * clicking.
 */
package com.zentaria.iportal.microclass;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroMyPlan;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The training plan (课程计划, from the micro classes' 我的 tab): the months, a month's lessons when tapped. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroMyPlanTest {

	@Test
	public void theMonthsShowAndOneOpensItsLessons() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		// The records for C1 and C2 share the month 2026-05, so they must collapse into one month
		// row rather than two.
		store.keep("coursePlan", Screens.record("UserNo", "1001", "Month", "2026-05", "Subject", "安全", "CourseId", "C1",
				"CourseName", "危化品管理", "Score", "2学分"));
		store.keep("coursePlan", Screens.record("UserNo", "1001", "Month", "2026-05", "Subject", "安全", "CourseId", "C2",
				"CourseName", "急救常识", "Score", "1学分"));
		store.keep("coursePlan", Screens.record("UserNo", "1001", "Month", "2026-06", "Subject", "品质", "CourseId", "C3",
				"CourseName", "QC 七大手法", "Score", "3学分"));
		// This record belongs to user 1002, not the logged-in user; its month 2026-06 also appears
		// for 1001, so the two-row count alone does not show it being left out.
		store.keep("coursePlan", Screens.record("UserNo", "1002", "Month", "2026-06", "Subject", "品质", "CourseId", "C4",
				"CourseName", "别人的课", "Score", "1学分"));

		AtyMicroMyPlan screen = Robolectric.buildActivity(AtyMicroMyPlan.class, Micro.intent(AtyMicroMyPlan.class)).setup().get();
		ListView months = screen.findViewById(R.id.micro_my_plan_listview);
		// Two rows are expected: 2026-05 (C1, C2) and 2026-06 (C3), so three records for the user
		// yield two months.
		Screens.waitUntil(() -> months.getAdapter() != null && months.getChildCount() == 2);
		Screens.assertShown(screen, "课程计划");
		Screens.assertShown(screen, "2026-05");
		Screens.assertShown(screen, "2026-06");

		// Row 0 is 2026-05, and the click goes to the row's inner layout, micro_my_plan_lout,
		// which is the view that opens the lessons.
		months.getChildAt(0).findViewById(R.id.micro_my_plan_lout).performClick();
		Screens.assertShown(screen, "危化品管理");
		Screens.assertShown(screen, "2学分");
		Screens.assertShown(screen, "急救常识");
		Screens.save(screen, "my-plan");
	}
}
