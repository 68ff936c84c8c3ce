/*
 * ring() logs in and builds the ringing screen with a memo text in the content extra. The three
 * tests check it from separate sides: the reminder text with the calendar opened by 查看, the close
 * button that finishes without starting anything, and the vibration already running once the
 * screen is set up.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAlarmRingDialog;
import com.zentaria.iportal.aty.AtyMyCalendarNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		Shown.waitFor(screen, "日程提醒", "14:00 部门例会");
		Screens.save(screen, "alarm-ring");
		Shown.tap(screen, "查看");
		// Runs the main looper's pending tasks, so any start or finish posted by the tap has
		// happened before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Screens.started(screen, AtyMyCalendarNew.class));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void closingTheReminderOpensNothing() throws Exception {
		AtyAlarmRingDialog screen = ring();
		Shown.tap(screen, "关闭");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// Screens.started gives null here because no calendar intent was started, which proves 关闭
		// opened nothing.
		assertNull(Screens.started(screen, AtyMyCalendarNew.class));
	}

	@Test
	public void theAlarmVibrates() throws Exception {
		AtyAlarmRingDialog screen = ring();
		// No tap is needed: the vibrator's shadow already reports vibrating right after setup.
		assertTrue(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
