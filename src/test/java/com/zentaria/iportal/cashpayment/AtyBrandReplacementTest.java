/*
 * Drives the badge-replacement screen against store records seeded first: the status definitions,
 * one payment BP2024001 and its steps up to status 4. The test opens the order list, checks the
 * ongoing order and its steps, and confirms collection through the step's button and the dialog
 * that follows. It then checks that the store gained a status-5 step. Finally it builds a fresh
 * activity, so the finished tab and the details are read again from that same store.
 */
package com.zentaria.iportal.cashpayment;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.cashpayment.brandreplacement.aty.AtyBrandReplacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portalstub.Store;

/**
 * Badge payments' order list (AtyBrandReplacement's 订单列表 with FrgOrderList, FrgOngoing,
 * FrgFinished): the badge in hand with its steps, collected by its step's button, and then among
 * the finished, with its details.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyBrandReplacementTest {

	@Test
	public void aBadgeReadyIsCollectedAndThenFinished() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		// Each status row gives a stage its name, optional button label and colour; only 5 and 6
		// carry Final "Y".
		store.keep("brandStatus", Screens.record("Status", "1", "StatusName", "已缴费", "BtnName", "申请退单", "Color", "#1565C0"));
		store.keep("brandStatus", Screens.record("Status", "2", "StatusName", "制作中", "Color", "#1565C0"));
		store.keep("brandStatus", Screens.record("Status", "4", "StatusName", "待领取", "StatusInform", "请到行政楼一楼领取",
				"BtnName", "确认领取", "Color", "#1565C0"));
		store.keep("brandStatus", Screens.record("Status", "5", "StatusName", "已领取", "Color", "#2E7D32", "Final", "Y"));
		store.keep("brandStatus", Screens.record("Status", "6", "StatusName", "已退单", "Color", "#C62828", "Final", "Y"));
		store.keep("brandPayment", Screens.record("BrandPaymentNo", "BP2024001", "EmpNo", "1001", "EmpName", "演示用户",
				"Location", "行政楼一楼", "CreateTime", "2024/05/06 09:00", "PayDate", "2024/05/06 09:05", "PayType", "1"));
		// The latest step is status 4, whose row supplies the 确认领取 button and the 请到行政楼一楼领取 notice
		// that the test waits for.
		store.keep("brandStep", Screens.record("BrandPaymentNo", "BP2024001", "Status", "1", "CreateTime", "2024/05/06 09:05"));
		store.keep("brandStep", Screens.record("BrandPaymentNo", "BP2024001", "Status", "2", "CreateTime", "2024/05/07 10:00"));
		store.keep("brandStep", Screens.record("BrandPaymentNo", "BP2024001", "Status", "4", "CreateTime", "2024/05/08 15:00"));
		AtyBrandReplacement screen = Robolectric.buildActivity(AtyBrandReplacement.class,
				Screens.menuIntent(AtyBrandReplacement.class, "1460", "厂牌办理")).setup().get();
		Tap.text(screen, "订单列表");
		// PayType "1" on the payment is expected to read as 微信支付 in the ongoing row.
		Tap.waitFor(screen, "进行中", "BP2024001", "行政楼一楼", "微信支付");
		Screens.save(screen, "brand-ongoing");
		Tap.see(screen, "确认领取");
		Tap.waitFor(screen, "制作中", "待领取", "请到行政楼一楼领取", "2024/05/08 15:00", "确认领取");
		Screens.save(screen, "brand-ongoing-steps");

		Tap.text(screen, "确认领取");
		Tap.waitFor(screen, "是否确认领取厂牌");
		Tap.text(screen, "确定");
		// the server's word, then the badge leaves the list in hand
		Screens.waitUntil(() -> ShadowToast.showedToast("已领取") && "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> steps = store.kept("brandStep");
		// The store itself must record the collection: after steps 1, 2 and 4 the last kept step
		// has to be 5.
		assertEquals("5", steps.get(steps.size() - 1).get("Status"));

		// opened again, the order list shows it among the finished
		screen = Robolectric.buildActivity(AtyBrandReplacement.class,
				Screens.menuIntent(AtyBrandReplacement.class, "1460", "厂牌办理")).setup().get();
		Tap.text(screen, "订单列表");
		Tap.text(screen, "已完成");
		// The finished row is expected to show the order's CreateTime (09:00), not its PayDate
		// (09:05).
		Tap.waitFor(screen, "2024/05/06 09:00", "演示用户", "已领取");
		Screens.save(screen, "brand-finished");
		Tap.text(screen, "查看详情");
		Tap.waitFor(screen, "厂牌补办详情", "BP2024001", "行政楼一楼");
		Screens.save(screen, "brand-finished-details");
	}
}
