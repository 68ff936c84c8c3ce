/*
 * Runs the electronic wallet account-opening screen. On start it fetches the employee's base info
 * and keyboard parameters from the server while a worker thread loads the avatar, then fills the
 * form and keeps the agreement URLs. Password fields open a keyboard page in a WebView, which
 * hands each entry back through a JavaScript bridge into setPassword. The SMS button stores the
 * server-returned code in randomCode and starts a 60 s countdown, and the confirm button checks
 * every field before submitting. Submission may chain into a product-account request, and a
 * failure clears the password and SMS state and fetches base info again; one shared progress
 * dialog stays up until a result handler dismisses it.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.cmbc_keyboardjar.util.KeyBoardInit;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.EWalletInfo;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TermsDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子钱包开户页面
 */
public class AtyEWallet extends AtyBase implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Agreement page URLs from the base-info response; null means the response has not arrived
	 * yet, which protocolOperation reports as still loading.
	 */
	private String p1Url;
	private String p2Url;
	private ImageView img_head;
	private EditText et_name, tv_tel, et_random, et_bank_card, et_pw_1, et_pw_2;

	private InputMethodManager imm;
	private KeyBoardInit keyBoardInit = null;
	private TextView tv_emp_no, tv_card_id, tv_tel_change, tv_random, tv_title;
	private Button btn_back, btn_confirm;
	private LinearLayout ll_protocol_1, ll_protocol_2;
	private ImageView img_protocol_1, img_protocol_2;
	private EWalletInfoTask eWalletInfoTask;

	private WebView wv_keyboard;
	/**
	 * Keyboard parameters from the base-info response: keyboard picks the full or digit dialog,
	 * jsonStr and jsonConfrimStr configure the first and second password entry, and randJnlNo and
	 * random are sent back on submit. failToOpenOrSelect empties all of them.
	 */
	private String keyboard, jsonStr, random, randJnlNo, jsonConfrimStr;
	/**
	 * randomCode holds the Msg of a successful SMS request and mRandomCode the code the user
	 * typed; pwd1 and pwd2 hold the first field of each keyboard callback, not the dots shown on
	 * screen.
	 */
	private String empNo, empName, iDCard, bankNum, tel, randomCode, mRandomCode,
			pwd1, pwd2;

	private static final String p1 = "中国民生银行电子账户服务协议";
	private static final String p2 = "中国民生银行直销银行“跨行通”服务协议";
	private String url = "file:///android_asset/keyboard.html";

	/**
	 * Taken from the fifth field of the latest keyboard callback ("Y" means true), so it reflects
	 * only the most recent entry.
	 */
	private boolean isEqualPwd = false;

	private Context mContext;
	private SmsCodeTask mRCodeTask;
	private SubmitAccountTask mSubmitTask;
	private SmsCountDownTimer mRCodeTimer;

	/**
	 * One dialog shared by loading, submitting and opening; the result handlers dismiss it, not
	 * the code that shows it.
	 */
	private ProgressDialog pDialog;

	/**
	 * 处理头像加载
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the looper current when the activity was built, the main thread, so
		// HeadImageLoader can post from its worker thread. what 2 carries a file path that is
		// checked again before decoding; 3, a null path or a vanished file fall back to the
		// default avatar drawable.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.obj != null) {
					String filePath = (String) msg.obj;
					File file = new File(filePath);

					if (file.exists()) {
						Bitmap avatar = BitmapUtils.toCircleBitmap(BitmapFactory.decodeFile(filePath));
						// Hides the placeholder background so only the circular bitmap shows.
						img_head.getBackground().setAlpha(0);
						img_head.setImageBitmap(avatar);
					} else {
						img_head.setBackgroundResource(R.drawable.a000063);
					}
				} else {
					img_head.setBackgroundResource(R.drawable.a000063);
				}
				break;
			case 3:
				img_head.setBackgroundResource(R.drawable.a000063);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_e_wallet);

		mContext = this;
		app.addActivity(this);
		// initView must come first, because the results of initData's requests are written into
		// the views it binds and the keyboard page must already be loading.
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(skin.support.R.id.title);
		img_head = (ImageView) findViewById(R.id.img_head);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_emp_no = (TextView) findViewById(R.id.tv_emp_no);
		tv_card_id = (TextView) findViewById(R.id.tv_card_id);
		tv_tel = (EditText) findViewById(R.id.tv_tel);
		tv_tel_change = (TextView) findViewById(R.id.tv_tel_change);
		et_random = (EditText) findViewById(R.id.et_random);
		tv_random = (TextView) findViewById(R.id.tv_random);
		et_bank_card = (EditText) findViewById(R.id.et_bank_card);
		et_pw_1 = (EditText) findViewById(R.id.et_pw_1);
		et_pw_2 = (EditText) findViewById(R.id.et_pw_2);
		ll_protocol_1 = (LinearLayout) findViewById(R.id.ll_protocol_1);
		ll_protocol_2 = (LinearLayout) findViewById(R.id.ll_protocol_2);
		img_protocol_1 = (ImageView) findViewById(R.id.img_protocol_1);
		img_protocol_2 = (ImageView) findViewById(R.id.img_protocol_2);
		// Tag "0" means accepted and "1" declined; confrimOperation rejects only "1", so an
		// agreement that was never opened passes with its initial "0".
		img_protocol_1.setTag("0");
		img_protocol_2.setTag("0");
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		wv_keyboard = (WebView) findViewById(R.id.wv_keyboard);
		// Registered before the page loads so keyboard.html can call CallBack.getPassword once
		// entry finishes.
		wv_keyboard.addJavascriptInterface(new PasswordBridge(this), "CallBack");
		keyBoardInit = KeyBoardInit.getInstance();
		keyBoardInit.initThirtyPartMethord(this, wv_keyboard);
		wv_keyboard.getSettings().setJavaScriptEnabled(true);
		wv_keyboard.setWebViewClient(new SslIgnoreWebViewClient(true));
		// Removes three interface names that some older WebView versions inject, so scripts on the
		// page cannot call them.
		wv_keyboard.removeJavascriptInterface("searchBoxJavaBridge_");
		wv_keyboard.removeJavascriptInterface("accessibility");
		wv_keyboard.removeJavascriptInterface("accessibilityTraversal");
		tv_title.setText("电子钱包");
		wv_keyboard.loadUrl(url);

		btn_back.setOnClickListener(this);
		tv_tel_change.setOnClickListener(this);
		tv_random.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		et_pw_1.setOnTouchListener(this);
		et_pw_2.setOnTouchListener(this);
		ll_protocol_1.setOnClickListener(this);
		ll_protocol_2.setOnClickListener(this);

		// Keeps tel equal to the field text, including text set by code.
		tv_tel.addTextChangedListener(textWatcher);// 监听手机号码
	}

	/**
	 * view点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_tel_change:
			// Request code 20 pairs with onActivityResult, which expects result code 11 and the
			// new number in the VALUE extra.
			startActivityForResult(new Intent(this, AtyRegister.class).putExtra("TYPE", "更改手机号码").putExtra("flag", "L")
					.putExtra("ACCOUNT_ID", AppPrefs.uid(this)), 20);
			break;
		case R.id.tv_random:
			randomCodeOperation();
			break;
		case R.id.btn_confirm:
			confrimOperation();
			break;
		case R.id.ll_protocol_1:
			protocolOperation(img_protocol_1, p1, p1Url);
			break;
		case R.id.ll_protocol_2:
			protocolOperation(img_protocol_2, p2, p2Url);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码的操作
	 */
	private void randomCodeOperation() {
		// 先判断工号是否为空，然后判断电话号码是否为空，然后判断网络，然后发送信息
		if (TextUtils.isEmpty(empNo)) {
			ToastUtils.showToast(mContext, "工号不能为空");
		} else if (TextUtils.isEmpty(tel)) {
			ToastUtils.showToast(mContext, "电话号码不能为空");
		} else {
			// 检测网络
			if (NetworkUtils.isConnected(mContext)) {
				// 发送信息
				String url = "";
				try {
					ApiEndpoints api = new ApiEndpoints();
					// smsCodeUrl is filled with the encrypted IMEI, the stored user number, the
					// employee number and the phone; every value but the IMEI goes through
					// ParamEncoder, and all are URL-encoded.
					url = String.format(api.smsCodeUrl, URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
							URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(mContext))),
							URLEncoder.encode(ParamEncoder.encode(empNo)), URLEncoder.encode(ParamEncoder.encode(tel)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Disabled until showSmsResult or the countdown enables it again, so a second
				// request cannot start while one is pending.
				tv_random.setClickable(false);
				mRCodeTask = new SmsCodeTask();
				mRCodeTask.execute(url);
			} else {
				new NetworkErrorDialog(mContext).show();
			}
		}

	}

	/**
	 * 协议操作
	 * 
	 * @param imageView
	 *            已同意或未同意
	 * @param title
	 *            协议标题
	 * @param url
	 *            协议url
	 */
	private void protocolOperation(final ImageView imageView, String title, String url) {
		// null means base info has not arrived; an empty string means the server sent no URL.
		if (url == null) {
			ToastUtils.showToast(mContext, "加载中请稍后");
		} else if ("".equals(url)) {
			ToastUtils.showToast(mContext, R.string.server_error);
		} else {
			TermsDialog termsDialog = new TermsDialog(mContext, title, url);
			// Confirm marks the agreement accepted with tag "0" and cancel marks it declined with
			// "1"; the tag is what confrimOperation checks and submits.
			termsDialog.setListener(new TermsDialog.TermsListener() {

				@Override
				public void onConfirm() {
					imageView.setTag("0");
					imageView.setImageResource(R.drawable.protocol_selected);
				}

				@Override
				public void onCancel() {
					imageView.setTag("1");
					imageView.setImageResource(R.drawable.a000067);
				}
			});
			termsDialog.show();
		}
	}

	/**
	 * 确定按钮的操作
	 */
	private void confrimOperation() {
		// Checks run in screen order and stop at the first problem with one toast; name, bank card
		// and typed code are read from fields here, the rest comes from state set earlier.
		if (et_name.getText() == null || "".equals(et_name.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "姓名不能为空");
		} else {
			empName = et_name.getText().toString().trim();
			if (TextUtils.isEmpty(empNo)) {
				ToastUtils.showToast(mContext, "工号不能为空");
			} else if (TextUtils.isEmpty(iDCard)) {
				ToastUtils.showToast(mContext, "身份证号不能为空");
			} else if (et_bank_card.getText() == null || "".equals(et_bank_card.getText().toString().trim())) {
				ToastUtils.showToast(mContext, "银行卡号不能为空");
			} else {
				bankNum = et_bank_card.getText().toString().trim();

				if (TextUtils.isEmpty(tel)) {
					ToastUtils.showToast(mContext, "手机号码不能为空");
				} else if (TextUtils.isEmpty(randomCode)) {
					// An empty randomCode means no SMS request has succeeded since the last reset,
					// so the user is told to request one.
					ToastUtils.showToast(mContext, "请获取验证码");
				} else if (et_random.getText() == null || "".equals(et_random.getText().toString().trim())) {
					ToastUtils.showToast(mContext, "验证码不能为空");
				} else {
					mRandomCode = et_random.getText().toString().trim();

					if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
						ToastUtils.showToast(mContext, "密码不能为空");
					} else if (!isEqualPwd) {
						// isEqualPwd comes from the keyboard callback; pwd1 and pwd2 are not
						// compared here.
						ToastUtils.showToast(mContext, "密码不一致，请重新输入");
					} else if ("1".equals(img_protocol_1.getTag().toString())) {
						ToastUtils.showToast(mContext, "请阅读并同意《中国民生银行电子账户服务协议》");
					} else if ("1".equals(img_protocol_2.getTag().toString())) {
						ToastUtils.showToast(mContext, "请阅读并同意《中国民生银行直销银行“跨行通”服务协议》");
					} else {
						// 网络判断
						if (NetworkUtils.isConnected(mContext)) {
							// 提交信息
							String url = "";
							try {
								ApiEndpoints api = new ApiEndpoints();
								// Fifteen values fill submitAccountUrl in this order; the two
								// agreement tags go as they are, both "0" once the checks above
								// pass.
								url = String.format(api.submitAccountUrl,
										URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
										URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(mContext))),
										URLEncoder.encode(ParamEncoder.encode(empNo)),
										URLEncoder.encode(ParamEncoder.encode(empName)),
										URLEncoder.encode(ParamEncoder.encode(iDCard)),
										URLEncoder.encode(ParamEncoder.encode(tel)),
										URLEncoder.encode(ParamEncoder.encode(randomCode)),
										URLEncoder.encode(ParamEncoder.encode(mRandomCode)),
										URLEncoder.encode(ParamEncoder.encode(pwd1)),
										URLEncoder.encode(ParamEncoder.encode(pwd2)),
										URLEncoder.encode(ParamEncoder.encode(img_protocol_1.getTag().toString())),
										URLEncoder.encode(ParamEncoder.encode(img_protocol_2.getTag().toString())),
										URLEncoder.encode(ParamEncoder.encode(bankNum)),
										URLEncoder.encode(ParamEncoder.encode(randJnlNo)),
										URLEncoder.encode(ParamEncoder.encode(random)));
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Stays up through SubmitAccountTask and, on code 02, through
							// OpenAccountTask as well.
							showDialog("正在提交，请耐心等待");
							// 如果倒计时开着，结束倒计时
							if (mRCodeTimer != null) {
								// Stops a running countdown and resets the button, so a new code
								// can be requested if a failed submission clears randomCode.
								mRCodeTimer.cancel();
								tv_random.setText("获取验证码");
								tv_random.setClickable(true);
							}
							mSubmitTask = new SubmitAccountTask();
							mSubmitTask.execute(url);
						} else {
							new NetworkErrorDialog(mContext).show();
						}
					}
				}
			}
		}
	}

	/**
	 * 触摸监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.et_pw_1 || v.getId() == R.id.et_pw_2) {
				// Hides the system soft keyboard on touch down so only the keyboard page is used
				// for passwords.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (v.getId() == R.id.et_pw_1 || v.getId() == R.id.et_pw_2) {
				String jsonStr;
				if (v.getId() == R.id.et_pw_1) {
					jsonStr = this.jsonStr;
				} else {
					jsonStr = this.jsonConfrimStr;
				}

				if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(keyboard)) {
					ToastUtils.showToast(mContext, R.string.server_error);
				} else {
					// Marks which field opened the keyboard; setPassword writes to et_pw_1 when
					// its tag is non-empty, otherwise to et_pw_2.
					v.setTag("PWD");
					// 弹出密码键盘
					wv_keyboard.loadUrl(
							"1".equals(keyboard) ? "javascript: showAddDialog(" + jsonStr + ")" : "javascript: showAddDigitDialog(" + jsonStr + ")");
					// Consuming the up event keeps the EditText from handling it itself.
					return true;
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 得到密码
	 * 
	 * @param string
	 *            密码和其他参数
	 */
	private void setPassword(String string) {
		// The callback is five fields joined by "|"; "||||" means nothing was entered and is
		// ignored.
		if (!string.equals("||||")) {
			// String.split drops trailing empty fields, so an empty fifth field yields four parts
			// and the error toast below.
			String[] strs = string.split("\\|");
			if (strs.length == 5) {
				StringBuffer sb = new StringBuffer();
				// The third field is the entered length and must parse as an integer. For
				// "xyz|a|6|b|Y" the field shows six dots, the password variable gets "xyz" and
				// isEqualPwd becomes true.
				int length = Integer.valueOf(strs[2]);
				for (int i = 0; i < length; i++) {
					sb.append(".");
				}

				// With a length of 0 the dot string is empty, so the field shows the callback
				// string unchanged.
				if (!TextUtils.isEmpty(sb.toString())) {
					string = sb.toString();
				}

				Object tag = et_pw_1.getTag();
				if (tag != null && !TextUtils.isEmpty(tag.toString())) {
					et_pw_1.setText(string);
					// Clearing the tag sends the next callback to et_pw_2 unless et_pw_1 is
					// touched again.
					et_pw_1.setTag("");
					pwd1 = strs[0];
				} else {
					et_pw_2.setText(string);
					et_pw_2.setTag("");
					pwd2 = strs[0];
				}

				if (!TextUtils.isEmpty(strs[4]) && strs[4].equals("Y")) {
					isEqualPwd = true;
				} else {
					isEqualPwd = false;
				}
			} else {
				ToastUtils.showToast(mContext, "参数错误，请重新进入界面");
			}
		}
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// Without a network the screen closes at once.
		if (getNetworkstate()) {
			// 显示对话框
			showDialog("努力加载中，请稍后...");
			// 头像
			new Thread(new HeadImageLoader()).start();
			// 获取电子钱包基础信息
			getBaseInfo();
		} else {
			ToastUtils.showToast(mContext, R.string.network_error);
			onBackPressed();
		}
	}

	/**
	 * 获取电子钱包基础信息
	 */
	private void getBaseInfo() {
		String url = "";
		try {
			ApiEndpoints api = new ApiEndpoints();
			// Looks up base info by the stored user number and ID card; the EmpNo in the reply is
			// then saved back as the user number.
			url = String.format(api.bankEmpInfoUrl, URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
					URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(this))),
					URLEncoder.encode(ParamEncoder.encode(AppPrefs.userIdCard(this))),
					URLEncoder.encode(ParamEncoder.encode("Android")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		eWalletInfoTask = new EWalletInfoTask();
		eWalletInfoTask.execute(url);
	}

	/**
	 * 手机号码输入
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			System.out.println("-1-onTextChanged-->" + tv_tel.getText().toString() + "<--");

			tel = tv_tel.getText().toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			System.out.println("-2-beforeTextChanged-->" + tv_tel.getText().toString() + "<--");
		}

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println("-3-afterTextChanged-->" + tv_tel.getText().toString() + "<--");
		}
	};

	/**
	 * 接收更改后的手机号码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the number-change screen's result with code 11 is handled; any other result leaves
		// tel unchanged.
		if (requestCode == 20 && resultCode == 11) {
			String value = data.getStringExtra("VALUE");
			if (!TextUtils.isEmpty(value)) {
				tv_tel.setText(value);
				tel = value;
			}
		}
	}

	/**
	 * 失败或者选择界面处理
	 */
	private void failToOpenOrSelect() {
		// Clears everything tied to one keyboard session and one SMS code, so the user must
		// request a new code and enter both passwords again; getBaseInfo then supplies fresh
		// keyboard parameters. Until it returns, touching a password field shows the server-error
		// toast.
		keyboard = "";
		jsonStr = "";
		jsonConfrimStr = "";
		pwd1 = "";
		pwd2 = "";
		randJnlNo = "";
		random = "";

		randomCode = "";
		mRandomCode = "";

		et_random.setText("");
		et_pw_1.setText("");
		et_pw_2.setText("");

		getBaseInfo();
	}

	/**
	 * 显示加载对话框
	 */
	@TargetApi(11)
	private void showDialog(String message) {
		// Created once and reused, with the message replaced on each call; it cannot be cancelled,
		// so the user cannot dismiss it while a request runs.
		if (pDialog == null) {
			pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(false);
		}

		pDialog.setMessage(message);
		pDialog.show();
	}

	/**
	 * 密码通信桥
	 */
	class PasswordBridge {
		private AtyEWallet activity;

		public PasswordBridge(AtyEWallet activity) {
			this.activity = activity;
		}

		/**
		 * 返回密码
		 * 
		 * @param pw
		 *            密码和参数
		 */
		@JavascriptInterface
		public void getPassword(final String pw) {
			// Methods exposed to JavaScript run on a WebView background thread, so the result is
			// passed to the UI thread before any view is touched.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					PasswordBridge.this.activity.setPassword(pw);
				}
			});
		}

		@JavascriptInterface
		public void showMsg(String msg) {

		}
	}

	/**
	 * webView 设置
	 */
	class SslIgnoreWebViewClient extends WebViewClient {
		private boolean ignoreSslErrors;

		public SslIgnoreWebViewClient(boolean ignoreSslErrors) {
			this.ignoreSslErrors = ignoreSslErrors;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Defers to WebViewClient's default handling, which cancels the load on a certificate
			// error.
			super.onReceivedSslError(view, handler, error);
		}
	}

	@Override
	public void onBackPressed() {
		// Removes this activity from the app's list after the default back handling.
		super.onBackPressed();
		app.removeActivity(this);
	}

	/**************************
	 * 线程任务
	 **************************/

	/**
	 * 短信验证码倒计时
	 */
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left; 45 300 ms remaining reads 45s.
			tv_random.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// Restores the button once the 60 s wait ends.
			tv_random.setText("获取验证码");
			tv_random.setClickable(true);
		}

	};

	/**
	 * 获取短信验证码
	 */
	private class SmsCodeTask extends AsyncTask<String, Void, CommonResult> {

		private ProgressDialog loadingDialog;

		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			super.onPreExecute();
			// A separate dialog from pDialog, dismissed in showSmsResult.
			loadingDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			loadingDialog.setMessage("正在发送验证码，请稍后");
			loadingDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... arg) {
			return requestSmsCode(arg);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showSmsResult(result);
		}

		/**
		 * 请求服务器
		 * 
		 * @param url
		 *            服务器地址
		 */
		protected CommonResult requestSmsCode(String... url) {
			ResultParser parser = new ResultParser();
			// A null reply, bad JSON or a missing GetSMSResult key leaves the result null, which
			// the UI treats as a server error.
			String result = parser.requestServer(url[0]);
			CommonResult commonResult = null;
			if (result != null) {
				try {

					JSONObject jsonObject = new JSONObject(result);
					JSONObject json = jsonObject.getJSONObject("GetSMSResult");
					commonResult = new CommonResult();
					commonResult.setIsOk(json.getString("IsOK"));
					commonResult.setMsg(json.getString("Msg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return commonResult;
		}

		/**
		 * 显示短信验证码获取结果
		 * 
		 * @param result
		 *            短信验证码获取结果
		 */
		protected void showSmsResult(CommonResult result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			if (result == null) {
				ToastUtils.showToast(mContext, R.string.server_error);
				tv_random.setText("获取验证码");
				tv_random.setClickable(true);
			} else {
				String code = result.getIsOk();
				// Stays disabled only on success, where the countdown enables it again; "5" and
				// unknown codes leave it clickable.
				tv_random.setClickable(!"1".equals(code));
				if ("0".equals(code)) { // 失败
					ToastUtils.showToast(mContext, result.getMsg());
					tv_random.setText("获取验证码");
					tv_random.setClickable(true);
				} else if ("1".equals(code)) { // 成功
					// The Msg of a successful reply is kept as randomCode and submitted together
					// with the typed code.
					randomCode = result.getMsg().trim();
					mRCodeTimer = new SmsCountDownTimer(60 * 1000, 1000);
					mRCodeTimer.start();
				} else if ("5".equals(code)) { // 重新登录
					LogoutDialog logoutDialog = new LogoutDialog(mContext, result.getMsg());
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
				}
			}
		}
	}

	/**
	 * 提交账号信息
	 */
	class SubmitAccountTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return submitAccount(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showSubmitResult(result);
		}

		/**
		 * 提交注册请求
		 * 
		 * @param params
		 *            服务器地址
		 * @return 提交结果
		 */
		protected CommonResult submitAccount(String... params) {
			ResultParser parser = new ResultParser();
			String result = parser.requestServer(params[0]);
			CommonResult commonResult = null;
			// An empty reply gives null; only JSONException is caught while parsing.
			if (!TextUtils.isEmpty(result)) {
				JSONObject object;
				try {
					object = new JSONObject(result);
					commonResult = new CommonResult();
					JSONObject json = object.getJSONObject("SubmitECAccountResult");
					commonResult.setIsOk(json.getString("IsOK"));
					commonResult.setMsg(json.getString("Msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return commonResult;
		}

		/**
		 * 显示提交结果
		 * 
		 * @param result
		 *            提交结果
		 */
		protected void showSubmitResult(CommonResult result) {
			super.onPostExecute(result);
			if (mContext != null) {
				if (result == null) {
					ToastUtils.showToast(mContext, R.string.server_error);
					// failToOpenOrSelect fetches base info again, and that request's handler
					// dismisses the dialog still showing here.
					failToOpenOrSelect();
				} else {
					String code = result.getIsOk();
					// "00" opens the result screen and closes this one; "02" keeps the dialog up
					// and chains OpenAccountTask with Msg as its input; "5" asks the user to log
					// in again; "01" and any other code show Msg and reset through
					// failToOpenOrSelect.
					if ("00".equals(code)) {
						pDialog.dismiss();
						// 开户成功
						Intent intent = new Intent(AtyEWallet.this, AtyEWalletResult.class);
						intent.putExtra("PRO_ACCOUNT", result.getMsg());
						AtyEWallet.this.startActivity(intent);
						finish();
					} else if ("01".equals(code)) {
						ToastUtils.showToast(mContext, result.getMsg());
						failToOpenOrSelect();
					} else if ("02".equals(code)) {
						// 开产品账号
						new OpenAccountTask().execute(result.getMsg());
					} else if ("5".equals(code)) { // 重新登录
						pDialog.dismiss();
						LogoutDialog logoutDialog = new LogoutDialog(mContext, result.getMsg());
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
					} else {
						ToastUtils.showToast(mContext, result.getMsg());
						failToOpenOrSelect();
					}
				}
			}
		}
	}

	/**
	 * 开产品账号
	 */
	class OpenAccountTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestOpenAccount(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showOpenAccountResult(result);
		}

		/**
		 * 请求服务器
		 * 
		 * @param params
		 *            服务器返回的开户参数
		 */
		protected CommonResult requestOpenAccount(String... params) {
			try {
				ApiEndpoints api = new ApiEndpoints();
				// The stored user number fills two placeholders, followed by the Msg from the 02
				// submit result.
				String url = String.format(api.openAccountUrl,
						URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
						URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(mContext))),
						URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(mContext))),
						URLEncoder.encode(ParamEncoder.encode(params[0])));

				ResultParser parser = new ResultParser();
				String response = parser.requestServer(url);
				CommonResult result = null;

				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject jsonObject2 = jsonObject.getJSONObject("GetOpenAccResultResult");
					result = new CommonResult();
					result.setIsOk(jsonObject2.getString("IsOK"));
					result.setMsg(jsonObject2.getString("Msg"));
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached on a null reply or any exception; both show as a server error.
			return null;
		}

		/**
		 * 显示开户结果
		 * 
		 * @param result
		 *            开户结果
		 */
		protected void showOpenAccountResult(CommonResult result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (result == null) {
				ToastUtils.showToast(mContext, R.string.server_error);
				failToOpenOrSelect();
			} else {
				String code = result.getIsOk();
				// "00" starts the result screen, "02" shows Msg and leaves the screen, and any
				// other code resets through failToOpenOrSelect.
				if ("00".equals(code)) {
					// 开户成功
					Intent intent = new Intent(mContext, AtyEWalletResult.class);
					intent.putExtra("PRO_ACCOUNT", result.getMsg());
					startActivity(intent);
				} else if ("02".equals(code)) {
					ToastUtils.showToast(mContext, result.getMsg());
					onBackPressed();
				} else {
					ToastUtils.showToast(mContext, result.getMsg());
					failToOpenOrSelect();
				}
			}
		}
	}

	/**
	 * 获取电子钱包基础信息
	 */
	private class EWalletInfoTask extends AsyncTask<String, Void, EWalletInfo> {
		@Override
		protected EWalletInfo doInBackground(String... arg) {
			return requestEWalletInfo(arg);
		}

		@Override
		protected void onPostExecute(EWalletInfo result) {
			showEWalletInfo(result);
		}

		/**
		 * 请求服务器
		 * 
		 * @param url
		 *            服务器地址
		 */
		protected EWalletInfo requestEWalletInfo(String... url) {
			ResultParser parser = new ResultParser();
			String result = parser.requestServer(url[0]);
			EWalletInfo info = null;
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = new JSONObject(result);
					JSONObject json = object.getJSONObject("GetBankEmpInfo2Result");

					info = new EWalletInfo();
					String isOk = json.getString("IsOK");
					info.setIsOk(isOk);

					// Only IsOK "1" carries data, read from the first EmpBaseInfo element; other
					// codes carry just Msg.
					if ("1".equals(isOk)) {
						JSONObject jsonObject = json.getJSONArray("EmpBaseInfo").getJSONObject(0);
						info.setEmpNo(jsonObject.getString("EmpNo"));
						info.setEmpName(jsonObject.getString("EmpName"));
						info.setEmpIDCard(jsonObject.getString("EmpIDCard"));
						info.setEmpTel(jsonObject.getString("EmpTel"));
						info.setJsonStr(jsonObject.getString("JsonStr"));
						info.setJsonConfrimStr(jsonObject.getString("JsonStrConfirm"));
						info.setKeyboard(jsonObject.getString("KeyType"));
						info.setRandJnlNo(jsonObject.getString("RandJnlNo"));
						info.setRandom(jsonObject.getString("Random"));
						info.setUrl1(jsonObject.getString("URL1"));
						info.setUrl2(jsonObject.getString("URL2"));

						// Saves EmpNo as the user number, which the later SMS, submit and
						// open-account URLs read.
						AppPrefs.setUserNoBank(AtyEWallet.this, info.getEmpNo());
					} else {
						info.setMsg(json.getString("Msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return info;
		}

		/**
		 * 显示电子钱包基础信息
		 * 
		 * @param result
		 *            电子钱包基础信息
		 */
		protected void showEWalletInfo(final EWalletInfo result) {
			super.onPostExecute(result);
			// Dismisses the shared dialog for the first load and for every reload from
			// failToOpenOrSelect.
			pDialog.dismiss();
			if (mContext != null) {
				if (result == null) {
					ToastUtils.showToast(mContext, R.string.server_error);
					// The form cannot work without base info, so the screen closes.
					onBackPressed();
				} else {
					String code = result.getIsOk();
					if ("1".equals(code)) {
						empNo = result.getEmpNo();
						iDCard = result.getEmpIDCard();
						tel = result.getEmpTel();
						randJnlNo = result.getRandJnlNo();
						random = result.getRandom();
						tv_emp_no.setText(result.getEmpNo());
						tv_card_id.setText(result.getEmpIDCard());
						// Fires the phone watcher, which sets tel again from the field text.
						tv_tel.setText(result.getEmpTel());
						keyboard = result.getKeyboard();
						jsonStr = result.getJsonStr();
						jsonConfrimStr = result.getJsonConfrimStr();
						p1Url = result.getUrl1();
						p2Url = result.getUrl2();
					} else if ("5".equals(code)) { // 重新登录
						LogoutDialog logoutDialog = new LogoutDialog(mContext, result.getMsg());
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
					} else {
						ToastUtils.showToast(mContext, result.getMsg());
						onBackPressed();
					}
				}
			}
		}
	}

	/**
	 * 头像加载线程
	 */
	private class HeadImageLoader implements Runnable {

		@Override
		public void run() {
			ResultParser parser = new ResultParser();
			// Runs off the main thread, so results reach the views only through mHandler.
			String filePath = parser.downloadPhotoPath(App.getInstance().getUserId(), AppPrefs.userType(mContext));
			if (TextUtils.isEmpty(filePath)) {
				mHandler.sendEmptyMessage(3);
			} else {
				File file = new File(filePath);
				// A path to a file that does not exist is treated the same as no path.
				if (file.exists()) {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					msg.obj = filePath;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(3);
				}
			}
		}
	}
}
