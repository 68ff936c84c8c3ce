package com.zentaria.iportal.part05;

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
		Part05.startWithMenu("5115", "关于", AtyAbout.class);
		AtyAbout about = Part05.open(Part05.menuIntent("5115"));
		about.findViewById(R.id.qr_download_include).performClick();
		AtyQrDownload screen = Part05.open(Screens.started(about, AtyQrDownload.class));
		Screens.assertShown(screen, "扫码下载");
		Screens.assertShown(screen, "V1.0");
		Screens.save(screen, "p05-qr-download");
	}
}
