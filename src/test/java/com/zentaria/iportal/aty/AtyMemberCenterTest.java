package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyIntegralSignMyMoney;
import com.zentaria.iportal.aty.AtyMemberCenter;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member card (menu item 卡券): its number as codes, coins, level, coupons and the members' rights; 金币 opens the coins. */
@RunWith(RobolectricTestRunner.class)
public class AtyMemberCenterTest {

	@Test
	public void theCardAndItsRightsAreShown() throws Exception {
		MenuScreens.startWithMenu("5121", "卡券", AtyMemberCenter.class);
		MenuScreens.store().keep("memberCard", Screens.record("UserNo", "1001", "CardNo", "8800123456", "Levels", "金卡",
				"Coin", "320", "CardCNT", "4", "VipImg", ""));
		MenuScreens.store().keep("memberRight", Screens.record("Content", "园区超市购物九五折"));

		final AtyMemberCenter screen = MenuScreens.open(MenuScreens.menuIntent("5121"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "No.8800123456"));
		Screens.assertShown(screen, "卡券");
		Screens.assertShown(screen, "320");
		Screens.assertShown(screen, "金卡");
		// the card number as a QR code and a bar code
		assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.code_img_two)).getDrawable()).getBitmap());
		assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.code_img_one)).getDrawable()).getBitmap());
		Screens.save(screen, "member-center");
		// the rights lie below the card: scrolled to as a user does
		ScrollView scroll = screen.findViewById(R.id.myscrollView);
		scroll.scrollTo(0, screen.findViewById(R.id.member_eqyuity_listView).getTop());
		Screens.assertShown(screen, "园区超市购物九五折");

		screen.findViewById(R.id.ll_member_coin).performClick();
		assertNotNull(Screens.started(screen, AtyIntegralSignMyMoney.class));
	}
}
