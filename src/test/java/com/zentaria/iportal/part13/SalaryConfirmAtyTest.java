package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
		final ListView slips = screen.findViewById(R.id.lv_confirm);
		Screens.waitUntil(() -> slips.getAdapter() != null && slips.getAdapter().getCount() == 1);
		View row = slips.getAdapter().getView(0, null, slips);
		assertEquals("月份：" + year + "/01", ((TextView) row.findViewById(R.id.tv_month)).getText().toString());
		assertEquals("待确认", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

		screen.findViewById(R.id.btn_next).performClick();
		assertEquals("还没有到时间哦~", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.btn_previous).performClick();
		final View none = screen.findViewById(R.id.rl_no_record);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
	}
}
