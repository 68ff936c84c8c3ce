/*
 * Shows one request record for the signed-in user and lets them confirm receipt or cancel it over
 * the network. onCreate reads the factory id from the intent, then LoadTask fetches the record,
 * fills the text views, stores its id and enables each button only when the server flags it with
 * "1". Confirming first goes through a face check or a password screen, whose answer returns via
 * onActivityResult and feeds SubmitTask; cancelling runs CancelTask directly. All three tasks
 * share one reply scheme: "1" succeeds, "5" offers a logout dialog, any other code toasts the
 * server message, and a null result toasts a generic error.
 */
package com.zentaria.iportal.life.aty;

import android.app.Activity;
import android.content.Context;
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
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.life.bean.LifeClothesTakeMsg;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyAreaLifeClothesTakeMsg extends AtyBase implements View.OnClickListener {
	/**
	 * Cancel and agree stay unclickable until a successful load marks each one as allowed.
	 */
	private Button btn_back,btn_cancel,btn_agree;
	private TextView title,tv_no,tv_name,tv_height,tv_weight,tv_send_type,tv_close_style,tv_apply_date,tv_apply_status,tv_status_desc,tv_receive_date,tv_send_content,tv_send_date;
	/**
	 * Read from the FACTORYID intent extra in onCreate and sent as a parameter with all three
	 * requests.
	 */
	private String factoryId = "";
	/**
	 * Serves both as the request code for the password screen and as the result code that screen
	 * must return before a submit is sent.
	 */
	private static final int RESULT_CLOTH = 1;
	/**
	 * Filled from the verification screen's result; it is encoded and sent only with the submit
	 * request.
	 */
	private String pwd = "";
	/**
	 * Record id from a successful load; submit and cancel send it, so it stays empty if no load
	 * succeeded, though the buttons are then still unclickable.
	 */
	private String id = "";
	ApiEndpoints UrlUtil = new ApiEndpoints();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_clothes_take_msg);
		// Registers the screen in the app's activity list so finishAllActivities can close it;
		// onBackPressed removes it again.
		app.addActivity(AtyAreaLifeClothesTakeMsg.this);
		factoryId = getIntent().getStringExtra("FACTORYID");
		initView();
		initData();
	}
	
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_send_type = (TextView) findViewById(R.id.tv_send_type);
		tv_close_style = (TextView) findViewById(R.id.tv_close_style);
		tv_apply_date = (TextView) findViewById(R.id.tv_apply_date);
		tv_apply_status = (TextView) findViewById(R.id.tv_apply_status);
		tv_status_desc = (TextView) findViewById(R.id.tv_status_desc);
		tv_receive_date = (TextView) findViewById(R.id.tv_receive_date);
		tv_send_content = (TextView) findViewById(R.id.tv_send_content);
		tv_send_date = (TextView) findViewById(R.id.tv_send_date);
		
		title.setText("领取提报");
		tv_no.setText(getSysUserID());
		tv_name.setText(app.getUserName());
		btn_back.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		// These must run after setOnClickListener, because setting a listener makes a view
		// clickable again.
		btn_cancel.setClickable(false);
		btn_agree.setClickable(false);
	}
	
	private void initData() {
		try {
			// Template arguments in order: encrypted device id, platform name, encoded user id,
			// user type, factory id.
			String urlTemp = String.format(UrlUtil.clothesTakeMsgUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())), AppPrefs.userType(this),factoryId);

			// When offline no request is sent, so the fields stay blank and both buttons stay
			// unclickable.
			if (getNetworkstate()) {
				new LoadTask().execute(urlTemp);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			// Any failure while building the URL is only printed, leaving the screen in its
			// initial state.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two verification routes end here: the password screen (request and result RESULT_CLOTH,
		// extra PWD) and the face check (request 0xB2, result 0xB, extra password). Any other
		// pair, such as the user backing out, leaves pwd unchanged and sends nothing.
		switch (requestCode) {
		case RESULT_CLOTH:
			switch (resultCode) {
			case RESULT_CLOTH:
				pwd = data.getExtras().getString("PWD");
				initDataSubmit();
				break;
			}
			break;
		case 0xB2:
			switch (resultCode) {
			case 0xB:
				pwd = data.getStringExtra("password");
				initDataSubmit();
				break;
			}
			break;
		}
	};
	
	private void initDataSubmit() {
		try {
			// Same arguments as the load, followed by the record id and the encoded password.
			String urlTemp = String.format(UrlUtil.clothesTakeSubmitUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())), AppPrefs.userType(this),factoryId,id,URLEncoder.encode(ParamEncoder.encode(pwd)));

			if (getNetworkstate()) {
				new SubmitTask().execute(urlTemp);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initCancel() {
		try {
			// Same arguments as the load plus the record id; no password is needed to cancel.
			String urlTemp = String.format(UrlUtil.clothesTakeCancelUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())), AppPrefs.userType(this),factoryId,id);

			if (getNetworkstate()) {
				new CancelTask().execute(urlTemp);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The superclass call finishes the activity; it is then dropped from the app's list.
		// Successful submit and cancel also call this to close the screen.
		super.onBackPressed();
		app.removeActivity(AtyAreaLifeClothesTakeMsg.this);
	}
	
	/**
	 * Fetches and displays the record, guarded by a ten-minute timeout timer.
	 */
	class LoadTask extends AsyncTask<String, Integer, LifeClothesTakeMsg> {

		LoadTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, ten minutes, ticking each second. On expiry
			// cancel(false) does not interrupt the request, but AsyncTask then delivers
			// onCancelled(result) instead of onPostExecute, so the reply is dropped without any
			// message.
			timer = new LoadTimer(10 * 60 * 1000, 1000L);
			timer.start();
		}

		protected LifeClothesTakeMsg request(String... params) {
			String url = params[0];
			// An empty URL yields null, which the UI reports as a server error.
			if (TextUtils.isEmpty(url))
				return null;
			return new ResultParser().parseClothApplyData(url);
		}

		@Override
		protected LifeClothesTakeMsg doInBackground(String... params) {
			return request(params);
		}

		protected void onResult(LifeClothesTakeMsg result) {
			super.onPostExecute(result);
			// Stops the countdown once the reply is handled so it no longer logs ticks or cancels
			// the finished task.
			timer.cancel();

			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// Kept for the later submit and cancel requests.
					id = result.getId();
					tv_height.setText(result.getHeight());
					tv_weight.setText(result.getWeight());
					tv_send_type.setText(result.getSendType());
					tv_close_style.setText(result.getCloseStyle());
					tv_apply_date.setText(result.getApplyDate());
					tv_status_desc.setText(result.getStatusDesc());
					tv_send_content.setText(result.getSendContent());
					tv_send_date.setText(result.getSendDate());
					
					// Only the exact value "1" enables a button; any other value greys it and
					// leaves it unclickable.
					if(result.getBtnCancelStatus().equals("1")){
						btn_cancel.setClickable(true);
					}else{
						btn_cancel.setBackgroundResource(R.color.micro_bg_gray);
					}
					if(result.getBtnConfirmStatus().equals("1")){
						btn_agree.setClickable(true);
					}else{
						btn_agree.setBackgroundResource(R.color.micro_bg_gray);
					}
				} else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyAreaLifeClothesTakeMsg.this, result.getMsg());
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
			    	ToastUtils.showToast(AtyAreaLifeClothesTakeMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyAreaLifeClothesTakeMsg.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onPostExecute(LifeClothesTakeMsg result) {
			onResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeClothesTakeMsg result) {
			// Reached instead of onPostExecute after the timer cancels the task; it only stops the
			// timer, with no UI update.
			cancelTimer(result);
		}

		protected void cancelTimer(LifeClothesTakeMsg result) {
			timer.cancel();
		}

		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Passing false lets the in-flight request run to completion; only its result
				// delivery changes.
				LoadTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, e.g. 599999 ms gives 599.
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}
		}

	}
	
	/**
	 * Sends the confirmation with the verified password; timer and reply handling match LoadTask,
	 * but success toasts and closes the screen.
	 */
	class SubmitTask extends AsyncTask<String, Integer, LifeClothesTakeMsg> {

		SubmitTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new SubmitTimer(10 * 60 * 1000, 1000L);
			timer.start();
		}

		protected LifeClothesTakeMsg request(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url))
				return null;
			return new ResultParser().parseConfirmClothApply(url);
		}

		@Override
		protected LifeClothesTakeMsg doInBackground(String... params) {
			return request(params);
		}

		protected void onResult(LifeClothesTakeMsg result) {
			super.onPostExecute(result);
			timer.cancel();

			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					ToastUtils.showToast(AtyAreaLifeClothesTakeMsg.this, "工衣领取成功", Toast.LENGTH_SHORT);
					// Finishes the screen and unregisters it from the app's list.
					onBackPressed();
				} else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyAreaLifeClothesTakeMsg.this, result.getMsg());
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
			    	ToastUtils.showToast(AtyAreaLifeClothesTakeMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyAreaLifeClothesTakeMsg.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onPostExecute(LifeClothesTakeMsg result) {
			onResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeClothesTakeMsg result) {
			cancelTimer(result);
		}

		protected void cancelTimer(LifeClothesTakeMsg result) {
			timer.cancel();
		}

		class SubmitTimer extends CountDownTimer {

			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				SubmitTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}
		}

	}
	
	/**
	 * Sends the cancellation; same timer and reply scheme as the other tasks, and success toasts
	 * and closes the screen.
	 */
	class CancelTask extends AsyncTask<String, Integer, LifeClothesTakeMsg> {

		CancelTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new CancelTimer(10 * 60 * 1000, 1000L);
			timer.start();
		}

		protected LifeClothesTakeMsg request(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url))
				return null;
			return new ResultParser().parseCancelClothApply(url);
		}

		@Override
		protected LifeClothesTakeMsg doInBackground(String... params) {
			return request(params);
		}

		protected void onResult(LifeClothesTakeMsg result) {
			super.onPostExecute(result);
			timer.cancel();

			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					ToastUtils.showToast(AtyAreaLifeClothesTakeMsg.this, "取消表单成功", Toast.LENGTH_SHORT);
					onBackPressed();
				} else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyAreaLifeClothesTakeMsg.this, result.getMsg());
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
			    	ToastUtils.showToast(AtyAreaLifeClothesTakeMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyAreaLifeClothesTakeMsg.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onPostExecute(LifeClothesTakeMsg result) {
			onResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeClothesTakeMsg result) {
			cancelTimer(result);
		}

		protected void cancelTimer(LifeClothesTakeMsg result) {
			timer.cancel();
		}

		class CancelTimer extends CountDownTimer {

			public CancelTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				CancelTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}
		}

	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Used only by the password branch below; the face branch builds its own intent.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btn_back: // 后退
			onBackPressed();
			break;
		case R.id.btn_cancel:
			// Cancelling needs no identity check and is sent at once.
			initCancel();
			break;
		case R.id.btn_agree:
			// The face check is chosen when the face-recognition menu code contains "1" anywhere,
			// so "01" matches as well as "1".
			if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains(
					"1")) {
				Intent i = new Intent();
				// A fixed type code for the face-check screen.
				i.putExtra("TYPEFACE", "F-GYLQQR");
				i.setClass(AtyAreaLifeClothesTakeMsg.this,
						AtyCheckFaceLiving.class);
				// Its answer arrives in onActivityResult under request code 0xB2.
				startActivityForResult(i, 0xB2);
				overridePendingTransition(R.anim.face_bottom_in,
						R.anim.face_top_out);
			} else {
				intent.setClass(AtyAreaLifeClothesTakeMsg.this,
						SalaryPwdLoginActivity.class);
				// Passes this screen's name as FLAG; a RESULT_CLOTH result with PWD then triggers
				// the submit.
				intent.putExtra("FLAG", "AtyAreaLifeClothesTakeMsg");
				startActivityForResult(intent, RESULT_CLOTH);
			}

			break;
		default:
			break;
		}
	}
}
