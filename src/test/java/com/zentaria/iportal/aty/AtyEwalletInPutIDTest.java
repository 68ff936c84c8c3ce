/*
 * Runs the e-wallet entry screen in two states. With the login's ID card and bank employee number
 * stored, Next first starts the opening form. Once the server holds a wallet record with a product
 * account, the same Next starts the result screen with that account instead. With no login, a
 * ten-character ID card is refused with a toast and nothing is started.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyEWallet;
import com.zentaria.iportal.aty.AtyEWalletResult;
import com.zentaria.iportal.aty.AtyEwalletInPutID;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E-wallet entry (menu item 电子钱包): the user's ID card leads to opening a wallet, or to the one opened. */
@RunWith(RobolectricTestRunner.class)
public class AtyEwalletInPutIDTest {

	@Test
	public void theIdCardLeadsToOpeningThenToTheOpenedWallet() throws Exception {
		Screens.launchLoggedIn();
		final Context context = RuntimeEnvironment.getApplication();
		// what the login stores besides the user number: the ID card and the bank's employee number
		AppPrefs.setUserIdCard(context, PortalServer.shared().store().account("1001").idCard);
		AppPrefs.setUserNoBank(context, "1001");

		final AtyEwalletInPutID screen = Robolectric.buildActivity(AtyEwalletInPutID.class,
				Screens.menuIntent(AtyEwalletInPutID.class, "3101", "电子钱包")).setup().get();
		Screens.assertShown(screen, "110101199001011237");
		Screens.save(screen, "ewallet-input-id");
		Shown.tap(screen, "下一步");
		final Intent[] next = new Intent[1];
		// Next starts its target only after the server answers, so the intent is polled.
		Screens.waitUntil(() -> (next[0] = Screens.started(screen, AtyEWallet.class)) != null);

		// once the wallet is opened, the entry leads to it with its account
		PortalServer.shared().store().keep("eWalletAccount", Screens.record("EmpNo", "1001", "EmpName", "演示用户",
				"ProAccount", "6230000000001001"));
		Shown.tap(screen, "下一步");
		Screens.waitUntil(() -> (next[0] = Screens.started(screen, AtyEWalletResult.class)) != null);
		// The result intent carries the ProAccount of the record seeded just before the second
		// tap.
		assertEquals("6230000000001001", next[0].getStringExtra("PRO_ACCOUNT"));
	}

	@Test
	public void aVisitorsShortIdCardIsRefused() throws Exception {
		// Resetting the stub server drops the login, so the ID card comes only from what is typed
		// into the field.
		PortalServer.shared().reset();
		AtyEwalletInPutID screen = Robolectric.buildActivity(AtyEwalletInPutID.class,
				Screens.menuIntent(AtyEwalletInPutID.class, "3101", "电子钱包")).setup().get();
		((EditText) screen.findViewById(R.id.report_password_et)).setText("1101011990");
		Shown.tap(screen, "下一步");
		assertEquals("身份证不能为空或格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.started(screen, AtyEWallet.class));
		assertNotNull(screen);
	}
}
