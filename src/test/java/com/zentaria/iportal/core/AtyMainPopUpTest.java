package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.service.IportalUploadService;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/**
 * The main screen's pop-up (IportalUploadService asks for the user's pop-ups, AtyMain shows one of
 * ModuleType "2" as a view.UsurpScreen): a button chosen reaches the server and closes it; a logout
 * pop-up's picture, like the logout dialog the screens show when the server ends a session, logs the
 * user out to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMainPopUpTest {

	@Test
	public void aButtonChosenReachesTheServerAndClosesThePopUp() throws Exception {
		AtyMain main = withPopUp("W", "我要报名");
		Screens.assertShown(main, "我要报名");
		Screens.save(main, "core-main-pop-up");

		Core.tap(main, "我要报名");
		Screens.waitUntil(() -> "已提交：我要报名".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("P1", Core.store().kept("usurpSubmit").get(0).get("Id"));
		assertFalse(Screens.shows(main, "年会报名开始了"));
		// and it is seen, so it is not offered again
		Screens.waitUntil(() -> !Core.store().kept("usurpView").isEmpty());
		assertEquals("V1", Core.store().kept("usurpView").get(0).get("ViewId"));
	}

	@Test
	public void aLogoutPopUpsPictureLogsTheUserOut() throws Exception {
		AtyMain main = withPopUp("L", "");
		Core.tap(Screens.topmost(R.id.home_usurp_show_img));
		assertLoggedOut(main);
	}

	@Test
	public void theLogoutDialogOfAnEndedSessionLogsTheUserOut() throws Exception {
		Activity main = Core.startLoggedIn();
		// as the screens show it when the server answers IsOK "5" (AtyMain: its terms check)
		new LogoutDialog(main, "您的账号已在其他设备登录").show();
		Screens.assertShown(main, "您的账号已在其他设备登录");
		Core.tap(Screens.topmost(R.id.btn_confirm));
		assertLoggedOut(main);
	}

	@Test
	public void aPopUpWithoutAPictureIsShown() throws Exception {
		AtyMain main = withPopUp("W", "我要报名", "");
		Screens.assertShown(main, "我要报名");
	}

	private static AtyMain withPopUp(String linkType, String button) throws Exception {
		return withPopUp(linkType, button, "{base}/icon/annual.png");
	}

	/** The demo user's main screen with a pop-up of that link type, button and picture kept for the user, shown. */
	private static AtyMain withPopUp(String linkType, String button, String picture) throws Exception {
		PortalServer.shared().reset();
		Core.store().keep("popWindow", Screens.record("UserNo", "1001", "Id", "P1", "ModuleType", "2",
				"ShowUrl", picture, "ShowText", "年会报名开始了", "ButtonDesc", button,
				"ButtonColour", "#FF6600", "ShowCloseButton", "1", "LinkType", linkType, "Url", "{base}/page/notice.html",
				"ViewId", "V1"));
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (IportalUploadService.class.getName().equals(service.getComponent().getClassName())) {
				try {
					Robolectric.buildIntentService(IportalUploadService.class, service).create().handleIntent();
				} catch (NoClassDefFoundError faceLibrary) {
					// after asking for the pop-ups, the service loads the face SDK, whose native
					// library (opencv) can't load on this JVM
				}
			}
		}
		Screens.waitUntil(() -> Screens.shows(main, "年会报名开始了"));
		return main;
	}

	/** The server kept the demo user's logout and the login screen opened afresh. */
	private static void assertLoggedOut(Activity main) throws Exception {
		final Intent[] login = {null};
		Screens.waitUntil(() -> (login[0] = Screens.started(main, AtyLogin.class)) != null);
		assertEquals("1", login[0].getStringExtra("REFRESH"));
		assertEquals("1001", Core.store().kept("logout").get(0).get("UserNo"));
	}
}
