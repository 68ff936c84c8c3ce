package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyChangeDemoUrl;
import com.zentaria.iportal.view.SwitchView;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Test addresses (menu item 切换测试地址): off uses the official address; on takes the test servers' addresses from the server. */
@RunWith(RobolectricTestRunner.class)
public class AtyChangeDemoUrlTest {

	@Test
	public void theSwitchChoosesTheOfficialOrTheServersTestAddresses() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("testDomain", Screens.record("Id", "WX_API_URL", "Desc", "微信接口", "Url", "{base}/wx"));
		AtyChangeDemoUrl screen = Robolectric.buildActivity(AtyChangeDemoUrl.class,
				Screens.menuIntent(AtyChangeDemoUrl.class, "3113", "切换测试地址")).setup().get();
		final SwitchView test = screen.findViewById(R.id.switchview);
		assertTrue(test.isOpened()); // the tests run on the test addresses
		Screens.assertShown(screen, "使用测试地址");
		Screens.save(screen, "change-demo-url");

		test.performClick();
		assertTrue(AppPrefs.isUrlOfficial());
		Screens.assertShown(screen, "为了使您的设置生效，App将会重启");

		// opened again after the restart: off; turning it on takes the addresses from the server
		AtyChangeDemoUrl again = Robolectric.buildActivity(AtyChangeDemoUrl.class,
				Screens.menuIntent(AtyChangeDemoUrl.class, "3113", "切换测试地址")).setup().get();
		final SwitchView on = again.findViewById(R.id.switchview);
		assertFalse(on.isOpened());
		on.performClick();
		Screens.waitUntil(on::isOpened);
		assertFalse(AppPrefs.isUrlOfficial());
		Screens.assertShown(again, "为了使您的设置生效，App将会重启");
		assertEquals(PortalServer.shared().store().baseUrl() + "/wx/", AppPrefs.getDomain("WX_API_URL"));
	}

	@Test
	public void aFailedFetchKeepsTheOfficialAddresses() throws Exception {
		Screens.launchLoggedIn();
		AppPrefs.setUrlOfficial(true);
		AtyChangeDemoUrl screen = Robolectric.buildActivity(AtyChangeDemoUrl.class,
				Screens.menuIntent(AtyChangeDemoUrl.class, "3113", "切换测试地址")).setup().get();
		final SwitchView on = screen.findViewById(R.id.switchview);
		on.performClick();
		// the server has no test addresses: the switch and the setting stay on the official ones
		Screens.waitUntil(() -> "暂无测试地址".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(on.isOpened());
		assertTrue(AppPrefs.isUrlOfficial());
	}
}
