package com.zentaria.iportal.part05;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRechargeNew02;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The recharge centre paid through a payment page (menu item 话费充值): a number's recharges; one
 * ordered opens its payment page, which the payment service's stand-in answers as unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRechargeNew02Test {

	@Test
	public void aRechargeOrderedOpensItsPaymentPage() throws Exception {
		Part05.startWithMenu("5134", "话费充值", AtyRechargeNew02.class);
		Part05.store().keep("phoneRegion", Screens.record("Prefix", "138", "Region", "广东移动"));
		Part05.store().keep("rechargeProduct", Screens.record("Id", "P50", "Price", "50元", "Cost", "49.80", "Favorable", ""));

		final AtyRechargeNew02 screen = Part05.open(Part05.menuIntent("5134"));
		((EditText) screen.findViewById(R.id.edit_phone)).setText("13812345678");
		Screens.waitUntil(() -> Part05.scrollTo(screen, "49.80"));
		Screens.assertShown(screen, "50元");
		Screens.save(screen, "p05-recharge-new02");
		Part05.tap(screen, "50元");
		final Intent[] page = new Intent[1];
		Screens.waitUntil(() -> (page[0] = Screens.started(screen, AtyWebView.class)) != null);
		assertEquals(Part05.store().baseUrl() + "/rechargePay/R10001",
				((GridViewItemInfo) page[0].getSerializableExtra("itemInfo")).getWebURL());
		assertEquals("话费充值50元 13812345678", Part05.store().kept("rechargeOrder").get(0).get("Desc"));
	}
}
