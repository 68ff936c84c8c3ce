/*
 * Lets the signed-in user sign up for one item of an activity theme passed in through the Intent
 * extras. On start, LoadItemsTask fetches the theme's item list and preselects its first entry on
 * the item button. The user can pick another item through ActivityEnrollDialog. Submitting runs
 * EnrollTask with the phone number and the chosen item id. Both tasks start a ten-minute
 * CountDownTimer that cancels the task when it runs out. Each response is routed on its IsOK code:
 * "1" is success, "5" opens a LogoutDialog, and any other value shows the server message.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.IWantEnrollActivityItem;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ActivityEnrollDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyWantEnrollActivity extends AtyBase implements OnClickListener {
	/**
	 * Created anew in each EnrollTask.onPreExecute; handleEnrollResult dismisses it, which covers
	 * success, error and timeout alike.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Replaced by a new ResultParser on every request, in both background tasks.
	 */
	public ResultParser jsonAccount;
	private EditText et_contacts_tel;
	private TextView title, tv_person_name, tv_work_id, tv_theme_name;
	private Button btn_back, btn_submit, btn_activity_item;
	private String et_want_entry_cellphone_srt, recieve_title_id,
			recieve_title_name, btn_want_entry_categroy_srt,activity_item_id;
	private String url1, url2;
	/**
	 * Starts empty, so opening the picker before the list arrives, or after a failed load, offers
	 * no items; handleItems replaces the list on an IsOK of "1".
	 */
	private List<ActivityEnrollItemDetail> itemDetails = new ArrayList<ActivityEnrollItemDetail>();
	/**
	 * onDestroy cancels this task and nulls the field; LoadItemsTask.handleCancel compares itself
	 * against it to tell whether the screen is gone.
	 */
	private LoadItemsTask task1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_activity_regist);
		app = App.getInstance();
		// Registering with App lets app.finishAllActivities(), called from the logout dialogs,
		// close this screen as well.
		app.addActivity(this);
		initView();
		initData();
	}

	// 初始化控件
	private void initView() {
		btn_activity_item = (Button) findViewById(R.id.btn_activity_item);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		et_contacts_tel = (EditText) findViewById(R.id.et_tel);
		tv_work_id = (TextView) findViewById(R.id.tv_work_id);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_theme_name = (TextView) findViewById(R.id.tv_enroll_activity);
		btn_back.setOnClickListener(this);
		btn_activity_item.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// getSysUserID() is called twice; when it returns null, a fixed placeholder text is shown
		// instead.
		if (getSysUserID() != null) {
			tv_work_id.setText(getSysUserID());
		} else {
			tv_work_id.setText("获取失败");
		}
		if (app.getUserName() == null) {
			tv_person_name.setText("获取失败");
		} else {
			tv_person_name.setText(app.getUserName());
		}
	}

	// 初始化数据
	private void initData() {
		title.setText("我要报名");
		// 获取传递过来的主题的ID及名称
		Intent intent = getIntent();
		// The title id goes into both request URLs, url1 and url2, so a missing extra affects
		// loading as well as submitting.
		recieve_title_id = intent.getStringExtra("activity_title_id");
		recieve_title_name = intent.getStringExtra("activity_title_name");
		tv_theme_name.setText(recieve_title_name);
		// 请求该主题的活动项目列表
	

			url1 = String.format(
					new ApiEndpoints().wantEnrollItemsUrl,
					URLEncoder.encode(AppUtil.encrypt(App.getInstance()
							.getUserId())), URLEncoder.encode(recieve_title_id),
					URLEncoder.encode(AppUtil
							.getEncryptedImei(AtyWantEnrollActivity.this)));
			// url1 fills the three placeholders of wantEnrollItemsUrl in order: the encrypted user
			// id, the theme id and the encrypted IMEI, each URL-encoded.
			task1 = new LoadItemsTask();
			if (getNetworkstate()) {
				if (task1.getStatus() != AsyncTask.Status.RUNNING)
					task1.execute(url1);
			} else {
				// Offline, no load is attempted, so itemDetails stays empty and the item button
				// keeps its layout text.
				new NetworkErrorDialog(this).show();
			}
		}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_activity_item:
			// The picker receives the current itemDetails list; a selection overwrites both
			// activity_item_id and the button label.
			showDialog(itemDetails);
			break;
		case R.id.btn_submit:
			// Checks the network before enroll(), which checks it again before it starts
			// EnrollTask.
			if (getNetworkstate()) {
				enroll();
			} else {
				ToastUtils.show(AtyWantEnrollActivity.this, "刷新试试");
			}

			break;

		default:
			break;
		}
	}

	public void showDialog(final List<ActivityEnrollItemDetail> obj) {
		ActivityEnrollDialog dialog = new ActivityEnrollDialog(this, obj);
		dialog.setSelectListener(new ActivityEnrollDialog.ActivityEnrollSelectListener() {
			@Override
			public void onItemSelected(ActivityEnrollItemDetail detail) {
				activity_item_id = detail.getId();
				btn_activity_item.setText(detail.getItem_name());
			}
		});
		if (!dialog.isShowing()) { // 模态框是否存在
			dialog.show();
		}

	}

	// 提交相关数据，进行报名
	private void enroll() {
		// Validation reads the item button's label rather than activity_item_id. A non-empty label
		// therefore passes even if no id was set.
		et_want_entry_cellphone_srt = et_contacts_tel.getText().toString()
				.trim();

		btn_want_entry_categroy_srt = btn_activity_item.getText().toString()
				.trim();
		if (TextUtils.isEmpty(et_want_entry_cellphone_srt)) {
			AppUtil.showToast(this, "请填写你的手机号码");
		} else if (TextUtils.isEmpty(btn_want_entry_categroy_srt)) {
			AppUtil.showToast(this, "请选择活动内容");
		} else {

			try {
				// Placeholder order for url2: the user id encoded with ParamEncoder and then
				// URL-encoded, the raw theme id, the raw item id, the encrypted phone number and
				// the encrypted IMEI.
				url2 = String.format(
						new ApiEndpoints().insertActivityEnrollUrl,
						URLEncoder.encode(ParamEncoder.encode(App.getInstance()
								.getUserId())), recieve_title_id, // activity_title_id
						activity_item_id,// activity_item_id
						URLEncoder.encode(AppUtil
								.encrypt(et_want_entry_cellphone_srt)),// tel
						URLEncoder.encode(AppUtil
								.getEncryptedImei(AtyWantEnrollActivity.this)));

			} catch (Exception e) {
				e.printStackTrace();
			}
			EnrollTask enrollTask = new EnrollTask();
			if (getNetworkstate()) {
				enrollTask.execute(url2);
			} else {
				new NetworkErrorDialog(this).show();
			}
		}
	}

	@Override
	public void onmygc() {

	}

	protected class LoadItemsTask extends AsyncTask<String, Void, IWantEnrollActivityItem> {
		ItemsTimer itemsTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms with a 1000 ms tick, which gives about 600 debug lines of
			// remaining seconds before onFinish cancels the task.
			itemsTimer = new ItemsTimer(10 * 60 * 1000, 1000);
			itemsTimer.start();
		}

		@Override
		protected IWantEnrollActivityItem doInBackground(String... urls) {
			return fetchItems(urls);
		}

		@Override
		protected void onPostExecute(IWantEnrollActivityItem result) {
			handleItems(result);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(IWantEnrollActivityItem result) {
			// Cancelled and completed runs end in the same handler, so the timer is stopped either
			// way, and the result is shown unless the screen has been destroyed.
			handleCancel(result);
		}

		protected IWantEnrollActivityItem fetchItems(String... urls) {
			jsonAccount = new ResultParser();
			// Only urls[0] is used; a null result leads handleItems to show the generic
			// server-error toast.
			IWantEnrollActivityItem result = jsonAccount.parseEnrollItems(urls[0]);
			return result;
		}

		protected void handleItems(IWantEnrollActivityItem result) {
			super.onPostExecute(result);
			// The timer is stopped first, so it cannot later cancel a task that has already
			// delivered its result.
			itemsTimer.cancel();
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					itemDetails = result.getActivityItems();
					// With items [A, B], the button shows A's name and activity_item_id becomes
					// A's id until the user picks B in the dialog.
					if (!itemDetails.isEmpty()) {
						btn_activity_item.setText(itemDetails.get(0)
								.getItem_name());
						activity_item_id = itemDetails.get(0)
								.getId();
					}
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyWantEnrollActivity.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();

				}
				
				else {
					ToastUtils.show(AtyWantEnrollActivity.this, result.getMsg());
				}
			} else {
				
				ToastUtils.show(AtyWantEnrollActivity.this, getResources().getString(R.string.server_error));
			}
		}

		
		@SuppressLint("NewApi")
		protected void handleCancel(IWantEnrollActivityItem result) {
			super.onCancelled(result);
			if (task1 != LoadItemsTask.this) {
				itemsTimer.cancel();
				return;
			}
			handleItems(result);
		}

		// 计时
		class ItemsTimer extends CountDownTimer {
			public ItemsTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request. When doInBackground
				// returns, its result goes to onCancelled instead of onPostExecute, and
				// handleCancel still passes it to handleItems.
				LoadItemsTask.this.cancel(false);
			}
		}
	}

	/**
	 * 提交报名数据到服务器
	 *
	 */
	public class EnrollTask extends
			AsyncTask<String, Void, CommonResult> {
		EnrollTimer enrollTimer;

		@Override
		@TargetApi(11)
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the same ten-minute timer as the list task, while a progress dialog blocks the
			// screen until handleEnrollResult dismisses it.
			enrollTimer = new EnrollTimer(10 * 60 * 1000, 1000);
			enrollTimer.start();
			progressDialog = new ProgressDialog(AtyWantEnrollActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在为您报名，请稍候……");
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... param) {
			return submitEnroll(param);
		}

		

		class EnrollTimer extends CountDownTimer {
			public EnrollTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			// 如果超过10分钟没有取消，请求超时，直接跳入该方法
			@Override
			public void onFinish() {
				// As with the list task, the request keeps running. Its result arrives in
				// onCancelled, which always ends in handleEnrollResult, so the dialog is dismissed
				// and the outcome shown.
				EnrollTask.this.cancel(false);
			}
		}

		@Override
		protected void onPostExecute(CommonResult result) { // 成功返回时走该方法来
			handleEnrollResult(result);
		}

		@SuppressLint("NewApi")
		@Override
		
		protected void onCancelled(CommonResult result) {
			handleCancel(result);
		}

		/**
		 * Requests the url2 field directly; the param argument is not read. A null response gives
		 * a null result. Otherwise IsOK and Msg are read from the InsertActivityEnrollResult
		 * object.
		 */
		protected CommonResult submitEnroll(String... param) {
			CommonResult result = new CommonResult();
			jsonAccount = new ResultParser();
			String jsonString = jsonAccount.requestServer(url2);
			if (jsonString != null) {
				JSONObject jsonResult;
				JSONObject result2;
				try {
					jsonResult = new JSONObject(jsonString);
					result2 = jsonResult.getJSONObject("InsertActivityEnrollResult");
					result.setIsOk(result2.getString("IsOK"));
					result.setMsg(result2.getString("Msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				result = null;
			}
			return result;
		}

		protected void handleEnrollResult(CommonResult result) {
			super.onPostExecute(result);
			enrollTimer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					// On success only the phone field is cleared and refocused; the chosen item
					// and its id stay set for another sign-up.
					et_contacts_tel.setText("");
					et_contacts_tel.setFocusable(true);
					et_contacts_tel.setFocusableInTouchMode(true);
					et_contacts_tel.requestFocus();
					ToastUtils.show(AtyWantEnrollActivity.this, "报名成功");
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyWantEnrollActivity.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();

				}else {
					ToastUtils.show(AtyWantEnrollActivity.this, result.getMsg());
				}
			}else {
				
				ToastUtils.show(AtyWantEnrollActivity.this, getResources().getString(R.string.server_error));
			}
		}

		
		@SuppressLint("NewApi")
		protected void handleCancel(CommonResult result) {
			super.onCancelled(result);
			handleEnrollResult(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the list task is cancelled here. Nulling task1 makes its handleCancel stop the
		// timer and skip all UI work. EnrollTask is not tracked and still reaches
		// handleEnrollResult.
		if (task1 != null) {
			task1.cancel(true);
			task1 = null;
		}
	}
}
