/*
 * Drives the fire-safety promotion screen under Robolectric against the stub portal server. The
 * test keeps promotion records for two factories and opens the screen for F1. It then checks that
 * only F1's two pieces list, that a search with an empty field gives the code's toast, and that a
 * title search narrows the list to the one matching piece before opening it.
 */
package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.safe.aty.AtySafeFirePromotion;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/** The safety promotion (安全文宣, a fire tab's section with the factory): the factory's pieces; a search by title. */
@RunWith(RobolectricTestRunner.class)
public class AtySafeFirePromotionTest {

	@Test
	public void theFactorysPiecesShowAndTheSearchNarrowsThem() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("safePromotion", Screens.record("FactoryId", "F1", "Id", "S1", "Title", "灭火器使用方法", "Type", "T1",
				"Date", "2026-02-10", "Url", "{base}/safe/S1"));
		store.keep("safePromotion", Screens.record("FactoryId", "F1", "Id", "S2", "Title", "宿舍用电安全", "Type", "T2",
				"Date", "2026-02-11", "Url", "{base}/safe/S2"));
		// This record belongs to another factory, F2, so the two-row wait below holds only if the
		// loaded list keeps to the FACTORYID extra.
		store.keep("safePromotion", Screens.record("FactoryId", "F2", "Id", "S3", "Title", "别的厂区", "Type", "T1",
				"Date", "2026-02-12", "Url", "{base}/safe/S3"));

		AtySafeFirePromotion screen = Robolectric.buildActivity(AtySafeFirePromotion.class,
				Micro.intent(AtySafeFirePromotion.class).putExtra("FACTORYID", "F1")).setup().get();
		ListView list = screen.findViewById(R.id.listview_promotion);
		// Polling both the adapter and the row count waits for the asynchronous load and not just
		// the first layout.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		Screens.assertShown(screen, "安全文宣");
		Screens.assertShown(screen, "灭火器使用方法");
		Screens.assertShown(screen, "[ 2026-02-11 ]");
		Screens.save(screen, "safe-promotion");

		screen.findViewById(R.id.tv_search).performClick();
		// The search field is still empty here, so the click must give the code's own toast.
		assertEquals("请选择搜索条件", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edt_content)).setText("用电");
		screen.findViewById(R.id.tv_search).performClick();
		// Both the adapter's count and the shown rows must drop to one: of the two F1 titles, only
		// S2's contains 用电.
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		Screens.assertShown(screen, "宿舍用电安全");

		// the piece opens, and its reading is counted
		Micro.read(screen, list.getChildAt(0).findViewById(R.id.rl_promotion), AtyWebView02.class, store, "{base}/safe/S2", "S2");
	}
}
