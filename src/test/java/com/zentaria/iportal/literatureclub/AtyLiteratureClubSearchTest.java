/*
 * Exercises the search screen opened from the home tab's search icon. A word submitted with the
 * keyboard's search action finds articles in one list and authors in another, and the server keeps
 * the word as a search record. Emptying the field brings back the history read from the server. An
 * author row opens that author's screen with the author's id, and 更多 opens the full list of clubs
 * and authors for the word.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubAutherInfo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubFollowList;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubSearch;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Searching (the club's home tab, its search icon): the articles and authors a word finds, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubSearchTest {

	@Test
	public void aWordFindsItsArticleAndStaysInTheHistory() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.click(main.findViewById(R.id.img_suspend));
		AtyLiteratureClubSearch search = Club.open(main, AtyLiteratureClubSearch.class);

		EditText word = search.findViewById(R.id.et_search);
		word.setText("夜");
		// onEditorAction with the search action runs the screen's editor listener, as the
		// keyboard's search key would; the one match for the word is the article whose title holds
		// it.
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = search.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> found.getAdapter() != null);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("夜班", AtyLiteratureClubAutherInfoTest.text(Club.row(found, 0), R.id.tv_title));
		Screens.assertShown(search, "夜班");
		Screens.save(search, "literatureclub-search");
		assertEquals("夜", PortalServer.shared().store().kept("ltrtSearch").get(0).get("SearchWord"));

		// an emptied field shows the history again, read from the server
		word.setText("");
		// Clearing the text alone brings the history back, with no search action; the list is
		// polled until the one word the server kept shows.
		ListView history = search.findViewById(R.id.lv_history);
		Screens.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
		assertEquals("夜", AtyLiteratureClubAutherInfoTest.text(Club.row(history, 0), R.id.tv_history));
		Screens.assertShown(search, "夜");
	}

	@Test
	public void aWordFindsAuthorsAndTheirFullList() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.click(main.findViewById(R.id.img_suspend));
		AtyLiteratureClubSearch search = Club.open(main, AtyLiteratureClubSearch.class);
		EditText word = search.findViewById(R.id.et_search);
		word.setText("林");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ViewGroup users = search.findViewById(R.id.ly_user_list);
		// Author rows are child views of a plain group, not rows of a list, so they are counted as
		// children; clicking one passes the author's id A2001 as "AUTHER_ID".
		Screens.waitUntil(() -> users.getChildCount() == 1);
		assertEquals("林晓", AtyLiteratureClubAutherInfoTest.text(users.getChildAt(0), R.id.tv_name));
		Screens.assertShown(search, "林晓");
		users.getChildAt(0).performClick();
		assertEquals("A2001", Screens.started(search, AtyLiteratureClubAutherInfo.class).getStringExtra("AUTHER_ID"));

		// 更多: the list of the clubs and authors the word finds, to follow from there
		Club.click(search.findViewById(R.id.ly_user_more));
		AtyLiteratureClubFollowList found = Club.open(search, AtyLiteratureClubFollowList.class);
		ListView rows = found.findViewById(R.id.lv_user);
		// This list is read again by its own screen from the word, so it is polled until its one
		// match arrives.
		Screens.waitUntil(() -> rows.getAdapter() != null && Club.rows(rows).getCount() == 1);
		assertEquals("林晓", AtyLiteratureClubAutherInfoTest.text(Club.row(rows, 0), R.id.tv_title));
		Screens.assertShown(found, "文学社或用户");
		Screens.assertShown(found, "林晓");
		Screens.save(found, "literatureclub-search-authors");
	}
}
