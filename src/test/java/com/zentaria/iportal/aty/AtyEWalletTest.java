/*
 * Runs the e-wallet opening flow under Robolectric against the stub portal server. openEntry
 * stores the ID card and bank employee number as the login would, taps Next on the entry screen
 * and builds the opening form from the intent that screen starts. fillIn then requests a texted
 * code and types the code the server kept, and typePassword feeds the password keyboard's bridge
 * as the bank's page would. The tests check the account record the server keeps, the product
 * account handed to the result screen, the refusals that come before any account is sent, and the
 * keyboard's asset page.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Opening an e-wallet (电子钱包 -> 开户): the server's employee data, the text-message code, the submitted
 * account; an e-account the bank opened before gets its product account.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyEWalletTest {

	/** The opening form as the e-wallet entry opens it for the logged-in user. */
	private static AtyEWallet openFromTheEntry() throws Exception {
		Screens.launchLoggedIn();
		return openEntry();
	}

	/** The opening form as the e-wallet entry opens it, the user logged in already. */
	private static AtyEWallet openEntry() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// what the login stores besides the user number: the ID card and the bank's employee number
		AppPrefs.setUserIdCard(context, PortalServer.shared().store().account("1001").idCard);
		AppPrefs.setUserNoBank(context, "1001");
		final AtyEwalletInPutID entry = Robolectric.buildActivity(AtyEwalletInPutID.class,
				Screens.menuIntent(AtyEwalletInPutID.class, "3101", "电子钱包")).setup().get();
		Shown.tap(entry, "下一步");
		final Intent[] open = new Intent[1];
		// Next starts the form only after the server answers, so the started intent is polled and
		// captured in a one-element array the lambda can assign.
		Screens.waitUntil(() -> (open[0] = Screens.started(entry, AtyEWallet.class)) != null);
		final AtyEWallet screen = Robolectric.buildActivity(AtyEWallet.class, open[0]).setup().get();
		// Waiting for the employee number means the server's employee data has reached the form
		// before callers use it.
		Shown.waitFor(screen, "1001");
		return screen;
	}

	/** Asks for the texted code and, once the form has its answer (the countdown runs), types the name, the bank card and that code. */
	private static void fillIn(AtyEWallet screen) throws Exception {
		final TextView getCode = screen.findViewById(R.id.tv_random);
		Shown.tap(screen, "获取验证码");
		// Both conditions are needed: the kept record supplies the code typed below, and the
		// trailing s shows the countdown has started, so the form has handled the answer.
		Screens.waitUntil(() -> !PortalServer.shared().store().kept("eWalletSms").isEmpty() && getCode.getText().toString().endsWith("s"));
		((EditText) screen.findViewById(R.id.et_name)).setText("演示用户");
		((EditText) screen.findViewById(R.id.et_bank_card)).setText("6222020000000001");
		((EditText) screen.findViewById(R.id.et_random)).setText(PortalServer.shared().store().kept("eWalletSms").get(0).get("Code"));
	}

	/** What the bank's password keyboard page hands back through its "CallBack" bridge after a touch on the field. */
	private static void typePassword(AtyEWallet screen, int field, String bridgeValue) throws Exception {
		View view = screen.findViewById(field);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Object bridge = shadowOf((WebView) screen.findViewById(R.id.wv_keyboard)).getJavascriptInterface("CallBack");
		// getPassword is looked up by reflection and made accessible because the bridge object is
		// known here only as Object.
		Method getPassword = bridge.getClass().getDeclaredMethod("getPassword", String.class);
		getPassword.setAccessible(true);
		getPassword.invoke(bridge, bridgeValue);
		// The field shows text only once the screen has handled the bridge value, which can happen
		// after invoke returns, so it is polled.
		Screens.waitUntil(() -> ((TextView) view).getText().length() > 0);
	}

	@Test
	public void theEmployeeOpensAWalletWithTheTextedCode() throws Exception {
		final AtyEWallet screen = openFromTheEntry();
		Shown.waitFor(screen, "110101199001011237", "13800000000");
		Screens.save(screen, "ewallet");

		fillIn(screen);
		assertEquals("13800000000", PortalServer.shared().store().kept("eWalletSms").get(0).get("Tel"));
		// The server is expected to keep only the part before the first | as Password; the two
		// fields' values differ only in their last part, N for the first and Y for the
		// confirmation.
		typePassword(screen, R.id.et_pw_1, "P6Q1|0|6|0|N");
		typePassword(screen, R.id.et_pw_2, "P6Q1|0|6|0|Y");
		Shown.tap(screen, "开户");

		final Intent[] result = new Intent[1];
		Screens.waitUntil(() -> (result[0] = Screens.started(screen, AtyEWalletResult.class)) != null);
		List<Map<String, String>> opened = PortalServer.shared().store().kept("eWalletAccount");
		assertEquals(1, opened.size());
		assertEquals("演示用户", opened.get(0).get("EmpName"));
		assertEquals("6222020000000001", opened.get(0).get("BankNum"));
		assertEquals("P6Q1", opened.get(0).get("Password"));
		// The product account the server assigned is the one passed to the result screen as
		// PRO_ACCOUNT.
		assertEquals(opened.get(0).get("ProAccount"), result[0].getStringExtra("PRO_ACCOUNT"));
	}

	@Test
	public void anEAccountWithoutItsProductAccountGetsOne() throws Exception {
		// the bank opened the e-account before, but not its product account
		Screens.launchLoggedIn();
		// A record with an EAccount but an empty ProAccount sets up the case where only the
		// product account is missing.
		PortalServer.shared().store().keep("eWalletAccount", Screens.record("EmpNo", "1001", "EmpName", "演示用户",
				"EAccount", "E20240001", "ProAccount", ""));
		final AtyEWallet screen = openEntry();
		fillIn(screen);
		typePassword(screen, R.id.et_pw_1, "P6Q1|0|6|0|N");
		typePassword(screen, R.id.et_pw_2, "P6Q1|0|6|0|Y");
		Shown.tap(screen, "开户");

		final Intent[] result = new Intent[1];
		Screens.waitUntil(() -> (result[0] = Screens.started(screen, AtyEWalletResult.class)) != null);
		List<Map<String, String>> wallets = PortalServer.shared().store().kept("eWalletAccount");
		// Afterwards there are two records: the seeded one stays, and a second one carries the
		// same EAccount plus the product account handed to the result screen.
		assertEquals(2, wallets.size());
		assertEquals("E20240001", wallets.get(1).get("EAccount"));
		assertEquals(wallets.get(1).get("ProAccount"), result[0].getStringExtra("PRO_ACCOUNT"));
	}

	@Test
	public void thePasswordKeyboardLoadsFromTheAppsAssets() throws Exception {
		AtyEWallet screen = openFromTheEntry();
		// The keyboard is a local asset page, and the check below confirms it calls the same
		// CallBack.getPassword bridge that typePassword invokes by reflection.
		assertEquals("file:///android_asset/keyboard.html", shadowOf((WebView) screen.findViewById(R.id.wv_keyboard)).getLastLoadedUrl());
		try (InputStream page = screen.getAssets().open("keyboard.html")) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("CallBack.getPassword"));
		}
	}

	@Test
	public void anEmptyNameOrAMissingCodeIsRefused() throws Exception {
		AtyEWallet screen = openFromTheEntry();
		// The empty name is refused first; once the name and card are filled, a form that never
		// asked for a code is refused next, and neither tap keeps an account record.
		Shown.tap(screen, "开户");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.et_name)).setText("演示用户");
		((EditText) screen.findViewById(R.id.et_bank_card)).setText("6222020000000001");
		Shown.tap(screen, "开户");
		assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PortalServer.shared().store().kept("eWalletAccount").size());
	}

	@Test
	public void theConfirmationPasswordIsSentAsItsOwnField() throws Exception {
		final AtyEWallet screen = openFromTheEntry();
		fillIn(screen);
		// the bank's keyboard encrypts each field on its own
		typePassword(screen, R.id.et_pw_1, "P6Q1|0|6|0|N");
		// Different first parts for the two fields show that each is sent under its own key rather
		// than one being copied to the other.
		typePassword(screen, R.id.et_pw_2, "P6Q2|0|6|0|Y");
		Shown.tap(screen, "开户");

		Screens.waitUntil(() -> !PortalServer.shared().store().kept("eWalletAccount").isEmpty());
		Map<String, String> opened = PortalServer.shared().store().kept("eWalletAccount").get(0);
		assertEquals("P6Q1", opened.get("Password"));
		assertEquals("P6Q2", opened.get("PasswordConfirm"));
	}
}
