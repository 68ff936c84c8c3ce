/*
 * Hosts a tabbed section. The tab list is read from the local database for the current menu, and
 * one fragment per tab is created by reflection. A GridView tab bar hides and shows those
 * fragments inside one container. FactoryTask loads the factory list, and only its success shows
 * the first tab. SuspendTask loads a floating button's settings; once enabled, the button opens a
 * popup menu or another screen. clickPosition and mCurrentFrgment link the tab bar, the back
 * button and changeTab. Saved fragment state is dropped both when saving and when recreating, so
 * tabs always start from new fragments.
 */
package com.zentaria.iportal.safe.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.life.bean.FactoryBean;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.microclass.aty.FrgMicroClassHome;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtySafe extends AtyBase implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private Button btn_back;

	private TextView title;

	private GridView gv_tab_bar;
	private List<GridViewItemInfo> listTab;

	/**
	 * Read from the "fragId" extra, defaulting to 0.
	 */
	int fragId;
	private List<Fragment> frgList;
	/**
	 * Static, so the display density written in onCreate is shared by every instance and readable
	 * without one.
	 */
	public static float density;
	/**
	 * The fragment currently shown; changeTab hides it before showing the next one.
	 */
	private Fragment mCurrentFrgment;
	/** 工厂数据列表 */
	private List<FactoryInfo> factoryList = new ArrayList<>();
	public List<FactoryInfo> getFactoryList() {
		return factoryList;
	}

	public void setFactoryList(List<FactoryInfo> factoryList) {
		this.factoryList = factoryList;
	}

	UrlConfig UrlUtil = new  UrlConfig();
	/**
	 * Index of the selected tab: the adapter highlights it, and the back button returns to 0
	 * before leaving the screen.
	 */
	private int clickPosition = 0;
	private TabAdapter gridViewAdapter = null;

	private TextView tv_name_suspend;
	private ImageView img_suspend;
	/**
	 * isShow, showType, bean and listSuspend are set only by SuspendTask's handler and read by
	 * toClass.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private List<SuspendMenuBean> listSuspend;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Removing the saved fragment bundle before super.onCreate stops the FragmentManager from
		// recreating old fragments, which would clash with the new ones from initFrgList.
		if (savedInstanceState != null
				&& clearFragmentsTag()) {
			savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe);
		app.addActivity(this);
		OfflineDBHelper dbHepler = new OfflineDBHelper(this);
		// listTab must be loaded before initView, because the column count and the adapter depend
		// on it.
		listTab = dbHepler.getMenuItemsByGroupAndParent("0", itemInfo.getMenuID());
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		// Lowers the stored micro-class start count by one only while it is 0 or more: 0 becomes
		// -1, and after that it stops changing.
		if (AppPrefs.microClassStartCount(this) >= 0) {
			int nowCount = AppPrefs.microClassStartCount(this) - 1;
			AppPrefs.setMicroClassStartCount(this, nowCount);
		} 

		initView();
		// frgList must be filled before FactoryTask finishes, because its success calls
		// changeTab(0), which reads frgList.
		initFrgList();
		initData();
		fragId = getIntent().getIntExtra("fragId", 0);
		initDataMore();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(mCurrentFrgment instanceof FrgMicroClassHome){
			mCurrentFrgment.setUserVisibleHint(true);
		}
	}

	private void initView() {

		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		gv_tab_bar = (GridView) findViewById(R.id.gv_tab_bar);
		// One column per tab keeps the whole tab bar in a single row.
		gv_tab_bar.setNumColumns(listTab.size());
		if(gridViewAdapter == null){
			gridViewAdapter = new TabAdapter();
			gv_tab_bar.setAdapter(gridViewAdapter);
		}
		else {
			gridViewAdapter.notifyDataSetChanged();
		}
		gv_tab_bar.setOnItemClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(itemInfo.getMenuName());
		btn_back.setOnClickListener(this);
	}

	/**
	 * Looks for an existing fragment tagged with the tab's class name and falls back to the
	 * frgList entry at the same index. New fragments are tagged with their runtime class name, so
	 * a later lookup finds them only when that matches the configured name.
	 * commitAllowingStateLoss lets the switch happen even after state was saved, for example from
	 * an async callback.
	 */
	private void changeTab(int position) {
		Fragment fragment = null;
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		if(mCurrentFrgment != null){
			trans.hide(mCurrentFrgment);
		}
		fragment = getSupportFragmentManager().findFragmentByTag(
				listTab.get(position).getAndroidClass());
		if(fragment == null){
			fragment = frgList.get(position);
		}
		mCurrentFrgment = fragment;
		if(!fragment.isAdded()){
			trans.add(R.id.fragment, fragment, fragment.getClass().getName());
		}
		else {
			trans.show(fragment);
		}
		trans.commitAllowingStateLoss();
	}

	/**
	 * The key under which the support FragmentActivity stores fragment state in the saved Bundle.
	 */
	private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The key is removed only after super has written it, so the stored state has no
		// fragments.
		super.onSaveInstanceState(outState);
		if (outState != null
				&& clearFragmentsTag()) {
			outState.remove(BUNDLE_FRAGMENTS_KEY);
		}
	}

	/**
	 * Returning true makes both onCreate and onSaveInstanceState drop saved fragment state.
	 */
	protected boolean clearFragmentsTag()
	{
		return true;
	}

	private void initFrgList() {
		frgList = new ArrayList<>();
		for (int i = 0; i < listTab.size(); i++) {
			try {
				Fragment frgment = (Fragment) AppUtil.loadClass(
						listTab.get(i).getAndroidClass()).newInstance();
				frgList.add(frgment);
			} catch (InstantiationException | IllegalAccessException e) {
				e.printStackTrace();
				frgList.add(new Fragment());
			}
		}
	}
	private void initData() {
		//工厂数据
		String getFactoryUrl = String.format(UrlUtil.telephoneExistsUrl,
				(URLEncoder.encode(AppUtil.getEncryptedImei(this))),
				("Android"),
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
				AppPrefs.userType(this));
		if(getNetworkstate()){
			FactoryTask factoryTask = new FactoryTask();
			factoryTask.execute(getFactoryUrl);
		}else{
			new NetworkErrorDialog(this).show();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

			case R.id.btn_back:

				// On the first tab, back leaves the activity; on any other tab it first returns to
				// tab 0 and redraws the highlight.
				if (clickPosition == 0) {
					onBackPressed();
				} else {
					clickPosition = 0;
					gridViewAdapter.notifyDataSetChanged();
					changeTab(clickPosition);
				}
				break;

			case R.id.tv_name_suspend:
				toClass();
				break;

			case R.id.img_suspend:
				toClass();
				break;

			default:
				// Any other clicked view must carry an Integer tag holding a tab position.
				int position = (Integer) v.getTag();
				changeTab(position);
				break;
		}
	}
	@Override
	public boolean getNetworkstate() {
		return super.getNetworkstate();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

		// The selection is stored before notifyDataSetChanged, so the redraw highlights the new
		// tab, and then the fragment is switched.
		clickPosition = position;
		gridViewAdapter.notifyDataSetChanged();
		changeTab(clickPosition);
	}

	private class TabAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listTab.size();
		}

		@Override
		public Object getItem(int position) {
			return listTab.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AtySafe.this).inflate(R.layout.safe_tab_bar_item, null);
			}
			ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			String chick_url = "";
			if (position == clickPosition) {
				chick_url += listTab.get(position).getIconName();
				tv_title.setTextColor( getResources().getColor(R.color.safe_theme));
			}else{
				chick_url = listTab.get(position).getIconName();
				tv_title.setTextColor( getResources().getColor(R.color.safe_tx_default));
			}
			ImageLoader3.loadIcon(AtySafe.this,chick_url,img_icon);
			tv_title.setText(listTab.get(position).getMenuName());
			return convertView;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes the activity from the app's list it joined in onCreate, after the default back
		// handling.
		app.removeActivity(this);
	}

	@SuppressLint("NewApi")
	private void toClass() {
		if(isShow){

			if(showType.equals("TabList")){
				//悬浮菜单
				if(listSuspend != null && listSuspend.size() > 0) {
					SuspendMenuPopup popupWindow = new SuspendMenuPopup(this);
					popupWindow.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public List<SuspendMenuBean> getMenus() {
							return listSuspend;
						}

						@Override
						public void onMenuClick(int position) {

						}
					});

					if (img_suspend.getVisibility() == View.VISIBLE) {
						popupWindow.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						popupWindow.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}

			}else if(showType.equals("ToInfo")){
				if(bean.getLinkType().equals("")){
					Intent it = new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo(); 
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					it.putExtra("itemInfo", itemInfo);
					startActivity(it);
				}
				else if(bean.getLinkType().equals("")){
					if(bean.getAndroidClassName() != null ){
						Intent it = new Intent(this, bean.getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						it.putExtra("itemInfo", itemInfo);
						startActivity(it);
					}
				}
			}
		}
	}

	private void initDataMore() {
		UrlConfig helper = new UrlConfig();
		// The encrypted IMEI, app version, uid and current menu id are each URL-encoded into the
		// floating-menu URL.
		String url = String.format(
				helper.suspendInfoUrl,
				URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));

		if(getNetworkstate())
		{
			SuspendTask moreTask = new SuspendTask();
			moreTask.execute(url);
		}
		else
		{
			new NetworkErrorDialog(this).show();
		}
	}
	class SuspendTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspendInfo(params);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			handleSuspendInfo(result);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onCancelledSuspend(result);
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		protected void onCancelledSuspend(SuspendBean result){

		}

		protected SuspendBean fetchSuspendInfo(String... params)
		{
			String url = params[0];
			SuspendBean result = null;
			// An empty URL yields null without a request, and the handler then changes nothing.
			if (TextUtils.isEmpty(url))
			{
				result = null;
			}
			else
			{
				ResultParser rp = new ResultParser();

				result = rp.parseMoreList3(url);
			}
			return result;
		}

		protected void handleSuspendInfo(SuspendBean result)
		{
			super.onPostExecute(result);

			// Only isOk "1" results are applied. An icon is preferred over the name: Glide loads
			// the icon URL into img_suspend and only that view is shown. The right margin is set
			// to 25 pixels.
			if(result != null && TextUtils.equals(result.getIsOk(), "1")  ){
				bean = result;
				if(bean.getIsShow().equals("")){
					isShow = true;
					showType = bean.getShowType();
					if(!TextUtils.isEmpty(bean.getIconName())){
						img_suspend.setVisibility(View.VISIBLE);
						Glide.with(AtySafe.this).load(bean.getIconName()).into(img_suspend);
						((RelativeLayout.LayoutParams)img_suspend.getLayoutParams()).rightMargin = 25;

					}else if (!TextUtils.isEmpty(bean.getName())){
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(bean.getName());
						((RelativeLayout.LayoutParams)tv_name_suspend.getLayoutParams()).rightMargin = 25;
					}

					// listSuspend is replaced only by a non-empty list, so an empty one leaves any
					// earlier menu in place.
					if (bean.getList() != null && bean.getList().size() > 0 ){
						listSuspend =  bean.getList();
					}
				}

			}
		}
	}
	/**
	 * 工厂数据
	 */
	class FactoryTask extends AsyncTask<String, Integer, FactoryBean> {
		/**
		 * A 10*60*1000 = 600000 ms countdown, ticking every second, started in onPreExecute.
		 */
		TimeoutTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10*60*1000, 1000);
			timer.start();
		}

		@Override
		protected FactoryBean doInBackground(String... params) {
			return fetchFactoryInfo(params);
		}

		@Override
		protected void onPostExecute(FactoryBean result) {
			handleFactoryInfo(result);
		}

		@Override
		protected void onCancelled(FactoryBean result) {
			onCancelledFactory(result);
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		/**
		 * Stops the timer once the task is cancelled, including the cancel the timer itself
		 * triggers.
		 */
		protected void onCancelledFactory(FactoryBean result){
			timer.cancel();
		}

		protected FactoryBean fetchFactoryInfo(String... params)
		{
			String url = params[0];
			FactoryBean result = null;
			// An empty URL yields null, which the handler reports as a server error.
			if (TextUtils.isEmpty(url))
			{
				result = null;
			}
			else
			{
				ResultParser rp = new ResultParser();
				result = rp.parseFactoryInfo(url);
			}
			return result;
		}
		protected void handleFactoryInfo(FactoryBean result)
		{
			super.onPostExecute(result);

			// Stopping the timer keeps it from cancelling a task that has already finished.
			timer.cancel();

			if(result != null){
				// isOk "1" with a list stores it and shows the first tab; "5" offers a dialog
				// whose confirm finishes every activity; other values show the server message;
				// null shows the server-error string.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getList() != null) {
						factoryList = result.getList();
						// Only here is a tab first shown, so no fragment appears until the factory
						// data arrives with a non-null list.
						changeTab(0);
					}
				}else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtySafe.this,result.getMsg());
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
				}
				else{
					ToastUtils.showToast(AtySafe.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else {
				ToastUtils.showToast(AtySafe.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left; 599000 ms logs 599.
				Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the worker thread, but AsyncTask then calls
				// onCancelled instead of onPostExecute, so a late result is ignored.
				FactoryTask.this.cancel(false);
			}
		}
	}
}
