/*
 * Resets a forgotten password in two steps. First the user enters an account and a captcha, which
 * is checked locally against CaptchaManager. The app then requests a dynamic password on
 * executorService and starts a cooldown on the request link. Second, the user submits account,
 * captcha and dynamic password, and CheckDynamic asks the server to verify them on a separate
 * thread. Background work reports back through the handler with the message codes below, and each
 * path dismisses progressDialog. A server IsOK of "1" opens AtyForgetPwdNext with the account,
 * message id and code.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.ApiClient;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CaptchaManager;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class AtyForgetPwd extends AtyBase implements View.OnClickListener {
	private ImageView forgetpwd_codeimage_iv;
	private TextView forgetpwd_getdynamicpwd_tv, forgetpwd_showMessage_tv,
			forgetpwd_tip_tv;
	private Button forgetpwd_submit_bt, btn_back;
	private EditText forgetpwd_account_et, forgetpwd_securitycode_et,
			forgetpwd_dynamicpwd_et;
	/**
	 * Trimmed input captured at click time. The handler later passes the account and dynamic
	 * password on to the next screen.
	 */
	private String forgetpwd_account_et_str, forgetpwd_securitycode_et_str,
			forgetpwd_dynamicpwd_et_str;
	private CountDownTimer countDownTimer;// 计时器
	/**
	 * sendMsgResult is written by the executor worker and read again in the handler.
	 */
	private CommonResult sendMsgResult, commonResult, netWorkResult;
	private ProgressDialog progressDialog;
	/**
	 * Codes for handler messages. Every handled code dismisses the progress dialog shown before
	 * the request.
	 */
	private static final int GET_DYANMIC_SUCCESS = 1, CHECK_DYNAMIC_SUCCESS = 2,
			CHECK_DYNAMIC_ERROR = 3, SERVER_ERROR = 4;
	private ResultParser jsonAccount;
	private TextView tv_idcard;
    private String strUserType;
	
	private TextView title;
	/**
	 * 动态密码的消息ID
	 */
	private String dynamicMessageId = "";

	/**
	 * 记录请求动态密码的次数
	 */
	private int reqDynamicPwdTimes = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DYANMIC_SUCCESS:
				progressDialog.dismiss();
				sendMsgResult = (CommonResult) msg.obj;

				// A "0" status only shows the server message; no count, cooldown or message id
				// change happens, so the user can ask again at once.
				if (sendMsgResult.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyForgetPwd.this, sendMsgResult.getMsg());
				} else {
					incrementRetryAndScheduleCountdown();
					forgetpwd_showMessage_tv.setText(sendMsgResult.getMsg());
					forgetpwd_showMessage_tv.setVisibility(View.VISIBLE);
					dynamicMessageId = sendMsgResult.getNextAction();
				}
				break;
			case CHECK_DYNAMIC_SUCCESS:
				progressDialog.dismiss();
				// Stops the cooldown and restores the link before this screen finishes.
				cancelCountTextDownTimer();
				Intent intent = new Intent();
				// The launching intent's flags are carried over to the next screen.
				intent.setFlags(getIntent().getFlags());
				intent.putExtra("accountNo", forgetpwd_account_et_str);
				intent.putExtra("flag_networkType", "1");
				intent.putExtra("dynamicMessageId", dynamicMessageId);
				intent.putExtra("forgetpwd_dynamicpwd_et_str", forgetpwd_dynamicpwd_et_str);
				intent.setClass(AtyForgetPwd.this, AtyForgetPwdNext.class);
				startActivity(intent);
				// Finishing here keeps back navigation from the next screen from returning to this
				// step.
				finish();
				break;
			case CHECK_DYNAMIC_ERROR:
				progressDialog.dismiss();
				commonResult = (CommonResult) msg.obj;
				ToastUtils.showToast(AtyForgetPwd.this, commonResult.getMsg());
				break;

			case SERVER_ERROR:
				progressDialog.dismiss();
				ToastUtils.showToast(AtyForgetPwd.this, getString(R.string.server_error));
				break;

			default:
				break;
			}
		}
		private void incrementRetryAndScheduleCountdown() {
			reqDynamicPwdTimes++;
			// The first and second counted requests lock the link for 60 s; the third and every
			// later one lock it for 180 s.
			if (reqDynamicPwdTimes >= 3) {
				countTextDownTimer(180000, 1000);// 设置180s后才能获取下一次的动态密码
			} else if (reqDynamicPwdTimes < 3 && reqDynamicPwdTimes > 0) {
				countTextDownTimer(60000, 1000);// 设置60s后才能获取下一次的动态密码
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_forgetpwd);
		app = App.getInstance();
		app.addActivity(this);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(getString(R.string.title_forgrt_pwd));
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		forgetpwd_codeimage_iv = (ImageView) findViewById(R.id.forgetpwd_codeimage_iv);
		forgetpwd_codeimage_iv.setOnClickListener(this);
		forgetpwd_account_et = (EditText) findViewById(R.id.forgetpwd_account_et);
		forgetpwd_securitycode_et = (EditText) findViewById(R.id.forgetpwd_securitycode_et);
		forgetpwd_dynamicpwd_et = (EditText) findViewById(R.id.forgetpwd_dynamicpwd_et);
		forgetpwd_getdynamicpwd_tv = (TextView) findViewById(R.id.forgetpwd_getdynamicpwd_tv);
		forgetpwd_showMessage_tv = (TextView) findViewById(R.id.forgetpwd_showMessage_tv);
		forgetpwd_submit_bt = (Button) findViewById(R.id.forgetpwd_submit_bt);
		forgetpwd_getdynamicpwd_tv.setOnClickListener(this);
		forgetpwd_submit_bt.setOnClickListener(this);
		// The captcha shown here is the one checkSecurityCode later compares against through the
		// same CaptchaManager instance.
		forgetpwd_codeimage_iv.setImageBitmap(CaptchaManager.getInstance()
				.getCaptchaBitmap());

		forgetpwd_tip_tv = (TextView) findViewById(R.id.forgetpwd_tip_tv);
		
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_idcard.setOnClickListener(this);
	    // Read once at creation and appended as the last value of the verify URL.
	    strUserType = AppPrefs.userType(this);
	}

	@Override
	public void onClick(View v) {
		// Read fresh from prefs on each click; only the request and submit branches use it.
		Boolean networkOk = AppPrefs.networkState(this);
		switch (v.getId()) {
		case R.id.tv_idcard:
			// Switches to the ID-card reset screen and finishes this one.
			startActivity(new Intent(this, AtyForgetPwdByIdcard.class));
			finish();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.forgetpwd_codeimage_iv:
			// Sets the image again from CaptchaManager.getCaptchaBitmap(), the same call checkUser
			// makes after a wrong code.
			forgetpwd_codeimage_iv.setImageBitmap(CaptchaManager.getInstance()
					.getCaptchaBitmap());
			break;
		case R.id.forgetpwd_getdynamicpwd_tv:// 获取动态密码
			if (networkOk) {
				checkUser();
			} else {
				new NetworkErrorDialog(AtyForgetPwd.this).show();
			}
			break;
		case R.id.forgetpwd_submit_bt:// 提交
			forgetpwd_account_et_str = forgetpwd_account_et.getText()
					.toString().trim();
			forgetpwd_securitycode_et_str = forgetpwd_securitycode_et.getText()
					.toString().trim();
			forgetpwd_dynamicpwd_et_str = forgetpwd_dynamicpwd_et.getText()
					.toString().trim();

			// Checks run in order: all three fields non-empty, captcha match, network. Each failed
			// check shows its own message and stops. Unlike checkUser, a wrong captcha here does
			// not redraw the image.
			if (CheckInputIsEmpty(forgetpwd_account_et_str,
					forgetpwd_securitycode_et_str, forgetpwd_dynamicpwd_et_str)) {
				if (checkSecurityCode(forgetpwd_securitycode_et_str)) {
					if (networkOk) {
						CheckDynamic();
					} else {
						new NetworkErrorDialog(AtyForgetPwd.this).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	// 校验动态密码
	private void CheckDynamic() {
		// The six values are the message id, the encrypted dynamic password, "1", the encrypted
		// account, "1" and the user type.
		final String url = String.format(
				new ApiEndpoints().checkDynamicUrl,
				URLEncoder.encode(dynamicMessageId),
				URLEncoder.encode(AppUtil.encrypt(forgetpwd_dynamicpwd_et_str)),
				URLEncoder.encode("1"),
				URLEncoder.encode(AppUtil.encrypt(forgetpwd_account_et_str)),
				"1", strUserType);

		jsonAccount = new ResultParser();
		// A fresh result object is filled by the worker thread and sent as msg.obj, so the handler
		// reads the values of this request.
		commonResult = new CommonResult();
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.check_dynamic_pwd));
		progressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Expects {"UpdatePSWStatusResult":{"IsOK":..,"Msg":..}}. A null reply or a
					// missing key (JSONException) both end in SERVER_ERROR.
					String jsonStr = jsonAccount.requestServer(url);
					if (jsonStr != null) {
						JSONObject json = new JSONObject(jsonStr)
								.getJSONObject("UpdatePSWStatusResult");
						String isOk = json.getString("IsOK");
						String msg = json.getString("Msg");
						commonResult.setIsOk(isOk);
						commonResult.setMsg(msg);
						// Only "1" counts as verified; any other IsOK value shows the server
						// message.
						if (isOk.equals("1")) {
							handler.sendMessage(handler.obtainMessage(
									CHECK_DYNAMIC_SUCCESS, commonResult));
						} else {
							handler.sendMessage(handler.obtainMessage(
									CHECK_DYNAMIC_ERROR, commonResult));
						}
					} else {
						handler.sendEmptyMessage(SERVER_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(SERVER_ERROR);
				}
			}
		}).start();

	}

	// 校验账号，校验成功后，请求动态密码
	private void checkUser() {
		// All three fields are snapshotted, though only account and captcha are checked before
		// requesting.
		forgetpwd_account_et_str = forgetpwd_account_et.getText().toString()
				.trim();
		forgetpwd_securitycode_et_str = forgetpwd_securitycode_et.getText()
				.toString().trim();
		forgetpwd_dynamicpwd_et_str = forgetpwd_dynamicpwd_et.getText()
				.toString().trim();

		// Connectivity is checked here as well as in onClick.
		if (getNetworkstate()) {
			if (CheckInputIsEmpty(forgetpwd_account_et_str,
					forgetpwd_securitycode_et_str)) {
				if (checkSecurityCode(forgetpwd_securitycode_et_str)) {
					getMobileDynamicPwd();
				} else {
					// A wrong captcha redraws the image so the user can read it again.
					forgetpwd_codeimage_iv.setImageBitmap(CaptchaManager
							.getInstance().getCaptchaBitmap());
				}
			}
		} else {
			new NetworkErrorDialog(AtyForgetPwd.this).show();
		}
	}

	// 获取动态密码
	private void getMobileDynamicPwd() {
		final String url = String.format(
				new ApiEndpoints().mobileDynamicUrl,
				URLEncoder.encode(AppUtil.encrypt((forgetpwd_account_et_str))));
		final ApiClient client = new ApiClient();
		progressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.get_dynamic_pwd));
		// Not cancelable, so the screen stays blocked until the handler dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				sendMsgResult = client.request(url);
				if (sendMsgResult != null) {
					// The request time is stored for any non-null result, even when the status is
					// later "0".
					AppPrefs.setDynamicPwdTime(AtyForgetPwd.this, System.currentTimeMillis());
					dynamicMessageId = sendMsgResult.getNextAction();
					handler.sendMessage(handler.obtainMessage(
							GET_DYANMIC_SUCCESS, sendMsgResult));
				} else {
					handler.sendEmptyMessage(SERVER_ERROR);
				}

			}
		});
	}

	// 倒计时显示重新获取请求动态密码时间
	private void countTextDownTimer(long milll, long interval) {
		// Returns early if the views are not set up yet.
		if (forgetpwd_getdynamicpwd_tv == null)
			return;
		final String defaultText = getResources().getString(
				R.string.forgetpwd_getdynamicpwd);
		// onTick disables the link and shows whole seconds left; integer division means 59999 ms
		// shows as 59.
		countDownTimer = new CountDownTimer(milll, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				forgetpwd_getdynamicpwd_tv.setEnabled(false);
				forgetpwd_getdynamicpwd_tv.setText((millisUntilFinished / 1000)
						+ "秒后重试");
			}

			@Override
			public void onFinish() {
				// When the timer ends, the link is enabled again and its default text restored.
				forgetpwd_getdynamicpwd_tv.setEnabled(true);
				forgetpwd_getdynamicpwd_tv.setText(defaultText);
			}
		};

		countDownTimer.start();

	}

	// 取消CountDownTimer
	private void cancelCountTextDownTimer() {
		if (forgetpwd_getdynamicpwd_tv == null)
			return;
		final String defaultText = getResources().getString(
				R.string.forgetpwd_getdynamicpwd);
		// The null check and the reset to null make repeated calls do nothing after the first.
		if (countDownTimer != null) {
			forgetpwd_getdynamicpwd_tv.setEnabled(true);
			forgetpwd_getdynamicpwd_tv.setText(defaultText);
			countDownTimer.cancel();

			countDownTimer = null;
		}
	}

	// 判断账号、验证码是否为空
	private boolean CheckInputIsEmpty(String account, String pwd) {
		// Returns true only when both values are non-empty. The account is checked first, so at
		// most one toast shows.
		boolean isOk = true;
		if (TextUtils.isEmpty(account)) {
			isOk = false;
			ToastUtils.showToast(AtyForgetPwd.this, getResources().getString(
					R.string.account_not_null));
		} else if (TextUtils.isEmpty(pwd)) {
			isOk = false;
			ToastUtils.showToast(AtyForgetPwd.this, getResources().getString(
					R.string.security_code_not_null));
		}
		return isOk;
	}

	// 判断账号、验证码、动态密码是否为空
	private Boolean CheckInputIsEmpty(String account, String pwd,
			String dynamicCode) {
		// Same as the two-argument form, with the dynamic password checked last.
		boolean isOk = true;
		if (TextUtils.isEmpty(account)) {
			isOk = false;
			ToastUtils.showToast(AtyForgetPwd.this, getResources().getString(
					R.string.account_not_null));
		} else if (TextUtils.isEmpty(pwd)) {
			isOk = false;
			ToastUtils.showToast(AtyForgetPwd.this, getResources().getString(
					R.string.security_code_not_null));
		} else if (TextUtils.isEmpty(dynamicCode)) {
			isOk = false;
			ToastUtils.showToast(AtyForgetPwd.this, getResources().getString(
					R.string.dynamic_code_not_null));
		}
		return isOk;
	}

	// 判断安全码是否正确
	private Boolean checkSecurityCode(String securitycode) {
		Boolean isOk = true;
		// Exact, case-sensitive match against the current captcha code, so "aB3d" against "ab3d"
		// fails and shows the error toast.
		if (!securitycode.equals(CaptchaManager.getInstance().getCaptchaCode())) {
			isOk = false;
			ToastUtils.showToast(AtyForgetPwd.this, getResources().getString(
					R.string.security_code_error));
		}
		return isOk;
	}

	@Override
	public void onmygc() {

	}
}
