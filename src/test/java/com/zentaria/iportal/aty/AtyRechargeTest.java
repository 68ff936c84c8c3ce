/*
 * Drives the recharge centre from its menu item with seeded regions, products and coin goods. It
 * reaches each tab's fields through the ViewPager's FragmentStatePagerAdapter, whose getItem view
 * holds the fragment's edit_phone field. Typing a number there is followed by waiting for the
 * offers. Choosing an offer brings up a payment confirmation dialog, and its positive button is
 * pressed. With PaymentHelper.servicePays false the toast is 支付未完成; with it true the toast is
 * 充值成功. That flag is static and shared by every test, so the one test that sets it clears it
 * again.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRecharge;
import com.zentaria.iportal.aty.AtyRechargeNote;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The recharge centre (menu item 充值中心), its phone tab (AtyRechargePhoneForFrg): what coins buy;
 * a number's region and the recharges on offer; a recharge chosen is ordered and its payment
 * confirmed, which the payment service's stand-in leaves unpaid; 记录 opens the records; an order
 * the service has paid is recharged. Its flow tab (AtyRechargeFlowForFrg): a number's flow
 * recharges by size, one ordered the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRechargeTest {

	@Test
	public void aNumbersRechargesAreOfferedAndAnOrderStaysUnpaid() throws Exception {
		// The phoneRegion prefix 138 is the start of the number typed below, and its region 广东移动
		// is asserted once that number is in.
		MenuScreens.startWithMenu("5130", "充值中心", AtyRecharge.class);
		MenuScreens.store().keep("phoneRegion", Screens.record("Prefix", "138", "Region", "广东移动"));
		MenuScreens.store().keep("rechargeProduct", Screens.record("Id", "P50", "Price", "50元", "Cost", "49.80", "Favorable", "九九折"));
		MenuScreens.store().keep("rechargeProduct", Screens.record("Id", "P100", "Price", "100元", "Cost", "99.50", "Favorable", ""));
		// The heading 叮当币:300 waited on below matches this entry's DDM of 300.
		MenuScreens.store().keep("coinGoods", Screens.record("Id", "G1", "Title", "电影票", "DDM", "300",
				"Img", "{base}/icon/g1.png", "Url", ""));

		final AtyRecharge screen = MenuScreens.open(MenuScreens.menuIntent("5130"));
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "叮当币:300"));
		Screens.assertShown(screen, "叮当币:300");
		Screens.assertShown(screen, "充值中心");
		Screens.assertShown(screen, "充话费");
		ViewPager tabs = screen.findViewById(R.id.viewpager);
		// getItem(0) is the phone tab; its view is read to reach that fragment's own edit_phone
		// field rather than one found on the activity.
		View phoneTab = ((android.support.v4.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0).getView();
		((EditText) phoneTab.findViewById(R.id.edit_phone)).setText("13812345678");
		// 九九折 is the Favorable of P50, so its appearance shows the product list for the typed
		// number has loaded.
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "九九折"));
		MenuScreens.scrollTo(screen, "广东移动");
		Screens.assertShown(screen, "广东移动");
		Screens.assertShown(screen, "50元");
		Screens.assertShown(screen, "49.80");
		Screens.assertShown(screen, "九九折");
		Screens.assertShown(screen, "100元");
		Screens.save(screen, "recharge-phone");

		MenuScreens.tap(screen, "50元");
		Screens.waitUntil(() -> MenuScreens.shows(screen, "确认支付"));
		Screens.assertShown(screen, "话费充值50元 13812345678");
		Screens.assertShown(screen, "金额：¥49.80");
		Screens.save(screen, "recharge-pay");
		// The latest dialog is the payment confirmation opened by tapping 50元; its positive button
		// places the order.
		AlertDialog pay = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		// The first kept rechargeOrder carries the typed number, showing the order was stored even
		// though payment did not complete.
		assertEquals("13812345678", MenuScreens.store().kept("rechargeOrder").get(0).get("Phone"));

		MenuScreens.tap(screen, "记录");
		assertNotNull(Screens.started(screen, AtyRechargeNote.class));
	}

	@Test
	public void theFlowTabOffersANumbersFlowRecharges() throws Exception {
		MenuScreens.startWithMenu("5130", "充值中心", AtyRecharge.class);
		MenuScreens.store().keep("phoneRegion", Screens.record("Prefix", "138", "Region", "广东移动"));
		MenuScreens.store().keep("flowProduct", Screens.record("Id", "F1", "Size", "1G", "Price", "29.00", "Area", "全国",
				"Rule", "当月有效", "Favorable", ""));

		final AtyRecharge screen = MenuScreens.open(MenuScreens.menuIntent("5130"));
		MenuScreens.tap(screen, "充流量");
		ViewPager tabs = screen.findViewById(R.id.viewpager);
		// the pager scrolls to the tab as its frames are drawn
		Screens.waitUntil(() -> {
			tabs.computeScroll();
			// Page index 1 sits one page width to the right, so a scrollX equal to the width means
			// the flow tab has finished scrolling into view.
			return tabs.getScrollX() == tabs.getWidth();
		});
		View flowTab = ((android.support.v4.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1).getView();
		((EditText) flowTab.findViewById(R.id.edit_phone)).setText("13812345678");
		// The search starts from the flow tab's view, not the screen, so it looks inside that tab.
		Screens.waitUntil(() -> MenuScreens.scrollTo(flowTab, "29.00"));
		MenuScreens.tap(screen, "1G");
		Screens.waitUntil(() -> MenuScreens.scrollTo(flowTab, "当月有效"));
		Screens.assertShown(screen, "全国");
		Screens.assertShown(screen, "29.00");
		Screens.save(screen, "recharge-flow");
		// With a single flowProduct seeded, the first row of listview_phone is the 1G offer, and
		// its tv_go control places the order.
		View price = ((android.widget.ListView) flowTab.findViewById(R.id.listview_phone)).getChildAt(0);
		MenuScreens.onScreen(price.findViewById(R.id.tv_go)).performClick();
		Screens.waitUntil(() -> MenuScreens.shows(screen, "确认支付"));
		Screens.assertShown(screen, "流量充值1G 13812345678");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anOrderThePaymentServicePaidIsRecharged() throws Exception {
		MenuScreens.startWithMenu("5130", "充值中心", AtyRecharge.class);
		MenuScreens.store().keep("phoneRegion", Screens.record("Prefix", "138", "Region", "广东移动"));
		MenuScreens.store().keep("rechargeProduct", Screens.record("Id", "P50", "Price", "50元", "Cost", "49.80", "Favorable", ""));
		// the payment service's record of the order it will be handed (the first order's number)
		MenuScreens.store().keep("rechargePaid", Screens.record("OrderId", "R10001"));
		final AtyRecharge screen = MenuScreens.open(MenuScreens.menuIntent("5130"));
		ViewPager tabs = screen.findViewById(R.id.viewpager);
		View phoneTab = ((android.support.v4.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0).getView();
		((EditText) phoneTab.findViewById(R.id.edit_phone)).setText("13812345678");
		Screens.waitUntil(() -> MenuScreens.scrollTo(phoneTab, "49.80"));
		MenuScreens.tap(screen, "50元");
		Screens.waitUntil(() -> MenuScreens.shows(screen, "确认支付"));
		// The flag is cleared in finally so a failed wait cannot leave it set for other tests.
		PaymentHelper.servicePays = true;
		try {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Screens.waitUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			PaymentHelper.servicePays = false;
		}
	}
}
