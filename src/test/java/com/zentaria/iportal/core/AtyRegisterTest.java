package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyRegister;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration by phone (AtyLoginSelect's register button): SMS code, terms, password, then login. */
@RunWith(RobolectricTestRunner.class)
public class AtyRegisterTest {

	@Test
	public void aNewPhoneRegistersAndCanLogIn() throws Exception {
		Core.startLoggedOut();
		final AtyRegister screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyRegister.class)
				.putExtra("TYPE", "注册"));
		PhoneCode.enterCodes(screen, "13912345678");
		// the terms the user agrees to, then the next step
		((View) Screens.assertShown(screen, "用户协议").getParent()).performClick();
		Screens.assertShown(screen, "下一步").performClick();
		Screens.waitUntil(() -> screen.findViewById(R.id.ly_input_pwd).getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "设置密码");
		Screens.save(screen, "core-register-password");
		PhoneCode.setPassword(screen, "abc12345");

		Screens.waitUntil(screen::isFinishing);
		assertEquals("abc12345", Core.store().account("13912345678").password);
		// the user's agreeing to the terms is logged with the phone
		assertEquals("13912345678", Core.store().kept("agreementLog").get(0).get("Phone"));
		assertNotNull(Screens.started(screen, AtyLogin.class));
	}
}
