/*
 * Shows a user's internal referral statistics and reward amounts, and a configurable floating
 * shortcut button. onCreate binds the views and starts HistoryTask, which fetches referral counts
 * into four int fields; on success it starts RecordsTask, which fetches reward totals and chart
 * nodes and draws a line chart plus a histogram built from those stored counts. The year buttons
 * change the year field, clear the line chart and rerun RecordsTask. A separate SuspendBeanTask
 * loads the floating button's settings, which toClass later reads on tap. Both statistics tasks
 * run a 600-second countdown that cancels them, and the cancelled path reuses the same display
 * method.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.InternalRecommendHistoryInfo;
import com.zentaria.iportal.bean.InternalRecommendRecordsLineChart;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ChartView;
import com.zentaria.iportal.view.HistogramView;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyIntenalRecommendRecurit extends AtyBase implements
		View.OnClickListener {

	private Button btn_back;
	private ResultParser jsonAccount;
	/**
	 * Captured once when the activity is constructed; it is the upper bound for next-year
	 * navigation and the year label passed to the histogram.
	 */
	private final int NOWYEAR = AppUtil.getCurrentYear();

	private InternalRecommendHistoryInfo commonResult;

	private HistoryTask intenalRecommendHistoryTask;

	private RelativeLayout rl_internal_recommand_linechart;
	private LinearLayout ll_show_recommend_info;
	private LinearLayout ll_i_want_recommend;
	private RelativeLayout rl_internal_recommand_histogram;
	// 折线图
	private InternalRecommendRecordsLineChart internalRecommendRecordsLineChart;

	private Button bt_recommend_up_year;
	private Button bt_recommend_next_year;

	private HistogramView view_hisHistogramView;

	private TextView tv_internal_recommand_year;

	/**
	 * Browsed year, starting at NOWYEAR; the previous-year button decrements it with no lower
	 * bound checked.
	 */
	private int year = NOWYEAR;
	/**
	 * hisTotal and the three counts below are written by showHistory and read by showRecords, so
	 * the histogram shows real values only after HistoryTask succeeded; before that they are all
	 * 0.
	 */
	private int hisTotal;
	private int hisSuccess;
	private int CurYearTotal;
	private int CurYearSuccess;

	private Button iv_no_recommend_info;
	private Button iv_no_recommend_info2;

	/**
	 * Read from the "itemInfo" extra; initData uses it for the title, so it must be set before
	 * initData runs.
	 */
	private GridViewItemInfo gridViewItemInfo;
	private ProgressBar refresh_internal_recommand_progressbar;

	private TextView tv_recommend_rmb01;
	private TextView tv_recommend_rmb02;
	private TextView tv_recommend_rmb03;
	private String userType;

	private ImageView img_suspend;
	/**
	 * isShow and showType are set only by showSuspend; until then toClass does nothing.
	 */
	private boolean isShow;
	private String showType = "";

	/**标题*/
	private TextView title;

	/**悬浮文字*/
	private TextView tv_name_suspend;

	/**
	 * Starts as an empty SuspendBean and is replaced by the server's bean only when its isOk is
	 * "1".
	 */
	private SuspendBean bean= new SuspendBean();
	/**
	 * Stays null unless the server returns a non-empty menu list; toClass checks for that.
	 */
	private List<SuspendMenuBean> list;

	/**
	 * Same extra as gridViewItemInfo; initDataMore reads its menu ID, so it must be assigned
	 * before initDataMore.
	 */
	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_internal_recommend_recurit);
		gridViewItemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		
		// Built before initDataMore because showSuspend uses these options when it loads the
		// floating icon.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.life_default_bg)
		.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();// 淡入
		
		initDataMore();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend =(ImageView) findViewById(R.id.img_suspend);
		
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_internal_recommand_year = (TextView) findViewById(R.id.tv_internal_recommand_year);
		tv_recommend_rmb01 = (TextView) findViewById(R.id.tv_recommend_rmb01);
		tv_recommend_rmb02 = (TextView) findViewById(R.id.tv_recommend_rmb02);
		tv_recommend_rmb03 = (TextView) findViewById(R.id.tv_recommend_rmb03);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		bt_recommend_up_year = (Button) findViewById(R.id.bt_recommend_up_year);
		bt_recommend_up_year.setOnClickListener(this);
		bt_recommend_next_year = (Button) findViewById(R.id.bt_recommend_next_year);
		bt_recommend_next_year.setOnClickListener(this);

		rl_internal_recommand_linechart = (RelativeLayout) findViewById(R.id.rl_internal_recommand_linechart);
		rl_internal_recommand_histogram = (RelativeLayout) findViewById(R.id.rl_internal_recommand_histogram);
		iv_no_recommend_info = (Button) findViewById(R.id.iv_no_recommend_info);
		iv_no_recommend_info.setOnClickListener(this);

		iv_no_recommend_info2 = (Button) findViewById(R.id.iv_no_recommend_info2);
		iv_no_recommend_info2.setOnClickListener(this);

		ll_show_recommend_info = (LinearLayout) findViewById(R.id.ll_show_recommend_info);
		ll_i_want_recommend = (LinearLayout) findViewById(R.id.ll_i_want_recommend);
		refresh_internal_recommand_progressbar = (ProgressBar) findViewById(R.id.refresh_internal_recommand_progressbar);
		// Hidden at start; HistoryTask.onPreExecute makes it visible and the display methods hide
		// it again.
		refresh_internal_recommand_progressbar.setVisibility(View.GONE);
		
		// 这两类用户不显示自荐入口
		userType = AppPrefs.userType(this);
		if("30567".equals(userType) || "30568".equals(userType)){
			iv_no_recommend_info2.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 从主页传过来的标题
		title.setText(gridViewItemInfo.getMenuName());
		// 当前年
		tv_internal_recommand_year.setText(year + "");

		// HistoryTask is the entry point: its success starts RecordsTask, so both requests run in
		// sequence. Without a network, only the error dialog appears and nothing loads.
		intenalRecommendHistoryTask = new HistoryTask();
		if (getNetworkstate()) {
			intenalRecommendHistoryTask.execute();
		} else {
			new NetworkErrorDialog(this).show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, removing this screen from the App's tracked
		// activity list.
		app.removeActivity(AtyIntenalRecommendRecurit.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.bt_recommend_up_year:
			// The label is updated before the request. The old line chart is removed right after
			// execute returns, before onPostExecute can add the new ChartView on the UI thread.
			year--;
			tv_internal_recommand_year.setText(year + "");
			if (getNetworkstate()) {
				new RecordsTask().execute();
				rl_internal_recommand_linechart.removeAllViews();
			} else {
				new NetworkErrorDialog(this).show();
			}
			break;
		case R.id.bt_recommend_next_year:
			// Incremented first and then checked: when year already equals NOWYEAR, year++ exceeds
			// it, so it is decremented back and a toast shown. In the offline branch the label was
			// never changed, so only the field is rolled back.
			year++;
			if (getNetworkstate()) {
				if (year <= NOWYEAR) {
					tv_internal_recommand_year.setText(year + "");
					new RecordsTask().execute();
					rl_internal_recommand_linechart.removeAllViews();
				} else {
					year--;
					tv_internal_recommand_year.setText(year + "");
					ToastUtils.showToast(AtyIntenalRecommendRecurit.this,
							"还没到时间哦！");
				}
			} else {
				year--;
				new NetworkErrorDialog(this).show();
			}
			break;
		case R.id.iv_no_recommend_info:
			// Request code 100 pairs with the check in onActivityResult, which reloads the data
			// when that screen returns result code 200.
			startActivityForResult(new Intent(this,
					AtyIWantTORecommendRecurit.class), 100);
			break;
		case R.id.iv_no_recommend_info2:
			startActivity(new Intent(this, AtyIWantTORecommendMyself.class));
			break;
		}
	}

	// 返回刷新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request/result pair triggers a reload; HistoryTask in turn starts RecordsTask
		// again.
		if (requestCode == 100 && resultCode == 200) {
			if (getNetworkstate()) {
				new HistoryTask().execute();
			} else {
				new NetworkErrorDialog(this).show();
			}
		}
	}

	@Override
	public void onmygc() {
	}
	

	/**
	 * Builds an encrypted request on the UI thread in onPreExecute, sends and parses it in
	 * doInBackground, and renders via showRecords whether it finishes or is cancelled.
	 */
	private class RecordsTask extends
			AsyncTask<String, Void, InternalRecommendRecordsLineChart> {
		String requestJson;

		@Override
		protected InternalRecommendRecordsLineChart doInBackground(
				String... params) {
			return requestRecords(params);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(InternalRecommendRecordsLineChart result) {
			handleCancelledRecords(result);
			super.onCancelled(result);
		}

		@Override
		protected void onPostExecute(InternalRecommendRecordsLineChart result) {
			showRecords(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600 * 1000 ms is ten minutes with a one-second tick that logs the seconds left.
			// onFinish calls cancel(false), which does not interrupt the request but makes the
			// task deliver onCancelled instead of onPostExecute.
			timer = new RecordsTimer(600 * 1000, 1000);
			timer.start();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObject_p = new JSONObject();
			try {
				jsonObject.put("Func", "Recommend-AKDRewTracking");
				jsonObject.put("UserId", getSysUserID());
				// If building the JSON throws, requestJson stays null and that null is what
				// requestRecords passes to the parser.
				requestJson = AppUtil.encryptJsonRequest(jsonObject).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Assigned in onPreExecute; showRecords cancels it, so showRecords may only run after
		 * onPreExecute.
		 */
		RecordsTimer timer;

		class RecordsTimer extends CountDownTimer {
			public RecordsTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				RecordsTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}
		}

		protected InternalRecommendRecordsLineChart requestRecords(
				String... params) {
			// Runs on the background thread and also stores the parsed result in the activity
			// field internalRecommendRecordsLineChart.
			jsonAccount = new ResultParser();
			internalRecommendRecordsLineChart = jsonAccount
					.parseRewardProcessDirect(requestJson);
			return internalRecommendRecordsLineChart;

		}

		protected void showRecords(
				InternalRecommendRecordsLineChart result) {
			// Stopping the timer first keeps it from cancelling a task that has already delivered
			// its result.
			timer.cancel();

			if (result != null) {
				// isOk is compared as a string: "1" renders the data, "5" shows the logout dialog,
				// any other value shows the server message as a toast.
				if (result.getIsOk().equals("1")) {
					tv_recommend_rmb01.setText(result.getSumCash());
					tv_recommend_rmb02.setText(result.getSendCash());
					tv_recommend_rmb03.setText(result.getWaitCash());

					// 折线图
					ChartView chartView = new ChartView(
							AtyIntenalRecommendRecurit.this);
					chartView.setData(result.getSendNode(),
							result.getWaitNode(), getWindowManager()
									.getDefaultDisplay());
					// Added to the line-chart container, which the year buttons empty before each
					// new request.
					rl_internal_recommand_linechart.addView(chartView);

					// 历史总推荐成功数/总推荐数
					HistogramView histogramView = new HistogramView(
							AtyIntenalRecommendRecurit.this,
							"2");
					// Uses the counts stored by showHistory and always labels with NOWYEAR, not
					// the browsed year.
					histogramView.setData(hisTotal, hisSuccess, CurYearTotal,
							CurYearSuccess, NOWYEAR + "", getWindowManager()
									.getDefaultDisplay());

					// Cleared first so the container never holds more than one histogram.
					rl_internal_recommand_histogram.removeAllViews();
					rl_internal_recommand_histogram.addView(histogramView);

					refresh_internal_recommand_progressbar
							.setVisibility(View.GONE);
					ll_show_recommend_info.setVisibility(View.VISIBLE);
				}else if(result.getIsOk().equals("5")){
					
					LogoutDialog dialog = new LogoutDialog(
							AtyIntenalRecommendRecurit.this,result.getMsg());
					
					dialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							// Confirm closes every activity tracked by the App; cancel just
							// dismisses.
							app.finishAllActivities();
							
						}
						
						@Override
						public void onCancel() {
						}
					});
					
					dialog.show();
					
					
				}else {
					ToastUtils.showToast(AtyIntenalRecommendRecurit.this,
							result.getMsg());
				}
			} else {
				ToastUtils.showToast(AtyIntenalRecommendRecurit.this,
						getResources().getString(R.string.server_error));
			}

			// Hidden on every path, including a null result or an error code.
			refresh_internal_recommand_progressbar.setVisibility(View.GONE);
		}

		@SuppressLint("NewApi")
		protected void handleCancelledRecords(
				InternalRecommendRecordsLineChart result) {
			// The cancelled path renders whatever doInBackground returned, because cancel(false)
			// lets the background call finish.
			showRecords(result);
		}
	}

	/**
	 * Same request pattern as RecordsTask, but it shows the progress bar and dispatches on isOk
	 * parsed as an integer.
	 */
	private class HistoryTask extends
			AsyncTask<String, Void, InternalRecommendHistoryInfo> {

		HistoryTimer timer;
		String requestJson;

		@Override
		protected InternalRecommendHistoryInfo doInBackground(String... params) {
			return requestHistory(params);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(InternalRecommendHistoryInfo result) {
			handleCancelledHistory(result);
			super.onCancelled(result);
		}

		@Override
		protected void onPostExecute(InternalRecommendHistoryInfo result) {
			showHistory(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new HistoryTimer(600 * 1000, 1000);
			timer.start();
			refresh_internal_recommand_progressbar.setVisibility(View.VISIBLE);

			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObject_p = new JSONObject();
			try {
				jsonObject.put("Func", "Recommend-GetRecNum");
				jsonObject.put("UserId", getSysUserID());
				requestJson = AppUtil.encryptJsonRequest(jsonObject).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		class HistoryTimer extends CountDownTimer {
			public HistoryTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				HistoryTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}
		}

		protected InternalRecommendHistoryInfo requestHistory(String... params) {
			jsonAccount = new ResultParser();
			commonResult = jsonAccount.parseRecommendNumDirect(requestJson);
			return commonResult;
		}

		protected void showHistory(InternalRecommendHistoryInfo result) {
			timer.cancel();
			if (result != null) {
				// Integer.parseInt throws NumberFormatException for a non-numeric isOk. Cases 1
				// and 2 behave identically: store four counts, then start RecordsTask, leaving the
				// progress bar visible until showRecords hides it.
				switch (Integer.parseInt(result.getIsOk())) {
				case 1:// 请求折线图
					// 历史总推荐人数
					hisTotal = Integer.parseInt(result.getHisTotal());
					// 历史总推荐成功人数
					hisSuccess = Integer.parseInt(result.getHisSuccess());
					// 今年总推荐人数
					CurYearTotal = Integer.parseInt(result.getCurYearTotal());
					// 今年总推荐成功人数
					CurYearSuccess = Integer.parseInt(result
							.getCurYearSuccess());

					new RecordsTask().execute();
					break;
				case 2:
					// 历史总推荐人数
					hisTotal = Integer.parseInt(result.getHisTotal());
					// 历史总推荐成功人数
					hisSuccess = Integer.parseInt(result.getHisSuccess());
					// 今年总推荐人数
					CurYearTotal = Integer.parseInt(result.getCurYearTotal());
					// 今年总推荐成功人数
					CurYearSuccess = Integer.parseInt(result
							.getCurYearSuccess());

					new RecordsTask().execute();
					break;
				// Server code 5 asks the user to log out; confirming finishes all tracked
				// activities.
				case 5:
					refresh_internal_recommand_progressbar.setVisibility(View.GONE);
					LogoutDialog dialog = new LogoutDialog(
							AtyIntenalRecommendRecurit.this,result.getMsg());
					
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
					break;
				// Code 0 shows the server message; any other unknown code only hides the progress
				// bar.
				case 0:
					ToastUtils
							.showToast(AtyIntenalRecommendRecurit.this, result.getMsg());
					refresh_internal_recommand_progressbar.setVisibility(View.GONE);
					break;
				default:
					refresh_internal_recommand_progressbar.setVisibility(View.GONE);
					break;
				}
			} else {
				refresh_internal_recommand_progressbar.setVisibility(View.GONE);
				ToastUtils.showToast(AtyIntenalRecommendRecurit.this,
						getResources().getString(R.string.server_error));

			}
		}
		
		

		@SuppressLint("NewApi")
		protected void handleCancelledHistory(InternalRecommendHistoryInfo result) {
			showHistory(result);
		}
	}

	/**
	 * Acts only once showSuspend has set isShow. "TabList" opens a popup menu of the saved list
	 * under the visible floating view; "ToInfo" opens AtyWebView for link type "W", or the
	 * activity class from the bean for "N", passing a new GridViewItemInfo with flag 1.
	 */
	@SuppressLint("NewApi")
	private void toClass(){
		if(isShow){
			//列表
			if(showType.equals("TabList")){
				if(list !=null&&list.size()>0){
					final SuspendMenuPopup menupopup = new SuspendMenuPopup(this);
					menupopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public List<SuspendMenuBean> getMenus() {
							return  list;
						}
						@Override
						public void onMenuClick(int position) {}
					});
					
					// The icon is checked first, matching showSuspend, which shows the icon in
					// preference to the name.
					if(img_suspend.getVisibility()==View.VISIBLE){
						menupopup.showAsDropDown(findViewById(R.id.img_suspend),0, 0, Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility()==View.VISIBLE){
						menupopup.showAsDropDown(findViewById(R.id.tv_name_suspend),0, 0, Gravity.BOTTOM);
					}
				}
				//信息
			}else if(showType.equals("ToInfo")){
				if(bean.getLinkType().equals("W")){
					Intent intent = new Intent(this,AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				}else if(bean.getLinkType().equals("N")){
					if(bean.getAndroidClassName()!=null){
						// getAndroidClassName feeds Intent(Context, Class), so it yields a Class;
						// a null class means no navigation.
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
	
	
	private void initDataMore() {
		try {
			// Fills the UrlConfig ix format with four URL-encoded values: encrypted IMEI,
			// encrypted app version, encrypted user ID and encoded menu ID. Any exception here,
			// including a null itemInfo, is printed and no request is sent.
			String url = String.format(new UrlConfig().ix, URLEncoder.encode(AppUtil.getEncryptedImei(this)),URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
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
	 * Unlike the statistics tasks, it has no countdown timer, and its cancellation handler does
	 * nothing.
	 */
	class SuspendBeanTask extends AsyncTask<String, Void, SuspendBean>{

		@Override
		protected SuspendBean doInBackground(String... params) {
			return requestSuspend(params);
		}
		
		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancelledSuspend(result);
		}
		
		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			showSuspend(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected SuspendBean requestSuspend(String... params) {
			String url = params[0];
			SuspendBean bean = null;
			// An empty URL returns null without a network call; showSuspend ignores null.
			if (TextUtils.isEmpty(url)) {
				return bean;
			} else {
				bean = new ResultParser().parseMoreList3(url);
				return bean;
			}
		}
		

		protected void showSuspend(SuspendBean bean) {
			if (bean != null) {
				if(TextUtils.equals(bean.getIsOk(), 1+"")){
					// Saved for toClass only on isOk "1"; the floating view is configured only
					// when isShow is "Y".
					AtyIntenalRecommendRecurit.this.bean = bean; //保留数据
					if(bean.getIsShow().equals("Y")){  //isshow
							showType = bean.getShowType();   //悬浮框类型   TabList 列表 ToInfo 信息
							isShow = true;
							// A non-empty icon wins over the name text. The 25 right margin is in
							// pixels, since LayoutParams margins are pixel values.
							if(!TextUtils.isEmpty(bean.getIconName())){  //showIcon
								img_suspend.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options);
								
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend
										.getLayoutParams();
								layoutParams.rightMargin = 25;  //悬浮框与右边有25的距离
								
							}else if(!TextUtils.isEmpty(bean.getName())){
								tv_name_suspend.setVisibility(View.VISIBLE);
								tv_name_suspend.setText(bean.getName());
								
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend
										.getLayoutParams();
								layoutParams.rightMargin = 25;
							}
							
							
						// The list is saved only when non-empty, so an empty server list leaves
						// the TabList branch of toClass inactive.
						if(bean.getList()!=null&&bean.getList().size()>0){
							list = bean.getList();    //保存菜单列表
						}
					}
				}
			}
		}

		protected void handleCancelledSuspend(SuspendBean bean) {
			
		}
	
	}
		
}
