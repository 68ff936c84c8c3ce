/*
 * Shows a month calendar of attendance hours and a list of detail entries for one chosen day.
 * loadData builds a month request from currentMonth and, while requestState is "1", a detail
 * request for today. CalendarInfoTask fills the summary text views and rebuilds calendarList,
 * adding blank cells so the first date falls in its weekday column and the grid ends on a full
 * row. CalendarAdapter draws those cells and gives each past or current date a click listener that
 * starts CalendarQueryTask for that day, which refills dataList for ToDayQueryAdapter. Both
 * adapters keep the fragment's own list objects, so clearing and refilling those lists followed by
 * notifyDataSetChanged is how new data reaches the screen.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.ToDayQuery;
import com.zentaria.iportal.bean.ToDayQueryList;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AtyToDayQuery extends FrgBase implements View.OnClickListener {
	
	private View rootView;
	private TextView tvWorkYes;
	private TextView tvWorkNo;
	private TextView tvOvertime;
	private TextView tvAlreadyHours;
	private TextView tvSaturation;
	private TextView tvNowTime;
	private TextView tvShowResult;
	private Button btnLeft;
	private Button btnRight;
	private MyGridView gridView;
	private MyListView listView;
	/**
	 * Month on display, moved one period at a time by the arrow buttons and formatted as yyyyMM
	 * for the month request.
	 */
	private Calendar currentMonth = Calendar.getInstance();
	/**
	 * Set once, when the fragment is created. It is the upper bound for moving forward and gives
	 * the date for the first detail request.
	 */
	private Calendar todayCalendar = Calendar.getInstance();
	/**
	 * Today in yyyy/MM/dd form, which CalendarAdapter compares with each cell's work date to find
	 * today's cell.
	 */
	private String todayDate = "";
	private CalendarAdapter calendarAdapter = null;
	private ToDayQueryAdapter queryAdapter = null;
	/**
	 * Backing list of the grid, held by CalendarAdapter as the same object, so it is rebuilt in
	 * place rather than replaced.
	 */
	private List<ToDayQueryList> calendarList = new ArrayList<ToDayQueryList>();
	/**
	 * Backing list of the detail list, held by ToDayQueryAdapter as the same object.
	 */
	private List<ToDayQueryList> dataList = new ArrayList<ToDayQueryList>();
	/**
	 * 100 is past the last grid index (the grid is padded to at most 42 cells), so no cell is
	 * drawn as selected until one is clicked.
	 */
	private int selectedPosition = 100;
	/**
	 * Switched to "2" the first time today's cell is drawn, so the gray marking of today applies
	 * only to that first drawing.
	 */
	private String todaySelectState = "1"; // 1.今天没有选中，2.今天选中
	private String requestState = "1";    //控制今日获取的请求  1.需要请求，2.不需要请求

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.aty_today_query, container, false);
		// Must be set before any CalendarAdapter is created, because the adapter copies this
		// string when it is built.
		todayDate = DateUtils.formatMillisWithPattern(todayCalendar.getTimeInMillis(),"yyyy/MM/dd");//获取到此刻日期
		initViews();
		return rootView;
	}
	
	private void initViews() {
		tvShowResult = (TextView) rootView.findViewById(R.id.today_query_show_result_tv);
		tvWorkYes = (TextView)rootView.findViewById(R.id.query_work_yes_tv);
		tvWorkNo = (TextView)rootView.findViewById(R.id.query_work_no_tv);
		tvOvertime = (TextView)rootView.findViewById(R.id.query_overtime_tv);
		tvAlreadyHours = (TextView)rootView.findViewById(R.id.query_already_hours_tv);
		tvSaturation = (TextView)rootView.findViewById(R.id.query_saturation_tv);
		gridView = (MyGridView)rootView.findViewById(R.id.query_gridview);
		listView = (MyListView)rootView.findViewById(R.id.today_query_listview);
		tvNowTime = (TextView)rootView.findViewById(R.id.query_now_time_tv);
		btnLeft = (Button)rootView.findViewById(R.id.query_left_btn);
		btnRight = (Button)rootView.findViewById(R.id.query_right_btn);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	/**
	 * Fetches the data for currentMonth and, on the first successful try, the detail for today.
	 * Encoding or URL errors are printed and swallowed, and then no request is sent.
	 */
	public void loadData() {
		//首次加载时请求今日明细，请求发出后设置requestState
		if (requestState.equals("1")) {
			String todayStr = DateUtils.formatMillisWithPattern(todayCalendar.getTimeInMillis(), "");
			String userId = App.getInstance().getUserId();
			try {
				String url = String.format(new UrlConfig().todayDetailUrl,URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())),
						URLEncoder.encode(ParamEncoder.encode(userId)),
						URLEncoder.encode(ParamEncoder.encode(todayStr)));
				if (NetworkUtils.isConnected(getActivity())) {
					// Set only when a request actually goes out. If there is no connection, the
					// next loadData tries again.
					requestState = "2";//进行请求后设置为2
					new CalendarQueryTask().execute(url);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Empties the detail list, so after a month change no entries from the earlier day stay on
		// screen.
		dataList.clear();
		if (queryAdapter == null) {  //列表适配器的设置
			queryAdapter = new ToDayQueryAdapter(getActivity(),dataList);
			listView.setAdapter(queryAdapter);
		} else {
			queryAdapter.notifyDataSetChanged();
		}
		// Clears the selection so that no cell of the new month inherits the old highlight.
		selectedPosition = 100;
		String dateStr = DateUtils.formatMillisWithPattern(currentMonth.getTimeInMillis(),"yyyyMM");//获取到年月，例如201701
		//顶部时间设置
		tvNowTime.setText(dateStr.substring(0,4)+""+dateStr.substring(4)+"");
		String userId = App.getInstance().getUserId();  //用户id 
		try {
			String url = String.format(new UrlConfig().monthCalendarUrl,URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())),
					URLEncoder.encode(ParamEncoder.encode(userId)),
					URLEncoder.encode(ParamEncoder.encode(dateStr)));
			// With no connection no request is sent. The grid then keeps the earlier month's cells
			// while the label shows the new month.
			if (NetworkUtils.isConnected(getActivity())) {
				new CalendarInfoTask().execute(url);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
			case R.id.query_left_btn:
				// There is no lower bound, so the user can step back any number of months.
				currentMonth = DateUtils.previousPeriodStart(currentMonth); //到上一月
				loadData();
				break;
			case R.id.query_right_btn:
				// Compares full instants, not month fields. Moving forward is allowed only while
				// currentMonth is earlier than the moment the fragment was created.
				if (currentMonth.getTimeInMillis() < todayCalendar.getTimeInMillis()) {
					currentMonth = DateUtils.nextPeriodStart(currentMonth); //到下一月
					loadData();
				} else {
					ToastUtils.show(getActivity(), "您还查看不到下个月数据!", Toast.LENGTH_SHORT);
				}
				
				break;
		}
	}
	
	/**
	 * 请求日历显示
	 */
	class CalendarInfoTask extends AsyncTask<String, Object, ToDayQuery> {
		
		/**
		 * Started in onPreExecute and cancelled in handleResult. If it runs out first, it cancels
		 * the task and handleResult is never called.
		 */
		TimeoutTimer timeoutTimer;
		
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
			// 10*60*1000 = 600000 ms, which is ten minutes, with a tick every second.
			timeoutTimer = new TimeoutTimer(10*60*1000, 1000);
			timeoutTimer.start(); 
		}
		
		@Override 
		protected ToDayQuery doInBackground(String... params) {
			return requestCalendarInfo(params);
		}
		
		/**
		 * Runs on the worker thread. An empty URL gives null, which handleResult reports as a
		 * server error.
		 */
		protected ToDayQuery requestCalendarInfo(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) return null;
			return new ResultParser().queryToDayHours(url);
		}
		
		@Override
		protected void onCancelled(ToDayQuery result) {
			handleCancel(result);
		}
		
		@Override
		protected void onPostExecute(ToDayQuery result) {
			handleResult(result); 
		}
		
		/**
		 * Runs on the UI thread. Status "1" fills the summary and the grid, "5" opens a logout
		 * dialog, and any other status shows the server message in a toast.
		 */
		protected void handleResult(ToDayQuery result) {
			super.onPostExecute(result);
			timeoutTimer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// Each summary value is written only when it is present, so a missing field
					// leaves the earlier month's text in place.
					if (result.getmAttendHours() != null) {
						tvWorkYes.setText(result.getmAttendHours()+"");
					}
					if (result.getmLeaveHours() != null) {
						tvWorkNo.setText(result.getmLeaveHours()+"");
					}
					if (result.getmOTHours() != null) {
						tvOvertime.setText(result.getmOTHours()+"");
					}
					if (result.getmTDHours() != null) {
						tvAlreadyHours.setText(result.getmTDHours()+"");
					}
					if (result.getmHoursRate() != null) {
						tvSaturation.setText(result.getmHoursRate());
					}
					List<ToDayQueryList> list = result.getCalendarList();//获取到返回的日历数据
					// The first returned day sets the weekday offset of the whole grid.
					String dateOne = list.get(0).getWorkDate();//获取到第一天日期
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");   
					Date tempDate = null;
					try {
						// Slashes are removed so that a date such as 2017/01/01 becomes 20170101
						// and matches the yyyyMMdd pattern.
						tempDate = sdf.parse(dateOne.replace("/", "")); //日期转换
					} catch (ParseException e) {
						e.printStackTrace();
					}
					cal.setTime(tempDate);
					// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. After subtracting 1, Monday
					// gives 1 and Saturday gives 6, while Sunday gives 0, which becomes 7 so it
					// gets no padding. For example, a month starting on Wednesday gives df=4 and
					// detailWeek=3, so three blanks fill positions 0-2 and day 1 lands at position
					// 3.
					int df = cal.get(Calendar.DAY_OF_WEEK);
					int detailWeek = df - 1;
					if (detailWeek == 0) {
						detailWeek = 7;
					}
					// Cleared in place because the adapter holds this same list.
					calendarList.clear();     //防止数据重复
					if (detailWeek < 7) {
						for (int i = 0; i < detailWeek; i++) {
							ToDayQueryList ql = new ToDayQueryList();
							ql.setAttendHours("");
							ql.setToDayHours("");
							ql.setWorkDate("");
							calendarList.add(ql); //根据该月第一天为周几，在前面补足空白格
						}
					}
					
					// Copies the three fields into new objects instead of reusing the parsed
					// entries.
					for (int i = 0; i < list.size(); i++) {
						ToDayQueryList ql = new ToDayQueryList();
						ql.setAttendHours(list.get(i).getAttendHours());
						ql.setToDayHours(list.get(i).getToDayHours());
						ql.setWorkDate(list.get(i).getWorkDate());
						calendarList.add(ql);                            //正常添加数据
					}
					// Pads the grid to a whole number of 7-cell rows. For example, 3 blanks plus
					// 31 days is 34, so one blank is added to reach 35. And 6 blanks plus 31 days
					// is 37, so five blanks are added to reach 42. Sizes of 28 or less and exactly
					// 35 are left as they are.
					if ((calendarList.size()) > 28 && calendarList.size() < 35) {
						int size = calendarList.size();
						for (int i = size; i < 35; i++) {
							ToDayQueryList ql = new ToDayQueryList();
							ql.setAttendHours("");
							ql.setToDayHours("");
							ql.setWorkDate("");
							calendarList.add(ql);					   //补齐到整行
						}
					} else if ((calendarList.size()) > 35 && (calendarList.size()) < 42) {
						int size = calendarList.size();
						for (int i = size; i < 42; i++) {
							ToDayQueryList ql = new ToDayQueryList();
							ql.setAttendHours("");
							ql.setToDayHours("");
							ql.setWorkDate("");
							calendarList.add(ql);
						}
					}
					// Built once. Later responses only refresh it, since it already holds
					// calendarList.
					if (calendarAdapter == null) {
						calendarAdapter = new CalendarAdapter(getActivity(),calendarList,todayDate);  //日历数据适配器
						gridView.setAdapter(calendarAdapter);
					} else {
						calendarAdapter.notifyDataSetChanged();
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// Confirming closes every activity through App, and cancelling does nothing.
					LogoutDialog dialog = new LogoutDialog(getActivity(), result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});	
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(getActivity(), result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(getActivity(), result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Empty, so a request that is cancelled by the timer leaves the screen unchanged and shows
		 * no message.
		 */
		protected void handleCancel(ToDayQuery result) {
			
		}
		
		/**
		 * Logs the remaining seconds on each tick. When time runs out it cancels without
		 * interrupting the worker, so AsyncTask then calls onCancelled instead of onPostExecute.
		 */
		class TimeoutTimer extends CountDownTimer { 
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "+millisUntilFinished/1000);
			}
			@Override
			public void onFinish() {
				// The argument false means a network call that is already running is not
				// interrupted.
				CalendarInfoTask.this.cancel(false);
			}
		}
		
	}
	
	/**
	 * 请求某日明细数据
	 */
	class CalendarQueryTask extends AsyncTask<String, Object, ToDayQuery> {
		
		TimeoutTimer timeoutTimer;
		
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
			timeoutTimer = new TimeoutTimer(10*60*1000, 1000);
			timeoutTimer.start(); 
		}
		
		@Override 
		protected ToDayQuery doInBackground(String... params) {
			return requestCalendar(params);
		}
		
		protected ToDayQuery requestCalendar(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) return null;
			return new ResultParser().queryToDayContent(url);
		}
		
		@Override
		protected void onCancelled(ToDayQuery result) {
			handleCancel(result);
		}
		
		@Override
		protected void onPostExecute(ToDayQuery result) {
			handleResult(result); 
		}
		
		/**
		 * Hides the list and the message first, so each response starts from a blank state. Status
		 * "1" shows the entries, "2" shows the server message in tvShowResult, and "5" or any
		 * other status leaves both hidden.
		 */
		protected void handleResult(ToDayQuery result) {
			super.onPostExecute(result);
			listView.setVisibility(View.GONE);  //隐藏显示提示框
			tvShowResult.setVisibility(View.GONE);
			tvShowResult.setText("");
			timeoutTimer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					listView.setVisibility(View.VISIBLE);
					dataList.clear();
					List<ToDayQueryList> list = result.getCalendarList();
					// Adds the same entry objects from the response, not copies.
					for (ToDayQueryList it : list) {
						dataList.add(it);
					}
					if (queryAdapter == null) {
						queryAdapter = new ToDayQueryAdapter(getActivity(),dataList);
						listView.setAdapter(queryAdapter);
					} else {
						queryAdapter.notifyDataSetChanged();
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					tvShowResult.setVisibility(View.VISIBLE);
					tvShowResult.setText(result.getMsg());
				}
			} else {
				// Only a null result produces a toast here; other failures are shown in
				// tvShowResult or not at all.
				ToastUtils.show(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void handleCancel(ToDayQuery result) {
			
		}
		
		class TimeoutTimer extends CountDownTimer { 
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "+millisUntilFinished/1000);
			}
			@Override
			public void onFinish() {
				// Same timeout behaviour as in CalendarInfoTask, applied to the day-detail
				// request.
				CalendarQueryTask.this.cancel(false);
			}
		}
		
	}
	
	/**
	 * Draws one grid cell for each calendarList entry. It reads the fragment's selectedPosition
	 * and todaySelectState, and its click listeners write to them.
	 */
	protected class CalendarAdapter extends BaseAdapter {

		private Context context;
		private List<ToDayQueryList> days;
		private String todayString;
		private LayoutInflater inflater;

		public CalendarAdapter(Context context, List<ToDayQueryList> days, String todayString) {
			this.context = context;
			this.days = days;
			this.todayString = todayString;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout dayLayout = null;
			TextView dateView = null;
			TextView workTimeView = null;
			ImageView ivTopView = null;
			ImageView ivLeftView = null;
			ViewHolder holder = null;
			// New views are inflated and their child views stored in a ViewHolder tag. Reused
			// views take their children from that tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_today_query_calendar_item, null);
				dayLayout = (LinearLayout) convertView.findViewById(R.id.calendar_ly);//日历背景
				dateView = (TextView) convertView.findViewById(R.id.calendar_time);
				workTimeView = (TextView) convertView.findViewById(R.id.calendar_worktime);
				ivTopView = (ImageView) convertView.findViewById(R.id.calendar_top_img);
				ivLeftView = (ImageView) convertView.findViewById(R.id.calendar_left_img);
				holder = new ViewHolder(dayLayout,dateView,workTimeView,ivTopView,ivLeftView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				dayLayout = holder.layout;
				dateView = holder.dateView;
				workTimeView = holder.workTimeView;
				ivTopView = holder.topImage;
				ivLeftView = holder.leftImage;
			}
			ToDayQueryList date = days.get(position);
			//判断是否选中状态，选中状态颜色特殊显示 
			if (selectedPosition == position) {//选中状态为灰色
				dayLayout.setBackgroundColor(getResources().getColor(R.color.today_calendar_gray));
				dateView.setBackgroundColor(getResources().getColor(R.color.today_calendar_gray));
			} else {
				dateView.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
				dayLayout.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));//未选中状态为白色
			}
			//判断每一行的最左侧日期，容易和右侧日期边框不齐
			if(position == 0 || position == 7 || position == 14 || position == 21 ||
					position == 28 || position == 35 || position == 42) {
				ivLeftView.setVisibility(View.VISIBLE); //每行最左侧日期显示左侧边框
			} else {
				ivLeftView.setVisibility(View.GONE);
			}
			
			// Only cells beyond the first row (index 7 and up) have the top border hidden here.
			if (position > 6) {
				ivTopView.setVisibility(View.GONE);  //如果position>6，说明不是第一行，就隐藏顶部边框
			}
			// Padding cells have an empty work date, so they show no day number.
			if(date.getWorkDate() != null && date.getWorkDate() != "") {
				// Compared as yyyy/MM/dd strings. Today's cell shows the today_date_bg drawable
				// instead of a number.
				if(todayString.equals(date.getWorkDate())) {                  //如果是今天的日期
					if (todaySelectState.equals("1")) {
						todaySelectState = "2";
						dayLayout.setBackgroundColor(getResources().getColor(R.color.today_calendar_gray));//今天首次显示时为灰色
					}
					dateView.setText("");
					dateView.setBackgroundDrawable(getResources().getDrawable(R.drawable.today_date_bg));
				} else {
					// Keeps only the day part, so 2017/01/05 is shown as 05.
					dateView.setText(date.getWorkDate().substring(8)+"");//正常日期显示
				}
			} else {
				dateView.setText("");
			}
			// Padding cells have empty, non-null hours, so they also enter here, but the empty
			// work date test below keeps them out.
			if(date.getAttendHours() != null && date.getToDayHours() != null) {//显示已完成的工作时间
				String hoursTiNow = "";
				if ((hoursTiNow = date.getToDayHours()).equals("")) {
					hoursTiNow = "";
				} else {
					hoursTiNow = date.getToDayHours();
				}
				
				String hoursToTal = "";
				if ((hoursToTal = date.getAttendHours()).equals("")) {
					hoursToTal = "";
				} else {
					hoursToTal = date.getAttendHours();
				}
				// The dates are compared as integers with the slashes removed, for example
				// 20170105 <= 20170110. Future days show no hours and get no click listener.
				if (!"".equals(date.getWorkDate())
						&& (Integer.parseInt(date.getWorkDate().replace("/","")))<=(Integer.parseInt(todayString.replace("/","")))) {
					// Both hour strings must parse as floats. If the completed hours are less than
					// the attended hours the text is red, if more it is green, and if equal it is
					// black.
					if ((Float.parseFloat(hoursTiNow)) < (Float.parseFloat(hoursToTal))) {
						workTimeView.setText(hoursTiNow+"/"+hoursToTal);
						workTimeView.setTextColor(getResources().getColor(R.color.today_calendar_red));
					} else if((Float.parseFloat(hoursTiNow)) > (Float.parseFloat(hoursToTal))) {
						workTimeView.setText(hoursTiNow+"/"+hoursToTal);
						workTimeView.setTextColor(getResources().getColor(R.color.today_calendar_green));
					} else{
						workTimeView.setText(hoursTiNow+"/"+hoursToTal);
						workTimeView.setTextColor(getResources().getColor(R.color.black));
					}
					dayLayout.setOnClickListener(new DayClickListener(position,dayLayout));
				} else {
					workTimeView.setText("");
				}
				
			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout = null;
			TextView dateView = null;
			TextView workTimeView = null;
			ImageView topImage = null;
			ImageView leftImage = null;
			public ViewHolder(LinearLayout layout, TextView dateView, TextView workTimeView,ImageView topImag,ImageView leftImage) {
				this.layout = layout;
				this.dateView = dateView;
				this.workTimeView = workTimeView;
				this.topImage = topImag;
				this.leftImage = leftImage;
			}
		}

		/**
		 * Handles a click on a day with data. It records the position as the selection, requests
		 * that day's detail, and redraws the grid so the gray highlight moves to the clicked cell.
		 */
		private class DayClickListener implements View.OnClickListener {
			
			private LinearLayout dayLayout = null;
			private int position;
			
			public DayClickListener(int position,LinearLayout dayLayout) {
				this.position = position;
				this.dayLayout = dayLayout;
			}

			@Override
			public void onClick(View arg0) {
				selectedPosition = position;
				ToDayQueryList list = days.get(position);
				if (list.getWorkDate() != "") {
					String dateStr = list.getWorkDate();
					// Turns yyyy/MM/dd into yyyyMMdd by substrings, for example 2017/01/05 becomes
					// 20170105. The request uses the same detail URL as today's request in
					// loadData.
					String detailStr = dateStr.substring(0,4)+dateStr.substring(5,7)+dateStr.substring(8,10);
					String userId = App.getInstance().getUserId();
					try {
						String url = String.format(new UrlConfig().todayDetailUrl, URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())),
								URLEncoder.encode(ParamEncoder.encode(userId)),
								URLEncoder.encode(ParamEncoder.encode(detailStr)));
						// The network is checked through AppPrefs here, not NetworkUtils. With no
						// connection a NetworkErrorDialog appears instead of a request.
						if (AppPrefs.networkState(getActivity())) {
							new CalendarQueryTask().execute(url);
						} else {
							new NetworkErrorDialog(getActivity()).show();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs even when no request was sent, so the highlight still follows the click.
				notifyDataSetChanged();
			}

		}

	}
	
	/**
	 * Shows one row for each dataList entry. The detail response uses the ToDayHours field for the
	 * hours and the WorkDate field for the row's content text.
	 */
	protected class ToDayQueryAdapter extends BaseAdapter {
		
		private Context context;
		private List<ToDayQueryList> items;
		private LayoutInflater inflater;
		
		public ToDayQueryAdapter(Context context, List<ToDayQueryList> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView hoursView = null;
			TextView contentView = null;
			DataHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_today_query_list, null);
				hoursView = (TextView)convertView.findViewById(R.id.query_list_hours_tv);
				contentView = (TextView)convertView.findViewById(R.id.query_list_content_tv);
				holder = new DataHolder(hoursView,contentView);
				convertView.setTag(holder);
			} else {
				holder = (DataHolder)convertView.getTag();
				hoursView = holder.hoursView;
				contentView = holder.contentView;
			}
			ToDayQueryList item = items.get(position);
			// A null field leaves whatever text the reused row already had.
			if (item.getToDayHours() != null) {
				hoursView.setText(item.getToDayHours()+"");
			}
			if (item.getWorkDate() != null) {
				contentView.setText(item.getWorkDate());
			}
			return convertView;
		}
		
		class DataHolder {
			TextView hoursView = null;
			TextView contentView = null;
			public DataHolder(TextView hoursView, TextView contentView) {
				this.hoursView = hoursView;
				this.contentView = contentView;
			}
		}
		
	}
	
}
