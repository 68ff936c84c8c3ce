/*
 * Checks three actions of the settings screen against the test's store and the app's preferences:
 * logging out, deleting the account once the password screen reports success, and showing and
 * clearing the cache size. Logging out and deleting both end on the login screen with the login
 * flag cleared.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtySetting;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.CacheManager;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings (menu item 设置, on the stand-in's menu): the cache's size and clearing, the logout, the
 * account's deletion after the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySettingTest {

	@Test
	public void theUserLogsOut() throws Exception {
		Screens.launchLoggedIn();
		AtySetting screen = ScreenActions.openFromMenu(AtySetting.class, "2002", "设置");
		Screens.assertShown(screen, "设置");
		Screens.save(screen, "setting");

		ScreenActions.click(Screens.assertShown(screen, "退出登录"));
		// The logout record and the login screen are each waited for, as neither is in place right
		// after the click.
		Screens.waitUntil(() -> !ScreenActions.store().kept("logout").isEmpty());
		// A one-element array lets the lambda hand back the started intent.
		final android.content.Intent[] login = new android.content.Intent[1];
		Screens.waitUntil(() -> (login[0] = Screens.started(screen, AtyLogin.class)) != null);
		assertNotNull(login[0]);
		assertEquals("1001", ScreenActions.store().kept("logout").get(0).get("UserNo"));
		assertEquals(false, AppPrefs.isLogin(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theUserDeletesTheAccountAfterThePassword() throws Exception {
		Screens.launchLoggedIn();
		AtySetting screen = ScreenActions.openFromMenu(AtySetting.class, "2002", "设置");
		ScreenActions.click((android.view.View) Screens.assertShown(screen, "注销账号").getParent());
		Intent password = Screens.started(screen, SalaryPwdLoginActivity.class);
		// the password screen answers 1 once the password is right
		shadowOf(screen).receiveResult(password, 1, null);
		Screens.waitUntil(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1001", ScreenActions.store().kept("accountDelete").get(0).get("UserNo"));
		assertNotNull(Screens.started(screen, AtyLogin.class));
		assertEquals(false, AppPrefs.isLogin(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theCacheIsShownAndCleared() throws Exception {
		Screens.launchLoggedIn();
		Context app = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.tmp"))) {
			// 3072 zero bytes, 3 KB, make the cache non-empty so the size shown differs from "0B".
			out.write(new byte[3072]);
		}
		// The size is read before the screen opens, so the text asserted is in whatever form
		// CacheManager gives it.
		String size = CacheManager.getCacheSize(app);
		AtySetting screen = ScreenActions.openFromMenu(AtySetting.class, "2002", "设置");
		Screens.assertShown(screen, size);
		assertEquals(false, size.equals("0B"));

		ScreenActions.click((android.view.View) Screens.assertShown(screen, "清除缓存").getParent());
		Screens.assertShown(screen, "是否清除缓存");
		// The confirm button is found with Screens.topmost because it belongs to the confirmation
		// dialog, not the screen; after the click the size reads "0B".
		ScreenActions.click(Screens.topmost(R.id.btn_confirm));
		ScreenActions.waitShown(screen, "0B");
	}
}
