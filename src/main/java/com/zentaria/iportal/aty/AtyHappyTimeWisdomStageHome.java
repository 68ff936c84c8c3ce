/*
 * Shows the signed-in user's arena profile header and a list loaded from two server URLs, and
 * reloads both each time the screen resumes. onResume builds image options and binds the views. If
 * the network is up it starts UserInfoTask and StageHomeTask; otherwise it shows a network error
 * dialog. Each task parses its URL through ResultParser off the main thread and starts a
 * ten-minute CountDownTimer. When that timer ends it cancels the task without interrupting it, so
 * a late answer arrives through onCancelled instead of onPostExecute. onPause stops both timers,
 * cancels both tasks and clears their fields, and the identity check in onCancelled then drops
 * those results.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.HappyTimeWisdomHomeAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HappyTimeUserInfo;
import com.zentaria.iportal.bean.HappyTimeWisdomStageHomeBean;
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
 * @Description 智擂台首页
 */
public class AtyHappyTimeWisdomStageHome extends AtyBase implements View.OnClickListener {

	private TextView wisdom_home_p_name;
	private TextView wisdom_home_p_win_rate;
	private TextView title, wisdom_home_p_score, wisdom_home_p_rate;
	private Button btn_back;
	// 个人信息布局
	private LinearLayout wisdom_home_lay_gone;
	// 列表图标
	private ImageView wisdom_home_img_gone;
	private ListView wisdom_stage_home_listview;
	// 个人头像
	private ImageView wisdom_home_p_img;
	// 个人等级
	private ImageView wisdom_home_p_level;
	// 加载进度条
	private ProgressBar wisdom_home_pro_bar;
	/**
	 * Rebuilt on every resume and read by showUserInfo when it loads the head image.
	 */
	private DisplayImageOptions options;
	/**
	 * The current user-info task, or null once onPause has cleared it. onCancelled compares
	 * against this field to tell a timed-out task, whose late result is still shown, from one
	 * cancelled by onPause, whose result is dropped.
	 */
	private UserInfoTask userInfoTask;
	/**
	 * The current list task; it is cleared and compared in the same way as userInfoTask.
	 */
	private StageHomeTask stageHomeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_wisdom_stage_home);
		// Registers this screen in the App's activity list so that finishAllActivities, run from a
		// logout dialog, can close it; onBackPressed removes it again.
		app = App.getInstance();
		app.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The banner_default image shows while loading and banner1 shows for an empty or failed
		// URL. Images are cached on disk, decoded as RGB_565 (2 bytes per pixel) and faded in over
		// 300 ms.
		options = new DisplayImageOptions.Builder().showImageOnLoading(getResources().getDrawable(R.drawable.banner_default)).showImageForEmptyUri(R.drawable.banner1).showImageOnFail(R.drawable.banner1).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		// Views must be bound before the tasks start, because onPreExecute and the result handlers
		// touch them.
		initView();

		// Both requests start only when the base class reports a network; otherwise neither task
		// or timer exists.
		if (getNetworkstate()) {
			initData();
			initDataStage();
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer is stopped first so its onFinish cannot fire for a paused screen. Clearing the
		// field afterwards makes the identity check in onCancelled fail, so the cancelled task's
		// result is never shown.
		if (userInfoTask != null) {
			if (userInfoTask.timer != null) {
				userInfoTask.timer.cancel();
			}
			userInfoTask.cancel(true);
			userInfoTask = null;
		}
		if (stageHomeTask != null) {
			if (stageHomeTask.timer != null) {
				stageHomeTask.timer.cancel();
			}
			stageHomeTask.cancel(true);
			stageHomeTask = null;
		}
	}

	/**
	 * Runs on every resume. It hides the progress bar, which UserInfoTask shows again in
	 * onPreExecute.
	 */
	private void initView() {
		wisdom_home_p_name = (TextView) findViewById(R.id.wisdom_home_p_name);
		wisdom_home_p_win_rate = (TextView) findViewById(R.id.wisdom_home_p_win_rate);
		title = (TextView) findViewById(skin.support.R.id.title);
		wisdom_home_p_name = (TextView) findViewById(R.id.wisdom_home_p_name);
		wisdom_home_p_score = (TextView) findViewById(R.id.wisdom_home_p_score);
		wisdom_home_p_rate = (TextView) findViewById(R.id.wisdom_home_p_rate);
		btn_back = (Button) findViewById(R.id.btn_back);
		wisdom_home_p_img = (ImageView) findViewById(R.id.wisdom_home_p_img);
		wisdom_home_p_level = (ImageView) findViewById(R.id.wisdom_home_p_level);
		wisdom_home_img_gone = (ImageView) findViewById(R.id.wisdom_home_img_gone);
		wisdom_home_lay_gone = (LinearLayout) findViewById(R.id.wisdom_home_lay_gone);
		wisdom_home_pro_bar = (ProgressBar) findViewById(R.id.wisdom_home_pro_bar);
		wisdom_stage_home_listview = (ListView) findViewById(R.id.wisdom_stage_home_listview);
		title.setText("擂台");
		wisdom_home_pro_bar.setVisibility(View.GONE);
		btn_back.setOnClickListener(this);
		wisdom_home_p_img.setOnClickListener(this);
	}

	private void initData() {
		try {
			String userName = app.getUserId();
			UrlConfig urlConfig = new UrlConfig();
			// Fills userInfoUrl's format arguments in order: the URL-encoded ParamEncoder form of
			// the user id, the literal "1", and the URL-encoded encrypted IMEI.
			String url = String.format(urlConfig.userInfoUrl, URLEncoder.encode(ParamEncoder.encode(userName)), "1", URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			userInfoTask = new UserInfoTask();
			userInfoTask.execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDataStage() {
		try {
			// This request uses getSysUserID, while the user-info request uses app.getUserId.
			String userName = ParamEncoder.encode(getSysUserID());
			UrlConfig urlConfig = new UrlConfig();
			// Format arguments in order: the encoded user, "1", "1", and the encoded encrypted
			// IMEI.
			String url = String.format(urlConfig.stageHomeUrl, URLEncoder.encode(userName), "1", "1", URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			stageHomeTask = new StageHomeTask();
			stageHomeTask.execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class UserInfoTask extends AsyncTask<String, Void, HappyTimeUserInfo> {

		/**
		 * Created in onPreExecute. onPause and handleResult cancel it.
		 */
		UserInfoTimeoutTimer timer;

		@Override
		protected HappyTimeUserInfo doInBackground(String... params) {
			return loadUserInfo(params);
		}

		@Override
		protected void onCancelled(HappyTimeUserInfo result) {
			if (userInfoTask == this) {
				handleCancelled(result);
			}
		}

		@Override
		protected void onPostExecute(HappyTimeUserInfo result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, ticking every 1000 ms. The first tick logs about 599
			// seconds left, and onFinish fires after ten minutes.
			timer = new UserInfoTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			wisdom_home_pro_bar.setVisibility(View.VISIBLE);
		}

		/**
		 * Runs on the background thread. An empty URL returns null, which the handlers show as the
		 * server_error toast.
		 */
		protected HappyTimeUserInfo loadUserInfo(String[] params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser resultParser = new ResultParser();
			return resultParser.parseHappyTimeUserInfo(url);
		}

		/**
		 * Branches on IsOk. "1" fills the header. "5" opens a logout dialog whose confirm finishes
		 * every registered activity and whose cancel does nothing. "2" and any other value toast
		 * the server message. A null bean gives server_error.
		 */
		protected void handleResult(HappyTimeUserInfo bean) {
			super.onPostExecute(bean);
			// Stops the countdown and its per-second logging once the answer has arrived in time.
			timer.cancel();
			wisdom_home_pro_bar.setVisibility(View.GONE);
			if (null != bean) {
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					showUserInfo(bean);
				} else if (TextUtils.equals(bean.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyHappyTimeWisdomStageHome.this, bean.getMsg());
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
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStageHome.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/** Shows a user info answered with IsOk "1", on time or late. */
		private void showUserInfo(HappyTimeUserInfo bean) {
			wisdom_home_lay_gone.setVisibility(View.VISIBLE);
			wisdom_home_img_gone.setVisibility(View.VISIBLE);
			wisdom_stage_home_listview.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bean.getHeadUrl())) {
				ImageLoader.getInstance().displayImage(bean.getHeadUrl(), wisdom_home_p_img, options);
			}
			if (bean.getUserName() != null) {
				wisdom_home_p_name.setText(bean.getUserName());
			}
			// Levels "1" through "15" map to the matching star image. Any other or null level
			// leaves the image as it was.
			if (TextUtils.equals(bean.getLevel(), "1")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_1);
			} else if (TextUtils.equals(bean.getLevel(), "2")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_2);
			} else if (TextUtils.equals(bean.getLevel(), "3")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_3);
			} else if (TextUtils.equals(bean.getLevel(), "4")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_4);
			} else if (TextUtils.equals(bean.getLevel(), "5")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_5);
			} else if (TextUtils.equals(bean.getLevel(), "6")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_6);
			} else if (TextUtils.equals(bean.getLevel(), "7")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_7);
			} else if (TextUtils.equals(bean.getLevel(), "8")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_8);
			} else if (TextUtils.equals(bean.getLevel(), "9")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_9);
			} else if (TextUtils.equals(bean.getLevel(), "10")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_10);
			} else if (TextUtils.equals(bean.getLevel(), "11")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_11);
			} else if (TextUtils.equals(bean.getLevel(), "12")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_12);
			} else if (TextUtils.equals(bean.getLevel(), "13")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_13);
			} else if (TextUtils.equals(bean.getLevel(), "14")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_14);
			} else if (TextUtils.equals(bean.getLevel(), "15")) {
				wisdom_home_p_level.setImageResource(R.drawable.fanxing_star_15);
			}
			if (bean.getAllScore() != null) {
				wisdom_home_p_score.setText(bean.getAllScore());
			}
			if (bean.getRightRate() != null) {
				wisdom_home_p_rate.setText(bean.getRightRate());
			}

			if (bean.getWinRate() != null) {
				wisdom_home_p_win_rate.setText(bean.getWinRate());
			}
		}

		/**
		 * Reached from onCancelled only while the field still points to this task, which here
		 * means the timeout fired. Unlike handleResult, it has no "5" branch, so a logout status
		 * only toasts its message. The timer is not cancelled because it has already finished.
		 */
		protected void handleCancelled(HappyTimeUserInfo bean) {
			wisdom_home_pro_bar.setVisibility(View.GONE);
			if (null != bean) {
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					showUserInfo(bean);
				} else if (TextUtils.equals(bean.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStageHome.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class UserInfoTimeoutTimer extends CountDownTimer {

			public UserInfoTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// Passing false lets doInBackground run to completion. AsyncTask then hands its
				// result to onCancelled(result) instead of onPostExecute.
				UserInfoTask.this.cancel(false);
			}

		}

	}

	/**
	 * Follows the same timeout and cancel scheme as UserInfoTask, but fills the list instead of
	 * the header and never shows the progress bar.
	 */
	class StageHomeTask extends AsyncTask<String, Void, HappyTimeWisdomStageHomeBean> {

		StageHomeTimeoutTimer timer;

		@Override
		protected HappyTimeWisdomStageHomeBean doInBackground(String... params) {
			return loadStageHome(params);
		}

		@Override
		protected void onCancelled(HappyTimeWisdomStageHomeBean result) {
			if (stageHomeTask == this) {
				handleCancelled(result);
			}
		}

		@Override
		protected void onPostExecute(HappyTimeWisdomStageHomeBean result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the same 600000 ms timeout as the user-info task.
			timer = new StageHomeTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected HappyTimeWisdomStageHomeBean loadStageHome(String[] params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser resultParser = new ResultParser();
			return resultParser.parseWisdomStageHome(url);
		}

		/**
		 * With IsOk "1", a null or empty list only toasts the message and keeps any adapter set
		 * earlier. A non-empty list replaces the adapter on every load.
		 */
		protected void handleResult(HappyTimeWisdomStageHomeBean bean) {
			super.onPostExecute(bean);
			timer.cancel();
			if (null != bean) {
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					if (null == bean.getList() || bean.getList().size() == 0) {
						ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
					} else {
						wisdom_stage_home_listview.setAdapter(new HappyTimeWisdomHomeAdapter(AtyHappyTimeWisdomStageHome.this, bean.getList()));
					}
				} else if (TextUtils.equals(bean.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyHappyTimeWisdomStageHome.this, bean.getMsg());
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
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStageHome.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Same display rules as handleResult except that "5" has no logout dialog and falls
		 * through to the message toast.
		 */
		protected void handleCancelled(HappyTimeWisdomStageHomeBean bean) {
			if (null != bean) {
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					if (null == bean.getList() || bean.getList().size() == 0) {
						ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
					} else {
						wisdom_stage_home_listview.setAdapter(new HappyTimeWisdomHomeAdapter(AtyHappyTimeWisdomStageHome.this, bean.getList()));
					}
				} else if (TextUtils.equals(bean.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStageHome.this, bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStageHome.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class StageHomeTimeoutTimer extends CountDownTimer {

			public StageHomeTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// Cancels without interrupting, so a late list still reaches handleCancelled if
				// the field still points to this task.
				StageHomeTask.this.cancel(false);
			}

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default handling, so the screen is also dropped from the App's activity
		// list. The back button reaches this path too.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_back:
			onBackPressed();
			break;

		// Tapping the head image opens the detail screen with flag "1" and the account taken from
		// app.getUserId.
		case R.id.wisdom_home_p_img:
			String account = app.getUserId();
			Intent intent = new Intent(AtyHappyTimeWisdomStageHome.this, AtyHappyTimeWisdomStagePDetail.class);
			intent.putExtra("flag", "1");
			intent.putExtra("account", account);
			startActivity(intent);
			break;
		}
	}

}
