/*
 * Seeds card punches on PortalServer for two users over two days and opens the attendance screen
 * from its menu intent. The first test checks that only the logged-in user's punches for the shown
 * day are listed, then steps back a day with 前一天. The second opens the screen on yesterday through
 * the VALUE extra and steps forward with 后一天, so a day given at launch still serves as the start
 * point for the buttons.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Attendance (menu item 考勤查询): the card punches of the logged-in user on the day chosen. */
@RunWith(RobolectricTestRunner.class)
public class AtyAttendanceTest {

	@Test
	public void theChosenDaysPunchesShowWithTheResult() throws Exception {
		Screens.launchLoggedIn();
		// yyyy/MM/dd is the shape of the seeded Date fields and of the day text the screen is
		// expected to show.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		String today = format.format(new Date());
		// One day back is 24 * 3600 * 1000 = 86,400,000 ms subtracted from now, formatted the same
		// way.
		String yesterday = format.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1001", "Date", today, "Time", "07:51", "Position", "南门"));
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1001", "Date", today, "Time", "17:32", "Position", "南门"));
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1002", "Date", today, "Time", "08:00", "Position", "北门"));
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1001", "Date", yesterday, "Time", "08:05", "Position", "西门"));

		final AtyAttendance screen = Robolectric.buildActivity(AtyAttendance.class,
				Screens.menuIntent(AtyAttendance.class, "3001", "考勤查询")).setup().get();
		// Waits for the day, the result and both punch rows before the list's children are
		// counted.
		Shown.waitFor(screen, today, "正常", "07:51", "17:32", "南门");
		// the other user's punch and the other day's are not listed
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ly_listView)).getChildCount());
		assertFalse(Screens.shows(screen, "08:05"));
		Screens.save(screen, "attendance");

		// the day before, chosen with 前一天: its punch only
		Shown.tap(screen, "前一天");
		Shown.waitFor(screen, yesterday, "08:05", "西门");
		// One child now, so the list is rebuilt for the new day rather than appended to.
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.ly_listView)).getChildCount());
		assertFalse(Screens.shows(screen, "07:51"));
		Screens.save(screen, "attendance-day-before");
	}

	@Test
	public void aDayOpenedByLinkStillMovesWithTheButtons() throws Exception {
		Screens.launchLoggedIn();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		String today = format.format(new Date());
		String yesterday = format.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1001", "Date", today, "Time", "07:51", "Position", "南门"));
		PortalServer.shared().store().keep("cardPunch", Screens.record("UserNo", "1001", "Date", yesterday, "Time", "08:05", "Position", "西门"));

		// a page's link (byClass) opens the screen on a given day
		final AtyAttendance screen = Robolectric.buildActivity(AtyAttendance.class,
				Screens.menuIntent(AtyAttendance.class, "3001", "考勤查询").putExtra("VALUE", yesterday)).setup().get();
		// Yesterday shows straight away, so the VALUE extra replaces the default of today.
		Shown.waitFor(screen, yesterday, "08:05", "西门");

		Shown.tap(screen, "后一天");
		Shown.waitFor(screen, today, "07:51", "南门");
		// Moving forward drops yesterday's row and the list holds today's punches only.
		assertFalse(Screens.shows(screen, "08:05"));
	}
}
