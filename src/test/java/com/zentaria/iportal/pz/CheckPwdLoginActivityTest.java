/*
 * Opens the password check the way the performance query menu does, with a FLAG extra naming the
 * performance screen. It tries the check three ways. An empty field is refused with the
 * input-password toast, shown without any wait. A wrong password waits for the server's refusal.
 * The demo password finishes the check and starts the performance list. The list is built from
 * that intent and shows the seeded year's row with level A.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyPerformanceQuery;
import com.zentaria.iportal.pz.aty.CheckPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/** Performance query (menu item 绩效查询): the login password checked, then the assessments listed. */
@RunWith(RobolectricTestRunner.class)
public class CheckPwdLoginActivityTest {

	@Test
	public void theRightPasswordOpensTheAssessmentsAWrongOneIsRefused() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzAssess", Screens.record("UserNo", "1001", "YEAR_NO", "2025",
				"YEAR_PERIOD", "B", "ASSESS_LEVEL", "A"));
		// the menu item's extra as AtyGridView.setExtras adds it for menu id 1319
		Intent menu = Screens.menuIntent(CheckPwdLoginActivity.class, "1319", "绩效查询")
				.putExtra("FLAG", "AtyPZPerformanceQuery");
		CheckPwdLoginActivity check = Robolectric.buildActivity(CheckPwdLoginActivity.class, menu).setup().get();
		Screens.assertShown(check, "绩效查询");
		EditText password = check.findViewById(R.id.salary_pwd_login_content);

		Tap.text(check, "确定");
		// No wait is needed here, because the empty field is refused as soon as 确定 is tapped.
		assertEquals(check.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());

		password.setText("000000");
		Tap.text(check, "确定");
		Screens.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		password.setText(Store.DEMO_PASSWORD);
		Tap.text(check, "确定");
		Screens.waitUntil(check::isFinishing);
		// FLAG picks this target; started from the subsidy receipts, the same check screen opens
		// the subsidy figures instead.
		Intent next = Screens.started(check, AtyPerformanceQuery.class);
		AtyPerformanceQuery list = Robolectric.buildActivity(AtyPerformanceQuery.class, next).setup().get();
		Tap.settle();
		// The row is found by the seeded YEAR_NO, and its year-end field shows the ASSESS_LEVEL.
		View row = Tap.row(list, "2025");
		assertEquals("A", Tap.textOf(row, R.id.tv_performance_yearend));
		Screens.save(list, "performance");
	}
}
