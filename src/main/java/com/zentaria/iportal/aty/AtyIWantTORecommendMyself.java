/*
 * Screen for submitting a self-recommendation with name, phone, ID card number, a date within
 * seven days, an SMS code, a commitment checkbox and reward type and factory choices. On start it
 * reads relation and department lists from the offline database and runs LoadRewardsTask to fetch
 * reward types and factories; the first entry of each list becomes the default id. The code link
 * runs SendCodeTask, and the submit button validates fields and runs SubmitRecommendTask. Each
 * task has a 600-second timer that cancels it, and cancellation reuses the result handler. Shared
 * fields carry the selected ids, the submit URL and the message flag between callbacks.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.iportal.bean.IWantRecommandRewardsFactory;
import com.zentaria.iportal.bean.IWantRecommandRewardsType;
import com.zentaria.iportal.bean.TCommonType;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ApiClient;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.InternalRecommendBookDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, phone-field text changes and the commitment checkbox, so
 * each handler dispatches on the view or item involved.
 */
@SuppressWarnings("rawtypes")
public class AtyIWantTORecommendMyself extends AtyBase implements TextWatcher, View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	public EditText et_want_recommend_idcard2;
	public TextView title;
	public Button btn_back;
	public ResultParser jsonAccount;
	public TextView tv_show_message;
	private String nextAction = "";
	/**
	 * Tells afterTextChanged whether to hide the inline message. True after an empty-phone or send
	 * error, or when the code countdown ends. False after a code is sent, so the "code sent"
	 * notice stays while the user edits the phone.
	 */
	private boolean isFinished = false;
	public List<TRelationToMe> list_tRelationToMe;
	public List<TCommonType> list_tCommonType;
	public List<IWantRecommandRewardsType> rewardsType;
	public List<IWantRecommandRewardsFactory> factorys;
	/**
	 * Progress dialog used only by SubmitRecommendTask. The separate dialog field is used by
	 * SendCodeTask, so the two requests never dismiss each other's dialog.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Created once in initData and executed at most once, because an AsyncTask instance cannot be
	 * executed twice.
	 */
	public LoadRewardsTask task1;
	public EditText et_want_recommend_dynamic;
	public TextView recomment_getdynamicpwd_tv;
	private ProgressDialog dialog;
	private CodeCountdownTimer myCountDownTimer;
	/**
	 * Year read once at creation. The date picker accepts only dates in this year.
	 */
	public int NOWYEAR;
	public EditText et_want_recommend_phone3;
	public String et_want_recommend_phone_srt;
	public EditText et_want_recommend_name2;
	public String et_want_recommend_name_srt;
	public String et_want_recommend_idcard_srt;
	public TextView et_want_recommend_date2;
	public String et_want_recommend_date2_srt;
	public Button bt_want_recommend_reward2;
	public String bt_want_recommend_reward2_srt;
	public Button bt_want_recommend_factory2;
	public CheckBox cb_want_recommend_book2;
	/**
	 * Reward id defaults to the first reward type returned by LoadRewardsTask and is replaced when
	 * the user picks from the dialog.
	 */
	public String bt_want_recommend_reward2_id;
	/**
	 * Department and relationship ids default to the first rows of the offline database lists in
	 * initData, so a submit works without opening any picker.
	 */
	public String bt_want_recommend_department_id;
	public String bt_want_recommend_relationship_id;
	public String bt_want_recommend_factory2_id;
	/**
	 * Submit URL built in recommend() and read by SubmitRecommendTask.submit, so recommend() must
	 * set it before the task executes.
	 */
	public String url2;
	public String url1;
	public String recomment_getdynamicpwd_tv_srt;
	public Button bt_want_recommend_submit2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_want_recommend_myself);
		app = App.getInstance();
		app.addActivity(this);
		// initView must run before initData, because initData sets the title and the tasks it
		// starts write into the buttons found here.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		et_want_recommend_idcard2 = (EditText) findViewById(R.id.et_want_recommend_idcard2);
		et_want_recommend_name2 = (EditText) findViewById(R.id.et_want_recommend_name2);
		et_want_recommend_phone3 = (EditText) findViewById(R.id.et_want_recommend_phone3);
		// Only the phone field is watched. Typing a new number is what hides a stale error
		// message.
		et_want_recommend_phone3.addTextChangedListener(this);
		et_want_recommend_date2 = (TextView) findViewById(R.id.et_want_recommend_date2);
		et_want_recommend_date2.setOnClickListener(this);
		et_want_recommend_dynamic = (EditText) findViewById(R.id.et_want_recommend_dynamic);
		cb_want_recommend_book2 = (CheckBox) findViewById(R.id.cb_want_recommend_book2);
		cb_want_recommend_book2.setOnCheckedChangeListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		bt_want_recommend_reward2 = (Button) findViewById(R.id.bt_want_recommend_reward2);
		bt_want_recommend_submit2 = (Button) findViewById(R.id.bt_want_recommend_submit2);
		btn_back.setOnClickListener(this);
		bt_want_recommend_reward2.setOnClickListener(this);
		bt_want_recommend_submit2.setOnClickListener(this);
		bt_want_recommend_factory2 = (Button) findViewById(R.id.bt_want_recommend_factory2);
		bt_want_recommend_factory2.setOnClickListener(this);
		recomment_getdynamicpwd_tv = (TextView) findViewById(R.id.recomment_getdynamicpwd_tv);
		recomment_getdynamicpwd_tv.setOnClickListener(this);
		
		tv_show_message = (TextView) findViewById(R.id.tv_show_message);
	}

	private void initData() {
		title.setText("我要自荐");
		NOWYEAR = AppUtil.getCurrentYear();
		//从数据库查询关联关系list集合
		OfflineDBHelper dbHelper = new OfflineDBHelper(AtyIWantTORecommendMyself.this);
		list_tRelationToMe = dbHelper.getRelationRecommendList();
		// With an empty or null list the relationship id stays null until set elsewhere.
		if(list_tRelationToMe!=null && list_tRelationToMe.size()>0){
			bt_want_recommend_relationship_id = list_tRelationToMe.get(0).getTRTMID();
		}
		// 加载奖励type及factory集合
		task1 = new LoadRewardsTask();
		ApiEndpoints api = new ApiEndpoints();
		// The user id is encrypted, then URL-encoded, before it fills the format placeholders. The
		// literal "2" is passed unencrypted in the last slot.
		String url = String.format(api.recommendRewardsUrl, URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
				URLEncoder.encode(AppUtil.getEncryptedImei(this)), "2");
		// With no network the rewards never load, so the reward and factory buttons keep their
		// layout text and their pickers stay disabled by the null checks in onClick.
		if (getNetworkstate() && task1.getStatus() != android.os.AsyncTask.Status.RUNNING) {
			task1.execute(url);
		} else {
			NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
			networkErrorDialog.show();
		}
	
		//从数据库查询部门list集合
		OfflineDBHelper dbHelper2 = new OfflineDBHelper(AtyIWantTORecommendMyself.this);
		// The fixed type code is passed as shown. The child id of the first returned row becomes
		// the default department.
		list_tCommonType = dbHelper2.loadCommonTypes("23104");
		if(list_tCommonType!=null && list_tCommonType.size()>0){
			bt_want_recommend_department_id = list_tCommonType.get(0).getTCCHILDID();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters this screen from the app-wide activity list after the normal back handling
		// finishes it.
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.bt_want_recommend_reward2:
			//显示奖励type
			if(rewardsType!=null &&rewardsType.size()>0){
				showDialog(rewardsType);
			}
			break;
		case R.id.bt_want_recommend_submit2:
			if (getNetworkstate()) {
				recommend();
			}else{
				ToastUtils.show(this, getResources().getString(R.string.netWork_error));
			}
			break;
		case R.id.et_want_recommend_date2:
			//选择日期
			DatePickerDialog datePickerDialog = new DatePickerDialog(this);
			datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
				@Override
				public void onDateSelected(int year, int month, int day) {
					// The date must fall in NOWYEAR and within 0 to 6 days from today, measured by
					// DateUtils.daysBetween. Today counts as 0, so today through today plus 6 is
					// accepted, seven calendar days in all. Today plus 7 gives 7, which shows the
					// validity toast and leaves the field unchanged.
					if (NOWYEAR == year ) {
						// 判断选择时间是否在7天以内
						Calendar mCalendarEnd = DateUtils.parseSlashDate(year + "/" + month + "/" + day);
						int daysBetween = DateUtils.daysBetween(Calendar.getInstance(),mCalendarEnd);
						if (daysBetween >= 0 && daysBetween <= 6) {
							et_want_recommend_date2.setText(year + "/" + month + "/" + day);
						} else {
							ToastUtils.show(AtyIWantTORecommendMyself.this, R.string.internal_recommend_effective_date);
						}
					} else {
						ToastUtils.show(AtyIWantTORecommendMyself.this, R.string.internal_recommend_effective_date);
					}
				}
			});
			datePickerDialog.show();
			break;
		case R.id.bt_want_recommend_factory2:
			//显示factory列表
			if(factorys!=null && factorys.size()>0){
				showDialog(factorys);
			}
			break;
		case R.id.recomment_getdynamicpwd_tv:
			//发送验证码
			// 收起键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggling with HIDE_NOT_ALWAYS hides the keyboard opened for typing the phone before
			// the progress dialog appears.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
			et_want_recommend_phone_srt = et_want_recommend_phone3.getText().toString().trim();
			
			// An empty phone shows the inline message and sets isFinished, so the next edit of the
			// phone field clears it. The return exits onClick entirely.
			if (TextUtils.isEmpty(et_want_recommend_phone_srt)) {
				tv_show_message.setVisibility(View.VISIBLE);
				tv_show_message.setText("手机号为空，请输入手机号");
				isFinished = true;
				return;
			}
			
			ApiEndpoints api = new ApiEndpoints();
			// This local url2 shadows the field of the same name, so sending a code never changes
			// the stored submit URL.
			final String url2 = String.format(api.sendCodeUrl, URLEncoder.encode(AppUtil.encrypt(et_want_recommend_phone_srt)));
			if (getNetworkstate()) {
				// A new task is created on each tap. The link is disabled only after a successful
				// send, while CodeCountdownTimer runs.
				SendCodeTask task2 = new SendCodeTask();
				task2.execute(url2);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
				networkErrorDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each check opens the commitment document dialog. Unchecking does nothing, and
		// recommend() refuses to submit while the box is unchecked.
		if(isChecked){
			InternalRecommendBookDialog bookDialog = new InternalRecommendBookDialog(this,InternalRecommendBookDialog.TYPE_SELF_RECOMMEND);
			bookDialog.show();
		}
	}
	
	/**
	 * 显示对话框
	 */
	private void showDialog(Object obj) {
		// The caller passes one of the typed lists, which is cast unchecked so LeaveSimpleDialog
		// can show any element type.
		List<Object> list = (List<Object>) obj;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		// The selected item's runtime type decides which id field, and which button label if any,
		// is updated.
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object obj) {
				//设置关系id
				if(obj instanceof TRelationToMe){
					TRelationToMe tRelationToMe = (TRelationToMe) obj;
					bt_want_recommend_relationship_id = tRelationToMe.getTRTMID();
				}else if(obj instanceof IWantRecommandRewardsType){
					//设置奖励id
					IWantRecommandRewardsType recommandRewardsType = (IWantRecommandRewardsType) obj;
					bt_want_recommend_reward2_id = recommandRewardsType.getID();
					bt_want_recommend_reward2.setText(recommandRewardsType.getName());
				}else if(obj instanceof TCommonType){
					//设置部门id
					TCommonType commonType = (TCommonType) obj;
					 bt_want_recommend_department_id = commonType.getTCCHILDID();
				}else if(obj instanceof IWantRecommandRewardsFactory){
					//设置factory
					IWantRecommandRewardsFactory factory = (IWantRecommandRewardsFactory) obj;
					bt_want_recommend_factory2.setText(factory.getName());
					bt_want_recommend_factory2_id = factory.getID();
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * 	自荐
	 */
	private void recommend(){
		// All inputs are trimmed first, so whitespace-only entries count as empty in the checks
		// below.
		et_want_recommend_name_srt = et_want_recommend_name2.getText().toString().trim();
		et_want_recommend_phone_srt = et_want_recommend_phone3.getText().toString().trim();
		et_want_recommend_idcard_srt = et_want_recommend_idcard2.getText().toString().trim();
		et_want_recommend_date2_srt = et_want_recommend_date2.getText().toString().trim();
		bt_want_recommend_reward2_srt = bt_want_recommend_reward2.getText().toString().trim();
		recomment_getdynamicpwd_tv_srt = et_want_recommend_dynamic.getText().toString().trim();
		
		// The checks run in order: name, phone, code, ID card, date, commitment box. Only the
		// first failure is reported, and nothing is sent until all pass.
		if (TextUtils.isEmpty(et_want_recommend_name_srt)) {
			AppUtil.showToast(this, "姓名不能为空");
		} else if (TextUtils.isEmpty(et_want_recommend_phone_srt)) {
			AppUtil.showToast(this, "手机号不能为空");
		} else if (TextUtils.isEmpty(recomment_getdynamicpwd_tv_srt)) {
			AppUtil.showToast(this, "验证码不能为空");
		}else if (TextUtils.isEmpty(et_want_recommend_idcard_srt)) {
			AppUtil.showToast(this, "身份证号不能为空");
		}else if (TextUtils.isEmpty(et_want_recommend_date2_srt)) {
			ToastUtils.show(this, "请选择时间");
		}else if (!cb_want_recommend_book2.isChecked()) {
			ToastUtils.show(this, "请勾选推荐承诺书");
		} else {
			ApiEndpoints api = new ApiEndpoints();
			// The 13 arguments must match the placeholder order of recommendSubmitUrl. Each value
			// except the IMEI and the final "2" is encrypted and then URL-encoded. The IMEI comes
			// already encrypted from AppUtil.
			url2 = String.format(api.recommendSubmitUrl,
					URLEncoder.encode(AppUtil.encrypt(et_want_recommend_name_srt)),
					URLEncoder.encode(AppUtil.encrypt(et_want_recommend_phone_srt)),
					URLEncoder.encode(AppUtil.encrypt(et_want_recommend_idcard_srt)),
					URLEncoder.encode(AppUtil.encrypt(et_want_recommend_date2_srt)),
					URLEncoder.encode(AppUtil.encrypt(bt_want_recommend_department_id)),
					URLEncoder.encode(AppUtil.encrypt(bt_want_recommend_relationship_id)),
					URLEncoder.encode(AppUtil.encrypt(bt_want_recommend_reward2_id)),
					URLEncoder.encode(AppUtil.encrypt("")),
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.encrypt(bt_want_recommend_factory2_id)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.encrypt(recomment_getdynamicpwd_tv_srt)),
					URLEncoder.encode("2"));
			// The task reads the url2 field set just above rather than its execute argument.
			SubmitRecommendTask task2 = new SubmitRecommendTask();
			if (getNetworkstate()) {
				task2.execute(url2);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
				networkErrorDialog.show();
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clears the message only when isFinished is set, so a "code sent" notice survives edits
		// made while the countdown runs.
		if (isFinished) {
			tv_show_message.setVisibility(View.GONE);
			tv_show_message.setText("");
		}
	}
	
	
	/**
	 * 获取验证码
	 */
	class SendCodeTask extends AsyncTask<String, String, CommonResult> {
		/**
		 * Watchdog started in onPreExecute and stopped in handleResult.
		 */
		LogCountdownTimer timer;

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected CommonResult doInBackground(String... mParams) {
			CommonResult mCommonResult = requestCode(mParams);
			return mCommonResult;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onCancelled(java.lang.Object)
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(CommonResult result) {
			// Runs instead of onPostExecute when the watchdog cancelled the task. Both paths reach
			// handleResult, so the timer stops and the dialog closes either way.
			handleCancelled(result);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms with 1000 ms ticks gives a 10-minute limit, logged once per second.
			timer = new LogCountdownTimer(600000, 1000);
			timer.start();
			
			dialog = new ProgressDialog(AtyIWantTORecommendMyself.this, 3);
			dialog.setMessage("发送验证码...");
			dialog.show();
		}

		protected CommonResult requestCode(String... mParams) {
			CommonResult mCodeResponse = null;
			ApiClient mApiClient = new ApiClient();
			// A null return means the request failed, and handleResult then shows the server-error
			// toast.
			mCodeResponse = mApiClient.getCommonResult(mParams[0]);
			return mCodeResponse;
		}

		protected void handleResult(CommonResult result) {
			// The timer is cancelled first so it cannot cancel an already finished task. dialog is
			// the one created in onPreExecute.
			timer.cancel();
			dialog.dismiss();
			if (result != null) {
				// "1" means sent. Any earlier countdown is cancelled and a fresh 60-second one
				// starts, so repeated sends never leave two timers updating the link.
				if (result.getIsOk().equals("1")) {
					isFinished = false;
					nextAction = result.getNextAction();
					if(myCountDownTimer != null){
						myCountDownTimer.cancel();
						myCountDownTimer = null;
					}
					myCountDownTimer = new CodeCountdownTimer(60000, 1000);
					myCountDownTimer.start();
					tv_show_message.setVisibility(View.VISIBLE);
					tv_show_message.setText("验证码已发送至【" + et_want_recommend_phone_srt+ "】,请注意查收！");
				} else if (result.getIsOk().equals("0")) {// 发送验证码失败
					isFinished = true;
					tv_show_message.setVisibility(View.VISIBLE);
					tv_show_message.setText(result.getMsg());
				}
			} else {// 网络请求出错
				// A null result includes the case where the watchdog cancelled the task and the
				// request had produced nothing.
				isFinished = true;
				ToastUtils.show(AtyIWantTORecommendMyself.this,getResources().getString(R.string.server_error));
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onCancelled()
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@SuppressLint("NewApi")
		protected void handleCancelled(CommonResult result) {
			// Finishes the base cancellation callback, then shares the normal result path.
			super.onCancelled(result);
			handleResult(result);
		}

		// 超时自动取消
		class LogCountdownTimer extends CountDownTimer {
			public LogCountdownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.os.CountDownTimer#onTick(long)
			 */
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(),"left time : " + millisUntilFinished / 1000);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.os.CountDownTimer#onFinish()
			 */
			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request. Once doInBackground
				// returns, AsyncTask calls onCancelled(result) instead of onPostExecute.
				SendCodeTask.this.cancel(false);
			}
		}
	}
	
	/**
	 * Locks the code link for 60 seconds after a successful send and shows the remaining seconds.
	 * For example, with 42000 ms left it shows "42s".
	 */
	@SuppressWarnings("hiding")
	private class CodeCountdownTimer extends CountDownTimer {
		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabling on every tick is harmless, and it keeps the link locked for the whole
			// countdown.
			recomment_getdynamicpwd_tv.setEnabled(false);
			recomment_getdynamicpwd_tv.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// Ending the countdown sets isFinished, so the next phone edit clears the "code sent"
			// notice, and the link is re-enabled.
			isFinished = true;
			recomment_getdynamicpwd_tv.setEnabled(true);
			recomment_getdynamicpwd_tv.setText("点击获取");
		}
	}
	
	/**
	 * 异步提交推荐
	 */
	public class SubmitRecommendTask extends AsyncTask<String, String, CommonResult> {
		/**
		 * Same 10-minute watchdog pattern as SendCodeTask, stopped in handleResult.
		 */
		SubmitTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			CommonResult commonResult = submit(params);
			return commonResult;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(CommonResult result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// *** 设置定时链接服务器 600s未响应则自动取消 ***
			timer = new SubmitTimer(600000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyIWantTORecommendMyself.this, 3);
			progressDialog.setMessage("正在为您推荐，请稍候……");
			progressDialog.show();
		}

		protected CommonResult submit(String... params) {
			CommonResult commonResult = new CommonResult();
			jsonAccount = new ResultParser();

			// Requests the stored submit URL and expects a JSON object with a
			// RecommendSubmitResult member holding IsOK and Msg.
			String result = jsonAccount.requestServer(url2);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject json_announcel_result = jsonObject.getJSONObject("RecommendSubmitResult");
					commonResult.setIsOk(json_announcel_result.getString("IsOK"));
					commonResult.setMsg(json_announcel_result.getString("Msg"));
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures before IsOK is set yield null, which is reported as a server
					// error. If IsOK was read but Msg is missing, the result is kept with a null
					// message.
					if (commonResult.getIsOk() == null) {
						commonResult = null;
					}
				}
			} else {
				commonResult = null;
			}
			return commonResult;
		}

		protected void handleResult(CommonResult result) {
			// Calls the base onPostExecute directly because this handler also serves the cancel
			// path.
			super.onPostExecute(result);
			timer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				// On success, the text fields, countdown and inline message are reset for a new
				// entry. The reward and factory selections, the department and relationship ids
				// and the commitment checkbox keep their state.
				if (result.getIsOk().equals("1")) {
					et_want_recommend_idcard2.setText("");
					et_want_recommend_name2.setText("");
					et_want_recommend_phone3.setText("");
					et_want_recommend_date2.setText("");
					et_want_recommend_phone3.setText("");
					et_want_recommend_dynamic.setText("");
					//文本框清空时,同时去掉验证码计时
					if (myCountDownTimer != null) {
						myCountDownTimer.cancel();
						myCountDownTimer = null;
						recomment_getdynamicpwd_tv.setEnabled(true);
						recomment_getdynamicpwd_tv.setText("点击获取");
					}
					tv_show_message.setText("");
					tv_show_message.setVisibility(View.GONE);
					et_want_recommend_name2.setFocusable(true);
					et_want_recommend_name2.setFocusableInTouchMode(true);
					// Focus returns to the name field, the first field checked by recommend().
					et_want_recommend_name2.requestFocus();
					ToastUtils.show(AtyIWantTORecommendMyself.this, "推荐成功");
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(AtyIWantTORecommendMyself.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}
						@Override
						public void onCancel() {}
					});
					dialog.show();
				} else {
					//失败
					ToastUtils.show(AtyIWantTORecommendMyself.this, result.getMsg());
				}
			} else {// 网络请求出错
				// Reached when the request returned nothing, the JSON failed before IsOK, or the
				// watchdog cancelled a task with no result.
				ToastUtils.show(AtyIWantTORecommendMyself.this,getResources().getString(R.string.server_error));
			}
		}

		// 自动取消
		@SuppressWarnings("hiding")
		class SubmitTimer extends CountDownTimer {
			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(),"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Cancels without interrupting. The task then ends through onCancelled and
				// handleCancelled.
				SubmitRecommendTask.this.cancel(false);
			}
		}

		@SuppressLint("NewApi")
		protected void handleCancelled(CommonResult result) {
			// Routes cancellation to the same cleanup as a normal finish, so the progress dialog
			// is always dismissed.
			super.onCancelled(result);
			handleResult(result);
		}
	}
	
	/**
	 * 异步加载奖励类别及factory列表
	 */
	public class LoadRewardsTask extends AsyncTask<String, String, IWantRecommandPhoneAndRewards> {
		/**
		 * Unlike the other two tasks, no progress dialog is shown, and only this timer runs while
		 * loading.
		 */
		LoadTimer timer;

		@Override
		protected IWantRecommandPhoneAndRewards doInBackground(String... params) {
			IWantRecommandPhoneAndRewards rewards = loadRewards(params);
			return rewards;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(IWantRecommandPhoneAndRewards rewards) {
			handleCancelled(rewards);
		}

		@Override
		protected void onPostExecute(IWantRecommandPhoneAndRewards rewards) {
			handleResult(rewards);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// *** 设置定时链接服务器 600s未响应则自动取消 ***
			timer = new LoadTimer(600000, 1000);
			timer.start();
		}

		protected IWantRecommandPhoneAndRewards loadRewards(String... params) {
			jsonAccount = new ResultParser();
			// ResultParser performs the request and parsing itself. A null return is handled as a
			// server error.
			IWantRecommandPhoneAndRewards rewards = jsonAccount.parseRewardType(params[0]);
			return rewards;
		}

		protected void handleResult(IWantRecommandPhoneAndRewards rewards) {
			super.onPostExecute(rewards);
			timer.cancel();
			if (rewards != null) {
				// On "1", each list's first entry becomes the button label and default id.
				if (rewards.getIsOk().equals("1")) {
					
					rewardsType = rewards.getRewards();
					if(rewardsType!=null 
							&& rewardsType.size()>0){
						bt_want_recommend_reward2.setText(rewardsType.get(0).getName());
						bt_want_recommend_reward2_id = rewardsType.get(0).getID();
					}else{
						// Empty lists are stored as null so the null checks in onClick skip the
						// picker. The button shows the no-data label, and the id keeps its earlier
						// value.
						bt_want_recommend_reward2.setText("无数据");
						rewardsType = null;
					}
					factorys = rewards.getFactorys();
					if(factorys!=null
							&& factorys.size()>0){
						bt_want_recommend_factory2.setText(factorys.get(0).getName());
						bt_want_recommend_factory2_id = factorys.get(0).getID();
					}else{
						bt_want_recommend_factory2.setText("无数据");
						factorys = null;
					}
				} else if (rewards.getIsOk().equals("5")) {
					// Same confirm-closes-everything dialog used for code "5" in
					// SubmitRecommendTask.
					LogoutDialog dialog = new LogoutDialog(AtyIWantTORecommendMyself.this, rewards.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}
						@Override
						public void onCancel() {}
					});
					dialog.show();
				} else {
					// Any IsOk other than "1" or "5" shows the server message as a toast.
					ToastUtils.show(AtyIWantTORecommendMyself.this, rewards.getMsg());
				}
			} else {// 网络请求出错
				ToastUtils.show(AtyIWantTORecommendMyself.this,getResources().getString(R.string.server_error));
			}
		}

		// 自动取消
		@SuppressWarnings("hiding")
		class LoadTimer extends CountDownTimer {
			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(),"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Cancels without interrupting. The task then ends through onCancelled and
				// handleCancelled, leaving the defaults unset if nothing came back.
				LoadRewardsTask.this.cancel(false);
			}
		}

		@SuppressLint("NewApi")
		protected void handleCancelled(IWantRecommandPhoneAndRewards rewards) {
			// Shares handleResult with the normal path, so a late but valid response still fills
			// the lists.
			super.onCancelled(rewards);
			handleResult(rewards);
		}
	}
}
