package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.SellerInfoAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;
import portalstub.Store;

/** A seller's page (the seller's head on a good's detail): the seller and the goods on sale. */
@RunWith(RobolectricTestRunner.class)
public class SellerInfoTest {

	@Test
	public void theSellersGoodsOnSaleShow() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		Market.keepGood("G2", "U1002", "台灯", "25", "30", "2");
		Market.keepGood("G3", "U1002", "旧书一套", "30", "20", "5");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailAty.class).putExtra("GoodsId", "G1");
		CommodityDetailAty detail = Robolectric.buildActivity(CommodityDetailAty.class, intent).setup().get();
		Screens.waitUntil(() -> detail.findViewById(R.id.ly_head) != null);
		Market.click(detail.findViewById(R.id.ly_head));
		Intent seller = Screens.started(detail, SellerInfoAty.class);
		assertNotNull(seller);
		assertEquals("U1002", seller.getStringExtra("ACCOUNTID"));

		SellerInfoAty screen = Robolectric.buildActivity(SellerInfoAty.class, seller).setup().get();
		final View list = screen.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> Market.texts(list).contains("在售宝贝 2") && Market.texts(list).contains("台灯"));
		Screens.assertShown(screen, "李四");
		Screens.assertShown(screen, "在售宝贝 2");
		assertEquals("1", ((android.widget.TextView) screen.findViewById(R.id.tv_cumulative_transaction)).getText().toString());
		Screens.assertShown(screen, "1");
		// the goods on sale lie below the seller's panel: the user scrolls down to them
		list.scrollBy(0, list.getHeight() / 2);
		Screens.assertShown(screen, "索尼耳机");
		Screens.assertShown(screen, "台灯");
		Screens.save(screen, "market-seller");
	}
}
