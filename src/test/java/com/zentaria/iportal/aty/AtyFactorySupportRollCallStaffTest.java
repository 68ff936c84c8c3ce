/*
 * Tests reporting at a roll call, with one open roll call kept for R20. Each attempt builds a
 * fresh screen, types a code and taps 上报. A wrong code leaves the screen open with an error. The
 * right code finishes the screen and keeps one report. A third attempt with the same code is
 * refused, and no second record is kept.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFactorySupportRollCallStaff;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** Reporting at a support roll call (上报点名, a menu item): the manager's code marks the employee present once; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class AtyFactorySupportRollCallStaffTest {

	/**
	 * Builds a new screen on each call, so every attempt starts with an empty code box and its own
	 * activity to check.
	 */
	private static AtyFactorySupportRollCallStaff report(String code) throws Exception {
		AtyFactorySupportRollCallStaff screen = Robolectric.buildActivity(AtyFactorySupportRollCallStaff.class,
				Screens.menuIntent(AtyFactorySupportRollCallStaff.class, "3108", "上报点名")).setup().get();
		((EditText) screen.findViewById(R.id.pwv_pwd)).setText(code);
		Shown.tap(screen, "上报");
		return screen;
	}

	@Test
	public void theRightCodeMarksThePresenceOnce() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("rollCall", Screens.record("RollNo", "R20", "TravelNo", "T7", "Code", "482913", "Status", "open"));

		final AtyFactorySupportRollCallStaff wrong = report("111111");
		Screens.save(wrong, "roll-call-staff");
		// The answer arrives after the tap, so this waits for any toast before reading it.
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("点名码错误或点名已结束", ShadowToast.getTextOfLatestToast());
		assertFalse(wrong.isFinishing());

		final AtyFactorySupportRollCallStaff screen = report("482913");
		Screens.waitUntil(screen::isFinishing);
		assertEquals("点名成功", ShadowToast.getTextOfLatestToast());
		// The report is kept for the logged-in employee and the roll call's batch.
		Map<String, String> kept = store.kept("rollReport").get(0);
		assertEquals("1001", kept.get("EmpNo"));
		assertEquals("R20", kept.get("RollNo"));

		final AtyFactorySupportRollCallStaff twice = report("482913");
		Screens.waitUntil(() -> "您已上报过本次点名".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(twice.isFinishing());
		// The refused repeat adds nothing, so the store still holds one report.
		assertEquals(1, store.kept("rollReport").size());
	}
}
