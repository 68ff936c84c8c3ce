/*
 * Checks that 我卖出的, reached from the market home's 我的 tab, shows the user's sold goods with the
 * buyer's name and leaves out goods still on sale.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.MineSoldAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/** My sold goods (the market home's 我的 tab, 我卖出的): the goods sold and to whom. */
@RunWith(RobolectricTestRunner.class)
public class MineSoldTest {

	@Test
	public void soldGoodsShowWithTheirBuyers() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// Gives the buyer U1002 an account named 李四, the name the sold row is expected to show.
		store.addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		Market.keepGood("G1", "U1001", "索尼耳机", "120", "10", "2");
		// G2 is first kept at status 2, like G1. The second G2 record below, with status 5 and
		// BuyUser U1002, is kept after it, and the list is expected to show G2 as sold.
		Market.keepGood("G2", "U1001", "台灯", "25", "30", "2");
		// the buyer closes the deal in the chat (Market-updateGoodsStatus, TypeId 5)
		store.keep("marketGoods", Screens.record("GoodsId", "G2", "AccountId", "U1001", "GoodsTitle", "台灯",
				"GoodsContent", "", "GoodsPic", "m1.jpg", "GoodsShowPic", "m1.jpg", "FactoryId", "F1", "TypeId", "30",
				"Price", "25", "OldPrice", "60", "Status", "5", "BuyUser", "U1002"));
		Home home = Market.openHome();
		GridView tabs = home.findViewById(R.id.gv_tab_bar);
		// Position 2 is the 我的 tab. ly_sold exists only after this click, hence the wait.
		tabs.performItemClick(tabs.getChildAt(2), 2, 2);
		Screens.waitUntil(() -> home.findViewById(R.id.ly_sold) != null);
		Market.click(home.findViewById(R.id.ly_sold));
		Intent intent = Screens.started(home, MineSoldAty.class);
		assertNotNull(intent);

		MineSoldAty sold = Robolectric.buildActivity(MineSoldAty.class, intent).setup().get();
		final View list = sold.findViewById(R.id.rv_sold);
		Screens.waitUntil(() -> Market.texts(list).contains("台灯"));
		Screens.assertShown(sold, "台灯");
		Screens.assertShown(sold, "李四");
		// G1, at status 2 with no buyer, must not be listed.
		assertFalse("a good still on sale", Market.texts(list).contains("索尼耳机"));
		Screens.save(sold, "market-mine-sold");
	}
}
