package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyVerifyPhone;
import com.zentaria.iportal.service.IportalUploadService;
import com.zentaria.iportal.utils.CaptchaManager;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * A locked account (the account check of the main screen answers NextAction "LOCK"): AtyMain opens
 * AtyVerifyPhone, where a code sent to the account's phone unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyVerifyPhoneTest {

	@Test
	public void aCodeSentToTheAccountsPhoneUnlocksIt() throws Exception {
		final AtyVerifyPhone screen = Core.open(lockedAccountsCheck());
		Screens.assertShown(screen, "验证手机号码");
		Screens.assertShown(screen, "13800000000");
		askForCode(screen);
		Screens.save(screen, "core-verify-phone");
		List<Map<String, String>> sms = Core.store().kept("dynamicCode");
		assertEquals("13800000000", sms.get(0).get("Phone"));
		((EditText) screen.findViewById(R.id.et_dynamic_code)).setText(sms.get(0).get("Code"));
		Screens.assertShown(screen, "确定").performClick();

		Screens.waitUntil(screen::isFinishing);
		// not 11, which (as the back key gives it) makes the main screen quit
		assertNotEquals(11, shadowOf(screen).getResultCode());
		assertEquals("1001", Core.store().kept("accountUnlock").get(0).get("UserNo"));
	}

	@Test
	public void aWrongCodeShowsTheServersMessageAndAnEmptyPictureCodeTheCodes() throws Exception {
		final AtyVerifyPhone screen = Core.open(lockedAccountsCheck());
		Screens.assertShown(screen, "获取动态验证码").performClick();
		Screens.assertShown(screen, "请输入图片验证码");

		askForCode(screen);
		((EditText) screen.findViewById(R.id.et_dynamic_code)).setText("000000x");
		Screens.assertShown(screen, "确定").performClick();
		final TextView codeError = screen.findViewById(R.id.tv_dynamic_code_error);
		Screens.waitUntil(() -> codeError.getText().toString().equals("动态验证码错误或已失效"));
		Screens.assertShown(screen, "动态验证码错误或已失效");
		assertTrue(Core.store().kept("accountUnlock").isEmpty());

		// leaving the locked screen with the back key makes the main screen quit
		screen.onBackPressed();
		assertEquals(11, shadowOf(screen).getResultCode());
	}

	@Test
	public void anUnlockAfterTheBackKeyKeepsTheMainScreen() throws Exception {
		final AtyVerifyPhone screen = Core.open(lockedAccountsCheck());
		screen.onBackPressed();
		askForCode(screen);
		((EditText) screen.findViewById(R.id.et_dynamic_code)).setText(Core.store().kept("dynamicCode").get(0).get("Code"));
		Screens.assertShown(screen, "确定").performClick();
		Screens.waitUntil(screen::isFinishing);
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	/**
	 * Starts the demo user's account locked, runs the account check the main screen starts and
	 * returns the screen it opens.
	 */
	private static Intent lockedAccountsCheck() throws Exception {
		PortalServer.shared().reset();
		Core.store().keep("accountLock", Screens.record("UserNo", "1001"));
		Screens.logInDemoUser();
		final AtyMain main = (AtyMain) Screens.launchAgain();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (IportalUploadService.class.getName().equals(service.getComponent().getClassName())) {
				try {
					Robolectric.buildIntentService(IportalUploadService.class, service).create().handleIntent();
				} catch (NoClassDefFoundError faceLibrary) {
					// after starting the account check, the service loads the face SDK, whose native
					// library (opencv) is built for Android devices and can't load on this JVM
				}
			}
		}
		final Intent[] opened = {null};
		Screens.waitUntil(() -> (opened[0] = Screens.started(main, AtyVerifyPhone.class)) != null);
		return opened[0];
	}

	/** Types the picture code and asks for the SMS code. */
	private static void askForCode(AtyVerifyPhone screen) throws Exception {
		((EditText) screen.findViewById(R.id.et_security_code)).setText(CaptchaManager.getInstance().getCode());
		Screens.assertShown(screen, "获取动态验证码").performClick();
		final TextView codeMessage = screen.findViewById(R.id.tv_dynamic_code_error);
		Screens.waitUntil(() -> codeMessage.getText().length() > 0);
	}
}
