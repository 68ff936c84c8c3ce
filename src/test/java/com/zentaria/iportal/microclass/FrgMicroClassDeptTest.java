/*
 * Tests the department tab of the micro-class menu, which lists only lessons that carry a "Dept"
 * value. The first test checks the one department lesson's row, then taps its enrol button and
 * expects a toast and a "myCourse" record for it. The second test detaches and re-attaches the
 * tab's fragment after adding a lesson to the store, and checks that the rebuilt view loads the
 * data again instead of keeping the old rows.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.FrgMicroClassDept;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.Store;

/** The micro classes' department tab (部门课堂): the lessons the departments offer; enrolling in one. */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassDeptTest {

	@Test
	public void theDepartmentsLessonsShowAndTakeAnEnrolment() throws Exception {
		Store store = Micro.withMicroClassMenu();
		Map<String, String> lesson = Micro.classroomLesson("C501", "SMT 设备点检");
		lesson.put("Dept", "制造一部");
		store.keep("microCourse", lesson);
		// This lesson has no "Dept", and the one-row wait below expects it to be left out of the
		// department list.
		store.keep("microCourse", Micro.classroomLesson("C502", "全厂通用课"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		Micro.tapTab(screen, 2);
		Screens.waitUntil(() -> screen.findViewById(R.id.mylistview_dept) != null);
		ListView list = screen.findViewById(R.id.mylistview_dept);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(screen, "部门课程");
		Screens.assertShown(screen, "SMT 设备点检");
		// The room is expected from the lesson made by Micro.classroomLesson, since this test sets
		// only the name, id and department.
		Screens.assertShown(screen, "培训中心302");
		Screens.save(screen, "microclass-dept");

		// btn_agree enrols the user; the toast is awaited because the enrolment request completes
		// asynchronously.
		list.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		Screens.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// The enrolment is stored as the first "myCourse" record, with the lesson's SchId.
		assertEquals("C501", store.kept("myCourse").get(0).get("SchId"));
	}

	@Test
	public void aRecreatedViewShowsTheLessonsLoadedAgain() throws Exception {
		Store store = Micro.withMicroClassMenu();
		Map<String, String> lesson = Micro.classroomLesson("C501", "SMT 设备点检");
		lesson.put("Dept", "制造一部");
		store.keep("microCourse", lesson);

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		Micro.tapTab(screen, 2);
		Screens.waitUntil(() -> screen.findViewById(R.id.mylistview_dept) != null);
		ListView first = screen.findViewById(R.id.mylistview_dept);
		Screens.waitUntil(() -> first.getAdapter() != null && first.getChildCount() == 1);

		// a department offers one more lesson; the tab's view is then made anew, as a pager does
		Map<String, String> added = Micro.classroomLesson("C503", "焊接作业安全");
		added.put("Dept", "制造二部");
		store.keep("microCourse", added);
		// The fragment is looked up by the tag equal to its class name, which is how the menu
		// screen is expected to add it.
		Fragment dept = screen.getSupportFragmentManager().findFragmentByTag(FrgMicroClassDept.class.getName());
		// Detaching and attaching with commitNow destroys and re-creates the fragment's view at
		// once, the way a view pager does with off-screen pages.
		screen.getSupportFragmentManager().beginTransaction().detach(dept).commitNow();
		screen.getSupportFragmentManager().beginTransaction().attach(dept).commitNow();
		ListView list = screen.findViewById(R.id.mylistview_dept);
		// A different ListView instance proves that the view really was rebuilt, so the two-row
		// check below concerns a fresh load.
		assertNotSame(first, list);
		// Two rows, the original lesson and the one added after the first load, show that the new
		// view fetched the store again.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		Screens.assertShown(screen, "SMT 设备点检");
		Screens.assertShown(screen, "焊接作业安全");
	}
}
