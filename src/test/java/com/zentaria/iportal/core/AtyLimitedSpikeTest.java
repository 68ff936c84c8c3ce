/*
 * Tests of the seckill screen, run against the stub portal's store. Each test logs in with menu
 * item 4101, keeps its own spikeActivity records and opens the screen through that item's menu
 * intent. The list loads asynchronously, so each test waits for the adapter before it reads any
 * row. A join is checked in two places: on screen, through the award dialog and the row's count of
 * places left, and on the server, through the store's kept spikeJoin records. The helpers below
 * read the first visible row and find a showing award dialog by its message.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLimitedSpike;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The limited seckill (menu item 限量秒杀): the activities with their places left, taking a place once. */
@RunWith(RobolectricTestRunner.class)
public class AtyLimitedSpikeTest {

	@Test
	public void takingAPlaceShowsTheAwardAndLeavesOneLessAndASecondTryIsRefused() throws Exception {
		Core.startLoggedIn("4101", "限量秒杀", AtyLimitedSpike.class);
		// A1 has started (ActivityStatus "1") and has MaxNum 2, so one successful join should
		// leave 1 place. A2 has not started ("0").
		Core.store().keep("spikeActivity", Screens.record("ActivityID", "A1", "ActivityName", "电影票",
				"ActivityDetail", "周五场两张", "MaxNum", "2", "ActivityStatus", "1"));
		Core.store().keep("spikeActivity", Screens.record("ActivityID", "A2", "ActivityName", "咖啡券",
				"ActivityDetail", "下周开始", "MaxNum", "5", "ActivityStatus", "0"));

		AtyLimitedSpike screen = Core.open(Core.menuIntent("4101"));
		final ListView list = screen.findViewById(R.id.lv_spike_list);
		Screens.waitUntil(() -> list.getAdapter() != null);
		// Both activities are listed, whatever their status.
		assertEquals(2, list.getAdapter().getCount());
		Screens.assertShown(screen, "电影票");
		Screens.assertShown(screen, "周五场两张");
		Screens.assertShown(screen, "咖啡券");
		// Before anyone joins, the places left equal MaxNum, here 2.
		assertEquals("2", restOfFirst(list));
		Screens.save(screen, "core-limited-spike");

		Core.tap(list.getChildAt(0).findViewById(R.id.btn_start));
		// The join's answer comes back asynchronously, so the test polls for the dialog instead of
		// reading it straight after the tap.
		Screens.waitUntil(() -> award("恭喜您，抢到了电影票") != null);
		Screens.assertShown(screen, "恭喜您，抢到了电影票");
		Screens.assertShown(screen, "成功");
		// The server kept the join under the demo user's number, 1001.
		assertEquals("1001", Core.store().kept("spikeJoin").get(0).get("UserNo"));
		Core.tap(screen, "确定");
		// The count is refreshed only after the dialog is closed, and asynchronously, so the test
		// polls until it reaches 2 − 1 = 1.
		Screens.waitUntil(() -> "1".equals(restOfFirst(list)));

		// A second join of the same activity by the same user: the server refuses it, the dialog
		// says so, and the kept joins stay at one.
		Core.tap(list.getChildAt(0).findViewById(R.id.btn_start));
		Screens.waitUntil(() -> award("您已参加过该活动") != null);
		Screens.assertShown(screen, "您已参加过该活动");
		Screens.assertShown(screen, "失败");
		assertEquals(1, Core.store().kept("spikeJoin").size());
	}

	@Test
	public void tappingAnActivityDisablesItsOwnButton() throws Exception {
		Core.startLoggedIn("4101", "限量秒杀", AtyLimitedSpike.class);
		Core.store().keep("spikeActivity", Screens.record("ActivityID", "A1", "ActivityName", "电影票",
				"ActivityDetail", "周五场两张", "MaxNum", "2", "ActivityStatus", "1"));
		Core.store().keep("spikeActivity", Screens.record("ActivityID", "A2", "ActivityName", "咖啡券",
				"ActivityDetail", "每人一张", "MaxNum", "5", "ActivityStatus", "1"));

		AtyLimitedSpike screen = Core.open(Core.menuIntent("4101"));
		final ListView list = screen.findViewById(R.id.lv_spike_list);
		Screens.waitUntil(() -> list.getAdapter() != null);
		View first = list.getChildAt(0).findViewById(R.id.btn_start);
		Core.tap(first);
		// The button is disabled at once, before the server answers, and only in the tapped row;
		// the second row's button stays clickable.
		assertFalse(first.isClickable());
		assertTrue(list.getChildAt(1).findViewById(R.id.btn_start).isClickable());
		// the join's answer is shown here, not in the next test's screen
		Screens.waitUntil(() -> award("恭喜您，抢到了电影票") != null);
	}

	@Test
	public void aNotStartedActivityInARecycledRowJoinsNothing() throws Exception {
		Core.startLoggedIn("4101", "限量秒杀", AtyLimitedSpike.class);
		Core.store().keep("spikeActivity", Screens.record("ActivityID", "A1", "ActivityName", "电影票",
				"ActivityDetail", "周五场两张", "MaxNum", "2", "ActivityStatus", "1"));
		// A2 to A6 add five not-started activities, six rows in all, so that scrolling moves a row
		// view on to a later, not-started activity.
		for (int i = 2; i <= 6; i++) {
			Core.store().keep("spikeActivity", Screens.record("ActivityID", "A" + i, "ActivityName", "咖啡券" + i,
					"ActivityDetail", "下周开始", "MaxNum", "5", "ActivityStatus", "0"));
		}

		AtyLimitedSpike screen = Core.open(Core.menuIntent("4101"));
		final ListView list = screen.findViewById(R.id.lv_spike_list);
		Screens.waitUntil(() -> list.getAdapter() != null);
		// Scrolling by the first row's height plus one pixel pushes A1's row completely out of
		// view.
		list.scrollListBy(list.getChildAt(0).getHeight() + 1);
		// performClick returns false only when no click listener ran, so a not-started row, even
		// one in a reused view, must not react to a tap.
		assertFalse(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.btn_start).performClick());
	}

	@Test
	public void noActivityShowsTheEmptyPicture() throws Exception {
		Core.startLoggedIn("4101", "限量秒杀", AtyLimitedSpike.class);
		AtyLimitedSpike screen = Core.open(Core.menuIntent("4101"));
		final View none = screen.findViewById(R.id.img_no_spike);
		// The empty picture appears only after the empty load completes, so the test polls for its
		// visibility.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Core.onScreen(none);
		Screens.save(screen, "core-limited-spike-none");
	}

	/** The places left that the list's first shown row shows. */
	private static String restOfFirst(ListView list) {
		// getChildAt(0) is the first row on screen, not adapter position 0; the tests read it
		// while the list is unscrolled.
		return ((TextView) list.getChildAt(0).findViewById(R.id.tv_rest_num)).getText().toString();
	}

	/** The award dialog showing that message, or null. */
	private static Dialog award(String message) {
		// The shown-dialogs list can still hold dialogs that were closed, hence the isShowing
		// check; dialogs without the award text view are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView content = d.findViewById(R.id.tv_award_content);
			if (d.isShowing() && content != null && message.equals(content.getText().toString())) {
				return d;
			}
		}
		return null;
	}
}
