/*
 * Seeds the contact details of user 1001 and opens personnel information from its menu. It checks
 * that the office phone, short number and group email show, along with the mobile 13800000000,
 * which the seed does not set and so comes from the stub's own data for the user.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Personnel information (menu item 人事信息): the employee's data as the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZUserInfoTest {

	@Test
	public void theSavedContactDetailsShow() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzEmpInfo", Screens.record("UserNo", "1001",
				"OfficeTEL", "5678", "ShortNO", "661234", "GroupEmail", "demo@portal.example"));

		final AtyPZUserInfo screen = Robolectric.buildActivity(AtyPZUserInfo.class,
				Screens.menuIntent(AtyPZUserInfo.class, "1303", "人事信息")).setup().get();
		// Waiting on the seeded office phone makes sure the reply is shown before the other
		// checks.
		Screens.waitUntil(() -> Tap.shows(screen, "5678"));
		Screens.assertShown(screen, "13800000000");
		Screens.assertShown(screen, "661234");
		Screens.assertShown(screen, "demo@portal.example");
		Screens.save(screen, "pz-user-info");
	}
}
