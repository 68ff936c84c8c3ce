/*
 * Robolectric tests for the resignation tracking screen run against the PortalServer's store. The
 * first test keeps a form and its three route steps, waits for the route block, and checks the
 * code, status and step names. It then follows 查看明细 into the detail activity, built from the
 * intent the tap starts. The second test keeps nothing and expects the server's no-record message.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLeaveApplicationTrace;
import com.zentaria.iportal.aty.AtyLeaveApplicationTraceDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/** Resignation tracking (a menu item, 离职申请追踪): the latest form's route; 查看明细 shows what the form says. */
@RunWith(RobolectricTestRunner.class)
public class AtyLeaveApplicationTraceTest {

	@Test
	public void theFormsRouteAndItsDetailShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// Reason2 and Reason3 are empty. TakeWork, Reason and LastWorkDate are the fields asserted
		// later on the detail screen, together with the user number.
		store.keep("dimissionForm", Screens.record("UserNo", "1001", "FormCode", "LZ20260501", "Status", "签核中",
				"EmpName", "演示用户", "MobileTel", "13800000000", "TakeWork", "已交接给王五", "Type", "自愿离职",
				"Reason", "家庭原因", "Reason2", "", "Reason3", "", "Explain", "回老家发展", "SinceWay", "返乡",
				"InsuranceChange", "转出", "IsCity", "否", "Suggest", "无", "LastWorkDate", "2026/05/31"));
		// The three steps share the form's FormCode and carry Flag 0, 1 and 2. Only the first has
		// a Time.
		store.keep("dimissionStep", Screens.record("FormCode", "LZ20260501", "Desc", "申请人提交", "Time", "2026/05/02 09:00", "Flag", "0"));
		store.keep("dimissionStep", Screens.record("FormCode", "LZ20260501", "Desc", "课级主管审核", "Time", "", "Flag", "1"));
		store.keep("dimissionStep", Screens.record("FormCode", "LZ20260501", "Desc", "人资审核", "Time", "", "Flag", "2"));

		final AtyLeaveApplicationTrace screen = Robolectric.buildActivity(AtyLeaveApplicationTrace.class,
				Screens.menuIntent(AtyLeaveApplicationTrace.class, "4304", "离职申请追踪")).setup().get();
		final View route = screen.findViewById(R.id.ll_detail_info);
		// The route block becomes visible only after the form and its steps are loaded, so the
		// assertions wait for it.
		Screens.waitUntil(() -> route.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "LZ20260501");
		Screens.assertShown(screen, "签核中");
		Screens.assertShown(screen, "申请人提交");
		Screens.assertShown(screen, "课级主管审核");
		Screens.assertShown(screen, "人资审核");
		Screens.save(screen, "leave-application-trace");

		// The tap does not open the detail itself under Robolectric. The started intent is
		// captured and the detail activity is built from it.
		screen.findViewById(R.id.tv_leave_application_trace_detail).performClick();
		Intent open = Screens.started(screen, AtyLeaveApplicationTraceDetail.class);
		assertNotNull(open);
		AtyLeaveApplicationTraceDetail detail = Robolectric.buildActivity(AtyLeaveApplicationTraceDetail.class, open)
				.setup().get();
		// The detail is asserted straight after setup with no wait, so its values are expected to
		// be in place once setup returns.
		Screens.assertShown(detail, "离职明细");
		Screens.assertShown(detail, "1001");
		Screens.assertShown(detail, "家庭原因");
		Screens.assertShown(detail, "已交接给王五");
		Screens.assertShown(detail, "2026/05/31");
		Screens.save(detail, "leave-application-trace-detail");
	}

	@Test
	public void noFormShowsTheServersWord() throws Exception {
		Screens.launchLoggedIn();
		final AtyLeaveApplicationTrace screen = Robolectric.buildActivity(AtyLeaveApplicationTrace.class,
				Screens.menuIntent(AtyLeaveApplicationTrace.class, "4304", "离职申请追踪")).setup().get();
		// With no form kept, this message view turns visible instead of the route.
		final View none = screen.findViewById(R.id.tv_overtime_working_show_nomessage);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "暂无离职申请记录");
	}
}
