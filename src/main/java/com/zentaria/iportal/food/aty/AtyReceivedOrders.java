/*
 * Shows the current user's received orders under four status tabs and loads them from the server
 * one page at a time, with pull-to-refresh and load-more. onCreate reads the starting tab key from
 * the launching intent's flags. initData then highlights that tab through showWhichTableBar and
 * calls LoadMoreData, which builds an encrypted query URL and starts an OrdersLoadTask. The task's
 * result reaches handleResult, which creates, replaces or appends the OrderAdapter2 contents
 * depending on isLoadmore. flag_tablebar, page, isLoadmore and isShowLoading are shared state:
 * each tab switch resets them, and each refresh or load-more gesture sets them before a request.
 */
package com.zentaria.iportal.food.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 接单列表，按四个状态页签分页加载
 */
public class AtyReceivedOrders extends AtyBase implements OnClickListener {

	private Button btn_back;
	private TextView title, textview_show_over;
	private TextView notice_tv1, notice_tv2, notice_tv3, notice_tv4;
	private ImageView notice_imgv1, notice_imgv2, notice_imgv3, notice_imgv4;
	/**
	 * Key of the selected tab. The "27" default is replaced in initView by the intent flags before
	 * the first load, and showWhichTableBar overwrites it on every tab switch.
	 */
	private String flag_tablebar = "27";
	private OrdersLoadTask loadAllowNoticeTask;
	private MyNoticeListView lv_orders;
	private String tabValue = "";
	private ProgressDialog progressDialog;
	/**
	 * isLoadmore chooses between append and replace in handleResult. isShowLoading decides whether
	 * the task shows its progress dialog, so pull-to-refresh and load-more requests run without
	 * it.
	 */
	private Boolean isLoadmore = false,isShowLoading=true;
	/**
	 * Page number to request next; showWhichTableBar and onRefresh reset it to 1, and onLoadMore
	 * increments it.
	 */
	private int page=1;
	/**
	 * Backing list for the adapter; handleResult reassigns it to the orders of the latest
	 * response, so after a load-more it holds only the newest page.
	 */
	private List<Order> list=new ArrayList<Order>();
	private OrderAdapter2 orderAdapter;
	/**
	 * Maps a tab key to the order status value that is sent to the server.
	 */
	private  Map<String, String> map_S8;
	UrlConfig urlUtil=new UrlConfig();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_received_oders);
		app = App.getInstance();
		app.addActivity(this);
		// initView must run before initData, because it sets flag_tablebar from the intent and
		// fills map_S8, and the first load reads both.
		initView();
		initData(flag_tablebar);
	}


	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		notice_tv1 = (TextView) findViewById(R.id.notice_tv1);
		notice_tv2 = (TextView) findViewById(R.id.notice_tv2);
		notice_tv3 = (TextView) findViewById(R.id.notice_tv3);
		notice_tv4 = (TextView) findViewById(R.id.notice_tv4);
		textview_show_over = (TextView) findViewById(R.id.textview_show_over);
		notice_imgv1 = (ImageView) findViewById(R.id.notice_imgv1);
		notice_imgv2 = (ImageView) findViewById(R.id.notice_imgv2);
		notice_imgv3 = (ImageView) findViewById(R.id.notice_imgv3);
		notice_imgv4 = (ImageView) findViewById(R.id.notice_imgv4);
		lv_orders = (MyNoticeListView) findViewById(R.id.lv_orders);
		title.setText("");
		 	// The launching intent carries the starting tab key in its flags; for example, flags
		 	// of 22 become "22", which initData then highlights as the second tab.
		 	flag_tablebar=String.valueOf(getIntent().getFlags());
		map_S8=AppContants.getOrderStatusSteps();
		btn_back.setOnClickListener(this);
		notice_tv1.setOnClickListener(this);
		notice_tv2.setOnClickListener(this);
		notice_tv3.setOnClickListener(this);
		notice_tv4.setOnClickListener(this);

		lv_orders.setEnablePullRefresh(true);
		lv_orders.setEnableLoadMore(true);
		lv_orders.setMyListViewListener(new MyNoticeListView.RefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh reloads page 1 and replaces the list, without showing the progress
				// dialog.
				isShowLoading=false;
				isLoadmore=false;
				page=1;
				LoadMoreData(flag_tablebar, page);
			}

			@Override
			public void onLoadMore() {
				// Load-more increments page before the request goes out, then appends the returned
				// page.
				isShowLoading=false;
				isLoadmore=true;
				page++;
				LoadMoreData(flag_tablebar, page);
			}
		});

	}
	 
	/**
	 * Highlights the tab and resets the paging state first, so the request below always asks for
	 * page 1 of that tab.
	 */
	private void initData(String status)
	{
		showWhichTableBar(status);
		 
		LoadMoreData(status, page);
	}
	/**
	 * Builds the order-list URL and starts a load task. The status value sent is looked up from
	 * flag_tablebar, which initData and the list listener have already set to the key being
	 * loaded.
	 */
	private  void LoadMoreData(String status,int page)
	{
		tabValue=map_S8.get(flag_tablebar);// 订单状态
		try {
		String placeIds=app.getUserId();
		// Each query value is encrypted and then URL-encoded. In order, they are the
		// getEncryptedImei value, the user id, the place, an empty value, the tab's status and the
		// page number.
		String  url = String.format(urlUtil.receivedOrdersUrl, 
				URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(AppUtil.encrypt(placeIds)),
				URLEncoder.encode(AppUtil.encrypt(AppPrefs.place(this))),
				URLEncoder.encode(AppUtil.encrypt("")),
				URLEncoder.encode(AppUtil.encrypt(tabValue)),
				URLEncoder.encode(AppUtil.encrypt(String.valueOf(page))));
		// When offline, both list indicators are stopped so they do not keep spinning, and the
		// network error dialog is shown instead of sending a request.
		if (getNetworkstate()) {
			loadAllowNoticeTask = new OrdersLoadTask();
			loadAllowNoticeTask.execute(url);
		} else {
			lv_orders.stopRefresh();
			lv_orders.stopLoadMore();
			NetworkErrorDialog dialog = new NetworkErrorDialog(AtyReceivedOrders.this);
			dialog.show();

		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// clear data for refresh
		list.clear();
		// Clearing first empties the visible list at once, on every click including the back
		// button, before the new tab's request returns.
		if (orderAdapter!=null) {
			orderAdapter.notifyDataSetChanged();
		}
		lv_orders.stopRefresh();
		lv_orders.stopLoadMore();
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.notice_tv1:
			initData("21");
			break;
		case R.id.notice_tv2:
			initData("22");
			break;
		case R.id.notice_tv3:
			initData("23");
			break;
		case R.id.notice_tv4:
			initData("24");
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from the app's activity list after the normal back handling.
		app.removeActivity(this);
	}
	@SuppressLint("ResourceAsColor")
	private void showWhichTableBar(String key) {
		// Besides styling, this resets the shared paging state: page 1, replace mode and a visible
		// progress dialog.
		flag_tablebar = key;
		isShowLoading=true;
		isLoadmore=false;
		page=1;
		// 选中页签高亮，其余恢复默认
		if (key.equals("21")) {
			// The selected tab gets 19 sp text and the highlight colour on both its label and its
			// underline image; every other tab reverts to 16 sp grey text on white.
			notice_tv1.setTextSize(19);
			notice_tv1.setTextColor(getResources().getColor(R.color.personal_tailor));
			notice_imgv1.setBackgroundColor(getResources().getColor(R.color.personal_tailor));

		} else {
			notice_tv1.setTextSize(16);
			notice_tv1.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv1.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		}

		if (key.equals("22")) {
			notice_tv2.setTextSize(19);
			notice_tv2 .setTextColor(getResources().getColor(R.color.personal_tailor));
			notice_imgv2.setBackgroundColor(getResources().getColor(R.color.personal_tailor));

		} else {
			notice_tv2.setTextSize(16);
			notice_tv2.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv2.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		}
		if (key.equals("23")) {
			notice_tv3.setTextSize(19);
			notice_tv3.setTextColor(getResources().getColor(R.color.personal_tailor));
			notice_imgv3.setBackgroundColor(getResources().getColor(R.color.personal_tailor));

		} else {
			notice_tv3.setTextSize(16);
			notice_tv3.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv3.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		}
		if (key.equals("24")) {
			notice_tv4.setTextSize(19);
			notice_tv4 .setTextColor(getResources().getColor(R.color.personal_tailor));
			notice_imgv4.setBackgroundColor(getResources().getColor(R.color.personal_tailor));

		} else {
			notice_tv4.setTextSize(16);
			notice_tv4.setTextColor(getResources().getColor(R.color.gray));
			notice_imgv4.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page 1 of the current tab whenever the activity comes back into view.
		initData(flag_tablebar);
	}

	/**
	 * Fetches one page of orders off the main thread; a new instance is created for each request,
	 * because an AsyncTask can only be executed once.
	 */
	class OrdersLoadTask extends AsyncTask<String, Integer, OrderListResult> {

		TimeoutTimer timeoutTimer;

		@Override
		protected OrderListResult doInBackground(String... params) {

			return loadOrders(params);
		}

		@Override
		protected void onCancelled(OrderListResult result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(OrderListResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 6000 * 100 = 600000 ms, so the task is cancelled after ten minutes, with the
			// remaining seconds logged each second.
			timeoutTimer = new TimeoutTimer(6000 * 100, 1000);
			timeoutTimer.start();
			// A dialog is created for every request but shown only when isShowLoading is set; it
			// is cancelable, and dismissing it does not stop the task.
			progressDialog = new ProgressDialog(AtyReceivedOrders.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.setCancelable(true);
			if (isShowLoading) {
				progressDialog.show();
			}
			
		}

		protected OrderListResult loadOrders(String... params)
		{
			String url = params[0];
			OrderListResult result = null;
			// An empty URL yields null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(url))
				return result;
			result = new ResultParser().getOrderList(url, "2");
			return result;
		}

		protected void handleResult(OrderListResult orderListResult) {
			super.onPostExecute(orderListResult);
			timeoutTimer.cancel();
			// The dialog may never have been shown, so it is dismissed only if it is showing.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// Both indicators are stopped whatever the outcome, so a failed refresh does not leave
			// them running.
			lv_orders.stopRefresh();
			lv_orders.stopLoadMore();
			if(orderListResult != null)
			{
				// isOk "1" means success. "0" shows the server's message as a toast, and "5" opens
				// a logout dialog whose confirm finishes all activities.
				if(TextUtils.equals(orderListResult.getIsOk(), "1"))
				{
					if (orderListResult.getOrders()!=null&&orderListResult.getOrders().size()>0) {

						textview_show_over.setText("");
						// The first non-empty result creates the adapter; its action listener
						// reloads page 1 of the current tab when an order action succeeds.
						if (orderAdapter==null) {
							list=orderListResult.getOrders();
							orderAdapter=new OrderAdapter2(AtyReceivedOrders.this, list, false);
							orderAdapter.setListener(new  OrderAdapter2.OrderActionListener(){

								@Override
								public void onSuccess() {
									initData(flag_tablebar);
								}
								
							});
							lv_orders.setAdapter(orderAdapter);
						} else {
							// Later results are appended for load-more or replace the contents for
							// a refresh or tab switch, and the current tab key is passed to
							// setStatus.
							if (isLoadmore) {
								list = orderListResult.getOrders();
								orderAdapter.appendOrders(list);
								orderAdapter.setStatus(flag_tablebar);
							} else {
								list.clear();
								list = orderListResult.getOrders();
								orderAdapter.replaceOrders(list);
								orderAdapter.setStatus(flag_tablebar);
							}
						}
						orderAdapter.notifyDataSetChanged();
					}else if (!isLoadmore)
					{
						// An empty page on a first load or refresh empties the list and shows the
						// no-orders text; an empty load-more page changes nothing.
						list.clear();
						if (orderAdapter != null) {
							orderAdapter.replaceOrders(list);
							orderAdapter.notifyDataSetChanged();
						}
						textview_show_over.setText("你暂时没有接单");	
					}
				}else if(TextUtils.equals(orderListResult.getIsOk(), "0"))
				{
					ToastUtils.showToast(AtyReceivedOrders.this, orderListResult.getMsg());
				} else if (TextUtils.equals(orderListResult.getIsOk(), "5")) {
					LogoutDialog ld = new LogoutDialog(AtyReceivedOrders.this, orderListResult.getMsg());
					ld.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() { }
					});
					ld.show();
				}
			}else
			{
				// A null result shows the generic server error message.
				ToastUtils.showToast(AtyReceivedOrders.this, getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		 
		}
		/**
		 * Routed through handleResult, so a timed-out task still closes the dialog, stops the
		 * indicators and shows whatever result it produced.
		 */
		protected void handleCancel(OrderListResult orderListResult) {
			handleResult(orderListResult);
		}

		// 超时后取消加载任务
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ millisUntilFinished / 1000L);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background work. When that work finishes,
				// onCancelled(result) runs in place of onPostExecute; once the task has completed,
				// this call has no effect.
				OrdersLoadTask.this.cancel(false);
			}

		}
	}

}
