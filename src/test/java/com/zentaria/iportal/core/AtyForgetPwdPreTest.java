/*
 * Checks the phone route for a forgotten password. An account with a telephone is added to the
 * store, the problems screen's 忘记密码 row must start AtyRegister with TYPE 忘记密码, and that screen,
 * driven by PhoneCode's code entry and password setting, must finish with the success toast and
 * leave the new password on account 1002.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyForgetPwdPre;
import com.zentaria.iportal.aty.AtyRegister;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/** A forgotten password (登录遇到问题 -> by phone): a code sent to the account's phone sets a new password. */
@RunWith(RobolectricTestRunner.class)
public class AtyForgetPwdPreTest {

	@Test
	public void theAccountsPhoneSetsANewPassword() throws Exception {
		Core.startLoggedOut();
		// The account starts with password 111111, so reading 222222 at the end proves the change
		// reached the store.
		Store.Account user = new Store.Account("1002", "13900000002", "111111", "李雷", "U1002");
		user.telephone = "13900000002";
		Core.store().addAccount(user);

		AtyForgetPwdPre problems = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyForgetPwdPre.class));
		Screens.assertShown(problems, "登录遇到问题");
		Screens.save(problems, "core-forget-pwd-pre");
		Core.tap(problems, "忘记密码");
		Intent byPhone = Screens.started(problems, AtyRegister.class);
		assertEquals("忘记密码", byPhone.getStringExtra("TYPE"));

		final AtyRegister screen = Core.open(byPhone);
		PhoneCode.enterCodes(screen, "13900000002");
		screen.findViewById(R.id.btn_next_step).performClick();
		PhoneCode.setPassword(screen, "222222");

		Screens.waitUntil(screen::isFinishing);
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("222222", Core.store().account("1002").password);
	}
}
