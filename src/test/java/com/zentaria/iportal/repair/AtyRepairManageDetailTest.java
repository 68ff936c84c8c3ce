/*
 * Exercises the assignment-detail screen, reached by tapping an order number in the 指派管理 list
 * (menu id 1402). It covers moving an order to another kind and item, rejecting an order the
 * worker handed back, and refusing a move to a kind that has no items. Each test seeds the store,
 * adds R001 in state 0 with kind K1 and item I1, and opens the detail through the list. It then
 * reads the newest kept repairOrder record to see what the screen wrote.
 */
package com.zentaria.iportal.repair;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.repair.aty.AtyRepairManage;
import com.zentaria.iportal.repair.aty.AtyRepairManageDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * An order to hand out, opened from the list of 指派管理: its details with the worker's reason for
 * handing it back, moved to another kind of fault, or sent back to the reporter with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRepairManageDetailTest {

	/**
	 * The list must show the order number before it can be tapped, which is why waitFor comes
	 * before the tap.
	 */
	private AtyRepairManageDetail open(String orderNo) throws Exception {
		AtyRepairManage manage = Robolectric.buildActivity(AtyRepairManage.class,
				Screens.menuIntent(AtyRepairManage.class, "1402", "指派管理")).setup().get();
		Tap.waitFor(manage, orderNo);
		Tap.text(manage, orderNo);
		return Tap.opened(manage, AtyRepairManageDetail.class);
	}

	@Test
	public void anOrderIsMovedToAnotherKindOfFault() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		Repairs.order("R001", "0", "门关不上");
		AtyRepairManageDetail detail = open("R001");
		Tap.waitFor(detail, "演示用户", "13800000000", "水电", "水龙头", "北区宿舍A栋3楼 302室", "门关不上", "转派管理窗口");
		// Submitting while kind and item still match the order's own (水电, 水龙头) is refused with
		// 没有可修改的项目.
		Tap.text(detail, "转派管理窗口");
		assertEquals("没有可修改的项目", ShadowToast.getTextOfLatestToast());
		// Tapping the current kind opens the kind choice; choosing 门窗 (K2) loads its only item 门锁
		// (I3), which the later check expects as TypeId K2 and ItemId I3 with Status still 0.
		Tap.text(detail, "水电");
		Tap.text(detail, "门窗");
		Tap.waitFor(detail, "门锁");
		Screens.save(detail, "repair-manage-detail");
		Tap.text(detail, "转派管理窗口");
		Screens.waitUntil(() -> detail.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> kept = Repairs.store().kept("repairOrder");
		Map<String, String> changed = kept.get(kept.size() - 1);
		assertEquals("K2", changed.get("TypeId"));
		assertEquals("I3", changed.get("ItemId"));
		assertEquals("0", changed.get("Status"));
	}

	@Test
	public void anOrderHandedBackByTheWorkerIsSentBackToTheReporter() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		Repairs.order("R001", "0", "门关不上");
		// Simulates a worker's hand-back by copying the first kept R001 record, setting WorkerBack
		// to 1 with a back time and reason, and appending it, so the detail shows the time and
		// reason from this newest record.
		Map<String, String> back = Screens.record("OrderNo", "R001");
		back.putAll(Repairs.store().kept("repairOrder").get(0));
		back.put("WorkerBack", "1");
		back.put("BackTime", "2024/05/06 10:00");
		back.put("BackReason", "不是水电问题");
		Repairs.store().keep("repairOrder", back);
		AtyRepairManageDetail detail = open("R001");
		Tap.see(detail, "2024/05/06 10:00");
		Tap.see(detail, "不是水电问题");

		// ly_back opens the reject dialog, and confirming it with an empty reason is refused with
		// 请填写退单原因.
		Tap.on(detail, R.id.ly_back);
		Tap.text(detail, "确定");
		assertEquals("请填写退单原因", ShadowToast.getTextOfLatestToast());
		((EditText) Screens.topmost(R.id.edt_back_reason)).setText("请找宿舍管理员");
		Screens.save(detail, "repair-manage-reject");
		Tap.text(detail, "确定");
		Screens.waitUntil(() -> detail.isFinishing());
		assertEquals("退单成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> kept = Repairs.store().kept("repairOrder");
		Map<String, String> rejected = kept.get(kept.size() - 1);
		// B is the state the rejection writes, and the manager's new reason replaces the worker's
		// one in BackReason.
		assertEquals("B", rejected.get("Status"));
		assertEquals("请找宿舍管理员", rejected.get("BackReason"));
	}

	@Test
	public void aKindWithoutItemsLeavesTheItemToChoose() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		// Adds a third kind K3 to D1 with no repairItem records, so choosing it leaves no item
		// selected and the move is refused with 请选择报修类别.
		Repairs.store().keep("repairKind", Screens.record("Category", "D1", "Id", "K3", "Name", "其他"));
		Repairs.order("R001", "0", "门关不上");
		AtyRepairManageDetail detail = open("R001");
		Tap.waitFor(detail, "水电", "水龙头", "转派管理窗口");
		Tap.text(detail, "水电");
		Tap.text(detail, "其他");
		Tap.text(detail, "转派管理窗口");
		assertEquals("请选择报修类别", ShadowToast.getTextOfLatestToast());
	}
}
