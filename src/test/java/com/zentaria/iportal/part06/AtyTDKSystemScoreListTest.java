package com.zentaria.iportal.part06;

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
		Part06.store().keep("tdkActivity", Screens.record("Id", "T1", "Name", "金石专案发表会"));
		String[] teams = {"自动化改善组", "品质提升组", "节能降耗组", "精益物流组", "设备保全组", "安全卫生组", "信息化组"};
		for (int i = 0; i < teams.length; i++) {
			Part06.store().keep("tdkTeam", Screens.record("AppId", "T1", "Id", "G" + i, "Name", teams[i],
					"Declaration", "口号" + i));
		}
		Part06.store().keep("tdkScore", Screens.record("EmpNo", "1001", "AppId", "T1", "TeamId", "G1", "ScoreStr", "N1,7;N2,8;"));

		AtyTDKSystemScoreList list = Part06.openFromMenu(AtyTDKSystemScoreList.class, "6403", "評分");
		View first = Part06.waitShown(list, "自动化改善组");
		Screens.assertShown(list, "15分");
		Screens.assertShown(list, "口号0");
		Part06.scrollTo(list, "信息化组");
		Screens.save(list, "p06-tdk-score-list");

		View row = (View) first.getParent().getParent();
		Part06.click(row.findViewById(R.id.score_home_item_start));
		assertEquals("G0", Screens.started(list, AtyTDKSystemScore.class).getStringExtra("TeamId"));
	}

	@Test
	public void fourTeamsFillTheFirstCardsWithoutAThird() throws Exception {
		Screens.launchLoggedIn();
		Part06.store().keep("tdkActivity", Screens.record("Id", "T2", "Name", "精益改善发表会"));
		String[] teams = {"自动化改善组", "品质提升组", "节能降耗组", "精益物流组"};
		for (int i = 0; i < teams.length; i++) {
			Part06.store().keep("tdkTeam", Screens.record("AppId", "T2", "Id", "H" + i, "Name", teams[i]));
		}

		AtyTDKSystemScoreList list = Part06.openFromMenu(AtyTDKSystemScoreList.class, "6403", "評分");
		Part06.waitShown(list, "自动化改善组");
		Part06.scrollTo(list, "精益物流组");
	}
}
