/*
 * Shows one user's monthly work calendar, the month's totals and the selected day's attendance
 * details, and also a floating shortcut loaded from a separate request. onCreate builds the views,
 * starts CalendarTask for the month shown in newCalendar, then starts SuspendBeanTask. When the
 * shown month is the current month, a finished calendar load chains into a DetailTask for today.
 * Tapping a day starts a DetailTask for that day. Both loading tasks share one ProgressDialog, and
 * the calendar result handler's fillCalendarDays rewrites the calenderList field that the grid
 * adapter and the day click listeners read. initData cancels any pending task before a new month
 * is requested.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MyCalender;
import com.zentaria.iportal.bean.MyCalenderDetail;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的班表
 */
@SuppressLint("InflateParams") public class AtyMyCalender extends AtyBase implements View.OnClickListener {
	/**
	 * btn_last and btn_next step the shown month back and forward. btn_back leaves through
	 * onBackPressed, so the running tasks are cancelled there.
	 */
	private Button btn_back, btn_last, btn_next;
	private TextView tv_title, tv_time, tv_tip, tv_detail_tip, tv_name_suspend; // 没有数据时提示,标题
	/**
	 * ll_tip holds the full-page error text and ll_info holds the calendar and totals. The two are
	 * switched so that only one of them is visible after a load.
	 */
	private LinearLayout ll_tip, ll_info;
	/**
	 * gv_week holds the fixed weekday header, gv_calender holds the day cells in rows of 7, and
	 * gv_sum holds the month totals.
	 */
	private MyGridView gv_week, gv_calender, gv_sum;
	private MyListView lv_detail_list;

	private ImageView img_suspend;

	private MonthTotalAdapter monthTotalAdapter;
	private CalendarAdapter calenderAdapter;
	private DetailListAdapter detailAdapter;

	private CalendarTask calenderTask;
	private DetailTask detailInfoTask;

	/**
	 * The weekday labels start on Monday. fillCalendarDays pads the first row to match that order,
	 * and WeekAdapter colours the last two labels red.
	 */
	private String[] weekInfo = new String[] { "一", "二", "三", "四", "五", "六", "日" };

	/**
	 * This is today in yyyy/MM/dd, the same form as a CalendarInfo WorkDate. CalendarAdapter
	 * compares the two strings to mark today, and with the slashes removed it becomes the date
	 * sent for today's details.
	 */
	private String timeForDay;
	private ProgressDialog pDialog;
	private ResultParser requester;

	private List<List<String>> monthTotal;
	private List<MyCalender.CalendarInfo> calenderList;
	private List<MyCalenderDetail.DetailList> detailLists;
	private Context context;

	/**
	 * A value of -1 means no cell has been tapped, and then today's cell gets the grey highlight.
	 * CalendarTask.onPreExecute resets it to -1 for each month load.
	 */
	private int pressedPos = -1; // 按下日历项的索引  

	/**
	 * This value is set once in onCreate. It is the upper bound for btn_next and decides whether a
	 * loaded month is the current one.
	 */
	private long curMonth; // 当前月

	private App app;

	/**
	 * This holds the month being shown. onClick replaces it through DateUtils and initData prints
	 * it into tv_time, which then becomes the request parameter.
	 */
	private Calendar newCalendar = Calendar.getInstance();

	/**
	 * This is read from the launching intent. Its menu id goes into the floating-menu request, and
	 * an empty string is sent when the extra is missing.
	 */
	private GridViewItemInfo itemInfo;
	
	/**
	 * isShow and showType stay false and empty until SuspendBeanTask reports IsShow "Y". Until
	 * then, taps on the floating icon or name do nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	
	/**
	 * These are the menu entries for the "TabList" popup. The field is only replaced when the
	 * response carries a non-empty list.
	 */
	private List<SuspendMenuBean> list;
	
	private DisplayImageOptions options;
	/**
	 * The field starts as an empty bean so that toClass has an object before the suspend request
	 * returns. It is replaced only by a response whose IsOk is "1".
	 */
	private SuspendBean bean = new SuspendBean();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_calender);

		// Today is read from the same Calendar instance that starts out as the shown month, so the
		// first load is the current month.
		curMonth = newCalendar.getTimeInMillis();
		timeForDay = DateUtils.formatMillisWithPattern(curMonth, "yyyy/MM/dd"); // 当天

		context = this;
		app = App.getInstance();
		app.addActivity(this);
		requester = new ResultParser();

		// initView must run before initData, because initData writes tv_time and toggles ll_tip
		// and ll_info.
		initView();
		initData();
		
		// itemInfo must be assigned before initDataMore, which reads its menu id to build the
		// suspend URL.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.life_default_bg)
			.showImageOnFail(R.drawable.life_default_bg)
			.resetViewBeforeLoading(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();
		
		initDataMore();
	}

	/**
	 * This binds the widgets, sets this activity as the click listener for the buttons and the
	 * floating views, hides the error tip, and fills the static weekday header.
	 */
	private void initView() {
		tv_title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		btn_last = (Button) findViewById(R.id.btn_last);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		gv_week = (MyGridView) findViewById(R.id.gv_week);
		gv_calender = (MyGridView) findViewById(R.id.gv_calender);
		gv_sum = (MyGridView) findViewById(R.id.gv_sum);
		tv_detail_tip = (TextView) findViewById(R.id.tv_detail_tip);
		lv_detail_list = (MyListView) findViewById(R.id.lv_detail_list);
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		tv_title.setText("我的班表");
		btn_back.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);

		ll_tip.setVisibility(View.GONE);

		gv_week.setAdapter(new WeekAdapter());
	}

	/**
	 * This puts the shown month into tv_time as yyyy/MM and requests that month's calendar.
	 * Without a network it shows the error tip in place of ll_info and sends no request.
	 */
	private void initData() {
		tv_time.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM"));
		if (getNetworkstate()) {
			// The month is sent as yyyyMM by stripping the slash from tv_time. The device id, the
			// user id and the month are each encrypted and then URL-encoded into calendarUrl.
			String param = String.format(new ApiEndpoints().calendarUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())), URLEncoder.encode(AppUtil.encrypt(tv_time.getText().toString().replace("/", ""))));
			
			// Pending tasks from the previous month are cancelled first, so a late result cannot
			// overwrite the month about to load.
			closeCalenderTask();
			closeDetailInfoTask();
			
			calenderTask = new CalendarTask();
			calenderTask.execute(param);
		} else {
			ll_tip.setVisibility(View.VISIBLE);
			ll_info.setVisibility(View.GONE);
			tv_tip.setText("网络连接异常，请检查网络连接是否正常");
		}
	}

	/**
	 * This handles taps for back, the month arrows and the floating shortcut. Both floating views
	 * lead to the same toClass action.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				this.onBackPressed();
				break;
				
			case R.id.btn_last:
				newCalendar = DateUtils.previousPeriodStart(newCalendar);
				initData();
				break;
				
			case R.id.btn_next:
				// Forward navigation is blocked once the shown yyyy/MM equals the current month's,
				// so months after the current one are never requested.
				if (DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM").equals(DateUtils.formatMillisWithPattern(curMonth, "yyyy/MM"))) {
					ToastUtils.showToast(context, "~ 无法查看下个月数据 ~");
				} else {
					newCalendar = DateUtils.nextPeriodStart(newCalendar);
					initData();
				}
				break;
				
			case R.id.img_suspend:
				toClass();
				break;
			case R.id.tv_name_suspend:
				toClass();
				break;

			default:
				break;
		}
	}

	/**
	 * This fills the 7-cell header from weekInfo. It has no data of its own and reads context from
	 * the activity.
	 */
	class WeekAdapter extends BaseAdapter {
		@Override public int getCount() {
			return weekInfo.length;
		}

		@Override public Object getItem(int position) {
			return weekInfo[position];
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			WeekHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.aty_my_calender_week_item, null);

				holder = new WeekHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_week_item);
				convertView.setTag(holder);
			} else {
				holder = (WeekHolder) convertView.getTag();
			}

			// Positions 0 to 4 are Monday to Friday and get grey text. Positions 5 and 6 are
			// Saturday and Sunday and get red text.
			holder.textView.setTextColor(position < 5 ? Color.GRAY : Color.RED);
			holder.textView.setText(weekInfo[position]);

			return convertView;
		}

		class WeekHolder {
			TextView textView;
		}
	}

	/**
	 * This shows each month total as "key : value". It wraps the shared monthTotal list, so
	 * fillMonthTotal refreshes it by changing that list and notifying.
	 */
	class MonthTotalAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<List<String>> items;

		public MonthTotalAdapter(Context context, List<List<String>> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override public int getCount() {
			return this.items.size();
		}

		@Override public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			MonthTotalHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_my_calender_week_item, null);
				holder = new MonthTotalHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_week_item);
				convertView.setTag(holder);
			} else {
				holder = (MonthTotalHolder) convertView.getTag();
			}

			List<String> item = items.get(position);
			// Each entry is a two-element list built by parseCalender, with Key at index 0 and
			// Value at index 1.
			holder.textView.setText(item.get(0) + " : " + item.get(1));
			holder.textView.setTextColor(Color.GRAY);

			return convertView;
		}

		class MonthTotalHolder {
			TextView textView;
		}
	}

	/**
	 * This renders the padded calenderList as day cells. Real days show the day number, flags and
	 * a click listener. Padding cells are blank and cannot be clicked.
	 */
	class CalendarAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MyCalender.CalendarInfo> days;

		public CalendarAdapter(Context context, List<MyCalender.CalendarInfo> days) {
			inflater = LayoutInflater.from(context);
			this.days = days;
		}

		@Override public int getCount() {
			return days.size();
		}

		@Override public Object getItem(int position) {
			return days.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position2, View convertView, ViewGroup parent) {
			DayHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_my_calender_day, null);
				holder = new DayHolder();
				holder.container = (LinearLayout) convertView.findViewById(R.id.ll_parent);
				holder.overTimeView = (TextView) convertView.findViewById(R.id.tv_over_time); // 是否是加班日标志  
				holder.dayView = (TextView) convertView.findViewById(R.id.tv_day); // 日历内容  
				holder.exceptionView = (TextView) convertView.findViewById(R.id.tv_exception); // 班次异常标志  
				holder.todayMark = (ImageView) convertView.findViewById(R.id.img_today); // 今天标志  
				convertView.setTag(holder);
			} else {
				holder = (DayHolder) convertView.getTag();
			}

			MyCalender.CalendarInfo ci = days.get(position2);
			// 设置日历数据          
			if (ci.isDay) {
				// Today's cell hides the number and shows the today image in its place.
				if (timeForDay.equals(ci.getWorkDate())) {
					holder.dayView.setVisibility(View.GONE);
					holder.todayMark.setVisibility(View.VISIBLE);
				} else {
					// The day number is the last slash-separated part of WorkDate. For example,
					// the form yyyy/MM/dd yields its dd part.
					String showDate = ci.getWorkDate();
					String[] ymd = showDate.split("/");
					showDate = ymd[ymd.length - 1];
					holder.dayView.setText(showDate);
					holder.dayView.setBackgroundResource(R.color.transparent);
					holder.dayView.setVisibility(View.VISIBLE);
					holder.todayMark.setVisibility(View.GONE);
					// DateType "1" draws the number grey, and any other value draws it red.
					holder.dayView.setTextColor("1".equals(ci.getDateType()) ? Color.GRAY : Color.RED);
				}

				// INVISIBLE is used rather than GONE, so the flags keep their space and every cell
				// keeps the same layout.
				holder.overTimeView.setVisibility("1".equals(ci.getIsOverTime()) ? View.VISIBLE : View.INVISIBLE);
				holder.exceptionView.setVisibility("1".equals(ci.getIsException()) ? View.VISIBLE : View.INVISIBLE);

				/**
				 * 点击事件监听器
				 * 
				 * 1. 设置点击事件监听器； 2. 设置点击项可点击。
				 */
				holder.container.setOnClickListener(new DayClickListener(position2, ci));
				// Recycled views may have come from a padding cell, so clickability has to be set
				// again here.
				holder.container.setClickable(true);
			} else {
				// 月初月末空余位置          
				holder.overTimeView.setVisibility(View.INVISIBLE);
				holder.exceptionView.setVisibility(View.INVISIBLE);
				holder.dayView.setText("");
				holder.dayView.setBackgroundResource(R.color.transparent);
				holder.todayMark.setVisibility(View.GONE);

				// 非点击监听器
				holder.container.setOnClickListener(null);
				// 设置父项不可点击          
				holder.container.setClickable(false);
			}

			/**
			 * 选中状态处理
			 * 
			 * 1. 若按下过，按下的项设置为灰色，其余为白色； 2. 否则，当天设置为灰色。
			 */
			boolean selected = false;
			// A tapped cell takes the highlight away from today. Once pressedPos is set, today is
			// drawn white unless it is the tapped cell.
			if (pressedPos >= 0) {
				if (pressedPos == position2) {
					selected = true;
				}
			} else {
				/*
				 * 常态下当天设为灰色选中
				 */
				if (timeForDay.equals(ci.getWorkDate())) {
					selected = true;
				}
			}

			// Every cell's background is set on each bind, so recycled views never keep an old
			// highlight.
			holder.container.setBackgroundResource(selected ? R.color.today_calendar_gray : demo.com.fsklibrary.R.color.white);

			return convertView;
		}

		/**
		 * This holds the cell's position and data at bind time. A tap marks that cell as pressed,
		 * redraws the grid and loads that day's details.
		 */
		private class DayClickListener implements View.OnClickListener {
			private int position;
			private MyCalender.CalendarInfo ci;

			public DayClickListener(int position, MyCalender.CalendarInfo ci) {
				this.position = position;
				this.ci = ci;
			}

			/**
			 * Tapping the cell that is already pressed does nothing, so the same day's details are
			 * not requested twice.
			 */
			@Override public void onClick(View v) {
				/**
				 * 若是占位项，什么都不做
				 */
				if (!ci.isDay) return;
				/**
				 * 若按下的是同一项，什么都不做
				 */
				if (position == pressedPos) return;

				// pressedPos is set before notifyDataSetChanged, so the redraw already shows the
				// new selection.
				pressedPos = position;
				calenderAdapter.notifyDataSetChanged();

				// 加载对应选中的日期
				loadDetail(calenderList.get(position).getWorkDate().replace("/", ""));
			}
		}

		class DayHolder {
			LinearLayout container;
			TextView overTimeView, dayView, exceptionView;
			ImageView todayMark;
		}
	}

	/**
	 * This requests one day's attendance details. The date is yyyyMMdd, encrypted and URL-encoded
	 * alongside the device and user ids. Any pending detail task is cancelled first, so only the
	 * last tapped day's result is shown.
	 */
	private void loadDetail(String date) {
		String param = String.format(new ApiEndpoints().detailUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())), URLEncoder.encode(AppUtil.encrypt(date)));
		
		closeDetailInfoTask();
		
		detailInfoTask = new DetailTask();
		detailInfoTask.execute(param);
	}

	/**
	 * This shows one titled group per DetailList, each with a nested key/value list that tapping
	 * the title collapses or expands.
	 */
	class DetailListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MyCalenderDetail.DetailList> groups;

		public DetailListAdapter(Context context, List<MyCalenderDetail.DetailList> groups) {
			inflater = LayoutInflater.from(context);
			this.groups = groups;
		}

		@Override public int getCount() {
			return groups.size();
		}

		@Override public Object getItem(int position) {
			return groups.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * Each bind creates a new inner adapter and resets the group to expanded with the down
		 * arrow. A collapsed group reopens whenever its row is rebound.
		 */
		@Override public View getView(int position, View convertView, ViewGroup parent) {
			DetailListHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_my_calender_detail, null);
				holder = new DetailListHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
				holder.listView = (MyListView) convertView.findViewById(R.id.lv_per);
				convertView.setTag(holder);
			} else {
				holder = (DetailListHolder) convertView.getTag();
			}

			MyCalenderDetail.DetailList item = groups.get(position);
			holder.titleView.setText(item.getTitle());
			holder.listView.setAdapter(new DetailInfoAdapter(context, item.getDetail()));
			holder.listView.setVisibility(View.VISIBLE);
			holder.arrowView.setImageResource(R.drawable.ic_arrow_down);
			holder.titleView.setOnClickListener(new ArrowClickListener(holder.listView, holder.arrowView));
			return convertView;
		}

		class DetailListHolder {
			TextView titleView;
			ImageView arrowView;
			MyListView listView;
		}

		/**
		 * This toggles the visibility of one group's inner list and flips the arrow: up when
		 * collapsed, down when expanded.
		 */
		class ArrowClickListener implements View.OnClickListener {
			private MyListView listView;
			private ImageView arrowView;

			public ArrowClickListener(MyListView listView, ImageView arrowView) {
				this.listView = listView;
				this.arrowView = arrowView;
			}

			@Override public void onClick(View v) {
				if (listView.getVisibility() == View.VISIBLE) {
					listView.setVisibility(View.GONE);
					arrowView.setImageResource(R.drawable.ic_arrow_up);
				} else {
					listView.setVisibility(View.VISIBLE);
					arrowView.setImageResource(R.drawable.ic_arrow_down);
				}
			}
		}
	}

	/**
	 * This lists the key/value rows of one attendance group, each value drawn in its own colour.
	 */
	class DetailInfoAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MyCalenderDetail.DetailInfo> details;

		public DetailInfoAdapter(Context context, List<MyCalenderDetail.DetailInfo> details) {
			inflater = LayoutInflater.from(context);
			this.details = details;
		}

		@Override public int getCount() {
			return details.size();
		}

		@Override public Object getItem(int position) {
			return details.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			DetailInfoHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_my_calender_detail_lv, null);
				holder = new DetailInfoHolder();
				holder.keyView = (TextView) convertView.findViewById(R.id.tv_key);
				holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(holder);
			} else {
				holder = (DetailInfoHolder) convertView.getTag();
			}

			MyCalenderDetail.DetailInfo detail = details.get(position);
			holder.keyView.setText(detail.getKey());
			holder.valueView.setText(detail.getValue());
			// FontColor must be a string that Color.parseColor accepts, such as #RRGGBB.
			holder.valueView.setTextColor(Color.parseColor(detail.getColor()));
			return convertView;
		}

		class DetailInfoHolder {
			TextView keyView;
			TextView valueView;
		}
	}

	/**
	 * This loads one month's calendar off the main thread. The result handler fills the grid and
	 * totals, shows a tip, or opens the session dialog, depending on IsOK.
	 */
	class CalendarTask extends AsyncTask<String, Void, MyCalender> {
		@Override protected MyCalender doInBackground(String... params) {
			return fetchCalender(params);
		}

		@Override protected void onPostExecute(MyCalender result) {
			applyCalender(result);
		}

		/**
		 * The dialog opens and all content areas are hidden, so nothing from the previous month
		 * stays visible while loading.
		 */
		@Override protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
			ll_info.setVisibility(View.GONE);
			ll_tip.setVisibility(View.GONE);
			tv_detail_tip.setVisibility(View.GONE);
			lv_detail_list.setVisibility(View.GONE);

			// Clearing the pressed cell here makes each newly loaded month start with today
			// highlighted, if today falls in it.
			pressedPos = -1; // 清空点击状态  
		}

		/**
		 * This runs on the worker thread. An empty URL gives null, which the result handler shows
		 * as a server error.
		 */
		protected MyCalender fetchCalender(String... params) {
			return TextUtils.isEmpty(params[0]) ? null : parseCalender(requester.requestServer(params[0]));
		}

		/**
		 * IsOK "0" and "2" show the server message in the tip. "1" fills the grid and totals and
		 * reveals ll_info. "5" opens the session dialog. A null result shows the generic server
		 * error.
		 */
		protected void applyCalender(MyCalender result) {
			super.onPostExecute(result);
			if (result == null) {
				closeDialog();
				tv_tip.setText(getResources().getString(R.string.server_error));
				ll_tip.setVisibility(View.VISIBLE);
			} else {
				String code = result.getIsOk();
				// Calendar request failed.
				if ("0".equals(code)) {
					closeDialog();
					tv_tip.setText(result.getMsg());
					ll_tip.setVisibility(View.VISIBLE);
				}
				// Calendar request success.
				else if ("1".equals(code)) {
					fillCalendarDays(result.getCalenderList());
					fillMonthTotal(result.getMonthTotal());

					// For the current month, the dialog is left open, because loadDetail's
					// DetailTask reuses it (showDialog only creates one when none exists) and
					// closes it when the details arrive. For other months it is closed here.
					if (tv_time.getText().toString().equals(DateUtils.formatMillisWithPattern(curMonth, "yyyy/MM"))) {
						// Today is sent as yyyyMMdd here, as is a tapped day's WorkDate.
						loadDetail(timeForDay.replace("/", ""));
					} else {
						closeDialog();
					}

					ll_info.setVisibility(View.VISIBLE);
				}
				// Calendar request failed.
				else if ("2".equals(code)) {
					closeDialog();
					ll_tip.setVisibility(View.VISIBLE);
					tv_tip.setText(result.getMsg());
				}
				// Show the message and exit on confirm.
				else if ("5".equals(code)) {
					closeDialog();
					showSessionDialog(result.getMsg());
				}
			}
		}

		/**
		 * This parses the calendar response under getMyCalendarResult. It returns null for empty
		 * text or text that is not a JSON object. After any later JSONException, it returns the
		 * partly filled object.
		 */
		private MyCalender parseCalender(String json) {
			MyCalender result = null;
			if (TextUtils.isEmpty(json)) return result;
			try {
				JSONObject jsonObject = new JSONObject(json);
				result = new MyCalender();

				JSONObject innerObject = jsonObject.getJSONObject("getMyCalendarResult");
				String code = innerObject.getString("IsOK");
				result.setIsOk(code);
				// The list and totals are read only when IsOK is "1". Any other code carries only
				// Msg.
				if ("1".equals(code)) {
					// Fill the calendar.
					JSONArray calenderArray = innerObject.getJSONArray("CalendarList");
					List<MyCalender.CalendarInfo> calenderList = new ArrayList<MyCalender.CalendarInfo>();
					for (int i = 0, len = calenderArray.length(); i < len; i++) {
						JSONObject item = calenderArray.getJSONObject(i);
						MyCalender.CalendarInfo info = result.new CalendarInfo();
						info.setDateType(item.getString("DateType"));
						info.setIsException(item.getString("IsException"));
						info.setIsOverTime(item.getString("IsOverTime"));
						info.setWorkDate(item.getString("WorkDate"));
						calenderList.add(info);
					}
					result.setCalenderList(calenderList);

					// Fill the month totals.
					JSONArray totalArray = innerObject.getJSONArray("TotalList");
					// Each total becomes a two-element list [Key, Value], the form that
					// MonthTotalAdapter reads.
					List<List<String>> totalList = new ArrayList<List<String>>();
					for (int i = 0, len = totalArray.length(); i < len; i++) {
						JSONObject jsonItem = totalArray.getJSONObject(i);
						List<String> item = new ArrayList<String>();
						item.add(jsonItem.getString("Key"));
						item.add(jsonItem.getString("Value"));
						totalList.add(item);
					}
					result.setMonthTotal(totalList);
				} else {
					result.setMsg(innerObject.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * This places the parsed days into the calenderList field with blank padding, so the first
		 * day sits under its weekday and the grid has whole rows of 7. The parameter calendarList
		 * and the field calenderList are different lists. The field is cleared and refilled, and a
		 * new CalendarAdapter is set on each load.
		 */
		@SuppressLint("SimpleDateFormat") private void fillCalendarDays(List<MyCalender.CalendarInfo> calendarList) {
			String startDate = calendarList.get(0).getWorkDate(); // 返回的第一天  
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			try {
				cal.setTime(format.parse(startDate.replace("/", "")));
				// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), while the grid starts
				// on Monday.
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				int padCount = 0;
				// A month starting on Sunday needs 6 blank cells. Otherwise the count is dayOfWeek
				// - 2: Monday (2) gives 0, and Wednesday (4) gives 2.
				if (dayOfWeek == 1) {
					padCount = 6;
				} else {
					padCount = dayOfWeek - 2;
				}

				// 补足月初的空余位置显示         
				if (null == calenderList) {
					// The field is created on first use and cleared afterwards, so padding from
					// the previous month never builds up.
					calenderList = new ArrayList<MyCalender.CalendarInfo>();
				} else {
					calenderList.clear();
				}

				for (int i = 0; i < padCount; i++) {
					// 非当月日期的用占位符填充           
					MyCalender tempMC = new MyCalender();
					MyCalender.CalendarInfo tempCD = tempMC.new CalendarInfo();
					tempCD.isDay = false;
					calenderList.add(tempCD);
				}
				calenderList.addAll(calendarList);

				// 计算月末应该补足的空余位置格式           
				int mod = calenderList.size() % 7;
				// The trailing padding fills the last row to 7 cells. For example, 2 leading
				// blanks plus 31 days gives 33, and 33 % 7 = 5 adds 2 more for 35. When the size
				// is already a multiple of 7, 7 - 0 = 7 is mapped to 0.
				int total;
				if (7 - mod == 7) {
					total = 0;
				} else {
					total = 7 - mod;
				}
				for (int i = 0; i < total; i++) {
					// 非当月日期的用占位符填充            
					MyCalender tempMC = new MyCalender();
					MyCalender.CalendarInfo tempCD = tempMC.new CalendarInfo();
					tempCD.isDay = false;
					calenderList.add(tempCD);
				}

				// 设置每日内容            
				calenderAdapter = new CalendarAdapter(context, calenderList);
				// A ParseException on the first WorkDate is printed and skips this step, so the
				// grid keeps its previous adapter.
				gv_calender.setAdapter(calenderAdapter);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 填充月合计数据
		 */
		private void fillMonthTotal(List<List<String>> totalList) {
			// monthTotal stays the same list object, so the adapter created on the first load sees
			// later months through notifyDataSetChanged.
			if (null == monthTotal) {
				monthTotal = new ArrayList<List<String>>();
			} else {
				monthTotal.clear();
			}
			monthTotal.addAll(totalList);

			if (null == monthTotalAdapter) {
				monthTotalAdapter = new MonthTotalAdapter(context, monthTotal);
				gv_sum.setAdapter(monthTotalAdapter);
			} else {
				monthTotalAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * This loads one day's attendance groups and shows them below the calendar, or shows a tip
	 * under the calendar on failure.
	 */
	class DetailTask extends AsyncTask<String, Void, MyCalenderDetail> {
		@Override protected MyCalenderDetail doInBackground(String... params) {
			return fetchDetail(params);
		}

		@Override protected void onPostExecute(MyCalenderDetail result) {
			applyDetail(result);
		}

		/**
		 * Only the detail area is hidden, so the calendar stays visible while a day loads.
		 */
		@Override protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
			tv_detail_tip.setVisibility(View.GONE);
			lv_detail_list.setVisibility(View.GONE);
		}

		/**
		 * This runs on the worker thread. An empty URL gives null, which the result handler
		 * reports as a server error.
		 */
		protected MyCalenderDetail fetchDetail(String... params) {
			return TextUtils.isEmpty(params[0]) ? null : parseDetail(requester.requestServer(params[0]));
		}

		protected void applyDetail(MyCalenderDetail result) {
			super.onPostExecute(result);
			// The shared dialog is closed first on every outcome, including the one opened by
			// CalendarTask for the current month.
			closeDialog();
			// Fatal error.
			if (null == result) {
				tv_detail_tip.setText(getResources().getString(R.string.server_error));
				tv_detail_tip.setVisibility(View.VISIBLE);
			} else {
				String code = result.getIsOk();
				// Detail request failed.
				if ("0".equals(code) || "2".equals(code)) {
					tv_detail_tip.setText(result.getMsg());
					tv_detail_tip.setVisibility(View.VISIBLE);
				}
				// Detail request success.
				else if ("1".equals(code)) {
					// As with the month totals, detailLists keeps one list object, so the first
					// adapter stays bound and is only notified.
					if (null == detailLists) {
						detailLists = new ArrayList<MyCalenderDetail.DetailList>();
					} else {
						detailLists.clear();
					}
					detailLists.addAll(result.getDetailList());
					if (null == detailAdapter) {
						detailAdapter = new DetailListAdapter(context, detailLists);
						lv_detail_list.setAdapter(detailAdapter);
					} else {
						detailAdapter.notifyDataSetChanged();
					}

					lv_detail_list.setVisibility(View.VISIBLE);
				}
				// Show the message and exit on confirm.
				else if ("5".equals(code)) {
					showSessionDialog(result.getMsg());
				}
			}
		}

		/**
		 * This parses the response under getMyCalendarDayResult into titled groups of
		 * key/value/colour entries. It has the same null and partial-result behaviour as
		 * parseCalender.
		 */
		private MyCalenderDetail parseDetail(String json) {
			MyCalenderDetail detail = null;
			if (TextUtils.isEmpty(json)) return detail;
			try {
				JSONObject jsonObject = new JSONObject(json);
				detail = new MyCalenderDetail();
				JSONObject innerObject = jsonObject.getJSONObject("getMyCalendarDayResult");
				String code = innerObject.getString("IsOK");
				detail.setIsOk(code);
				if ("1".equals(code)) {
					JSONArray groupArray = innerObject.getJSONArray("AttendanceGroupList");
					List<MyCalenderDetail.DetailList> detailList = new ArrayList<MyCalenderDetail.DetailList>();
					for (int i = 0, len = groupArray.length(); i < len; i++) {
						JSONObject groupObject = groupArray.getJSONObject(i);
						MyCalenderDetail.DetailList list = detail.new DetailList();
						list.setTitle(groupObject.getString("Title"));

						// The response key is read exactly as "AttendaceInfoList".
						JSONArray infoArray = groupObject.getJSONArray("AttendaceInfoList");
						List<MyCalenderDetail.DetailInfo> infoList = new ArrayList<MyCalenderDetail.DetailInfo>();
						for (int j = 0, length = infoArray.length(); j < length; j++) {
							MyCalenderDetail.DetailInfo info = detail.new DetailInfo();
							JSONObject infoObj = infoArray.getJSONObject(j);
							info.setColor(infoObj.getString("FontColor"));
							info.setKey(infoObj.getString("Key"));
							info.setValue(infoObj.getString("Value"));
							infoList.add(info);
						}
						list.setDetail(infoList);
						detailList.add(list);
					}
					detail.setDetailList(detailList);
				} else {
					detail.setMsg(innerObject.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return detail;
		}
	}

	/**
	 * This shows the server message in a LogoutDialog. Confirming cancels both loading tasks and
	 * finishes every activity tracked by App. Cancelling only closes the dialog.
	 */
	private void showSessionDialog(String msg) {
		LogoutDialog dialog = new LogoutDialog(context, msg);
		dialog.setListener(new LogoutDialog.LogoutListener() {
			@Override public void onConfirm() {
				closeCalenderTask();
				closeDetailInfoTask();
				App.getInstance().finishAllActivities();
			}

			@Override public void onCancel() {}
		});
		dialog.show();
	}

	/**
	 * A task is cancelled only while it is PENDING or RUNNING. cancel(true) also interrupts the
	 * worker, so its onPostExecute handler does not run. A finished task keeps its reference.
	 */
	private void closeCalenderTask() {
		if (calenderTask != null && (calenderTask.getStatus().equals(AsyncTask.Status.PENDING) || calenderTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
			calenderTask.cancel(true);
			calenderTask = null;
		}
	}

	/**
	 * This works the same way for the day-detail task, which loadDetail and initData call before
	 * starting a new request.
	 */
	private void closeDetailInfoTask() {
		if (detailInfoTask != null && (detailInfoTask.getStatus().equals(AsyncTask.Status.PENDING) || detailInfoTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
			detailInfoTask.cancel(true);
			detailInfoTask = null;
		}
	}

	/**
	 * This creates and shows the single ProgressDialog only when none is open. A second task
	 * starting during a load therefore reuses the visible dialog rather than stacking another one.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) private void showDialog() {
		if (null == pDialog) {
			if (Build.VERSION.SDK_INT >= 11) {
				pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				pDialog = new ProgressDialog(context);
			}

			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	/**
	 * Setting the field to null after dismissing lets the next showDialog create a fresh dialog.
	 */
	private void closeDialog() {
		if (null != pDialog) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * On leaving, both tasks are cancelled, so their handlers do not touch the views of a closing
	 * activity, and the activity is removed from App's tracked list.
	 */
	@Override public void onBackPressed() {
		super.onBackPressed();
		closeCalenderTask();
		closeDetailInfoTask();
		app.removeActivity(this);
	}
	
	/**
	 * This runs when the floating icon or name is tapped, and acts only after SuspendBeanTask has
	 * enabled it. "TabList" opens a popup of the menu entries. "ToInfo" opens either a web page or
	 * a native activity described by the stored bean.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
	  		if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup cpw = new SuspendMenuPopup(AtyMyCalender.this);  
					cpw.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override public void onMenuClick(int index) {
						}
						
						@Override public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					
					// The popup is anchored below whichever floating view applySuspendBean made
					// visible, preferring the icon.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						cpw.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);  
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						cpw.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);  
					}
				} 
	  		} else if (showType.equals("ToInfo")) {
	  			// LinkType "W" opens the bean's URL in AtyWebView under the bean's name. "N" opens
	  			// the activity class given by the bean, passing its menu id. Both set flag 1 on
	  			// the passed GridViewItemInfo.
	  			if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyMyCalender.this, AtyWebView.class);
					GridViewItemInfo grid_ViewItemInfo = new GridViewItemInfo();
					grid_ViewItemInfo.setFlag(1);
					grid_ViewItemInfo.setMenuName(bean.getName());
					grid_ViewItemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", grid_ViewItemInfo);
					startActivity(intent);
	  			} else if (bean.getLinkType().equals("N")) {
	  				if (bean.getAndroidClassName() != null) {
	  					Intent intent = new Intent(AtyMyCalender.this, bean.getAndroidClassName());
	  					GridViewItemInfo grid_ViewItemInfo = new GridViewItemInfo();
	  					grid_ViewItemInfo.setFlag(1);
	  					grid_ViewItemInfo.setMenuID(bean.getMenuId());
	  					intent.putExtra("itemInfo", grid_ViewItemInfo);
	  					startActivity(intent);
	  				}
	  			}
	  		}
		}
	}
	
	/**
	 * 获取网络请求            
	 */
	private void initDataMore() {
		// This builds the floating-menu request from the encrypted device id, app version, user id
		// and the launching menu id. Any exception while building it is printed and no request is
		// sent.
		try {

			String baseUrl = new ApiEndpoints().suspendUrl;  
			String url = String.format(baseUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(AppUtil.encrypt(App.getUid())), URLEncoder.encode(ParamEncoder.encode(itemInfo == null ? "" :itemInfo.getMenuID())));
			// Without a network, a NetworkErrorDialog is shown and the floating shortcut stays
			// hidden.
			if (getNetworkstate()) {
				new SuspendBeanTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This fetches and parses the floating-shortcut settings off the main thread, then shows the
	 * icon or name and stores the menu data that toClass uses.
	 */
	@SuppressLint("NewApi")
	class SuspendBeanTask extends AsyncTask<String, Void, SuspendBean> {

		@Override protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override protected SuspendBean doInBackground(String... params) {
			return fetchSuspendBean(params);
		}

		@Override protected void onPostExecute(SuspendBean result) {
			applySuspendBean(result);
		}

		@Override protected void onCancelled() {
			super.onCancelled();
		}

		@Override protected void onCancelled(SuspendBean result) {
			onSuspendCancelled(result);
		}

		/**
		 * An empty URL gives null, which applySuspendBean treats like a failed response and
		 * ignores.
		 */
		protected SuspendBean fetchSuspendBean(String... params) {
			String url = params[0];
			return TextUtils.isEmpty(url) ? null :new ResultParser().parseMoreList3(url);
		}

		/**
		 * Only a result with IsOk "1" is kept. IsShow "Y" then enables toClass and shows one
		 * floating view. Any other result leaves the shortcut hidden and the previous bean in
		 * place.
		 */
		protected void applySuspendBean(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
	          	if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					// An icon URL takes priority over the text name, so at most one of the two
					// floating views is made visible here.
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
			 			ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
			 			RelativeLayout.LayoutParams img_layout = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
			 			// The right margin is written into the existing layout params object. It
			 			// is set in pixels, not dp.
			 			img_layout.rightMargin = 25;
					} else if (!TextUtils.isEmpty(result.getName())) {
			 			tv_name_suspend.setVisibility(View.VISIBLE);
			 			tv_name_suspend.setText(result.getName());
				 		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
				 		layout.rightMargin = 25;
					}
		
					// An empty or missing list leaves the earlier list in place, and then the
					// "TabList" popup does not open.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}

		/**
		 * This runs in place of applySuspendBean when the task is cancelled, and leaves the views
		 * and fields unchanged.
		 */
		protected void onSuspendCancelled(SuspendBean result) {
		}

	}
}
