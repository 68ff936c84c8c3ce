/*
 * Collects an ID card number for a temporary badge request, sends it with the device IMEI, and
 * routes to a follow-up screen by the returned status code. ButterKnife.bind in onCreate wires the
 * views and both click handlers before initView styles them. BrandEntryTask parses the response
 * off the UI thread while a progress dialog shows, and a ten-minute TimeoutTimer cancels it.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.bean.GetTempCardInfoResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyTempBrandEntry extends AtyBase {
	@BindView(R.id.btn_back)
	Button btn_back;
	@BindView(skin.support.R.id.title)
	TextView title;
	@BindView(R.id.tv_version_code)
	TextView tv_version_code;
	@BindView(R.id.report_idcard_et)
	EditText report_idcard_et;
	@BindView(R.id.report_login_bt)
	Button report_login_bt;

	/**
	 * Last submitted ID number; showResult passes it on to the next screen for codes "3" and "4".
	 */
	private String idcardStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_temp_brand_entry);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		title.setText(getResources().getText(R.string.temp_brand_title));
		tv_version_code.setText("临时厂牌办理信息填写");
		report_login_bt.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.btn_corner_theme));
	}

	/**
	 * Reopening the activity with a new intent clears the previously typed number.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		report_idcard_et.setText("");
	}

	@OnClick(R.id.report_login_bt)
	void onLogin() {
		idcardStr = report_idcard_et.getText().toString();
		// Only emptiness is checked; any non-empty text is sent.
		if(TextUtils.isEmpty(idcardStr)){
			ToastUtils.showToast(this, "请输入正确的身份证号");
		}else{
			if (this.getNetworkstate()) {
				try {
					// The ID number goes through ParamEncoder and then URL encoding; the IMEI is
					// only URL-encoded.
					String s = String.format(new ApiEndpoints().tempBrandUrl,
							URLEncoder.encode(ParamEncoder.encode(idcardStr)),
							URLEncoder.encode(AppUtil.getImei(AtyTempBrandEntry.this)));
					new BrandEntryTask().execute(s);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(this, getResources().getString(R.string.server_error));
				}
			} else {
				new NetworkErrorDialog(this).show();
			}
		}
	}

	@OnClick(R.id.btn_back)
	void onBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class BrandEntryTask extends AsyncTask<String, Void, GetTempCardInfoResult> {
		private TimeoutTimer timer;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes, ticking every second.
			timer = new TimeoutTimer(600000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyTempBrandEntry.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(true);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(true);
		}

		@Override
		protected GetTempCardInfoResult doInBackground(String... params) {
			return fetchBrandInfo(params);
		}

		/**
		 * Passes the request string straight to ResultParser, with no empty check.
		 */
		protected GetTempCardInfoResult fetchBrandInfo(String... params) {
			String result = params[0];
			ResultParser parser = new ResultParser();
			return parser.parseTempCardInfoResult(result);
		}

		@Override
		protected void onPostExecute(GetTempCardInfoResult result) {
			showResult(result);
		}

		/**
		 * Stops the timer and dismisses the dialog before routing by isOk.
		 */
		protected void showResult(GetTempCardInfoResult result) {
			super.onPostExecute(result);
			timer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				Bundle bundle = new Bundle();
				// Codes "1" and "6" open the result screen with the parsed result, "3" also passes
				// the ID number, "4" opens the ID card screen with only the number, and "2" toasts
				// the message. Any other code leaves the user on this screen with nothing shown.
				switch (result.getIsOk()) {
					case "1":
						bundle.putSerializable("result", result);
						AtyTempBrandResult.startActivityFrom(AtyTempBrandEntry.this, bundle);
						break;
					case "2":
						ToastUtils.showToast(AtyTempBrandEntry.this, result.getMsg());
						break;
					case "3":
						bundle.putSerializable("result", result);
						bundle.putString("idcardStr", idcardStr);
						AtyTempBrandResult.startActivityFrom(AtyTempBrandEntry.this, bundle);
						break;
					case "4":
						bundle.putString("idcardStr", idcardStr);
						AtyTempBrandIDCard.startActivityFrom(AtyTempBrandEntry.this, bundle);
						break;
					case "6":
						bundle.putSerializable("result", result);
						AtyTempBrandResult.startActivityFrom(AtyTempBrandEntry.this, bundle);
						break;
				}
			} else {
				// A null parse shows the error toast and then closes this screen.
				ToastUtils.showToast(AtyTempBrandEntry.this, AtyTempBrandEntry.this.getResources().getString(R.string.server_error));
				AtyTempBrandEntry.this.finish();
			}
		}

		// Cancels the request once the timeout has elapsed
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Cancels without interrupting the running work.
				BrandEntryTask.this.cancel(false);
			}
		}
	}
}
