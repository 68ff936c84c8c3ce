/*
 * Tests the notice board, whose notices are kept by Type and shown per type in tabs. The first
 * case likes a notice and checks that a praise record carries its id and that the row's count
 * rises to 1. It then opens the notice in the second web view, sees its look count go from 12 to
 * 13, and selects the second tab. The second case keeps counts that are not numbers and checks
 * that liking and opening still work.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyNoticeDeliver;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notice board (menu item 公告速递): the notices of the first type; a like reaches the server
 * and counts; a notice opens its page; the second type's tab lists its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyNoticeDeliverTest {

	@Test
	public void noticesAreListedLikedOpenedAndSwitchedByType() throws Exception {
		MenuScreens.startWithMenu("5120", "公告速递", AtyNoticeDeliver.class);
		MenuScreens.store().keep("portalNotice", Screens.record("Type", "行政公告", "Id", "A1", "Subject", "国庆放假安排",
				"Summary", "10月1日至7日放假", "PublishTime", "2024/09/20", "LookTimes", "12", "LinkTo", "{base}/notice/A1"));
		MenuScreens.store().keep("portalNotice", Screens.record("Type", "人事公告", "Id", "H1", "Subject", "年度体检通知",
				"Summary", "请于本月内完成", "PublishTime", "2024/09/18", "LookTimes", "3", "LinkTo", "{base}/notice/H1"));

		final AtyNoticeDeliver screen = MenuScreens.open(MenuScreens.menuIntent("5120"));
		// The notices arrive after the screen opens, so the test waits on the first subject.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "国庆放假安排"));
		Screens.assertShown(screen, "公告速递");
		Screens.assertShown(screen, "行政公告");
		Screens.assertShown(screen, "人事公告");
		Screens.assertShown(screen, "10月1日至7日放假");
		Screens.assertShown(screen, "2024/09/20");

		final ListView list = screen.findViewById(R.id.notice_listView);
		// Rows start after the list's header views, so the first notice sits at
		// getHeaderViewsCount().
		final View row = list.getChildAt(list.getHeaderViewsCount());
		row.findViewById(R.id.notice_up_down).performClick();
		// The praise is sent after the click, so the test waits for its record.
		Screens.waitUntil(() -> !MenuScreens.store().kept("noticePraise").isEmpty());
		assertEquals("A1", MenuScreens.store().kept("noticePraise").get(0).get("DataId"));
		// No UpTimes is kept for A1, and one like makes the count 1.
		assertEquals("1", ((TextView) row.findViewById(R.id.notice_zan_number)).getText().toString());
		Screens.save(screen, "notice-deliver");

		row.findViewById(R.id.notice_llout_item).performClick();
		// Notices open in AtyWebView02, with the address in a GridViewItemInfo under itemInfo.
		Intent page = Screens.started(screen, AtyWebView02.class);
		assertEquals(MenuScreens.store().baseUrl() + "/notice/A1", ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
		// LookTimes 12 plus this opening shows 13.
		Screens.assertShown(screen, "13");

		TabLayout tabs = screen.findViewById(R.id.mTabLayout);
		// Tab 1 is 人事公告, whose only notice is H1.
		tabs.getTabAt(1).select();
		Screens.waitUntil(() -> MenuScreens.shows(screen, "年度体检通知"));
		Screens.assertShown(screen, "请于本月内完成");
	}

	@Test
	public void aNoticeWhoseCountsAreNotNumbersIsStillLikedAndOpened() throws Exception {
		MenuScreens.startWithMenu("5120", "公告速递", AtyNoticeDeliver.class);
		// LookTimes 暂无 and an empty UpTimes cannot be read as numbers, yet liking and opening must
		// still go through.
		MenuScreens.store().keep("portalNotice", Screens.record("Type", "行政公告", "Id", "A1", "Subject", "国庆放假安排",
				"PublishTime", "2024/09/20", "LookTimes", "暂无", "UpTimes", "", "LinkTo", "{base}/notice/A1"));

		final AtyNoticeDeliver screen = MenuScreens.open(MenuScreens.menuIntent("5120"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "国庆放假安排"));
		final ListView list = screen.findViewById(R.id.notice_listView);
		final View row = list.getChildAt(list.getHeaderViewsCount());
		row.findViewById(R.id.notice_up_down).performClick();
		Screens.waitUntil(() -> !MenuScreens.store().kept("noticePraise").isEmpty());
		assertEquals("A1", MenuScreens.store().kept("noticePraise").get(0).get("DataId"));

		row.findViewById(R.id.notice_llout_item).performClick();
		Intent page = Screens.started(screen, AtyWebView02.class);
		assertEquals(MenuScreens.store().baseUrl() + "/notice/A1", ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
		// The look count that is not a number is shown as kept.
		Screens.assertShown(screen, "暂无");
	}
}
