/*
 * Runs an online check-in screen where the user enters an ID number and a phone number, can ask
 * for an SMS code, and submits to log in for check-in. On submit, onReportLogin builds two encoded
 * URLs. A worker on executorService then fills card_result and commonResult and posts a message to
 * handler, which runs on the main thread. handler picks a branch from the login result's isOk
 * value: a toast, a web page, or one of three info-entry screens with extras. SendCodeTask and
 * GuidePicTask are AsyncTasks for the SMS request and the guide link, and AuthCodeCountDown
 * relabels the get-code text while a code is pending.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetGuidePicResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ReportTYSocialBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上报到页面
 */

@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class AtyReportOnline extends AtyBase implements View.OnClickListener {
	private EditText report_p_et;// 手机号
	private EditText report_authcode_et;// 验证码
	private EditText report_password_et;// 身份证号
	private TextView report_getauthcode_tx;// 获取报到验证码
	private TableRow login_online_network_tr;// 网络连接
	private Button loginButton;// 登录
	private Button btn_back;
	private TextView title, tv_code, tv_idcard, tv_guide;
	private Context mContext;
	private String pNum = ""; // 用户输入的报到手机号码
	// Set from nextAction of a successful SMS response in showAuthCodeResult.
	private String pCode = ""; // 发送短信接口成功后，返回的pCode值
	// Stays null until the first successful code request, so finishCountDown checks for null
	// before using it.
	private AuthCodeCountDown connectTimeOut1 = null;
	// Shared parser that the background worker in onReportLogin uses for both requests.
	final ResultParser jsonAccount = new ResultParser();
	private ProgressDialog progressDialog;
	private String report_password_text;// 身份证号
	private ReportTYSocialBean commonResult;
	private CommonResult card_result;
	public String receive_card_url, url;
	// Replaced in the handler by card_result's msg; only the value "1" makes the screens below
	// receive webURL under NEXT_ACTION.
	private String flag = "0";// 领卡接口返回的分支标识
	private String webURL;// 领卡接口返回的链接
	// Message codes posted by the onReportLogin worker: SERVER_ERROR when either parse returns
	// null, CHECK_DYNAMIC_SUCCESS when both succeed.
	private static final int SERVER_ERROR = 1;
	private static final int CHECK_DYNAMIC_SUCCESS = 2;
	private static final String FLAG = "FLAG";
	private static final String NEXT_ACTION = "NEXT_ACTION"; // 领卡接口返回的URL
	private static final String ACCOUNT = "ACCOUNT"; // 帐号
	private static final String NAME = "NAME"; // 姓名
	private static final String EDU_BG = "EDU_BG"; // 教育背景
	private static final String GRADUATE_SCHOOL = "GRADUATE_SCHOOL"; // 毕业学校
	private static final String GRADUATE_TIME = "GRADUATE_TIME"; // 毕业时间
	private static final String MAJOR = "MAJOR"; // 专业
	private static final String COMPANY_NAME = "COMPANY_NAME"; // 公司名字
	private static final String JOB = "JOB"; // 职务
	private static final String JOIN_TIME = "JOIN_TIME"; // 入职时间
	private static final String END_TIME = "END_TIME"; // 离职时间
	private static final String WORK_ADDR = "WORK_ADDR"; // 工作地点
	private static final String WORK_EXPERENCE = "WORK_EXPERENCE"; // 工作经历
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVER_ERROR:
				progressDialog.dismiss();
				AppUtil.showToast(AtyReportOnline.this,
						getResources().getString(R.string.server_error));

				break;
			case CHECK_DYNAMIC_SUCCESS:
				// The card branch is read before the login branch, because every login case below
				// forwards flag and, for "1", webURL.
				flag = card_result.getMsg();
				webURL = card_result.getNextAction();

				progressDialog.dismiss();
				// isOk is parsed as an int. Case 0 uses flag to choose between a toast and a web
				// view, cases 1 and 3 split msg on ';', and case 2 parses msg as JSON.
				switch (Integer.parseInt(commonResult.getIsOk())) {
				case 0:
					// For example, flag "0" shows the login message, while flag "1" opens
					// AtyWebView on the card link with menu flag 1.
					if (flag.equals("0")) {

						AppUtil.showToast(AtyReportOnline.this,
								commonResult.getMsg());
					} else if (flag.equals("1")) {
						GridViewItemInfo info = new GridViewItemInfo();
						info.setWebURL(webURL);
						info.setFlag(1);
						info.setMenuName("银行卡二维码");
						Intent intent = new Intent(mContext, AtyWebView.class);
						intent.putExtra("itemInfo", info);
						startActivity(intent);
					}
					break;
				case 1:
					Intent intent1 = new Intent(AtyReportOnline.this,
							AtyReportOnlineInputBaseInfo.class);
					String resultMsg = commonResult.getMsg();
					// msg must hold at least two ';'-separated parts; "acct;name" yields account
					// "acct" and name "name".
					String[] info = resultMsg.split(";");
					String account = info[0];
					String name = info[1];
					String tipUrl = commonResult.getNextAction();
					String t = commonResult.getUserType();
					String trainer = commonResult.getTrainer();
					String zzUserType = commonResult.getZzUserType();
					String isLegalAge = commonResult.getIsLegalAge();
					// The legal-age flag is stored in preferences before the next screen starts,
					// so that screen can read it.
					AppPrefs.setIsLegalAgeOfMarriage(AtyReportOnline.this,
							isLegalAge);
					intent1.putExtra(FLAG, flag);
					if (flag.equals("1")) {
						intent1.putExtra(NEXT_ACTION, webURL);
					}
					intent1.putExtra("ACCOUNT", account);
					intent1.putExtra("NAME", name);
					intent1.putExtra("CASE_TYPE", "1");
					intent1.putExtra("TIPURL", tipUrl);
					intent1.putExtra("ISTYUSER", t);
					intent1.putExtra("ISTRAINER", trainer);
					intent1.putExtra("ISZZUSER", zzUserType);
					startActivity(intent1);

					// Stops any pending code countdown and restores the get-code text before
					// leaving this flow.
					finishCountDown();
					break;
				case 3:
					Intent intent3 = new Intent(AtyReportOnline.this,
							AtyReportOnlineInput.class);
					String msg3 = commonResult.getMsg();
					String[] info3 = msg3.split(";");
					String account3 = info3[0];
					String name3 = info3[1];
					String tipUrl3 = commonResult.getNextAction();
					String u3 = commonResult.getUserType();

					intent3.putExtra(FLAG, flag);
					if (flag.equals("1")) {
						intent3.putExtra(NEXT_ACTION, webURL);
					}
					intent3.putExtra("ACCOUNT", account3);
					intent3.putExtra("NAME", name3);
					intent3.putExtra("CASE_TYPE", "3");
					intent3.putExtra("TIPURL", tipUrl3);
					intent3.putExtra("ISTYUSER", u3);
					intent3.putExtra("ISTRAINER", commonResult.getTrainer());

					startActivity(intent3);
					finishCountDown();

					break;

				case 2:// 信息为 JSON 格式，解析后传给社会人员信息录入页面
					Intent intentSocialBg = new Intent(AtyReportOnline.this,
							AtyReportOnlineInputBaseInfoSociety.class);
					String msgSocial = "";
					String tipUrlSocial = "";
					String tSocial = "";
					// Missing values fall back to "". An empty msg makes new JSONObject throw, and
					// the exception is only printed, so the next screen still starts with an empty
					// bundle.
					if (!TextUtils.isEmpty(commonResult.getMsg())) {
						msgSocial = commonResult.getMsg();
					}
					if (!TextUtils.isEmpty(commonResult.getNextAction())) {
						tipUrlSocial = commonResult.getNextAction();
					}
					if (!TextUtils.isEmpty(commonResult.getUserType())) {
						tSocial = commonResult.getUserType();
					}
					String isLegalAgeSocial = commonResult.getIsLegalAge();
					if (!TextUtils.isEmpty(isLegalAgeSocial)) {
						AppPrefs.setIsLegalAgeOfMarriage(AtyReportOnline.this,
								commonResult.getIsLegalAge());
					}

					Bundle bundle = new Bundle();
					JSONObject object;
					// getString throws on the first missing key, so every key after it, including
					// FLAG, TIPURL and ISTYUSER, is left out of the bundle.
					try {
						object = new JSONObject(msgSocial);
						bundle.putString(ACCOUNT, object.getString("EmpNo"));
						bundle.putString(NAME, object.getString("EmpName"));
						bundle.putString(EDU_BG, object.getString("Education"));
						bundle.putString(GRADUATE_SCHOOL,
								object.getString("GraduateSchool"));
						bundle.putString(GRADUATE_TIME,
								object.getString("GraduateTime"));
						bundle.putString(MAJOR,
								object.getString("Specialty"));
						bundle.putString(COMPANY_NAME,
								object.getString("CompanyName"));
						bundle.putString(JOB,
								object.getString("Duty"));
						bundle.putString(JOIN_TIME,
								object.getString("StartTime"));
						bundle.putString(END_TIME,
								object.getString("EndTime"));
						bundle.putString(WORK_ADDR,
								object.getString("WorkPlace"));
						bundle.putString(WORK_EXPERENCE,
								object.getString("ExperienceDesc"));
						bundle.putString(FLAG, flag);
						if (flag.equals("1")) {
							bundle.putString(NEXT_ACTION, webURL);
						}
						bundle.putString("TIPURL", tipUrlSocial);
						bundle.putString("ISTYUSER", tSocial);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					intentSocialBg.putExtra("BUNDLE", bundle);
					startActivity(intentSocialBg);
					finishCountDown();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_report_online);
		// Registers this screen with the app-wide list; onBackPressed removes it again.
		app = App.getInstance();
		app.addAty(this);
		initview();
	}

	private void initview() {
		mContext = this;
		// The title view's ID comes from the skin.support resources, not from this app's R class.
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_guide = (TextView) findViewById(R.id.tv_guide);

		report_p_et = (EditText) findViewById(R.id.report_p_et);
		report_authcode_et = (EditText) findViewById(R.id.report_authcode_et);
		report_getauthcode_tx = (TextView) findViewById(R.id.report_getauthcode_tx);
		report_password_et = (EditText) findViewById(R.id.report_password_et);
		login_online_network_tr = (TableRow) findViewById(R.id.login_online_network_tr);
		loginButton = (Button) findViewById(R.id.report_login_bt);
		btn_back = (Button) findViewById(R.id.btn_back);

		title.setText("线上报到");
		tv_guide.setText(getResources().getText(R.string.guide_pic));
		tv_guide.setOnClickListener(this);
		login_online_network_tr.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		report_getauthcode_tx.setOnClickListener(this);
		tv_code.setOnClickListener(this);
		tv_idcard.setOnClickListener(this);
	}

	// 返回页面时清空身份证号
	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the ID number whenever the user comes back to this screen.
		report_password_et.setText("");
	}

	/**
	 * 提前结束倒计时
	 */
	private void finishCountDown() {
		if (connectTimeOut1 != null) {
			// cancel stops the ticks but does not invoke onFinish, so onFinish is called directly
			// to reset the label and make it clickable.
			connectTimeOut1.cancel();
			connectTimeOut1.onFinish();
		}
	}

	@Override
	public void onmygc() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_idcard:// 线上报到 转到身份证登入
			Intent intent1 = new Intent(AtyReportOnline.this,
					AtyReportOnlineIdCard.class);

			startActivity(intent1);
			// Finishing this screen after starting the other mode makes the new screen replace it
			// instead of stacking on top.
			onBackPressed();
			break;
		case R.id.tv_code:// 线上报到 转到验证码方式登入
			Intent intent = new Intent(AtyReportOnline.this,
					AtyReportOnlineCode.class);

			startActivity(intent);
			onBackPressed();
			break;
		case R.id.tv_guide:
			// Disabled until GuidePicTask re-enables it, so repeated taps cannot start parallel
			// requests.
			tv_guide.setClickable(false);
			UrlConfig urlConfig = new UrlConfig();
			String url = String.format(urlConfig.guidePicUrl, "3");
			new GuidePicTask().execute(url);
			break;
		case R.id.login_online_network_tr:
			ToastUtils.show(this, "正在转向设置", Toast.LENGTH_LONG);
			// Above API level 10 the general settings page opens; otherwise the wireless settings
			// page opens.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				startActivity(new Intent(
						android.provider.Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
			break;
		case R.id.report_login_bt:
			if (getNetworkstate()) {
				onReportLogin();
			} else {
				new NetworkErrorDialog(this).show();
			}

			break;
		case R.id.report_getauthcode_tx:

			// Both the ID number and the phone number are required, checked in that order, even
			// though only the phone number goes into the URL.
			if (TextUtils.isEmpty(report_password_et.getText().toString()
					.trim())) {
				AppUtil.showToast(AtyReportOnline.this, "输入的身份证号不能为空");
				return;
			}
			if (TextUtils
					.isEmpty(report_p_et.getText().toString().trim())) {
				AppUtil.showToast(AtyReportOnline.this,
						"输入的手机号不能为空");
				return;
			}

			pNum = report_p_et.getText().toString().trim();


			UrlConfig urlConfig1 = new UrlConfig();
			try {
				// The phone number is encrypted and then URL-encoded. Any exception here is
				// printed and no request is sent.
				String pNum1=URLEncoder.encode(AppUtil.encrypt(report_p_et
						.getText().toString().trim()));
				String url1 = String.format(urlConfig1.sendAuthCodeUrl,pNum1);
				if (getNetworkstate()) {
					SendCodeTask task = new SendCodeTask();
					task.execute(url1);
				} else {
					new NetworkErrorDialog(this).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * 获取验证码倒计时
	 */
	class AuthCodeCountDown extends CountDownTimer {

		public AuthCodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			report_getauthcode_tx.setText("点击获取");
			report_getauthcode_tx.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division turns milliseconds into whole seconds; 125400 ms left shows "125s".
			report_getauthcode_tx.setText((millisUntilFinished / 1000) + "s");

		}
	}

	private void onReportLogin() {
		// Only the ID number is checked here; the phone and code fields are not part of either
		// URL.
		report_password_text = report_password_et.getText().toString().trim();
		if ("".equals(report_password_text)) {
			AppUtil.showToast(AtyReportOnline.this, "输入的身份证号不能为空");
			return;
		}

		// 调用接口
		try {

			UrlConfig urlConfig = new UrlConfig();
			// Fills reportLoginUrl with the encoded ID number, two encoded empty strings, the
			// encrypted IMEI, the encoded platform name and the encoded user ID, each URL-encoded.
			url = String .format(
					urlConfig.reportLoginUrl,
					URLEncoder.encode(ParamEncoder.encode(report_password_text)),
					URLEncoder.encode(ParamEncoder.encode("")),
					URLEncoder.encode(ParamEncoder.encode("")),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(App.getUid())));
			// Builds the card-receipt query from the encoded ID number and the literal "1".
			receive_card_url = String .format(
					urlConfig.receiveCardUrl,
					URLEncoder.encode(ParamEncoder.encode(report_password_text)),
					"1");// 领卡查询

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Kept in the field so the handler can dismiss it in both the error case and the success
		// case.
		progressDialog = new ProgressDialog(this, 3);
		progressDialog.setMessage("验证中，请稍等...");
		progressDialog.show();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// The two requests run one after the other on the worker thread. A null from
				// either one leads to SERVER_ERROR instead of the branch logic.
				card_result = jsonAccount.isReceiveCard(receive_card_url);
				commonResult = jsonAccount.parseLoginNew2(url);
				if (commonResult != null && card_result != null) {
					handler.sendEmptyMessage(CHECK_DYNAMIC_SUCCESS);
				} else {
					handler.sendEmptyMessage(SERVER_ERROR);
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		finishCountDown();
		// Takes this screen out of the app-wide list before finishing, mirroring addAty in
		// onCreate.
		app.removeActivity(this);
		finish();
	}

	/**
	 * 获取报到验证码
	 */
	class SendCodeTask extends AsyncTask<String, Void, CommonResult> {

		/**
		 * This dialog belongs to the task and is separate from the activity's progressDialog field
		 * used by onReportLogin.
		 */
		ProgressDialog progressDialog;
		ProgressTimeoutTimer timeoutTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(AtyReportOnline.this, 3);
			progressDialog.setMessage("正在发送验证码，请稍候……");
			progressDialog.show();

			// 1000 * 60 * 10 = 600000 ms, which is ten minutes, ticking each second. When it ends
			// it dismisses the dialog and cancels the task.
			timeoutTimer = new ProgressTimeoutTimer(1000 * 60 * 10, 1000);
			timeoutTimer.start();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			// Runs instead of onPostExecute after the timeout cancels the task, so only the dialog
			// is closed and no result is shown.
			dismissProgress(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * dismiss progress dialog.
		 */
		protected void dismissProgress(CommonResult result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestAuthCode(params);
		}

		/**
		 * request auth code from server.
		 */
		protected CommonResult requestAuthCode(String... params) {
			String url = params[0];

			// An empty URL gives null, which showAuthCodeResult reports as a server error.
			return TextUtils.isEmpty(url) ? null : new ResultParser()
					.parseSendSmsResult(url);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showAuthCodeResult(result);
		}

		/**
		 * show auth code result.
		 */
		protected void showAuthCodeResult(CommonResult result) {
			super.onPostExecute(result);

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Stops the timeout so it cannot cancel the task or touch the dialog after the result
			// is shown.
			timeoutTimer.cancel();

			if (result != null) {
				// Only isOk "1" starts the ten-minute AuthCodeCountDown and locks the get-code
				// text; every other value shows the server's message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					pCode = result.getNextAction();
					report_getauthcode_tx.setClickable(false);
					connectTimeOut1 = new AuthCodeCountDown(1000 * 60 * 10,
							1000);
					connectTimeOut1.start();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyReportOnline.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyReportOnline.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyReportOnline.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class ProgressTimeoutTimer extends CountDownTimer {

			public ProgressTimeoutTimer(long millisInFuture,
										long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// cancel(false) does not interrupt a request in progress; AsyncTask then delivers
				// the result to onCancelled(result) instead of onPostExecute.
				SendCodeTask.this.cancel(false);
			}
		}
	}

	/**
	 * 获取指南页面链接
	 */
	class GuidePicTask extends AsyncTask<String, String, GetGuidePicResult> {

		@Override
		protected GetGuidePicResult doInBackground(String... params) {
			return fetchGuidePic(params);
		}

		protected GetGuidePicResult fetchGuidePic(String... params) {
			String url = params[0];
			return TextUtils.isEmpty(url) ? null : new ResultParser()
					.parseGuidePic(url);
		}

		@Override
		protected void onPostExecute(GetGuidePicResult result) {
			showGuidePicResult(result);
		}

		protected void showGuidePicResult(GetGuidePicResult result) {
			super.onPostExecute(result);

			// Re-enabled on every outcome, including a null result, so the guide link can be tried
			// again.
			tv_guide.setClickable(true);

			if (result != null) {
				// isOk "1" opens the returned URL in AtyWebView, "5" shows a logout dialog, and
				// any other value shows the server's message as a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					Intent intent = new Intent(AtyReportOnline.this,
							AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setMenuName(getResources().getString(R.string.guide_pic));
					info.setWebURL(result.getUrl());
					info.setFlag(1);
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyReportOnline.this,
							result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming the logout dialog closes every activity registered with
							// the app.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyReportOnline.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyReportOnline.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyReportOnline.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

	}

}
