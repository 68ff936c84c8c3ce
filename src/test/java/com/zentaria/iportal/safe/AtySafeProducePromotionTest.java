/*
 * Opens the production-safety promotion screen for factory F1 with one kept piece of Kind produce.
 * It checks that the heading, the title and the bracketed date show, then opens the piece's row.
 */
package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.safe.aty.AtySafeProducePromotion;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The production-safety promotion (产安文宣, a production tab's section with the factory): the factory's pieces. */
@RunWith(RobolectricTestRunner.class)
public class AtySafeProducePromotionTest {

	@Test
	public void theFactorysPiecesShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("safePromotion", Screens.record("Kind", "produce", "FactoryId", "F1", "Id", "P7", "Title", "冲床双手按钮操作",
				"Type", "设备", "Date", "2026-01-25", "Url", "{base}/safe/P7"));

		AtySafeProducePromotion screen = Robolectric.buildActivity(AtySafeProducePromotion.class,
				Micro.intent(AtySafeProducePromotion.class).putExtra("FACTORYID", "F1")).setup().get();
		ListView list = screen.findViewById(R.id.listview_promotion);
		// The row count of one is polled together with the adapter because the list fills only
		// after the stub server answers.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(screen, "产安文宣");
		Screens.assertShown(screen, "冲床双手按钮操作");
		// The date is shown inside brackets with spaces, so the assertion matches that exact
		// format.
		Screens.assertShown(screen, "[ 2026-01-25 ]");
		Screens.save(screen, "safe-produce-promotion");

		// the piece opens, and its reading is counted
		Micro.read(screen, list.getChildAt(0).findViewById(R.id.rl_promotion), AtyWebView.class, store, "{base}/safe/P7", "P7");
	}
}
