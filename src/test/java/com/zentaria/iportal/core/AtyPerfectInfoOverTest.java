/*
 * Robolectric tests of the screen that ends a verification, opened with CONTENT and, on the unlock
 * path, TITLE and BTN extras. Logged in with the default button, confirming finishes the screen,
 * starts the menu intent service and opens no login. Logged out with 返回登录 as the button,
 * confirming opens the login and starts no service. forgetStartedServices empties the
 * started-service queue just before each click, so the service checks see only what the click
 * started.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyPerfectInfoOver;
import com.zentaria.iportal.service.IportalMenuIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The end of a verification (AtyPerfectInfo: the server's message; AtyRegister's unlock by a
 * scanned card: 解锁成功 and 返回登录): confirming reloads the menu, or goes back to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPerfectInfoOverTest {

	@Test
	public void aVerifiedUserConfirmsAndTheMenuReloads() throws Exception {
		Core.startLoggedIn();
		AtyPerfectInfoOver screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyPerfectInfoOver.class)
				.putExtra("CONTENT", "认证资料已提交"));
		Screens.assertShown(screen, "认证完成");
		Screens.assertShown(screen, "认证资料已提交");
		Screens.save(screen, "core-perfect-info-over");
		// Drains the services queued while the program started, so the next service read comes
		// from the click.
		forgetStartedServices();
		Screens.assertShown(screen, "确定").performClick();
		assertTrue(screen.isFinishing());
		// The first service started after the drain must be the menu service.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(IportalMenuIntentService.class.getName(), service.getComponent().getClassName());
		// On this path no login screen is started.
		assertNull(Screens.started(screen, AtyLogin.class));
	}

	@Test
	public void anUnlockedAccountGoesBackToTheLogin() throws Exception {
		Core.startLoggedOut();
		AtyPerfectInfoOver screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyPerfectInfoOver.class)
				.putExtra("TITLE", "解锁成功").putExtra("CONTENT", "解锁成功").putExtra("BTN", "返回登录"));
		Screens.assertShown(screen, "解锁成功");
		forgetStartedServices();
		Screens.assertShown(screen, "返回登录").performClick();
		assertNotNull(Screens.started(screen, AtyLogin.class));
		// Nothing is left in the queue after the click, so the unlock path starts no service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/**
	 * Reads started services until the queue returns null; the loop body is empty because each
	 * read already removes one entry.
	 */
	private static void forgetStartedServices() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			// the services the start asked for
		}
	}
}
