/*
 * Seeds the portal stub with one approved leave form dated today for user 1001. It then opens the
 * leave records screen through its menu intent and checks the form's row, its cause and status,
 * and the page's two remaining-leave figures. Last it steps back one month and checks that the
 * no-records message replaces the row. The record is dated today so that it falls in the month the
 * screen opens on.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZLeaveRecords;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import portalstub.PortalServer;

/** Leave records (menu item 请假记录): the month's leave forms and the annual leave left. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZLeaveRecordsTest {

	@Test
	public void theMonthsLeaveShowsAndAMonthWithoutLeaveSaysSo() throws Exception {
		Screens.launchLoggedIn();
		// The yyyy/MM/dd form is how the screen prints the date before the time, as the check on
		// today + " 08:00" below expects.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		PortalServer.shared().store().keep("pzLeave", Screens.record("UserNo", "1001", "Leave_Type", "年休假",
				"Leave_Hours", "16", "Start_Time", today + " 08:00", "End_Time", today + " 17:00",
				"Form_Status", "已核准", "Leave_Reason", "探亲"));

		final AtyPZLeaveRecords screen = Robolectric.buildActivity(AtyPZLeaveRecords.class,
				Screens.menuIntent(AtyPZLeaveRecords.class, "1302", "请假记录")).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "年休假"));
		View row = Tap.row(screen, "年休假");
		assertEquals("探亲", Tap.textOf(row, R.id.tv_leave_cause));
		assertEquals("已核准", Tap.textOf(row, R.id.tv_leave_status));
		Screens.assertShown(screen, today + " 08:00");
		View page = screen.getWindow().getDecorView();
		// Neither 2 nor 3 appears in the seeded record, so these figures come from the stub's own
		// data for the user.
		assertEquals("2", Tap.textOf(page, R.id.tv_leave_restleaveday));
		assertEquals("3", Tap.textOf(page, R.id.tv_leave_restremainday));
		Screens.save(screen, "pz-leave-records");

		Tap.text(screen, "上一月");
		final TextView none = screen.findViewById(R.id.tv_leave_show_nomessage);
		// The view is looked up once and only its visibility changes, so the wait watches
		// visibility rather than searching for the message text.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Tap.settle();
		Screens.assertShown(screen, screen.getString(R.string.pz_no_leaveRecords_message));
		assertFalse(Tap.shows(screen, "年休假"));
	}
}
