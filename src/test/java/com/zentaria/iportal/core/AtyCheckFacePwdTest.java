/*
 * Reaches the password screen as a user does: openFromFaceCheck runs a menu item's face check,
 * reports a failed comparison, taps 使用密码 and opens the activity started for result. One test
 * checks the toast for an empty field and then the server's refusal, which leaves the screen open.
 * The other checks that 忘记密码 opens AtyRegister with TYPE 忘记密码.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.aty.AtyCheckFacePwd;
import com.zentaria.iportal.aty.AtyRegister;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password instead of the face (face check -> 使用密码): the server's refusal, an empty field, the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AtyCheckFacePwdTest {

	private static AtyCheckFacePwd openFromFaceCheck() throws Exception {
		AtyCheckFaceLiving face = AtyCheckFaceLivingTest.openFaceCheckOfMenuItem();
		// An empty name with score 0 is a failed comparison, which is what offers 使用密码.
		face.setName("", null, null, 0f);
		Core.tap(face, "使用密码");
		return Core.open(shadowOf(face).getNextStartedActivityForResult().intent);
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndAnEmptyOneTheCodes() throws Exception {
		final AtyCheckFacePwd pwd = openFromFaceCheck();
		// With the field empty, the screen refuses with its own toast and sends nothing, so the
		// first checkPassword record kept belongs to the 000000 attempt.
		Core.tap(pwd, "确定");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		((TextView) pwd.findViewById(R.id.edit_content)).setText("000000");
		Core.tap(pwd, "确定");
		// The server's answer arrives later, so the test waits for the toast instead of reading it
		// at once.
		Screens.waitUntil(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
		Screens.save(pwd, "core-face-pwd-refused");
		assertEquals("refused", Core.store().kept("checkPassword").get(0).get("Result"));
	}

	@Test
	public void forgottenPasswordOpensTheResetByPhone() throws Exception {
		AtyCheckFacePwd pwd = openFromFaceCheck();
		Screens.save(pwd, "core-face-pwd");
		Core.tap(pwd, "忘记密码");
		assertEquals("忘记密码", Screens.started(pwd, AtyRegister.class).getStringExtra("TYPE"));
	}
}
