/*
 * Opens the wisdom stage from the hub, with two user standings and one ring held by user 1002. It
 * then reaches the standing detail in two ways: through the holder's picture on the ring, and
 * through the user's own picture at the top. openStage waits until the ring list has rows and the
 * user's name is filled, since the two load separately; open waits for the detail's name before
 * any assertion. The holder's detail ends in a challenge that starts the match, while the user's
 * own detail hides the challenge button.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHappyTimeMain;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomStageHome;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomStagePDetail;
import com.zentaria.iportal.aty.AtyHappyTimeWisdomStageVS;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * A ring holder's standing on the wisdom stage (擂主信息: tapping the holder's picture on a ring),
 * from which the user challenges the ring; the user's own standing (the picture at the top) has
 * no challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHappyTimeWisdomStagePDetailTest {

	private static AtyHappyTimeWisdomStageHome openStage() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("happyUser", Screens.record("UserNo", "1001", "UserName", "演示用户", "DeptDesc", "资讯部",
				"UserLevel", "2", "AllScore", "260", "RightTopicQty", "52", "RightRate", "85%", "WinRate", "60%"));
		// The holder's full standing is kept in this record, not in the ring, which has no
		// AllScore or RightTopicQty.
		store.keep("happyUser", Screens.record("UserNo", "1002", "UserName", "李四", "DeptDesc", "品保部",
				"UserLevel", "3", "AllScore", "980", "RightTopicQty", "320", "RightRate", "92%", "WinRate", "75%"));
		store.keep("happyRing", Screens.record("TypeId", "R1", "TypeName", "安全知识擂台", "WinnerNo", "1002",
				"WinnerName", "李四", "WinnerDept", "品保部", "UserLevel", "3", "BestScore", "10", "WinDays", "7",
				"WinRate", "90%", "GameTime", "125", "ChallengeWinRate", "40%", "RewardType", "电影票", "RewardNum", "2"));
		AtyHappyTimeMain main = Robolectric.buildActivity(AtyHappyTimeMain.class,
				Screens.menuIntent(AtyHappyTimeMain.class, "4200", "欢乐时光")).setup().get();
		main.findViewById(R.id.aty_htt_buttom_left_btn).performClick();
		final AtyHappyTimeWisdomStageHome stage = Robolectric.buildActivity(AtyHappyTimeWisdomStageHome.class,
				Screens.started(main, AtyHappyTimeWisdomStageHome.class)).setup().get();
		final ListView rings = stage.findViewById(R.id.wisdom_stage_home_listview);
		Screens.waitUntil(() -> rings.getVisibility() == View.VISIBLE && rings.getChildCount() > 0
				&& ((TextView) stage.findViewById(R.id.wisdom_home_p_name)).getText().length() > 0);
		return stage;
	}

	private static AtyHappyTimeWisdomStagePDetail open(Intent intent) throws Exception {
		// A null intent means the tap started no detail screen, so the test fails here before
		// building one.
		assertNotNull(intent);
		final AtyHappyTimeWisdomStagePDetail detail = Robolectric.buildActivity(AtyHappyTimeWisdomStagePDetail.class,
				intent).setup().get();
		Screens.waitUntil(() -> ((TextView) detail.findViewById(R.id.wisdom_user_name_tx)).getText().length() > 0);
		return detail;
	}

	@Test
	public void theHoldersStandingLeadsToTheChallenge() throws Exception {
		AtyHappyTimeWisdomStageHome stage = openStage();
		ListView rings = stage.findViewById(R.id.wisdom_stage_home_listview);
		rings.getChildAt(0).findViewById(R.id.wisdom_home_stage_img).performClick();
		AtyHappyTimeWisdomStagePDetail detail = open(Screens.started(stage, AtyHappyTimeWisdomStagePDetail.class));
		Screens.assertShown(detail, "擂主信息");
		Screens.assertShown(detail, "李四");
		Screens.assertShown(detail, "品保部");
		// 980, 320 and 92% appear only in 1002's happyUser record, so the detail must show the
		// holder's own standing.
		Screens.assertShown(detail, "980");
		Screens.assertShown(detail, "320");
		Screens.assertShown(detail, "92%");
		Screens.save(detail, "wisdom-stage-holder");

		detail.findViewById(R.id.wisdom_stage_start_btn).performClick();
		Intent vs = Screens.started(detail, AtyHappyTimeWisdomStageVS.class);
		// The challenge carries the ring's TypeId and the holder's name to the match.
		assertEquals("R1", vs.getStringExtra("TYPEID"));
		assertEquals("李四", vs.getStringExtra("USERNAME"));
	}

	@Test
	public void theUsersOwnStandingHasNoChallenge() throws Exception {
		AtyHappyTimeWisdomStageHome stage = openStage();
		// wisdom_home_p_img is the user's picture at the top of the stage, not a ring's.
		stage.findViewById(R.id.wisdom_home_p_img).performClick();
		AtyHappyTimeWisdomStagePDetail detail = open(Screens.started(stage, AtyHappyTimeWisdomStagePDetail.class));
		Screens.assertShown(detail, "演示用户");
		Screens.assertShown(detail, "260");
		// GONE rather than INVISIBLE, so the button takes no space on the user's own page.
		assertEquals(View.GONE, detail.findViewById(R.id.wisdom_stage_start_btn).getVisibility());
		Screens.save(detail, "wisdom-stage-own");
	}
}
