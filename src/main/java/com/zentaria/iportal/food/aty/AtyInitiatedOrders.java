/*
 * Shows the orders the user has initiated, split across five status tabs coded "10" to "14", with
 * pull-to-refresh and paged load-more. A tab click, onCreate or onRestart goes through initData,
 * which highlights the tab and resets paging in showWhichTableBar, then LoadMoreData builds an
 * encrypted query URL and runs LoadOrdersTask in the background. The task's result lands in
 * handleResult, which creates the OrderAdapter2, appends a page or replaces the shown orders,
 * chosen by the shared isLoadmore flag. The fields flag_tablebar, page, isLoadmore and
 * isShowLoading are shared state that each entry point sets before a load starts.
 */
package com.zentaria.iportal.food.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.OrderAdapter2;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.food.bean.OrderListResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AtyInitiatedOrders extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private MyNoticeListView lv_orders;

	private TextView title;
	private TextView notice_tv1, notice_tv2, notice_tv3, notice_tv4,
			notice_tv5, textview_show_over;

	private ImageView notice_imgv1, notice_imgv2, notice_imgv3, notice_imgv4,
			notice_imgv5;

	private android.app.ProgressDialog progressDialog;
	private List<Order> list = new ArrayList<Order>();
	/**
	 * Current tab code, one of "10" to "14" when chosen by a tab; it is also the key looked up in
	 * map_S8 and the status passed to the adapter.
	 */
	private String flag_tablebar = "10";

	UrlConfig urlUtil = new UrlConfig();
	private LoadOrdersTask loadAllowNoticeTask;
	private String s8 = "";
	private Map<String, String> map_S8;
	private OrderAdapter2 orderAdapter;
	/**
	 * True while the pending request is a load-more, so handleResult appends rather than replaces;
	 * refresh and showWhichTableBar reset it to false.
	 */
	private Boolean isLoadmore = false;
	/**
	 * Controls whether onPreExecute shows the progress dialog: true for tab switches and lifecycle
	 * reloads, false for pull gestures that have their own indicator.
	 */
	private Boolean isShowLoading = true;
	/**
	 * 1-based page number sent with the request; refresh and tab changes reset it to 1, load-more
	 * increments it before the request.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_initiated_oders);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		// The argument is read after initView has replaced flag_tablebar with the intent flags, so
		// the first tab comes from the caller's intent; a value outside "10" to "14" leaves every
		// tab unhighlighted.
		initData(this.flag_tablebar);
	}

	private void initView() {
		this.btn_back = (Button) findViewById(R.id.btn_back);

		this.title = (TextView) findViewById(skin.support.R.id.title);
		this.notice_tv1 = (TextView) findViewById(R.id.notice_tv1);
		this.notice_tv2 = (TextView) findViewById(R.id.notice_tv2);
		this.notice_tv3 = (TextView) findViewById(R.id.notice_tv3);
		this.notice_tv4 = (TextView) findViewById(R.id.notice_tv4);
		this.notice_tv5 = (TextView) findViewById(R.id.notice_tv5);
		this.textview_show_over = (TextView) findViewById(R.id.textview_show_over);

		this.notice_imgv1 = (ImageView) findViewById(R.id.notice_imgv1);
		this.notice_imgv2 = (ImageView) findViewById(R.id.notice_imgv2);
		this.notice_imgv3 = (ImageView) findViewById(R.id.notice_imgv3);
		this.notice_imgv4 = (ImageView) findViewById(R.id.notice_imgv4);
		this.notice_imgv5 = (ImageView) findViewById(R.id.notice_imgv5);

		this.lv_orders = (MyNoticeListView) findViewById(R.id.lv_orders);
		title.setText("");
		// The launching intent's flags, as a decimal string, pick the starting tab; for example
		// flags 12 select the third tab.
		this.flag_tablebar = String.valueOf(getIntent().getFlags());
		map_S8 = AppContants.getOrderStatusSteps();
		btn_back.setOnClickListener(this);
		notice_tv1.setOnClickListener(this);
		notice_tv2.setOnClickListener(this);
		notice_tv3.setOnClickListener(this);
		notice_tv4.setOnClickListener(this);
		notice_tv5.setOnClickListener(this);

		lv_orders.setEnablePullRefresh(true);
		lv_orders.setEnableLoadMore(true);
		lv_orders.setMyListViewListener(new MyNoticeListView.RefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh hides the dialog because the list shows its own pull indicator, and
				// restarts from page 1 so handleResult replaces the list.
				isShowLoading = false;
				isLoadmore = false;
				page = 1;
				LoadMoreData(flag_tablebar, page);
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page and marks the result to be appended; page is
				// incremented even if the server then returns no orders.
				isShowLoading = false;
				isLoadmore = true;
				page++;
				LoadMoreData(flag_tablebar, page);
			}
		});
	}

	// 初始化
	private void initData(String flag) {
		// Highlighting also stores flag in flag_tablebar and resets page, isLoadmore and
		// isShowLoading, which LoadMoreData and handleResult then rely on.
		this.showWhichTableBar(flag);
		LoadMoreData(flag, page);
	}

	// 加载数据
	private void LoadMoreData(String flag, int page1) {
		// The flag parameter is not read; the status step comes from the field set by
		// showWhichTableBar, so that must run first.
		this.s8 = this.map_S8.get(flag_tablebar);
		try {
			String userId = app.getUserId();
			// Fills the URL template with six URL-encoded encrypted values, in order: device IMEI,
			// user id, place preference, an empty string, status step and page number.
			String requestUrl = String.format(urlUtil.initiatedOrdersUrl,// 请求地址
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.encrypt(userId)),
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.place(this))),
					URLEncoder.encode(AppUtil.encrypt("")), URLEncoder
							.encode(AppUtil.encrypt(s8)), URLEncoder
							.encode(AppUtil.encrypt(String.valueOf(page1))));
			// Without network no task starts, so the pull indicators are stopped here because
			// handleResult will not run to stop them.
			if (getNetworkstate()) {
				loadAllowNoticeTask = new LoadOrdersTask();
				loadAllowNoticeTask.execute(requestUrl);
			} else {
				lv_orders.stopRefresh();
				lv_orders.stopLoadMore();
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			// A failure while building the URL is only printed, so no request is made and the pull
			// indicators are left as they are.
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one page of orders off the UI thread; a ten-minute OrderTimer cancels it if still
	 * running, and both normal completion and cancellation end in handleResult.
	 */
	class LoadOrdersTask extends AsyncTask<String, Void, OrderListResult> {

		OrderTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// cancels the task if it is still running after ten minutes
			timer = new OrderTimer(10 * 60 * 1000, 1000);
			timer.start();
			// The dialog is always created so handleResult can query it, but shown only when
			// isShowLoading is set; it is stored in the activity field, so each new task replaces
			// the reference.
			progressDialog = new ProgressDialog(AtyInitiatedOrders.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.setCancelable(true);
			if (isShowLoading) {
				progressDialog.show();
			}
		}

		@Override
		protected OrderListResult doInBackground(String... url) {
			return loadOrders(url);
		}

		@Override
		protected void onCancelled(OrderListResult result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(OrderListResult result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected OrderListResult loadOrders(String... url) {
			String requestUrl = url[0];
			OrderListResult result = null;
			// An empty URL yields null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(requestUrl)) {
			} else {
				ResultParser loader = new ResultParser();
				result = loader.getOrderList(requestUrl, "1");
			}
			return result;
		}

		protected void handleResult(OrderListResult result) {
			super.onPostExecute(result);
			// Stopping the countdown first keeps it from cancelling a task that has already
			// finished.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Both indicators are stopped whatever the outcome, so a failed pull does not leave
			// its spinner running.
			lv_orders.stopRefresh();
			lv_orders.stopLoadMore();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// 有数据
					if (result.getOrders() != null
							&& result.getOrders().size() > 0) {
						textview_show_over.setText("");
						// The first non-empty result creates the adapter around this list; its
						// success callback reloads the current tab from page 1 with the dialog
						// shown.
						if (orderAdapter == null) {
							list = result.getOrders();
							orderAdapter = new OrderAdapter2(
									AtyInitiatedOrders.this, list, false);
							orderAdapter
									.setListener(new OrderAdapter2.OrderActionListener() {
										@Override
										public void onSuccess() {
											initData(flag_tablebar);
										}
									});
							lv_orders.setAdapter(orderAdapter);
						} else {
							// Later results either append the new page or replace the shown
							// orders, chosen by isLoadmore as set by the triggering gesture.
							if (isLoadmore) {
								list = result.getOrders();
								orderAdapter.appendOrders(list);
								orderAdapter.setStatus(flag_tablebar);
							} else {
								list.clear();
								list = result.getOrders();
								orderAdapter.replaceOrders(list);
								orderAdapter.setStatus(flag_tablebar);
							}

						}
						orderAdapter.notifyDataSetChanged();
					} else if (!isLoadmore) {
						if (orderAdapter != null) {
							// 刷新后没有订单了：不再显示之前的订单
							list = new ArrayList<Order>();
							orderAdapter.replaceOrders(list);
							orderAdapter.notifyDataSetChanged();
						}
						textview_show_over.setText("你暂时没有发单");
					}

				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					// Code "0" shows the server's message as a toast.
					ToastUtils.show(AtyInitiatedOrders.this,
							result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// Code "5" offers a logout dialog whose confirm closes every activity
					// registered with App; any other code shows nothing.
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyInitiatedOrders.this, result.getMsg());
					logoutDialog
							.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {
								}
							});
					logoutDialog.show();
				}
			} else {
				// A null result, from an empty URL or from the parser, is reported as a generic
				// server error.
				ToastUtils.show(AtyInitiatedOrders.this,
						getString(R.string.server_error));
			}
		}

		protected void handleCancelled(OrderListResult result) {
			handleResult(result);
		}

		/**
		 * Watchdog for the task: logs the remaining seconds once a second and, at zero, cancels
		 * without interrupting, so doInBackground runs to its end and onCancelled receives its
		 * result.
		 */
		class OrderTimer extends CountDownTimer {

			public OrderTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				LoadOrdersTask.this.cancel(false);
			}
		}

	}

	public void onClick(View v) {
		// Before the action is chosen the held list is cleared, the adapter notified and the pull
		// indicators stopped, so a tab switch starts from a quiet list.
		list.clear();
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
		lv_orders.stopRefresh();
		lv_orders.stopLoadMore();
		switch (v.getId()) {
		case R.id.btn_back:
			// onBackPressed also unregisters the activity from App; finish follows it.
			onBackPressed();
			finish();
			break;
		case R.id.notice_tv1:
			initData("10");
			break;
		case R.id.notice_tv2:
			initData("11");
			break;
		case R.id.notice_tv3:
			initData("12");
			break;
		case R.id.notice_tv4:
			initData("13");
			break;
		case R.id.notice_tv5:
			initData("14");
			break;
		}
	}

	/**
	 * Unregisters this activity from App after the default back handling, so App's
	 * finishAllActivities no longer tracks it.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	// 按下哪个状态

	@SuppressLint("ResourceAsColor")
	private void showWhichTableBar(String str) {
		// Marks one of the five tabs as selected, with 16-point text in the personal_tailor colour
		// and a matching underline, while the others get 14-point gray text and a white underline;
		// also resets paging so the next load is a fresh first page with the dialog.
		this.flag_tablebar = str;
		isShowLoading = true;
		isLoadmore = false;
		page = 1;
		if (str.equals("10")) {
			notice_tv1.setTextSize(16);
			notice_tv1.setTextColor(getResources().getColor(
					R.color.personal_tailor));
			notice_imgv1.setBackgroundColor(getResources().getColor(
					R.color.personal_tailor));
		} else {
			notice_tv1.setTextSize(14);
			notice_tv1.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv1.setBackgroundColor(getResources().getColor(
					demo.com.fsklibrary.R.color.white));
		}
		if (str.equals("11")) {
			notice_tv2.setTextSize(16);
			notice_tv2.setTextColor(getResources().getColor(
					R.color.personal_tailor));
			notice_imgv2.setBackgroundColor(getResources().getColor(
					R.color.personal_tailor));
		} else {
			notice_tv2.setTextSize(14);
			notice_tv2.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv2.setBackgroundColor(getResources().getColor(
					demo.com.fsklibrary.R.color.white));
		}
		if (str.equals("12")) {
			notice_tv3.setTextSize(16);
			notice_tv3.setTextColor(getResources().getColor(
					R.color.personal_tailor));
			notice_imgv3.setBackgroundColor(getResources().getColor(
					R.color.personal_tailor));
		} else {
			notice_tv3.setTextSize(14);
			notice_tv3.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv3.setBackgroundColor(getResources().getColor(
					demo.com.fsklibrary.R.color.white));
		}
		if (str.equals("13")) {
			notice_tv4.setTextSize(16);
			notice_tv4.setTextColor(getResources().getColor(
					R.color.personal_tailor));
			notice_imgv4.setBackgroundColor(getResources().getColor(
					R.color.personal_tailor));
		} else {
			notice_tv4.setTextSize(14);
			notice_tv4.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv4.setBackgroundColor(getResources().getColor(
					demo.com.fsklibrary.R.color.white));
		}
		if (str.equals("14")) {
			notice_tv5.setTextSize(16);
			notice_tv5.setTextColor(getResources().getColor(
					R.color.personal_tailor));
			notice_imgv5.setBackgroundColor(getResources().getColor(
					R.color.personal_tailor));
		} else {
			notice_tv5.setTextSize(14);
			notice_tv5.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv5.setBackgroundColor(getResources().getColor(
					demo.com.fsklibrary.R.color.white));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the activity reloads the current tab from page 1, so changes made on other
		// screens appear.
		initData(flag_tablebar);
	}
}
