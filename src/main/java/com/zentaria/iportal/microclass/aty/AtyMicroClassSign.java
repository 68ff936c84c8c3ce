/*
 * Shows a searchable list of micro-class courses for one date and opens a follow-up screen when a
 * course is tapped. Every search-button press, Enter key on the keyword box, or picked date goes
 * through getCourseList, which builds a request URL and starts a CourseListTask. The task parses
 * the response off the main thread. Its result step then fills the shared courseList field and
 * shows it through CourseAdapter, or writes a message into tv_no_result. The calendar field holds
 * the selected date and is reused by every later query, while the screen title passed in the
 * launching intent decides whether the date can change and which screen a tapped course opens.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.MicroClassCourse;
import com.zentaria.iportal.microclass.bean.MicroClassCourseList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.AtyMicroClassSignListView;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.zxing.aty.AtyCapture02;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AtyMicroClassSign extends AtyBase implements TextWatcher,
		View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener {

	/**
	 * Sent as the keyword whenever the search box is empty, and written into the box to clear it.
	 */
	public static String NULL = "";// 关键字空
	/**
	 * Intent extra key under which a tapped course object is handed to the attendance statistics
	 * screen.
	 */
	public static String COURSE_INFO = "course_information";

	private Intent intent;
	/**
	 * Replaced by each result whose status is "1". CourseAdapter reads this field directly, so the
	 * adapter is only created by initData after this has been assigned a non-empty list.
	 */
	private List<MicroClassCourse> courseList;
	/**
	 * Selected date as "yyyy.MM.dd" text; it starts at today in init and changes only through the
	 * date picker callback.
	 */
	private String calendar;
	/**
	 * Created on the first non-empty result and reused afterwards, so later results only need a
	 * data-changed notification.
	 */
	private CourseAdapter mAdapter = null;

	// UI控件
	private TextView title, tv_date, tv_no_result;
	private EditText et_keyword;
	private Button btn_search, btn_back;
	private AtyMicroClassSignListView lv_course_list;
	private ImageView iv_clear, img_close;
	private ProgressBar refresh_load_progressbar;

	UrlConfig UrlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_sign);
		// Registers with the app's activity list so onBackPressed and the close button can remove
		// it again.
		app.addActivity(this);
		intent = getIntent();

		// init already starts the first fetch; the task's result is posted to the main thread, so
		// it cannot arrive before onCreate returns and setListener has run.
		init();
		setListener();
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {
		// Same dotted pattern the date picker callback builds by hand, so both paths send the
		// server one date format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		calendar = sdf.format(new Date());
		this.title = (TextView) findViewById(skin.support.R.id.title);
		this.title.setText(intent.getStringExtra("TITLE"));
		this.btn_back = (Button) findViewById(R.id.btn_back);
		this.et_keyword = (EditText) findViewById(R.id.et_keyword);
		this.iv_clear = (ImageView) findViewById(R.id.iv_clear);
		this.btn_search = (Button) findViewById(R.id.btn_search);
		this.img_close = (ImageView) findViewById(R.id.img_close);
		this.tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(calendar);
		tv_no_result = (TextView) findViewById(R.id.tv_no_result);
		refresh_load_progressbar = (ProgressBar) findViewById(R.id.refresh_load_progressbar);
		lv_course_list = (AtyMicroClassSignListView) findViewById(R.id.lv_course_list);
		// The first load uses an empty keyword and today's date.
		getCourseList(NULL, calendar);
	}

	private void setListener() {
		this.btn_back.setOnClickListener(this);
		this.et_keyword.setOnFocusChangeListener(this);
		this.et_keyword.addTextChangedListener(this);
		this.et_keyword.setOnKeyListener(this);
		this.iv_clear.setOnClickListener(this);
		this.btn_search.setOnClickListener(this);
		this.tv_date.setOnClickListener(this);
		this.lv_course_list.setOnItemClickListener(this);
		this.img_close.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// 后退
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_search:
			et_keyword.clearFocus();
			if (!TextUtils.isEmpty(et_keyword.getText())) {
				getCourseList(et_keyword.getText().toString(), calendar);
			} else {
				getCourseList(NULL, calendar);
			}
			break;
		case R.id.img_close:
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;
		// 删除
		case R.id.iv_clear:
			et_keyword.setText(NULL);

			iv_clear.setVisibility(View.GONE);
			break;
		// 选择日期
		case R.id.tv_date:
			// Only a screen opened with this title lets the user change the date; under any other
			// title, tapping the date does nothing and every query uses today.
			if ("出勤统计".equals(title.getText())) {
				DatePickerDialog dialog = new DatePickerDialog(this);
				dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
					@Override
					public void onDateSelected(int year, int month, int day) {
						String mymonth = Integer.toString(month);
						String myday = Integer.toString(day);
						// Pads to two digits so the text matches the init format, e.g. month 3 and
						// day 7 give ".03.07" after the year.
						if (month < 10) {
							mymonth = "0" + mymonth;
						}
						if (day < 10) {
							myday = "0" + myday;
						}
						calendar = Integer.toString(year) + "." + mymonth + "."
								+ myday;
						tv_date.setText(calendar);
						// A picked date always queries with an empty keyword, even if the search
						// box still holds text.
						getCourseList(NULL, calendar);
					}
				});

				dialog.show();
			}

			break;

		}
	}

	// 访问网络获得课程列表
	private void getCourseList(String keyword, String calendar) {
		boolean mstate = getNetworkstate();
		if (mstate) {
			try {
				String url;
				// The four placeholders are filled in order: user id, the device value from
				// AppUtil, keyword, date; each is URL-encoded after its own encoding step. If
				// anything here throws, the stack trace is printed and no task starts, so the
				// previous list and message stay on screen.
				url = String.format(UrlUtil.microClassSignUrl,
						URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(this)),
						URLEncoder.encode(ParamEncoder.encode(keyword)),
						URLEncoder.encode(ParamEncoder.encode(calendar)));
				new CourseListTask().execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Offline path: no request is made and the current list is left visible under the
			// message.
			new NetworkErrorDialog(this).show();
			tv_no_result.setText("网络异常，请检查手机网络");
			tv_no_result.setVisibility(View.VISIBLE);

		}
	}

	// 初始化数据，显示界面
	private void initData() {
		if (this.mAdapter == null) {
			this.mAdapter = new CourseAdapter();
			this.lv_course_list.setAdapter(this.mAdapter);
			this.lv_course_list.setVisibility(View.VISIBLE);
		} else {
			this.mAdapter.notifyDataSetChanged();
			this.lv_course_list.setVisibility(View.VISIBLE);
		}

	}

	// 访问网络的异步任务
	protected class CourseListTask extends
			AsyncTask<String, Void, MicroClassCourseList> {
		/**
		 * Watchdog created in onPreExecute and cancelled in handleResult; whichever fires first
		 * decides what the user sees.
		 */
		TimeoutTimer timer = null;

		protected MicroClassCourseList fetchCourseList(String... params) {
			// An empty URL yields null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(params[0])) {
				return null;
			} else {
				ResultParser parser = new ResultParser();
				return parser.getCourseSignInfo(params[0]);
			}
		}

		/**
		 * Runs on the main thread from onPostExecute. It cancels the timeout first so the timer's
		 * onFinish cannot later overwrite this result. Status "0" shows the server message, "1"
		 * shows the list or an empty notice, and "5" asks the user to log out. Any other status
		 * only hides the progress bar, and the list stays hidden from onPreExecute.
		 */
		protected void handleResult(MicroClassCourseList cList) {
			super.onPostExecute(cList);
			timer.cancel();
			refresh_load_progressbar.setVisibility(View.GONE);
			if (null == cList) {
				tv_no_result.setVisibility(View.VISIBLE);
				tv_no_result.setText(getResources().getText(
						R.string.server_error));
			} else {
				if ("0".equals(cList.getIsOk())) {
					tv_no_result.setVisibility(View.VISIBLE);
					tv_no_result.setText(cList.getMsg());
				}
				if ("1".equals(cList.getIsOk())) {
					courseList = cList.getCourseList();
					// 按返回的课程列表判断是否作相应的处理
					if (courseList.size() == 0) {
						tv_no_result.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(et_keyword.getText())) {
							tv_no_result.setText("暂时无相关信息");
						} else {
							tv_no_result.setText("暂时无“"
									+ et_keyword.getText() + "”相关信息");
						}
					} else {
						initData();
					}
				}
				// 弹出退出对话框的状态
				if ("5".equals(cList.getIsOk())) {
					final LogoutDialog logoutDialog = new LogoutDialog(
							AtyMicroClassSign.this, cList.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every activity the app has registered; cancelling
							// leaves the screen as it is.
							App.getInstance().finishAllActivities();

						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				}
			}
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				refresh_load_progressbar.setVisibility(View.GONE);
				tv_no_result.setVisibility(View.VISIBLE);
				tv_no_result.setText(getResources().getString(
						R.string.server_error));
				// Cancelling the AsyncTask means onPostExecute is not called for it, so
				// handleResult cannot run after this timeout message.
				CourseListTask.this.cancel(true);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tv_no_result.setVisibility(View.GONE);
			lv_course_list.setVisibility(View.GONE);
			refresh_load_progressbar.setVisibility(View.VISIBLE);
			// 10 * 60 * 1000 = 600000 ms, so the timeout is ten minutes, with one-second ticks
			// that do nothing.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected MicroClassCourseList doInBackground(String... params) {
			return fetchCourseList(params);
		}

		@Override
		protected void onPostExecute(MicroClassCourseList result) {
			handleResult(result);
		}
	}

	// 显示课程列表的自定义列表适配器
	private class CourseAdapter extends BaseAdapter {

		private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
		/**
		 * Shows the same default drawable while loading, for an empty URI and on failure. It
		 * resets recycled image views before loading so a reused row never shows the previous
		 * course's picture, caches on disk, and decodes at ARGB_4444.
		 */
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						getResources().getDrawable(
								R.drawable.micro_class_img_default))
				.showImageForEmptyUri(R.drawable.micro_class_img_default)
				.showImageOnFail(R.drawable.micro_class_img_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		public CourseAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Counts the shared field, so after courseList is replaced the adapter must be
			// notified, which initData does.
			return courseList.size();
		}

		@Override
		public Object getItem(int position) {
			return courseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CourseViewHolder courseViewHolder;
			// Row views are inflated once and then recycled, with their child views kept in a
			// holder stored as the view's tag.
			if (convertView == null) {
				courseViewHolder = new CourseViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.aty_micro_class_sign_lv_item, null);

				courseViewHolder.coursePic = (ImageView) convertView
						.findViewById(R.id.iv_course_pic);
				courseViewHolder.courseName = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				courseViewHolder.coursePlace = (TextView) convertView
						.findViewById(R.id.tv_course_place);
				courseViewHolder.courseTime = (TextView) convertView
						.findViewById(R.id.tv_course_time);
				courseViewHolder.courseLength = (TextView) convertView
						.findViewById(R.id.tv_course_length);
				courseViewHolder.lecturer = (TextView) convertView
						.findViewById(R.id.tv_course_lecturer);
				courseViewHolder.itemLine = (TextView) convertView
						.findViewById(R.id.tv_course_item_line);
				convertView.setTag(courseViewHolder);
			} else {
				courseViewHolder = (CourseViewHolder) convertView.getTag();
			}
			// Hides the divider under the last row only. The else branch is needed because a
			// recycled view may have been the last row before.
			if (position == (courseList.size() - 1)) {
				courseViewHolder.itemLine.setVisibility(View.INVISIBLE);
			} else {
				courseViewHolder.itemLine.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(
					courseList.get(position).getCourseUrl(),
					courseViewHolder.coursePic, displayOptions,
					imageLoadingListener);
			courseViewHolder.courseName.setText(courseList.get(position)
					.getCourseName());
			courseViewHolder.coursePlace.setText(courseList.get(position)
					.getCoursePlace());
			courseViewHolder.courseTime.setText(courseList.get(position)
					.getCourseTime());
			// Appends the minutes unit to the length value, e.g. 45 becomes "45分钟".
			courseViewHolder.courseLength.setText(courseList.get(position)
					.getCourseLength() + "分钟");
			courseViewHolder.lecturer.setText(courseList.get(position)
					.getCourseLecturer());

			return convertView;
		}

		class CourseViewHolder {
			TextView courseName;
			TextView coursePlace;
			TextView courseTime;
			TextView courseLength;
			TextView lecturer;
			TextView itemLine;
			ImageView coursePic;
		}

	}

	// 图片首次加载完成时渐显
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every adapter and screen instance in the process. It grows by
		 * one entry for each distinct image URI that loads.
		 */
		static final List<String> loadedImageUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Fades in a URI only the first time it loads; a later load of the same URI, such as a
			// scrolled-back row, shows it without animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedImageUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedImageUris.add(imageUri);
				}
			}
		}
	}

	// 获取焦点后清空按钮的显示
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view.getId() == R.id.et_keyword) {
			// 切换输入法显示
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard on every focus change of the keyword box, whether focus is
			// gained or lost.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			// The clear icon shows only while the box is focused and non-empty.
			if (hasFocus && !TextUtils.isEmpty(et_keyword.getText())) {
				iv_clear.setVisibility(View.VISIBLE);
			} else {
				iv_clear.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps the clear icon in step with the text on every edit, including the reset done by
		// the clear button.
		if (!TextUtils.isEmpty(et_keyword.getText())) {

			iv_clear.setVisibility(View.VISIBLE);
		} else {
			iv_clear.setVisibility(View.GONE);
		}
	}

	// 输入框改变前
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	// 输入框改变时
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	// 设置关键字输入框的监听事件，用于输入完毕之后跳出焦点，同时访问网络获取数据
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v.getId() == R.id.et_keyword) {
			// 监听到按下Enter，转移焦点并获取数据
			if ((keyCode == KeyEvent.KEYCODE_ENTER)
					&& (event.getAction() == KeyEvent.ACTION_UP)) {
				et_keyword.clearFocus();
				// Moving focus to the date text makes the keyword box lose focus, which fires
				// onFocusChange and toggles the keyboard.
				tv_date.setFocusable(true);
				tv_date.setFocusableInTouchMode(true);
				tv_date.requestFocus();
				if (!TextUtils.isEmpty(et_keyword.getText())) {
					getCourseList(et_keyword.getText().toString(), calendar);
				} else {
					getCourseList(NULL, calendar);
				}
			}
		}
		// Returning false lets the key event continue to the default handling.
		return false;
	}

	// 点击LISTVIEW 子项事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		Intent intent;
		// The title text picks the destination. The capture screen gets the course's schedule id
		// plus a source tag. Any other title sends the whole course object, which putExtra accepts
		// only as Parcelable or Serializable.
		if ("签到/签退".equals(title.getText())) {
			intent = new Intent(this, AtyCapture02.class);
			intent.putExtra("COURSE_ID", courseList.get(postion).getSchId());
			intent.putExtra("FROM", "签到签退");
		} else {
			intent = new Intent(this, AtyMicroClassAttendanceStatistic.class);
			intent.putExtra(COURSE_INFO, courseList.get(postion));
		}
		startActivity(intent);
	}

	// 点击后退键之后移除本ACTIVITY
	@Override
	public void onBackPressed() {
		// The superclass call finishes the screen first; then it is removed from the app's
		// activity list added to in onCreate.
		super.onBackPressed();
		app.removeActivity(this);
	}

}
