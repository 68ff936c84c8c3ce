/*
 * The single test keeps three status rows for the state chooser and two more posts by U1001, one
 * waiting (Audit 0) and one refused with a RefuseDesc. It reaches the screen through the home menu
 * and checks the unfiltered list. Then it picks 待审核 in the chooser's popup, checks that the list
 * narrows, and taps a row.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.MyPostsActivity;
import com.zentaria.iportal.livingcircle.ui.PostDetailActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My posts (MyPostsActivity, the living circle's menu item 我的帖子): the user's posts by day with
 * their state and a refusal's reason; the state chooser filters them; a post opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsActivityTest {

	@Test
	public void theUsersPostsShowByDayWithTheirStatesAndFilter() throws Exception {
		Living.posts();
		Living.menuItem("1", "我的帖子", MyPostsActivity.class);
		// The chooser must show exactly these three rows; Ids 0 and -1 match the Audit values of
		// P3 and P4.
		CircleScreens.keep("livingPostStatus", "Id", "", "StatusDesc", "全部");
		CircleScreens.keep("livingPostStatus", "Id", "0", "StatusDesc", "待审核");
		CircleScreens.keep("livingPostStatus", "Id", "-1", "StatusDesc", "未通过");
		CircleScreens.keep("livingPost", "MainId", "P3", "AccountId", "U1001", "Subject", "二手自行车", "Content", "九成新",
				"CreateDate", "2026-05-03 08:00", "Audit", "0");
		CircleScreens.keep("livingPost", "MainId", "P4", "AccountId", "U1001", "Subject", "求购手机", "Content", "预算一千",
				"CreateDate", "2026-05-03 09:00", "Audit", "-1", "RefuseDesc", "请发到二手市场");
		LivingHomeActivity home = Living.home("周末爬山");
		MyPostsActivity mine = Living.fromMenu(home, "我的帖子", MyPostsActivity.class);

		CircleScreens.waitFor(mine, "求购手机");
		Screens.assertShown(mine, "我的帖子");
		Screens.assertShown(mine, "全部");
		Screens.assertShown(mine, "未通过");
		Screens.assertShown(mine, "请发到二手市场");
		Screens.assertShown(mine, "待审核");
		// Posts are grouped under a month label, here 5月.
		Screens.assertShown(mine, "5月");
		Screens.assertShown(mine, "周末爬山");
		// P1 belongs to U1002, so it is not among U1001's posts.
		assertFalse(CircleScreens.shows(mine, "食堂新菜"));
		Screens.save(mine, "my-posts");

		mine.findViewById(R.id.tv_name_suspend).performClick();
		ListView states = (ListView) Screens.topmost(R.id.listView);
		// The popup fills asynchronously, so the test waits for all three state rows.
		Screens.waitUntil(() -> states.getChildCount() == 3);
		CircleScreens.rowOf(states, "待审核").performClick();
		// Choosing 待审核 keeps only P3; the refused P4 and the passed P2 drop out.
		Screens.waitUntil(() -> !CircleScreens.shows(mine, "求购手机"));
		Screens.assertShown(mine, "二手自行车");
		assertFalse(CircleScreens.shows(mine, "周末爬山"));

		((android.view.View) Screens.assertShown(mine, "二手自行车").getParent().getParent()).performClick();
		assertEquals("P3", Screens.started(mine, PostDetailActivity.class).getStringExtra("postId"));
	}
}
