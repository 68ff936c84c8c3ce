/*
 * Seeds the unconfirmed subsidy month 202611 with one item for user 1001 and follows it across
 * screens. The receipts list shows the month waiting for confirmation; tapping it starts the
 * password check with the month. A wrong password is refused, and the right one records the
 * confirmation in the stub and finishes the check. The figures screen it starts shows the item,
 * and the list afterwards reads the month as confirmed.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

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
		// The controller, not just the activity, is kept so that the list can be paused and
		// resumed at the end.
		ActivityController<AtySalarySubsidyAgree> controller = Robolectric.buildActivity(AtySalarySubsidyAgree.class,
				Screens.menuIntent(AtySalarySubsidyAgree.class, "1316", "中港津贴领取确认单")).setup();
		AtySalarySubsidyAgree screen = controller.get();
		// The seeded Month 202611 shows as 2026年11月, so the screen formats the value rather than
		// printing it.
		Screens.waitUntil(() -> Tap.shows(screen, "2026年11月"));
		Screens.assertShown(screen, "待确认");
		Screens.save(screen, "subsidy-months");

		Tap.text(screen, "待确认");
		Intent confirm = Screens.started(screen, CheckPwdLoginActivity.class);
		assertEquals("202611", confirm.getStringExtra("MONTH"));
		CheckPwdLoginActivity check = Robolectric.buildActivity(CheckPwdLoginActivity.class, confirm).setup().get();
		Screens.assertShown(check, "中港津贴查询");
		EditText password = check.findViewById(R.id.salary_pwd_login_content);
		password.setText("000000");
		Tap.text(check, "确定");
		Screens.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		password.setText(Store.DEMO_PASSWORD);
		Tap.text(check, "确定");
		Screens.waitUntil(check::isFinishing);
		// The confirmation is kept only after the right password, and it carries the month handed
		// over from the list.
		assertEquals("202611", PortalServer.shared().store().kept("pzSubsidyConfirm").get(0).get("Month"));
		Tap.leave(check);

		SalarySubsidy figures = Robolectric.buildActivity(SalarySubsidy.class,
				Screens.started(check, SalarySubsidy.class)).setup().get();
		Screens.waitUntil(() -> Tap.shows(figures, "1200"));
		assertEquals("中港津贴", Tap.textOf(Tap.row(figures, "1200"), R.id.tv_title));
		Tap.text(figures, "返回");
		Tap.leave(figures);

		// back on the list, which reads the months again
		controller.pause().resume();
		Screens.waitUntil(() -> Tap.shows(screen, "已确认"));
	}
}
