/*
 * Shows a short head-to-head intro screen before a PK round. The opponent's head image, name,
 * department and win rate come in as intent extras and fill one side. A background request fetches
 * the current user's matching details for the other side. onCreate binds the views, starts the
 * user request, then starts a three-second countdown whose finish closes this screen and opens
 * AtyHappyTimeWisdomStagePK with the opponent extras. The request runs in UserInfoTask, guarded by
 * its own ten-minute timer that cancels it, and both the normal and cancelled paths render the
 * result.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HappyTimeUserInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;

/**
 * 乐享智慧 PK台 VS页面
 */
public class AtyHappyTimeWisdomStageVS extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private TextView title;
	private ImageView wisdom_vs_user_head_url;
	private ImageView widdom_vs_stage_head_url;
	private TextView widdom_vs_user_dept;
	private TextView widdom_vs_stage_dept;
	private TextView widdom_vs_user_name;
	private TextView widdom_vs_user_rate;
	private TextView widdom_vs_stage_name;
	private TextView widdom_vs_stage_rate;
	/**
	 * Shared by the opponent and user head images: shows banner_default while loading and banner1
	 * for an empty URI or a failed load, caches on disk, and fades in over 300 ms.
	 */
	private DisplayImageOptions options;

	/**
	 * Opponent data read from the launching intent in onCreate; any of these is null if its extra
	 * is absent. All except winRate and userDept are forwarded to the PK page when the countdown
	 * ends.
	 */
	private String typeId;
	private String userName;
	private String level;
	private String allScore;
	private String headUrl;
	private String winRate;
	private String userDept;
	private String time;
	private TextView wisdom_stage_count_down_vs_tv;
	/**
	 * Three-second countdown started by initData; because its onFinish opens the PK page,
	 * onDestroy cancels it so a screen closed early never starts one.
	 */
	private VsCountDownTimer connectTimeOut = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_wisdom_stage_vs);
		// Registering here lets finishAllActivities, called from the logout dialog, close this
		// screen; onBackPressed removes it again.
		app = App.getInstance();
		app.addActivity(this);
		/*加载图片的配置*/
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(getResources().getDrawable(
						R.drawable.banner_default))
				.showImageForEmptyUri(R.drawable.banner1)
				.showImageOnFail(R.drawable.banner1).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		Intent intent = getIntent();
		typeId = intent.getStringExtra("TYPEID");
		userName = intent.getStringExtra("USERNAME");
		level = intent.getStringExtra("LEVEL");
		allScore = intent.getStringExtra("ALLSCORE");
		headUrl = intent.getStringExtra("HEADURL");
		winRate = intent.getStringExtra("WINRATE");
		userDept = intent.getStringExtra("USERDEPT");
		time = intent.getStringExtra("TIME");
		// Views must be bound before the request or the countdown writes to them; the request
		// result can arrive before or after the countdown ends.
		initView();
		initDataUserMessage();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		wisdom_vs_user_head_url = (ImageView) findViewById(R.id.wisdom_vs_user_head_url);
		widdom_vs_stage_head_url = (ImageView) findViewById(R.id.widdom_vs_stage_head_url);
		widdom_vs_user_dept = (TextView) findViewById(R.id.widdom_vs_user_dept);
		widdom_vs_stage_dept = (TextView) findViewById(R.id.widdom_vs_stage_dept);
		widdom_vs_user_name = (TextView) findViewById(R.id.widdom_vs_user_name);
		widdom_vs_user_rate = (TextView) findViewById(R.id.widdom_vs_user_rate);
		widdom_vs_stage_name = (TextView) findViewById(R.id.widdom_vs_stage_name);
		widdom_vs_stage_rate = (TextView) findViewById(R.id.widdom_vs_stage_rate);
		title = (TextView) findViewById(skin.support.R.id.title);

		wisdom_stage_count_down_vs_tv = (TextView) findViewById(R.id.wisdom_stage_count_down_vs_tv);

		title.setText("擂台");
		// An empty head URL skips loading, and null text values skip setText, so those parts keep
		// the layout's defaults.
		if (!TextUtils.isEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, widdom_vs_stage_head_url, options);
		}
		if (userName != null) {
			widdom_vs_stage_name.setText(userName);
		}
		if (userDept != null) {
			widdom_vs_stage_dept.setText(userDept);
		}
		if (winRate != null) {
			widdom_vs_stage_rate.setText(winRate);
		}
		btn_back.setOnClickListener(this);
	}
	/**
	 * 请求用户信息
	 */
	private void initDataUserMessage() {
		try {
			String uId = app.getUserId();
			UrlConfig urlConfig = new UrlConfig();
			String formatUrl = urlConfig.happyTimeUserInfoUrl;
			String encodeImei = URLEncoder.encode(AppUtil
					.getEncryptedImei(this));
			// Fills the configured template's placeholders in order with the user id
			// (ParamEncoder-encoded, then URL-encoded), the literal "1" and the URL-encoded
			// encrypted IMEI.
			String url = String.format(formatUrl, URLEncoder.encode(ParamEncoder.encode(uId)), "1", encodeImei);
			// Without a network the request is skipped and only a dialog shows, so the user side
			// keeps its layout defaults while the countdown still runs and opens the PK page.
			if (getNetworkstate()) {
				new UserInfoTask().execute(url);
			} else {
				new NetworkErrorDialog(AtyHappyTimeWisdomStageVS.this).show();
			}
		} catch (Exception e) {
			// A failure while building the URL is only printed; onCreate goes on and initData
			// still starts the countdown.
			e.printStackTrace();
		}
	}

	/**
	 * 开始倒计时
	 */
	private void initData() {
		// 3000 ms in total, with a tick every 1000 ms.
		connectTimeOut = new VsCountDownTimer(3000, 1000);
		connectTimeOut.start();
	}
    /**
     * vs请求调取
     */
	class UserInfoTask extends AsyncTask<String, Void, HappyTimeUserInfo> {

		/**
		 * Started in onPreExecute and cancelled in showUserInfo once a result arrives in time.
		 */
		RequestTimeoutTimer timeoutTimer;
		protected void onPreExecute() {
			super.onPreExecute();
			// 如果到达了请求超时时间，则手动调用cancel()方法，中止此AsyncTask
			timeoutTimer = new RequestTimeoutTimer(600000, 1000);
			timeoutTimer.start();
		}

		@Override
		protected void onCancelled(HappyTimeUserInfo result) {
			// Even a timed-out result is displayed, so a late answer still fills the user side.
			showCancelledUserInfo(result);
		}

		protected HappyTimeUserInfo requestUserInfo(String... params) {
			String url = params[0];
			// Runs on the background thread through doInBackground; an empty URL returns null
			// without a request, which the display methods turn into the server error toast.
			return TextUtils.isEmpty(url) ? null : new ResultParser()
					.parseHappyTimeUserInfo(url);

		}

		@Override
		protected HappyTimeUserInfo doInBackground(String... params) {
			return requestUserInfo(params);
		}

		protected void showUserInfo(HappyTimeUserInfo result) {
			super.onPostExecute(result);
			// Stops the timeout timer so it cannot cancel a task that has already delivered its
			// result.
			timeoutTimer.cancel();
			if (result != null) {
				// isOk "1" fills the current user's side. "2" and unknown codes toast the server
				// message. "5" offers a logout that finishes every activity, unless the countdown
				// has already finished this screen (the PK page it opened then offers its own). A
				// null result means the request or parse failed.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (!TextUtils.isEmpty(result.getHeadUrl())) {
						ImageLoader.getInstance().displayImage(result.getHeadUrl(),
								wisdom_vs_user_head_url, options);
					}
					if (result.getUserName() != null) {
						widdom_vs_user_name.setText(result.getUserName());
					}
					if (result.getDept() != null) {
						widdom_vs_user_dept.setText(result.getDept());
					}
					if (result.getRightRate() != null) {
						widdom_vs_user_rate.setText(result.getRightRate());
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStageVS.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyHappyTimeWisdomStageVS.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					if (!isFinishing())
						logoutDialog.show();
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStageVS.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStageVS.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onPostExecute(HappyTimeUserInfo result) {
			showUserInfo(result);
		}

		/**
		 * 处理请求超时的显示信息
		 */
		protected void showCancelledUserInfo(HappyTimeUserInfo result) {
			// Mirrors showUserInfo but has no logout branch, so code "5" only toasts its message
			// here; the timeout timer has already fired, so there is nothing to cancel.
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (!TextUtils.isEmpty(result.getHeadUrl())) {
						ImageLoader.getInstance().displayImage(result.getHeadUrl(),
								wisdom_vs_user_head_url, options);
					}
					if (result.getUserName() != null) {
						widdom_vs_user_name.setText(result.getUserName());
					}
					if (result.getDept() != null) {
						widdom_vs_user_dept.setText(result.getDept());
					}
					if (result.getRightRate() != null) {
						widdom_vs_user_rate.setText(result.getRightRate());
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStageVS.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStageVS.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStageVS.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * 连接超时，主动取消AsyncTask
		 */
		class RequestTimeoutTimer extends CountDownTimer {

			public RequestTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Passing false lets the running request finish; AsyncTask then calls
				// onCancelled(result) rather than onPostExecute.
				UserInfoTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, e.g. 599500 ms logs 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs after onFinish's own finish(), when the countdown is already over and
		// cancelling changes nothing.
		if(connectTimeOut != null)
		connectTimeOut.cancel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity; removing it afterwards keeps the app's list
		// from holding a closed screen.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// The on-screen back button takes the same path as the hardware back key, so both
				// remove the activity from the app's list.
				onBackPressed();
				break;
		}
	}
	/**
	 * 倒计时
	 */
	class VsCountDownTimer extends CountDownTimer {
		public VsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the value, e.g. 1999 ms left gives 1, so the label shows
			// whole seconds.
			int numSecond =  (int) (millisUntilFinished/1000);
			if(numSecond == 4){
				wisdom_stage_count_down_vs_tv.setText("VS");
			}else{
				wisdom_stage_count_down_vs_tv.setText((int) (millisUntilFinished/1000)+ "");
			}

			Logger2.debug(getClass(), "left time : " + millisUntilFinished/1000);
			
		}
		@Override
		public void onFinish() {
			// finish() only schedules the close, so this context can still start the PK page
			// below, which takes this screen's place.
			finish();
			Intent intent = new Intent(AtyHappyTimeWisdomStageVS.this,AtyHappyTimeWisdomStagePK.class);
			// Only these six extras reach the PK page; the win rate and department read in
			// onCreate are not passed on.
			intent.putExtra("TYPEID", typeId);
			intent.putExtra("USERNAME", userName);
			intent.putExtra("LEVEL", level);
			intent.putExtra("ALLSCORE", allScore);
			intent.putExtra("HEADURL",headUrl);
			intent.putExtra("TIME", time);
			startActivity(intent);
		}
	}
}
