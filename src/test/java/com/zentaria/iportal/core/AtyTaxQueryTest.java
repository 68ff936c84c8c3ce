/*
 * Robolectric tests of the tax query reached through the salary password page. passwordIntent
 * resets the shared PortalServer and adds menu item 805 marked IsValidate 1. It then logs in,
 * relaunches and clicks the item, returning the password page's intent. tax() keeps incomeTax rows
 * for user 1001, which the tax screen shows. The tests enter a password, check whether AtyTaxQuery
 * is started, and move between years with the screen's buttons.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.aty.AtyTaxQuery;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import portalstub.PortalServer;

/**
 * The tax query (home-menu item 805, checked by password): the right password on the salary
 * password page opens AtyTaxQuery with the year's tax.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyTaxQueryTest {

	/**
	 * Years come from the device clock when the class loads, so the kept rows and the expected
	 * labels use the same current year.
	 */
	private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	private static final String LAST_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);

	@Test
	public void thePasswordOpensTheYearsTaxAndTheLeftButtonTheYearBefore() throws Exception {
		// The intent is built before any tax rows are kept, since passwordIntent starts by
		// resetting the PortalServer.
		Intent passwordPage = passwordIntent();
		tax(YEAR, "个人信息", "姓名", "演示用户");
		tax(YEAR, "个税明细", "累计收入", "130000.00");
		tax(YEAR, "个税明细", "累计已缴税额", "1480.00");

		SalaryPwdLoginActivity password = Core.open(passwordPage);
		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		// The password page finishes once the password is accepted and starts the tax screen.
		Screens.waitUntil(password::isFinishing);
		Intent taxIntent = Screens.started(password, AtyTaxQuery.class);
		assertNotNull(taxIntent);

		AtyTaxQuery screen = Core.open(taxIntent);
		Screens.assertShown(screen, YEAR);
		Screens.assertShown(screen, "演示用户");
		Screens.assertShown(screen, "个税明细");
		Screens.assertShown(screen, "累计收入");
		Screens.assertShown(screen, "130000.00");
		Screens.assertShown(screen, "1480.00");
		Screens.save(screen, "core-tax-query");

		// the year before has no tax kept: the server's message shows in place of the lists
		Screens.assertShown(screen, "上一年").performClick();
		final TextView message = screen.findViewById(R.id.tax_show_tx);
		Screens.waitUntil(() -> message.getVisibility() == View.VISIBLE);
		// Only the current year has rows, so last year's query shows the server's message, which
		// begins with LAST_YEAR followed by 年.
		Screens.assertShown(screen, LAST_YEAR + "年暂无个税记录");
		// The year label moves back even though no data came.
		assertEquals(LAST_YEAR, ((TextView) screen.findViewById(R.id.tax_now_time)).getText().toString());
		// and no year after this one
		Screens.assertShown(screen, "下一年").performClick();
		// Going forward to the current year brings the list back; the wait checks this before the
		// second click.
		Screens.waitUntil(() -> screen.findViewById(R.id.user_listView).getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "下一年").performClick();
		// From the current year the next button sends no query and only shows a toast.
		assertEquals("还没有到时间哦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongOrEmptyPasswordKeepsThePasswordPage() throws Exception {
		SalaryPwdLoginActivity password = Core.open(passwordIntent());
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		// An empty field is refused before any request, with the app's input_pwd string.
		assertEquals(password.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());

		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText("654321");
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		// A wrong password is checked by the server, so the toast is waited for instead of read at
		// once.
		Screens.waitUntil(() -> "口令密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// started returns null here because no tax screen was started, so the user stays on the
		// page.
		assertEquals(null, Screens.started(password, AtyTaxQuery.class));
	}

	/**
	 * Starts the program with the item 805 on the server's menu, checked by password (IsValidate 1),
	 * and clicks it: AtyGridView opens the salary password page with FLAG "AtyTaxQuery".
	 */
	private static Intent passwordIntent() throws Exception {
		PortalServer.shared().reset();
		// addMenuItem returns the item's map, so IsValidate is set on it in place; 1 routes the
		// click through the password page.
		Core.store().addMenuItem("805", "个税查询", "Native", SalaryPwdLoginActivity.class.getName(), "").put("IsValidate", 1);
		Screens.logInDemoUser();
		Activity main = Screens.launchAgain();
		// The click waits until item 805 is in the app's offline database, which the relaunch
		// fills from the server's menu.
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("805") != null);
		Intent intent = MenuRouting.click(main, "805");
		assertEquals(SalaryPwdLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("AtyTaxQuery", intent.getStringExtra("FLAG"));
		return intent;
	}

	private static void tax(String year, String group, String name, String value) throws Exception {
		// Each call keeps one name and value row under a group, always for user 1001, the
		// logged-in demo user.
		Core.store().keep("incomeTax", Screens.record("UserNo", "1001", "Year", year, "Group", group,
				"Name", name, "Value", value));
	}
}
