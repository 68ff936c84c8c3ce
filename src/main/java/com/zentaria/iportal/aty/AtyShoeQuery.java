/*
 * Fetches the user's shoe-cabinet records on a background task and lists them, and separately
 * fetches the settings for a floating button shown on the same screen. onCreate reads an optional
 * KeyUrl extra, sets up the views, then initData starts ShoeQueryTask. It then reads the itemInfo
 * extra and builds the image options before initDataMore starts SuspendTask, which reads both.
 * ShoeQueryTask shows a progress bar and arms a ten-minute timer that cancels it; whether it
 * finishes or is cancelled, showResult renders the server's status code. SuspendTask fills bean,
 * showType, list and isShow, which toClass reads when a floating view is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.ShoeQueryResult;
import com.zentaria.iportal.bean.ShoeQueryResultDetail;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtyShoeQuery extends AtyBase implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ProgressBar refresh_shoe_query_progressbar;//进度条
	/**
	 * Set on the background thread by doInBackground and returned to showResult on the main
	 * thread.
	 */
	private ShoeQueryResult shoeQueryResult;//每个Result
	private ResultParser jsonAccount;
	private TextView tv_shoe_query_show_nomessage;//显示没有鞋柜服务信息
	/**
	 * A fresh task is created on every initData call because an AsyncTask instance can execute
	 * only once.
	 */
	private ShoeQueryTask getShoeInfoTask;
	private ListView lv_shoe_query;
	private Button btn_back;//返回
	private TextView title;//标题
	/**
	 * Row data read by onItemClick under the keys "Shoe_Box_Way" and "Shoe_Box_Map"; nothing in
	 * this class assigns it.
	 */
	private ArrayList<HashMap<String, Object>> mData;
	private String url;
	private KeyUrl mKeyUrl;

	private ImageView img_suspend;// 悬浮按钮如果为空 则用tv_name_suspend显示
	private TextView tv_name_suspend;
	/**
	 * Menu entries for the "TabList" popup; it stays null unless SuspendTask receives a non-empty
	 * list.
	 */
	private List<SuspendMenuBean> list;
	/**
	 * Becomes true only when SuspendTask gets isOk "1" and isShow "Y"; until then toClass ignores
	 * taps.
	 */
	private boolean isShow =false;//是否显示
	/**
	 * Starts empty, so toClass matches neither branch until SuspendTask stores the server's value.
	 */
	private String showType = "";// 显示类型 如果是下拉框 弹出下拉框 如果是 ToInfo直接跳转到AtyWebView
	/**
	 * Starts as an empty bean and is replaced by any SuspendTask result with isOk "1", even when
	 * the button stays hidden.
	 */
	private SuspendBean bean = new SuspendBean();
	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_shoe_query);
		app=App.getInstance();
		app.addActivity(this);
		
		// The extra is null when absent; keyUrl, which is not declared here, takes it only if it
		// is still null, so an existing value is kept.
		mKeyUrl = getIntent().getSerializableExtra("KEY_URL")!=null?(KeyUrl)getIntent().getSerializableExtra("KEY_URL"):null;
		if(keyUrl==null){
			keyUrl = mKeyUrl;
		}
		
		initView();//初始化view
		initData();
		// This must run before initDataMore, which calls getMenuID on it; a missing extra makes
		// that call throw inside initDataMore's try block, so the floating-button request is
		// skipped.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// showSuspend uses these options for the floating icon, and they are built before
		// SuspendTask starts, so they are always set by the time it completes.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	/**
	 * Builds the cabinet query URL in one of two ways and starts the task only when the network is
	 * available; offline, it shows an error dialog and does not run the query.
	 */
	private void initData() {
		tv_shoe_query_show_nomessage.setVisibility(View.GONE);
		getShoeInfoTask = new ShoeQueryTask();
		String encryptedUserName = AppUtil.encrypt(getSysUserID());
		if(keyUrl==null){
			// Without a KeyUrl, the fixed endpoint is filled with the encrypted user ID, the
			// literal "1" and the encrypted IMEI, each URL-encoded.
			url = String.format(new ApiEndpoints().shoeQueryUrl,
						URLEncoder.encode(encryptedUserName),"1",URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		}else{
			// With a KeyUrl, the user ID is encrypted with that object's key and appended, through
			// the key template, to its base URL.
			url = keyUrl.getGetUrl()+String.format(new ApiEndpoints().shoeQueryKeyUrl,URLEncoder.encode(AppUtil.encryptWithKey(getSysUserID(), keyUrl.getKey())));
		}
		// 鞋柜请求
		if (getNetworkstate()) {
			getShoeInfoTask.execute(url);
		} else {
			NetworkErrorDialog d = new NetworkErrorDialog(this);
			d.show();
		}
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("鞋柜查询");
		tv_shoe_query_show_nomessage = (TextView) findViewById(R.id.tv_shoe_query_show_nomessage);
		lv_shoe_query = (ListView) findViewById(R.id.lv_shoe_query);
		refresh_shoe_query_progressbar = (ProgressBar) findViewById(R.id.refresh_shoe_query_progressbar);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Both floating views lead to toClass, so an icon and a text button act the same.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// 悬浮按钮和悬浮框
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
	/**
	 * Shows the progress bar while it parses the cabinet data off the main thread, and routes both
	 * completion and timeout cancellation to showResult.
	 */
	private class ShoeQueryTask extends AsyncTask<String,Integer,ShoeQueryResult>
	{
		ProgressTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_shoe_query.setVisibility(View.GONE);
			refresh_shoe_query_progressbar.setVisibility(View.VISIBLE);
			// 600000 ms is ten minutes with one tick per 1000 ms, so the first onTick logs about
			// 599 seconds left.
			timer = new ProgressTimer(600000, 1000);
			timer.start();
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(ShoeQueryResult result) {
			super.onCancelled(result);
			showResult(result);
		}

		@Override
		protected ShoeQueryResult doInBackground(String... params) {
			jsonAccount = new ResultParser();
			shoeQueryResult = jsonAccount.parseShoeBoxInfo(params[0]);
			return shoeQueryResult;
		}

		@Override
		protected void onPostExecute(ShoeQueryResult result) {
			showResult(result);
		}

		/**
		 * Status "1" with rows fills the list, and "1" without rows shows the no-records text. "2"
		 * shows the server message in the text view, and "5" offers a logout dialog. Any other
		 * code hides the list and toasts the message, and a null result toasts a server error.
		 */
		protected void showResult(ShoeQueryResult result) {
			super.onPostExecute(result);
			// Stops the countdown so it no longer ticks or cancels the task once a result has been
			// shown.
			timer.cancel();
			refresh_shoe_query_progressbar.setVisibility(View.GONE);
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					if (result.getShoeQueryResultList() != null
							&& result.getShoeQueryResultList().size() > 0) {
						lv_shoe_query.setVisibility(View.VISIBLE);
						ShoeAdapter adapter = new ShoeAdapter(
								AtyShoeQuery.this,
								result.getShoeQueryResultList());
						lv_shoe_query.setAdapter(adapter);
					} else {
						tv_shoe_query_show_nomessage
								.setVisibility(View.VISIBLE);
						tv_shoe_query_show_nomessage
								.setText(getString(R.string.no_shoe_query_message));
						lv_shoe_query.setVisibility(View.GONE);

					}
				} else if (result.getIsOk().equals("2")) {
					tv_shoe_query_show_nomessage.setVisibility(View.VISIBLE);
					tv_shoe_query_show_nomessage.setText(result.getMsg());
					lv_shoe_query.setVisibility(View.GONE);
				} 
				else if (result.getIsOk().equals("5")) {

					// The list stays hidden here, as set in onPreExecute; confirming the dialog
					// closes every activity the app tracks, and cancelling does nothing.
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyShoeQuery.this, result.getMsg());
					logoutDialog
							.setListener(new LogoutDialog.LogoutListener() {

								@Override
								public void onConfirm() {
									app.finishAllActivities();
								}

								@Override
								public void onCancel() {
								}
							});
					logoutDialog.show();
				}

				else {
					lv_shoe_query.setVisibility(View.GONE);
					ToastUtils.showToast(AtyShoeQuery.this, result.getMsg(),
							0);
				}
			} else {
				ToastUtils.showToast(AtyShoeQuery.this,
						getString(R.string.server_error), 0);
				lv_shoe_query.setVisibility(View.GONE);
			}
		}
		/**
		 * 自定义定时器用于超时取消后台任务
		 */
		class ProgressTimer extends CountDownTimer {

			public ProgressTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Marks the task cancelled without interrupting it, so Android calls onCancelled
				// instead of onPostExecute when doInBackground returns.
				ShoeQueryTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Dividing by 1000 turns the remaining milliseconds into whole seconds, for
				// example 45300 gives 45.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}
		}
	}
	/**
	 * Binds each ShoeQueryResultDetail to one row and reuses row views through a ViewHolder stored
	 * as the view's tag.
	 */
	class ShoeAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<ShoeQueryResultDetail> details;
		public ShoeAdapter(Context c, List<ShoeQueryResultDetail> details) {
			inflater = LayoutInflater.from(c);
			this.details = details;
		}

		@Override
		public int getCount() {
			// Called only from showResult, and only with a non-empty list, so the count is at
			// least one.
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable IDs, so the position serves as the ID.
			return position;
		}

		/**
		 * Caches the row's child views, so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder{
			TextView address = null;
			TextView state = null;
			TextView number = null;
			TextView floorNumber = null;
			TextView rowsNumber = null;
			TextView lockType = null;
			TextView department = null;
			TextView keyBorrow = null;
			TextView startDays = null;
			TextView endDays = null;
			LinearLayout clickLayout = null;
			TextView boxWayLabel = null;
			public ViewHolder(TextView address, TextView state,
					TextView number, TextView floorNumber, TextView rowsNumber,
					TextView lockType, TextView department, TextView keyBorrow,
					TextView startDays, TextView endDays,
					LinearLayout linearLayout, TextView boxWayLabel) {
				super();
				this.address = address;
				this.state = state;
				this.number = number;
				this.floorNumber = floorNumber;
				this.rowsNumber = rowsNumber;
				this.lockType = lockType;
				this.department = department;
				this.keyBorrow = keyBorrow;
				this.startDays = startDays;
				this.endDays = endDays;
				this.clickLayout = linearLayout;
				this.boxWayLabel = boxWayLabel;
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			TextView address = null;
			TextView state = null;
			TextView number = null;
			TextView floorNumber = null;
			TextView rowsNumber = null;
			TextView lockType = null;
			TextView department = null;
			TextView keyBorrow = null;
			TextView startDays = null;
			TextView endDays = null;
			LinearLayout clickLayout = null;
			TextView boxWayLabel = null;
			// A new row is inflated without a parent and its views are looked up once; a recycled
			// row takes them from its tag instead.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_shoe_query_item, null);
				address = (TextView) convertView
						.findViewById(R.id.tv_shoe_address);
				state = (TextView) convertView
						.findViewById(R.id.tv_shoe_state);

				number = (TextView) convertView
						.findViewById(R.id.tv_shoe_number);

				floorNumber = (TextView) convertView
						.findViewById(R.id.tv_shoe_floor_number);

				rowsNumber = (TextView) convertView
						.findViewById(R.id.tv_shoe_rows_number);

				lockType = (TextView) convertView
						.findViewById(R.id.tv_shoe_lock_type);

				department = (TextView) convertView
						.findViewById(R.id.tv_shoe_department);

				keyBorrow = (TextView) convertView
						.findViewById(R.id.tv_shoe_key_borrow);

				startDays = (TextView) convertView
						.findViewById(R.id.tv_shoe_start_days);

				endDays = (TextView) convertView
						.findViewById(R.id.tv_shoe_end_days);
				clickLayout = (LinearLayout) convertView.findViewById(R.id.ly_01);
				boxWayLabel = (TextView) convertView.findViewById(R.id.textView1);
				holder = new ViewHolder(address, state, number, floorNumber,
						rowsNumber, lockType, department, keyBorrow,
						startDays, endDays, clickLayout,boxWayLabel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				address = holder.address;
				state = holder.state;
				number = holder.number;
				floorNumber = holder.floorNumber;
				rowsNumber = holder.rowsNumber;
				lockType = holder.lockType;
				department = holder.department;
				keyBorrow = holder.keyBorrow;
				startDays = holder.startDays;
				endDays = holder.endDays;
				clickLayout = holder.clickLayout;
				boxWayLabel = holder.boxWayLabel;
			}
			// Every field is set on each call, because a recycled row still shows the values of
			// the item it showed before.
			ShoeQueryResultDetail detail = details.get(position);
			address.setText(detail.getShoeAddress());
			state.setText(detail.getShoeState());
			number.setText(detail.getShoeNumber());
			floorNumber.setText(detail.getShoeFloorNumber());
			rowsNumber.setText(detail.getShoeRowsNumber());
			lockType.setText(detail.getShoeLockType());
			department.setText(detail.getShoeDepartment());
			keyBorrow.setText(detail.getShoeKeyBorrow());
			startDays.setText(detail.getShoeStartDays());
			endDays.setText(detail.getShoeEndDays());
			// Only rows with a box-way value become clickable and show the label. Other rows clear
			// both the listener and the label, or a recycled row would keep the previous item's
			// click target.
			if(!TextUtils.isEmpty(detail.getShoeBoxWay())){
				clickLayout.setOnClickListener(new BoxWayClickListener(position, detail));
				boxWayLabel.setVisibility(View.VISIBLE);
			}else{
				boxWayLabel.setVisibility(View.GONE);
				clickLayout.setOnClickListener(null);
			}
			return convertView;
		}

		/**
		 * Opens a guide page for one cabinet, built from the detail object captured when the row
		 * was bound.
		 */
		class BoxWayClickListener implements View.OnClickListener{

			private int position;
			private ShoeQueryResultDetail detail;
			public BoxWayClickListener(int position, ShoeQueryResultDetail detail){
				this.position = position;
				this.detail = detail;
			}
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AtyShoeQuery.this,
						AtyWebViewTemporary.class);
				GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setMenuName(getResources()
						.getString(R.string.guide_shoe));
				// The same guide template is filled with the way value for the web URL and with
				// the map value for the mark; flag 1 is passed to the web screen with them.
				itemInfo.setWebURL(String.format(new ApiEndpoints().shoeBoxGuideUrl,detail.getShoeBoxWay()));
				itemInfo.setMark(String.format(new ApiEndpoints().shoeBoxGuideUrl,detail.getShoeBoxMap()));
				itemInfo.setFlag(1);
				intent.putExtra("itemInfo", itemInfo);
				AtyShoeQuery.this.startActivity(intent);
			}
			
		}
		
	}

	@Override
	public void onmygc() {

	}
	
	/**
	 * Builds the same guide intent as BoxWayClickListener, but reads the values from mData by
	 * position instead of from a detail object.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(AtyShoeQuery.this,
				AtyWebViewTemporary.class);
		GridViewItemInfo itemInfo = new GridViewItemInfo();
		itemInfo.setMenuName(getResources()
				.getString(R.string.guide_shoe));
		itemInfo.setWebURL(String.format(new ApiEndpoints().shoeBoxGuideUrl,mData.get(position).get("Shoe_Box_Way")));
		itemInfo.setMark(String.format(new ApiEndpoints().shoeBoxGuideUrl,mData.get(position).get("Shoe_Box_Map")));
		itemInfo.setFlag(1);
		intent.putExtra("itemInfo", itemInfo);
		startActivity(intent);

	};
	
	/**
	 * Acts only after SuspendTask has enabled the button; showType then chooses between a
	 * drop-down menu and opening a single link.
	 */
	@SuppressLint("NewApi")
	private void toClass() {

		if (isShow) {

			if (showType.equals("TabList")) {

				// An empty or missing list shows nothing, so a "TabList" button with no entries is
				// inert.
				if (list != null && list.size() > 0) {
					final SuspendMenuPopup menuPop = new SuspendMenuPopup(
							AtyShoeQuery.this);
					menuPop.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int position) {

							}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The popup is anchored under whichever floating view is visible, checking the
					// icon first because showSuspend shows the icon in preference to the text.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						menuPop.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						menuPop.showAsDropDown(
								findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				// to Info
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyShoeQuery.this,
							AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);

				} else if (bean.getLinkType().equals("N")) {
					// A null class name skips navigation, since the Intent needs a target class.
					if(bean.getAndroidClassName()!=null){
						Intent intent = new Intent(AtyShoeQuery.this,
								bean.getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * Requests the floating-button settings using the encrypted IMEI, app version and user ID,
	 * plus the encoded menu ID. Any exception during setup, such as a missing itemInfo, is printed
	 * and the request is skipped.
	 */
	private void initDataMore() {
		try {
			String api_url = new ApiEndpoints().suspendMenuUrl;
			// url here is a local variable that shadows the field, so the cabinet query URL built
			// by initData is left unchanged.
			String url = String.format(api_url,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new SuspendTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the floating-button configuration in the background and applies it to the views and
	 * the fields toClass reads.
	 */
	class SuspendTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspend(params);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onCancelledSuspend(result);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			showSuspend(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected SuspendBean fetchSuspend(String... params) {
			String url = params[0];
			// An empty URL yields null, which showSuspend treats as no result and leaves the
			// button hidden.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser resultParser = new ResultParser();
			return resultParser.parseMoreList3(url);
		}

		protected void onCancelledSuspend(SuspendBean result) {
		}

		/**
		 * Only isOk "1" updates state. The button appears only when isShow is "Y": an icon URL
		 * takes priority over a name, and with neither set isShow still becomes true but no view
		 * is shown.
		 */
		protected void showSuspend(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					// 悬浮按钮
					showType = result.getShowType();
					isShow = true;
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						// The margin is in pixels, and it is set on the existing layout params
						// object rather than replaced.
						layoutParams.rightMargin = 25;

					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams();
						layoutParams.rightMargin = 25;
					}

					// 悬浮菜单

					// 下拉框 && 不为null
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}
	}
}
