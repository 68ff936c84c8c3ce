package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import com.icbc.ifop.idcard.ocr.component.WebViewActivity;
import com.icbc.ifop.idcard.ocr.component.utils.ICBCUtil;
import com.icbc.ifop.idcard.ocr.component.webview.CustomWebView;
import com.zentaria.iportal.Screens;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** The e-wallet of ICBC (bank type 39909): the e-wallet entry opens ICBC's page (ocr.component.WebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class IcbcWebViewActivityTest {

	@Test
	public void theWalletEntryOpensIcbcsPageWithItsLoadingSign() throws Exception {
		Intent intent = BankWallets.open(WebViewActivity.class, "39909", "{base}/icbc/ewallet");
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		CustomWebView page = screen.findViewById(R.id.WebViewCore);
		assertEquals(PortalServer.shared().store().link("{base}/icbc/ewallet"), shadowOf(page).getLastLoadedUrl());
		Screens.assertShown(screen, "正在加载");
		Screens.save(screen, "icbc-page");
		// the web engine loads the page: the sign goes
		shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
		assertFalse(screen.findViewById(R.id.LoadingIndicator).isShown());
	}

	@Test
	public void theSessionCookieOfIcbcsPageComesBackWholeOnTheNextVisits() throws Exception {
		Intent intent = BankWallets.open(WebViewActivity.class, "39909", "{base}/icbc/ewallet");
		String url = intent.getStringExtra("url");
		// the page's session cookie, whose value ends in base64 padding
		CookieManager.getInstance().setCookie(url, "SESSIONID=c2Vzc2lvbjE=");
		Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		// the app was closed: the web engine drops its session cookies, and the next visit brings them back
		CookieManager.getInstance().removeSessionCookies(null);
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertTrue(CookieManager.getInstance().getCookie(url), ("; " + CookieManager.getInstance().getCookie(url) + ";").contains("; SESSIONID=c2Vzc2lvbjE=;"));
		// what the visit after that brings back
		String kept = ICBCUtil.getLocalCookies(screen, url);
		assertTrue(kept, (";" + kept).contains(";SESSIONID=c2Vzc2lvbjE=;"));
	}
}
