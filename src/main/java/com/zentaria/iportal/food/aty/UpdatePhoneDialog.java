/*
 * Shows a dialog for changing the user's phone number, confirmed by a code the server sends.
 * Pressing the get-code text validates the number, locks the control behind a ten-minute on-screen
 * countdown, and starts SendCodeTask, which stores the decrypted code from a successful response
 * in serverCode. Save compares the typed code with serverCode and hands newPhone to
 * OnPhoneUpdateListener; cancel hands it an empty string. Network failures, error responses and
 * null results reset the countdown so a code can be requested again.
 */
package com.zentaria.iportal.food.aty;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.food.bean.CResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class UpdatePhoneDialog implements View.OnClickListener {
	private Context context;
	private Dialog dialog;

	private TextView getCodeView;
	private Button cancelButton;
	private Button saveButton;

	private EditText phoneEdit;
	private EditText codeEdit;
	private String oldPhone;
	/**
	 * Null until the first code request; every use checks for null, because cancel or save can be
	 * pressed before any code was requested.
	 */
	private CodeCountdownTimer codeTimer = null;
	/**
	 * Set on each get-code press before validation, so it holds the last attempted number even
	 * when that number was rejected.
	 */
	private String newPhone = "";
	/**
	 * Null until a successful code response; String.equals returns false for a null argument, so
	 * save shows the wrong-code toast until then.
	 */
	private String serverCode;
	private OnPhoneUpdateListener listener;

	UrlConfig urls = new UrlConfig();

	public UpdatePhoneDialog(Context context, String phone) {
		this.context = context;
		this.oldPhone = phone;

		dialog = new Dialog(context, R.style.alert_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		View view = LayoutInflater.from(context).inflate(R.layout.aty_update_phone_dialog, null);
		dialog.setContentView(view);

		getCodeView = (TextView) view.findViewById(R.id.tv_get_code);
		phoneEdit = (EditText) view.findViewById(R.id.edit_new_phone);
		codeEdit = (EditText) view.findViewById(R.id.edit_code);
		cancelButton = (Button) view.findViewById(R.id.btn_left_cancel);
		saveButton = (Button) view.findViewById(R.id.btn_right_save);

		getCodeView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_cancel:
			if (codeTimer != null) {
				codeTimer.cancel();
			}
			if (listener != null) {
				listener.onConfirm("");
			}
			dialog.dismiss();
			break;
		case R.id.btn_right_save:
			// Both fields are checked only for emptiness here; the length check and the comparison
			// with the old number run at get-code time.
			String code = codeEdit.getText().toString().trim();
			String phoneNum = phoneEdit.getText().toString().trim();
			if(phoneNum.length()==0){
				ToastUtils.showToast(context, "请输入手机号码", Toast.LENGTH_SHORT);
			}else{
				if(code.equals("")){
					ToastUtils.showToast(context, "请输入动态验证码", Toast.LENGTH_SHORT);
				}else{
					if(!code.equals(serverCode)){
						ToastUtils.showToast(context, "动态验证码不正确", Toast.LENGTH_SHORT);
					}else{
						if (codeTimer != null) {
							codeTimer.cancel();
						}
						if(listener !=null){
							// Reports newPhone, captured at the last get-code press, not the
							// current phone field, so editing the field after requesting a code
							// does not change what is reported.
							listener.onConfirm(newPhone);
						}
						dialog.dismiss();
					}
				}
			}
			break;
		case R.id.tv_get_code:
			newPhone = phoneEdit.getText().toString().trim();
			// A 10-digit entry fails the length check, and an 11-digit entry equal to oldPhone
			// fails the next check; neither starts the timer.
			if (newPhone.length() == 0) {
				ToastUtils.showToast(context, "请输入手机号码", Toast.LENGTH_SHORT);
			} else if (newPhone.length() != 11) {
				ToastUtils.showToast(context, "请输入11位的手机号码", Toast.LENGTH_SHORT);
			} else if (newPhone.equals(oldPhone)) {
				ToastUtils.showToast(context, "新手机号不能与原手机号相同", Toast.LENGTH_SHORT);
			} else {
				// Disabling the control first stops a second press from starting another timer and
				// request while one is pending.
				getCodeView.setClickable(false);
				codeTimer = new CodeCountdownTimer(10 * 60 * 1000, 1000);
				codeTimer.start();
				// 计时器先启动，无网络时 requestCode 可将其重置
				requestCode();
			}
			break;
		}
	}

	private void requestCode() {
		try {
			// The device id, user id and new number are each encoded and URL-escaped into the
			// send-code URL; any exception while building or starting the request is only printed,
			// leaving the countdown running.
			String requesturl = String.format(urls.sendAuthCodeUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode(newPhone)));
			if (AppPrefs.networkState(context)) {
				new SendCodeTask().execute(requesturl);
			} else {
				// With no network, the countdown started in onClick is undone here, restoring the
				// get-code text and making it clickable again.
				if (codeTimer != null) {
					codeTimer.cancel();
					getCodeView.setText("点击获取");
					getCodeView.setClickable(true);
				}
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public OnPhoneUpdateListener getListener() {
		return listener;
	}

	public void setListener(OnPhoneUpdateListener listener) {
		this.listener = listener;
	}

	public interface OnPhoneUpdateListener {
		public void onConfirm(String phone);
	}

	class CodeCountdownTimer extends CountDownTimer {

		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			// Shows whole seconds left; for example, 599999 ms displays as "599s".
			getCodeView.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			getCodeView.setText("点击获取");
			getCodeView.setClickable(true);
		}
	}

	class SendCodeTask extends AsyncTask<String, Void, CResult> {
		CodeTimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This separate ten-minute timeout cancels the task when it expires, which leads to
			// onCancelledResult.
			timer = new CodeTimeoutTimer(600000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected CResult doInBackground(String... params) {
			return fetchResult(params);
		}

		@Override
		protected void onPostExecute(CResult result) {
			super.onPostExecute(result);
			showResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CResult result) {
			onCancelledResult(result);
		}

		protected CResult fetchResult(String... params) {
			CResult result = null;
			String requestUrl = params[0];
			if (!TextUtils.isEmpty(requestUrl)) {
				result = new ResultParser().getAuthCode(requestUrl);
			}
			return result;
		}
		/** 正常返回结果 */
		protected void showResult(CResult result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// The code is stored decrypted so save can compare it directly with the typed
					// input.
					serverCode = (AppUtil.decrypt(result.getNextAction()));
					ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
				} else{
					// For any code other than "1" the on-screen countdown is reset, so the user
					// can request a new code at once.
					if (codeTimer != null) {
						codeTimer.cancel();
						getCodeView.setText("点击获取");
						getCodeView.setClickable(true);
					}
					ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				if (codeTimer != null) {
					codeTimer.cancel();
					getCodeView.setText("点击获取");
					getCodeView.setClickable(true);
				}
				ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void onCancelledResult(CResult result) {
			// Only the progress dialog is closed here; the on-screen countdown keeps running until
			// its own onFinish.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class CodeTimeoutTimer extends CountDownTimer {

			public CodeTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				SendCodeTask.this.cancel(false);
			}
		}
	}
}
