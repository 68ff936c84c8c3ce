/*
 * Each test seeds the shared colleagues and posts through Living.posts() and adds its own rows. It
 * then opens the home with Living.home, which returns only once a given text is shown. Assertions
 * read the screen and the rows the screen writes back to the store, such as livingCollect and
 * livingPraise. Paging is driven by scrolling the RecyclerView far past its end and waiting for
 * the adapter's count to grow.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.MyPostsActivity;
import com.zentaria.iportal.livingcircle.ui.PostDetailActivity;
import com.zentaria.iportal.livingcircle.ui.SearchPostActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The living circle's home (menu item 生活圈): the passed posts, newest first, under the topped
 * one; a row keeps its post as a favorite and praises it; the bar above opens the topped post;
 * the search field opens the search; its menu opens the screen an item names; the list's end
 * brings the next page, and after the last one says there is no more.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingHomeActivityTest {

	@Test
	public void thePassedPostsAreListedUnderTheToppedOne() throws Exception {
		Living.posts();
		// P3 is the newest post but has Audit 0, so it must stay out of the list.
		CircleScreens.keep("livingPost", "MainId", "P3", "AccountId", "U1002", "Subject", "还在审核", "Content", "等待版主审核",
				"CreateDate", "2026-05-03 10:30", "Audit", "0");
		// Topping P1 puts it in the bar above the list, ll_top.
		CircleScreens.keep("livingTop", "MainId", "P1", "TopFlag", "1");

		LivingHomeActivity home = Living.home("周末爬山");
		Screens.assertShown(home, "【食堂新菜】");
		Screens.assertShown(home, "李小红");
		Screens.assertShown(home, "2026-05-02 10:30");
		Screens.assertShown(home, "置顶");
		// The count of 2 means P3 is left out and the topped P1 still appears as an ordinary list
		// row too.
		assertEquals(2, ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
		Screens.save(home, "living-home");

		home.findViewById(R.id.ll_top).performClick();
		assertEquals("P1", Screens.started(home, PostDetailActivity.class).getStringExtra("postId"));
	}

	@Test
	public void aRowKeepsItsPostAsFavoriteAndPraisesIt() throws Exception {
		Living.posts();
		LivingHomeActivity home = Living.home("食堂新菜");

		// A favorite writes a livingCollect row for P1 with CollectFlag 1 and relabels the row
		// 已收藏.
		Living.row(home, R.id.recyclerView, "食堂新菜").findViewById(R.id.ll_favorite).performClick();
		CircleScreens.waitFor(home, "已收藏");
		Living.row(home, R.id.recyclerView, "食堂新菜").findViewById(R.id.ll_praise).performClick();
		// The test waits first for the praise row to be stored, then for the row's count to read
		// 1; the stored AccountId is U1001.
		Screens.waitUntil(() -> !CircleScreens.store().kept("livingPraise").isEmpty());
		Screens.waitUntil(() -> "1".equals(((android.widget.TextView) Living.row(home, R.id.recyclerView, "食堂新菜")
				.findViewById(R.id.praise_count)).getText().toString()));
		Map<String, String> kept = CircleScreens.store().kept("livingCollect").get(0);
		assertEquals("P1", kept.get("MainId"));
		assertEquals("1", kept.get("CollectFlag"));
		assertEquals("U1001", CircleScreens.store().kept("livingPraise").get(0).get("AccountId"));
	}

	@Test
	public void theMenuOpensTheScreenAnItemNamesAndTheSearchFieldTheSearch() throws Exception {
		Living.posts();
		Living.menuItem("1", "我的帖子", MyPostsActivity.class);
		LivingHomeActivity home = Living.home("周末爬山");

		MyPostsActivity mine = Living.fromMenu(home, "我的帖子", MyPostsActivity.class);
		assertEquals("我的帖子", mine.getIntent().getStringExtra("title"));

		// The search opens on a touch-down, so an ACTION_DOWN at (10, 10) is dispatched rather
		// than a click.
		home.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertNotNull(Screens.started(home, SearchPostActivity.class));
	}

	@Test
	public void theListsEndBringsTheNextPageAndThenNoMore() throws Exception {
		Living.posts();
		// Ten posts, P3 to P12, each a day newer than the last, make twelve in all with 帖子12 the
		// newest.
		for (int i = 3; i <= 12; i++) {
			CircleScreens.keep("livingPost", "MainId", "P" + i, "AccountId", "U1003", "Subject", "帖子" + i, "Content", "第" + i + "帖",
					"CreateDate", String.format("2026-05-%02d 08:00", i), "Audit", "1");
		}
		LivingHomeActivity home = Living.home("帖子12");
		android.support.v7.widget.RecyclerView list = home.findViewById(R.id.recyclerView);
		// The first page holds ten posts, leaving the two oldest, P1 and P2, for the next page.
		assertEquals(10, list.getAdapter().getItemCount());

		list.scrollBy(0, 100000);
		// The check is >= 12 rather than == 12, so it waits for at least the twelve posts.
		Screens.waitUntil(() -> list.getAdapter().getItemCount() >= 12);
		// Position 11 is the oldest post, P1, and its time shows it has loaded.
		list.scrollToPosition(11);
		CircleScreens.waitFor(home, "食堂新菜");
		Screens.assertShown(home, "2026-05-01 09:00");

		// A second scroll past the end finds no further page, so the list shows 已无更多.
		list.scrollBy(0, 100000);
		CircleScreens.waitFor(home, "已无更多");
		Screens.save(home, "living-home-more");
	}
}
