/*
 * Reaches a club's page by clicking the first row of the clubs list on bottom-bar entry 3, then
 * follows the page's links against the PortalServer stub. A topic leads to its article list, the
 * earlier-magazines link leads to a magazine and its articles, and the "more" link, from the club
 * page or from a magazine, leads to the grid of all topics. All four tests share openClub, which
 * returns only once the page shows the club's name, so each test starts from a loaded page.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubAllTheme;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubArticleList;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubDetail;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMagazineAgo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMagazineDetial;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A club's page (a club of the 投稿 tab): its topics with their articles, and its magazines,
 * the latest and the earlier ones, with the articles of each.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubDetailTest {

	/**
	 * Returns the page of the first listed club. It waits on the title text rather than on a
	 * count, and returns only after the title reads 青年文学社.
	 */
	private static AtyLiteratureClubDetail openClub(AtyLiteratureClubMain main) throws Exception {
		Club.bottomBar(main, 3);
		ListView clubs = main.findViewById(R.id.lv_contribute);
		Screens.waitUntil(() -> clubs.getChildCount() == 2);
		// An item click on the whole row; the row's contribute button would start contributing
		// instead.
		clubs.performItemClick(clubs.getChildAt(0), 0, 0);
		AtyLiteratureClubDetail club = Club.open(main, AtyLiteratureClubDetail.class);
		Screens.waitUntil(() -> "青年文学社".equals(AtyLiteratureClubAutherInfoTest.text(club, R.id.tv_title)));
		return club;
	}

	@Test
	public void aTopicOfTheClubListsItsArticles() throws Exception {
		AtyLiteratureClubDetail club = openClub(Club.openFromMenu());
		ViewGroup topics = club.findViewById(R.id.ly_theme);
		// Two topics. Topic 1 counts one article, and the list its picture opens must hold that
		// same single row.
		assertEquals(2, topics.getChildCount());
		assertEquals("共1篇", AtyLiteratureClubAutherInfoTest.text(topics.getChildAt(1), R.id.tv_count));
		Screens.assertShown(club, "共1篇");
		// The picture inside the topic takes the click, not the topic view itself.
		topics.getChildAt(1).findViewById(R.id.imageView).performClick();
		AtyLiteratureClubArticleList list = Club.open(club, AtyLiteratureClubArticleList.class);
		ListView rows = list.findViewById(R.id.lv_magazine_ago);
		Screens.waitUntil(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("宿舍楼下的猫", AtyLiteratureClubAutherInfoTest.text(Club.row(rows, 0), R.id.tv_article_title));
		Screens.assertShown(list, "小说");
		Screens.assertShown(list, "宿舍楼下的猫");
		Screens.save(list, "literatureclub-topic");
	}

	@Test
	public void theMagazinesOfTheClubShowTheirArticles() throws Exception {
		AtyLiteratureClubDetail club = openClub(Club.openFromMenu());
		// The latest magazine's title shows on the club page itself; earlier ones are reached
		// through tv_ago.
		assertEquals("春之卷", AtyLiteratureClubAutherInfoTest.text(club, R.id.tv_magazine_title));
		Screens.assertShown(club, "青年文学社");
		Screens.assertShown(club, "春之卷");
		Screens.save(club, "literatureclub-club");
		Club.click(club.findViewById(R.id.tv_ago));
		AtyLiteratureClubMagazineAgo ago = Club.open(club, AtyLiteratureClubMagazineAgo.class);
		ListView magazines = ago.findViewById(R.id.lv_magazine_ago);
		// The stub has one earlier magazine, opened by an item click at position 0.
		Screens.waitUntil(() -> magazines.getChildCount() == 1);
		magazines.performItemClick(magazines.getChildAt(0), 0, 0);

		AtyLiteratureClubMagazineDetial magazine = Club.open(ago, AtyLiteratureClubMagazineDetial.class);
		ListView articles = magazine.findViewById(R.id.lv_new_article);
		Screens.waitUntil(() -> articles.getAdapter() != null);
		// The magazine holds two articles; the first, 车间的清晨, is also the first article of topic 0
		// in the last test.
		assertEquals(2, articles.getAdapter().getCount());
		Screens.assertShown(magazine, "第1期");
		assertEquals("车间的清晨", AtyLiteratureClubAutherInfoTest.text(Club.row(articles, 0), R.id.tv_article_title));
		Screens.assertShown(magazine, "车间的清晨");
		Screens.save(magazine, "literatureclub-magazine");
	}

	@Test
	public void anEarlierMagazineLeadsToAllTopicsOfTheClub() throws Exception {
		AtyLiteratureClubDetail club = openClub(Club.openFromMenu());
		Club.click(club.findViewById(R.id.tv_ago));
		AtyLiteratureClubMagazineAgo ago = Club.open(club, AtyLiteratureClubMagazineAgo.class);
		ListView magazines = ago.findViewById(R.id.lv_magazine_ago);
		Screens.waitUntil(() -> magazines.getChildCount() == 1);
		magazines.performItemClick(magazines.getChildAt(0), 0, 0);
		AtyLiteratureClubMagazineDetial magazine = Club.open(ago, AtyLiteratureClubMagazineDetial.class);
		// The magazine page's tv_more leads to the same all-topics grid as the club page's
		// tv_more, with the same two topics.
		Club.click(magazine.findViewById(R.id.tv_more));
		AtyLiteratureClubAllTheme all = Club.open(magazine, AtyLiteratureClubAllTheme.class);
		GridView topics = all.findViewById(R.id.gv_theme);
		Screens.waitUntil(() -> topics.getChildCount() == 2);
	}

	@Test
	public void allTopicsOfTheClubLeadToTheirArticles() throws Exception {
		AtyLiteratureClubDetail club = openClub(Club.openFromMenu());
		Club.click(club.findViewById(R.id.tv_more));
		AtyLiteratureClubAllTheme all = Club.open(club, AtyLiteratureClubAllTheme.class);
		GridView topics = all.findViewById(R.id.gv_theme);
		Screens.waitUntil(() -> topics.getChildCount() == 2);
		// the topics show as their pictures only
		Screens.assertShown(all, "主题");
		// Topic 0 of the grid; its list is headed 散文 and starts with 车间的清晨.
		topics.performItemClick(topics.getChildAt(0), 0, 0);
		AtyLiteratureClubArticleList list = Club.open(all, AtyLiteratureClubArticleList.class);
		ListView rows = list.findViewById(R.id.lv_magazine_ago);
		Screens.waitUntil(() -> rows.getAdapter() != null);
		assertEquals("车间的清晨", AtyLiteratureClubAutherInfoTest.text(Club.row(rows, 0), R.id.tv_article_title));
		Screens.assertShown(list, "散文");
		Screens.assertShown(list, "车间的清晨");
		Screens.save(list, "literatureclub-all-topics");
	}
}
