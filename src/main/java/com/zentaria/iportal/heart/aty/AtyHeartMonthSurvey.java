/*
 * Shows a monthly survey for the id passed in the intent extra "ID" and lets the user answer it
 * with one of two buttons. LoadTask fetches the survey in the background. The answer buttons
 * become visible only when that response succeeds with flag "1", and the month tip text is set
 * from the same response. Either button runs SubmitTask, which sends the user id, the survey id
 * and a fixed answer, then closes the screen on success. Both tasks use the same pattern:
 * onPreExecute starts a ten-minute countdown and shows a progress dialog, and whichever comes
 * first, result handling or cancellation by the timer, stops the timer and dismisses the dialog.
 */
package com.zentaria.iportal.heart.aty;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.heart.bean.HeartMonthSurvey;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyHeartMonthSurvey extends AtyBase implements View.OnClickListener {

	private TextView title;
	private TextView tv_month_tip;

	private Button btn_back;
	private Button btn_left;
	private Button btn_right;

	private String monthId = "";
	/**
	 * Survey id from the launching intent; it fills the format slots of both the load URL and the
	 * submit URL.
	 */
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_heart_month_survey);

		app.addActivity(this);
		// The id must be read before initData, because the load URL is formatted from it.
		id = getIntent().getStringExtra("ID");

		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_month_tip = (TextView) findViewById(R.id.tv_month_tip);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);

		title.setText("月度调查");

		// The answer buttons start hidden, so nothing can be submitted until a load succeeds with
		// flag "1".
		btn_left.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);

		btn_back.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

	}

	private void initData() {
		try {
			UrlConfig urlConfig = new UrlConfig();
			// monthSurveyUrl takes the survey id as its single format argument.
			String url = String.format(urlConfig.monthSurveyUrl, id);
			// Without a network no task starts, and a NetworkErrorDialog is shown instead.
			if (getNetworkstate()) {
				new LoadTask().execute(url);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			// Any exception is only printed, so the screen stays open with the answer buttons
			// hidden.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The activity is unregistered from app after the base back handling; a successful submit
		// also passes through here.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			// The left button sends "-1" and the right button sends "0", placed in the last slot
			// of submitSurveyUrl.
			submitData("-1");
			break;
		case R.id.btn_right:
			submitData("0");
			break;
		case R.id.btn_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	private void submitData(String result) {
		try {
			UrlConfig urlConfig = new UrlConfig();
			// Arguments fill the URL in order: the user id (ParamEncoder-encoded, then URL-encoded
			// so it can sit in a query string), the survey id, then the answer.
			String url = String.format(urlConfig.submitSurveyUrl, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), id, result);
			if (getNetworkstate()) {
				new SubmitTask().execute(url);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one answer. Runs the network call off the main thread and reports back on it through
	 * handleSubmitResult, or through releaseSubmit if the timer cancels it first.
	 */
	class SubmitTask extends AsyncTask<String, Integer, CommonResult> {

		ProgressDialog progressDialog;

		SubmitTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, a ten-minute limit, with a tick every 1000 ms.
			timer = new SubmitTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyHeartMonthSurvey.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在提交，请稍候……");
			// A cancelable dialog can be dismissed with back, but no cancel listener is set, so
			// the task and the timer keep running.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return submitSurvey(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleSubmitResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			// AsyncTask calls this instead of onPostExecute once cancel() has been called. The
			// result is ignored and only the timer and the dialog are cleaned up.
			releaseSubmit(result);
		}

		protected CommonResult submitSurvey(String... params) {
			String url = params[0];
			// Only the first parameter is used; an empty URL yields null, which handleSubmitResult
			// reports as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			CommonResult result = parser.getCommonResult(url, "SetMonthSurveyResult");
			return result;
		}

		protected void handleSubmitResult(CommonResult result) {
			super.onPostExecute(result);

			// Stops the countdown so it no longer logs or fires onFinish after the result has
			// arrived.
			timer.cancel();

			// Checked because the user may already have dismissed the cancelable dialog.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// On "1" a toast is shown and the screen closes through onBackPressed, which also
				// unregisters it.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					ToastUtils.show(AtyHeartMonthSurvey.this, "提交成功", Toast.LENGTH_SHORT);
					onBackPressed();
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyHeartMonthSurvey.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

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
					ToastUtils.show(AtyHeartMonthSurvey.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHeartMonthSurvey.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result, from an empty URL or from the parser, shows the generic server
				// error string.
				ToastUtils.show(AtyHeartMonthSurvey.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void releaseSubmit(CommonResult result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class SubmitTimer extends CountDownTimer {

			/**
			 * @param millisInFuture
			 *            The number of millis in the future from the call to
			 *            {@link #start()} until the countdown is done and
			 *            {@link #onFinish()} is called.
			 * @param countDownInterval
			 *            The interval along the way to receive {@link CountDownTimer#onTick(long)}
			 *            callbacks.
			 */
			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds, e.g. 599000 ms gives 599.
				Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background thread; when doInBackground
				// returns, onCancelled(result) runs in place of onPostExecute.
				SubmitTask.this.cancel(false);
			}
		}
	}

	/**
	 * Loads the survey in the same way SubmitTask submits, with its own ten-minute timer and
	 * progress dialog.
	 */
	class LoadTask extends AsyncTask<String, Integer, HeartMonthSurvey> {

		ProgressDialog progressDialog;

		LoadTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyHeartMonthSurvey.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected HeartMonthSurvey doInBackground(String... params) {
			return loadSurvey(params);
		}

		@Override
		protected void onPostExecute(HeartMonthSurvey result) {
			handleSurveyResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(HeartMonthSurvey result) {
			releaseLoad(result);
		}

		protected HeartMonthSurvey loadSurvey(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			// parseMonthSurvey does the request and parsing; the result carries isOk, msg, flag
			// and the month tip used below.
			HeartMonthSurvey record = parser.parseMonthSurvey(url);
			return record;
		}

		protected void handleSurveyResult(HeartMonthSurvey result) {
			super.onPostExecute(result);

			timer.cancel();

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// Flag "1" reveals both answer buttons; any other flag keeps them hidden.
					if (result.getFlag().equals("1")) {
						btn_left.setVisibility(View.VISIBLE);
						btn_right.setVisibility(View.VISIBLE);
					} else {
						btn_left.setVisibility(View.GONE);
						btn_right.setVisibility(View.GONE);
					}
					// The tip text is set only on success; the other branches leave it unchanged.
					tv_month_tip.setText(result.getMonthTip());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyHeartMonthSurvey.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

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
					ToastUtils.show(AtyHeartMonthSurvey.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHeartMonthSurvey.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHeartMonthSurvey.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void releaseLoad(HeartMonthSurvey result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class LoadTimer extends CountDownTimer {

			/**
			 * @param millisInFuture
			 *            The number of millis in the future from the call to
			 *            {@link #start()} until the countdown is done and
			 *            {@link #onFinish()} is called.
			 * @param countDownInterval
			 *            The interval along the way to receive {@link CountDownTimer#onTick(long)}
			 *            callbacks.
			 */
			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Same cancellation path as SubmitTimer, leading to releaseLoad.
				LoadTask.this.cancel(false);
			}
		}
	}
}
