/*
 * Each test logs in with menu item 801 (or opens the password screen directly), keeps the server
 * records it needs, and types the salary password. The right one, 123456, opens the latest month's
 * slip or, with the FLAG extra, the year's income and expenses. An empty password is refused
 * before any request and a wrong one after the server answers. Kept service terms show as a web
 * page over the password screen until the user confirms them.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyAnnualInOutDetail02;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.salary.SalaryDetailsNew;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The salary slip (menu item 801): the password, then the months the server keeps for the user, and
 * the slip's ad; the service terms the password screen shows until the user agrees; the year's
 * income and expenses behind the same password.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryPwdLoginTest {

	@Test
	public void theRightPasswordOpensTheSlipOfTheLatestMonth() throws Exception {
		Activity main = Core.startLoggedIn("801", "薪资查询", SalaryPwdLoginActivity.class);
		// Items holds name=value pairs split by ';', and each pair becomes one slip row: 应发工资
		// 5200.00, then 实发工资 4800.50.
		Core.store().keep("salaryMonth", Screens.record("UserNo", "1001", "Month", "202611", "Desc", "2026年11月薪资",
				"SendDate", "2026-12-10", "Confirmed", "Y", "Items", "应发工资=5200.00;实发工资=4800.50"));
		// the slip's ad (its floating entry asks for no menu)
		Core.store().keep("floatEntry", Screens.record("MenuID", "", "ADImg", "{base}/icon/fund.png",
				"ADUrl", "{base}/page/fund.html"));
		SalaryPwdLoginActivity login = Core.open(CoreMore.click(main, "801"));

		((EditText) login.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		Screens.assertShown(login, "确定").performClick();
		SalaryDetailsNew slip = Core.open(CoreMore.waitStarted(login, SalaryDetailsNew.class));

		// the month's tab, its title and its items with their values
		Screens.assertShown(slip, "202611");
		Screens.assertShown(slip, "2026年11月薪资");
		Screens.assertShown(slip, "应发工资");
		Screens.assertShown(slip, "5200.00");
		Screens.assertShown(slip, "4800.50");
		// the net pay on the second row
		View net = ((ListView) slip.findViewById(R.id.listview)).getChildAt(1);
		// The second row of the slip's list holds the second item, the net pay 实发工资.
		assertEquals("实发工资", ((TextView) net.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("4800.50", ((TextView) net.findViewById(R.id.tv_value)).getText().toString());
		Screens.save(slip, "core-salary-slip");

		// the ad's picture opens its page
		ImageView ad = slip.findViewById(R.id.img_pic);
		// The ad's picture loads from the server, so the test waits until a drawable is set.
		Screens.waitUntil(() -> ad.getDrawable() != null);
		Core.onScreen(ad);
		Screens.save(slip, "core-salary-slip-ad");
		// Tapping rl_close is what starts AtyWebView02 for the ad.
		Core.tap(slip.findViewById(R.id.rl_close));
		Intent page = Screens.started(slip, AtyWebView02.class);
		// The {base} in the kept ADUrl is replaced by the store's base URL, so
		// "{base}/page/fund.html" becomes baseUrl + "/page/fund.html".
		assertEquals(Core.store().baseUrl() + "/page/fund.html",
				((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
	}

	@Test
	public void anEmptyOrWrongPasswordIsRefused() throws Exception {
		Activity main = Core.startLoggedIn("801", "薪资查询", SalaryPwdLoginActivity.class);
		SalaryPwdLoginActivity login = Core.open(CoreMore.click(main, "801"));

		Screens.assertShown(login, "确定").performClick();
		// The empty password is caught on the screen itself, so the toast is there at once.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.salary_pwd_login_content)).setText("654321");
		login.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		// 654321 differs from 123456, so the refusal comes back from the server and the test polls
		// for its toast.
		Screens.waitUntil(() -> "口令密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A refused password leaves the password screen open.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void theServiceTermsShowUntilTheUserAgrees() throws Exception {
		Activity main = Core.startLoggedIn("801", "薪资查询", SalaryPwdLoginActivity.class);
		Core.store().keep("serviceTerms", Screens.record("Title", "薪资查询服务条款", "Content", "薪资信息仅限本人查看。"));
		SalaryPwdLoginActivity login = Core.open(CoreMore.click(main, "801"));

		// the terms' page over the password screen
		Screens.waitUntil(() -> termsPage() != null);
		WebView page = termsPage();
		// The terms dialog's page loads the server's /termsUrl.
		assertEquals(Core.store().baseUrl() + "/termsUrl", shadowOf(page).getLastLoadedUrl());
		Screens.save(login, "core-salary-terms");
		Core.tap(Screens.topmost(R.id.btn_confirm));
		// Confirming sends a termsAgree record carrying the user's number, 1001.
		Screens.waitUntil(() -> !Core.store().kept("termsAgree").isEmpty());
		assertEquals("1001", Core.store().kept("termsAgree").get(0).get("UserNo"));
		// After the agreement the saved preference turns true, and the terms page is no longer
		// shown.
		Screens.waitUntil(() -> AppPrefs.agreeServiceTerms(login));
		assertTrue(!page.isShown());
	}

	@Test
	public void theYearsIncomeAndExpensesOpenBehindThePassword() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("annualIncome", Screens.record("UserNo", "1001", "PageNO", "1",
				"Items", "全年收入=62400.00;全年扣款=5100.00"));
		// as a banner's link to menu item 806 opens the password screen
		SalaryPwdLoginActivity login = Core.open(new Intent(RuntimeEnvironment.getApplication(), SalaryPwdLoginActivity.class)
				.putExtra("FLAG", "AtyAnnualInOutDetail02"));
		// With FLAG naming AtyAnnualInOutDetail02, the password screen shows this title, and the
		// right password starts that screen instead of a slip.
		Screens.assertShown(login, "年度收支明细");
		((EditText) login.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		Screens.assertShown(login, "确定").performClick();

		AtyAnnualInOutDetail02 year = Core.open(CoreMore.waitStarted(login, AtyAnnualInOutDetail02.class));
		Screens.assertShown(year, "全年收入");
		// The kept Items pairs show here as 全年收入 62400.00 and 全年扣款 5100.00.
		Screens.assertShown(year, "62400.00");
		Screens.assertShown(year, "5100.00");
		Screens.save(year, "core-annual-income");
	}

	/** The terms dialog's page when a window shows it, else null. */
	private static WebView termsPage() {
		try {
			// Screens.topmost throws AssertionError when no window has the view; that is turned
			// into null so waitUntil can keep polling.
			View page = Screens.topmost(R.id.wv_service_terms_book);
			return page.isShown() ? (WebView) page : null;
		} catch (AssertionError none) {
			return null;
		}
	}
}
