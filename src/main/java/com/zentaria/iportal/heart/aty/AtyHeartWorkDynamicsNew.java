/*
 * Shows one attendance record and lets the user act on it. On creation it reads the ATTENDANCEID
 * and USERTYPE extras and loads the record through LoadTask. The first entry's category and reason
 * names are shown in tv_03 and tv_06. The right button submits with flag "0" through SubmitTask.
 * The left button opens AtyHeartWorkDynamicsOldMsg and closes this screen. Each task follows the
 * same pattern: a progress dialog and a 10-minute CountDownTimer are created in onPreExecute and
 * torn down in onPostExecute or onCancelled. Results branch on getIsOk(): "1", "5", other codes,
 * or null.
 */
package com.zentaria.iportal.heart.aty;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.zentaria.iportal.heart.bean.HeartBean;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 新增出勤动态
 */
public class AtyHeartWorkDynamicsNew extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private Button btn_left;
	private Button btn_right;
	private TextView title;

	private TextView tv_03;
	private TextView tv_06;

	/**
	 * Both start as "" but are replaced in onCreate by getStringExtra, which returns null when the
	 * extra is absent.
	 */
	private String attendanceID = "";
	private String userType = "";
	/**
	 * Set to "0" immediately before every submit, so the submit URL always carries "0".
	 */
	private String flag = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_heart_work_dynamics_new);

		// Read before initData because the load URL is built from these two values.
		attendanceID = getIntent().getStringExtra("ATTENDANCEID");
		userType = getIntent().getStringExtra("USERTYPE");
		// Registered with the app here and removed in onBackPressed. Every exit path in this class
		// goes through onBackPressed: the back button, the left button and a successful submit.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_03 = (TextView) findViewById(R.id.tv_03);
		tv_06 = (TextView) findViewById(R.id.tv_06);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);

		title.setText("出勤动态");

		btn_back.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

	}

	/**
	 * Fills heartListUrl with four values: the URL-encoded ParamEncoder output of the user id,
	 * attendanceID, userType and an empty string. Without a network it shows NetworkErrorDialog
	 * instead. An exception while building the URL is printed and swallowed, leaving the views
	 * unfilled.
	 */
	private void initData() {
		try {
			String url = null;
			UrlConfig config = new UrlConfig();
			url = String.format(config.heartListUrl,
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					attendanceID,userType,"");
			if (this.getNetworkstate()) {
				new LoadTask().execute(new String[] { url });
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The activity finishes first and is then removed from the app's activity list.
		super.onBackPressed();

		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_left:
				// The new screen is started before this one closes, so it becomes the one shown.
				// STATUS is passed as "-1".
				Intent intent = new Intent(AtyHeartWorkDynamicsNew.this, AtyHeartWorkDynamicsOldMsg.class);
				intent.putExtra("ATTENDANCEID", attendanceID);
				intent.putExtra("USERTYPE", userType);
				intent.putExtra("STATUS","-1");
				startActivity(intent);
				onBackPressed();
				break;
			case R.id.btn_right:
				flag = "0";
				submitData(flag);
				break;
			default:
				break;
		}

	}

	/**
	 * Fills submitHeartUrl with the encoded user id, attendanceID and the given flag. It uses the
	 * same network check and exception handling as initData.
	 */
	private void submitData(String notexactflag) {
		try {
			String url = null;
			UrlConfig config = new UrlConfig();
			url = String.format(config.submitHeartUrl,
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					attendanceID,notexactflag);
			if (this.getNetworkstate()) {
				new SubmitTask().execute(new String[] { url });
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the submit request off the UI thread. The timer and dialog fields are set in
	 * onPreExecute, so the teardown methods rely on that having run first.
	 */
	class SubmitTask extends AsyncTask<String, String, CommonResult>{
		SubmitTimer timer;
		ProgressDialog progressDialog;

		class SubmitTimer extends CountDownTimer {
			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			/*
			 * (non-Javadoc)
			 * @see android.os.CountDownTimer#onFinish()
			 */
			@Override
			public void onFinish() {
				// Cancels with mayInterruptIfRunning false, so a running request is not
				// interrupted. When doInBackground returns, AsyncTask calls onCancelled(result)
				// instead of onPostExecute.
				SubmitTask.this.cancel(false);
			}

			/*
			 * (non-Javadoc)
			 * @see android.os.CountDownTimer#onTick(long)
			 */
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Sets a timeout of 10 * 60 * 1000 = 600000 ms with a tick every 1000 ms. Each tick
			// logs the seconds left, for example 599000 ms logs 599.
			timer = new SubmitTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyHeartWorkDynamicsNew.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在提交，请稍候……");
			// Dismissing the dialog with back only closes the dialog; the task and timer keep
			// running. That is why teardown checks isShowing() before dismissing.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return parseSubmitResponse(params);
		}

		/**
		 * A null or empty URL returns null, which ends in the server_error toast. Otherwise
		 * ResultParser reads the response under the key "SetAbnormalInfoResult".
		 */
		protected CommonResult parseSubmitResponse(String... params) {
			String url = params[0];
			CommonResult result = null;
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			result = parser.getCommonResult(url,"SetAbnormalInfoResult");
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showSubmitResult(result);
		}

		protected void showSubmitResult(CommonResult result) {
			super.onPostExecute(result);

			// Stopping the timer first keeps onFinish from cancelling a task that has already
			// completed.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result != null){
				// "1" shows a success toast and closes the screen.
				if (TextUtils.equals(result.getIsOk(),"1")){
					ToastUtils.show(AtyHeartWorkDynamicsNew.this, "提交成功", Toast.LENGTH_SHORT);
					onBackPressed();
				} else if (TextUtils.equals(result.getIsOk(),"5")){
					LogoutDialog dialog = new LogoutDialog(AtyHeartWorkDynamicsNew.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(),"2")){
					ToastUtils.show(AtyHeartWorkDynamicsNew.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHeartWorkDynamicsNew.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHeartWorkDynamicsNew.this,
						AtyHeartWorkDynamicsNew.this.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onCancelled()
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onCancelled(java.lang.Object)
		 */
		@Override
		protected void onCancelled(CommonResult result) {
			handleCancelled(result);
		}

		/**
		 * Cleanup only; a timed-out submit shows no message to the user.
		 */
		protected void handleCancelled(CommonResult result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Same timer and dialog pattern as SubmitTask, but the response is parsed with
	 * parseAbnormalList into a HeartBean.
	 */
	class LoadTask extends AsyncTask<String, String, HeartBean> {
		LoadTimer timer;
		ProgressDialog progressDialog;

		class LoadTimer extends CountDownTimer {
			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			/*
			 * (non-Javadoc)
			 * @see android.os.CountDownTimer#onFinish()
			 */
			@Override
			public void onFinish() {
				LoadTask.this.cancel(false);
			}

			/*
			 * (non-Javadoc)
			 * @see android.os.CountDownTimer#onTick(long)
			 */
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyHeartWorkDynamicsNew.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected HeartBean doInBackground(String... params) {
			return parseHeartResponse(params);
		}

		protected HeartBean parseHeartResponse(String... params) {
			String url = params[0];
			HeartBean result = null;
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			result = parser.parseAbnormalList(url);
			return result;
		}

		@Override
		protected void onPostExecute(HeartBean result) {
			showHeartResult(result);
		}

		protected void showHeartResult(HeartBean result) {
			super.onPostExecute(result);

			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result != null){
				if (TextUtils.equals(result.getIsOk(),"1")){
					// Only the first entry of the normal list is shown. A null or empty list
					// leaves tv_03 and tv_06 as they were.
					if (result.getNormalList() != null && result.getNormalList().size() > 0){
						tv_03.setText(result.getNormalList().get(0).getCategoryName());
						tv_06.setText(result.getNormalList().get(0).getReasonName());
					}
				} else if (TextUtils.equals(result.getIsOk(),"5")){
					LogoutDialog dialog = new LogoutDialog(AtyHeartWorkDynamicsNew.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(),"2")){
					ToastUtils.show(AtyHeartWorkDynamicsNew.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHeartWorkDynamicsNew.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHeartWorkDynamicsNew.this,
						AtyHeartWorkDynamicsNew.this.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onCancelled()
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onCancelled(java.lang.Object)
		 */
		@Override
		protected void onCancelled(HeartBean result) {
			handleCancelled(result);
		}

		protected void handleCancelled(HeartBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

}
