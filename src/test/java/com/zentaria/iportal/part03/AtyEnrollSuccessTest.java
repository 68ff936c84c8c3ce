package com.zentaria.iportal.part03;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEnrollSuccess;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page after a successful self-registration (AtyOuterRegister opens it): its button leads back. */
@RunWith(RobolectricTestRunner.class)
public class AtyEnrollSuccessTest {

	@Test
	public void theBackButtonLeavesThePage() throws Exception {
		Screens.launchLoggedIn();
		AtyEnrollSuccess screen = Robolectric.buildActivity(AtyEnrollSuccess.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyEnrollSuccess.class)).setup().get();
		Screens.save(screen, "p03-enroll-success");
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
