/*
 * Checks the rewards screen opened from the fourth entry of the 我的 tab's article list. Two reward
 * records kept in the stub store, one to the demo user U1001 and one from it, show with the coin
 * balance and the totals received and given, and the type popup narrows the list to what was
 * received.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMyReward;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** My rewards (the 我的 tab's 我的打赏): the coins, the rewards received and given, by type. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubMyRewardTest {

	@Test
	public void theRewardsShowAndTheTypeFiltersThem() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		// an author rewarded the reader's article, and the reader rewarded another author's
		PortalServer.shared().store().keep("ltrtReward", Screens.record("FromId", "A2001", "ToId", "U1001",
				"ArticleId", "101", "Title", "春天来了", "Ddm", "5", "Message", "好文", "CreateDt", "2024-04-05 09:00"));
		PortalServer.shared().store().keep("ltrtReward", Screens.record("FromId", "U1001", "ToId", "A2002",
				"ArticleId", "AR2", "Title", "夜班", "Ddm", "2", "Message", "", "CreateDt", "2024-04-06 09:00"));
		// The entry list is polled until it holds its four entries, since the tab fills it only
		// after its read.
		Club.bottomBar(main, 4);
		ViewGroup entries = main.findViewById(R.id.ly_article_list);
		Screens.waitUntil(() -> entries.getChildCount() == 4);
		entries.getChildAt(3).performClick();

		AtyLiteratureClubMyReward rewards = Club.open(main, AtyLiteratureClubMyReward.class);
		ListView rows = rewards.findViewById(R.id.lv_my_reward);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
		// The received total is the Ddm of the one record to U1001, and the given total is the Ddm
		// of the one record from it.
		assertEquals("103", AtyLiteratureClubAutherInfoTest.text(rewards, R.id.tv_my_ddm));
		assertEquals("5", AtyLiteratureClubAutherInfoTest.text(rewards, R.id.tv_myIn));
		assertEquals("2", AtyLiteratureClubAutherInfoTest.text(rewards, R.id.tv_myOut));
		Screens.assertShown(rewards, "103");
		Screens.assertShown(rewards, "春天来了");
		Screens.assertShown(rewards, "夜班");

		// the type popup: only what was received
		Club.click(rewards.findViewById(R.id.ly_type));
		// The type choices sit in a popup window above the screen, so the button is looked up in
		// the topmost window that has it; the one row left shows its Ddm with a plus sign.
		Club.click(Club.topmost(R.id.btn_myIn));
		Screens.waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("春天来了", AtyLiteratureClubAutherInfoTest.text(Club.row(rows, 0), R.id.tv_title));
		assertEquals("+5", AtyLiteratureClubAutherInfoTest.text(Club.row(rows, 0), R.id.tv_ddm));
		Screens.assertShown(rewards, "+5");
		Screens.save(rewards, "literatureclub-my-reward");
	}
}
