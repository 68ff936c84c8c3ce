/*
 * Checks the worker's reply on an order in state 3. The 维修中 tab of 维修管理 (menu id 1403) lists the
 * order, and its reply button opens the detail. A reply with description, material and fare moves
 * the stored order to state 4 and keeps those texts.
 */
package com.zentaria.iportal.repair;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.repair.aty.AtyWorkerDetail;
import com.zentaria.iportal.repair.aty.AtyWorkerOrder;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** An order under repair, opened from the worker's 维修中 tab: the worker's reply ends the repair. */
@RunWith(RobolectricTestRunner.class)
public class AtyWorkerDetailTest {

	@Test
	public void theReplyEndsTheRepairAndTheReporterIsToAcceptIt() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		Repairs.order("R001", "3", "水龙头漏水");
		AtyWorkerOrder orders = Robolectric.buildActivity(AtyWorkerOrder.class,
				Screens.menuIntent(AtyWorkerOrder.class, "1403", "维修管理")).setup().get();
		// The default tab lists nothing, because the only order is in state 3, which is shown
		// under the 维修中 tab.
		Tap.waitFor(orders, "共0项");
		Tap.text(orders, "维修中");
		Tap.waitFor(orders, "R001");
		Tap.inRow(orders, "R001", R.id.btn_answer);

		AtyWorkerDetail detail = Tap.opened(orders, AtyWorkerDetail.class);
		Tap.waitFor(detail, "演示用户", "水电-水龙头", "北区宿舍A栋3楼 302室", "水龙头漏水");
		// The reply is refused while the description is empty, before the material and fare fields
		// are filled.
		Tap.on(detail, R.id.btn_answer);
		assertEquals("请填写维修描述", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.edt_repair_desc)).setText("更换阀芯");
		((EditText) detail.findViewById(R.id.edt_repair_material)).setText("阀芯一个");
		((EditText) detail.findViewById(R.id.edt_repair_fare)).setText("0");
		Screens.assertShown(detail, "更换阀芯");
		Screens.save(detail, "worker-detail");
		Tap.on(detail, R.id.btn_answer);
		Screens.waitUntil(() -> detail.isFinishing());
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> kept = Repairs.store().kept("repairOrder");
		Map<String, String> replied = kept.get(kept.size() - 1);
		// State 4 is what the reporter's list shows as 待验收, the state from which AtyMyRepairTest
		// starts its acceptance.
		assertEquals("4", replied.get("Status"));
		assertEquals("更换阀芯", replied.get("RepairDec"));
		assertEquals("阀芯一个", replied.get("RepairMaterial"));
	}
}
