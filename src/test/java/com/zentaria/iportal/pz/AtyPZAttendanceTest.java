/*
 * Keeps one card punch dated today for user 1001 and checks that the attendance screen lists
 * exactly that punch, with its date, time and door, marked 正常.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZAttendance;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import portalstub.PortalServer;

/** Card attendance (menu item 刷卡考勤): today's card punches as the terminals recorded them. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZAttendanceTest {

	@Test
	public void todaysPunchesShow() throws Exception {
		Screens.launchLoggedIn();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		// The date must be today in slash form, because the test expects the screen to show
		// today's punches.
		PortalServer.shared().store().keep("pzCardPunch",
				Screens.record("UserNo", "1001", "Date", today, "Time", "07:52", "Position", "A区1号门"));

		final AtyPZAttendance screen = Robolectric.buildActivity(AtyPZAttendance.class,
				Screens.menuIntent(AtyPZAttendance.class, "1301", "刷卡考勤")).setup().get();
		final LinearLayout rows = screen.findViewById(R.id.ly_listView);
		Screens.waitUntil(() -> rows.getChildCount() > 0);
		// The wait above only proves there is at least one row; this line pins the count to
		// exactly one.
		assertEquals(1, rows.getChildCount());
		Tap.settle();
		Screens.assertShown(screen, today);
		Screens.assertShown(screen, "正常");
		Screens.assertShown(screen, "07:52");
		Screens.assertShown(screen, "A区1号门");
		Screens.save(screen, "pz-attendance");
	}
}
