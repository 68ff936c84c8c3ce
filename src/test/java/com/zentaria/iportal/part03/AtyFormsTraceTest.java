package com.zentaria.iportal.part03;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFormsTrace;
import com.zentaria.iportal.view.groupedadapter.widget.StickyHeaderLayout;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		PortalServer.shared().store().keep("hrForm", Screens.record("EmpNo", "1002", "FormId", "F3", "FormCode", "OT",
				"FormName", "加班单", "Status", "ongoing", "Fields", "加班时数=3", "Steps", "申请人提交,部门主管", "At", "1"));

		final AtyFormsTrace screen = Robolectric.buildActivity(AtyFormsTrace.class,
				Screens.menuIntent(AtyFormsTrace.class, "3106", "表单追踪")).setup().get();
		final RecyclerView ongoing = screen.findViewById(R.id.rv_underway);
		Screens.waitUntil(() -> ongoing.getAdapter() != null && ongoing.findViewHolderForAdapterPosition(0) != null);
		assertEquals(2, ongoing.getAdapter().getItemCount());
		View first = ongoing.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("请假单", ((TextView) first.findViewById(R.id.tv_form_title)).getText().toString());
		LinearLayout content = first.findViewById(R.id.ll_form_content);
		assertEquals("年休假", ((TextView) content.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
		assertEquals(3, ((ViewGroup) first.findViewById(R.id.ll_trace)).getChildCount());
		Screens.save(screen, "p03-forms-trace");

		first.findViewById(R.id.tv_cancel_form).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> ongoing.getAdapter().getItemCount() == 1);
		assertEquals("F1", PortalServer.shared().store().kept("hrFormCancel").get(0).get("FormId"));

		screen.findViewById(R.id.tv_lose_efficacy).performClick();
		final LinearLayout root = screen.findViewById(R.id.ll_root);
		Screens.waitUntil(() -> root.getChildCount() > 0 && root.getChildAt(root.getChildCount() - 1) instanceof StickyHeaderLayout);
		StickyHeaderLayout cancelled = (StickyHeaderLayout) root.getChildAt(root.getChildCount() - 1);
		assertEquals(View.VISIBLE, cancelled.getVisibility());
		RecyclerView groups = (RecyclerView) cancelled.getChildAt(0);
		assertTrue(groups.getAdapter().getItemCount() > 0);
		assertEquals(View.GONE, screen.findViewById(R.id.forms_trace_show_result).getVisibility());
	}
}
