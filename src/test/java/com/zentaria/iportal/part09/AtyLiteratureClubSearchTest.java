package com.zentaria.iportal.part09;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubSearch;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Searching (the club's home tab, its search icon): the articles a word finds, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubSearchTest {

	@Test
	public void aWordFindsItsArticleAndStaysInTheHistory() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.click(main.findViewById(R.id.img_suspend));
		AtyLiteratureClubSearch search = Club.open(main, AtyLiteratureClubSearch.class);

		EditText word = search.findViewById(R.id.et_search);
		word.setText("夜");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = search.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> found.getAdapter() != null);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("夜班", AtyLiteratureClubAutherInfoTest.text(Club.row(found, 0), R.id.tv_title));
		assertEquals("夜", PortalServer.shared().store().kept("ltrtSearch").get(0).get("SearchWord"));

		// an emptied field shows the history again, read from the server
		word.setText("");
		ListView history = search.findViewById(R.id.lv_history);
		Screens.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
		assertEquals("夜", AtyLiteratureClubAutherInfoTest.text(Club.row(history, 0), R.id.tv_history));
	}
}
