/*
 * Two tests reach the screen through the home menu with seeded comments; the third binds
 * CommentListAdapter directly, without the activity. The first follows a row's count link to
 * FloorCommentsActivity and checks the intent's postId and fromPost extras. It then opens that
 * intent to confirm that only U1001's comments on P1 are listed, and checks that tapping the row
 * starts the post detail. The adapter test binds one view holder to two beans in turn, as a
 * recycled row would be.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.adapter.CommentListAdapter;
import com.zentaria.iportal.livingcircle.bean.PostCommentBean;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;
import com.zentaria.iportal.livingcircle.ui.FloorCommentsActivity;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.MyCommentsActivity;
import com.zentaria.iportal.livingcircle.ui.PostDetailActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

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
			// Four comments by U1001 on P1, each its own floor, at hours 10 to 13.
			CircleScreens.keep("livingComment", "CommentId", "C" + i, "MainId", "P1", "FloorId", "C" + i, "AccountId", "U1001",
					"Content", mine[i], "CreateDate", "2026-05-01 1" + i + ":00", "Audit", "1");
		}
		// C9 is by U1003 on the same post, so it must be left out of the count and the list.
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
		// The link reads 4, the number of U1001's comments on P1, with C9 not counted.
		assertEquals("4", link.getText().toString());
		assertTrue(link.isShown());
		link.performClick();
		Intent all = Screens.started(comments, FloorCommentsActivity.class);
		assertEquals("P1", all.getStringExtra("postId"));
		// The intent carries the post's id rather than a floor's, with fromPost set to true.
		assertTrue(all.getBooleanExtra("fromPost", false));
		FloorCommentsActivity floor = CircleScreens.open(all);
		CircleScreens.waitFor(floor, "还会再去");
		Screens.assertShown(floor, "面条很筋道");
		// The floor screen opened from the link lists U1001's comments and not U1003's C9.
		assertFalse(CircleScreens.shows(floor, "我也爱吃"));
		Screens.save(floor, "my-comments-of-post");
		// Tapping the row itself, outside the link, starts the post detail for P1.
		Living.row(comments, R.id.favoriteRv, "食堂新菜").performClick();
		assertEquals("P1", Screens.started(comments, PostDetailActivity.class).getStringExtra("postId"));
	}

	@Test
	public void theListsEndSaysThereIsNoMore() throws Exception {
		Living.posts();
		Living.menuItem("3", "我的评论", MyCommentsActivity.class);
		// Ten comments by U1001 go one on each post from P1 to P10; Living.posts() already
		// supplies P1 and P2, so only P3 to P10 are added.
		for (int i = 1; i <= 10; i++) {
			if (i > 2) {
				CircleScreens.keep("livingPost", "MainId", "P" + i, "AccountId", "U1003", "Subject", "帖子" + i, "Content", "第" + i + "帖",
						"CreateDate", String.format("2026-05-%02d 08:00", i), "Audit", "1");
			}
			CircleScreens.keep("livingComment", "CommentId", "C" + i, "MainId", "P" + i, "FloorId", "C" + i, "AccountId", "U1001",
					"Content", "评论" + i, "CreateDate", "2026-05-20 10:00", "Audit", "1");
		}
		// Waiting on 帖子10 on the home makes sure the extra posts are loaded before the menu is
		// used.
		MyCommentsActivity comments = Living.fromMenu(Living.home("帖子10"), "我的评论", MyCommentsActivity.class);
		CircleScreens.waitFor(comments, "帖子10");

		android.support.v7.widget.RecyclerView list = comments.findViewById(R.id.favoriteRv);
		list.scrollBy(0, 100000);
		// After the scroll past the end the count must reach exactly 11, so position 10 is the
		// last row, where 已无更多 is awaited.
		Screens.waitUntil(() -> list.getAdapter().getItemCount() == 11);
		list.scrollToPosition(10);
		CircleScreens.waitFor(comments, "已无更多");
	}

	@Test
	public void aRowShownAgainForACommentWithoutACountHidesTheCountLink() throws Exception {
		// A bare Activity is enough to give the adapter a context.
		android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		ResponseCommentBean reply = new ResponseCommentBean();
		reply.setFormerPersonNick("演示用户");
		reply.setLatterPersonNick("");
		reply.setResponseContent("面条很筋道");
		reply.setResponseDate("2026-05-01 10:00");
		// more has a count of 4 and one reply, while plain has neither, so binding plain takes the
		// path that hides the link.
		PostCommentBean more = comment("食堂新菜", "4", new ArrayList<>(Arrays.asList(reply)));
		PostCommentBean plain = comment("失物招领", null, null);
		CommentListAdapter adapter = new CommentListAdapter(screen, new ArrayList<>(Arrays.asList(more, plain)));
		RecyclerView list = new RecyclerView(screen);
		list.setLayoutManager(new LinearLayoutManager(screen));
		// One holder is created and bound twice, as a RecyclerView does when it recycles a row.
		CommentListAdapter.CommentViewHolder row = adapter.onCreateViewHolder(list, 0);
		View link = row.itemView.findViewById(R.id.tv_all_comments);

		adapter.onBindViewHolder(row, 0);
		assertEquals(View.VISIBLE, link.getVisibility());
		// the same row, scrolled on to a comment with no count and no replies
		adapter.onBindViewHolder(row, 1);
		// The first bind left the link VISIBLE, so this assertion fails unless the second bind
		// resets it to GONE.
		assertEquals(View.GONE, link.getVisibility());
	}

	/**
	 * Builds a comment bean with a fixed post author and date; count and replies may be null, as
	 * plain passes them.
	 */
	private static PostCommentBean comment(String title, String count, java.util.List<ResponseCommentBean> replies) {
		PostCommentBean comment = new PostCommentBean();
		comment.setPostTitle(title);
		comment.setPostAuthorNick("李小红");
		comment.setPostAuthorHead("");
		comment.setCreateDate("2026-05-01");
		comment.setTtlCount(count);
		comment.setResponseList(replies);
		return comment;
	}
}
