package com.zentaria.iportal.part15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brivono.ocrlib.activity.ScanIDCardActivity;
import com.zentaria.iportal.Screens;
import com.zentaria.iportalandroidspeed.R;

import companybank.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/**
 * The e-wallet of the bank whose type is 47130 (companybank.MainActivity): the e-wallet entry opens
 * the bank's page, and the page's native calls (its JavaScript bridge) reach the bank SDK's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyBankMainActivityTest {

	private static MainActivity openBankPage() throws Exception {
		Intent intent = BankWallets.open(MainActivity.class, "47130", "{base}/bank/ewallet");
		assertEquals(PortalServer.shared().store().link("{base}/bank/ewallet"), intent.getStringExtra("url"));
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void theWalletEntryOpensTheBanksPage() throws Exception {
		MainActivity bank = openBankPage();
		// the page is posted to the bank (WebView.postUrl, which Robolectric's web view does not record)
		WebView page = bank.findViewById(R.id.webView);
		Screens.assertShown(bank, "返回");
		Screens.save(bank, "part15-bank-page");
		// the page's box fills the screen below the title bar (Robolectric's web view measures itself 0 high)
		View box = bank.findViewById(R.id.mainActivity);
		assertTrue(page.isShown() && box.getHeight() > box.getRootView().getHeight() / 2);
	}

	@Test
	public void thePagesIdCardScanOpensTheScanner() throws Exception {
		MainActivity bank = openBankPage();
		WebView page = bank.findViewById(R.id.webView);
		// the page asks for the card's front through its bridge, as its script does
		((MainActivity.JsBridge) shadowOf(page).getJavascriptInterface("ccb_android_js_object")).scanIdCardFront();
		Intent scan = Screens.started(bank, ScanIDCardActivity.class);
		ScanIDCardActivity scanner = Robolectric.buildActivity(ScanIDCardActivity.class, scan).setup().get();
		Screens.assertShown(scanner, "请将身份证正面与扫描边缘对齐");
		Screens.save(scanner, "part15-bank-idcard-scan");
		// the recognition stand-in finds no card: leaving the scanner hands the page no card (no script call)
		scanner.onBackPressed();
		shadowOf(bank).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(page).getLastLoadedUrl());
	}
}
