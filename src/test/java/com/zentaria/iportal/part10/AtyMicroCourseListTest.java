package com.zentaria.iportal.part10;

import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCourseDetail;
import com.zentaria.iportal.microclass.aty.AtyMicroCourseList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * A type's documents of the course library (nothing in the code opens AtyMicroCourseList: by its
 * own intent with the type): the documents show, one opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroCourseListTest {

	@Test
	public void theTypesDocumentsShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("coursewareType", Screens.record("Id", "T1", "Name", "安全生产", "Cover", ""));
		store.keep("courseware", Micro.courseware("W1", "T1", "消防器材的使用"));
		store.keep("courseware", Micro.courseware("W2", "T1", "危险化学品存放"));
		store.keep("courseware", Micro.courseware("W3", "T2", "QC 七大手法"));

		AtyMicroCourseList screen = Robolectric.buildActivity(AtyMicroCourseList.class, Micro.intent(AtyMicroCourseList.class)
				.putExtra("TYPE_ID", "T1").putExtra("TYPE_NAME", "安全生产")).setup().get();
		Screens.waitUntil(() -> screen.findViewById(R.id.lv_amccs_detail).isShown());
		Screens.assertShown(screen, "安全生产");
		Screens.assertShown(screen, "消防器材的使用");
		Screens.assertShown(screen, "危险化学品存放");
		Screens.assertShown(screen, "王工");
		Screens.assertShown(screen, "2026-03-15");
		Screens.save(screen, "part10-course-list");

		AtyMicroClassCourseStoreTest.row(Screens.assertShown(screen, "危险化学品存放")).performClick();
		assertEquals("W2", Screens.started(screen, AtyMicroClassCourseDetail.class).getStringExtra("course_id"));
	}
}
