package com.zentaria.iportal.part10;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroMyCourse;
import com.zentaria.iportal.microclass.aty.FrgMyCourseCompletion;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import portalstub.Store;

/** The user's lessons (我的课程, from the 我的 tab): the enrolled lessons to come by day; asking for leave from one. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroMyCourseTest {

	@Test
	public void theLessonsToComeShowAndALeaveTakesOneOff() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Micro.classroomLesson("C701", "叉车安全驾驶"));
		store.keep("microCourse", Micro.classroomLesson("C702", "未报名的课"));
		store.keep("myCourse", Screens.record("UserId", "1001", "SchId", "C701", "CourseId", "C701"));

		AtyMicroMyCourse screen = Robolectric.buildActivity(AtyMicroMyCourse.class, Micro.intent(AtyMicroMyCourse.class)).setup().get();
		ListView list = screen.findViewById(R.id.lv);
		Screens.waitUntil(() -> list.isShown() && list.getAdapter() != null && list.getChildCount() > 2);
		Screens.assertShown(screen, "我的课程");
		Screens.assertShown(screen, "2026-05-25");
		Screens.assertShown(screen, "叉车安全驾驶");
		Screens.assertShown(screen, "陈老师");
		Screens.assertShown(screen, "培训中心302");
		Screens.assertShown(screen, "暂无资料");
		Screens.save(screen, "part10-my-course");

		list.getChildAt(2).findViewById(R.id.img_vacate).performClick();
		Screens.assertShown(screen, "叉车安全驾驶请假原因");
		((EditText) Screens.topmost(R.id.et_reason)).setText("家中有事");
		Screens.topmost(R.id.btn_confirm).performClick();
		Screens.waitUntil(() -> screen.findViewById(R.id.tv_no_info).isShown());
		Screens.assertShown(screen, "暂无相关信息");
		Map<String, String> leave = store.kept("microLeave").get(0);
		assertEquals("C701", leave.get("SchId"));
		assertEquals("家中有事", leave.get("Reason"));
	}

	@Test
	public void theCompletedTabShowsTheLessonsResults() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Micro.classroomLesson("C711", "电气安全规范"));
		store.keep("courseResult", Screens.record("UserId", "1001", "SchId", "C711", "Status", "3",
				"Attendance", "已出勤", "Score", "92"));

		AtyMicroMyCourse screen = Robolectric.buildActivity(AtyMicroMyCourse.class, Micro.intent(AtyMicroMyCourse.class)).setup().get();
		screen.findViewById(R.id.course_four).performClick();
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgMyCourseCompletion.class.getName()) != null
				&& screen.getSupportFragmentManager().findFragmentByTag(FrgMyCourseCompletion.class.getName()).getView() != null);
		ListView list = screen.getSupportFragmentManager().findFragmentByTag(FrgMyCourseCompletion.class.getName()).getView()
				.findViewById(R.id.lv);
		Screens.waitUntil(() -> list.isShown() && list.getAdapter() != null && list.getChildCount() > 2);
		Screens.assertShown(screen, "电气安全规范");
		Screens.assertShown(screen, "已出勤");
		Screens.assertShown(screen, "92");
		Screens.save(screen, "part10-my-course-completed");
	}
}
