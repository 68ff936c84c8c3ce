package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.SellerInfoAllEvaluateAty;
import com.zentaria.iportal.secondhandmarket.SellerInfoAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import portalstub.PortalServer;
import portalstub.Store;

/** A seller's page, 全部评价: the evaluations buyers gave the seller, with their additions. */
@RunWith(RobolectricTestRunner.class)
public class SellerInfoAllEvaluateTest {

	@Test
	public void theBuyersEvaluationsOfTheSellerShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		store.keep("marketGoods", Screens.record("GoodsId", "G2", "AccountId", "U1002", "GoodsTitle", "台灯",
				"GoodsContent", "", "GoodsPic", "m1.jpg", "GoodsShowPic", "m1.jpg", "FactoryId", "F1", "TypeId", "30",
				"Price", "25", "OldPrice", "60", "Status", "5", "BuyUser", "U1001"));
		store.keep("marketEvaluate", Screens.record("AccountId", "U1001", "GoodsId", "G2", "IsSatisfied", "2",
				"EvaluateContent", "卖家很爽快", "EvaluatePic", "", "CreateDt", "2026-12-01 10:00"));
		store.keep("marketEvaluate", Screens.record("AccountId", "U1001", "GoodsId", "G2", "IsSatisfied", "",
				"EvaluateContent", "台灯用了一周很好", "EvaluatePic", "", "CreateDt", "2026-12-08 10:00"));
		store.keep("marketEvaluate", Screens.record("AccountId", "U1002", "GoodsId", "G2", "IsSatisfied", "3",
				"EvaluateContent", "买家准时", "EvaluatePic", "", "CreateDt", "2026-12-01 11:00"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerInfoAty.class).putExtra("ACCOUNTID", "U1002");
		SellerInfoAty seller = Robolectric.buildActivity(SellerInfoAty.class, intent).setup().get();
		Screens.waitUntil(() -> seller.findViewById(R.id.rl_all_evaluate) != null
				&& Market.texts(seller.findViewById(R.id.mRecyclerView)).contains("李四"));
		Market.click(seller.findViewById(R.id.rl_all_evaluate));
		Intent all = Screens.started(seller, SellerInfoAllEvaluateAty.class);
		assertNotNull(all);

		SellerInfoAllEvaluateAty screen = Robolectric.buildActivity(SellerInfoAllEvaluateAty.class, all).setup().get();
		Screens.assertShown(screen, "李四");
		Screens.assertShown(screen, "卖家很爽快");
		Screens.assertShown(screen, "台灯用了一周很好");
		List<String> shown = Market.texts(screen.getWindow().getDecorView());
		assertTrue("the seller's own evaluation of the buyer", !shown.contains("买家准时"));
		Screens.save(screen, "market-seller-evaluations");
	}
}
