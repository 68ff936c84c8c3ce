package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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

	@Test
	public void aPullAfterTheNextPageShowsTheFirstPageAgain() throws Exception {
		Screens.launchLoggedIn();
		for (int i = 1; i <= 12; i++) {
			Market.keepGood("G" + i, "U1002", "好物" + i, "10", "10", "2");
		}
		Home home = Market.openHome();
		final RecyclerView list = home.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> Market.texts(list).contains("好物12"));
		// the user scrolls to the end: the next page (the two oldest goods) comes in under the first
		list.scrollBy(0, 100000);
		final HeaderFooterAdapter goods = (HeaderFooterAdapter) list.getAdapter();
		Screens.waitUntil(() -> goods.getRealItemCount() == 12);
		// then goes back to the top and pulls the list down to refresh it
		list.scrollToPosition(0);
		final PtrFrameLayout pull = home.findViewById(R.id.my_ptr_frame);
		pull.autoRefresh(true);
		Screens.waitUntil(() -> !(Boolean) ReflectionHelpers.getField(pull, "mRefreshing"));
		Screens.assertShown(home, "好物12");
		assertEquals("the refresh shows the first page alone", 10, goods.getRealItemCount());
	}
}
