/*
 * Seeds an activity, its teams and one saved score into the store, then opens the older team list
 * from the menu. It checks the team cards, a team's score total and the start button. A second
 * test uses four teams to check that a partly filled layout still scrolls to its last team.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyTDKSystemScore;
import com.zentaria.iportal.aty.AtyTDKSystemScoreList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older list of the teams to score (menu item 評分, AtyTDKSystemScoreList): the teams in its
 * three cards of three, a team's scored points, and a team opening its scoring.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyTDKSystemScoreListTest {

	@Test
	public void theTeamsShowInCardsAndOneOpensItsScoring() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("tdkActivity", Screens.record("Id", "T1", "Name", "金石专案发表会"));
		String[] teams = {"自动化改善组", "品质提升组", "节能降耗组", "精益物流组", "设备保全组", "安全卫生组", "信息化组"};
		for (int i = 0; i < teams.length; i++) {
			ScreenActions.store().keep("tdkTeam", Screens.record("AppId", "T1", "Id", "G" + i, "Name", teams[i],
					"Declaration", "口号" + i));
		}
		// Team G1's score string holds two items worth 7 and 8, so its card should read 15分.
		ScreenActions.store().keep("tdkScore", Screens.record("EmpNo", "1001", "AppId", "T1", "TeamId", "G1", "ScoreStr", "N1,7;N2,8;"));

		AtyTDKSystemScoreList list = ScreenActions.openFromMenu(AtyTDKSystemScoreList.class, "6403", "評分");
		View first = ScreenActions.waitShown(list, "自动化改善组");
		Screens.assertShown(list, "15分");
		Screens.assertShown(list, "口号0");
		// Seven teams in cards of three leave 信息化组 alone in a third card, which must still be
		// reachable by scrolling.
		ScreenActions.scrollTo(list, "信息化组");
		Screens.save(list, "tdk-score-list");

		// Two levels up from the name text is taken as the team's row, which holds its start
		// button.
		View row = (View) first.getParent().getParent();
		ScreenActions.click(row.findViewById(R.id.score_home_item_start));
		assertEquals("G0", Screens.started(list, AtyTDKSystemScore.class).getStringExtra("TeamId"));
	}

	@Test
	public void fourTeamsFillTheFirstCardsWithoutAThird() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("tdkActivity", Screens.record("Id", "T2", "Name", "精益改善发表会"));
		String[] teams = {"自动化改善组", "品质提升组", "节能降耗组", "精益物流组"};
		for (int i = 0; i < teams.length; i++) {
			ScreenActions.store().keep("tdkTeam", Screens.record("AppId", "T2", "Id", "H" + i, "Name", teams[i]));
		}

		AtyTDKSystemScoreList list = ScreenActions.openFromMenu(AtyTDKSystemScoreList.class, "6403", "評分");
		ScreenActions.waitShown(list, "自动化改善组");
		// Four teams fill one card and one slot of the next; the test passes if the fourth can be
		// scrolled to without failing.
		ScreenActions.scrollTo(list, "精益物流组");
	}
}
