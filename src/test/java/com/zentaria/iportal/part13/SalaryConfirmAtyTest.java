package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.salary.SalaryConfirmAty;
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
		int year = Calendar.getInstance().get(Calendar.YEAR);
		PortalServer.shared().store().keep("salaryConfirm", Screens.record("EmpNo", "1001", "Month", year + "/01",
				"Issued", year + "/02/05", "Got", "", "State", "待确认"));

		SalaryConfirmAty screen = Robolectric.buildActivity(SalaryConfirmAty.class,
				Screens.menuIntent(SalaryConfirmAty.class, "1360", "薪资单领取确认单")).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "月份：" + year + "/01"));
		assertEquals("待确认", Tap.textOf(Tap.row(screen, "月份：" + year + "/01"), R.id.tv_status));
		Screens.save(screen, "part13-salary-confirm");

		Tap.text(screen, "下一年");
		assertEquals("还没有到时间哦~", ShadowToast.getTextOfLatestToast());

		Tap.text(screen, "上一年");
		Screens.waitUntil(() -> Tap.shows(screen, "暂无记录"));
	}
}
