/*
 * Stores two approved overtime records, one dated today and one a month earlier, then opens the
 * overtime screen from its menu entry. It checks that today's record shows its date, reason, type
 * in brackets, status and start time, and that each month's hours appear with an H suffix.
 */
package com.zentaria.iportal.aty;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyOvertimeWorkingRecords;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Overtime records (menu item 加班记录): the day's overtime form and the hours of this and last month. */
@RunWith(RobolectricTestRunner.class)
public class AtyOvertimeWorkingRecordsTest {

	@Test
	public void todaysFormAndTheMonthsHoursAreShown() throws Exception {
		MenuScreens.startWithMenu("5102", "加班记录", AtyOvertimeWorkingRecords.class);
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
		Calendar now = Calendar.getInstance();
		String today = day.format(now.getTime());
		// Moving the calendar back one month gives the same day last month. Formatted with the
		// same yyyy/MM/dd pattern, this lands the second record in the previous month's total.
		now.add(Calendar.MONTH, -1);
		String lastMonth = day.format(now.getTime());
		overtime(today, "G2", "3", "赶出货订单", "已核准");
		overtime(lastMonth, "G1", "2.5", "盘点", "已核准");

		final AtyOvertimeWorkingRecords screen = MenuScreens.open(MenuScreens.menuIntent("5102"));
		final View list = screen.findViewById(R.id.lv_overtime_working_records_query);
		// The list becomes visible only once the records have loaded, so waiting on it keeps the
		// text checks from running against an empty screen.
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, today);
		Screens.assertShown(screen, "赶出货订单");
		Screens.assertShown(screen, "(G2)");
		Screens.assertShown(screen, "已核准");
		Screens.assertShown(screen, "18:00");
		// this month: 3 hours on rest days; last month: 2.5 hours on workdays
		Screens.assertShown(screen, "3H");
		Screens.assertShown(screen, "2.5H");
		Screens.save(screen, "overtime-records");
	}

	private static void overtime(String date, String type, String hours, String reason, String status) throws Exception {
		// Every record runs from 18:00 to 21:00 on its date, which is why 18:00 is expected on
		// screen. The hours come separately as OT_HOURS and need not match that three-hour span,
		// as 2.5 for last month shows.
		MenuScreens.store().keep("pzOvertime", Screens.record("UserNo", "1001", "Date", date, "START_TIME", date + " 18:00",
				"END_TIME", date + " 21:00", "OT_HOURS", hours, "OT_TYPE", type, "OT_REASON", reason, "OT_STATUS", status));
	}
}
