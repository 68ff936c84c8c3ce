/*
 * Shows one apartment shuttle's details. onCreate reads the car id from the intent, builds the
 * image options and wires the views, then initData formats the detail URL and, when the network is
 * up, runs LoadDetailTask. The task fetches and parses the detail off the main thread. showDetail
 * then fills the text fields and picture, or shows a logout dialog or a toast depending on the
 * result code. A ten-minute TimeoutTimer started in onPreExecute cancels the task if it is still
 * running, and both completion paths stop that timer.
 */
package com.zentaria.iportal.life.aty;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.life.bean.LifeWalkDetailBean;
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

public class AtyAreaLifeWalkDetailForApartment extends AtyBase implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private TextView tv_station;
	private TextView tv_week;
	private TextView tv_time_span;
	private TextView tv_rule;
	private TextView tv_position;
	private ImageView img_pic;
	/**
	 * Shared by the image load on this screen; an empty or failed URL falls back to the default
	 * life background, and RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
	 */
	private DisplayImageOptions options;

	/**
	 * Car id passed as the last URL argument; onCreate replaces it with the intent extra, which is
	 * null if the extra is absent.
	 */
	private String strCarId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_walk_detail_for_apartment);
		app.addActivity(this);

		strCarId = getIntent().getStringExtra("STRCARID");

		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// initView must run before initData, because the task's result handler writes into the
		// views found there.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_station = (TextView) findViewById(R.id.tv_station);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_time_span = (TextView) findViewById(R.id.tv_time_span);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_position = (TextView) findViewById(R.id.tv_position);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_pic = (ImageView) findViewById(R.id.img_pic);

		title.setText("公寓班车");
		btn_back.setOnClickListener(this);

	}

	private void initData() {
		try {
			UrlConfig urlConfig = new UrlConfig();
			String url = urlConfig.lifeWalkDetailUrl;
			// Fills the template's placeholders in order: URL-encoded encrypted IMEI, the fixed
			// platform name, the URL-encoded encoded user id, the user type and the car id.
			url = String.format(url,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
					URLEncoder.encode(
							ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(this), strCarId);

			if (getNetworkstate()) {
				new LoadDetailTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			// Any exception while building the URL is only printed, so no request starts and no
			// dialog appears.
			e.printStackTrace();
		}
	}

	/**
	 * Runs the detail request off the main thread; each execute call needs a new instance, which
	 * owns its own timer.
	 */
	class LoadDetailTask extends AsyncTask<String, Void, LifeWalkDetailBean> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Cancels the task if no result arrives within ten minutes
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected LifeWalkDetailBean doInBackground(String... params) {
			return parseDetail(params);
		}

		@Override
		protected void onPostExecute(LifeWalkDetailBean result) {
			showDetail(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeWalkDetailBean result) {
			// Runs instead of onPostExecute once the task is cancelled, including by the timeout,
			// so only the timer is stopped and the views keep their layout defaults.
			cancelTimer(result);
		}

		/**
		 * Returns null for an empty URL, which showDetail reports as a server error; otherwise
		 * ResultParser performs the request and parse on the background thread.
		 */
		protected LifeWalkDetailBean parseDetail(String... params) {
			String url = params[0];

			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser resultParser = new ResultParser();
				return resultParser.getCarDetail(url);
			}
		}

		protected void showDetail(LifeWalkDetailBean result) {
			super.onPostExecute(result);
			// Stops the countdown so a later onFinish cannot cancel a task that has already
			// delivered its result.
			timer.cancel();

			if (result != null) {
				// Result code "1" means success, "5" means a forced logout, and any other code is
				// an error whose message is shown as a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					tv_station.setText(result.getStartStation() + " - "
							+ result.getEndStation());
					tv_week.setText(result.getWeek());
					tv_time_span.setText(result.getTimeSpan());
					tv_rule.setText(result.getCarRule());
					tv_position.setText(result.getCarPosition());
					// The picture is requested only for a non-null, non-empty URL, but the view
					// still gets the layout set below.
					if (result.getCarPic() != null
							&& !result.getCarPic().equals("")) {
						ImageLoader.getInstance().displayImage(
								result.getCarPic(), img_pic, options);
					}
					// Height keeps a 180:332 ratio to the first value in App's index list: 664
					// gives 180 * 664 / 332 = 360 pixels, with integer division truncating any
					// remainder.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 180 * App.getInstance()
									.getIndexList().get(0) / 332);
					img_pic.setLayoutParams(params);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyAreaLifeWalkDetailForApartment.this,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every activity the app tracks; cancelling leaves
							// this screen open with its fields unfilled.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				} else {
					ToastUtils.show(AtyAreaLifeWalkDetailForApartment.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeWalkDetailForApartment.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left, once per second.
				Logger2.debug(this.getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a running request, but routes its result to
				// onCancelled(result) instead of onPostExecute.
				LoadDetailTask.this.cancel(false);
			}

		}

		protected void cancelTimer(LifeWalkDetailBean result) {
			timer.cancel();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from the app's activity list after the default back handling has
		// finished it.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			// The back button follows the same path as the system back key.
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

}
