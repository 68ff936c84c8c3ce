/*
 * Runs the online check-in screen. The user enters an ID card number and a phone number, asks for
 * an SMS code, and then moves on to the next step. Every click lands in onClick, which checks the
 * fields and then either starts an AsyncTask (SendCodeTask for the code, GuidePicTask for the
 * guide page) or launches another activity. A successful code send starts AuthCodeCountDown, which
 * keeps the code link disabled until it finishes or finishCountDown resets it. onReportLogin runs
 * two lookups on executorService and posts the outcome to handler, which picks the next screen
 * from the login result's isOk code.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetGuidePicResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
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
 * 上线报到界面
 */
public class AtyInductionIn extends AtyBase implements View.OnClickListener {
	private EditText report_password_et; //身份证输入框
	private EditText report_p_et; //手机号输入框
	private EditText report_authcode_et; //验证码输入框
	private Button loginButton; //报到按钮
	private TextView report_getauthcode_tx; //获取校验码
	/**
	 * Trimmed ID card number, read again each time the report button or onReportLogin runs.
	 */
	private String report_password_text;
	/**
	 * Written on the background thread in onReportLogin together with card_result; handler reads
	 * both only after CHECK_DYNAMIC_SUCCESS, which is sent only when neither is null.
	 */
	private CommonResult commonResult; //上线报到信息对象
	private CommonResult card_result; //收卡信息对象
	private TableRow login_online_network_tr; //无线网络设置
	private ProgressDialog progressDialog; //进度条
	public String url, receive_card_url; //请求路径
	private Button btn_back;
	private TextView title,tv_guide;
	private GridViewItemInfo info;
	private Context mContext;
	/**
	 * Phone number as typed, stored just before the code request is built.
	 */
	private String pNum = "";
	/**
	 * Filled from the send result's next action when the SMS send reports isOk "1".
	 */
	private String pCode = "";
	/**
	 * Stays null until the first successful code send, so finishCountDown does nothing before
	 * then.
	 */
	private AuthCodeCountDown connectTimeOut1 = null;
	final ResultParser jsonAccount = new ResultParser();
	/**
	 * Copied from card_result's message; "1" makes the next screen also receive webURL as
	 * NEXT_ACTION.
	 */
	private String flag = "0";
	private String webURL; //二维码图片路径
	/**
	 * Message codes posted from the onReportLogin worker to handler.
	 */
	private static final int SERVER_ERROR = 0x01;
	private static final int CHECK_DYNAMIC_SUCCESS = 0x02;
	/**
	 * Same text as the literal keys used to fill the Bundle for AtyEntryOnlineInputFromSociety.
	 */
	private static final String ACCOUNT = "ACCOUNT";
	private static final String COMPANY_NAME = "COMPANY_NAME";
	private static final String EDU_BG = "EDU_BG";
	private static final String END_TIME = "END_TIME";
	private static final String GRADUATE_SCHOOL = "GRADUATE_SCHOOL";
	private static final String GRADUATE_TIME = "GRADUATE_TIME";
	private static final String JOB = "JOB";
	private static final String JOIN_TIME = "JOIN_TIME";
	private static final String MAJOR = "MAJOR";
	private static final String NAME = "NAME";
	private static final String NEXT_ACTION = "NEXT_ACTION";
	private static final String WORK_ADDR = "WORK_ADDR";
	private static final String WORK_EXPERENCE = "WORK_EXPERENCE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_induction_in);
		// The launching intent must carry a GridViewItemInfo under "itemInfo". Its menu name
		// becomes the title in initview and the NAME extra for AtyInduction.
		info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		app = App.getInstance();
		// Registers with the App-wide activity list; onBackPressed removes it again.
		app.addAty(this);
		initview();
	}

	private void initview() {
		mContext = this;
		title = ((TextView) findViewById(skin.support.R.id.title));
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		report_p_et = findViewById(R.id.report_p_et);
		report_authcode_et = findViewById(R.id.report_authcode_et);
		report_getauthcode_tx = findViewById(R.id.report_getauthcode_tx);
		report_password_et = findViewById(R.id.report_password_et);
		login_online_network_tr = findViewById(R.id.login_online_network_tr);
		loginButton = findViewById(R.id.report_login_bt);
		btn_back = findViewById(R.id.btn_back);
		title.setText(info.getMenuName());
		tv_guide.setVisibility(View.GONE);
		/*
		 * 为按钮添加点击监听器
		 */
		login_online_network_tr.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		report_getauthcode_tx.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the ID card field whenever the user comes back to this screen, for example
		// returning from AtyInduction.
		report_password_et.setText("");
	}

	/**
	 * 重置验证码倒计时显示
	 */
	private void finishCountDown() {
		if (connectTimeOut1 != null) {
			// Stops the countdown, then calls onFinish directly to restore the "点击获取" label and make
			// it clickable again when leaving or moving to the next screen.
			connectTimeOut1.cancel();
			connectTimeOut1.onFinish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finishCountDown();
				onBackPressed();
				break;
			case R.id.login_online_network_tr:
				/*
				 * 进入设置界面
				 */
				ToastUtils.show(this, "正在转向设置", Toast.LENGTH_LONG);
				// Above API 10 the general settings screen opens; on API 10 and below the wireless
				// settings page opens.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					startActivity(new Intent(
							Settings.ACTION_SETTINGS));
				} else {
					startActivity(new Intent(
							Settings.ACTION_WIRELESS_SETTINGS));
				}
				break;
			case R.id.report_getauthcode_tx:
				// Checks run in order: ID card not empty, phone not empty, then phone exactly 11
				// characters long. Only the length is checked, not the digits.
				if (TextUtils.isEmpty(report_password_et.getText().toString().trim())) {
					AppUtil.showToast(this, "输入的身份证号不能为空");
				} else if (TextUtils.isEmpty(report_p_et.getText().toString().trim())) {
					AppUtil.showToast(this, "输入的手机号不能为空");
				} else if (report_p_et.getText().toString().trim().length() != 11) {
					AppUtil.showToast(this, "输入的手机号长度不正确");
				} else {
					pNum = report_p_et.getText().toString().trim();
					try {
						// 手机号需要做加密处理
						String encodePhoneNumber = AppUtil.encrypt(report_p_et.getText().toString().trim());

						// The encrypted phone number is URL-encoded so it can be placed in the
						// query of the send-code URL.
						String str =  String.format(new UrlConfig().sendAuthCodeUrl,
								URLEncoder.encode(encodePhoneNumber));
						if (getNetworkstate()) {
							// The String[] is passed as the varargs array itself, which is why
							// doInBackground can cast params to String[].
							new SendCodeTask().execute(new String[]{str});
						} else {
							new NetworkErrorDialog(this).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.report_login_bt:
				/*
				 * 报到登陆点击事件监听
				 */
				report_password_text = report_password_et.getText().toString().trim();
				// Only the ID card is required here; the phone and code fields are not read on
				// this path.
				if("".equals(report_password_text)) {
					AppUtil.showToast(this, "输入的身份证号不能为空");
				}else{
					Intent induction = new Intent(this, AtyInduction.class);
					induction.putExtra("CARDID", report_password_text);
					induction.putExtra("NAME", info.getMenuName());
					startActivity(induction);
				}
				break;
			case R.id.tv_guide:
				// Disabled until showGuidePic re-enables it, so repeated taps cannot start
				// overlapping requests.
				tv_guide.setClickable(false);
				String s = String.format(new UrlConfig().guidePicUrl, "3");
				new GuidePicTask().execute(new String[]{s});
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the login and receive-card URLs from the ParamEncoder-encoded ID card, shows a
	 * blocking progress dialog, and runs both lookups off the main thread. handler receives the
	 * outcome.
	 */
	private void onReportLogin() {
		report_password_text = report_password_et.getText().toString().trim();
		if ("".equals(report_password_text)) {
			AppUtil.showToast(this, "输入的身份证号不能为空");
		} else {
			try {
				// The second and third URL parameters are the encoded forms of empty strings.
				url = String
						.format(new UrlConfig().onlineCardLoginUrl,
								URLEncoder.encode(ParamEncoder
										.encode(report_password_text)),
								URLEncoder.encode(ParamEncoder.encode("")),
								URLEncoder.encode(ParamEncoder.encode("")));
				receive_card_url = String.format(new UrlConfig().receiveCardUrl,
						URLEncoder.encode(ParamEncoder.encode(report_password_text)), "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("验证中，请稍等...");
			progressDialog.show();
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					// Both calls run one after the other on the worker. A null from either one
					// sends SERVER_ERROR.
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
	}
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views and start activities.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SERVER_ERROR:
					progressDialog.dismiss();
					AppUtil.showToast(AtyInductionIn.this, getResources().getString(R.string.server_error));
					break;
				case CHECK_DYNAMIC_SUCCESS:
					// flag and webURL come from the receive-card result and decide whether the
					// QR-code page URL travels to the next screen.
					flag = card_result.getMsg();
					webURL= card_result.getNextAction();
					progressDialog.dismiss();
					// isOk 0 stays on this screen, 1 opens AtyReportOnlineInput, and 2 opens
					// AtyEntryOnlineInputFromSociety. Any other number only dismisses the dialog.
					switch (Integer
							.parseInt(commonResult.getIsOk())) {
						case 0:
							// With isOk 0, flag "0" shows the server message and flag "1" opens
							// the QR-code page. Any other flag does nothing.
							if(flag.equals("0")){
								AppUtil.showToast(
										AtyInductionIn.this,
										commonResult.getMsg());
							}else if(flag.equals("1")){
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
							Intent intent = new Intent(
									AtyInductionIn.this,
									AtyReportOnlineInput.class);
							String result = commonResult
									.getMsg();
							// The message must hold at least one ';'. For example "1001;Abc" gives
							// account "1001" and name "Abc".
							String[] subResult = result
									.split(";");
							String account = subResult[0];
							String name = subResult[1];
							intent.putExtra("FLAG", flag);
							if (flag.equals("1")) {
								intent.putExtra("NEXT_ACTION", webURL);
							}
							intent.putExtra("ACCOUNT",
									account);
							intent.putExtra("NAME", name);
							startActivity(intent);
							// Resets the code countdown label once the user has moved to the next
							// screen.
							finishCountDown();
							break;
						case 2:
							Intent induction = new Intent(
									AtyInductionIn.this,
									AtyEntryOnlineInputFromSociety.class);
							// An empty message leaves "", which JSONObject rejects, so the bundle
							// is sent without the profile keys.
							String jsonResult = "";
							if (!TextUtils
									.isEmpty(commonResult
											.getMsg())) {
								jsonResult = commonResult
										.getMsg();
							}
							Bundle bundle = new Bundle();
							// Each getString throws when its key is missing. Keys stored before
							// the failure remain, and the bundle is still sent.
							try {
								JSONObject json = new JSONObject(jsonResult);
								bundle.putString(
										"ACCOUNT",
										json.getString("EmpNo"));
								bundle.putString(
										"NAME",
										json.getString("EmpName"));
								bundle.putString(
										"EDU_BG",
										json.getString("Education"));
								bundle.putString(
										"GRADUATE_SCHOOL",
										json.getString("GraduateSchool"));
								bundle.putString(
										"GRADUATE_TIME",
										json.getString("GraduateTime"));
								bundle.putString(
										"MAJOR",
										json.getString("Specialty"));
								bundle.putString(
										"COMPANY_NAME",
										json.getString("CompanyName"));
								bundle.putString("JOB",
										json.getString("Duty"));
								bundle.putString(
										"JOIN_TIME",
										json.getString("StartTime"));
								bundle.putString("END_TIME",
										json.getString("EndTime"));
								bundle.putString(
										"WORK_ADDR",
										json.getString("WorkPlace"));
								bundle.putString(
										"WORK_EXPERENCE",
										json.getString("ExperienceDesc"));
								bundle.putString("FLAG", flag);
								if (flag.equals("1")) {
									bundle.putString("NEXT_ACTION", webURL);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							induction.putExtra("BUNDLE", bundle);
							startActivity(induction);
							finishCountDown();
							break;
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Resets the countdown, drops this activity from the App list, then closes it. The back
		// button in onClick reaches this same path.
		finishCountDown();
		app.removeActivity(this);
		finish();
	}

	@Override
	public void onmygc() {
	}

	/**
	 * Fetches the guide page address off the main thread and opens it in AtyWebView.
	 */
	class GuidePicTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			GetGuidePicResult result = fetchGuidePic((String[]) params);
			return result;
		}


		@Override
		protected void onPostExecute(Object o) {
			showGuidePic((GetGuidePicResult) o);
		}

		protected GetGuidePicResult fetchGuidePic(String... strings) {
			String oppositePath = strings[0];
			GetGuidePicResult result;
			// An empty URL yields null, which showGuidePic reports as a server error.
			if (TextUtils.isEmpty(oppositePath)) {
				result = null;
			} else {
				ResultParser parser = new ResultParser();
				result = parser.parseGuidePic(oppositePath);
			}

			return result;
		}

		protected void showGuidePic(GetGuidePicResult result) {
			super.onPostExecute(result);
			tv_guide.setClickable(true);
			if (result != null) {
				// "1" opens the returned URL and "5" offers a logout dialog. Every other code
				// shows the server message as a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					Intent intent = new Intent(AtyInductionIn.this,AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setMenuName(getResources().getString(R.string.guide_pic));
					info.setWebURL(result.getUrl());
					info.setFlag(1);
					intent.putExtra("itemInfo",info);
					startActivity(intent);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyInductionIn.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with App.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyInductionIn.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyInductionIn.this, result.getMsg(), Toast.LENGTH_SHORT);

				}
			} else {
				ToastUtils.show(AtyInductionIn.this, getString(R.string.server_error), Toast.LENGTH_SHORT);

			}
		}
	}


	/**
	 * Drives the code link label while a sent code is pending. Each tick shows the remaining whole
	 * seconds, and onFinish restores the clickable "点击获取" text.
	 */
	class AuthCodeCountDown extends CountDownTimer {

		public AuthCodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}


		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 599,400 ms left shows "599s".
			report_getauthcode_tx.setText(millisUntilFinished / 1000 + "s");
		}

		public void onFinish() {
			report_getauthcode_tx.setText("点击获取");
			report_getauthcode_tx.setClickable(true);
		}
	}

	/**
	 * Sends the SMS code request in the background behind a progress dialog. A ten-minute
	 * SendCodeTimeout closes the dialog and cancels the task if no result arrives in time.
	 */
	class SendCodeTask extends AsyncTask {
		ProgressDialog progressDialog;
		SendCodeTimeout countDown;
		@Override
		protected Object doInBackground(Object[] params) {
			CommonResult result = requestAuthCode((String[]) params);
			return result;
		}

		@Override
		protected void onCancelled(Object o) {
			dismissDialog((CommonResult) o);
		}

		@Override
		protected void onPostExecute(Object o) {
			onAuthCodeResult((CommonResult) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyInductionIn.this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在发送验证码，请稍候……");
			progressDialog.show();
			// 10 * 60 * 1000 = 600,000 ms with 1,000 ms ticks; the ticks only write to the log.
			countDown = new SendCodeTimeout(10 * 60 * 1000, 1000);
			countDown.start();
		}

		protected CommonResult requestAuthCode(String... strings) {

			String oppositePath = strings[0];
			CommonResult commonResult;
			if (TextUtils.isEmpty(oppositePath)) {
				commonResult = null;
			} else {
				ResultParser parser = new ResultParser();
				commonResult = parser.parseSendSmsResult(oppositePath);
			}

			return commonResult;
		}

		protected void onAuthCodeResult(CommonResult result) {
			super.onPostExecute(result);
			// The dialog may already have been closed by SendCodeTimeout, hence the check.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Stops the timeout so it cannot fire later and act on a task that has already
			// finished.
			countDown.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					pCode = result.getNextAction();
					// 发送成功，倒计时结束前不可再次发送
					report_getauthcode_tx.setClickable(false);
					// Same 600,000 ms length as the timeout. The link stays unclickable for about
					// ten minutes unless finishCountDown runs first.
					connectTimeOut1 = new AuthCodeCountDown(60 * 10 * 1000, 1000);
					// 计数器启动
					connectTimeOut1.start();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyInductionIn.this, result.getMsg(), Toast.LENGTH_SHORT);

				} else {
					ToastUtils.show(AtyInductionIn.this, result.getMsg(), Toast.LENGTH_SHORT);

				}
			} else {
				ToastUtils.show(AtyInductionIn.this, getString(R.string.server_error), Toast.LENGTH_SHORT);

			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}


		/**
		 * Only closes the dialog; the result is ignored.
		 */
		protected void dismissDialog(CommonResult result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class SendCodeTimeout extends CountDownTimer {

			public SendCodeTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.info(getClass(), "left time : "+ (millisUntilFinished/1000) );
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Cancelling without interrupting makes AsyncTask call onCancelled(Object) instead
				// of onPostExecute. A late reply is then dropped, and no countdown starts.
				SendCodeTask.this.cancel(false);
			}
		}
	}
}
