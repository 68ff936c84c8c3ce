package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivono.ocrlib.activity.ScanBankCardActivity;
import com.brivono.ocrlib.activity.ScanIDCardActivity;
import com.sensetime.idcard.IDCard;
import com.zentaria.iportal.Screens;
import com.zentaria.iportalandroidspeed.R;

import companybank.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/**
 * The e-wallet of the bank whose type is 47130 (companybank.MainActivity): the e-wallet entry opens
 * the bank's page, and the page's native calls (its JavaScript bridge, called here as the page's
 * script calls it) reach the OCR library's scanners, the face SDK and the bank's sub-pages.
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
		Screens.save(bank, "bank-page");
		// the page's box fills the screen below the title bar (Robolectric's web view measures itself 0 high)
		View box = bank.findViewById(R.id.mainActivity);
		assertTrue(page.isShown() && box.getHeight() > box.getRootView().getHeight() / 2);
	}

	@Test
	public void thePagesIdCardScanOpensTheScanner() throws Exception {
		MainActivity bank = openBankPage();
		WebView page = bank.findViewById(R.id.webView);
		// the page asks for the card's front through its bridge, as its script does
		bridge(page).scanIdCardFront();
		Intent scan = Screens.started(bank, ScanIDCardActivity.class);
		ScanIDCardActivity scanner = Robolectric.buildActivity(ScanIDCardActivity.class, scan).setup().get();
		Screens.assertShown(scanner, "请将身份证正面与扫描边缘对齐");
		Screens.save(scanner, "bank-idcard-scan");
		// the recognition stand-in finds no card: leaving the scanner hands the page no card (no script call)
		scanner.onBackPressed();
		shadowOf(bank).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals("扫描被取消", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aFrontScanWithoutItsPictureStillHandsThePageTheCard() throws Exception {
		MainActivity bank = openBankPage();
		WebView page = bank.findViewById(R.id.webView);
		bridge(page).scanIdCardFront();
		Intent scan = Screens.started(bank, ScanIDCardActivity.class);
		// the scanner reads the card's front (its success code 1) but hands back no rectified picture
		Parcel card = Parcel.obtain();
		card.writeInt(IDCard.Side.FRONT.ordinal());
		card.writeStringArray(new String[]{"张三", "男", "汉", "1990年01月02日", "北京市东城区", "110101199001021234", null, null});
		card.setDataPosition(0);
		Intent result = new Intent().putExtra("com.sensetime.card.scanResult", IDCard.CREATOR.createFromParcel(card));
		card.recycle();
		shadowOf(bank).receiveResult(scan, 1, result);
		String answer = shadowOf(page).getLastLoadedUrl();
		assertTrue(answer, answer.startsWith("javascript:scanIdCardFrontResult('"));
		assertTrue(answer, answer.contains("张三") && answer.contains("110101199001021234"));
		Screens.save(bank, "bank-idcard-front");
	}

	@Test
	public void thePagesBankCardScanOpensTheScanner() throws Exception {
		MainActivity bank = openBankPage();
		WebView page = bank.findViewById(R.id.webView);
		bridge(page).scanBankCard();
		Intent scan = Screens.started(bank, ScanBankCardActivity.class);
		ScanBankCardActivity scanner = Robolectric.buildActivity(ScanBankCardActivity.class, scan).setup().get();
		Screens.assertShown(scanner, "请将银行卡正面与扫描边缘对齐");
		Screens.save(scanner, "bank-card-scan");
	}

	@Test
	public void aFaceScanThatFindsNoFaceShowsTheCodesMessage() throws Exception {
		MainActivity bank = openBankPage();
		WebView page = bank.findViewById(R.id.webView);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// the face SDK's stand-in finds no face: the code's message, and the page is told
		bridge(page).scanFace();
		assertEquals("网络异常，请稍后尝试。+1", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:errorHandle(-1,'用户取消操作。')", shadowOf(page).getLastLoadedUrl());
		Screens.save(bank, "bank-face");
	}

	@Test
	public void aSubPageHandsItsAnswerBackToThePage() throws Exception {
		MainActivity bank = openBankPage();
		WebView page = bank.findViewById(R.id.webView);
		String sub = PortalServer.shared().store().link("{base}/bank/agreement");
		bridge(page).openWebView(sub);
		Intent open = Screens.started(bank, companybank.WebViewActivity.class);
		companybank.WebViewActivity subPage = Robolectric.buildActivity(companybank.WebViewActivity.class, open).setup().get();
		WebView subView = (WebView) ((ViewGroup) subPage.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(sub, shadowOf(subView).getLastLoadedUrl());
		Screens.save(subPage, "bank-sub-page");
		// the sub-page closes itself with its answer, as its script does
		((companybank.WebViewActivity.JsBridge) shadowOf(subView).getJavascriptInterface("ccb_android_js_object"))
				.closeWebView("{\"agreed\":1}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(subPage.isFinishing());
		shadowOf(bank).receiveResult(open, shadowOf(subPage).getResultCode(), shadowOf(subPage).getResultIntent());
		assertEquals("javascript:closeWebViewResult('{\"agreed\":1}')", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowser() throws Exception {
		MainActivity bank = openBankPage();
		WebView page = bank.findViewById(R.id.webView);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// a link on the bank's own site loads in the page, which keeps the bank's bridge
		assertFalse(client.shouldOverrideUrlLoading(page, PortalServer.shared().store().link("{base}/bank/agreement")));
		// a link to another site opens in the browser instead
		assertTrue(client.shouldOverrideUrlLoading(page, "https://www.example.com/help"));
		Intent browser = shadowOf(bank).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/help", browser.getDataString());
	}

	@Test
	public void backLeavesTheBanksPage() throws Exception {
		MainActivity bank = openBankPage();
		Screens.save(bank, "bank-back");
		Screens.assertShown(bank, "返回").performClick();
		assertTrue(bank.isFinishing());
	}

	@Test
	public void thePageGetsTheDevicesSecurityCodesAndShowsItsMessages() throws Exception {
		MainActivity bank = openBankPage();
		WebView page = bank.findViewById(R.id.webView);
		// the bank's device-security SDK's stand-in holds no codes: the app's name alone comes back
		bridge(page).createESafe("{}");
		shadowOf(Looper.getMainLooper()).idle();
		String answer = shadowOf(page).getLastLoadedUrl();
		assertTrue(answer, answer.startsWith("javascript:createESafeResult('{\"SYS_CODE\":\"\",\"APP_NAME\":\""
				+ bank.getPackageName() + "\",\"MP_CODE\":\"\""));
		// a message of the page's script, shown by the app
		bridge(page).showToast("请先完成身份验证");
		assertEquals("请先完成身份验证", ShadowToast.getTextOfLatestToast());
		Screens.save(bank, "bank-esafe");
	}

	/** The bridge the page's script calls (its ccb_android_js_object). */
	private static MainActivity.JsBridge bridge(WebView page) {
		return (MainActivity.JsBridge) shadowOf(page).getJavascriptInterface("ccb_android_js_object");
	}
}
