/*
 * Opens the user's challenge list by its intent with two challenge records kept for user 1001. It
 * filters the list by keyword and opens the remaining challenge in the PDF reader, where the first
 * page's image must load. The adapter counts more rows than there are records, so the filter is
 * checked by the count dropping by exactly one rather than by a fixed total. The second test
 * checks that a delete key press in et_keyword removes the character before the cursor.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReadPDFOnline;
import com.zentaria.iportal.microclass.aty.AtyMicroMyChallenge;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The user's challenges (我的挑战, from the micro classes' 我的 tab): the lessons challenged, a search, one opened to read, its first page shown. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroMyChallengeTest {

	@Test
	public void theChallengesShowAndTheSearchFindsOne() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microChallenge", Screens.record("UserId", "1001", "BookId", "K1", "Title", "安全生产法问答",
				"Author", "安全部", "Score", "90分", "Time", "03:20", "Rate", "正确率90%"));
		// Only K2 carries Pages and Document, which is what the reader opens from.
		store.keep("microChallenge", Screens.record("UserId", "1001", "BookId", "K2", "Title", "品质基础知识",
				"Author", "品保部", "Score", "70分", "Time", "05:10", "Rate", "正确率70%", "Pages", "2", "Document", "D2"));

		AtyMicroMyChallenge screen = Robolectric.buildActivity(AtyMicroMyChallenge.class,
				Micro.intent(AtyMicroMyChallenge.class)).setup().get();
		ListView list = screen.findViewById(R.id.lv_challenge_list);
		// With only two records the wait still needs a count above two, so the adapter holds rows
		// beyond the records themselves.
		Screens.waitUntil(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 2);
		Screens.assertShown(screen, "安全生产法问答");
		Screens.assertShown(screen, "正确率90%");
		Screens.assertShown(screen, "品质基础知识");
		Screens.save(screen, "my-challenge");

		// The count is kept so the filter can be checked relative to it. 品质 matches only K2,
		// leaving one record fewer.
		int before = list.getAdapter().getCount();
		((EditText) screen.findViewById(R.id.et_keyword)).setText("品质");
		screen.findViewById(R.id.btn_search).performClick();
		Screens.waitUntil(() -> list.isShown() && list.getAdapter().getCount() == before - 1);
		Screens.assertShown(screen, "70分");
		// findViewById returns the first ll_amcmc_course in the list, which after the filter
		// belongs to K2.
		list.findViewById(R.id.ll_amcmc_course).performClick();
		Intent read = Screens.started(screen, AtyReadPDFOnline.class);
		assertEquals("K2", read.getStringExtra("course_id"));
		// K2's Pages of 2 yields two page URLs, one for each page.
		assertEquals(2, read.getStringArrayListExtra("URLS").size());
		// the document's first page, from the server
		AtyReadPDFOnline reader = Robolectric.buildActivity(AtyReadPDFOnline.class, read).setup().get();
		// The reader's 1/2 counter shows the first of K2's two pages.
		View page = Screens.assertShown(reader, "1/2");
		ImageView first = ((View) page.getParent()).findViewById(skin.support.R.id.image);
		Screens.waitUntil(() -> first.getDrawable() != null);
	}

	@Test
	public void theDeleteKeyErasesInTheKeywordField() throws Exception {
		Screens.launchLoggedIn();
		AtyMicroMyChallenge screen = Robolectric.buildActivity(AtyMicroMyChallenge.class,
				Micro.intent(AtyMicroMyChallenge.class)).setup().get();
		EditText keyword = screen.findViewById(R.id.et_keyword);
		keyword.setText("品质");
		// The cursor sits after the second character, so one delete removes 质 and leaves 品.
		keyword.setSelection(2);
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertEquals("品", keyword.getText().toString());
	}
}
