package com.zentaria.iportal.core;

import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRegister;
import com.zentaria.iportal.utils.CaptchaManager;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** The steps of AtyRegister that every phone job takes: the number, the picture code and the SMS code. */
final class PhoneCode {

	private PhoneCode() {
	}

	/**
	 * Types the phone number and leaves the field (the server checks the number), types the
	 * picture code, asks for the SMS code and types the code the server sent to that phone.
	 */
	static void enterCodes(AtyRegister screen, String phone) throws Exception {
		EditText account = screen.findViewById(R.id.et_account);
		account.setText(phone);
		final int calls = PortalServer.shared().calls().size();
		account.getOnFocusChangeListener().onFocusChange(account, false);
		Screens.waitUntil(() -> PortalServer.shared().calls().size() > calls);
		((EditText) screen.findViewById(R.id.et_security_code)).setText(CaptchaManager.getInstance().getCode());
		final TextView getCode = screen.findViewById(R.id.tv_dynamic_code);
		Screens.waitUntil(getCode::isClickable);
		getCode.performClick();
		final TextView codeMessage = screen.findViewById(R.id.tv_dynamic_code_error);
		Screens.waitUntil(() -> codeMessage.getText().length() > 0);
		List<Map<String, String>> sms = Core.store().kept("dynamicCode");
		if (sms.isEmpty()) {
			throw new AssertionError("no code sent: " + codeMessage.getText());
		}
		((EditText) screen.findViewById(R.id.et_dynamic_code)).setText(sms.get(sms.size() - 1).get("Code"));
	}

	/** Types the new password twice once the password form shows, and confirms it. */
	static void setPassword(AtyRegister screen, String password) throws Exception {
		final android.view.View form = screen.findViewById(R.id.ly_input_pwd);
		Screens.waitUntil(() -> form.getVisibility() == android.view.View.VISIBLE);
		((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
		((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(password);
		screen.findViewById(R.id.btn_update_pwd).performClick();
	}
}
