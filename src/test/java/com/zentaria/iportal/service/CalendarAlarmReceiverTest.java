package com.zentaria.iportal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.service.CalendarAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A memo's alarm (AtyNewMemorandum schedules it with the memo text): the main screen opens on the notifications with it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAlarmReceiverTest {

	@Test
	public void theAlarmOpensTheMainScreenWithTheMemo() {
		Application app = RuntimeEnvironment.getApplication();
		// the broadcast the alarm manager sends for the memo's PendingIntent
		app.sendBroadcast(new Intent(app, CalendarAlarmReceiver.class).putExtra("content", "14:00 部门例会"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(AtyMain.class.getName(), main.getComponent().getClassName());
		assertEquals("showNotification", main.getStringExtra("AtyMain"));
		assertTrue(main.getBooleanExtra("IS_ALARM", false));
		assertEquals("14:00 部门例会", main.getStringExtra("content"));
	}
}
