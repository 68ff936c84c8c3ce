/*
 * Exercises the schedule screen and its work-log screen against records kept through
 * Repairs.store(). One test keeps legend icons, a punch and a log for today and expects all of
 * them on the month view. One writes a log through the add button, checking the missing-project
 * toast first, and then deletes it. One counts the days whose log mark is visible, steps back a
 * month and expects none. Each test builds its own AtyFaceCalendar through open() from the same
 * menu intent.
 */
package com.zentaria.iportal.move;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.move.aty.AtyFaceCalendar;
import com.zentaria.iportal.move.aty.AtyFaceLog;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import portalstub.Store;

/**
 * The schedule (menu item 我的班表): the month with its legend and today's punches and work logs,
 * and the work log of the day (its add button): a log written, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFaceCalendarTest {

	/**
	 * Today's date in yyyy/MM/dd, computed once when the class loads; the tests derive from it the
	 * month title in yyyy-MM and the log screen's dotted date.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

	/**
	 * Builds and fully sets up the schedule screen from the 我的班表 menu item, so each test starts
	 * from the same entry.
	 */
	private static AtyFaceCalendar open() {
		return Robolectric.buildActivity(AtyFaceCalendar.class,
				Screens.menuIntent(AtyFaceCalendar.class, "1411", "我的班表")).setup().get();
	}

	@Test
	public void theMonthShowsWithTodaysPunchesAndLogs() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		// Icons of type 1 and 3 give the legend entries 异常 and 日志 that the month view is expected
		// to list.
		store.keep("moveIcon", Screens.record("IconType", "1", "IconImg", "", "IconName", "异常"));
		store.keep("moveIcon", Screens.record("IconType", "3", "IconImg", "", "IconName", "日志"));
		store.keep("moveCard", Screens.record("EmpNo", "1001", "Date", TODAY, "Time", "07:52", "Site", "北区办公楼"));
		store.keep("moveLogItem", Screens.record("Id", "M1", "ItemName", "设备巡检"));
		store.keep("moveLog", Screens.record("RecordId", "L1", "EmpNo", "1001", "WorkDate", TODAY, "ItemId", "M1",
				"Content", "巡检三号线"));
		AtyFaceCalendar calendar = open();
		// The month title is the first seven characters of TODAY with the slash turned into a
		// dash, so 2026/03/15 becomes 2026-03.
		String month = TODAY.substring(0, 7).replace("/", "-");
		Tap.waitFor(calendar, "我的班表", month, "一", "日", "异常", "日志");
		Tap.see(calendar, "07:52");
		Tap.see(calendar, "北区办公楼");
		Tap.see(calendar, "设备巡检");
		Tap.see(calendar, "巡检三号线");
		Screens.save(calendar, "face-calendar");
	}

	@Test
	public void aWorkLogIsWrittenAndDeleted() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("moveLogItem", Screens.record("Id", "M1", "ItemName", "设备巡检"));
		store.keep("moveLogItem", Screens.record("Id", "M2", "ItemName", "来料检验"));
		AtyFaceCalendar calendar = open();
		Tap.waitFor(calendar, "工作日志");
		Tap.on(calendar, R.id.img_menu_add);
		AtyFaceLog log = Tap.opened(calendar, AtyFaceLog.class);
		// The log screen is expected to show today's date with dots, for example 2026.03.15, which
		// confirms it opened on today.
		Tap.waitFor(log, TODAY.replace("/", "."));
		Tap.on(log, R.id.btn_submit);
		// Submitting before a project is chosen must give this toast at once, with no reply
		// awaited.
		assertEquals("请选择负责项目!", ShadowToast.getTextOfLatestToast());

		// Tapping the title opens the project choice, where 来料检验 is picked; its Id M2 is what the
		// kept log must carry.
		Tap.on(log, R.id.tv_work_title);
		Tap.text(log, "来料检验");
		((EditText) log.findViewById(R.id.edit_content)).setText("抽检两批来料");
		Tap.on(log, R.id.btn_submit);
		Tap.waitFor(log, "抽检两批来料");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> kept = store.kept("moveLog");
		// This test keeps no moveLog record of its own beforehand, so index 0 is taken as the log
		// just saved.
		assertEquals("M2", kept.get(0).get("ItemId"));
		assertEquals(TODAY, kept.get(0).get("WorkDate"));
		Screens.save(log, "face-log");

		Tap.inRow(log, "抽检两批来料", R.id.img_close);
		// Waits until the server has recorded the deletion, then lets pending work finish so the
		// toast and the list are up to date before they are checked.
		Screens.waitUntil(() -> !store.kept("moveLogDeleted").isEmpty());
		Tap.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(false, Tap.shows(log, "抽检两批来料"));
	}

	@Test
	public void theMonthBeforeShowsNoMarksOfThisOne() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("moveIcon", Screens.record("IconType", "3", "IconImg", "", "IconName", "日志"));
		store.keep("moveLogItem", Screens.record("Id", "M1", "ItemName", "设备巡检"));
		store.keep("moveLog", Screens.record("RecordId", "L1", "EmpNo", "1001", "WorkDate", TODAY, "ItemId", "M1",
				"Content", "巡检三号线"));
		AtyFaceCalendar calendar = open();
		Tap.waitFor(calendar, TODAY.substring(0, 7).replace("/", "-"), "日志");
		ViewGroup days = calendar.findViewById(R.id.gv_calender);
		// Only today carries a log, so exactly one day of the month must show the mark.
		assertEquals(1, marksShown(days));

		Calendar before = Calendar.getInstance();
		before.add(Calendar.MONTH, -1);
		// btn_last steps back one month; the expected title comes from Calendar.add, which rolls a
		// January back to December of the year before.
		Tap.on(calendar, R.id.btn_last);
		Tap.waitFor(calendar, new SimpleDateFormat("yyyy-MM").format(before.getTime()));
		// days is the grid found before the step, so the test expects the screen to refill that
		// same view and clear the mark for a month with no logs.
		assertEquals(0, marksShown(days));
	}

	/** How many days of the month on the screen show the work-log mark. */
	private static int marksShown(ViewGroup days) {
		int shown = 0;
		for (int i = 0; i < days.getChildCount(); i++) {
			// Every cell is expected to hold an iv_over_time view, because findViewById on a cell
			// without one gives null; a cell counts only when that view is VISIBLE.
			if (days.getChildAt(i).findViewById(R.id.iv_over_time).getVisibility() == View.VISIBLE) {
				shown++;
			}
		}
		return shown;
	}
}
