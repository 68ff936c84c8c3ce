/*
 * Checks the police-side safety knowledge screen for factory F1 against the stub server. Of the
 * two promotion records kept for F1, only the one with Kind police is expected to list. A praise
 * on its row must reach the server's safePraise records, and reading it must raise the row's read
 * count to 1.
 */
package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.safe.aty.AtySafePoliceNous;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/** Safety knowledge (安全常识, a police tab's section with the factory): the factory's pieces; praising one, reading it. */
@RunWith(RobolectricTestRunner.class)
public class AtySafePoliceNousTest {

	@Test
	public void theFactorysKnowledgeShowsAndTakesAPraise() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("safePromotion", Screens.record("Kind", "police", "FactoryId", "F1", "Id", "K1", "Title", "夜间出行注意事项",
				"Type", "出行", "Date", "2026-01-20", "Url", "{base}/safe/K1"));
		// This record has no Kind, so the one-row wait below holds only if the screen keeps police
		// records apart from the others.
		store.keep("safePromotion", Screens.record("FactoryId", "F1", "Id", "S9", "Title", "消防的文宣", "Type", "T1",
				"Date", "2026-01-21", "Url", "{base}/safe/S9"));

		AtySafePoliceNous screen = Robolectric.buildActivity(AtySafePoliceNous.class,
				Micro.intent(AtySafePoliceNous.class).putExtra("FACTORYID", "F1")).setup().get();
		ListView list = screen.findViewById(R.id.listview_nous);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(screen, "安全常识");
		Screens.assertShown(screen, "夜间出行注意事项");
		Screens.assertShown(screen, "2026-01-20");
		Screens.save(screen, "safe-nous");

		list.getChildAt(0).findViewById(R.id.ly_praise).performClick();
		Screens.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// The toast alone could come from the code, so this also checks that the server's first
		// kept praise carries K1's Id.
		assertEquals("K1", store.kept("safePraise").get(0).get("Id"));

		// read: the page opens, and the piece's reading count goes up once the server has kept it
		Micro.read(screen, list.getChildAt(0).findViewById(R.id.tv_desc), AtyWebView.class, store, "{base}/safe/K1", "K1");
		// This is polled because the row's text changes asynchronously; contentEquals compares the
		// CharSequence from getText without converting it first.
		Screens.waitUntil(() -> "1".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_read)).getText()));
		assertTrue(list.getChildAt(0).findViewById(R.id.tv_read).isShown());
	}
}
