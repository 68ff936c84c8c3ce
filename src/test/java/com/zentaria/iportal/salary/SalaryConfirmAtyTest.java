/*
 * Checks the salary slip receipt screen SalaryConfirmAty against the stub server. The current
 * year's slip row and its state show, the next year is refused with a toast, and the year before
 * lists nothing. A slip confirmed with a password through SalaryPwdLoginActivity must become 已确认,
 * both in the server's record and when the screen is opened again. Records are keyed by the
 * current calendar year, so the tests hold in any year.
 */
package com.zentaria.iportal.salary;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.salary.SalaryConfirmAty;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import portalstub.PortalServer;

/** Salary slip receipts (menu item 薪资单领取确认单): the year's slips and their state; the year before has none; no year ahead. */
@RunWith(RobolectricTestRunner.class)
public class SalaryConfirmAtyTest {

	@Test
	public void theYearsSlipsShowAndTheYearBeforeHasNone() throws Exception {
		Screens.launchLoggedIn();
		// The year comes from the device clock, so the kept month matches the year the screen
		// lists first.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		PortalServer.shared().store().keep("salaryConfirm", Screens.record("EmpNo", "1001", "Month", year + "/01",
				"Issued", year + "/02/05", "Got", "", "State", "待确认"));

		SalaryConfirmAty screen = Robolectric.buildActivity(SalaryConfirmAty.class,
				Screens.menuIntent(SalaryConfirmAty.class, "1360", "薪资单领取确认单")).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "月份：" + year + "/01"));
		assertEquals("待确认", Tap.textOf(Tap.row(screen, "月份：" + year + "/01"), R.id.tv_status));
		Screens.save(screen, "salary-confirm");

		// The current year is the latest allowed, so 下一年 must give the toast.
		Tap.text(screen, "下一年");
		assertEquals("还没有到时间哦~", ShadowToast.getTextOfLatestToast());

		Tap.text(screen, "上一年");
		// The record is kept for the current year only, so the year before must show 暂无记录.
		Screens.waitUntil(() -> Tap.shows(screen, "暂无记录"));
	}

	@Test
	public void aSlipSignedWithThePasswordShowsReceived() throws Exception {
		Screens.launchLoggedIn();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The month is kept as year plus "/3/", and the row is found by that exact text.
		PortalServer.shared().store().keep("salaryConfirm", Screens.record("EmpNo", "1001", "Month", year + "/3/",
				"Issued", year + "/04/05", "Got", "", "State", "待确认"));
		SalaryConfirmAty screen = Robolectric.buildActivity(SalaryConfirmAty.class,
				Screens.menuIntent(SalaryConfirmAty.class, "1360", "薪资单领取确认单")).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "月份：" + year + "/3/"));
		Tap.inRow(screen, "月份：" + year + "/3/", R.id.ly_parent);

		SalaryPwdLoginActivity password = Robolectric.buildActivity(SalaryPwdLoginActivity.class,
				Screens.started(screen, SalaryPwdLoginActivity.class)).setup().get();
		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		// The state is read back from the first kept salaryConfirm record and polled, since the
		// confirmation reaches the server asynchronously.
		Screens.waitUntil(() -> "已确认".equals(PortalServer.shared().store().kept("salaryConfirm").get(0).get("State")));

		// A fresh screen must load the changed state from the server and not reuse the first
		// screen's rows.
		SalaryConfirmAty again = Robolectric.buildActivity(SalaryConfirmAty.class,
				Screens.menuIntent(SalaryConfirmAty.class, "1360", "薪资单领取确认单")).setup().get();
		Screens.waitUntil(() -> Tap.shows(again, "已确认"));
	}
}
