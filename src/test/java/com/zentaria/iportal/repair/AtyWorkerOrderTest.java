/*
 * Drives the worker's order list through taking, starting and handing back orders. After each
 * action the test polls the newest stored repairOrder record until its Status changes, because the
 * screen writes it in the background. open builds the list for menu 1403. latest reads the last
 * record kept, which holds an order's current state because the store appends.
 */
package com.zentaria.iportal.repair;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.repair.aty.AtyWorkerOrder;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The worker's orders (menu item 维修管理): orders handed to him taken, one started, one handed
 * back with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyWorkerOrderTest {

	private static AtyWorkerOrder open() {
		return Robolectric.buildActivity(AtyWorkerOrder.class,
				Screens.menuIntent(AtyWorkerOrder.class, "1403", "维修管理")).setup().get();
	}

	/**
	 * Throws if nothing is kept, but every caller runs after Repairs.order has added a record.
	 */
	private static Map<String, String> latest() throws Exception {
		List<Map<String, String>> kept = Repairs.store().kept("repairOrder");
		return kept.get(kept.size() - 1);
	}

	@Test
	public void handedOrdersAreTakenAndOneIsStarted() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		// Keeps TakeOrders Y in repairSetting before the list opens; the order in state 1 is then
		// listed with a checkbox for taking.
		Repairs.store().keep("repairSetting", Screens.record("TakeOrders", "Y"));
		Repairs.order("R001", "1", "水龙头漏水");
		AtyWorkerOrder orders = open();
		Tap.waitFor(orders, "R001", "北区宿舍A栋3楼 302室", "全选(0/1)");
		Tap.on(orders, R.id.btn_agree);
		assertEquals("请选择表单", ShadowToast.getTextOfLatestToast());
		Tap.inRow(orders, "R001", R.id.checkbox_order);
		Screens.save(orders, "worker-order");
		Tap.on(orders, R.id.btn_agree);
		// Taking writes state 2; the list then reloads and, with nothing left to take, shows
		// 反选(0/0).
		Screens.waitUntil(() -> "2".equals(latest().get("Status")));
		Tap.waitFor(orders, "反选(0/0)");
		assertEquals("接单成功", ShadowToast.getTextOfLatestToast());

		Tap.text(orders, "待维修");
		Tap.waitFor(orders, "R001", "去维修", "共1项");
		// Starting opens a dialog whose btn_save confirms it, writing state 3, so the order moves
		// to the 维修中 tab with its 回复 button.
		Tap.inRow(orders, "R001", R.id.btn_start_repair);
		Tap.on(Screens.topmost(R.id.btn_save));
		Screens.waitUntil(() -> "3".equals(latest().get("Status")));
		assertEquals("已开始维修", ShadowToast.getTextOfLatestToast());
		Tap.text(orders, "维修中");
		Tap.waitFor(orders, "R001", "回复");
	}

	@Test
	public void anOrderIsHandedBackWithAReason() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		// An order in state 2 is listed with a hand-back button; handing it back writes state 0
		// with WorkerBack 1 and the reason, so it drops out of this list.
		Repairs.order("R001", "2", "门关不上");
		AtyWorkerOrder orders = open();
		Tap.waitFor(orders, "R001", "共1项");
		Tap.inRow(orders, "R001", R.id.btn_to_back);
		((EditText) Screens.topmost(R.id.edt_back_reason)).setText("不是水电问题");
		Screens.save(orders, "worker-order-back");
		Tap.text(orders, "确定");
		Screens.waitUntil(() -> "0".equals(latest().get("Status")));
		assertEquals("1", latest().get("WorkerBack"));
		assertEquals("不是水电问题", latest().get("BackReason"));
		Tap.waitFor(orders, "共0项");
	}
}
