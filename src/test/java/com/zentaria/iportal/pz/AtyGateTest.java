/*
 * Drives door-access approval end to end against the stub portal server. One pending form for
 * approver 1001 is kept, the safety-forms list is opened and its second row tapped to reach
 * AtyGate, and the form's day, employee and project must show. Agree and refuse must each refuse
 * to act while something is missing. The checked form is then signed with an opinion, the kept
 * signature is read back, and the day list must hide.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyGate;
import com.zentaria.iportal.pz.aty.AtyGoodsGateList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/** Door access forms waiting for the approver (安全类表单 > 門禁權限申請單): listed by day, signed, gone on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyGateTest {

	@Test
	public void aCheckedFormIsSignedAndNoLongerWaits() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzGateForm", Screens.record("Approver", "1001", "FormID", "MJ-01",
				"Date", "2026/12/01", "EmpNo", "2002", "EmpName", "李四", "EmpDept", "行政部", "CtrlType", "门禁",
				"CtrlArea", "A栋", "ProjName", "机房维护"));
		AtyGoodsGateList safety = Robolectric.buildActivity(AtyGoodsGateList.class,
				Screens.menuIntent(AtyGoodsGateList.class, "1315", "安全类表单")).setup().get();
		ListView kinds = safety.findViewById(R.id.listview_safe);
		// The safety list always holds two kinds, so a count of 2 means the server's reply has
		// arrived and the rows can be read.
		Screens.waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2);
		Tap.settle();
		// Row 1 is the door-access kind; row 0 opens the goods-release screen instead, as
		// AtyGoodsTrafficTest shows.
		Tap.on(kinds.getChildAt(1).findViewById(R.id.tv_name));
		AtyGate screen = Robolectric.buildActivity(AtyGate.class, Screens.started(safety, AtyGate.class)).setup().get();

		ListView days = screen.findViewById(R.id.listview_parent);
		Screens.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		Tap.settle();
		Screens.assertShown(screen, "2026/12/01");
		Screens.assertShown(screen, "李四");
		Screens.assertShown(screen, "机房维护");
		Screens.save(screen, "gate");

		// With nothing checked and no opinion, 同意 reports the missing form first, while 驳回 reports
		// the missing opinion first.
		Tap.text(screen, "同意");
		assertEquals("请先选择要操作的表单", ShadowToast.getTextOfLatestToast());
		Tap.text(screen, "驳回");
		assertEquals("请输入签核意见", ShadowToast.getTextOfLatestToast());

		Tap.inRow(screen, "MJ-01", R.id.ck_form);
		((EditText) screen.findViewById(R.id.edit_content)).setText("同意进入");
		Tap.on(screen, R.id.btn_agree);
		Screens.waitUntil(() -> "签核成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> signed = PortalServer.shared().store().kept("pzGateSign").get(0);
		assertEquals("MJ-01", signed.get("FormID"));
		assertEquals("1", signed.get("IsAgree"));
		assertEquals("同意进入", signed.get("Opinion"));
		// After signing, the list is loaded again and, with no form left, the day list is hidden.
		Screens.waitUntil(() -> days.getVisibility() == View.GONE);
		assertFalse(Tap.shows(screen, "MJ-01"));
	}
}
