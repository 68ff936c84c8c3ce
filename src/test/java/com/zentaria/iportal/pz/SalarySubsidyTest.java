/*
 * Seeds the current month as sent, confirmed and holding one item of 800, so the receipts list
 * shows it as confirmed. Tapping it goes through the password check to the figures screen, with
 * the month passed along. The figures show the item's title, value and unit. Then the next-month
 * button is tried twice: one month ahead shows the empty-month message, and two months ahead is
 * refused with a toast.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtySalarySubsidyAgree;
import com.zentaria.iportal.pz.aty.CheckPwdLoginActivity;
import com.zentaria.iportal.pz.aty.SalarySubsidy;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import portalstub.PortalServer;
import portalstub.Store;

/** A confirmed month's subsidy (中港津贴), opened from the receipts after the password: its figures; the next month empty, none beyond. */
@RunWith(RobolectricTestRunner.class)
public class SalarySubsidyTest {

	@Test
	public void theConfirmedMonthsFiguresAndTheMonthsAround() throws Exception {
		Screens.launchLoggedIn();
		Calendar now = Calendar.getInstance();
		// The month comes from the clock because the figures screen limits how far ahead of the
		// current month it goes; the next-month checks below depend on that.
		String month = new SimpleDateFormat("yyyyMM").format(now.getTime());
		PortalServer.shared().store().keep("pzSubsidy", Screens.record("EmpNo", "1001", "Month", month, "SendTime", "2026/12/05"));
		// With a confirmation seeded, the list shows the month as 已确认 rather than waiting for
		// confirmation.
		PortalServer.shared().store().keep("pzSubsidyConfirm", Screens.record("EmpNo", "1001", "Month", month, "Time", "2026/12/06 09:00"));
		PortalServer.shared().store().keep("pzSubsidyItem", Screens.record("EmpNo", "1001", "Month", month,
				"Title", "中港津贴", "value", "800", "strUnit", "元"));
		AtySalarySubsidyAgree receipts = Robolectric.buildActivity(AtySalarySubsidyAgree.class,
				Screens.menuIntent(AtySalarySubsidyAgree.class, "1316", "中港津贴领取确认单")).setup().get();
		Screens.waitUntil(() -> Tap.shows(receipts, "已确认"));
		Tap.text(receipts, "已确认");
		CheckPwdLoginActivity check = Robolectric.buildActivity(CheckPwdLoginActivity.class,
				Screens.started(receipts, CheckPwdLoginActivity.class)).setup().get();
		((EditText) check.findViewById(R.id.salary_pwd_login_content)).setText(Store.DEMO_PASSWORD);
		Tap.text(check, "确定");
		Screens.waitUntil(check::isFinishing);
		Intent open = Screens.started(check, SalarySubsidy.class);
		// The check passes on the month it received from the list, so the figures open on the
		// current month.
		assertEquals(month, open.getStringExtra("MONTH"));

		SalarySubsidy screen = Robolectric.buildActivity(SalarySubsidy.class, open).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "800"));
		assertEquals("中港津贴", Tap.textOf(Tap.row(screen, "800"), R.id.tv_title));
		Screens.assertShown(screen, "元");
		Screens.save(screen, "subsidy");

		// the month shown is this one: one month on is allowed (nothing there yet), two are not
		Tap.text(screen, "下一月");
		// One month ahead is loaded, and with no items seeded for it the empty-month message
		// replaces the row.
		Screens.waitUntil(() -> Tap.shows(screen, "本月暂无津贴资料"));
		assertFalse(Tap.shows(screen, "800"));
		Tap.text(screen, "下一月");
		// Read straight after the tap: going two months ahead is refused at once with this toast.
		assertEquals("您还查看不到下个月的信息", ShadowToast.getTextOfLatestToast());
	}
}
