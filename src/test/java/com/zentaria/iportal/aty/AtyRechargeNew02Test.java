/*
 * Opens the recharge screen from its menu entry with one region, one product and one sale stored.
 * It first clicks the sale's image in the banner and checks that the started page carries the
 * sale's title and URL. It then types a number, waits for the product's cost, and taps the
 * product. The payment page started for the order must carry the expected URL, and the order's
 * stored description is checked.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRechargeNew02;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The recharge centre paid through a payment page (menu item 话费充值): the sale over it opens its
 * page; a number's recharges; one ordered opens its payment page, which the payment service's
 * stand-in answers as unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRechargeNew02Test {

	@Test
	public void aRechargeOrderedOpensItsPaymentPage() throws Exception {
		MenuScreens.startWithMenu("5134", "话费充值", AtyRechargeNew02.class);
		MenuScreens.store().keep("phoneRegion", Screens.record("Prefix", "138", "Region", "广东移动"));
		MenuScreens.store().keep("rechargeProduct", Screens.record("Id", "P50", "Price", "50元", "Cost", "49.80", "Favorable", ""));

		// The sale's Url uses the {base} token, which the check below expects replaced by the
		// store's baseUrl().
		MenuScreens.store().keep("rechargeSale", Screens.record("Id", "S1", "Title", "充值满减", "Img", "{base}/icon/sale.png",
				"Url", "{base}/page/notice.html"));

		final AtyRechargeNew02 screen = MenuScreens.open(MenuScreens.menuIntent("5134"));
		// the sale over the choices opens its page
		final ViewFlow banner = screen.findViewById(R.id.viewflow);
		// The banner fills after loading, and getSelectedView stays null until it has.
		Screens.waitUntil(() -> banner.getSelectedView() != null);
		View sale = banner.getSelectedView().findViewById(R.id.img_icon);
		// The image must be shown with a real width and height, so the click below lands on a
		// laid-out view.
		assertTrue(sale.isShown() && sale.getWidth() > 0 && sale.getHeight() > 0);
		sale.performClick();
		GridViewItemInfo salePage = (GridViewItemInfo) Screens.started(screen, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertEquals("充值满减", salePage.getMenuName());
		assertEquals(MenuScreens.store().baseUrl() + "/page/notice.html", salePage.getWebURL());

		((EditText) screen.findViewById(R.id.edit_phone)).setText("13812345678");
		// Typing the number starts the lookups. The 49.80 cost can only be scrolled to once the
		// products have loaded.
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "49.80"));
		Screens.assertShown(screen, "50元");
		Screens.save(screen, "recharge-new02");
		MenuScreens.tap(screen, "50元");
		final Intent[] page = new Intent[1];
		// The payment page starts only after the order is created. The one-element array lets the
		// lambda keep the intent once it finds it.
		Screens.waitUntil(() -> (page[0] = Screens.started(screen, AtyWebView.class)) != null);
		// The page URL is expected to be the store's base URL followed by /rechargePay/R10001.
		assertEquals(MenuScreens.store().baseUrl() + "/rechargePay/R10001",
				((GridViewItemInfo) page[0].getSerializableExtra("itemInfo")).getWebURL());
		assertEquals("话费充值50元 13812345678", MenuScreens.store().kept("rechargeOrder").get(0).get("Desc"));
	}
}
