/*
 * One test seeds a book and a magazine on user 1001's shelf, opens the shelf and checks its grid.
 * It covers what each cover opens, the long-press delete of the book, and the 书城 button. Child
 * indexes are fixed by the grid's order, so the taps below depend on the magazine coming first.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.aty.AtyMyBookCity;
import com.zentaria.iportal.aty.AtyMyBookMagazineList;
import com.zentaria.iportal.aty.AtyMyBookShelf;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * My bookshelf (nothing in the code opens it: its own intent): the covers of the books on the
 * server's shelf, the latest first; a book opens its page, a magazine its issues; a long press
 * shows a removable book's delete mark, which takes it off the shelf; 书城 opens the book city.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyBookShelfTest {

	@Test
	public void theShelfShowsItsBooksWhichOpenAndLeave() throws Exception {
		MenuScreens.startFresh();
		Books.book("101", "长夜", "林川", "1", "小说");
		Books.book("201", "园区月刊", "企业文化部", "2", "期刊", "Kind", "2");
		// Fixed 0 is the book that can be removed; the magazine below has Fixed 1.
		MenuScreens.store().keep("bookShelf", Screens.record("UserId", "1001", "BookId", "101", "Fixed", "0"));
		MenuScreens.store().keep("bookShelf", Screens.record("UserId", "1001", "BookId", "201", "Fixed", "1"));

		final AtyMyBookShelf shelf = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyBookShelf.class));
		final GridView grid = shelf.findViewById(R.id.content_gridview);
		// Both an adapter and more than one child are waited for, since the grid can exist before
		// its items are laid out.
		Screens.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
		Screens.assertShown(shelf, "我的书架");
		Screens.assertShown(shelf, "书城");
		// Both covers must be on screen.
		MenuScreens.onScreen(grid.getChildAt(0).findViewById(R.id.book_self_item_iv));
		MenuScreens.onScreen(grid.getChildAt(1).findViewById(R.id.book_self_item_iv));
		Screens.save(shelf, "book-shelf");

		// The magazine, kept second, sits at position 0 and opens its issue list with BOOKID and
		// BOOKNAME.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent magazine = Screens.started(shelf, AtyMyBookMagazineList.class);
		assertEquals("201", magazine.getStringExtra("BOOKID"));
		assertEquals("园区月刊", magazine.getStringExtra("BOOKNAME"));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("101", Screens.started(shelf, AtyMyBooKDetails.class).getStringExtra("BOOKID"));

		View book = grid.getChildAt(1);
		// The long-click listener is called directly with the book's view and position 1, which
		// brings up its delete mark.
		grid.getOnItemLongClickListener().onItemLongClick(grid, book, 1, 1);
		MenuScreens.onScreen(book.findViewById(R.id.book_self_item_del_iv)).performClick();
		// Removal is recorded under bookShelfRemoved; the wait covers that store call, and the
		// toast is waited for separately.
		Screens.waitUntil(() -> !MenuScreens.store().kept("bookShelfRemoved").isEmpty());
		assertEquals("101", MenuScreens.store().kept("bookShelfRemoved").get(0).get("BookId"));
		Screens.waitUntil(() -> "已从书架移除".equals(ShadowToast.getTextOfLatestToast()));

		MenuScreens.tap(shelf, "书城");
		assertNotNull(Screens.started(shelf, AtyMyBookCity.class));
	}
}
