/*
 * Opens the first micro-class menu on its course-library tab after seeding two courseware types
 * with one document each. It checks that the types and their documents appear, then that tapping a
 * document starts the detail screen with its id, and that tapping a type's heading starts the
 * section screen with the type's id. Rows are tapped through helpers taken from
 * AtyMicroClassCourseStoreTest.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCourseDetail;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCourseSection;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The first micro classes' 课程库 tab: the library's types with their documents; a type opens its list. */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassCoursesTest {

	@Test
	public void theTabListsTheTypesAndTheirDocuments() throws Exception {
		Store store = Micro.withFirstMicroClassMenu();
		// Cover is left empty, so no picture address is given for the type.
		store.keep("coursewareType", Screens.record("Id", "T1", "Name", "安全生产", "Cover", ""));
		store.keep("coursewareType", Screens.record("Id", "T2", "Name", "品质管理", "Cover", ""));
		store.keep("courseware", Micro.courseware("W1", "T1", "消防器材的使用"));
		store.keep("courseware", Micro.courseware("W3", "T2", "QC 七大手法"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		Micro.tapTab(screen, 1);
		// The list is inflated lazily inside the tab, so the wait first checks that the view
		// exists and is shown, then that enough rows for both types and their documents are laid
		// out.
		Screens.waitUntil(() -> screen.findViewById(R.id.lv_micro_class_courses) != null
				&& screen.findViewById(R.id.lv_micro_class_courses).isShown()
				&& ((android.widget.ListView) screen.findViewById(R.id.lv_micro_class_courses)).getChildCount() > 4);
		Screens.assertShown(screen, "安全生产");
		Screens.assertShown(screen, "消防器材的使用");
		// No date is seeded in this file, so this date comes from what Micro.courseware fills in
		// for a document.
		Screens.assertShown(screen, "2026-03-15");
		Screens.assertShown(screen, "品质管理");
		Screens.assertShown(screen, "QC 七大手法");
		Screens.save(screen, "first-courses");

		AtyMicroClassCourseStoreTest.row(Screens.assertShown(screen, "QC 七大手法")).performClick();
		// Robolectric records started activities instead of running them, so the intent is read
		// back to check the id passed as "course_id".
		assertEquals("W3", Screens.started(screen, AtyMicroClassCourseDetail.class).getStringExtra("course_id"));
		// The type's name label sits inside the tappable heading, so the click goes to its parent
		// view.
		AtyMicroClassCourseStoreTest.tap(screen, (View) Screens.assertShown(screen, "品质管理").getParent());
		assertEquals("T2", Screens.started(screen, AtyMicroClassCourseSection.class).getStringExtra("SERIE_ID"));
	}
}
