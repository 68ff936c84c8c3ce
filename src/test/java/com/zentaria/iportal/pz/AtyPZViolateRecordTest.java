/*
 * Opens the discipline rules screen with nothing seeded and waits for its reading time to be
 * filled. It then checks that the stub kept exactly one reading and that the screen shows that
 * reading's Time after the label 阅读时间：. The time shown is therefore the one the server recorded,
 * not one taken on the device.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZViolateRecord;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** The discipline rules (menu item 违纪处理规定宣导书): the server records the first reading and shows its time. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZViolateRecordTest {

	@Test
	public void theFirstReadingIsRecordedAndShown() throws Exception {
		Screens.launchLoggedIn();
		AtyPZViolateRecord screen = Robolectric.buildActivity(AtyPZViolateRecord.class,
				Screens.menuIntent(AtyPZViolateRecord.class, "1320", "违纪处理规定宣导书")).setup().get();
		final TextView time = screen.findViewById(R.id.tv_time);
		Screens.waitUntil(() -> time.getText().length() > 0);
		List<Map<String, String>> reads = PortalServer.shared().store().kept("pzRuleRead");
		// Opening the screen once leaves exactly one reading in the stub.
		assertEquals(1, reads.size());
		Tap.settle();
		// The expected text is built from the stub's record, so the check holds whatever time the
		// stub assigned.
		Screens.assertShown(screen, "阅读时间：" + reads.get(0).get("Time"));
		Screens.save(screen, "violate-record");
	}
}
