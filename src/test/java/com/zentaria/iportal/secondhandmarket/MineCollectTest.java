/*
 * Checks that the 心愿单 list, reached from the market home's 我的 tab, shows only goods the user still
 * collects.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.MineCollectAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** My collection (the market home's 我的 tab, 心愿单): the goods the user collected and still collects. */
@RunWith(RobolectricTestRunner.class)
public class MineCollectTest {

	@Test
	public void collectedGoodsShow() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		Market.keepGood("G2", "U1002", "旧书一套", "30", "20", "3");
		// The collect records belong to U1001, the logged-in user. G1 is collected once with
		// TypeId 1 and must show, along with its price 120.
		PortalServer.shared().store().keep("marketCollect", Screens.record("AccountId", "U1001", "GoodsId", "G1", "TypeId", "1"));
		PortalServer.shared().store().keep("marketCollect", Screens.record("AccountId", "U1001", "GoodsId", "G2", "TypeId", "1"));
		// This second G2 record, with TypeId 2, comes after G2's TypeId 1 record. The test expects
		// this later record to take G2 out, so 旧书一套 must not show.
		PortalServer.shared().store().keep("marketCollect", Screens.record("AccountId", "U1001", "GoodsId", "G2", "TypeId", "2"));
		Home home = Market.openHome();
		GridView tabs = home.findViewById(R.id.gv_tab_bar);
		// Third cell of the tab bar. The collect entry appears only after this click, hence the
		// wait.
		tabs.performItemClick(tabs.getChildAt(2), 2, 2);
		Screens.waitUntil(() -> home.findViewById(R.id.ly_collect) != null);
		Market.click(home.findViewById(R.id.ly_collect));
		Intent intent = Screens.started(home, MineCollectAty.class);
		assertNotNull(intent);

		MineCollectAty mine = Robolectric.buildActivity(MineCollectAty.class, intent).setup().get();
		final View list = mine.findViewById(R.id.rv_collect);
		Screens.waitUntil(() -> Market.texts(list).contains("索尼耳机"));
		Screens.assertShown(mine, "我的收藏");
		Screens.assertShown(mine, "索尼耳机");
		Screens.assertShown(mine, "120");
		assertFalse("a good taken out of the collection", Market.texts(list).contains("旧书一套"));
		Screens.save(mine, "market-mine-collect");
	}
}
