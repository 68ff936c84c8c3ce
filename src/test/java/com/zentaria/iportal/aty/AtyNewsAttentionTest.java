/*
 * Covers the channel news screen and its search. The first case keeps three articles in two
 * channels and checks the first channel's articles with their source and time line. It switches to
 * the second channel through the grid and opens an article. It checks both the web view's address,
 * which gains AccountId and ArticleId query values, and a read record for the article, then
 * searches by title. The second case checks that a later search's results replace the earlier ones
 * rather than adding to them.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyNewsAttention;
import com.zentaria.iportal.aty.AtyNewsSearch;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news by channel (nothing in the code opens it: its own intent): the channels, the first
 * one's articles; another channel's; an article opens its page and is counted as read; the search
 * (AtyNewsSearch, from the top right) finds articles by title.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyNewsAttentionTest {

	@Test
	public void theChannelsArticlesAreListedOpenedAndSearched() throws Exception {
		MenuScreens.startFresh();
		article("要闻", "A1", "园区年度表彰大会召开", "2024-09-01 09:00");
		article("要闻", "A2", "新宿舍楼交付使用", "2024-09-02 10:30");
		article("生活", "B1", "食堂推出秋季新菜", "2024-09-03 11:00");

		// The screen has no menu entry, so it is opened by a direct intent after startFresh.
		final AtyNewsAttention screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyNewsAttention.class));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "新宿舍楼交付使用"));
		Screens.assertShown(screen, "新闻关注");
		Screens.assertShown(screen, "生活");
		Screens.assertShown(screen, "园区年度表彰大会召开");
		// The line is the source followed by the date and the time, each after two spaces, taken
		// from Time "2024-09-02 10:30".
		Screens.assertShown(screen, "园区报  2024-09-02  10:30");
		Screens.assertShown(screen, "置顶");
		Screens.save(screen, "news-attention");

		GridView channels = screen.findViewById(R.id.menu_GridView);
		// Position 1 is the second channel, 生活, whose only article is B1.
		channels.performItemClick(channels.getChildAt(1), 1, 1);
		Screens.waitUntil(() -> MenuScreens.shows(screen, "食堂推出秋季新菜"));
		ListView articles = screen.findViewById(R.id.report_listView);
		// The first row after any header views is the channel's first article, here B1.
		articles.getChildAt(articles.getHeaderViewsCount()).performClick();
		Intent page = Screens.started(screen, AtyWebView.class);
		// The kept Url "{base}/news/B1" has {base} replaced by the store's base URL and gains
		// AccountId and ArticleId query values.
		assertEquals(MenuScreens.store().baseUrl() + "/news/B1?AccountId=U1001&ArticleId=B1",
				((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
		// The read mark is sent after the click rather than with it, so it is awaited instead of
		// checked at once.
		Screens.waitUntil(() -> !MenuScreens.store().kept("newsArticleRead").isEmpty());
		assertEquals("B1", MenuScreens.store().kept("newsArticleRead").get(0).get("NewsId"));

		// img_suspend is the control that starts the search screen.
		screen.findViewById(R.id.img_suspend).performClick();
		final AtyNewsSearch search = MenuScreens.open(Screens.started(screen, AtyNewsSearch.class));
		((EditText) search.findViewById(R.id.et_search_bar)).setText("宿舍");
		MenuScreens.tap(search, "搜索");
		Screens.waitUntil(() -> MenuScreens.shows(search, "新宿舍楼交付使用"));
		Screens.save(search, "news-search");
	}

	@Test
	public void aNewSearchReplacesTheLastOnesArticles() throws Exception {
		MenuScreens.startFresh();
		article("要闻", "A2", "新宿舍楼交付使用", "2024-09-02 10:30");
		article("生活", "B1", "食堂推出秋季新菜", "2024-09-03 11:00");

		final AtyNewsSearch search = MenuScreens.open(new Intent(MenuScreens.app(), AtyNewsSearch.class));
		EditText bar = search.findViewById(R.id.et_search_bar);
		bar.setText("宿舍");
		MenuScreens.tap(search, "搜索");
		Screens.waitUntil(() -> MenuScreens.shows(search, "新宿舍楼交付使用"));
		bar.setText("食堂");
		MenuScreens.tap(search, "搜索");
		Screens.waitUntil(() -> MenuScreens.shows(search, "食堂推出秋季新菜"));
		// The first search's article must be gone, so results replace rather than append.
		assertFalse(MenuScreens.shows(search, "新宿舍楼交付使用"));
	}

	/**
	 * Keeps one article in the given channel with the fixed source 园区报 and no picture. Its Url is
	 * {base}/news/ plus the id, which the page address assertions rely on.
	 */
	private static void article(String channel, String id, String title, String time) throws Exception {
		MenuScreens.store().keep("newsArticle", Screens.record("Channel", channel, "Id", id, "Title", title,
				"Source", "园区报", "Time", time, "Pic", "", "Url", "{base}/news/" + id));
	}
}
