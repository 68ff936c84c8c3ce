package com.zentaria.iportal.salary;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.SalaryDetailInfo;
import com.zentaria.iportal.salary.SalaryDetails;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The company's salary slip (salary.SalaryDetails). Nothing in the program opens it (the slips open SalaryDetailsNew), so it opens by its own intent with the months it reads: the month's figures, the lines behind a figure, a month confirmed before, and an older
 * month not yet confirmed asking for the password sign-off.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryDetailsTest {

	@Test
	public void theMonthsFiguresShowAndAnUnconfirmedMonthAsksForTheSignOff() throws Exception {
		Screens.launchLoggedIn();
		SalaryDetailInfo november = new SalaryDetailInfo();
		november.setA046("5200.00");
		SalaryDetailInfo october = new SalaryDetailInfo();
		october.setA046("5100.00");
		Intent intent = Slips.intent(SalaryDetails.class, Arrays.asList(
				Slips.month("202611", "N", november, Slips.item("A046", "底薪", "5000.00", "全勤奖", "200.00")),
				Slips.month("202610", "Y", october),
				Slips.month("202609", "N", new SalaryDetailInfo())));

		SalaryDetails screen = Robolectric.buildActivity(SalaryDetails.class, intent).setup().get();
		Tap.settle();
		Screens.assertShown(screen, "2026年11月");
		Tap.text(screen, "5200.00");
		Screens.assertShown(screen, "底薪");
		Screens.assertShown(screen, "全勤奖");
		Screens.save(screen, "salarydetails");
		ShadowDialog.getLatestDialog().dismiss();

		Tap.text(screen, "上一月");
		Screens.assertShown(screen, "2026年10月");
		Screens.assertShown(screen, "5100.00");
		Tap.text(screen, "上一月");
		Intent sign = Screens.started(screen, SalaryPwdLoginActivity.class);
		assertEquals("薪资单口令码签核", sign.getStringExtra("FLAG"));
		assertEquals("202609", sign.getStringExtra("Pro1"));
	}
}
