/*
 * Keeps two days of daily pay for user 1001, passes the salary password screen that menu item 802
 * opens, and checks the latest day and the running total. Tapping the day's row then opens the
 * detail list with one row per day.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.salary.SalaryDailyAty;
import com.zentaria.iportal.salary.SalaryDailyDetail;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily salary (menu item 802): the password, the latest day's pay, then the month's days. */
@RunWith(RobolectricTestRunner.class)
public class SalaryDailyTest {

	@Test
	public void theDailySalaryShowsTheLatestDayAndTheMonthsDays() throws Exception {
		Activity main = Core.startLoggedIn("802", "日结薪资", SalaryPwdLoginActivity.class);
		// The records are kept after login but before the menu click, so the daily screen's
		// request finds both days.
		Core.store().keep("dailySalary", Screens.record("UserNo", "1001", "WorkDate", "2026-12-01", "Salary", "180.00",
				"Piece", "20.00", "Overtime", "30.00"));
		Core.store().keep("dailySalary", Screens.record("UserNo", "1001", "WorkDate", "2026-12-02", "Salary", "200.00",
				"Piece", "10.00", "Overtime", "40.00"));
		SalaryPwdLoginActivity login = Core.open(CoreMore.click(main, "802"));
		Screens.assertShown(login, "日结薪资查询");

		((EditText) login.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		Screens.assertShown(login, "确定").performClick();
		SalaryDailyAty daily = Core.open(CoreMore.waitStarted(login, SalaryDailyAty.class));
		// 200.00 is the Salary of 2026-12-02, the later of the two days.
		Screens.assertShown(daily, "200.00");
		// 380.00 is 180.00 + 200.00, both days' Salary summed.
		Screens.assertShown(daily, "380.00");
		Screens.save(daily, "core-salary-daily");

		// the day's pay opens the month's days
		((View) Screens.assertShown(daily, "2026-12-02 收入（元）").getParent()).performClick();
		SalaryDailyDetail days = Core.open(Screens.started(daily, SalaryDailyDetail.class));
		ListView list = days.findViewById(R.id.listView1);
		// One list row per kept day: 2026-12-01 and 2026-12-02.
		assertEquals(2, list.getAdapter().getCount());
		Screens.assertShown(days, "2026-12-01");
		Screens.assertShown(days, "180.00");
		Screens.assertShown(days, "2026-12-02");
		Screens.save(days, "core-salary-daily-detail");
	}
}
