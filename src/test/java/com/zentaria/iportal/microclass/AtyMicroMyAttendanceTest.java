/*
 * Keeps one attendance record dated today for user 1001 and opens the attendance screen by its
 * intent. It checks that the current month's heading and the record's course, sign-in and sign-out
 * times show. It then checks that img_next_mon will not move past the current month and shows a
 * toast instead.
 */
package com.zentaria.iportal.microclass;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroMyAttendance;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import portalstub.Store;

/** The user's attendance (我的考勤, from the micro classes' 我的 tab): the month and today's lessons with their sign times. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroMyAttendanceTest {

	@Test
	public void todaysLessonsShowWithTheirSignTimes() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		// The date comes from the clock in the record's yyyy/MM/dd format, so the record always
		// falls on the day the test runs.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		store.keep("microAttend", Screens.record("UserId", "1001", "Date", today, "Flag", "1", "Course", "品质意识培训",
				"DayTime", "上午", "SignIn", "08:58", "SignOut", "11:02"));

		AtyMicroMyAttendance screen = Robolectric.buildActivity(AtyMicroMyAttendance.class,
				Micro.intent(AtyMicroMyAttendance.class)).setup().get();
		ListView lessons = screen.findViewById(R.id.lv_class);
		Screens.waitUntil(() -> lessons.getAdapter() != null && lessons.getChildCount() == 1);
		Screens.assertShown(screen, "我的出勤");
		// The heading uses M, so the month shows without a leading zero.
		Screens.assertShown(screen, new SimpleDateFormat("yyyy年M月").format(new Date()));
		Screens.assertShown(screen, "品质意识培训");
		Screens.assertShown(screen, "08:58");
		Screens.assertShown(screen, "11:02");
		Screens.save(screen, "my-attendance");

		// no month after this one
		screen.findViewById(R.id.img_next_mon).performClick();
		// The current month is the latest one offered, so the next-month button shows this toast.
		org.junit.Assert.assertEquals("未到下一月", ShadowToast.getTextOfLatestToast());
	}
}
