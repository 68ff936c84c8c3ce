/*
 * Two tests open the type screen for type 2 and work on its ListView, leaving out header and
 * footer rows when counting or picking rows. The first test lists the books of the type, searches
 * them by title and opens one. The second shows that a book whose Looks is text still lists and
 * opens.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.aty.AtyMyBookTypeDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The books of a type (the book city's 分类 tab hands on typeId and typeName): its books, a
 * search by title, a book opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyBookTypeDetailTest {

	@Test
	public void theBooksOfTheTypeAreListedSearchedAndOpen() throws Exception {
		MenuScreens.startFresh();
		Books.book("103", "管理的常识", "陈默", "2", "管理", "Price", "12");
		Books.book("104", "高效会议", "白桦", "2", "管理");
		// A book of type 1, which is not part of this screen's type.
		Books.book("101", "长夜", "林川", "1", "小说");

		final AtyMyBookTypeDetail screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyBookTypeDetail.class)
				.putExtra("typeId", "2").putExtra("typeName", "管理"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "高效会议"));
		Screens.assertShown(screen, "管理的常识");
		Screens.assertShown(screen, "陈默");
		// 12 is the Price given to 管理的常识.
		Screens.assertShown(screen, "12");
		Screens.save(screen, "book-type");

		((android.widget.EditText) screen.findViewById(R.id.book_type_serach)).setText("会议");
		MenuScreens.tap(screen, "搜索");
		final ListView list = screen.findViewById(R.id.aty_book_type_detail);
		// The adapter's count includes header and footer rows, so both are taken off; one row left
		// means only 高效会议 matched 会议.
		Screens.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		Screens.assertShown(screen, "高效会议");
		// The click goes to the row's inner layout lout_book_cate_adapter rather than the list
		// item.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.lout_book_cate_adapter).performClick();
		assertEquals("104", Screens.started(screen, AtyMyBooKDetails.class).getStringExtra("BOOKID"));
	}

	@Test
	public void aBookWhoseLookCountIsNotANumberStillOpens() throws Exception {
		MenuScreens.startFresh();
		// Looks is set to text rather than a number.
		Books.book("104", "高效会议", "白桦", "2", "管理", "Looks", "暂无");

		final AtyMyBookTypeDetail screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyBookTypeDetail.class)
				.putExtra("typeId", "2").putExtra("typeName", "管理"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "高效会议"));
		final ListView list = screen.findViewById(R.id.aty_book_type_detail);
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.lout_book_cate_adapter).performClick();
		assertEquals("104", Screens.started(screen, AtyMyBooKDetails.class).getStringExtra("BOOKID"));
		// The page still opens, and the text is shown as it came.
		Screens.assertShown(screen, "暂无");
	}
}
