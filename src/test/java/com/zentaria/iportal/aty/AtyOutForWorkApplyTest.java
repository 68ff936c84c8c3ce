/*
 * Fills the out-for-work form from the kept employee and today's shift, whose code and two time
 * ranges appear on it. Sending without an explanation is refused with a toast. The type dialog
 * then picks the workshop form and an explanation is typed. The sent record is checked: start and
 * end are today with the shift's first start and last end, the work code is the shift code, and
 * the type is 2. After the success toast the form is cleared.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyOutForWorkApply;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Out for work (menu item 公出申请): the employee and today's shift fill the form, its times from
 * the shift; without an explanation it is refused with the code's message; the workshop's form
 * chosen and sent reaches the server, and the form's dates and times are emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyOutForWorkApplyTest {

	@Test
	public void aWorkshopOutingIsAppliedFor() throws Exception {
		// Today in the same yyyy-MM-dd form as the shift record's Date, so the screen finds a
		// shift whatever day the test runs.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		MenuScreens.startWithMenu("5131", "公出申请", AtyOutForWorkApply.class);
		MenuScreens.store().keep("abnormalEmp", Screens.record("UserNo", "1001", "DeptId", "D10", "DeptCode", "MFG",
				"DeptName", "制造一部", "ZuDept", "0", "WorkFactory", "F1", "ApproveLevel", "1"));
		MenuScreens.store().keep("shiftDay", Screens.record("UserNo", "1001", "Date", today, "HwtCode", "A01",
				"StartTimeF", "08:00", "EndTimeF", "12:00", "StartTimeS", "13:00", "EndTimeS", "17:00",
				"StartTimeT", "", "DateType", "1"));

		final AtyOutForWorkApply screen = MenuScreens.open(MenuScreens.menuIntent("5131"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "A01"));
		Screens.assertShown(screen, "公出申请");
		Screens.assertShown(screen, "1001");
		Screens.assertShown(screen, "制造一部");
		// The two shift ranges are joined by a space; the empty StartTimeT adds no third range.
		Screens.assertShown(screen, "08:00-12:00 13:00-17:00");
		Screens.assertShown(screen, today);
		Screens.assertShown(screen, "园区公出单");

		MenuScreens.tap(screen, "提交");
		// The toast is checked without waiting, so this refusal comes before any request is made.
		assertEquals("请填写公出说明", ShadowToast.getTextOfLatestToast());

		MenuScreens.onScreen(screen.findViewById(R.id.rl_out_type)).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		// 车间公出单 is on show as a choice while the dialog is open.
		Screens.assertShown(screen, "车间公出单");
		ListView list = types.findViewById(R.id.leave_application_simaple_lv);
		// Item 1 is 车间公出单, replacing the default 园区公出单 shown earlier.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Screens.waitUntil(() -> !types.isShowing());
		Screens.assertShown(screen, "车间公出单");
		((EditText) screen.findViewById(R.id.et_out_10)).setText("去供应商处验货");
		Screens.save(screen, "out-for-work");

		MenuScreens.tap(screen, "提交");
		Screens.waitUntil(() -> !MenuScreens.store().kept("outForWork").isEmpty());
		Map<String, String> sent = MenuScreens.store().kept("outForWork").get(0);
		assertEquals("1001", sent.get("EmpNo"));
		// StartTime takes the first range's start, 08:00, and EndTime the second range's end,
		// 17:00, so the break between ranges lies inside the outing.
		assertEquals(today + " 08:00", sent.get("StartTime"));
		assertEquals(today + " 17:00", sent.get("EndTime"));
		assertEquals("A01", sent.get("WorkCode"));
		// Picking item 1, the workshop form, sends OutType 2.
		assertEquals("2", sent.get("OutType"));
		assertEquals("去供应商处验货", sent.get("Reason"));
		Screens.waitUntil(() -> "公出申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// The shift code goes from the screen once the form is reset after success.
		Screens.waitUntil(() -> !MenuScreens.shows(screen, "A01"));
		assertEquals("", ((EditText) screen.findViewById(R.id.et_out_10)).getText().toString());
	}
}
