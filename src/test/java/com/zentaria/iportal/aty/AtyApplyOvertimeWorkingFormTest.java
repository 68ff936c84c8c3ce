/*
 * Stores an employee profile and a work-calendar day for today on PortalServer, opens the overtime
 * form and follows one application from the form's own check to the server's record. open() builds
 * a fresh form from its menu intent and waits for the profile and the day's shift, so each call
 * rereads the month's hours. fill() types hours and content and taps submit. A second form then
 * shows that the first application counts and that one over the day's limit is refused.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import portalstub.Store;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyApplyOvertimeWorkingForm;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The overtime application form (a menu item): the employee's profile and today's work calendar show, an application reaches the server and counts in the month's hours. */
@RunWith(RobolectricTestRunner.class)
public class AtyApplyOvertimeWorkingFormTest {

	/**
	 * Formatted once when the class loads, in the yyyy-MM-dd shape that the seeded day and the
	 * kept application both carry.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	private static AtyApplyOvertimeWorkingForm open() throws Exception {
		final AtyApplyOvertimeWorkingForm screen = Robolectric.buildActivity(AtyApplyOvertimeWorkingForm.class,
				Screens.menuIntent(AtyApplyOvertimeWorkingForm.class, "3105", "加班申请")).setup().get();
		// the profile, then the day's work calendar
		Shown.waitFor(screen, "制造一处", "常白班");
		return screen;
	}

	private static void fill(AtyApplyOvertimeWorkingForm screen, String hours, String content) throws Exception {
		((EditText) screen.findViewById(R.id.et_apply_overtime_working_21)).setText(hours);
		((EditText) screen.findViewById(R.id.et_apply_overtime_working_22)).setText(content);
		Shown.tap(screen, "提交");
	}

	@Test
	public void anApplicationIsKeptAndCountsInTheMonthsHours() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// DeptId D100 and ZuDept Y are the values the kept application is expected to carry as
		// Dept and ZuDept.
		store.keep("overtimeEmp", Screens.record("UserNo", "1001", "DeptId", "D100", "DeptName", "制造一处", "PostLevel", "师一级",
				"SupportDept", "", "OverType", "A", "ZuDept", "Y", "ChuDept", "N"));
		// This day's LimitHours of 3 is the limit the later refusal rests on.
		store.keep("workDay", Screens.record("Date", TODAY, "OverType", "A", "DateTypeID", "1", "DateType", "平日",
				"WorkTimeCode", "常白班", "IsProject", "0", "SalaryType", "1.5倍", "StartTime1", "08:00", "EndTime1", "17:30",
				"StartTime2", "18:00", "EndTime2", "20:00", "StartTime3", "", "LimitHours", "3", "MLimitHours", "46"));

		final AtyApplyOvertimeWorkingForm screen = open();
		Shown.waitFor(screen, "1001", TODAY, "平日");
		Screens.save(screen, "apply-overtime");
		// the month's hours so far, further down
		Shown.scrollTo(screen, R.id.tv_apply_overtime_working_18);
		// Nothing has been applied yet, so the month's total starts at 0.
		assertEquals("0", Shown.text(screen, R.id.tv_apply_overtime_working_18));

		// the form's own check comes first
		fill(screen, "2", "");
		assertEquals("请填写加班内容", ShadowToast.getTextOfLatestToast());

		fill(screen, "2", "赶出货订单");
		// The cleared hours field shows the form has handled the server's answer, not just that
		// the request arrived.
		Screens.waitUntil(() -> !PortalServer.shared().store().kept("overtimeApply").isEmpty()
				&& ((EditText) screen.findViewById(R.id.et_apply_overtime_working_21)).length() == 0);
		Map<String, String> kept = store.kept("overtimeApply").get(0);
		assertEquals(TODAY, kept.get("Date"));
		assertEquals("2", kept.get("Hours"));
		assertEquals("赶出货订单", kept.get("Content"));
		assertEquals("D100", kept.get("Dept"));
		assertEquals("Y", kept.get("ZuDept"));

		AtyApplyOvertimeWorkingForm again = open();
		Shown.scrollTo(again, R.id.tv_apply_overtime_working_18);
		// A fresh form reads the month's hours again and now counts the 2 hours just kept.
		assertEquals("2", Shown.text(again, R.id.tv_apply_overtime_working_18));
		// two more hours would pass the day's limit of 3: the server refuses and the form keeps the input
		fill(again, "2", "再加两小时");
		Screens.waitUntil(() -> Screens.shows(again, "加班时数不能超过当日管控时数"));
		List<Map<String, String>> all = store.kept("overtimeApply");
		// The refused application adds no record, so the store still holds only the first.
		assertEquals(1, all.size());
		// After the refusal the typed hours stay in the field, unlike after the accepted submit.
		assertEquals("2", ((EditText) again.findViewById(R.id.et_apply_overtime_working_21)).getText().toString());
	}
}
