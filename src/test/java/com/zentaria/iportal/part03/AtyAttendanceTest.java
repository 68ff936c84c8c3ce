package com.zentaria.iportal.part03;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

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
		Shown.waitFor(screen, today, "正常", "07:51", "17:32", "南门");
		// the other user's punch is not listed
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ly_listView)).getChildCount());
		Screens.save(screen, "p03-attendance");
	}
}
