/*
 * Opens the flow recharge directly with a phone number and a region label, then waits for the 500M
 * product and taps it to show its details and price. It orders the product through the price row's
 * go button and confirms the payment dialog. The 支付未完成 toast must follow, and the stored order's
 * description is checked.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRechargeFlow;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The flow recharge (the phone tab's flow cell hands on PHONE and REGION): the number's flow
 * recharges by size; one ordered, its payment confirmed and left unpaid by the payment service's
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRechargeFlowTest {

	@Test
	public void theNumbersFlowRechargesAreOfferedAndOneOrdered() throws Exception {
		MenuScreens.startFresh();
		// The 138 prefix matches the number passed as PHONE below.
		MenuScreens.store().keep("phoneRegion", Screens.record("Prefix", "138", "Region", "广东移动"));
		MenuScreens.store().keep("flowProduct", Screens.record("Id", "F2", "Size", "500M", "Price", "15.00", "Area", "省内",
				"Rule", "当月有效", "Favorable", ""));

		final AtyRechargeFlow screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyRechargeFlow.class)
				.putExtra("PHONE", "13812345678").putExtra("REGION", "默认号码(广东移动)"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "500M"));
		Screens.assertShown(screen, "充值中心");
		MenuScreens.tap(screen, "500M");
		// scrollTo is polled until the rule text can be brought on screen, which happens only
		// after the tap has opened the product's details.
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "当月有效"));
		Screens.assertShown(screen, "省内");
		Screens.assertShown(screen, "15.00");
		Screens.save(screen, "recharge-flow-screen");
		// The first row of listview_phone holds the chosen product's go button, and onScreen is
		// applied to it before the click.
		View price = ((ListView) screen.findViewById(R.id.listview_phone)).getChildAt(0);
		MenuScreens.onScreen(price.findViewById(R.id.tv_go)).performClick();
		Screens.waitUntil(() -> MenuScreens.shows(screen, "确认支付"));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		// The description joins the recharge kind and size with the number: 流量充值, 500M and
		// 13812345678.
		assertEquals("流量充值500M 13812345678", MenuScreens.store().kept("rechargeOrder").get(0).get("Desc"));
	}
}
