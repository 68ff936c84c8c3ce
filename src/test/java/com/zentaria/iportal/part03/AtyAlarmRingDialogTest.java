package com.zentaria.iportal.part03;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAlarmRingDialog;
import com.zentaria.iportal.aty.AtyMyCalendarNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ringing of a memo's alarm: the memo's text (extra "content", as CalendarAlarmReceiver passes
 * it on) in a reminder; 查看 opens the calendar, 关闭 only closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAlarmRingDialogTest {

	private static AtyAlarmRingDialog ring() throws Exception {
		Screens.launchLoggedIn();
		return Robolectric.buildActivity(AtyAlarmRingDialog.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyAlarmRingDialog.class).putExtra("content", "14:00 部门例会"))
				.setup().get();
	}

	@Test
	public void theReminderShowsTheMemoAndOpensTheCalendar() throws Exception {
		AtyAlarmRingDialog screen = ring();
		Dialog reminder = ShadowDialog.getLatestDialog();
		Shown.inDialog(reminder, "日程提醒");
		Shown.inDialog(reminder, "14:00 部门例会");
		Screens.save(screen, "p03-alarm-ring");
		Shown.inDialog(reminder, "查看").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Screens.started(screen, AtyMyCalendarNew.class));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void closingTheReminderOpensNothing() throws Exception {
		AtyAlarmRingDialog screen = ring();
		Shown.inDialog(ShadowDialog.getLatestDialog(), "关闭").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertNull(Screens.started(screen, AtyMyCalendarNew.class));
	}
}
