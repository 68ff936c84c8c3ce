package com.zentaria.iportal.part03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyDroppedConfirmation;
import com.zentaria.iportal.aty.AtyForgetPwd;
import com.zentaria.iportal.aty.AtyForgetPwdNext;
import com.zentaria.iportal.utils.CaptchaManager;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/**
 * The forgotten password (忘记密码, from the password box of the dump confirmation): the account and
 * the picture's code bring an SMS code; the code's check (ApiEndpoints.checkDynamicUrl) takes
 * AtyForgetPwdByIdcard's phone, message id and code, so this screen's values land in other places
 * and the code is refused (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyForgetPwdTest {

	/** The dump confirmation as a notice opens it; its 忘记密码 under the password box opens the screen. */
	private static AtyForgetPwd open() throws Exception {
		Screens.launchLoggedIn();
		Intent notice = new Intent(RuntimeEnvironment.getApplication(), AtyDroppedConfirmation.class)
				.putExtra("FLAG", "SalaryManualSignPersonMain");
		AtyDroppedConfirmation dropped = Robolectric.buildActivity(AtyDroppedConfirmation.class, notice).setup().get();
		dropped.findViewById(R.id.img_compel).performClick();
		Shown.tap(dropped, "忘记密码");
		Intent forget = Screens.started(dropped, AtyForgetPwd.class);
		assertNotNull(forget);
		return Robolectric.buildActivity(AtyForgetPwd.class, forget).setup().get();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Types the account and the picture's code and asks for the SMS code; returns the text message kept. */
	private static Map<String, String> askCode(final AtyForgetPwd screen) throws Exception {
		type(screen, R.id.forgetpwd_account_et, "1001");
		type(screen, R.id.forgetpwd_securitycode_et, CaptchaManager.getInstance().getCode());
		Shown.tap(screen, "获取动态密码");
		Shown.waitFor(screen, "验证码已发送至138****0000");
		return PortalServer.shared().store().kept("dynamicCode").get(0);
	}

	@Test
	public void theAccountBringsAnSmsCodeWhoseCheckIsRefused() throws Exception {
		final AtyForgetPwd screen = open();
		Map<String, String> sms = askCode(screen);
		assertEquals("1001", sms.get("Account"));
		type(screen, R.id.forgetpwd_dynamicpwd_et, sms.get("Code"));
		Shown.tap(screen, "下一步");
		// its message id reaches the server as the phone and its code as the message id
		Screens.waitUntil(() -> "动态验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertNull(Screens.started(screen, AtyForgetPwdNext.class));
	}

	@Test
	public void anEmptyAccountOrAWrongPictureCodeIsRefused() throws Exception {
		final AtyForgetPwd screen = open();
		Screens.save(screen, "p03-forget-pwd");
		Shown.tap(screen, "获取动态密码");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.forgetpwd_account_et, "1001");
		type(screen, R.id.forgetpwd_securitycode_et, CaptchaManager.getInstance().getCode() + "x");
		Shown.tap(screen, "获取动态密码");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(PortalServer.shared().store().kept("dynamicCode").isEmpty());
	}
}
