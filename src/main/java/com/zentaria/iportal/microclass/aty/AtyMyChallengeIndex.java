/*
 * Shows a course's challenge home screen: the user's name, id and head icon, the current
 * champion's record for the course, and a button that opens the online test. onCreate reads the
 * course id and name from the launching intent. initView binds the views. initData fills the user
 * fields, starts HeadIconLoader on a worker thread and starts LoadChampionTask. The loader passes
 * the icon path to handler, which updates the views on the main thread. The task stores a
 * successful result in info for refreshView, and a five-second TimeoutTimer cancels the task if no
 * result arrives in time.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.ChampionInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

/**
 * Description： Class wrapping with 挑战赛主页<Br>
 */
@SuppressLint("NewApi")
public class AtyMyChallengeIndex extends AtyBase implements android.view.View.OnClickListener {

	/**
	 * Intent extra keys, read in onCreate and reused to pass the same course on to
	 * AtyTestForOnlineCourse.
	 */
	public static final String COURSE_ID = "course_id";
	public static final String COURSE_NAME = "course_name";

	private Button btn_back;
	private Context context;
	private TextView title;
	private ImageView img_close;
	private ImageView head_icon;
	private TextView tv_tester_name;
	private TextView tv_tester_id;

	private ProgressBar pb_loading;
	private TextView tv_no_champion;
	private LinearLayout ll_champion;
	private ImageView img_champion;
	private TextView tv_champion_name;
	private ImageView img_champion_grade;
	private TextView tv_champion_day;
	private TextView tv_champion_score;
	private TextView tv_champion_win_rate;
	private TextView tv_champion_right_rate;
	private TextView tv_champion_game_time;
	private Button btn_start_challenge;

	UrlConfig UrlUtil = new UrlConfig();
	private String courseId;
	private String courseName;

	/**
	 * Created at most once per screen; finish cancels it and clears the field.
	 */
	private LoadChampionTask task;
	private HeadIconLoader getHead;

	/**
	 * Set only when the result status is "1"; refreshView reads the first champion in its list.
	 */
	private ChampionInfo info;

	/**
	 * Fifteen star images indexed directly by the champion's rank string parsed as an int, so rank
	 * "0" shows the first star and only ranks 0 to 14 have an image.
	 */
	private int[] level = { R.drawable.fanxing_star_1, R.drawable.fanxing_star_2, R.drawable.fanxing_star_3,
			R.drawable.fanxing_star_4, R.drawable.fanxing_star_5, R.drawable.fanxing_star_6, R.drawable.fanxing_star_7,
			R.drawable.fanxing_star_8, R.drawable.fanxing_star_9, R.drawable.fanxing_star_10,
			R.drawable.fanxing_star_11, R.drawable.fanxing_star_12, R.drawable.fanxing_star_13,
			R.drawable.fanxing_star_14, R.drawable.fanxing_star_15 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_challenge_index);
		// Both values must be read before initData, which shows the name and sends the id.
		courseId = getIntent().getStringExtra(COURSE_ID);
		courseName = getIntent().getStringExtra(COURSE_NAME);

		context = this;
		// Registers this screen in the app's activity list; onBackPressed removes it again.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_close.setOnClickListener(this);

		head_icon = (ImageView) findViewById(R.id.img_head_icon);
		tv_tester_name = (TextView) findViewById(R.id.tv_tester_name);
		tv_tester_id = (TextView) findViewById(R.id.tv_tester_id);

		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_no_champion = (TextView) findViewById(R.id.tv_no_champion);
		ll_champion = (LinearLayout) findViewById(R.id.ll_champion_info);
		img_champion = (ImageView) findViewById(R.id.img_champion);
		tv_champion_name = (TextView) findViewById(R.id.tv_champion_name);
		img_champion_grade = (ImageView) findViewById(R.id.img_champion_grade);
		tv_champion_day = (TextView) findViewById(R.id.tv_champion_day);
		tv_champion_score = (TextView) findViewById(R.id.tv_champion_score);
		tv_champion_win_rate = (TextView) findViewById(R.id.tv_champion_win_rate);
		tv_champion_game_time = (TextView) findViewById(R.id.tv_champion_game_time);
		tv_champion_right_rate = (TextView) findViewById(R.id.tv_champion_right_rate);

		btn_start_challenge = (Button) findViewById(R.id.btn_start_challenge);
		btn_start_challenge.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		title.setText(courseName);
		tv_tester_name.setText(app.getUserName());
		tv_tester_id.setText(app.getUserId());
		if (getHead == null)
			getHead = new HeadIconLoader();
		// The lookup runs on a background thread. The image path
		// still reaches the views through the handler.
		new Thread(getHead).start();
		getChampionInfo();
	}

	private void getChampionInfo() {
		// When offline, the spinner is hidden and a network dialog is shown; no request starts and
		// no timeout runs.
		if (getNetworkstate()) {
			try {
				// Fills the three placeholders of challengeUrlFormat in order: user id, encrypted
				// IMEI, course id. Each value is encoded by the app's helpers and then
				// URL-encoded.
				String passed = String.format(UrlUtil.challengeUrlFormat,
						URLEncoder.encode(ParamEncoder.encodeParam(app.getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(this)),
						URLEncoder.encode(ParamEncoder.encodeParam(courseId)));
				if (null == task)
					task = new LoadChampionTask();
				task.execute(passed);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			pb_loading.setVisibility(View.GONE);
			new NetworkErrorDialog(context).show();
		}
	}

	private void refreshView() {
		img_champion.setVisibility(View.GONE);
		// Only the first champion is shown; an empty list or a rank outside 0 to 14 throws here.
		img_champion_grade.setImageResource(level[Integer.parseInt(info.getChampions().get(0).getRank())]);
		tv_champion_name.setText(info.getChampions().get(0).getPhotoUrl());
		tv_champion_day.setText(info.getChampions().get(0).getEndTime());
		tv_champion_score.setText(info.getChampions().get(0).getStartTime());
		tv_champion_win_rate.setText(info.getChampions().get(0).getStatus());
		tv_champion_right_rate.setText(info.getChampions().get(0).getRemark());
		// game time is given in seconds, shown as [h:]mm:ss
		String tmp;
		// Worked example: 3725 seconds gives hour 1, minute 2, second 5, shown as "1:02:05"; 125
		// seconds has hour 0 and shows "02:05".
		long time = Long.parseLong(info.getChampions().get(0).getAwardTime());
		long hour = time / 3600;
		long minute = time % 3600 / 60;
		long second = time % 60;
		tmp = (hour == 0 ? "" : hour + ":") + (minute >= 10 ? minute : "0" + minute) + ":"
				+ (second >= 10 ? second : "0" + second);
		tv_champion_game_time.setText(tmp);
		// The block is revealed only after every field has been set.
		ll_champion.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;

		case R.id.btn_start_challenge: {
			// Passes the same course on, then leaves this screen so that returning from the test
			// skips it.
			Intent i = new Intent(this, AtyTestForOnlineCourse.class);
			i.putExtra(COURSE_ID, courseId);
			i.putExtra(COURSE_NAME, courseName);
			startActivity(i);
			onBackPressed();
		}
			break;
		case R.id.img_close:
			// Hands this module's package name to app, which decides what to close.
			app.finishPackageActivities("com.zentaria.iportal.microclass");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
		finish();
	}

	@Override
	public void finish() {
		// Stops a pending request so its callbacks do not touch the views of a finished screen; a
		// cancelled AsyncTask calls onCancelled instead of onPostExecute.
		if (null != task && !task.isCancelled()) {
			task.cancel(true);
			task = null;
		}
		super.finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (null != msg.obj) {
					BitmapDrawable background = new BitmapDrawable(getResources(),
							BitmapUtils.processBitmap(BitmapFactory.decodeFile((String) msg.obj)));
					if (null != background) {
						head_icon.setBackground(background);
						// The background copy is made fully transparent, so only the image bitmap
						// set next is seen.
						head_icon.getBackground().setAlpha(0);
						head_icon.setImageBitmap(BitmapUtils.processBitmap(BitmapFactory.decodeFile((String) msg.obj)));
					}
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	class LoadChampionTask extends AsyncTask<String, Integer, ChampionInfo> {

		/**
		 * Started in onPreExecute and cancelled when the task ends, either normally or by
		 * cancellation.
		 */
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Five seconds in total, ticking each second; only onFinish does anything.
			timer = new TimeoutTimer(5000L, 1000L);
			timer.start();
		}

		@Override
		protected ChampionInfo doInBackground(String... params) {
			return requestChampion(params);
		}

		protected ChampionInfo requestChampion(String... url) {
			// An empty first argument yields null, which showResult turns into the server error
			// text.
			if (TextUtils.isEmpty(url[0]))
				return null;
			ResultParser parser = new ResultParser();
			String response = url[0];
			ChampionInfo info = parser.parseChampionInfo(response);
			return info;
		}

		@Override
		protected void onPostExecute(ChampionInfo result) {
			showResult(result);
		}

		protected void showResult(ChampionInfo result) {
			super.onPostExecute(result);
			pb_loading.setVisibility(View.GONE);
			// Stopping the timer here keeps its onFinish from later overwriting the shown result
			// with the error text.
			timer.cancel();
			// Status "0" shows the message only, "1" shows the champion and the start button, "2"
			// shows the message and the start button, and "5" offers logout; any other status only
			// hides the spinner.
			if (result != null) {
				if ("0".equals(result.getIsOk())) {
					tv_no_champion.setText(result.getMsg());
					tv_no_champion.setVisibility(View.VISIBLE);
				} else if ("1".equals(result.getIsOk())) {
					if (info == null)
						info = new ChampionInfo();
					info = result;
					refreshView();
					btn_start_challenge.setVisibility(View.VISIBLE);
				} else if ("2".equals(result.getIsOk())) {
					tv_no_champion.setText(result.getMsg());
					tv_no_champion.setVisibility(View.VISIBLE);
					btn_start_challenge.setVisibility(View.VISIBLE);
				} else if ("5".equals(result.getIsOk())) {
					LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.logout();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				}
			} else {
				tv_no_champion.setText(getResources().getString(R.string.server_error));
				tv_no_champion.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			pb_loading.setVisibility(View.GONE);
			timer.cancel();
		}

		/**
		 * Cancels the request and shows a server error when it takes too long.
		 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Cancelling routes the task to onCancelled, so showResult never runs after a
				// timeout.
				LoadChampionTask.this.cancel(true);
				pb_loading.setVisibility(View.GONE);
				tv_no_champion.setText(getResources().getString(R.string.server_error));
				tv_no_champion.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		}
	}

	/**
	 * 
	 * Description： Class wrapping with 加载头像<Br>
	 */
	class HeadIconLoader implements Runnable {

		@Override
		public void run() {
			// Runs on the worker thread; a message is sent only when a non-empty path names an
			// existing file, otherwise the icon keeps its layout default.
			String imgPath = new ResultParser().downloadPhotoPath(getSysUserID(), AppPrefs.userType(context));
			if (!TextUtils.isEmpty(imgPath)) {
				if (new File(imgPath).exists()) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = imgPath;
					handler.sendMessage(msg);
				}
			}
		}
	}

}
