/*
 * Checks the self-insurance screen against claims kept by month in yyyyMM form: the current
 * month's claims for the user, the lines of one claim, moving between months, and the policy list.
 * Claim months are built from the running clock so that each test matches the month the screen
 * opens on. A claim of another user number is kept too, to show it is left out.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtySelfInsuranceExpense;
import com.zentaria.iportal.aty.AtySelfInsuranceExpenseDetail;
import com.zentaria.iportal.aty.AtySelfInsuranceExpensePolicy;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Self-insurance claims (menu item 自保报销): the month's claims, a claim's lines, the policies. */
@RunWith(RobolectricTestRunner.class)
public class AtySelfInsuranceExpenseTest {

	@Test
	public void theMonthsClaimsShowAndAClaimOpensItsLines() throws Exception {
		Screens.launchLoggedIn();
		// yyyyMM gives e.g. 202405 for May 2024, the same form the screen is expected to show.
		String month = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
		// Lines are name=value pairs split by semicolons, which the detail screen is expected to
		// show as 就诊医院 with 市人民医院 and 报销金额 with 320元.
		ScreenActions.store().keep("selfInsurance", Screens.record("UserNo", "1001", "Id", "C1", "Month", month,
				"Process", "审核中", "Date", "2024/05/06", "Type", "门诊报销",
				"Lines", "就诊医院=市人民医院;报销金额=320元", "Reminder", "请于月底前补交发票"));
		ScreenActions.store().keep("selfInsurance", Screens.record("UserNo", "1002", "Id", "C2", "Month", month,
				"Process", "已完成", "Date", "2024/05/07", "Type", "住院报销"));

		AtySelfInsuranceExpense screen = ScreenActions.openFromMenu(AtySelfInsuranceExpense.class, "6101", "自保报销");
		View claim = ScreenActions.waitShown(screen, "门诊报销");
		Screens.assertShown(screen, "审核中");
		Screens.assertShown(screen, "工号： 1001    姓名： 演示用户");
		Screens.assertShown(screen, month);
		// C2 belongs to user 1002, so it must not appear on user 1001's list.
		assertEquals(false, ScreenActions.showing(screen, "住院报销"));
		Screens.save(screen, "insurance");

		// The claim's text sits two levels inside its row, so the click goes to its grandparent,
		// the row that opens the claim.
		ScreenActions.click((View) claim.getParent().getParent());
		AtySelfInsuranceExpenseDetail detail = ScreenActions.open(Screens.started(screen, AtySelfInsuranceExpenseDetail.class));
		ScreenActions.waitShown(detail, "市人民医院");
		Screens.assertShown(detail, "报销金额");
		Screens.assertShown(detail, "320元");
		Screens.assertShown(detail, "请于月底前补交发票");
		Screens.save(detail, "insurance-detail");
	}

	@Test
	public void theMonthsMoveBackButNotPastThisMonth() throws Exception {
		Screens.launchLoggedIn();
		// Day 1 and then one month back gives the first day of the previous month, e.g. 2024-03-15
		// becomes 2024-02-01, formatted 202402.
		Calendar last = Calendar.getInstance();
		last.set(Calendar.DAY_OF_MONTH, 1);
		last.add(Calendar.MONTH, -1);
		ScreenActions.store().keep("selfInsurance", Screens.record("UserNo", "1001", "Id", "C3",
				"Month", new SimpleDateFormat("yyyyMM").format(last.getTime()),
				"Process", "已完成", "Date", "2024/04/02", "Type", "牙科报销"));
		AtySelfInsuranceExpense screen = ScreenActions.openFromMenu(AtySelfInsuranceExpense.class, "6101", "自保报销");
		ScreenActions.waitShown(screen, "工号： 1001");

		ScreenActions.click(screen.findViewById(R.id.bt_next_month));
		// The screen opens on the current month, so moving forward is refused with a toast.
		assertEquals("您还查不到以后的信息", ShadowToast.getTextOfLatestToast());

		ScreenActions.click(screen.findViewById(R.id.bt_up_month));
		ScreenActions.waitShown(screen, "牙科报销");
		// Stepping back one month shows last month's yyyyMM and its claim C3.
		Screens.assertShown(screen, new SimpleDateFormat("yyyyMM").format(last.getTime()));
	}

	@Test
	public void aMonthWithoutClaimsShowsNoneOfTheMonthBefore() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("selfInsurance", Screens.record("UserNo", "1001", "Id", "C4",
				"Month", new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime()),
				"Process", "审核中", "Date", "2024/05/08", "Type", "眼科报销"));
		Calendar last = Calendar.getInstance();
		last.set(Calendar.DAY_OF_MONTH, 1);
		last.add(Calendar.MONTH, -1);
		AtySelfInsuranceExpense screen = ScreenActions.openFromMenu(AtySelfInsuranceExpense.class, "6101", "自保报销");
		ScreenActions.waitShown(screen, "眼科报销");

		ScreenActions.click(screen.findViewById(R.id.bt_up_month));
		// Waiting for the latest dialog to close lets the new month's load finish before the
		// checks.
		Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		Screens.assertShown(screen, new SimpleDateFormat("yyyyMM").format(last.getTime()));
		// Last month has no claim for 1001, so this month's C4 must leave the list instead of
		// staying from before.
		Screens.waitUntil(() -> !ScreenActions.showing(screen, "眼科报销"));
	}

	@Test
	public void thePoliciesOpenTheirPages() throws Exception {
		Screens.launchLoggedIn();
		// The "{base}" in Link is expected to become the store's base address, as the assert at
		// the end checks.
		ScreenActions.store().keep("insurancePolicy", Screens.record("Title", "门诊报销须知", "Pic", "",
				"Link", "{base}/page/notice.html"));
		AtySelfInsuranceExpense screen = ScreenActions.openFromMenu(AtySelfInsuranceExpense.class, "6101", "自保报销");
		ScreenActions.click(Screens.assertShown(screen, "报销政策"));
		AtySelfInsuranceExpensePolicy policies = ScreenActions.open(Screens.started(screen, AtySelfInsuranceExpensePolicy.class));
		View policy = ScreenActions.waitShown(policies, "门诊报销须知");
		Screens.save(policies, "insurance-policy");

		// The policy title's parent is the row that opens its page.
		ScreenActions.click((View) policy.getParent());
		GridViewItemInfo page = (GridViewItemInfo) Screens.started(policies, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertNotNull(page);
		assertEquals(ScreenActions.store().baseUrl() + "/page/notice.html", page.getWebURL());
	}
}
