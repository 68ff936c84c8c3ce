/*
 * Each test resets the portal server, keeps message records through message(), logs the demo user
 * in, relaunches AtyMain and opens the 消息 tab with tapTab, which clicks the bottom bar's cell as
 * the bar's own item click would. The helpers find views by climbing from a shown text up to the
 * row or cell that is a direct child of an AdapterView. The assertions then poll with
 * Screens.waitUntil until the expected text, the unread marks or the messageRead records the
 * server keeps show up.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The main screen's 消息 tab (frg.FrgNotificationNew2): the user's message groups with their unread
 * counts (view.MessageTypePopup) and messages; "全部已读" marks the chosen group's messages read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

	@Test
	public void theGroupsShowTheirUnreadCountsAndReadAllClearsThem() throws Exception {
		PortalServer.shared().reset();
		Store store = Core.store();
		// User 1001 gets two unread 薪资 messages (M1, M2) and one read 通知公告 message (M3); M4 is
		// unread but belongs to 1002, so 薪资's count below must be 2, not 3.
		message(store, "1001", "M1", "薪资", "十一月薪资已发放", "N");
		message(store, "1001", "M2", "薪资", "年终奖金已发放", "N");
		message(store, "1001", "M3", "通知公告", "元旦放假通知", "Y");
		message(store, "1002", "M4", "薪资", "别人的消息", "N");
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();

		tapTab(main, "消息");
		Screens.waitUntil(() -> Screens.shows(main, "年终奖金已发放"));
		Screens.assertShown(main, "十一月薪资已发放");
		Screens.assertShown(main, "元旦放假通知");
		Core.onScreen(unreadDotOf(main, "年终奖金已发放"));
		// the groups, with the unread count of 薪资
		Core.tap(main.findViewById(R.id.tv_type));
		Screens.assertShown(main, "通知公告");
		// The 2 is M1 and M2 only: M3 is in another group and already read, and M4 is another
		// user's.
		assertEquals("2", countOf("薪资").getText().toString());
		Screens.save(main, "core-message-tab");
		// A second tap on tv_type closes the groups' popup again before 全部已读 is tapped on the tab
		// itself.
		Core.tap(main.findViewById(R.id.tv_type));

		Core.tap(main, "全部已读");
		// Read-all should leave one messageRead record per unread message of the chosen group, M1
		// and M2, so the wait is for exactly 2 and for the row's mark to hide.
		Screens.waitUntil(() -> Core.store().kept("messageRead").size() == 2
				&& unreadDotOf(main, "年终奖金已发放").getVisibility() == View.GONE);
		// The read records carry the logged-in user's number, 1001.
		assertEquals("1001", Core.store().kept("messageRead").get(0).get("UserNo"));
		Core.tap(main.findViewById(R.id.tv_type));
		Screens.assertShown(main, "薪资");
		// With nothing unread, the whole count cell (the TextView's parent) is hidden rather than
		// showing 0.
		assertEquals(View.GONE, ((View) countOf("薪资").getParent()).getVisibility());
	}

	@Test
	public void scrollingToTheListsEndShowsTheNextPage() throws Exception {
		PortalServer.shared().reset();
		// Twelve read messages, M1 to M12, so the list needs more than one page to hold them all.
		for (int i = 1; i <= 12; i++) {
			message(Core.store(), "1001", "M" + i, "薪资", "第" + i + "号通知", "Y");
		}
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();

		tapTab(main, "消息");
		Screens.waitUntil(() -> Screens.shows(main, "第12号通知"));
		ListView list = main.findViewById(R.id.lv_messages);
		// newest first: the 11th and 12th are the second page's
		Screens.waitUntil(() -> {
			// Selecting the last row on every poll keeps the list at its end as rows arrive, until
			// the oldest message, 第1号通知, shows.
			list.setSelection(list.getCount() - 1);
			return Screens.shows(main, "第1号通知");
		});
		Screens.assertShown(main, "第2号通知");
	}

	@Test
	public void theTabsRedDotShowsWhileAMessageIsUnreadAndGoesAfterReadAll() throws Exception {
		PortalServer.shared().reset();
		message(Core.store(), "1001", "M1", "薪资", "十一月薪资已发放", "N");
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		// The bar is the AdapterView holding the tab cells; it is found once here and searched
		// again by redDotOf on each poll.
		AdapterView<?> bar = (AdapterView<?>) tabOf(main, "消息").getParent();

		tapTab(main, "消息");
		// isShown, unlike a visibility check, also needs every ancestor visible, so the dot must
		// really be on screen.
		Screens.waitUntil(() -> Screens.shows(main, "十一月薪资已发放") && redDotOf(bar).isShown());
		Core.onScreen(redDotOf(bar));
		Core.tap(main, "全部已读");
		Screens.waitUntil(() -> redDotOf(bar).getVisibility() == View.GONE);
	}

	@Test
	public void theTabsRedDotGoesWhenTheServerHasNoUnreadMessageLeft() throws Exception {
		PortalServer.shared().reset();
		message(Core.store(), "1001", "M1", "薪资", "十一月薪资已发放", "N");
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		AdapterView<?> bar = (AdapterView<?>) tabOf(main, "消息").getParent();
		tapTab(main, "消息");
		Screens.waitUntil(() -> Screens.shows(main, "十一月薪资已发放") && redDotOf(bar).isShown());

		// the message read elsewhere; the next tab asks the server again
		Core.store().keep("messageRead", Screens.record("UserNo", "1001", "MsgId", "M1"));
		// M1 now has a messageRead record, so when switching to 口袋应用 makes the server report no
		// unread message, the dot goes.
		tapTab(main, "口袋应用");
		Screens.waitUntil(() -> redDotOf(bar).getVisibility() == View.GONE);
	}

	/**
	 * Every record shares the same colour and date, and its Content is built from the title; read
	 * is "Y" or "N".
	 */
	private static void message(Store store, String user, String id, String type, String title, String read) {
		store.keep("message", Screens.record("UserNo", user, "MsgId", id, "BigType", type, "Color", "#43A047",
				"Title", title, "Content", title + "，详见通知。", "Date", "2024-12-10 09:30", "Read", read));
	}

	/** The unread mark of the message row showing that title. */
	private static View unreadDotOf(AtyMain main, String title) {
		// assertShown fails if no view shows the title; the loop then climbs to the list row
		// holding it.
		View row = Screens.assertShown(main, title);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		return row.findViewById(R.id.iv_msg_unread);
	}

	/** The unread count of the group cell showing that name, in the groups' popup. */
	private static TextView countOf(String group) {
		// Only the grid's laid-out children are scanned, so a group cell scrolled out of the popup
		// counts as missing.
		RecyclerView grid = (RecyclerView) Screens.topmost(R.id.gridView_all_type);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			TextView name = item.findViewById(R.id.tv_title);
			if (name != null && group.equals(name.getText().toString())) {
				return item.findViewById(R.id.tv_un_read_count);
			}
		}
		throw new AssertionError("no group " + group);
	}

	/** The red dot of the bottom bar's 消息 tab. */
	private static View redDotOf(AdapterView<?> bar) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			TextView name = bar.getChildAt(i).findViewById(R.id.tv_title);
			if ("消息".equals(name.getText().toString())) {
				return bar.getChildAt(i).findViewById(R.id.iv_ic_red_dot_message);
			}
		}
		throw new AssertionError("no 消息 tab");
	}

	/** The bottom bar's cell that shows this name. */
	private static View tabOf(AtyMain main, String name) {
		View cell = Screens.assertShown(main, name);
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		return cell;
	}

	/** A tap on the bottom bar's tab that shows this name. */
	private static void tapTab(AtyMain main, String name) {
		View cell = tabOf(main, name);
		AdapterView<?> bar = (AdapterView<?>) cell.getParent();
		int position = bar.getPositionForView(cell);
		// The click goes through the bar's item-click path with the cell's position and item id;
		// idling the main looper lets the posted work finish before the test reads the screen.
		bar.performItemClick(cell, position, bar.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
