/*
 * Opens the face confirmation setting screen, waits until the stub server has been asked for the
 * setting, and checks that the switch starts off. A click turns it on, keeps a record with Enabled
 * Y at the server and updates the stored menu code. A newly built screen then reads the setting
 * back as on.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyFaceDiscernSet;
import com.zentaria.iportal.view.SwitchView;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Face confirmation setting (menu item 人脸识别设置): the switch shows the server's setting; a tap changes it there. */
@RunWith(RobolectricTestRunner.class)
public class AtyFaceDiscernSetTest {

	@Test
	public void theSwitchTurnsFaceConfirmationOnAtTheServer() throws Exception {
		Screens.launchLoggedIn();
		final AtyFaceDiscernSet screen = Robolectric.buildActivity(AtyFaceDiscernSet.class,
				Screens.menuIntent(AtyFaceDiscernSet.class, "3111", "人脸识别设置")).setup().get();
		final SwitchView face = screen.findViewById(R.id.switchview);
		// The switch's state means something only after the settings call has been made, so the
		// test polls the server's call log for it.
		Screens.waitUntil(() -> PortalServer.shared().calls().toString().contains("SvcFacial-GetFaceSetting"));
		assertFalse(face.isOpened());
		Screens.assertShown(screen, "人脸识别设置");
		assertTrue(face.isShown() && face.getWidth() > 0);
		Screens.save(screen, "face-discern-set");

		face.performClick();
		// The switch turns on asynchronously after the click, so it is polled before the server's
		// record is read.
		Screens.waitUntil(face::isOpened);
		assertEquals("Y", PortalServer.shared().store().kept("faceSetting").get(0).get("Enabled"));
		assertTrue(AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1"));

		// the next read shows it on
		final SwitchView again = Robolectric.buildActivity(AtyFaceDiscernSet.class,
				Screens.menuIntent(AtyFaceDiscernSet.class, "3111", "人脸识别设置")).setup().get().findViewById(R.id.switchview);
		Screens.waitUntil(again::isOpened);
	}
}
