/*
 * Walks the manager tab of the first micro-class menu through a sign-in. It opens 签到/签退, which
 * lists today's lesson, and taps it to get the scanner intent for that lesson. It then reads the
 * sign-in code from the learner's 我的课程 screen and feeds it to the scanner as a decoded QR result,
 * and expects an attendance record. Finally it follows 出勤统计 through the day list to the statistics
 * screen, which should count the learner as signed in.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroClassAttendanceStatistic;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSign;
import com.zentaria.iportal.microclass.aty.AtyMicroMyCourse;
import com.zentaria.iportal.zxing.aty.AtyCapture02;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import portalstub.Store;

/**
 * The first micro classes' 管理 tab: 签到/签退 lists today's lessons, a lesson opens the scanner,
 * and scanning a learner's sign-in code (from the learner's 我的课程) signs the learner in.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassManagerTest {

	@Test
	public void aLearnersCodeScannedSignsTheLearnerIn() throws Exception {
		// the scanner's sounds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Store store = Micro.withFirstMicroClassMenu();
		Map<String, String> lesson = Micro.classroomLesson("C741", "精益生产入门");
		// Today's date puts the lesson in the sign-in list, which is expected to show only today's
		// lessons.
		lesson.put("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		store.keep("microCourse", lesson);
		// The enrolment of user 1001 is what lets 我的课程 show this lesson's sign-in code below.
		store.keep("myCourse", Screens.record("UserId", "1001", "SchId", "C741", "CourseId", "C741"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		Micro.tapTab(screen, 4);
		Screens.waitUntil(() -> screen.findViewById(R.id.micro_manager_sign_in) != null);
		Screens.assertShown(screen, "签到/签退");
		Screens.assertShown(screen, "出勤统计");
		Screens.save(screen, "first-manager");
		screen.findViewById(R.id.micro_manager_sign_in).performClick();
		AtyMicroClassSign sign = Robolectric.buildActivity(AtyMicroClassSign.class,
				Screens.started(screen, AtyMicroClassSign.class)).setup().get();
		ListView lessons = sign.findViewById(R.id.lv_course_list);
		Screens.waitUntil(() -> lessons.isShown() && lessons.getChildCount() == 1);
		Screens.assertShown(sign, "签到/签退");
		Screens.assertShown(sign, "精益生产入门");
		// performItemClick drives the list's item-click listener directly, with position 0 and id
		// 0.
		lessons.performItemClick(lessons.getChildAt(0), 0, 0);
		Intent scan = Screens.started(sign, AtyCapture02.class);
		// The scanner is started for the chosen lesson, with its id passed as "COURSE_ID".
		assertEquals("C741", scan.getStringExtra("COURSE_ID"));

		// the learner shows the code of the lesson
		String code = Micro.signInCode(Robolectric.buildActivity(AtyMicroMyCourse.class,
				Micro.intent(AtyMicroMyCourse.class)).setup().get());
		AtyCapture02 scanner = Robolectric.buildActivity(AtyCapture02.class, scan).setup().get();
		// The decode result carries only the code text and the QR format; handleDecode is called
		// directly instead of running the camera.
		scanner.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
		Screens.waitUntil(() -> !store.kept("microAttend").isEmpty());
		Map<String, String> attended = store.kept("microAttend").get(0);
		assertEquals("1001", attended.get("UserId"));
		assertEquals("C741", attended.get("SchId"));
		// An empty "SignOut" shows that this scan recorded a sign-in, not a sign-out.
		assertEquals("", attended.get("SignOut"));

		// 出勤统计 shows the learner signed in
		screen.findViewById(R.id.micro_manager_statistic).performClick();
		// The statistics button starts the same AtyMicroClassSign class, this time listing days to
		// choose from.
		AtyMicroClassSign statistic = Robolectric.buildActivity(AtyMicroClassSign.class,
				Screens.started(screen, AtyMicroClassSign.class)).setup().get();
		ListView days = statistic.findViewById(R.id.lv_course_list);
		Screens.waitUntil(() -> days.isShown() && days.getChildCount() == 1);
		days.performItemClick(days.getChildAt(0), 0, 0);
		AtyMicroClassAttendanceStatistic counts = Robolectric.buildActivity(AtyMicroClassAttendanceStatistic.class,
				Screens.started(statistic, AtyMicroClassAttendanceStatistic.class)).setup().get();
		ListView rows = counts.findViewById(R.id.micro_attendance_statistic_listview);
		// The wait expects six rows before the counts are checked.
		Screens.waitUntil(() -> rows.isShown() && rows.getChildCount() == 6);
		Screens.assertShown(counts, "签到人数： 1人");
		Screens.assertShown(counts, "缺勤人数： 0人");
	}
}
