/*
 * Seeds one approved overtime form for today, 2.5 hours of type G1, and opens the overtime records
 * from its menu. It checks both the month's total for G1 and the row for the form. The row shows
 * the type in parentheses and the salary flag as 是 for the seeded 0, so the screen maps the flag
 * rather than printing its raw value.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZOvertimeWorkingRecords;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import portalstub.PortalServer;

/** Overtime records (menu item 加班记录): today's overtime form and the month's hours per type. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZOvertimeWorkingRecordsTest {

	@Test
	public void todaysOvertimeAndTheMonthsHoursShow() throws Exception {
		Screens.launchLoggedIn();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		PortalServer.shared().store().keep("pzOvertime", Screens.record("UserNo", "1001", "Date", today,
				"START_TIME", today + " 18:00", "END_TIME", today + " 20:30", "OT_HOURS", "2.5", "OT_TYPE", "G1",
				"OT_REASON", "版本发布", "OT_STATUS", "已核准", "SALARY_FLAG", "0"));

		final AtyPZOvertimeWorkingRecords screen = Robolectric.buildActivity(AtyPZOvertimeWorkingRecords.class,
				Screens.menuIntent(AtyPZOvertimeWorkingRecords.class, "1304", "加班记录")).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "版本发布"));
		// The total reads 2.5H: the seeded OT_HOURS with an H appended, in the G1 field that
		// matches OT_TYPE.
		assertEquals("2.5H", Tap.textOf(screen.getWindow().getDecorView(), R.id.tv_overtime_g1));
		View row = Tap.row(screen, "版本发布");
		assertEquals("(G1)", Tap.textOf(row, R.id.tv_overtime_working_type));
		assertEquals("是", Tap.textOf(row, R.id.tv_overtime_working_confirm_salary_flag));
		Screens.assertShown(screen, today + " 18:00");
		Screens.save(screen, "pz-overtime-records");
	}
}
