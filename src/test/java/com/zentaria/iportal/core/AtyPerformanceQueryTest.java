package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyPerformanceQuery;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The performance query (home-menu item 215, checked by password): AtyGridView opens the salary
 * password page with FLAG "AtyPerformanceQuery"; the right password lists the user's assessments.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPerformanceQueryTest {

	@Test
	public void thePasswordListsTheUsersAssessmentsNewestFirst() throws Exception {
		Core.startLoggedIn("215", "绩效查询", SalaryPwdLoginActivity.class);
		Core.store().keep("assessment", Screens.record("UserNo", "1001", "Year", "2024", "Period", "B", "Level", "A"));
		Core.store().keep("assessment", Screens.record("UserNo", "1001", "Year", "2025", "Period", "A", "Level", "S"));
		Core.store().keep("assessment", Screens.record("UserNo", "1002", "Year", "2025", "Period", "C", "Level", "C"));

		SalaryPwdLoginActivity password = Core.open(passwordIntent());
		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		Screens.waitUntil(password::isFinishing);

		AtyPerformanceQuery screen = Core.open(Screens.started(password, AtyPerformanceQuery.class));
		ListView list = screen.findViewById(R.id.lv_performance_query);
		assertEquals(2, list.getAdapter().getCount());
		android.view.View first = list.getAdapter().getView(0, null, list);
		assertEquals("2025", ((TextView) first.findViewById(R.id.tv_performance_year)).getText().toString());
		assertEquals("A", ((TextView) first.findViewById(R.id.tv_performance_yearmiddle)).getText().toString());
		assertEquals("S", ((TextView) first.findViewById(R.id.tv_performance_yearend)).getText().toString());
		Screens.save(screen, "core-performance-query");
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		Core.startLoggedIn("215", "绩效查询", SalaryPwdLoginActivity.class);
		SalaryPwdLoginActivity password = Core.open(passwordIntent());
		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText("654321");
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		Screens.waitUntil(() -> "口令密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Screens.started(password, AtyPerformanceQuery.class));
	}

	/** What AtyGridView.inig builds for a password-checked item (IsValidate 1) with id 215. */
	private static Intent passwordIntent() throws Exception {
		return new Intent(Core.menuIntent("215")).putExtra("FLAG", "AtyPerformanceQuery");
	}
}
