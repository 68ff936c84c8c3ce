/*
 * Holds two tests. One opens the phone recharge from its menu entry and types a number whose
 * prefix has a region. It waits for the product's cost and the region, taps the product, and
 * checks that the confirmation shows the cost. After confirming, it waits for the unpaid toast and
 * checks the stored order's number. The other opens the exchange screen directly with an account
 * and one good. It clicks the good's image, checks the page URL, and then checks that 记录 starts
 * the newer records.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRechargeConvert;
import com.zentaria.iportal.aty.AtyRechargeNote02;
import com.zentaria.iportal.aty.AtyRechargePhone;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone recharge (menu item 手机充值): a number's recharges; the order confirmed and left
 * unpaid by the payment service's stand-in. The coins' exchange (AtyRechargeConvert, from the
 * recharge centre's 更多): the user's coins and what they buy, one opening its page; its records
 * open the newer consumption records.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRechargePhoneTest {

	@Test
	public void aNumbersRechargeIsOrderedAndStaysUnpaid() throws Exception {
		MenuScreens.startWithMenu("5132", "手机充值", AtyRechargePhone.class);
		// The 139 prefix matches the number typed below, which is why 山西移动 is expected on screen.
		MenuScreens.store().keep("phoneRegion", Screens.record("Prefix", "139", "Region", "山西移动"));
		MenuScreens.store().keep("rechargeProduct", Screens.record("Id", "P30", "Price", "30元", "Cost", "29.90", "Favorable", ""));

		final AtyRechargePhone screen = MenuScreens.open(MenuScreens.menuIntent("5132"));
		((EditText) screen.findViewById(R.id.edit_phone)).setText("13900001111");
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "29.90"));
		// The region text can sit off screen once the products fill, so it is scrolled to before
		// being asserted.
		MenuScreens.scrollTo(screen, "山西移动");
		Screens.assertShown(screen, "山西移动");
		Screens.assertShown(screen, "30元");
		Screens.save(screen, "recharge-phone-screen");

		MenuScreens.tap(screen, "30元");
		Screens.waitUntil(() -> MenuScreens.shows(screen, "确认支付"));
		// The dialog's amount is the product's Cost, 29.90, not its 30元 label.
		Screens.assertShown(screen, "金额：¥29.90");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900001111", MenuScreens.store().kept("rechargeOrder").get(0).get("Phone"));
	}

	@Test
	public void theCoinsAndWhatTheyBuyAreShown() throws Exception {
		MenuScreens.startFresh();
		MenuScreens.store().keep("coinAccount", Screens.record("UserId", "1001", "NickName", "小张", "DDM", "1200", "Level", "黄金会员"));
		// The Url ends with ?, and the expected page URL appends CID=G1&UserNo=1001 to it, the
		// good's Id and the account's user.
		MenuScreens.store().keep("coinGoods", Screens.record("Id", "G1", "Title", "电影票", "DDM", "300",
				"Img", "{base}/icon/g1.png", "Url", "{base}/goods?"));

		final AtyRechargeConvert screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyRechargeConvert.class));
		// The coin line reads 我的积分, then three spaces, then the DDM value 1200.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "我的积分   1200"));
		Screens.assertShown(screen, "积分兑换专区");
		final GridView goods = screen.findViewById(R.id.gridview_convert);
		// The grid fills after loading; one child means the single good is in place before its
		// image is clicked.
		Screens.waitUntil(() -> goods.getChildCount() == 1);
		MenuScreens.onScreen(goods.getChildAt(0).findViewById(R.id.img_icon)).performClick();
		Screens.save(screen, "recharge-convert");
		Intent page = Screens.started(screen, AtyWebView.class);
		assertEquals(MenuScreens.store().baseUrl() + "/goods?CID=G1&UserNo=1001",
				((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
		// 记录 here is expected to start AtyRechargeNote02, the newer records screen.
		MenuScreens.tap(screen, "记录");
		org.junit.Assert.assertNotNull(Screens.started(screen, AtyRechargeNote02.class));
	}
}
