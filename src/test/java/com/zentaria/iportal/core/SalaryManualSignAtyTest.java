package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
		Core.store().keep("salaryMonth", Screens.record("UserNo", "1001", "Month", "202611", "Desc", "2026年11月薪资",
				"SendDate", "2026-12-10", "Confirmed", "N", "Items", "实发工资=4800.50"));
		SalaryPwdLoginActivity login = Core.open(CoreMore.click(main, "801"));
		((EditText) login.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		login.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		SalaryManualSignAty sign = Core.open(CoreMore.waitStarted(login, SalaryManualSignAty.class));
		assertTrue(((TextView) sign.findViewById(R.id.tv_overtime_salary_title)).getText().toString().contains("2026年11月"));

		// saving before signing asks for the signature
		sign.findViewById(R.id.btn_save).performClick();
		assertEquals("请签名！", ShadowToast.getTextOfLatestToast());

		stroke(sign.findViewById(R.id.writeView));
		sign.findViewById(R.id.btn_save).performClick();
		Screens.waitUntil(() -> !Core.store().kept("salaryConfirm").isEmpty());
		assertEquals("202611", Core.store().kept("salaryConfirm").get(0).get("Month"));
		// the signed month's slip
		SalaryDetailsNew slip = Core.open(CoreMore.waitStarted(sign, SalaryDetailsNew.class));
		assertEquals("2026年11月薪资", ((TextView) slip.findViewById(R.id.tv_tips)).getText().toString());
		ListView items = slip.findViewById(R.id.listview);
		assertEquals("4800.50", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_value)).getText().toString());
	}

	/** One stroke of a finger across the view. */
	private static void stroke(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 60, 0));
	}
}
