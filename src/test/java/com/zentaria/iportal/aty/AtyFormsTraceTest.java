/*
 * Checks the forms-trace screen against three forms kept on the stub server: two for user 1001 and
 * one for 1002. The ongoing list shows the user's forms with their fields and route steps.
 * Withdrawing the first form sends a cancel record for F1 and leaves one ongoing row. The
 * withdrawn form then appears under the 已失效 tab, where a tap expands its group to show its fields.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFormsTrace;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forms trace (menu item 表单追踪): the user's ongoing forms with their route; one withdrawn shows under 已失效. */
@RunWith(RobolectricTestRunner.class)
public class AtyFormsTraceTest {

	@Test
	public void ongoingFormsShowAndAWithdrawnOneMovesToTheCancelledTab() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrForm", Screens.record("EmpNo", "1001", "FormId", "F1", "FormCode", "LEAVE",
				"FormName", "请假单", "Status", "ongoing", "Fields", "请假类型=年休假;请假时数=8", "Steps", "申请人提交,部门主管,人资审核", "At", "1"));
		PortalServer.shared().store().keep("hrForm", Screens.record("EmpNo", "1001", "FormId", "F2", "FormCode", "OT",
				"FormName", "加班单", "Status", "ongoing", "Fields", "加班时数=2", "Steps", "申请人提交,部门主管", "At", "1"));
		// This form belongs to employee 1002, so it must not be listed for the logged-in user; the
		// count of one after the withdrawal depends on that.
		PortalServer.shared().store().keep("hrForm", Screens.record("EmpNo", "1002", "FormId", "F3", "FormCode", "OT",
				"FormName", "加班单", "Status", "ongoing", "Fields", "加班时数=3", "Steps", "申请人提交,部门主管", "At", "1"));

		final AtyFormsTrace screen = Robolectric.buildActivity(AtyFormsTrace.class,
				Screens.menuIntent(AtyFormsTrace.class, "3106", "表单追踪")).setup().get();
		Shown.waitFor(screen, "请假单", "年休假", "部门主管");
		Screens.save(screen, "forms-trace");

		// The first 取消表单 tapped belongs to F1, the first form listed, and 确定 answers the
		// confirmation it opens.
		Shown.tap(screen, "取消表单");
		Shown.tap(screen, "确定");
		final RecyclerView ongoing = screen.findViewById(R.id.rv_underway);
		// Two of the user's forms start ongoing, so one remaining shows the withdrawal reached the
		// list, not only the server.
		Screens.waitUntil(() -> ongoing.getAdapter().getItemCount() == 1);
		assertEquals("F1", PortalServer.shared().store().kept("hrFormCancel").get(0).get("FormId"));
		Shown.waitFor(screen, "加班单");

		Shown.tap(screen, "已失效");
		Shown.waitFor(screen, "请假单");
		// the group opens on a tap and shows the withdrawn form's fields
		Shown.tap(screen, "请假单");
		Shown.waitFor(screen, "年休假");
		// For a withdrawn form the result view stays hidden even after its group is opened.
		assertEquals(View.GONE, screen.findViewById(R.id.forms_trace_show_result).getVisibility());
	}
}
