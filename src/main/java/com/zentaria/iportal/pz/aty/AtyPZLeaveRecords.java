/*
 * Shows one month of the current user's leave records along with a configurable floating shortcut.
 * onCreate binds the views, then initData builds an encrypted request for the month held in
 * newCalendar and runs LeaveRecordsTask, whose onPostExecute fills the summary text views and a
 * ListView according to the status code in the parsed result. The month buttons and the year-month
 * picker replace newCalendar and call initData again. Separately, initDataMore fetches the
 * floating-menu settings through SuspendTask, which stores them in bean, showType, isShow and list
 * for toClass to use when the shortcut is tapped.
 */
package com.zentaria.iportal.pz.aty;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.PzFormField;
import com.zentaria.iportal.pz.bean.PzFormDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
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
 * Registers itself with App in onCreate and removes itself on back, so App.finishAllActivities,
 * called on the logout confirm, can close it along with the others.
 */
public class AtyPZLeaveRecords extends AtyBase implements View.OnClickListener {
	private Button btn_back;
	private TextView title;
	private TextView tv_show_date;
	private Button bt_up_day_leaverecords; // 明细內移動至上一月
	private Button bt_next_day_leaverecords; // 明细內移動至下一月
	private ProgressBar refresh_leave_records_progressbar;

	private LinearLayout ly_leave_one;
	private LinearLayout ly_leave_two;
	private ImageView img_leave_one;
	private ImageView img_leave_two;
	private RelativeLayout rlayout_leave_one;
	private RelativeLayout rlayout_leave_two;
	private TextView tv_leave_restallday;
	private TextView tv_leave_restleaveday;
	private TextView tv_leave_restremainday;
	private TextView tv_leave_bufaallday;
	private TextView tv_leave_bufaleaveday;
	private TextView tv_leave_bufaremainday;
	private TextView tv_leave_liuallday;
	private TextView tv_leave_liuleaveday;
	private TextView tv_leave_liuremainday;
	private TextView tv_leave_restyhours;
	private TextView tv_leave_bufayhours;
	private TextView tv_leave_liuyhours;
	private TextView tv_leave_sickyhours;
	private TextView tv_leave_nosayhours;
	private TextView tv_leave_value1;
	private TextView tv_leave_value2;
	private ListView lv_leave_records_query;
	private TextView tv_leave_show_nomessage;

	/**
	 * Last parsed response; written on the background thread in doInBackground, while rendering
	 * uses the result argument passed to onPostExecute.
	 */
	private PzFormDetail leaveRecordsResult;
	private String url;
	private com.zentaria.iportal.pz.api.ResultParser jsonAccount;
	/**
	 * Month being shown; starts at the current time and is replaced by the previous/next buttons
	 * or the picker before each initData call.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	// 标识一级图层显示与否
	private String flagOne = "1";
	private String flagTwo = "1";

	// 显示悬浮框
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	/**
	 * Set to true only by SuspendTask when the server sends isShow "Y"; toClass does nothing while
	 * it is false.
	 */
	private boolean isShow = false;
	/**
	 * toClass acts on "TabList" (popup menu from list) or "ToInfo" (open bean's link); any other
	 * value makes the tap do nothing.
	 */
	private String showType = "";

	/**
	 * Popup entries; stays null until a response with a non-empty list arrives.
	 */
	private List<SuspendMenuBean> list;
	/**
	 * Starts as an empty SuspendBean and is replaced only by a response whose isOk is "1".
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * Rows for the SimpleAdapter, rebuilt from scratch on every successful load.
	 */
	private ArrayList<HashMap<String, Object>> mData;
	/**
	 * Menu item passed in the launching Intent under "itemInfo"; its menu ID goes into the
	 * floating-menu request.
	 */
	private GridViewItemInfo itemInfo;
	/**
	 * Image options for the floating icon: a fallback drawable for empty or failed URIs, disk
	 * caching, RGB_565 to use half the memory per pixel of ARGB_8888, and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_leave_records);
		
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// 图片下载器
		
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.life_default_bg)
		.showImageOnFail(R.drawable.life_default_bg)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		
		initDataMore();
	}

	/**
	 * Builds the request for newCalendar's month and starts a fresh LeaveRecordsTask; each call
	 * needs a new task because an AsyncTask instance can execute only once.
	 */
	private void initData() {
		tv_leave_show_nomessage.setVisibility(View.GONE);
		// The request date keeps the day (yyyy/MM/dd), while the label shows only yyyyMM, so one
		// calendar yields two different strings.
		String dateStr = com.zentaria.iportal.utils.DateUtils.formatMillisWithPattern(
				newCalendar.getTimeInMillis(), "yyyy/MM/dd");
		String dateStr2 = com.zentaria.iportal.utils.DateUtils.formatMillisWithPattern(
				newCalendar.getTimeInMillis(), "yyyyMM");
		tv_show_date.setText(dateStr2);

		LeaveRecordsTask task = new LeaveRecordsTask();
		System.out.println(" calender = "
				+ com.zentaria.iportal.utils.DateUtils.formatMillisWithPattern(
						newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
		// This plain-encrypted user id is used only in the keyUrl == null branch; the other branch
		// encrypts the raw id with keyUrl's key.
		String sysUserID = com.zentaria.iportal.utils.AppUtil.encrypt(getSysUserID());
		// keyUrl comes from AtyBase: without it, the full leaveRecordsUrl template takes three
		// URL-encoded encrypted values (user id, date, IMEI); with it, keyUrl's base URL is
		// prefixed to leaveRecordsAction and only the user id and date are sent, each encrypted
		// with keyUrl's key.
		if (keyUrl == null) {
			url = String.format(new ServiceUrls().leaveRecordsUrl,
					URLEncoder.encode(sysUserID),
					URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.encrypt(dateStr)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {
			url = keyUrl.getGetUrl() + String.format(new ServiceUrls().leaveRecordsAction,
					URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.encryptWithKey(
							getSysUserID(), keyUrl.getKey())),
					URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.encryptWithKey(dateStr,
							keyUrl.getKey())));
		}
		// Offline, no task starts and only the network error dialog appears, so the views keep
		// whatever they showed before.
		if (getNetworkstate()) {
			task.execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}

	}

	/**
	 * Loads the leave records of the selected month.
	 */
	private class LeaveRecordsTask extends
			AsyncTask<String, Integer, PzFormDetail> {
		LoadingTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_leave_records_query.setVisibility(View.GONE);
			refresh_leave_records_progressbar.setVisibility(View.VISIBLE);

			// the total time is to 10min
			timer = new LoadingTimer(600000L, 1000);
			timer.start();
		}

		@Override
		protected PzFormDetail doInBackground(String... params) {
			// A new parser is made per run and kept in the shared field jsonAccount; it receives
			// the full request URL from params[0].
			jsonAccount = new com.zentaria.iportal.pz.api.ResultParser();

			leaveRecordsResult = jsonAccount.parseLeaveInfo(params[0]);

			return leaveRecordsResult;
		}

		class LoadingTimer extends CountDownTimer {

			public LoadingTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				com.zentaria.iportal.utils.Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) lets doInBackground finish; AsyncTask then calls onCancelled with
				// its result instead of onPostExecute.
				LeaveRecordsTask.this.cancel(false);
			}
		}

		@Override
		protected void onPostExecute(PzFormDetail result) {
			super.onPostExecute(result);
			// Stops the watchdog so it cannot cancel a task that has already delivered; this also
			// runs when reached through onCancelled.
			timer.cancel();
			if (result != null) {
				if (result.getFormId().equals("1")) {
					// 請假資料頭資料
					if (!TextUtils.isEmpty(result
							.getFormAttachmentUrl())) {
						tv_leave_restallday.setText(result
								.getFormAttachmentUrl());
					}
					if (!TextUtils.isEmpty(result
							.getFormSubmitter())) {
						tv_leave_restleaveday.setText(result
								.getFormSubmitter());
					}
					if (!TextUtils.isEmpty(result
							.getFormSubmitTime())) {
						tv_leave_restremainday.setText(result
								.getFormSubmitTime());
					}
					if (!TextUtils.isEmpty(result
							.getFormApprover())) {
						tv_leave_bufaallday.setText(result
								.getFormApprover());
					}
					if (!TextUtils.isEmpty(result
							.getFormApproveTime())) {
						tv_leave_bufaleaveday.setText(result
								.getFormApproveTime());
					}
					if (!TextUtils.isEmpty(result.getFormNote())
							) {
						tv_leave_bufaremainday.setText(result
								.getFormNote());
					}
					if (!TextUtils.isEmpty(result
							.getFormCategory())) {
						tv_leave_liuallday.setText(result
								.getFormCategory());
					}
					if (!TextUtils
							.isEmpty(result.getFormPriority())) {
						tv_leave_liuleaveday.setText(result
								.getFormPriority());
					}
					if (!TextUtils
							.isEmpty(result.getFormDeadline())) {
						tv_leave_liuremainday.setText(result
								.getFormDeadline());
					}

					if (!TextUtils.isEmpty(result
							.getFormCreateTime())) {
						tv_leave_restyhours.setText(result
								.getFormCreateTime());
					}

					if (!TextUtils.isEmpty(result.getFormStatus())) {
						tv_leave_bufayhours.setText(result
								.getFormStatus());
					}
					if (!TextUtils.isEmpty(result.getFormType())) {
						tv_leave_liuyhours
								.setText(result.getFormType());
					}
					if (!TextUtils.isEmpty(result.getFormDept())) {
						tv_leave_sickyhours
								.setText(result.getFormDept());
					}
					if (!TextUtils.isEmpty(result.getFormRemark())
							) {
						tv_leave_nosayhours.setText(result
								.getFormRemark());
					}
					if (!TextUtils.isEmpty(result.getFormVersion())) {
						tv_leave_value1
								.setText(result.getFormVersion());
					}
					if (!TextUtils.isEmpty(result.getFormCreator())) {
						tv_leave_value2
								.setText(result.getFormCreator());
					}
					// A new row list on each load, so moving between months never appends to the
					// previous month's rows.
					mData = new ArrayList<HashMap<String, Object>>();
					List<PzFormField> fields = result.getFields();
					// A null or empty field list shows the no-records message in place of the
					// list.
					if (fields == null || fields.size() <= 0) {
						refresh_leave_records_progressbar.setVisibility(View.GONE);
						lv_leave_records_query.setVisibility(View.GONE);
						tv_leave_show_nomessage
								.setText(getString(R.string.pz_no_leaveRecords_message));
						tv_leave_show_nomessage.setVisibility(View.VISIBLE);
					}else{
					
					// Each PzFormField becomes one row map; the six keys line up by position with
					// the six view ids below, e.g. getFieldName goes to tv_leave_type_value and
					// getFieldOrder to tv_leave_cause.
					int size = fields.size();
					for (int i = 0; i < size; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("Leave_Type", result.getFields().get(i)
								.getFieldName()); // 類型
						map.put("Leave_Hours", result.getFields().get(i)
								.getFieldLabel());
						map.put("Start_Time", result.getFields().get(i)
								.getFieldType());
						map.put("End_Time", result.getFields().get(i)
								.getFieldValue());
						map.put("Form_Status", result.getFields().get(i)
								.getFieldHint());
						map.put("Leave_Reason", result.getFields().get(i)
								.getFieldOrder());
						mData.add(map);
					}

					// SimpleAdapter writes each key's value into the matching view of
					// pz_aty_leave_records_item, pairing from[i] with to[i].
					final SimpleAdapter adapter = new SimpleAdapter(
							AtyPZLeaveRecords.this, mData,
							R.layout.pz_aty_leave_records_item, new String[] {
									"Leave_Type", "Leave_Hours", "Start_Time",
									"End_Time", "Form_Status", "Leave_Reason" },
							new int[] { R.id.tv_leave_type_value,
									R.id.tv_leave_hours,
									R.id.tv_leave_startdate,
									R.id.tv_leave_enddate,
									R.id.tv_leave_status,
									R.id.tv_leave_cause });
					lv_leave_records_query.setAdapter(adapter);

					refresh_leave_records_progressbar.setVisibility(View.GONE);
					lv_leave_records_query.setVisibility(View.VISIBLE);
				}} else if (result.getFormId().equals("0")) {
					refresh_leave_records_progressbar.setVisibility(View.GONE);
					lv_leave_records_query.setVisibility(View.GONE);
					ToastUtils.showToast(AtyPZLeaveRecords.this,
							result.getFormName(), Toast.LENGTH_SHORT);
				} else if (result.getFormId().equals("5")) {
					// Code "5": confirming closes every activity App tracks; cancelling keeps the
					// screen open and shows the server message in the no-message view.
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyPZLeaveRecords.this, result.getFormName());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
							refresh_leave_records_progressbar.setVisibility(View.GONE);
							lv_leave_records_query.setVisibility(View.GONE);
							tv_leave_show_nomessage.setVisibility(View.VISIBLE);
							tv_leave_show_nomessage.setText(result.getFormName());
						}
					});
					logoutDialog.show();
				}else if (result.getFormId().equals("2")) {
					refresh_leave_records_progressbar.setVisibility(View.GONE);
					lv_leave_records_query.setVisibility(View.GONE);
					tv_leave_show_nomessage
							.setText(getString(R.string.pz_no_leaveRecords_message));
					tv_leave_show_nomessage.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result hides the list and shows the generic server error toast.
				refresh_leave_records_progressbar.setVisibility(View.GONE);
				lv_leave_records_query.setVisibility(View.GONE);
				ToastUtils.showToast(AtyPZLeaveRecords.this,
						getString(R.string.pz_server_error), Toast.LENGTH_SHORT);
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(PzFormDetail result) {
			super.onCancelled(result);
			onPostExecute(result);
		}
	}



	/**
	 * Binds every view and makes this activity the click listener for the month buttons, date
	 * label, section headers, back button and floating shortcut; it must run before initData,
	 * which writes to these views.
	 */
	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		img_leave_one = (ImageView) findViewById(R.id.img_leave_one);// 一級小箭頭
		img_leave_two = (ImageView) findViewById(R.id.img_leave_two);// 一級小箭頭

		ly_leave_one = (LinearLayout) findViewById(R.id.ly_leave_one);
		ly_leave_two = (LinearLayout) findViewById(R.id.ly_leave_two);

		rlayout_leave_one = (RelativeLayout) findViewById(R.id.rlayout_leave_one);
		rlayout_leave_one.setOnClickListener(this);
		rlayout_leave_two = (RelativeLayout) findViewById(R.id.rlayout_leave_two);
		rlayout_leave_two.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_leave_restallday = (TextView) findViewById(R.id.tv_leave_restallday);
		tv_leave_restleaveday = (TextView) findViewById(R.id.tv_leave_restleaveday);
		tv_leave_restremainday = (TextView) findViewById(R.id.tv_leave_restremainday);
		tv_leave_bufaallday = (TextView) findViewById(R.id.tv_leave_bufaallday);
		tv_leave_bufaleaveday = (TextView) findViewById(R.id.tv_leave_bufaleaveday);
		tv_leave_bufaremainday = (TextView) findViewById(R.id.tv_leave_bufaremainday);
		tv_leave_liuallday = (TextView) findViewById(R.id.tv_leave_liuallday);
		tv_leave_liuleaveday = (TextView) findViewById(R.id.tv_leave_liuleaveday);
		tv_leave_liuremainday = (TextView) findViewById(R.id.tv_leave_liuremainday);
		tv_leave_restyhours = (TextView) findViewById(R.id.tv_leave_restyhours);
		tv_leave_bufayhours = (TextView) findViewById(R.id.tv_leave_bufayhours);
		tv_leave_liuyhours = (TextView) findViewById(R.id.tv_leave_liuyhours);
		tv_leave_sickyhours = (TextView) findViewById(R.id.tv_leave_sickyhours);
		tv_leave_nosayhours = (TextView) findViewById(R.id.tv_leave_nosayhours);
		bt_up_day_leaverecords = (Button) findViewById(R.id.bt_up_day_leaverecords);
		bt_up_day_leaverecords.setOnClickListener(this);
		bt_next_day_leaverecords = (Button) findViewById(R.id.bt_next_day_leaverecords);
		bt_next_day_leaverecords.setOnClickListener(this);
		// The title view's id comes from the skin support library's R, not the app's.
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("\u8bf7\u5047\u8bb0\u5f55");
		tv_show_date = (TextView) findViewById(R.id.tv_show_date);
		tv_show_date.setOnClickListener(this);
		tv_leave_value1 = (TextView) findViewById(R.id.tv_leave_value1);
		tv_leave_value2 = (TextView) findViewById(R.id.tv_leave_value2);
		tv_leave_show_nomessage = (TextView) findViewById(R.id.tv_leave_show_nomessage);
		lv_leave_records_query = (ListView) findViewById(R.id.lv_leave_records_query);
		refresh_leave_records_progressbar = (ProgressBar) findViewById(R.id.refresh_leave_records_progressbar);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_up_day_leaverecords:
			// DateUtils.previousPeriodStart computes the new calendar, and the reload uses it for
			// both the label and the request date.
			newCalendar = DateUtils.previousPeriodStart(newCalendar);
			initData();
			break;
		case R.id.bt_next_day_leaverecords:
			newCalendar = DateUtils.nextPeriodStart(newCalendar);
			initData();
			break;
		case R.id.rlayout_leave_one:
			// setBackground is the reason NewApi is suppressed on this method; the up arrow marks
			// the expanded state and the down arrow the collapsed state.
			if (flagOne.equals("1")) {
				flagOne = "2";
				ly_leave_one.setVisibility(View.GONE);
				img_leave_one.setBackground(getResources().getDrawable(
						R.drawable.downwhite));
			} else {
				flagOne = "1";
				ly_leave_one.setVisibility(View.VISIBLE);
				img_leave_one.setBackground(getResources().getDrawable(
						R.drawable.upwhite));
			}
			break;
		case R.id.rlayout_leave_two:
			if (flagTwo.equals("1")) {
				flagTwo = "2";
				ly_leave_two.setVisibility(View.GONE);
				img_leave_two.setBackground(getResources().getDrawable(
						R.drawable.downwhite));
			} else {
				flagTwo = "1";
				ly_leave_two.setVisibility(View.VISIBLE);
				img_leave_two.setBackground(getResources().getDrawable(
						R.drawable.upwhite));
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_show_date:
			// 选择年月日期
			DatePickerDialogByYearMonth builder = new DatePickerDialogByYearMonth(
					this);
			builder.setOnDateSelectedListener(new DatePickerDialogByYearMonth.DateSelectedListener() {

				@Override
				public void onDateSelected(int year, int month, int day) {
					// Joins year/month/day without zero padding, so month 3 gives "3" rather than
					// "03", and the string reaches parseSlashDate in that form.
					String reqDate = Integer.toString(year) + "/"
							+ Integer.toString(month) + "/"
							+ Integer.toString(day);
					newCalendar = DateUtils.parseSlashDate(reqDate);
					initData();

				}
			});
			builder.show();

			break;
		case R.id.tv_name_suspend:
		case R.id.img_suspend:
			// The text and icon shortcuts share one handler; which of them is visible depends on
			// SuspendTask's response.
			toClass();
			break;

		default:
			break;
		}
	}

	@Override
	public void onmygc() {
	}

	@SuppressLint("NewApi")
	private void toClass() {

		if (isShow) {
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup m = new SuspendMenuPopup(this);
					m.bindProvider(new SuspendMenuPopup.MenuProvider() {

						@Override
						public void onMenuClick(int menuId) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {

							return list;
						}
					});
					m.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,
							Gravity.BOTTOM);
				}

			} else if (showType.equals("ToInfo")) {

				// Link type "W" opens the URL in AtyWebView with the name as the menu title; "N"
				// starts the activity class from getAndroidClassName, passing the menu id, and is
				// skipped when that class is null; any other type does nothing.
				if (bean.getLinkType().equals("W")) {

					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", info);
					startActivity(intent);

				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this,
								bean.getAndroidClassName());
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo",
								info);
						startActivity(intent);
					}
				}
			}

		}
	}

	/**
	 * Requests the floating-menu settings for this screen's menu item. The URL carries the
	 * encrypted IMEI, app version and uid plus the encoded menu ID; any exception while building
	 * it, such as a null itemInfo, is caught and printed, and then no request is sent.
	 */
	private void initDataMore() {
		try {
			UrlConfig config = new UrlConfig();
			String suspendTab1 = config.suspendMenuUrl;
			String s = String.format(suspendTab1,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.encrypt(App
							.getInstance().getUid())),
					URLEncoder
							.encode(com.zentaria.iportal.utils.ParamEncoder
									.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new SuspendTask().execute(s);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the floating-menu settings off the UI thread, then applies them to the activity's
	 * shared fields on the UI thread.
	 */
	class SuspendTask extends AsyncTask<String, Integer, SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return parseSuspend(params);
		}

		protected SuspendBean parseSuspend(String... params) {
			// params[0] is the request URL; an empty one yields null, which applySuspend ignores.
			String json = params[0];
			if (TextUtils.isEmpty(json))
				return null;
			ResultParser parse = new ResultParser();
			SuspendBean result = parse.parseMoreList3(json);
			return result;
		}

		protected void onSuspendCancelled(SuspendBean bean) {
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspend(result);
		}

		/**
		 * Accepts only isOk "1". bean is stored in that case even when isShow is not "Y", but
		 * isShow and showType change only for "Y". An icon URL takes precedence over the name, so
		 * the text shortcut appears only when the icon is empty.
		 */
		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;

					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams layput = (RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						// Mutates the existing layout params in place; the value is in pixels.
						layput.rightMargin = 25;
					}else if(!TextUtils.isEmpty(result.getName())){
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams layput = (RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams();
						layput.rightMargin = 25;
					}
					// A later response with an empty list keeps the previous list.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();

					}

				}
			}

		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(SuspendBean result) {
			onSuspendCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
