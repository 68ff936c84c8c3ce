package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyRegister;
import com.zentaria.iportal.aty.AtyRegisterConfirmAccount;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * A phone that already belongs to an account (AtyRegister, 手机号解锁, after the phone's code:
 * NextAction "1", or "2" where the account's ID card is kept, opens AtyRegisterConfirmAccount):
 * the user confirms it is theirs, by the code alone or by the account's ID card, and the account
 * is unlocked for the login; a number that belongs to no account is refused as it is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRegisterConfirmAccountTest {

	@Test
	public void theOwnerConfirmsByTheCodeAndLogsIn() throws Exception {
		Core.startLoggedOut();
		Store.Account user = new Store.Account("1002", "13900000002", "111111", "李雷", "U1002");
		user.telephone = "13900000002";
		Core.store().addAccount(user);
		AtyRegisterConfirmAccount screen = Core.open(confirm("13900000002", "1"));
		final TextView name = screen.findViewById(R.id.tv_account_name);
		Screens.waitUntil(() -> name.getText().length() > 0);
		Screens.assertShown(screen, "李雷");
		Screens.assertShown(screen, "不是我的，继续创建新账号");
		Screens.save(screen, "core-register-confirm-account");
		Screens.assertShown(screen, "是我的，立即登录").performClick();

		Screens.waitUntil(screen::isFinishing);
		assertEquals("1002", Core.store().kept("accountUnlock").get(0).get("UserNo"));
		assertNotNull(Screens.started(screen, AtyLogin.class));
		assertEquals(11, shadowOf(screen).getResultCode());
	}

	@Test
	public void theOwnerConfirmsByIdCard() throws Exception {
		Core.startLoggedOut();
		AtyRegisterConfirmAccount screen = Core.open(confirm("13800000000", "2"));
		final TextView name = screen.findViewById(R.id.tv_account_name);
		Screens.waitUntil(() -> name.getText().length() > 0);
		Screens.assertShown(screen, "是我的，立即身份认证").performClick();
		Screens.assertShown(screen, "请输入该手机号绑定的身份证号");

		// no number, then a number not the account's, then the account's
		Screens.assertShown(screen, "确认").performClick();
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		EditText card = screen.findViewById(R.id.et_id_card);
		card.setText("110101198001010000");
		screen.findViewById(R.id.btn_confirm_idcard).performClick();
		Screens.waitUntil(() -> "身份证号与账号不符".equals(ShadowToast.getTextOfLatestToast()));
		card.setText("110101199001011237");
		screen.findViewById(R.id.btn_confirm_idcard).performClick();

		Screens.waitUntil(screen::isFinishing);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("IdCard", Core.store().kept("accountUnlock").get(0).get("By"));
		assertNotNull(Screens.started(screen, AtyLogin.class));
	}

	@Test
	public void backFromTheIdCardInputReturnsToTheChoice() throws Exception {
		Core.startLoggedOut();
		AtyRegisterConfirmAccount screen = Core.open(confirm("13800000000", "2"));
		final TextView name = screen.findViewById(R.id.tv_account_name);
		Screens.waitUntil(() -> name.getText().length() > 0);
		Screens.assertShown(screen, "是我的，立即身份认证").performClick();
		Screens.assertShown(screen, "请输入该手机号绑定的身份证号");

		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_btn_group).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ly_input_idcard).getVisibility());
	}

	@Test
	public void aNumberWithoutAnAccountIsRefusedForTheUnlock() throws Exception {
		Core.startLoggedOut();
		AtyRegister register = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyRegister.class)
				.putExtra("TYPE", AtyRegister.PHONE_UNLOCK));
		EditText phone = register.findViewById(R.id.et_account);
		phone.setText("13977776666");
		phone.getOnFocusChangeListener().onFocusChange(phone, false);
		TextView error = register.findViewById(R.id.tv_phone_error);
		Screens.waitUntil(() -> error.getText().toString().equals("该手机号未绑定账号"));
		Screens.assertShown(register, "该手机号未绑定账号");
		Screens.save(register, "core-register-unlock-unknown-phone");
	}

	/**
	 * Enters the phone's codes in AtyRegister (手机号解锁) and goes on: the intent it opens for a
	 * phone that has an account, with the flag the server's answer gave (1 the code alone, 2 the ID
	 * card kept for the account).
	 */
	private static Intent confirm(String phone, String flag) throws Exception {
		final AtyRegister register = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyRegister.class)
				.putExtra("TYPE", AtyRegister.PHONE_UNLOCK));
		PhoneCode.enterCodes(register, phone);
		register.findViewById(R.id.btn_next_step).performClick();
		final Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(register, AtyRegisterConfirmAccount.class)) != null);
		assertEquals(flag, next[0].getStringExtra(AtyRegister.FLAG));
		return next[0];
	}
}
