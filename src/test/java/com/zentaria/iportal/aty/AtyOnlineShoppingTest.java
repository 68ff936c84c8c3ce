/*
 * Opens the shop screen and checks that its web view loads the page address the store holds for
 * the shop menu, with {base} replaced by the store's base URL. When no such page is kept, the
 * server's message 暂未开放 appears as a toast and the web view loads nothing.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyOnlineShopping;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop (a menu item, 口袋购): the page the server names for the user is shown; without one, the server's word. */
@RunWith(RobolectricTestRunner.class)
public class AtyOnlineShoppingTest {

	@Test
	public void theShopsPageIsTheServers() throws Exception {
		MenuScreens.startWithMenu("5201", "口袋购", AtyOnlineShopping.class);
		MenuScreens.store().keep("webPage", Screens.record("Menu", "shop", "Url", "{base}/page/notice.html"));
		AtyOnlineShopping screen = MenuScreens.open(MenuScreens.menuIntent("5201"));
		WebView page = screen.findViewById(R.id.webView1);
		// The address arrives after the screen asks the server, so the test waits for the first
		// load.
		Screens.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals(MenuScreens.store().baseUrl() + "/page/notice.html", shadowOf(page).getLastLoadedUrl());
		Screens.assertShown(screen, "口袋购");
		Screens.save(screen, "online-shopping");
	}

	@Test
	public void withoutAPageTheServersWordShows() throws Exception {
		MenuScreens.startWithMenu("5201", "口袋购", AtyOnlineShopping.class);
		AtyOnlineShopping screen = MenuScreens.open(MenuScreens.menuIntent("5201"));
		Screens.waitUntil(() -> "暂未开放".equals(ShadowToast.getTextOfLatestToast()));
		// A null last loaded URL shows that the web view was never given any address.
		assertNull(shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
