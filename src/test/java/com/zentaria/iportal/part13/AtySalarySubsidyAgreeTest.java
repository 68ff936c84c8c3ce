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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/** Subsidy receipts (menu item 中港津贴领取确认单): a month confirmed with the password, its figures shown, then listed as confirmed. */
@RunWith(RobolectricTestRunner.class)
public class AtySalarySubsidyAgreeTest {

	@Test
	public void aMonthConfirmedWithThePasswordShowsItsFiguresAndIsListedConfirmed() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzSubsidy", Screens.record("EmpNo", "1001", "Month", "202611",
				"SendTime", "2026/12/05"));
		PortalServer.shared().store().keep("pzSubsidyItem", Screens.record("EmpNo", "1001", "Month", "202611",
				"Title", "中港津贴", "value", "1200", "strUnit", "元"));
		ActivityController<AtySalarySubsidyAgree> controller = Robolectric.buildActivity(AtySalarySubsidyAgree.class,
				Screens.menuIntent(AtySalarySubsidyAgree.class, "1316", "中港津贴领取确认单")).setup();
		AtySalarySubsidyAgree screen = controller.get();
		ListView months = screen.findViewById(R.id.listview);
		Screens.waitUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() == 1);
		View row = months.getAdapter().getView(0, null, months);
		assertEquals("2026年11月", ((TextView) row.findViewById(R.id.tv_month)).getText().toString());
		TextView status = row.findViewById(R.id.tv_status);
		assertEquals("待确认", status.getText().toString());

		status.performClick();
		Intent confirm = Screens.started(screen, CheckPwdLoginActivity.class);
		assertEquals("202611", confirm.getStringExtra("MONTH"));
		CheckPwdLoginActivity check = Robolectric.buildActivity(CheckPwdLoginActivity.class, confirm).setup().get();
		assertEquals("中港津贴查询", ((TextView) check.findViewById(R.id.salary_pwd_login_title)).getText().toString());
		EditText password = check.findViewById(R.id.salary_pwd_login_content);
		View ok = check.findViewById(R.id.bt_salary_pwd_login_confirm);
		password.setText("000000");
		ok.performClick();
		Screens.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		password.setText(Store.DEMO_PASSWORD);
		ok.performClick();
		Screens.waitUntil(check::isFinishing);
		assertEquals("202611", PortalServer.shared().store().kept("pzSubsidyConfirm").get(0).get("Month"));

		SalarySubsidy figures = Robolectric.buildActivity(SalarySubsidy.class,
				Screens.started(check, SalarySubsidy.class)).setup().get();
		ListView lines = figures.findViewById(R.id.listview);
		Screens.waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("中港津贴", ((TextView) line.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("1200", ((TextView) line.findViewById(R.id.tv_value)).getText().toString());

		// back on the list, which reads the months again
		controller.pause().resume();
		Screens.waitUntil(() -> "已确认".equals(((TextView) months.getAdapter().getView(0, null, months)
				.findViewById(R.id.tv_status)).getText().toString()));
	}
}
