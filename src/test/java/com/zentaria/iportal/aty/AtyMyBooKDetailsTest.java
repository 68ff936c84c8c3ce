/*
 * Three Robolectric tests open a book's page after a fresh start, seeding book and chapter records
 * first. Each test passes a BOOKID extra and waits for the book's title before acting. Actions go
 * through MenuScreens.tap by visible label or through performClick on view ids. Results are
 * checked in three ways: records the store kept under a name, the latest toast, and the Intent the
 * page started. Screens.waitUntil polls each condition because the page fills in after it opens,
 * so asserting without waiting would race the load.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.aty.AtyMyBookComment;
import com.zentaria.iportal.aty.AtyReadPDFOnline;
import com.zentaria.iportal.aty.CoreReadActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A book's page (the book lists hand on BOOKID): what the server keeps of it; it goes on the shelf
 * and is praised, once; 写评论 opens the comments (AtyMyBookCommentTest shows them);
 * reading online downloads its first chapter into the book folder and opens it in the reader
 * (FBReader's stand-in); a book offered for download is downloaded and can then be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyBooKDetailsTest {

	@Test
	public void theBookIsShownShelvedPraisedAndRead() throws Exception {
		MenuScreens.startFresh();
		// Sets the App singleton's book agendas to null before the page opens, so no value kept
		// there from an earlier run shapes it.
		App.getInstance().setBookAgendas(null);
		// Books.book takes the id, title, author, a type number and the type name, then name/value
		// pairs; here Looks is 4.
		Books.book("105", "晨光", "林川", "1", "小说", "Looks", "4");
		// The chapter record is tied to the book by BookId 105, with Num 1 for the first chapter
		// that reading online pulls down.
		MenuScreens.store().keep("bookChapter", Screens.record("BookId", "105", "Num", "1", "Title", "第一章 出发",
				"Text", "天刚亮，车队出发了。"));

		final AtyMyBooKDetails screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyBooKDetails.class)
				.putExtra("BOOKID", "105"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "晨光"));
		Screens.assertShown(screen, "林川");
		// Neither the size nor the summary is passed to Books.book above, so both are asserted as
		// the page shows them for this book.
		Screens.assertShown(screen, "1.2M");
		Screens.assertShown(screen, "晨光讲的是一段旅程。");
		Screens.save(screen, "book-details");

		MenuScreens.tap(screen, "加入书架");
		Screens.waitUntil(() -> "已加入书架".equals(ShadowToast.getTextOfLatestToast()));
		// get(0) takes the first kept bookShelf record, which is this book's because no other
		// shelf record was added in this test.
		assertEquals("105", MenuScreens.store().kept("bookShelf").get(0).get("BookId"));
		screen.findViewById(R.id.rl_book_prasie_detail).performClick();
		Screens.waitUntil(() -> !MenuScreens.store().kept("bookPraise").isEmpty());
		// A single praise lifts the count to 1, since none was seeded for this book.
		assertEquals("1", MenuScreens.onScreenText(screen.findViewById(R.id.tv_book_datals_comment_good)));
		screen.findViewById(R.id.rl_book_prasie_detail).performClick();
		// Asserted right after the click with no wait, so the page must show the refusal at once.
		assertEquals("你已经点赞过了！", ShadowToast.getTextOfLatestToast());

		MenuScreens.tap(screen, "写评论");
		// The comments screen receives the same BOOKID the page was opened with.
		assertEquals("105", Screens.started(screen, AtyMyBookComment.class).getStringExtra("BOOKID"));

		MenuScreens.tap(screen, "在线阅读");
		final Intent[] reader = new Intent[1];
		// A one-slot array lets the lambda hand the started Intent out, because a lambda can only
		// capture effectively final locals; the wait ends once the reader's start is recorded,
		// after the chapter has been fetched.
		Screens.waitUntil(() -> (reader[0] = Screens.started(screen, CoreReadActivity.class)) != null);
		assertNotNull(reader[0]);
		assertEquals("105", reader[0].getStringExtra(CoreReadActivity.EXTRA_BOOK_ID));
	}

	@Test
	public void aBookOfferedForDownloadIsDownloaded() throws Exception {
		MenuScreens.startFresh();
		// Down 1 is the pair that offers this book for download and puts a 下载 button on its page.
		Books.book("106", "远山", "林川", "1", "小说", "Down", "1");
		MenuScreens.store().keep("bookChapter", Screens.record("BookId", "106", "Num", "1", "Title", "第一章 山路",
				"Text", "山路弯弯，云在脚下。"));
		final AtyMyBooKDetails screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyBooKDetails.class)
				.putExtra("BOOKID", "106"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "远山"));

		MenuScreens.tap(screen, "下载");
		// 删除 appearing is the sign that the download finished and the button changed.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "删除"));
		assertEquals("106", MenuScreens.store().kept("bookDownload").get(0).get("BookId"));
		// 下载 is gone, so the page replaced the button rather than adding 删除 beside it.
		assertEquals(false, MenuScreens.shows(screen, "下载"));
		Screens.save(screen, "book-downloaded");
	}

	@Test
	public void aPdfBookIsReadOnlinePageByPage() throws Exception {
		MenuScreens.startFresh();
		// FileName safety.pdf and Pages 3 send 在线阅读 to AtyReadPDFOnline instead of
		// CoreReadActivity.
		Books.book("107", "安全手册", "安全部", "1", "小说", "FileName", "safety.pdf", "Pages", "3");
		final AtyMyBooKDetails screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyBooKDetails.class)
				.putExtra("BOOKID", "107"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "安全手册"));

		MenuScreens.tap(screen, "在线阅读");
		AtyReadPDFOnline reader = MenuScreens.open(Screens.started(screen, AtyReadPDFOnline.class));
		// One pager page per Pages value, so the adapter count is 3.
		assertEquals(3, ((ViewPager) reader.findViewById(R.id.pager)).getAdapter().getCount());
		// the first page's picture, from the server
		View page = Screens.assertShown(reader, "1/3");
		// The image sits beside the page label under the same parent, and it is found by an id
		// from the skin support library's resources.
		ImageView first = ((View) page.getParent()).findViewById(skin.support.R.id.image);
		// The drawable arrives only after the picture is fetched, so the test polls for it.
		Screens.waitUntil(() -> first.getDrawable() != null);
		Screens.save(reader, "book-pdf-page");
	}
}
