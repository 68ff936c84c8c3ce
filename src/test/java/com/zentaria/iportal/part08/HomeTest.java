package com.zentaria.iportal.part08;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market's home (menu item 二手市场): the goods on sale, and a good's detail from the list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void goodsOnSaleShowAndOpenTheirDetail() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		Market.keepGood("G2", "U1002", "旧书一套", "30", "20", "0");
		Home home = Market.openHome();
		final RecyclerView list = home.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> Market.texts(list).contains("索尼耳机"));
		Screens.assertShown(home, "索尼耳机");
		Screens.assertShown(home, "120");
		assertFalse("a good not yet published stays off the list", Market.texts(list).contains("旧书一套"));
		Screens.save(home, "market-home");

		Market.click(list.getChildAt(0));
		Intent detail = Screens.started(home, CommodityDetailAty.class);
		assertNotNull(detail);
		assertEquals("G1", detail.getStringExtra("GoodsId"));
	}
}
