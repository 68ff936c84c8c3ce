/*
 * Robolectric tests drive the login screen through the shared logIn helper. It checks the screen's
 * labels, opens the terms popup, advances the main looper past the agree button's delay, accepts,
 * fills in account and password and taps login. Each test then waits on what the login leads to:
 * the main screen, the server's error text, or, for a login opened with a "Key" extra, the
 * authorize screen whose result the login passes back.
 */
package com.zentaria.iportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyAuthorizeLogin;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Logging in against the accounts the stand-in portal server keeps. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void theRightPasswordOpensTheMainScreen() throws Exception {
		final AtyLogin login = loginWith("1001", "123456");
		final Intent[] main = new Intent[1];
		// Lambdas can capture only effectively final locals, so the one-element array carries the
		// started intent out of the condition.
		Screens.waitUntil(() -> (main[0] = Screens.started(login, AtyMain.class)) != null);
		assertEquals("1001", AppPrefs.userId(login));
		// The captured intent is started by hand, since Robolectric records started activities
		// without launching them.
		AtyMain screen = Robolectric.buildActivity(AtyMain.class, main[0]).setup().get();
		Screens.assertShown(screen, "口袋应用");
		Screens.assertShown(screen, "我的");
		Screens.save(screen, "login-main");
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		AtyLogin login = loginWith("1001", "654321");
		final TextView error = login.findViewById(R.id.tv_error);
		// The wait ends once any text appears in the error view, which starts empty.
		Screens.waitUntil(() -> error.getText().length() > 0);
		Screens.assertShown(login, "账号或密码错误");
		Screens.save(login, "login-wrong-password");
	}

	@Test
	public void anotherAppsLoginAuthorizesTheUserJustLoggedIn() throws Exception {
		// another app opens the login with its key while no user is logged in
		Screens.launchAgain();
		AtyLogin login = logIn(Robolectric.buildActivity(AtyLogin.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyLogin.class).putExtra("Key", "iRecruit")).setup().get(),
				"1001", "123456");
		final Intent[] authorize = new Intent[1];
		Screens.waitUntil(() -> (authorize[0] = Screens.started(login, AtyAuthorizeLogin.class)) != null);
		AtyAuthorizeLogin screen = Robolectric.buildActivity(AtyAuthorizeLogin.class, authorize[0]).setup().get();
		Screens.assertShown(screen, "将使用当前账号登录：演示用户 1001");
		Screens.save(screen, "login-authorize");
		screen.findViewById(R.id.btn_authorize).performClick();
		// The authorize screen's result code is fed back to the login screen as if the authorize
		// activity had returned.
		shadowOf(login).receiveResult(authorize[0], shadowOf(screen).getResultCode(), new Intent());
		assertEquals(201, shadowOf(login).getResultCode());
		assertEquals("U1001", shadowOf(login).getResultIntent().getStringExtra("Uid"));
	}

	private static AtyLogin loginWith(String account, String password) {
		return logIn((AtyLogin) Screens.launchAgain(), account, password);
	}

	private static AtyLogin logIn(AtyLogin login, String account, String password) {
		Screens.assertShown(login, "登录");
		// the terms: the agree button of their popup opens after 11 seconds
		Screens.assertShown(login, "我已阅读并同意");
		login.findViewById(R.id.ll_service_terms_book_click).performClick();
		// Idling twelve seconds on the main looper runs past the eleven-second delay, so the agree
		// button is open before it is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		Screens.assertShown(login, "同意").performClick();
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}
}
