package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.safe.aty.AtyNDAManufacturerDialog;
import com.zentaria.iportal.safe.aty.AtyNDASign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The NDA for a manufacturer's staff (nothing in the code opens AtyNDAManufacturerDialog: by its
 * own intent): the signer's company and name from the server, the password and ID card checked,
 * the agreement's screen opened for that ID card.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyNDAManufacturerDialogTest {

	@Test
	public void theSignersCompanyShowsAndTheCheckOpensTheAgreement() throws Exception {
		Store store = Sign.withSigner("nda");
		store.keep("signerCompany", Screens.record("UserId", "1001", "Company", "鑫源精密模具有限公司"));
		AtyNDAManufacturerDialog dialog = Robolectric.buildActivity(AtyNDAManufacturerDialog.class,
				Micro.intent(AtyNDAManufacturerDialog.class)).setup().get();
		Screens.waitUntil(() -> ((TextView) dialog.findViewById(R.id.emp_no)).length() > 0);
		Screens.assertShown(dialog, "鑫源精密模具有限公司");
		Screens.assertShown(dialog, "演示用户");
		Screens.save(dialog, "nda-manufacturer");
		Sign.checkIn(dialog);
		Screens.waitUntil(() -> dialog.isFinishing());
		Intent agreement = Screens.started(dialog, AtyNDASign.class);
		assertEquals(Sign.ID_CARD, agreement.getStringExtra("idCard"));
		assertEquals(store.link("{base}/safe/nda?EmpNo="), agreement.getStringExtra("url"));
	}
}
