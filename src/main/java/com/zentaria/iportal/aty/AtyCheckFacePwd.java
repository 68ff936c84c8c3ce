/*
 * Asks the signed-in user to re-type their password, checks it against the server on a background
 * thread, and hands it back to the calling screen when the server accepts it. initView shows the
 * account and name, wires the clicks and opens the keyboard. submitData builds an encrypted,
 * URL-encoded request and runs the check on executorService. The worker only posts message codes
 * to handler, which runs on the main thread, stamps the use time, and then either shows a toast or
 * returns the password and finishes. The pwd field is shared: submitData writes it and handler
 * reads it on success.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyCheckFacePwd extends AtyBase {

	private EditText edit_content;
	private Button btn_submit;
	private ImageView img_close;
	private TextView tv_forget_pwd;
	private TextView tv_account;
	private TextView tv_name;
	private String pwd = "";
	private static final int SERVER_ERROR = 3;
	private static final int RESULT_SUCCESS = 1;
	private static final int RESULT_FAIL = 2;
	private int heightFull = 0;
	private static final int RESULT_SUCCESS_CODE = 0X11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_check_face_pwd);
		isNotDialog = false;
		initStyle();
		initView();
	}

	/**
	 * Sizes the window to the full screen, using index 0 of AppUtil.getScreenSize as width and
	 * index 1 as height, and anchors it to the bottom.
	 */
	private void initStyle() {
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = AppUtil.getScreenSize(this).get(0);
		p.height = AppUtil.getScreenSize(this).get(1);
		p.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(p);
	}

	/**
	 * Hides the keyboard of whichever view has focus; does nothing when no view is focused or it
	 * has no window token, and swallows any exception.
	 */
	private void hintKbTwo() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive() && getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Focuses the given field and requests the keyboard implicitly; exceptions are ignored.
	 */
	private void showInput(EditText et) {
		try {
			et.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}

	private void initView() {
		img_close = (ImageView) findViewById(R.id.img_close);
		edit_content = (EditText) findViewById(R.id.edit_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_account.setText(getSysUserID());
		tv_name.setText(app.getUserName());
		img_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);

		// Show the keyboard once the layout is ready
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showInput(edit_content);
			}
		}, 100L);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the keyboard whenever the activity stops, including after finish().
		hintKbTwo();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and finish the
	 * activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any server answer counts as a login-password use
			AppPrefs.setUseLoginPwdTime(AtyCheckFacePwd.this,
					System.currentTimeMillis());
			switch (msg.what) {
			case SERVER_ERROR:
				AppUtil.showToast(AtyCheckFacePwd.this,
						getString(R.string.server_error));
				break;
			case RESULT_SUCCESS:
				// Returns the typed password under extra "PWD" with result code 0x11 (17).
				setResult(RESULT_SUCCESS_CODE, new Intent().putExtra("PWD", pwd));
				finish();
				break;
			case RESULT_FAIL: {
				// For RESULT_FAIL, obj carries the server's message text, shown as it is.
				String msg1 = (String) msg.obj;
				AppUtil.showToast(AtyCheckFacePwd.this, msg1);
			}
				break;
			}
		}
	};

	/**
	 * Empty input only shows a prompt toast and sends no request.
	 */
	private void submitData() {
		pwd = edit_content.getText().toString();
		if (!TextUtils.isEmpty(pwd)) {
			try {
				UrlConfig urlFactory = new UrlConfig();
				String theUrl = urlFactory.checkPwdUrl;
				// Fills checkPwdUrl's placeholders in order: the encrypted user id, the encrypted
				// password, a fixed "1", the OS type, then five more encrypted values from
				// AppUtil. Every value except "1" and the OS type is URL-encoded.
				final String url = String.format(
						theUrl,
						URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
						URLEncoder.encode(AppUtil.encrypt(pwd)), "1",
						AppUtil.getOsType(), URLEncoder
								.encode(AppUtil.getEncryptedImei(this)),
						URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
						URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
						URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
						URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
				// Maps the reply to a message: isOk "0" posts RESULT_FAIL with the server text,
				// and "1" posts RESULT_SUCCESS. A null result posts SERVER_ERROR. Any other isOk
				// posts nothing, so the screen stays as it is.
				executorService.submit(new Runnable() {
					@Override
					public void run() {
						ResultParser parser = new ResultParser();
						CommonResult result = parser.checkPassword(url);
						if (result != null) {
							if (result.getIsOk().equals("0")) {
								handler.sendMessage(handler.obtainMessage(
										RESULT_FAIL, result.getMsg()));
							} else if (result.getIsOk().equals("1")) {
								handler.sendMessage(handler
										.obtainMessage(RESULT_SUCCESS));
							}
						} else {
							handler.sendMessage(handler
									.obtainMessage(SERVER_ERROR));
						}
					}
				});
			} catch (Exception e) {
				// Errors while building the URL are only printed, so the user sees no message.
				e.printStackTrace();
			}
		} else {
			AppUtil.showToast(this, getString(R.string.input_pwd));
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the slide animation on every close, whether after success or from the close
		// button.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			submitData();
			break;
		case R.id.img_close:
			finish();
			break;
		case R.id.tv_forget_pwd:
			// Opens the registration screen with TYPE set to the forgot-password label and leaves
			// this screen open underneath.
			Intent intent = new Intent(AtyCheckFacePwd.this, AtyRegister.class);
			intent.putExtra("TYPE","忘记密码");
			startActivity(intent);
			break;
		}
	}
}
