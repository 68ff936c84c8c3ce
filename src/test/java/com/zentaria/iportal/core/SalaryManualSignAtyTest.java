/*
 * A month kept with Confirmed "N" makes the right salary password lead to the signing screen
 * instead of the slip. Saving with no signature is refused with a toast; after one finger stroke
 * on the write view, saving sends a salaryConfirm record for the month and opens that month's
 * slip.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.salary.SalaryDetailsNew;
import com.zentaria.iportal.salary.SalaryManualSignAty;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The salary slip's receipt: a month not yet confirmed is signed by hand, then its slip is shown. */
@RunWith(RobolectricTestRunner.class)
public class SalaryManualSignAtyTest {

	@Test
	public void anUnconfirmedMonthIsSignedAndTheReceiptReachesTheServer() throws Exception {
		Activity main = Core.startLoggedIn("801", "薪资查询", SalaryPwdLoginActivity.class);
		// Confirmed "N" is what routes past the password to SalaryManualSignAty; with "Y" the slip
		// opens directly.
		Core.store().keep("salaryMonth", Screens.record("UserNo", "1001", "Month", "202611", "Desc", "2026年11月薪资",
				"SendDate", "2026-12-10", "Confirmed", "N", "Items", "实发工资=4800.50"));
		SalaryPwdLoginActivity login = Core.open(CoreMore.click(main, "801"));
		((EditText) login.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		Screens.assertShown(login, "确定").performClick();
		SalaryManualSignAty sign = Core.open(CoreMore.waitStarted(login, SalaryManualSignAty.class));
		Screens.assertShown(sign, "薪资单领取回执");
		Screens.assertShown(sign, "2026年11月");

		// saving before signing asks for the signature
		Screens.assertShown(sign, "保存").performClick();
		// No stroke has been drawn yet, so the save is refused locally.
		assertEquals("请签名！", ShadowToast.getTextOfLatestToast());

		stroke(sign.findViewById(R.id.writeView));
		Screens.save(sign, "core-salary-manual-sign");
		Screens.assertShown(sign, "保存").performClick();
		// The save is only checked through the server's salaryConfirm records, so the test polls
		// until one appears.
		Screens.waitUntil(() -> !Core.store().kept("salaryConfirm").isEmpty());
		assertEquals("202611", Core.store().kept("salaryConfirm").get(0).get("Month"));
		// the signed month's slip
		SalaryDetailsNew slip = Core.open(CoreMore.waitStarted(sign, SalaryDetailsNew.class));
		Screens.assertShown(slip, "2026年11月薪资");
		Screens.assertShown(slip, "实发工资");
		Screens.assertShown(slip, "4800.50");
	}

	/** One stroke of a finger across the view. */
	private static void stroke(View view) {
		// All three events share the down time t, as one gesture's MotionEvents do: down at (10,
		// 10), a move to (60, 40) 20 ms later, and up at (120, 60) after 40 ms.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 60, 0));
	}
}
