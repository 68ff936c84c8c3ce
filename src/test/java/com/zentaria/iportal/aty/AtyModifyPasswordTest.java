/*
 * Reaches the password screen the way a user does: from a fresh start it opens settings through
 * menu item 2002 and taps the change-password line. One test checks that a matching new password
 * is stored on the server's account. The other checks the local mismatch message, then the
 * server's wrong-old-password message, with the password left unchanged.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyModifyPassword;
import com.zentaria.iportal.aty.AtySetting;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/** Changing the login password (设置, 更改登录密码): the new password reaches the server; mistakes show their messages. */
@RunWith(RobolectricTestRunner.class)
public class AtyModifyPasswordTest {

	@Test
	public void theNewPasswordIsSetOnTheServer() throws Exception {
		final AtyModifyPassword screen = open();
		// The old password is the demo account's own, so the server accepts the change.
		fill(screen, Store.DEMO_PASSWORD, "654321", "654321");
		Screens.save(screen, "modify-password");
		screen.findViewById(R.id.modifypwd_submit_bt).performClick();
		// The screen closes once the server confirms the change, so the account is read only after
		// that.
		Screens.waitUntil(screen::isFinishing);
		assertEquals("654321", MenuScreens.store().account(Store.DEMO_USER).password);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMismatchOrAWrongOldPasswordIsRefused() throws Exception {
		final AtyModifyPassword screen = open();
		fill(screen, Store.DEMO_PASSWORD, "654321", "654322");
		screen.findViewById(R.id.modifypwd_submit_bt).performClick();
		// This toast is checked without a wait because a mismatch is caught on the screen before
		// any request goes out.
		assertEquals(screen.getString(R.string.check_pwd), ShadowToast.getTextOfLatestToast());

		fill(screen, "000000", "654321", "654321");
		screen.findViewById(R.id.modifypwd_submit_bt).performClick();
		// A wrong old password is caught by the server, so this message arrives asynchronously and
		// needs a wait.
		Screens.waitUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Store.DEMO_PASSWORD, MenuScreens.store().account(Store.DEMO_USER).password);
	}

	/** The settings (the server's menu item 设置) and their 更改登录密码 line. */
	private static AtyModifyPassword open() throws Exception {
		// Each call starts anew, so the demo account begins with DEMO_PASSWORD and the final
		// assertion can rely on it.
		MenuScreens.startFresh();
		AtySetting settings = MenuScreens.open(MenuScreens.menuIntent("2002"));
		settings.findViewById(R.id.change_login_pw_include).performClick();
		final AtyModifyPassword screen = MenuScreens.open(Screens.started(settings, AtyModifyPassword.class));
		Screens.assertShown(screen, "修改密码");
		return screen;
	}

	/**
	 * All three fields are set on each call, so a second call fully replaces what the first one
	 * typed.
	 */
	private static void fill(AtyModifyPassword screen, String old, String fresh, String again) {
		((EditText) screen.findViewById(R.id.modifypwd_oldpwd_et)).setText(old);
		((EditText) screen.findViewById(R.id.modifypwd_newpwd_et)).setText(fresh);
		((EditText) screen.findViewById(R.id.modifypwd_confirmnewpwd_et)).setText(again);
	}
}
