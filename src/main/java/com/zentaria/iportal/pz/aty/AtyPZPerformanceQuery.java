/*
 * Shows a list of performance records passed in through the launching Intent, and adds an optional
 * floating shortcut whose settings come from the server. onCreate reads the serialized result and
 * binds the views. It then calls initData, which picks a display state from connectivity and the
 * result's isOk code, builds the image options and calls initDataMore to start LoadSuspendTask.
 * The task's onPostExecute fills the shared fields bean, showType, isShow and list. toClass reads
 * those fields when the shortcut icon or label is tapped, so taps do nothing until the task has
 * succeeded.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.PerformanceInfo;
import com.zentaria.iportal.bean.PerformanceInfoList;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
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

/**
 * 绩效查询
 */
public class AtyPZPerformanceQuery extends AtyBase implements View.OnClickListener{
	/**
	 * Rows for the SimpleAdapter; each map uses the keys "year", "assess_level" and "year_period",
	 * which must match the from-array given to the adapter.
	 */
	ArrayList<HashMap<String,Object>> mData;
	private ListView lv_performance_query;
	private ProgressBar refresh_performance_query_progressbar;
	private PerformanceInfoList performanceInfoList;
	private GridViewItemInfo itemInfo;
	private Button btn_back;
	private TextView title, tv_performance_show_nomessage,tv_name_suspend;
	private ImageView img_suspend;
	
	/**
	 * Becomes true only in onPostExecute after a qualifying server result; toClass ignores every
	 * tap while it is false.
	 */
	private boolean isShow = false;
	/**
	 * toClass only acts on "TabList" or "ToInfo"; the empty default matches neither.
	 */
	private String showType = "";
	/**
	 * Stays null unless a server result carried a non-empty menu list, which toClass checks before
	 * building the popup.
	 */
	private List<SuspendMenuBean> list;
	/**
	 * Starts as an empty bean and is replaced by the server result in onPostExecute; toClass reads
	 * its link fields for the "ToInfo" case.
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * Built in onCreate before initDataMore starts the task whose onPostExecute passes these
	 * options to ImageLoader.
	 */
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_performance_query);
		// This extra may be null; initData handles that case with a server-error toast instead of
		// the list.
		performanceInfoList = (PerformanceInfoList) getIntent().getSerializableExtra("dResultPerformance");
		// initView must run first, because initData touches the list, progress bar and message
		// views it looks up.
		initView();
		initData();
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");  
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.life_default_bg)
		.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initData() {
		tv_performance_show_nomessage.setVisibility(View.GONE);
		// When offline, only the network dialog is shown and the progress bar and list visibility
		// are left untouched.
		if (getNetworkstate()) {
			if (performanceInfoList!=null) {
				// Display states: isOk "1" with rows fills the list; "1" with no rows, or "2",
				// shows getMsg() in the message view; any other code toasts getMsg() and leaves
				// the message view hidden from the earlier GONE.
				if (performanceInfoList.getIsOk().equals("1")) {
					mData = new ArrayList<HashMap<String,Object>>();
					List<PerformanceInfo> performanceInfolist=performanceInfoList.getPerformanceInfolist();
					if (performanceInfolist!=null&&performanceInfolist.size()>0) {
						int length=performanceInfolist.size();
						// Example: two records give two maps, and row i holds that record's year,
						// assess level and year period.
						for (int i = 0; i < length; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("year", performanceInfoList.getPerformanceInfolist().get(i).getYear());
							map.put("assess_level", performanceInfoList.getPerformanceInfolist().get(i).getAssessLevel());
							map.put("year_period", performanceInfoList.getPerformanceInfolist().get(i).getYearPeriod());
							mData.add(map);
						}
						// The from-keys and to-ids pair by position: "year" goes to
						// tv_performance_year, "assess_level" to tv_performance_yearend, and
						// "year_period" to tv_performance_yearmiddle.
						SimpleAdapter adapter = new SimpleAdapter(this, mData,
								R.layout.pz_aty_performance_query_item, new String[] { "year",
										"assess_level", "year_period" }, new int[] {
										R.id.tv_performance_year, R.id.tv_performance_yearend,
										R.id.tv_performance_yearmiddle});

						lv_performance_query.setAdapter(adapter);
						refresh_performance_query_progressbar.setVisibility(View.GONE);
						lv_performance_query.setVisibility(View.VISIBLE);
					}else {
						refresh_performance_query_progressbar.setVisibility(View.GONE);
						tv_performance_show_nomessage.setVisibility(View.VISIBLE);
						tv_performance_show_nomessage.setText(performanceInfoList.getMsg());
						lv_performance_query.setVisibility(View.GONE);
					}
				}else if (performanceInfoList.getIsOk().equals("2")) {
					refresh_performance_query_progressbar.setVisibility(View.GONE);
					lv_performance_query.setVisibility(View.GONE);
					tv_performance_show_nomessage.setText(performanceInfoList.getMsg());
					tv_performance_show_nomessage.setVisibility(View.VISIBLE);
				}else {
					refresh_performance_query_progressbar.setVisibility(View.GONE);
					lv_performance_query.setVisibility(View.GONE);
					ToastUtils.show(this, performanceInfoList.getMsg(), Toast.LENGTH_SHORT);
				}
			}else {
				refresh_performance_query_progressbar.setVisibility(View.GONE);
				AppUtil.showToast(getApplicationContext(),getString(R.string.server_error));
				lv_performance_query.setVisibility(View.GONE);
			}
		}else {
			NetworkErrorDialog errorDialog = new NetworkErrorDialog(this);
			errorDialog.show();
		}
	}
	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		// The label and the icon both route to toClass, so whichever one onPostExecute makes
		// visible opens the shortcut.
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) this.findViewById(skin.support.R.id.title);
		title.setText("");
		tv_performance_show_nomessage = (TextView) findViewById(R.id.tv_performance_show_nomessage);
		lv_performance_query=(ListView) findViewById(R.id.lv_performance_query);
		refresh_performance_query_progressbar = (ProgressBar) findViewById(R.id.refresh_performance_query_progressbar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			finish();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		}
	}
	@SuppressLint("NewApi")
	private void toClass() {
		// Nothing happens until LoadSuspendTask has set isShow, so early taps are ignored.
		if (isShow) {		
			if (showType.equals("TabList")) {
			if(list != null && list.size() > 0){
				SuspendMenuPopup pop = new SuspendMenuPopup(AtyPZPerformanceQuery.this);
				// The provider supplies the stored list, and its onMenuClick is empty, so choosing
				// an item triggers no action in this activity.
				pop.bindProvider(new SuspendMenuPopup.MenuProvider() {

					@Override
					public void onMenuClick(int index) {
					}

					@Override
					public List<SuspendMenuBean> getMenus() {
						return list;
					}
				});
				// The popup is anchored below img_suspend even when the tap came from
				// tv_name_suspend.
				pop.showAsDropDown(findViewById(R.id.img_suspend),0,0,Gravity.BOTTOM);
			}
			}else if (showType.equals("ToInfo")) {
				// With an empty link type, AtyWebView opens with flag 1 and the bean's name and
				// link URL in a GridViewItemInfo under the "itemInfo" extra.
				if (bean.getLinkType().equals("")) {
					Intent intent = new Intent(this,AtyWebView.class);
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(bean.getName());
					item.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				}else if(bean.getLinkType().equals("") && bean.getAndroidClassName()!=null){
					Intent intent = new Intent(this, bean.getAndroidClassName());
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				}
			}
		}
	}
	private void initDataMore(){
		String sql = "";
		try {
			String url = new ApiEndpoints().VM_WORK_SUSPEND;
			// The endpoint template is filled in order with the URL-encoded encrypted IMEI,
			// encrypted app version, encrypted uid and encoded sql parameter.
			url = String.format(url,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(sql)));
			if(getNetworkstate()){
				LoadSuspendTask task = new LoadSuspendTask();
				task.execute(url);
			}else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class LoadSuspendTask extends AsyncTask<String, Integer, SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			// Runs off the main thread; an empty URL yields null, which onPostExecute ignores.
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			SuspendBean item = parser.parseMoreList3(url);
			return item;
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null && TextUtils.equals(result.getIsOk(),
					"1")) {
				// bean is replaced as soon as isOk is "1", but isShow and showType change only if
				// the next check also passes; otherwise toClass still ignores taps.
				bean = result;
				if(result.getIsShow().equals("")){
					showType = result.getShowType();
					isShow = true;
					// The icon takes precedence over the name; if both are empty, neither view is
					// shown even though isShow is now true.
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(),
								img_suspend, options);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						// The margin is written into the view's existing RelativeLayout params, in
						// pixels.
						lp.rightMargin = 25;
					}else if (!TextUtils
							.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams();
						lp.rightMargin = 25;
					}
					// An empty or missing list leaves the previous value, null on first load, in
					// place.
					if(result.getList()!=null && result.getList().size()>0){
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			// Forwards the cancelled result to onBeanCancelled, which is an empty hook.
			onBeanCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onBeanCancelled(SuspendBean result) {
		}
	}
}
