/*
 * Checks the password gate in front of form signing. CheckPwdLoginActivity is opened as menu 10
 * with FLAG AtyMOFormSign. It refuses an empty password with the input_pwd string and a wrong one
 * with 密码错误. On the demo password it finishes and starts AtyNewMOFormSign carrying that password.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyNewMOFormSign;
import com.zentaria.iportal.pz.aty.CheckPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/** Form signing (menu item 表单签核, id 10): the login password checked, then the signing screen. */
@RunWith(RobolectricTestRunner.class)
public class AtyNewMOFormSignTest {

	@Test
	public void theRightPasswordOpensTheFormSigningAWrongOneIsRefused() throws Exception {
		Screens.launchLoggedIn();
		// the menu item's extra as AtyGridView.setExtras adds it for menu id 10
		Intent menu = Screens.menuIntent(CheckPwdLoginActivity.class, "10", "表单签核")
				.putExtra("FLAG", "AtyMOFormSign");
		CheckPwdLoginActivity check = Robolectric.buildActivity(CheckPwdLoginActivity.class, menu).setup().get();
		Screens.assertShown(check, "表单签核");
		EditText password = check.findViewById(R.id.salary_pwd_login_content);

		Tap.text(check, "确定");
		// An empty field is refused at once, without waiting, before any call is made.
		assertEquals(check.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());

		password.setText("000000");
		Tap.text(check, "确定");
		// The wrong password's toast is waited for because the check completes asynchronously.
		Screens.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		password.setText(Store.DEMO_PASSWORD);
		Tap.text(check, "确定");
		Screens.waitUntil(check::isFinishing);
		// The call log must contain GWSTT, which shows the check reached the server.
		assertTrue(PortalServer.shared().calls().toString().contains("GWSTT"));
		Intent next = Screens.started(check, AtyNewMOFormSign.class);
		// The accepted password is handed on to the signing screen as LOGIN_PWD.
		assertEquals(Store.DEMO_PASSWORD, next.getStringExtra("LOGIN_PWD"));
		AtyNewMOFormSign sign = Robolectric.buildActivity(AtyNewMOFormSign.class, next).setup().get();
		Screens.assertShown(sign, "表单签核");
		Screens.save(sign, "form-sign");
	}
}
