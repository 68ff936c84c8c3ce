/*
 * Android form screen for recommending a person: it collects name, phone, ID card, a date,
 * department, relationship, reward type, factory and a second phone, plus a commitment checkbox,
 * then sends them to the server. onCreate binds the views, then initData fills defaults from the
 * offline database and starts RewardsLoadTask, which loads reward types, factories and a phone
 * number. Picker buttons open a LeaveSimpleDialog over those lists, and each pick writes the name
 * to the button and the id to a field. Submit validates, encrypts every value and formats it into
 * url2, which RecommendSubmitTask requests. Each task runs a ten-minute CountDownTimer whose
 * finish cancels it, and cancellation feeds the same result handler as completion.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.InternalRecommendBookDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要推荐
 **/
public class AtyIWantTORecommend extends AtyBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Year from AppUtil.getCurrentYear() at load time; the date picker accepts only dates in this
	 * year.
	 */
	public int NOWYEAR;
	public EditText et_want_recommend_idcard, et_want_recommend_name, et_want_recommend_phone,
			et_want_recommend_phone2;
	public Button bt_want_recommend_reward, bt_want_recommend_department,
			bt_want_recommend_relationship, bt_want_recommend_submit;
	public TextView et_want_recommend_date;
	/**
	 * The *_srt fields are trimmed snapshots of the inputs, taken by recommend() on each submit;
	 * the *_id fields hold the server ids of the picked items, and those ids, not the button
	 * labels, are what gets sent.
	 */
	public String et_want_recommend_date_srt;
	public String et_want_recommend_phone2_srt, bt_want_recommend_factory_id;
	public String et_want_recommend_idcard_srt, et_want_recommend_name_srt, et_want_recommend_phone_srt,
			bt_want_recommend_department_srt, bt_want_recommend_relationship_srt,
			bt_want_recommend_relationship_id, bt_want_recommend_reward_srt, bt_want_recommend_department_id,
			bt_want_recommend_reward_id;
	/**
	 * Filled by handleRewards and set to null when the server returns an empty list, so the click
	 * handler's null check then skips the picker dialog.
	 */
	public List<IWantRecommandRewardsFactory> factorys;
	public List<IWantRecommandRewardsType> rewardsType;
	public Button btn_back, bt_want_recommend_factory;
	public CheckBox cb_want_recommend_book;
	public TextView title;
	public List<TRelationToMe> list_tRelationToMe;
	public List<TCommonType> list_tCommonType;
	/**
	 * Replaced with a new ResultParser by each task's background step.
	 */
	public ResultParser jsonAccount;
	public String url1;

	public ProgressDialog progressDialog;
	/**
	 * AsyncTask instances run only once, so initData creates a fresh one before executing it.
	 */
	public RewardsLoadTask task1;
	/**
	 * Built by recommend() just before the submit task starts; RecommendSubmitTask.submit reads
	 * this field rather than its own argument.
	 */
	public String url2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_want_recommend);
		// Registering with App lets finishAllActivities() close this screen on the logout path.
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		et_want_recommend_idcard = (EditText) findViewById(R.id.et_want_recommend_idcard);
		et_want_recommend_name = (EditText) findViewById(R.id.et_want_recommend_name);
		et_want_recommend_phone = (EditText) findViewById(R.id.et_want_recommend_phone);
		et_want_recommend_date = (TextView) findViewById(R.id.et_want_recommend_date);
		et_want_recommend_date.setOnClickListener(this);
		et_want_recommend_phone2 = (EditText) findViewById(R.id.et_want_recommend_phone2);
		cb_want_recommend_book = (CheckBox) findViewById(R.id.cb_want_recommend_book);
		cb_want_recommend_book.setOnCheckedChangeListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		bt_want_recommend_department = (Button) findViewById(R.id.bt_want_recommend_department);
		bt_want_recommend_relationship = (Button) findViewById(R.id.bt_want_recommend_relationship);
		bt_want_recommend_reward = (Button) findViewById(R.id.bt_want_recommend_reward);
		bt_want_recommend_submit = (Button) findViewById(R.id.bt_want_recommend_submit);
		btn_back.setOnClickListener(this);
		bt_want_recommend_department.setOnClickListener(this);
		bt_want_recommend_relationship.setOnClickListener(this);
		bt_want_recommend_reward.setOnClickListener(this);
		bt_want_recommend_submit.setOnClickListener(this);
		bt_want_recommend_factory = (Button) findViewById(R.id.bt_want_recommend_factory);
		bt_want_recommend_factory.setOnClickListener(this);
	}

	private void initData() {
		title.setText("我要推荐");
		NOWYEAR = AppUtil.getCurrentYear();
		// Relationship choices come from the local database; the first one becomes the default so
		// a submit without opening the picker still carries an id.
		list_tRelationToMe = new OfflineDBHelper(this).getRelationRecommendList();
		if (list_tRelationToMe != null && list_tRelationToMe.size() > 0) {
			bt_want_recommend_relationship.setText(list_tRelationToMe.get(0).getTRTMNAME());
			bt_want_recommend_relationship_id = list_tRelationToMe.get(0).getTRTMID();
		}
		task1 = new RewardsLoadTask();
		String EncodeUid = AppUtil.encrypt(app.getUserId());
		String User = AppUtil.getEncryptedImei(this);
		// recommendRewardsUrl takes three placeholders in order: the encrypted user id, the
		// encrypted IMEI and a literal "1", each passed through URLEncoder.encode.
		String url = String.format(new ApiEndpoints().recommendRewardsUrl, URLEncoder.encode(EncodeUid),
				URLEncoder.encode(User), "1");
		// Without a network the error dialog is shown and rewardsType and factorys stay null, so
		// the reward and factory buttons open nothing.
		if (getNetworkstate() && task1.getStatus() != AsyncTask.Status.RUNNING) {
			task1.execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
		// Department choices are read locally under a fixed type key, with the first entry taken
		// as the default label and id.
		list_tCommonType = new OfflineDBHelper(this).loadCommonTypes("23104");
		if (list_tCommonType != null && list_tCommonType.size() > 0) {
			bt_want_recommend_department.setText(list_tCommonType.get(0).getTCCHILDNAME());
			bt_want_recommend_department_id = list_tCommonType.get(0).getTCCHILDID();
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from the App registry after the default back handling finishes it.
		app.removeActivity(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back :
				onBackPressed();
				break;
			case R.id.bt_want_recommend_department :
				// Each picker opens only when its list holds at least one entry.
				if (list_tCommonType != null && list_tCommonType.size() > 0) {
					showDialog(list_tCommonType);
				}
				break;
			case R.id.bt_want_recommend_relationship :
				if (list_tRelationToMe != null && list_tRelationToMe.size() > 0) {
					showDialog(list_tRelationToMe);
				}
				break;
			case R.id.bt_want_recommend_reward :
				if (rewardsType != null && rewardsType.size() > 0) {
					showDialog(rewardsType);
				}
				break;
			case R.id.bt_want_recommend_factory :
				if (factorys != null && factorys.size() > 0) {
					showDialog(factorys);
				}
				break;
			case R.id.bt_want_recommend_submit :
				// The network is checked here before validation, and again in recommend() before
				// the request starts.
				if (getNetworkstate()) {
					recommend();
				} else {
					ToastUtils.show(this, getResources().getString(R.string.netWork_error));

				}
				break;
			case R.id.et_want_recommend_date :
				DatePickerDialog datePicker = new DatePickerDialog(this);
				datePicker.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
					@Override
					public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
						// A date is kept only if it falls in NOWYEAR and
						// DateUtils.daysBetween(today, chosen) is between 0 and 6 inclusive; for
						// example, a difference of 7 or −1 shows the effective-date toast and
						// leaves the previous text in place.
						if (NOWYEAR == year){
							// The date is written as year/month/day, parsed back into a Calendar
							// for the comparison, and the same string becomes the visible text
							// that recommend() later encrypts as the time.
							Calendar data = DateUtils.parseSlashDate(year + "/" + monthOfYear + "/" + dayOfMonth);
							int days_diff = DateUtils.daysBetween(Calendar.getInstance(), data);
							if (days_diff >=0 && days_diff <=6){
								et_want_recommend_date.setText(year + "/" + monthOfYear + "/" + dayOfMonth);
							}else {
								ToastUtils.show(AtyIWantTORecommend.this, R.string.internal_recommend_effective_date);
							}
						}else {
							ToastUtils.show(AtyIWantTORecommend.this, R.string.internal_recommend_effective_date);
						}
					}
				});
				datePicker.show();
				break;
			default :
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//弹出推荐承诺书dialog
		if (isChecked) {
			new InternalRecommendBookDialog(this, InternalRecommendBookDialog.TYPE_RECOMMEND_BOOK).show();
		}
	}

	/**
	 * Takes any list as Object and casts it to List<?>; the listener then sorts the chosen element
	 * by its runtime type, so one dialog serves all four pickers.
	 */
	private void showDialog(Object object) {
		final LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, (List<?>) object);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				// Each branch updates both the button label and the matching id field; an element
				// of any other type is ignored.
				if (object instanceof TRelationToMe) {
					TRelationToMe relation = (TRelationToMe) object;
					bt_want_recommend_relationship_id = relation.getTRTMID();
					bt_want_recommend_relationship.setText(relation.getTRTMNAME());
				} else if (object instanceof IWantRecommandRewardsType) {
					IWantRecommandRewardsType name = (IWantRecommandRewardsType) object;
					bt_want_recommend_reward_id = name.getID();
					bt_want_recommend_reward.setText(name.getName());
				} else if (object instanceof TCommonType) {
					TCommonType tc = (TCommonType) object;
					bt_want_recommend_department.setText(tc.getTCCHILDNAME());
					bt_want_recommend_department_id = tc.getTCCHILDID();
				} else if (object instanceof IWantRecommandRewardsFactory) {
					IWantRecommandRewardsFactory factory = (IWantRecommandRewardsFactory) object;
					bt_want_recommend_factory.setText(factory.getName());
					bt_want_recommend_factory_id = factory.getID();
				}
			}
		});
		// The dialog was just created, so this check passes and it is always shown.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void recommend() {
		et_want_recommend_name_srt = et_want_recommend_name.getText().toString().trim();
		et_want_recommend_phone_srt = et_want_recommend_phone.getText().toString().trim();
		et_want_recommend_idcard_srt = et_want_recommend_idcard.getText().toString().trim();
		et_want_recommend_date_srt = et_want_recommend_date.getText().toString().trim();
		bt_want_recommend_department_srt = bt_want_recommend_department.getText().toString().trim();
		bt_want_recommend_relationship_srt = bt_want_recommend_relationship.getText().toString().trim();
		bt_want_recommend_reward_srt = bt_want_recommend_reward.getText().toString().trim();
		et_want_recommend_phone2_srt = et_want_recommend_phone2.getText().toString().trim();
		// Checks run in a fixed order and only the first failure is toasted; the later fields are
		// not inspected until the earlier ones pass.
		if (TextUtils.isEmpty(et_want_recommend_name_srt)) {
			AppUtil.showToast(this, getString(R.string.recommend_name_not_null));
		} else if (TextUtils.isEmpty(et_want_recommend_phone_srt)) {
			AppUtil.showToast(this, getString(R.string.recommend_phone_not_null));
		} else if (et_want_recommend_phone_srt.length() != 11) {
			AppUtil.showToast(this, "检查手机号码是否11位");
		} else if (TextUtils.isEmpty(et_want_recommend_idcard_srt)) {
			AppUtil.showToast(this, getString(R.string.recommend_idCard_not_null));
		} else if (TextUtils.isEmpty(et_want_recommend_date_srt)) {
			ToastUtils.show(this, "请选择时间");
		} else if (TextUtils.isEmpty(et_want_recommend_phone2_srt)) {
			AppUtil.showToast(this, getString(R.string.recommend_phone_not_null));
		} else if (et_want_recommend_phone2_srt.length() != 11) {
			AppUtil.showToast(this, "检查手机号码是否11位");
		} else if (cb_want_recommend_book.isChecked() == false) {
			ToastUtils.show(this, "请勾选推荐承诺书");
		} else {
			// Every value is encrypted with AppUtil.encrypt, then URL-encoded, and fills
			// recommendSubmitUrl's placeholders in argument order, so that order must match the
			// endpoint's format string.
			String EncodeName = AppUtil.encrypt(et_want_recommend_name_srt);
			String EncodePhone = AppUtil.encrypt(et_want_recommend_phone_srt);
			String EncodeNumber = AppUtil.encrypt(et_want_recommend_idcard_srt);
			String EncodeTime = AppUtil.encrypt(et_want_recommend_date_srt);
			String EncodePartment = AppUtil.encrypt(bt_want_recommend_department_id);
			String EncodeRelation = AppUtil.encrypt(bt_want_recommend_relationship_id);
			String EncodeSet = AppUtil.encrypt(bt_want_recommend_reward_id);
			String EncodePhone2 = AppUtil.encrypt(et_want_recommend_phone2_srt);
			String EncodeUid = AppUtil.encrypt(app.getUserId());
			String EncodeFactory = AppUtil.encrypt(bt_want_recommend_factory_id);
			String User = AppUtil.getEncryptedImei(this);
			String EncodeRead = AppUtil.encrypt("");
			// The source type is sent as a plain "1" without encryption.
			String EncodeSourceType = "1";
			url2 = String.format(
					new ApiEndpoints().recommendSubmitUrl,
					URLEncoder.encode(EncodeName),
					URLEncoder.encode(EncodePhone),
					URLEncoder.encode(EncodeNumber),
					URLEncoder.encode(EncodeTime),
					URLEncoder.encode(EncodePartment),
					URLEncoder.encode(EncodeRelation),
					URLEncoder.encode(EncodeSet),
					URLEncoder.encode(EncodePhone2),
					URLEncoder.encode(EncodeUid),
					URLEncoder.encode(EncodeFactory),
					URLEncoder.encode(User),
					URLEncoder.encode(EncodeRead),
					URLEncoder.encode(EncodeSourceType));
			RecommendSubmitTask task = new RecommendSubmitTask();
			if (getNetworkstate()) {
				task.execute(url2);
			} else {
				new NetworkErrorDialog(this).show();
			}
		}
	}

	/**
	 * Fetches and parses the reward-type reply off the UI thread through
	 * ResultParser.parseRewardType and hands the parsed bean to handleRewards on the UI thread.
	 */
	public class RewardsLoadTask extends AsyncTask<String, IWantRecommandPhoneAndRewards, IWantRecommandPhoneAndRewards> {
		LoadTimeoutTimer timer;

		protected IWantRecommandPhoneAndRewards doInBackground(String... params) {
			jsonAccount = new ResultParser();
			return jsonAccount.parseRewardType(params[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, which is ten minutes, ticking every 1000 ms.
			timer = new LoadTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected void onPostExecute(IWantRecommandPhoneAndRewards result) {
			handleRewards(result);
		}

		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the seconds left; for example, 599500 ms remaining logs 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background thread; AsyncTask then delivers
				// its result to onCancelled instead of onPostExecute.
				RewardsLoadTask.this.cancel(false);
			}
		}

		/**
		 * Shared by normal completion and cancellation: it stops the timer, then branches on IsOk,
		 * where "1" fills the phone and lists, "5" asks the user to log out, and any other value
		 * toasts the server message. A null bean shows the server-error text.
		 */
		protected void handleRewards(final IWantRecommandPhoneAndRewards result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					et_want_recommend_phone2.setText(result.getTelephone());
					rewardsType = result.getRewards();
					if (rewardsType != null && rewardsType.size() > 0) {
						bt_want_recommend_reward.setText(rewardsType.get(0).getName());
						bt_want_recommend_reward_id = rewardsType.get(0).getID();
					} else {
						// An empty list is labelled "无数据" and its field nulled, so the picker
						// stays closed.
						bt_want_recommend_reward.setText("无数据");
						rewardsType = null;
					}
					factorys = result.getFactorys();
					if (factorys != null && factorys.size() > 0) {
						bt_want_recommend_factory.setText(factorys.get(0).getName());
						bt_want_recommend_factory_id = factorys.get(0).getID();
					} else {
						bt_want_recommend_factory.setText("无数据");
						factorys = null;
					}
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(AtyIWantTORecommend.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with App, and cancelling
							// leaves the screen open.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else {
					ToastUtils.show(AtyIWantTORecommend.this, result.getMsg());
				}
			} else {
				ToastUtils.show(AtyIWantTORecommend.this, getResources().getString(R.string.server_error));
			}
		}

		@SuppressLint("NewApi")
		protected void handleCancel(IWantRecommandPhoneAndRewards result) {
			super.onCancelled(result);
			handleRewards(result);
		}

		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(IWantRecommandPhoneAndRewards result) {
			handleCancel(result);
		}
	}

	public class RecommendSubmitTask extends AsyncTask<String, CommonResult, CommonResult> {

		protected CommonResult doInBackground(String... url) {
			return submit(url);
		}

		/**
		 * Requests url2 through ResultParser.requestServer and builds a CommonResult from the
		 * reply; a null reply or a parse failure before IsOK is set yields null.
		 */
		protected CommonResult submit(String... url) {
			CommonResult resultBean = new CommonResult();
			jsonAccount = new ResultParser();
			String result = jsonAccount.requestServer(url2);
			if (result != null) {
				try {
					// The reply is expected as {"RecommendSubmitResult":{"IsOK":..,"Msg":..}}. On
					// a JSONException before IsOK is read the result is null, as for a null server
					// reply.
					JSONObject obj = (new JSONObject(result)).getJSONObject("RecommendSubmitResult");
					resultBean.setIsOk(obj.getString("IsOK"));
					resultBean.setMsg(obj.getString("Msg"));
				} catch (JSONException e) {
					e.printStackTrace();
					if (resultBean.getIsOk() == null) {
						resultBean = null;
					}
				}
			} else {
				resultBean = null;
			}
			return resultBean;
		}

		/**
		 * The timer is started before the progress dialog is shown; both are torn down in
		 * handleResult.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new SubmitTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyIWantTORecommend.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在为您推荐，请稍候……");
			progressDialog.show();
		}

		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		/**
		 * Runs on completion or cancellation, and always dismisses the progress dialog first. On
		 * "1" it clears ID card, name, phone and date and focuses the name field, while the second
		 * phone, the pickers and the checkbox keep their values for the next entry.
		 */
		protected void handleResult(final CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					et_want_recommend_idcard.setText("");
					et_want_recommend_name.setText("");
					et_want_recommend_phone.setText("");
					et_want_recommend_date.setText("");
					et_want_recommend_name.setFocusable(true);
					et_want_recommend_name.setFocusableInTouchMode(true);
					et_want_recommend_name.requestFocus();
					ToastUtils.show(AtyIWantTORecommend.this, "推荐成功");
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(AtyIWantTORecommend.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else {
					ToastUtils.show(AtyIWantTORecommend.this, result.getMsg());
				}
			} else {
				ToastUtils.show(AtyIWantTORecommend.this, getResources().getString(R.string.server_error));
			}
		}

		@SuppressLint("NewApi")
		protected void handleCancel(CommonResult result) {
			super.onCancelled(result);
			handleResult(result);
		}

		@SuppressLint("NewApi")
		protected void onCancelled(CommonResult result) {
			handleCancel(result);
		}

		/**
		 * Assigned in onPreExecute and cancelled in handleResult; it is null until the task
		 * starts.
		 */
		SubmitTimeoutTimer timer;

		class SubmitTimeoutTimer extends CountDownTimer {

			public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Marks the submit task cancelled after ten minutes, which sends its eventual
				// result to onCancelled.
				RecommendSubmitTask.this.cancel(false);
			}
		}
	}
}
