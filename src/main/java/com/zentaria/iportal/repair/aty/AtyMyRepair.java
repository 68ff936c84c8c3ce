/*
 * Shows the signed-in user's repair orders in a paged list, plus a server-configured floating
 * button. onCreate builds the views and image options, then requests the button configuration
 * through SuspendTask. Each onResume resets to page 1 and posts Repair-GetMyRepairOrder through
 * RestClient; each load-more raises the page and posts again. Success callbacks fill listItem,
 * which RepairOrderAdapter holds by reference, so notifyDataSetChanged shows the changes. Row
 * buttons open AtyMyRepairInfo or AtyMyRepairCheck with the order number. Floating-button taps
 * show a menu popup or open a page, depending on the fields SuspendTask stored.
 */
package com.zentaria.iportal.repair.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairOrderList;
import com.zentaria.iportal.repair.bean.RepairOrderListItem;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

//我的报修
public class AtyMyRepair extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;
	private MyNoticeListView listview;
	/**
	 * Created on the first non-empty page; while null, no rows have been shown since creation.
	 */
	private AtyMyRepair.RepairOrderAdapter adapter = null;
	/**
	 * The same list object is handed to the adapter, so rows are changed here in place and then
	 * the adapter is notified.
	 */
	private List<RepairOrderListItem> listItem = new ArrayList<RepairOrderListItem>();
	/**
	 * One-based page index sent as PageIndex. It is reset to 1 on each resume, advanced once per
	 * load-more and stepped back when that load fails.
	 */
	private int page = 1;
	private TextView tv_show_result;

	private Boolean isLoadmore = false;

	/** 悬浮按钮 */
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	private List<SuspendMenuBean> list = new ArrayList<SuspendMenuBean>();
	/**
	 * isShow, showType, bean and list stay at these defaults until applySuspend accepts a server
	 * reply; until then, taps on the floating button do nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_repair);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		// Options for the floating icon: a missing or failed image URL shows life_default_bg, and
		// bitmaps are disk-cached, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Only the floating-button request starts here; the first order page is requested by the
		// onResume that follows onCreate.
		initDataMore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		// Load-more is turned back on because an earlier empty page may have disabled it.
		listview.setEnableLoadMore(true);
		initData();
	}

	// 初始化视图
	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		title = (TextView) findViewById(skin.support.R.id.title);
		tv_show_result = (TextView) findViewById(R.id.tv_show_result);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (MyNoticeListView) findViewById(R.id.listview);
		title.setText("我的报修");
		btn_back.setOnClickListener(this);

		listview.setEnablePullRefresh(false);
		listview.setEnableLoadMore(true);

		listview.setMyListViewListener(new MyNoticeListView.RefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh is disabled above, so a refresh callback only stops the
				// indicator.
				listview.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				isLoadmore = true;
				// For example, page 2 becomes 3 and is posted; if that request fails, the error
				// callbacks step back to 2, so the next load-more retries page 3.
				page++;
				initData();
			}
		});
	}

	// 获取网络数据
	private void initData() {

		RestClient.builder().addParam("Func", "Repair-GetMyRepairOrder")
				.addParam("EmpNo", app.getUserId())
				.addParam("PageIndex", page).setStringCallback(new StringCallback() {

			@Override
			public void onSuccess(String result) {
				// getResultField extracts the payload from the response before it is parsed into
				// RepairOrderList.
				result = AppUtil.getResultField(result);
				RepairOrderList data = JSON.parseObject(result,
						RepairOrderList.class);
				// isOk "1" means data, "5" offers a logout dialog, and any other code shows the
				// server's message.
				if (TextUtils.equals(data.getIsOk(), "1")) {
					if (data.getList() != null && data.getList().size() > 0) {
						listview.setVisibility(View.VISIBLE);
						tv_show_result.setVisibility(View.GONE);
						// Page 1 replaces the rows and later pages append. After three pages,
						// returning to the screen clears them and shows only the first page.
						if (page == 1) {
							listItem.clear();
						}
						listItem.addAll(data.getList());
						listview.stopLoadMore();
						if (adapter == null) {
							adapter = new RepairOrderAdapter(
									AtyMyRepair.this, listItem);
							listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty page ends paging. An empty page 1 clears the rows. With no rows
						// the placeholder shows. Otherwise everything has been loaded.
						listview.stopLoadMore();
						listview.setEnableLoadMore(false);
						// A non-null adapter means rows were shown before, so an empty first page
						// must clear them from the list.
						if (page == 1 && adapter != null) {
							listItem.clear();
							adapter.notifyDataSetChanged();
						}
						if (adapter == null || listItem.isEmpty()) {
							tv_show_result.setVisibility(View.VISIBLE);
							tv_show_result.setText("暂无数据");
							listview.setVisibility(View.GONE);
						} else {
							ToastUtils.showToast(AtyMyRepair.this, "已经全部加载完成", Toast.LENGTH_LONG);
						}
					}
				} else if (TextUtils.equals(data.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyMyRepair.this, data.getMsg());
					logoutDialog
							.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									// Confirming the logout finishes every activity that App is
									// tracking.
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {
								}
							});
					logoutDialog.show();
				} else {
					ToastUtils.showToast(AtyMyRepair.this, data.getMsg(),
							Toast.LENGTH_LONG);
				}
			}
		}).setErrorCallback(new ErrorCallback() {

			@Override
			public void onError(int code, String msg) {
				listview.stopLoadMore();
				// A failed first page stays at 1; only a failed load-more is stepped back.
				if (page > 1) {
					page--;
				}
				ToastUtils.showToast(AtyMyRepair.this, R.string.server_error,
						Toast.LENGTH_LONG);
			}
		}).setFailureCallback(new FailureCallback() {

			@Override
			public void onFailure() {
				listview.stopLoadMore();
				if (page > 1) {
					page--;
				}
				ToastUtils.showToast(AtyMyRepair.this, R.string.server_error,
						Toast.LENGTH_LONG);
			}
		}).builder().post();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The activity is also taken off App's list so that finishAllActivities no longer targets
		// it.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void toClass() {
		// "TabList" shows the menu popup, but only when the stored menu list is non-empty;
		// "ToInfo" opens a page chosen by the link type.
		if (isShow == true) {
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(
							this);
					suspendMenuPopup
							.bindProvider(new SuspendMenuPopup.MenuProvider() {
								@Override
								public void onMenuClick(int pos) {
								}

								@Override
								public List<SuspendMenuBean> getMenus() {
									return list;
								}
							});

					// The popup is anchored to whichever of the icon or the name text applySuspend
					// made visible.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						suspendMenuPopup
								.showAsDropDown(
										findViewById(R.id.img_suspend),
										0, 0, Gravity.BOTTOM);
					} else {
						suspendMenuPopup
								.showAsDropDown(
										findViewById(R.id.tv_name_suspend),
										0, 0, Gravity.BOTTOM);
					}

				}
			} else if (showType.equals("ToInfo")) {
				// "W" opens AtyWebView with the bean's name and link URL; "N" opens the activity
				// class from getAndroidClassName with the menu ID. Both set flag 1 on the item.
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(bean.getName());
					item.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this,
								bean.getAndroidClassName());
						GridViewItemInfo item = new GridViewItemInfo();
						item.setFlag(1);
						item.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", item);
						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * 获取悬浮按钮数据
	 */
	private void initDataMore() {
		try {
			ApiEndpoints apiEndpoints = new ApiEndpoints();
			// The URL format takes four URL-encoded values: the encrypted IMEI, the encrypted app
			// version, the encrypted uid and the encoded menu ID of itemInfo.
			String url = String.format(apiEndpoints.suspendMenuUrl, URLEncoder
					.encode(AppUtil.getEncryptedImei(this)), URLEncoder
					.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			// When offline, no task runs and a NetworkErrorDialog is shown instead.
			if (getNetworkstate()) {
				new SuspendTask().execute(url);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(
						this);
				networkErrorDialog.show();
			}
		} catch (Exception e) {
			// Any exception while building the URL is printed, and no request is made.
			e.printStackTrace();
		}
	}

	class SuspendTask extends AsyncTask<String, Void, SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspend(params);
		}

		protected SuspendBean fetchSuspend(String... params) {
			String url = params[0];
			// An empty URL yields null, which applySuspend ignores.
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser resultParser = new ResultParser();
				return resultParser.parseMoreList3(url);
			}
		}

		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			// Only a reply with isOk "1" changes state. When isShow is "Y", the icon is preferred,
			// and the name text is shown only when there is no icon URL.
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						// Both branches set a 25-pixel right margin on whichever view becomes
						// visible.
						lp.rightMargin = 25;
					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams();
						lp.rightMargin = 25;
					}
					// The menu list is replaced only by a non-empty one, so an empty reply keeps
					// the earlier list.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onSuspendCancelled(SuspendBean suspendBean) {
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			// The result of a cancelled task is passed to an empty hook, so cancellation changes
			// no state.
			onSuspendCancelled(result);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			// onPostExecute runs on the UI thread, so applySuspend can touch the views.
			applySuspend(result);
		}
	}

	protected class RepairOrderAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<RepairOrderListItem> items;
		private Context context;

		public RepairOrderAdapter(Context context,
				List<RepairOrderListItem> items) {
			this.context = context;
			// This is the activity's listItem itself, not a copy, so getCount follows its changes
			// after each notify.
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row ID is just the position.
			return position;
		}

		class ViewHolder {
			TextView orderNoView = null;
			TextView statusView = null;
			TextView locationView = null;
			TextView repairTypeView = null;
			TextView repairDateView = null;
			TextView finishDateView = null;
			TextView checkResultView = null;
			Button detailButton = null;
			Button checkButton = null;

			public ViewHolder(TextView orderNoView, TextView statusView,
					TextView locationView, TextView repairTypeView,
					TextView repairDateView, TextView finishDateView,
					TextView checkResultView, Button detailButton,
					Button checkButton) {
				this.orderNoView = orderNoView;
				this.statusView = statusView;
				this.locationView = locationView;
				this.repairTypeView = repairTypeView;
				this.repairDateView = repairDateView;
				this.finishDateView = finishDateView;
				this.checkResultView = checkResultView;
				this.detailButton = detailButton;
				this.checkButton = checkButton;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			ViewHolder holder = null;
			TextView orderNoView;
			TextView statusView;
			TextView locationView;
			TextView repairTypeView;
			TextView repairDateView;
			TextView finishDateView;
			TextView checkResultView;
			Button detailButton;
			Button checkButton;
			// A new row caches its views in a ViewHolder stored as the tag; a recycled row takes
			// its views from that tag instead of searching the layout again.
			if (convertView == null) {
				v = inflater.inflate(R.layout.aty_my_repair_item, null);
				orderNoView = (TextView) v.findViewById(R.id.tv_order_no);
				statusView = (TextView) v
						.findViewById(R.id.tv_order_status);
				locationView = (TextView) v.findViewById(R.id.tv_location);
				repairTypeView = (TextView) v
						.findViewById(R.id.tv_repair_type);
				repairDateView = (TextView) v
						.findViewById(R.id.tv_repair_date);
				finishDateView = (TextView) v
						.findViewById(R.id.tv_repair_finish_date);
				checkResultView = (TextView) v
						.findViewById(R.id.tv_check_result);
				detailButton = (Button) v.findViewById(R.id.btn_detail);
				checkButton = (Button) v.findViewById(R.id.btn_check);
				holder = new ViewHolder(orderNoView, statusView, locationView,
						repairTypeView, repairDateView, finishDateView,
						checkResultView, detailButton, checkButton);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
				orderNoView = holder.orderNoView;
				statusView = holder.statusView;
				locationView = holder.locationView;
				repairTypeView = holder.repairTypeView;
				repairDateView = holder.repairDateView;
				finishDateView = holder.finishDateView;
				checkResultView = holder.checkResultView;
				detailButton = holder.detailButton;
				checkButton = holder.checkButton;
			}
			RepairOrderListItem item = items.get(position);
			orderNoView.setText(item.getOrderNo());
			statusView.setText(item.getOrderStatus());
			locationView.setText(item.getLocation());
			repairTypeView.setText(item.getRepairType());
			repairDateView.setText(item.getRepairDate());
			finishDateView.setText(item.getRepairFinishDate());
			checkResultView.setText(item.getCheckResult());
			// Visibility is set in both cases because a recycled row may carry the state of
			// another order.
			if (TextUtils.equals(item.getShowCheck(), "0"))
				checkButton.setVisibility(View.GONE);
			else
				checkButton.setVisibility(View.VISIBLE);
			// New listeners are bound on every call so that a recycled row's buttons act on the
			// order now shown, not the one it first displayed.
			detailButton.setOnClickListener(new ItemButtonClickListener(item, detailButton, checkButton));
			checkButton.setOnClickListener(new ItemButtonClickListener(item, detailButton, checkButton));
			return v;
		}

		private class ItemButtonClickListener implements View.OnClickListener {
			private RepairOrderListItem item;
			private Button detailButton;
			private Button checkButton;

			public ItemButtonClickListener(RepairOrderListItem item,
					Button detailButton, Button checkButton) {
				this.item = item;
				this.checkButton = checkButton;
				this.detailButton = detailButton;
			}

			@Override
			public void onClick(View v) {
				// Both buttons share this listener type, which dispatches on the clicked view's ID
				// and passes the order number as ORDERNO.
				switch (v.getId()) {
				case R.id.btn_check:
					Intent checkIntent = new Intent(AtyMyRepair.this, AtyMyRepairCheck.class);
					checkIntent.putExtra("ORDERNO", item.getOrderNo());
					AtyMyRepair.this.startActivity(checkIntent);
					break;
				case R.id.btn_detail:
					Intent detailIntent = new Intent(AtyMyRepair.this, AtyMyRepairInfo.class);
					detailIntent.putExtra("ORDERNO", item.getOrderNo());
					AtyMyRepair.this.startActivity(detailIntent);
					break;
				default:
					break;
				}
			}
		}
	}
}
