package com.zentaria.iportal.part10;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.safe.aty.AtyNDAOriginalDialog;
import com.zentaria.iportal.safe.aty.AtyNDASign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The NDA for the company's own staff (nothing in the code opens AtyNDAOriginalDialog: by its own
 * intent): the user's number and name, the password and ID card checked, then the agreement signed
 * (AtyNDASign).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyNDAOriginalDialogTest {

	@Test
	public void theCheckedUserSignsTheAgreement() throws Exception {
		Store store = Sign.withSigner("nda");
		AtyNDAOriginalDialog dialog = Robolectric.buildActivity(AtyNDAOriginalDialog.class,
				Micro.intent(AtyNDAOriginalDialog.class)).setup().get();
		Screens.assertShown(dialog, "1001");
		Screens.assertShown(dialog, "演示用户");
		Screens.save(dialog, "part10-nda-check");
		Sign.checkIn(dialog);
		Screens.waitUntil(() -> dialog.isFinishing());

		AtyNDASign screen = Robolectric.buildActivity(AtyNDASign.class, Screens.started(dialog, AtyNDASign.class)).setup().get();
		Sign.sign(screen, store, "nda", "/ndaInfoUrl");
	}
}
