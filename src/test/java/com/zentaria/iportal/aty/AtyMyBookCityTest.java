/*
 * One test walks the book city's three tabs after seeding three books, one praise, two courseware
 * types and three courseware entries. Each tab is a fragment container, book_fragment1 to
 * book_fragment3, holding a ListView that has the same frg_listView id. The list is therefore
 * looked up inside its own container, because a lookup on the whole activity could match another
 * tab's list. Taps on rows are checked through the Intent and extras the city started.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.aty.AtyMyBookCity;
import com.zentaria.iportal.aty.AtyMyBookShelf;
import com.zentaria.iportal.aty.AtyMyBookTypeDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The book city (from the shelf's 书城): the recommended books (FrgMyBookRecommend), one opening
 * its page; the ranking, the most praised first (FrgMyBookRanking); the types with their counts,
 * one opening its books.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyBookCityTest {

	@Test
	public void theTabsListTheBooksThatOpen() throws Exception {
		MenuScreens.startFresh();
		// Recommend 1 puts 长夜 on the recommend tab; Looks 7 is the 7 asserted below.
		Books.book("101", "长夜", "林川", "1", "小说", "Recommend", "1", "Looks", "7");
		Books.book("102", "远山", "苏禾", "1", "小说", "Price", "5");
		Books.book("103", "管理的常识", "陈默", "2", "管理");
		// One praise, from another user, makes 远山 the most praised book, which is why it heads the
		// ranking.
		MenuScreens.store().keep("bookPraise", Screens.record("UserId", "1002", "BookId", "102"));
		// the types come from the library the micro class shows too (one address, MicroClassHospitalReadingSafetyCalls' kinds)
		MenuScreens.store().keep("coursewareType", Screens.record("Id", "1", "Name", "小说", "Cover", ""));
		// These type ids match the type numbers passed to Books.book; two courseware entries in
		// type 1 give 小说 its 2本.
		MenuScreens.store().keep("coursewareType", Screens.record("Id", "2", "Name", "管理", "Cover", ""));
		MenuScreens.store().keep("courseware", Screens.record("Id", "101", "Type", "1", "Title", "长夜"));
		MenuScreens.store().keep("courseware", Screens.record("Id", "102", "Type", "1", "Title", "远山"));
		MenuScreens.store().keep("courseware", Screens.record("Id", "103", "Type", "2", "Title", "管理的常识"));

		AtyMyBookShelf shelf = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyBookShelf.class));
		MenuScreens.tap(shelf, "书城");
		final AtyMyBookCity city = MenuScreens.open(Screens.started(shelf, AtyMyBookCity.class));
		Screens.waitUntil(() -> MenuScreens.shows(city, "长夜"));
		Screens.assertShown(city, "书城");
		Screens.assertShown(city, "林川");
		Screens.assertShown(city, "长夜的故事");
		Screens.assertShown(city, "免费");
		Screens.assertShown(city, "7");
		Screens.save(city, "book-city-recommend");
		ListView recommended = city.findViewById(R.id.book_fragment1).findViewById(R.id.frg_listView);
		// Tapping row 0 starts the book page with that row's BOOKID, 101.
		recommended.performItemClick(recommended.getChildAt(0), 0, 0);
		assertEquals("101", Screens.started(city, AtyMyBooKDetails.class).getStringExtra("BOOKID"));

		MenuScreens.tap(city, "排行");
		final ListView ranked = city.findViewById(R.id.book_fragment2).findViewById(R.id.frg_listView);
		// Both conditions are waited for because the ranking tab fills after it is shown; three
		// children means all three books are ranked.
		Screens.waitUntil(() -> MenuScreens.shows(city, "远山") && ranked.getChildCount() == 3);
		Screens.assertShown(city, "苏禾");
		// Row 0's name is read directly, which proves the order and not just that the book is
		// present.
		assertEquals("远山", ((android.widget.TextView) ranked.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		Screens.save(city, "book-city-ranking");

		MenuScreens.tap(city, "分类");
		Screens.waitUntil(() -> MenuScreens.shows(city, "管理"));
		Screens.assertShown(city, "小说");
		Screens.assertShown(city, "2本");
		Screens.save(city, "book-city-types");
		ListView types = city.findViewById(R.id.book_fragment3).findViewById(R.id.frg_listView);
		// Row 1 is 管理, the second type, so the started Intent carries typeId 2 and typeName 管理.
		types.performItemClick(types.getChildAt(1), 1, 1);
		Intent type = Screens.started(city, AtyMyBookTypeDetail.class);
		assertEquals("2", type.getStringExtra("typeId"));
		assertEquals("管理", type.getStringExtra("typeName"));
	}
}
