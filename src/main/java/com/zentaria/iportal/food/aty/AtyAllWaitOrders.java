/*
 * Shows a paged, pull-to-refresh list of orders for one status tab, loaded from the server by a
 * background task. The tab key arrives as the launching intent's flags and is mapped through the
 * order-status table to the status value sent to the server. The user id, place, status and page
 * number are each encrypted and URL-encoded into the request URL. initData and pull-to-refresh
 * load page one, load-more asks for the next page, and LoadOrdersTask's onPostExecute then builds
 * the adapter, replaces its rows or appends to them according to isLoadmore. The server's status
 * code decides between showing orders, a toast and a logout dialog.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class AtyAllWaitOrders extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;

	/**
	 * Tab key. It starts as "0", but initView overwrites it with the intent flags before the first
	 * load, so flags of 3 become "3".
	 */
	private String flag_tablebar = "0";
	private String selectedTab = "";
	private TextView textview_show_over;

	private MyNoticeListView lv_orders;
	private OrderAdapter2 orderAdapter;
	/**
	 * Tells onPostExecute whether to append the returned page or replace the whole list.
	 */
	private Boolean isLoadmore = false;
	/**
	 * True only until the first pull gesture, since both listener callbacks clear it and nothing
	 * sets it back, so every later load runs without a progress dialog.
	 */
	private Boolean isShowLoading = true;
	/**
	 * One-based page number, reset to 1 on every full reload.
	 */
	private int page = 1;
	private ProgressDialog progressDialog;
	private LoadOrdersTask loadAllowNoticeTask;
	private List<Order> list = new ArrayList<Order>();
	UrlConfig urlUtil = new UrlConfig();
	/**
	 * Maps a tab key to the status value sent to the server; it is filled in initView before any
	 * load.
	 */
	private Map<String, String> map_S8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_all_wait_oders);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData(flag_tablebar);
	}

	private void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		textview_show_over = (TextView) findViewById(R.id.textview_show_over);

		lv_orders = (MyNoticeListView) findViewById(R.id.lv_orders);

		title.setText("");
		// Must run before initData, because LoadMoreData looks this key up in map_S8.
		flag_tablebar = String.valueOf(getIntent().getFlags());
		map_S8 = AppContants.getOrderStatusSteps();

		btn_back.setOnClickListener(this);

		lv_orders.setEnablePullRefresh(true);
		lv_orders.setEnableLoadMore(true);
		lv_orders.setMyListViewListener(new MyNoticeListView.RefreshListener() {

			@Override
			public void onRefresh() {
				isShowLoading = false;
				isLoadmore = false;
				page = 1;
				LoadMoreData(flag_tablebar, page);
			}

			@Override
			public void onLoadMore() {
				isShowLoading = false;
				isLoadmore = true;
				// Next page to request; after two load-mores page is 3.
				page++;
				LoadMoreData(flag_tablebar, page);
			}
		});

	}

	private void initData(String flag) {
		isLoadmore = false;
		page = 1;
		LoadMoreData(flag, page);
	}

	/**
	 * The page argument goes into the URL, while the status is looked up from the field
	 * flag_tablebar.
	 */
	private void LoadMoreData(String flag, int page) {
		selectedTab = map_S8.get(flag_tablebar);

		try {
			String userId = app.getUserId();
			// The arguments follow the placeholder order of allWaitOrdersUrl: encrypted IMEI, user
			// id, place, an encrypted empty string, status, then page.
			String url = String.format(urlUtil.allWaitOrdersUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.encrypt(userId)),
					URLEncoder.encode(AppUtil
							.encrypt(AppPrefs.place(AtyAllWaitOrders.this))),
					URLEncoder.encode(AppUtil.encrypt("")),
					URLEncoder.encode(AppUtil.encrypt(selectedTab)),
					URLEncoder.encode(AppUtil.encrypt(String.valueOf(page))));

			// When offline, both list indicators are stopped so they do not keep spinning, the
			// network error dialog is shown, and no task is started.
			if (getNetworkstate()) {
				loadAllowNoticeTask = new LoadOrdersTask();
				loadAllowNoticeTask.execute(url);
			} else {
				lv_orders.stopRefresh();
				lv_orders.stopLoadMore();
				new NetworkErrorDialog(AtyAllWaitOrders.this).show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_back:
			onBackPressed();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removing the activity from App's list keeps finishAllActivities from reaching it later.
		app.removeActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return to the activity reloads page one of the current tab.
		initData(flag_tablebar);
	}

	class LoadOrdersTask extends AsyncTask<String, Void, OrderListResult> {

		CountdownTimer timer;

		@Override
		protected OrderListResult doInBackground(String... params) {
			String url = params[0];
			// An empty URL yields null, which onPostExecute reports as a server error.
			return TextUtils.isEmpty(url) ? null : new ResultParser()
					.getOrderList(url, "0");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// cancels the task if it has not finished after ten minutes
			timer = new CountdownTimer(600000L, 1000L);
			timer.start();
			// A dialog is created for every load but shown only while isShowLoading is true;
			// onPostExecute dismisses it only if it is showing.
			progressDialog = new ProgressDialog(AtyAllWaitOrders.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.setCancelable(true);
			if (isShowLoading) {
				progressDialog.show();
			}

		}

		@Override
		protected void onPostExecute(OrderListResult result) {
			super.onPostExecute(result);

			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			lv_orders.stopRefresh();
			lv_orders.stopLoadMore();

			// isOk "1" means success, "0" shows the server message, "5" offers a logout, and any
			// other code does nothing.
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getOrders() != null
							&& result.getOrders().size() > 0) {

						textview_show_over.setText("");
						// The first non-empty result creates the adapter, whose listener reloads
						// page one after an order action succeeds.
						if (orderAdapter == null) {
							list = result.getOrders();
							orderAdapter = new OrderAdapter2(
									AtyAllWaitOrders.this, list, false);
							orderAdapter
									.setListener(new OrderAdapter2.OrderActionListener() {
										@Override
										public void onSuccess() {
											initData(flag_tablebar);
										}
									});
							lv_orders.setAdapter(orderAdapter);
						} else {
							// Load-more appends the new page, while a refresh or reload replaces
							// every row.
							if (isLoadmore) {
								list = result.getOrders();
								orderAdapter.appendOrders(list);
							} else {
								list.clear();
								list = result.getOrders();
								orderAdapter.replaceOrders(list);
							}
						}
						orderAdapter.notifyDataSetChanged();
					} else if (!isLoadmore) {
						list.clear();
						if (orderAdapter != null) {
							orderAdapter.replaceOrders(list);
							orderAdapter.notifyDataSetChanged();
						}
						textview_show_over.setText("\u6682\u65f6\u65e0\u4eba\u53d1\u5355");
					}

				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.showToast(AtyAllWaitOrders.this,
							result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyAllWaitOrders.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with App.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				}
			} else {
				ToastUtils.showToast(AtyAllWaitOrders.this,
						AtyAllWaitOrders.this.getString(R.string.server_error));
			}
		}

		class CountdownTimer extends CountDownTimer {

			public CountdownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);

			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000L);

			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt doInBackground; when it returns,
				// onCancelled(result) runs instead of onPostExecute.
				LoadOrdersTask.this.cancel(false);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(OrderListResult result) {
			// Cancelled results go through the same handling, so the timer is cancelled, the
			// dialog is dismissed and the indicators stop; a null result shows the server error
			// toast.
			onPostExecute(result);
		}

	}

}
