/*
 * Opens the invitation menu screen for the logged-in user and checks the web view it adds to its
 * frame: the page URL carries the user number as Inviter, and the frame ends up taller than half
 * the root view.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEmployeeGoodMan;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invitation (menu item 员工好人): the server's invitation page of the user, in a web view. */
@RunWith(RobolectricTestRunner.class)
public class AtyEmployeeGoodManTest {

	@Test
	public void theUsersInvitationPageLoads() throws Exception {
		Screens.launchLoggedIn();
		AtyEmployeeGoodMan screen = Robolectric.buildActivity(AtyEmployeeGoodMan.class,
				Screens.menuIntent(AtyEmployeeGoodMan.class, "3107", "员工好人")).setup().get();
		final FrameLayout frame = screen.findViewById(R.id.fl_contain_webview);
		// The web view is added to the frame after the screen is built, so the test waits for a
		// child before casting it.
		Screens.waitUntil(() -> frame.getChildCount() > 0);
		WebView page = (WebView) frame.getChildAt(0);
		assertEquals(PortalServer.shared().store().baseUrl() + "/invitePage?Inviter=1001", shadowOf(page).getLastLoadedUrl());
		// the page fills the screen below the title bar
		Screens.waitUntil(() -> page.isShown() && frame.getHeight() > frame.getRootView().getHeight() / 2);
		Screens.save(screen, "employee-good-man");
	}
}
