/*
 * Drives the moderators' audit screens against a seeded server store. waiting() seeds two
 * unaudited posts from other accounts, optionally makes the logged-in account a moderator, and
 * opens the living home. Each test then reaches the audit list through the home menu. detail()
 * taps a list row and waits for the detail screen it starts. Robolectric only records a finished
 * screen's result, so the tests hand the detail's RESULT_OK back to the list themselves. Only
 * after that does the list reload its count.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.PostDetailAuditActivity;
import com.zentaria.iportal.livingcircle.ui.PostListAuditActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The moderators' post audit (PostListAuditActivity, the living circle's menu item 发帖审核, and
 * PostDetailAuditActivity, one of its rows): the posts waiting; one passed leaves the list and
 * shows on the home; one refused with a reason; a refusal without a reason and a user who is no
 * moderator are turned away with the code's and the server's words.
 */
@RunWith(RobolectricTestRunner.class)
public class PostListAuditActivityTest {

	/**
	 * With moderator false no livingAdmin record is kept, which the refused-user test relies on.
	 * Both posts carry Audit "0", so the list starts at 2 waiting. The home is checked for 周末爬山,
	 * which is not one of these two posts.
	 */
	private static LivingHomeActivity waiting(boolean moderator) throws Exception {
		Living.posts();
		Living.menuItem("4", "发帖审核", PostListAuditActivity.class);
		if (moderator) {
			CircleScreens.keep("livingAdmin", "AccountId", "U1001");
		}
		CircleScreens.keep("livingPost", "MainId", "P3", "AccountId", "U1002", "Subject", "周五聚餐", "Content", "火锅还是烧烤",
				"CreateDate", "2026-05-03 08:00", "Audit", "0");
		CircleScreens.keep("livingPost", "MainId", "P4", "AccountId", "U1003", "Subject", "出售旧书", "Content", "联系我",
				"CreateDate", "2026-05-03 09:00", "Audit", "0");
		return Living.home("周末爬山");
	}

	/** The audit list, and the detail of its row that shows the text. */
	private static PostDetailAuditActivity detail(PostListAuditActivity list, String text) throws Exception {
		Living.row(list, R.id.recyclerView, text).performClick();
		// CircleScreens.next takes the screen the row click started. Waiting for the text means
		// the post has loaded before callers assert on the detail.
		PostDetailAuditActivity detail = CircleScreens.next(list, PostDetailAuditActivity.class);
		CircleScreens.waitFor(detail, text);
		return detail;
	}

	@Test
	public void aPostPassedLeavesTheListAndShowsOnTheHome() throws Exception {
		LivingHomeActivity home = waiting(true);
		PostListAuditActivity list = Living.fromMenu(home, "发帖审核", PostListAuditActivity.class);
		CircleScreens.waitFor(list, "当前有 2 个帖子未审核");
		Screens.assertShown(list, "发帖审核");
		Screens.assertShown(list, "火锅还是烧烤");
		Screens.assertShown(list, "王五");
		Screens.save(list, "post-audit-list");

		PostDetailAuditActivity detail = detail(list, "周五聚餐");
		Screens.assertShown(detail, "帖子审核");
		Screens.assertShown(detail, "李小红");
		Screens.save(detail, "post-audit-detail");
		Screens.assertShown(detail, "通过").performClick();
		Screens.waitUntil(detail::isFinishing);
		// Passing finishes the detail with RESULT_OK; the list has not yet heard about it.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());

		// The result is delivered by hand. Only after it arrives does the list reload, going from
		// 2 posts waiting to 1.
		Shadows.shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
		CircleScreens.waitFor(list, "当前有 1 个帖子未审核");
		// Opening the home again and waiting for the passed post's subject checks that passing it
		// made it public.
		Living.home("周五聚餐");
	}

	@Test
	public void aPostIsRefusedWithAReasonButNotWithout() throws Exception {
		LivingHomeActivity home = waiting(true);
		PostListAuditActivity list = Living.fromMenu(home, "发帖审核", PostListAuditActivity.class);
		CircleScreens.waitFor(list, "出售旧书");
		PostDetailAuditActivity detail = detail(list, "出售旧书");

		Screens.assertShown(detail, "拒绝").performClick();
		Screens.assertShown(detail, "拒绝原因");
		// This first confirm has an empty reason, so a toast refuses it and the detail stays open.
		// Only the second confirm, after a reason is typed, finishes the detail.
		Screens.topmost(R.id.btn_confirm).performClick();
		assertEquals("拒绝原因不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) Screens.topmost(R.id.et_reason_input)).setText("请发到二手市场");
		Screens.save(detail, "post-audit-refuse");
		Screens.topmost(R.id.btn_confirm).performClick();
		Screens.waitUntil(detail::isFinishing);
		// The refusal is stored in the first audit record as AuditResult "-1", with the typed
		// reason beside it.
		assertEquals("-1", CircleScreens.store().kept("livingPostAudit").get(0).get("AuditResult"));
		assertEquals("请发到二手市场", CircleScreens.store().kept("livingPostAudit").get(0).get("RejectReason"));
	}

	@Test
	public void aUserWhoIsNoModeratorIsTurnedAway() throws Exception {
		LivingHomeActivity home = waiting(false);
		PostListAuditActivity list = Living.fromMenu(home, "发帖审核", PostListAuditActivity.class);
		// For a non-moderator the refusal comes as a toast, no audit record is kept, and the list
		// screen still shows its title.
		Screens.waitUntil(() -> "您没有审核帖子的权限".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(CircleScreens.store().kept("livingPostAudit").isEmpty());
		Screens.assertShown(list, "发帖审核");
	}

	@Test
	public void theLastPostPassedLeavesTheListEmpty() throws Exception {
		LivingHomeActivity home = waiting(true);
		PostListAuditActivity list = Living.fromMenu(home, "发帖审核", PostListAuditActivity.class);
		CircleScreens.waitFor(list, "当前有 2 个帖子未审核");
		// Passing both posts in turn traces the count from 2 to 1 to 0.
		for (String post : new String[] {"周五聚餐", "出售旧书"}) {
			PostDetailAuditActivity detail = detail(list, post);
			Screens.assertShown(detail, "通过").performClick();
			Screens.waitUntil(detail::isFinishing);
			// The finished detail is closed before the next loop, so the next detail() takes a
			// freshly started screen.
			CircleScreens.close(detail);
			Shadows.shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
			// Waiting until the passed row is gone keeps the next detail() from tapping a row that
			// is about to vanish.
			Screens.waitUntil(() -> !CircleScreens.shows(list, post));
		}
		Screens.assertShown(list, "当前有 0 个帖子未审核");
	}
}
