/*
 * Opens the leave screen by its intent with SCHID and NAME for a lesson that user 1001 is enrolled
 * in, and checks that the lesson name and user id show. It then submits twice. The first submit,
 * with an empty reason, only shows a toast. The second, with a reason, shows 请假成功, finishes the
 * screen and keeps a microLeave record with that reason.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroMyCourseVacate;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * Asking for leave from a lesson (我要请假; nothing in the code opens it: by its own intent, SCHID
 * and NAME): the code's message for an empty reason; the leave reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroMyCourseVacateTest {

	@Test
	public void aReasonIsNeededAndTheLeaveIsKept() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Micro.classroomLesson("V1", "消防演练"));
		store.keep("myCourse", Screens.record("UserId", "1001", "SchId", "V1", "CourseId", "V1"));

		AtyMicroMyCourseVacate screen = Robolectric.buildActivity(AtyMicroMyCourseVacate.class,
				Micro.intent(AtyMicroMyCourseVacate.class).putExtra("SCHID", "V1").putExtra("NAME", "消防演练")).setup().get();
		Screens.assertShown(screen, "我要请假");
		Screens.assertShown(screen, "消防演练");
		Screens.assertShown(screen, "1001");

		// With the reason field empty, submit stays on the screen and only shows the toast.
		screen.findViewById(R.id.btn_course_vacate_submit).performClick();
		assertEquals("请假原因不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edt_course_vacate_desc)).setText("当天值班");
		Screens.save(screen, "course-vacate");
		screen.findViewById(R.id.btn_course_vacate_submit).performClick();
		Screens.waitUntil(() -> "请假成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful leave closes the screen.
		assertTrue(screen.isFinishing());
		assertEquals("当天值班", store.kept("microLeave").get(0).get("Reason"));
	}
}
