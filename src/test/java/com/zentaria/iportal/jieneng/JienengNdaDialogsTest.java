/*
 * Drives both NDA dialogs of the jieneng package with Robolectric. Sign.withSigner seeds the store
 * for an nda signer, each dialog is started from its own intent, Sign.checkIn enters the checks,
 * and the dialog must then finish. For the staff dialog, the next screen is built from the started
 * intent and its web page is checked. For the manufacturer's dialog, only the extras handed to
 * AtyNDASign are checked.
 */
package com.zentaria.iportal.jieneng;

import com.zentaria.iportal.microclass.Micro;
import com.zentaria.iportal.safe.Sign;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.jieneng.aty.AtyNDAManufacturerDialog;
import com.zentaria.iportal.jieneng.aty.AtyNDAOriginalDialog;
import com.zentaria.iportal.jieneng.aty.AtyNDASign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The NDA dialogs of the jieneng.aty copies (by their own intents, as the safe.aty ones): the
 * password and ID card checked (ndaCheckUrl), then the agreement's page shown for the user
 * (AtyNDASign; its form's choices never come, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class JienengNdaDialogsTest {

	@Test
	public void theCheckedStaffMemberSeesTheAgreement() throws Exception {
		Store store = Sign.withSigner("nda");
		AtyNDAOriginalDialog dialog = Robolectric.buildActivity(AtyNDAOriginalDialog.class,
				Micro.intent(AtyNDAOriginalDialog.class)).setup().get();
		// The dialog shows the logged-in user's number and name before any check is entered.
		Screens.assertShown(dialog, "1001");
		Screens.assertShown(dialog, "演示用户");
		Screens.save(dialog, "jieneng-nda-check");
		Sign.checkIn(dialog);
		Screens.waitUntil(() -> dialog.isFinishing());

		AtyNDASign screen = Robolectric.buildActivity(AtyNDASign.class, Screens.started(dialog, AtyNDASign.class)).setup().get();
		WebView page = screen.findViewById(R.id.webView);
		// The loaded page is the stub's link with 1001 after EmpNo= and the name 演示用户 as
		// strEmp_Name, which is the user the dialog checked.
		assertEquals(store.link("{base}/safe/nda?EmpNo=") + "1001&strEmp_Name=演示用户", shadowOf(page).getLastLoadedUrl());
		Screens.assertShown(screen, "同意并签署");
		Screens.save(screen, "jieneng-nda-sign");
	}

	@Test
	public void theManufacturersSignerIsCheckedForTheAgreement() throws Exception {
		Store store = Sign.withSigner("nda");
		// Ties user 1001 to a company name, which the manufacturer's dialog must show.
		store.keep("signerCompany", Screens.record("UserId", "1001", "Company", "鑫源精密模具有限公司"));
		AtyNDAManufacturerDialog dialog = Robolectric.buildActivity(AtyNDAManufacturerDialog.class,
				Micro.intent(AtyNDAManufacturerDialog.class)).setup().get();
		// The dialog fills in its employee number after a read, so nothing is checked while that
		// field is still empty.
		Screens.waitUntil(() -> ((TextView) dialog.findViewById(R.id.emp_no)).length() > 0);
		Screens.assertShown(dialog, "鑫源精密模具有限公司");
		Sign.checkIn(dialog);
		Screens.waitUntil(() -> dialog.isFinishing());
		Intent agreement = Screens.started(dialog, AtyNDASign.class);
		// The ID card entered at check-in travels on to the agreement as the idCard extra.
		assertEquals(Sign.ID_CARD, agreement.getStringExtra("idCard"));
		// The url extra ends at EmpNo= with no number after it.
		assertEquals(store.link("{base}/safe/nda?EmpNo="), agreement.getStringExtra("url"));
	}
}
