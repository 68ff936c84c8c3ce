/*
 * Tests the lesson detail screen. It publishes a lesson through Lessons and opens the detail with
 * that lesson's ids and a page URL. It then taps 报名 twice and 收藏 once. Each answer is checked
 * through its toast and through the records the store kept.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A lesson's detail page (the micro class lists open it with its page, SCH_ID and COURSE_ID): enrolling and collecting. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassDetailTest {

	@Test
	public void enrollingAndCollectingReachTheServerOnce() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		AtyMicroClassDetail detail = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyMicroClassDetail.class)
				.putExtra("COURSE_DETAIL_URL", Core.store().baseUrl() + "/page/notice.html")
				.putExtra("SCH_ID", Lessons.SCH_ID).putExtra("COURSE_ID", Lessons.LIB_ID)
				.putExtra("TITLE", "安全生产第一课"));

		Screens.save(detail, "core-microclass-detail");
		Core.tap(detail, "报名");
		// Enrolling is asynchronous, so the test polls for the toast.
		Screens.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Lessons.SCH_ID, Core.store().kept("myCourse").get(0).get("SchId"));
		// A second enrolment is refused with its own toast, and the kept records stay at one.
		Core.tap(detail, "报名");
		Screens.waitUntil(() -> "您已报名该课程".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, Core.store().kept("myCourse").size());

		Core.tap(detail, "收藏");
		Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Collecting is kept under the COURSE_ID passed in, here Lessons.LIB_ID.
		assertEquals(Lessons.LIB_ID, Core.store().kept("myCourseCollect").get(0).get("CourseId"));
	}
}
