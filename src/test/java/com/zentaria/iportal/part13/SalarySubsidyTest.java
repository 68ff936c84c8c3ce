package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
		String month = new SimpleDateFormat("yyyyMM").format(now.getTime());
		PortalServer.shared().store().keep("pzSubsidy", Screens.record("EmpNo", "1001", "Month", month, "SendTime", "2026/12/05"));
		PortalServer.shared().store().keep("pzSubsidyConfirm", Screens.record("EmpNo", "1001", "Month", month, "Time", "2026/12/06 09:00"));
		PortalServer.shared().store().keep("pzSubsidyItem", Screens.record("EmpNo", "1001", "Month", month,
				"Title", "中港津贴", "value", "800", "strUnit", "元"));
		AtySalarySubsidyAgree receipts = Robolectric.buildActivity(AtySalarySubsidyAgree.class,
				Screens.menuIntent(AtySalarySubsidyAgree.class, "1316", "中港津贴领取确认单")).setup().get();
		ListView months = receipts.findViewById(R.id.listview);
		Screens.waitUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() == 1);
		TextView status = months.getAdapter().getView(0, null, months).findViewById(R.id.tv_status);
		assertEquals("已确认", status.getText().toString());
		status.performClick();
		CheckPwdLoginActivity check = Robolectric.buildActivity(CheckPwdLoginActivity.class,
				Screens.started(receipts, CheckPwdLoginActivity.class)).setup().get();
		((EditText) check.findViewById(R.id.salary_pwd_login_content)).setText(Store.DEMO_PASSWORD);
		check.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		Screens.waitUntil(check::isFinishing);
		Intent open = Screens.started(check, SalarySubsidy.class);
		assertEquals(month, open.getStringExtra("MONTH"));

		SalarySubsidy screen = Robolectric.buildActivity(SalarySubsidy.class, open).setup().get();
		ListView lines = screen.findViewById(R.id.listview);
		Screens.waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("800", ((TextView) line.findViewById(R.id.tv_value)).getText().toString());

		// the month shown is this one: one month on is allowed (nothing there yet), two are not
		screen.findViewById(R.id.bt_next_month).performClick();
		TextView none = screen.findViewById(R.id.tv_show_msg);
		Screens.waitUntil(() -> "本月暂无津贴资料".equals(none.getText().toString()));
		assertEquals(View.GONE, lines.getVisibility());
		screen.findViewById(R.id.bt_next_month).performClick();
		assertEquals("您还查看不到下个月的信息", ShadowToast.getTextOfLatestToast());
	}
}
