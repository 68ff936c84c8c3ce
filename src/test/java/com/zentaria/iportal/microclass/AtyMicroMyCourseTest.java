/*
 * Covers the user's lessons screen and its tabs, each opened by its intent after a logged-in
 * launch, with records kept in the Store. The first tab lists the enrolled lessons to come and
 * takes a leave through a dialog. course_three, course_four and course_five switch to the exam,
 * completed and evaluation tabs; their fragments are found by tag, using the fragment class's
 * name, and their lists are read through tabList. In these lists two rows come before the first
 * lesson's row, so lessons are reached at index 2. One test holds the completed tab's load back
 * across a stop and resume, and the last checks the sign-in code shown for an enrolled lesson.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroMyCourse;
import com.zentaria.iportal.microclass.aty.AtyMicroClassDetail;
import com.zentaria.iportal.microclass.aty.AtyTestOnLineStartIndex;
import com.zentaria.iportal.microclass.aty.FrgMyCourseCompletion;
import com.zentaria.iportal.microclass.aty.FrgMyCoursePendingExamination;
import com.zentaria.iportal.microclass.aty.FrgMyCourseToEvaluate;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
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
		// C702 has no myCourse record, so it must not appear among the user's lessons.
		store.keep("microCourse", Micro.classroomLesson("C702", "未报名的课"));
		store.keep("myCourse", Screens.record("UserId", "1001", "SchId", "C701", "CourseId", "C701"));

		AtyMicroMyCourse screen = Robolectric.buildActivity(AtyMicroMyCourse.class, Micro.intent(AtyMicroMyCourse.class)).setup().get();
		ListView list = screen.findViewById(R.id.lv);
		// More than two children means the first lesson's row, at index 2, exists.
		Screens.waitUntil(() -> list.isShown() && list.getAdapter() != null && list.getChildCount() > 2);
		Screens.assertShown(screen, "我的课程");
		Screens.assertShown(screen, "2026-05-25");
		Screens.assertShown(screen, "叉车安全驾驶");
		Screens.assertShown(screen, "陈老师");
		Screens.assertShown(screen, "培训中心302");
		Screens.assertShown(screen, "暂无资料");
		Screens.save(screen, "my-course");

		// img_vacate opens a dialog titled with the lesson's name followed by 请假原因. Its fields are
		// reached through Screens.topmost because they belong to the dialog, not to the activity's
		// views.
		list.getChildAt(2).findViewById(R.id.img_vacate).performClick();
		Screens.assertShown(screen, "叉车安全驾驶请假原因");
		((EditText) Screens.topmost(R.id.et_reason)).setText("家中有事");
		Screens.topmost(R.id.btn_confirm).performClick();
		// Once on leave, the only enrolled lesson drops out of the list and tv_no_info shows. The
		// leave is kept as a microLeave record holding the lesson and the reason.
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
		// Status 3 puts this result on the completed tab; Status 2 and 4 in a later test fill the
		// exam and evaluation tabs.
		store.keep("courseResult", Screens.record("UserId", "1001", "SchId", "C711", "Status", "3",
				"Attendance", "已出勤", "Score", "92"));

		AtyMicroMyCourse screen = Robolectric.buildActivity(AtyMicroMyCourse.class, Micro.intent(AtyMicroMyCourse.class)).setup().get();
		screen.findViewById(R.id.course_four).performClick();
		// The fragment exists only once its tab is clicked, and its view only once it is created,
		// so both are waited on before its list is read.
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgMyCourseCompletion.class.getName()) != null
				&& screen.getSupportFragmentManager().findFragmentByTag(FrgMyCourseCompletion.class.getName()).getView() != null);
		ListView list = screen.getSupportFragmentManager().findFragmentByTag(FrgMyCourseCompletion.class.getName()).getView()
				.findViewById(R.id.lv);
		Screens.waitUntil(() -> list.isShown() && list.getAdapter() != null && list.getChildCount() > 2);
		Screens.assertShown(screen, "电气安全规范");
		Screens.assertShown(screen, "已出勤");
		Screens.assertShown(screen, "92");
		Screens.save(screen, "my-course-completed");
	}

	@Test
	public void theCompletedTabLeftWhileLoadingLoadsOnReturn() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Micro.classroomLesson("C711", "电气安全规范"));
		store.keep("courseResult", Screens.record("UserId", "1001", "SchId", "C711", "Status", "3",
				"Attendance", "已出勤", "Score", "92"));

		ActivityController<AtyMicroMyCourse> controller = Robolectric.buildActivity(AtyMicroMyCourse.class,
				Micro.intent(AtyMicroMyCourse.class)).setup();
		AtyMicroMyCourse screen = controller.get();
		// the tab's load is held back until the user has left the screen and come back
		List<Runnable> held = new ArrayList<>();
		// Tasks the AsyncTask shadow would run are collected into held, so the tab's load cannot
		// finish before the activity stops.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		screen.findViewById(R.id.course_four).performClick();
		// Idling the main looper carries out the tab switch, which submits the load into held.
		shadowOf(Looper.getMainLooper()).idle();
		// The activity stops and comes back while the load is still pending.
		controller.pause().stop();
		controller.start().resume();
		// The shadow's executor is restored, then each held task runs on its own thread, so the
		// load completes only after the return.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : held) {
			new Thread(task).start();
		}
		ListView list = tabList(screen, FrgMyCourseCompletion.class);
		Screens.waitUntil(() -> list.isShown() && list.getAdapter() != null && list.getChildCount() > 2);
		Screens.assertShown(screen, "电气安全规范");
	}

	@Test
	public void theExamAndEvaluationTabsOpenTheirPages() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Micro.classroomLesson("C721", "安全用电考核"));
		store.keep("microCourse", Micro.classroomLesson("C722", "新人导师课"));
		store.keep("courseResult", Screens.record("UserId", "1001", "SchId", "C721", "Status", "2"));
		store.keep("courseResult", Screens.record("UserId", "1001", "SchId", "C722", "Status", "4"));

		AtyMicroMyCourse screen = Robolectric.buildActivity(AtyMicroMyCourse.class, Micro.intent(AtyMicroMyCourse.class)).setup().get();
		screen.findViewById(R.id.course_three).performClick();
		ListView exams = tabList(screen, FrgMyCoursePendingExamination.class);
		Screens.waitUntil(() -> exams.isShown() && exams.getAdapter() != null && exams.getChildCount() > 2);
		Screens.assertShown(screen, "安全用电考核");
		Screens.assertShown(screen, "考试");
		Screens.save(screen, "my-course-exam");
		// The first lesson row's button starts the online test screen, passing the lesson as the
		// BEAN extra, whose sch_id must be C721.
		exams.getChildAt(2).findViewById(R.id.btn_vacate_or_exam).performClick();
		Intent exam = Screens.started(screen, AtyTestOnLineStartIndex.class);
		assertEquals("C721", ((MicroClassMyCourseDetail) exam.getSerializableExtra("BEAN")).getSch_id());

		screen.findViewById(R.id.course_five).performClick();
		ListView evaluations = tabList(screen, FrgMyCourseToEvaluate.class);
		Screens.waitUntil(() -> evaluations.isShown() && evaluations.getAdapter() != null && evaluations.getChildCount() > 2);
		Screens.assertShown(screen, "新人导师课");
		// The evaluate button on the first row starts the detail screen titled 问卷调查 for C722.
		evaluations.getChildAt(2).findViewById(R.id.btn_evaluate).performClick();
		Intent survey = Screens.started(screen, AtyMicroClassDetail.class);
		assertEquals("问卷调查", survey.getStringExtra("TITLE"));
		assertEquals("C722", survey.getStringExtra("SCH_ID"));
	}

	@Test
	public void anEnrolledLessonShowsItsSignInCode() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Micro.classroomLesson("C731", "精益生产入门"));
		store.keep("myCourse", Screens.record("UserId", "1001", "SchId", "C731", "CourseId", "C731"));

		AtyMicroMyCourse screen = Robolectric.buildActivity(AtyMicroMyCourse.class, Micro.intent(AtyMicroMyCourse.class)).setup().get();
		// The expected code joins the lesson's SchId C731 and the user id 1001 with a dash, after
		// a fixed prefix.
		assertEquals("iportal:C731-1001", Micro.signInCode(screen));
		Screens.assertShown(screen, "精益生产入门");
		Screens.save(screen, "my-course-qr");
	}

	/** The list of the tab whose fragment is of that class, once the tab is shown. */
	private static ListView tabList(AtyMicroMyCourse screen, Class<?> tab) throws Exception {
		// The tab's fragment view is created only after the tab click, so it is waited on. Every
		// tab's list is then read from the same R.id.lv.
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView() != null);
		return screen.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView().findViewById(R.id.lv);
	}
}
