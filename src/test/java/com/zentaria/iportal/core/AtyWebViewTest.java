/*
 * Tests which address AtyWebView loads for a GridViewItemInfo passed as "itemInfo", and that a
 * link to another host is handed to the browser instead of the web view. The helper loaded opens a
 * fresh screen through Core.open for each item and returns the last URL the WebView shadow
 * recorded.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web view (AtyWebView with extra "itemInfo"): which address it loads for the item. */
@RunWith(RobolectricTestRunner.class)
public class AtyWebViewTest {

	@Test
	public void aLinkLoadsAsGivenAndAPortalPageGetsTheUsersNumber() throws Exception {
		Core.startLoggedIn();
		String notices = (String) Core.store().menuItem("2001").get("Url");

		// a link (flag 1, as the floating entries and the home sections open pages) loads as it is
		GridViewItemInfo link = new GridViewItemInfo();
		link.setFlag(1);
		link.setMenuName("通知公告");
		link.setWebURL(notices);
		// With flag 1 the address comes back unchanged.
		assertEquals(notices, loaded(link));

		// a portal page of the user (flag 0) gets the user's number appended
		GridViewItemInfo page = new GridViewItemInfo();
		page.setMenuName("通知公告");
		// The flag keeps its default here; the address ends in an empty EmpNo parameter, which the
		// test expects filled with the logged-in user's number, giving "?EmpNo=1001".
		page.setWebURL(notices + "?EmpNo=");
		assertEquals(notices + "?EmpNo=1001", loaded(page));
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowser() throws Exception {
		Core.startLoggedIn();
		GridViewItemInfo link = new GridViewItemInfo();
		link.setFlag(1);
		link.setMenuName("通知公告");
		link.setWebURL((String) Core.store().menuItem("2001").get("Url"));
		AtyWebView screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebView.class)
				.putExtra("itemInfo", link));
		WebView webView = screen.findViewById(R.id.webView1);
		// The first page loaded, kept to show the foreign link does not replace it.
		String page = shadowOf(webView).getLastLoadedUrl();

		// Asking the screen's WebViewClient directly stands for a tap on a foreign link; the test
		// expects an ACTION_VIEW intent for that address and the web view still on the original
		// page.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/x");
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://elsewhere.example/x", browser.getDataString());
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}

	private static String loaded(GridViewItemInfo item) throws Exception {
		AtyWebView screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebView.class)
				.putExtra("itemInfo", item));
		Screens.save(screen, "core-web-view");
		// Only the last loadUrl counts, so each item gets its own screen.
		return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
	}
}
