package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyInviteFriend;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import portalstub.PortalServer;

/**
 * Inviting friends (a menu item, 邀请亲友): the user's invitation page the server names is shown;
 * the page's share asks the server what the share carries, and then WeChat, which is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyInviteFriendTest {

	@Test
	public void theUsersInvitationPageIsShownAndShared() throws Exception {
		Screens.launchLoggedIn();
		final AtyInviteFriend screen = Robolectric.buildActivity(AtyInviteFriend.class,
				Screens.menuIntent(AtyInviteFriend.class, "4601", "邀请亲友")).setup().get();
		final WebView page = screen.findViewById(R.id.webview_friends);
		Screens.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		Screens.assertShown(screen, "邀请亲友");
		String invitation = PortalServer.shared().store().baseUrl() + "/invitePage?Inviter=1001";
		assertEquals(invitation, shadowOf(page).getLastLoadedUrl());
		Screens.save(screen, "invite-friend");

		// the page starts loading, and its 分享 button calls the screen's bridge
		shadowOf(page).getWebViewClient().onPageStarted(page, invitation, null);
		Object bridge = shadowOf(page).getJavascriptInterface("invite");
		Method share = bridge.getClass().getDeclaredMethod("shareToFriend");
		share.setAccessible(true);
		share.invoke(bridge);
		Screens.waitUntil(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aShareCalledOnTheBridgeThreadIsShared() throws Exception {
		Screens.launchLoggedIn();
		final AtyInviteFriend screen = Robolectric.buildActivity(AtyInviteFriend.class,
				Screens.menuIntent(AtyInviteFriend.class, "4601", "邀请亲友")).setup().get();
		final WebView page = screen.findViewById(R.id.webview_friends);
		Screens.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);

		// the page's script calls the bridge on the WebView's own thread, before any share data is kept
		Object bridge = shadowOf(page).getJavascriptInterface("invite");
		Method share = bridge.getClass().getDeclaredMethod("shareToFriend");
		share.setAccessible(true);
		final Throwable[] failed = new Throwable[1];
		Thread bridgeThread = new Thread(() -> {
			try {
				share.invoke(bridge);
			} catch (Throwable e) {
				failed[0] = e instanceof InvocationTargetException ? e.getCause() : e;
			}
		});
		bridgeThread.start();
		bridgeThread.join();
		assertNull(failed[0]);
		Screens.waitUntil(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
	}
}
