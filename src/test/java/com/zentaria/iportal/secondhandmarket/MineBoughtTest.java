/*
 * Drives the buyer's side of a closed deal through the screens: goods go into the server store,
 * then the flow runs through the market home's third tab, the bought list, the evaluation page and
 * back. The same store is read at the end to check what the evaluation wrote. The list's
 * controller is kept so the list can be brought back to the foreground afterwards.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.EvaluateActivity;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.MineBoughtAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** My bought goods (the market home's 我的 tab, 我买到的) and the buyer's evaluation of a deal. */
@RunWith(RobolectricTestRunner.class)
public class MineBoughtTest {

	@Test
	public void boughtGoodsShowAndAnEvaluationReachesTheSeller() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// Gives the seller U1002 an account named 李四, the name the bought row and the evaluation
		// page are expected to show.
		store.addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		// G2 is the deal: status 5 with BuyUser U1001, the logged-in user. G1 is at status 2,
		// still on sale, and must stay off this list.
		store.keep("marketGoods", Screens.record("GoodsId", "G2", "AccountId", "U1002", "GoodsTitle", "台灯",
				"GoodsContent", "", "GoodsPic", "m1.jpg", "GoodsShowPic", "m1.jpg", "FactoryId", "F1", "TypeId", "30",
				"Price", "25", "OldPrice", "60", "Status", "5", "BuyUser", "U1001"));
		Home home = Market.openHome();
		GridView tabs = home.findViewById(R.id.gv_tab_bar);
		// Position 2 is the third cell of the tab bar, the 我的 tab. Its entries appear only after
		// this click, hence the wait for ly_bought.
		tabs.performItemClick(tabs.getChildAt(2), 2, 2);
		Screens.waitUntil(() -> home.findViewById(R.id.ly_bought) != null);
		Market.click(home.findViewById(R.id.ly_bought));
		Intent intent = Screens.started(home, MineBoughtAty.class);
		assertNotNull(intent);

		// The controller is kept, not just the activity, so the list can be paused and resumed
		// after the evaluation.
		ActivityController<MineBoughtAty> controller = Robolectric.buildActivity(MineBoughtAty.class, intent).setup();
		MineBoughtAty bought = controller.get();
		final View list = bought.findViewById(R.id.rv_bought);
		Screens.waitUntil(() -> Market.texts(list).contains("台灯"));
		Screens.assertShown(bought, "台灯");
		Screens.assertShown(bought, "李四");
		assertFalse("a good still on sale", Market.texts(list).contains("索尼耳机"));
		TextView evaluate = list.findViewById(R.id.tv_status_02);
		assertEquals("评价", evaluate.getText().toString());
		Screens.assertShown(bought, "评价");
		Screens.save(bought, "market-mine-bought");

		// 评价: the buyer rates the deal good and writes a line
		Market.click(evaluate);
		Intent evalIntent = Screens.started(bought, EvaluateActivity.class);
		assertNotNull(evalIntent);
		EvaluateActivity page = Robolectric.buildActivity(EvaluateActivity.class, evalIntent).setup().get();
		Screens.waitUntil(() -> Market.texts(page.getWindow().getDecorView()).contains("李四"));
		Screens.assertShown(page, "李四");
		Screens.assertShown(page, "本次交易物品台灯");
		Screens.save(page, "market-evaluate");
		// Picking ly_good is what the assertions below expect to show up as IsSatisfied 2 in the
		// kept evaluation.
		Market.click(page.findViewById(R.id.ly_good));
		((EditText) page.findViewById(R.id.et_evaluate_content)).setText("卖家很爽快");
		Market.click(page.findViewById(R.id.tv_evaluate_commite));
		// The page finishing after the submit marks the evaluation as sent; only then is the store
		// read.
		Screens.waitUntil(page::isFinishing);
		List<Map<String, String>> kept = store.kept("marketEvaluate");
		assertEquals(1, kept.size());
		assertEquals("G2", kept.get(0).get("GoodsId"));
		assertEquals("2", kept.get(0).get("IsSatisfied"));
		assertEquals("卖家很爽快", kept.get(0).get("EvaluateContent"));

		// back on the list, the deal now offers an addition to the evaluation
		controller.pause().resume();
		// After the resume, the wait expects the same row's button to turn from 评价 to 追评.
		Screens.waitUntil(() -> "追评".equals(((TextView) list.findViewById(R.id.tv_status_02)).getText().toString()));
		Screens.assertShown(bought, "追评");
	}
}
