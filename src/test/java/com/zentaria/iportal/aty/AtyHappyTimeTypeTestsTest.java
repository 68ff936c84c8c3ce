/*
 * Runs the EQ and psychology tests, which these tests build with Robolectric directly. keepQuiz
 * stores one quiz for a type id: a question, two answers worth 8 and 1, and two score bands, all
 * keyed by ids made from the type. answerFirst waits for the two choices, taps the first and
 * builds the result screen that tap starts.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHappyTimeEQTest;
import com.zentaria.iportal.aty.AtyHappyTimeEQTestResult;
import com.zentaria.iportal.aty.AtyHappyTimePsychologyTest;
import com.zentaria.iportal.aty.AtyHappyTimePsychologyTestResult;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The emotional-intelligence and psychology tests (nothing opens them but their own result
 * screens' 再测一次, so they are opened by their own intent): the type's question is answered and the
 * result shows what the score means.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHappyTimeTypeTestsTest {

	/**
	 * Ids are built from the type, so type 2 gives test T2 and topic Q2; answer ids A1 and A2
	 * repeat across types, but each test keeps only one type.
	 */
	private static void keepQuiz(String type, String title, String question) throws Exception {
		Store store = PortalServer.shared().store();
		store.keep("happyTest", Screens.record("TestId", "T" + type, "TypeId", type, "TypeName", title,
				"TestName", title, "LimitSeconds", "300"));
		store.keep("happyTopic", Screens.record("TestId", "T" + type, "TopicId", "Q" + type, "Title", question));
		store.keep("happyAnswer", Screens.record("TopicId", "Q" + type, "AnswerId", "A1", "Order", "1", "Desc", "冷静处理", "Score", "8"));
		store.keep("happyAnswer", Screens.record("TopicId", "Q" + type, "AnswerId", "A2", "Order", "2", "Desc", "当场发火", "Score", "1"));
		// The bands are 0–5 and 6–10: the first answer's 8 falls in 6–10 (情绪稳定), and the second
		// answer's 1 falls in 0–5.
		store.keep("happyStandard", Screens.record("TestId", "T" + type, "Min", "0", "Max", "5", "Res", "有待提高", "Detail", "遇事先深呼吸。"));
		store.keep("happyStandard", Screens.record("TestId", "T" + type, "Min", "6", "Max", "10", "Res", "情绪稳定", "Detail", "你善于管理情绪。"));
	}

	/** Waits for the question, taps the first choice and opens the result screen it starts. */
	private static <T extends Activity> T answerFirst(Activity quiz, int listId, String question, Class<T> resultType)
			throws Exception {
		final ListView choices = quiz.findViewById(listId);
		// The two rows are the two kept answers, so waiting for both means the question has
		// loaded.
		Screens.waitUntil(() -> choices.getChildCount() == 2);
		Screens.assertShown(quiz, question);
		Screens.assertShown(quiz, "冷静处理");
		Screens.save(quiz, "happy-time-" + quiz.getClass().getSimpleName());
		// Row 0 is 冷静处理, worth 8; this one-question quiz ends on this tap and starts its result.
		choices.getChildAt(0).findViewById(R.id.wisdom_item_layout).performClick();
		Intent result = Screens.started(quiz, resultType);
		assertNotNull(result);
		// The result is built from the started intent, so it gets the extras the quiz passed.
		return Robolectric.buildActivity(resultType, result).setup().get();
	}

	@Test
	public void theEqTestIsAnsweredAndScored() throws Exception {
		Screens.launchLoggedIn();
		keepQuiz("2", "EQ测试", "同事误会你时，你会？");
		AtyHappyTimeEQTest quiz = Robolectric.buildActivity(AtyHappyTimeEQTest.class).setup().get();
		final AtyHappyTimeEQTestResult result = answerFirst(quiz, R.id.lv_eq_test, "同事误会你时，你会？",
				AtyHappyTimeEQTestResult.class);
		final TextView report = result.findViewById(R.id.tv_eq_test_result);
		Screens.waitUntil(() -> report.getText().length() > 0);
		Screens.assertShown(result, "情绪稳定");
		Screens.assertShown(result, "你善于管理情绪。");
		Screens.save(result, "happy-time-eq-result");
	}

	@Test
	public void theFirstQuestionIsNumberedOne() throws Exception {
		Screens.launchLoggedIn();
		keepQuiz("2", "EQ测试", "同事误会你时，你会？");
		// Uses the same data as the EQ scoring test; only the page counter is checked, and the
		// first question must count as 1, not 0.
		AtyHappyTimeEQTest quiz = Robolectric.buildActivity(AtyHappyTimeEQTest.class).setup().get();
		final ListView choices = quiz.findViewById(R.id.lv_eq_test);
		Screens.waitUntil(() -> choices.getChildCount() == 2);
		assertEquals("1", ((TextView) quiz.findViewById(R.id.tv_eq_test_now_page)).getText().toString());
	}

	@Test
	public void thePsychologyTestIsAnsweredAndScored() throws Exception {
		Screens.launchLoggedIn();
		keepQuiz("10", "心理测试", "压力大时你通常？");
		AtyHappyTimePsychologyTest quiz = Robolectric.buildActivity(AtyHappyTimePsychologyTest.class).setup().get();
		final AtyHappyTimePsychologyTestResult result = answerFirst(quiz, R.id.lv_ps_test, "压力大时你通常？",
				AtyHappyTimePsychologyTestResult.class);
		final TextView report = result.findViewById(R.id.tv_ps_test_result);
		Screens.waitUntil(() -> report.getText().length() > 0);
		// The psychology result shows the raw score, 8, as well as the band's text.
		Screens.assertShown(result, "8");
		Screens.assertShown(result, "情绪稳定");
		Screens.save(result, "happy-time-psychology-result");
	}
}
