/*
 * Covers the happy-time hub's prize and rule buttons. Each hub test opens the hub from its menu
 * intent through openMain, taps a button and builds the next screen from the intent that tap
 * started. The prize page is also opened on its own, with no prizes kept, to reach its empty-list
 * message.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHappyTimeMain;
import com.zentaria.iportal.aty.AtyHappyTimePrize;
import com.zentaria.iportal.aty.AtyHappyTimeRule;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Happy time (a menu item, 欢乐时光): its prizes button lists the user's prizes, its rules button the rules. */
@RunWith(RobolectricTestRunner.class)
public class AtyHappyTimeMainTest {

	/**
	 * Shared by the tests that start from the hub; the login call comes before the hub is built.
	 */
	private static AtyHappyTimeMain openMain() throws Exception {
		Screens.launchLoggedIn();
		return Robolectric.buildActivity(AtyHappyTimeMain.class,
				Screens.menuIntent(AtyHappyTimeMain.class, "4200", "欢乐时光")).setup().get();
	}

	@Test
	public void myPrizesListsThePrizesTheUserWon() throws Exception {
		AtyHappyTimeMain main = openMain();
		// The prizes are kept after the hub is open but before the prize page is built, so they
		// are in the store when that page loads.
		PortalServer.shared().store().keep("happyPrize", Screens.record("UserNo", "1001", "Desc", "电影票",
				"Num", "2", "Type", "智慧擂台守擂奖", "Time", "2026/05/01"));
		PortalServer.shared().store().keep("happyPrize", Screens.record("UserNo", "1002", "Desc", "保温杯",
				"Num", "1", "Type", "题库答题奖", "Time", "2026/05/02"));
		main.findViewById(R.id.aty_htt_my_prize_btn).performClick();
		Intent open = Screens.started(main, AtyHappyTimePrize.class);
		assertNotNull(open);

		final AtyHappyTimePrize prizes = Robolectric.buildActivity(AtyHappyTimePrize.class, open).setup().get();
		final ListView list = prizes.findViewById(R.id.lv_happy_time_prize_list);
		// The prizes arrive asynchronously, so the test waits for the list to become visible
		// before reading it.
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE);
		Screens.assertShown(prizes, "我的奖品");
		Screens.assertShown(prizes, "电影票");
		Screens.assertShown(prizes, "智慧擂台守擂奖");
		Screens.assertShown(prizes, "2026/05/01");
		Screens.save(prizes, "happy-time-prizes");
	}

	@Test
	public void noPrizesShowsTheCodesMessage() throws Exception {
		Screens.launchLoggedIn();
		// Built with no intent and with no happyPrize record kept in this test, so the page is
		// expected to end on its empty message instead of the list.
		final AtyHappyTimePrize prizes = Robolectric.buildActivity(AtyHappyTimePrize.class).setup().get();
		final View none = prizes.findViewById(R.id.tv_happy_time_prize_list_show_nomessage);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Screens.assertShown(prizes, "暂无中奖记录");
	}

	@Test
	public void theRulesButtonShowsTheRules() throws Exception {
		AtyHappyTimeMain main = openMain();
		Screens.assertShown(main, "欢乐时光");
		Screens.save(main, "happy-time-main");
		main.findViewById(R.id.aty_htt_rule_btn).performClick();
		AtyHappyTimeRule rules = Robolectric.buildActivity(AtyHappyTimeRule.class,
				Screens.started(main, AtyHappyTimeRule.class)).setup().get();
		Screens.assertShown(rules, "开心规则");
		Screens.assertShown(rules, "智慧擂台");
		Screens.save(rules, "happy-time-rules");
	}
}
