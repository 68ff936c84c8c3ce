package com.zentaria.iportal.calendar;

import android.view.KeyEvent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.calendar.aty.AtyCalendar;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * A form's sign log (HR-GetSignLog): the month calendar's record of the day lists a line of a form,
 * whose icon pops up the form's route as the server keeps it (calendar.popup.SignLogPopup; the
 * market's SignLogPopupWindow, which makes the same call, is created nowhere); a form the server
 * holds no route for shows that there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class SignLogTest {

	/** The icon of the day record's line that shows this title. */
	private static View iconOf(AtyCalendar calendar, String title) {
		View line = Screens.assertShown(calendar, title);
		while (line.findViewById(R.id.img_pic) == null) {
			line = (View) line.getParent();
		}
		return line.findViewById(R.id.img_pic);
	}

	@Test
	public void aFormsLinePopsUpItsRoute() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		store.keep("hrForm", Screens.record("EmpNo", "1001", "FormId", "F1", "FormCode", "QJ0001", "FormName", "请假单",
				"Status", "ongoing", "Steps", "申请人提交,主管签核,人资核准", "At", "1"));
		store.keep("calendarDetail", Screens.record("EmpNo", "1001", "WorkDate", today, "TypeId", "2", "TypeName", "请假记录",
				"ColorValue", "#1E88E5", "Title", "事假", "Value", "08:00-12:00", "Status", "签核中", "FormCode", "QJ0001"));
		store.keep("calendarDetail", Screens.record("EmpNo", "1001", "WorkDate", today, "TypeId", "2", "TypeName", "请假记录",
				"ColorValue", "#1E88E5", "Title", "调休", "Value", "13:00-17:00", "Status", "已核准", "FormCode", "TX0002"));

		AtyCalendar calendar = Robolectric.buildActivity(AtyCalendar.class,
				Screens.menuIntent(AtyCalendar.class, "1420", "考勤日历")).setup().get();
		Screens.waitUntil(() -> Screens.shows(calendar, "事假") && Screens.shows(calendar, "调休"));
		iconOf(calendar, "事假").performClick();
		Screens.waitUntil(() -> Screens.shows(calendar, "主管签核"));
		Screens.assertShown(calendar, "申请人提交");
		Screens.assertShown(calendar, "人资核准");
		Screens.save(calendar, "sign-log");
		// closed by the back key, as the pop-up takes it
		View popup = Screens.topmost(R.id.ll_share).getRootView();
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Screens.waitUntil(() -> !Screens.shows(calendar, "主管签核"));

		iconOf(calendar, "调休").performClick();
		Screens.waitUntil(() -> Screens.shows(calendar, "暂无签核记录"));
	}
}
