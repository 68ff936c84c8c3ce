/*
 * Robolectric tests of the attendance calendar (AtyCalendar), opened from its menu item 1420 after
 * a login. Each test keeps records in the stub server's Store from Repairs.store() before calling
 * open(), then checks texts with Tap and Screens, toasts, and the records the server kept from a
 * submission via store.kept(kind), read in the order they were sent. Most tests use the demo
 * account 1001. logInAsUserType30568 logs in through the login screen as account 1005 instead, and
 * must run before the store is filled. All date strings come from the single NOW instant, so the
 * month, today and the grid cell tapped agree with one another.
 */
package com.zentaria.iportal.calendar;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.calendar.aty.AtyCalendar;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The month calendar (a home-menu item): the month's days with their marks, the month's totals and
 * a day's record as the server keeps them, another day tapped, a total tapped; and the out-for-work
 * form of its foot bar, refused without an explanation, sent, and shown in the day's record; the
 * employee's to-dos, shown on opening and again from the title bar once closed; the next month and
 * back by the arrows; the exception form of its foot bar, refused without a remark, then sent; the
 * overtime form of its foot bar, filled from the server, sent, refused once cleared, and shown in the
 * day's record; the leave form of its foot bar, filled from the server, refused without a reason, sent,
 * and shown in the day's record; its agent looked up among the colleagues, an unknown number refused;
 * the leave form of an account of user type 30568, sent with a deputy; the month line in sight above a
 * day's record scrolled to; the menu's ad and floating entry (with its ad panel), each opening its page;
 * a floating entry without an icon, shown by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCalendarTest {

	/**
	 * Taken once when the class loads, so every test and helper works from the same day and month.
	 */
	private static final Calendar NOW = Calendar.getInstance();
	/**
	 * The "yyyy/MM/dd" form; tests derive "yyyy/MM/" with substring(0, 8), "yyyy-MM" with
	 * substring(0, 7) plus replace, and "yyyy-MM-dd" with replace.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(NOW.getTime());
	/**
	 * The "yyyyMM" form, which the month-level records (calendarType, calendarTotal) use as their
	 * Month key.
	 */
	private static final String MONTH = new SimpleDateFormat("yyyyMM").format(NOW.getTime());

	/**
	 * Opens the calendar from its menu item 1420 and lets queued work run once, so callers start
	 * from a laid-out screen.
	 */
	private static AtyCalendar open() {
		AtyCalendar calendar = Robolectric.buildActivity(AtyCalendar.class,
				Screens.menuIntent(AtyCalendar.class, "1420", "考勤日历")).setup().get();
		Tap.settle();
		return calendar;
	}

	/** Scrolls the form around the view until the view is on the screen. */
	private static void scrollTo(android.view.View view) {
		// The rectangle is in the view's own coordinates and covers all of it; passing true asks
		// the scrolling parents to move at once rather than animate.
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		Tap.settle();
	}

	/** Types the agent's number into the leave form and moves on to the agent's work, as a user does. */
	private static void enterAgent(View form, String number) {
		EditText no = form.findViewById(R.id.et_proxy_no);
		scrollTo(no);
		// Focus goes to the number field first, so that moving it away afterwards is a real focus
		// change.
		no.requestFocus();
		no.setText(number);
		// Moving focus to the agent's work field, with no button tapped, is what leads to the
		// lookup of the typed number: the tests expect the toast or the name only after this step.
		form.findViewById(R.id.et_proxy_content).requestFocus();
		Tap.settle();
	}

	/** The foot bar's four forms, without a check before sending. */
	private static void keepButtons(Store store) {
		// BtnType 1 to 4 are the overtime, exception, leave and outing forms; several tests keep
		// the same four buttons inline instead of calling this.
		String[][] buttons = {{"1", "加班申请"}, {"2", "异常签核"}, {"3", "请假申请"}, {"4", "公出申请"}};
		for (String[] b : buttons) {
			store.keep("calendarButton", Screens.record("BtnType", b[0], "BtnName", b[1], "IconImg", "",
					"VerficationMode", "0"));
		}
	}

	/** The month grid's cell of that day of the current month (the weeks start on Monday). */
	private static void tapDay(Activity calendar, int day) {
		Calendar first = (Calendar) NOW.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday (1) to Saturday (7), so a Monday-first grid has DAY_OF_WEEK
		// − 2 empty cells before day 1, and 6 when the month starts on a Sunday. Example: a month
		// starting on Wednesday (4) has 2 empty cells, and day 5 is child 2 + 5 − 1 = 6.
		int blank = first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : first.get(Calendar.DAY_OF_WEEK) - 2;
		GridView grid = calendar.findViewById(R.id.gv_calender);
		// getChildAt counts the empty cells too, which is why blank is added to the day's index.
		Tap.on(grid.getChildAt(blank + day - 1));
	}

	@Test
	public void theMonthShowsItsDaysTotalsAndADaysRecord() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		// The other day is the 1st, or the 2nd when today is the 1st, so it never falls on today.
		int other = NOW.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		// "yyyy/MM/" from TODAY plus the two-digit day, e.g. "01", gives the other day in the same
		// form as TODAY.
		String otherDay = TODAY.substring(0, 8) + String.format("%02d", other);
		store.keep("calendarIcon", Screens.record("IconType", "2", "IconName", "加班", "IconImg", ""));
		store.keep("calendarIcon", Screens.record("IconType", "3", "IconName", "异常", "IconImg", ""));
		// IsOvertime marks that day, so its cell carries the 加班 mark kept as calendarIcon type 2.
		store.keep("calendarDay", Screens.record("EmpNo", "1001", "WorkDate", otherDay, "IsOvertime", "1"));
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T1", "TypeName", "出勤",
				"TypeValue", "21天", "BgColor", "#43A047"));
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T2", "TypeName", "加班",
				"TypeValue", "6.5h", "BgColor", "#FB8C00"));
		// The total's record belongs to type T2, the 6.5h overtime total, and is what tapping that
		// total shows.
		store.keep("calendarTotal", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T2", "Title",
				otherDay, "Value", "18:00-20:30", "Status", "已核准"));
		store.keep("calendarDetail", Screens.record("EmpNo", "1001", "WorkDate", TODAY, "TypeId", "1", "TypeName",
				"刷卡记录", "ColorValue", "#1565C0", "Title", "上班", "Value", "07:58"));
		store.keep("calendarDetail", Screens.record("EmpNo", "1001", "WorkDate", otherDay, "TypeId", "2",
				"TypeName", "加班记录", "ColorValue", "#FB8C00", "Title", "加班时段", "Value", "18:00-20:30"));

		AtyCalendar calendar = open();
		// Waits for the title, the "yyyy-MM" month line, the first and last weekday headings (the
		// grid starts on Monday), today's mark and the two kept icon names.
		Tap.waitFor(calendar, "考勤日历", TODAY.substring(0, 7).replace("/", "-"), "一", "日", "今", "加班", "异常");
		Tap.see(calendar, "出勤");
		Tap.see(calendar, "21天");
		Tap.see(calendar, "刷卡记录");
		Tap.see(calendar, "07:58");
		Screens.save(calendar, "calendar-month");

		tapDay(calendar, other);
		Tap.see(calendar, "加班时段");
		Tap.see(calendar, "18:00-20:30");
		// Tapping another day replaces today's record: today's 07:58 card swipe must no longer
		// show.
		assertEquals(false, Tap.shows(calendar, "07:58"));

		// Tapping a month total shows that total's records in place of the day's record.
		Tap.text(calendar, "6.5h");
		Tap.see(calendar, "已核准");
		assertEquals(false, Tap.shows(calendar, "加班时段"));
		Screens.save(calendar, "calendar-total");
	}

	@Test
	public void aDayIsTappedInAMonthWithoutTotals() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		int other = NOW.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		store.keep("calendarDetail", Screens.record("EmpNo", "1001", "WorkDate", TODAY.substring(0, 8)
				+ String.format("%02d", other), "TypeId", "1", "TypeName", "刷卡记录", "ColorValue", "#1565C0",
				"Title", "上班", "Value", "07:58"));

		AtyCalendar calendar = open();
		// Today has no record, as the only one kept belongs to the other day; tapping that day
		// must still bring its record up.
		Tap.waitFor(calendar, "当日暂无记录");
		tapDay(calendar, other);
		Tap.see(calendar, "07:58");
	}

	@Test
	public void anOutingIsAppliedForFromTheFootBar() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		String today = TODAY.replace("/", "-");
		String[][] buttons = {{"1", "加班申请"}, {"2", "异常签核"}, {"3", "请假申请"}, {"4", "公出申请"}};
		for (String[] b : buttons) {
			store.keep("calendarButton", Screens.record("BtnType", b[0], "BtnName", b[1], "IconImg", "",
					"VerficationMode", "0"));
		}
		// The employee's department record supplies the form's 制造一部; the shift record supplies A01
		// and the times.
		store.keep("abnormalEmp", Screens.record("UserNo", "1001", "DeptId", "D10", "DeptCode", "MFG",
				"DeptName", "制造一部", "ZuDept", "0", "WorkFactory", "F1", "ApproveLevel", "1"));
		store.keep("shiftDay", Screens.record("UserNo", "1001", "Date", today, "HwtCode", "A01",
				"StartTimeF", "08:00", "EndTimeF", "12:00", "StartTimeS", "13:00", "EndTimeS", "17:00",
				"StartTimeT", "", "DateType", "1"));
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T1", "TypeName", "出勤",
				"TypeValue", "21天", "BgColor", "#43A047"));

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, "当日暂无记录", "公出申请");
		Tap.text(calendar, "公出申请");
		// The shift's first and second segments are shown joined as "08:00-12:00 13:00-17:00",
		// since StartTimeT is empty.
		Tap.waitFor(calendar, "A01", "制造一部", "08:00-12:00 13:00-17:00", today, "园区公出单");
		Tap.text(calendar, "提交");
		// Sending without the explanation is refused at once with a toast, before anything reaches
		// the server.
		assertEquals("请填写公出说明", ShadowToast.getTextOfLatestToast());

		// The form is found through the root view of its title text, as it sits in its own popup
		// window rather than in the activity's layout.
		EditText reason = (EditText) Screens.assertShown(calendar, "园区公出单").getRootView().findViewById(R.id.et_out_10);
		reason.setText("去供应商处验货");
		Screens.save(calendar, "calendar-outing");
		Tap.text(calendar, "提交");
		// Sending is asynchronous, so the test polls until the server has kept the outing.
		Screens.waitUntil(() -> !store.kept("outForWork").isEmpty());
		Map<String, String> sent = store.kept("outForWork").get(0);
		// The sent span runs from the first segment's start to the second segment's end: 08:00 to
		// 17:00 for the shift kept above.
		assertEquals(today + " 08:00", sent.get("StartTime"));
		assertEquals(today + " 17:00", sent.get("EndTime"));
		assertEquals("A01", sent.get("WorkCode"));
		assertEquals("1", sent.get("OutType"));
		Screens.waitUntil(() -> "公出申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		Tap.settle();
		// Once sent, the form's popup is closed.
		assertEquals(false, Tap.shows(calendar, "园区公出单"));

		tapDay(calendar, NOW.get(Calendar.DAY_OF_MONTH));
		Tap.see(calendar, "去供应商处验货");
		// The day's record shows the outing's explanation and its span as "start - end", each with
		// the date.
		Tap.see(calendar, today + " 08:00 - " + today + " 17:00");
		Screens.save(calendar, "calendar-outing-kept");
	}

	@Test
	public void theToDosShowOnOpeningAndAgainFromTheTitleBar() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T1", "TypeName", "出勤",
				"TypeValue", "21天", "BgColor", "#43A047"));
		store.keep("calendarJob", Screens.record("EmpNo", "1001", "JobName", "补签12月3日的下班卡", "LinkTo", ""));
		store.keep("calendarJob", Screens.record("EmpNo", "1001", "JobName", "确认11月加班时数", "LinkTo", ""));

		AtyCalendar calendar = open();
		// The to-dos appear on opening, numbered from 1 in the order they were kept.
		Tap.waitFor(calendar, "待办事项", "1.补签12月3日的下班卡", "2.确认11月加班时数");
		Screens.save(calendar, "calendar-todos");
		Tap.on(Screens.assertShown(calendar, "待办事项").getRootView().findViewById(R.id.iv_close));
		assertEquals(false, Tap.shows(calendar, "补签12月3日的下班卡"));

		// The title bar's 待办 reopens the list after it has been closed.
		Tap.text(calendar, "待办");
		Tap.waitFor(calendar, "2.确认11月加班时数");
		Tap.text(calendar, "1.补签12月3日的下班卡");
		// Tapping a to-do whose LinkTo is empty closes the list while the title bar keeps its 待办
		// entry.
		assertEquals(false, Tap.shows(calendar, "确认11月加班时数"));
		Screens.assertShown(calendar, "待办");
	}

	@Test
	public void theArrowsTurnToTheNextMonthAndBack() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		Calendar later = (Calendar) NOW.clone();
		// Adding a month also rolls the year, so from December the next month is January of the
		// following year.
		later.add(Calendar.MONTH, 1);
		String next = new SimpleDateFormat("yyyyMM").format(later.getTime());
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T1", "TypeName", "出勤",
				"TypeValue", "21天", "BgColor", "#43A047"));
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", next, "TypeId", "T1", "TypeName", "排班",
				"TypeValue", "22天", "BgColor", "#43A047"));
		store.keep("calendarDetail", Screens.record("EmpNo", "1001", "WorkDate", TODAY, "TypeId", "1", "TypeName",
				"刷卡记录", "ColorValue", "#1565C0", "Title", "上班", "Value", "07:58"));

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, "21天", "07:58");
		Tap.on(calendar, R.id.btn_next);
		// The month line shows "yyyyMM" as "yyyy-MM"; the next month brings its own totals, and
		// today's record goes away.
		Tap.waitFor(calendar, next.substring(0, 4) + "-" + next.substring(4), "排班", "22天");
		assertEquals(false, Tap.shows(calendar, "07:58"));
		Screens.save(calendar, "calendar-next-month");

		Tap.on(calendar, R.id.btn_last);
		// Going back restores the current month's line, its total and today's record.
		Tap.waitFor(calendar, TODAY.substring(0, 7).replace("/", "-"), "21天", "07:58");
	}

	@Test
	public void anExceptionIsReportedFromTheFootBar() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		String today = TODAY.replace("/", "-");
		String[][] buttons = {{"1", "加班申请"}, {"2", "异常签核"}, {"3", "请假申请"}, {"4", "公出申请"}};
		for (String[] b : buttons) {
			store.keep("calendarButton", Screens.record("BtnType", b[0], "BtnName", b[1], "IconImg", "",
					"VerficationMode", "0"));
		}
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T1", "TypeName", "出勤",
				"TypeValue", "21天", "BgColor", "#43A047"));
		store.keep("abnormalEmp", Screens.record("UserNo", "1001", "DeptId", "D10", "DeptCode", "MFG",
				"DeptName", "制造一部", "ZuDept", "0", "WorkFactory", "F1", "ApproveLevel", "1"));
		// The card type, reason and shift records fill the exception form's choices and shift
		// fields.
		store.keep("abnormalCardType", Screens.record("Id", "C1", "ExCardType", "上班卡"));
		store.keep("abnormalReason", Screens.record("Id", "R1", "EReason", "忘记刷卡"));
		store.keep("pzShift", Screens.record("EmpNo", "1001", "WorkDate", TODAY, "HwtCode", "A01",
				"HwtDetail", "白班", "Start", "08:00", "End", "17:00"));

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, "异常签核");
		Tap.text(calendar, "异常签核");
		Tap.waitFor(calendar, "制造一部", "上班卡", "A01", today);
		android.view.View form = Screens.assertShown(calendar, "制造一部").getRootView();
		android.view.View reason = form.findViewById(R.id.sp_abnormal_reply_form_12);
		// The reason spinner sits further down the form; it is scrolled into view before its
		// selection is waited for.
		reason.requestRectangleOnScreen(new android.graphics.Rect(0, 0, reason.getWidth(), reason.getHeight()), true);
		Tap.waitFor(calendar, "忘记刷卡");
		Tap.text(calendar, "提交");
		// Sending without a remark is refused with a toast.
		assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());

		EditText remark = (EditText) form.findViewById(R.id.et_abnormal_reply_form_15);
		remark.setText("早上门禁故障");
		Screens.save(calendar, "calendar-exception");
		Tap.text(calendar, "提交");
		Screens.waitUntil(() -> !store.kept("abnormalReply").isEmpty());
		Map<String, String> sent = store.kept("abnormalReply").get(0);
		assertEquals(today, sent.get("Date"));
		// The form sends the Ids of the chosen card type and reason, not their names.
		assertEquals("C1", sent.get("CardTypeId"));
		assertEquals("R1", sent.get("ReasonId"));
		assertEquals("早上门禁故障", sent.get("Reason"));
		Tap.waitFor(calendar, "提交成功");
	}

	@Test
	public void userType30568PicksAnExceptionsReasonFromItsList() throws Exception {
		logInAsUserType30568();
		Store store = Repairs.store();
		keepButtons(store);

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, "异常签核");
		Tap.text(calendar, "异常签核");
		Tap.waitFor(calendar, "上班卡");
		View form = Screens.assertShown(calendar, "上班卡").getRootView();
		View reason = form.findViewById(R.id.sp_abnormal_reply_form_12);
		scrollTo(reason);
		// The first reason shows as selected; the test opens the spinner and picks 卡片损坏 instead.
		Tap.waitFor(calendar, "忘记刷卡");
		Tap.on(reason);
		Tap.text(calendar, "卡片损坏");
		Tap.waitFor(calendar, "卡片损坏");
		((EditText) form.findViewById(R.id.et_abnormal_reply_form_15)).setText("卡片折断");
		Tap.text(calendar, "提交");
		Screens.waitUntil(() -> !store.kept("pzException").isEmpty());
		// For this account the exception goes to the server as a pzException record, with the
		// picked reason's Id R2 in UnusualReason.
		assertEquals("R2", store.kept("pzException").get(0).get("UnusualReason"));
	}

	@Test
	public void overtimeIsAppliedForFromTheFootBar() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		String today = TODAY.replace("/", "-");
		String[][] buttons = {{"1", "加班申请"}, {"2", "异常签核"}, {"3", "请假申请"}, {"4", "公出申请"}};
		for (String[] b : buttons) {
			store.keep("calendarButton", Screens.record("BtnType", b[0], "BtnName", b[1], "IconImg", "",
					"VerficationMode", "0"));
		}
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T1", "TypeName", "出勤",
				"TypeValue", "21天", "BgColor", "#43A047"));
		store.keep("overtimeEmp", Screens.record("UserNo", "1001", "DeptId", "D100", "DeptName", "制造一处",
				"PostLevel", "师一级", "SupportDept", "", "OverType", "A", "ZuDept", "Y", "ChuDept", "N"));
		// The work-day record fills the day type, rate, shift and limits that the test waits for
		// further down the form.
		store.keep("workDay", Screens.record("Date", today, "OverType", "A", "DateTypeID", "1", "DateType", "平日",
				"WorkTimeCode", "常白班", "IsProject", "0", "SalaryType", "1.5倍", "StartTime1", "08:00",
				"EndTime1", "17:30", "StartTime2", "18:00", "EndTime2", "20:00", "StartTime3", "",
				"LimitHours", "3", "MLimitHours", "46"));

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, "当日暂无记录", "加班申请");
		Tap.text(calendar, "加班申请");
		Tap.waitFor(calendar, today, "平日", "A");
		android.view.View form = Screens.assertShown(calendar, "平日").getRootView();
		Screens.save(calendar, "calendar-overtime");
		// further down the form, as a user scrolls
		scrollTo(form.findViewById(R.id.tv_apply_overtime_working_10));
		Tap.waitFor(calendar, "1.5倍", "师一级", "制造一处", "常白班");
		scrollTo(form.findViewById(R.id.tv_apply_overtime_working_13));
		// The work-day's two time segments are shown joined; the empty third segment adds nothing.
		Tap.waitFor(calendar, "08:00-17:30 18:00-20:00");
		scrollTo(form.findViewById(R.id.tv_apply_overtime_working_20));
		Tap.waitFor(calendar, "46");
		EditText hours = (EditText) form.findViewById(R.id.et_apply_overtime_working_21);
		scrollTo(form.findViewById(R.id.et_apply_overtime_working_22));
		// The hours field is filled after the scroll that brings its neighbour, the content field,
		// into view.
		hours.setText("2.5");
		((EditText) form.findViewById(R.id.et_apply_overtime_working_22)).setText("赶出货订单");
		Tap.waitFor(calendar, "2.5", "赶出货订单");
		Screens.save(calendar, "calendar-overtime-filled");
		Tap.text(calendar, "提交");
		Screens.waitUntil(() -> !store.kept("overtimeApply").isEmpty());
		Map<String, String> sent = store.kept("overtimeApply").get(0);
		assertEquals(today, sent.get("Date"));
		assertEquals("2.5", sent.get("Hours"));
		assertEquals("赶出货订单", sent.get("Content"));
		Tap.waitFor(calendar, "提交成功");
		// Dismisses the success dialog, leaving the now-cleared form open for the next check.
		Tap.text(calendar, "OK");

		// the form is cleared once sent: without a date it is refused
		Tap.text(calendar, "提交");
		assertEquals("请选择加班日期", ShadowToast.getTextOfLatestToast());
		// Closing the form removes its popup, whose department name must no longer show.
		Tap.on(form.findViewById(R.id.img_popup_close));
		assertEquals(false, Tap.shows(calendar, "制造一处"));

		tapDay(calendar, NOW.get(Calendar.DAY_OF_MONTH));
		// The day's record shows the overtime as the sent hours with an "h" suffix, together with
		// its content.
		Tap.see(calendar, "2.5h");
		Tap.see(calendar, "赶出货订单");
		Screens.save(calendar, "calendar-overtime-kept");
	}

	@Test
	public void aLeaveIsAppliedForFromTheFootBar() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		String today = TODAY.replace("/", "-");
		String[][] buttons = {{"1", "加班申请"}, {"2", "异常签核"}, {"3", "请假申请"}, {"4", "公出申请"}};
		for (String[] b : buttons) {
			store.keep("calendarButton", Screens.record("BtnType", b[0], "BtnName", b[1], "IconImg", "",
					"VerficationMode", "0"));
		}
		store.keep("calendarType", Screens.record("EmpNo", "1001", "Month", MONTH, "TypeId", "T1", "TypeName", "出勤",
				"TypeValue", "21天", "BgColor", "#43A047"));
		// The leave type supplies the form's 事假, its comment and the unit 小时.
		store.keep("leaveType", Screens.record("Code", "B01", "Name", "事假", "Comment", "须提前一天申请", "Unit", "小时"));
		store.keep("shiftDay", Screens.record("UserNo", "1001", "Date", today, "HwtCode", "A01",
				"StartTimeF", "08:00", "EndTimeF", "12:00", "StartTimeS", "13:00", "EndTimeS", "17:00",
				"StartTimeT", "", "DateType", "1"));
		store.keep("pzShift", Screens.record("EmpNo", "1001", "WorkDate", TODAY, "HwtCode", "A01",
				"HwtDetail", "08:00-12:00 13:00-17:00", "Start", "08:00", "End", "17:00"));

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, "当日暂无记录", "请假申请");
		Tap.text(calendar, "请假申请");
		Tap.waitFor(calendar, "事假", "须提前一天申请", today, "1001");
		android.view.View form = Screens.assertShown(calendar, "须提前一天申请").getRootView();
		Screens.save(calendar, "calendar-leave");
		// further down the form, as a user scrolls
		scrollTo(form.findViewById(R.id.vacate_form_textView8));
		Tap.waitFor(calendar, "08:00", "17:00", "A01", "08:00-12:00 13:00-17:00");
		// The field is filled some time after the form opens, so the test polls until it reads 9
		// before asserting it.
		Screens.waitUntil(() -> "9".equals(((android.widget.TextView) form.findViewById(R.id.vacate_form_textView5)).getText().toString()));
		assertEquals("9", Tap.textOf(form, R.id.vacate_form_textView5));
		Screens.assertShown(calendar, "小时");
		Screens.save(calendar, "calendar-leave-times");
		Tap.text(calendar, "提交");
		// Sending without a reason is refused with a toast.
		assertEquals("请填写请假原因", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.vacate_edittext_reason)).setText("家中有事");
		Tap.text(calendar, "提交");
		Screens.waitUntil(() -> !store.kept("leaveForm").isEmpty());
		Map<String, String> sent = store.kept("leaveForm").get(0);
		// The leave type goes out by its Code, B01, and the times are the shift's start and end.
		assertEquals("B01", sent.get("BigType"));
		assertEquals(today, sent.get("StartDate"));
		assertEquals("08:00", sent.get("StartTime"));
		assertEquals("17:00", sent.get("EndTime"));
		assertEquals("家中有事", sent.get("Reason"));
		android.view.View hint = form.findViewById(R.id.vacate_hint);
		// After sending, the form shows its hint; it is scrolled into view before the success text
		// is waited for.
		Screens.waitUntil(() -> hint.getVisibility() == android.view.View.VISIBLE);
		scrollTo(hint);
		Tap.waitFor(calendar, "操作成功");
		Screens.save(calendar, "calendar-leave-sent");
		Tap.on(form.findViewById(R.id.img_popup_close));
		assertEquals(false, Tap.shows(calendar, "须提前一天申请"));

		tapDay(calendar, NOW.get(Calendar.DAY_OF_MONTH));
		Tap.see(calendar, "家中有事");
		// The day's record shows the leave's reason and its span in the same "start - end" form as
		// an outing.
		Tap.see(calendar, today + " 08:00 - " + today + " 17:00");
	}

	@Test
	public void theLeaveFormsAgentIsLookedUpAmongTheColleagues() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		keepButtons(store);
		store.keep("leaveType", Screens.record("Code", "B01", "Name", "事假", "Comment", "须提前一天申请", "Unit", "小时"));

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, "请假申请");
		Tap.text(calendar, "请假申请");
		Tap.waitFor(calendar, "事假");
		View form = Screens.assertShown(calendar, "事假").getRootView();
		scrollTo(form.findViewById(R.id.vacate_need_proxy));
		Tap.text(calendar, "需要工作代理人");
		enterAgent(form, "8888");
		// An unknown number brings a toast, and the number field is emptied.
		Screens.waitUntil(() -> "查无此工号，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// With the field emptied, a second number can be typed in.
		assertEquals("", ((EditText) form.findViewById(R.id.et_proxy_no)).getText().toString());

		enterAgent(form, "1005");
		// A known number brings up the colleague's name.
		Tap.waitFor(calendar, "王芳");
		Screens.save(calendar, "calendar-leave-agent");
	}

	/** Logs in on the login screen with the second demo account (1005, user type 30568), as a user does. */
	private static void logInAsUserType30568() throws Exception {
		// The shared server is reset first, so this login starts from a fresh store; tests fill
		// the store only after this call.
		PortalServer.shared().reset();
		AtyLogin login = (AtyLogin) Screens.launchAgain();
		Tap.on(login, R.id.ll_service_terms_book_click);
		// the terms' agree button opens after 11 seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		Tap.text(login, "同意");
		((EditText) login.findViewById(R.id.et_account)).setText("1005");
		((EditText) login.findViewById(R.id.et_pwd)).setText(Store.DEMO_PASSWORD);
		Tap.on(login, R.id.btn_login);
		// The login is asynchronous, so the test polls until the main screen has been started.
		Screens.waitUntil(() -> Screens.started(login, AtyMain.class) != null);
		// The stored user type must be 30568, which is what the following steps are meant for.
		assertEquals("30568", AppPrefs.userType(login));
	}

	@Test
	public void userType30568AppliesForALeaveWithADeputy() throws Exception {
		logInAsUserType30568();
		Store store = Repairs.store();
		String today = TODAY.replace("/", "-");
		keepButtons(store);
		store.keep("leaveType", Screens.record("Code", "B01", "Name", "事假", "Comment", "须提前一天申请", "Unit", "小时"));
		store.keep("calendarType", Screens.record("EmpNo", "1005", "Month", MONTH, "TypeId", "T1", "TypeName", "出勤",
				"TypeValue", "21天", "BgColor", "#43A047"));
		store.keep("pzShift", Screens.record("EmpNo", "1005", "WorkDate", TODAY, "HwtCode", "A01",
				"HwtDetail", "08:00-12:00 13:00-17:00", "Start", "08:00", "End", "17:00"));

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, "当日暂无记录", "请假申请");
		Tap.text(calendar, "请假申请");
		// For this account the form already shows the employee's own number and name when it
		// opens.
		Tap.waitFor(calendar, "事假", "须提前一天申请", today, "1005", "王芳");
		View form = Screens.assertShown(calendar, "须提前一天申请").getRootView();
		scrollTo(form.findViewById(R.id.vacate_form_textView8));
		Tap.waitFor(calendar, "08:00", "17:00", "A01", "08:00-12:00 13:00-17:00");
		Screens.waitUntil(() -> "9".equals(((android.widget.TextView) form.findViewById(R.id.vacate_form_textView5)).getText().toString()));
		assertEquals("9", Tap.textOf(form, R.id.vacate_form_textView5));
		scrollTo(form.findViewById(R.id.vacate_need_proxy));
		Tap.text(calendar, "需要工作代理人");
		enterAgent(form, "1001");
		Tap.waitFor(calendar, "演示用户");
		((EditText) form.findViewById(R.id.et_proxy_content)).setText("代收每日报表");
		((EditText) form.findViewById(R.id.vacate_edittext_reason)).setText("家中有事");
		Screens.save(calendar, "calendar-leave-30568");
		Tap.text(calendar, "提交");
		View hint = form.findViewById(R.id.vacate_hint);
		// This account's form is sent as two leaveForm records, the form and then its deputy; the
		// test waits for both.
		Screens.waitUntil(() -> hint.getVisibility() == View.VISIBLE && store.kept("leaveForm").size() == 2);
		scrollTo(hint);
		Tap.waitFor(calendar, "操作成功");
		// the form as sent, then its deputy
		List<Map<String, String>> kept = store.kept("leaveForm");
		assertEquals("1005", kept.get(0).get("UserNo"));
		assertEquals("B01", kept.get(0).get("BigType"));
		assertEquals(today, kept.get(0).get("StartDate"));
		assertEquals("08:00", kept.get(0).get("StartTime"));
		assertEquals("17:00", kept.get(0).get("EndTime"));
		assertEquals("家中有事", kept.get(0).get("Reason"));
		// The deputy record carries the same FormCode as the form, tying the two together.
		assertEquals(kept.get(0).get("FormCode"), kept.get(1).get("FormCode"));
		assertEquals("1001", kept.get(1).get("ProxyNo"));
		assertEquals("代收每日报表", kept.get(1).get("ProxyContent"));
	}

	@Test
	public void theMonthLineStaysInSightAboveADaysRecordScrolledTo() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		// Ten card swipes, 8:05 to 17:05, make today's record long enough to scroll.
		for (int hour = 8; hour <= 17; hour++) {
			store.keep("calendarDetail", Screens.record("EmpNo", "1001", "WorkDate", TODAY, "TypeId", "1", "TypeName",
					"刷卡记录", "ColorValue", "#1565C0", "Title", "刷卡", "Value", hour + ":05"));
		}
		String month = TODAY.substring(0, 7).replace("/", "-");

		AtyCalendar calendar = open();
		Tap.waitFor(calendar, month, "8:05");
		// Seeing the last swipe means the record has been scrolled to its end.
		Tap.see(calendar, "17:05");
		View line = Screens.assertShown(calendar, month);
		Rect seen = new Rect();
		line.getGlobalVisibleRect(seen);
		// The visible part of the month line is as tall as the line itself, so scrolling has not
		// pushed it even partly out of sight.
		assertEquals(line.getHeight(), seen.height());
		Screens.save(calendar, "calendar-month-scrolled");
	}

	@Test
	public void theMenusAdAndFloatingEntryShowAndOpenTheirPages() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		// The ad and floating entry are kept for MenuID 1420, the menu item open() uses.
		store.keep("advert", Screens.record("MenuID", "1420", "Id", "AD1", "Type", "2", "PicUrl", "{base}/icon/ad.png",
				"LinkUrl", "{base}/page/notice.html", "IsCount", "0"));
		store.keep("floatEntry", Screens.record("MenuID", "1420", "Name", "考勤规定", "LinkType", "W",
				"LinkUrl", "{base}/page/rules.html", "IconName", "{base}/icon/rules.png", "ADImg", "{base}/icon/tip.png",
				"ADUrl", "{base}/page/tip.html"));
		String base = store.baseUrl();

		AtyCalendar calendar = open();
		ImageView ad = calendar.findViewById(R.id.gifImageView);
		ImageView entry = calendar.findViewById(R.id.img_suspend);
		ImageView tip = calendar.findViewById(R.id.img_pic);
		// The three images load asynchronously; the test waits until all of them have a drawable
		// before tapping.
		Screens.waitUntil(() -> ad.getDrawable() != null && entry.getDrawable() != null && tip.getDrawable() != null);
		Screens.save(calendar, "calendar-ad");

		Tap.on(ad);
		// The ad opens AtyWebView while the floating entry and its ad panel open AtyWebView02,
		// each with its own kept address.
		assertEquals(base + "/page/notice.html", page(calendar, AtyWebView.class));
		Tap.on(entry);
		assertEquals(base + "/page/rules.html", page(calendar, AtyWebView02.class));
		Tap.on(tip);
		assertEquals(base + "/page/tip.html", page(calendar, AtyWebView02.class));
	}

	@Test
	public void aFloatingEntryWithoutAnIconShowsItsName() throws Exception {
		Screens.launchLoggedIn();
		// Only a name is kept: with no icon the entry shows its name in a text view instead.
		Repairs.store().keep("floatEntry", Screens.record("MenuID", "1420", "Name", "考勤规定"));

		AtyCalendar calendar = open();
		TextView entry = calendar.findViewById(R.id.tv_name_suspend);
		Screens.waitUntil(() -> entry.getVisibility() == View.VISIBLE);
		Screens.assertShown(calendar, "考勤规定");
	}

	/** The address of the web page the screen opened last in that web view. */
	private static String page(Activity screen, Class<? extends Activity> web) {
		// Reads the itemInfo extra of the Intent that started the given web screen and returns its
		// web URL.
		return ((GridViewItemInfo) Screens.started(screen, web).getSerializableExtra("itemInfo")).getWebURL();
	}
}
