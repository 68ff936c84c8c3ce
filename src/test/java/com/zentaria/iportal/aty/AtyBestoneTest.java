/*
 * Seeds three phone numbers for two factories on PortalServer and opens the phone book from its
 * menu intent. It checks that the first factory's category, names and numbers show without any
 * tap, then that tapping the second factory's tab brings up that factory's entries.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyBestone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Phone book (menu item 号码百事通): the numbers of each factory's tab. */
@RunWith(RobolectricTestRunner.class)
public class AtyBestoneTest {

	@Test
	public void eachFactoryTabListsItsNumbers() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("telNumber", Screens.record("Factory", "鄭州", "Category", "行政", "Name", "总务", "Tel", "5601"));
		PortalServer.shared().store().keep("telNumber", Screens.record("Factory", "鄭州", "Category", "行政", "Name", "保安室", "Tel", "5602"));
		PortalServer.shared().store().keep("telNumber", Screens.record("Factory", "觀瀾", "Category", "医务", "Name", "医务室", "Tel", "7701"));

		final AtyBestone screen = Robolectric.buildActivity(AtyBestone.class,
				Screens.menuIntent(AtyBestone.class, "3114", "号码百事通")).setup().get();
		// The 鄭州 entries are expected before any tab is tapped.
		Shown.waitFor(screen, "行政", "总务", "5601", "保安室", "5602");
		Screens.save(screen, "bestone");

		Shown.tap(screen, "觀瀾");
		Shown.waitFor(screen, "医务", "医务室", "7701");
	}
}
