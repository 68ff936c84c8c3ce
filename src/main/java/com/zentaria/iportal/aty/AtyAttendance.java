/*
 * Shows one day's attendance for the current user and an optional floating shortcut button. On
 * creation, initData queries the attendance service for the date held in newCalendar, and
 * initDataMore separately fetches the floating-button settings. LoadAttendanceTask fills the
 * result fields, the punch list and the remark web page, and a ten-minute CountDownTimer cancels
 * the task if it runs too long. The two navigation buttons carry an Integer tag: 2 while a load is
 * running and 1 when idle. Only the left button checks that tag before starting another load, and
 * only it and the date picker enforce the six-day lower bound.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.Attendance;
import com.zentaria.iportal.bean.AttendanceList;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.AttendanceListItem;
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
import java.util.Calendar;
import java.util.List;

//考勤

@SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
public class AtyAttendance extends AtyBase implements View.OnClickListener {
	private Button attendance_btn_left, attendance_btn_right,btn_back;
	private TextView attendance_now_time, attendance_result, title,
			attendance_show_julu, attendance_code, attendance_time,tv_tips,tv_name_suspend;
	private ProgressBar att_listview_progressbar;
	private WebView att_desc;
	private ImageView img_suspend;
	private String url;
	private LinearLayout ly_listView;
	// Date currently shown and queried; each day change or picker choice replaces it before
	// initData runs.
	private Calendar newCalendar = Calendar.getInstance();
	// Earliest date that may be queried; onCreate resets it to five days before today.
	private Calendar newCalendar1 = Calendar.getInstance();
	// Moment of construction, used by the date picker as the upper comparison point.
	private Calendar newCalendar2 = Calendar.getInstance();
	// Popup menu entries from the floating-button response; only set when that response has a
	// non-empty list, so it stays null otherwise.
	private List<SuspendMenuBean> list;
	private DisplayImageOptions options;
	// isShow, showType and bean start inert, so toClass does nothing until LoadSuspendTask
	// succeeds with IsShow "Y".
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_attendance);
		app = App.getInstance();
		app.addActivity(AtyAttendance.this);
		initView();
		initData();
		// The 6-day bound is fixed from today once, even when "VALUE" moved newCalendar. initData
		// does not read it, so setting it after initData is harmless.
		newCalendar1 = DateUtils.subtractDays(Calendar.getInstance(), 5);
		// Loader settings for the floating-button icon: a default drawable for empty or failed
		// URIs, a disk cache, RGB_565 decoding and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Runs independently of the attendance load started in initData; the two tasks may finish
		// in either order.
		initDataMore();
	}

	@SuppressLint("NewApi")
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		attendance_btn_left = (Button) findViewById(R.id.attendance_btn_left);
		attendance_btn_right = (Button) findViewById(R.id.attendance_btn_right);
		attendance_now_time = (TextView) findViewById(R.id.attendance_now_time);
		attendance_result = (TextView) findViewById(R.id.attendance_result);
		attendance_show_julu = (TextView) findViewById(R.id.attendance_show_julu);
		attendance_code = (TextView) findViewById(R.id.attendance_code);
		attendance_time = (TextView) findViewById(R.id.attendance_time);
		att_listview_progressbar = (ProgressBar) findViewById(R.id.att_listview_progressbar);
		// The title id comes from the skin support library's resources, not this app's R.
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(itemInfo.getMenuName());
		ly_listView = (LinearLayout) findViewById(R.id.ly_listView);
		tv_tips=(TextView) findViewById(R.id.tv_tips);
		tv_name_suspend=(TextView) findViewById(R.id.tv_name_suspend);
		img_suspend=(ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		att_desc = (WebView) findViewById(R.id.att_desc);
		att_desc.setWebChromeClient(new WebChromeClient());
		att_desc.setWebViewClient(new WebViewClient());
		att_desc.getSettings().setJavaScriptEnabled(true);
		att_desc.getSettings().setAllowFileAccessFromFileURLs(false);
		// Scripts in the remark page loaded into att_desc can call Android.showToast(text).
		att_desc.addJavascriptInterface(new JsBridge(this), "Android");
		att_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高网页渲染的优先级
		// 设置不使用缓存
		att_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Drops these named bridges so the page sees only the "Android" object added above.
		att_desc.removeJavascriptInterface("searchBoxJavaBridge_");
		att_desc.removeJavascriptInterface("accessibility");
		att_desc.removeJavascriptInterface("accessibilityTraversal");

		btn_back.setOnClickListener(this);
		attendance_btn_left.setOnClickListener(this);
		attendance_btn_right.setOnClickListener(this);
		// Tag 1 marks both buttons idle; the left-button handler compares with equals(1), which
		// matches the autoboxed Integer set here.
		attendance_btn_left.setTag(1);
		attendance_btn_right.setTag(1);
		attendance_now_time.setOnClickListener(this);
	}

	private void initData() {
		attendance_show_julu.setVisibility(View.GONE);
		att_listview_progressbar.setVisibility(View.VISIBLE);
		String time;
		// When the intent carries "VALUE", that string is the first query date; newCalendar is
		// set from it and later loads follow newCalendar.
		if (getIntent().getStringExtra("VALUE") == null) {
			// Formatted as yyyy/MM/dd, the same pattern parseSlashDate reads back.
			time = DateUtils.formatMillisWithPattern(
					newCalendar.getTimeInMillis(), "yyyy/MM/dd");
		} else {
			time = getIntent().getStringExtra("VALUE");
			newCalendar = DateUtils.parseSlashDate(time);
			// Removing the extra means later calls ignore it and format newCalendar instead.
			getIntent().removeExtra("VALUE");
		}
		String timeEncrypted = AppUtil.getEncryptedCurrentTime();
		attendance_now_time.setText(time);
		try {
			String uidEncrypted = getSysUserID();
			// attendanceUrl receives five values in order: encoded user id, encoded date,
			// encrypted current time, the literal "1" and encrypted IMEI, each URL-encoded.
			url = String.format(new UrlConfig().attendanceUrl,
					URLEncoder.encode(ParamEncoder.encode(uidEncrypted)),
					URLEncoder.encode(ParamEncoder.encode(time)),
					URLEncoder.encode(timeEncrypted), "1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			// The offline branch clears every result field and resets both tags to 1, so
			// navigation is usable again after the error dialog.
			if (getNetworkstate()) {
				new LoadAttendanceTask().execute(url);
			} else {
				attendance_show_julu.setVisibility(View.GONE);
				attendance_result.setText("");
				attendance_code.setText("");
				attendance_time.setText("");
				ly_listView.removeAllViews();
				att_listview_progressbar.setVisibility(View.GONE);
				attendance_btn_left.setTag(1);
				attendance_btn_right.setTag(1);
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Rebuilds the list from scratch, one AttendanceListItem per record, in the list's order.
	private void addList(List<Attendance> list) {
		ly_listView.removeAllViews();
		for (Attendance attendance : list) {
			AttendanceListItem view = new AttendanceListItem(this, attendance);
			ly_listView.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.attendance_btn_left:
			// A tag of 2 means a load is still running, so presses are ignored until onPostExecute
			// or the timeout resets it.
			if (attendance_btn_left.getTag().equals(1)) {
				newCalendar = DateUtils.subtractDays(newCalendar, 1);
				// Steps back one day, then undoes that step if the new date falls before
				// newCalendar1. Comparing calendarToInt values avoids time-of-day effects, and the
				// undo keeps the displayed date unchanged.
				if (calendarToInt(newCalendar) < calendarToInt(newCalendar1)) {
					newCalendar = DateUtils.addDays(newCalendar, 1);
					AppUtil.showToast(this, "只能查询近6天资讯！");
				} else {
					ly_listView.removeAllViews();
					attendance_btn_left.setTag(2);
					attendance_btn_right.setTag(2);
					initData();
				}
			}
			break;
		case R.id.attendance_btn_right:
			// Unlike the left button, this moves forward one day and reloads without checking the
			// tag or any bound.
			newCalendar = DateUtils.addDays(newCalendar, 1);
			ly_listView.removeAllViews();
			attendance_btn_left.setTag(2);
			attendance_btn_right.setTag(2);
			initData();
			break;
		case R.id.attendance_now_time:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this);
			datePickerDialog
					.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
						@Override
						public void onDateSelected(int year, int month, int day) {
							// The picker's month value is joined into the string exactly as
							// received and then read by parseSlashDate.
							String dateString = Integer.toString(year) + "/"
									+ Integer.toString(month) + "/"
									+ Integer.toString(day);
							Calendar newD2 = Calendar.getInstance();
							// newD2 keeps the previous date so an out-of-range choice can be
							// restored.
							newD2 = newCalendar;
							newCalendar = DateUtils.parseSlashDate(dateString);
							if (calendarToInt(newCalendar) < calendarToInt(newCalendar1)) {
								newCalendar = newD2;
								AppUtil.showToast(AtyAttendance.this,
										"只能查询近6天资讯！");
							} else if (calendarToInt(newCalendar) > calendarToInt(newCalendar2)) {
								ly_listView.removeAllViews();
								initData();
							} else {
								ly_listView.removeAllViews();
								initData();
							}
						}
					});
			datePickerDialog.show();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		}
	}

	// Packs a date into a yyyyMMdd integer so dates compare by value. Month index 2 (March) and
	// day 7 give the suffix "0307" after the year, so a later day always yields a larger number.
	private int calendarToInt(Calendar calendar) {
		String s = Integer.toString(calendar.get(Calendar.YEAR))
				+ ((calendar.get(Calendar.MONTH) + 1 < 10) ? ("0" + Integer
						.toString(calendar.get(Calendar.MONTH) + 1))
						: (Integer.toString(calendar.get(Calendar.MONTH) + 1)))
				+ ((calendar.get(Calendar.DAY_OF_MONTH) < 10) ? ("0" + Integer
						.toString(calendar.get(Calendar.DAY_OF_MONTH))) : (Integer
						.toString(calendar.get(Calendar.DAY_OF_MONTH))));
		int d = Integer.parseInt(s);
		return d;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Deregisters the activity after the base handling has run.
		app.removeActivity(this);
	}

	@Override
	public void onmygc() {
	}

	class LoadAttendanceTask extends AsyncTask<String, Void, AttendanceList> {

		LoadTimeoutTimer iTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60000 ms is ten minutes, with a tick each second that only logs the remaining
			// seconds.
			iTimer = new LoadTimeoutTimer(10 * 60000, 1000);
			iTimer.start();
		}

		@Override
		protected AttendanceList doInBackground(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			// Runs off the main thread; a blank URL yields null, which onPostExecute reports as a
			// server error.
			return new ResultParser().parseAttendance(url);
		}

		@Override
		protected void onPostExecute(AttendanceList list) {
			super.onPostExecute(list);
			iTimer.cancel();
			att_listview_progressbar.setVisibility(View.GONE);
			if (list != null) {
				// IsOk "1" shows the data, "5" offers a logout that closes every activity, and any
				// other value clears the fields and shows the server's message.
				if (TextUtils.equals(list.getIsOk(), "1")) {
					tv_tips.setText(list.getTips());
					List<Attendance> attendList = list.getAttendanceList();
					attendance_result.setText(list.getAttend_Result());
					// A Result_Flag of "-1" shows the result in red; any other value shows it in
					// black.
					if(list.getResult_Flag().equals("-1")){
						attendance_result.setTextColor(getResources().getColor(android.R.color.holo_red_light));
					}else{
						attendance_result.setTextColor(getResources().getColor(android.R.color.black));
					}
					attendance_code.setText(list.getHwt_Code());
					attendance_time.setText(list.getHwt_Detail());
					if (attendList.size() != 0) {
						attendance_show_julu.setVisibility(View.GONE);
						addList(attendList);
					} else {
						attendance_show_julu.setVisibility(View.VISIBLE);
						attendance_show_julu.setText(list.getMsg());
						ly_listView.removeAllViews();
					}
					// The remark page loads only when its URL is non-null and is neither the text
					// "null" nor empty.
					if (list.getRemark_Url() != null
							&& !list.getRemark_Url().equals("null")
							&& !list.getRemark_Url().equals("")) {
						att_desc.loadUrl(list.getRemark_Url());

					}
				}else if(TextUtils.equals(list.getIsOk(), "5")){
					LogoutDialog dialog = new LogoutDialog(AtyAttendance.this,list.getMsg());
			  		dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {}
					});
					dialog.show();
				} else {
					attendance_show_julu.setVisibility(View.GONE);
					attendance_result.setText("");
					attendance_code.setText("");
					attendance_time.setText("");
					ly_listView.removeAllViews();
					AppUtil.showToast(AtyAttendance.this, list.getMsg());
				}
			} else {
				attendance_show_julu.setVisibility(View.GONE);
				attendance_result.setText("");
				attendance_code.setText("");
				attendance_time.setText("");
				ly_listView.removeAllViews();
				AppUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
			// Reached on every branch, so navigation is re-enabled whatever the outcome.
			attendance_btn_left.setTag(1);
			attendance_btn_right.setTag(1);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Called instead of onPostExecute after the timer's cancel(false), once doInBackground
		 * finishes. It renders a successful result as onPostExecute does, but without tips, with a
		 * fixed empty-day message and without the IsOk "5" case. It leaves the tags alone because
		 * onFinish already reset them.
		 */
		@Override
		protected void onCancelled(AttendanceList list) {
			iTimer.cancel();
			if (list != null) {
				if (TextUtils.equals(list.getIsOk(), "1")) {
					List<Attendance> attendList = list.getAttendanceList();
					attendance_result.setText(list.getAttend_Result());
					if(list.getResult_Flag().equals("-1")){
						attendance_result.setTextColor(getResources().getColor(android.R.color.holo_red_light));
					}else{
						attendance_result.setTextColor(getResources().getColor(android.R.color.black));
					}
					attendance_code.setText(list.getHwt_Code());
					attendance_time.setText(list.getHwt_Detail());
					if (attendList.size() != 0) {
						attendance_show_julu.setVisibility(View.GONE);
						addList(attendList);
					} else {
						attendance_show_julu.setVisibility(View.VISIBLE);
						attendance_show_julu.setText("您当天暂无刷卡记录");
						ly_listView.removeAllViews();
					}
					
					att_listview_progressbar.setVisibility(View.GONE);
					if (list.getRemark_Url() != null
							&& !list.getRemark_Url().equals("null")
							&& !list.getRemark_Url().equals("")) {
						att_desc.loadUrl(list.getRemark_Url());
					}
				} else {
					attendance_show_julu.setVisibility(View.GONE);
					attendance_result.setText("");
					attendance_code.setText("");
					attendance_time.setText("");
					ly_listView.removeAllViews();
					att_listview_progressbar.setVisibility(View.GONE);
					AppUtil.showToast(AtyAttendance.this, list.getMsg());
				}
			} else {
				attendance_show_julu.setVisibility(View.GONE);
				attendance_result.setText("");
				attendance_code.setText("");
				attendance_time.setText("");
				ly_listView.removeAllViews();
				att_listview_progressbar.setVisibility(View.GONE);
				AppUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}

		}

		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				att_listview_progressbar.setVisibility(View.GONE);
				AppUtil.showToast(getApplicationContext(),
						getString(R.string.internet_error));
				LoadAttendanceTask.this.cancel(false);
				attendance_btn_left.setTag(1);
				attendance_btn_right.setTag(1);
			}
		}
	}

	// Bridge object exposed to the remark page's JavaScript as "Android"; only methods annotated
	// with @JavascriptInterface are reachable from the page.
	public class JsBridge {

		Context context;

		JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(this.context, toast, Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				if(list!=null&&list.size()>0){
					SuspendMenuPopup menuPopup = new SuspendMenuPopup(
							AtyAttendance.this);
					menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public void onMenuClick(int position) {
						}
						
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					if(img_suspend.getVisibility()==View.VISIBLE){
						menuPopup.showAsDropDown(
								findViewById(R.id.img_suspend), 0, 0,
								Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility()==View.VISIBLE){
						menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyAttendance.this,
							com.zentaria.iportal.aty.AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")&&bean.getAndroidClassName()!=null) {
					Intent intent = new Intent(AtyAttendance.this,bean.getAndroidClassName());
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				}
			}
		}
	}
	
	private void initDataMore() {
		try {
			// suspendUrl receives, in order, the encrypted IMEI, encrypted app version, encrypted
			// user id and encoded menu id. The menu id is an empty string when itemInfo is null.
			String url = String.format(new UrlConfig().suspendUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyAttendance.this)),
					URLEncoder.encode(AppUtil
							.getEncryptedAppVersionNumber(AtyAttendance.this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode((itemInfo == null) ? ""
							: itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new LoadSuspendTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class LoadSuspendTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			String suspendUrl = params[0];
			if (TextUtils.isEmpty(suspendUrl)) {
				return null;
			}
			return new ResultParser().parseMoreList3(suspendUrl);
		}

		@Override
		protected void onPostExecute(SuspendBean bean) {
			super.onPostExecute(bean);
			if (bean != null) {
				// The bean replaces the screen's copy only when IsOk is "1"; otherwise the
				// defaults remain and the floating button stays hidden.
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					AtyAttendance.this.bean = bean;
					if (bean.getIsShow().equals("Y")) {
						showType = bean.getShowType();
						isShow = true;
						// An icon URL takes precedence over the text label; only one of the two
						// views is made visible. The right margin of 25 is in pixels, as layout
						// params use.
						if (!TextUtils.isEmpty(bean.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
							layoutParams.rightMargin = 25;
						} else if (!TextUtils.isEmpty(bean.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(bean.getName());
							RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
							layoutParams.rightMargin = 25;
						}
						// An empty or missing menu list leaves the previous list in place, so a
						// "TabList" press then shows nothing.
						if (bean.getList() != null && bean.getList().size() > 0) {
							list = bean.getList();
						}
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * A cancelled floating-button load is ignored and leaves the button hidden.
		 */
		@Override
		protected void onCancelled(SuspendBean bean) {
		}
	}
}
