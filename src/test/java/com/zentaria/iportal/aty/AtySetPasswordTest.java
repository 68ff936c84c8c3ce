/*
 * Checks the set-password screen's input rules in the order the screen tests them, then that a
 * valid password is stored on the account. Each invalid try shows its own toast. Only when both
 * fields match does a click lead to the main screen, after which the store holds the new password
 * and a setPassword record carrying the default password the intent passed in.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtySetPassword;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * Setting the password (AtySetPassword, which nothing in the code opens: opened by its own intent
 * with the default password it reads): the new password becomes the account's.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySetPasswordTest {

	@Test
	public void theNewPasswordIsSetAndTheMainScreenOpens() throws Exception {
		Screens.launchLoggedIn();
		AtySetPassword screen = Robolectric.buildActivity(AtySetPassword.class,
				new Intent(RuntimeEnvironment.getApplication(), AtySetPassword.class)
						.putExtra("DefaultPWD", Store.DEMO_PASSWORD)).setup().get();
		Screens.assertShown(screen, "设置口令密码");

		ScreenActions.click(screen.findViewById(R.id.set_password_login));
		// Both fields are still empty, so the first rule hit is the empty check.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.set_password)).setText("abc12");
		((EditText) screen.findViewById(R.id.set_repassword)).setText("abc12");
		ScreenActions.click(screen.findViewById(R.id.set_password_login));
		// "abc12" has five characters, one short of the six needed, so the length check fails
		// before the match is tested.
		assertEquals("密码不能小于六位", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.set_password)).setText("abc12345");
		ScreenActions.click(screen.findViewById(R.id.set_password_login));
		// With eight characters in one field and five in the other, only the match check is left
		// to fail.
		assertEquals("密码和重复密码不一致", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.set_repassword)).setText("abc12345");
		Screens.save(screen, "set-password");
		ScreenActions.click(screen.findViewById(R.id.set_password_login));
		final Intent[] main = new Intent[1];
		// The lambda writes the started intent into the one-element array, since a lambda can only
		// capture effectively final variables.
		Screens.waitUntil(() -> (main[0] = Screens.started(screen, AtyMain.class)) != null);
		assertNotNull(main[0]);
		assertEquals("abc12345", ScreenActions.store().account("1001").password);
		// The Default sent to the server is the value read from the DefaultPWD extra.
		assertEquals(Store.DEMO_PASSWORD, ScreenActions.store().kept("setPassword").get(0).get("Default"));
	}
}
