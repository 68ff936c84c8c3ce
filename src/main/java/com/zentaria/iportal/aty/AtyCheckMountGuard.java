/*
 * Shows a user's post assignment for one chosen day and their certificate list in two switchable
 * panels, plus a server-configured floating shortcut. onCreate binds the views, starts the post
 * query for today through initData, then reads the launching itemInfo and builds the image options
 * before initDataMore asks for the shortcut settings. Each query builds an encoded URL and runs an
 * AsyncTask that parses the response on a worker thread, then renders it on the UI thread by
 * status code. Both query tasks start a ten-minute CountDownTimer that cancels the task if it is
 * still pending. The shortcut state (bean, isShow, showType, list) is written by SuspendBeanTask
 * and read by toClass when the shortcut is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zentaria.iportal.bean.CertificateInfo;
import com.zentaria.iportal.bean.CertificateInfoResult;
import com.zentaria.iportal.bean.CheckMountGuard;
import com.zentaria.iportal.bean.CheckMountGuardDeptInfo;
import com.zentaria.iportal.bean.CheckMountGuardLineInfo;
import com.zentaria.iportal.bean.CheckMountGuardStationInfo;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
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

/**
 * 上岗查询
 */

public class AtyCheckMountGuard extends AtyBase implements OnClickListener {
	private Button btn_back;
	// 上岗查询上一天 下一天
	private Button check_guard_btn_left,check_guard_btn_right;
	private TextView check_guard_now_time, check_textview, title;
	private TextView line_name, check_guard_line_award, check_guard_line_floor,
			check_guard_line_rule, check_guard_line_part,
			check_guard_line_class_type, work_site_name,
			check_guard_post_identification, work_site_matching,
			check_guard_post_skill, check_guard_post_train,
			check_guard_post_day, exception_type, exception_reason,
			affirm_station, whether_have_pay;
	private ProgressBar check_guard_progressbar;
	// 上岗查询的布局
	private LinearLayout check_guard_layout;
	/**
	 * The day being queried. The day buttons and the date picker move it, and initData formats it
	 * for both the label and the request.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Fixed reference day for the forward limit in onClick; nothing later reassigns it.
	 */
	private Calendar nowCalendar = Calendar.getInstance();
	//上岗查询 认证查询 浮窗
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	/**
	 * Starts as an empty bean and is replaced only by a suspend response whose status is "1".
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * Set by requestCertificateInfo on the worker thread each time the certificate query runs.
	 */
	private ResultParser jsonAccount;
	
	//上岗查询和认证查询
	private TextView tv_mount_guard,tv_certification;
	//上岗查询的页面
	private LinearLayout ll_mount_guard;
	//认证查询页面
	private LinearLayout ll_certification;
	
	private ListView li_certificate_list;
	/**
	 * Last parsed certificate response, written on the worker thread and also passed to
	 * onPostExecute.
	 */
	private CertificateInfoResult certificateInfoResult;
	/**
	 * Rows for the certificate ListView, rebuilt from scratch on each successful response.
	 */
	private ArrayList<HashMap<String, Object>> mData;
	private CertificateInfoTask getCergificateInfo;
    private TextView check_textview2; //认证查询
    private ProgressBar certificate_progressbar;
	/**
	 * Certificate query URL, rebuilt by every getData call.
	 */
	private String url;
	/**
	 * Image options used to load the shortcut icon, including the fallback drawable for an empty
	 * or failed URI.
	 */
	private DisplayImageOptions options;
	private GridViewItemInfo	itemInfo;
	
	/**
	 * True only after a suspend response says "Y"; until then toClass ignores taps.
	 */
	private boolean isShow = false;
	private String showType = "";
	/**
	 * Submenu entries for the "TabList" popup. It stays null unless the response carried a
	 * non-empty list.
	 */
	private List<SuspendMenuBean> list;
	/**
	 * Order matters here: itemInfo and options must be set before initDataMore, because that
	 * method reads itemInfo's menu ID and the suspend result uses options to load the icon.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_check_mount_guard);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	/**
	 * Looks up each view and registers this activity as click listener for the tabs, the day
	 * buttons, the date label, the back button and both shortcut views. The day buttons start with
	 * tag 1, so the first press is accepted.
	 */
	private void initView() {
		//上岗查询和认证查询
		tv_mount_guard = (TextView) findViewById(R.id.tv_mount_guard);
		tv_certification = (TextView) findViewById(R.id.tv_certification);
		ll_mount_guard = (LinearLayout) findViewById(R.id.ll_mount_guard);
		ll_certification = (LinearLayout) findViewById(R.id.ll_certification);
		tv_mount_guard.setOnClickListener(this);
		tv_certification.setOnClickListener(this);
		
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		check_guard_btn_left = (Button) findViewById(R.id.check_guard_btn_left);
		check_guard_btn_right = (Button) findViewById(R.id.check_guard_btn_right);
		
		check_textview = (TextView) findViewById(R.id.check_textview);
		title = (TextView) findViewById(R.id.title);
		line_name = (TextView) findViewById(R.id.line_name);
		check_guard_line_award = (TextView) findViewById(R.id.check_guard_line_award);
		check_guard_line_floor = (TextView) findViewById(R.id.check_guard_line_floor);
		check_guard_line_rule = (TextView) findViewById(R.id.check_guard_line_rule);
		check_guard_line_part = (TextView) findViewById(R.id.check_guard_line_part);
		check_guard_line_class_type = (TextView) findViewById(R.id.check_guard_line_class_type);
		work_site_name = (TextView) findViewById(R.id.work_site_name);
		check_guard_post_identification = (TextView) findViewById(R.id.check_guard_post_identification);
		work_site_matching = (TextView) findViewById(R.id.work_site_matching);
		check_guard_post_skill = (TextView) findViewById(R.id.check_guard_post_skill);
		check_guard_post_train = (TextView) findViewById(R.id.check_guard_post_train);
		check_guard_post_day = (TextView) findViewById(R.id.check_guard_post_day);
		exception_type = (TextView) findViewById(R.id.exception_type);
		exception_reason = (TextView) findViewById(R.id.exception_reason);
		
		check_guard_progressbar = (ProgressBar) findViewById(R.id.check_guard_progressbar);
		// 上岗查询的布局
		check_guard_layout = (LinearLayout) findViewById(R.id.check_guard_layout);
		
		
		affirm_station = (TextView) findViewById(R.id.affirm_station);
		whether_have_pay = (TextView) findViewById(R.id.whether_have_pay);
		check_guard_now_time = (TextView) findViewById(R.id.check_guard_now_time);

		title.setText("上岗查询");
		btn_back.setOnClickListener(this);
		check_guard_btn_left.setOnClickListener(this);
		check_guard_btn_right.setOnClickListener(this);
		check_guard_now_time.setOnClickListener(this);
		//1:可点击 2:请求中
		check_guard_btn_left.setTag(1);
		check_guard_btn_right.setTag(1);
		

		// 认证查询
		check_textview2 = (TextView) findViewById(R.id.check_textview2);
		li_certificate_list = (ListView) findViewById(R.id.li_certificate_list);
		certificate_progressbar = (ProgressBar) findViewById(R.id.certificate_progressbar);
	}
	/**
	 * Runs the post query for newCalendar. It shows the spinner and hides both the result layout
	 * and the message while the request is pending.
	 */
	private void initData() {
		// 上岗查询
		check_guard_progressbar.setVisibility(View.VISIBLE);
		check_guard_layout.setVisibility(View.GONE);
		check_textview.setVisibility(View.GONE);
		// Zero-padded "yyyy/MM/dd" text, used both as the visible label and as the encoded date
		// parameter.
		String nowTime = DateUtils.formatMillisWithPattern(
				newCalendar.getTimeInMillis(), "yyyy/MM/dd");
		check_guard_now_time.setText(nowTime);
		try {
			String userID = app.getUserId();
			UrlConfig url = new UrlConfig();
			// The placeholders of checkMountGuardUrl are filled in order: the encoded user id, the
			// encoded date, the literal "1" and the encrypted IMEI. URLEncoder makes the encoded
			// values safe inside a query string.
			String guardUrl = String.format(url.checkMountGuardUrl, URLEncoder.encode(ParamEncoder.encode(userID)),
					URLEncoder.encode(ParamEncoder.encode(nowTime)), "1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			if (getNetworkstate()) {
				new CheckMountGuardTask().execute(guardUrl);
			} else {
				new NetworkErrorDialog(AtyCheckMountGuard.this).show();
				// No task will run to unlock the day buttons, so they are unlocked here. Otherwise
				// a press made while offline would leave them locked for good.
				check_guard_btn_left.setTag(1);
				check_guard_btn_right.setTag(1);
				check_guard_progressbar.setVisibility(View.GONE);
				check_guard_layout.setVisibility(View.GONE);
				check_textview.setVisibility(View.VISIBLE);
				check_textview.setText(getString(R.string.network_error));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the certificate query, hiding any earlier "no data" message first.
	 */
	private void getData() { //认证查询
		check_textview2.setVisibility(View.GONE);
		// A new task is made on every call, because an AsyncTask instance can be executed only
		// once.
		getCergificateInfo = new CertificateInfoTask();
		String uid = getSysUserID();
		// The uid comes from getSysUserID and is encrypted with AppUtil.encrypt, which differs
		// from the post query's user id and ParamEncoder.
		url = String.format(new UrlConfig().certificateInfoUrl, URLEncoder.encode(AppUtil.encrypt(uid)), "1",URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		if (getNetworkstate()) {
			getCergificateInfo.execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters this activity from the App's activity list after the default back handling.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			//上岗查询和认证查询返回键
			finish();
			break;
		case R.id.check_guard_btn_left:
			// 上一天
			if (check_guard_btn_left.getTag().equals(1)) {
				// subtractDays returns the calendar that becomes the new query day. The lock tags
				// are set before initData, so repeated taps during the request are ignored.
				this.newCalendar = DateUtils.subtractDays(newCalendar, 1);
				// Locks both day buttons (tag 2) until showGuardResult, handleGuardCancelled,
				// the timeout or initData without a network resets them to 1. Clicks while
				// locked are ignored.
				check_guard_btn_left.setTag(2);
				check_guard_btn_right.setTag(2);
				initData();
			}
			break;
		case R.id.check_guard_btn_right:
			// 下一天
			if (check_guard_btn_right.getTag().equals(1)) {
				// Moving forward is allowed only while the shown day is earlier than the day of
				// nowCalendar, which is captured once when the activity is created.
				if (DateUtils.formatMillisWithPattern(nowCalendar.getTimeInMillis(), "yyyy/MM/dd")
						.compareTo(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM/dd")) > 0) {
					this.newCalendar = DateUtils.addDays(newCalendar, 1);
					check_guard_btn_left.setTag(2);
					check_guard_btn_right.setTag(2);
					initData();
				} else {
					// Reached when the shown day is already the reference day or later; the day is
					// left unchanged.
					ToastUtils.show(AtyCheckMountGuard.this, "您还不能查看以后的资讯");
				}
			}
			break;
		case R.id.check_guard_now_time:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this);
			datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
				@Override
				public void onDateSelected(int year, int month, int day) {
					// The picker's year, month and day are joined with slashes without padding,
					// and DateUtils.parseSlashDate turns the result back into a Calendar.
					String startTime = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
					newCalendar = DateUtils.parseSlashDate(startTime);
					// 上岗查询
					initData();
				}
			});
			datePickerDialog.show();
			break;
		// Makes the post panel visible and highlights its tab, then re-runs the query, so each tab
		// press sends a new request.
		case R.id.tv_mount_guard:
			//上岗查询
			ll_mount_guard.setVisibility(View.VISIBLE);
			ll_certification.setVisibility(View.GONE);
			tv_mount_guard.setTextColor(getResources().getColor(R.color.white));
			tv_certification.setTextColor(getResources().getColor(R.color.black));
			tv_mount_guard.setBackgroundColor(getResources().getColor(R.color.theme));
			tv_certification.setBackgroundColor(getResources().getColor(R.color.white));
			// 上岗查询
			initData();
			break;
			
		// Makes the certificate panel visible and highlights its tab, then starts a new
		// certificate request through getData.
		case R.id.tv_certification:
			//认证查询
			ll_mount_guard.setVisibility(View.GONE);
			ll_certification.setVisibility(View.VISIBLE);
			tv_mount_guard.setTextColor(getResources().getColor(R.color.black));
			tv_certification.setTextColor(getResources().getColor(R.color.white));
			tv_mount_guard.setBackgroundColor(getResources().getColor(R.color.white));
			tv_certification.setBackgroundColor(getResources().getColor(R.color.theme));
			//认证查询
			getData();
			break;
		// The text and icon forms of the shortcut share one handler. Only one of them is made
		// visible by handleSuspendResult.
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		}
		
	}
	
	/**
	 * Acts on the shortcut settings stored by SuspendBeanTask. Before a "Y" response arrives, or
	 * for any other showType, a tap does nothing.
	 */
	@SuppressLint("NewApi")
	private void toClass(){
		if(isShow) {
			// "TabList" opens a dropdown popup built from list. The popup is skipped when list is
			// null or empty.
			if(showType.equals("TabList")){
				if(list!=null&&list.size()>0){
					SuspendMenuPopup	suspendMenuPopup = new SuspendMenuPopup(this);
					suspendMenuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public void onMenuClick(int position) {
						}
						
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The popup is anchored to whichever shortcut view is visible, and the icon is
					// checked first.
					if(img_suspend.getVisibility()==View.VISIBLE){
						suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					}  else if(tv_name_suspend.getVisibility()==View.VISIBLE){
						suspendMenuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}
			} else if(showType.equals("ToInfo")){
				// Link type "W" opens AtyWebView with a new itemInfo that carries the shortcut's
				// name and URL, with flag 1.
				if(bean.getLinkType().equals("W")){
					Intent mIntent = new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					mIntent.putExtra("itemInfo", itemInfo);
					startActivity(mIntent);
				} else if(bean.getLinkType().equals("N")&&bean.getAndroidClassName()!=null){
					// Link type "N" starts the class supplied by the server and passes only the
					// menu ID (flag 1). A null class name skips the launch.
					Intent mIntent = new Intent(this, bean.getAndroidClassName());
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuID(bean.getMenuId());
					mIntent.putExtra("itemInfo", itemInfo);
					startActivity(mIntent);
				}
			}
		}
	}
	/**
	 * 获取浮窗
	 */
	private void initDataMore(){
		try {
			UrlConfig url = new UrlConfig();
			// The suspend URL is filled with the encrypted IMEI, the encrypted app version, the
			// encrypted uid and the encoded menu ID of the launching item. If the "itemInfo" extra
			// is missing, getMenuID throws and the catch below only prints the error.
			String HomeUrl = String.format(url.suspendUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyCheckMountGuard.this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				SuspendBeanTask task = new SuspendBeanTask();
				task.execute(HomeUrl);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//获取浮窗
	class SuspendBeanTask extends AsyncTask<String, Void, SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on a worker thread. Android then passes the result to onPostExecute on the UI
		 * thread, or to onCancelled if the task was cancelled.
		 */
		@Override
		protected SuspendBean doInBackground(String... params) {
			return requestSuspend(params);
		}

		/**
		 * 如果该任务被取消了，会执行这个方法
		 */
		@Override
		protected void onCancelled(SuspendBean result) {
			handleSuspendCancelled(result);
		}
		protected void handleSuspendCancelled(SuspendBean result) {
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			handleSuspendResult(result);
		}
		/**
		 * Applies the shortcut settings only when the status is "1" and isShow is "Y". Any other
		 * response, including null, leaves the defaults, so the shortcut stays hidden and taps do
		 * nothing.
		 */
		protected void handleSuspendResult(SuspendBean result) {
			super.onPostExecute(result);
			if(result != null){
				if(TextUtils.equals(result.getIsOk(), "1")){
					// Stored before the isShow check, so bean holds the latest "1" response even
					// when the shortcut is not shown.
					bean = result;
					if(bean.getIsShow().equals("Y")){
						showType = bean.getShowType();
						isShow = true;
						// A non-empty icon URL takes precedence. The name text is shown only when
						// there is no icon.
						if(!TextUtils.isEmpty(bean.getIconName())){
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend,options);
							// Changes the existing layout params object in place to give a right
							// margin of 25.
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
							params.rightMargin = 25;
						} else if(!TextUtils.isEmpty(bean.getName())){
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(bean.getName());
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
							params.rightMargin = 25;
						}
						// list is replaced only by a non-empty list, so an empty response keeps
						// any earlier value.
						if(bean.getList()!=null&&bean.getList().size()>0){
							list = bean.getList();
						}
					}
				}
			}
		}

		/**
		 * Returns null for an empty URL without a network call. Otherwise
		 * ResultParser.parseMoreList3 fetches and parses the response.
		 */
		protected SuspendBean requestSuspend(String... params) {
			String realUrl = params[0];
			SuspendBean dataList = null;
			if (TextUtils.isEmpty(realUrl)) {
				return dataList;
			} else {
				ResultParser parser = new ResultParser();
				dataList = parser.parseMoreList3(realUrl);
				return dataList;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * 上岗查询
	 * 
	 */
	class CheckMountGuardTask extends AsyncTask<String, Void, CheckMountGuard> {
		/**
		 * Watchdog for this request, created and started in onPreExecute and stopped when the
		 * result is shown.
		 */
		GuardCountdownTimer timer ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes, with a tick every 1000 ms.
			timer = new GuardCountdownTimer(600000, 1000);
			timer.start();
		}

		@Override
		protected CheckMountGuard doInBackground(String... params) {
			return requestCheckMountGuard(params);
		}

		/**
		 * 如果该任务被取消了，会执行这个方法
		 */
		@Override
		protected void onCancelled(CheckMountGuard result) {
			handleGuardCancelled(result);
		}

		@Override
		protected void onPostExecute(CheckMountGuard result) {
			showGuardResult(result);

		}

		/**
		 * Returns null for an empty URL. Otherwise parseEmpStationInfo does the fetch and parse on
		 * this worker thread.
		 */
		protected CheckMountGuard requestCheckMountGuard(String... params) {
			String realUrl = params[0];
			CheckMountGuard dataList = null;
			if (TextUtils.isEmpty(realUrl)) {
				return dataList;
			} else {
				ResultParser parser = new ResultParser();
				dataList = parser.parseEmpStationInfo(realUrl);
				return dataList;
			}
		}

		/**
		 * Renders a finished post query. Stopping the timer first keeps it from cancelling a task
		 * that has already completed.
		 */
		protected void showGuardResult(CheckMountGuard result) {
			super.onPostExecute(result);
			check_guard_progressbar.setVisibility(View.GONE);
			check_guard_layout.setVisibility(View.VISIBLE);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					check_guard_layout.setVisibility(View.VISIBLE);
					check_textview.setVisibility(View.GONE);
					CheckMountGuardDeptInfo checkMountGuardDeptInfo = result.getCheckMountGuardDeptInfo();
					CheckMountGuardLineInfo checkMountGuardLineInfo = result.getCheckMountGuardLineInfo();
					CheckMountGuardStationInfo checkMountGuardStationInfo = result.getCheckMountGuardStationInfo();
					// The line, station and department parts are filled independently. A part that
					// is missing leaves the values from the previous query in its views.
					if(checkMountGuardLineInfo != null) {
						line_name.setText(checkMountGuardLineInfo.getLineName()); // 产线名称
						check_guard_line_award.setText(checkMountGuardLineInfo.getHaveMoney()); // 产线奖勤比例
						check_guard_line_floor.setText(checkMountGuardLineInfo.getFloorName()); // 产线楼层
						check_guard_line_rule.setText(checkMountGuardLineInfo.getMfgProcess()); // 产线归属制程
						check_guard_line_part.setText(checkMountGuardLineInfo.getPreLine()); // 产线上部阶
						check_guard_line_class_type.setText(checkMountGuardLineInfo.getLineType()); // 线体类别
					}
					if(checkMountGuardStationInfo != null) {
						work_site_name.setText(checkMountGuardStationInfo.getStationName()); // 工作站名称
						check_guard_post_identification.setText(checkMountGuardStationInfo.getKeyStation()); // 关键岗位标识
						work_site_matching.setText(checkMountGuardStationInfo.getWorkSiteMatching()); // 工作站匹配状态
						check_guard_post_skill.setText(checkMountGuardStationInfo.getSkillLevel()); // 工作站技能等级
						check_guard_post_train.setText(checkMountGuardStationInfo.getRainingFlag());// 工作站培训标识
						check_guard_post_day.setText(checkMountGuardStationInfo.getTrainingCycleTime()); // 培训有效周期
					}
					if(checkMountGuardDeptInfo != null) {
						exception_type.setText(checkMountGuardDeptInfo.getExceptionType()); //异常类型
						exception_reason.setText(checkMountGuardDeptInfo.getExceptionReason()); //异常原因
						affirm_station.setText(checkMountGuardDeptInfo.getAffirmStation()); // 确认岗
						whether_have_pay.setText(checkMountGuardDeptInfo.getWhetherHavePay()); // 是否有补贴
					}
				} else if (result.getIsOk().equals("0")) {
					// Status "0": hides the details and shows the server message as a short toast.
					check_guard_layout.setVisibility(View.GONE);
					ToastUtils.showWithDuration(AtyCheckMountGuard.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (result.getIsOk().equals("2")) {
					// Status "2": shows the server message in place of the details.
					check_guard_layout.setVisibility(View.GONE);
					check_textview.setVisibility(View.VISIBLE);
					check_textview.setText(result.getMsg());
				} else if (result.getIsOk().equals("5")) {
					// Status "5": shows a logout dialog, and confirming it finishes every activity
					// registered with App.
					LogoutDialog dialog = new LogoutDialog(AtyCheckMountGuard.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				}
			} else {
				// A null result, from a failed parse or an empty URL, shows the generic
				// server-error toast.
				check_guard_layout.setVisibility(View.GONE);
				check_textview.setVisibility(View.GONE);
				ToastUtils.showWithDuration(AtyCheckMountGuard.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
			// Reached on every path through this method, so the day buttons are always unlocked
			// once a result is shown.
			check_guard_btn_left.setTag(1);
			check_guard_btn_right.setTag(1);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Reached after GuardCountdownTimer cancels the task. cancel(false) does not interrupt the
		 * running request, so its eventual result arrives here and is rendered much as in
		 * showGuardResult. Status "5" gets no dialog on this path.
		 */
		protected void handleGuardCancelled(CheckMountGuard result) {
			check_guard_progressbar.setVisibility(View.GONE);
			check_guard_layout.setVisibility(View.VISIBLE);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					check_guard_layout.setVisibility(View.VISIBLE);
					check_textview.setVisibility(View.GONE);
					CheckMountGuardDeptInfo checkMountGuardDeptInfo = result.getCheckMountGuardDeptInfo();
					CheckMountGuardLineInfo checkMountGuardLineInfo = result.getCheckMountGuardLineInfo();
					CheckMountGuardStationInfo checkMountGuardStationInfo = result.getCheckMountGuardStationInfo();
					if(checkMountGuardLineInfo != null) {
						line_name.setText(checkMountGuardLineInfo.getLineName()); // 产线名称
						check_guard_line_award.setText(checkMountGuardLineInfo.getHaveMoney()); // 产线奖勤比例
						check_guard_line_floor.setText(checkMountGuardLineInfo.getFloorName()); // 产线楼层
						check_guard_line_rule.setText(checkMountGuardLineInfo.getMfgProcess()); // 产线归属制程
						check_guard_line_part.setText(checkMountGuardLineInfo.getPreLine()); // 产线上部阶
						check_guard_line_class_type.setText(checkMountGuardLineInfo.getLineType()); // 线体类别
					}
					if(checkMountGuardStationInfo != null) {
						work_site_name.setText(checkMountGuardStationInfo.getStationName()); // 工作站名称
						check_guard_post_identification.setText(checkMountGuardStationInfo.getKeyStation()); // 关键岗位标识
						work_site_matching.setText(checkMountGuardStationInfo.getWorkSiteMatching()); // 工作站匹配状态
						check_guard_post_skill.setText(checkMountGuardStationInfo.getSkillLevel()); // 工作站技能等级
						check_guard_post_train.setText(checkMountGuardStationInfo.getRainingFlag());// 工作站培训标识
						check_guard_post_day.setText(checkMountGuardStationInfo.getTrainingCycleTime()); // 培训有效周期
					}
					if(checkMountGuardDeptInfo != null) {
						exception_type.setText(checkMountGuardDeptInfo.getExceptionType()); //异常类型
						exception_reason.setText(checkMountGuardDeptInfo.getExceptionReason()); //异常原因
						affirm_station.setText(checkMountGuardDeptInfo.getAffirmStation()); // 确认岗
						whether_have_pay.setText(checkMountGuardDeptInfo.getWhetherHavePay()); // 是否有补贴
					}
				} else if (result.getIsOk().equals("0")) {
					check_guard_layout.setVisibility(View.GONE);
					ToastUtils.showWithDuration(AtyCheckMountGuard.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (result.getIsOk().equals("2")) {
					check_guard_layout.setVisibility(View.GONE);
					check_textview.setVisibility(View.VISIBLE);
					check_textview.setText(result.getMsg());
				}
			} else {
				check_textview.setVisibility(View.GONE);
				ToastUtils.showWithDuration(AtyCheckMountGuard.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
			check_guard_btn_left.setTag(1);
			check_guard_btn_right.setTag(1);
		}
		
		/**
		 * Fires onFinish once, 600000 ms after start, unless cancel() is called first.
		 */
		class GuardCountdownTimer extends CountDownTimer{
			public GuardCountdownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left; for example, 599500 ms logs 599.
				Logger2.debug(getClass(), "left time : "+millisUntilFinished/1000);
			}
			@Override
			public void onFinish() {
				// Cancelling without interrupting sends the later result to handleGuardCancelled.
				// The buttons are unlocked now, so the user can request another day before that
				// result arrives.
				CheckMountGuardTask.this.cancel(false);
				check_guard_btn_left.setTag(1);
				check_guard_btn_right.setTag(1);
			}
			
		}
	}

	/**
	 * 认证查询
	 * 
	 */
	class CertificateInfoTask extends
			AsyncTask<String, Void, CertificateInfoResult> {
		/**
		 * Watchdog for the certificate request. It is cancelled in handleResult and, at timeout,
		 * only cancels the task.
		 */
		CertificateCountdownTimer timer ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is hidden and the spinner shown until handleResult or handleCancelled
			// chooses what to display.
			li_certificate_list.setVisibility(View.GONE);
			certificate_progressbar.setVisibility(View.VISIBLE);
			timer = new CertificateCountdownTimer(600000, 1000);
			timer.start();
		}

		@Override
		protected CertificateInfoResult doInBackground(String... params) {
			return requestCertificateInfo(params);
		}

		/**
		 * 如果该任务被取消了，会执行这个方法
		 */
		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(CertificateInfoResult result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(CertificateInfoResult result) {
			handleResult(result);
		}

		/**
		 * Stores the parser and its result in activity fields as well as returning the result.
		 */
		protected CertificateInfoResult requestCertificateInfo(String... params) {
			jsonAccount = new ResultParser();
			certificateInfoResult = jsonAccount
					.getCertificateInfo(params[0]);
			return certificateInfoResult;
		}

		/**
		 * Renders a certificate response. It is used both on normal completion and through
		 * handleCancelled after a timeout.
		 */
		protected void handleResult(CertificateInfoResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					// Each row map uses six keys that SimpleAdapter below binds by position to six
					// TextViews. A key and its view ID must stay at the same index in both arrays.
					mData = new ArrayList<HashMap<String, Object>>();
					List<CertificateInfo> infoList = result.getCertificateInfoList();
					if (infoList!=null && infoList.size() > 0) {
						for (int i = 0; i < infoList.size(); i++) {
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("Certificate_Name", result
									.getCertificateInfoList().get(i)
									.getCertificateName());
							item.put("TakeEffect_Time", result
									.getCertificateInfoList().get(i)
									.getTakeEffectTime());
							item.put("LoseEffect_Time", result
									.getCertificateInfoList().get(i)
									.getLoseEffectTime());
							item.put("Certificate_State", result
									.getCertificateInfoList().get(i)
									.getCertificateState());
							item.put("workSiteName", result
									.getCertificateInfoList().get(i)
									.getWorkSiteName());
							item.put("workSiteFlag", result
									.getCertificateInfoList().get(i)
									.getWorkSiteFlag());
							mData.add(item);
						}
						// SimpleAdapter calls toString on each map value when filling the matching
						// TextView in aty_certificate_query_item.
						SimpleAdapter adapter = new SimpleAdapter(
								AtyCheckMountGuard.this,
								mData,
								R.layout.aty_certificate_query_item,
								new String[] { 
									"Certificate_Name", 
									"TakeEffect_Time", 
									"LoseEffect_Time",
									"Certificate_State", 
									"workSiteName", 
									"workSiteFlag" },
								new int[] { R.id.tv_certificate_name,
										R.id.tv_take_effect_time,
										R.id.tv_lose_efficacy_time,
										R.id.tv_certificate_state,
										R.id.tv_work_site_name,
										R.id.tv_work_site_flag });

						//认证信息显示
						li_certificate_list.setAdapter(adapter);
						certificate_progressbar.setVisibility(View.GONE);
						li_certificate_list.setVisibility(View.VISIBLE);
					} else {
						//暂无数据
						certificate_progressbar.setVisibility(View.GONE);
						// Status "1" with a null or empty list shows the server message instead of
						// the list.
						check_textview2.setVisibility(View.VISIBLE);
						check_textview2.setText(result.getMsg());
						li_certificate_list.setVisibility(View.GONE);
					}
				} else if (result.getIsOk().equals("0")) {
					// Status "0" hides the spinner and list and shows the message as a short
					// toast.
					certificate_progressbar.setVisibility(View.GONE);
					li_certificate_list.setVisibility(View.GONE);
					ToastUtils.showWithDuration(AtyCheckMountGuard.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (result.getIsOk().equals("2")) {
					// Status "2" shows the server message in the text view.
					certificate_progressbar.setVisibility(View.GONE);
					check_textview2.setVisibility(View.VISIBLE);
					check_textview2.setText(result.getMsg());
					li_certificate_list.setVisibility(View.GONE);
				} else if (result.getIsOk().equals("5")) {
					// Status "5" shows the logout dialog, and confirming it finishes every
					// activity registered with App.
					certificate_progressbar.setVisibility(View.GONE);
					LogoutDialog dialog = new LogoutDialog(AtyCheckMountGuard.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						public void onConfirm() {
							app.finishAllActivities();
						}
						public void onCancel() {
						}
					});
					dialog.show();
				}
			} else {
				// A null response shows the generic server-error toast with the list hidden.
				certificate_progressbar.setVisibility(View.GONE);
				ToastUtils.showWithDuration(AtyCheckMountGuard.this, getString(R.string.server_error), Toast.LENGTH_SHORT);	
				li_certificate_list.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Forwards a result that arrives after a timeout to handleResult, so it is rendered the
		 * same way as a normal completion.
		 */
		@SuppressLint("NewApi")
		protected void handleCancelled(CertificateInfoResult result) {
			super.onCancelled(result);
			handleResult(result);
		}
		
		class CertificateCountdownTimer extends CountDownTimer{
			/**
			 * Constructed with 600000 ms and 1000 ms, so it gives ten minutes with one tick per
			 * second.
			 */
			public CertificateCountdownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "+millisUntilFinished/1000);
			}
			@Override
			public void onFinish() {
				// Cancels without interrupting; the request keeps running and its result goes to
				// handleCancelled.
				CertificateInfoTask.this.cancel(false);
			}
			
		}

		
	}

}
