/*
 * Re-checks the user's login password before one of several protected features: performance query,
 * leave submission, form sign-off, or subsidy confirmation. The FLAG extra set by the caller
 * decides the title in initData and which check submit runs. Each check reads the trimmed
 * password, shows a progress dialog, builds an encrypted request URL and runs it on
 * executorService. The result is posted as a message code to handler. On the main thread, handler
 * either opens the next screen, returns a result to the caller, shows an error, or, for an
 * unconfirmed subsidy, sends a second confirmation request using the saved password.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyForgetPwdPre;
import com.zentaria.iportal.aty.AtyPerformanceQuery;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.PerformanceInfoList;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.WaitSignTypeTotalResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明 ：密码验证界面
 */
@SuppressLint("InlinedApi")
public class CheckPwdLoginActivity extends AtyBase implements View.OnClickListener {
    /**
     * Message codes posted from the background requests to handler. Each value must stay distinct,
     * because the switch in handleMessage picks the reaction by what alone.
     */
    private static final int SERVER_ERROR = 2;
    private static final int LOGIN_ERROR = 4;// 密码验证/登陆失败
    private static final int LOGIN_SUCCESS = 3; // 密码验证/登录成功
    private static final int LOGIN_SUCCESS_PERFORMANCE = 7; // 密码验证/登录成功
    private static final int LOGIN_ERROR_PERFORMANCE = 8;// 密码验证/登陆失败
    private static final int PERFORMANCE_ERROR = 9;// 绩效查询出错
    private static final int LOGIN_SUCCESS_VACATE = 10; // 密码验证/登录成功
    private static final int LOGIN_ERROR_VML = 11;// 密码验证/登陆失败
    private static final int LOGIN_SUCCESS_FORM_SIGN = 12; // 表单签核/登录成功
    private static final int SUCCESS_SUBSIDY_NO = 13; // 中港津贴查询/登录成功,未确认
    private static final int SUCCESS_SUBSIDY_YES = 14; // 中港津贴查询/登录成功,已确认
    private static final int LOGIN_ERROR_FORM_SIGN = 15;// 表单签核/登陆失败
    private static final int SUBSIDY_AGREE_OK = 16;// 用户同意,可直接查询领取记录

	/**
	 * Result codes passed to setResult for a caller that started this screen for a result. Success
	 * carries the verified password in the PWD extra; failure carries no data.
	 */
	public static final int RESULT_FAILED_AVS = 0; // 作为ActivityResult参数
	public static final int RESULT_SUCCESS_AVS = 1; // 作为ActivityResult参数

	private InputMethodManager inputMethodManager; // 用于隐藏/显示软键盘
	private EditText salary_pwdlogin_pwd_et; // 用户登录密码
	private TextView tv_compel_forget_pwd;
	private ImageView img_compel;
	private String salary_pwdlogin_pwd_et_str; // 用户登录密码str
	private Button salary_pwdlogin_submit_bt; // 登录按钮
	private Button salary_pwdlogin_cancel_bt; // 取消按钮
	private ProgressDialog progressDialog; // 对话框
	private TextView tv_compel_account, tv_compel_name;

	private String flag; // 用来判断调用来源

	private String strAccountNo; // 用户登录账号

	/**
	 * Set in checkToVacateQuery before the request starts, so the handler can hand it back to the
	 * leave caller or reuse it for the second subsidy request.
	 */
	private String pwd=""; // 用来请假提交

	/**
	 * Only filled by initData for the two subsidy flags; the empty defaults keep them non-null for
	 * every other flag.
	 */
	private String monthForSubsidy=""; // 查询月份
	private String nameForSubsidy=""; // 调用界面名称
	private TextView salary_pwd_login_title;
	private int currentYear;

	private int showYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_dialog_salary_pwd_login);
		isNotDialog = false;
		// The FLAG extra read next must be set by every caller, since initData and submit call
		// equals on it directly. Only its five known values lead to a title or a check.
		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 判断调用哪个界面
		flag = getIntent().getStringExtra("FLAG");
		// 初始化View
		initView();
		// 初始化数据
		initData();
	}

	private void initView() {
		salary_pwd_login_title = (TextView) findViewById(R.id.salary_pwd_login_title);
		salary_pwdlogin_pwd_et = (EditText) findViewById(R.id.salary_pwd_login_content);
		tv_compel_forget_pwd = (TextView) findViewById(R.id.tv_compel_forget_pwd);
		tv_compel_account = (TextView) findViewById(R.id.tv_compel_account);
		tv_compel_name = (TextView) findViewById(R.id.tv_compel_name);
		img_compel = (ImageView) findViewById(R.id.img_compel);
		salary_pwdlogin_submit_bt = (Button) findViewById(R.id.bt_salary_pwd_login_confirm);
		salary_pwdlogin_cancel_bt = (Button) findViewById(R.id.bt_salary_pwd_login_cancel);
		salary_pwdlogin_submit_bt.setOnClickListener(this);
		salary_pwdlogin_cancel_bt.setOnClickListener(this);
		tv_compel_forget_pwd.setOnClickListener(this);
		img_compel.setOnClickListener(this);
		// One-shot timer that opens the soft keyboard on the password field 500 ms after the views
		// are set up. The task runs on the timer's own thread, not the UI thread.
		Timer timer = new Timer();
	    timer.schedule(new TimerTask() {
	        @Override
	        public void run() {
	            InputMethodManager inputManager = (InputMethodManager) salary_pwdlogin_pwd_et.getContext().getSystemService(
	                    Context.INPUT_METHOD_SERVICE);
	            inputManager.showSoftInput(salary_pwdlogin_pwd_et, 0);
	        }
	    }, 500);
	}

	/**
	 * 显示用户信息和界面标题
	 * */
	private void initData() {
		// The account is shown here and later encrypted into the form-sign, leave and performance
		// requests. When it is empty only a toast appears, the title keeps its layout text and the
		// buttons stay active.
		strAccountNo = getSysUserID();
		if (!TextUtils.isEmpty(strAccountNo)) {
			tv_compel_account.setText(strAccountNo);
			tv_compel_name.setText(app.getUserName());
			// Both subsidy flags also read the MONTH and AtyName extras, which checkSubsidy and
			// the SUBSIDY_AGREE_OK branch depend on.
			if (flag.equals("AtyPZPerformanceQuery")) {
				salary_pwd_login_title.setText("绩效查询");
			} else if (flag.equals("AtyPZVacateSubmit")) {
				salary_pwd_login_title.setText("密码验证");
			} else if (flag.equals("AtyMOFormSign")) {
				salary_pwd_login_title.setText("表单签核");
			} else if (flag.equals("中港津贴领取确认单未确认")) {
				monthForSubsidy = getIntent().getStringExtra("MONTH");
				nameForSubsidy = getIntent().getStringExtra("AtyName");
				salary_pwd_login_title.setText("中港津贴查询");
			} else if (flag.equals("中港津贴领取确认单已确认")) {
				monthForSubsidy = getIntent().getStringExtra("MONTH");
				nameForSubsidy = getIntent().getStringExtra("AtyName");
				salary_pwd_login_title.setText("中港津贴查询");
			}
		} else {
			ToastUtils.showToast(this, "没有您的用户信息");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消，结束掉此界面
		case R.id.bt_salary_pwd_login_cancel:
			finish();
			break;
		// 提交
		case R.id.bt_salary_pwd_login_confirm:
			// The keyboard is closed before submit runs, even when submit then only shows a
			// no-network or empty-password toast.
			if (null != salary_pwdlogin_pwd_et && null != inputMethodManager) {
	            // 强制隐藏软键盘
	            inputMethodManager.hideSoftInputFromWindow(salary_pwdlogin_pwd_et.getWindowToken(), 0);
	        }
			submit();
			break;
		// 忘记密码入口的显示与隐藏
		case R.id.img_compel:
			// Each tap on the image flips the forgot-password link between shown and gone.
			if (tv_compel_forget_pwd.getVisibility() == View.VISIBLE) {
				tv_compel_forget_pwd.setVisibility(View.GONE);
			} else {
				tv_compel_forget_pwd.setVisibility(View.VISIBLE);
			}
			break;
		// 忘记密码
		case R.id.tv_compel_forget_pwd:
			startActivity(new Intent(CheckPwdLoginActivity.this, AtyForgetPwdPre.class));
			break;
		}
	}

	private void submit() {
		// Without network no request is built and nothing is posted, so the handler is never
		// reached.
		boolean b = getNetworkstate();
		if (b) {
			if (flag.equals("AtyPZPerformanceQuery")) {// 绩效查询
				performanceQuery();
			} else if (flag.equals("AtyPZVacateSubmit")) {// 各种请假申请最终提交
				// The leave flag is passed on as AtyVacateSubmit, the exact string
				// checkToVacateQuery compares against. The two subsidy flags are passed unchanged.
				vacateQuery("AtyVacateSubmit");
			} else if (flag.equals("AtyMOFormSign")) {// 表单签核
				formSignCheck();
			} else if (flag.equals("中港津贴领取确认单未确认")) {// 中港津贴/检查账号登录密码
				vacateQuery("中港津贴领取确认单未确认");
			} else if (flag.equals("中港津贴领取确认单已确认")) {
				vacateQuery("中港津贴领取确认单已确认");
			}
		} else {
			AppUtil.showToast(this, getString(R.string.network_error));
		}
	}

	/**
	 * 表单签核
	 */
	private void formSignCheck() {
		// The trimmed text is kept in the field, which formSignCheckPwd and the
		// LOGIN_SUCCESS_FORM_SIGN branch read later. An empty or whitespace-only entry only
		// produces a toast.
		salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
		if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
			formSignCheckPwd();
		} else {
			AppUtil.showToast(this, getString(R.string.input_pwd));
		}
	}

	/**
	 * 表单签核检查密码
	 */
	private void formSignCheckPwd() {
		// This dialog is dismissed as the first step of handleMessage, whichever code the request
		// posts.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
		progressDialog.show();
		try {
			// Arguments are account, password, IMEI, app version, device model, OS version, one
			// more encrypted value and the literal platform name. Their order must match the
			// placeholders of workflowGwsttUrl. Each is encoded with the one-argument
			// URLEncoder.encode, which uses the platform default charset.
			ServiceUrls ser = new ServiceUrls();
			//加密
			String url = String.format(ser.workflowGwsttUrl, URLEncoder.encode(AppUtil.encrypt(strAccountNo)), URLEncoder.encode(AppUtil.encrypt(salary_pwdlogin_pwd_et_str)), URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), URLEncoder.encode(AppUtil.getEncryptedDeviceModel()), URLEncoder.encode(AppUtil.getEncryptedOsVersion()), URLEncoder.encode(AppUtil.getEncryptedEmpty(this)), URLEncoder
							.encode("Android"));
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					com.zentaria.iportal.pz.api.ResultParser rp = new com.zentaria.iportal.pz.api.ResultParser();
					WaitSignTypeTotalResult result = rp.parseWaitSignTypeTotal(url);
					if (result != null) {
						// Here only isOk equal to "0" counts as failure, so any other value is
						// treated as success, unlike the other checks, which require "1".
						// getIsOk() is dereferenced, so the parser must always fill it.
						if (result.getIsOk().equals("0")) {
							handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_FORM_SIGN, result.getMsg()));
						} else {
							handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_FORM_SIGN, result));
						}
					} else {
						// A null result from the parser means no usable response; the handler then
						// shows the generic server-error toast.
						handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 请假各种情况
	 */
	private void vacateQuery(String flagOther) {
		salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
		if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
			checkToVacateQuery(salary_pwdlogin_pwd_et_str, flagOther);
		} else {
			AppUtil.showToast(this, getString(R.string.input_pwd));
		}
	}

	/**
	 * 绩效查询
	 */
	private void performanceQuery() {
		salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
		if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
			checkToPerformanceQuery(salary_pwdlogin_pwd_et_str);
		} else {
			AppUtil.showToast(this, getString(R.string.input_pwd));
		}
	}

	/**
	 * pz 验证查询密码方法
	 */
	private void checkToVacateQuery(final String salary_pwdlogin_pwd_et_str, final String flagOther) {
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
		progressDialog.show();
		// pwd is assigned on the UI thread before the background task starts, so later handler
		// branches see the value that was checked.
		pwd = salary_pwdlogin_pwd_et_str;
		try {
			ServiceUrls ser = new ServiceUrls();
			// Unlike the form-sign URL, account and password go through ParamEncoder.encrypt, and
			// the OS type is inserted without URL-encoding. Argument order must match the
			// placeholders of appAccountCpcomUrl.
			String url = String.format(ser.appAccountCpcomUrl, URLEncoder.encode(ParamEncoder.encrypt(strAccountNo)), 
					URLEncoder.encode(ParamEncoder.encrypt(salary_pwdlogin_pwd_et_str)), 
					AppUtil.getOsType(), URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()), URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					ResultParser rp = new ResultParser();
					CommonResult commonResult = rp.checkPassword(url);
					if (commonResult != null) {
						// With a correct password, the unconfirmed subsidy flag yields
						// SUCCESS_SUBSIDY_NO, which makes the handler send the confirmation
						// request. The confirmed flag goes straight to SUBSIDY_AGREE_OK, and
						// AtyVacateSubmit yields LOGIN_SUCCESS_VACATE.
						if (commonResult.getIsOk().equals("1")) {
							if (flagOther.equals("AtyVacateSubmit")) {
								handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_VACATE));
							} else if (flagOther.equals("中港津贴领取确认单未确认")) {
								handler.sendMessage(handler.obtainMessage(SUCCESS_SUBSIDY_NO));
							} else if (flagOther.equals("中港津贴领取确认单已确认")) {
								handler.sendMessage(handler.obtainMessage(SUBSIDY_AGREE_OK));
							}
						} else {
							// The server's message is carried as obj; the handler shows it and
							// marks the caller's result as failed.
							handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_VML, commonResult.getMsg()));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pz 验证绩效密码方法
	 */
	private void checkToPerformanceQuery(final String salary_pwdlogin_pwd_et_str) {
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
		progressDialog.show();
		try {
			ServiceUrls ser = new ServiceUrls();
			//加密
			String url = keyUrl == null ? String.format(ser.assessInfoUrl, URLEncoder.encode(ParamEncoder.encrypt(strAccountNo)), URLEncoder.encode(ParamEncoder.encrypt(salary_pwdlogin_pwd_et_str)), URLEncoder.encode(ParamEncoder
					.encrypt("Android")), URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), URLEncoder.encode(AppUtil.getEncryptedDeviceModel()), URLEncoder
					.encode(AppUtil.getEncryptedOsVersion()), URLEncoder.encode(AppUtil.getEncryptedEmpty(this))) : keyUrl.getGetUrl() + String.format(ser.assessInfoAction, URLEncoder.encode(ParamEncoder.encryptWithKey(strAccountNo,
					keyUrl.getKey())), URLEncoder.encode(ParamEncoder.encryptWithKey(salary_pwdlogin_pwd_et_str, keyUrl.getKey())));

			executorService.submit(new Runnable() {
				@Override
				public void run() {
					com.zentaria.iportal.pz.api.ResultParser rp = new com.zentaria.iportal.pz.api.ResultParser();
					PerformanceInfoList result = rp.parseAssessInfo(url);
					if (result != null) {
						// On failure the whole PerformanceInfoList is posted, and the handler
						// shows its getMsg text.
						if (result.getIsOk().equals("1")) {
							handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_PERFORMANCE, result));
						} else {
							handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_PERFORMANCE, result));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 中港津贴领取确认
	 */
	private void checkSubsidy(final String salary_pwdlogin_pwd_et_str) {
		// No progress dialog is created here. The method runs only from the SUCCESS_SUBSIDY_NO
		// branch, after the password check succeeded, with the password saved in pwd.
		try {
			// The account here comes from AppPrefs.uid rather than strAccountNo, the IMEI is sent
			// unencrypted, and month and password are encrypted. Order must match the placeholders
			// of cslUrl.
			ServiceUrls ser = new ServiceUrls();
			//加密
			String url = String.format(ser.cslUrl, URLEncoder.encode(ParamEncoder.encrypt(AppPrefs.uid(CheckPwdLoginActivity.this))), AppUtil.getImei(CheckPwdLoginActivity.this), "Android", URLEncoder
					.encode(ParamEncoder.encrypt(monthForSubsidy)), URLEncoder.encode(ParamEncoder.encrypt(salary_pwdlogin_pwd_et_str)));
			
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					ResultParser rp = new ResultParser();
					CommonResult result = rp.confirmSubsidy(url);
					if (result != null) {
						// Success ends the same way as the already-confirmed path:
						// SUBSIDY_AGREE_OK.
						if (result.getIsOk().equals("1")) {
							handler.sendMessage(handler.obtainMessage(SUBSIDY_AGREE_OK));// 中港津贴查询/成功,已确认过
						} else {
							handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_VML, result.getMsg()));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** handler用于处理 登陆、更新事件的处理结果 **/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is created as a field initializer while the activity is constructed on the
		// main thread. So it is bound to the main looper, and every result posted from
		// executorService threads is handled there, where views can be touched and activities
		// started.
		@Override
		public void handleMessage(final Message msg) {
			// Every message, error or success, first dismisses the dialog and stores the current
			// time as the last password use. progressDialog must already exist, which the request
			// that posted the message ensures.
			progressDialog.dismiss();
			AppPrefs.setUseLoginPwdTime(CheckPwdLoginActivity.this, System.currentTimeMillis()); // 记录使用密码的时间
			switch (msg.what) {
			case SERVER_ERROR:
				AppUtil.showToast(CheckPwdLoginActivity.this, getString(R.string.server_error));
				break;
			case LOGIN_ERROR_PERFORMANCE: // 验证绩效密码失败
				PerformanceInfoList result1 = (PerformanceInfoList) msg.obj;
				AppUtil.showToast(CheckPwdLoginActivity.this, result1.getMsg());
				break;
			case LOGIN_SUCCESS_PERFORMANCE: // 验证绩效密码成功
				PerformanceInfoList result = (PerformanceInfoList) msg.obj;
				Intent intent = new Intent(CheckPwdLoginActivity.this, AtyPerformanceQuery.class);
				intent.putExtra("dResultPerformance", result);
				CheckPwdLoginActivity.this.startActivity(intent);
				CheckPwdLoginActivity.this.finish();
				break;
			case PERFORMANCE_ERROR:
				AppUtil.showToast(CheckPwdLoginActivity.this, getString(R.string.performance_error));
				break;
			case LOGIN_SUCCESS_VACATE: // 验证请假密码成功
				// Returns the verified password to the leave caller in the PWD extra with
				// RESULT_SUCCESS_AVS, then closes.
				CheckPwdLoginActivity.this.setResult(RESULT_SUCCESS_AVS, new Intent().putExtra("PWD", pwd));
				CheckPwdLoginActivity.this.finish();
				break;
			case LOGIN_ERROR_VML: // 验证密码失败
				// The screen stays open after the failure toast, so the user can retype the
				// password; the failed result is only delivered when it later closes.
				CheckPwdLoginActivity.this.setResult(RESULT_FAILED_AVS);
				AppUtil.showToast(CheckPwdLoginActivity.this, (String) msg.obj);
				break;
			case LOGIN_SUCCESS_FORM_SIGN: // 表单签核验证密码成功
				com.zentaria.iportal.pz.bean.WaitSignTypeTotalResult result4 = (com.zentaria.iportal.pz.bean.WaitSignTypeTotalResult) msg.obj;
				Intent intent4 = new Intent(CheckPwdLoginActivity.this, AtyNewMOFormSign.class);
				// Reads the field set in formSignCheck, which still holds the trimmed password
				// that was just verified.
				intent4.putExtra("LOGIN_PWD", salary_pwdlogin_pwd_et_str);
				// AtyNewMOFormSign reads the menu item it stands for, which the menu passed here.
				intent4.putExtra("itemInfo", getIntent().getSerializableExtra("itemInfo"));
				CheckPwdLoginActivity.this.startActivity(intent4);
				CheckPwdLoginActivity.this.finish();
				break;
			case LOGIN_ERROR_FORM_SIGN: // 表单签核验证密码失败
				AppUtil.showToast(CheckPwdLoginActivity.this, (String) msg.obj);
				break;
			case SUCCESS_SUBSIDY_NO: // 中港津贴继续确认领取
				// The dialog was already dismissed at the top of handleMessage. When
				// checkSubsidy's reply arrives, this handler dismisses the same dialog again.
				progressDialog.dismiss();
				checkSubsidy(pwd);
				break;
			case SUBSIDY_AGREE_OK:// 用户同意,可直接查询领取记录
				// AtySalarySubsidyAgree opens SalarySubsidy for the stored month, while
				// SalarySubsidy returns result code 101 to its caller instead. Any other name just
				// closes this screen.
				if (nameForSubsidy.equals("AtySalarySubsidyAgree")) {
					intent = new Intent(CheckPwdLoginActivity.this, SalarySubsidy.class);
					intent.putExtra("MONTH", monthForSubsidy);
					startActivity(intent);
				} else if (nameForSubsidy.equals("SalarySubsidy")) {
					CheckPwdLoginActivity.this.setResult(101);
				}
				CheckPwdLoginActivity.this.finish();
				break;
			}
		};
	};

}
