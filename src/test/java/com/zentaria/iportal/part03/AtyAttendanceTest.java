package com.zentaria.iportal.part03;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAttendance;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Attendance (menu item 考勤查询): the day's card punches of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AtyAttendanceTest {

	@Test
	public void todaysPunchesShowWithTheResult() throws Exception {
		Screens.launchLoggedIn();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1001", "Date", today, "Time", "07:51", "Position", "南门"));
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1001", "Date", today, "Time", "17:32", "Position", "南门"));
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1002", "Date", today, "Time", "08:00", "Position", "北门"));

		final AtyAttendance screen = Robolectric.buildActivity(AtyAttendance.class,
				Screens.menuIntent(AtyAttendance.class, "3001", "考勤查询")).setup().get();
		final LinearLayout rows = screen.findViewById(R.id.ly_listView);
		Screens.waitUntil(() -> rows.getChildCount() > 0);
		assertEquals(2, rows.getChildCount());
		assertEquals("正常", ((TextView) screen.findViewById(R.id.attendance_result)).getText().toString());
		assertEquals(today, ((TextView) screen.findViewById(R.id.attendance_now_time)).getText().toString());
		Screens.save(screen, "p03-attendance");
	}
}
