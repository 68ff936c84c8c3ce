/*
 * Walks through outer registration. A phone number asks for a code, and the code the store
 * recorded under dynamicCode is typed back with a password and its confirmation. A mismatch is
 * refused with a toast. The matching pair creates an account for the phone with that password and
 * starts the enrolment success screen.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEnrollSuccess;
import com.zentaria.iportal.aty.AtyOuterRegister;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Registering from outside (nothing in the code opens it: its own intent): the code sent to the
 * phone, typed with the new password, opens the phone's account; mismatched passwords are refused
 * with the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyOuterRegisterTest {

	@Test
	public void aPhoneRegistersWithTheCodeSentToIt() throws Exception {
		MenuScreens.startFresh();
		final AtyOuterRegister screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyOuterRegister.class));
		Screens.assertShown(screen, "注册");
		type(screen, R.id.tv_outer_register_01, "13911112222");
		screen.findViewById(R.id.bt_get_message).performClick();
		// The confirmation text includes the phone number the code was sent to.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "验证码已发送至13911112222"));
		// The code is read from the store's record, so the test needs no fixed code.
		Map<String, String> sms = MenuScreens.store().kept("dynamicCode").get(0);

		type(screen, R.id.tv_outer_register_02, sms.get("Code"));
		type(screen, R.id.tv_outer_register_03, "abc123");
		type(screen, R.id.tv_outer_register_04, "abc124");
		screen.findViewById(R.id.bt_outer_register).performClick();
		// The toast is checked at once, so the mismatch is caught before anything is sent.
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.tv_outer_register_04, "abc123");
		Screens.save(screen, "outer-register");
		screen.findViewById(R.id.bt_outer_register).performClick();
		final Intent[] done = new Intent[1];
		// The one-element array lets the lambda keep the started intent; the wait ends once the
		// success screen has been started.
		Screens.waitUntil(() -> (done[0] = Screens.started(screen, AtyEnrollSuccess.class)) != null);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(MenuScreens.store().account("13911112222"));
		// The account is kept with the password typed, abc123, not the mismatched one.
		assertEquals("abc123", MenuScreens.store().account("13911112222").password);
	}

	private static void type(AtyOuterRegister screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
