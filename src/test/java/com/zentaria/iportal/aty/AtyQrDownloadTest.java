/*
 * Opens the about screen from its menu entry and taps the download include. It then checks that
 * the download screen this starts shows its title and the version text.
 */
package com.zentaria.iportal.aty;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAbout;
import com.zentaria.iportal.aty.AtyQrDownload;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download page (关于, 扫码下载): the app's version under the download code. */
@RunWith(RobolectricTestRunner.class)
public class AtyQrDownloadTest {

	@Test
	public void theVersionIsShown() throws Exception {
		MenuScreens.startWithMenu("5115", "关于", AtyAbout.class);
		AtyAbout about = MenuScreens.open(MenuScreens.menuIntent("5115"));
		// The click starts AtyQrDownload, which is taken from the about screen's started intents
		// and opened.
		about.findViewById(R.id.qr_download_include).performClick();
		AtyQrDownload screen = MenuScreens.open(Screens.started(about, AtyQrDownload.class));
		Screens.assertShown(screen, "扫码下载");
		Screens.assertShown(screen, "V1.0");
		Screens.save(screen, "qr-download");
	}
}
