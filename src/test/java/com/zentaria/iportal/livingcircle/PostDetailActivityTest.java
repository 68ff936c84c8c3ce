/*
 * Tests seed Living.posts() and, where needed, comments through floors() or inline rows. They open
 * the detail either from a home row or by an intent with postId. After acting through view ids
 * such as et_input_response, btn_response, tv_menu and ll_top, they wait on shown text and read
 * back the livingComment or livingTop rows the screen wrote. A floor is a comment whose FloorId
 * equals its own CommentId; a reply carries its floor's id and a ToAccountId.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.PostDetailActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A post (PostDetailActivity, opened from a row of the living circle's home): its content and
 * floors with their first replies, the author's floors alone; a comment sent becomes the next
 * floor; a floor's menu answers it; a moderator tops the post; a post in audit takes no comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

	/** P2's floors: 李小红's with four replies, then the author's own. */
	private static void floors() throws Exception {
		// C1 is a floor by U1002; the four replies below join it, and C2 follows as a later floor.
		CircleScreens.keep("livingComment", "CommentId", "C1", "MainId", "P2", "FloorId", "C1", "AccountId", "U1002",
				"Content", "我也去", "CreateDate", "2026-05-02 11:00", "Audit", "1");
		String[][] replies = {{"U1003", "U1002", "算我一个"}, {"U1001", "U1003", "好的"}, {"U1003", "U1001", "几点出发"},
				{"U1002", "U1003", "带水"}};
		for (int i = 0; i < replies.length; i++) {
			CircleScreens.keep("livingComment", "CommentId", "R" + (i + 1), "MainId", "P2", "FloorId", "C1",
					"AccountId", replies[i][0], "ToAccountId", replies[i][1], "Content", replies[i][2],
					"CreateDate", "2026-05-02 12:0" + i, "Audit", "1");
		}
		// C2 is by U1001, P2's author, so it alone remains under the author filter.
		CircleScreens.keep("livingComment", "CommentId", "C2", "MainId", "P2", "FloorId", "C2", "AccountId", "U1001",
				"Content", "欢迎大家", "CreateDate", "2026-05-02 13:00", "Audit", "1");
	}

	@Test
	public void aRowOpensThePostWithItsFloorsAndTheAuthorsAlone() throws Exception {
		Living.posts();
		floors();
		LivingHomeActivity home = Living.home("周末爬山");
		Living.row(home, R.id.recyclerView, "周末爬山").performClick();
		PostDetailActivity post = CircleScreens.next(home, PostDetailActivity.class);

		CircleScreens.waitFor(post, "我也去");
		Screens.assertShown(post, "帖子详情");
		Screens.assertShown(post, "周六早上八点集合");
		Screens.assertShown(post, "1楼");
		Screens.save(post, "post-detail");
		// Scrolling to the link brings the first replies into view; here the reply line has a
		// space before the colon, unlike the floor screen's lines.
		CircleScreens.scrollTo(post, "查看全部4条评论");
		Screens.assertShown(post, "王五 回复 李小红 : 算我一个");
		Screens.assertShown(post, "查看全部4条评论");

		// tv_author_comments keeps only the author's floors: C1 by U1002 disappears and C2 stays.
		post.findViewById(R.id.tv_author_comments).performClick();
		Screens.waitUntil(() -> !CircleScreens.shows(post, "我也去"));
		CircleScreens.scrollTo(post, "欢迎大家");
		Screens.assertShown(post, "欢迎大家");
	}

	@Test
	public void aCommentSentBecomesTheNextFloor() throws Exception {
		Living.posts();
		LivingHomeActivity home = Living.home("食堂新菜");
		// The row's comment button opens the detail just as tapping the row does.
		Living.row(home, R.id.recyclerView, "食堂新菜").findViewById(R.id.ll_comment).performClick();
		PostDetailActivity post = CircleScreens.next(home, PostDetailActivity.class);
		// P1 has no comments yet, so 暂无评论 is shown.
		CircleScreens.waitFor(post, "暂无评论");

		((EditText) post.findViewById(R.id.et_input_response)).setText("味道不错");
		post.findViewById(R.id.btn_response).performClick();
		CircleScreens.waitFor(post, "味道不错");
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		Screens.assertShown(post, "演示用户");
		Screens.assertShown(post, "1楼");
		Map<String, String> kept = CircleScreens.store().kept("livingComment").get(0);
		assertEquals("P1", kept.get("MainId"));
		// A new top-level comment becomes its own floor, so its FloorId equals its CommentId; it
		// is index 0 because no comment existed before.
		assertEquals(kept.get("CommentId"), kept.get("FloorId"));
	}

	@Test
	public void aFloorsMenuAnswersIt() throws Exception {
		Living.posts();
		CircleScreens.keep("livingComment", "CommentId", "C3", "MainId", "P1", "FloorId", "C3", "AccountId", "U1003",
				"Content", "辣不辣", "CreateDate", "2026-05-01 10:00", "Audit", "1");
		PostDetailActivity post = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
				.putExtra("postId", "P1"));
		CircleScreens.waitFor(post, "辣不辣");

		// The popup's first item, 回复, addresses the next comment to the floor's author, which the
		// input's hint then names.
		post.findViewById(R.id.tv_menu).performClick();
		Screens.assertShown(post, "回复");
		ListView menu = (ListView) Screens.topmost(R.id.listView);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertEquals("回复 王五: ", ((TextView) post.findViewById(R.id.et_input_response)).getHint().toString());
		((EditText) post.findViewById(R.id.et_input_response)).setText("微辣");
		post.findViewById(R.id.btn_response).performClick();
		CircleScreens.waitFor(post, "演示用户 回复 王五 : 微辣");
		// C3 is index 0, so the reply is index 1, and it must join floor C3 rather than start a
		// new floor.
		assertEquals("C3", CircleScreens.store().kept("livingComment").get(1).get("FloorId"));
		Screens.save(post, "post-reply");
	}

	@Test
	public void aModeratorTopsThePost() throws Exception {
		Living.posts();
		// With U1001 listed as a moderator, the post shows 置顶; clicking it stores TopFlag 1 and
		// relabels the control 已置顶.
		CircleScreens.keep("livingAdmin", "AccountId", "U1001");
		PostDetailActivity post = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
				.putExtra("postId", "P1"));
		CircleScreens.waitFor(post, "二楼新开了面馆");

		Screens.assertShown(post, "置顶");
		post.findViewById(R.id.ll_top).performClick();
		CircleScreens.waitFor(post, "已置顶");
		assertEquals("1", CircleScreens.store().kept("livingTop").get(0).get("TopFlag"));
	}

	@Test
	public void aPostInAuditTakesNoComment() throws Exception {
		Living.posts();
		// P3 is U1001's own post but still has Audit 0.
		CircleScreens.keep("livingPost", "MainId", "P3", "AccountId", "U1001", "Subject", "新帖", "Content", "等待审核的帖子",
				"CreateDate", "2026-05-03 10:30", "Audit", "0");
		PostDetailActivity post = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
				.putExtra("postId", "P3"));
		CircleScreens.waitFor(post, "等待审核的帖子");

		((EditText) post.findViewById(R.id.et_input_response)).setText("顶");
		post.findViewById(R.id.btn_response).performClick();
		// The screen only toasts, and the store holds no livingComment row at all.
		assertEquals("该帖子还在审核中,暂时不能评论", ShadowToast.getTextOfLatestToast());
		assertEquals(0, CircleScreens.store().kept("livingComment").size());
	}
}
