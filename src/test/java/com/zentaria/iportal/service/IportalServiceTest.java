package com.zentaria.iportal.service;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.connection.ConnectionManager;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.service.IportalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import portalstub.im.ImPacket;
import portalstub.im.ImRegistry;
import portalstub.im.ImServer;

/**
 * The keep-alive service (service.IportalService; nothing in the app starts it, so by its own
 * intent, as the system does when its alarm goes off): it sets the alarm that starts it again, and
 * when the message connection drops it connects and logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class IportalServiceTest {

	@Test
	public void itRestartsByItsAlarmAndReconnectsADroppedConnection() throws Exception {
		Screens.launchLoggedIn();
		Application app = RuntimeEnvironment.getApplication();
		app.startService(new Intent(app, IportalService.class));
		IportalService service = ServiceScreens.runStarted(IportalService.class);
		assertSame(service, ClientIoHandler.disconnectListener);

		// its alarm starts it again
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(IportalService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		alarms.fireAlarm(alarm);
		ServiceScreens.runStarted(IportalService.class);

		// the message connection as the login makes it
		ImServer im = ImRegistry.shared().im();
		IMHelper.connectIm(app);
		Screens.waitUntil(() -> im.isLoggedIn("U1001"));
		int logins = logins(im);
		// the connection drops: the service connects and logs in again
		ConnectionManager.getInstance().getSession().closeNow();
		Screens.waitUntil(() -> logins(im) > logins && im.isLoggedIn("U1001"));
	}

	private static int logins(ImServer im) {
		int n = 0;
		for (ImPacket p : im.received()) {
			if (p.is(ImPacket.MODULE_USER, ImPacket.CMD_LOGIN)) {
				n++;
			}
		}
		return n;
	}
}
