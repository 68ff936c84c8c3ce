/*
 * Tests the social security payment list and its result page under Robolectric. Records kept under
 * socialPayment are the amounts owed (menu id 1440), and a socialPaid record marks one paid with
 * its date. The list splits them into the 待缴费, 未完成 and 已缴费 tabs. The result page is built from the
 * intent the list started. Pausing and resuming it is the return from the pay applet, after which
 * it shows paid or failed depending on whether a socialPaid record exists for that number.
 */
package com.zentaria.iportal.laborsupplies;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.laborsupplies.aty.AtySocialSecurityAndProvidentFundPayment;
import com.zentaria.iportal.laborsupplies.aty.AtySocialSecurityAndProvidentFundPaymentSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import portalstub.Store;

/**
 * Social security (menu item 社保缴纳): an amount to pay handed to the pay service, whose stand-in
 * leaves it unpaid, then listed as not finished; the paid ones under 已缴费; the unfinished one, once
 * the pay office has it, shown paid and its page's picture uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySocialSecurityAndProvidentFundPaymentTest {

	@Test
	public void anAmountToPayGoesToThePayServiceStaysUnfinishedUntilPaid() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("socialPayment", Screens.record("SocialSecurityNo", "SB001", "EmpNo", "1001", "EmpName", "演示用户",
				"LeaveType", "离职社保补缴", "Money", "350", "CreateTime", "2024/05/06 09:00", "DeptName", "人力资源部",
				"IdCard", "110101199001011237"));
		store.keep("socialPayment", Screens.record("SocialSecurityNo", "SB000", "EmpNo", "1001", "EmpName", "演示用户",
				"LeaveType", "公积金补缴", "Money", "120", "CreateTime", "2024/04/01 09:00", "DeptName", "人力资源部"));
		// Only SB000 is paid, so SB001 stays among the amounts to pay.
		store.keep("socialPaid", Screens.record("SocialSecurityNo", "SB000", "PayDate", "2024/04/02 10:00"));
		AtySocialSecurityAndProvidentFundPayment screen = Robolectric.buildActivity(AtySocialSecurityAndProvidentFundPayment.class,
				Screens.menuIntent(AtySocialSecurityAndProvidentFundPayment.class, "1440", "社保缴纳")).setup().get();
		// Amounts show with 元 appended, so Money 350 is listed as 350元.
		Tap.waitFor(screen, "社保缴纳", "待缴费", "离职社保补缴", "350元", "2024/05/06 09:00");
		Screens.save(screen, "social-security");
		Tap.text(screen, "查看详情");

		Intent asked = Screens.started(screen, AtySocialSecurityAndProvidentFundPaymentSuccess.class);
		ActivityController<AtySocialSecurityAndProvidentFundPaymentSuccess> paying =
				Robolectric.buildActivity(AtySocialSecurityAndProvidentFundPaymentSuccess.class, asked).setup();
		// Building the result page hands the amount to the pay service. It is kept as a payOrder
		// with the social security number as OrderId and Money as TotalPrice.
		Screens.waitUntil(() -> !store.kept("payOrder").isEmpty());
		assertEquals("SB001", store.kept("payOrder").get(0).get("OrderId"));
		assertEquals("350", store.kept("payOrder").get(0).get("TotalPrice"));
		// back from the pay applet, which the stand-in's pay service leaves unpaid
		paying.pause().resume();
		AtySocialSecurityAndProvidentFundPaymentSuccess page = paying.get();
		// No socialPaid record exists for SB001, so the page shows both failure texts along with
		// the employee's number, amount, name and department.
		Tap.waitFor(page, "支付失败", "缴纳失败", "SB001", "350元", "演示用户", "人力资源部");
		Screens.save(page, "social-security-unpaid");
		Tap.text(page, "完成");
		assertEquals(true, page.isFinishing());
		paying.pause().stop().destroy();
		// Let the list screen settle once the page is gone, before tapping its tabs.
		Tap.settle();

		Tap.text(screen, "未完成");
		// The handed-over amount now sits under 未完成 as 未支付.
		Tap.waitFor(screen, "离职社保补缴", "未支付");
		Tap.text(screen, "已缴费");
		// The paid one shows its PayDate from the socialPaid record, not its CreateTime.
		Tap.waitFor(screen, "公积金补缴", "120元", "2024/04/02 10:00");

		// the unfinished one paid since: its page shows it paid and uploads its picture
		Tap.text(screen, "未完成");
		Tap.text(screen, "查看详情");
		// This is kept after 查看详情 is tapped but before the started page is built, so the page
		// finds SB001 paid when it loads.
		store.keep("socialPaid", Screens.record("SocialSecurityNo", "SB001", "PayDate", "2026/05/06 10:30"));
		ActivityController<AtySocialSecurityAndProvidentFundPaymentSuccess> paid =
				Tap.openedWithController(screen, AtySocialSecurityAndProvidentFundPaymentSuccess.class);
		Tap.waitFor(paid.get(), "支付成功", "缴纳成功", "SB001", "350元", "2026/05/06 10:30", "人力资源部");
		// The success view is followed by a payReceipt upload naming SB001.
		Screens.waitUntil(() -> !store.kept("payReceipt").isEmpty());
		assertEquals("SB001", store.kept("payReceipt").get(0).get("OrderId"));
		Screens.save(paid.get(), "social-security-paid-result");
		Tap.see(paid.get(), "完成");
		Tap.text(paid.get(), "完成");
		assertEquals(true, paid.get().isFinishing());
		paid.pause().stop().destroy();
	}

	@Test
	public void aTurnedScreenStillListsThePaidOnes() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("socialPayment", Screens.record("SocialSecurityNo", "SB000", "EmpNo", "1001", "EmpName", "演示用户",
				"LeaveType", "公积金补缴", "Money", "120", "CreateTime", "2024/04/01 09:00", "DeptName", "人力资源部"));
		store.keep("socialPaid", Screens.record("SocialSecurityNo", "SB000", "PayDate", "2024/04/02 10:00"));
		ActivityController<AtySocialSecurityAndProvidentFundPayment> controller = Robolectric.buildActivity(
				AtySocialSecurityAndProvidentFundPayment.class,
				Screens.menuIntent(AtySocialSecurityAndProvidentFundPayment.class, "1440", "社保缴纳")).setup();
		Tap.text(controller.get(), "已缴费");
		Tap.waitFor(controller.get(), "公积金补缴", "120元");
		// Recreating the activity must leave the 已缴费 list with its pay date still shown.
		controller.recreate();
		Tap.waitFor(controller.get(), "社保缴纳", "公积金补缴", "120元", "2024/04/02 10:00");
	}
}
