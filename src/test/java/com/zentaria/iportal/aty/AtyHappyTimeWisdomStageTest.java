/*
 * Plays a full challenge on the wisdom stage against a ring held by 李四 with a best score of 10.
 * keepStage stores the user's standing, the ring with its reward, and a one-question test that
 * shares the ring's TypeId R1, whose answers score 20 and 0. openStage taps the hub's stage button
 * and waits for the rings and the standing. challenge goes from a ring's start button through the
 * count-down screen to the match, then taps an answer. A winning answer must give the user both
 * the ring's reward and the ring; a losing one must store no prize.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHappyTimeMain;
import com.zentaria.iportal.aty.AtyHappyTimePrize;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomPkFalse;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomPkTrue;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomStageHome;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomStagePK;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomStageVS;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The wisdom stage (欢乐时光's 智慧擂台): the user's standing and the rings with their holders; a
 * challenge answered better than the holder wins the ring's reward, which shows among the user's
 * prizes, and the ring lists the user as its holder.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHappyTimeWisdomStageTest {

	/**
	 * Takes the hub instead of opening its own, so a test can return to the same hub after a match
	 * and open the prizes or the stage again.
	 */
	private static AtyHappyTimeWisdomStageHome openStage(AtyHappyTimeMain main) throws Exception {
		main.findViewById(R.id.aty_htt_buttom_left_btn).performClick();
		final AtyHappyTimeWisdomStageHome stage = Robolectric.buildActivity(AtyHappyTimeWisdomStageHome.class,
				Screens.started(main, AtyHappyTimeWisdomStageHome.class)).setup().get();
		final ListView rings = stage.findViewById(R.id.wisdom_stage_home_listview);
		Screens.waitUntil(() -> rings.getVisibility() == View.VISIBLE && rings.getChildCount() > 0
				&& ((TextView) stage.findViewById(R.id.wisdom_home_p_name)).getText().length() > 0);
		return stage;
	}

	private static void keepStage() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("happyUser", Screens.record("UserNo", "1001", "UserName", "演示用户", "DeptDesc", "资讯部",
				"UserLevel", "3", "AllScore", "260", "RightTopicQty", "52", "RightRate", "85%", "WinRate", "60%"));
		store.keep("happyRing", Screens.record("TypeId", "R1", "TypeName", "安全知识擂台", "WinnerNo", "1002",
				"WinnerName", "李四", "WinnerDept", "品保部", "UserLevel", "5", "BestScore", "10", "WinDays", "7",
				"WinRate", "90%", "GameTime", "125", "ChallengeWinRate", "40%", "RewardType", "电影票", "RewardNum", "2"));
		// This test shares the ring's TypeId R1, and the match is expected to show its question.
		store.keep("happyTest", Screens.record("TestId", "TR1", "TypeId", "R1", "TypeName", "安全知识",
				"TestName", "安全知识擂台题", "LimitSeconds", "300"));
		store.keep("happyTopic", Screens.record("TestId", "TR1", "TopicId", "S1", "Title", "发现火情应先拨打哪个电话？"));
		store.keep("happyAnswer", Screens.record("TopicId", "S1", "AnswerId", "S1A", "Order", "1", "Desc", "119", "Score", "20"));
		store.keep("happyAnswer", Screens.record("TopicId", "S1", "AnswerId", "S1B", "Order", "2", "Desc", "110", "Score", "0"));

	}

	/** From the stage, challenges the first ring and taps the answer at that place; returns the match. */
	private static AtyHappyTimeWisdomStagePK challenge(AtyHappyTimeWisdomStageHome stage, int answer) throws Exception {
		ListView rings = stage.findViewById(R.id.wisdom_stage_home_listview);
		rings.getChildAt(0).findViewById(R.id.wisdom_home_start_btn).performClick();
		final AtyHappyTimeWisdomStageVS vs = Robolectric.buildActivity(AtyHappyTimeWisdomStageVS.class,
				Screens.started(stage, AtyHappyTimeWisdomStageVS.class)).setup().get();
		// The user's own name fills in asynchronously, so it is waited for before both names are
		// checked.
		Screens.waitUntil(() -> ((TextView) vs.findViewById(R.id.widdom_vs_user_name)).getText().length() > 0);
		Screens.assertShown(vs, "李四");
		Screens.assertShown(vs, "演示用户");
		Screens.save(vs, "wisdom-stage-vs");
		// the count-down opens the match
		final Intent[] match = new Intent[1];
		// The VS screen starts the match on its own after its count-down, and the wait polls until
		// that intent appears.
		Screens.waitUntil(() -> (match[0] = Screens.started(vs, AtyHappyTimeWisdomStagePK.class)) != null);
		final AtyHappyTimeWisdomStagePK pk = Robolectric.buildActivity(AtyHappyTimeWisdomStagePK.class, match[0]).setup().get();
		final ListView choices = pk.findViewById(R.id.wisdom_pk_listview);
		// The match is ready once both choices are laid out and the question area is visible.
		Screens.waitUntil(() -> choices.getChildCount() == 2
				&& pk.findViewById(R.id.wisdom_pk_scroll_gone).getVisibility() == View.VISIBLE);
		Screens.assertShown(pk, "发现火情应先拨打哪个电话？");
		Screens.assertShown(pk, "119");
		Screens.save(pk, "wisdom-stage-pk");
		choices.getChildAt(answer).findViewById(R.id.wisdom_item_layout).performClick();
		return pk;
	}

	@Test
	public void aChallengeWinsTheRing() throws Exception {
		keepStage();
		Store store = PortalServer.shared().store();
		AtyHappyTimeMain main = Robolectric.buildActivity(AtyHappyTimeMain.class,
				Screens.menuIntent(AtyHappyTimeMain.class, "4200", "欢乐时光")).setup().get();
		AtyHappyTimeWisdomStageHome stage = openStage(main);
		Screens.assertShown(stage, "演示用户");
		Screens.assertShown(stage, "260");
		Screens.assertShown(stage, "安全知识擂台");
		Screens.assertShown(stage, "李四");
		Screens.save(stage, "wisdom-stage");

		// Answer 0 is 119, worth 20, which beats the holder's best of 10, so the match should end
		// on the win screen.
		final AtyHappyTimeWisdomStagePK pk = challenge(stage, 0);
		final Intent[] won = new Intent[1];
		Screens.waitUntil(() -> (won[0] = Screens.started(pk, AtyHappyTimeWisdomPkTrue.class)) != null);

		AtyHappyTimeWisdomPkTrue result = Robolectric.buildActivity(AtyHappyTimeWisdomPkTrue.class, won[0]).setup().get();
		Screens.assertShown(result, "挑战成功");
		Screens.assertShown(result, "20");
		// The reward comes from the ring record: RewardType 电影票, RewardNum 2.
		Screens.assertShown(result, "电影票");
		Screens.save(result, "wisdom-stage-won");

		// the prize is the user's now, and the ring's holder is the user
		main.findViewById(R.id.aty_htt_my_prize_btn).performClick();
		final AtyHappyTimePrize prizes = Robolectric.buildActivity(AtyHappyTimePrize.class,
				Screens.started(main, AtyHappyTimePrize.class)).setup().get();
		final ListView list = prizes.findViewById(R.id.lv_happy_time_prize_list);
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
		Screens.assertShown(prizes, "电影票");
		// The prize's type is the ring's name with 守擂奖 added.
		Screens.assertShown(prizes, "安全知识擂台守擂奖");
		AtyHappyTimeWisdomStageHome again = openStage(main);
		assertNotNull(again);
		Screens.assertShown(again, "演示用户");
		// The ring now lists the user as its holder, with the winning score of 20.
		Screens.assertShown(again, "20");
	}

	@Test
	public void aWeakerChallengeLoses() throws Exception {
		keepStage();
		AtyHappyTimeMain main = Robolectric.buildActivity(AtyHappyTimeMain.class,
				Screens.menuIntent(AtyHappyTimeMain.class, "4200", "欢乐时光")).setup().get();
		// Answer 1 is 110, worth 0, which is below 10, so the match ends on the lose screen.
		final AtyHappyTimeWisdomStagePK pk = challenge(openStage(main), 1);
		final Intent[] lost = new Intent[1];
		Screens.waitUntil(() -> (lost[0] = Screens.started(pk, AtyHappyTimeWisdomPkFalse.class)) != null);
		AtyHappyTimeWisdomPkFalse result = Robolectric.buildActivity(AtyHappyTimeWisdomPkFalse.class, lost[0]).setup().get();
		Screens.assertShown(result, "挑战失败");
		// The lose screen shows the holder's best of 10 and the ring's GameTime of 125 seconds as
		// 02:05.
		Screens.assertShown(result, "10");
		Screens.assertShown(result, "02:05");
		Screens.save(result, "wisdom-stage-lost");
		// A lost challenge must leave no happyPrize record at all.
		assertTrue(PortalServer.shared().store().kept("happyPrize").isEmpty());
	}
}
