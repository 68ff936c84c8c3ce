/*
 * Shows the attendance statistics of one micro-class course, taken from the course object passed
 * in the launching intent. initData builds a request URL from the encoded user id, device IMEI, an
 * empty search string, an empty course time and the course's schedule id, then LoadAttendanceTask
 * fetches and parses it in the background. The status code of the parsed result chooses what
 * showOnLoading makes visible. On success, onDataLoaded fills the course header and a six-row list
 * served by AttendanceAdapter. A ten-minute countdown started with each request switches to the
 * network error panel and cancels the task if no result has come back by then.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.MicroClassAttendanceInfo;
import com.zentaria.iportal.microclass.bean.MicroClassCourse;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 考勤统计页面
 * 
 */
public class AtyMicroClassAttendanceStatistic extends AtyBase {

	private Button btn_back;
	private Button btn_refresh;
	private ImageView img_close;
	private ImageView iv_course_pic;
	private TextView tv1_notice;
	private TextView tv2_notice;
	private ProgressBar first_load_progressbar;
	private TextView tv_course_name;
	private TextView tv_course_place;
	private TextView tv_course_time;
	private TextView tv_course_length;
	private TextView tv_course_lecturer;
	private TextView title;
	/**
	 * Error panel holding the two notice lines and the refresh button; its text is set by
	 * switchNotificationMode.
	 */
	private LinearLayout ll_network_error;
	private ListView statistic_listview;
	/**
	 * Built in initListener, which runs after the request has been started in initData;
	 * onDataLoaded rebuilds it if it is still null.
	 */
	private AttendanceAdapter mAdapter;

	/**
	 * Schedule id of the course; it is the last parameter of the request URL.
	 */
	private String courseId;
	/**
	 * Sent as an empty search parameter; nothing in this class changes it.
	 */
	private String searchStr;
	private String courseTime;
	private String strTitle;

	/**
	 * Rows for the list, rebuilt on each successful load; the adapter reports zero rows while this
	 * is null.
	 */
	private List<AttendanceListItem2> mListItems;
	/**
	 * Starts as an empty object so it is never null, and is replaced by the parsed server result
	 * when the status is "1".
	 */
	private MicroClassAttendanceInfo mAttendanceInfo;
	private MicroClassCourse mCourseInfo;
	private Context mContext;

	/**
	 * View states understood by showOnLoading; the three error states also pick the notice text in
	 * switchNotificationMode.
	 */
	public static final int LOADING = 1;
	public static final int DATA_SETTING = 2;
	public static final int NETWORK_ERROR = 3;
	public static final int SERVER_ERROR = 4;
	public static final int NO_DATA_ERROR = 5;

	/**
	 * Dividers around the course header and list, shown only in the DATA_SETTING state.
	 */
	private View view_divider1, view_divider2, view_divider3;
	private View course_info;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;

	/**
	 * Holds the URL templates; attendanceStatisticUrl is filled by String.format with five encoded
	 * values.
	 */
	UrlConfig UrlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_attendance_statistic);
		app.addActivity(this);
		mContext = this;
		// Must be set before initView, which copies it into the title bar.
		strTitle = "出勤统计";
		initView();
		// initData starts the request before initListener creates the adapter and image listener.
		// This is fine because the task's result is delivered on the UI thread, which only happens
		// after onCreate returns.
		initData();
		initListener();
	}

	private void initListener() {
		mAdapter = new AttendanceAdapter();
		animateFirstListener = new FadeInImageListener();

	}

	/**
	 * Precondition: the intent must carry a MicroClassCourse under AtyMicroClassSign.COURSE_INFO,
	 * since its schedule id is read right away.
	 */
	private void initData() {
		// 三个参数
		mCourseInfo = (MicroClassCourse) getIntent().getSerializableExtra(
				AtyMicroClassSign.COURSE_INFO);
		searchStr = "";
		courseTime = "";
		courseId = mCourseInfo.getSchId();

		// Empty placeholder so later reads of the statistics have an object even before the first
		// successful load.
		mAttendanceInfo = new MicroClassAttendanceInfo();
		getAttendanceInfo();

		// 显示选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						getResources().getDrawable(
								R.drawable.micro_class_img_default))
				.showImageForEmptyUri(R.drawable.micro_class_img_default)
				.showImageOnFail(R.drawable.micro_class_img_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	/**
	 * Starts one background load, or shows the network error panel when getNetworkstate reports no
	 * connection. It is called at startup and again from the refresh button, and each call creates
	 * a new task and timer.
	 */
	private void getAttendanceInfo() {
		try {
			// The order of the arguments has to match the placeholders in the template: user id,
			// IMEI, search text, course time, course id. Each value except the IMEI goes through
			// ParamEncoder and is then URL-encoded.
			final String url = String.format(
					UrlUtil.attendanceStatisticUrl,
					URLEncoder.encode(ParamEncoder.encodeParam(app.getUserId())),
					URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
					URLEncoder.encode(ParamEncoder.encodeParam(searchStr)),
					URLEncoder.encode(ParamEncoder.encodeParam(courseTime)),
					URLEncoder.encode(ParamEncoder.encodeParam(courseId)));
			if (getNetworkstate()) {
				(new LoadAttendanceTask()).execute(url);
			} else {
				showOnLoading(NETWORK_ERROR);
			}
		} catch (Exception e) {
			// Any exception while building the URL is only printed, so the views stay in whatever
			// state they were in.
			e.printStackTrace();
		}
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_refresh = (Button) findViewById(R.id.network_error_notification_btn_refresh);
		tv1_notice = (TextView) findViewById(R.id.network_error_notification_tv1);
		tv2_notice = (TextView) findViewById(R.id.network_error_notification_tv2);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_close.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		title.setText(strTitle);

		statistic_listview = (ListView) findViewById(R.id.micro_attendance_statistic_listview);

		iv_course_pic = (ImageView) findViewById(R.id.iv_course_pic);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_course_place = (TextView) findViewById(R.id.tv_course_place);
		tv_course_time = (TextView) findViewById(R.id.tv_course_time);
		tv_course_length = (TextView) findViewById(R.id.tv_course_length);
		tv_course_lecturer = (TextView) findViewById(R.id.tv_course_lecturer);
		// the progress bar shown when loading data
		first_load_progressbar = (ProgressBar) findViewById(R.id.first_load_progressbar);
		ll_network_error = (LinearLayout) findViewById(R.id.ll_network_error);
		course_info = findViewById(R.id.include2);

		view_divider1 = findViewById(R.id.view_divider1);
		view_divider2 = findViewById(R.id.view_divider2);
		view_divider3 = findViewById(R.id.view_divider3);
		// The screen opens showing only the progress bar until a result or an error arrives.
		showOnLoading(LOADING);

	}

	/**
	 * Switches between the loading, content and error states by toggling the progress bar, error
	 * panel, course header, list and dividers. The three error cases differ only in the notice
	 * text they set.
	 */
	private void showOnLoading(int type) {
		switch (type) {
		case LOADING:
			first_load_progressbar.setVisibility(View.VISIBLE);
			course_info.setVisibility(View.GONE);
			statistic_listview.setVisibility(View.GONE);

			view_divider1.setVisibility(View.GONE);
			view_divider2.setVisibility(View.GONE);
			view_divider3.setVisibility(View.GONE);

			ll_network_error.setVisibility(View.GONE);
			break;
		case DATA_SETTING:
			first_load_progressbar.setVisibility(View.GONE);
			ll_network_error.setVisibility(View.GONE);

			course_info.setVisibility(View.VISIBLE);
			statistic_listview.setVisibility(View.VISIBLE);
			view_divider1.setVisibility(View.VISIBLE);
			view_divider2.setVisibility(View.VISIBLE);
			view_divider3.setVisibility(View.VISIBLE);
			break;
		case NETWORK_ERROR:
			switchNotificationMode(NETWORK_ERROR);
			first_load_progressbar.setVisibility(View.GONE);
			ll_network_error.setVisibility(View.VISIBLE);

			course_info.setVisibility(View.GONE);
			statistic_listview.setVisibility(View.GONE);
			view_divider1.setVisibility(View.GONE);
			view_divider2.setVisibility(View.GONE);
			view_divider3.setVisibility(View.GONE);

			break;
		case SERVER_ERROR:
			switchNotificationMode(SERVER_ERROR);
			first_load_progressbar.setVisibility(View.GONE);
			ll_network_error.setVisibility(View.VISIBLE);

			course_info.setVisibility(View.GONE);
			statistic_listview.setVisibility(View.GONE);
			view_divider1.setVisibility(View.GONE);
			view_divider2.setVisibility(View.GONE);
			view_divider3.setVisibility(View.GONE);
			break;
		case NO_DATA_ERROR:
			switchNotificationMode(NO_DATA_ERROR);
			first_load_progressbar.setVisibility(View.GONE);
			ll_network_error.setVisibility(View.VISIBLE);
			course_info.setVisibility(View.GONE);
			statistic_listview.setVisibility(View.GONE);
			view_divider1.setVisibility(View.GONE);
			view_divider2.setVisibility(View.GONE);
			view_divider3.setVisibility(View.GONE);
			break;

		}
	}

	/**
	 * Fills the two notice lines: "cannot get data / connect to a network and refresh" for a
	 * network error, "server is updating / refresh in a while" for a server error, and "module
	 * still in development / check back in a couple of days" when there is no data.
	 */
	private void switchNotificationMode(int type) {
		switch (type) {
		case NETWORK_ERROR:
			tv1_notice.setText("无法获取数据");
			tv2_notice.setText("请连接网络后刷新");
			break;
		case SERVER_ERROR:
			tv1_notice.setText("服务器在更新");
			tv2_notice.setText("过一会再刷新吧!");
			break;
		case NO_DATA_ERROR:
			tv1_notice.setText("模块还在开发");
			tv2_notice.setText("过两天再来看看吧");
			break;
		}

	}

	/**
	 * Back closes this screen. The close icon asks the app to finish activities registered under
	 * the microclass package name. Refresh returns to the loading state and requests the data
	 * again.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_close:
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;
		case R.id.network_error_notification_btn_refresh:
			showOnLoading(LOADING);
			getAttendanceInfo();
			break;
		}
	}

	/**
	 * Runs on the UI thread after a status "1" result. It fills the header from the course passed
	 * in the intent, not from the server result, then rebuilds the list rows and rebinds the
	 * adapter.
	 */
	private void onDataLoaded() {
		if (!checkDataAvailable()) {
			showErrorNotice();
		} else {

			tv_course_name.setText(mCourseInfo.getCourseName());
			tv_course_place.setText(mCourseInfo.getCoursePlace());
			tv_course_time.setText(mCourseInfo.getCourseTime());
			// Course length is shown with the suffix "分钟" (minutes), for example 45 becomes
			// "45分钟".
			tv_course_length.setText(mCourseInfo.getCourseLength() + "分钟");
			tv_course_lecturer.setText(mCourseInfo.getCourseLecturer());
			ImageLoader.getInstance().displayImage(mCourseInfo.getCourseUrl(),
					iv_course_pic, options, animateFirstListener);

			initListViewData();
			if (mAdapter == null) {
				Log.i("Note From Rowan", "数据加载结束后，mAdapter == null");
				mAdapter = new AttendanceAdapter();
			}
			// Setting the adapter again on each load is what makes a refreshed result replace the
			// earlier rows.
			statistic_listview.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

		}
	}

	private boolean checkDataAvailable() {
		return true;
	}

	private void showErrorNotice() {

	}

	/**
	 * Builds six rows in a fixed order: registered, on leave, expected, signed in, signed out and
	 * absent. Each row's text is a label, the count and "人". The flag is true for all rows except
	 * the registered and expected counts, and it turns on the row's absent icon.
	 */
	private void initListViewData() {
		mListItems = new ArrayList<AttendanceListItem2>();
		mListItems.add(new AttendanceListItem2(false, "报名人数： "
				+ mAttendanceInfo.getCourseSignRegister() + "人"));
		mListItems.add(new AttendanceListItem2(true, "请假人数： "
				+ mAttendanceInfo.getCourseSignVacate() + "人"));
		mListItems.add(new AttendanceListItem2(false, "应到人数： "
				+ mAttendanceInfo.getCourseSignDue() + "人"));
		mListItems.add(new AttendanceListItem2(true, "签到人数： "
				+ mAttendanceInfo.getCourseSignEnter() + "人"));

		mListItems.add(new AttendanceListItem2(true, "签退人数： "
				+ mAttendanceInfo.getCourseSignOut() + "人"));
		mListItems.add(new AttendanceListItem2(true, "缺勤人数： "
				+ mAttendanceInfo.getCourseAbsentcnt() + "人"));
	}

	/**
	 * Removes this screen from the app's activity list, pairing with addActivity in onCreate.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	/**
	 * Serves mListItems to the statistics list, reusing row views through AttendanceViewHolder
	 * stored in each view's tag.
	 */
	class AttendanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListItems == null ? 0 : mListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			AttendanceViewHolder holder;
			if (convertView == null) {
				holder = new AttendanceViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.aty_micro_class_attendance_statistic_lv_item,
						null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
				holder.absentIcon = (ImageView) convertView
						.findViewById(R.id.img_absent);
				convertView.setTag(holder);
			} else {
				holder = (AttendanceViewHolder) convertView.getTag();
			}
			// setup background color
			if (index % 2 == 0) {
				// Rows alternate in colour by position: index 0 is white, 1 gray, 2 white, and so
				// on.
				convertView.setBackgroundColor(getResources().getColor(
						R.color.attendance_statistic_white));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.attendance_statistic_gray));
			}

			AttendanceListItem2 item = mListItems.get(index);
			// INVISIBLE rather than GONE keeps the icon's space, so the text of every row lines
			// up.
			if (item.showAbsentMark) {
				holder.absentIcon.setVisibility(View.VISIBLE);
			} else {
				holder.absentIcon.setVisibility(View.INVISIBLE);
			}

			holder.textView.setText(item.text);
			// Only the absent-count row opens the absentee screen, passing the course name and
			// schedule id. Any other row clears its listener, because a recycled view may still
			// carry the absent row's listener.
			if (item.text.contains("缺勤人数")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(
								AtyMicroClassAttendanceStatistic.this,
								AtyMicroClassAbsentee.class);
						intent.putExtra("COURSE_NAME",
								mCourseInfo.getCourseName());
						intent.putExtra("SCH_ID", mCourseInfo.getSchId());
						startActivity(intent);
					}
				});
			} else {
				convertView.setOnClickListener(null);
			}
			return convertView;
		}
	}

	/**
	 * Caches the two child views of an inflated row so getView does not look them up again on
	 * reuse.
	 */
	class AttendanceViewHolder {
		ImageView absentIcon;
		TextView textView;
	}

	/**
	 * One list row: its display text and whether the absent icon is shown.
	 */
	class AttendanceListItem2 {
		boolean showAbsentMark;
		String text;

		AttendanceListItem2(boolean mark, String t) {
			this.showAbsentMark = mark;
			this.text = t;
		}
	}

	/**
	 * internal class to load attendance data in background
	 * 
	 */
	protected class LoadAttendanceTask extends
			AsyncTask<String, Void, MicroClassAttendanceInfo> {
		/**
		 * Created in onPreExecute and cancelled in onPostExecute, so it only fires when the
		 * request has not come back.
		 */
		TimeoutTimer timer = null;

		/**
		 * Runs off the UI thread and returns whatever ResultParser.getAttendanceRate produces for
		 * the URL.
		 */
		@Override
		protected MicroClassAttendanceInfo doInBackground(String... url) {
			String url_ = url[0];
			ResultParser parser = new ResultParser();
			return parser.getAttendanceRate(url_);
		}

		/**
		 * Maps the result to a screen state. null means network error; status "0" toasts the
		 * server message and shows the server error panel; "1" stores the result and shows the
		 * data; "2" means no data; "5" shows a logout dialog; any other status is treated as a
		 * server error.
		 */
		@Override
		protected void onPostExecute(MicroClassAttendanceInfo result) {
			super.onPostExecute(result);
			// Stops the timeout first so it cannot overwrite the state chosen below.
			timer.cancel();
			if (result == null) {
				showOnLoading(NETWORK_ERROR);
			} else {
				if ("0".equals(result.getIsOk())) {// 服务器出错
					ToastUtils.showToast(mContext, result.getMsg());
					showOnLoading(SERVER_ERROR);
				} else if ("1".equals(result.getIsOk())) {// 加载数据成功
					mAttendanceInfo = result;
					showOnLoading(DATA_SETTING);
					onDataLoaded();
				} else if ("2".equals(result.getIsOk())) {// 无数据
					showOnLoading(NO_DATA_ERROR);
				} else if ("5".equals(result.getIsOk())) {
					LogoutDialog dialog = new LogoutDialog(mContext,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();

						}

						@Override
						public void onCancel() {
							showOnLoading(SERVER_ERROR);
						}

					});
					dialog.show();
				} else {
					showOnLoading(SERVER_ERROR);
				}

			}
		}

		/**
		 * Starts a 600000 ms (10 minute) timeout that ticks each second; the ticks do nothing.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 定时器定时10分钟
			timer = new TimeoutTimer(600000, 1000);
			timer.start();

		}

		/**
		 * 定时器
		 * 
		 */
		class TimeoutTimer extends CountDownTimer {

			/**
			 * Counts down millisInFuture in steps of countDownInterval; only the finish callback
			 * does anything.
			 */
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {

			}

			/**
			 * When the timeout expires, the network error panel is shown and the task is cancelled
			 * without interrupting its thread. AsyncTask then skips onPostExecute, so a late
			 * result is dropped.
			 */
			@Override
			public void onFinish() {

				showOnLoading(NETWORK_ERROR);
				(LoadAttendanceTask.this).cancel(false);

			}

		}
	}

	/**
	 * Fades an image in the first time a given URI finishes loading and leaves later loads of that
	 * URI as they are.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every instance for the life of the process, and synchronized
		 * because loading callbacks may come from several threads. Entries are only ever added.
		 */
		static final List<String> loadedImageUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Checks and records by URI, so a second view showing the same image URL gets no
				// animation.
				boolean firstDisplay = !loadedImageUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedImageUris.add(imageUri);
				}
			}
		}
	}

}
