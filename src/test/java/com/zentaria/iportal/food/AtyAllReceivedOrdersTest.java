/*
 * Keeps a runner and two errands in the stub store and opens the personal tailor's home. It then
 * goes through 我的 to the full list of errands the runner took, and checks that each row shows its
 * title, its fee and the action its step offers.
 */
package com.zentaria.iportal.food;

import com.zentaria.iportal.life.Life;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.food.aty.AtyAllReceivedOrders;
import com.zentaria.iportal.food.aty.AtyPersonalTailor;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** All the errands a runner took (全部订单 of 我接的单), each with what its step lets the runner do. */
@RunWith(RobolectricTestRunner.class)
public class AtyAllReceivedOrdersTest {

	@Test
	public void theRunnersErrandsShowWithTheirSteps() throws Exception {
		Store store = Tailor.keep();
		Tailor.runner(store, "20");
		// Both errands name 1001 in their last field but carry different step values. The list
		// below shows 已结案 for the first and 开始 for the second.
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "5", "1001");
		Tailor.order(store, "T2", "1003", "帮我取快递", "8", "1", "1001");

		AtyPersonalTailor home = Tailor.open();
		Life.tap(home, "我的");
		Life.waitFor(home, "我接的单", "待开始");
		home.findViewById(R.id.tv_all_received_orders).performClick();
		AtyAllReceivedOrders all = Life.openStarted(home, AtyAllReceivedOrders.class);
		Life.waitFor(all, "代买早餐", "￥5", "已结案", "帮我取快递", "￥8", "开始");
		Screens.save(all, "tailor-all-received");
	}
}
