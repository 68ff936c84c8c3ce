/*
 * Reaches a deal that both sides evaluated. The store gets a second account, one good whose
 * BuyUser is U1001, and one marketEvaluate record from each side. The test reaches the deal
 * through the home's third tab and the bought list, then opens EvaluateDetailInfoActivity from the
 * list row and checks that both evaluations and the title show. It then opens
 * EvalusteSecondActivity from the detail, submits an added line and checks the store kept it last.
 * Finally it delivers a result back to the detail, which must read again, show the addition and
 * hide its 追评 button.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.EvaluateDetailInfoActivity;
import com.zentaria.iportal.secondhandmarket.EvalusteSecondActivity;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.MineBoughtAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** A deal both sides evaluated: 查看评价 shows both evaluations, and 追评 adds to the buyer's. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateDetailTest {

	@Test
	public void bothEvaluationsShowAndAnAdditionShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// The seller U1002 gets an account beside the logged-in user, so both accounts that
		// evaluated the good exist in the store.
		store.addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		store.keep("marketGoods", Screens.record("GoodsId", "G2", "AccountId", "U1002", "GoodsTitle", "台灯",
				"GoodsContent", "", "GoodsPic", "m1.jpg", "GoodsShowPic", "m1.jpg", "FactoryId", "F1", "TypeId", "30",
				"Price", "25", "OldPrice", "60", "Status", "5", "BuyUser", "U1001"));
		store.keep("marketEvaluate", Screens.record("AccountId", "U1001", "GoodsId", "G2", "IsSatisfied", "2",
				"EvaluateContent", "卖家很爽快", "EvaluatePic", "", "CreateDt", "2026-12-01 10:00"));
		store.keep("marketEvaluate", Screens.record("AccountId", "U1002", "GoodsId", "G2", "IsSatisfied", "3",
				"EvaluateContent", "买家准时", "EvaluatePic", "", "CreateDt", "2026-12-01 11:00"));
		Home home = Market.openHome();
		GridView tabs = home.findViewById(R.id.gv_tab_bar);
		// The tab bar is a GridView, so the tab is chosen through performItemClick with position
		// and id 2, the third tab. ly_bought exists only once that tab's page is built, hence the
		// wait.
		tabs.performItemClick(tabs.getChildAt(2), 2, 2);
		Screens.waitUntil(() -> home.findViewById(R.id.ly_bought) != null);
		Market.click(home.findViewById(R.id.ly_bought));
		// The bought screen is built from the intent the home started, so it carries whatever
		// extras the home put there.
		MineBoughtAty bought = Robolectric.buildActivity(MineBoughtAty.class, Screens.started(home, MineBoughtAty.class))
				.setup().get();
		final View list = bought.findViewById(R.id.rv_bought);
		Screens.waitUntil(() -> Market.texts(list).contains("查看评价"));
		// Before any addition, the row's first status button reads 追评 and its second reads 查看评价.
		// The second one opens the detail below.
		assertEquals("追评", ((TextView) list.findViewById(R.id.tv_status_01)).getText().toString());
		Screens.assertShown(bought, "查看评价");
		Screens.assertShown(bought, "追评");

		Market.click(list.findViewById(R.id.tv_status_02));
		Intent intent = Screens.started(bought, EvaluateDetailInfoActivity.class);
		assertNotNull(intent);
		EvaluateDetailInfoActivity detail = Robolectric.buildActivity(EvaluateDetailInfoActivity.class, intent).setup().get();
		final View page = detail.getWindow().getDecorView();
		Screens.waitUntil(() -> Market.texts(page).contains("买家准时"));
		Screens.assertShown(detail, "买家准时");
		Screens.assertShown(detail, "卖家很爽快");
		Screens.assertShown(detail, "台灯");
		Screens.save(detail, "market-evaluate-detail");

		// 追评: the buyer adds a line; back on the detail it shows under the first evaluation
		Market.click(detail.findViewById(R.id.tv_evaluatedetail_commite));
		Intent addIntent = Screens.started(detail, EvalusteSecondActivity.class);
		assertNotNull(addIntent);
		EvalusteSecondActivity add = Robolectric.buildActivity(EvalusteSecondActivity.class, addIntent).setup().get();
		((EditText) add.findViewById(R.id.et_evaluatesecond_content)).setText("台灯用了一周很好");
		Market.click(add.findViewById(R.id.tv_evaluatesecond_commite));
		// Waiting until the add screen finishes means its submit has run before the store is read.
		Screens.waitUntil(add::isFinishing);
		List<Map<String, String>> kept = store.kept("marketEvaluate");
		// The added line is appended to marketEvaluate, so it is the last record kept.
		assertEquals("台灯用了一周很好", kept.get(kept.size() - 1).get("EvaluateContent"));
		// The add screen's finish is not passed back to the detail here. The result is therefore
		// delivered by hand, with result code 30 and no data. The wait below shows the detail
		// reads the evaluations again on receiving it.
		shadowOf(detail).receiveResult(addIntent, 30, null);
		Screens.waitUntil(() -> Market.texts(page).contains("台灯用了一周很好"));
		Screens.assertShown(detail, "台灯用了一周很好");
		// Once an addition exists, the detail hides its 追评 button.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_evaluatedetail_commite).getVisibility());
	}
}
