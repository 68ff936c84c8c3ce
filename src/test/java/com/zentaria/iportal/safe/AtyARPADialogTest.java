package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.safe.aty.AtyARPADialog;
import com.zentaria.iportal.safe.aty.AtyARPASign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The ARPA (nothing in the code opens AtyARPADialog: by its own intent): the password and ID card
 * checked, then the agreement signed (AtyARPASign).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyARPADialogTest {

	@Test
	public void theCheckedUserSignsTheAgreement() throws Exception {
		Store store = Sign.withSigner("arpa");
		AtyARPADialog dialog = Robolectric.buildActivity(AtyARPADialog.class, Micro.intent(AtyARPADialog.class)).setup().get();
		Screens.assertShown(dialog, "1001");
		Sign.checkIn(dialog);
		Screens.waitUntil(() -> dialog.isFinishing());

		AtyARPASign screen = Robolectric.buildActivity(AtyARPASign.class, Screens.started(dialog, AtyARPASign.class)).setup().get();
		Sign.sign(screen, store, "arpa", "/signOptionsUrl");
	}
}
