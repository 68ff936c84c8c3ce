/*
 * Drives the labour-supplies activity under Robolectric against records kept in the shared store.
 * Each test logs in and keeps the records the screen loads: tip, goods, specs, addresses, order
 * statuses, orders and cancel reasons. It then builds the activity from a menu intent with id
 * 1450, taps through it, and checks both what the screen shows and the records it writes back. The
 * store.kept method returns records in the order they were kept, so the latest write is the last
 * element. A screenshot is saved at each main step.
 */
package com.zentaria.iportal.laborsupplies;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.laborsupplies.aty.AtyLaborSupplies;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.Store;

/**
 * Labour supplies (menu item 劳保用品): a good chosen with its size, ordered for collection at an
 * address, and then listed among the orders; an order cancelled for a reason, another collected and
 * then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLaborSuppliesTest {

	@Test
	public void aGoodIsOrderedWithItsSizeAndShowsAmongTheOrders() throws Exception {
		Screens.launchLoggedIn();
		// Every record the screen loads is kept before the activity is built below, so its first
		// load finds them.
		Store store = Repairs.store();
		store.keep("labourTip", Screens.record("Title", "温馨提示：", "TitleColor", "#FF8F00", "Tip", "请在三日内到仓库领取",
				"TipColor", "#333333", "TipSize", "14"));
		store.keep("labourGoods", Screens.record("Id", "G1", "Name", "劳保鞋", "Pic", "", "Price", "25.00", "LimitNum", "2"));
		store.keep("labourSpec", Screens.record("Goods", "G1", "GroupId", "S1", "GroupName", "尺码", "TypeId", "T40", "Desc1", "40"));
		store.keep("labourSpec", Screens.record("Goods", "G1", "GroupId", "S1", "GroupName", "尺码", "TypeId", "T41", "Desc1", "41"));
		// A size marked IsDelete 1 is still expected among the choices, since '42' is waited for
		// below.
		store.keep("labourSpec", Screens.record("Goods", "G1", "GroupId", "S1", "GroupName", "尺码", "TypeId", "T42", "Desc1", "42",
				"IsDelete", "1"));
		// This second spec group has a single colour; it is never tapped, yet its type id TB
		// appears in the order body.
		store.keep("labourSpec", Screens.record("Goods", "G1", "GroupId", "S2", "GroupName", "颜色", "TypeId", "TB", "Desc1", "黑色"));
		store.keep("labourAddress", Screens.record("Address", "A区仓库"));
		store.keep("labourAddress", Screens.record("Address", "B区仓库"));
		// Each order status becomes a tab of the order list; the empty Status is the 全部 tab.
		store.keep("labourOrderStatus", Screens.record("Status", "", "StatusTxt", "全部"));
		store.keep("labourOrderStatus", Screens.record("Status", "0", "StatusTxt", "待审核"));
		AtyLaborSupplies shop = Robolectric.buildActivity(AtyLaborSupplies.class,
				Screens.menuIntent(AtyLaborSupplies.class, "1450", "劳保用品")).setup().get();
		// The price is shown with a ¥ sign and two decimals, so Price 25.00 appears as ¥25.00.
		Tap.waitFor(shop, "劳保用品", "劳保鞋", "¥25.00");
		Screens.save(shop, "labor-supplies");
		Tap.text(shop, "选规格");
		Tap.waitFor(shop, "尺码", "40", "41", "42", "颜色", "黑色");
		Tap.text(shop, "41");
		Screens.save(shop, "labor-supplies-spec");
		Tap.text(shop, "立即购买");

		Tap.waitFor(shop, "确认订单", "请在三日内到仓库领取", "劳保鞋", "25.00");
		Tap.text(shop, "提交订单");
		// Submitting before a collection area is picked only raises this toast; the first order
		// kept later carries B区仓库, so nothing was kept here.
		assertEquals("请选择领取区域", ShadowToast.getTextOfLatestToast());
		Tap.text(shop, "请选择");
		Tap.text(shop, "B区仓库");
		Tap.waitFor(shop, "B区仓库");
		Screens.save(shop, "labor-supplies-submit");
		Tap.text(shop, "提交订单");

		// Submitting does not finish at once, so wait until the screen has kept an order.
		Screens.waitUntil(() -> !store.kept("labourOrder").isEmpty());
		Map<String, String> order = store.kept("labourOrder").get(0);
		// The body joins the good's id, the type id of each spec group, the price and the count.
		// Here that is G1, then T41 for the tapped size 41, TB for the only colour, 25.00 and 1.
		assertEquals("G1,T41,TB,25.00,1", order.get("Body"));
		assertEquals("B区仓库", order.get("Address"));
		// After ordering, the screen shows the order list with the 全部 and 待审核 tabs; its row
		// carries the OrderId from the kept record and the chosen spec texts.
		Tap.waitFor(shop, "全部", "待审核", order.get("OrderId"), "41", "黑色", "¥25.00");
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		Screens.save(shop, "labor-supplies-orders");
	}

	@Test
	public void anOrderIsCancelledForAReasonAnotherCollectedAndThenDeleted() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("labourTip", Screens.record("Title", "温馨提示：", "TitleColor", "#FF8F00", "Tip", "请在三日内到仓库领取",
				"TipColor", "#333333", "TipSize", "14"));
		store.keep("labourGoods", Screens.record("Id", "G1", "Name", "劳保鞋", "Pic", "", "Price", "25.00", "LimitNum", "2"));
		store.keep("labourSpec", Screens.record("Goods", "G1", "GroupId", "S1", "GroupName", "尺码", "TypeId", "T41", "Desc1", "41"));
		store.keep("labourOrderStatus", Screens.record("Status", "", "StatusTxt", "全部"));
		store.keep("labourOrderStatus", Screens.record("Status", "0", "StatusTxt", "待审核"));
		store.keep("labourOrderStatus", Screens.record("Status", "1", "StatusTxt", "已关闭"));
		store.keep("labourOrderStatus", Screens.record("Status", "3", "StatusTxt", "待领取"));
		store.keep("labourOrderStatus", Screens.record("Status", "4", "StatusTxt", "已领取"));
		store.keep("labourCancelReason", Screens.record("Reason", "尺码选错了"));
		store.keep("labourCancelReason", Screens.record("Reason", "不需要了"));
		// These are two existing orders of employee 1001: LB001 awaits review (Status 0) and LB002
		// is to collect (Status 3).
		store.keep("labourOrder", Screens.record("Id", "1", "OrderId", "LB001", "EmpNo", "1001", "Status", "0",
				"Address", "A区仓库", "CreateTime", "2026/05/01 09:00", "Body", "G1,T41,25.00,1"));
		store.keep("labourOrder", Screens.record("Id", "2", "OrderId", "LB002", "EmpNo", "1001", "Status", "3",
				"Address", "B区仓库", "CreateTime", "2026/05/02 09:00", "Body", "G1,T41,25.00,2"));
		AtyLaborSupplies shop = Robolectric.buildActivity(AtyLaborSupplies.class,
				Screens.menuIntent(AtyLaborSupplies.class, "1450", "劳保用品")).setup().get();
		Tap.waitFor(shop, "劳保鞋");
		// The orders tab is a radio button found by id, not by text.
		Tap.on(shop, R.id.rb_orders);
		Tap.waitFor(shop, "LB001", "待审核", "LB002", "待领取", "确认领取");

		// cancelled: the reasons the server offers, one chosen
		Tap.see(shop, "取消订单");
		// The row's own cancel view is tapped, found by the order number shown in that row.
		Tap.inRow(shop, "LB001", R.id.tv_cancel_order);
		Tap.waitFor(shop, "取消原因", "尺码选错了", "不需要了");
		// no reason chosen: nothing is sent
		Tap.text(shop, "确定");
		// There are still only the two seeded orders, so confirming with no reason added no
		// record.
		assertEquals(2, store.kept("labourOrder").size());
		// A reason is picked through the picture view in its row, not by its text.
		Tap.inRow(shop, "不需要了", R.id.img_pic);
		Screens.save(shop, "labor-supplies-cancel");
		Tap.text(shop, "确定");
		// The closed order names who closed it, the logged-in user, and the reason chosen, and now
		// offers deletion.
		Tap.waitFor(shop, "LB001", "已关闭", "关闭人：", "演示用户", "原因：", "不需要了", "删除订单");

		// collected
		Tap.see(shop, "LB002");
		// The row's tv_agree view opens a dialog, which is confirmed with its 确认,已领取 button.
		Tap.inRow(shop, "LB002", R.id.tv_agree);
		Tap.text(shop, "确认,已领取");
		Tap.waitFor(shop, "LB002", "已领取");
		assertEquals("已确认领取", ShadowToast.getTextOfLatestToast());
		Screens.save(shop, "labor-supplies-closed");

		// the collected order deleted
		Tap.inRow(shop, "LB002", R.id.tv_cancel_order);
		Tap.waitFor(shop, "你确定要删除该订单?");
		// The confirm button is looked up in the topmost window, where the delete dialog sits.
		Tap.on(Screens.topmost(R.id.btn_confirm));
		// Wait for LB002's row to go before checking the rest of the list and the toast.
		Screens.waitUntil(() -> !Screens.shows(shop, "LB002"));
		Tap.waitFor(shop, "LB001", "已关闭");
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
		// The delete is kept as a new labourOrder record, the last one. It names order Id 2
		// (LB002) and sets Deleted to Y.
		Map<String, String> deleted = store.kept("labourOrder").get(store.kept("labourOrder").size() - 1);
		assertEquals("2", deleted.get("Id"));
		assertEquals("Y", deleted.get("Deleted"));
	}

	@Test
	public void withNoGoodsToHaveSelectAllSelectsNothing() throws Exception {
		Screens.launchLoggedIn();
		AtyLaborSupplies shop = Robolectric.buildActivity(AtyLaborSupplies.class,
				Screens.menuIntent(AtyLaborSupplies.class, "1450", "劳保用品")).setup().get();
		// No labourGoods are kept, so the screen reports the empty list by toast; the test waits
		// for it because loading takes time.
		Screens.waitUntil(() -> "暂无可领用的劳保用品".equals(ShadowToast.getTextOfLatestToast()));
		Tap.text(shop, "全选");
		// Select-all over an empty list leaves the total at 0.00.
		Tap.waitFor(shop, "合计：¥", "0.00");
	}
}
