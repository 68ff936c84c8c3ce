/*
 * Drives the reporter's order list as it is opened from the dormitory report form. It checks an
 * empty list, the state labels of seeded orders, and the acceptance screen of an order in state 4,
 * whose submit moves the stored order to state 5. Each test logs in and seeds category D1 with
 * Repairs.seed. It then adds orders straight into the shared store with Repairs.order before
 * opening a list.
 */
package com.zentaria.iportal.repair;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.repair.aty.AtyMyRepair;
import com.zentaria.iportal.repair.aty.AtyMyRepairCheck;
import com.zentaria.iportal.repair.aty.AtyMyRepairInfo;
import com.zentaria.iportal.repair.aty.AtyRepair;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The reporter's orders (报修记录 on the report form): each with its state, the details of one,
 * and the acceptance of a repaired one, which its details then show.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyRepairTest {

	/**
	 * Builds the report form for category D1 and taps its 报修记录 link, so every call opens a new
	 * list that reads the store as it stands at that moment.
	 */
	private AtyMyRepair openFromTheForm() throws Exception {
		AtyRepair form = Robolectric.buildActivity(AtyRepair.class,
				new Intent().putExtra("TYPE", "D1").putExtra("NAME", "宿舍报修")).setup().get();
		Tap.waitFor(form, "报修记录");
		Tap.text(form, "报修记录");
		return Tap.opened(form, AtyMyRepair.class);
	}

	@Test
	public void theOrdersShowWithTheirStateAndAnOrderWithoutOneSaysSo() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		AtyMyRepair none = openFromTheForm();
		Tap.waitFor(none, "暂无数据");

		// These orders are added after the empty list was opened, so only the second list shows
		// them; state 0 reads 待指派 and state 3 reads 维修中.
		Repairs.order("R001", "0", "水龙头漏水");
		Repairs.order("R002", "3", "水龙头关不上");
		AtyMyRepair mine = openFromTheForm();
		Tap.waitFor(mine, "R001", "待指派", "R002", "维修中", "北区宿舍A栋3楼 302室", "水电-水龙头");
		Screens.save(mine, "my-repair");
		Tap.inRow(mine, "R002", R.id.btn_detail);
		AtyMyRepairInfo info = Tap.opened(mine, AtyMyRepairInfo.class);
		Tap.waitFor(info, "水龙头关不上", "维修中", "演示用户");
		Tap.see(info, "提交报修");
	}

	@Test
	public void aRepairedOrderIsAcceptedWithItsScores() throws Exception {
		Screens.launchLoggedIn();
		Repairs.seed();
		// State 4 is the first state for which Repairs.order fills FinishTime, and the list labels
		// it 待验收 with an accept button in its row.
		Repairs.order("R003", "4", "门锁坏了");
		AtyMyRepair mine = openFromTheForm();
		Tap.waitFor(mine, "R003", "待验收");
		Tap.inRow(mine, "R003", R.id.btn_check);

		AtyMyRepairCheck check = Tap.opened(mine, AtyMyRepairCheck.class);
		Tap.waitFor(check, "验收回复", "提交报修", "非常满意");
		Screens.save(check, "my-repair-check");
		Tap.on(check, R.id.btn_submit);
		Screens.waitUntil(() -> check.isFinishing());
		assertEquals("验收成功", ShadowToast.getTextOfLatestToast());
		// The store appends each write instead of replacing the order, so the newest R003 record
		// is the last one kept; Status 5 is the accepted state, and service score 5 matches 非常满意
		// among the seeded scores.
		List<Map<String, String>> kept = Repairs.store().kept("repairOrder");
		Map<String, String> accepted = kept.get(kept.size() - 1);
		assertEquals("5", accepted.get("Status"));
		assertEquals("已修好", accepted.get("CheckResult"));
		assertEquals("5", accepted.get("ScoreService"));

		// A third list, opened after the acceptance, must read the appended record to show 已验收 for
		// R003.
		AtyMyRepair again = openFromTheForm();
		Tap.waitFor(again, "已验收");
		Tap.inRow(again, "R003", R.id.btn_detail);
		AtyMyRepairInfo info = Tap.opened(again, AtyMyRepairInfo.class);
		Tap.waitFor(info, "已验收");
		Tap.see(info, "已修好");
		Tap.see(info, "非常满意");
		Tap.see(info, "完成");
		Screens.save(info, "my-repair-info");
	}
}
