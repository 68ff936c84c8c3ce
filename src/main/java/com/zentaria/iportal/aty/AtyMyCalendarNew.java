/*
 * Shows a month calendar of the user's schedule and the details of one chosen day. CalendarTask
 * fetches the month and lays its days into a seven-column grid that starts on Monday, with per-day
 * icons, a legend of icon types and month totals. When the shown month is the current one, it then
 * starts DetailTask for today. Tapping a day starts DetailTask for that day, which fills
 * collapsible groups of coloured key/value rows. Both tasks share one progress dialog and the
 * activity's list fields, and a new month load cancels both first. A separate SuspendTask fetches
 * a floating icon or name, a menu and a banner, whose state toClass and the banner click read
 * later.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MyCalendarPlacardItem;
import com.zentaria.iportal.bean.MyCalender;
import com.zentaria.iportal.bean.MyCalender.CalendarInfo;
import com.zentaria.iportal.bean.MyCalenderDetail;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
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

public class AtyMyCalendarNew extends AtyBase {
	private ImageView img_suspend,btn_last, btn_next;
	private TextView tv_name_suspend,tv_title, tv_time, tv_tip, tv_detail_tip;
	private GridViewItemInfo itemInfo;
	private LinearLayout ll_info, ll_tip;
	private MyGridView gv_week, gv_calender, gv_sum;
	private NestFullListView lv_detail_list,ll_placard;
	private AbstractItemBinder<MyCalendarPlacardItem> placardAdapter;
	private List<MyCalendarPlacardItem> placardItemList;
	private Context context;
	private Button btn_back;
	/**
	 * Weekday header labels, Monday first, matching the leading-blank count in fillDays;
	 * WeekAdapter colours the last two red.
	 */
	private String[] weekInfo = { "一", "二", "三", "四", "五", "六", "日" };
	private CalendarAdapter calenderAdapter;
	private List<MyCalender.CalendarInfo> calenderList;
	/**
	 * timeForDay is today as yyyy/MM/dd, fixed in onCreate and compared with each cell's WorkDate
	 * to mark today; str_date is the last selected day in the same format, handed to the memo
	 * list.
	 */
	private String timeForDay, str_date;
	/**
	 * Grid index of the tapped day; -1 means no tap yet, in which case today's cell is drawn as
	 * selected. Each month load resets it to -1.
	 */
	private int pressedPos = -1;
	/**
	 * Creation time in millis; only used to tell whether the shown month is the current month, by
	 * comparing yyyy/MM strings.
	 */
	private long curMonth;
	private MonthTotalAdapter monthTotalAdapter;
	/**
	 * Each inner list holds the total's key at index 0 and its value at index 1; MonthTotalAdapter
	 * holds this same list, so it is cleared and refilled rather than replaced.
	 */
	private List<List<String>> monthTotal;
	private CalendarTask calenderTask;
	private App app;
	private DetailListAdapter detailAdapter;
	private DetailTask.DetailGroupAdapter detailAdapter1;
	private DetailTask detailInfoTask;
	/**
	 * Month being shown; the previous and next buttons replace it, and initData formats it as
	 * yyyy/MM into tv_time.
	 */
	private Calendar newCalendar =  Calendar.getInstance();
	private List<MyCalenderDetail.DetailList> detailLists;
	private ResultParser apiClient;
	private ProgressDialog pDialog = null;
	/**
	 * Menu entries from SuspendTask, set only when the result carries a non-empty list; toClass
	 * hands them to the popup.
	 */
	private List<SuspendMenuBean> list;
	/**
	 * Starts as an empty bean and is replaced by a successful SuspendTask result; the banner click
	 * and toClass read its links.
	 */
	private SuspendBean bean = new SuspendBean();
	private DisplayImageOptions options;
	/**
	 * isShow and showType are set only when SuspendTask gets IsShow "Y"; until then toClass does
	 * nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	private ImageView img_close,img_pic,img_menu_add;
	private RelativeLayout rl_close;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_mycalendar_new);
		// curMonth and timeForDay come from the same Calendar once, so the "today" mark stays
		// fixed for as long as this activity lives, even across midnight.
		curMonth = newCalendar.getTimeInMillis();
		timeForDay = DateUtils.formatMillisWithPattern(curMonth, "yyyy/MM/dd");
		str_date = timeForDay;
		this.context = this;
		app = App.getInstance();
		app.addActivity(this);
		apiClient = new ResultParser();
		// initView must run before initData, because initData writes tv_time and the task it
		// starts toggles views found here.
		initView();
		initData();
		// itemInfo is read before initDataMore, which needs its menu id; a missing extra makes
		// that call throw inside initDataMore's catch.
		itemInfo = (GridViewItemInfo) this.getIntent().getSerializableExtra("itemInfo");
		// These options serve the floating icon and the banner image loaded by SuspendTask.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		// The title view comes from the skin support library's id, not this app's layout ids.
		tv_title = (TextView) findViewById(skin.support.R.id.title);
		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		btn_last = (ImageView) findViewById(R.id.btn_last);
		btn_next = (ImageView) findViewById(R.id.btn_next);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		gv_week = (MyGridView) findViewById(R.id.gv_week);
		gv_calender = (MyGridView) findViewById(R.id.gv_calender);
		gv_sum = (MyGridView) findViewById(R.id.gv_sum);
		tv_detail_tip = (TextView) findViewById(R.id.tv_detail_tip);
		lv_detail_list = (NestFullListView) findViewById(R.id.lv_detail_list);
		ll_placard = (NestFullListView) findViewById(R.id.lv_placard);
		img_menu_add = (ImageView) findViewById(R.id.img_menu_add);
		tv_title.setText("我的班表");
		btn_back.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		img_menu_add.setOnClickListener(this);
		// The error tip stays hidden until a load fails or the device is offline.
		ll_tip.setVisibility(View.GONE);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_pic = (ImageView)findViewById(R.id.img_pic);
		rl_close = (RelativeLayout)findViewById(R.id.rl_close);
		rl_close.setOnClickListener(this);
		img_close.setOnClickListener(this);
		// The weekday header never changes, so its adapter is set once here.
		gv_week.setAdapter(new WeekAdapter());
	}

	private void initData() {
		// The shown month is written to tv_time first, and the request reads it back from that
		// text with slashes removed, so "yyyy/MM" is sent as "yyyyMM".
		tv_time.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM"));
		if (getNetworkstate()) {
			UrlConfig urlConfig = new UrlConfig();
			// Device id, user id and month are each encrypted by AppUtil and then URL-encoded, in
			// that order, into the calendarUrl template.
			String url = String.format(urlConfig.calendarUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.encrypt(tv_time.getText().toString().replace("/", ""))));
			// Cancelling both tasks first keeps a late result from an earlier month or day from
			// drawing over the new month; a cancelled AsyncTask does not run onPostExecute.
			closeCalenderTask();
			closeDetailInfoTask();
			calenderTask = new CalendarTask();
			calenderTask.execute(url);
		} else {
			// Offline, no task starts and no dialog opens; the calendar is hidden and the tip
			// explains the network state.
			ll_tip.setVisibility(View.VISIBLE);
			ll_info.setVisibility(View.GONE);
			tv_tip.setText("网络连接异常，请检查网络连接是否正常");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_last:
			// The Calendar returned by DateUtils replaces the shown month, and initData reloads
			// the grid from it.
			newCalendar = DateUtils.previousPeriodStart(newCalendar);
			initData();
			break;
		case R.id.btn_next:
			newCalendar = DateUtils.nextPeriodStart(newCalendar);
			initData();
			break;
		case R.id.img_menu_add:
			// Opens the memo list for the selected day; request code 1 is the one onActivityResult
			// checks.
			Intent i = new Intent(context,AtyMemorandumList.class);
			i.putExtra("str_date", str_date);
			startActivityForResult(i, 1);
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.img_close:
			// The close image hides the whole banner area without opening anything.
			rl_close.setVisibility(View.GONE);
			break;
		case R.id.rl_close:
			// The banner opens its ad URL in a web view only when the suspend result supplied one;
			// otherwise the tap does nothing.
			if(!TextUtils.isEmpty(bean.getaDUrl())){
			 Intent intent = new Intent(this, AtyWebView02.class);
			 GridViewItemInfo info = new GridViewItemInfo();
			 info.setFlag(1);
			 info.setMenuName(bean.getName());
			 info.setWebURL(bean.getaDUrl());
			 intent.putExtra("itemInfo", info);
			 startActivity(intent);
			 }
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The month is reloaded only when the memo screen returns RESULT_OK for request 1 with the
		// extra "refresh" set to "refresh", so changed memo flags show in the grid.
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				if(data != null&&"refresh".equals(data.getStringExtra("refresh"))){
					initData();
				}
			}
		}
	}
	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * date must be yyyyMMdd without slashes; an earlier detail task is cancelled so only the
	 * latest chosen day fills the detail list.
	 */
	private void loadDetail(String date) {
		UrlConfig urlConfig = new UrlConfig();
		String url = String.format(urlConfig.calendarDetailUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())), URLEncoder.encode(AppUtil.encrypt(date)));
		closeDetailInfoTask();
		detailInfoTask = new DetailTask();
		detailInfoTask.execute(url);
	}

	/**
	 * Confirming stops both tasks and then finishes every activity the App tracks; cancelling only
	 * dismisses the dialog and leaves this screen as it was.
	 */
	private void showLogoutDialog(String message) {
		LogoutDialog logoutDialog = new LogoutDialog(context, message);
		logoutDialog.setListener(new LogoutDialog.LogoutListener() {

			@Override
			public void onConfirm() {
				closeCalenderTask();
				closeDetailInfoTask();
				App.getInstance().finishAllActivities();
			}

			@Override
			public void onCancel() {
			}
		});
		logoutDialog.show();
	}

	/**
	 * Loads one month: the network request and JSON parsing run off the UI thread, and
	 * onPostExecute fills the grid, legend and totals on the UI thread.
	 */
	class CalendarTask extends AsyncTask<String, Void, MyCalender> {
		protected MyCalender doInBackground(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			// An empty response makes parseCalendar return null, which onPostExecute shows as a
			// server error.
			String result = apiClient.requestServer(url);
			return parseCalendar(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// showDialog creates a dialog only when none exists, so the DetailTask started from
			// onPostExecute reuses this one.
			showDialog();
			ll_info.setVisibility(View.GONE);
			ll_tip.setVisibility(View.GONE);
			tv_detail_tip.setVisibility(View.GONE);
			lv_detail_list.setVisibility(View.GONE);
			// The tapped index is cleared so the new month highlights today, when it contains
			// today, instead of a position left over from the previous month.
			pressedPos = -1;
		}

		protected void onPostExecute(MyCalender result) {
			super.onPostExecute(result);
			// null covers an empty response as well as any JSON parse failure.
			if (result == null) {
				closeDialog();
				tv_tip.setText(getResources().getString(R.string.server_error));
				ll_tip.setVisibility(View.VISIBLE);
			} else {
				String isOk = result.getIsOk();
				// IsOK "0" and "2" show the server's message in the tip, "1" fills the screen, and
				// "5" closes the dialog and offers the logout dialog.
				if ("0".equals(isOk)) {
					closeDialog();
					tv_tip.setText(result.getMsg());
					ll_tip.setVisibility(View.VISIBLE);
				} else if ("1".equals(isOk)) {
					fillDays(result);
					fillPlacards(result.getPlacardItemList());
					fillMonthTotal(result.getMonthTotal());
					// Only when the shown month is the current one is today's detail loaded; the
					// dialog then stays up until DetailTask closes it. For other months the dialog
					// closes here and the detail area stays hidden until a day is tapped.
					if (tv_time.getText().toString().equals(DateUtils.formatMillisWithPattern(curMonth, "yyyy/MM")))
						loadDetail(timeForDay.replace("/", ""));
					else
						closeDialog();
					ll_info.setVisibility(View.VISIBLE);
				} else if ("2".equals(isOk)) {
					closeDialog();
					ll_tip.setVisibility(View.VISIBLE);
					tv_tip.setText(result.getMsg());
				} else if ("5".equals(isOk)) {
					closeDialog();
					showLogoutDialog(result.getMsg());
				}
			}
		}

		/**
		 * Expects getMyCalendarResult with IsOK; for "1" the keys CalendarList, TotalList and
		 * IconImgList are all required, and any missing key or wrong type throws JSONException,
		 * which turns the whole result into null. Other IsOK values read only Msg.
		 */
		private MyCalender parseCalendar(String result) {
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			MyCalender mc = null;
			try {
				// mc is created before any parsing, but a JSONException returns null so the
				// server-error tip is shown.
				mc = new MyCalender();
				JSONObject all = new JSONObject(result);
				JSONObject json = all.getJSONObject("getMyCalendarResult");
				String isOk = json.getString("IsOK");
				mc.setIsOk(isOk);
				if ("1".equals(isOk)) {
					JSONArray array = json.getJSONArray("CalendarList");
					List<MyCalender.CalendarInfo> calList = new ArrayList<MyCalender.CalendarInfo>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// CalendarInfo is an inner class of MyCalender, so each entry is created
						// through the instance mc.
						CalendarInfo info = mc.new CalendarInfo();
						info.setDateType(object.getString("DateType"));
						info.setIsBirthDay(object.getString("IsBirthday"));
						info.setIsException(object.getString("IsException"));
						info.setIsNoteDay(object.getString("IsMemoInfo"));
						info.setIsOverTime(object.getString("IsOverTime"));
						info.setIsSalaryDay(object.getString("IsSalaryDate"));
						// WorkDate is later split on "/" for the day number and compared with
						// timeForDay, so it is expected in yyyy/MM/dd form.
						info.setWorkDate(object.getString("WorkDate"));
						calList.add(info);
					}
					mc.setCalenderList(calList);
					array = json.getJSONArray("TotalList");
					List<List<String>> totals = new ArrayList<List<String>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						List<String> item = new ArrayList<String>();
						// Each total becomes a two-element list, key then value, the shape
						// MonthTotalAdapter reads.
						item.add(object.getString("Key"));
						item.add(object.getString("Value"));
						totals.add(item);
					}
					mc.setMonthTotal(totals);
					List<MyCalendarPlacardItem> placardItemList = new ArrayList<MyCalendarPlacardItem>();
					array = json.getJSONArray("IconImgList");
					for (int i = 0; i < array.length(); i++) {
						MyCalendarPlacardItem item = new MyCalendarPlacardItem();
						JSONObject object = array.getJSONObject(i);
						item.setIconImgUrl(object.getString("IconImgUrl"));
						item.setImageType(object.getString("ImageType"));
						item.setImageTypeDescription(object.getString("ImageTypeDescription"));
						placardItemList.add(item);
					}
					mc.setPlacardItemList(placardItemList);
				} else {
					mc.setMsg(json.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mc = null;
			}
			return mc;
		}

		@SuppressLint("SimpleDateFormat")
		private void fillDays(MyCalender mc) {
			if (mc != null) {
				List<CalendarInfo> list = mc.getCalenderList();
				CalendarInfo ci = list.get(0);
				String date = ci.getWorkDate();
				int p = 0;
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					// Slashes are removed so a yyyy/MM/dd WorkDate parses with the yyyyMMdd
					// pattern.
					cal.setTime(sdf.parse(date.replace("/", "")));
					// number of empty cells before the first day, weeks start on Monday
					p = cal.get(Calendar.DAY_OF_WEEK);
					// DAY_OF_WEEK is 1 for Sunday up to 7 for Saturday; this maps Monday to 0
					// through Saturday to 5 and Sunday to 6. A month starting on a Wednesday (4)
					// gets 4 - 2 = 2 blank cells.
					if (p == 1)
						p = 6;
					else
						p -= 2;
					// The same list is reused across months, because DayClickListener reads the
					// selected cell from calenderList by position.
					if (calenderList == null)
						calenderList = new ArrayList<MyCalender.CalendarInfo>();
					else
						calenderList.clear();
					CalendarInfo info;
					for (int i = 0; i < p; i++) {
						info = new MyCalender().new CalendarInfo();
						info.isDay = false;
						calenderList.add(info);
					}
					calenderList.addAll(list);
					// pad the last row so the grid holds whole weeks
					p = calenderList.size() % 7 == 0 ? 0 : 7 - (calenderList.size() % 7);
					for (int i = 0; i < p; i++) {
						info = new MyCalender().new CalendarInfo();
						info.isDay = false;
						calenderList.add(info);
					}
					// A new adapter is built each month so it carries that month's icon list,
					// which decides the image for each day flag.
					calenderAdapter = new CalendarAdapter(context, calenderList, mc.getPlacardItemList());
					gv_calender.setAdapter(calenderAdapter);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * The list is reused; the binder is built on the first month and later months only swap in
		 * items and refresh the list view.
		 */
		private void fillPlacards(List<MyCalendarPlacardItem> itemList) {
			if (placardItemList == null)
				placardItemList = new ArrayList<MyCalendarPlacardItem>();
			else {
				placardItemList.clear();
			}
			placardItemList.addAll(itemList);
			if (placardAdapter == null) {
				// These options are captured by the anonymous binder below and reused for every
				// legend icon.
				final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.banner_default))
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444) 
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)) 
				.build();
				placardAdapter = new AbstractItemBinder<MyCalendarPlacardItem>(R.layout.my_calendar_placard, placardItemList) {
					@Override
		            public void bindItem(int layoutId, final MyCalendarPlacardItem model, ViewHolder vHolder) {
						vHolder.setText2(R.id.tv_type,model.getImageTypeDescription());
						LinearLayout ll_placard_container = (LinearLayout) vHolder.findView(R.id.ll_placard_container);
						ImageView img_type = (ImageView) vHolder.findView(R.id.img_type);
						ImageLoader.getInstance().displayImage(model.getIconImgUrl(), img_type, options);
						// When the binder's first argument is non-zero, the row container gets
						// wrap-content width, full height and a 20-pixel left margin; at zero the
						// layout's own parameters stay.
						if(layoutId != 0){
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							layoutParams.leftMargin = 20;
							ll_placard_container.setLayoutParams(layoutParams);
						}
					}
				};
				ll_placard.setAdapter(placardAdapter);
			} else {
				placardAdapter.setItems(placardItemList);
				ll_placard.refreshItems();
			}
		}

		/**
		 * The adapter holds monthTotal itself, so after the clear and refill notifyDataSetChanged
		 * is enough on later months.
		 */
		private void fillMonthTotal(List<List<String>> totals) {
			if (monthTotal == null)
				monthTotal = new ArrayList<List<String>>();
			else
				monthTotal.clear();
			monthTotal.addAll(totals);
			if (monthTotalAdapter == null) {
				monthTotalAdapter = new MonthTotalAdapter(context, monthTotal);
				gv_sum.setAdapter(monthTotalAdapter);
			} else {
				monthTotalAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Supplies the seven fixed header cells; positions 0 to 4 are grey and 5 and 6 red.
	 */
	class WeekAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return weekInfo.length;
		}

		@Override
		public Object getItem(int position) {
			return weekInfo[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WeekHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.aty_my_calender_week_item, null);
				holder = new WeekHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_week_item);
				convertView.setTag(holder);
			} else {
				holder = (WeekHolder) convertView.getTag();
			}
			// Positions 5 and 6 are the last two labels in weekInfo, so they are the red ones.
			holder.textView.setTextColor(position<5?Color.GRAY:Color.RED);
			holder.textView.setText(weekInfo[position]);
			return convertView;
		}

		class WeekHolder {
			TextView textView;
		}
	}

	/**
	 * Draws one grid cell per entry of calenderList; padding entries with isDay false are blank
	 * and cannot be clicked.
	 */
	class CalendarAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CalendarInfo> calendarInfos;
		private List<MyCalendarPlacardItem> placards;
		private DisplayImageOptions options;

		public CalendarAdapter(Context context, List<CalendarInfo> calendarInfos, List<MyCalendarPlacardItem> placards) {
			this.inflater = LayoutInflater.from(context);
			this.calendarInfos = calendarInfos;
			this.placards = placards;
			// The options are built once per adapter and used for all five day icons.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(context.getResources().getDrawable(R.drawable.banner_default))
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public int getCount() {
			return calendarInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return calendarInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DayHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_mycalender_day_new, null);
				holder = new DayHolder();
				holder.dayLayout = (RelativeLayout) convertView.findViewById(R.id.rl_day);
				holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
				holder.overTimeView = (ImageView) convertView.findViewById(R.id.iv_over_time);
				holder.absentView = (ImageView) convertView.findViewById(R.id.iv_absent_time);
				holder.birthdayView = (ImageView) convertView.findViewById(R.id.iv_birth_time);
				holder.salaryView = (ImageView) convertView.findViewById(R.id.iv_salary_time);
				holder.noteView = (ImageView) convertView.findViewById(R.id.iv_note_time);
				convertView.setTag(holder);
			} else {
				holder = (DayHolder) convertView.getTag();
			}
			CalendarInfo calInfo = calendarInfos.get(position);
			if (calInfo.isDay) {
				// Today gets the round background and white text; every other day gets its day
				// number with a transparent background and black text.
				if (timeForDay.equals(calInfo.getWorkDate())) {
					holder.dayText.setBackgroundResource(R.drawable.tv_today_round_bg);
					// The day number is the last part of WorkDate after splitting on "/".
					String[] date = calInfo.getWorkDate().split("/");
					holder.dayText.setText(calInfo.getWorkDate().split("/")[date.length-1]);
					holder.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
				} else {
					String[] date = calInfo.getWorkDate().split("/");
					String day = date[date.length-1];
					holder.dayText.setText(day);
					holder.dayText.setBackgroundResource(R.color.transparent);
					holder.dayText.setTextColor(getResources().getColor(R.color.black));
				}

				ImageLoader imageLoader = ImageLoader.getInstance();

				String over_URL = null;
				String absent_URL = null;
				String birth_URL = null;
				String salary_URL = null;
				String note_URL = null;

				// The icon list is scanned on every bind: ImageType "1" salary, "2" overtime, "3"
				// absent, "4" note, "5" birthday. A later entry of the same type overrides an
				// earlier one, and a type that is not listed leaves its URL null.
				for (MyCalendarPlacardItem placard : placards) {
				     String placardType = placard.getImageType();
				     if ("1".equals(placardType)) {
				    	 salary_URL = placard.getIconImgUrl();
					} else if ("2".equals(placardType)) {
						over_URL = placard.getIconImgUrl();
					} else if ("3".equals(placardType)) {
						absent_URL = placard.getIconImgUrl();
					} else if ("4".equals(placardType)) {
						note_URL = placard.getIconImgUrl();
					} else if ("5".equals(placardType)) {
				     birth_URL = placard.getIconImgUrl();
				    }
				}
				
				// Each flag equal to "1" shows the icon of its type; any other value makes it
				// INVISIBLE, which keeps the cell's size.
				if ("1".equals(calInfo.getIsOverTime())) {
					loadImage(holder.overTimeView, over_URL, imageLoader, options);
				} else {
					holder.overTimeView.setVisibility(View.INVISIBLE);
				}
				if ("1".equals(calInfo.getIsException())) {
					loadImage(holder.absentView, absent_URL, imageLoader, options);
				} else {
					holder.absentView.setVisibility(View.INVISIBLE);
				}
				if ("1".equals(calInfo.getIsBirthDay())) {
					loadImage(holder.birthdayView, birth_URL, imageLoader, options);
				} else {
					holder.birthdayView.setVisibility(View.INVISIBLE);
				}
				if ("1".equals(calInfo.getIsSalaryDay())) {
					loadImage(holder.salaryView, salary_URL, imageLoader, options);
				} else {
					holder.salaryView.setVisibility(View.INVISIBLE);
				}
				if ("1".equals(calInfo.getIsNoteDay())) {
					loadImage(holder.noteView, note_URL, imageLoader, options);
				} else {
					holder.noteView.setVisibility(View.INVISIBLE);
				}
				// Views are recycled, so a new listener carrying this position and entry is
				// attached on every bind.
				holder.dayLayout.setOnClickListener(new DayClickListener(position, calInfo));
				holder.dayLayout.setClickable(true);
			} else {
				// A recycled view may still show a real day, so every icon, the text, the
				// background and the click are reset for padding cells.
				holder.overTimeView.setVisibility(View.INVISIBLE);
				holder.absentView.setVisibility(View.INVISIBLE);
				holder.birthdayView.setVisibility(View.INVISIBLE);
				holder.salaryView.setVisibility(View.INVISIBLE);
				holder.noteView.setVisibility(View.INVISIBLE);
				holder.dayText.setText("");
				holder.dayText.setBackgroundResource(R.color.transparent);
				holder.dayLayout.setClickable(false);
				holder.dayLayout.setOnClickListener(null);
			}
			// A cell counts as selected when it is the tapped position, or, before any tap, when
			// it is today. Selected today is drawn light purple, another selected day grey,
			// unselected today gets purple text, and other days black text.
			boolean pressed = pressedPos >= 0 ? pressedPos==position : timeForDay.equals(calInfo.getWorkDate());
			if (pressed) {
			    if (timeForDay.equals(calInfo.getWorkDate())) {
					holder.dayText.setBackgroundResource(R.drawable.tv_today_round_bg);
					// The round background is recoloured through its GradientDrawable and set back
					// on the view.
					GradientDrawable myDrawable = (GradientDrawable) holder.dayText.getBackground();
					myDrawable.setColor(Color.parseColor("#D4D8FF"));
					holder.dayText.setBackgroundDrawable(myDrawable);
					holder.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			    	
				} else {
			    	holder.dayText.setBackgroundResource(R.drawable.tv_today_round_bg);
					GradientDrawable myDrawable = (GradientDrawable) holder.dayText.getBackground();
					myDrawable.setColor(getResources().getColor(R.color.gray_splitter_bg));
					holder.dayText.setBackgroundDrawable(myDrawable);
					holder.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			    }
				}else{
					if (timeForDay.equals(calInfo.getWorkDate())) {
						holder.dayText.setTextColor(Color.parseColor("#c476f6"));
					} else {
						holder.dayText.setTextColor(Color.BLACK);
					}
					holder.dayText.setBackgroundResource(R.color.transparent);
				}
			// DateType "2" tints the whole cell cream; any other value makes it white.
			if("2".equals(calInfo.getDateType())){
				holder.dayLayout.setBackgroundColor(getResources().getColor(R.color.cream_color));
			}else{
				holder.dayLayout.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			}
			return convertView;
		}

		/**
		 * The ImageView tag remembers the last URL it was given, so a rebind with the same URL
		 * skips the load and only makes the view visible. Example: tag "x" and url "x" only sets
		 * VISIBLE; tag "x" and url "y" loads "y" and sets the tag to "y".
		 */
		private void loadImage(ImageView imageView, String url, ImageLoader imageLoader, DisplayImageOptions options) {
			if (TextUtils.isEmpty((String) imageView.getTag()) || !url.equals(imageView.getTag())) {
				imageLoader.displayImage(url, imageView, options);
				imageView.setTag(url);
			}
			imageView.setVisibility(View.VISIBLE);
		}

		class DayClickListener implements View.OnClickListener {
			private int position;
			private CalendarInfo calInfo;

			public DayClickListener(int position, CalendarInfo calInfo) {
				this.position = position;
				this.calInfo = calInfo;
			}

			@Override
			public void onClick(View view) {
				// Blank cells and a tap on the already selected cell are ignored; otherwise the
				// selection moves, the grid redraws, and str_date and the detail request take the
				// tapped day.
				if (calInfo.isDay && position != pressedPos) {
					pressedPos = position;
					calenderAdapter.notifyDataSetChanged();
					str_date  = calenderList.get(position).getWorkDate();
					loadDetail(str_date.replace("/", ""));
				}
			}

		}

		class DayHolder {
			RelativeLayout dayLayout;
			TextView dayText;
			ImageView overTimeView, absentView, birthdayView, salaryView, noteView;
		}
	}

	/**
	 * Shows the month totals in the week-header cell layout, one "key : value" text per cell.
	 */
	class MonthTotalAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<List<String>> totals;

		public MonthTotalAdapter(Context context, List<List<String>> totals) {
			this.inflater = LayoutInflater.from(context);
			this.totals = totals;
		}

		@Override
		public int getCount() {
			return totals.size();
		}

		@Override
		public Object getItem(int position) {
			return totals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthTotalHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_my_calender_week_item, null);
				holder = new MonthTotalHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_week_item);
				Log.i("Chou", "height = "+holder.textView.getHeight());
				convertView.setTag(holder);
			} else {
				holder = (MonthTotalHolder) convertView.getTag();
			}
			List<String> total = totals.get(position);
			holder.textView.setText(total.get(0)+" : "+total.get(1));
			return convertView;
		}

		class MonthTotalHolder {
			TextView textView;
		}
	}

	/**
	 * One row per key/value pair; the value colour comes from the server's colour string via
	 * Color.parseColor, which throws IllegalArgumentException on a string it cannot read.
	 */
	class DetailInfoAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MyCalenderDetail.DetailInfo> details;

		public DetailInfoAdapter(Context context, List<MyCalenderDetail.DetailInfo> details) {
			this.inflater = LayoutInflater.from(context);
			this.details = details;
		}

		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailInfoHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_my_calender_detail_lv, null);
				holder = new DetailInfoHolder();
				holder.keyView = (TextView) convertView.findViewById(R.id.tv_key);
				holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(holder);
			} else {
				holder = (DetailInfoHolder) convertView.getTag();
			}
			MyCalenderDetail.DetailInfo info = details.get(position);
			holder.keyView.setText(info.getKey());
			holder.valueView.setText(info.getValue());
			holder.valueView.setTextColor(Color.parseColor(info.getColor()));
			return convertView;
		}

		class DetailInfoHolder {
			TextView keyView;
			TextView valueView;
		}
	}

	/**
	 * Expands or collapses a group's row list when its title or arrow is tapped.
	 */
	class ToggleClickListener implements View.OnClickListener {
		private MyListView listView;
		private ImageView arrowView;

		public ToggleClickListener(MyListView listView, ImageView arrowView) {
			this.listView = listView;
			this.arrowView = arrowView;
		}
		
		private NestFullListView nestListView;
		public ToggleClickListener(NestFullListView nestListView, ImageView arrowView) {
			this.nestListView = nestListView;
			this.arrowView = arrowView;
		}

		/**
		 * A visible list is hidden and its arrow points right; a hidden one is shown and its arrow
		 * points down.
		 */
		@Override
		public void onClick(View v) {
			if (nestListView.getVisibility() == View.VISIBLE) {
				nestListView.setVisibility(View.GONE);
				arrowView.setImageResource(R.mipmap.double_arrow_right);
			} else {
				nestListView.setVisibility(View.VISIBLE);
				arrowView.setImageResource(R.mipmap.double_arrow_down);
			}
		}
	}

	/**
	 * Group adapter for the detail list; getCount treats a null list as empty. Each bind rebuilds
	 * the nested row binder and shows the group expanded.
	 */
	class DetailListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MyCalenderDetail.DetailList> details;

		public DetailListAdapter(Context context, List<MyCalenderDetail.DetailList> details) {
			this.inflater = LayoutInflater.from(context);
			this.details = details;
		}

		@Override
		public int getCount() {
			return  details == null ? 0 : details.size();
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailListHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_my_calender_detail_new, null);
				holder = new DetailListHolder();
				holder.colorView = convertView.findViewById(R.id.colorView); 
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
				holder.listView = (NestFullListView) convertView.findViewById(R.id.lv_per);
				convertView.setTag(holder);
			} else {
				holder = (DetailListHolder) convertView.getTag();
			}
			MyCalenderDetail.DetailList list = details.get(position);
			holder.titleView.setText(list.getTitle());
			holder.listView.setAdapter(new AbstractItemBinder<MyCalenderDetail.DetailInfo>(R.layout.aty_my_calender_detail_lv, list.getDetail()) {
				@Override
				public void bindItem(int position, MyCalenderDetail.DetailInfo model, ViewHolder vHolder) {
					MyCalenderDetail.DetailInfo info = model;
					vHolder.setText2(R.id.tv_key, info.getKey());
					TextView tv_value = (TextView) vHolder.findView(R.id.tv_value);
					tv_value.setText(info.getValue());
					tv_value.setTextColor(Color.parseColor(info.getColor()));
				}
			});
			holder.listView.setVisibility(View.VISIBLE);
			// mutate gives this view its own drawable state, so recolouring one group's strip does
			// not recolour others that share the resource.
			GradientDrawable myGrad = (GradientDrawable)holder.colorView.getBackground().mutate();            
			// ColorValue is trimmed before parsing, so surrounding spaces from the server are
			// accepted.
			myGrad.setColor(Color.parseColor(list.getColorValue().trim()));
			holder.colorView.setBackgroundDrawable(myGrad);
			ToggleClickListener toggleClickListener = new ToggleClickListener(holder.listView, holder.arrowView);
			holder.arrowView.setOnClickListener(toggleClickListener);
			holder.titleView.setOnClickListener(toggleClickListener);
			return convertView;
		}

		class DetailListHolder {
			View colorView;
			TextView titleView;
			ImageView arrowView;
			NestFullListView listView;
		}
	}


	/**
	 * Loads one day's detail groups; it always closes the shared dialog when it finishes,
	 * including a dialog that CalendarTask opened.
	 */
	class DetailTask extends AsyncTask<String, Void, MyCalenderDetail> {
		protected MyCalenderDetail doInBackground(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			String result = apiClient.requestServer(url);
			return parseDetail(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// If CalendarTask's dialog is still open, showDialog reuses it rather than stacking a
			// second one.
			showDialog();
			tv_detail_tip.setVisibility(View.GONE);
			lv_detail_list.setVisibility(View.GONE);
		}

		protected void onPostExecute(MyCalenderDetail result) {
			super.onPostExecute(result);
			closeDialog();
			if (result == null) {
				tv_detail_tip.setText(getResources().getString(R.string.server_error));
				tv_detail_tip.setVisibility(View.VISIBLE);
			} else {
				String isOk = result.getIsOk();
				// IsOK "0" and "2" show the message in the detail tip, "1" fills the groups, and
				// "5" offers the logout dialog.
				if ("0".equals(isOk) || "2".equals(isOk)) {
					tv_detail_tip.setText(result.getMsg());
					tv_detail_tip.setVisibility(View.VISIBLE);
				} else if ("1".equals(isOk)) {
					// detailLists is reused; the group binder is built on the first success and
					// only refreshed with setItems and refreshItems after that.
					if (detailLists == null)
						detailLists = new ArrayList<MyCalenderDetail.DetailList>();
					else
						detailLists.clear();
					detailLists.addAll(result.getDetailList());
					if (detailAdapter1 == null) {
						detailAdapter1 = new DetailGroupAdapter(R.layout.aty_my_calender_detail_new, detailLists);
						lv_detail_list.setAdapter(detailAdapter1);
					} else {
						detailAdapter1.setItems(detailLists);
						lv_detail_list.refreshItems();
					}
					lv_detail_list.setVisibility(View.VISIBLE);
				} else if ("5".equals(isOk)) {
					showLogoutDialog(result.getMsg());
				}
			}
		}

		/**
		 * Expects getMyCalendarDayResult with IsOK; for "1" it reads every group in
		 * AttendanceGroupList and the rows in each group's AttendaceInfoList. md stays null if the
		 * text is not a JSON object; a failure after that returns md with only the fields set so
		 * far.
		 */
		private MyCalenderDetail parseDetail(String result) {
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			MyCalenderDetail md = null;
			try {
				JSONObject all = new JSONObject(result);
				md = new MyCalenderDetail();
				JSONObject json = all.getJSONObject("getMyCalendarDayResult");
				String isOk = json.getString("IsOK");
				md.setIsOk(isOk);
				if ("1".equals(isOk)) {
					JSONArray array = json.getJSONArray("AttendanceGroupList");
					List<MyCalenderDetail.DetailList> lists = new ArrayList<MyCalenderDetail.DetailList>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// DetailList and DetailInfo are inner classes, so they are created through
						// the instance md.
						MyCalenderDetail.DetailList list = md.new DetailList();
						list.setTitle(object.getString("Title"));
						list.setColorValue(object.getString("ColorValue"));
						JSONArray childRen = object.getJSONArray("AttendaceInfoList");
						List<MyCalenderDetail.DetailInfo> infoList = new ArrayList<MyCalenderDetail.DetailInfo>();
						for (int j = 0; j < childRen.length(); j++) {
							JSONObject child = childRen.getJSONObject(j);
							MyCalenderDetail.DetailInfo info = md.new DetailInfo();
							info.setColor(child.getString("FontColor"));
							info.setKey(child.getString("Key"));
							info.setValue(child.getString("Value"));
							infoList.add(info);
						}
						list.setDetail(infoList);
						lists.add(list);
					}
					md.setDetailList(lists);
				} else {
					md.setMsg(json.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return md;
		}
		/**
		 * Binder used by lv_detail_list: each group shows its title, a coloured strip and its
		 * nested rows, starts expanded at every bind, and toggles from its title or arrow.
		 */
		private class DetailGroupAdapter extends AbstractItemBinder<MyCalenderDetail.DetailList> {

			public DetailGroupAdapter(int layoutId, List<MyCalenderDetail.DetailList> items) {
				super(layoutId, items);
			}

			@Override
			public void bindItem(int position, MyCalenderDetail.DetailList model, ViewHolder vHolder) {
				 
				TextView titleView = (TextView) vHolder.findView(R.id.tv_title);
				View colorView = vHolder.findView(R.id.colorView); 
				ImageView arrowView = (ImageView) vHolder.findView(R.id.iv_arrow);
				NestFullListView listView = (NestFullListView) vHolder.findView(R.id.lv_per);
				titleView.setText(model.getTitle());
				listView.setAdapter(new AbstractItemBinder<MyCalenderDetail.DetailInfo>(R.layout.aty_my_calender_detail_lv, model.getDetail()) {
					@Override
					public void bindItem(int position, MyCalenderDetail.DetailInfo model, ViewHolder vHolder) {
						MyCalenderDetail.DetailInfo info = model;
						vHolder.setText2(R.id.tv_key, info.getKey());
						TextView tv_value = (TextView) vHolder.findView(R.id.tv_value);
						tv_value.setText(info.getValue());
						tv_value.setTextColor(Color.parseColor(info.getColor()));
					}
				});

				listView.setVisibility(View.VISIBLE);
				// As in DetailListAdapter, mutate keeps one group's colour from spreading to other
				// strips.
				GradientDrawable myGrad = (GradientDrawable)colorView.getBackground().mutate();            
				myGrad.setColor(Color.parseColor(model.getColorValue().trim()));
				colorView.setBackgroundDrawable(myGrad);
				ToggleClickListener toggleClickListener = new ToggleClickListener(listView, arrowView);
				arrowView.setOnClickListener(toggleClickListener);
				titleView.setOnClickListener(toggleClickListener);
			}
		}
	}
	/**
	 * Creates and shows a dialog only when none is held, using the holo light theme from Honeycomb
	 * on, and skips showing it while the activity is finishing.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog() {
		if (context == null) {
			return;
		}
		if (pDialog == null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				pDialog = new ProgressDialog(context,
						ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				pDialog = new ProgressDialog(context);
			}
			pDialog.setMessage("努力加载中，请稍后");
			if (!isFinishing())
				pDialog.show();
		}
	}

	/**
	 * The reference is cleared only for a dialog that is showing, so one created while the
	 * activity was finishing stays held and stops showDialog from creating another.
	 */
	private void closeDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Cancelling both tasks stops their onPostExecute from touching views after destruction, and
	 * closing the dialog avoids leaking its window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCalenderTask();
		closeDetailInfoTask();
		closeDialog();
	}

	/**
	 * Only a pending or running task is cancelled with interruption and dropped; a finished task
	 * keeps its reference until the next one replaces it.
	 */
	private void closeCalenderTask() {
		if (calenderTask != null
				&& (calenderTask.getStatus().equals(AsyncTask.Status.PENDING)
						|| calenderTask.getStatus().equals(
								AsyncTask.Status.RUNNING))) {
			calenderTask.cancel(true);
			calenderTask = null;
		}
	}

	/**
	 * Same rule as closeCalenderTask, for the day detail task.
	 */
	private void closeDetailInfoTask() {
		if (detailInfoTask != null
				&& (detailInfoTask.getStatus().equals(AsyncTask.Status.PENDING)
						|| detailInfoTask.getStatus().equals(
								AsyncTask.Status.RUNNING))) {
			detailInfoTask.cancel(true);
			detailInfoTask = null;
		}
	}
	
	/**
	 * After the default back handling, both tasks are stopped and this activity is removed from
	 * the App's activity list.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeCalenderTask();
		closeDetailInfoTask();
		app.removeActivity(this);
	}
	/**
	 * Acts only after SuspendTask has enabled the floating entry. "TabList" opens a drop-down menu
	 * under img_suspend when the menu list is non-empty. "ToInfo" with link type "W" opens the
	 * link in a web view, and with "N" starts the activity class from the bean with the menu id.
	 */
	@SuppressLint("NewApi")
	private void toClass(){
		if(isShow){
			if(showType.equals("TabList")){
				if(list != null&&list.size()>0){
				SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
				menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
					// Menu clicks are not handled here; the provider only supplies the list.
					@Override
					public void onMenuClick(int itemId) {
					}
					@Override
					public List<SuspendMenuBean> getMenus() {
						return list;
					}
				});
				menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, 80);
				}
			}else if(showType.equals("ToInfo")){
				if(bean.getLinkType().equals("W")){
					Intent intent = new Intent(this, AtyWebView02.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				}else if(bean.getLinkType().equals("N")){
					if(bean.getAndroidClassName() != null){
						Intent intent = new Intent(this, bean.getAndroidClassName());
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", info);
						startActivity(intent);
					}
				}
			}
		}
	}
	/**
	 * Builds the suspend request from the device id, app version, uid and the encoded menu id of
	 * itemInfo; offline it shows NetworkErrorDialog. Any exception while building the request is
	 * logged and leaves the floating entry hidden.
	 */
	private void initDataMore() {
		try {
			UrlConfig urlConfig = new UrlConfig();
				String url = String.format(
						urlConfig.suspendUrl,
								URLEncoder.encode(AppUtil.getEncryptedImei(this)),
								URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
								URLEncoder.encode(AppUtil.encrypt(App.getUid())),
								URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
				if (getNetworkstate()) {
					SuspendTask atyNewMailTask = new SuspendTask();
					atyNewMailTask.execute(url);
				} else {
					new NetworkErrorDialog(this).show();
					}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the floating entry and banner; parseMoreList3 does the request and parsing in the
	 * background.
	 */
	class SuspendTask extends AsyncTask<String, Void, SuspendBean> {
		@Override
		protected SuspendBean doInBackground(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			return new ResultParser().parseMoreList3(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null) {
				// Only a result with IsOK "1" changes the screen; any other result, or null,
				// leaves the entry and banner as they were.
				if(TextUtils.equals(result.getIsOk(), "1")){
				bean = result;
				// The banner shows only when an ad image URL exists; otherwise its area is hidden.
				if(!TextUtils.isEmpty(bean.getaDImg())){
					rl_close.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getaDImg(), img_pic, options);
				}else{
					rl_close.setVisibility(View.GONE);
				}
				// IsShow "Y" enables toClass; an icon URL takes precedence over the name text, and
				// whichever is shown gets a 25-pixel right margin on its existing layout
				// parameters.
				if(result.getIsShow().equals("Y")){
					showType = result.getShowType();
					isShow = true;
					if(!TextUtils.isEmpty(result.getIconName())){
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
						layoutParams.rightMargin = 25;
					}else{
						if(!TextUtils.isEmpty(result.getName())){
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(result.getName());
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
							layoutParams.rightMargin = 25;
						}
					}
					if(result.getList() != null&&result.getList().size() > 0){
						list = result.getList();
					}
				}
			}
			}
		}

		protected void onCancelledBean(SuspendBean result) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * On cancellation with a result, the result goes to onCancelledBean, which does nothing.
		 */
		protected void onCancelled(SuspendBean result) {
			onCancelledBean(result);
		}
	}

}
