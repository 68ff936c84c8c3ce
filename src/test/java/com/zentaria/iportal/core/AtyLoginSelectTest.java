/*
 * Tests the login choice that a visitor's start leads to. startAsVisitor logs in the demo user,
 * then gives that user the visitor type 30565 and relaunches. AtyMain then clears the stored user
 * id and starts AtyLoginSelect, which the helper opens. Each test acts on that screen and checks
 * the activities it starts, with or without a result, the toasts, the stored prefs and the
 * requests the stub server kept.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyLoginSelect;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyRegister;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The login choice a visitor's start leads to (AtyMain logs a visitor out to AtyLoginSelect): the
 * login, the registration, and the login through the iRecruit app.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLoginSelectTest {

	/** Starts as a visitor (the stored user has the visitor's role) and opens the screen AtyMain opens. */
	private static AtyLoginSelect startAsVisitor() throws Exception {
		PortalServer.shared().reset();
		Screens.logInDemoUser();
		// The type is set after the demo login so that the stored user has the visitor's role when
		// AtyMain starts again.
		AppPrefs.setUserType(RuntimeEnvironment.getApplication(), "30565");
		Activity main = Screens.launchAgain();
		assertTrue(main instanceof AtyMain);
		Intent select = Screens.started(main, AtyLoginSelect.class);
		assertNotNull(select);
		// AtyMain has logged the visitor out, leaving the stored user id empty.
		assertEquals("", AppPrefs.userId(RuntimeEnvironment.getApplication()));
		return Core.open(select);
	}

	@Test
	public void aVisitorLogsInAndTheChoiceCloses() throws Exception {
		AtyLoginSelect screen = startAsVisitor();
		Screens.assertShown(screen, "我要聘登录");
		Screens.save(screen, "core-login-select");
		Core.tap(screen.findViewById(R.id.btn_login));
		// The login is started for a result; this screen acts on the answer it receives.
		ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AtyLogin.class.getName(), login.intent.getComponent().getClassName());
		// AtyLogin answers 11 once the user is logged in
		shadowOf(screen).receiveResult(login.intent, 11, new Intent());
		// Result code 11 from the login makes the choice screen finish.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void registerOpensTheRegistration() throws Exception {
		AtyLoginSelect screen = startAsVisitor();
		Screens.save(screen, "core-login-select-register");
		Core.tap(screen, "注册");
		Intent register = Screens.started(screen, AtyRegister.class);
		// The registration is told its purpose through the TYPE extra.
		assertEquals("注册", register.getStringExtra("TYPE"));
	}

	@Test
	public void iRecruitHandsOverTheUidAndItsAccountIsLoggedIn() throws Exception {
		AtyLoginSelect screen = startAsVisitor();
		// A second account (1002, uid U1002), distinct from the demo user 1001, so that the stored
		// id proves the switch to the handed-over user.
		Store.Account user = new Store.Account("1002", "1002", "111111", "李雷", "U1002");
		user.telephone = "13900000002";
		Core.store().addAccount(user);
		ComponentName recruit = new ComponentName("com.zentaria.irecruit", "com.zentaria.irecruit.Launcher");
		// The package manager gets a launcher activity for the iRecruit package, so the app finds
		// it installed. Without this, the last test's toast is shown.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(recruit);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(recruit, launcher);

		Screens.save(screen, "core-login-select-irecruit");
		Core.tap(screen.findViewById(R.id.icon_iportal));
		ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
		// The app asks iRecruit with request code 200 and Key "iPortal"; the answer uses code 201
		// and carries the Uid.
		assertEquals(200, ask.requestCode);
		assertEquals("iPortal", ask.intent.getStringExtra("Key"));
		shadowOf(screen).receiveResult(ask.intent, 201, new Intent().putExtra("Uid", "U1002"));

		Context app = RuntimeEnvironment.getApplication();
		// The login by uid runs asynchronously, so the test polls for the stored id.
		Screens.waitUntil(() -> "1002".equals(AppPrefs.userId(app)));
		assertEquals("李雷", AppPrefs.userName(app));
		assertNotNull(Screens.started(screen, AtyMain.class));
		// The server was asked to authorize with the uid that iRecruit handed over.
		assertEquals("U1002", Core.store().kept("authorizeLogin").get(0).get("Uid"));
	}

	@Test
	public void withoutIRecruitTheCodesMessageShows() throws Exception {
		AtyLoginSelect screen = startAsVisitor();
		Screens.save(screen, "core-login-select-no-irecruit");
		Core.tap(screen.findViewById(R.id.icon_iportal));
		// No iRecruit activity is registered here, so the tap only shows this toast.
		assertEquals("您还未安装我要聘，无法通过我要聘登录", ShadowToast.getTextOfLatestToast());
	}
}
