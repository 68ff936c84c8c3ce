package com.zentaria.iportal.part03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
		AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(reminder.isShowing());
		assertEquals("14:00 部门例会", ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
		reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Screens.started(screen, AtyMyCalendarNew.class));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void closingTheReminderOpensNothing() throws Exception {
		AtyAlarmRingDialog screen = ring();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertNull(Screens.started(screen, AtyMyCalendarNew.class));
	}
}
