/*
 * Runs a daily sign-in screen. On create, initData builds the info URL and starts
 * IntegralSignInfoTask, whose onInfoLoaded fills the money, rank, level images and ranking list
 * and sets is_sign, which decides whether the sign button becomes clickable. A click with is_sign
 * not "1" runs SignInTask, and a successful sign-in calls initData again to reload the info.
 * Separately, initDataMore starts SuspendBeanTask, which stores the floating-menu fields (isShow,
 * showType, bean, list) that toClass reads when the floating icon or text is tapped. The url field
 * is shared by both request builders.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.IntegralSignInfo;
import com.zentaria.iportal.bean.IntegralSignItem;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.IntegralMoneyDialog;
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

public class AtyIntegralSign extends AtyBase implements View.OnClickListener{
	/**
	 * Starts as "1" so the sign button does nothing before the first info load; onInfoLoaded
	 * overwrites it with the server's isSign value on every non-null result.
	 */
	private String is_sign ="1" ; // 默认是已经签到的
	
	private Button btn_back;
	private Button  btn_get_integral_sign;
	private TextView title;
	private ListView lv_integral_sign;
	private ProgressBar refresh_integral_sign_progressbar;
	private TextView tv_integral_sign_show_nomessage;
	private ImageView img_icon_integral;
	private ImageView img_integral_lvave;
	
	/**
	 * Replaced with a new instance on every initData call, because an AsyncTask instance can be
	 * executed only once.
	 */
	IntegralSignInfoTask getIntegralSignInfoTask;

	private LinearLayout ll_integral_sign,ll_my_equities;
	private TextView tv_my_money;
	private TextView tv_ranking;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	
	/**
	 * Written by initData on the UI thread and by requestSign on a worker thread; each writer uses
	 * it right after setting it and does not rely on the earlier value.
	 */
	private String url;
	private ResultParser jsonAccount ;
	private IntegralSignInfo integralSignInfo;
	
	ArrayList<HashMap<String, Object>> mData ;
	private GridViewItemInfo itemInfo ;
	private List<SuspendMenuBean> list;
	/**
	 * isShow stays false until a response with isOk "1" and isShow "Y" arrives, so taps on the
	 * floating views before then do nothing in toClass.
	 */
	private boolean isShow=false;
	private String showType="";
	private SuspendBean bean=new SuspendBean();
	private DisplayImageOptions options_s,options,option;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_integral_sign);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		// Must be read before initDataMore, which needs its menu id; if the extra is absent, the
		// resulting exception is caught there and no menu request is sent.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();//加载标签
	}
	/**
	 * If the URL cannot be built, it hides the progress bar and returns without a request. If the
	 * device is offline, it shows a network dialog instead of running the task.
	 */
	private void initData() {
		
		tv_integral_sign_show_nomessage.setVisibility(View.GONE); 
		getIntegralSignInfoTask = new IntegralSignInfoTask();
		try {
			String param = ParamEncoder.encode(getSysUserID());
			// The format gets the encoded user id, a literal 1 and the encrypted IMEI, each
			// URL-encoded with the platform default charset.
			url = String.format(new ApiEndpoints().integralSignInfoUrl, URLEncoder.encode(param),1,URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} catch (Exception e) {
			e.printStackTrace();
			refresh_integral_sign_progressbar.setVisibility(View.GONE);
			return;
		}
		
		if(getNetworkstate()){
			getIntegralSignInfoTask.execute(url);
		}else{
			new NetworkErrorDialog(this).show();
		}
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back  = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("每日签到");
		
		lv_integral_sign = (ListView) findViewById(R.id.lv_integral_sign);
		lv_integral_sign.setDividerHeight(0);
		refresh_integral_sign_progressbar = (ProgressBar) findViewById(R.id.refresh_integral_sign_progressbar);
		
		tv_integral_sign_show_nomessage = (TextView) findViewById(R.id.tv_integral_sign_show_nomessage);
		
		img_icon_integral = (ImageView) findViewById(R.id.img_icon_integral);
		img_icon_integral.setOnClickListener(this);
		
		img_integral_lvave =  (ImageView) findViewById(R.id.img_integral_lvave);
		
		ll_integral_sign = (LinearLayout) findViewById(R.id.ll_integral_sign);
		ll_integral_sign.setOnClickListener(this);
		
		ll_my_equities = (LinearLayout) findViewById(R.id.ll_my_equities);
		ll_my_equities.setOnClickListener(this);
		tv_my_money = (TextView) findViewById(R.id.tv_my_money);
		tv_ranking  = (TextView) findViewById(R.id.tv_ranking);
		
		btn_get_integral_sign = (Button) findViewById(R.id.btn_get_integral_sign);
		btn_get_integral_sign.setOnClickListener(this);
		// Stays disabled until onInfoLoaded sees isSign "0".
		btn_get_integral_sign.setClickable(false); //默认点击不了
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
			
		case R.id.img_icon_integral:  //跳转到等级星级
			
			startActivity(new Intent(AtyIntegralSign.this,AtyIntegralSignIcons.class));
			break;
		case R.id.ll_integral_sign:  //跳转到我的信息
			
			startActivity(new Intent(AtyIntegralSign.this,AtyIntegralSignMyMoney.class));
			break;
		case R.id.ll_my_equities: //跳转到我的权益
			startActivity(new Intent(AtyIntegralSign.this,AtyMyEquities.class));
			break;
		case R.id.btn_get_integral_sign:		
			// The button is disabled before the request returns so a second tap cannot send a
			// duplicate sign-in; onSignResult does not re-enable it, and only a reload reporting
			// "0" does.
			if(is_sign.equals("1")){ 
				
				btn_get_integral_sign.setClickable(false); 
			}else{  //sign one day
				clicksign();
				btn_get_integral_sign.setClickable(false);
			}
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
	
	private void clicksign() {
		new SignInTask().execute();
	}
	/**
	 * 签到
	 *
	 */
	protected class SignInTask extends AsyncTask<String, Void, CommonResult> {
		@Override
		protected CommonResult doInBackground(String... params) {
			return requestSign(params);

		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			onSignResult(result);
		}

		/**
		 * Runs on the worker thread. It builds the sign URL from the encrypted user id, OS type,
		 * IMEI, app version, OS version and device model, each URL-encoded, and lets the parser
		 * fetch it and read the "ActionSignResult" result.
		 */
		protected CommonResult requestSign(String... params) {
			ResultParser parser = new ResultParser();

			url = String.format(new ApiEndpoints().integralSignActionUrl,
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.getOsType()),
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyIntegralSign.this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyIntegralSign.this)),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()));
					
			return parser.getCommonResult(url, "ActionSignResult");
		}

		/**
		 * isOk "1": shows the returned message, reloads the info, saves the sign time as
		 * yyyy/MM/dd HH:mm:ss and relabels the button at once, before the reload replaces the
		 * label. "5": logout dialog, where confirming finishes all activities and cancelling does
		 * nothing. Any other code: a toast. null: a network error dialog, and the button stays
		 * disabled.
		 */
		protected void onSignResult(CommonResult result) {
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					new IntegralMoneyDialog(AtyIntegralSign.this,result.getMsg(),0).showThenDismiss();
					
					initData(); //更新成功之后 重新加载
					
					//签到成功，保存签到时间
					AppPrefs.setSignTime(AtyIntegralSign.this, new DateUtils().formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));
					
					btn_get_integral_sign.setText("已经\n签到");
				}else if(result.getIsOk().equals("5")){//用于单点登录异常
					LogoutDialog dialog = new LogoutDialog(AtyIntegralSign.this,result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				}else{
					AppUtil.showToast(AtyIntegralSign.this, result.getMsg());
					btn_get_integral_sign.setClickable(false);//失败，显示不可点击
				}
			} else {
				new NetworkErrorDialog(AtyIntegralSign.this).show();
			}
		}
	}
	/**
	 * The task hides the list and shows the progress bar before it starts.
	 */
	private class IntegralSignInfoTask extends AsyncTask<String, Void, IntegralSignInfo> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_integral_sign.setVisibility(View.GONE);
			refresh_integral_sign_progressbar.setVisibility(View.VISIBLE);
			// 10 * 60 * 1000 = 600000 ms, ticking each 1000 ms. When it ends, cancel(false) does
			// not interrupt the request, so the result later arrives through onCancelled instead
			// of onPostExecute.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);  //设置定时器10分钟后变为失败
			timer.start();
		}

		@Override
		protected IntegralSignInfo doInBackground(String... params) {
			return fetchInfo(params);
		}


		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(IntegralSignInfo result) {
			super.onPostExecute(result);
			onInfoLoaded(result);
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(IntegralSignInfo result) {
			super.onCancelled(result);
			onInfoLoaded(result);
		}

		/**
		 * Runs on the worker thread and also stores the parser and result in the activity fields.
		 */
		protected IntegralSignInfo fetchInfo(String... params) {
			jsonAccount = new ResultParser();
			
			integralSignInfo = jsonAccount.parseIntegralSignInfo(params[0]);

			return integralSignInfo;
		}

		@SuppressLint("NewApi")
		protected void onInfoLoaded(IntegralSignInfo info) {
			// Stopped first so the timer cannot cancel a task whose result is already being
			// handled.
			timer.cancel();
			if (info != null) {
				is_sign = info.getIsSign();
				
				//处理业务逻辑
				if(info.getIsOk().equals("1")){
					tv_my_money.setText(info.getValidMoney()); 
					tv_ranking.setText(info.getCurRank());
					options = new DisplayImageOptions.Builder()
					.showImageOnLoading(getResources().getDrawable(R.drawable.pinmin))
					.showImageForEmptyUri(R.drawable.pinmin)
					.showImageOnFail(R.drawable.pinmin)
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	        		ImageLoader.getInstance().displayImage(info.getLevelPicUrl(), img_icon_integral, options);
	        		option = new DisplayImageOptions.Builder()
					.showImageOnLoading(getResources().getDrawable(R.drawable.baron1))
					.showImageForEmptyUri(R.drawable.baron1)
					.showImageOnFail(R.drawable.baron1)
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	        		ImageLoader.getInstance().displayImage(info.getNamePicUrl(), img_integral_lvave,option);
	        		
	        		
	        		//保存图片信息
	        		String mess = "{\"levelPicUrl\":\"" + info.getLevelPicUrl() + "\","
	        				+ "\"namePicUrl\":\"" + info.getNamePicUrl() + "\"}";
	        		AppPrefs.setSignUrl(AtyIntegralSign.this, mess);
	        		
					// Only "0" enables the button. Any other value changes only the label and
					// leaves the button in its current clickable state.
					if (info.getIsSign().equals("0")) {
						
						btn_get_integral_sign.setText("点击 \n签到 ");
						btn_get_integral_sign.setClickable(true);
						
					}
					else{
						btn_get_integral_sign.setText("已经 \n签到 ");
					}
	        		
					// Rebuilt on each load. Each item becomes one map whose keys name, rank and
					// sum_money are bound to the three row TextViews; for example, 3 items give 3
					// rows.
					mData = new ArrayList<HashMap<String, Object>>();
					List<IntegralSignItem> list = info.getIntegralSignItemList();
					
					
					// A null or empty list hides the progress bar and shows the no-message text
					// instead of the list.
					if (list != null && list.size() > 0) {
						int list_size = list.size();
						for (int i = 0; i < list_size; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", info.getIntegralSignItemList().get(i).getName());
							map.put("rank", info.getIntegralSignItemList().get(i).getRank());
							map.put("sum_money", info.getIntegralSignItemList().get(i).getSumMoney());
							mData.add(map);
						}
						SimpleAdapter adapter = new SimpleAdapter(AtyIntegralSign.this, mData, R.layout.aty_integral_sign_ranking_item, new String[] { "name",
								"rank", "sum_money" }, new int[] { R.id.tv_integral_name, R.id.tv_integral_rank, R.id.tv_integral_money_rank });
						lv_integral_sign.setAdapter(adapter);
						refresh_integral_sign_progressbar.setVisibility(View.GONE);
						lv_integral_sign.setVisibility(View.VISIBLE);
				}else{
					//如果数据为空
					
					refresh_integral_sign_progressbar.setVisibility(View.GONE);
					
					tv_integral_sign_show_nomessage.setVisibility(View.VISIBLE);
					tv_integral_sign_show_nomessage.setText(getString(R.string.no_integral_sign_message));
					lv_integral_sign.setVisibility(View.GONE);
				}
			}else if(info.getIsOk().equals("5")){  //处理单点登录的情况
				refresh_integral_sign_progressbar.setVisibility(View.GONE);
				tv_integral_sign_show_nomessage.setText(info.getMsg());
				tv_integral_sign_show_nomessage.setVisibility(View.VISIBLE);
				LogoutDialog cs = new LogoutDialog(AtyIntegralSign.this, info.getMsg());
				cs.setListener(new LogoutDialog.LogoutListener() {

					@Override
					public void onConfirm() {
						app.finishAllActivities();
					}

					@Override
					public void onCancel() {
					}
				});
				cs.show();
			} else {
				refresh_integral_sign_progressbar.setVisibility(View.GONE);
				lv_integral_sign.setVisibility(View.GONE);
				tv_integral_sign_show_nomessage.setText(info.getMsg());
				tv_integral_sign_show_nomessage.setVisibility(View.VISIBLE);
			}
		}else {
			refresh_integral_sign_progressbar.setVisibility(View.GONE);
			tv_integral_sign_show_nomessage.setVisibility(View.VISIBLE);
			tv_integral_sign_show_nomessage.setText(getString(R.string.server_error));
			lv_integral_sign.setVisibility(View.GONE);
		  }
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds remaining; 599000 ms logs 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				IntegralSignInfoTask.this.cancel(false);
			}

		}

	}
	
	
	@Override
	public void onmygc() {
		
	}
	@SuppressLint("NewApi") 
	private void toClass() {
		if(isShow){
			if (showType.equals("TabList")) {
				if (list!=null&&list.size()>0) {
					SuspendMenuPopup menuPopup=new SuspendMenuPopup(this);
					menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public List<SuspendMenuBean> getMenus() {
							// Returns the list field as it is when the popup asks, not a copy
							// taken when the popup was made.
							return list;
						}
						
						@Override
						public void onMenuClick(int index) {
						}
					});
					if(img_suspend.getVisibility() == View.VISIBLE){
						menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility() == View.VISIBLE){
						menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
					
				}
			}else if(showType.equals("ToInfo")){
				if (bean.getLinkType().equals("W")) {
					Intent intent=new Intent(AtyIntegralSign.this,AtyWebView.class);
					GridViewItemInfo item=new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(bean.getName());
					item.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				}else if(bean.getLinkType().equals("N")&&bean.getAndroidClassName()!=null){
					Intent intent=new Intent(AtyIntegralSign.this,bean.getAndroidClassName());
					GridViewItemInfo item=new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * 标签信息
	 */
	private void initDataMore(){
		
		// Any exception while building the URL, such as a missing itemInfo, is only printed, and
		// no menu request is sent. When offline, this shows its own network dialog in addition to
		// the one from initData.
		try {
			String param = new ApiEndpoints().suspendMenuUrl;
			param = String.format(param,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyIntegralSign.this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new SuspendBeanTask().execute(param);
			} else {
				new NetworkErrorDialog(AtyIntegralSign.this).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
				
	}
	
	class SuspendBeanTask extends AsyncTask<String, Void, SuspendBean>{

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
		}
		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspend(params);
		}


		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			onSuspendLoaded(result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onCancelled(SuspendBean result) {
			super.onCancelled(result);
			onSuspendCancelled(result);
		}

		/**
		 * An empty URL gives null, which onSuspendLoaded ignores.
		 */
		protected SuspendBean fetchSuspend(String... params) {
			String  url= params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			return new ResultParser().parseMoreList3(url);
		}
		/**
		 * A cancelled menu load changes no state.
		 */
		protected void onSuspendCancelled(SuspendBean bean) {
		}

		protected void onSuspendLoaded(SuspendBean bean) { 
			super.onPostExecute(bean);
			// The bean is stored whenever isOk is "1", even if isShow is not "Y". The icon URL
			// takes precedence over the name, and both get a right margin of 25 px.
			if (bean!=null&&TextUtils.equals(bean.getIsOk(), "1")) {
				AtyIntegralSign.this.bean=bean;
				if (bean.getIsShow().equals("Y")) {
					showType=bean.getShowType();
					isShow=true;
					if (!TextUtils.isEmpty(bean.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options_s);
						((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin=25;
					}else if (!TextUtils.isEmpty(bean.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(bean.getName());
						((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin=25;
					}
					// The menu list is replaced only by a non-empty one, so an empty response
					// keeps any earlier list.
					if (bean.getList()!=null&&bean.getList().size()>0) {
						AtyIntegralSign.this.list=bean.getList();
					}
				}
			}
		}

		
	}

}
