/*
 * Shows the user's order list and an optional floating shortcut whose settings come from the
 * server. onCreate starts two independent background requests: OrderListTask fetches the orders
 * and fills the ListView, and SuspendTask fetches the shortcut settings and stores them in bean,
 * showType, isShow and list. Clicks on the shortcut icon or label go through toClass, which reads
 * that shared state and either drops down a menu popup or opens another screen. The activity
 * registers itself with App on creation and unregisters when back is pressed.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.OrderAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MyOrderInfoList;
import com.zentaria.iportal.bean.OrderInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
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

public class AtyMyOrders extends AtyBase implements View.OnClickListener{

	private TextView title;   //标题头
	private Button btn_back; //返回
	private ListView lv_my_orders;  
	private ProgressBar refresh_my_order_progressbar;
	private TextView tv_my_orders_show_message; 
	private GridViewItemInfo itemInfo;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	private List<SuspendMenuBean> list;
	/**
	 * Set to true only by SuspendTask, when the reply has isOk "1" and isShow "Y"; until then
	 * toClass ignores clicks.
	 */
	private boolean isShow = false;
	private String showType = "";//TabList ToInfo
	/**
	 * Starts as an empty SuspendBean and is replaced by any SuspendTask reply with isOk "1";
	 * toClass reads its link type, name, URL, class name and menu id for the "ToInfo" case.
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * Image options for the shortcut icon, built in onCreate before any SuspendTask result can use
	 * them.
	 */
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_orders);
		  app = App.getInstance();
		  app.addActivity(this);
		  initView();
		  initData();
		  // Read before initDataMore, which puts this item's menu id into the shortcut request;
		  // without the extra, the NullPointerException is caught there and the shortcut request
		  // is never sent.
		  itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		  // Missing or failed icon URLs fall back to life_default_bg; RGB_565 uses 2 bytes per
		  // pixel instead of 4, and each image fades in over 300 ms.
		  options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		  initDataMore();
	}

	//找到界面控件
	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		title = (TextView)findViewById(skin.support.R.id.title);
		tv_my_orders_show_message = (TextView) findViewById(R.id.tv_my_orders_show_message);
		refresh_my_order_progressbar = (ProgressBar) findViewById(R.id.refresh_my_order_progressbar);
		// Stays hidden until OrderListTask.onPreExecute shows it for the request.
		refresh_my_order_progressbar
				.setVisibility(View.GONE);
		lv_my_orders = (ListView) findViewById(R.id.lv_my_orders);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}
   
	
	
	@Override
	public void onmygc() {
		
	}

	//初始化数据
	private void initData() {
		title.setText("我的订单");
		String orderListUrl;
		OrderListTask docTask = new OrderListTask();
		try {
			// The user id is encoded and the device IMEI encrypted, each then URL-encoded into the
			// order list endpoint template; any exception while building or starting the request
			// is only printed, which leaves the list empty.
			orderListUrl = String
					.format(new ApiEndpoints().myOrdersUrl, URLEncoder.encode(ParamEncoder.encode(getSysUserID())),
							URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			// Without a network connection the task is never executed and only the error dialog is
			// shown.
			if (getNetworkstate()) {
				docTask.execute(orderListUrl);
			} else {
				new NetworkErrorDialog(AtyMyOrders.this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class OrderListTask extends AsyncTask<String, Integer, MyOrderInfoList> {
		
		/**
		 * Started in onPreExecute and cancelled in handleResult; if it runs out first, it cancels
		 * this task.
		 */
		TimeoutTimer timer;

		@Override
		protected MyOrderInfoList doInBackground(String... params) {

			return fetchOrderList(params);
		}

		/**
		 * 在我们手动调用 execute()方法之后 立即执行
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 60 * 10 * 1000 = 600,000 ms, i.e. 10 minutes, ticking once per second; for example,
			// 30 seconds after the start onTick logs 570.
			timer = new TimeoutTimer(60 * 10 * 1000, 1000);
			timer.start();

			refresh_my_order_progressbar.setVisibility(View.VISIBLE);
		}

		/**
		 * doInBackground 执行完毕之后自动执行
		 */
		@Override
		protected void onPostExecute(MyOrderInfoList result) {
			handleResult(result);
		}

		protected MyOrderInfoList fetchOrderList(String... params) {
			ResultParser resultParser = new ResultParser();
			MyOrderInfoList myOrderInfoList = new MyOrderInfoList();
			// The freshly built list is thrown away; the parser's result is returned as is, and it
			// may be null.
			myOrderInfoList = resultParser.getMyOrderList(params[0]);
			return myOrderInfoList;
		}

		protected void handleResult(MyOrderInfoList result) {
			super.onPostExecute(result);
			// Stops the countdown so a request that has already finished is not cancelled later.
			timer.cancel();
			// Status codes in isOk: "1" shows the orders, "0" toasts the server message, "2" puts
			// the message in the page text view and "5" offers logout; TextUtils.equals accepts a
			// null isOk, which matches no branch.
			if (result != null) {
				// 后台执行成功
				if (TextUtils.equals(result.getIsOk(), "1")) {
					List<OrderInfo> reportInfos = result.getOrderInfos();
					OrderAdapter orderAdapter = new OrderAdapter(
							getApplicationContext(), reportInfos,
							R.layout.aty_my_orders_item);
					lv_my_orders.setAdapter(orderAdapter);
					refresh_my_order_progressbar.setVisibility(View.GONE);
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					refresh_my_order_progressbar.setVisibility(View.GONE);
					ToastUtils.showToast(AtyMyOrders.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals("2", result.getIsOk())) {
					refresh_my_order_progressbar.setVisibility(View.GONE);
					tv_my_orders_show_message.setVisibility(View.VISIBLE);
					tv_my_orders_show_message.setText(result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyMyOrders.this,result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every activity that App has registered.
							app.finishAllActivities();
							
						}

						@Override
						public void onCancel() {
							
						}
					});
					logoutDialog.show();
				}
			} else {
				// A null result means the parser produced nothing, and it is reported as a generic
				// server error.
				refresh_my_order_progressbar.setVisibility(View.GONE);
				ToastUtils.showToast(AtyMyOrders.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * 超时检测类
		 */
		private class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, truncated by integer division; for example, 599,999 ms
				// logs 599.
				Logger2.log(getClass(),"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt doInBackground, but onPostExecute is then
				// skipped, so handleResult never runs for this task.
				OrderListTask.this.cancel(false);
			}

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from App after the base handling, matching the addActivity call in onCreate.
		app.removeActivity(this);
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The on-screen back button behaves like the system back key.
		case R.id.btn_back:
			onBackPressed();
			break;
		// The icon and the text label both lead to toClass.
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		}

	}
	
	@SuppressLint("NewApi")
	private void toClass(){
		// Nothing happens until SuspendTask has enabled the shortcut.
		if(isShow){
			if(showType.equals("TabList")){
				// A TabList popup opens only when SuspendTask stored a non-empty menu list.
				if(list!=null&&list.size()>0){
					final SuspendMenuPopup m=new SuspendMenuPopup(this);
					m.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
						
						@Override
						public void onMenuClick(int i) {
						}
					});
					// Anchors the popup under the icon when the icon is visible, otherwise under
					// the text label; SuspendTask makes at most one of them visible.
					if(img_suspend.getVisibility()==View.VISIBLE){
						m.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility()==View.VISIBLE){
						m.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0,Gravity.BOTTOM);
					}
				   
				}
			}else if(showType.equals("ToInfo")){
				// "W" opens the link URL in AtyWebView under the shortcut's name; "N" opens the
				// configured class with the shortcut's menu id; any other link type does nothing.
				if(bean.getLinkType().equals("W")){
					Intent intent=new Intent(this,AtyWebView.class);
					GridViewItemInfo itemInfo=new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				}else if(bean.getLinkType().equals("N")&&bean.getAndroidClassName()!=null){
					Intent intent=new Intent(this,bean.getAndroidClassName());
					GridViewItemInfo itemInfo=new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				}
				
			}
			
			
		}
	}
	
	private void initDataMore() {
		String suspendUrl;
		SuspendTask task = new SuspendTask();
		try {
			// The request carries the encrypted IMEI, app version and uid, plus the encoded menu
			// id from itemInfo, each URL-encoded; itemInfo must already have been read from the
			// intent.
			suspendUrl = String
					.format(new ApiEndpoints().suspendMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
							URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyMyOrders.this)),URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				task.execute(suspendUrl);
			} else {
				new NetworkErrorDialog(AtyMyOrders.this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class SuspendTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected SuspendBean doInBackground(String... params) {

			return fetchSuspendBean(params);
		}

		/**
		 * 在我们手动调用 execute()方法之后 立即执行
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * doInBackground 执行完毕之后自动执行
		 */
		@Override
		protected void onPostExecute(SuspendBean result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancelled(result);
		}

		/**
		 * 当我们调用cancel（）来取消AsyncTask时执行 并且 不调用 onPostExecute
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SuspendBean fetchSuspendBean(String... params) {
			String urlResult = params[0];
			ResultParser resultParser = new ResultParser();
			SuspendBean bean=null;
			// An empty URL skips parsing and yields null, which handleResult ignores.
			if(!TextUtils.isEmpty(urlResult)){
				bean=resultParser.parseMoreList3(urlResult);
			}
			return bean;
		}

		protected void handleCancelled(SuspendBean result) {

		}

		protected void handleResult(SuspendBean result) {
			super.onPostExecute(result);
			// Any reply with isOk "1" replaces bean, but only isShow "Y" sets showType and isShow
			// and reveals a shortcut view; all other replies leave the views and the click state
			// unchanged.
			if (result != null&&TextUtils.equals(result.getIsOk(), "1")
					) {
					bean=result;
				    if(result.getIsShow().equals("Y")){
				    	showType=result.getShowType();
						isShow=true;	
					// The icon URL takes priority over the name: if both are set, only the icon is
					// shown, and the 25 px right margin goes to whichever view appears.
					if(!TextUtils.isEmpty(result.getIconName())){
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend,options);
						 ((RelativeLayout.LayoutParams)img_suspend.getLayoutParams()).rightMargin=25;
					}else if(!TextUtils.isEmpty(result.getName())){
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						 ((RelativeLayout.LayoutParams)tv_name_suspend.getLayoutParams()).rightMargin=25;
					}
					// An empty or missing list keeps the earlier list, so TabList clicks do
					// nothing until a non-empty one arrives.
					if (result.getList()!=null&&result.getList().size()>0) {
					list=result.getList();
				}
			}
			}
		}
	}

}
