/*
 * Exercises the two-step password reset reached from the dump confirmation notice. open() goes
 * from a logged-in launch through the confirmation's password box to the reset screen. askCode()
 * fills the account and the current captcha code, waits for the server's answer and returns the
 * SMS record the stub server kept. The first test enters that code, follows the started next-step
 * intent and sets a new password. The second test checks each refusal on the way: empty account,
 * wrong captcha, wrong SMS code and mismatched passwords, after which the stored password is
 * unchanged.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import portalstub.Store;

/**
 * The forgotten password (忘记密码, from the password box of the dump confirmation): the account and
 * the picture's code bring an SMS code, the code opens the second step, and the new password is
 * set at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyForgetPwdTest {

	/** The dump confirmation as a notice opens it; its 忘记密码 under the password box opens the screen. */
	private static AtyForgetPwd open() throws Exception {
		Screens.launchLoggedIn();
		// The confirmation is built directly from a notice intent carrying the FLAG extra, not
		// reached from the main screen.
		Intent notice = new Intent(RuntimeEnvironment.getApplication(), AtyDroppedConfirmation.class)
				.putExtra("FLAG", "SalaryManualSignPersonMain");
		AtyDroppedConfirmation dropped = Robolectric.buildActivity(AtyDroppedConfirmation.class, notice).setup().get();
		// The click on img_compel comes before the 忘记密码 tap, which looks for that text on the
		// confirmation screen.
		dropped.findViewById(R.id.img_compel).performClick();
		Shown.tap(dropped, "忘记密码");
		// Robolectric does not launch a started activity by itself, so the intent the confirmation
		// tried to start is taken and the screen is built from it by hand.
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
		// The captcha manager's current code is what the picture shows, so typing it passes the
		// captcha check; the refusal test appends x to fail it.
		type(screen, R.id.forgetpwd_securitycode_et, CaptchaManager.getInstance().getCode());
		Shown.tap(screen, "获取动态密码");
		// Waiting for the masked-phone message means the server has answered, so a dynamicCode
		// record exists when it is read; get(0) is the earliest one kept.
		Shown.waitFor(screen, "验证码已发送至138****0000");
		return PortalServer.shared().store().kept("dynamicCode").get(0);
	}

	@Test
	public void theSmsCodeLetsTheUserSetANewPassword() throws Exception {
		final AtyForgetPwd screen = open();
		Map<String, String> sms = askCode(screen);
		assertEquals("1001", sms.get("Account"));
		type(screen, R.id.forgetpwd_dynamicpwd_et, sms.get("Code"));
		Shown.tap(screen, "下一步");
		// The first step finishes itself once the server accepts the code, and only then is the
		// next-step intent there to read.
		Screens.waitUntil(screen::isFinishing);
		Intent nextIntent = Screens.started(screen, AtyForgetPwdNext.class);
		assertEquals("1001", nextIntent.getStringExtra("accountNo"));

		final AtyForgetPwdNext next = Robolectric.buildActivity(AtyForgetPwdNext.class, nextIntent).setup().get();
		Screens.save(next, "forget-pwd-next");
		type(next, R.id.forgetpwd_newpwd_et, "654321");
		type(next, R.id.forgetpwd_confirmnewpwd_et, "654321");
		Shown.tap(next, "提交");
		Screens.waitUntil(next::isFinishing);
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		Store store = PortalServer.shared().store();
		assertEquals("654321", store.account("1001").password);
		// The reset record carries the SMS message's id, which ties the new password to the code
		// that was sent.
		assertEquals(sms.get("MessageId"), store.kept("passwordReset").get(0).get("MessageId"));
	}

	@Test
	public void emptyOrWrongEntriesAreRefused() throws Exception {
		final AtyForgetPwd screen = open();
		Screens.save(screen, "forget-pwd");
		Shown.tap(screen, "获取动态密码");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.forgetpwd_account_et, "1001");
		type(screen, R.id.forgetpwd_securitycode_et, CaptchaManager.getInstance().getCode() + "x");
		Shown.tap(screen, "获取动态密码");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The wrong captcha is refused on the device, so no SMS request reaches the server.
		assertTrue(PortalServer.shared().store().kept("dynamicCode").isEmpty());

		// a wrong SMS code: the server's word, and the screen stays
		Map<String, String> sms = askCode(screen);
		// Picks a code that cannot match the real one: 111111 if the server's code happens to be
		// 000000, otherwise 000000.
		type(screen, R.id.forgetpwd_dynamicpwd_et, "000000".equals(sms.get("Code")) ? "111111" : "000000");
		Shown.tap(screen, "下一步");
		Screens.waitUntil(() -> "动态密码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		// the second step: the passwords differ
		type(screen, R.id.forgetpwd_dynamicpwd_et, sms.get("Code"));
		Shown.tap(screen, "下一步");
		Screens.waitUntil(screen::isFinishing);
		AtyForgetPwdNext next = Robolectric.buildActivity(AtyForgetPwdNext.class,
				Screens.started(screen, AtyForgetPwdNext.class)).setup().get();
		type(next, R.id.forgetpwd_newpwd_et, "654321");
		type(next, R.id.forgetpwd_confirmnewpwd_et, "654320");
		Shown.tap(next, "提交");
		EditText confirm = next.findViewById(R.id.forgetpwd_confirmnewpwd_et);
		// The mismatch is refused with an error on the confirm field, and the account keeps its
		// starting password 123456.
		assertEquals("校验密码", confirm.getError().toString());
		assertEquals("123456", PortalServer.shared().store().account("1001").password);
	}
}
