/*
 * Shows repair orders for a manager under five status tabs, "0" to "4", and lets the manager
 * assign or reject checked orders on tab "0". Each tab's rows come from the
 * "Repair-GetMngRepairOrder" request in initData and are cached in list0 to list4. The tag on each
 * tab layout records whether that cache is loaded. showView copies the chosen cache into the
 * shared list that OrderAdapter draws. Checkbox state lives on the ManageOrderList rows of list0,
 * and the selection counter, assignment and rejection all read it from there. orderStatus must be
 * set before changeStatus or initData runs, because both read that field.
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
import com.zentaria.iportal.repair.bean.ManageOrder;
import com.zentaria.iportal.repair.bean.ManageOrderList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 指派管理：按状态查看报修单，并对报修清单中的表单进行指派或退单
 */
public class AtyRepairManage extends AtyBase implements View.OnClickListener{

	private TextView title;			// title
	private TextView tv_status_0;
	private TextView tv_status_1;
	private TextView tv_status_2;
	private TextView tv_status_3;
	private TextView tv_status_4;
	private LinearLayout ly_status_0;
	private LinearLayout ly_status_1;
	private LinearLayout ly_status_2;
	private LinearLayout ly_status_3;
	private LinearLayout ly_status_4;
	private View view_status_0;
	private View view_status_1;
	private View view_status_2;
	private View view_status_3;
	private View view_status_4;
	private Button btn_back;
	private MyNoticeListView listview;
	/**
	 * The tapped handler for this layout sends the checked rows of list0 to the assign-worker
	 * screen.
	 */
	private LinearLayout ly_to;		// 指派
	private LinearLayout ly_change;
	/**
	 * The tapped handler for this layout sends the checked rows of list0 to a reject dialog.
	 */
	private LinearLayout ly_back;	// 退单
	private LinearLayout ly_bottom;
	/**
	 * On tab "0" this is a tappable select-all / invert counter; on the other tabs it shows the
	 * row count.
	 */
	private TextView tv_name_suspend;
	/**
	 * Currently selected tab, "0" to "4". It is sent as OrderStatus and picks the row layout in
	 * getView.
	 */
	private String orderStatus = "0";
	private ProgressDialog progressDialog;
	/**
	 * Created on the first showView and then only notified, because it keeps a reference to list.
	 */
	private OrderAdapter adapter = null;
	/**
	 * Backing list of the adapter; it is refilled in place by showView and never reassigned.
	 */
	private List<ManageOrderList> list = new ArrayList<ManageOrderList>();
	/**
	 * Per-tab caches filled by initData. list0 also holds the checked state used by selection,
	 * assignment and rejection.
	 */
	private List<ManageOrderList> list0 = new ArrayList<ManageOrderList>();
	private List<ManageOrderList> list1 = new ArrayList<ManageOrderList>();
	private List<ManageOrderList> list2 = new ArrayList<ManageOrderList>();
	private List<ManageOrderList> list3 = new ArrayList<ManageOrderList>();
	private List<ManageOrderList> list4 = new ArrayList<ManageOrderList>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_repair_manage);
		app = App.getInstance();
		app.addActivity(this);
		// Views must exist before isShow and initData, since their callbacks touch ly_status_1,
		// listview and the tab tags.
		initView();
		isShow();
		// The first load fetches tab "0" because orderStatus starts at "0".
		initData();
	}
	
	private void initView(){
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
		ly_to = (LinearLayout) findViewById(R.id.ly_to);
		ly_change = (LinearLayout) findViewById(R.id.ly_change);
		ly_back = (LinearLayout) findViewById(R.id.ly_back);
		ly_bottom = (LinearLayout) findViewById(R.id.ly_bottom);
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		// The counter starts visible because tab "0" is the initial tab.
		tv_name_suspend.setVisibility(View.VISIBLE);
		
		title.setText("指派管理");
		btn_back.setOnClickListener(this);
		ly_status_0.setOnClickListener(this);
		ly_status_1.setOnClickListener(this);
		ly_status_2.setOnClickListener(this);
		ly_status_3.setOnClickListener(this);
		ly_status_4.setOnClickListener(this);
		ly_to.setOnClickListener(this);
		ly_change.setOnClickListener(this);
		ly_back.setOnClickListener(this);
		tv_name_suspend.setOnClickListener(this);
		// Tag 0 means the tab's cache is not loaded and tag 1 means it is. changeStatus compares
		// with equals(0), so the tags must stay boxed Integers.
		ly_status_0.setTag(0);
		ly_status_1.setTag(0);
		ly_status_2.setTag(0);
		ly_status_3.setTag(0);
		ly_status_4.setTag(0);
		
		// Only pull-to-refresh is used; it refetches the current tab and replaces that tab's
		// cache.
		listview.setEnableLoadMore(false);
		listview.setMyListViewListener(new MyNoticeListView.RefreshListener() {
			
			@Override
			public void onLoadMore() {
				
			}
			
			@Override
			public void onRefresh() {
				initData();
			}
		});
	}

	private void isShow(){
		RestClient.builder()
		.param("Func", "Repair-IsShowToOrderTake")
		.param("EmpNo", AppPrefs.userId(this))
		.setStringCallback(new StringCallback() {
			
			@Override
			public void onSuccess(String response) {
				// IsOk "1" with IsOrNo "N" hides tab "1". Any other IsOrNo shows it, and any other
				// IsOk only toasts the server's message.
				ManageIsShow data = JSON.parseObject(AppUtil.getResultField(response), ManageIsShow.class);
				if (TextUtils.equals(data.getIsOk(), "1")) {
					if (TextUtils.equals(data.getIsOrNo(), "N")) {
						// 隐藏
						ly_status_1.setVisibility(View.GONE);
					} else {
						ly_status_1.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtils.show(AtyRepairManage.this, data.getMsg(), Toast.LENGTH_LONG);
				}
			}
		})
		.setErrorCallback(new ErrorCallback() {
			
			@Override
			public void onError(int code, String msg) {
				// On error or failure the visibility of tab "1" is left as the layout defines it.
				ToastUtils.show(AtyRepairManage.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.setFailureCallback(new FailureCallback() {
			
			@Override
			public void onFailure() {
				ToastUtils.show(AtyRepairManage.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).builder().post();
	}
	
	private void initData(){
		// The tab is captured at request time, so a reply that arrives after the user switched
		// tabs still lands in the right cache.
		final String requestStatus = orderStatus;
		// Every call replaces the field with a new dialog, and the callbacks dismiss whatever
		// dialog the field holds when they run.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在请求……");
		// Cancelable only hides the dialog; the request still runs and its callback still fills
		// the cache.
		progressDialog.setCancelable(true);
		progressDialog.show();
		RestClient.builder()
		.param("Func", "Repair-GetMngRepairOrder")
		.param("AccountId", AppPrefs.uid(this))
		.param("OrderStatus", orderStatus)
		.setStringCallback(new StringCallback() {
			
			@Override
			public void onSuccess(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Ends the pull-to-refresh indicator whether or not a pull started this load.
				listview.stopRefresh();
				ManageOrder order = JSON.parseObject(AppUtil.getResultField(response), ManageOrder.class);
				// IsOk "1" means success. The rows are filed under the tab that was requested,
				// and that tab is tagged as loaded. They are shown only if that tab is current.
				if (TextUtils.equals(order.getIsOk(), "1")) {
					if (TextUtils.equals(requestStatus, "0")) {
						ly_status_0.setTag(1);
						list0.clear();
						list0.addAll(order.getList());
						if (TextUtils.equals(requestStatus, orderStatus)) showView(list0);
					} else if (TextUtils.equals(requestStatus, "1")) {
						ly_status_1.setTag(1);
						list1.clear();
						list1.addAll(order.getList());
						if (TextUtils.equals(requestStatus, orderStatus)) showView(list1);
					} else if (TextUtils.equals(requestStatus, "2")) {
						ly_status_2.setTag(1);
						list2.clear();
						list2.addAll(order.getList());
						if (TextUtils.equals(requestStatus, orderStatus)) showView(list2);
					} else if (TextUtils.equals(requestStatus, "3")) {
						ly_status_3.setTag(1);
						list3.clear();
						list3.addAll(order.getList());
						if (TextUtils.equals(requestStatus, orderStatus)) showView(list3);
					} else if (TextUtils.equals(requestStatus, "4")) {
						ly_status_4.setTag(1);
						list4.clear();
						list4.addAll(order.getList());
						if (TextUtils.equals(requestStatus, orderStatus)) showView(list4);
					}
				} else if (TextUtils.equals(order.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyRepairManage.this, order.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
							
						}
					});
					logoutDialog.show();
				} else {
					// Any other IsOk leaves the cache and its tag untouched, so the next visit to
					// the tab fetches again.
					ToastUtils.show(AtyRepairManage.this, order.getMsg(), Toast.LENGTH_LONG);
				}
			}
		})
		.setErrorCallback(new ErrorCallback() {
			
			@Override
			public void onError(int code, String msg) {
				// Error and failure both end the dialog and the refresh and leave the tab tagged
				// as not loaded.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				listview.stopRefresh();
				ToastUtils.show(AtyRepairManage.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.setFailureCallback(new FailureCallback() {
			
			@Override
			public void onFailure() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				listview.stopRefresh();
				ToastUtils.show(AtyRepairManage.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).builder().post();
	}
	
	/**
	 * Copies data into list instead of binding data itself, so the one adapter can show any tab.
	 * It then rewrites the counter label. On tab "0" with 5 rows and 2 checked the label reads
	 * "全选(2/5)", and with all 5 checked it reads "反选(5/5)". On other tabs it reads "共5项".
	 */
	private void showView(List<ManageOrderList> data){
		list.clear();
		list.addAll(data);
		if (adapter == null) {
			adapter = new OrderAdapter(this, list);
			listview.setAdapter(adapter);
		} else {	
			adapter.notifyDataSetChanged();
		}
		if (TextUtils.equals(orderStatus, "0")) {
			// getRusult is true for an empty list0, so an empty tab "0" shows "反选(0/0)".
			if (getRusult()) {
				tv_name_suspend.setText("反选(" + list.size() + "/" + list.size() + ")");
			} else {
				tv_name_suspend.setText("全选(" + getNum() + "/" + list.size() + ")");
			}
		} else {
			tv_name_suspend.setText("共" + list.size() + "项");
		}
	}
	
	/**
	 * Same label as the tab "0" branch of showView but counted over list0 directly; called after
	 * every checkbox change and on a counter tap.
	 */
	private void setText() {
		if (getRusult()) {
			tv_name_suspend.setText("反选(" + list0.size() + "/" + list0.size() + ")");
		} else {
			tv_name_suspend.setText("全选(" + getNum() + "/" + list0.size() + ")");
		}
	}
	
	/**
	 * Returns true only when every row of list0 is checked, including when list0 is empty. It
	 * returns false at the first unchecked row.
	 */
	private boolean getRusult() {
		boolean result = false;
		for (int i = 0; i < list0.size(); i++) {
			if (!list0.get(i).isChecked()) {
				return result;
			}
		}
		result = true;
		return result;
	}
	
	/**
	 * Counts checked rows in list0; for example 2 of 5 checked gives 2.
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
	 * Holds one row's views in the row view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder{
		TextView tv_order_no = null;
		TextView tv_location = null;
		TextView tv_repair_type = null;
		TextView tv_repair_date = null;
		TextView tv_finish_date = null;
		CheckBox cb_order = null;
		LinearLayout ly_finish_time = null;
		LinearLayout ly_parent = null;
		View view_01 = null;
		
		public ViewHolder(TextView tv_order_no, TextView tv_location, TextView tv_repair_type,
				TextView tv_repair_date, TextView tv_finish_date, CheckBox cb_order, LinearLayout ly_finish_time, 
				LinearLayout ly_parent, View view_01) {
			this.tv_order_no = tv_order_no;
			this.tv_location = tv_location;
			this.tv_repair_type = tv_repair_type;
			this.tv_repair_date = tv_repair_date;
			this.tv_finish_date = tv_finish_date;
			this.cb_order = cb_order;
			this.ly_finish_time = ly_finish_time;
			this.ly_parent = ly_parent;
			this.view_01 = view_01;
		}
	}
	
	/**
	 * Draws the list passed in, which is the Activity's list. Its row layout and listeners depend
	 * on the current orderStatus, not on the data.
	 */
	protected class OrderAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private List<ManageOrderList> orders;
		private Context context;
		
		public OrderAdapter(Context context, List<ManageOrderList> orders) {
			this.context = context;
			this.orders = orders;
			this.inflater = LayoutInflater.from(context);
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
			// Row ids are just positions; nothing here relies on stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			TextView tv_order_no = null;
			TextView tv_location = null;
			TextView tv_repair_type = null;
			TextView tv_repair_date = null;
			TextView tv_finish_date = null;
			CheckBox cb_order = null;
			LinearLayout ly_finish_time = null;
			LinearLayout ly_parent = null;
			View view_01 = null;
			// A new row inflates the layout and stores a ViewHolder; a recycled row reads the
			// views back from that tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_repair_manage_item, null);
				tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
				tv_location = (TextView) convertView.findViewById(R.id.tv_location);
				tv_repair_type = (TextView) convertView.findViewById(R.id.tv_repair_type);
				tv_repair_date = (TextView) convertView.findViewById(R.id.tv_repair_date);
				tv_finish_date = (TextView) convertView.findViewById(R.id.tv_repair_finish_date);
				cb_order = (CheckBox) convertView.findViewById(R.id.checkbox_order);
				ly_finish_time = (LinearLayout) convertView.findViewById(R.id.ly_finish_time);
				ly_parent = (LinearLayout) convertView.findViewById(R.id.ly_parent);
				view_01 = convertView.findViewById(R.id.view_01);
				holder = new ViewHolder(tv_order_no, tv_location, tv_repair_type, 
						tv_repair_date, tv_finish_date, cb_order, ly_finish_time, ly_parent, view_01);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				tv_order_no = holder.tv_order_no;
				tv_location = holder.tv_location;
				tv_repair_type = holder.tv_repair_type;
				tv_repair_date = holder.tv_repair_date;
				tv_finish_date = holder.tv_finish_date;
				cb_order = holder.cb_order;
				ly_finish_time = holder.ly_finish_time;
				ly_parent = holder.ly_parent;
				view_01 = holder.view_01;
			}
			final ManageOrderList order = orders.get(position);
			tv_order_no.setText(order.getOrderNo());
			tv_location.setText(order.getLocation());
			tv_repair_type.setText(order.getRepairType());
			tv_repair_date.setText(order.getRepairDate());
			// Tab "0" hides the finish-time row and shows a checkbox. The listener is attached
			// before setChecked because setChecked may fire it. Had the recycled listener of
			// another position still been attached, it would write that other row of list0.
			if (TextUtils.equals(orderStatus, "0")) {
				ly_finish_time.setVisibility(View.GONE);
				view_01.setVisibility(View.GONE);
				cb_order.setVisibility(View.VISIBLE);
				// CheckedListener indexes list0 by position. That matches the drawn row only
				// because on tab "0" list is a copy of list0.
				cb_order.setOnCheckedChangeListener(new CheckedListener(position));
				if (order.isChecked()) {
					cb_order.setChecked(true);
				} else {
					cb_order.setChecked(false);
				}
			} else if (TextUtils.equals(orderStatus, "4")) {
				// The listener is cleared so a recycled checkbox can no longer write into list0.
				cb_order.setOnCheckedChangeListener(null);
				ly_finish_time.setVisibility(View.VISIBLE);
				view_01.setVisibility(View.VISIBLE);
				cb_order.setVisibility(View.GONE);
				tv_finish_date.setText(order.getCompleteDate());
			} else {
				cb_order.setOnCheckedChangeListener(null);
				ly_finish_time.setVisibility(View.GONE);
				view_01.setVisibility(View.GONE);
				cb_order.setVisibility(View.GONE);
			}
			// Each bind attaches a new listener that holds this row's order, so recycled rows open
			// the right order.
			ly_parent.setOnClickListener(new OrderClickListener(order));
			return convertView;
		}
		
		private class OrderClickListener implements View.OnClickListener {
			
			private ManageOrderList order;
			
			public OrderClickListener(ManageOrderList order) {
				this.order = order;
			}

			@Override
			public void onClick(View v) {
				// On tab "0" the detail screen is opened for a result with request code 10;
				// onActivityResult acts only on result code 11. Other tabs open a read-only info
				// screen without a result.
				if (TextUtils.equals(orderStatus, "0")) {
					Intent intent = new Intent(context, AtyRepairManageDetail.class);
					intent.putExtra("ORDERNO", order.getOrderNo());
					startActivityForResult(intent, 10);
				} else {
					Intent intent = new Intent(context, AtyMyRepairInfo.class);
					intent.putExtra("ORDERNO", order.getOrderNo());
					startActivity(intent);
				}
			}
		}
     	
		/**
		 * Writes the checkbox state into the matching list0 row and refreshes the counter. It also
		 * fires when rebinding changes a checkbox's state.
		 */
		private class CheckedListener implements CompoundButton.OnCheckedChangeListener {
			
			private int position;
			
			public CheckedListener(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					list0.get(position).setChecked(true);
				} else {
					list0.get(position).setChecked(false);
				}
				setText();
			}
		}
	}

	/**
	 * Recolors the tab titles and underlines for the chosen tab, and shows the assign/reject bar
	 * only on tab "0". It then shows the cached rows or fetches them if the tab's tag is 0. The
	 * parameter shadows the field, but initData reads the field, so callers must set the field
	 * first.
	 */
	private void changeStatus(String orderStatus) {
		if (TextUtils.equals(orderStatus, "0")) {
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
			ly_bottom.setVisibility(View.VISIBLE);
			if (ly_status_0.getTag().equals(0)) {
				initData();
			} else {
				showView(list0);
			}
		} else if (TextUtils.equals(orderStatus, "1")) {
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
			ly_bottom.setVisibility(View.GONE);
			if (ly_status_1.getTag().equals(0)) {
				initData();
			} else {
				showView(list1);
			}
		} else if (TextUtils.equals(orderStatus, "2")) {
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
			ly_bottom.setVisibility(View.GONE);
			if (ly_status_2.getTag().equals(0)) {
				initData();
			} else {
				showView(list2);
			}
		} else if (TextUtils.equals(orderStatus, "3")) {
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
			ly_bottom.setVisibility(View.GONE);
			if (ly_status_3.getTag().equals(0)) {
				initData();
			} else {
				showView(list3);
			}
		} else if (TextUtils.equals(orderStatus, "4")) {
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
			ly_bottom.setVisibility(View.GONE);
			if (ly_status_4.getTag().equals(0)) {
				initData();
			} else {
				showView(list4);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 11 marks tabs "0" and "1" as not loaded and refetches the current tab. Tab
		// "1" is refetched on its next visit unless it is the current tab.
		if (resultCode == 11) {
			ly_status_0.setTag(0);
			ly_status_1.setTag(0);
			initData();
		}
	}

	@Override
	public void onBackPressed() {
		// After super.onBackPressed the Activity is also removed from App's activity list, so
		// finishAllActivities no longer tracks it.
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:// 返回按钮事件
			onBackPressed();
			break;
		case R.id.ly_status_0:
			// Each tab sets the field before changeStatus, because initData sends the field value.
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
		// Collects the checked rows of list0 into a comma-joined order list and requires one
		// shared TypeId. For example, checked A and B with type 3 give "A,B" and TYPEID "3".
		// Adding a checked C with type 5 sets flag to 0 and stops the loop.
		case R.id.ly_to:
			String orderNos = "";
			String typeId = "";
			String str = "";
			int flag = 1;
			for (int i = 0; i < list0.size(); i++) {
				if (list0.get(i).isChecked()) {
					orderNos += list0.get(i).getOrderNo() + ",";
					typeId = list0.get(i).getTypeId();
					// The first checked row with a non-empty TypeId becomes the reference that
					// later rows are compared with.
					if (TextUtils.isEmpty(str)) {
						str = list0.get(i).getTypeId();
					} else {
						if (!TextUtils.equals(str, list0.get(i).getTypeId())) {
							flag = 0;
							break;
						}
					}
				}
			}
			// With nothing checked, the handler toasts and returns before the flag check.
			if (TextUtils.isEmpty(orderNos)) {
				ToastUtils.show(AtyRepairManage.this, "请选择表单", Toast.LENGTH_LONG);
				return;
			}
			if (flag != 0) {
				// Drops the trailing comma; this is safe because orderNos is non-empty here.
				orderNos = orderNos.substring(0, orderNos.length() - 1);
				Intent intent = new Intent(AtyRepairManage.this, AtyRepairManageAssignWorker.class);
				intent.putExtra("ORDERNOS", orderNos);
				intent.putExtra("TYPEID", typeId);
				// Request code 10 and result code 11 tie back to onActivityResult, which refreshes
				// after an assignment.
				startActivityForResult(intent, 10);
			} else {
				ToastUtils.show(AtyRepairManage.this, "所选表单报修类型不一致，不能一起指派", Toast.LENGTH_LONG);
			}
			break;
		case R.id.ly_back:
			// Same collection as assignment but without the TypeId check; any mix of checked rows
			// may be rejected together.
			String orderNos1 = "";
			for (int i = 0; i < list0.size(); i++) {
				if (list0.get(i).isChecked()) {
					orderNos1 += list0.get(i).getOrderNo() + ",";
				}
			}
			if (TextUtils.isEmpty(orderNos1)) {
				ToastUtils.show(AtyRepairManage.this, "请选择表单", Toast.LENGTH_LONG);
				return;
			}
			orderNos1 = orderNos1.substring(0, orderNos1.length() - 1);
			RejectDialog dialog = new RejectDialog(AtyRepairManage.this, orderNos1, "Mng");
			dialog.setListener(new RejectDialog.RejectListener() {
				
				@Override
				public void onResult(boolean confirm) {
					// Only a confirmed rejection marks tabs "0" and "1" as not loaded and
					// refetches the current tab.
					if (confirm) {
						ly_status_0.setTag(0);
						ly_status_1.setTag(0);
						initData();
					}
				}
			});
			dialog.show();
			break;
		case R.id.tv_name_suspend:
			// Acts only on tab "0" with rows. If all rows are checked it unchecks them all;
			// otherwise it checks them all. For example, 2 of 5 checked becomes 5 of 5.
			if (orderStatus.equals("0") && list0 != null && list0.size() > 0) {
				// This call shows the state before the toggle. The new counts arrive when
				// rebinding changes checkbox states and CheckedListener calls setText.
				setText();
				boolean result = getRusult();
				for (int i = 0; i < list0.size(); i++) {
					if (result) {
						list0.get(i).setChecked(false);
					} else {
						list0.get(i).setChecked(true);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
