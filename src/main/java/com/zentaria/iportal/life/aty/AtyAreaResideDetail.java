/*
 * Shows the detail of one dormitory area. The dorm id from the launching intent goes into a query
 * URL with encrypted device and user values. LoadResideDetailTask fetches and parses that URL off
 * the main thread, and showDetail then fills the text views, the picture and the building list. A
 * ten-minute countdown runs beside each request and cancels the task if it is still running when
 * time runs out. The picture's content link is kept in the url field so that a tap on the picture
 * can open it in a web view, and the plan entry passes the dorm and factory ids on to the plan
 * screen.
 */
package com.zentaria.iportal.life.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.life.bean.DormBuildItem;
import com.zentaria.iportal.life.bean.LifeResideDetailBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyAreaResideDetail extends AtyBase implements View.OnClickListener {

	private ScrollView scrollview_reside_detail ;
	
	private Button btn_back;
	private TextView title ;
	//界面控件
	private TextView tv_name_item ;
	private TextView tv_property_item ;
	private TextView tv_site_item ;
	private TextView tv_tel_item ;
	private TextView tv_hours_item ;
	private TextView tv_address_item ;
	private TextView tv_post_item ;
	private LinearLayout tv_dorm_plan ;
	//图片控件
	private ImageView img_url_item ;
	//宿舍列表
	private MyListView listview_detail_reside ;
	
	//图片加载任务参数
	private DisplayImageOptions options ;
	
	//参数
	private String dormId ;
	private String factoryId ;
	private LoadResideDetailTask detailTask ;
	/**
	 * Content link of the dorm picture. It starts as an empty string and is never set to null, so
	 * onClick can call equals on it directly; until a successful detail arrives it stays empty and
	 * taps on the picture do nothing.
	 */
	private String url = "" ;
	
	ApiEndpoints UrlUtil = new ApiEndpoints(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_reside_detail);
		// Registers this screen with the app; onBackPressed removes it again.
		app.addActivity(this);
		
		//取出DormId
		Intent intent = getIntent();
		// The ids arrive under the keys DormId and FACTORYID. dormId goes into the detail query,
		// and both ids are forwarded to the plan screen under other key names.
		dormId = intent.getStringExtra("DormId");
		factoryId = intent.getStringExtra("FACTORYID");
		
		// One set of options for every picture load: a missing or failing picture falls back to
		// the default banner, the view is cleared before each load, files are cached on disk and
		// decoded as RGB_565 (two bytes per pixel), and each picture fades in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// initView must come first, because initData and the task's callbacks write into the views
		// it looks up.
		initView();
		initData();
	}


	private void initView() {
		scrollview_reside_detail = (ScrollView) findViewById(R.id.scrollview_reside_detail);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_name_item = (TextView) findViewById(R.id.tv_name_item);
		tv_property_item = (TextView) findViewById(R.id.tv_property_item);
		tv_site_item = (TextView) findViewById(R.id.tv_site_item);
		tv_tel_item = (TextView) findViewById(R.id.tv_tel_item);
		tv_hours_item = (TextView) findViewById(R.id.tv_hours_item);
		tv_address_item = (TextView) findViewById(R.id.tv_address_item);
		tv_post_item = (TextView) findViewById(R.id.tv_post_item);
		img_url_item = (ImageView) findViewById(R.id.img_url_item);
		listview_detail_reside = (MyListView) findViewById(R.id.listview_detail_reside);
		
		title.setText("园区生活");
		
		tv_dorm_plan = (LinearLayout) findViewById(R.id.tv_dorm_plan);
		tv_dorm_plan.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		img_url_item.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Keeps the embedded list from taking focus when its rows are set.
		listview_detail_reside.setFocusable(false);
		
		try {
			// Fills the endpoint template in this order: the URL-encoded encrypted IMEI, the
			// literal os name, the URL-encoded encrypted user id, the user type and the raw dorm
			// id. If encryption throws, the catch below only prints the trace and no request is
			// started.
			String urlAtyAreaResideDetail = String.format(UrlUtil.dormDetailUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyAreaResideDetail.this)),//imei
					"Android",//os
					URLEncoder.encode(ParamEncoder.encrypt(App.getInstance().getUserId())),//userId
					AppPrefs.userType(this),
					dormId//dormId
					);
			// When offline, a network error dialog is shown instead and nothing is fetched.
			if (getNetworkstate()) {
				detailTask = new LoadResideDetailTask();
				detailTask.execute(urlAtyAreaResideDetail);
			} else {
				new NetworkErrorDialog(this).show();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the normal back handling, both for the back key and for the back button,
		// which reaches here through onClick.
		app.removeActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		// A non-null task means execute already ran onPreExecute, so detailTimer exists.
		// cancel(false) lets a running request finish but sends its result to onCancelled instead
		// of showDetail; the timer is stopped here directly as well.
		if (detailTask != null) {
			detailTask.cancel(false);
			detailTask.cancelTimer(null);
		}
		super.onDestroy();
	}
	
	/**
	 * Fetches the detail on a worker thread, while onPreExecute and the result callbacks run on
	 * the main thread. A countdown started before the request serves as its timeout.
	 */
	class LoadResideDetailTask extends AsyncTask<String, Void, LifeResideDetailBean>{

		DetailCountDownTimer detailTimer ;
		
		@Override
		protected void onCancelled(LifeResideDetailBean result) {
			
			// A cancelled task never reaches showDetail, so the timer has to be stopped on this
			// path too.
			cancelTimer(result);
		}

		protected void cancelTimer(LifeResideDetailBean result)
		{
			detailTimer.cancel();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
		}

		@Override
		protected LifeResideDetailBean doInBackground(String... params) {
			
			return requestDetail(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// 600 * 1000 ms is ten minutes, ticking once a second. execute calls this before the
			// background work starts, so detailTimer is set whenever the task has been started.
			detailTimer = new DetailCountDownTimer(600 * 1000, 1000);
			detailTimer.start();
		}

		@Override
		protected void onPostExecute(LifeResideDetailBean result) {
	
			showDetail(result);
		}
		
		protected LifeResideDetailBean requestDetail(String... params)
		{
			String urlDetails = params[0];
			// An empty URL yields null, which showDetail reports as a server error.
			if (TextUtils.isEmpty(urlDetails)) {
				return null;
			}
			
			ResultParser parser = new ResultParser();
			return parser.getDormDetail(urlDetails);
		}
		
		protected void showDetail(LifeResideDetailBean result)
		{
			super.onPostExecute(result);
			
			// Stops the countdown, so it no longer logs or fires once the result is in.
			detailTimer.cancel();
			
			if (result != null) {
				// isOk picks the branch. "1" fills the screen, "5" forces a logout, and any other
				// value shows the server's message as a toast; a null result, for example from an
				// empty URL, shows the generic server error.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					//获取图片内容链接
					url = result.getDormPicContentUrl() != null ? result.getDormPicContentUrl() : "" ;
					//设置图片
					if (result.getDormPicUrl() != null && !result.getDormPicUrl().equals("") && !result.getDormPicUrl().equals("null")) {
						// The picture is shown only when its URL is non-null, non-empty and not
						// the text "null"; otherwise the image view keeps its layout visibility.
						img_url_item.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getDormPicUrl(), img_url_item, options);
					}
					//设置内容
					tv_name_item.setText(result.getDormName());
					tv_property_item.setText(result.getDormProperty());
					tv_site_item.setText(result.getDormSite());
					tv_tel_item.setText(result.getDormTel());
					tv_hours_item.setText(result.getDormHours());
					tv_address_item.setText(result.getDormAddress());
					tv_post_item.setText(result.getDormPost());
					
					//更新宿舍列表
					if (result.getList() != null && result.getList().size() > 0) {
						// The adapter is set only for a non-empty list, so an empty list leaves
						// the list view as it was.
						listview_detail_reside.setAdapter(new ResideAreaAdapter(AtyAreaResideDetail.this, result.getList()));
					}
				}
				else if(TextUtils.equals(result.getIsOk(), "5")) {//强制退出
					// Confirming closes every activity through the app; the cancel callback does
					// nothing here.
					LogoutDialog logoutDialog = new LogoutDialog(AtyAreaResideDetail.this, result.getMsg());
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
				}
				else {
					ToastUtils.showToast(AtyAreaResideDetail.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyAreaResideDetail.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Timeout for the request. It logs the seconds left on each tick and, when it finishes,
		 * cancels the task without interrupting it, so the task's result goes to onCancelled.
		 */
		class DetailCountDownTimer extends CountDownTimer
		{
			public DetailCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				LoadResideDetailTask.this.cancel(false);
			}
		}
	}
	
	/**
	 * 宿舍列表
	 *
	 */
	protected class ResideAreaAdapter extends BaseAdapter {

		private Context context;
		private List<DormBuildItem> residents;
		private LayoutInflater inflater;
		
		public ResideAreaAdapter(Context app, List<DormBuildItem> list) {
			this.context = app;
			residents = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// residents is never null here, because showDetail builds this adapter only for a
			// non-empty list.
			return residents.size();
		}

		@Override
		public Object getItem(int position) {
			return residents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResideItemViewHolder holder;
			// Rows are recycled. A new row is inflated and its three text views are cached in a
			// holder tag only once; later calls reuse the holder and just rebind the texts.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_area_reside_detail_item, null);
				
				TextView nameView = (TextView) convertView.findViewById(R.id.tv_name_detail);
				TextView sexView = (TextView) convertView.findViewById(R.id.tv_sex_detail);
				TextView levelView = (TextView) convertView.findViewById(R.id.tv_level_detail);
				
				holder = new ResideItemViewHolder(nameView, sexView, levelView);
				convertView.setTag(holder);
			} else {
				holder = (ResideItemViewHolder) convertView.getTag();
			}
			
			//填充数据
			DormBuildItem resident = residents.get(position);
			holder.nameView.setText(resident.getName());
			holder.sexView.setText(resident.getSex());
			holder.levelView.setText(resident.getLevel());
			
			return convertView;
		}
		
		class ResideItemViewHolder
		{
			TextView nameView = null;
			TextView sexView = null;
			TextView levelView = null;
			
			public ResideItemViewHolder(TextView nameView, TextView sexView, TextView levelView)
			{
				this.nameView = nameView;
				this.sexView = sexView;
				this.levelView = levelView;
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		// The base screen's click handling runs before the ids handled here.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.img_url_item:
			// Opens the web view only after a successful detail has stored a content link; flag 1
			// and the menu name are passed along with the link.
			if (!url.equals("")) {
				Intent intent = new Intent(this, AtyWebView.class);
				GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setFlag(1);
				itemInfo.setMenuName("园区生活");
				itemInfo.setWebURL(url);
				intent.putExtra("itemInfo", itemInfo);
				startActivity(intent);
			}
			break;
		case R.id.tv_dorm_plan:
			// The plan screen receives the ids under DORM_ID and FACTORY_ID, not under the keys
			// this screen was started with. Either id may be null if the launching intent lacked
			// it, since getStringExtra returns null for a missing key.
			Intent intent = new Intent(this, AtyAreaLifeDormitoryPlan.class);
			intent.putExtra("DORM_ID", dormId);
			intent.putExtra("FACTORY_ID", factoryId);
			startActivity(intent);
			break;
		}
	}
	
}
