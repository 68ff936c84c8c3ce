/*
 * Opens the registration-success page with a bare intent, checks its message, saves a screenshot
 * and taps its back button, which must finish the activity.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEnrollSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page after a successful self-registration (AtyOuterRegister opens it): it says so, and its button leads back. */
@RunWith(RobolectricTestRunner.class)
public class AtyEnrollSuccessTest {

	@Test
	public void theBackButtonLeavesThePage() throws Exception {
		Screens.launchLoggedIn();
		AtyEnrollSuccess screen = Robolectric.buildActivity(AtyEnrollSuccess.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyEnrollSuccess.class)).setup().get();
		Screens.assertShown(screen, "注册成功");
		Screens.save(screen, "enroll-success");
		// assertShown returns the view it found, so the same lookup supplies the button that is
		// clicked.
		Screens.assertShown(screen, "返回").performClick();
		assertTrue(screen.isFinishing());
	}
}
