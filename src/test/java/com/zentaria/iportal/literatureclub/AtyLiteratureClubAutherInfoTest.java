/*
 * Walks the literature club's following flow against the shared portal server. An author picked
 * from the 关注 tab's candidates is followed, after which the fan count, the follow the server
 * keeps, and the count and list under 我的 must all agree. Other tests show that the follow button
 * of an author that failed to load does nothing, and that a follow already on the server puts its
 * author and articles on the 关注 tab.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubAutherInfo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubFollowList;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMyFollow;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/**
 * Following (the club's 关注 tab): the clubs and authors to follow, an author's page with the
 * follow button, and the followed author in "my follows" of the 我的 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubAutherInfoTest {

	@Test
	public void aFollowedAuthorShowsInMyFollows() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 1);
		Club.click(main.findViewById(R.id.img_suspend));
		AtyLiteratureClubFollowList candidates = Club.open(main, AtyLiteratureClubFollowList.class);
		ListView users = candidates.findViewById(R.id.lv_user);
		// Four candidate rows must be in before one is picked; the third row (index 2) is the
		// candidate whose page is opened.
		Screens.waitUntil(() -> users.getAdapter() != null && Club.rows(users).getCount() == 4);
		View candidate = Club.row(users, 2);
		Screens.assertShown(candidates, "林晓");
		Club.click(candidate.findViewById(R.id.ly_convert));

		AtyLiteratureClubAutherInfo author = Club.open(candidates, AtyLiteratureClubAutherInfo.class);
		TextView follow = author.findViewById(R.id.tv_follow);
		// Waiting for 关注 ensures the page shows the not-followed state before the button is
		// clicked.
		Screens.waitUntil(() -> "关注".equals(follow.getText().toString()));
		assertEquals("林晓", text(author, R.id.tv_nick_name));
		Screens.assertShown(author, "林晓");
		Screens.assertShown(author, "关注");
		Club.click(author.findViewById(R.id.btn_follow));
		// Following raises the fan count to 1 and relabels the button 已关注, and the server keeps
		// the follow with the author's id.
		Screens.waitUntil(() -> "1".equals(text(author, R.id.tv_fans)));
		assertEquals("已关注", follow.getText().toString());
		Screens.assertShown(author, "已关注");
		Map<String, String> sent = PortalServer.shared().store().kept("ltrtFollow").get(0);
		assertEquals("A2001", sent.get("FollowId"));

		// 我的: the count of follows, which opens the list of them
		Club.bottomBar(main, 4);
		ViewGroup counts = main.findViewById(R.id.ly_count);
		// The 我的 tab's count row has three entries; the second (index 1) is the follow count, and
		// clicking it opens the follow list.
		Screens.waitUntil(() -> counts.getChildCount() == 3);
		assertEquals("1", ((TextView) counts.getChildAt(1).findViewById(R.id.tv_publish_count)).getText().toString());
		Screens.assertShown(main, "1");
		counts.getChildAt(1).performClick();
		AtyLiteratureClubMyFollow mine = Club.open(main, AtyLiteratureClubMyFollow.class);
		ListView followed = mine.findViewById(R.id.lv_data);
		Screens.waitUntil(() -> followed.getAdapter() != null && Club.rows(followed).getCount() == 1);
		assertEquals("林晓", text(Club.row(followed, 0), R.id.tv_title));
		// The list title carries the count, e.g. 关注(1) for one followed author.
		Screens.assertShown(mine, "关注(1)");
		Screens.assertShown(mine, "林晓");
		Screens.save(mine, "literatureclub-my-follows");
	}

	@Test
	public void theFollowButtonOfAnAuthorNotLoadedDoesNothing() throws Exception {
		Screens.launchLoggedIn();
		AtyLiteratureClubAutherInfo author = Robolectric.buildActivity(AtyLiteratureClubAutherInfo.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyLiteratureClubAutherInfo.class).putExtra("AUTHER_ID", "A9999"))
				.setup().get();
		// Author A9999 is expected to produce the 作者不存在 toast; a follow click after that must keep
		// nothing under ltrtFollow.
		Screens.waitUntil(() -> "作者不存在".equals(ShadowToast.getTextOfLatestToast()));
		Club.click(author.findViewById(R.id.btn_follow));
		assertTrue(PortalServer.shared().store().kept("ltrtFollow").isEmpty());
	}

	/**
	 * Reads a TextView's text from an Activity or a View; any other object fails the cast, and the
	 * id must name a TextView.
	 */
	static String text(Object screenOrView, int id) {
		TextView view = screenOrView instanceof android.app.Activity ? ((android.app.Activity) screenOrView).findViewById(id)
				: ((android.view.View) screenOrView).findViewById(id);
		return view.getText().toString();
	}

	@Test
	public void theFollowTabShowsTheFollowedAuthorsAndTheirArticles() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		// The follow is kept before the 关注 tab is selected, so the tab's load can include author
		// A2002.
		PortalServer.shared().store().keep("ltrtFollow", Screens.record("AccountId", "U1001", "FollowId", "A2002",
				"FollowType", "2", "Following", "1"));
		Club.bottomBar(main, 1);
		ViewGroup users = main.findViewById(R.id.ly_user);
		Screens.waitUntil(() -> users.getChildCount() == 1);
		// The article list is looked up by its type in the decor view rather than by id.
		MyNoticeListView articles = Club.find(main.getWindow().getDecorView(), MyNoticeListView.class);
		Screens.waitUntil(() -> articles.getAdapter() != null && Club.rows(articles).getCount() == 1);
		assertEquals("夜班", text(Club.row(articles, 0), R.id.tv_article_title));
		Screens.assertShown(main, "夜班");
		Screens.save(main, "literatureclub-follow-tab");
		users.getChildAt(0).performClick();
		// Tapping the only author entry must start the author page with that author's id as
		// AUTHER_ID.
		assertEquals("A2002", Screens.started(main, AtyLiteratureClubAutherInfo.class).getStringExtra("AUTHER_ID"));
	}
}
