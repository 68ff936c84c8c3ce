/*
 * Both tests share one setup: they seed the shared posts, make U1001 a moderator through a
 * livingAdmin row, keep three unaudited comments on P2, and open the audit screen by intent. They
 * then select rows through their iv_select views and press 通过 or 拒绝. After each audit they wait
 * for the pending-count heading to drop, then read the livingCommentAudit rows back from the store
 * to see which ids and results were written. A row must be selected before 通过; otherwise only a
 * toast appears.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.CommentByPostAuditActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The moderators' comment audit of a post (CommentByPostAuditActivity; nothing in the code opens
 * it, so it is opened by its own intent with the extras it reads, postId and postTitle): the
 * comments waiting; the one chosen is passed; all are chosen and refused with a reason; an audit
 * with none chosen is refused with the code's words.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentByPostAuditActivityTest {

	/**
	 * The audit rows pile up in order: C1's pass is index 0, and the refusal of the remaining two
	 * adds indices 1 and 2.
	 */
	@Test
	public void theChosenCommentsArePassedOrRefused() throws Exception {
		Living.posts();
		CircleScreens.keep("livingAdmin", "AccountId", "U1001");
		String[] waiting = {"什么时候去", "我想报名", "有车吗"};
		for (int i = 0; i < waiting.length; i++) {
			// Each comment is its own floor, since FloorId equals CommentId, with Audit 0; the "1"
			// + i prefix gives hours 10, 11 and 12.
			CircleScreens.keep("livingComment", "CommentId", "C" + i, "MainId", "P2", "FloorId", "C" + i, "AccountId", "U1002",
					"Content", waiting[i], "CreateDate", "2026-05-02 1" + i + ":00", "Audit", "0");
		}
		CommentByPostAuditActivity audit = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(),
				CommentByPostAuditActivity.class).putExtra("postId", "P2").putExtra("postTitle", "周末爬山"));
		// Waiting on the heading lets the asynchronous load finish first; 3 is the number of
		// comments kept above.
		CircleScreens.waitFor(audit, "当前 3 条评论未审核");
		Screens.assertShown(audit, "评论审核");
		Screens.assertShown(audit, "周末爬山");
		Screens.assertShown(audit, "我想报名");

		// With nothing selected, 通过 writes no audit and only toasts.
		Screens.assertShown(audit, "通过").performClick();
		assertEquals("请先选择要审核的评论", ShadowToast.getTextOfLatestToast());

		// 我想报名 is C1, which the first audit row then confirms.
		Living.row(audit, R.id.recyclerView, "我想报名").findViewById(R.id.iv_select).performClick();
		Screens.save(audit, "comment-audit");
		Screens.assertShown(audit, "通过").performClick();
		CircleScreens.waitFor(audit, "当前 2 条评论未审核");
		assertEquals("C1", CircleScreens.store().kept("livingCommentAudit").get(0).get("CommentId"));

		Screens.assertShown(audit, "全选").performClick();
		Screens.assertShown(audit, "拒绝").performClick();
		((EditText) Screens.topmost(R.id.et_reason_input)).setText("与帖子无关");
		// A refusal asks for a reason in a dialog, so the reason is typed into its field before
		// confirming.
		Screens.topmost(R.id.btn_confirm).performClick();
		CircleScreens.waitFor(audit, "当前 0 条评论未审核");
		// Index 2 is the second of the two refusals, so it must carry AuditResult -1.
		assertEquals("-1", CircleScreens.store().kept("livingCommentAudit").get(2).get("AuditResult"));
	}

	/**
	 * After one comment is passed, a single pick followed by 全选 must still pass both remaining
	 * comments, taking the count from 2 to 0.
	 */
	@Test
	public void theChoiceAfterAnAuditStartsAfresh() throws Exception {
		Living.posts();
		CircleScreens.keep("livingAdmin", "AccountId", "U1001");
		String[] waiting = {"什么时候去", "我想报名", "有车吗"};
		for (int i = 0; i < waiting.length; i++) {
			CircleScreens.keep("livingComment", "CommentId", "C" + i, "MainId", "P2", "FloorId", "C" + i, "AccountId", "U1002",
					"Content", waiting[i], "CreateDate", "2026-05-02 1" + i + ":00", "Audit", "0");
		}
		CommentByPostAuditActivity audit = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(),
				CommentByPostAuditActivity.class).putExtra("postId", "P2").putExtra("postTitle", "周末爬山"));
		CircleScreens.waitFor(audit, "当前 3 条评论未审核");
		Living.row(audit, R.id.recyclerView, "我想报名").findViewById(R.id.iv_select).performClick();
		Screens.assertShown(audit, "通过").performClick();
		CircleScreens.waitFor(audit, "当前 2 条评论未审核");

		Living.row(audit, R.id.recyclerView, "有车吗").findViewById(R.id.iv_select).performClick();
		Screens.assertShown(audit, "全选").performClick();
		Screens.assertShown(audit, "通过").performClick();
		CircleScreens.waitFor(audit, "当前 0 条评论未审核");
	}
}
