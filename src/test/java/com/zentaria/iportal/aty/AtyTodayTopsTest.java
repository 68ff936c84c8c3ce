/*
 * Seeds two stories, opens the headlines screen from the menu and checks the fields shown. It then
 * taps a story and checks that the web view opens at the story's page and that the story is
 * recorded as read.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyTodayTops;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily headlines (menu item 每日头条): the stories, newest first; a story opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AtyTodayTopsTest {

	@Test
	public void theStoriesShowAndOneOpens() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("dailyNews", Screens.record("Id", "N1", "Title", "新厂区落成", "Category", "要闻",
				"Source", "企业报", "Date", "2024-05-06", "Url", "{base}/page/notice.html", "Images", ""));
		ScreenActions.store().keep("dailyNews", Screens.record("Id", "N2", "Title", "安全生产月启动", "Category", "",
				"Source", "安环处", "Date", "2024-05-07", "Url", "{base}/page/notice.html", "Images", "{base}/icon/a.png"));
		AtyTodayTops screen = ScreenActions.openFromMenu(AtyTodayTops.class, "6601", "每日头条");
		// A story with a category shows it before the title, joined by a space.
		View story = ScreenActions.waitShown(screen, "要闻 新厂区落成");
		Screens.assertShown(screen, "安全生产月启动");
		Screens.assertShown(screen, "安环处");
		Screens.assertShown(screen, "2024-05-06");
		Screens.assertShown(screen, "每日头条");
		Screens.save(screen, "today-tops");

		ScreenActions.click((View) story.getParent());
		GridViewItemInfo page = (GridViewItemInfo) Screens.started(screen, AtyWebView.class).getSerializableExtra("itemInfo");
		// {base} in the stored URL is replaced by the store's address, so the page opened is a
		// full URL.
		assertEquals(ScreenActions.store().baseUrl() + "/page/notice.html", page.getWebURL());
		// The read mark is sent on its own and may arrive after the page has started, so it is
		// waited for.
		Screens.waitUntil(() -> !ScreenActions.store().kept("newsRead").isEmpty());
		assertEquals("N1", ScreenActions.store().kept("newsRead").get(0).get("NewsId"));
	}
}
