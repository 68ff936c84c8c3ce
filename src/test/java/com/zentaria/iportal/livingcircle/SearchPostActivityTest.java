/*
 * Tests the search screen opened from the living home, with its history seeded as livingSearchKey
 * records for account U1001. search() keeps 食堂 first and then any further keys, opens the home,
 * touches its search field and waits until the history shows. Each test then types in the field
 * and taps the right-hand menu to search. It checks what the screen shows and the key records kept
 * in the store.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.SearchPostActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching posts (SearchPostActivity, the home's search field): the user's earlier searches; a
 * search lists the posts that hold the words and joins the history; an entry is removed, then all;
 * an empty search is refused with the code's words.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPostActivityTest {

	/** The search opened from the home, with the user's earlier searches (食堂 first). */
	private static SearchPostActivity search(String... earlier) throws Exception {
		Living.posts();
		CircleScreens.keep("livingSearchKey", "AccountId", "U1001", "SearchKey", "食堂", "Action", "add");
		for (String key : earlier) {
			CircleScreens.keep("livingSearchKey", "AccountId", "U1001", "SearchKey", key, "Action", "add");
		}
		LivingHomeActivity home = Living.home("周末爬山");
		// The field gets an ACTION_DOWN touch rather than a click; the search screen is expected
		// to start from that touch.
		home.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		SearchPostActivity search = CircleScreens.next(home, SearchPostActivity.class);
		CircleScreens.waitFor(search, "食堂");
		return search;
	}

	@Test
	public void aSearchListsThePostsHoldingItsWordsAndJoinsTheHistory() throws Exception {
		SearchPostActivity search = search();
		Screens.assertShown(search, "搜索历史");

		((EditText) search.findViewById(R.id.et_search)).setText("爬山");
		Screens.assertShown(search, "搜索");
		search.findViewById(R.id.rightMenu).performClick();
		CircleScreens.waitFor(search, "周末爬山");
		Screens.assertShown(search, "搜索结果");
		assertFalse(CircleScreens.shows(search, "食堂新菜"));
		Screens.save(search, "search-posts");
		// Record 0 is the seeded 食堂, so record 1 is the key this search added.
		assertEquals("爬山", CircleScreens.store().kept("livingSearchKey").get(1).get("SearchKey"));
	}

	@Test
	public void historyEntriesAreRemovedOneAndAll() throws Exception {
		SearchPostActivity search = search("爬山");
		ListView history = search.findViewById(R.id.history_list);
		CircleScreens.waitFor(search, "爬山");

		// With 食堂 and 爬山 seeded as records 0 and 1, removing 食堂 adds record 2. Clearing then adds
		// record 3, whose Action is "clear".
		CircleScreens.rowOf(history, "食堂").findViewById(R.id.remove).performClick();
		Screens.waitUntil(() -> !CircleScreens.shows(search, "食堂"));
		Screens.assertShown(search, "清空").performClick();
		Screens.waitUntil(() -> !CircleScreens.shows(search, "爬山"));
		assertEquals("clear", CircleScreens.store().kept("livingSearchKey").get(3).get("Action"));
	}

	@Test
	public void anEmptySearchIsRefused() throws Exception {
		SearchPostActivity search = search();
		search.findViewById(R.id.rightMenu).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewSearchAfterTheNextPageStartsAtTheFirst() throws Exception {
		SearchPostActivity search = search();
		// Twelve more approved posts, P3 to P14, all match 帖子. They are kept after the screen
		// opens so that scrolling to the end of the results asks for a further page.
		for (int i = 3; i <= 14; i++) {
			CircleScreens.keep("livingPost", "MainId", "P" + i, "AccountId", "U1003", "Subject", "帖子" + i, "Content", "第" + i + "帖",
					"CreateDate", String.format("2026-05-%02d 08:00", i), "Audit", "1");
		}
		((EditText) search.findViewById(R.id.et_search)).setText("帖子");
		search.findViewById(R.id.rightMenu).performClick();
		CircleScreens.waitFor(search, "帖子14");
		android.support.v7.widget.RecyclerView list = search.findViewById(R.id.recyclerView);
		list.scrollBy(0, 100000);
		// Scrolling far past the end asks for the next page. The wait holds until all twelve posts
		// are in the adapter.
		Screens.waitUntil(() -> list.getAdapter().getItemCount() >= 12);

		((EditText) search.findViewById(R.id.et_search)).setText("食堂");
		search.findViewById(R.id.rightMenu).performClick();
		// The new search must show 食堂新菜, so it asked for the first page rather than carrying on
		// from the page reached above.
		CircleScreens.waitFor(search, "食堂新菜");
	}
}
