/*
 * Checks the monthly survey of an agreed pair. AtyHeartTest.heart() provides the menu item and
 * both users, a P1 pair record with status 0 is kept, and a survey record gives the month's
 * question. After the satisfied answer is chosen, the test waits for the success toast and reads
 * the stored answer. Reopening the survey with the pair id then shows it as already submitted.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.heart.aty.AtyHeart;
import com.zentaria.iportal.heart.aty.AtyHeartMonthSurvey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/** The month's survey of a pair (月度调查 on the heart link): answered once, then shown answered. */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartMonthSurveyTest {

	@Test
	public void theSurveyIsAnsweredOnce() throws Exception {
		Store store = AtyHeartTest.heart();
		store.keep("heartPair", Screens.record("Id", "P1", "NewNo", "1001", "OldNo", "1002", "Status", "0",
				"HelpTime", "2026/05/01 起结对"));
		store.keep("heartMenu", Screens.record("MenuName", "月度调查", "LinkType", "N",
				"AndroidClass", AtyHeartMonthSurvey.class.getName(), "LinkTo", "", "Reminder", "待填"));
		store.keep("heartMonthSurvey", Screens.record("Id", "P1", "MonthTip", "本月师傅对您的帮扶是否满意？"));

		AtyHeart heart = Life.openFromMenu("7101");
		Life.tap(heart, "结对帮扶");
		Life.tap(heart, "月度调查");
		AtyHeartMonthSurvey screen = Life.openStarted(heart, AtyHeartMonthSurvey.class);
		Life.waitFor(screen, "月度调查", "本月师傅对您的帮扶是否满意？", "不满意", "满意");
		Screens.save(screen, "heart-month-survey");

		Life.tap(screen, "满意");
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The satisfied choice is stored with Result 0. get(0) relies on this being the only
		// answer kept.
		assertEquals("0", store.kept("heartMonthAnswer").get(0).get("Result"));

		// opened again: answered, nothing left to choose
		AtyHeartMonthSurvey again = Life.open(new Intent(heart, AtyHeartMonthSurvey.class).putExtra("ID", "P1"));
		Life.waitFor(again, "本月已提交");
	}
}
