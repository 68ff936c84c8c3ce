/*
 * Tests for AtyWebViewTBS opened with menu item 2001 read from OfflineDBHelper and filled in the
 * way AtyGridView.jumpMenu fills a web item: flag 1, section type "8" and the menu id as section
 * id. Each test first polls the offline database until the item can be read, then opens the screen
 * through Core.open and drives its script bridge directly with feedback, getData JSON requests,
 * onPageStarted and shareToWX. Outcomes are read from the activities the screen started, the saved
 * uid and userId, the records the store keeps under "wxShare" and the calls PortalServer logged.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyUserAdvice;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.webTBS.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * A web item of the home menu (AtyGridView.jumpMenu opens type "Web" in AtyWebViewTBS): the page
 * loads, and its script's feedback call opens the user's advice.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyWebViewTBSTest {

	@Test
	public void aWebMenuItemLoadsItsPageWhoseFeedbackOpensTheAdvice() throws Exception {
		Core.startLoggedIn();
		// getMenuItemById gives null while the item isn't stored yet, so the test waits; the next
		// line then reads its own copy to fill in.
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("2001") != null);
		GridViewItemInfo notices = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("2001");
		// what jumpMenu fills in for a web item
		notices.setFlag(1);
		notices.setSectionType("8");
		// The section id is the item's own menu id, as jumpMenu sets it for a web item.
		notices.setSectionId(notices.getMenuID());
		AtyWebViewTBS screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebViewTBS.class)
				.putExtra("itemInfo", notices));

		Screens.assertShown(screen, "通知公告");
		Screens.save(screen, "core-web-view-tbs");
		ExtendedWebView web = screen.findViewById(R.id.fl_nwv);
		// The loaded address must equal the Url the store holds for item 2001; ExtendedWebView
		// reports it through getUrl.
		assertEquals(Core.store().menuItem("2001").get("Url"), web.getUrl());

		// the page's script calls android.feedback()
		screen.feedback();
		// A started intent for AtyUserAdvice shows the feedback call reached the screen.
		assertNotNull(Screens.started(screen, AtyUserAdvice.class));
	}

	@Test
	public void aPageOfAnotherSiteGetsNoAnswerFromTheBridge() throws Exception {
		Core.startLoggedIn();
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("2001") != null);
		GridViewItemInfo notices = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("2001");
		notices.setFlag(1);
		notices.setSectionType("8");
		notices.setSectionId(notices.getMenuID());
		AtyWebViewTBS screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebViewTBS.class)
				.putExtra("itemInfo", notices));
		// Stored ids taken before the foreign calls and compared after them.
		String uid = AppPrefs.uid(screen);
		String userId = AppPrefs.userId(screen);

		// a link led to a page of another site, whose script calls the bridge
		screen.onPageStarted("https://elsewhere.example/page.html", null);
		// A local request naming AtyUserAdvice by its class name, which the test expects refused
		// while the page is foreign.
		screen.getData("{\"share\":\"local\",\"className\":\"com.zentaria.iportal.aty.AtyUserAdvice\"}");
		// A login request for another account, with the same id also under an empty key.
		screen.getData("{\"share\":\"login\",\"AccountId\":\"9999\",\"\":\"9999\"}");
		// No activity may have started, and both stored ids must be as before.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(uid, AppPrefs.uid(screen));
		assertEquals(userId, AppPrefs.userId(screen));

		// back on the menu item's own page, the same call opens the screen
		screen.onPageStarted(notices.getWebURL(), null);
		// The identical request after the item's own page started again opens AtyUserAdvice, so
		// the refusal depended on the current page address.
		screen.getData("{\"share\":\"local\",\"className\":\"com.zentaria.iportal.aty.AtyUserAdvice\"}");
		assertNotNull(Screens.started(screen, AtyUserAdvice.class));
	}

	@Test
	public void aPageSharedToAFriendReachesWeChat() throws Exception {
		Core.startLoggedIn();
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("2001") != null);
		GridViewItemInfo notices = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("2001");
		notices.setFlag(1);
		notices.setSectionType("8");
		notices.setSectionId(notices.getMenuID());
		AtyWebViewTBS screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebViewTBS.class)
				.putExtra("itemInfo", notices));
		// A package named com.tencent.mm installed in the shadow package manager makes WeChat look
		// present to the screen.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(screen.getPackageManager()).installPackage(weChat);

		// the page's script hands over what to share, with one icon address; the user picks a friend
		screen.getData("{\"share\":\"sharewx\",\"title\":\"通知公告\",\"des\":\"本周通知\",\"iconUrl\":\""
				+ Core.store().baseUrl() + "/icon/2001.png\",\"linkUrl\":\"" + notices.getWebURL() + "\"}");
		// Index 0 picks the friend target; the server later records it with ShareType
		// "WeChat-Friend".
		screen.shareToWX(0);

		// The share record reaches the store some time after the tap, so the test polls until a
		// "wxShare" entry is kept.
		Screens.waitUntil(() -> !Core.store().kept("wxShare").isEmpty());
		List<Map<String, String>> shares = Core.store().kept("wxShare");
		assertEquals("通知公告", shares.get(0).get("ShareTitle"));
		assertEquals("WeChat-Friend", shares.get(0).get("ShareType"));
	}

	@Test
	public void aWebMenuItemAsksForItsFloatingMenu() throws Exception {
		Core.startLoggedIn();
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("2001") != null);
		GridViewItemInfo notices = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("2001");
		notices.setFlag(1);
		notices.setSectionType("8");
		notices.setSectionId(notices.getMenuID());
		Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebViewTBS.class).putExtra("itemInfo", notices));

		// The wait is the whole check: the test passes once PortalServer has logged a call whose
		// address ends in /suspendMenuUrl.
		Screens.waitUntil(() -> PortalServer.shared().calls().stream().anyMatch(c -> c.endsWith("/suspendMenuUrl")));
	}
}
