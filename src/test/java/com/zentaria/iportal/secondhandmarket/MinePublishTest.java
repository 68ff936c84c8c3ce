/*
 * Checks that 我发布的, reached from the market home's 我的 tab, lists the logged-in user's goods
 * whether they are on sale or off the shelf, and leaves out other sellers' goods.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.MinePublishAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My goods (the market home's 我的 tab, 我发布的): the goods the user has on sale or took off the shelf. */
@RunWith(RobolectricTestRunner.class)
public class MinePublishTest {

	@Test
	public void myGoodsShow() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1001", "索尼耳机", "120", "10", "2");
		// G1 (status 2, on sale) and G2 (status 3, off the shelf) belong to U1001, the logged-in
		// user. G3 belongs to another seller and must not show.
		Market.keepGood("G2", "U1001", "台灯", "25", "30", "3");
		Market.keepGood("G3", "U1002", "旧书一套", "30", "20", "2");
		Home home = Market.openHome();
		GridView tabs = home.findViewById(R.id.gv_tab_bar);
		tabs.performItemClick(tabs.getChildAt(2), 2, 2);
		Screens.waitUntil(() -> home.findViewById(R.id.ly_published) != null);
		Market.click(home.findViewById(R.id.ly_published));
		Intent intent = Screens.started(home, MinePublishAty.class);
		assertNotNull(intent);

		MinePublishAty mine = Robolectric.buildActivity(MinePublishAty.class, intent).setup().get();
		final View list = mine.findViewById(R.id.rv_publish);
		// Both titles are awaited, not just one, because the check that G3 is absent only means
		// something once the list has filled.
		Screens.waitUntil(() -> Market.texts(list).contains("索尼耳机") && Market.texts(list).contains("台灯"));
		assertFalse(Market.texts(list).contains("旧书一套"));
		Screens.assertShown(mine, "我发布的");
		Screens.assertShown(mine, "索尼耳机");
		Screens.assertShown(mine, "台灯");
		Screens.save(mine, "market-mine-published");
	}
}
