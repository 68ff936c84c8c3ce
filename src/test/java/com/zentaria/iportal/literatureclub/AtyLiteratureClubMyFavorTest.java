package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMyFavor;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** My favourites (the 我的 tab's 我的收藏): the articles the reader keeps, each opening its page, and taking one out. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubMyFavorTest {

	@Test
	public void aFavouriteArticleShowsAndOpensItsPage() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		PortalServer.shared().store().keep("ltrtFavor", Screens.record("AccountId", "U1001", "ArticleId", "AR2", "Favor", "1"));
		Club.bottomBar(main, 4);
		ViewGroup entries = main.findViewById(R.id.ly_article_list);
		Screens.waitUntil(() -> entries.getChildCount() == 4);
		assertEquals("1", AtyLiteratureClubAutherInfoTest.text(entries.getChildAt(2), R.id.tv_count));
		entries.getChildAt(2).performClick();

		AtyLiteratureClubMyFavor favor = Club.open(main, AtyLiteratureClubMyFavor.class);
		RecyclerView articles = favor.findViewById(R.id.srv_article);
		Screens.waitUntil(() -> articles.getChildCount() == 1);
		View row = articles.getChildAt(0);
		assertEquals("夜班", AtyLiteratureClubAutherInfoTest.text(row, R.id.tv_content));
		assertEquals("周原", AtyLiteratureClubAutherInfoTest.text(row, R.id.tv_name));
		Screens.assertShown(favor, "夜班");
		Screens.assertShown(favor, "周原");
		Screens.save(favor, "literatureclub-my-favor");
		// the row's own view (inside the swipe menu layout) opens the article and counts a view
		((View) row.findViewById(R.id.tv_name).getParent()).performClick();
		GridViewItemInfo page = (GridViewItemInfo) Screens.started(favor, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertTrue(page.getWebURL().endsWith("/ltrt/article.html?Id=AR2"));
		Screens.waitUntil(() -> PortalServer.shared().store().kept("ltrtView").size() == 1);

		// the row's swipe menu takes it out of the favourites, and the list is read again
		Club.swipeMenuItem(articles.getChildAt(0), "取消收藏");
		Screens.waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", PortalServer.shared().store().kept("ltrtFavor").get(1).get("Favor"));
	}
}
