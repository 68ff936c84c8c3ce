/*
 * Covers handing orders to a worker. The 指派管理 list shows two orders in state 0 with a selection
 * counter, and the chosen orders go to the assign-worker screen. Choosing worker W1's row there
 * writes Status 2 and WorkerId W1 for both. Returning a result to the list then clears the
 * selection, and the 维修中 tab lists both orders.
 */
package com.zentaria.iportal.repair;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.repair.aty.AtyRepairManage;
import com.zentaria.iportal.repair.aty.AtyRepairManageAssignWorker;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Handing repairs out (menu item 指派管理): the orders to hand out, two of them chosen and handed
 * to a worker, who then has them to repair.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRepairManageTest {

	@Test
	public void chosenOrdersAreHandedToTheChosenWorker() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		Repairs.order("R001", "0", "水龙头漏水");
		Repairs.order("R002", "0", "水龙头关不上");
		AtyRepairManage manage = Robolectric.buildActivity(AtyRepairManage.class,
				Screens.menuIntent(AtyRepairManage.class, "1402", "指派管理")).setup().get();
		// 全选(0/2) reads as selected count over listed count; after both checkboxes are ticked, the
		// label flips to 反选(2/2).
		Tap.waitFor(manage, "R001", "R002", "全选(0/2)");
		Tap.on(manage, R.id.ly_to);
		// Pressing ly_to with nothing ticked only shows 请选择表单, and no assign screen is started.
		assertEquals("请选择表单", ShadowToast.getTextOfLatestToast());
		Tap.inRow(manage, "R001", R.id.checkbox_order);
		Tap.inRow(manage, "R002", R.id.checkbox_order);
		Tap.waitFor(manage, "反选(2/2)");
		Screens.save(manage, "repair-manage");
		Tap.on(manage, R.id.ly_to);

		// The assign screen is built from the intent the list started, so it receives the chosen
		// orders exactly as the list passed them.
		Intent asked = Screens.started(manage, AtyRepairManageAssignWorker.class);
		AtyRepairManageAssignWorker assign = Robolectric.buildActivity(AtyRepairManageAssignWorker.class, asked).setup().get();
		Tap.waitFor(assign, "王师傅(1001) : ", "赵师傅(1002) : ", "待接单:0", "北区", "南区");
		Tap.on(assign, R.id.tv_name_suspend);
		assertEquals("请指派维修工", ShadowToast.getTextOfLatestToast());
		Tap.text(assign, "王师傅(1001) : ");
		Screens.save(assign, "repair-assign-worker");
		Tap.on(assign, R.id.tv_name_suspend);
		Screens.waitUntil(() -> assign.isFinishing());
		assertEquals("指派成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> kept = Repairs.store().kept("repairOrder");
		// The two seeded orders plus one appended record per assigned order gives 4, so records 2
		// and 3 are the assigned copies.
		assertEquals(4, kept.size());
		for (Map<String, String> order : kept.subList(2, 4)) {
			assertEquals("2", order.get("Status"));
			assertEquals("W1", order.get("WorkerId"));
		}

		// Feeds the list an activity result with result code 11, as if the assign screen had
		// closed; the list then reloads and, with no state-0 orders left, shows 反选(0/0).
		shadowOf(manage).receiveResult(asked, 11, null);
		Tap.waitFor(manage, "反选(0/0)");
		Tap.text(manage, "维修中");
		Tap.waitFor(manage, "R001", "R002", "共2项");
	}
}
