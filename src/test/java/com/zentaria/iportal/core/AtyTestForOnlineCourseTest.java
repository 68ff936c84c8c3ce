/*
 * Robolectric tests of a lesson's test screen, opened directly with the course id from
 * Lessons.publish and a course name. The first test answers both questions and checks that next
 * refuses to move on without an answer. It then reads the score kept under courseTest and opens
 * the result screen. The second test checks the back button's exit dialog. choose idles the main
 * looper before clicking an answer row, so the list has its rows.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.Tap;
import com.zentaria.iportal.microclass.aty.AtyTestForOnlineCourse;
import com.zentaria.iportal.microclass.aty.AtyTestResultNew;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** A lesson's test (the lesson's 参加考试 button opens it with course_id and course_name). */
@RunWith(RobolectricTestRunner.class)
public class AtyTestForOnlineCourseTest {

	@Test
	public void answeringEveryQuestionSubmitsTheScoreAndShowsTheResult() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		AtyTestForOnlineCourse test = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyTestForOnlineCourse.class)
				.putExtra("course_id", Lessons.LIB_ID).putExtra("course_name", "考试"));
		// The view is null-checked before its text is read; "1/2" means question one of two.
		Screens.waitUntil(() -> test.findViewById(R.id.tv_question_num) != null
				&& "1/2".contentEquals(((TextView) test.findViewById(R.id.tv_question_num)).getText()));
		Screens.assertShown(test, "1/2");
		Screens.assertShown(test, "发生火灾时首先应该？");
		Screens.assertShown(test, "报警并疏散");
		Screens.save(test, "core-online-course-test");

		// next without an answer is refused
		test.findViewById(R.id.btn_next).performClick();
		// The refusal is a toast, and the question stays at 1/2.
		assertEquals("请选择一个答案", ShadowToast.getTextOfLatestToast());

		// Position 1 is the second option of each question; the kept score below shows that
		// exactly one of the two picks is right.
		choose(test, 1);
		test.findViewById(R.id.btn_next).performClick();
		Screens.assertShown(test, "进入车间必须佩戴？");
		Screens.assertShown(test, "安全帽");
		choose(test, 1);
		test.findViewById(R.id.btn_next).performClick();

		Screens.waitUntil(() -> !Core.store().kept("courseTest").isEmpty());
		Map<String, String> sent = Core.store().kept("courseTest").get(0);
		// One right answer out of two gives 50 out of 100.
		assertEquals("50", sent.get("Score"));
		assertEquals("1", sent.get("CorrectCount"));
		assertEquals(Lessons.LIB_ID, sent.get("CourseId"));
		// Three seconds of looper time let the delayed step after submitting run before the result
		// screen is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent result = CoreMore.waitStarted(test, AtyTestResultNew.class);
		AtyTestResultNew shown = Core.open(result);
		Screens.assertShown(shown, "提交结果");
	}

	@Test
	public void theExitDialogsCancelKeepsTheTestAndItsConfirmLeavesIt() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		AtyTestForOnlineCourse test = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyTestForOnlineCourse.class)
				.putExtra("course_id", Lessons.LIB_ID).putExtra("course_name", "考试"));
		Screens.waitUntil(() -> test.findViewById(R.id.tv_question_num) != null
				&& "1/2".contentEquals(((TextView) test.findViewById(R.id.tv_question_num)).getText()));

		// Back is pressed by calling onBackPressed directly; the screen asks before leaving
		// instead of finishing.
		test.onBackPressed();
		Screens.assertShown(test, "现在退出考试吗？");
		Tap.text(test, "取消");
		// After 取消 the dialog text is gone, the screen is not finishing and the first question is
		// still shown.
		assertFalse(Tap.shows(test, "现在退出考试吗？"));
		assertFalse(test.isFinishing());
		Screens.assertShown(test, "发生火灾时首先应该？");

		test.onBackPressed();
		Tap.text(test, "确定");
		assertTrue(test.isFinishing());
	}

	/** Taps the shown answer at that position. */
	private static void choose(AtyTestForOnlineCourse test, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView answers = test.findViewById(R.id.lv_question);
		// The same position is passed as the row's position and as its id.
		answers.performItemClick(answers.getChildAt(position), position, position);
	}
}
