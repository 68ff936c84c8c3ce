/*
 * Opens 我发布的 directly by intent and checks that it keeps a closed deal off its list and offers the
 * 已结束的宝贝 footer. It then follows that footer to the closed-goods page, where only the closed good
 * shows.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.MinePublishAty;
import com.zentaria.iportal.secondhandmarket.MinePublishOverAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My goods, 已结束的宝贝 (at the foot of 我发布的): the user's goods whose deal is closed. */
@RunWith(RobolectricTestRunner.class)
public class MinePublishOverTest {

	@Test
	public void myClosedGoodsShow() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1001", "索尼耳机", "120", "10", "2");
		// Both goods belong to U1001. G1 at status 2 is on sale, and G2 at status 5 is a closed
		// deal.
		Market.keepGood("G2", "U1001", "台灯", "25", "30", "5");
		MinePublishAty mine = Robolectric.buildActivity(MinePublishAty.class,
				new Intent(RuntimeEnvironment.getApplication(), MinePublishAty.class)).setup().get();
		final View list = mine.findViewById(R.id.rv_publish);
		// The wait needs the footer rl_goods_out as well as the row, because the footer is clicked
		// next.
		Screens.waitUntil(() -> Market.texts(list).contains("索尼耳机") && list.findViewById(R.id.rl_goods_out) != null);
		assertFalse(Market.texts(list).contains("台灯"));
		Screens.assertShown(mine, "索尼耳机");
		Screens.assertShown(mine, "已结束的宝贝");
		Market.click(list.findViewById(R.id.rl_goods_out));
		Intent intent = Screens.started(mine, MinePublishOverAty.class);
		assertNotNull(intent);

		// The closed page uses the same id, rv_publish, for its list. Here the check flips: 台灯
		// shows and 索尼耳机 does not.
		MinePublishOverAty over = Robolectric.buildActivity(MinePublishOverAty.class, intent).setup().get();
		final View closed = over.findViewById(R.id.rv_publish);
		Screens.waitUntil(() -> Market.texts(closed).contains("台灯"));
		Screens.assertShown(over, "台灯");
		assertFalse(Market.texts(closed).contains("索尼耳机"));
		Screens.save(over, "market-mine-published-over");
	}
}
