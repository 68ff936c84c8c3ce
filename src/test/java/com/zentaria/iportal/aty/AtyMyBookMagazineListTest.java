/*
 * One test seeds a magazine with Kind 2 and two issues tied to it by MagazineId. It opens the
 * issue list with the magazine's id and name, then checks the order, which issue opens, and the
 * read count.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.aty.AtyMyBookMagazineList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A magazine's issues (the shelf hands on BOOKID and BOOKNAME): the latest first, one opening its
 * page, its read count going up as it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyBookMagazineListTest {

	@Test
	public void theIssuesAreListedAndOpen() throws Exception {
		MenuScreens.startFresh();
		Books.book("201", "园区月刊", "企业文化部", "2", "期刊", "Kind", "2");
		Books.book("211", "园区月刊 第8期", "企业文化部", "2", "期刊", "MagazineId", "201", "Looks", "3");
		// IsNew 1 and Looks 1 on issue 212 are what the rest of the test reads: it is the first
		// data row, and its count goes from 1 to 2.
		Books.book("212", "园区月刊 第9期", "企业文化部", "2", "期刊", "MagazineId", "201", "IsNew", "1", "Looks", "1");

		final AtyMyBookMagazineList screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyBookMagazineList.class)
				.putExtra("BOOKID", "201").putExtra("BOOKNAME", "园区月刊"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "园区月刊 第8期"));
		Screens.assertShown(screen, "园区月刊 第9期");
		Screens.assertShown(screen, "企业文化部");
		Screens.assertShown(screen, "免费");
		Screens.save(screen, "book-magazine");

		ListView issues = screen.findViewById(R.id.book_magazine_listview);
		// Header rows come before the data rows among the list's children, so the first issue sits
		// at index getHeaderViewsCount().
		android.view.View latest = issues.getChildAt(issues.getHeaderViewsCount());
		latest.findViewById(R.id.lout_book_magazine).performClick();
		assertEquals("212", Screens.started(screen, AtyMyBooKDetails.class).getStringExtra("BOOKID"));
		TextView reads = (TextView) MenuScreens.onScreen(issues.getChildAt(issues.getHeaderViewsCount())
				.findViewById(R.id.tv_book_magazine_looktimes));
		// Looks started at 1 for issue 212, and the same row shows 2 after the opening.
		assertEquals("2", reads.getText().toString());
	}
}
