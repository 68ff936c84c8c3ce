/*
 * A Robolectric test follows the lesson manager from the 管理 menu item to 出勤统计. There it opens
 * today's lesson, reads its attendance counts, and opens the absentee list. It seeds a second
 * account, a lesson dated today, two enrolments and a sign-in for user 1001 only. Each screen is
 * built from the intent the previous one started.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassAbsentee;
import com.zentaria.iportal.microclass.aty.AtyMicroClassAttendanceStatistic;
import com.zentaria.iportal.microclass.aty.AtyMicroClassManager;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import portalstub.Store;

/**
 * The lesson manager (a menu item, 管理): 出勤统计 lists today's lessons, a lesson's counts, and its
 * absentees.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassManagerTest {

	@Test
	public void aLessonsAttendanceAndAbsenteesShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		// A second account is added so that an enrolled user without a sign-in exists and can be
		// listed by name and id.
		Store.Account other = new Store.Account("1002", "1002", "123456", "李四", "U1002");
		store.addAccount(other);
		Map<String, String> lesson = Micro.classroomLesson("M1", "班组长管理实务");
		// The lesson's date is today's, in yyyy-MM-dd, so that the sign screen lists it among
		// today's lessons.
		lesson.put("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		lesson.put("Length", "90");
		store.keep("microCourse", lesson);
		store.keep("myCourse", Screens.record("UserId", "1001", "SchId", "M1", "CourseId", "M1"));
		store.keep("myCourse", Screens.record("UserId", "1002", "SchId", "M1", "CourseId", "M1"));
		// Two enrolments and one sign-in give the counts asserted below: 报名 2, 签到 1, 缺勤 2 − 1 = 1.
		store.keep("microAttend", Screens.record("UserId", "1001", "SchId", "M1", "SignIn", "08:55", "SignOut", ""));

		AtyMicroClassManager manager = Robolectric.buildActivity(AtyMicroClassManager.class,
				Screens.menuIntent(AtyMicroClassManager.class, "5501", "管理")).setup().get();
		Screens.assertShown(manager, "出勤统计");
		manager.findViewById(R.id.micro_manager_statistic).performClick();
		AtyMicroClassSign sign = Robolectric.buildActivity(AtyMicroClassSign.class,
				Screens.started(manager, AtyMicroClassSign.class)).setup().get();
		ListView lessons = sign.findViewById(R.id.lv_course_list);
		Screens.waitUntil(() -> lessons.isShown() && lessons.getChildCount() == 1);
		Screens.assertShown(sign, "班组长管理实务");
		Screens.assertShown(sign, "培训中心302");
		Screens.save(sign, "manager-lessons");

		lessons.performItemClick(lessons.getChildAt(0), 0, 0);
		AtyMicroClassAttendanceStatistic statistic = Robolectric.buildActivity(AtyMicroClassAttendanceStatistic.class,
				Screens.started(sign, AtyMicroClassAttendanceStatistic.class)).setup().get();
		ListView counts = statistic.findViewById(R.id.micro_attendance_statistic_listview);
		// The statistics list has six rows, and the last one, child 5, is the row that opens the
		// absentees.
		Screens.waitUntil(() -> counts.isShown() && counts.getChildCount() == 6);
		Screens.assertShown(statistic, "报名人数： 2人");
		Screens.assertShown(statistic, "签到人数： 1人");
		Screens.assertShown(statistic, "缺勤人数： 1人");
		Screens.assertShown(statistic, "90分钟");
		Screens.save(statistic, "manager-statistic");

		counts.getChildAt(5).performClick();
		Intent absent = Screens.started(statistic, AtyMicroClassAbsentee.class);
		// The absentee screen receives the lesson's id as SCH_ID.
		assertEquals("M1", absent.getStringExtra("SCH_ID"));
		AtyMicroClassAbsentee absentees = Robolectric.buildActivity(AtyMicroClassAbsentee.class, absent).setup().get();
		ListView names = absentees.findViewById(R.id.lv_absentee);
		Screens.waitUntil(() -> names.getAdapter() != null && names.getChildCount() == 1);
		Screens.assertShown(absentees, "李四");
		// 李四 (1002) enrolled but never signed in, so this user is the only absentee.
		Screens.assertShown(absentees, "1002");
	}
}
