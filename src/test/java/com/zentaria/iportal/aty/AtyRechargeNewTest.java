/*
 * Covers the recharge screen opened from its menu entry, in two tests. The first types a number
 * and sees the phone product, switches to flow, picks 1G and orders it. It confirms the payment,
 * waits for the unpaid toast, and checks that the records and exchange entries start their
 * screens. The second picks the flow product for one number, then changes the number to one whose
 * prefix has no region stored. After the lookup dialog closes, it checks that the go button opens
 * no new dialog.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRechargeConvert;
import com.zentaria.iportal.aty.AtyRechargeNew;
import com.zentaria.iportal.aty.AtyRechargeNote;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The newer recharge centre (menu item 充值中心 of this screen): a number's phone recharges, and
 * under 充流量 its flow recharges, one ordered and left unpaid by the payment service's stand-in;
 * the records and the coins' exchange open from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRechargeNewTest {

	@Test
	public void aNumbersRechargesAreOfferedAndAnOrderStaysUnpaid() throws Exception {
		MenuScreens.startWithMenu("5133", "充值中心", AtyRechargeNew.class);
		// Both the phone and the flow products are stored up front, because this test uses both
		// tabs for the same number.
		MenuScreens.store().keep("phoneRegion", Screens.record("Prefix", "138", "Region", "广东移动"));
		MenuScreens.store().keep("rechargeProduct", Screens.record("Id", "P50", "Price", "50元", "Cost", "49.80", "Favorable", ""));
		MenuScreens.store().keep("flowProduct", Screens.record("Id", "F1", "Size", "1G", "Price", "29.00", "Area", "全国",
				"Rule", "当月有效", "Favorable", ""));

		final AtyRechargeNew screen = MenuScreens.open(MenuScreens.menuIntent("5133"));
		((EditText) screen.findViewById(R.id.edit_phone)).setText("13812345678");
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "49.80"));
		Screens.assertShown(screen, "50元");
		Screens.save(screen, "recharge-new");

		// Switching to 充流量 brings in the flow products, which is why 29.00 is waited for next.
		MenuScreens.tap(screen, "充流量");
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "29.00"));
		MenuScreens.tap(screen, "1G");
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "当月有效"));
		Screens.assertShown(screen, "全国");
		// After 1G is picked, its price row is the first child of listview_phone.
		View price = ((ListView) screen.findViewById(R.id.listview_phone)).getChildAt(0);
		MenuScreens.onScreen(price.findViewById(R.id.tv_go)).performClick();
		Screens.waitUntil(() -> MenuScreens.shows(screen, "确认支付"));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

		// The records entry can be off screen after the payment steps, so it is scrolled to before
		// the tap.
		MenuScreens.scrollTo(screen, "充值记录");
		MenuScreens.tap(screen, "充值记录");
		// Each entry only has to start its screen; neither screen is opened here.
		assertNotNull(Screens.started(screen, AtyRechargeNote.class));
		MenuScreens.tap(screen, "积分兑换");
		assertNotNull(Screens.started(screen, AtyRechargeConvert.class));
	}

	@Test
	public void theOldNumbersPackagesAreNotOrderedOnceAnotherNumberLocksTheGrid() throws Exception {
		MenuScreens.startWithMenu("5133", "充值中心", AtyRechargeNew.class);
		// Only the 138 prefix has a region stored, so the second number's prefix finds none.
		MenuScreens.store().keep("phoneRegion", Screens.record("Prefix", "138", "Region", "广东移动"));
		MenuScreens.store().keep("flowProduct", Screens.record("Id", "F1", "Size", "1G", "Price", "29.00", "Area", "全国",
				"Rule", "当月有效", "Favorable", ""));

		final AtyRechargeNew screen = MenuScreens.open(MenuScreens.menuIntent("5133"));
		EditText phone = screen.findViewById(R.id.edit_phone);
		phone.setText("13812345678");
		MenuScreens.tap(screen, "充流量");
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "29.00"));
		MenuScreens.tap(screen, "1G");
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "当月有效"));

		// a number the server does not serve: its lookups fail and lock the flow grid
		phone.setText("17712345678");
		// The latest dialog after the number changes is the lookup's progress dialog. It is kept
		// to compare against after the go button is clicked.
		final Dialog lookup = ShadowDialog.getLatestDialog();
		// Waiting until the dialog closes means the lookups have finished before the go button is
		// tried.
		Screens.waitUntil(() -> !lookup.isShowing());
		// The row still shows the 1G price picked for the first number.
		View price = ((ListView) screen.findViewById(R.id.listview_phone)).getChildAt(0);
		MenuScreens.onScreen(price.findViewById(R.id.tv_go)).performClick();
		// no order starts: it would show its progress dialog at once
		assertSame(lookup, ShadowDialog.getLatestDialog());
	}
}
