/*
 * Registers an outside user by phone number in two server steps. Tapping the get-code button
 * checks the phone through `CheckPhoneTask`. If the server answers "1", that task starts
 * `FetchMessageTask`, which requests a verification code and runs a 60-second resend countdown on
 * the button. Tapping the register button validates the four inputs in a fixed order and then
 * sends the encrypted phone, password, code and device IMEI through `RegisterTask`. The tasks
 * share the activity's fields: the trimmed phone string that the click handlers capture, and a
 * single progress dialog that one task creates and a later step dismisses. Each request task also
 * starts a 10-minute timer that cancels it.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ApiClient;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyOuterRegister extends AtyBase implements View.OnClickListener {
	private TextView title;
	private TextView tv_outer_register_01, tv_outer_register_02,
			tv_outer_register_03, tv_outer_register_04, tv_show_message;
	/**
	 * Trimmed snapshots of the inputs; the background tasks build their URLs from
	 * `tv_outer_register_01_str`, so it must be assigned before a task is executed.
	 */
	private String tv_outer_register_01_str;
	private String tv_outer_register_02_str;
	private String tv_outer_register_03_str;
	private String tv_outer_register_04_str;

	private Button bt_outer_register, bt_get_message;
	private Button btn_back;
	/**
	 * Shared by all tasks: `CheckPhoneTask` creates it, and on the success path `FetchMessageTask`
	 * is the one that dismisses it.
	 */
	private ProgressDialog dialog;
	private MessageCountDownTimer myCountDownTimer;
	/**
	 * Holds the next-action value returned by a successful code request.
	 */
	private String nextAction = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_outer_register);

		// Registers the activity with the application; `onBackPressed` removes it again.
		app = App.getInstance();
		app.addAty(this);
		initView();
		initData();
	}

	private void initView() {
		// The title view's id comes from the skin library's resources, not from the app's own R.
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_outer_register_01 = (TextView) findViewById(R.id.tv_outer_register_01);
		tv_outer_register_02 = (TextView) findViewById(R.id.tv_outer_register_02);
		tv_outer_register_03 = (TextView) findViewById(R.id.tv_outer_register_03);
		tv_outer_register_04 = (TextView) findViewById(R.id.tv_outer_register_04);
		tv_show_message = (TextView) findViewById(R.id.tv_show_message);
		bt_outer_register = (Button) findViewById(R.id.bt_outer_register);
		bt_outer_register.setOnClickListener(this);
		bt_get_message = (Button) findViewById(R.id.bt_get_message);
		bt_get_message.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("注册");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_get_message:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before any toast or progress dialog appears.
			imm.hideSoftInputFromWindow(bt_get_message.getWindowToken(), 0);
			tv_outer_register_01_str = tv_outer_register_01.getText()
					.toString().trim();

			// Only emptiness is checked here; any non-empty text is sent to the server for the
			// existence check.
			if (TextUtils.isEmpty(tv_outer_register_01_str)) {
				ToastUtils.show(this, "请输入手机号");

			} else {
				if (getNetworkstate()) {
					CheckPhoneTask task = new CheckPhoneTask();
					task.execute();
				} else {
					new NetworkErrorDialog(this).show();
				}
			}

			break;

		case R.id.bt_outer_register:
			onUserRegister();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/* 注册 */
	private void onUserRegister() {
		tv_outer_register_01_str = tv_outer_register_01.getText().toString()
				.trim();
		tv_outer_register_02_str = tv_outer_register_02.getText().toString()
				.trim();
		tv_outer_register_03_str = tv_outer_register_03.getText().toString()
				.trim();
		tv_outer_register_04_str = tv_outer_register_04.getText().toString()
				.trim();
		// The first check that fails shows its toast and stops the chain; for example, password
		// "abc12" (length 5) gives the six-character message even when the confirmation is empty.
		if (TextUtils.isEmpty(tv_outer_register_01_str)) {
			ToastUtils.show(this, "请输入手机号");

		} else if (TextUtils.isEmpty(tv_outer_register_02_str)) {
			ToastUtils.show(this, "请输入验证码");

		} else if (TextUtils.isEmpty(tv_outer_register_03_str)) {
			ToastUtils.show(this, "请设置新密码");

		} else if (tv_outer_register_03_str.length() < 6) {
			ToastUtils.show(this, "密码不少于6位");

		} else if (TextUtils.isEmpty(tv_outer_register_04_str)) {
			ToastUtils.show(this, "请确认新密码");

		} else if (!tv_outer_register_03_str.equals(tv_outer_register_04_str)) {
			ToastUtils.show(this, "两次输入密码不一致");

		} else {
			// The format arguments go in the order phone, password, code, IMEI, so the code (field
			// 02) is third; the placeholders in `registerUrl` must follow this order. Each value
			// is encrypted and then URL-encoded with the platform default charset.
			UrlConfig urlConfig = new UrlConfig();
			String url = String.format(
					urlConfig.registerUrl,
					URLEncoder.encode(AppUtil.encrypt(tv_outer_register_01_str)),
					URLEncoder.encode(AppUtil.encrypt(tv_outer_register_03_str)),
					URLEncoder.encode(AppUtil.encrypt(tv_outer_register_02_str)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			// The network state is checked only after all input checks pass, so invalid input
			// never triggers the error dialog.
			if (getNetworkstate()) {
				RegisterTask task = new RegisterTask();
				task.execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		}

	}

	/**
	 * Requests the verification code; it is started only by `CheckPhoneTask` after the phone check
	 * returns "1", while that task's progress dialog is still showing.
	 */
	class FetchMessageTask extends AsyncTask<String, String, CommonResult> {
		FetchMessageTimeoutTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchMessage(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, so the task is cancelled after 10 minutes. The timer is
			// stopped when the result arrives.
			timer = new FetchMessageTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			// The resend countdown starts before the request finishes, so the button is locked at
			// once; every tick shows the whole seconds left, for example 42500 ms left shows
			// "42s".
			myCountDownTimer = new MessageCountDownTimer(60 * 1000, 1000);
			myCountDownTimer.start();
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showMessageResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * The URL comes from the phone field captured at click time; the execute arguments are
		 * passed in but not read when building it.
		 */
		protected CommonResult fetchMessage(String[] params) {
			UrlConfig urlConfig = new UrlConfig();
			String url = String.format(
					urlConfig.sendMessageUrl,
					URLEncoder.encode(AppUtil
							.encrypt(tv_outer_register_01_str)));
			ApiClient apiClient = new ApiClient();
			return apiClient.request(url);
		}

		protected void showMessageResult(CommonResult result) {
			// Cancelling stops the 10-minute timeout so it cannot cancel a task that has already
			// finished; the dialog dismissed here is the one `CheckPhoneTask` opened.
			timer.cancel();
			dialog.dismiss();
			if (result != null) {
				// On "1" the countdown keeps running; on "0" it is stopped and the button is reset
				// so the user can retry at once. For any other value the countdown continues, but
				// the server message is still shown.
				if (result.getIsOk().equals("1")) {
					nextAction = result.getNextAction();

				} else if (result.getIsOk().equals("0")) {
					if (myCountDownTimer != null) {
						myCountDownTimer.cancel();
					}
					bt_get_message.setEnabled(true);
					bt_get_message.setText("点击获取");
				}
				tv_show_message.setVisibility(View.VISIBLE);
				tv_show_message.setText(result.getMsg());
			} else {
				ToastUtils.show(AtyOuterRegister.this, getResources()
						.getString(R.string.server_error));
			}
		}

		class FetchMessageTimeoutTimer extends CountDownTimer {
			public FetchMessageTimeoutTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a request that is in progress; it only marks
				// the task, so `onPostExecute` is skipped and `onCancelled` runs instead.
				FetchMessageTask.this.cancel(false);
			}
		}
	}

	// 获取验证码时间计时器
	private class MessageCountDownTimer extends CountDownTimer {

		public MessageCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on every tick, not only once, so it stays locked for the
			// whole 60 seconds.
			bt_get_message.setEnabled(false);
			bt_get_message.setText((millisUntilFinished / 1000) + "s");

		}

		@Override
		public void onFinish() {
			// After 60 seconds, unless `showMessageResult` cancelled it earlier on "0", the button
			// is unlocked with its original label.
			bt_get_message.setEnabled(true);
			bt_get_message.setText("点击获取");
		}
	}

	// 检查手机号码是否注册
	class CheckPhoneTask extends AsyncTask<String, String, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return checkPhone(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This timeout timer is not stored, so the result handlers never cancel it; it runs
			// for its full 10 minutes whatever the outcome.
			new CheckPhoneTimeoutTimer(10 * 60 * 1000, 1000).start();
			dialog = new ProgressDialog(AtyOuterRegister.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("发送验证码...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleCheckResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected CommonResult checkPhone(String[] params) {
			UrlConfig urlConfig = new UrlConfig();
			String url = String.format(
					urlConfig.checkPhoneUrl,
					URLEncoder.encode(AppUtil
							.encrypt(tv_outer_register_01_str)));
			ResultParser parser = new ResultParser();
			// `requestServer` returns the raw response text, which is parsed here instead of
			// through `ApiClient`.
			String result = parser.requestServer(url);

			CommonResult commonResult = null;
			// A null or empty response gives null, which is shown as a server error. Malformed
			// JSON also gives null.
			if (result != null && result.length() > 0) {
				commonResult = new CommonResult();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Expects the form {"CheckTelephoneExistsResult":{"IsOK":...,"Msg":...}}; a
					// missing key throws `JSONException`, and that is turned into null.
					JSONObject resultObject = jsonObject
							.getJSONObject("CheckTelephoneExistsResult");
					commonResult.setIsOk(resultObject.getString("IsOK"));
					commonResult.setMsg(resultObject.getString("Msg"));

				} catch (JSONException e) {
					e.printStackTrace();
					commonResult = null;
				}

			}
			return commonResult;

		}

		/**
		 * On "1" the dialog is left open and the code request starts, whose handler dismisses it.
		 * On "0" the server's message is shown, and any other value shows a data error.
		 */
		protected void handleCheckResult(CommonResult result) {
			if (result != null) {
				// Calls `AsyncTask`'s default `onPostExecute`, which does nothing, so the order of
				// this call does not matter.
				super.onPostExecute(result);
				if (result.getIsOk().equals("1")) {
					FetchMessageTask task = new FetchMessageTask();
					task.execute();
				} else if (result.getIsOk().equals("0")) {
					dialog.dismiss();
					ToastUtils.show(AtyOuterRegister.this, result.getMsg());

				} else {
					dialog.dismiss();
					ToastUtils.show(AtyOuterRegister.this, getResources()
							.getString(R.string.data_error));
				}
			} else {
				dialog.dismiss();
				ToastUtils.show(AtyOuterRegister.this, getResources()
						.getString(R.string.server_error));
			}
		}

		class CheckPhoneTimeoutTimer extends CountDownTimer {
			public CheckPhoneTimeoutTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				CheckPhoneTask.this.cancel(false);
			}
		}

	}

	class RegisterTask extends AsyncTask<String, String, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return register(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			new RegisterTimeoutTimer(10 * 60 * 1000, 1000).start();
			dialog = new ProgressDialog(AtyOuterRegister.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在注册...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showRegisterResult(result);
		}

		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(CommonResult result) {
			onRegisterCancelled(result);
		}

		/**
		 * params[0] is the complete registration URL that `onUserRegister` formats, so this task
		 * builds no URL itself.
		 */
		protected CommonResult register(String[] params) {
			ResultParser parser = new ResultParser();
			String result = parser.requestServer(params[0]);
			CommonResult commonResult = null;
			if (result != null && result.length() > 0) {
				commonResult = new CommonResult();
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultObject = jsonObject
							.getJSONObject("RegisterAccountNewResult");
					commonResult.setIsOk(resultObject.getString("IsOK"));
					commonResult.setMsg(resultObject.getString("Msg"));

				} catch (JSONException e) {
					e.printStackTrace();
					commonResult = null;
				}
			}
			return commonResult;
		}

		protected void showRegisterResult(CommonResult result) {
			// The dialog is dismissed first, so every outcome below, including a cancelled run
			// that reaches this method, removes it.
			dialog.dismiss();
			if (result != null) {
				super.onPostExecute(result);
				// On success it starts the enrol-success screen and then calls `onBackPressed`,
				// which finishes this activity and unregisters it from the app.
				if (result.getIsOk().equals("1")) {
					ToastUtils.show(AtyOuterRegister.this, "注册成功");
					startActivity(new Intent(AtyOuterRegister.this,
							AtyEnrollSuccess.class));
					onBackPressed();
				} else if (result.getIsOk().equals("0")) {
					ToastUtils.show(AtyOuterRegister.this, result.getMsg());

				} else {
					ToastUtils.show(AtyOuterRegister.this, getResources()
							.getString(R.string.data_error));
				}
			} else {
				ToastUtils.show(AtyOuterRegister.this, getResources()
						.getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("NewApi")
		protected void onRegisterCancelled(CommonResult result) {
			super.onCancelled(result);
			showRegisterResult(result);
		}

		class RegisterTimeoutTimer extends CountDownTimer {

			public RegisterTimeoutTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				RegisterTask.this.cancel(false);
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with `addAty` in `onCreate`, and runs after the superclass has handled the back
		// press.
		app.removeActivity(this);
	}
}
