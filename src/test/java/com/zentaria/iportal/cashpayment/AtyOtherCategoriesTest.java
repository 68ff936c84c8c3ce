/*
 * Tests the other-category payment screen against a store that seed() fills with the user's
 * department and three categories, always after Screens.launchLoggedIn. The first test checks the
 * form's validation toasts and files a payment. It then follows that payment into a pay order and
 * the result page, which shows it unpaid until an otherPaid record is added, then uploads a
 * receipt and returns result 222 on finish. The second test recreates the activity while the
 * orders tab is shown and expects the type tab back. The third seeds one paid and one unpaid
 * payment and checks both order tabs and their details.
 */
package com.zentaria.iportal.cashpayment;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.cashpayment.othercategories.aty.AtyOtherCategories;
import com.zentaria.iportal.cashpayment.othercategories.aty.AtyOtherCategoriesPaymentResult;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.Store;

/**
 * Other payments (menu item 其他类别): a payment filed for a category and handed to the pay
 * service, whose stand-in leaves it unpaid until the pay office has it, when the result page's
 * picture is uploaded and the page lets the user go; the orders tab with the paid and the unpaid ones.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyOtherCategoriesTest {

	/**
	 * Opens the screen as menu item 1430 would; that menu id is expected again on the pay order.
	 */
	private static AtyOtherCategories open() {
		return Robolectric.buildActivity(AtyOtherCategories.class,
				Screens.menuIntent(AtyOtherCategories.class, "1430", "其他类别")).setup().get();
	}

	/**
	 * The department fills the form's Dept field; category "10" (其他) is the one that later asks
	 * for a remark.
	 */
	private static Store seed() throws Exception {
		Store store = Repairs.store();
		store.keep("empDept", Screens.record("EmpNo", "1001", "DeptName", "人力资源部"));
		store.keep("otherCategory", Screens.record("Id", "1", "Category", "工衣赔偿"));
		store.keep("otherCategory", Screens.record("Id", "2", "Category", "饭卡补办"));
		store.keep("otherCategory", Screens.record("Id", "10", "Category", "其他"));
		return store;
	}

	@Test
	public void aFiledPaymentIsUnpaidUntilThePayOfficeHasItThenItsPageIsUploaded() throws Exception {
		Screens.launchLoggedIn();
		Store store = seed();
		// Only the first test seeds this applet record for menu 1430, for the pay step it reaches.
		store.keep("applet", Screens.record("MenuId", "1430", "ProgramId", "gh_pay", "Path", "pages/pay", "Type", "0"));
		AtyOtherCategories screen = open();
		Tap.waitFor(screen, "1001", "演示用户", "人力资源部", "工衣赔偿");
		Tap.text(screen, "提交");
		// An empty form fails first on the amount check.
		assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());

		Tap.text(screen, "工衣赔偿");
		Tap.text(screen, "其他");
		((EditText) screen.findViewById(R.id.et_05_value)).setText("20");
		((EditText) screen.findViewById(R.id.et_06_value)).setText("饭卡遗失");
		Tap.text(screen, "提交");
		// With 其他 chosen, amount and reason alone are not enough: the category remark is required
		// too.
		assertEquals("请输入类别备注", ShadowToast.getTextOfLatestToast());
		// The category row is reopened by its id, because its text now reads 其他 instead of 工衣赔偿.
		Tap.on(screen, R.id.ll_04_item);
		Tap.text(screen, "饭卡补办");
		((EditText) screen.findViewById(R.id.et_05_value)).setText("20");
		((EditText) screen.findViewById(R.id.et_06_value)).setText("饭卡遗失");
		// The total follows the amount field: entering 20 gives 合计：¥ with 20.
		Tap.waitFor(screen, "合计：¥", "20");
		Screens.save(screen, "other-categories");
		Tap.text(screen, "提交");
		Tap.waitFor(screen, "请同相关责任人确认类型及金额");
		Tap.text(screen, "确定");

		// Filing completes asynchronously, so the test polls the store. The kept fields show how
		// the form maps: 饭卡补办 becomes CategoryId "2", and Dept comes from the empDept seed.
		Screens.waitUntil(() -> !store.kept("otherPayment").isEmpty());
		Map<String, String> filed = store.kept("otherPayment").get(0);
		assertEquals("2", filed.get("CategoryId"));
		assertEquals("20", filed.get("Amount"));
		assertEquals("饭卡遗失", filed.get("Reason"));
		assertEquals("人力资源部", filed.get("Dept"));
		// The result page is built by hand from the intent that the screen started, so that its
		// lifecycle can be driven below.
		Intent result = Screens.started(screen, AtyOtherCategoriesPaymentResult.class);
		ActivityController<AtyOtherCategoriesPaymentResult> paying =
				Robolectric.buildActivity(AtyOtherCategoriesPaymentResult.class, result).setup();
		Screens.waitUntil(() -> !store.kept("payOrder").isEmpty());
		// The pay order is keyed by the filed OtherPaymentNo and carries menu 1430, tying it to
		// the filing above.
		assertEquals(filed.get("OtherPaymentNo"), store.kept("payOrder").get(0).get("OrderId"));
		assertEquals("1430", store.kept("payOrder").get(0).get("MenuId"));
		// back from the pay applet, which the stand-in's pay service leaves unpaid
		paying.pause().resume();
		AtyOtherCategoriesPaymentResult page = paying.get();
		Tap.waitFor(page, "支付失败", filed.get("OtherPaymentNo"), "缴费失败", "20元", "饭卡补办", "演示用户");
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		Screens.save(page, "other-categories-unpaid");

		// the pay office receives it: the next check shows it paid and uploads the page's picture
		store.keep("otherPaid", Screens.record("OtherPaymentNo", filed.get("OtherPaymentNo"), "PayDate", "2026/05/02 10:05",
				"PayType", "1", "PayImg", ""));
		Tap.waitFor(page, "支付成功", "申请单号", filed.get("OtherPaymentNo"), "20元", "2026/05/02 10:05", "饭卡补办");
		// A paid page is expected to upload a payReceipt keyed by the same order number.
		Screens.waitUntil(() -> !store.kept("payReceipt").isEmpty());
		assertEquals(filed.get("OtherPaymentNo"), store.kept("payReceipt").get(0).get("OrderId"));
		Screens.save(page, "other-categories-paid-result");
		// The finish button is clicked inside the wait, repeating until the page is finishing; it
		// must then hand back result code 222.
		Screens.waitUntil(() -> {
			page.findViewById(R.id.btn_finish).performClick();
			return page.isFinishing();
		});
		assertEquals(222, shadowOf(page).getResultCode());
		// The controller is taken down so the result page ends with the test.
		paying.pause().stop().destroy();
	}

	@Test
	public void theScreenOpensAgainOnTheTypeTabWhenRecreated() throws Exception {
		Screens.launchLoggedIn();
		seed();
		ActivityController<AtyOtherCategories> screen = Robolectric.buildActivity(AtyOtherCategories.class,
				Screens.menuIntent(AtyOtherCategories.class, "1430", "其他类别")).setup();
		Tap.waitFor(screen.get(), "工衣赔偿");
		Tap.text(screen.get(), "缴费订单");
		Tap.waitFor(screen.get(), "其他类别订单", "已完成");
		// After recreation, the applicant's details must show again and the orders tab's 已完成 must
		// not.
		screen.recreate();
		Tap.waitFor(screen.get(), "1001", "人力资源部", "工衣赔偿");
		assertEquals(false, Tap.shows(screen.get(), "已完成"));
	}

	@Test
	public void theOrdersShowPaidAndUnpaid() throws Exception {
		Screens.launchLoggedIn();
		Store store = seed();
		// QT001 gets an otherPaid record and QT002 none, so QT001 lands under 已完成 and QT002 under
		// 未完成.
		store.keep("otherPayment", Screens.record("OtherPaymentNo", "QT001", "EmpNo", "1001", "EmpName", "演示用户",
				"Dept", "人力资源部", "CategoryId", "1", "Category", "工衣赔偿", "CategoryRemark", "", "Reason", "工衣损坏",
				"Amount", "35", "CreateTime", "2024/05/02 10:00"));
		store.keep("otherPaid", Screens.record("OtherPaymentNo", "QT001", "PayDate", "2024/05/02 10:05", "PayType", "2", "PayImg", ""));
		store.keep("otherPayment", Screens.record("OtherPaymentNo", "QT002", "EmpNo", "1001", "EmpName", "演示用户",
				"Dept", "人力资源部", "CategoryId", "2", "Category", "饭卡补办", "CategoryRemark", "", "Reason", "饭卡遗失",
				"Amount", "20", "CreateTime", "2024/05/03 09:00"));
		AtyOtherCategories screen = open();
		Tap.waitFor(screen, "工衣赔偿");
		Tap.text(screen, "缴费订单");
		Tap.waitFor(screen, "其他类别订单", "已完成", "2024/05/02 10:00", "已缴费");
		Tap.text(screen, "查看详情");
		// The details pair PayType "2", read as 支付宝支付, with the PayDate from otherPaid rather than
		// the CreateTime.
		Tap.waitFor(screen, "缴费详情", "QT001", "工衣赔偿", "35", "支付宝支付", "2024/05/02 10:05");
		Screens.save(screen, "other-categories-paid");
		// a tap beside the details closes them
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		Tap.text(screen, "未完成");
		Tap.waitFor(screen, "2024/05/03 09:00", "未支付");
		// the reason in the colour the server gives it
		assertEquals(Color.parseColor("#E53935"), Screens.assertShown(screen, "未支付").getCurrentTextColor());
		// An unpaid order's details open the same result page as in the filing flow, with 支付失败 for
		// QT002.
		Tap.text(screen, "查看详情");
		ActivityController<AtyOtherCategoriesPaymentResult> shown =
				Tap.openedWithController(screen, AtyOtherCategoriesPaymentResult.class);
		Tap.waitFor(shown.get(), "支付失败", "QT002", "缴费失败", "20元", "饭卡补办");
		shown.pause().stop().destroy();
	}
}
