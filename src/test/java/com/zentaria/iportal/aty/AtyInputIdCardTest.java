/*
 * Opens the ID card entry screen with no intent after a demo login. It checks that confirming with
 * the field empty shows a toast and keeps the screen open. Once a number is typed, confirming
 * finishes the screen with RESULT_OK and the number in the IDCARD extra.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyInputIdCard;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Entering an ID card number (nothing in the app opens this screen; opened by its own intent): it is handed back; an empty one gets the code's message. */
@RunWith(RobolectricTestRunner.class)
public class AtyInputIdCardTest {

	@Test
	public void theNumberIsHandedBackAndAnEmptyOneRefused() throws Exception {
		Screens.logInDemoUser();
		AtyInputIdCard screen = Robolectric.buildActivity(AtyInputIdCard.class).setup().get();
		Screens.assertShown(screen, "身份证号");
		screen.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		// Still not finishing, so the empty check returns before the screen closes.
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.et_id_card)).setText("410101199901011234");
		Screens.assertShown(screen, "410101199901011234");
		Screens.save(screen, "input-id-card");
		screen.findViewById(R.id.btn_confirm).performClick();
		assertTrue(screen.isFinishing());
		// Read from the shadow, since no calling activity is there to receive the result.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("410101199901011234", shadowOf(screen).getResultIntent().getStringExtra("IDCARD"));
	}
}
