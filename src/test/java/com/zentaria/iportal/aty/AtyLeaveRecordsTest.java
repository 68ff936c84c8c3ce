/*
 * Seeds the shared portal server's store with leave records, opens the leave-records screen
 * through its menu intent, and checks this month's rows and totals for user 1001 before paging
 * back one month. The month strings come from the device clock, so the seeded dates fall in the
 * current and the previous month whenever the test runs.
 */
package com.zentaria.iportal.aty;

import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLeaveRecords;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import portalstub.PortalServer;
import portalstub.Store;

/** Leave records (a menu item, 请假记录): the month's leaves and totals; the month before on 上月. */
@RunWith(RobolectricTestRunner.class)
public class AtyLeaveRecordsTest {

	@Test
	public void theMonthsLeavesAreListedAndTheMonthBeforeOnRequest() throws Exception {
		Screens.launchLoggedIn();
		Calendar now = Calendar.getInstance();
		String month = new SimpleDateFormat("yyyy/MM").format(now.getTime());
		// Moving to the first day before stepping back keeps "before" on the previous month
		// whatever today's day is, the 31st included.
		now.set(Calendar.DAY_OF_MONTH, 1);
		now.add(Calendar.MONTH, -1);
		String before = new SimpleDateFormat("yyyy/MM").format(now.getTime());
		Store store = PortalServer.shared().store();
		store.keep("leaveRecord", Screens.record("UserNo", "1001", "Type", "事假", "Hours", "8",
				"Start", month + "/01 08:00", "End", month + "/01 17:00", "Status", "已核准", "Reason", "家中有事"));
		store.keep("leaveRecord", Screens.record("UserNo", "1001", "Type", "调休", "Hours", "4",
				"Start", month + "/02 13:00", "End", month + "/02 17:00", "Status", "签核中", "Reason", "补休"));
		store.keep("leaveRecord", Screens.record("UserNo", "1001", "Type", "病假", "Hours", "16",
				"Start", before + "/10 08:00", "End", before + "/11 17:00", "Status", "已核准", "Reason", "感冒发烧"));
		// This leave belongs to another user and falls in this month, so it must not show up in
		// the list.
		store.keep("leaveRecord", Screens.record("UserNo", "1002", "Type", "婚假", "Hours", "24",
				"Start", month + "/03 08:00", "End", month + "/05 17:00", "Status", "已核准", "Reason", "结婚"));

		final AtyLeaveRecords screen = Robolectric.buildActivity(AtyLeaveRecords.class,
				Screens.menuIntent(AtyLeaveRecords.class, "4101", "请假记录")).setup().get();
		final ListView list = screen.findViewById(R.id.lv_leave_records_query);
		// The records load asynchronously, so the checks wait until the list is visible and has an
		// adapter.
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		Screens.assertShown(screen, "请假记录");
		Screens.assertShown(screen, "事假");
		Screens.assertShown(screen, "家中有事");
		Screens.assertShown(screen, "签核中");
		// 12H is the month's total for user 1001: 8 + 4 hours from the two records of this month.
		Screens.assertShown(screen, "12H");
		Screens.assertShown(screen, "4H");
		// There are only two rows because both user 1002's leave and last month's sick leave are
		// left out.
		assertEquals(2, list.getAdapter().getCount());
		Screens.save(screen, "leave-records");

		screen.findViewById(R.id.bt_up_day_leaverecords).performClick();
		// The adapter already exists from the first load, so the wait keys on the row count
		// dropping to the previous month's single record.
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
		// The month heading is shown without slashes, so "yyyy/MM" is checked as "yyyyMM".
		Screens.assertShown(screen, before.replace("/", ""));
		Screens.assertShown(screen, "感冒发烧");
		Screens.assertShown(screen, "16H");
	}
}
