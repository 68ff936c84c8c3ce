/*
 * Shows a result screen for an e-wallet flow that either sends the user to a picture-upload screen
 * or asks the server where to go next. The account received in the PRO_ACCOUNT extra is passed on
 * to the upload screen and is also encoded into the request URL. Pressing go builds that URL and
 * runs ResultLoadTask, which shows a progress dialog and starts a ten-minute timeout. Depending on
 * the returned status code, it then opens a web page, shows a logout-style dialog or shows a
 * toast.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 结果页面
 */
public class AtyEWalletResult extends AtyBase implements View.OnClickListener {
	private Button btn_back;
	private TextView tv_title;
	private Button btn_upload;
	private Button btn_go;
	private String proAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_e_wallet_result);
		// May be null when the starting intent has no PRO_ACCOUNT extra; it is read once here and
		// reused by both the upload and go buttons.
		proAccount = getIntent().getStringExtra("PRO_ACCOUNT");
		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(skin.support.R.id.title);
		tv_title.setText("");
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_back.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
		btn_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_upload:
			Intent uploadIntent = new Intent(AtyEWalletResult.this,
					AtyEWalletCardPic.class);
			uploadIntent.putExtra("PRO_ACCOUNT", proAccount);
			startActivity(uploadIntent);
			// Closing this screen after starting the upload screen means going back from there
			// skips this result page.
			finish();
			break;
		case R.id.btn_go:
			initData();
			break;
		}
	}

	private void initData() {
		try {
			// The placeholders of eWalletResultUrl are filled in order with the encrypted IMEI,
			// the ParamEncoder-encoded user number (passed twice) and the encoded account, each
			// URL-encoded; any exception while building it is printed and no request is sent.
			String cUrl = String.format(new ApiEndpoints().eWalletResultUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode(AppPrefs
							.userNoBank(this))),
					URLEncoder.encode(ParamEncoder.encode(AppPrefs
							.userNoBank(this))),
					URLEncoder.encode(ParamEncoder.encode(proAccount)));
			// Without a network the task is never started and only the error dialog appears.
			if (getNetworkstate()) {
				new ResultLoadTask().execute(cUrl);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	class ResultLoadTask extends
			AsyncTask<String, Void, CommonResult> {
		ProgressDialog progressDialog;
		TimeoutTimer timeoutTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, so the task is cancelled after ten minutes; the timer
			// ticks once per second only to log the seconds left.
			timeoutTimer = new TimeoutTimer(10 * 60 * 1000, 1 * 1000);
			timeoutTimer.start();
			progressDialog = new ProgressDialog(AtyEWalletResult.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			// No cancel listener is set, so dismissing the dialog with back only hides it while
			// the task keeps running.
			progressDialog.setCancelable(true);
			progressDialog.show();

		}

		@Override
		protected CommonResult doInBackground(
				String... params) {
			return fetchResult(params);
		}

		protected CommonResult fetchResult(String... params) {
			String rawResult = params[0];
			CommonResult result = null;
			// An empty string skips parsing and yields null, which handleResult reports with the
			// server_error toast.
			if (!TextUtils.isEmpty(rawResult)) {
				ResultParser resultParser = new ResultParser();
				result = resultParser.getCommonResult(rawResult,
						"JumpToH5FromPhotoResult");

			}
			return result;
		}

		@Override
		protected void onPostExecute(
				CommonResult result) {
			super.onPostExecute(result);

			handleResult(result);

		}

		protected void handleResult(CommonResult result) {
			// Stopping the timer first keeps its onFinish from cancelling a task that has already
			// finished.
			timeoutTimer.cancel();

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (null != result) {
				// Status 1 opens the returned message as a web address when it is non-empty, then
				// closes this screen either way; status 5 asks the user to confirm and then closes
				// every activity; any other status shows the message as a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (!TextUtils.isEmpty(result.getMsg())) {
						Intent intent = new Intent(AtyEWalletResult.this,
								AtyWebView.class);
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuName("");
						itemInfo.setWebURL(result.getMsg());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
					onBackPressed();
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					/*
					 * 状态5：弹出提示，确认后关闭所有页面
					 */
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyEWalletResult.this, result.getMsg());
					logoutDialog
							.setListener(new LogoutDialog.LogoutListener() {

								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();

								}

								@Override
								public void onCancel() {

								}
							});
					logoutDialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyEWalletResult.this, result.getMsg(),
							Toast.LENGTH_SHORT);

				} else {
					ToastUtils.show(AtyEWalletResult.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyEWalletResult.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			// Runs instead of onPostExecute when the timeout cancels the task, so the timer and
			// dialog are still cleaned up.
			cleanUp(result);
		}

		protected void cleanUp(CommonResult result) {
			timeoutTimer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.timing(this.getClass(),
						"left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				ResultLoadTask.this.cancel(false);
			}

		}

	}
}
