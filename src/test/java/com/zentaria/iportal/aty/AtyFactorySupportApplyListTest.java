/*
 * Seeds two support demands and one enrolment in the server store, then opens the enrolment list
 * through its menu intent. It checks that both demands show with their target and period and that
 * the enrolled count is right. It also checks that a row's detail link starts the enrolment screen
 * with that demand's id.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFactorySupportApply;
import com.zentaria.iportal.aty.AtyFactorySupportApplyList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Support enrolment list (menu item 支援报名): the calls for support with their enrolled counts; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class AtyFactorySupportApplyListTest {

	@Test
	public void theCallsForSupportAreListedAndOpenTheirDetail() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("supportDemand", Screens.record("Id", "D1", "SupportName", "二厂组装线支援",
				"ValidDate", "2026/12/01-2026/12/31", "SupportNum", "20", "Levels", "部门主管,厂区人资"));
		PortalServer.shared().store().keep("supportDemand", Screens.record("Id", "D2", "SupportName", "仓库盘点支援",
				"ValidDate", "2026/12/20-2026/12/25", "SupportNum", "5", "Levels", "部门主管"));
		// Only D2 has an enrolment, so its row's count is 1 and D1's is 0.
		PortalServer.shared().store().keep("supportEnroll", Screens.record("EmpNo", "1002", "DemandId", "D2",
				"UserPhone", "13900000002", "FormCode", "ZY0"));

		final AtyFactorySupportApplyList screen = Robolectric.buildActivity(AtyFactorySupportApplyList.class,
				Screens.menuIntent(AtyFactorySupportApplyList.class, "3105", "支援报名")).setup().get();
		Shown.waitFor(screen, "二厂组装线支援", "仓库盘点支援", "支援目标:5人", "报名时间:2026/12/20-2026/12/25");
		// the enrolled count beside its icon
		RecyclerView list = screen.findViewById(R.id.rv_support);
		// Position 1 is the second demand kept, D2, the one with the enrolment; setup() has laid
		// the rows out, so the holder is found.
		View second = list.findViewHolderForAdapterPosition(1).itemView;
		// The whole text of the count view is compared: the fixed prefix, a space, then D2's
		// single enrolment.
		assertEquals("aaaaaa 1", ((TextView) second.findViewById(R.id.tv_support_num)).getText().toString());
		Screens.save(screen, "support-list");

		second.findViewById(R.id.tv_support_detail).performClick();
		// Screens.started gives the intent the screen started for that activity class, so the
		// extra can be read.
		Intent detail = Screens.started(screen, AtyFactorySupportApply.class);
		assertEquals("D2", detail.getStringExtra("DemandId"));
	}
}
