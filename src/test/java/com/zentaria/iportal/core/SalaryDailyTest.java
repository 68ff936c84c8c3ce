package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.DailyDetailInfo;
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
		Core.store().keep("dailySalary", Screens.record("UserNo", "1001", "WorkDate", "2026-12-01", "Salary", "180.00",
				"Piece", "20.00", "Overtime", "30.00"));
		Core.store().keep("dailySalary", Screens.record("UserNo", "1001", "WorkDate", "2026-12-02", "Salary", "200.00",
				"Piece", "10.00", "Overtime", "40.00"));
		SalaryPwdLoginActivity login = Core.open(CoreMore.click(main, "802"));
		assertEquals("日结薪资查询", ((TextView) login.findViewById(R.id.salary_pwd_login_title)).getText().toString());

		((EditText) login.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		login.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		SalaryDailyAty daily = Core.open(CoreMore.waitStarted(login, SalaryDailyAty.class));
		assertEquals("2026-12-02 收入（元）", ((TextView) daily.findViewById(R.id.tv_pay_day_title)).getText().toString());
		assertEquals("200.00", ((TextView) daily.findViewById(R.id.tv_total_dsalary)).getText().toString());
		assertEquals("380.00", ((TextView) daily.findViewById(R.id.tv_month_salary)).getText().toString());
		Screens.save(daily, "core-salary-daily");

		daily.findViewById(R.id.rl_total_dsalary).performClick();
		SalaryDailyDetail days = Core.open(Screens.started(daily, SalaryDailyDetail.class));
		ListView list = days.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2026-12-01", ((DailyDetailInfo) list.getAdapter().getItem(0)).getWork_date());
	}
}
