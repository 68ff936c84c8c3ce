/*
 * Builds the About screen from a menu intent after a logged-in launch and asserts the version
 * text. It then taps each row in turn and checks the intent that tap started: the two document
 * rows must each carry a GridViewItemInfo whose web URL equals the matching UrlConfig address, and
 * the download row only has to start its screen.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAbout;
import com.zentaria.iportal.aty.AtyQrDownload;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About (我的 -> 关于): the version, and the rows opening the agreement, the privacy policy and the download code. */
@RunWith(RobolectricTestRunner.class)
public class AtyAboutTest {

	@Test
	public void theVersionShowsAndTheRowsOpenTheirPages() throws Exception {
		// Sets up the logged-in session before the screen is built from its menu intent.
		Screens.launchLoggedIn();
		// FrgMine's default item 关于
		AtyAbout screen = Robolectric.buildActivity(AtyAbout.class, Screens.menuIntent(AtyAbout.class, "5008", "关于")).setup().get();
		Screens.assertShown(screen, "V1.0");
		Shown.tap(screen, "用户协议");
		Intent page = Screens.started(screen, AtyWebViewTBS.class);
		// The agreement goes to the TBS web view and the privacy policy to the plain one; both
		// pass their address inside the itemInfo extra, read back through getWebURL.
		assertEquals(UrlConfig.userAgreementUrl, ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
		Shown.tap(screen, "个人隐私政策");
		page = Screens.started(screen, AtyWebView.class);
		assertEquals(UrlConfig.privacyPolicyUrl, ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
		Shown.tap(screen, "扫码下载");
		assertNotNull(Screens.started(screen, AtyQrDownload.class));
		Screens.save(screen, "about");
	}
}
