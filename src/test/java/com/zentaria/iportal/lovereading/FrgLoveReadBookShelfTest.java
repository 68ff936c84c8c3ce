/*
 * Robolectric tests drive the love-reading home, opened from a menu item seeded into the stub
 * store, and check its shelf tab: book order, covers, and removal. Each test resets the shared
 * server, seeds book and bookShelf records for user 1001, and opens menu 5301. It then clicks the
 * shelf tab and waits for the grid to have an adapter and more than one child before asserting
 * anything. Removal goes through the grid's own long-click listener and then a click on the cell's
 * delete image. After removing a book, the test waits for a toast and then for a new adapter
 * instance, which marks the reload. The cover helper accepts a cell's image only once it is laid
 * out and visible on screen.
 */
package com.zentaria.iportal.lovereading;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.adapter.BookSelfAdapter;
import com.zentaria.iportal.lovereading.aty.AtyILoveReadingHome;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Love reading's 我的书架 tab (FrgLoveReadBookShelf): the covers of the books on the user's shelf,
 * the latest first; a long press shows a removable book's delete mark, which takes it off the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgLoveReadBookShelfTest {

	@Test
	public void theShelfListsTheUsersBooksAndDeletesOne() throws Exception {
		// The shared server is reset before seeding, so only the records this test keeps are
		// served to the screen.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("book", Screens.record("Id", "101", "Title", "长夜", "Cover", "{base}/icon/book-101.png"));
		store.keep("book", Screens.record("Id", "102", "Title", "活着", "Cover", "{base}/icon/book-102.png"));
		// Fixed decides removability: 101 (Fixed 0) can leave the shelf, and 102 (Fixed 1) is the
		// book whose long press answers with the cannot-delete toast.
		store.keep("bookShelf", Screens.record("UserId", "1001", "BookId", "101", "Fixed", "0"));
		store.keep("bookShelf", Screens.record("UserId", "1001", "BookId", "102", "Fixed", "1"));

		// Opening menu 5301 starts the love-reading home; the shelf tab is reached by clicking its
		// header, as a user would.
		AtyILoveReadingHome screen = Micro.openMenu("5301");
		screen.findViewById(R.id.ll_my_book_shelf).performClick();
		Screens.waitUntil(() -> screen.findViewById(R.id.content_gridview) != null);
		GridView grid = screen.findViewById(R.id.content_gridview);
		// More than one child is awaited even when only one book is shelved, because the grid also
		// lays out cells for empty places; those cells carry no cover drawable, as the end of this
		// test checks.
		Screens.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
		Screens.assertShown(screen, "我的书架");
		Screens.assertShown(screen, "书城");
		BookSelfAdapter shelf = (BookSelfAdapter) grid.getAdapter();
		// 活着 (102) was kept after 长夜 (101), so it comes first: the shelf lists the latest book at
		// position 0.
		assertEquals("活着", shelf.getBook(0).getTitle());
		assertEquals("长夜", shelf.getBook(1).getTitle());
		assertNotNull(cover(grid, 0).getDrawable());
		assertNotNull(cover(grid, 1).getDrawable());
		Screens.save(screen, "love-reading-shelf");

		// a fixed book stays; a removable one leaves through its delete mark
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		// Position 0 is 活着 with Fixed 1, so its long press only shows the toast and no delete
		// mark; the toast is read at once, without waiting.
		assertEquals("此本书不可删除", ShadowToast.getTextOfLatestToast());
		View book = grid.getChildAt(1);
		// Long-pressing position 1 (长夜, Fixed 0) shows the delete mark that the next click uses.
		grid.getOnItemLongClickListener().onItemLongClick(grid, book, 1, 1);
		book.findViewById(R.id.book_self_item_del_iv).performClick();
		Screens.waitUntil(() -> "已从书架移除".equals(ShadowToast.getTextOfLatestToast()));
		// The removal reaches the server as a bookShelfRemoved record carrying the removed book's
		// id, 101.
		assertEquals("101", store.kept("bookShelfRemoved").get(0).get("BookId"));
		// the shelf loads again from the server: the one book left
		Screens.waitUntil(() -> grid.getAdapter() != shelf);
		BookSelfAdapter after = (BookSelfAdapter) grid.getAdapter();
		assertEquals("活着", after.getBook(0).getTitle());
		Screens.waitUntil(() -> grid.getChildCount() > 1);
		assertNotNull(cover(grid, 0).getDrawable());
		// With one book left, position 1 is an empty place, and its cell must show no cover.
		assertNull(cover(grid, 1).getDrawable());
	}

	@Test
	public void aBooksCellGivenToAnEmptyPlaceShowsNoCover() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("book", Screens.record("Id", "101", "Title", "长夜", "Cover", "{base}/icon/book-101.png"));
		store.keep("bookShelf", Screens.record("UserId", "1001", "BookId", "101", "Fixed", "0"));

		AtyILoveReadingHome screen = Micro.openMenu("5301");
		screen.findViewById(R.id.ll_my_book_shelf).performClick();
		Screens.waitUntil(() -> screen.findViewById(R.id.content_gridview) != null);
		GridView grid = screen.findViewById(R.id.content_gridview);
		Screens.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
		assertNotNull(cover(grid, 0).getDrawable());
		// the grid binds the book's cell again for an empty place, as it does when it scrolls
		((BookSelfAdapter) grid.getAdapter()).getView(1, grid.getChildAt(0), grid);
		// The cell that showed 长夜 is rebound for empty position 1, so its cover must be cleared;
		// keeping the old drawable would show a stale book in an empty place.
		assertNull(cover(grid, 0).getDrawable());
	}

	@Test
	public void aLongPressAfterADeleteShowsTheDeleteMarkAgain() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("book", Screens.record("Id", "101", "Title", "长夜", "Cover", "{base}/icon/book-101.png"));
		store.keep("book", Screens.record("Id", "103", "Title", "围城", "Cover", "{base}/icon/book-103.png"));
		store.keep("bookShelf", Screens.record("UserId", "1001", "BookId", "101", "Fixed", "0"));
		store.keep("bookShelf", Screens.record("UserId", "1001", "BookId", "103", "Fixed", "0"));

		AtyILoveReadingHome screen = Micro.openMenu("5301");
		screen.findViewById(R.id.ll_my_book_shelf).performClick();
		Screens.waitUntil(() -> screen.findViewById(R.id.content_gridview) != null);
		GridView grid = screen.findViewById(R.id.content_gridview);
		Screens.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
		BookSelfAdapter shelf = (BookSelfAdapter) grid.getAdapter();
		// Position 0 holds 围城 (103), the book kept last; both books have Fixed 0, so either can be
		// removed.
		View book = grid.getChildAt(0);
		grid.getOnItemLongClickListener().onItemLongClick(grid, book, 0, 0);
		book.findViewById(R.id.book_self_item_del_iv).performClick();
		Screens.waitUntil(() -> "已从书架移除".equals(ShadowToast.getTextOfLatestToast()));
		// Waiting for both a new adapter and laid-out children ensures the long press below
		// reaches a cell of the reloaded shelf, not one from before the delete.
		Screens.waitUntil(() -> grid.getAdapter() != shelf && grid.getChildCount() > 1);

		// the book left shows its delete mark on the first long press
		View left = grid.getChildAt(0);
		grid.getOnItemLongClickListener().onItemLongClick(grid, left, 0, 0);
		// The delete mark of 长夜, now at position 0, must show on the first long press, not on a
		// second one.
		assertEquals(View.VISIBLE, left.findViewById(R.id.book_self_item_del_iv).getVisibility());
	}

	/** The cover of a cell of the shelf, on the screen. */
	private static ImageView cover(GridView grid, int position) {
		// The cover is looked up inside the cell at that child index, so the position counts
		// laid-out children, not adapter rows.
		ImageView cover = grid.getChildAt(position).findViewById(R.id.book_self_item_iv);
		Rect onScreen = new Rect();
		// Being shown, having a non-zero width and height, and having a visible rect together
		// prove the image is really drawn on screen before its drawable is checked.
		assertTrue(cover.isShown() && cover.getWidth() > 0 && cover.getHeight() > 0 && cover.getGlobalVisibleRect(onScreen));
		return cover;
	}
}
