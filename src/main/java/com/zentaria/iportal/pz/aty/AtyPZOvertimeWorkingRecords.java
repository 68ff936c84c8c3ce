/*
 * Shows one user's overtime records for a single day and lets the user step back and forth or pick
 * a date, within a window from five days before opening up to the opening day. Each date change
 * goes through initData, which builds an encrypted request URL and runs a fresh OvertimeQueryTask.
 * The task's result code decides what appears: summary hours with a per-entry list, a server
 * message, a logout dialog or a server-error toast. Separately, LoadSuspendTask fetches settings
 * for a floating button and stores them in fields that toClass reads when the button or its label
 * is tapped. The window sets FLAG_SECURE and is watermarked with the user's ID and name.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zentaria.iportal.pz.bean.PzDocInfo;
import com.zentaria.iportal.pz.bean.PzDocItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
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

public class AtyPZOvertimeWorkingRecords extends AtyBase implements View.OnClickListener {

	private TextView title;
	/**
	 * Date currently shown and queried; onClick moves it and restores the old value when a move
	 * leaves the allowed window.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Earliest date that may be queried, set in onCreate to five days before the opening day.
	 */
	private Calendar newCalendar1 = Calendar.getInstance();
	/**
	 * Latest date that may be queried: the moment this activity was created, compared only by day
	 * through calendarToInt.
	 */
	private Calendar newCalendar2 = Calendar.getInstance();
	private Button bt_up_day, bt_next_day;
	private ListView lv_overtime_working_records_query;
	private TextView tv_show_date, tv_overtime_g1, tv_overtime_g2, tv_overtime_g3,
			tv_overtime_pre_g1, tv_overtime_pre_g2, tv_overtime_pre_g3, tv_overtime_working_show_nomessage, tv_water_mark1, tv_water_mark2,
			tv_water_mark3, tv_water_mark4;
	private ProgressBar refresh_listview_progressbar;
	private com.zentaria.iportal.pz.api.ResultParser jsonAccount;
	private PzDocInfo overtimeWorkingInfo;
	/**
	 * Rows for the list adapter, rebuilt on every successful query; its keys match the from-array
	 * in showOvertimeInfo.
	 */
	private ArrayList<HashMap<String, Object>> mData;
	private String url;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	private DisplayImageOptions options;
	/**
	 * isShow, showType, bean and list are written by LoadSuspendTask.showSuspend and read by
	 * toClass; until that task accepts a response with isShow "Y", tapping the floating button
	 * does nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private List<SuspendMenuBean> list;
	private GridViewItemInfo itemInfo;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_overtime_working_records);
		app = App.getInstance();
		app.addActivity(this);
		// Views must be bound before initData, which writes to the date label and the message
		// view.
		initView();
		initData();
		// Sets the lower bound after the first query; together with newCalendar2 this allows six
		// days, the opening day and the five before it, matching the limit toast in onClick.
		newCalendar1 = DateUtils.subtractDays(newCalendar, 5);
		// Marks the window secure so its content is kept out of screenshots and non-secure
		// displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// Read before initDataMore, which needs its menu ID to build the floating-button request.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Options used when showSuspend loads the floating-button icon: a fallback image for empty
		// or failed URIs, disk caching and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initData() {
		tv_overtime_working_show_nomessage.setVisibility(View.GONE);
		// The same yyyy/MM/dd string is shown and sent, so the label always matches the date being
		// queried.
		String strCurrentDate = DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM/dd");
		tv_show_date.setText(strCurrentDate);
		// A new task is made on each call, since an AsyncTask instance can be executed only once.
		OvertimeQueryTask query = new OvertimeQueryTask();
		// keyUrl comes from AtyBase. Without it, the full service URL is used with default
		// encryption plus the encrypted IMEI. With it, the key's base URL plus an action path is
		// used, with key-based encryption and no IMEI.
		if (keyUrl == null) {
			url = String.format(new ServiceUrls().overtimeRecordsUrl, URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
					URLEncoder.encode(AppUtil.encrypt(strCurrentDate)),
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyPZOvertimeWorkingRecords.this)));
		} else {
			url = keyUrl.getGetUrl()
					+ String.format(new ServiceUrls().overtimeRecordsAction,
							URLEncoder.encode(AppUtil.encryptWithKey(getSysUserID(), keyUrl.getKey())),
							URLEncoder.encode(AppUtil.encryptWithKey(strCurrentDate, keyUrl.getKey())));
		}
		// Without a network only the error dialog appears; onPreExecute never runs, so the list
		// and progress bar keep their previous state.
		if (getNetworkstate()) {
			query.execute(url);
		} else {
			NetworkErrorDialog neDialog = new NetworkErrorDialog(AtyPZOvertimeWorkingRecords.this);
			neDialog.show();
		}
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		bt_up_day = (Button) findViewById(R.id.bt_up_day_leaverecords);
		bt_up_day.setOnClickListener(this);
		bt_next_day = (Button) findViewById(R.id.bt_next_day_leaverecords);
		bt_next_day.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("加班记录");
		tv_show_date = (TextView) findViewById(R.id.tv_show_date);
		tv_show_date.setOnClickListener(this);
		tv_overtime_g1 = (TextView) findViewById(R.id.tv_overtime_g1);
		tv_overtime_g2 = (TextView) findViewById(R.id.tv_overtime_g2);
		tv_overtime_g3 = (TextView) findViewById(R.id.tv_overtime_g3);
		tv_overtime_pre_g1 = (TextView) findViewById(R.id.tv_overtime_pre_g1);
		tv_overtime_pre_g2 = (TextView) findViewById(R.id.tv_overtime_pre_g2);
		tv_overtime_pre_g3 = (TextView) findViewById(R.id.tv_overtime_pre_g3);
		tv_overtime_working_show_nomessage = (TextView) findViewById(R.id.tv_overtime_working_show_nomessage);
		tv_water_mark1 = (TextView) findViewById(R.id.tv_water_mark1);
		tv_water_mark2 = (TextView) findViewById(R.id.tv_water_mark2);
		tv_water_mark3 = (TextView) findViewById(R.id.tv_water_mark3);
		tv_water_mark4 = (TextView) findViewById(R.id.tv_water_mark4);
		lv_overtime_working_records_query = (ListView) findViewById(R.id.lv_overtime_working_records_query);
		refresh_listview_progressbar = (ProgressBar) findViewById(R.id.refresh_overtime_working_progressbar);
		// All four watermark views carry the same user ID and name text.
		String strWatermark = getSysUserID() + " " + app.getUserName();
		tv_water_mark1.setText(strWatermark);
		tv_water_mark2.setText(strWatermark);
		tv_water_mark3.setText(strWatermark);
		tv_water_mark4.setText(strWatermark);
	}

	@Override
	public void onBackPressed() {
		// Also unregisters from App, pairing with addActivity in onCreate.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next_day_leaverecords:
			// Steps forward a day; if that passes newCalendar2, the step is undone and a toast is
			// shown instead of a query.
			newCalendar = DateUtils.addDays(newCalendar, 1);
			if (calendarToInt(newCalendar) > calendarToInt(newCalendar2)) {
				newCalendar = DateUtils.subtractDays(newCalendar, 1);
				AppUtil.showToast(this, getString(R.string.pz_not_find_more_info));
			} else {
				initData();
			}

			break;
		case R.id.bt_up_day_leaverecords:
			// Steps back a day; going below newCalendar1 is undone, so from the opening day the
			// button queries five times and the sixth press shows the limit toast.
			newCalendar = DateUtils.subtractDays(newCalendar, 1);
			if (calendarToInt(newCalendar) < calendarToInt(newCalendar1)) {
				newCalendar = DateUtils.addDays(newCalendar, 1);
				AppUtil.showToast(AtyPZOvertimeWorkingRecords.this, "只能查詢進6天的資訊！");
			} else {
				initData();
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_suspend:
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.tv_show_date:
			final DatePickerDialog pickerDialog = new DatePickerDialog(AtyPZOvertimeWorkingRecords.this);
			pickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

				@Override
				public void onDateSelected(int year, int month, int date) {
					// The picked values are joined unpadded as year/month/day and parsed by
					// DateUtils.parseSlashDate; the month is used exactly as the dialog passes it.
					String month1 = Integer.toString(month);
					String newSelectedDate = Integer.toString(year) + "/" + month1 + "/" + Integer.toString(date);
					// tempCalendar ends up holding the previous date, so an out-of-range pick can
					// be rolled back.
					Calendar tempCalendar = Calendar.getInstance();
					tempCalendar = newCalendar;
					newCalendar = DateUtils.parseSlashDate(newSelectedDate);
					// Checks the lower bound first, then the upper; only a date inside both runs a
					// query.
					if (calendarToInt(newCalendar) < calendarToInt(newCalendar1)) {
						newCalendar = tempCalendar;
						AppUtil.showToast(AtyPZOvertimeWorkingRecords.this, "只能查詢進6天的資訊！");
					} else {
						if (calendarToInt(newCalendar) > calendarToInt(newCalendar2)) {

							newCalendar = tempCalendar;
							AppUtil.showToast(AtyPZOvertimeWorkingRecords.this, getString(R.string.pz_not_find_more_info));
						} else {
							initData();
						}
					}
				}
			});
			pickerDialog.show();
			break;
		}
	}

	// Turns a date into an int of the form yyyyMMdd so dates can be compared
	private int calendarToInt(Calendar cl) {
		String year = Integer.toString(cl.get(Calendar.YEAR));
		// Calendar months are zero-based, so 1 is added; month and day are zero-padded to two
		// digits so that, for example, MONTH 0 and DAY_OF_MONTH 5 end in 0105 and numeric order
		// equals date order.
		String month = cl.get(Calendar.MONTH) + 1 < 10 ? "0" + Integer.toString(cl.get(Calendar.MONTH) + 1) : Integer.toString(cl
				.get(Calendar.MONTH) + 1);
		String day = cl.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + Integer.toString(cl.get(Calendar.DAY_OF_MONTH)) : Integer.toString(cl
				.get(Calendar.DAY_OF_MONTH));
		String date = year + month + day;
		return Integer.parseInt(date);
	}

	@Override
	public void onmygc() {

	}
	/**
	 * Runs the overtime query off the UI thread and renders its result; a countdown started in
	 * onPreExecute cancels it after ten minutes.
	 */
	private class OvertimeQueryTask extends AsyncTask<String, Integer, PzDocInfo> {

		/**
		 * Started in onPreExecute and stopped in showOvertimeInfo, which both completion paths
		 * call.
		 */
		QueryTimer timer;

		// Cancels the query once the countdown runs out
		class QueryTimer extends CountDownTimer {

			public QueryTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);

			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; when it returns,
				// onCancelled(result) runs instead of onPostExecute and still renders the data.
				OvertimeQueryTask.this.cancel(false);

			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left; for example, 599500 ms logs 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_overtime_working_records_query.setVisibility(View.GONE);
			refresh_listview_progressbar.setVisibility(View.VISIBLE);
			// 600000 ms is ten minutes, ticking once per second.
			timer = new QueryTimer(600000L, 1000L);
			timer.start();
		}

		@Override
		protected PzDocInfo doInBackground(String... params) {
			jsonAccount = new com.zentaria.iportal.pz.api.ResultParser();
			// The result is also kept in overtimeWorkingInfo and is handed to whichever of
			// onPostExecute or onCancelled runs.
			overtimeWorkingInfo = jsonAccount.parseOverTime(params[0]);
			return overtimeWorkingInfo;
		}

		@Override
		protected void onPostExecute(PzDocInfo result) {
			showOvertimeInfo(result);
		}

		@Override
		protected void onCancelled(PzDocInfo doInfo) {
			showOvertimeInfo(doInfo);
		}

		private void showOvertimeInfo(PzDocInfo result) {
			// Stops the countdown so it no longer ticks, logs or cancels once a result is shown.
			timer.cancel();
			if (result != null) {
				// docId is a result code: "1" means data, "0" a server message, "5" a forced
				// logout and "2" no records.
				if (result.getDocId().equals("1")) {
					// The six summary labels reuse generic PzDocInfo fields, each shown with an
					// "H" suffix for hours.
					tv_overtime_g1.setText(result.getDocType() + "H");
					tv_overtime_g2.setText(result.getDocOwner() + "H");
					tv_overtime_g3.setText(result.getDocCreateDate() + "H");
					tv_overtime_pre_g1.setText(result.getDocStatus() + "H");
					tv_overtime_pre_g2.setText(result.getDocDept() + "H");
					tv_overtime_pre_g3.setText(result.getDocRemark() + "H");
					mData = new ArrayList<HashMap<String, Object>>();
					List<PzDocItem> items = result.getDocItems();
					if (items != null && items.size() > 0) {
						int size = items.size();
						for (int i = 0; i < size; i++) {
							// A single entry with an empty unit replaces the whole list with the
							// no-records message and returns, even if earlier entries were valid;
							// with three entries where the second is empty, nothing is listed.
							if (TextUtils.isEmpty(items.get(i).getItemUnit())) {
								refresh_listview_progressbar.setVisibility(View.GONE);
								lv_overtime_working_records_query.setVisibility(View.GONE);
								tv_overtime_working_show_nomessage.setText(getString(R.string.pz_no_overtime_working_message));
								tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
								return;
							}
							HashMap<String, Object> map = new HashMap<String, Object>();

							// Keys map by position to the view IDs in the adapter below, so
							// END_TIME fills the end-time view, OT_HOURS the hours view, and so
							// on; getItemQty and getItemNote must be non-null, since trim and
							// equals are called on them.
							map.put("END_TIME", items.get(i).getItemUnit());
							map.put("OT_HOURS", items.get(i).getItemName() + "H");
							map.put("OT_REASON", items.get(i).getItemQty().trim());
							map.put("OT_STATUS", items.get(i).getItemPrice());
							map.put("OT_TYPE", "(" + items.get(i).getItemId() + ")");
							map.put("START_TIME", items.get(i).getItemSpec());
							// A note of "0" shows 是 (yes); any other value shows 否 (no).
							map.put("SALARY_FLAG", items.get(i).getItemNote().equals("0") ? "是" : "否");
							mData.add(map);
						}
						SimpleAdapter adapter = new SimpleAdapter(AtyPZOvertimeWorkingRecords.this, mData,
								R.layout.pz_aty_overtime_working_records_item, new String[] { "END_TIME", "OT_HOURS", "OT_REASON",
										"OT_STATUS", "OT_TYPE", "START_TIME", "SALARY_FLAG" }, new int[] {
										R.id.tv_overtime_working_confirm_endtime, R.id.tv_overtime_working_confirm_hours,
										R.id.tv_overtime_working_reason, R.id.tv_overtime_working_statue,
										R.id.tv_overtime_working_type, R.id.tv_overtime_working_confirm_starttime,
										R.id.tv_overtime_working_confirm_salary_flag });
						lv_overtime_working_records_query.setAdapter(adapter);
						refresh_listview_progressbar.setVisibility(View.GONE);
						lv_overtime_working_records_query.setVisibility(View.VISIBLE);
					} else {
						refresh_listview_progressbar.setVisibility(View.GONE);
						lv_overtime_working_records_query.setVisibility(View.GONE);
						tv_overtime_working_show_nomessage.setText(getString(R.string.pz_no_overtime_working_message));
						tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
					}

				} else if (result.getDocId().equals("0")) {
					refresh_listview_progressbar.setVisibility(View.GONE);
					lv_overtime_working_records_query.setVisibility(View.GONE);
					ToastUtils.show(AtyPZOvertimeWorkingRecords.this, result.getDocTitle(), Toast.LENGTH_SHORT);
					tv_overtime_working_show_nomessage.setText(result.getDocTitle());
					tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
				} else if(result.getDocId().equals("5")){
					refresh_listview_progressbar.setVisibility(View.GONE);
					LogoutDialog dialog = new LogoutDialog(AtyPZOvertimeWorkingRecords.this, result.getDocTitle());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}
						
						@Override
						public void onCancel() {}
					});
					dialog.show();
				}else if (result.getDocId().equals("2")) {
					refresh_listview_progressbar.setVisibility(View.GONE);
					lv_overtime_working_records_query.setVisibility(View.GONE);
					tv_overtime_working_show_nomessage.setText(getString(R.string.pz_no_overtime_working_message));
					tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result from parseOverTime shows a server-error toast and leaves the
				// message view as it was.
				refresh_listview_progressbar.setVisibility(View.GONE);
				lv_overtime_working_records_query.setVisibility(View.GONE);
				ToastUtils.show(AtyPZOvertimeWorkingRecords.this, getString(R.string.pz_server_error), Toast.LENGTH_SHORT);
			}
		}

	}
	/**
	 * Handles taps on the floating button or its label using state set by LoadSuspendTask, and
	 * does nothing until isShow is true.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			// "TabList" opens a drop-down of the stored menus below the icon, and only when list
			// holds entries; menu clicks have no action.
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup sp = new SuspendMenuPopup(this);
					sp.bindProvider(new SuspendMenuPopup.MenuProvider() {

						@Override
						public void onMenuClick(int position) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});

					sp.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}
			} else if (showType.equals("ToInfo")) {
				// "ToInfo" with link type "W" opens the link URL in AtyWebView, and type "N"
				// starts the named activity with the menu ID; other types are ignored, and
				// getLinkType must be non-null here.
				if (bean.getLinkType().equals("W")) {
					Intent intentWeb = new Intent(this, AtyWebView.class);
					GridViewItemInfo gvii = new GridViewItemInfo();
					gvii.setFlag(1);
					gvii.setMenuName(bean.getName());
					gvii.setWebURL(bean.getLinkUrl());
					intentWeb.putExtra("itemInfo", gvii);
					startActivity(intentWeb);
				} else if (bean.getLinkType().equals("N") && bean.getAndroidClassName() != null) {
					Intent intent = new Intent(this, bean.getAndroidClassName());
					GridViewItemInfo gvii = new GridViewItemInfo();
					gvii.setFlag(1);
					gvii.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", gvii);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Fetches the floating-button settings in the background and applies them in showSuspend.
	 */
	class LoadSuspendTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return parseSuspend(params);
		}

		protected SuspendBean parseSuspend(String... params) {
			// The string passed to execute, the URL from initDataMore, goes straight to
			// parseMoreList3; an empty string returns null, which showSuspend ignores.
			String jsonResult = params[0];
			ResultParser parser;
			SuspendBean bean = null;
			if (TextUtils.isEmpty(jsonResult)) {
				return null;
			}
			parser = new ResultParser();
			bean = parser.parseMoreList3(jsonResult);
			return bean;
		}

		@Override
		protected void onPostExecute(SuspendBean bean) {
			showSuspend(bean);
		}

		protected void showSuspend(SuspendBean bean) {
			super.onPostExecute(bean);
			// Only isOk "1" is accepted; the outer bean is replaced before isShow is checked, so a
			// "1" response with any other isShow value still changes bean but leaves the button
			// hidden.
			if (bean != null && TextUtils.equals(bean.getIsOk(), "1")) {
				AtyPZOvertimeWorkingRecords.this.bean = bean;
				if (bean.getIsShow().equals("Y")) {
					showType = bean.getShowType();
					isShow = true;
					// The icon takes priority over the text label, so only one of them is made
					// visible.
					if (!TextUtils.isEmpty(bean.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
						// Sets a 25-pixel right margin on whichever control is shown.
						params.rightMargin = 25;
					} else if (!TextUtils.isEmpty(bean.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(bean.getName());
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
						params.rightMargin = 25;
					}
					// list is replaced only by a non-empty menu list, so an empty one keeps the
					// previous value.
					if (bean.getList() != null && bean.getList().size() > 0) {
						list = bean.getList();
					}
				}
			}
		}

		protected void onCancelledSuspend(SuspendBean bean) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			// Cancellation is routed to onCancelledSuspend, which does nothing, so a cancelled
			// load leaves the button hidden.
			onCancelledSuspend(result);
		}
	}

	/**
	 * Builds the floating-button request from the encrypted IMEI, app version and user ID plus the
	 * encoded menu ID. Any exception, such as a NullPointerException when the intent carries no
	 * itemInfo, is caught and printed, and the screen stays without the button.
	 */
	private void initDataMore() {
		LoadSuspendTask lst;
		String url;

		try {
			UrlConfig urlConf = new UrlConfig();
			url = String.format(urlConf.suspendUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			lst = new LoadSuspendTask();
			// Without a network this shows its own error dialog, in addition to the one from
			// initData.
			if (getNetworkstate()) {
				lst.execute(url);
			} else {
				NetworkErrorDialog neDialog = new NetworkErrorDialog(AtyPZOvertimeWorkingRecords.this);
				neDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
