/*
 * Checks the 我的 tab's published count and list against two contributions kept in the stub store,
 * one with Status "0" and one with Status "1". Only the Status "1" one is counted and listed, with
 * its title and a club name as its content.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMyPubArticle;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Published articles (the 我的 tab's 已发布): the contributions the club published. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubMyPubArticleTest {

	@Test
	public void aPublishedContributionShowsAmongMyPublishedArticles() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		// one contribution still in review, one the club's review published
		PortalServer.shared().store().keep("ltrtSubmit", Screens.record("AccountId", "U1001", "LtrtId", "L1",
				"TopicId", "T1", "ArticleId", "101", "Title", "春天来了", "Status", "0", "SubmitDt", "2024-04-01 10:00"));
		PortalServer.shared().store().keep("ltrtSubmit", Screens.record("AccountId", "U1001", "LtrtId", "L2",
				"TopicId", "T3", "ArticleId", "102", "Title", "秋夜", "Status", "1", "SubmitDt", "2024-04-02 10:00"));
		// The contributions are kept before the tab is shown so that its read includes them; the
		// first child of the count row is the published entry, and it shows 1, not 2.
		Club.bottomBar(main, 4);
		ViewGroup counts = main.findViewById(R.id.ly_count);
		Screens.waitUntil(() -> counts.getChildCount() == 3);
		assertEquals("1", AtyLiteratureClubAutherInfoTest.text(counts.getChildAt(0), R.id.tv_publish_count));
		counts.getChildAt(0).performClick();

		AtyLiteratureClubMyPubArticle published = Club.open(main, AtyLiteratureClubMyPubArticle.class);
		ListView rows = published.findViewById(R.id.lv_data);
		// Rows are counted without any pull-to-refresh header or footer, so exactly one row means
		// the contribution still in review was left out.
		Screens.waitUntil(() -> rows.getAdapter() != null && Club.rows(rows).getCount() == 1);
		assertEquals("秋夜", AtyLiteratureClubAutherInfoTest.text(Club.row(rows, 0), R.id.tv_title));
		assertEquals("诗歌社", AtyLiteratureClubAutherInfoTest.text(Club.row(rows, 0), R.id.tv_content));
		Screens.assertShown(published, "秋夜");
		Screens.assertShown(published, "诗歌社");
		Screens.save(published, "literatureclub-my-published");
	}
}
