/*
 * Shows a rehire page for staff who have left, plus a form for entering a candidate's name, phone,
 * identity number and date, chosen against a factory list. At creation, two background tasks start
 * side by side. WebLoadTask asks the server for a page address and loads it into the WebView.
 * FactoryLoadTask fetches the factory list into `factorys` and preselects its first entry.
 * Submitting the checked fields runs SubmitTask, which reads `recommendFactoryId`, the value set
 * by the loader or the selection dialog. Each task runs a ten-minute CountDownTimer that shows a
 * server error and cancels the task if no result arrives first.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.iportal.bean.IWantRecommandRewardsFactory;
import com.zentaria.iportal.bean.IWantRecommandRewardsType;
import com.zentaria.iportal.bean.TCommonType;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class AtyGoZentariaAgain extends AtyBase implements View.OnClickListener {
	private Button btn_back;
	private TextView title;
	private WebView webview_again;
	private WebSettings setting;

	private Button recommend_select_btn, recommend_submit_btn,
			btn_query;

	private EditText recommend_name_edt, recommend_phone_edt,
			recommend_identity_edt;

	private TextView recommend_datetime_edt;

	// Starts empty. It is set to the first factory's ID when the list loads, or to the picked
	// item's ID from the dialog. submit() sends it as is, so with no list loaded an encoded empty
	// string is submitted.
	private String recommendFactoryId = "";
	// Null until FactoryLoadTask gets an IsOk of "1". While it is null or empty, the select button
	// does nothing.
	private List<IWantRecommandRewardsFactory> factorys = null;

	// Replaced on every date pick with the parsed result, so it always holds the last date chosen.
	private Calendar newCalendar = Calendar.getInstance();
	// Set true when a page starts loading and false on a load error. A finish message is posted
	// only if no error happened since that page started.
	private boolean canshow = true;
	// Codes that the web clients post to `handler`: 0 load started, 1 progress (obj is the percent
	// as an Integer), 2 finished, -1 error.
	private static final int ONLOADINGSTART = 0;
	private static final int ONLOADING = 1;
	private static final int ONLOADINGFINISH = 2;
	private static final int ONRECEIVEDERROR = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recommend);
		// Views must be bound before either load starts, because the tasks' results write to
		// `webview_again` and `recommend_select_btn`.
		initView();
		initDataOther();
		initData();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	private void initView() {
		webview_again = (WebView) findViewById(R.id.webview_again);
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		recommend_select_btn = (Button) findViewById(R.id.recommend_select_btn);
		recommend_submit_btn = (Button) findViewById(R.id.recommend_submit_btn);
		btn_query = (Button) findViewById(R.id.btn_query);
		recommend_name_edt = (EditText) findViewById(R.id.recommend_name_edt);
		recommend_phone_edt = (EditText) findViewById(R.id.recommend_phone_edt);
		recommend_identity_edt = (EditText) findViewById(R.id.recommend_identity_edt);
		recommend_datetime_edt = (TextView) findViewById(R.id.recommend_datetime_edt);
		title.setText("离职返聘");
		btn_back.setOnClickListener(this);
		recommend_select_btn.setOnClickListener(this);
		recommend_submit_btn.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		recommend_datetime_edt.setOnClickListener(this);

	}

	private void initDataOther() {
		try {
			// Each network step here and in initData and submit follows the same shape. If there
			// is no connection, a NetworkErrorDialog replaces the request. Any exception while
			// building the URL is only printed, so the screen stays as it is.
			String url = new UrlConfig().goZentariaAgainUrl;
			// The four values fill the placeholders of goZentariaAgainUrl in this order: encrypted
			// IMEI, "c5", "Android" and the user ID. Each is encoded and then URL-encoded.
			String formUrl = String.format(
					url,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("c5")),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
			if (getNetworkstate()) {
				new WebLoadTask().execute(formUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initData() {

		try {
			// The placeholders are filled with the user ID encrypted by AppUtil.encrypt (not
			// ParamEncoder), the encrypted IMEI, and a plain "3". The order must match the
			// placeholders in recommendFactoryUrl.
			String url = new UrlConfig().recommendFactoryUrl;
			String formUrl = String.format(
					url,
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), "3");
			if (getNetworkstate()) {
				new FactoryLoadTask().execute(formUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择日期
	 */
	private void selectDate(int typeId) {
		// The callback builds an unpadded "year/month/day" string, parses it with
		// DateUtils.parseSlashDate, and shows it again through the "yyyy/MM/dd" pattern.
		// Single-digit months and days therefore appear zero-padded in the field.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this);
		datePickerDialog
				.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

					public void onDateSelected(int year, int month,
							int dayOfMonth) {
						String content = Integer.toString(year) + "/"
								+ Integer.toString(month) + "/"
								+ Integer.toString(dayOfMonth);
						newCalendar = DateUtils.parseSlashDate(content);
						recommend_datetime_edt
								.setText(DateUtils.formatMillisWithPattern(
										newCalendar.getTimeInMillis(),
										"yyyy/MM/dd"));
					}
				});
		datePickerDialog.show();
	}

	private void showDialog(Object object) {
		// The argument must be a List, or this cast throws ClassCastException. From onClick it is
		// always `factorys`.
		List<?> list = (List<?>) object;
		LeaveSimpleDialog addressDialog = new LeaveSimpleDialog(this, list);
		addressDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				// The branch is chosen by the runtime type of the picked item. Each branch puts
				// that item's ID into recommendFactoryId and its name on the select button. An
				// item of any other type changes nothing.
				if (object instanceof TRelationToMe) {
					TRelationToMe toMe = (TRelationToMe) object;
					recommendFactoryId = toMe.getTRTMID();
					recommend_select_btn.setText(toMe.getTRTMNAME());

				} else if (object instanceof IWantRecommandRewardsType) {
					IWantRecommandRewardsType chanageworkType = (IWantRecommandRewardsType) object;
					recommendFactoryId = chanageworkType.getID();
					recommend_select_btn.setText(chanageworkType.getName());

				} else if (object instanceof TCommonType) {
					TCommonType commonType = (TCommonType) object;
					recommend_select_btn.setText(commonType.getTCCHILDNAME());
					recommendFactoryId = commonType.getTCCHILDID();
				} else if (object instanceof IWantRecommandRewardsFactory) {
					IWantRecommandRewardsFactory factory = (IWantRecommandRewardsFactory) object;
					recommend_select_btn.setText(factory.getName());
					recommendFactoryId = factory.getID();
				}
			}
		});
		if (!addressDialog.isShowing()) {
			addressDialog.show();
		}

	}

	/**
	 * 提交信息
	 */
	private void submit() {
		try {
			String url = new UrlConfig().recommendSubmitUrl;
			// Fourteen values fill recommendSubmitUrl's placeholders by position: the four trimmed
			// form fields, five encoded empty strings, the factory ID, the encrypted IMEI, another
			// encoded empty string, and "3". Most values go through ParamEncoder and then URL
			// encoding. The IMEI is already encrypted, and "3" is only URL-encoded. Adding or
			// moving a field means changing this list and the server URL template together.
			String formUrl = String
					.format(url,

							URLEncoder.encode(ParamEncoder
									.encode(recommend_name_edt.getText().toString()
											.trim())),
							URLEncoder.encode(ParamEncoder
									.encode(recommend_phone_edt.getText().toString()
											.trim())),
							URLEncoder.encode(ParamEncoder
									.encode(recommend_identity_edt.getText()
											.toString().trim())),
							URLEncoder.encode(ParamEncoder
									.encode(recommend_datetime_edt.getText()
											.toString().trim())),
							URLEncoder.encode(ParamEncoder.encode("")),
							URLEncoder.encode(ParamEncoder.encode("")),
							URLEncoder.encode(ParamEncoder.encode("")),
							URLEncoder.encode(ParamEncoder.encode("")),
							URLEncoder.encode(ParamEncoder.encode("")),
							URLEncoder.encode(ParamEncoder
									.encode(recommendFactoryId)),
							URLEncoder.encode(AppUtil
									.getEncryptedImei(AtyGoZentariaAgain.this)),
							URLEncoder.encode(ParamEncoder.encode("")),
							URLEncoder.encode("3"));

			if (getNetworkstate()) {
				new SubmitTask().execute(formUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_query:
			Intent intent2 = new Intent(this, AtyRecommendDialog.class);
			startActivity(intent2);
			break;

		case R.id.recommend_select_btn:
			if (factorys != null && factorys.size() > 0) {
				showDialog(factorys);
			}
			break;

		case R.id.recommend_submit_btn:
			// Fields are checked in order: name, phone, identity number, date. Only the first
			// empty one is reported. Because of trim(), a value such as "   " counts as empty.
			if (recommend_name_edt.getText().toString().trim().length() < 1) {
				ToastUtils.showToast(this, "姓名不能为空！", Toast.LENGTH_SHORT);
			} else if (recommend_phone_edt.getText().toString().trim().length() < 1) {
				ToastUtils.showToast(this, "手机号不能为空！", Toast.LENGTH_SHORT);
			} else if (recommend_identity_edt.getText().toString().trim()
					.length() < 1) {
				ToastUtils.showToast(this, "身份证号不能为空！", Toast.LENGTH_SHORT);
			} else if (recommend_datetime_edt.getText().toString().trim()
					.length() < 1) {
				ToastUtils.showToast(this, "时间不能为空！", Toast.LENGTH_SHORT);
			} else {
				submit();
			}
			break;
		case R.id.recommend_datetime_edt:
			selectDate(R.id.recommend_datetime_edt);
			break;

		default:
			break;

		}
	}

	class WebLoadTask extends AsyncTask<String, Void, CommonResult> {

		WebLoadTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchWebUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, so the timer fires after ten minutes, ticking once a
			// second.
			timer = new WebLoadTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected void handleResult(CommonResult result) {
			// All three tasks follow the same sequence: stop the timer first so it cannot fire
			// after a result has arrived, then branch on IsOk. Here "1" means getMsg() holds the
			// page URL to load, "5" offers a logout, and any other code shows getMsg() as a toast.
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {

					webview_again.setWebViewClient(new WebViewClient());
					setting = webview_again.getSettings();
					// The RecommendWebViewClient set here replaces the plain WebViewClient set
					// just above, so that page loads report their state through `handler`.
					webview_again.setWebViewClient(new RecommendWebViewClient());

					webview_again
							.setWebChromeClient(new RecommendWebChromeClient());
					setting.setJavaScriptEnabled(true);
					setting.setUseWideViewPort(true);
					setting.setLoadWithOverviewMode(true);
					setting.setSupportMultipleWindows(true);
					setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
					setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
					// Unregisters any objects bound under these three names, so scripts in the
					// loaded page find nothing under them.
					webview_again.removeJavascriptInterface("searchBoxJavaBridge_");
					webview_again.removeJavascriptInterface("accessibility");
					webview_again
							.removeJavascriptInterface("accessibilityTraversal");

					webview_again.loadUrl(result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logout = new LogoutDialog(
							AtyGoZentariaAgain.this, result.getMsg());
					logout.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// The app logs out only if the user confirms. Cancel leaves the screen
							// as it is.
							app.logout();
						}

						@Override
						public void onCancel() {

						}
					});
					logout.show();
				} else {
					ToastUtils.showToast(AtyGoZentariaAgain.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result comes from fetchWebUrl receiving an empty URL, or from
				// ResultParser.getPageUrl returning null.
				ToastUtils.showToast(AtyGoZentariaAgain.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancelled(CommonResult paramsResult) {

		}

		/**
		 * Runs on the background thread. An empty or null URL skips the request and returns null.
		 */
		protected CommonResult fetchWebUrl(String... params) {
			String url = params[0];
			CommonResult result = null;
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				result = parser.getPageUrl(url);
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleCancelled(result);
		}

		class WebLoadTimer extends CountDownTimer {

			public WebLoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				ToastUtils.showToast(AtyGoZentariaAgain.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
				// Passing false asks for cancellation without interrupting the background thread.
				// Once cancelled, AsyncTask calls onCancelled(result) instead of onPostExecute, so
				// handleResult never runs for this task.
				WebLoadTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds remaining. For example, 599500 ms logs as 599.
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}
		}

	}

	public class RecommendWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside this WebView. Returning true stops the system from
			// opening it in another app.
			view.loadUrl(url);
			return true;
		}

		// 处理javascript中的confirm
		public boolean handleJsConfirm(WebView view, String url,
				String message, JsResult result) {
			result.confirm();
			return true;
		}

		/**
		 * Posts ONLOADINGFINISH only when canshow is still true, meaning onReceivedError has not
		 * run since onPageStarted.
		 */
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (canshow) {
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}

		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			canshow = false;
			handler.sendEmptyMessage(ONRECEIVEDERROR);

		}

	}

	public class RecommendWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Sends the progress as the message's obj, in the range 0 to 100.
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));
		}

	}

	class FactoryLoadTask extends
			AsyncTask<String, Void, IWantRecommandPhoneAndRewards> {

		FactoryLoadTimer timer;

		@Override
		protected IWantRecommandPhoneAndRewards doInBackground(String... params) {
			return fetchRewards(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the same ten-minute, one-second-tick timeout as WebLoadTask.
			timer = new FactoryLoadTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected void applyRewards(IWantRecommandPhoneAndRewards paramsResult) {
			super.onPostExecute(paramsResult);
			timer.cancel();
			if (paramsResult != null) {
				// "1" stores the list and preselects its first entry, both as recommendFactoryId
				// and as the button label. "2" is accepted with no message and leaves `factorys`
				// as it was. Any other code shows getMsg() as a toast.
				if (TextUtils.equals(paramsResult.getIsOk(), "1")) {
					factorys = paramsResult.getFactorys();
					if (factorys != null && factorys.size() > 0) {
						recommendFactoryId = factorys.get(0).getID();
						recommend_select_btn.setText(factorys.get(0).getName());
					}
				} else if (TextUtils.equals(paramsResult.getIsOk(), "2")) {

				} else {
					ToastUtils.showToast(AtyGoZentariaAgain.this,
							paramsResult.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyGoZentariaAgain.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancelled(IWantRecommandPhoneAndRewards paramsResult) {

		}

		/**
		 * Returns null for an empty URL. Otherwise it returns whatever
		 * ResultParser.parseRewardType yields, which applyRewards treats as a server error if
		 * null.
		 */
		protected IWantRecommandPhoneAndRewards fetchRewards(String... params) {
			String url = params[0];
			IWantRecommandPhoneAndRewards result = null;
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				result = parser.parseRewardType(url);
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(IWantRecommandPhoneAndRewards paramsResult) {
			applyRewards(paramsResult);
		}

		@Override
		protected void onCancelled(
				IWantRecommandPhoneAndRewards paramsResult) {
			handleCancelled(paramsResult);
		}

		class FactoryLoadTimer extends CountDownTimer {

			public FactoryLoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				ToastUtils.showToast(AtyGoZentariaAgain.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
				// After this cancellation, applyRewards is skipped. `factorys` stays null, and the
				// select button stays inert.
				FactoryLoadTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}
		}

	}

	class SubmitTask extends AsyncTask<String, Void, CommonResult> {

		ProgressDialog progressDialog;
		SubmitTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchSubmitResult(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown before the request starts, and only handleResult
			// dismisses it.
			progressDialog = new ProgressDialog(AtyGoZentariaAgain.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在提交...");
			progressDialog.show();
			// 600000 ms, the same ten-minute timeout as the other tasks.
			timer = new SubmitTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected void handleResult(CommonResult paramsResult) {
			super.onPostExecute(paramsResult);
			progressDialog.dismiss();
			timer.cancel();
			if (paramsResult != null) {
				// "1" shows a fixed success message, "0" shows the server's Msg, and "5" offers a
				// logout. Any other IsOk value, including null, gives no feedback beyond closing
				// the progress dialog.
				if (TextUtils.equals(paramsResult.getIsOk(), "1")) {
					ToastUtils.showMessage(AtyGoZentariaAgain.this, "提交成功");
				} else if (TextUtils.equals(paramsResult.getIsOk(), "0")) {
					ToastUtils.showMessage(AtyGoZentariaAgain.this,
							paramsResult.getMsg());
				} else if (TextUtils.equals(paramsResult.getIsOk(), "5")) {
					LogoutDialog logout = new LogoutDialog(
							AtyGoZentariaAgain.this, paramsResult.getMsg());
					logout.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.logout();
						}

						@Override
						public void onCancel() {
						}
					});
					logout.show();
				}
			} else {
				ToastUtils.showToast(AtyGoZentariaAgain.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancelled(CommonResult paramsResult) {

		}

		protected CommonResult fetchSubmitResult(String... params) {
			String url = params[0];
			// A null response returns null, which handleResult reports as a server error. If the
			// JSON cannot be parsed, the exception is printed and the partly filled CommonResult
			// is still returned. Its IsOk then matches whichever branch its value fits, if any.
			CommonResult result = new CommonResult();
			ResultParser parser = new ResultParser();
			String json = parser.requestServer(url);
			if (json != null) {
				try {
					JSONObject root = new JSONObject(json);
					// The reply is expected in the form {"RecommendSubmitResult": {"IsOK": ...,
					// "Msg": ...}}. If either key is missing, getString throws JSONException and
					// the fields after it stay unset.
					JSONObject node = root.getJSONObject("RecommendSubmitResult");
					result.setIsOk(node.getString("IsOK"));
					result.setMsg(node.getString("Msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				result = null;
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(CommonResult paramsResult) {
			handleResult(paramsResult);
		}

		@Override
		protected void onCancelled(CommonResult paramsResult) {
			handleCancelled(paramsResult);
		}

		class SubmitTimer extends CountDownTimer {

			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				ToastUtils.showToast(AtyGoZentariaAgain.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
				// A timeout shows the server error and cancels with false, so onPostExecute and
				// handleResult do not run for this submission.
				SubmitTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the seconds remaining once per tick, for example 42 when 42900 ms are left.
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}
		}

	}

}
