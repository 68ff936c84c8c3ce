/*
 * Shows a month calendar of attendance for the logged-in user, plus the courses of one selected
 * day. initData rebuilds the grid cells in list for currentYear/currentMonth and marks today. It
 * then starts a ReportLoadTask, which sends a copy of those cells to the parser and copies them
 * back into list only if the same month is still shown; TimeAdapter draws list. Opening the screen
 * (for today) or tapping a day of the shown month starts a CourseLoadTask, whose result refills
 * cuList for CourseAdapter. The month arrows move currentYear/currentMonth and call initData
 * again, but never past the system's current month.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.AttendCourseToday;
import com.zentaria.iportal.microclass.bean.AttendCourseToday.AttendCourseTodayItem;
import com.zentaria.iportal.microclass.bean.AttendStatusReport;
import com.zentaria.iportal.microclass.bean.AttendStatusReport.AttendStatusReportItem;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CalendarUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 微课我的考勤
 *
 */
public class AtyMicroMyAttendance extends AtyBase {

	private TextView title;// 标题

	private TextView tv_now_time;// 当前月

	private ImageView img_next_mon;// 下个月
	private ImageView img_pre_mon;// 上个月

	private GridView gridView_title;// 星期日~六
	private GridView gridView_time;// 根据时间改变颜色

	private ListView lv_class;// 课程

	private Button btn_back;// 返回
	private ImageView img_close;

	private Context context;

	/**
	 * Grid cells for the shown month, leading and trailing days of the adjacent months included;
	 * read by TimeAdapter and DayClickListener, rebuilt by initData and replaced by ReportLoadTask
	 * on success.
	 */
	private List<AttendStatusReportItem> list = new ArrayList<AttendStatusReportItem>();

	/**
	 * Rows of the course list for the selected day; cleared and refilled by
	 * CourseLoadTask.showCourses.
	 */
	private List<AttendCourseTodayItem> cuList = new ArrayList<AttendCourseTodayItem>();

	private int currentYear;// 当前年

	private int currentMonth;// 当前月

	/**
	 * Used only as the outer instance needed to create the inner AttendStatusReportItem cells.
	 */
	private AttendStatusReport attendStatusReport = new AttendStatusReport();

	private TimeAdapter timeAdapter = null;

	private CourseAdapter courseTodayAdapter = null;

	/**
	 * Seven header labels, Sunday first, one per cell of gridView_title.
	 */
	private String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六", };

	/**
	 * Grid position drawn with the selected background; initData resets it to 100 and sets it to
	 * today's cell when the current system month is shown.
	 */
	private int selectPosition = 100;

	/**
	 * Holds the URL format strings that both load tasks fill with encrypted parameters.
	 */
	ApiEndpoints UrlUtil = new ApiEndpoints();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_attendance);
		context = this;

		// Year and month must be set before initView, because getCurrentDate reads them for the
		// header text.
		currentYear = DateUtils.currentYear();
		currentMonth = DateUtils.currentMonth();
		initView();
		initData();
		// Loads the course list for today; initData has already started the month report.
		new CourseLoadTask().execute(DateUtils.currentDayOfMonth());
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("我的出勤");
		tv_now_time = (TextView) findViewById(R.id.tv_now_time);
		tv_now_time.setText(getCurrentDate());

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		gridView_title = (GridView) findViewById(R.id.gridView_title);
		gridView_time = (GridView) findViewById(R.id.gridView_time);

		img_close = (ImageView) findViewById(R.id.img_close);
		img_close.setOnClickListener(this);

		// Fixed header adapter; its count and items come straight from the week array.
		gridView_title.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = View.inflate(context, R.layout.week_textview, null);
				TextView textView = (TextView) view
						.findViewById(R.id.tv_week_day);
				textView.setText(week[position]);
				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return week[position];
			}

			@Override
			public int getCount() {
				return week.length;
			}
		});

		img_pre_mon = (ImageView) findViewById(R.id.img_pre_mon);
		img_next_mon = (ImageView) findViewById(R.id.img_next_mon);
		lv_class = (ListView) findViewById(R.id.lv_class);

		img_pre_mon.setOnClickListener(this);
		img_next_mon.setOnClickListener(this);

		// Day taps go to DayClickListener, which ignores cells outside the shown month.
		gridView_time.setOnItemClickListener(new DayClickListener());
	}

	/**
	 * Rebuilds the calendar for currentYear/currentMonth: clears the old cells, the selection and
	 * any shown courses, fills list with fresh cells, refreshes the grid and requests the month's
	 * report. All month navigation goes through here.
	 */
	private void initData() {
		tv_now_time.setText(getCurrentDate());
		list.clear();
		selectPosition = 100;
		// The course adapter exists only after the first course result, so the course list is
		// cleared only when it is already on screen.
		if (courseTodayAdapter != null) {
			cuList.clear();
			courseTodayAdapter.notifyDataSetChanged();
		}
		CalendarUtil calendarUtil = new CalendarUtil();
		// getWeekCount gives the total number of grid cells; prevDays holds the day numbers of the
		// leading cells from the previous month.
		int days = calendarUtil.getWeekCount(currentYear, currentMonth);
		int[] prevDays = calendarUtil.getPrevMonthDays(currentYear,
				currentMonth);
		int monthDays = calendarUtil.getDaysInMonth(
				calendarUtil.isLeapYear(currentYear), currentMonth);
		// Index of the first trailing cell. With 3 leading days and a 30-day month, day is 33:
		// cells 0–2 are previous-month days, cells 3–32 are days 1–30.
		int day = prevDays.length + monthDays;
		for (int i = 0; i < days; i++) {
			AttendStatusReportItem item = attendStatusReport.new AttendStatusReportItem();
			if (i < prevDays.length) {
				item.setDay(prevDays[i]);
				item.setPresent(false);
			} else if (i >= day) {
				item.setDay(i - (day - 1));
				item.setPresent(false);
			} else {
				// Cell 3 in the example gives (3-3)+1 = day 1 of the shown month; only these cells
				// are marked present and can be tapped.
				item.setDay((i - prevDays.length) + 1);
				item.setPresent(true);
				// 若当前月为系统当前月，设置今日的背景颜色
				if (currentYear == DateUtils.currentYear()
						&& currentMonth == DateUtils.currentMonth()) {
					if (item.getDay() == DateUtils.currentDayOfMonth()) {
						selectPosition = i;
						item.setStatus("0");
					}
				}
			}
			list.add(item);
		}

		// The grid adapter is created once; later calls only notify it, since it reads list
		// directly.
		if (timeAdapter == null) {
			timeAdapter = new TimeAdapter();
			gridView_time.setAdapter(timeAdapter);
		} else {
			timeAdapter.notifyDataSetChanged();
		}

		// The task captures a copy of list and the month string when it is constructed here, so it
		// must be created after list has been filled.
		new ReportLoadTask().execute("");
	}

	/**
	 * 当前年月文本
	 */
	private String getCurrentDate() {
		return currentYear + "年" + currentMonth + "月";
	}

	private String getCurrentDate2() {
		// Year and zero-padded month joined by "/": month 3 gives the year followed by "/03". This
		// is the month parameter of the report request.
		return currentMonth < 10 ? currentYear + "/0" + currentMonth
				: currentYear + "/" + currentMonth;
	}

	/**
	 * Appends a zero-padded day to getCurrentDate2: day 7 adds "/07". Used as the date parameter
	 * of the course request.
	 */
	private String getCurrentDate3(int d) {
		return d < 10 ? getCurrentDate2() + "/0" + d : getCurrentDate2() + "/"
				+ d;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			AtyMicroMyAttendance.this.onBackPressed();
			break;
		// 关闭全部
		case R.id.img_close:
			app.finishActivities("com.zentaria.iportal.microclass");
			break;
		// 上一个月
		case R.id.img_pre_mon:
			// January steps back to December of the previous year; any other month just
			// decrements.
			if (currentMonth == 1) {
				currentMonth = 12;
				currentYear -= 1;
			} else {
				currentMonth -= 1;
			}
			initData();
			break;
		// 下一个月
		case R.id.img_next_mon:
			// Only the system's current month blocks forward movement, so the calendar never shows
			// a month after it; December rolls over to January of the next year.
			if (currentMonth == DateUtils.currentMonth()
					&& currentYear == DateUtils.currentYear()) {
				ToastUtils.showToast(AtyMicroMyAttendance.this, "未到下一月");
			} else if (currentMonth == 12) {
				currentMonth = 1;
				currentYear += 1;
				initData();
			} else {
				currentMonth += 1;
				initData();
			}
			break;

		default:
			break;
		}
	}

	protected class DayClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes list directly, because the grid cells map one-to-one onto its
			// items.
			AttendStatusReportItem item = list.get(position);
			// Only days of the shown month react: they move the selection highlight and load that
			// day's courses.
			if (item.isPresent()) {
				selectPosition = position;
				timeAdapter.notifyDataSetChanged();
				new CourseLoadTask().execute(item.getDay());
			}
		}

	}

	protected class ReportLoadTask extends
			AsyncTask<String, Void, AttendStatusReport> {

		// Taken on the main thread when the task is created, so the parser never touches list.
		private final List<AttendStatusReportItem> cells = new ArrayList<AttendStatusReportItem>(list);

		/**
		 * Month string fixed when the task is created; showReport compares it with the shown month
		 * to drop a result for a month the user has left.
		 */
		private final String month = getCurrentDate2();

		@Override
		protected AttendStatusReport doInBackground(String... args) {
			// 请求
			String url = String
					.format(UrlUtil.attendStatusReportUrl,
							URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
							URLEncoder.encode(AppUtil
									.getEncryptedImei(AtyMicroMyAttendance.this)),
							URLEncoder.encode(AppUtil
									.encrypt(month)));
			// The URL carries the user id, the device IMEI and the month, each encrypted and then
			// URL-encoded, filled into attendStatusReportUrl.
			ResultParser parser = new ResultParser();
			// A copy of list goes to the parser along with the URL. On success it replaces list
			// only if the same month is still shown.
			AttendStatusReport report = parser.getAttendStatusReport(url, cells);
			return report;
		}

		@Override
		protected void onPostExecute(AttendStatusReport result) {
			showReport(result);
			super.onPostExecute(result);
		}

		protected void showReport(AttendStatusReport result) {
			if (result != null) {
				if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyMicroMyAttendance.this, result.getMsg());
				} else if (result.getIsOk().equals("1")) {
					// Applies the cells only if the shown month still equals the one requested;
					// after navigation initData has already started a newer task whose result will
					// apply.
					if (month.equals(getCurrentDate2())) {
						list.clear();
						list.addAll(cells);
						timeAdapter.notifyDataSetChanged();
					}
				}

			} else {
				ToastUtils.showToast(AtyMicroMyAttendance.this,
						getString(R.string.server_error));
			}
		}

	}

	protected class CourseLoadTask extends
			AsyncTask<Integer, Void, AttendCourseToday> {

		/**
		 * Receives the day of month as its only argument and builds the request date with
		 * getCurrentDate3 from the current year and month fields.
		 */
		@Override
		protected AttendCourseToday doInBackground(Integer... position) {
			// 请求
			String url = String
					.format(UrlUtil.attendCourseTodayUrl,
							URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
							URLEncoder.encode(AppUtil
									.getEncryptedImei(AtyMicroMyAttendance.this)),
							URLEncoder.encode(AppUtil
									.encrypt(getCurrentDate3(position[0]))));
			ResultParser parser = new ResultParser();
			AttendCourseToday carrrentDateCourse = parser
					.getAttendCourseToday(url);
			return carrrentDateCourse;
		}

		@Override
		protected void onPostExecute(AttendCourseToday result) {
			showCourses(result);
			super.onPostExecute(result);
		}

		protected void showCourses(AttendCourseToday result) {
			// Cleared first so a failed or "0" result leaves an empty list rather than the
			// previous day's courses.
			cuList.clear();
			if (result != null) {
				if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyMicroMyAttendance.this, result.getMsg());
				} else if (result.getIsOk().equals("1")) {
					cuList.addAll(result.getList());
				}
			} else {
				ToastUtils.showToast(AtyMicroMyAttendance.this,
						getString(R.string.server_error));
			}
			// The list adapter is attached on the first result and afterwards only notified, since
			// it reads cuList directly.
			if (courseTodayAdapter == null) {
				
				courseTodayAdapter = new CourseAdapter();
				lv_class.setAdapter(courseTodayAdapter);
				
			} else {
				courseTodayAdapter.notifyDataSetChanged();
			}
			
		}
	}

	private class CourseAdapter extends BaseAdapter {

		/**
		 * Shows one row per cuList item, reusing rows through CourseViewHolder.
		 */
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return cuList.size();
		}

		@Override
		public Object getItem(int position) {
			return cuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "InflateParams", "InlinedApi" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView dateView = null;
			TextView courseView = null;
			TextView signInView = null;
			TextView signOutView = null;
			LinearLayout signLayout = null;

			// A new row is inflated and its views cached in the tag; a recycled row takes its
			// views from the tag instead of looking them up again.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_micro_my_attendance_course_item, null);
				dateView = (TextView) convertView
						.findViewById(R.id.tv_date);
				courseView = (TextView) convertView
						.findViewById(R.id.tv_course);
				signInView = (TextView) convertView
						.findViewById(R.id.tv_sign_in_time);
				signOutView = (TextView) convertView
						.findViewById(R.id.tv_sign_out_time);
				signLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_sign_time);
				convertView
						.setTag(new CourseViewHolder(dateView, courseView,
								signInView, signOutView, signLayout));
			} else {
				CourseViewHolder holder = (CourseViewHolder) convertView
						.getTag();
				dateView = holder.dateView;
				courseView = holder.courseView;
				signInView = holder.signInView;
				signOutView = holder.signOutView;
				signLayout = holder.signLayout;
			}

			AttendCourseTodayItem monthCourse = cuList.get(position);
			// The value from getCourseName picks the colors: "1" also shows the sign row filled
			// from getAttendStatus and getTeacherName, while "2" and "3" hide that row.
			if (monthCourse.getCourseName().equals("1")) {
				dateView.setTextColor(getResources().getColor(
						R.color.light_blue));
				courseView.setTextColor(getResources().getColor(R.color.gray));
				signLayout.setVisibility(View.VISIBLE);
				signInView.setText(monthCourse.getAttendStatus());
				signOutView.setText(monthCourse.getTeacherName());
			} else if (monthCourse.getCourseName().equals("2")) {
				dateView.setTextColor(getResources().getColor(
						android.R.color.holo_purple));
				courseView.setTextColor(getResources().getColor(
						android.R.color.holo_purple));
				signLayout.setVisibility(View.GONE);
			} else if (monthCourse.getCourseName().equals("3")) {
				dateView.setTextColor(getResources().getColor(R.color.orange02));
				courseView.setTextColor(getResources().getColor(
						R.color.orange02));
				signLayout.setVisibility(View.GONE);
			}
			// dateView always shows getEndTime and courseView always shows getStartTime, whichever
			// branch ran above.
			dateView.setText(monthCourse.getEndTime());
			courseView.setText(monthCourse.getStartTime());
			return convertView;
		}

		/**
		 * Caches the five views of one course row so getView can skip findViewById on recycled
		 * rows.
		 */
		class CourseViewHolder {
			TextView dateView = null;
			TextView courseView = null;
			TextView signInView = null;
			TextView signOutView = null;
			LinearLayout signLayout = null;

			CourseViewHolder(TextView dateView, TextView courseView,
					TextView signInView, TextView signOutView,
					LinearLayout signLayout) {
				this.dateView = dateView;
				this.courseView = courseView;
				this.signInView = signInView;
				this.signOutView = signOutView;
				this.signLayout = signLayout;
			}
		}

	}

	/**
	 * Draws one calendar cell per item in list, reusing cells through TimeViewHolder.
	 */
	private class TimeAdapter extends BaseAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ResourceAsColor", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView timeView = null;
			ImageView bgView = null;
			FrameLayout frame = null;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_mirco_my_attendance_time_item, null);
				frame = (FrameLayout) convertView
						.findViewById(R.id.frameLayout);
				timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				bgView = (ImageView) convertView.findViewById(R.id.img_bg);
				convertView
						.setTag(new TimeViewHolder(frame, timeView, bgView));
			} else {
				TimeViewHolder holder = (TimeViewHolder) convertView.getTag();
				frame = holder.frame;
				timeView = holder.timeView;
				bgView = holder.bgView;
			}
			// The normal background is set first on each call, so a recycled cell never keeps an
			// earlier cell's selected or white background.
			AttendStatusReportItem item = list.get(position);
			timeView.setText(item.getDay() + "");
			frame.setBackgroundResource(R.drawable.choice_content_bg);

			// 1蓝圈 2紫圈 3橙圈 0黑圈
			if (item.getStatus().equals("1")) {
				// Statuses "1", "2", "3" and "0" each show a colored circle with white text; any
				// other status hides the circle.
				bgView.setImageDrawable(getResources().getDrawable(
						R.drawable.blue_circle_big));
				bgView.setVisibility(View.VISIBLE);
				timeView.setTextColor(getResources().getColor(
						demo.com.fsklibrary.R.color.white));
			} else if (item.getStatus().equals("2")) {
				bgView.setImageResource(R.drawable.purple_circle_big);
				bgView.setVisibility(View.VISIBLE);
				timeView.setTextColor(getResources().getColor(
						demo.com.fsklibrary.R.color.white));
			} else if (item.getStatus().equals("3")) {
				bgView.setImageResource(R.drawable.orange_circle_big);
				bgView.setVisibility(View.VISIBLE);
				timeView.setTextColor(getResources().getColor(
						demo.com.fsklibrary.R.color.white));
			} else if (item.getStatus().equals("0")) {
				bgView.setImageResource(R.drawable.black_circle_big);
				bgView.setVisibility(View.VISIBLE);
				timeView.setTextColor(getResources().getColor(
						demo.com.fsklibrary.R.color.white));
			} else {
				// Without a status, days of the shown month get black text, while adjacent-month
				// days get compel_text coloring on a white background.
				if (item.isPresent()) {
					timeView.setTextColor(getResources().getColor(R.color.black));
				} else {
					timeView.setTextColor(getResources().getColor(
							R.color.compel_text));
					frame.setBackgroundColor(getResources().getColor(
							demo.com.fsklibrary.R.color.white));
				}
				bgView.setVisibility(View.INVISIBLE);
			}

			// Checked last so the selected background replaces whatever background the status
			// branches set.
			if (position == selectPosition) {
				frame.setBackgroundResource(R.drawable.choice_content_bg_p);
			}

			return convertView;
		}

		/**
		 * Caches the frame, text and circle image of one calendar cell for reuse by getView.
		 */
		class TimeViewHolder {
			FrameLayout frame = null;
			TextView timeView = null;
			ImageView bgView = null;

			public TimeViewHolder(FrameLayout frame, TextView timeView,
					ImageView bgView) {
				super();
				this.frame = frame;
				this.timeView = timeView;
				this.bgView = bgView;
			}

		}
	}

}
