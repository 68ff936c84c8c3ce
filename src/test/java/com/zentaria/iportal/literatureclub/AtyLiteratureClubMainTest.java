package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubArticleList;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/**
 * The literature club (home-menu item 文学社): its home tab with the clubs, topics and latest
 * articles, the list of all articles, and an article's page with its likes and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubMainTest {

	@Test
	public void theHomeTabShowsTheLatestArticles() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		ListView latest = Club.latest(main);
		assertEquals(3, latest.getAdapter().getCount());
		View first = Club.row(latest, 0);
		assertEquals("宿舍楼下的猫", text(first, R.id.tv_article_title));
		assertEquals("• 青年文学社 •", text(first, R.id.tv_theme));
		Screens.assertShown(main, "首页");
		Screens.assertShown(main, "宿舍楼下的猫");
		Screens.assertShown(main, "• 青年文学社 •");
		Screens.save(main, "literatureclub-home");
	}

	@Test
	public void moreOpensTheListOfAllArticles() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		main.findViewById(R.id.tv_more).performClick();
		AtyLiteratureClubArticleList list = Club.open(main, AtyLiteratureClubArticleList.class);
		ListView rows = list.findViewById(R.id.lv_magazine_ago);
		Screens.waitUntil(() -> rows.getAdapter() != null);
		assertEquals(3, rows.getAdapter().getCount());
		Screens.assertShown(list, "更多文章");
		assertEquals("夜班", text(Club.row(rows, 1), R.id.tv_article_title));
		Screens.assertShown(list, "夜班");
		Screens.save(list, "literatureclub-more");
	}

	@Test
	public void anArticleOpensItsPageAndItsLikesAndCommentsShowOnTheNextRead() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		ListView latest = Club.latest(main);
		Screens.waitUntil(() -> latest.getChildCount() > 0);
		View row = Club.row(latest, 0);
		Screens.assertShown(main, "宿舍楼下的猫");

		// the row opens the article's page in the web view and counts a view
		row.performClick();
		GridViewItemInfo page = (GridViewItemInfo) Screens.started(main, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertTrue(page.getWebURL().endsWith("/ltrt/article.html?Id=AR3"));
		Screens.waitUntil(() -> PortalServer.shared().store().kept("ltrtView").size() == 1);

		// a like reaches the server and counts at once
		Club.click(row.findViewById(R.id.ly_praise));
		Screens.waitUntil(() -> "1".equals(text(row, R.id.tv_praise)));
		assertEquals("AR3", PortalServer.shared().store().kept("ltrtPraise").get(0).get("ArticleId"));

		// the page's comment form, then the next read of the list shows the view, like and comment
		Club.postComment("AR3", "写得真好");
		main.findViewById(R.id.tv_refresh).performClick();
		Screens.waitUntil(() -> Club.latest(main) != latest);
		ListView reread = Club.latest(main);
		Screens.waitUntil(() -> reread.getChildCount() > 0);
		View again = Club.row(reread, 0);
		assertEquals("1", text(again, R.id.tv_comment));
		assertEquals("8", text(again, R.id.tv_watch));
		assertEquals("1", text(again, R.id.tv_praise));
		Screens.assertShown(main, "宿舍楼下的猫");
		Screens.assertShown(main, "8");
		Screens.save(main, "literatureclub-home-counts");
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
