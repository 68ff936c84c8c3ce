/*
 * Tests for AtyWebView02 opened with a notice page passed in the "itemInfo" extra; each test logs
 * in through Core.startLoggedIn, builds a flag-1 GridViewItemInfo under the store's base address
 * and opens the screen with Core.open. The checks read the WebView shadow for the last loaded
 * address and its extra headers, call the bridge methods (feedback, h5Call, getData,
 * onPageStarted) directly as the page's script would, and then look at which activity the screen
 * started. The bridge test reads the saved uid and userId before and after the foreign calls, so a
 * request from another site must leave both unchanged.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyUserAdvice;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A notice or banner page (NoticeListAdapter, BannerAdapter open AtyWebView02 with the page as
 * "itemInfo"): it loads with the user's token, and its script's feedback call opens the advice.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyWebView02Test {

	@Test
	public void aNoticeLoadsWithTheTokenAndItsFeedbackOpensTheAdvice() throws Exception {
		Core.startLoggedIn();
		// the token the portal gave (AtyBase.getToken keeps it)
		AppPrefs.setGetToken(RuntimeEnvironment.getApplication(), "T-1001");
		// The page sits under the store's base address, so the same string can be compared with
		// what the web view last loaded.
		String page = Core.store().baseUrl() + "/page/notice.html";
		GridViewItemInfo notice = new GridViewItemInfo();
		// Flag 1 marks the item as a plain link, the way the notice and banner adapters hand it
		// over.
		notice.setFlag(1);
		notice.setMenuName("通知公告");
		notice.setWebURL(page);
		// The item travels as the "itemInfo" extra, the key the screen is opened with everywhere
		// in these tests.
		AtyWebView02 screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebView02.class)
				.putExtra("itemInfo", notice));

		Screens.assertShown(screen, "通知公告");
		Screens.save(screen, "core-web-view-02");
		WebView web = screen.findViewById(R.id.fl_nwv);
		// The shadow records the last loadUrl call together with its extra headers; the token set
		// above is expected in a header named "Token".
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertEquals("T-1001", shadowOf(web).getLastAdditionalHttpHeaders().get("Token"));

		// the page's script calls android.feedback()
		screen.feedback();
		// Screens.started looks for an intent that starts AtyUserAdvice; null means the feedback
		// call opened nothing.
		assertNotNull(Screens.started(screen, AtyUserAdvice.class));
	}

	@Test
	public void aShareToXunXiaoTongKeepsTheTitleAndContent() throws Exception {
		Core.startLoggedIn();
		GridViewItemInfo notice = new GridViewItemInfo();
		notice.setFlag(1);
		notice.setMenuName("通知公告");
		notice.setWebURL(Core.store().baseUrl() + "/page/notice.html");
		AtyWebView02 screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebView02.class)
				.putExtra("itemInfo", notice));
		// 讯小通 is installed
		ComponentName xxt = new ComponentName("com.zentaria.ichat", "com.zentaria.ichat.Launcher");
		// Registering the activity with a MAIN/LAUNCHER filter makes the chat app's package look
		// installed and launchable to the shadow package manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(xxt);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(xxt, launcher);

		// the page's script shares itself to 讯小通
		JSONObject page = new JSONObject().put("title", "Q&A 问答").put("des", "第1期 = 第#1期")
				.put("iconUrl", Core.store().baseUrl() + "/page/icon.png").put("linkUrl", notice.getWebURL());
		// The call is a JSON envelope: type and funcName pick the action, and parm carries the
		// shared page as a JSON string nested inside it, so the page is serialized twice.
		screen.h5Call(new JSONObject().put("type", "thirdFuc").put("funcName", "shareXXT")
				.put("parm", page.toString()).toString());
		// Runs whatever the call posted to the main thread before the started activities are read.
		ShadowLooper.idleMainLooper();
		Screens.save(screen, "core-web-view-02-share-xxt");
		Intent share = shadowOf(screen).getNextStartedActivity();
		// Earlier started activities are skipped until the first intent with the "csd" scheme
		// turns up.
		while (share != null && !"csd".equals(share.getScheme())) {
			share = shadowOf(screen).getNextStartedActivity();
		}
		Uri link = share.getData();
		// The title and description hold &, = and #, which have to survive the query encoding;
		// reading them back with getQueryParameter checks they arrive exactly as the page gave
		// them.
		assertEquals("Q&A 问答", link.getQueryParameter("TITLE"));
		assertEquals("第1期 = 第#1期", link.getQueryParameter("CONTENT"));
		// The page's link is expected as an extra on the intent, not inside the URI's query.
		assertEquals(notice.getWebURL(), share.getStringExtra("URL"));
	}

	@Test
	public void aPageOfAnotherSiteGetsNoAnswerFromTheBridge() throws Exception {
		Core.startLoggedIn();
		String page = Core.store().baseUrl() + "/page/notice.html";
		GridViewItemInfo notice = new GridViewItemInfo();
		notice.setFlag(1);
		notice.setMenuName("通知公告");
		notice.setWebURL(page);
		AtyWebView02 screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebView02.class)
				.putExtra("itemInfo", notice));
		// The stored uid and userId are read before the foreign calls so they can be compared
		// afterwards.
		String uid = AppPrefs.uid(screen);
		String userId = AppPrefs.userId(screen);
		String local = new JSONObject().put("share", "local").put("className", AtyUserAdvice.class.getName()).toString();
		// A login request for another account, with the same id also under an empty key; if the
		// bridge acted on it, the stored ids would change.
		String login = new JSONObject().put("share", "login").put("AccountId", "9999").put("", "9999").toString();

		// a link led to a page of another site, whose script calls the bridge
		screen.onPageStarted("https://elsewhere.example/page.html", null);
		// With the current page on another host, neither request may start a screen or rewrite the
		// ids.
		screen.getData(local);
		screen.getData(login);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(uid, AppPrefs.uid(screen));
		assertEquals(userId, AppPrefs.userId(screen));

		// back on the notice's own site, the same call opens the screen
		screen.onPageStarted(page, null);
		// The identical local request after the notice's own address started again opens
		// AtyUserAdvice, which shows the refusal above depended on the page address.
		screen.getData(local);
		assertNotNull(Screens.started(screen, AtyUserAdvice.class));
	}
}
