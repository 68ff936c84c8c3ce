/*
 * Shows the signed-in user's leave records for one month and lets the user move between months.
 * initData formats the selected month as yyyyMM, builds the query URL and starts a
 * LeaveRecordsTask, which parses the response off the main thread and fills two hour totals and a
 * list through a SimpleAdapter; a ten-minute TimeoutTimer cancels a task that does not finish. The
 * tags on the previous and next buttons act as a shared lock: 1 means idle and a tap is accepted,
 * 2 means a query is running, and each way out of initData or the task sets them back to 1.
 * Separately, SuspendTask loads a floating-menu configuration whose fields decide what toClass
 * does when the floating icon or label is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetLeaveRecordsResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LeaveRecordInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.DatePickerDialogByYearMonth;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 功能名称：请假记录
 */
public class AtyLeaveRecords extends AtyBase implements View.OnClickListener {
	/**
	 * This is the month on display. The month buttons and the date picker reassign it, and
	 * initData reads it.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * This is fixed at creation and serves as the upper bound for paging forward.
	 */
	private Calendar nowCalendar = Calendar.getInstance();
	private String url;
	private Button btn_back;
	private Button bt_up_day_leaverecords;
	private Button bt_next_day_leaverecords;
	private TextView tv_show_date;
	private TextView tv_leave__value1;
	private TextView tv_leave_value2;
	private ListView lv_leave_records_query;
	private TextView title;
	/**
	 * Holds the last parsed result. doInBackground writes it, and the LogoutDialog cancel callback
	 * reads it through AtyLeaveRecords.this.
	 */
	private GetLeaveRecordsResult getLeaveRecordsResult;
	private ResultParser jsonAccount;
	private ArrayList<HashMap<String, Object>> mData;
	private ProgressBar refresh_leave_records_progressbar;
	private TextView tv_leave_show_nomessage;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	private DisplayImageOptions options;
	private List<SuspendMenuBean> list;
	private GridViewItemInfo itemInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_leave_records);
		// The activity registers with App so that finishAllActivities in the logout branch also
		// closes it; onBackPressed removes it again.
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		//悬浮菜单
		itemInfo = (GridViewItemInfo)getIntent().getSerializableExtra("itemInfo");
		// These are the display options for the floating icon: a placeholder for an empty or
		// failed image, disk caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.life_default_bg)
		.showImageOnFail(R.drawable.life_default_bg)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		initDataMore();
		//悬浮菜单
	}

	private void initData() {
		// Each query first clears the no-records message and resets both totals to "0H", so the
		// previous month's numbers are not left showing while the new month loads.
		tv_leave_show_nomessage.setVisibility(View.GONE);
		// The pattern yyyyMM gives six digits, the year and then a zero-padded month, so comparing
		// these strings as text gives chronological order, which the next-month check relies on.
		String nowDate = DateUtils.formatMillisWithPattern(
				newCalendar.getTimeInMillis(), "yyyyMM");
		tv_show_date.setText(nowDate);
		tv_leave__value1.setText("0H");
		tv_leave_value2.setText("0H");
		LeaveRecordsTask leaverecordsTask = new LeaveRecordsTask();
		// If encoding throws, no task is started and the month buttons are freed.
		try {
			String paraEmpNo = ParamEncoder.encode(getSysUserID());
			// The query takes four values: the employee number and the month, each passed through
			// ParamEncoder and then URL-encoded, a literal "1", and the URL-encoded encrypted
			// IMEI.
			url = String.format(new UrlConfig().leaveRecordsUrl,
					URLEncoder.encode(paraEmpNo),
					URLEncoder.encode(ParamEncoder.encode(nowDate)), "1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} catch (Exception e) {
			e.printStackTrace();
			bt_up_day_leaverecords.setTag(1);
			bt_next_day_leaverecords.setTag(1);
			return;
		}
		// With no network no task starts, so the tags must be freed here or both month buttons
		// would stay locked at 2.
		if (getNetworkstate()) {
			leaverecordsTask.execute(url);
		} else {
			bt_up_day_leaverecords.setTag(1);
			bt_next_day_leaverecords.setTag(1);
			new NetworkErrorDialog(this).show();
		}

	}

	private void initView() {
		//悬浮菜单
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		//悬浮菜单
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		bt_up_day_leaverecords = (Button) findViewById(R.id.bt_up_day_leaverecords);
		bt_up_day_leaverecords.setOnClickListener(this);
		bt_next_day_leaverecords = (Button) findViewById(R.id.bt_next_day_leaverecords);
		bt_next_day_leaverecords.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("请假记录");
		tv_show_date = (TextView) findViewById(R.id.tv_show_date);
		tv_show_date.setOnClickListener(this);
		tv_leave__value1 = (TextView) findViewById(R.id.tv_leave__value1);
		tv_leave_value2 = (TextView) findViewById(R.id.tv_leave_value2);
		tv_leave_show_nomessage = (TextView) findViewById(R.id.tv_leave_show_nomessage);
		lv_leave_records_query = (ListView) findViewById(R.id.lv_leave_records_query);
		refresh_leave_records_progressbar = (ProgressBar) findViewById(R.id.refresh_leave_records_progressbar);
		// Both buttons start at tag 1, which means idle, so the first tap on either one is
		// accepted.
		bt_up_day_leaverecords.setTag(1);
		bt_next_day_leaverecords.setTag(1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.bt_up_day_leaverecords:
			// The tag holds a boxed Integer, so it is compared with equals(1). Setting both tags
			// to 2 before initData ignores further taps until the running query ends.
			if (bt_up_day_leaverecords.getTag().equals(1)) {
				newCalendar = DateUtils.previousPeriodStart(newCalendar);
				bt_up_day_leaverecords.setTag(2);
				bt_next_day_leaverecords.setTag(2);
				initData();
			}
			break;
		case R.id.bt_next_day_leaverecords:
			if (bt_next_day_leaverecords.getTag().equals(1)) {
				// Forward moves are allowed only while the month of the next period is not later
				// than the month the activity was created in.
				Calendar nextCalendar = DateUtils.nextPeriodStart(newCalendar);
				// Example: the activity was created in month 05 and month 04 is shown; the next
				// period is 05, "..05" >= "..05" holds, so the move goes ahead. If month 05 is
				// shown, the next is 06, the check fails and a toast is shown instead.
				if (DateUtils.formatMillisWithPattern(nowCalendar.getTimeInMillis(), "yyyyMM").compareTo(
						DateUtils.formatMillisWithPattern(nextCalendar.getTimeInMillis(), "yyyyMM")) >= 0) {
					newCalendar = nextCalendar;
					bt_up_day_leaverecords.setTag(2);
					bt_next_day_leaverecords.setTag(2);
					initData();
				} else {
					ToastUtils.showToast(AtyLeaveRecords.this, "您还查看不到下个月的请假记录");
				}
			}
			break;
		case R.id.tv_show_date:
			DatePickerDialogByYearMonth alterDialog = new DatePickerDialogByYearMonth(
					this);
			alterDialog
					.setOnDateSelectedListener(new DatePickerDialogByYearMonth.DateSelectedListener() {
						@Override
						public void onDateSelected(int year, int month, int day) {
							// The picked values are joined as year/month/day and parsed back into
							// a Calendar. This path neither checks nor sets the button tags and
							// does not compare against nowCalendar.
							String nowDate = Integer.toString(year) + "/"
									+ Integer.toString(month) + "/"
									+ Integer.toString(day);
							newCalendar = DateUtils.parseSlashDate(nowDate);
							initData();
						}
					});
			alterDialog.show();
			break;
		// 悬浮菜单
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;	
		// 悬浮菜单
			
		default:
			break;
		}
	}

	private class LeaveRecordsTask extends AsyncTask<String, Void, GetLeaveRecordsResult> {
		TimeoutTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_leave_records_query.setVisibility(View.GONE);
			refresh_leave_records_progressbar.setVisibility(View.VISIBLE);
			// The timer runs for 600000 ms, which is ten minutes, and ticks every second; its
			// onFinish cancels this task.
			timer = new TimeoutTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();

		}

		@Override
		protected GetLeaveRecordsResult doInBackground(String... params) {
			// This runs on a background thread: parseLeaveRecords receives the URL, and if the
			// result is null, onPostExecute shows the server-error text.
			jsonAccount = new ResultParser();
			getLeaveRecordsResult = jsonAccount
					.parseLeaveRecords(params[0]);
			return getLeaveRecordsResult;
		}

		@Override
		protected void onPostExecute(
				GetLeaveRecordsResult getLeaveRecordsResult) {
			super.onPostExecute(getLeaveRecordsResult);
			// Stopping the timer here keeps it from cancelling a task that has already delivered
			// its result.
			timer.cancel();
			if (getLeaveRecordsResult != null) {
				// isOk "1" means success and fills the totals and the list; "5" shows a
				// LogoutDialog with the server message; any other code shows that message in place
				// of the list.
				if (getLeaveRecordsResult.getIsOk().equals("1")) {
					tv_leave__value1.setText(getLeaveRecordsResult
							.getThours() + "H");
					tv_leave_value2.setText(getLeaveRecordsResult
							.getTx_thours() + "H");
					// A new list is built on each success. Each record becomes a map whose six
					// keys line up, in the same order, with the six view ids that the
					// SimpleAdapter binds below.
					mData = new ArrayList<HashMap<String, Object>>();
					List<LeaveRecordInfo> list = getLeaveRecordsResult
					.getLeaveRecordInfo();
					// A null or empty record list hides the list and shows the no-records string
					// instead.
					if (list != null && list.size() > 0) {
						int size = list.size();
						for (int i = 0; i < size; i++) {
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("Leave_Type",
									getLeaveRecordsResult
											.getLeaveRecordInfo().get(i)
											.getLeave_type());
							item.put("Leave_Hours",
									getLeaveRecordsResult
											.getLeaveRecordInfo().get(i)
											.getLeave_hours() + "H");
							item.put("Start_Time",
									getLeaveRecordsResult
											.getLeaveRecordInfo().get(i)
											.getStart_time());
							item.put("End_Time",
									getLeaveRecordsResult
											.getLeaveRecordInfo().get(i)
											.getEnd_time());
							item.put("Form_Status",
									getLeaveRecordsResult
											.getLeaveRecordInfo().get(i)
											.getForm_status());
							item.put("Leave_Reason",
									getLeaveRecordsResult
											.getLeaveRecordInfo().get(i)
											.getLeave_reason());
							mData.add(item);
						}
						SimpleAdapter adapter = new SimpleAdapter(
								AtyLeaveRecords.this, mData,
								R.layout.aty_leave_records_item,
								new String[] { "Leave_Type", "Leave_Hours",
										"Start_Time", "End_Time",
										"Form_Status", "Leave_Reason" },
								new int[] { R.id.tv_leave_type_value,
										R.id.tv_leave_hours,
										R.id.tv_leave_startdate,
										R.id.tv_leave_enddate,
										R.id.tv_leave_status,
										R.id.tv_leave_cause });
						lv_leave_records_query.setAdapter(adapter);
						refresh_leave_records_progressbar
								.setVisibility(View.GONE);
						lv_leave_records_query.setVisibility(View.VISIBLE);
					} else {
						refresh_leave_records_progressbar
								.setVisibility(View.GONE);
						lv_leave_records_query.setVisibility(View.GONE);
						tv_leave_show_nomessage.setText(getString(R.string.no_leaveRecords_message));
						tv_leave_show_nomessage.setVisibility(View.VISIBLE);
					}
				} else if(getLeaveRecordsResult.getIsOk().equals("5")){
					// Confirm closes every activity registered with App; cancel hides the list and
					// shows the server message. The tags are reset at the end of this method as
					// soon as the dialog is shown, not after the user chooses.
					LogoutDialog dialog=new LogoutDialog(AtyLeaveRecords.this, getLeaveRecordsResult.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							refresh_leave_records_progressbar.setVisibility(View.GONE);
							lv_leave_records_query.setVisibility(View.GONE);
							tv_leave_show_nomessage.setVisibility(View.VISIBLE);
							tv_leave_show_nomessage
									.setText(AtyLeaveRecords.this.getLeaveRecordsResult.getMsg());
						}
					});
					dialog.show();
				} else {
					refresh_leave_records_progressbar.setVisibility(View.GONE);
					lv_leave_records_query.setVisibility(View.GONE);
					tv_leave_show_nomessage.setVisibility(View.VISIBLE);
					tv_leave_show_nomessage
							.setText(getLeaveRecordsResult.getMsg());
				}
			} else {
				refresh_leave_records_progressbar.setVisibility(View.GONE);
				lv_leave_records_query.setVisibility(View.GONE);
				tv_leave_show_nomessage.setVisibility(View.VISIBLE);
				tv_leave_show_nomessage
						.setText(getString(R.string.server_error));
			}
			// Every branch above reaches this point, so the month buttons are freed whatever the
			// outcome.
			bt_up_day_leaverecords.setTag(1);
			bt_next_day_leaverecords.setTag(1);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(
				GetLeaveRecordsResult getLeaveRecordsResult) {
			super.onCancelled(getLeaveRecordsResult);
			// A cancelled task goes through the same handling. It receives whatever doInBackground
			// returned, or null, in which case the server-error text is shown.
			onPostExecute(getLeaveRecordsResult);
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// This only logs the seconds remaining on each tick.
				Logger2.log(getClass(), "left time : "
								+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt doInBackground; when it returns, Android calls
				// onCancelled instead of onPostExecute. The tags are also freed here right away.
				LeaveRecordsTask.this.cancel(false);
				bt_up_day_leaverecords.setTag(1);
				bt_next_day_leaverecords.setTag(1);
			}
		}
	}
	@Override
	public void onmygc() {
	}
	private void initDataMore() {
		String url;
		try {
			// The floating-menu URL carries the encrypted IMEI, the encrypted app version, the
			// encrypted uid and the ParamEncoder-encoded menu id, each URL-encoded; any exception
			// is only logged, and the menu then stays hidden.
			url = String.format(new UrlConfig().suspendUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)) ,URLEncoder .encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder .encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder .encode( ParamEncoder .encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new SuspendTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * isShow, showType and bean are set only by a successful SuspendTask. Until then toClass does
	 * nothing, because isShow is still false.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	
	class SuspendTask extends AsyncTask<String, Void, SuspendBean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected SuspendBean doInBackground(String... params) {
			// params[0] is the URL; an empty string skips parsing and returns null, which
			// onPostExecute ignores.
			SuspendBean bean = null;
			String json = params[0];
			if (!TextUtils.isEmpty(json)) {
				bean=(new ResultParser()).parseMoreList3(json);
			}
			return bean;
		}
		
		@Override
		protected void onPostExecute(SuspendBean bean) {
			super.onPostExecute(bean);
			if (bean != null) {
				if(TextUtils .equals(bean .getIsOk() ,"1" )){
					// 设置数据
					AtyLeaveRecords.this.bean  = bean ;
					// Only a response with isShow "Y" makes the menu active. An icon URL takes
					// precedence over a name, so at most one of the two views becomes visible, and
					// it gets a right margin of 25.
					if (bean .getIsShow().equals("Y")){
						showType = bean .getShowType();
						isShow = true ;
						if (!TextUtils .isEmpty(bean .getIconName())){
							img_suspend .setVisibility(View .VISIBLE);
							ImageLoader .getInstance().displayImage(bean .getIconName(), img_suspend , options );
							RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) img_suspend.getLayoutParams();                     
							   params.rightMargin=25;      
						}else if(!TextUtils .isEmpty(bean .getName())){
							tv_name_suspend .setVisibility(View .VISIBLE);
							tv_name_suspend.setText(bean .getName());
							RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();                         
							   params.rightMargin=25;  
						}
						// The submenu list is kept only if it is non-empty, so otherwise the
						// TabList branch of toClass returns early.
						if (bean.getList() != null && bean.getList() .size() > 0 ){
							list = bean.getList();
						}
					}
				}
			}
		}
		
		/**
		 * This is an empty hook; cancelling SuspendTask changes no state.
		 */
		protected void onSuspendCancelled(SuspendBean bean) {}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onCancelled(SuspendBean bean) {
			onSuspendCancelled(bean);
		}
	}
	
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow){
			// "TabList" opens a popup of the stored submenus anchored below whichever floating
			// view is visible; taps inside the popup are not handled.
			if (showType .equals("TabList")){
				if (list == null || list .size() <= 0){
					return ;
				}
				SuspendMenuPopup popup = new SuspendMenuPopup(this);
				popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
					@Override
					public void onMenuClick(int index) {
					}
					
					@Override
					public List<SuspendMenuBean> getMenus() {
						return list;
					}
				});
				if (img_suspend .getVisibility() == View .VISIBLE ){
					popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,
							Gravity.BOTTOM);
				}else if (tv_name_suspend .getVisibility() == View .VISIBLE ){
					popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0,
							Gravity.BOTTOM);
				}
			}else if (showType .equals("ToInfo")){
				// "ToInfo" navigates away: link type "W" opens AtyWebView with the bean's name and
				// URL, and "N" starts the class given by getAndroidClassName, passing the bean's
				// menu id.
				if (bean .getLinkType() .equals("W") ){
					Intent webView = new Intent(this,  AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean .getName());
					itemInfo.setWebURL(bean .getLinkUrl());
					webView.putExtra("itemInfo", itemInfo);
					startActivity(webView);
				}else if (bean .getLinkType() .equals("N") ){
					if (bean .getAndroidClassName() != null ){
						Intent intent = new Intent(this,
								bean .getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			}
		}
	}
}
