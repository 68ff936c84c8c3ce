/*
 * Both tests build the same floor through floor(): P2's comment C1 with four replies. The floor
 * screen is opened by tapping the post's 查看全部4条评论 link, so it gets the intent the post builds. The
 * first test checks the reply lines and sends a new reply. The second finds the ClickableSpan
 * behind 删除 in U1001's own reply line, calls it directly and checks the stored deletion.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.FloorCommentsActivity;
import com.zentaria.iportal.livingcircle.ui.PostDetailActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A floor's replies (FloorCommentsActivity, opened by a post's 查看全部 link): all of them; a reply
 * sent joins them; the user's own reply is deleted through its 删除.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorCommentsActivityTest {

	/**
	 * floor() returns only after the last reply, 带水, is shown, so callers start from a fully
	 * loaded list.
	 */
	private static FloorCommentsActivity floor() throws Exception {
		Living.posts();
		CircleScreens.keep("livingComment", "CommentId", "C1", "MainId", "P2", "FloorId", "C1", "AccountId", "U1002",
				"Content", "我也去", "CreateDate", "2026-05-02 11:00", "Audit", "1");
		// Each triple is author, addressee and content; R2 is written by U1001, which the delete
		// test relies on.
		String[][] replies = {{"U1003", "U1002", "算我一个"}, {"U1001", "U1003", "好的"}, {"U1003", "U1001", "几点出发"},
				{"U1002", "U1003", "带水"}};
		for (int i = 0; i < replies.length; i++) {
			// All replies share FloorId C1 but each has its own CommentId, R1 to R4; minutes 0 to
			// 3 put them in order.
			CircleScreens.keep("livingComment", "CommentId", "R" + (i + 1), "MainId", "P2", "FloorId", "C1",
					"AccountId", replies[i][0], "ToAccountId", replies[i][1], "Content", replies[i][2],
					"CreateDate", "2026-05-02 12:0" + i, "Audit", "1");
		}
		PostDetailActivity post = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
				.putExtra("postId", "P2"));
		// The link lies below the fold, so it is scrolled into view before the tap.
		CircleScreens.scrollTo(post, "查看全部4条评论");
		CircleScreens.tap(post, "查看全部4条评论");
		FloorCommentsActivity floor = CircleScreens.next(post, FloorCommentsActivity.class);
		CircleScreens.waitFor(floor, "带水");
		return floor;
	}

	@Test
	public void allTheFloorsRepliesShowAndAReplySentJoinsThem() throws Exception {
		FloorCommentsActivity floor = floor();
		Screens.assertShown(floor, "楼层回复");
		Screens.assertShown(floor, "王五 回复 李小红: 算我一个");
		Screens.assertShown(floor, "李小红 回复 王五: 带水");
		Screens.save(floor, "floor-comments");

		((EditText) floor.findViewById(R.id.et_input_response)).setText("我带相机");
		floor.findViewById(R.id.btn_publish).performClick();
		CircleScreens.waitFor(floor, "演示用户: 我带相机");
		// C1 and its four replies fill indices 0 to 4, so the sent reply is index 5, and it must
		// land in floor C1.
		assertEquals("C1", CircleScreens.store().kept("livingComment").get(5).get("FloorId"));
	}

	@Test
	public void theUsersOwnReplyIsDeletedThroughItsDelete() throws Exception {
		FloorCommentsActivity floor = floor();
		TextView mine = Screens.assertShown(floor, "演示用户 回复 王五: 好的");
		Spanned text = (Spanned) mine.getText();
		// The span search starts at the index of 删除, so the first span found is the delete link
		// and not any earlier span in the line.
		ClickableSpan delete = text.getSpans(text.toString().indexOf("删除"), text.length(), ClickableSpan.class)[0];
		delete.onClick(mine);
		// The deletion completes asynchronously, so the test waits until 好的 is gone.
		Screens.waitUntil(() -> !CircleScreens.shows(floor, "好的"));
		assertEquals("R2", CircleScreens.store().kept("livingCommentDeleted").get(0).get("CommentId"));
		// R2 is U1001's only reply, so no line beginning 演示用户 回复 may remain.
		assertFalse(CircleScreens.shows(floor, "演示用户 回复"));
	}
}
