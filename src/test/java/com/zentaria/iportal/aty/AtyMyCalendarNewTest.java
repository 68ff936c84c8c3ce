/*
 * Five tests cover the shift calendar and its memos, most starting from menu entry 5112. The
 * helpers periods and openMemos seed two memo periods, then open the memo list from the calendar's
 * add button and wait for both period rows. Memo screens started from the list are opened by hand,
 * and their result is handed back with receiveResult so the list reloads as after a real return.
 * The reminder test opens the memo screen directly, then fires the scheduled alarm and follows it
 * to the ring dialog.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAlarmRingDialog;
import com.zentaria.iportal.aty.AtyMemorandumList;
import com.zentaria.iportal.aty.AtyMyCalendarNew;
import com.zentaria.iportal.aty.AtyNewMemorandum;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * My calendar (menu item 我的班表): the month with today's overtime and its totals; the memo button
 * opens today's memos by period, where a new memo is written, kept and listed, and a memo deleted
 * leaves the list; a memo saved with its reminder on rings ten minutes before its start.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyCalendarNewTest {

	/**
	 * Today's date in the slashed form used by the overtime records and the month title; Locale.US
	 * keeps the digits Western whatever the device locale.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
	/**
	 * The same day with slashes turned into dashes, the form the memo screens show and store.
	 */
	private static final String DASHED = TODAY.replace('/', '-');

	@Test
	public void theMonthAndTodaysOvertimeAreShown() throws Exception {
		MenuScreens.startWithMenu("5112", "我的班表", AtyMyCalendarNew.class);
		MenuScreens.store().keep("pzOvertime", Screens.record("UserNo", "1001", "Date", TODAY, "START_TIME", "18:00",
				"END_TIME", "21:00", "OT_HOURS", "3", "OT_TYPE", "G1", "OT_REASON", "设备保养", "OT_STATUS", "已核准"));

		final AtyMyCalendarNew calendar = MenuScreens.open(MenuScreens.menuIntent("5112"));
		final ViewGroup details = calendar.findViewById(R.id.lv_detail_list);
		// One child means the single overtime record is listed.
		Screens.waitUntil(() -> details.getChildCount() == 1);
		Screens.assertShown(calendar, "我的班表");
		// The first seven characters, yyyy/MM, are the month title.
		Screens.assertShown(calendar, TODAY.substring(0, 7));
		// 3H comes from OT_HOURS 3.
		Screens.assertShown(calendar, "加班 : 3H");
		Screens.save(calendar, "my-calendar");
		// the day's details lie below the month: scrolled to as a user does
		((ScrollView) details.getParent().getParent()).scrollTo(0, details.getTop());
		// The reason and END_TIME 21:00 are checked only after the scroll.
		Screens.assertShown(calendar, "设备保养");
		Screens.assertShown(calendar, "21:00");
	}

	@Test
	public void aMemoWrittenForAPeriodIsKeptAndListed() throws Exception {
		MenuScreens.startWithMenu("5112", "我的班表", AtyMyCalendarNew.class);
		periods();
		AtyMemorandumList memos = openMemos();

		// the morning period's add line
		ViewGroup morning = periodNotes(memos, 0);
		// The add line is the last of the morning period's memo lines.
		morning.getChildAt(morning.getChildCount() - 1).findViewById(R.id.rl_memo_add).performClick();
		Intent write = Screens.started(memos, AtyNewMemorandum.class);
		// start_time is today's dashed date with the period's Begin, 08:00.
		assertEquals(DASHED + " 08:00", write.getStringExtra("start_time"));
		final AtyNewMemorandum memo = MenuScreens.open(write);
		Screens.assertShown(memo, "新建备忘录");
		// The end shown, 12:00, is the period's End.
		Screens.assertShown(memo, DASHED + " 12:00");
		((EditText) memo.findViewById(R.id.et_memo_input)).setText("九点开周会");
		Screens.save(memo, "new-memorandum");
		memo.findViewById(R.id.iv_save).performClick();
		// Saving closes the screen; the wait covers the store call until isFinishing turns true.
		Screens.waitUntil(memo::isFinishing);
		MenuScreens.close(memo);
		Map<String, String> kept = MenuScreens.store().kept("memo").get(0);
		assertEquals("九点开周会", kept.get("Content"));
		// Start keeps the period's begin in the dashed form.
		assertEquals(DASHED + " 08:00", kept.get("Start"));

		// the list reloads on the memo screen's result
		shadowOf(memos).receiveResult(write, Activity.RESULT_OK, shadowOf(memo).getResultIntent());
		// The new memo appears once the list has reloaded.
		Screens.waitUntil(() -> MenuScreens.shows(memos, "九点开周会"));
		Screens.save(memos, "memorandum-list");
	}

	@Test
	public void aDeletedMemoLeavesTheList() throws Exception {
		MenuScreens.startWithMenu("5112", "我的班表", AtyMyCalendarNew.class);
		periods();
		// Memo M1, from 14:00 to 15:00, falls within the second period, 14:00 to 18:00.
		MenuScreens.store().keep("memo", Screens.record("UserId", "1001", "MemoId", "M1", "Start", DASHED + " 14:00",
				"End", DASHED + " 15:00", "Content", "提交周报", "Bell", "0"));
		AtyMemorandumList memos = openMemos();
		Screens.waitUntil(() -> MenuScreens.shows(memos, "提交周报"));

		// Period 1 is the afternoon, and its first memo line is M1.
		periodNotes(memos, 1).getChildAt(0).findViewById(R.id.ll_memo_detail).performClick();
		Intent open = Screens.started(memos, AtyNewMemorandum.class);
		final AtyNewMemorandum memo = MenuScreens.open(open);
		Screens.waitUntil(() -> MenuScreens.shows(memo, "提交周报"));
		Screens.assertShown(memo, "删除");
		memo.findViewById(R.id.iv_remove).performClick();
		Screens.waitUntil(memo::isFinishing);
		// Deleting records the memo's id under memoDeleted.
		assertEquals("M1", MenuScreens.store().kept("memoDeleted").get(0).get("MemoId"));

		shadowOf(memos).receiveResult(open, Activity.RESULT_OK, shadowOf(memo).getResultIntent());
		MenuScreens.close(memo);
		// The afternoon row stays, with its memo gone.
		Screens.waitUntil(() -> !MenuScreens.shows(memos, "提交周报") && MenuScreens.shows(memos, "14:00——18:00"));
	}

	@Test
	public void aMemoWithItsReminderOnRingsTenMinutesBeforeItsStart() throws Exception {
		// Logs in without the menu entry, since the memo screen is opened directly.
		Screens.launchLoggedIn();
		Application app = MenuScreens.app();
		// Tomorrow is now plus 86,400,000 ms, one day, so the reminder lies in the future.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
		// the memo screen as the memo list opens it for tomorrow's morning period
		AtyNewMemorandum memo = MenuScreens.open(new Intent(app, AtyNewMemorandum.class)
				.putExtra("start_time", tomorrow + " 08:00").putExtra("end_time", tomorrow + " 12:00"));
		// its reminder switch is on as the screen opens
		((EditText) memo.findViewById(R.id.et_memo_input)).setText("九点开周会");
		memo.findViewById(R.id.iv_save).performClick();
		Screens.waitUntil(memo::isFinishing);

		// The alarm manager's shadow gives the next scheduled alarm.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The trigger is the 08:00 start less ten minutes, 07:50 tomorrow, parsed in the same
		// default time zone as the screen.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(tomorrow + " 07:50").getTime(), alarm.getTriggerAtMs());
		// the system rings it: CalendarAlarmReceiver opens the main screen, which shows the reminder
		alarm.operation.send();
		// Idling the main looper delivers what the alarm's PendingIntent sent before the next
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Activity main = MenuScreens.open(shadowOf(app).getNextStartedActivity());
		// The main screen starts the ring dialog, which shows the memo's text.
		AtyAlarmRingDialog ring = MenuScreens.open(Screens.started(main, AtyAlarmRingDialog.class));
		Screens.assertShown(ring, "日程提醒");
		Screens.assertShown(ring, "九点开周会");
	}

	@Test
	public void eachPeriodKeepsItsOwnColour() throws Exception {
		MenuScreens.startWithMenu("5112", "我的班表", AtyMyCalendarNew.class);
		periods();
		AtyMemorandumList memos = openMemos();
		ListView list = memos.findViewById(R.id.lv_note_list);
		// Rows 1 and 2 are the morning and afternoon periods, after the header at row 0.
		ImageView morning = list.getChildAt(1).findViewById(R.id.img_node);
		ImageView afternoon = list.getChildAt(2).findViewById(R.id.img_node);
		// Colours compare as ARGB ints: #1565C0, parsed with full alpha, gives 0xFF1565C0.
		assertEquals(0xFF1565C0, ((GradientDrawable) morning.getBackground()).getColor().getDefaultColor());
		assertEquals(0xFFFF9800, ((GradientDrawable) afternoon.getBackground()).getColor().getDefaultColor());
	}

	private static void periods() throws Exception {
		// Each period has a Begin, an End and a Color; the list labels a period as Begin——End, for
		// example 08:00——12:00.
		MenuScreens.store().keep("memoPeriod", Screens.record("Begin", "08:00", "End", "12:00", "Color", "#1565C0"));
		MenuScreens.store().keep("memoPeriod", Screens.record("Begin", "14:00", "End", "18:00", "Color", "#FF9800"));
	}

	/** The calendar from the menu, then its memo button: today's memos by period. */
	private static AtyMemorandumList openMemos() throws Exception {
		AtyMyCalendarNew calendar = MenuScreens.open(MenuScreens.menuIntent("5112"));
		calendar.findViewById(R.id.img_menu_add).performClick();
		final AtyMemorandumList memos = MenuScreens.open(Screens.started(calendar, AtyMemorandumList.class));
		// The first period's label appearing shows that the periods have loaded.
		Screens.waitUntil(() -> MenuScreens.shows(memos, "08:00——12:00"));
		Screens.assertShown(memos, "备忘录列表");
		Screens.assertShown(memos, DASHED);
		Screens.assertShown(memos, "14:00——18:00");
		return memos;
	}

	/** The memo lines of a period's row (the list's header is row 0). */
	private static ViewGroup periodNotes(AtyMemorandumList memos, int period) {
		ListView list = memos.findViewById(R.id.lv_note_list);
		// period + 1 skips the header row, so period 0 is child 1.
		return list.getChildAt(period + 1).findViewById(R.id.nestlv_note_detail);
	}

}
