/*
 * Logs in, opens the QR download page from the menu, and checks that both its title and the
 * running app's version name are shown.
 */
package com.zentaria.iportal.aty;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyStartIRecruit;
import com.zentaria.iportal.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR download page (menu item 扫码下载, AtyStartIRecruit): it shows the app's version. */
@RunWith(RobolectricTestRunner.class)
public class AtyStartIRecruitTest {

	@Test
	public void theAppsVersionShows() throws Exception {
		Screens.launchLoggedIn();
		AtyStartIRecruit screen = ScreenActions.openFromMenu(AtyStartIRecruit.class, "6502", "扫码下载");
		Screens.assertShown(screen, "扫码下载");
		// The expected version is read from the app at run time, so a version bump needs no edit
		// here.
		Screens.assertShown(screen, AppUtil.getAppVersionName(screen));
		Screens.save(screen, "start-irecruit");
	}
}
