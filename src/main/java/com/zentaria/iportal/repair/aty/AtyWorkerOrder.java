/*
 * Shows the signed-in worker's repair orders in five status tabs keyed "0" to "4", each loaded
 * from the server through RestClient and cached in its own list. The tab's LinearLayout tag marks
 * whether that cache is loaded. isShow runs first and decides whether tab "0" is offered and which
 * tab opens. changeStatus then either fetches through initData or redisplays the cache through
 * showView, which copies the chosen cache into the single list the adapter wraps. On tab "0", rows
 * carry checkboxes backed by the orders in list0, and the accept button sends every checked order
 * number to startRepair; tab "1" rows send one order at a time. After a successful accept or
 * reject, or when a detail screen returns result 11, the affected tabs are marked stale and the
 * current tab is fetched again.
 */
package com.zentaria.iportal.repair.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.ManageIsShow;
import com.zentaria.iportal.repair.bean.RepairManageDetail;
import com.zentaria.iportal.repair.bean.WorkerOrder;
import com.zentaria.iportal.repair.bean.WorkerOrderList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.util.ArrayList;
import java.util.List;

public class AtyWorkerOrder extends AtyBase implements View.OnClickListener {

	private TextView title;
	/**
	 * tv_status_* are the tab labels that changeStatus recolours; tv_name_suspend is the header
	 * above the list, showing a count on most tabs and a tappable select-all toggle with a
	 * checked/total count on tab "0".
	 */
	private TextView tv_status_0, tv_status_1, tv_status_2, tv_status_3,
			tv_status_4, tv_name_suspend;
	/**
	 * Each tab also carries an Integer tag: 0 means its list must be fetched when the tab is
	 * chosen, 1 means its cached list can be shown as is. initData sets 1 after a successful load,
	 * and the reload paths put some tabs back to 0.
	 */
	private LinearLayout ly_status_0, ly_status_1, ly_status_2, ly_status_3,
			ly_status_4;
	/**
	 * Underline indicators; changeStatus leaves only the current tab's one visible.
	 */
	private View view_status_0, view_status_1, view_status_2, view_status_3,
			view_status_4;
	private Button btn_back, btn_agree;
	private MyNoticeListView listview;
	/**
	 * Current tab. initData sends it as OrderStatus, and showView, getView and the row click
	 * listeners all read it, so changing it changes both the request and how rows are bound.
	 */
	private String orderStatus = "0";

	private WorkerOrderAdapter adapter = null;
	private ProgressDialog progressDialog;
	/**
	 * Backing list of the adapter. showView replaces its contents with the elements of one tab
	 * cache, so its items are the same objects held in that cache.
	 */
	private List<WorkerOrderList> list = new ArrayList<WorkerOrderList>();
	/**
	 * Per-tab caches. list0 also holds the checked flags for tab "0", which the header toggle, the
	 * row checkboxes and the accept button all read or write.
	 */
	private List<WorkerOrderList> list0 = new ArrayList<WorkerOrderList>();
	private List<WorkerOrderList> list1 = new ArrayList<WorkerOrderList>();
	private List<WorkerOrderList> list2 = new ArrayList<WorkerOrderList>();
	private List<WorkerOrderList> list3 = new ArrayList<WorkerOrderList>();
	private List<WorkerOrderList> list4 = new ArrayList<WorkerOrderList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_worker_order);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		isShow();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_status_0 = (TextView) findViewById(R.id.tv_status_0);
		tv_status_1 = (TextView) findViewById(R.id.tv_status_1);
		tv_status_2 = (TextView) findViewById(R.id.tv_status_2);
		tv_status_3 = (TextView) findViewById(R.id.tv_status_3);
		tv_status_4 = (TextView) findViewById(R.id.tv_status_4);
		ly_status_0 = (LinearLayout) findViewById(R.id.ly_status_0);
		ly_status_1 = (LinearLayout) findViewById(R.id.ly_status_1);
		ly_status_2 = (LinearLayout) findViewById(R.id.ly_status_2);
		ly_status_3 = (LinearLayout) findViewById(R.id.ly_status_3);
		ly_status_4 = (LinearLayout) findViewById(R.id.ly_status_4);
		view_status_0 = findViewById(R.id.view_status_0);
		view_status_1 = findViewById(R.id.view_status_1);
		view_status_2 = findViewById(R.id.view_status_2);
		view_status_3 = findViewById(R.id.view_status_3);
		view_status_4 = findViewById(R.id.view_status_4);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (MyNoticeListView) findViewById(R.id.listview);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		tv_name_suspend.setVisibility(View.VISIBLE);
		title.setText("维修管理");
		btn_back.setOnClickListener(this);
		ly_status_0.setOnClickListener(this);
		ly_status_1.setOnClickListener(this);
		ly_status_2.setOnClickListener(this);
		ly_status_3.setOnClickListener(this);
		ly_status_4.setOnClickListener(this);
		tv_name_suspend.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		// All tabs start as not loaded, so the first time each one is chosen it fetches.
		ly_status_0.setTag(0);
		ly_status_1.setTag(0);
		ly_status_2.setTag(0);
		ly_status_3.setTag(0);
		ly_status_4.setTag(0);
		
		// Only pull-to-refresh is used; the refresh calls initData for the current tab whatever
		// its tag says.
		listview.setEnableLoadMore(false);
		listview.setMyListViewListener(new MyNoticeListView.RefreshListener() {
			@Override
			public void onRefresh() {
				initData();
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * 检查权限(是否开放接单)
	 */
	private void isShow() {
		// Asks the server whether this employee may take new orders. Only after an answer with
		// IsOk "1" are the first tab selected and its data loaded; any other answer just shows a
		// message and leaves the list empty.
		RestClient.builder()
				.addParam("Func", "Repair-IsShowToOrderTake")
				.addParam("EmpNo", AppPrefs.userId(AtyWorkerOrder.this))
				.setCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						ManageIsShow ms = JSON.parseObject(
								AppUtil.getResultField(response),
								ManageIsShow.class);
						if (TextUtils.equals(ms.getIsOk(), "1")) {
							// "N" hides tab "0" and opens on tab "1"; any other value opens on tab
							// "0".
							if (TextUtils.equals(ms.getIsOrNo(), "N")) {
								ly_status_0.setVisibility(View.GONE);
								orderStatus = "1";
								// Marking the tab as loaded before changeStatus makes it show the
								// still-empty cache instead of starting its own request, so the
								// initData call below is the only fetch.
								ly_status_1.setTag(1);
							} else {
								orderStatus = "0";
								ly_status_0.setTag(1);
								ly_status_0.setVisibility(View.VISIBLE);
							}
							changeStatus(orderStatus);
							initData();
						} else {// 数据错误
							ToastUtils.show(AtyWorkerOrder.this, ms.getMsg(), Toast.LENGTH_LONG);
						}
					}
				}).setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyWorkerOrder.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyWorkerOrder.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).build().post();
	}

	/**
	 * 获取工单列表
	 */
	private void initData() {
		// A new dialog is created per call and stored in the field the callbacks dismiss; it is
		// cancelable, so the user can close it while the request is still pending.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在请求……");
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Captures the tab the request was made for, so the reply can be checked against the tab
		// shown when it arrives.
		final String requestStatus = orderStatus;
		RestClient
				.builder()
				.addParam("Func", "Repair-GetWorkerRepairOrder")
				.addParam("AccountId", AppPrefs.uid(AtyWorkerOrder.this))
				.addParam("OrderStatus", orderStatus)
				.setCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// The pull-to-refresh indicator is stopped on success, error and failure
						// alike.
						listview.onRefreshComplete();
						WorkerOrder order = JSON.parseObject(
								AppUtil.getResultField(response),
								WorkerOrder.class);
						if (TextUtils.equals(order.getIsOk(), "1")) {
							// If the user switched tabs while waiting, the reply is dropped. That
							// tab's tag stays 0, so it fetches again the next time it is chosen.
							if (!TextUtils.equals(requestStatus, orderStatus)) {
								return;
							}
							// Stores the reply in the current tab's cache, marks that tab as
							// loaded and displays it.
							if (TextUtils.equals(orderStatus, "0")) {
								ly_status_0.setTag(1);
								list0.clear();
								list0.addAll(order.getList());
								showView(list0);
							} else if (TextUtils.equals(orderStatus, "1")) {
								ly_status_1.setTag(1);
								list1.clear();
								list1.addAll(order.getList());
								showView(list1);
							}else if (TextUtils.equals(orderStatus, "2")) {
								ly_status_2.setTag(1);
								list2.clear();
								list2.addAll(order.getList());
								showView(list2);
							}else if (TextUtils.equals(orderStatus, "3")) {
								ly_status_3.setTag(1);
								list3.clear();
								list3.addAll(order.getList());
								showView(list3);
							}else if (TextUtils.equals(orderStatus, "4")) {
								ly_status_4.setTag(1);
								list4.clear();
								list4.addAll(order.getList());
								showView(list4);
							}
						} else if (TextUtils.equals(order.getIsOk(), "5")) {
							LogoutDialog dialog = new LogoutDialog(
									AtyWorkerOrder.this, order.getMsg());
							dialog.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {

								}
							});
							dialog.show();
						} else {// 数据错误
							ToastUtils.show(AtyWorkerOrder.this, order.getMsg(), Toast.LENGTH_LONG);
						}
					}
				}).setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						listview.onRefreshComplete();
						ToastUtils.show(AtyWorkerOrder.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						listview.onRefreshComplete();
						ToastUtils.show(AtyWorkerOrder.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).build().post();
	}

	/**
	 * Displays one tab's cache. The adapter is built once around list; later calls only notify it,
	 * which works because list is the same object the adapter holds.
	 */
	private void showView(List<WorkerOrderList> list2) {
		list.clear();
		list.addAll(list2);
		if (adapter == null) {
			adapter = new WorkerOrderAdapter(this, list);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// On tab "0" the header reads "反选(n/n)" when every order in list shows as checked,
		// otherwise "全选(k/n)". For example, 3 orders with 1 checked give "全选(1/3)". Other tabs
		// show "共n项".
		if(TextUtils.equals(orderStatus, "0")){
			if (getRusult()) {
				tv_name_suspend.setText("反选" + "(" + list.size() + "/" + list.size() + ")");
			} else {
				tv_name_suspend.setText("全选" + "(" + getNum() + "/" + list.size() + ")");
			}
		}else{
			tv_name_suspend.setText("共" + list.size() + "项");
		}
		
	}
	/**
	 * Same header text as showView's tab "0" branch, but counted from list0. It is called when a
	 * row checkbox changes and when the header is tapped.
	 */
	private void setText(){
		if (getRusult()) {
			tv_name_suspend.setText("反选" + "(" + list0.size() + "/" + list0.size() + ")");
		} else {	
			tv_name_suspend.setText("全选" + "(" + getNum() + "/" + list0.size() + ")");
		}
	}

	// true when no order in list0 is left unchecked
	private boolean getRusult() {
		for (int i = 0; i < list0.size(); i++) {
			if (!list0.get(i).isChecked()) {
				return false;
			}
		}
		// Also reached when list0 is empty, so an empty tab "0" shows "反选(0/0)".
		return true;
	}

	/**
	 * Number of checked orders in list0, used for the k in "全选(k/n)".
	 */
	private int getNum() {
		int num = 0;
		for (int i = 0; i < list0.size(); i++) {
			if (list0.get(i).isChecked()) {
				num++;
			}
		}
		return num;
	}

	/**
	 * Highlights the chosen tab with the theme colour and shows its underline, then fetches the
	 * tab if its tag is 0 or redisplays its cache otherwise. A value outside "0" to "4" changes
	 * nothing.
	 */
	private void changeStatus(String orderStatus2) {
		if (TextUtils.equals(orderStatus2, "0")) {
			tv_status_0.setTextColor(getResources().getColor(R.color.theme));
			tv_status_1.setTextColor(getResources().getColor(R.color.black));
			tv_status_2.setTextColor(getResources().getColor(R.color.black));
			tv_status_3.setTextColor(getResources().getColor(R.color.black));
			tv_status_4.setTextColor(getResources().getColor(R.color.black));
			view_status_0.setVisibility(View.VISIBLE);
			view_status_1.setVisibility(View.INVISIBLE);
			view_status_2.setVisibility(View.INVISIBLE);
			view_status_3.setVisibility(View.INVISIBLE);
			view_status_4.setVisibility(View.INVISIBLE);
			// The batch-accept button is only shown on tab "0".
			btn_agree.setVisibility(View.VISIBLE);
			if (ly_status_0.getTag().equals(0)) {
				initData();
			} else {
				showView(list0);
			}
		} else if (TextUtils.equals(orderStatus2, "1")) {
			tv_status_0.setTextColor(getResources().getColor(R.color.black));
			tv_status_1.setTextColor(getResources().getColor(R.color.theme));
			tv_status_2.setTextColor(getResources().getColor(R.color.black));
			tv_status_3.setTextColor(getResources().getColor(R.color.black));
			tv_status_4.setTextColor(getResources().getColor(R.color.black));
			view_status_0.setVisibility(View.INVISIBLE);
			view_status_1.setVisibility(View.VISIBLE);
			view_status_2.setVisibility(View.INVISIBLE);
			view_status_3.setVisibility(View.INVISIBLE);
			view_status_4.setVisibility(View.INVISIBLE);
			btn_agree.setVisibility(View.GONE);
			if (ly_status_1.getTag().equals(0)) {
				initData();
			} else {
				showView(list1);
			}
		} else if (TextUtils.equals(orderStatus2, "2")) {
			tv_status_0.setTextColor(getResources().getColor(R.color.black));
			tv_status_1.setTextColor(getResources().getColor(R.color.black));
			tv_status_2.setTextColor(getResources().getColor(R.color.theme));
			tv_status_3.setTextColor(getResources().getColor(R.color.black));
			tv_status_4.setTextColor(getResources().getColor(R.color.black));
			view_status_0.setVisibility(View.INVISIBLE);
			view_status_1.setVisibility(View.INVISIBLE);
			view_status_2.setVisibility(View.VISIBLE);
			view_status_3.setVisibility(View.INVISIBLE);
			view_status_4.setVisibility(View.INVISIBLE);
			btn_agree.setVisibility(View.GONE);
			if (ly_status_2.getTag().equals(0)) {
				initData();
			} else {
				showView(list2);
			}
		} else if (TextUtils.equals(orderStatus2, "3")) {
			tv_status_0.setTextColor(getResources().getColor(R.color.black));
			tv_status_1.setTextColor(getResources().getColor(R.color.black));
			tv_status_2.setTextColor(getResources().getColor(R.color.black));
			tv_status_3.setTextColor(getResources().getColor(R.color.theme));
			tv_status_4.setTextColor(getResources().getColor(R.color.black));
			view_status_0.setVisibility(View.INVISIBLE);
			view_status_1.setVisibility(View.INVISIBLE);
			view_status_2.setVisibility(View.INVISIBLE);
			view_status_3.setVisibility(View.VISIBLE);
			view_status_4.setVisibility(View.INVISIBLE);
			btn_agree.setVisibility(View.GONE);
			if (ly_status_3.getTag().equals(0)) {
				initData();
			} else {
				showView(list3);
			}
		} else if (TextUtils.equals(orderStatus2, "4")) {
			tv_status_0.setTextColor(getResources().getColor(R.color.black));
			tv_status_1.setTextColor(getResources().getColor(R.color.black));
			tv_status_2.setTextColor(getResources().getColor(R.color.black));
			tv_status_3.setTextColor(getResources().getColor(R.color.black));
			tv_status_4.setTextColor(getResources().getColor(R.color.theme));
			view_status_0.setVisibility(View.INVISIBLE);
			view_status_1.setVisibility(View.INVISIBLE);
			view_status_2.setVisibility(View.INVISIBLE);
			view_status_3.setVisibility(View.INVISIBLE);
			view_status_4.setVisibility(View.VISIBLE);
			btn_agree.setVisibility(View.GONE);
			if (ly_status_4.getTag().equals(0)) {
				initData();
			} else {
				showView(list4);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 11 from the detail screen, opened with request code 10, marks tabs "0" to "2" as
		// stale and reloads the current tab. Tabs "3" and "4" keep their caches.
		if (resultCode == 11) {
			ly_status_0.setTag(0);
			ly_status_1.setTag(0);
			ly_status_2.setTag(0);
			initData();
		}
	}

	/**
	 * Posts the given comma-separated order numbers with a Type flag. The accept button passes "1"
	 * with the checked orders; a row's start button passes "2" with that one order.
	 */
	private void startRepair(String orderNos, String flag) {
		RestClient
				.builder()
				.addParam("Func", "Repair-ReceiveWorkerOrder")
				.addParam("AccountId", AppPrefs.uid(AtyWorkerOrder.this))
				.addParam("OrderNos", orderNos)
				.addParam("Type", flag)
				.setCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {

						RepairManageDetail rmd = JSON.parseObject(
								AppUtil.getResultField(response),
								RepairManageDetail.class);
						if (TextUtils.equals(rmd.getIsOk(), "1")) {
							ToastUtils.show(AtyWorkerOrder.this, rmd.getMsg(), Toast.LENGTH_LONG);
							// Tabs "0" to "2" are marked stale so they refetch when next chosen,
							// and the current tab is reloaded now.
							ly_status_0.setTag(0);
							ly_status_1.setTag(0);
							ly_status_2.setTag(0);
							initData();
						} else if (TextUtils.equals(rmd.getIsOk(), "5")) {
							LogoutDialog dialog = new LogoutDialog(
									AtyWorkerOrder.this, rmd.getMsg());
							dialog.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {

								}
							});
							dialog.show();
						} else {
							ToastUtils.show(AtyWorkerOrder.this, rmd.getMsg(), Toast.LENGTH_LONG);
						}
					}
				}).setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyWorkerOrder.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyWorkerOrder.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).build().post();
	}

	/**
	 * 工单列表适配器
	 */
	protected class WorkerOrderAdapter extends BaseAdapter {
		private Context context;
		/**
		 * The activity's list itself, so row positions here match positions in whichever cache
		 * showView last copied.
		 */
		private List<WorkerOrderList> orders;
		private LayoutInflater inflater;

		public WorkerOrderAdapter(Context context, List<WorkerOrderList> orders) {
			this.context = context;
			this.orders = orders;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			TextView tvOrderNo = null, tvLocation = null, tvRepairType = null, tvRepairDate = null, tvRepairFinishDate = null, tvCheckResult = null;
			CheckBox checkboxOrder = null;
			LinearLayout layoutFinishTime = null, layoutParent = null, layoutCheckResult = null, layoutButtons = null;
			View view01 = null, view02 = null, view03 = null;
			Button btnAnswer = null, btnToBack = null, btnStartRepair = null;

			// Inflates a row once and keeps its child views in a ViewHolder set as the row's tag.
			// Recycled rows take their views from that holder instead of searching for them again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_worker_order_item,
						null);
				tvOrderNo = (TextView) convertView
						.findViewById(R.id.tv_order_no);
				tvLocation = (TextView) convertView
						.findViewById(R.id.tv_location);
				tvRepairType = (TextView) convertView
						.findViewById(R.id.tv_repair_type);
				tvRepairDate = (TextView) convertView
						.findViewById(R.id.tv_repair_date);
				tvRepairFinishDate = (TextView) convertView
						.findViewById(R.id.tv_repair_finish_date);
				checkboxOrder = (CheckBox) convertView
						.findViewById(R.id.checkbox_order);
				layoutFinishTime = (LinearLayout) convertView
						.findViewById(R.id.ly_finish_time);
				layoutParent = (LinearLayout) convertView
						.findViewById(R.id.ly_parent);
				view01 = convertView.findViewById(R.id.view_01);
				view02 = convertView.findViewById(R.id.view_02);
				layoutCheckResult = (LinearLayout) convertView
						.findViewById(R.id.ly_check_result);
				tvCheckResult = (TextView) convertView
						.findViewById(R.id.tv_check_result);
				view03 = convertView.findViewById(R.id.view_03);
				layoutButtons = (LinearLayout) convertView
						.findViewById(R.id.ly_btn);
				btnAnswer = (Button) convertView
						.findViewById(R.id.btn_answer);
				btnStartRepair = (Button) convertView
						.findViewById(R.id.btn_start_repair);
				btnToBack = (Button) convertView
						.findViewById(R.id.btn_to_back);
				vh = new ViewHolder(tvOrderNo, tvLocation, tvRepairType,
						tvRepairDate, tvRepairFinishDate, checkboxOrder,
						layoutFinishTime, layoutParent, view01, view02,
						layoutCheckResult, tvCheckResult, view03,
						layoutButtons, btnAnswer, btnStartRepair, btnToBack);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
				tvOrderNo = vh.tvOrderNo;
				tvLocation = vh.tvLocation;
				tvRepairType = vh.tvRepairType;
				tvRepairDate = vh.tvRepairDate;
				tvRepairFinishDate = vh.tvRepairFinishDate;
				checkboxOrder = vh.checkboxOrder;
				layoutFinishTime = vh.layoutFinishTime;
				layoutParent = vh.layoutParent;
				view01 = vh.view01;
				view02 = vh.view02;
				layoutCheckResult = vh.layoutCheckResult;
				tvCheckResult = vh.tvCheckResult;
				view03 = vh.view03;
				layoutButtons = vh.layoutButtons;
				btnAnswer = vh.btnAnswer;
				btnStartRepair = vh.btnStartRepair;
				btnToBack = vh.btnToBack;
			}
			
			WorkerOrderList order = orders.get(position);
			
			tvOrderNo.setText(order.getOrderNo());
			tvLocation.setText(order.getLocation());
			tvRepairType.setText(order.getRepairType());
			tvRepairDate.setText(order.getRepairDate());
			
			// Each status branch sets the visibility of every part it uses, because a recycled row
			// may have been laid out for a different tab.
			if (TextUtils.equals(orderStatus, "0")) {
				
				layoutFinishTime.setVisibility(View.GONE);
				layoutCheckResult.setVisibility(View.GONE);
				layoutButtons.setVisibility(View.GONE);
				
				view01.setVisibility(View.GONE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.GONE);
				
				checkboxOrder.setVisibility(View.VISIBLE);
				// The listener is attached before setChecked. If the recycled checkbox's state
				// differs, the listener fires and writes the same value back to the same order,
				// since list mirrors list0 on this tab, and the header text is refreshed.
				checkboxOrder.setOnCheckedChangeListener(new CheckedChangeListener(position));
				if (order.isChecked()) {
					checkboxOrder.setChecked(true);
				} else {
					checkboxOrder.setChecked(false);
				}
				
			} else if (TextUtils.equals(orderStatus, "1")) {
				btnStartRepair.setOnClickListener(new OrderClickListener(order));
				btnToBack.setOnClickListener(new OrderClickListener(order));
				
				// Detaching the listener before hiding the checkbox keeps a recycled row from
				// writing checked flags into list0 while another tab is shown.
				checkboxOrder.setOnCheckedChangeListener(null);
				checkboxOrder.setVisibility(View.GONE);
				
				view01.setVisibility(View.GONE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.VISIBLE);
				
				layoutFinishTime.setVisibility(View.GONE);
				layoutCheckResult.setVisibility(View.GONE);
				layoutButtons.setVisibility(View.VISIBLE);
				
				btnAnswer.setVisibility(View.GONE);
				btnStartRepair.setVisibility(View.VISIBLE);
				btnToBack.setVisibility(View.VISIBLE);

			} else if (TextUtils.equals(orderStatus, "2")) {
				btnAnswer.setOnClickListener(new OrderClickListener(order));
				
				checkboxOrder.setOnCheckedChangeListener(null);
				checkboxOrder.setVisibility(View.GONE);
				
				view01.setVisibility(View.GONE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.VISIBLE);
				
				layoutFinishTime.setVisibility(View.GONE);
				layoutCheckResult.setVisibility(View.GONE);
				layoutButtons.setVisibility(View.VISIBLE);
				
				btnAnswer.setVisibility(View.VISIBLE);
				btnStartRepair.setVisibility(View.GONE);
				btnToBack.setVisibility(View.GONE);
				
			} else if (TextUtils.equals(orderStatus, "3")) {// 待验收
				checkboxOrder.setOnCheckedChangeListener(null);
				checkboxOrder.setVisibility(View.GONE);
				
				view01.setVisibility(View.VISIBLE);
				view02.setVisibility(View.GONE);
				view03.setVisibility(View.GONE);
				
				layoutFinishTime.setVisibility(View.VISIBLE);
				layoutCheckResult.setVisibility(View.GONE);
				layoutButtons.setVisibility(View.GONE);
				
				tvRepairFinishDate.setText(order.getCompleteDate());
			} else if (TextUtils.equals(orderStatus, "4")) {// 已验收
				checkboxOrder.setOnCheckedChangeListener(null);
				checkboxOrder.setVisibility(View.GONE);
				
				view01.setVisibility(View.VISIBLE);
				view02.setVisibility(View.VISIBLE);
				view03.setVisibility(View.GONE);
				
				layoutFinishTime.setVisibility(View.VISIBLE);
				layoutCheckResult.setVisibility(View.VISIBLE);
				layoutButtons.setVisibility(View.GONE);
				
				tvRepairFinishDate.setText(order.getCompleteDate());
				tvCheckResult.setText(order.getCheckResult());
			}
			// Every row body opens a detail screen through the same listener type, which picks the
			// action by view id.
			layoutParent.setOnClickListener(new OrderClickListener(order));
			
			return convertView;
		}

		class ViewHolder {
			TextView tvOrderNo = null, tvLocation = null, tvRepairType = null, tvRepairDate = null, tvRepairFinishDate = null, tvCheckResult = null;
			CheckBox checkboxOrder = null;
			LinearLayout layoutFinishTime = null, layoutParent = null, layoutCheckResult = null, layoutButtons = null;
			View view01 = null, view02 = null, view03 = null;
			Button btnAnswer = null, btnToBack = null, btnStartRepair = null;

			public ViewHolder(TextView tvOrderNo, TextView tvLocation,
					TextView tvRepairType, TextView tvRepairDate,
					TextView tvRepairFinishDate, CheckBox checkboxOrder,
					LinearLayout layoutFinishTime, LinearLayout layoutParent,
					View view01, View view02, LinearLayout layoutCheckResult,
					TextView tvCheckResult, View view03,
					LinearLayout layoutButtons, Button btnAnswer,
					Button btnStartRepair, Button btnToBack) {
				this.tvOrderNo = tvOrderNo;
				this.tvLocation = tvLocation;
				this.tvRepairType = tvRepairType;
				this.tvRepairDate = tvRepairDate;
				this.tvRepairFinishDate = tvRepairFinishDate;
				this.checkboxOrder = checkboxOrder;
				this.layoutFinishTime = layoutFinishTime;
				this.layoutParent = layoutParent;
				this.view01 = view01;
				this.view02 = view02;
				this.layoutCheckResult = layoutCheckResult;
				this.tvCheckResult = tvCheckResult;
				this.view03 = view03;
				this.layoutButtons = layoutButtons;
				this.btnAnswer = btnAnswer;
				this.btnStartRepair = btnStartRepair;
				this.btnToBack = btnToBack;
			}

		}

		/**
		 * Holds the order of the row it was bound to, so each click acts on that row's order
		 * number.
		 */
		private class OrderClickListener implements View.OnClickListener {
			private WorkerOrderList order;

			public OrderClickListener(WorkerOrderList order) {
				this.order = order;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ly_parent:
					// Tabs "0" to "2" open the worker detail screen for a result, which feeds
					// onActivityResult. Tabs "3" and "4" open the repair info screen with no
					// result expected.
					if (TextUtils.equals(orderStatus, "0") || TextUtils.equals(orderStatus, "1")
							|| TextUtils.equals(orderStatus, "2")) {
						Intent intent = new Intent(context,
								AtyWorkerDetail.class);
						intent.putExtra("ORDERNO", order.getOrderNo());
						intent.putExtra("ORDERSTATUS", orderStatus);

						startActivityForResult(intent, 10);

					} else {
						Intent intent1 = new Intent(context,
								AtyMyRepairInfo.class);
						intent1.putExtra("ORDERNO", order.getOrderNo());
						startActivity(intent1);
					}
					break;
				case R.id.btn_start_repair:
					// After the reminder dialog calls back, startRepair is called with this single
					// order and Type "2".
					DialogRemind remind = new DialogRemind(context);
					remind.setListener(new DialogRemind.RemindListener() {
						@Override
						public void onResult(boolean b) {
							startRepair(order.getOrderNo(), "2");
						}
					});
					remind.show();
					break;
				case R.id.btn_to_back:
					RejectDialog rejectDialog = new RejectDialog(context,
							order.getOrderNo(), "Worker");
					rejectDialog
							.setListener(new RejectDialog.RejectListener() {

								@Override
								public void onResult(boolean flag) {
									// A reject reported as done marks tabs "0" and "1" as stale
									// and reloads the current tab.
									if (flag) {
										ly_status_0.setTag(0);
										ly_status_1.setTag(0);
										initData();
									}
								}
							});
					rejectDialog.show();
					break;
				case R.id.btn_answer:
					// Same screen and extras as tapping a row on tabs "0" to "2", so its result is
					// handled by onActivityResult too.
					Intent intent2 = new Intent(context, AtyWorkerDetail.class);
					intent2.putExtra("ORDERNO", order.getOrderNo());
					intent2.putExtra("ORDERSTATUS", orderStatus);
					startActivityForResult(intent2, 10);
					break;
				}
			}
		}

		/**
		 * The position indexes list0 directly. This holds only because the listener is attached on
		 * tab "0", where showView has copied list0 into list in the same order.
		 */
		private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
			private int position;

			public CheckedChangeListener(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					list0.get(position).setChecked(true);
				} else {
					list0.get(position).setChecked(false);
				}
				setText();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from App after the normal back handling finishes the screen.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch below handles this screen's own views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ly_status_0:
			orderStatus = "0";
			changeStatus(orderStatus);
			break;
		case R.id.ly_status_1:
			orderStatus = "1";
			changeStatus(orderStatus);
			break;
		case R.id.ly_status_2:
			orderStatus = "2";
			changeStatus(orderStatus);
			break;
		case R.id.ly_status_3:
			orderStatus = "3";
			changeStatus(orderStatus);
			break;
		case R.id.ly_status_4:
			orderStatus = "4";
			changeStatus(orderStatus);
			break;
		case R.id.btn_agree:
			// Joins the checked order numbers of list0 with commas. For example, with A1 and A3
			// checked the loop builds "A1,A3,", and trimming the last character sends "A1,A3".
			// With nothing checked, the string stays empty and only a toast is shown.
			String orderNos = "";
			for (int i = 0; i < list0.size(); i++) {
				if (list0.get(i).isChecked()) {
					orderNos += list0.get(i).getOrderNo() + ",";
				}
			}
			if (TextUtils.isEmpty(orderNos)) {
				ToastUtils.show(this, "请选择表单", Toast.LENGTH_LONG);
			} else {
				orderNos = orderNos.substring(0, orderNos.length() - 1);
				startRepair(orderNos, "1");
			}
			break;
		case R.id.tv_name_suspend:
			// On tab "0", a tap checks every order unless all are already checked, in which case
			// it unchecks them all. For example, with 1 of 3 checked, all 3 become checked.
			if (orderStatus.equals("0")) {
				if (list0 != null && list0.size() > 0) {
					// This runs before the flags change, so it shows the old counts. The new
					// counts appear when the rebinding below flips visible checkboxes and their
					// listeners call setText.
					setText();
					boolean b = getRusult();
					for (int i = 0; i < list0.size(); i++) {
						if (b) {
							list0.get(i).setChecked(false);
						} else {
							list0.get(i).setChecked(true);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
}
