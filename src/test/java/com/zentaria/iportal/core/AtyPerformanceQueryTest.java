/*
 * Robolectric tests of the performance query behind the salary password page. passwordIntent
 * resets the server, adds menu item 215 with IsValidate 1, logs in the demo user and relaunches.
 * It waits for the item to reach the offline database, then clicks it and checks that the intent
 * goes to the password page with FLAG AtyPerformanceQuery. The first test keeps three assessments,
 * two for user 1001, enters 123456 and expects the query screen to list 2025 above 2024. The
 * second test enters 654321 and expects the server's toast and no query screen.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.aty.AtyPerformanceQuery;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/**
 * The performance query (home-menu item 215, checked by password): the right password on the
 * salary password page lists the user's assessments.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPerformanceQueryTest {

	@Test
	public void thePasswordListsTheUsersAssessmentsNewestFirst() throws Exception {
		Intent passwordPage = passwordIntent();
		// Two records are for user 1001 and one is for 1002; only the 1001 records may be listed,
		// giving the count of 2 checked below.
		Core.store().keep("assessment", Screens.record("UserNo", "1001", "Year", "2024", "Period", "B", "Level", "A"));
		// This record is kept after the 2024 one but must show first, so the order comes from the
		// year, not from insertion.
		Core.store().keep("assessment", Screens.record("UserNo", "1001", "Year", "2025", "Period", "A", "Level", "S"));
		Core.store().keep("assessment", Screens.record("UserNo", "1002", "Year", "2025", "Period", "C", "Level", "C"));

		SalaryPwdLoginActivity password = Core.open(passwordPage);
		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		// The password page finishes only after the server accepts the password, and only then is
		// the query screen started.
		Screens.waitUntil(password::isFinishing);

		AtyPerformanceQuery screen = Core.open(Screens.started(password, AtyPerformanceQuery.class));
		ListView list = screen.findViewById(R.id.lv_performance_query);
		assertEquals(2, list.getAdapter().getCount());
		Screens.assertShown(screen, "2025");
		Screens.assertShown(screen, "2024");
		// the newest year on the first row: its mid-year and year-end levels
		android.view.View first = list.getChildAt(0);
		// The 2025 record holds Period A and Level S, and those are the values expected in the
		// mid-year and year-end cells.
		assertEquals("2025", ((TextView) first.findViewById(R.id.tv_performance_year)).getText().toString());
		assertEquals("A", ((TextView) first.findViewById(R.id.tv_performance_yearmiddle)).getText().toString());
		assertEquals("S", ((TextView) first.findViewById(R.id.tv_performance_yearend)).getText().toString());
		Screens.save(screen, "core-performance-query");
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		SalaryPwdLoginActivity password = Core.open(passwordIntent());
		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText("654321");
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		Screens.waitUntil(() -> "口令密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong password, no query screen may have been started.
		assertNull(Screens.started(password, AtyPerformanceQuery.class));
	}

	/**
	 * Starts the program with the item 215 on the server's menu, checked by password (IsValidate 1),
	 * and clicks it: AtyGridView opens the salary password page with FLAG "AtyPerformanceQuery".
	 */
	private static Intent passwordIntent() throws Exception {
		// Resetting the shared server first keeps menu items and records left by other tests out
		// of this one.
		PortalServer.shared().reset();
		// IsValidate 1 makes the click go through the password page, as the two FLAG and class
		// checks below confirm.
		Core.store().addMenuItem("215", "绩效查询", "Native", SalaryPwdLoginActivity.class.getName(), "").put("IsValidate", 1);
		Screens.logInDemoUser();
		Activity main = Screens.launchAgain();
		// The menu click can only be routed once item 215 has been synced into the offline
		// database.
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("215") != null);
		// MenuRouting.click gives back the intent the menu click started.
		Intent intent = MenuRouting.click(main, "215");
		assertEquals(SalaryPwdLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("AtyPerformanceQuery", intent.getStringExtra("FLAG"));
		return intent;
	}
}
