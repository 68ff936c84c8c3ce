package com.zentaria.iportal.salary;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.SalaryDetailInfoIPEG;
import com.zentaria.iportal.salary.SalaryDetailsIPEG;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The IPEG salary slip (salary.SalaryDetailsIPEG). Its sender in SalaryPwdLoginActivity never
 * posts (the salary login's list stays null), so it opens by its own intent with the months it
 * reads: the month's figures, the lines behind a figure, a month confirmed before, and an older
 * month not yet confirmed asking for the password sign-off.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryDetailsIPEGTest {

	@Test
	public void theMonthsFiguresShowAndAnUnconfirmedMonthAsksForTheSignOff() throws Exception {
		Screens.launchLoggedIn();
		SalaryDetailInfoIPEG november = new SalaryDetailInfoIPEG();
		november.setA046("5200.00");
		november.setIP31("星河科技");
		SalaryDetailInfoIPEG october = new SalaryDetailInfoIPEG();
		october.setA046("5100.00");
		Intent intent = Slips.intent(SalaryDetailsIPEG.class, Arrays.asList(
				Slips.ipegMonth("202611", "N", november, Slips.item("A046", "底薪", "5000.00", "全勤奖", "200.00")),
				Slips.ipegMonth("202610", "Y", october),
				Slips.ipegMonth("202609", "N", new SalaryDetailInfoIPEG())));

		SalaryDetailsIPEG screen = Robolectric.buildActivity(SalaryDetailsIPEG.class, intent).setup().get();
		Tap.settle();
		Screens.assertShown(screen, "202611");
		Screens.assertShown(screen, "星河科技");
		Tap.text(screen, "5200.00");
		Screens.assertShown(screen, "底薪");
		Screens.assertShown(screen, "全勤奖");
		Screens.save(screen, "salary-ipeg");
		ShadowDialog.getLatestDialog().dismiss();

		Tap.text(screen, "上一月");
		Screens.assertShown(screen, "202610");
		Screens.assertShown(screen, "5100.00");
		Tap.text(screen, "上一月");
		Intent sign = Screens.started(screen, SalaryPwdLoginActivity.class);
		assertEquals("薪资单口令码签核", sign.getStringExtra("FLAG"));
		assertEquals("202609", sign.getStringExtra("Pro1"));
	}
}
