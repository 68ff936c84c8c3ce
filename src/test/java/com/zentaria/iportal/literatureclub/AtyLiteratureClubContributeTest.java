/*
 * Drives the club's contribution flow from start to finish under Robolectric, against the
 * in-process PortalServer stub. Bottom-bar entry 3 lists the clubs. A club's contribute button
 * leads to a topic step, then to an article step that lists the user's folders with their
 * articles, then to a finish screen whose button opens the progress list. Articles seeded with
 * Club.written fill the article step, and each contribution sent is read back as a record of the
 * stub's "ltrtSubmit" store. Records kept there directly fill the progress tabs. Each test opens a
 * fresh main screen and polls view counts with Screens.waitUntil before it reads any rows.
 */
package com.zentaria.iportal.literatureclub;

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
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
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
		// Seeded before the tab opens; its id comes back later as the ArticleId of the submission.
		Club.written("101", "春天来了");
		Club.bottomBar(main, 3);
		ListView clubs = main.findViewById(R.id.lv_contribute);
		// The stub lists exactly two clubs; row 0 is the one whose LtrtId "L1" the submission
		// carries.
		Screens.waitUntil(() -> clubs.getChildCount() == 2);
		View club = clubs.getChildAt(0);
		assertEquals("青年文学社", AtyLiteratureClubMainTest.text(club, R.id.tv_title));
		Screens.assertShown(main, "青年文学社");
		// The contribute button is clicked, not the row: a row click opens the club page instead,
		// as the detail tests show.
		Club.click(club.findViewById(R.id.btn_contribute));

		// the first step: one of the club's topics
		AtyLiteratureClubContrFirst first = Club.open(main, AtyLiteratureClubContrFirst.class);
		ViewGroup topics = first.findViewById(R.id.ly_classify_first);
		Screens.waitUntil(() -> topics.getChildCount() == 2);
		// Going on with no topic picked only raises this toast. The toast is checked without
		// waiting, so it is raised during the click itself.
		Club.click(first.findViewById(R.id.tv_name_suspend));
		assertEquals("请选择文章类型", ShadowToast.getTextOfLatestToast());
		// Topic 0 is the one later sent as TopicId "T1".
		topics.getChildAt(0).findViewById(R.id.img_topic).performClick();
		Club.click(first.findViewById(R.id.tv_name_suspend));

		// the second step: one's own articles by folder
		AtyLiteratureClubContrSec sec = Club.open(first, AtyLiteratureClubContrSec.class);
		ListView folders = sec.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> folders.getChildCount() > 0);
		// Each folder row holds its own nested list with the same lv_article id, so looking it up
		// on the row reaches the inner article list, not the outer folder list.
		ListView articles = folders.getChildAt(0).findViewById(R.id.lv_article);
		Screens.waitUntil(() -> articles.getChildCount() > 0);
		View article = articles.getChildAt(0);
		assertEquals("春天来了", AtyLiteratureClubMainTest.text(article, R.id.tv_title));
		Screens.assertShown(sec, "春天来了");
		Club.click(article.findViewById(R.id.ly_selected));
		Club.click(sec.findViewById(R.id.tv_name_suspend));
		// A one-slot array, because the lambda below may only capture effectively final locals yet
		// must hand out the intent it finds.
		final Intent[] done = new Intent[1];
		// Screens.started gives null until the finish screen has been started from the article
		// step, so the loop ends on the first non-null intent and keeps it in done[0].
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
		// The adapter is checked first because it is null until the list has loaded; one row means
		// the new contribution alone.
		Screens.waitUntil(() -> review.getAdapter() != null && Club.rows(review).getCount() == 1);
		assertEquals("春天来了", ((TextView) Club.row(review, 0).findViewById(R.id.tv_title)).getText().toString());
		Screens.assertShown(progress, "春天来了");
		Screens.save(progress, "literatureclub-progress");
	}

	@Test
	public void anArticlePutBackLeavesTheOtherArticlesIdWhole() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.written("2", "春天来了");
		Club.written("12", "秋天");
		Club.bottomBar(main, 3);
		ListView clubs = main.findViewById(R.id.lv_contribute);
		Screens.waitUntil(() -> clubs.getChildCount() == 2);
		Club.click(clubs.getChildAt(0).findViewById(R.id.btn_contribute));
		AtyLiteratureClubContrFirst first = Club.open(main, AtyLiteratureClubContrFirst.class);
		ViewGroup topics = first.findViewById(R.id.ly_classify_first);
		Screens.waitUntil(() -> topics.getChildCount() == 2);
		topics.getChildAt(0).findViewById(R.id.img_topic).performClick();
		Club.click(first.findViewById(R.id.tv_name_suspend));

		// 秋天 (12) and 春天来了 (2) picked, then 春天来了 put back: only 秋天 goes
		AtyLiteratureClubContrSec sec = Club.open(first, AtyLiteratureClubContrSec.class);
		ListView folders = sec.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> folders.getChildCount() > 0);
		ListView articles = folders.getChildAt(0).findViewById(R.id.lv_article);
		Screens.waitUntil(() -> articles.getChildCount() == 2);
		Club.click(articles.getChildAt(1).findViewById(R.id.ly_selected));
		Club.click(articles.getChildAt(0).findViewById(R.id.ly_selected));
		Club.click(articles.getChildAt(0).findViewById(R.id.ly_selected));
		Club.click(sec.findViewById(R.id.tv_name_suspend));
		Screens.waitUntil(() -> Screens.started(sec, AtyLiteratureClubContrFinish.class) != null);
		List<Map<String, String>> sent = PortalServer.shared().store().kept("ltrtSubmit");
		// Exactly one record, so the article put back caused no second submission and the one sent
		// keeps its full id.
		assertEquals(1, sent.size());
		assertEquals("12", sent.get(0).get("ArticleId"));
	}

	@Test
	public void theProgressTabsShowPublishedAndRefusedContributions() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		// the club's review published one contribution and refused another
		PortalServer.shared().store().keep("ltrtSubmit", Screens.record("AccountId", "U1001", "LtrtId", "L2",
				"TopicId", "T3", "ArticleId", "102", "Title", "秋夜", "Status", "1", "SubmitDt", "2024-04-02 10:00"));
		// Together with the record above: Status "1" ends in the published tab, and "2", the only
		// one with a Reason, ends in the refused tab, as the checks below show.
		PortalServer.shared().store().keep("ltrtSubmit", Screens.record("AccountId", "U1001", "LtrtId", "L1",
				"TopicId", "T1", "ArticleId", "103", "Title", "冬至", "Status", "2", "SubmitDt", "2024-04-03 10:00",
				"Reason", "篇幅过短"));
		// Bottom-bar entry 4. Its list has four entries, and entry 1 counts "2", matching the two
		// records kept above.
		Club.bottomBar(main, 4);
		ViewGroup entries = main.findViewById(R.id.ly_article_list);
		Screens.waitUntil(() -> entries.getChildCount() == 4);
		assertEquals("2", AtyLiteratureClubAutherInfoTest.text(entries.getChildAt(1), R.id.tv_count));
		entries.getChildAt(1).performClick();

		AtyLiteratureClubDraftsProgress progress = Club.open(main, AtyLiteratureClubDraftsProgress.class);
		// Three notice lists are gathered from the whole window. Index 0 is not read here; indexes
		// 1 and 2 are the published and refused lists.
		List<MyNoticeListView> lists = Club.findAll(progress.getWindow().getDecorView(), MyNoticeListView.class);
		assertEquals(3, lists.size());
		MyNoticeListView published = lists.get(1);
		MyNoticeListView refused = lists.get(2);
		Screens.waitUntil(() -> published.getAdapter() != null && refused.getAdapter() != null);
		ViewGroup tabs = progress.findViewById(R.id.ly_top_bar);
		// Each tab is clicked before the checks on what it shows.
		tabs.getChildAt(1).performClick();
		assertEquals("秋夜", AtyLiteratureClubAutherInfoTest.text(Club.row(published, 0), R.id.tv_title));
		Screens.assertShown(progress, "秋夜");
		tabs.getChildAt(2).performClick();
		assertEquals(1, Club.rows(refused).getCount());
		assertEquals("篇幅过短", AtyLiteratureClubAutherInfoTest.text(Club.row(refused, 0), R.id.tv_reason));
		Screens.assertShown(progress, "冬至");
		Screens.assertShown(progress, "篇幅过短");
		Screens.save(progress, "literatureclub-progress-refused");
	}
}
