/*
 * Shows one year's credit records, starting at the current calendar year; the left and right
 * buttons move the year back or forward and query again. initData builds an encrypted query URL in
 * one of two forms and runs CreditQueryTask. That task parses the reply off the main thread and
 * fills a summary header, one item view per target, and a list adapter. The tag on both year
 * buttons serves as a lock: 1 means idle, and 2 means a query is running. It goes back to 1 on a
 * result, on cancellation, on timeout or when offline. SuspendQueryTask separately loads a
 * floating-menu setting that toClass acts on when the icon or name is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

import com.zentaria.iportal.adapter.CreditAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CreditQuery;
import com.zentaria.iportal.bean.CreditTargetList;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.CreditQueryListItem;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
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

/**
 * 学分查询
 */
public class AtyCreditQuery extends AtyBase implements View.OnClickListener {
	private Button btn_back, credit_btn_left, credit_btn_right;
	private MyListView credit_listView;
	private LinearLayout credit_linearlayout, credit_show_ll;
	private ProgressBar credit_listview_progressbar;
	private TextView title, credit_show_result, credit_tv_time, credit_now_time, credit_result_count;
	private RelativeLayout credit_relative_lay;
	/**
	 * currentYear is set once in onCreate; showYear is the year on screen and moves by one per
	 * button press with no bound.
	 */
	private int currentYear, showYear;
	private ImageView credit_image, img_suspend;
	private TextView tv_name_suspend;
	/**
	 * Comes from the launching intent; its menu ID goes into the floating-menu URL.
	 */
	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;
	/**
	 * "1" while no successful result is loaded, "2" after one; the header expand toggle only works
	 * at "2".
	 */
	private String flag = "1";
	private boolean isShow = false;
	private String showType = "";
	private List<SuspendMenuBean> list;
	/**
	 * Starts non-null, so toClass can read it before any floating-menu reply arrives.
	 */
	private SuspendBean bean = new SuspendBean();

	@TargetApi(14)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_credit_query);
		// Registers this screen with the App's activity list; onBackPressed removes it.
		app = App.getInstance();
		app.addActivity(this);
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		showYear = currentYear;
		initView();
		initData();
		// Must be assigned before initDataMore, which reads its menu ID; initData runs first
		// because it does not need it.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Options for the floating icon: a default background for an empty or failed URI, a disk
		// cache, RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		credit_show_result = (TextView) findViewById(R.id.credit_show_result);
		credit_tv_time = (TextView) findViewById(R.id.credit_tv_time);
		credit_now_time = (TextView) findViewById(R.id.credit_now_time);
		credit_result_count = (TextView) findViewById(R.id.credit_result_count);
		btn_back = (Button) findViewById(R.id.btn_back);
		credit_btn_left = (Button) findViewById(R.id.credit_btn_left);
		credit_btn_right = (Button) findViewById(R.id.credit_btn_right);
		credit_listView = (MyListView) findViewById(R.id.credit_listView);
		credit_listview_progressbar = (ProgressBar) findViewById(R.id.credit_listview_progressbar);
		credit_linearlayout = (LinearLayout) findViewById(R.id.credit_linearlayout);
		credit_relative_lay = (RelativeLayout) findViewById(R.id.credit_relative_lay);
		credit_show_ll = (LinearLayout) findViewById(R.id.credit_show_ll);
		credit_image = (ImageView) findViewById(R.id.credit_image);

		title.setText("学分查询");
		btn_back.setOnClickListener(this);
		credit_btn_left.setOnClickListener(this);
		credit_btn_right.setOnClickListener(this);
		credit_relative_lay.setOnClickListener(this);
		credit_btn_left.setTag(1);
		credit_btn_right.setTag(1);
	}

	/**
	 * Resets the screen to a loading state for showYear before each query, so no rows or totals
	 * from the previous year stay visible.
	 */
	private void initData() {
		flag = "1";
		credit_show_ll.setVisibility(View.GONE);
		credit_result_count.setText("");
		credit_tv_time.setText("");
		credit_listView.setVisibility(View.GONE);
		credit_show_result.setVisibility(View.GONE);
		credit_listview_progressbar.setVisibility(View.VISIBLE);
		credit_now_time.setText(Integer.toString(showYear));
		String userId = app.getUserId();

		String param = null;
		// Without keyUrl, the userId, the year and the device IMEI are encrypted into
		// creditQueryUrl. With keyUrl, its base URL is prefixed, and only userId and year are
		// encrypted with its key, without the IMEI.
		if (keyUrl == null) {
			UrlConfig urlConfig = new UrlConfig();
			param = String.format(urlConfig.creditQueryUrl, URLEncoder.encode(AppUtil.encrypt(userId)), URLEncoder.encode(AppUtil.encrypt(Integer.toString(showYear))), URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {

			UrlConfig urlConfig = new UrlConfig();
			param = keyUrl.getGetUrl() + String.format(urlConfig.creditQueryKeyUrl, URLEncoder.encode(AppUtil.encryptWithKey(userId, keyUrl.getKey())), URLEncoder.encode(AppUtil.encryptWithKey(Integer.toString(showYear), keyUrl.getKey())));
		}

		// Offline, the spinner is hidden, an error dialog and message are shown, and both buttons
		// are unlocked so another year can be tried.
		if (getNetworkstate()) {
			new CreditQueryTask().execute(param);
		} else {
			credit_listview_progressbar.setVisibility(View.GONE);
			new NetworkErrorDialog(this).show();
			credit_show_result.setVisibility(View.VISIBLE);
			credit_show_result.setText(getString(R.string.network_error));
			credit_btn_left.setTag(1);
			credit_btn_right.setTag(1);

		}
	}

	/**
	 * Removes old rows first so that switching years replaces them rather than adding to them.
	 */
	private void addList(List<CreditTargetList> list) {
		credit_linearlayout.removeAllViews();
		for (CreditTargetList credittargetlist : list) {
			CreditQueryListItem creditQueryListItem = new CreditQueryListItem(this, credittargetlist);
			credit_linearlayout.addView(creditQueryListItem);
		}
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
			case R.id.btn_back:
				onBackPressed();
				finish();
				break;

			case R.id.credit_btn_left:
				// Steps only while idle: showYear N becomes N-1, both buttons lock at tag 2, and
				// the new query starts. A second tap before the reply does nothing.
				if (credit_btn_left.getTag().equals(1)) {
					showYear = showYear - 1;
					credit_btn_left.setTag(2);
					credit_btn_right.setTag(2);
					initData();
				}
				break;

			case R.id.credit_btn_right:
				if (credit_btn_right.getTag().equals(1)) {
					showYear = showYear + 1;
					credit_btn_left.setTag(2);
					credit_btn_right.setTag(2);
					initData();
				}
				break;

			// Opens or closes the summary panel and swaps the arrow icon, but only once flag is
			// "2".
			case R.id.credit_relative_lay:
				if (credit_show_ll.getVisibility() == View.VISIBLE) {
					if (flag.equals("2")) {
						credit_image.setBackground(getResources().getDrawable(R.drawable.downwhite));
						credit_show_ll.setVisibility(View.GONE);
					}
				} else {
					if (flag.equals("2")) {
						credit_show_ll.setVisibility(View.VISIBLE);
						credit_image.setBackground(getResources().getDrawable(R.drawable.upwhite));
					}
				}
				break;
			// The icon and the name share one action; toClass decides what it does.
			case R.id.img_suspend:
			case R.id.tv_name_suspend:
				toClass();
			default:
				break;
		}
	}

	@SuppressLint("NewApi")
	private void toClass() {
		// Does nothing until a floating-menu reply with isShow "Y" arrives. "TabList" shows a
		// popup under whichever view is visible, and only when the list is non-empty. "ToInfo"
		// opens a web page for link type "W" or a native class for link type "N".
		if (isShow) {
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup pop = new SuspendMenuPopup(this);
					pop.bindProvider(new SuspendMenuPopup.MenuProvider() {

						@Override
						public void onMenuClick(int position) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					if (img_suspend.getVisibility() == View.VISIBLE) {
						pop.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						pop.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}

			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo webItemInfo = new GridViewItemInfo();
					webItemInfo.setFlag(1);
					webItemInfo.setMenuName(bean.getName());
					webItemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", webItemInfo);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this, bean.getAndroidClassName());
						GridViewItemInfo nativeItemInfo = new GridViewItemInfo();
						nativeItemInfo.setFlag(1);
						nativeItemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", nativeItemInfo);
						startActivity(intent);
					}

				}
			}

		}
	}

	/**
	 * Builds the floating-menu URL from the encrypted IMEI, app version and uid plus the encoded
	 * menu ID of itemInfo. Any exception here is printed, and the menu stays hidden.
	 */
	private void initDataMore() {
		try {
			String url = new UrlConfig().suspendMenuUrl;
			url = String.format(url, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())), URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));

			if (getNetworkstate()) {
				new SuspendQueryTask().execute(url);
			} else {
				new NetworkErrorDialog(AtyCreditQuery.this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads one year's credit data; it is started only from initData.
	 */
	class CreditQueryTask extends AsyncTask<String, Void, CreditQuery> {

		QueryTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 600000 ms gives a 10-minute limit, with a tick every 1000 ms that logs the seconds
			// left.
			timer = new QueryTimeoutTimer(600000, 1000);
			timer.start();
		}

		@Override
		protected CreditQuery doInBackground(String... params) {
			return fetchCreditQuery(params);
		}

		protected CreditQuery fetchCreditQuery(String... params) {
			String url = params[0];
			// An empty URL yields null, which is shown as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			return parser.getCreditInfo(url);
		}

		@Override
		protected void onPostExecute(CreditQuery result) {
			super.onPostExecute(result);
			applyCreditQuery(result);
		}

		/**
		 * Stops the timeout timer first so that it cannot cancel a task that has already finished.
		 */
		protected void applyCreditQuery(CreditQuery result) {
			timer.cancel();
			credit_listview_progressbar.setVisibility(View.GONE);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {

					flag = "2";
					credit_show_ll.setVisibility(View.VISIBLE);
					credit_listView.setVisibility(View.VISIBLE);
					// The year label and total score come from the first element of getCtt.
					credit_tv_time.setText(result.getCtt().get(0).getYearDefine());
					credit_result_count.setText(result.getCtt().get(0).getTtlScore());

					addList(result.getList1());
					// An empty detail list hides the list view and shows the server message in its
					// place.
					if (result.getList() != null && result.getList().size() != 0) {

						credit_listView.setAdapter(new CreditAdapter(AtyCreditQuery.this, result.getList(), R.layout.aty_credit_query_item));
					} else {
						credit_listView.setVisibility(View.GONE);
						credit_show_result.setVisibility(View.VISIBLE);
						credit_show_result.setText(result.getMsg());
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyCreditQuery.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							AtyCreditQuery.this.app.finishAllActivities();
						}

						@Override
						public void onCancel() {
							// Do nothing
						}
					});
					dialog.show();
				} else {
					credit_show_result.setVisibility(View.VISIBLE);
					credit_show_result.setText(result.getMsg());
				}
			} else {
				credit_show_result.setVisibility(View.VISIBLE);
				credit_show_result.setText(getString(R.string.server_error));
			}
			// Unlocks the year buttons whatever the outcome.
			credit_btn_left.setTag(1);
			credit_btn_right.setTag(1);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs instead of onPostExecute after a timeout cancel. Unlike applyCreditQuery, it leaves
		 * credit_tv_time unchanged and handles isOk "5" like any other failure.
		 */
		@Override
		protected void onCancelled(CreditQuery result) {
			timer.cancel();
			credit_listview_progressbar.setVisibility(View.GONE);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					credit_show_ll.setVisibility(View.VISIBLE);
					flag = "2";
					credit_listView.setVisibility(View.VISIBLE);
					credit_result_count.setText(result.getCtt().get(0).getTtlScore());

					addList(result.getList1());
					if (result.getList() != null && result.getList().size() != 0) {

						credit_listView.setAdapter(new CreditAdapter(AtyCreditQuery.this, result.getList(), R.layout.aty_credit_query_item));
					} else {
						credit_listView.setVisibility(View.GONE);
						credit_show_result.setVisibility(View.VISIBLE);
						credit_show_result.setText(result.getMsg());
					}
				} else {
					credit_show_result.setVisibility(View.VISIBLE);
					credit_show_result.setText(result.getMsg());
				}
			} else {
				credit_show_result.setVisibility(View.VISIBLE);
				credit_show_result.setText(getString(R.string.server_error));
			}
			credit_btn_left.setTag(1);
			credit_btn_right.setTag(1);
		}

		class QueryTimeoutTimer extends CountDownTimer {

			public QueryTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running download. AsyncTask later calls
				// onCancelled(result) instead of onPostExecute. The buttons unlock at once, so
				// another year can be queried while this task is still running.
				CreditQueryTask.this.cancel(false);
				credit_btn_left.setTag(1);
				credit_btn_right.setTag(1);
			}
		}
	}

	/**
	 * Loads the floating-menu setting for this screen's menu ID; it runs once, from onCreate.
	 */
	class SuspendQueryTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected SuspendBean fetchSuspendBean(String... params) {
			String requestUrl = params[0];
			if (TextUtils.isEmpty(requestUrl)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			return parser.parseMoreList3(requestUrl);

		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspendBean(params);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			applySuspendBean(result);
		}

		protected void applySuspendBean(SuspendBean result) {
			// Only a reply with isOk "1" replaces bean; otherwise the floating views stay hidden.
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					// An icon URL takes priority over the name; if both are empty, isShow is still
					// set, but no view becomes visible to tap.
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
						params.rightMargin = 25;
					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
						params.rightMargin = 25;
					}
					// list is replaced only by a non-empty list, so toClass's non-empty check
					// controls the popup.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onSuspendCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onSuspendCancelled(SuspendBean result) {
		}
	}
}
