package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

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
		screen.findViewById(R.id.ll_service_terms_book).performClick();
		screen.findViewById(R.id.btn_next_step).performClick();
		PhoneCode.setPassword(screen, "abc12345");

		Screens.waitUntil(screen::isFinishing);
		assertEquals("abc12345", Core.store().account("13912345678").password);
		// the user's agreeing to the terms is logged with the phone
		assertEquals("13912345678", Core.store().kept("agreementLog").get(0).get("Phone"));
		assertNotNull(Screens.started(screen, AtyLogin.class));
	}
}
