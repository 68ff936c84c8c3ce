package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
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
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		PortalServer.shared().store().keep("pzLeave", Screens.record("UserNo", "1001", "Leave_Type", "年休假",
				"Leave_Hours", "16", "Start_Time", today + " 08:00", "End_Time", today + " 17:00",
				"Form_Status", "已核准", "Leave_Reason", "探亲"));

		final AtyPZLeaveRecords screen = Robolectric.buildActivity(AtyPZLeaveRecords.class,
				Screens.menuIntent(AtyPZLeaveRecords.class, "1302", "请假记录")).setup().get();
		final ListView list = screen.findViewById(R.id.lv_leave_records_query);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("年休假", text(row, R.id.tv_leave_type_value));
		assertEquals("探亲", text(row, R.id.tv_leave_cause));
		assertEquals("已核准", text(row, R.id.tv_leave_status));
		assertEquals("2", text(screen.getWindow().getDecorView(), R.id.tv_leave_restleaveday));
		assertEquals("3", text(screen.getWindow().getDecorView(), R.id.tv_leave_restremainday));
		Screens.save(screen, "pz-leave-records");

		screen.findViewById(R.id.bt_up_day_leaverecords).performClick();
		final TextView none = screen.findViewById(R.id.tv_leave_show_nomessage);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.pz_no_leaveRecords_message), none.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
