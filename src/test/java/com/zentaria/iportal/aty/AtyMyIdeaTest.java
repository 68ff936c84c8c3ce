/*
 * Sends a new feedback through the feedback form, then opens the my-feedback screen and checks
 * that it lists both the kept feedback and the new one. The kept feedback of account 1001 has an
 * answer record with the same Account and Theme, and the list shows it with the answered mark and
 * the answer text. The new one shows the unanswered mark. The send is confirmed by the store's
 * feedback records growing from one to two before the list is opened.
 */
package com.zentaria.iportal.aty;

import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFeedBack;
import com.zentaria.iportal.aty.AtyMyIdea;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My feedback (menu item 我的意见): what the user sent with 意见反馈, unanswered, and an answered one with its answer. */
@RunWith(RobolectricTestRunner.class)
public class AtyMyIdeaTest {

	@Test
	public void theFeedbackSentIsListedWithItsAnswers() throws Exception {
		MenuScreens.startWithMenu("5123", "我的意见", AtyMyIdea.class);
		MenuScreens.store().keep("feedback", Screens.record("Account", "1001", "Theme", "班车时间", "Detail", "希望增加晚班车",
				"Flag", "1"));
		// This answer carries the same Account and Theme as the feedback kept above.
		MenuScreens.store().keep("feedbackAnswer", Screens.record("Account", "1001", "Theme", "班车时间",
				"Answer", "已增加21:30班次", "Date", "2024/09/10"));

		// the server's menu item 意见反馈: a new feedback sent
		AtyFeedBack feedback = MenuScreens.open(MenuScreens.menuIntent("2003"));
		((EditText) feedback.findViewById(R.id.et_problem_theme)).setText("食堂排队");
		((EditText) feedback.findViewById(R.id.et_problem_detail)).setText("午餐窗口太少");
		feedback.findViewById(R.id.btn_confirm).performClick();
		// Waiting for the second record ensures that the list opened next already holds the new
		// feedback.
		Screens.waitUntil(() -> MenuScreens.store().kept("feedback").size() == 2);

		final AtyMyIdea screen = MenuScreens.open(MenuScreens.menuIntent("5123"));
		final ListView list = screen.findViewById(R.id.my_idea_listView);
		// Two rows: the kept feedback and the one just sent.
		Screens.waitUntil(() -> list.getChildCount() == 2);
		Screens.assertShown(screen, "我的意见");
		Screens.assertShown(screen, "班车时间");
		// 【已回复】 goes with 班车时间, which has an answer record; 【未回复】 below goes with the feedback
		// just sent.
		Screens.assertShown(screen, "【已回复】");
		Screens.assertShown(screen, "已增加21:30班次");
		Screens.assertShown(screen, "食堂排队");
		Screens.assertShown(screen, "午餐窗口太少");
		Screens.assertShown(screen, "【未回复】");
		Screens.save(screen, "my-idea");
	}
}
