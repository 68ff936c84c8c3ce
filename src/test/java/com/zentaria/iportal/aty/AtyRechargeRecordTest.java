/*
 * Seeds two recharge orders for one phone number, one in August and one in September, and a paid
 * entry for only the first. It then opens the bill from its menu item and checks each month
 * heading alongside the order statuses. A saved screenshot closes the test.
 */
package com.zentaria.iportal.aty;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRechargeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone recharge bill (menu item 充值账单): the orders by month, each paid or waiting for payment. */
@RunWith(RobolectricTestRunner.class)
public class AtyRechargeRecordTest {

	@Test
	public void theOrdersAreListedByMonth() throws Exception {
		MenuScreens.startWithMenu("5131", "充值账单", AtyRechargeRecord.class);
		MenuScreens.store().keep("rechargeOrder", Screens.record("OrderId", "R1", "UserId", "1001", "Phone", "13812345678",
				"Cost", "99.50", "Desc", "话费充值100元 13812345678", "Date", "2024-08-28"));
		MenuScreens.store().keep("rechargeOrder", Screens.record("OrderId", "R2", "UserId", "1001", "Phone", "13812345678",
				"Cost", "49.80", "Desc", "话费充值50元 13812345678", "Date", "2024-09-05"));
		// Only R1 gets a paid entry, so the bill is expected to show one order of each status.
		MenuScreens.store().keep("rechargePaid", Screens.record("OrderId", "R1"));

		final AtyRechargeRecord screen = MenuScreens.open(MenuScreens.menuIntent("5131"));
		// Waiting on an order's description keeps the assertions from running before the list is
		// filled.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "话费充值100元 13812345678"));
		Screens.assertShown(screen, "手机充值账单");
		Screens.assertShown(screen, "2024-09");
		Screens.assertShown(screen, "49.80");
		Screens.assertShown(screen, "等待付款");
		Screens.assertShown(screen, "2024-08");
		Screens.assertShown(screen, "充值成功");
		Screens.save(screen, "recharge-record");
	}
}
