/*
 * Checks the quiz-ring menu screen against records kept in the PortalServer store: one user
 * standing and one ring whose holder is 李四. The first test waits for both the ring list's adapter
 * and the level text, since they fill separately. It then reads the values, taps the ring's
 * challenge and the prize link, and checks the intents those taps start. The second test follows
 * the challenge into the match screen and checks that the opponent shown there is the ring's
 * holder.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHappyTimeHome;
import com.zentaria.iportal.aty.AtyHappyTimePrize;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomStageVS;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/** The quiz rings (a menu item, 擂台赛): the user's standing and each ring's holder; a ring's 挑战 opens the match. */
@RunWith(RobolectricTestRunner.class)
public class AtyHappyTimeHomeTest {

	@Test
	public void theStandingAndTheRingsShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("happyUser", Screens.record("UserNo", "1001", "UserName", "演示用户", "DeptDesc", "资讯部",
				"UserLevel", "3", "AllScore", "260", "RightTopicQty", "52", "RightRate", "85%", "WinRate", "60%"));
		store.keep("happyRing", Screens.record("TypeId", "R1", "TypeName", "安全知识擂台", "WinnerNo", "1002",
				"WinnerName", "李四", "WinnerDept", "品保部", "HeadPicUrl", "", "UserLevel", "5", "BestScore", "98",
				"WinDays", "7", "WinRate", "90%", "GameTime", "125", "ChallengeWinRate", "40%"));

		final AtyHappyTimeHome screen = Robolectric.buildActivity(AtyHappyTimeHome.class,
				Screens.menuIntent(AtyHappyTimeHome.class, "4201", "擂台赛")).setup().get();
		final ListView rings = screen.findViewById(R.id.listview);
		final TextView level = screen.findViewById(R.id.tv_level);
		Screens.waitUntil(() -> rings.getAdapter() != null && level.getText().length() > 0);
		Screens.assertShown(screen, "擂台赛");
		// UserLevel 3 is expected with an LV prefix.
		Screens.assertShown(screen, "LV3");
		Screens.assertShown(screen, "260");
		Screens.assertShown(screen, "85%");
		Screens.assertShown(screen, "安全知识擂台");
		Screens.assertShown(screen, "李四");
		// GameTime 125 is seconds shown as minutes and seconds: 125 = 2 × 60 + 5, so 02:05.
		Screens.assertShown(screen, "02:05");
		Screens.save(screen, "happy-time-home");

		rings.getChildAt(0).findViewById(R.id.tv_start).performClick();
		Intent match = Screens.started(screen, AtyHappyTimeWisdomStageVS.class);
		assertEquals("R1", match.getStringExtra("TYPEID"));
		// The match receives the ring's BestScore, 98, under ALLSCORE, not the user's AllScore of
		// 260.
		assertEquals("98", match.getStringExtra("ALLSCORE"));

		screen.findViewById(R.id.tv_my_prize).performClick();
		assertNotNull(Screens.started(screen, AtyHappyTimePrize.class));
	}

	@Test
	public void theMatchShowsTheRingsHolderAsTheOpponent() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("happyRing", Screens.record("TypeId", "R1", "TypeName", "安全知识擂台",
				"WinnerNo", "1002", "WinnerName", "李四", "WinnerDept", "品保部", "HeadPicUrl", "", "UserLevel", "5",
				"BestScore", "98", "WinDays", "7", "WinRate", "90%", "GameTime", "125", "ChallengeWinRate", "40%"));
		final AtyHappyTimeHome screen = Robolectric.buildActivity(AtyHappyTimeHome.class,
				Screens.menuIntent(AtyHappyTimeHome.class, "4201", "擂台赛")).setup().get();
		final ListView rings = screen.findViewById(R.id.listview);
		// With no happyUser record kept, only the ring list is waited for, and row 0 must exist
		// before getChildAt(0) is tapped.
		Screens.waitUntil(() -> rings.getAdapter() != null && rings.getChildCount() > 0);

		rings.getChildAt(0).findViewById(R.id.tv_start).performClick();
		AtyHappyTimeWisdomStageVS vs = Robolectric.buildActivity(AtyHappyTimeWisdomStageVS.class,
				Screens.started(screen, AtyHappyTimeWisdomStageVS.class)).setup().get();
		// The name view is matched exactly, while the department only has to appear somewhere on
		// the match screen.
		assertEquals("李四", ((TextView) vs.findViewById(R.id.widdom_vs_stage_name)).getText().toString());
		Screens.assertShown(vs, "品保部");
	}
}
