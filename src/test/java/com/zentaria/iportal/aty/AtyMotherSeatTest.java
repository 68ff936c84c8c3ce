/*
 * Covers the nursing-room booking flow. The room list, the booking records opened from its
 * floating entry, and a record's detail are each opened through MenuScreens after the menu item
 * and rooms are seeded. The first test books the second bed and checks the request and the records
 * line it produces. The second test seeds a booking, opens its detail, and confirms closing it.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMotherQuery;
import com.zentaria.iportal.aty.AtyMotherQueryDetail;
import com.zentaria.iportal.aty.AtyMotherSeat;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The nursing rooms (menu item 妈咪小屋): a bed picked and booked reaches the server and shows in the
 * booking records (申请记录); a booking closed from its detail leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMotherSeatTest {

	@Test
	public void aPickedBedIsBookedAndListedInTheRecords() throws Exception {
		MenuScreens.startWithMenu("5110", "妈咪小屋", AtyMotherSeat.class);
		rooms();

		final AtyMotherSeat seats = MenuScreens.open(MenuScreens.menuIntent("5110"));
		final GridView grid = seats.findViewById(R.id.gridview);
		// There are two cells, one for each room seeded by rooms().
		Screens.waitUntil(() -> grid.getChildCount() == 2);
		Screens.assertShown(seats, "妈咪小屋");
		Screens.assertShown(seats, "A101");
		Screens.assertShown(seats, "B栋三楼");
		// Index 1 is bed-2 in B202, whose opening hours then show and whose ids are expected in
		// the booking.
		grid.getChildAt(1).performClick();
		Screens.assertShown(seats, "每日 8:00-20:00 开放");
		Screens.save(seats, "mother-seat");
		seats.findViewById(R.id.btn_submit).performClick();
		Screens.waitUntil(() -> MenuScreens.store().kept("motherBooking").size() == 1);
		Map<String, String> booked = MenuScreens.store().kept("motherBooking").get(0);
		assertEquals("1001", booked.get("EmpNo"));
		assertEquals("bed-2", booked.get("BedId"));
		assertEquals("B202", booked.get("RoomNo"));

		seats.findViewById(R.id.tv_name_suspend).performClick();
		final AtyMotherQuery records = MenuScreens.open(Screens.started(seats, AtyMotherQuery.class));
		// The records line joins the room's area and number with a space.
		Screens.waitUntil(() -> MenuScreens.shows(records, "B栋三楼 B202"));
		Screens.assertShown(records, "已预约");
		Screens.save(records, "mother-query");
	}

	@Test
	public void aClosedBookingLeavesTheRecords() throws Exception {
		MenuScreens.startWithMenu("5110", "妈咪小屋", AtyMotherSeat.class);
		rooms();
		// This existing booking on bed-1 carries its own Id, B1, which the close request must send
		// back.
		MenuScreens.store().keep("motherBooking", Screens.record("EmpNo", "1001", "BedId", "bed-1", "RoomNo", "A101",
				"Id", "B1", "ApplyDate", "2024/07/01"));

		AtyMotherSeat seats = MenuScreens.open(MenuScreens.menuIntent("5110"));
		seats.findViewById(R.id.tv_name_suspend).performClick();
		final AtyMotherQuery records = MenuScreens.open(Screens.started(seats, AtyMotherQuery.class));
		final ListView list = records.findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		final AtyMotherQueryDetail detail = MenuScreens.open(Screens.started(records, AtyMotherQueryDetail.class));
		Screens.waitUntil(() -> MenuScreens.shows(detail, "2024/07/01"));
		// The area appears only in bed-1's room record, so this detail depends on rooms() having
		// been seeded.
		Screens.assertShown(detail, "A栋二楼");
		Screens.assertShown(detail, "A101");
		Screens.assertShown(detail, "关闭申请");
		Screens.save(detail, "mother-query-detail");

		detail.findViewById(R.id.btn_close).performClick();
		Screens.assertShown(detail, "确定要关闭吗？");
		// The confirm button lives in the dialog window, so it is found through the topmost view.
		Screens.topmost(R.id.bt_confirm).performClick();
		Screens.waitUntil(() -> detail.isFinishing());
		assertEquals("B1", MenuScreens.store().kept("motherBookingClosed").get(0).get("Id"));
	}

	/**
	 * Seeds two rooms, one bed each, with different areas and opening hours so that each screen
	 * shows which one it picked.
	 */
	private static void rooms() throws Exception {
		MenuScreens.store().keep("motherRoom", Screens.record("BedId", "bed-1", "RoomNo", "A101", "RoomArea", "A栋二楼",
				"EndDate", "每日 8:00-18:00 开放"));
		MenuScreens.store().keep("motherRoom", Screens.record("BedId", "bed-2", "RoomNo", "B202", "RoomArea", "B栋三楼",
				"EndDate", "每日 8:00-20:00 开放"));
	}
}
