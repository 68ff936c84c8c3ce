/*
 * Covers the shoe box repair form reached through 报修申请 and its tracking page. Repair kinds are
 * kept before the service opens. The form is expected to show the user's number, department and
 * gate, and to refuse a send with its own message until a box and a kind are chosen. It is also
 * expected to keep the typed remark in the sent repair and to empty itself after a send. The
 * tracking page is expected to list the repair as 待处理 with 取消申请, then read 已取消 after a withdrawal,
 * whether opened anew or on the same page.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLifeShoeboxService;
import com.zentaria.iportal.life.aty.AtyShoeCaseRepairTrack;
import com.zentaria.iportal.life.aty.AtyShoesBoxRepairApply;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * A shoe box repair (报修申请 of the shoe box service): the form sent, then followed and withdrawn on
 * its tracking page (表单追踪).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyShoesBoxRepairApplyTest {

	@Test
	public void aRepairSentIsTrackedAndWithdrawn() throws Exception {
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxRepairType", Screens.record("ID", "R1", "Name", "柜门损坏"));
		store.keep("shoeBoxRepairType", Screens.record("ID", "R2", "Name", "锁具故障"));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "报修申请");
		AtyShoesBoxRepairApply screen = Life.openStarted(service, AtyShoesBoxRepairApply.class);
		Life.waitFor(screen, "报修申请", "1001", "C区装配", "3号门岗", "表单追踪");

		// nothing chosen: the form's own message, nothing sent
		Life.tap(screen, "提交");
		// The check runs without waiting, so the refusal has to be shown on the tap itself.
		assertEquals("资料填写不完整，请检查后重试", ShadowToast.getTextOfLatestToast());

		// The box and the kind are chosen in pickers opened by these fields. B-202 is one of the
		// user's boxes and is expected to be shown with its area, B区二楼.
		screen.findViewById(R.id.shoes_box_no).performClick();
		Life.tap(screen, "B-202");
		screen.findViewById(R.id.shoes_box_type).performClick();
		Life.tap(screen, "锁具故障");
		((EditText) screen.findViewById(R.id.remark)).setText("钥匙打不开");
		Life.waitFor(screen, "B-202", "B区二楼", "锁具故障");
		Screens.save(screen, "shoebox-repair");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first kept repair carries the typed remark unchanged.
		assertEquals("钥匙打不开", store.kept("shoeBoxRepair").get(0).get("Remark"));

		Life.tap(screen, "表单追踪");
		AtyShoeCaseRepairTrack track = Life.openStarted(screen, AtyShoeCaseRepairTrack.class);
		Life.waitFor(track, "表单追踪", "B-202", "B区二楼", "锁具故障", "待处理", "取消申请");
		Screens.save(track, "shoebox-repair-track");
		Life.tap(track, "取消申请");
		Screens.waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));

		// the page opened again as 表单追踪 opens it: the next read shows it withdrawn
		AtyShoeCaseRepairTrack again = Life.open(new Intent(screen, AtyShoeCaseRepairTrack.class));
		Life.waitFor(again, "B-202", "已取消");
	}

	@Test
	public void aSecondRepairNeedsItsKindChosenAgain() throws Exception {
		Store store = ShoeBoxes.keep();
		// One kind is enough here, since the test is about the form forgetting its kind after a
		// send.
		store.keep("shoeBoxRepairType", Screens.record("ID", "R2", "Name", "锁具故障"));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "报修申请");
		AtyShoesBoxRepairApply screen = Life.openStarted(service, AtyShoesBoxRepairApply.class);
		// the boxes are loaded with the user's details, so those are waited for first
		Life.waitFor(screen, "报修申请", "1001", "C区装配", "3号门岗", "表单追踪");
		// These are the same picks as in the first test but with no remark, which the form accepts
		// without.
		screen.findViewById(R.id.shoes_box_no).performClick();
		Life.tap(screen, "B-202");
		screen.findViewById(R.id.shoes_box_type).performClick();
		Life.tap(screen, "锁具故障");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		// the emptied form: a box alone is not enough
		screen.findViewById(R.id.shoes_box_no).performClick();
		Life.tap(screen, "A-101");
		Life.tap(screen, "提交");
		// The first send cleared the kind, so a box chosen again on its own is refused with the
		// same message.
		assertEquals("资料填写不完整，请检查后重试", ShadowToast.getTextOfLatestToast());
		// Only the first repair is kept, because the refused send added nothing.
		assertEquals(1, store.kept("shoeBoxRepair").size());
	}

	@Test
	public void aWithdrawnRepairReadsWithdrawnAtOnce() throws Exception {
		Store store = ShoeBoxes.keep();
		// A pending repair is kept directly, so the tracking page has one row without going
		// through the form.
		store.keep("shoeBoxRepair", Screens.record("UserNo", "1001", "BillNo", "r1", "BoxNo", "B-202", "Area", "B区二楼",
				"Type", "锁具故障", "Status", "0", "StatusDesc", "待处理", "Advice", ""));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "报修申请");
		AtyShoesBoxRepairApply screen = Life.openStarted(service, AtyShoesBoxRepairApply.class);
		Life.tap(screen, "表单追踪");
		AtyShoeCaseRepairTrack track = Life.openStarted(screen, AtyShoeCaseRepairTrack.class);
		Life.waitFor(track, "B-202", "待处理", "取消申请");
		Life.tap(track, "取消申请");
		// The same page is expected to show 已取消 after the tap, without being reopened.
		Life.waitFor(track, "已取消");
	}
}
