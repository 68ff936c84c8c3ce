/*
 * Exercises the news screen's two tabs. The first case lists a daily article with its category
 * before the title, opens it in the web view and checks for a read record. It then switches to the
 * weekly tab and opens an issue, whose detail address is built from its period. The other two
 * cases blank one address kept under newsAddresses, so the matching tab never gets its list. They
 * close the screen and check that opening it again still loads news, so the stalled wait must end
 * with the screen it belongs to.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyNewsFocus;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWeekNewsDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * News (menu item 新闻关注): the daily news, one opening its page and counted as read; the weekly
 * tab's issues, one opening its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyNewsFocusTest {

	@Test
	public void theDailyAndWeeklyNewsAreListedAndOpen() throws Exception {
		MenuScreens.startWithMenu("5117", "新闻关注", AtyNewsFocus.class);
		MenuScreens.store().keep("news", Screens.record("Id", "N1", "Title", "园区新餐厅开业", "Source", "园区报",
				"PubDate", "2024/09/02", "Category", "生活", "Url", "{base}/news/N1"));
		MenuScreens.store().keep("weeklyNews", Screens.record("Period", "36", "Title", "第36期 周刊", "Source", "企业文化部",
				"Date", "2024/09/06", "ImageUrl", ""));

		final AtyNewsFocus screen = MenuScreens.open(MenuScreens.menuIntent("5117"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "园区新餐厅开业"));
		Screens.assertShown(screen, "新闻关注");
		// Category and Title share one line with a space between them: "生活" and "园区新餐厅开业" give "生活
		// 园区新餐厅开业".
		Screens.assertShown(screen, "生活 园区新餐厅开业");
		Screens.assertShown(screen, "园区报");
		Screens.assertShown(screen, "2024/09/02");
		Screens.save(screen, "news-daily");

		final ListView daily = screen.findViewById(R.id.tops_listView);
		// Rows start after the header views, so this clicks the first daily article, N1.
		daily.getChildAt(daily.getHeaderViewsCount()).performClick();
		Intent page = Screens.started(screen, AtyWebView.class);
		assertEquals(MenuScreens.store().baseUrl() + "/news/N1", ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
		// The read record is sent after the click, so the test waits for it.
		Screens.waitUntil(() -> !MenuScreens.store().kept("newsRead").isEmpty());
		assertEquals("N1", MenuScreens.store().kept("newsRead").get(0).get("NewsId"));

		// Weekly issues load only once this tab is picked, hence the wait on the issue title.
		screen.findViewById(R.id.tv_news_weekly).performClick();
		Screens.waitUntil(() -> MenuScreens.shows(screen, "第36期 周刊"));
		Screens.assertShown(screen, "企业文化部");
		Screens.save(screen, "news-weekly");
		ListView weekly = screen.findViewById(R.id.news_listView);
		weekly.getChildAt(weekly.getHeaderViewsCount()).performClick();
		Intent issue = Screens.started(screen, AtyWeekNewsDetail.class);
		// The issue address comes as a plain url extra, unlike the daily article's
		// GridViewItemInfo. It is the base URL plus weeklyNewsDetail with Period 36 as its query
		// value.
		assertEquals(MenuScreens.store().baseUrl() + "/weeklyNewsDetail?period=36", issue.getStringExtra("url"));
	}

	@Test
	public void aSiteWithoutWeeklyNewsStillOpensTheNewsAgain() throws Exception {
		MenuScreens.startWithMenu("5117", "新闻关注", AtyNewsFocus.class);
		MenuScreens.store().keep("news", Screens.record("Id", "N1", "Title", "园区新餐厅开业", "Source", "园区报",
				"PubDate", "2024/09/02", "Category", "生活", "Url", "{base}/news/N1"));
		// An empty WeeklyViewURL leaves the weekly tab without an address to load from.
		MenuScreens.store().keep("newsAddresses", Screens.record("WeeklyViewURL", ""));

		AtyNewsFocus screen = MenuScreens.open(MenuScreens.menuIntent("5117"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "园区新餐厅开业"));
		// the weekly tab waits for an address that does not come; the user leaves the screen
		screen.findViewById(R.id.tv_news_weekly).performClick();
		// The weekly list must exist before closing, so the tab has begun its wait.
		Screens.waitUntil(() -> screen.findViewById(R.id.news_listView) != null);
		// Gives the tab's wait time to start before the screen is closed.
		Thread.sleep(500);
		MenuScreens.close(screen);

		// the news opened again loads what came since: the weekly tab's wait ended with the screen
		MenuScreens.store().keep("news", Screens.record("Id", "N2", "Title", "班车时刻调整", "Source", "总务处",
				"PubDate", "2024/09/03", "Category", "通知", "Url", "{base}/news/N2"));
		// The article kept after closing must show, so the reopened screen cannot still be held by
		// the earlier wait.
		final AtyNewsFocus again = MenuScreens.open(MenuScreens.menuIntent("5117"));
		Screens.waitUntil(() -> MenuScreens.shows(again, "班车时刻调整"));
	}

	@Test
	public void aSiteWithoutDailyNewsStillOpensTheNewsAgain() throws Exception {
		MenuScreens.startWithMenu("5117", "新闻关注", AtyNewsFocus.class);
		MenuScreens.store().keep("news", Screens.record("Id", "N1", "Title", "园区新餐厅开业", "Source", "园区报",
				"PubDate", "2024/09/02", "Category", "生活", "Url", "{base}/news/N1"));
		// Here the daily address is blank, so the first tab waits from the moment the screen
		// opens.
		MenuScreens.store().keep("newsAddresses", Screens.record("DailyNewsURL", ""));

		// the daily tab waits for an address that does not come; the user leaves the screen
		AtyNewsFocus screen = MenuScreens.open(MenuScreens.menuIntent("5117"));
		Thread.sleep(500);
		MenuScreens.close(screen);

		// the site gives its daily news again: the news opened again lists them
		MenuScreens.store().keep("newsAddresses", Screens.record("DailyNewsURL", "{base}/news/daily?"));
		// A newsAddresses record with a real DailyNewsURL is kept after closing, and the reopened
		// screen must use it.
		final AtyNewsFocus again = MenuScreens.open(MenuScreens.menuIntent("5117"));
		Screens.waitUntil(() -> MenuScreens.shows(again, "园区新餐厅开业"));
	}
}
