/*
 * Walks the question bank from the hub's list through a quiz to its scored result, using quizzes,
 * questions, answers and score bands kept in the PortalServer store. openQuizzes opens the hub,
 * taps its quiz-list button and waits for rows, so the tests that use it begin from a filled list;
 * answer taps a choice row as a user would. One test scores a two-question quiz and checks what
 * reached the server. A second leaves a quiz before its questions load and checks that no result
 * opens after the time limit. The third praises a quiz and checks that a second praise is refused.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHappyTimeIQTest;
import com.zentaria.iportal.aty.AtyHappyTimeIQTestResult;
import com.zentaria.iportal.aty.AtyHappyTimeMain;
import com.zentaria.iportal.aty.AtyHappyTimeTitleList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The question bank (欢乐时光's 题库答题): the quizzes are listed; a quiz's questions are answered
 * one by one and the result shows what the score means; the finished quiz reaches the server. A
 * quiz is praised once.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHappyTimeQuizTest {

	/** Taps the choice at that place of the question's list, as a user does. */
	private static void answer(AtyHappyTimeIQTest quiz, int index) {
		// getChildAt only returns rows the list has already laid out, so callers wait for the row
		// count before tapping.
		ListView choices = quiz.findViewById(R.id.lv_iq_test);
		choices.getChildAt(index).findViewById(R.id.wisdom_item_layout).performClick();
	}

	@Test
	public void aQuizIsAnsweredAndScored() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("happyTest", Screens.record("TestId", "T1", "TypeId", "IQ", "TypeName", "智力测试",
				"TestName", "逻辑推理小测", "LimitSeconds", "300", "IsNew", "1"));
		store.keep("happyTopic", Screens.record("TestId", "T1", "TopicId", "Q1", "Title", "2、4、8、16，下一个数是？"));
		store.keep("happyAnswer", Screens.record("TopicId", "Q1", "AnswerId", "A11", "Order", "1", "Desc", "24", "Score", "0"));
		store.keep("happyAnswer", Screens.record("TopicId", "Q1", "AnswerId", "A12", "Order", "2", "Desc", "32", "Score", "10"));
		store.keep("happyTopic", Screens.record("TestId", "T1", "TopicId", "Q2", "Title", "一周有几天？"));
		store.keep("happyAnswer", Screens.record("TopicId", "Q2", "AnswerId", "A21", "Order", "1", "Desc", "七天", "Score", "10"));
		store.keep("happyAnswer", Screens.record("TopicId", "Q2", "AnswerId", "A22", "Order", "2", "Desc", "五天", "Score", "0"));
		// The bands cover 0–10 and 11–20, and the test expects the full score of 20 to land in the
		// second.
		store.keep("happyStandard", Screens.record("TestId", "T1", "Min", "0", "Max", "10", "Res", "继续加油", "Detail", "多练习推理题。"));
		store.keep("happyStandard", Screens.record("TestId", "T1", "Min", "11", "Max", "20", "Res", "思维敏捷", "Detail", "你的推理能力很强。"));

		final AtyHappyTimeTitleList list = openQuizzes();
		final ListView quizzes = list.findViewById(R.id.lv_happy_time_title_list);
		Screens.assertShown(list, "题库列表");
		// The list numbers each quiz from 1 in front of its name.
		Screens.assertShown(list, "1.逻辑推理小测");
		Screens.assertShown(list, "智力测试");
		Screens.save(list, "happy-time-quizzes");

		quizzes.performItemClick(quizzes.getChildAt(0), 0, 0);
		Intent open = Screens.started(list, AtyHappyTimeIQTest.class);
		assertNotNull(open);
		final AtyHappyTimeIQTest quiz = Robolectric.buildActivity(AtyHappyTimeIQTest.class, open).setup().get();
		final TextView question = quiz.findViewById(R.id.tv_iq_test_question);
		Screens.waitUntil(() -> question.getText().length() > 0
				&& ((ListView) quiz.findViewById(R.id.lv_iq_test)).getChildCount() == 2);
		Screens.assertShown(quiz, "2、4、8、16，下一个数是？");
		// The second choice carries the letter B、 in front of its text.
		Screens.assertShown(quiz, "B、");
		Screens.assertShown(quiz, "32");
		Screens.save(quiz, "happy-time-quiz");
		// Index 1 is the answer 32, worth 10; the page then moves to the second question, which
		// the next wait checks by its title and its two rows.
		answer(quiz, 1);
		Screens.waitUntil(() -> "一周有几天？".contentEquals(question.getText())
				&& ((ListView) quiz.findViewById(R.id.lv_iq_test)).getChildCount() == 2);
		Screens.assertShown(quiz, "七天");
		// Index 0 is 七天, also worth 10, and answering the last question starts the result screen.
		answer(quiz, 0);

		Intent result = Screens.started(quiz, AtyHappyTimeIQTestResult.class);
		assertNotNull(result);
		final AtyHappyTimeIQTestResult scored = Robolectric.buildActivity(AtyHappyTimeIQTestResult.class, result)
				.setup().get();
		final TextView report = scored.findViewById(R.id.tv_iq_test_result);
		Screens.waitUntil(() -> report.getText().length() > 0);
		// 10 + 10 = 20 falls in the 11–20 band, hence 思维敏捷 and its detail.
		Screens.assertShown(scored, "20");
		Screens.assertShown(scored, "思维敏捷");
		Screens.assertShown(scored, "你的推理能力很强。");
		Screens.save(scored, "happy-time-quiz-result");
		Map<String, String> done = store.kept("happyTestDone").get(0);
		assertEquals("T1", done.get("TestId"));
		// The finished quiz is stored as TopicId:AnswerId pairs joined by semicolons, in question
		// order.
		assertEquals("Q1:A12;Q2:A21", done.get("Options"));
	}

	@Test
	public void aQuizLeftWhileItLoadsOpensNoResult() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// A two-second limit lets the test run past the time limit with a short idle.
		store.keep("happyTest", Screens.record("TestId", "T1", "TypeId", "IQ", "TypeName", "智力测试",
				"TestName", "逻辑推理小测", "LimitSeconds", "2", "IsNew", "1"));
		store.keep("happyTopic", Screens.record("TestId", "T1", "TopicId", "Q1", "Title", "一周有几天？"));
		store.keep("happyAnswer", Screens.record("TopicId", "Q1", "AnswerId", "A11", "Order", "1", "Desc", "七天", "Score", "10"));

		// the questions are held back until the user has left the quiz
		List<Runnable> held = new ArrayList<>();
		// AsyncTask work goes to this executor instead of running, so the list collects the load
		// tasks and the questions cannot arrive yet.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<AtyHappyTimeIQTest> controller = Robolectric.buildActivity(AtyHappyTimeIQTest.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyHappyTimeIQTest.class).putExtra("TESTID", "T1")
						.putExtra("TYPEID", "IQ").putExtra("TYPENAME", "智力测试")).setup();
		final AtyHappyTimeIQTest quiz = controller.get();
		quiz.onBackPressed();
		// The user leaves while the load is held, and the activity is driven through pause, stop
		// and destroy.
		controller.pause().stop().destroy();
		// The override is cleared before the held tasks run, so any work they queue is executed
		// normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : held) {
			// The held loads now finish on their own threads, after the quiz is gone.
			new Thread(task).start();
		}
		Screens.waitUntil(() -> quiz.findViewById(R.id.refresh_iq_test_progressbar).getVisibility() == View.GONE);
		// past the quiz's two seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With the quiz destroyed, passing its two-second limit must not open the result screen.
		assertNull(Screens.started(quiz, AtyHappyTimeIQTestResult.class));
	}

	/** The question bank as 欢乐时光's 题库答题 opens it, once it lists the quizzes. */
	private static AtyHappyTimeTitleList openQuizzes() throws Exception {
		AtyHappyTimeMain main = Robolectric.buildActivity(AtyHappyTimeMain.class,
				Screens.menuIntent(AtyHappyTimeMain.class, "4200", "欢乐时光")).setup().get();
		main.findViewById(R.id.aty_htt_top_left_btn).performClick();
		final AtyHappyTimeTitleList list = Robolectric.buildActivity(AtyHappyTimeTitleList.class,
				Screens.started(main, AtyHappyTimeTitleList.class)).setup().get();
		final ListView quizzes = list.findViewById(R.id.lv_happy_time_title_list);
		// Waits for the adapter and at least one row, so callers can tap row 0 at once.
		Screens.waitUntil(() -> quizzes.getAdapter() != null && quizzes.getChildCount() > 0);
		return list;
	}

	@Test
	public void aQuizIsPraisedOnce() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("happyTest", Screens.record("TestId", "T1", "TypeId", "IQ", "TypeName", "智力测试",
				"TestName", "逻辑推理小测", "LimitSeconds", "300", "IsNew", "0"));
		// One praise by another user, 1002, is kept, so the count starts at 1.
		store.keep("happyPraise", Screens.record("UserNo", "1002", "TestId", "T1"));

		AtyHappyTimeTitleList list = openQuizzes();
		TextView praises = list.findViewById(R.id.tv_happy_time_praise);
		assertEquals("1", praises.getText().toString());
		list.findViewById(R.id.ll_title_praise).performClick();
		// The praise goes to the server asynchronously, and the toast marks it done.
		Screens.waitUntil(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", ((TextView) list.findViewById(R.id.tv_happy_time_praise)).getText().toString());
		Screens.save(list, "happy-time-praised");
		// Index 1 is the new praise, recorded after the kept one as user 1001's.
		Map<String, String> praise = store.kept("happyPraise").get(1);
		assertEquals("1001", praise.get("UserNo"));
		assertEquals("T1", praise.get("TestId"));

		// the next time the list is opened the server counts the praise as the user's
		AtyHappyTimeTitleList again = openQuizzes();
		TextView counted = again.findViewById(R.id.tv_happy_time_praise);
		assertEquals("2", counted.getText().toString());
		// The count must be laid out and visible, not just set.
		assertTrue(counted.isShown() && counted.getWidth() > 0);
		again.findViewById(R.id.ll_title_praise).performClick();
		assertEquals("您已点赞过了！", ShadowToast.getTextOfLatestToast());
		// The refused tap adds nothing, so only the two praises remain.
		assertEquals(2, store.kept("happyPraise").size());
	}
}
