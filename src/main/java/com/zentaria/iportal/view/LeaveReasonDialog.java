/*
 * Dialog that collects a reason for a leave request (leaveType 0) or for cancelling one (leaveType
 * 1) and submits it in the background. onCreate builds the views and opens the keyboard after a
 * short delay. Confirm validates the text, builds the request URL and starts SubmitTask, which
 * shows progress, runs a ten-minute timeout and then restores the input and reports, closes or
 * offers logout. dismiss() also hides the keyboard and cancels a pending task.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入请假或销假的理由
 */
public class LeaveReasonDialog extends Dialog implements View.OnClickListener {
	private TextView title;
	private EditText reasonInput;
	private Button cancelButton, confirmButton;
	private LinearLayout progressLayout;
	private SubmitTask submitTask;

	private InputMethodManager inputMethodManager;

	private int leaveType; // 0:请假、1：销假
	private String userCode;
	private String targetName;
	private Context context;
	private App app;

	public LeaveReasonDialog(Context context, int leaveType, String userCode,
			String targetName) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.app = App.getInstance();
		this.leaveType = leaveType;
		this.userCode = userCode;
		this.targetName = targetName;
		// Taps outside do not close the dialog; only the buttons, the back key or a successful
		// result do.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vacate);
		initViews();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.tv_title);
		reasonInput = (EditText) findViewById(R.id.et_reason);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		progressLayout = (LinearLayout) findViewById(R.id.ll_pb);
		title.setText(targetName
				+ (leaveType == 0 ? "请假原因"
						: "销假原因"));
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// The keyboard is requested 250 ms later on the Timer thread, once the dialog window
		// exists, and the manager is cached so hideKeyboard can close it.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling inside the task lets this one-shot Timer end its thread after this
				// run.
				timer.cancel();
				InputMethodManager imm = inputMethodManager;
				if (imm == null) {
					imm = (InputMethodManager) reasonInput
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputMethodManager = imm;
				}
				imm.showSoftInput(reasonInput, 0);
			}
		}, 250);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_reason:
			reasonInput.setFocusable(true);
			break;
		case R.id.btn_cancel:
			hideKeyboard();
			dismiss();
			break;
		case R.id.btn_confirm:
			// Whitespace-only input trims to empty and is rejected with a toast naming the reason
			// type; the dialog stays open.
			String reason = reasonInput.getText().toString().trim();
			if (TextUtils.isEmpty(reason)) {
				ToastUtils.showToast(context, (leaveType == 0 ? "请假原因" : "销假原因") + "不能为空");
				break;
			}
			// The field is locked while the request runs; handleResult or the timeout makes it
			// editable again.
			hideKeyboard();
			reasonInput.clearFocus();
			reasonInput.setFocusable(false);
			try {
				// For a leaveType other than 0 or 1, url stays null, request returns null and
				// handleResult shows the server error.
				String url = null;
				// 请假
				if (leaveType == 0) {
					// Each user value passes through ParamEncoder and then URL encoding before it
					// goes into the template; the device value is only URL-encoded.
					url = String.format(new UrlConfig().leaveUrl,
							URLEncoder.encode(ParamEncoder.encode(app
									.getUserId())),
							URLEncoder.encode(ParamEncoder.encode(userCode)),
							URLEncoder.encode(ParamEncoder.encode(reason)),
							URLEncoder.encode(AppUtil.getEncryptedImei(context)));
				} else if (leaveType == 1) {
					url = String.format(new UrlConfig().cancelLeaveUrl,
							URLEncoder.encode(ParamEncoder.encode(app
									.getUserId())),
							URLEncoder.encode(ParamEncoder.encode(userCode)),
							URLEncoder.encode(ParamEncoder.encode(reason)),
							URLEncoder.encode(AppUtil.getEncryptedImei(context)));
				}

				submitTask = new SubmitTask();
				submitTask.execute(url);
				// Disabled after execute so a second tap cannot start another task; if building
				// the URL throws, the catch leaves the button enabled and nothing is sent.
				confirmButton.setEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}

	}

	private void hideKeyboard() {
		// Acts only after the delayed timer has fetched the manager; clearing it turns later calls
		// into no-ops.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					reasonInput.getWindowToken(), 0);
			inputMethodManager = null;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		hideKeyboard();
		if (inputMethodManager != null) {
			inputMethodManager = null;
		}
		if (submitTask != null) {
			// Cancelling an unfinished AsyncTask routes it to onCancelled instead of
			// onPostExecute, which hides progress and stops the timeout.
			submitTask.cancel(true);
		}
	}

	class SubmitTask extends AsyncTask<String, Void, CommonResult> {
		private TimeoutTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes, ticking every second with no work per tick.
			timer = new TimeoutTimer(600000L, 1000);
			timer.start();
			progressLayout.setVisibility(View.VISIBLE);
		}

		protected CommonResult request(String... params) {
			CommonResult result = null;
			// ResultParser gets the URL through the method matching leaveType; an empty or null
			// URL gives a null result.
			if (!TextUtils.isEmpty(params[0])) {
				ResultParser parser = new ResultParser();
				if (leaveType == 0) {
					result = parser.parseTrainingLeaveResult(params[0]);
				} else {
					result = parser.parseCancelTrainingLeave(params[0]);
				}

			}
			return result;
		}

		protected void handleResult(CommonResult result) {
			super.onPostExecute(result);
			progressLayout.setVisibility(View.GONE);
			timer.cancel();
			// setFocusableInTouchMode(true) also makes the field focusable again, undoing the lock
			// set in onClick.
			reasonInput.setFocusableInTouchMode(true);
			confirmButton.setEnabled(true);
			// isOk "0" shows the message, "1" succeeds and "5" offers logout; any other value
			// leaves the dialog open with no message.
			if (result != null) {
				// 失败
				if ("0".equals(result.getIsOk())) {
					showMessage(result.getMsg());
				}
				// 成功
				else if ("1".equals(result.getIsOk())) {
					// The message is shown before dismissing because showMessage only toasts while
					// the dialog is still showing.
					if (!TextUtils.isEmpty(result.getMsg())) {
						showMessage(result.getMsg());
					}
					if (listener != null) {
						listener.onConfirmed();
					}
					LeaveReasonDialog.this.dismiss();
				}
				// 用户登陆失效
				else if (!"2".equals(result.getIsOk()) && "5".equals(result.getIsOk())) {
					// Confirming the LogoutDialog finishes every activity through App; cancelling
					// it does nothing.
					LogoutDialog logoutDialog = new LogoutDialog(context,
							result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				}
			} else {
				showMessage(context.getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			progressLayout.setVisibility(View.GONE);
			timer.cancel();
		}

		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// When ten minutes pass, this restores the UI as handleResult would and cancels
				// the task, which then goes through onCancelled.
				showMessage(context.getString(R.string.server_error));
				progressLayout.setVisibility(View.GONE);
				reasonInput.setFocusableInTouchMode(true);
				confirmButton.setEnabled(true);
				SubmitTask.this.cancel(true);
			}

		}
	}

	private ReasonDialogListener listener;

	public interface ReasonDialogListener {
		void onConfirmed();

		void onCancelled2();
	}

	public void setListener(ReasonDialogListener listener) {
		this.listener = listener;
	}

	private void showMessage(String message) {
		// Toasts appear only while this dialog is showing.
		if (isShowing()) {
			ToastUtils.showToast(context, message);
		}
	}
}
