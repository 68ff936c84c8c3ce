/*
 * Shows a user's monthly ride records and an optional floating menu. onCreate wires the views,
 * starts LoadRecordTask for the current month, then starts SuspendTask with the menu id passed in
 * the launching intent. LoadRecordTask fills the header fields and the shared list that
 * CarRecordAdapter renders, and it enables the month arrows once a reply arrives. The arrows move
 * newCalendar one period back or forward and reload. SuspendTask stores the menu settings in bean,
 * showType, isShow and listSuspend, which toClass reads when the floating icon or text is tapped.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.life.bean.LifeMyRecordBean;
import com.zentaria.iportal.life.bean.RecordItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity receives its own click events, so the back button, both arrows and the floating
 * views all route through onClick.
 */
public class AtyAreaLifeCarRecord extends AtyBase implements View.OnClickListener {
	private TextView  tv_car_type,tv_car_route,tv_car_station,tv_car_ttl_times,tv_now_time_car,tv_show_car_list,tv_name_suspend;
	private MyListView listview_car;
	private  Button btn_back,btn_left_car,btn_right_car;
	private List<SuspendMenuBean> listSuspend;
	private ImageView img_suspend;
	private TextView title;
	/**
	 * Created on the first reply that has rows, then reused; later replies only notify it.
	 */
	private CarRecordAdapter adapter = null;
	/**
	 * Owned by the activity and shared by reference with the adapter, so rows are replaced by
	 * clearing or filling this list and calling notifyDataSetChanged.
	 */
	private List<RecordItem> list = new ArrayList<RecordItem>();
	/**
	 * Month being viewed; it starts at now and is moved by the arrow buttons.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Fixed at creation; used only as the upper bound when moving forward.
	 */
	private Calendar nowCalendar = Calendar.getInstance();
	
	UrlConfig UrlUtil = new UrlConfig();

	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;
	/**
	 * Set only by a successful SuspendTask reply; until then taps on the floating views do
	 * nothing.
	 */
	private boolean isShow =false;
	/**
	 * Starts empty rather than null, so the equals checks in toClass can run before the menu reply
	 * arrives.
	 */
	private String showType="";
	private SuspendBean bean=new SuspendBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_car_record);
		app.addActivity(this);
		initView();
		initData();
		// Read after initData but before initDataMore, which needs its menu id to build the menu
		// request.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();// 是否图片加载好后渐入的动画时间

		// options is built before this call because SuspendTask's reply uses it to load the icon.
		initDataMore();
	}
	
	private void initView(){
		
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		
		tv_show_car_list = (TextView)findViewById(R.id.tv_show_car_list);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_car_type = (TextView)findViewById(R.id.tv_car_type);
		tv_car_route = (TextView)findViewById(R.id.tv_car_route);
		tv_car_station = (TextView)findViewById(R.id.tv_car_station);
		tv_now_time_car = (TextView)findViewById(R.id.tv_now_time_car);
		tv_car_ttl_times = (TextView)findViewById(R.id.tv_car_ttl_times);
		btn_back  = (Button)findViewById(R.id.btn_back);
		btn_left_car  = (Button)findViewById(R.id.btn_left_car);
		btn_right_car  = (Button)findViewById(R.id.btn_right_car);
		listview_car = (MyListView)findViewById(R.id.listview_car);
		// Tag 0 keeps both arrows inert until the first record reply sets it to 1.
		btn_left_car.setTag(0);
		btn_right_car.setTag(0);
		title.setText("乘车记录");
		
		btn_back.setOnClickListener(this);
		btn_left_car.setOnClickListener(this);
		btn_right_car.setOnClickListener(this);
	}
	
	/**
	 * Formats newCalendar as yyyy/MM, shows it, and requests that month's records. The same month
	 * text is displayed and sent, encoded, as the last request parameter, so the label matches the
	 * data asked for. Any exception while building the URL is printed and no request is made.
	 */
	@SuppressWarnings("static-access")
	private void initData() {
		listview_car.setFocusable(false);
		String tempDate = DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM");
		tv_now_time_car.setText(tempDate);
		String getUrl;
		try {
			// Five values fill carRecordUrl in order: encrypted device id, the fixed platform
			// string, encoded user id, user type and encoded month.
			getUrl = String.format(UrlUtil.carRecordUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this), URLEncoder.encode(ParamEncoder.encode(tempDate)));
			if (getNetworkstate())
				new LoadRecordTask().execute(getUrl);
			else
				new NetworkErrorDialog(this).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * removeActivity runs after the default handling, so the activity leaves the app's tracked
	 * list once it is finishing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		  case R.id.btn_back:
			  onBackPressed();
			  break;
		  case R.id.btn_left_car:
			  // The tag is compared by equals to Integer 1; before the first reply it is still 0,
			  // so the tap is ignored.
			  if ( btn_left_car.getTag().equals(1)) {
				  // Steps back one period and reloads; no lower bound limits how far back the user
				  // can go.
				  newCalendar = DateUtils.previousPeriodStart(newCalendar);
				  initData();
			  }
		   break;
			case R.id.btn_right_car:
				if ( btn_right_car.getTag().equals(1)) {
					// Moving forward is allowed only while the selected month is before the
					// current month. When newCalendar already falls in the current month, a toast
					// is shown instead.
					if(DateUtils.monthsBetween(newCalendar, nowCalendar) > 0) {
						newCalendar = DateUtils.nextPeriodStart(newCalendar);
						initData();
					} else {
					    ToastUtils.show(AtyAreaLifeCarRecord.this, "您还查看不到以后的资讯");
					}
				}
			break;
			case R.id.img_suspend:
				toClass();
				break;
			case R.id.tv_name_suspend:
				toClass();
				break;
		}
	}

	/**
	 * Acts on a tap of the floating icon or text only when SuspendTask has enabled the menu.
	 * "TabList" opens a popup of listSuspend under whichever anchor is visible. "ToInfo" opens a
	 * web page for link type "W", or the activity class from bean for link type "N"; each gets a
	 * new GridViewItemInfo flagged 1.
	 */
	@SuppressLint("NewApi")
	private void toClass(){
		if(isShow){
			if(showType.equals("TabList")){//悬浮菜单
				// An empty or never-set listSuspend means no popup is shown.
				if(listSuspend!=null&&listSuspend.size()>0){
					SuspendMenuPopup popup = new SuspendMenuPopup(AtyAreaLifeCarRecord.this);
					popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int index) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return listSuspend;
						}
					});

					// The icon is checked first because SuspendTask shows the icon instead of the
					// text when both are given.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}
			}else if(showType.equals("ToInfo")){//信息点
				if(bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				}else if(bean.getLinkType().equals("N") && bean.getAndroidClassName()!=null){
					Intent intent = new Intent(AtyAreaLifeCarRecord.this, bean.getAndroidClassName());
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * List adapter for the month's rows, each showing a ride count and a date from a RecordItem.
	 * It reads the list it was given on every call, so it sees changes made to the activity's list
	 * once notifyDataSetChanged is called.
	 */
	protected class CarRecordAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<RecordItem> items;
		private Context context;
		public CarRecordAdapter(Context context, List<RecordItem> items) {
			this.context = context;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			TextView tv_car_times, tv_car_date;
			// A new row is inflated only when no recycled view is offered; its two text views are
			// cached in a ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_area_life_car_record_item, null);
				tv_car_times = (TextView) convertView.findViewById(R.id.tv_car_times);
				tv_car_date =  (TextView) convertView.findViewById(R.id.tv_car_date);
				holder = new ViewHolder(tv_car_times, tv_car_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				tv_car_times = holder.timesView;
				tv_car_date = holder.dateView;
			}
			RecordItem item = items.get(position);
			tv_car_times.setText(item.getTimes());
			tv_car_date.setText(item.getDate());
			return convertView;
		}
		class ViewHolder {
			public ViewHolder(TextView tv_car_times, TextView tv_car_date) {
				timesView = tv_car_times;
				dateView = tv_car_date;
			}
			TextView timesView = null;
			TextView dateView = null;
		}
	}
	/**
	 * Fetches and shows one month of records. A non-cancelable progress dialog covers the screen
	 * while it runs, and a TimeoutTimer cancels the task if no reply has arrived after 10 × 60 ×
	 * 1000 = 600000 ms, which is ten minutes.
	 */
	class LoadRecordTask extends AsyncTask<String, Void, LifeMyRecordBean> {
		ProgressDialog progressDialog;
		TimeoutTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyAreaLifeCarRecord.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * An empty URL yields null without any request, which onPostExecute reports as a server
		 * error.
		 */
		@Override
		protected LifeMyRecordBean doInBackground(String... params) {
			String requestUrl = params[0];
			LifeMyRecordBean result = null;
			if (TextUtils.isEmpty(requestUrl)) {
				result = null;
			} else {
				ResultParser resultParser = new ResultParser();
				result = resultParser.getCarRecord(requestUrl);
			}
			return result;
		}

		/**
		 * Dismisses the dialog and stops the timer first, then clears the old rows whatever the
		 * outcome, so the previous month's rows never stay under a new label. isOk "1" fills the
		 * header and rows, "5" offers a logout, and "2" means no records and blanks the header.
		 * Any other code shows the server message, and a null reply shows the generic server
		 * error.
		 */
		@Override
		protected void onPostExecute(LifeMyRecordBean records) {
			super.onPostExecute(records);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			timer.cancel();
			// Enables both arrows from here on, including after failed replies.
			btn_left_car.setTag(1);
			btn_right_car.setTag(1);
			tv_show_car_list.setVisibility(View.GONE);
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (records != null) {
				if (TextUtils.equals(records.getIsOk(), "1")) {
					tv_car_type.setText(records.getCarType());
					tv_car_route.setText(records.getCarRoute());
					tv_car_station.setText(records.getCarStation());
					tv_car_ttl_times.setText(records.getTtlTimes());
					// A success with no rows keeps the header values but shows the empty-record
					// label in place of the list.
					if (records.getList() == null || records.getList().size() == 0) {
						tv_show_car_list.setVisibility(View.VISIBLE);
						tv_show_car_list.setText("无乘车记录");
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						list.addAll(records.getList());
						// On the first reply with rows the adapter is bound to the shared list;
						// afterwards a notify is enough.
						if (adapter == null) {
							adapter = new CarRecordAdapter(AtyAreaLifeCarRecord.this, list);
							listview_car.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(records.getIsOk(), "5")) {
					// Confirming closes every tracked activity through App; cancelling leaves the
					// screen as it is.
					LogoutDialog cDialog = new LogoutDialog(AtyAreaLifeCarRecord.this, records.getMsg());
					cDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						@Override
						public void onCancel() {

						}
					});
					cDialog.show();
				} else if (TextUtils.equals(records.getIsOk(), "2")) {
					// The header fields are blanked so no values from a previously viewed month
					// remain.
					tv_car_type.setText("");
					tv_car_route.setText("");
					tv_car_station.setText("");
					tv_car_ttl_times.setText("");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					tv_show_car_list.setVisibility(View.VISIBLE);
					tv_show_car_list.setText("无乘车记录");
				} else {
					ToastUtils.show(AtyAreaLifeCarRecord.this, records.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeCarRecord.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		/**
		 * Reached instead of onPostExecute when the timer cancels the task, so the dialog and
		 * timer are cleaned up here; the arrow tags and the list are left untouched.
		 */
		@Override
		protected void onCancelled(LifeMyRecordBean result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			timer.cancel();
		}
		/**
		 * Countdown that logs the seconds left at each interval and cancels the owning task when
		 * it reaches zero.
		 */
		class TimeoutTimer extends CountDownTimer {
			/**
			 *
			 * @param millisInFuture The number of millis in the future from the call to {@link #start()}
			 *                       until the countdown is done and {@link #onFinish()} is called.
			 * @param countDownInterval The interval along the way to receive
			 *                          {@link #onTick(long)} callbacks.
			 */
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// false lets a running request finish rather than interrupting its thread; its
				// result then goes to onCancelled instead of onPostExecute.
				LoadRecordTask.this.cancel(false);
			}
		}
	}
	/**
	 * Requests the floating menu settings for this screen. The four values are the encrypted
	 * device id, the encrypted app version, the encrypted uid and the encoded menu id from the
	 * intent's itemInfo. If itemInfo is absent, the resulting exception is printed and no menu
	 * request is made.
	 */
	private void initDataMore(){
		try {
			String suspendUrl=new UrlConfig().carSuspendUrl;
			suspendUrl=String.format(suspendUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if(getNetworkstate()){
				new SuspendTask().execute(suspendUrl);
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the floating menu settings in the background and applies them on the main thread; a
	 * failed or cancelled load leaves the menu hidden.
	 */
	class SuspendTask extends AsyncTask<String,Void,SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			String requestUrl=params[0];
			SuspendBean result=null;
			if(TextUtils.isEmpty(requestUrl))result=null;
			else{
				ResultParser resultParser=new ResultParser();
				result=resultParser.parseMoreList3(requestUrl);
			}
			return result;
		}
		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);

			// Only an isOk of "1" replaces bean; any other reply keeps the defaults, so isShow
			// stays false.
			if(result!=null&&TextUtils.equals(result.getIsOk(),"1")){
				bean=result;
				if(bean.getIsShow().equals("Y")){//判断是否显示菜单栏
					showType=bean.getShowType();
					isShow=true;
					if(!TextUtils.isEmpty(bean.getIconName())){//悬浮菜单的图标
						// An icon URL takes precedence, and the text is shown only when no icon is
						// given. Either way the shown view gets a right margin of 25 pixels.
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(bean.getIconName(),img_suspend, options);
						((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
					}else if(!TextUtils.isEmpty(bean.getName())){//悬浮菜单的文字
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(bean.getName());
						((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
					}
					if(bean.getList()!=null&&bean.getList().size()>0){//悬浮菜单子栏目列表
						// Left null otherwise, which toClass treats as nothing to show.
						listSuspend=bean.getList();
					}

				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
		}
	}
}
