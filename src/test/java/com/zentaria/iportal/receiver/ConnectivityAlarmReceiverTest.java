package com.zentaria.iportal.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zentaria.iportal.receiver.ConnectivityAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The connectivity alarm receiver (receiver.ConnectivityAlarmReceiver): registered by the manifest
 * (nothing in the app sends it an alarm), it takes the broadcast addressed to it and checks the
 * network, which is all its code does.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityAlarmReceiverTest {

	@Test
	public void theManifestRegistersItAndItTakesItsBroadcast() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(app, ConnectivityAlarmReceiver.class);
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(alarm, 0);
		assertEquals(1, receivers.size());
		assertEquals(ConnectivityAlarmReceiver.class.getName(), receivers.get(0).activityInfo.name);

		// the alarm's broadcast, as the system delivers it to the receiver the manifest names
		BroadcastReceiver receiver = new ConnectivityAlarmReceiver();
		receiver.onReceive(app, alarm);
	}
}
