package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyEwalletInPutID;
import com.zentaria.iportalandroidspeed.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;
import portalstub.Store;

/** The way to a bank's e-wallet page: the home menu's 电子钱包 (AtyEwalletInPutID) and its 下一步. */
final class BankWallets {

	private BankWallets() {
	}

	/**
	 * Logs the demo user in, keeps the bank that runs the user's e-wallet and its page, opens the
	 * e-wallet entry from its menu item and taps 下一步; returns the bank screen it starts.
	 */
	static Intent open(Class<? extends Activity> bankScreen, String bankType, String page) throws Exception {
		Screens.launchLoggedIn();
		Context context = RuntimeEnvironment.getApplication();
		Store store = PortalServer.shared().store();
		// what the login stores besides the user number: the ID card and the bank's employee number
		AppPrefs.setUserIdCard(context, store.account("1001").idCard);
		AppPrefs.setUserNoBank(context, "1001");
		store.keep("eWalletBank", Screens.record("EmpNo", "1001", "BankType", bankType, "LinkUrl", page));
		AtyEwalletInPutID entry = Robolectric.buildActivity(AtyEwalletInPutID.class,
				Screens.menuIntent(AtyEwalletInPutID.class, "3101", "电子钱包")).setup().get();
		Screens.assertShown(entry, "下一步").performClick();
		final Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(entry, bankScreen)) != null);
		return next[0];
	}
}
