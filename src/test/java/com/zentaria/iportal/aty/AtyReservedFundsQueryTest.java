package com.zentaria.iportal.aty;

import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReservedFundsQuery;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Housing fund (menu item 公积金查询): the user's fund account and its card as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class AtyReservedFundsQueryTest {

	@Test
	public void theUsersFundIsShown() throws Exception {
		MenuScreens.startWithMenu("5103", "公积金查询", AtyReservedFundsQuery.class);
		MenuScreens.store().keep("housingFund", Screens.record("UserNo", "1001", "FundStatus", "正常缴存",
				"FundPersonal", "520.00", "FundNo", "GJJ00123456", "FundStart", "2020/07", "LoseDesc", "无",
				"PersonalRemark", "", "IsCard", "是", "CardDesc", "联名卡", "CardBank", "建设银行",
				"BankCardNo", "6217000012345678", "FCardRemark", ""));

		final AtyReservedFundsQuery screen = MenuScreens.open(MenuScreens.menuIntent("5103"));
		// the values' view shows from the start; its first value comes with the answer
		final TextView status = screen.findViewById(R.id.tv_01_funds);
		Screens.waitUntil(() -> status.getText().length() > 0);
		Screens.assertShown(screen, "公积金查询");
		Screens.assertShown(screen, "正常缴存");
		Screens.assertShown(screen, "520.00");
		Screens.assertShown(screen, "GJJ00123456");
		Screens.assertShown(screen, "建设银行");
		Screens.assertShown(screen, "6217000012345678");
		Screens.save(screen, "reserved-funds");
	}
}
