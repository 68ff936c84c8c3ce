package com.zentaria.iportal.part09;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubContrFinish;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubContrFirst;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubContrSec;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubDraftsProgress;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/**
 * Contributing (the club's 投稿 tab): a club, one of its topics, one's own articles; the
 * contribution reaches the club's review and shows in the progress list.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubContributeTest {

	@Test
	public void anArticleContributedToATopicShowsInTheReviewList() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.written("101", "春天来了");
		Club.bottomBar(main, 3);
		ListView clubs = main.findViewById(R.id.lv_contribute);
		Screens.waitUntil(() -> clubs.getChildCount() == 2);
		View club = clubs.getChildAt(0);
		assertEquals("青年文学社", AtyLiteratureClubMainTest.text(club, R.id.tv_title));
		Club.click(club.findViewById(R.id.btn_contribute));

		// the first step: one of the club's topics
		AtyLiteratureClubContrFirst first = Club.open(main, AtyLiteratureClubContrFirst.class);
		ViewGroup topics = first.findViewById(R.id.ly_classify_first);
		Screens.waitUntil(() -> topics.getChildCount() == 2);
		Club.click(first.findViewById(R.id.tv_name_suspend));
		assertEquals("请选择文章类型", ShadowToast.getTextOfLatestToast());
		topics.getChildAt(0).findViewById(R.id.img_topic).performClick();
		Club.click(first.findViewById(R.id.tv_name_suspend));

		// the second step: one's own articles by folder
		AtyLiteratureClubContrSec sec = Club.open(first, AtyLiteratureClubContrSec.class);
		ListView folders = sec.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> folders.getChildCount() > 0);
		ListView articles = folders.getChildAt(0).findViewById(R.id.lv_article);
		Screens.waitUntil(() -> articles.getChildCount() > 0);
		View article = articles.getChildAt(0);
		assertEquals("春天来了", AtyLiteratureClubMainTest.text(article, R.id.tv_title));
		Club.click(article.findViewById(R.id.ly_selected));
		Club.click(sec.findViewById(R.id.tv_name_suspend));
		final Intent[] done = new Intent[1];
		Screens.waitUntil(() -> (done[0] = Screens.started(sec, AtyLiteratureClubContrFinish.class)) != null);
		Map<String, String> sent = PortalServer.shared().store().kept("ltrtSubmit").get(0);
		assertEquals("101", sent.get("ArticleId"));
		assertEquals("L1", sent.get("LtrtId"));
		assertEquals("T1", sent.get("TopicId"));

		// the finish screen leads to the progress list, where it waits for review
		AtyLiteratureClubContrFinish finish = Robolectric.buildActivity(AtyLiteratureClubContrFinish.class, done[0]).setup().get();
		Club.click(finish.findViewById(R.id.btn_progress));
		AtyLiteratureClubDraftsProgress progress = Club.open(finish, AtyLiteratureClubDraftsProgress.class);
		ListView review = progress.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> review.getAdapter() != null && Club.rows(review).getCount() == 1);
		assertEquals("春天来了", ((TextView) Club.rows(review).getView(0, null, review).findViewById(R.id.tv_title)).getText().toString());
		Screens.save(progress, "literatureclub-progress");
	}
}
