package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.FloorCommentsActivity;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.MyCommentsActivity;
import com.zentaria.iportal.livingcircle.ui.PostDetailActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My comments (MyCommentsActivity, the living circle's menu item 我的评论): the posts the user
 * commented on with the comments; a row opens its post, the count link all the user's comments
 * on it (all of them, the others' left out).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsActivityTest {

	@Test
	public void thePostsCommentedOnShowWithTheComments() throws Exception {
		Living.posts();
		Living.menuItem("3", "我的评论", MyCommentsActivity.class);
		String[] mine = {"面条很筋道", "汤有点咸", "价格实惠", "还会再去"};
		for (int i = 0; i < mine.length; i++) {
			CircleScreens.keep("livingComment", "CommentId", "C" + i, "MainId", "P1", "FloorId", "C" + i, "AccountId", "U1001",
					"Content", mine[i], "CreateDate", "2026-05-01 1" + i + ":00", "Audit", "1");
		}
		CircleScreens.keep("livingComment", "CommentId", "C9", "MainId", "P1", "FloorId", "C9", "AccountId", "U1003",
				"Content", "我也爱吃", "CreateDate", "2026-05-01 15:00", "Audit", "1");
		LivingHomeActivity home = Living.home("周末爬山");
		MyCommentsActivity comments = Living.fromMenu(home, "我的评论", MyCommentsActivity.class);

		CircleScreens.waitFor(comments, "食堂新菜");
		Screens.assertShown(comments, "我的评论");
		Screens.assertShown(comments, "李小红");
		Screens.assertShown(comments, "演示用户: 面条很筋道");
		Screens.assertShown(comments, "演示用户: 价格实惠");
		Screens.save(comments, "my-comments");

		android.widget.TextView link = Living.row(comments, R.id.favoriteRv, "食堂新菜").findViewById(R.id.tv_all_comments);
		assertEquals("4", link.getText().toString());
		assertTrue(link.isShown());
		link.performClick();
		Intent all = Screens.started(comments, FloorCommentsActivity.class);
		assertEquals("P1", all.getStringExtra("postId"));
		assertTrue(all.getBooleanExtra("fromPost", false));
		FloorCommentsActivity floor = CircleScreens.open(all);
		CircleScreens.waitFor(floor, "还会再去");
		Screens.assertShown(floor, "面条很筋道");
		assertFalse(CircleScreens.shows(floor, "我也爱吃"));
		Screens.save(floor, "my-comments-of-post");
		Living.row(comments, R.id.favoriteRv, "食堂新菜").performClick();
		assertEquals("P1", Screens.started(comments, PostDetailActivity.class).getStringExtra("postId"));
	}

	@Test
	public void theListsEndSaysThereIsNoMore() throws Exception {
		Living.posts();
		Living.menuItem("3", "我的评论", MyCommentsActivity.class);
		for (int i = 1; i <= 10; i++) {
			if (i > 2) {
				CircleScreens.keep("livingPost", "MainId", "P" + i, "AccountId", "U1003", "Subject", "帖子" + i, "Content", "第" + i + "帖",
						"CreateDate", String.format("2026-05-%02d 08:00", i), "Audit", "1");
			}
			CircleScreens.keep("livingComment", "CommentId", "C" + i, "MainId", "P" + i, "FloorId", "C" + i, "AccountId", "U1001",
					"Content", "评论" + i, "CreateDate", "2026-05-20 10:00", "Audit", "1");
		}
		MyCommentsActivity comments = Living.fromMenu(Living.home("帖子10"), "我的评论", MyCommentsActivity.class);
		CircleScreens.waitFor(comments, "帖子10");

		android.support.v7.widget.RecyclerView list = comments.findViewById(R.id.favoriteRv);
		list.scrollBy(0, 100000);
		Screens.waitUntil(() -> list.getAdapter().getItemCount() == 11);
		list.scrollToPosition(10);
		CircleScreens.waitFor(comments, "已无更多");
	}
}
