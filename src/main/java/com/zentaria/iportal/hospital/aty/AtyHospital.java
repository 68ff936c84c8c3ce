/*
 * Hosts a hospital section screen whose tab bar is built from offline menu entries under the
 * current menu item, with one fragment per entry created by reflection and swapped in a shared
 * container. On creation it starts two background tasks. One fills the factory list that child
 * fragments read and, on success, shows the first tab. The other configures an optional floating
 * button. The tab bar, the back button and onItemClick all go through changeTab, which hides the
 * current fragment and adds or shows the chosen one, while taps on the floating views open a popup
 * or another screen based on what the second task stored.
 */
package com.zentaria.iportal.hospital.aty;

import android.annotation.SuppressLint;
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

public class AtyHospital extends AtyBase implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private TextView tv_name_suspend ;
	private ImageView img_suspend;
	/**
	 * Static, so it holds the display density of whichever instance was created last.
	 */
	public static float density;
	private Button btn_back;
	private TextView title;
	private GridView gv_tab_bar;

	/**
	 * Menu entries for the tabs; the adapter, frgList and changeTab all index by the same
	 * positions, so frgList.get(i) belongs to list.get(i).
	 */
	private List<GridViewItemInfo> list;
	/**
	 * Filled by FactoryTask and read by child fragments through getFactoryList; it stays empty
	 * until that task succeeds.
	 */
	private List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();

	private List<Fragment> frgList;
	private Fragment mCurrentFrgment;

	/**
	 * Index of the highlighted tab: set by onItemClick, reset to 0 by the back button, and
	 * compared in TabBarAdapter.getView to pick the selected style.
	 */
	private int clickPosition = 0;
	private TabBarAdapter gridViewAdapter = null;
	/**
	 * Menu id of the tab shown last, set in changeTab so fragments can read it through getMenuId
	 * when building their requests.
	 */
	private String menuId = "";
	int fragId;

	/**
	 * isShow, showType and bean are set by SuspendBeanTask and read by toClass; until the task
	 * reports isShow "Y", taps on the floating views do nothing.
	 */
	private boolean isShow=false;
	private String showType="" ;
	private SuspendBean bean=new SuspendBean();

	public  List<FactoryInfo> getFactoryList() {
		return factoryList;
	}
	public void setFactoryList( List<FactoryInfo> factoryList) {
		this.factoryList = factoryList;
	}

	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_hospital);
        // initData only starts an AsyncTask, whose onPostExecute runs on the main thread after
        // onCreate returns, so list, the views and frgList built below are ready before it calls
        // changeTab(0).
        initData();
		// Tab entries are the offline menu items of group "0" whose parent is the itemInfo menu;
		// initView and initFrgList both depend on this list.
		list = new OfflineDBHelper(this).getMenuItemsByGroupAndParent("0",  itemInfo.getMenuID());
		
		DisplayMetrics metric = new DisplayMetrics();
		AtyHospital.this.getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		density = metric.density;

		// The counter is decremented only while it is zero or more, so a stored 0 becomes -1 and
		// is then left alone on later openings.
		if(AppPrefs.microClassStartCount(this) >= 0){
			AppPrefs.setMicroClassStartCount(AtyHospital.this, AppPrefs.microClassStartCount(this)-1);
		}

		initView();
		setListener();
		
		initFrgList();

		fragId = getIntent().getIntExtra("fragId", 0);
        initDataMore();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another activity re-sends the visible hint to a micro class home
		// fragment so it can react to being shown again.
		if (this.mCurrentFrgment instanceof FrgMicroClassHome) {
			this.mCurrentFrgment.setUserVisibleHint(true);
		}
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		gv_tab_bar = (GridView) findViewById(R.id.gv_tab_bar);
		// One column per menu entry keeps all tabs on a single row.
		gv_tab_bar.setNumColumns(list.size());

		if (gridViewAdapter == null) {
			gridViewAdapter = new TabBarAdapter();
			gv_tab_bar.setAdapter(gridViewAdapter);
		} else {
			gridViewAdapter.notifyDataSetChanged();
		}
		gv_tab_bar.setOnItemClickListener(this);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(itemInfo.getMenuName());
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * menuId is updated first so the fragment sees the new id; the current fragment is hidden, a
	 * fragment already registered under the entry's class name is reused or the prebuilt one is
	 * taken from frgList, and it is added on first use and only shown afterwards, so each tab
	 * keeps its fragment across switches.
	 */
	private void changeTab(int which) {
		menuId = list.get(which).getMenuID();
		
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (mCurrentFrgment != null)
			ft.hide(mCurrentFrgment);

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				list.get(which).getAndroidClass());
		if (fragment == null)
			fragment = frgList.get(which);
		mCurrentFrgment = fragment;

		if (!fragment.isAdded())
			ft.add(R.id.fragment, fragment, fragment.getClass().getName());
		else
			ft.show(fragment);

		ft.commit();
	}

	/**
	 * Instances are created by reflection from each menu item's class name. Instantiation or
	 * access failures are printed and that entry gets an empty placeholder fragment.
	 */
	private void initFrgList() {
		frgList = new ArrayList<Fragment>();
		for (int i = 0; i < list.size(); i++) {
			try {
				frgList.add((Fragment) AppUtil.loadClass(
						list.get(i).getAndroidClass()).newInstance());
			} catch (InstantiationException e) {

				e.printStackTrace();
				frgList.add(new Fragment());
			} catch (IllegalAccessException e) {

				e.printStackTrace();
				frgList.add(new Fragment());
			}
		}
	}

	private void initData() {
		UrlConfig urlConfig = new UrlConfig();

		// The factory list request carries the encrypted device id, the platform name, the
		// encrypted user id and the user type, with the encrypted values URL-encoded.
		String url3 = String.format(
				urlConfig.factoryListUrl,
				URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				"Android",
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
				AppPrefs.userType(this));
		// Without a network only the error dialog is shown, so the factory list stays empty and
		// this path never shows a tab.
		if (getNetworkstate()) {
			new FactoryTask().execute(url3);
		} else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(AtyHospital.this);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {	
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:			
			// Back on the first tab leaves the screen; on any other tab it returns to tab 0,
			// refreshes the highlight and sets the title to the first entry's name instead.
			if (clickPosition == 0) {
				onBackPressed();
			}
			else {
				clickPosition = 0;
				gridViewAdapter.notifyDataSetChanged();
				title.setText(list.get(0).getMenuName());
				changeTab(0);
			}
			break;
			case R.id.img_suspend:
				toClass();
				break;
			case R.id.tv_name_suspend:
				toClass();
				break;
		default:
			// Any other clicked view must carry its tab index as an Integer tag.
			changeTab((Integer) v.getTag());
			break;
		}
	}

	@Override
	public boolean getNetworkstate() {
		return super.getNetworkstate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored before notifyDataSetChanged so getView redraws the highlight on
		// the new tab.
		clickPosition = position;
		gridViewAdapter.notifyDataSetChanged();
		changeTab(position);
	}

	private class TabBarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field below is set again for both the selected
			// and unselected cases.
			if (convertView == null) {
				convertView = LayoutInflater.from(AtyHospital.this).inflate(
						R.layout.hospital_tab_bar_item, null);
				
			}
			ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			String url = "";
			// The selected tab's icon name gets a prefix, so "home" becomes "alt_home", and its
			// title uses the theme color; other tabs use the plain name and the default color.
			if (position == AtyHospital.this.clickPosition) {
				url = "alt_" + list.get(position).getIconName();
				tv_title.setTextColor(AtyHospital.this.getResources().getColor(
						R.color.theme_btn));
			} else {
				url = list.get(position).getIconName();
				tv_title.setTextColor(AtyHospital.this.getResources().getColor(
						R.color.safe_tx_default));
			}
			
			ImageLoader3.loadIcon(AtyHospital.this, url, img_icon);
	
			tv_title.setText(list.get(position).getMenuName());
			return convertView;
		}

	}

	/**
	 * The string passed to execute goes to the parser in doInBackground, and the result is handled
	 * on the main thread in onPostExecute, while a countdown cancels the task if it runs too long.
	 */
	class FactoryTask extends AsyncTask<String, Void, FactoryBean> {

		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// gives up on the request after ten minutes
			timer = new TimeoutTimer(10*60000, 1000);
			timer.start();
		}

		@Override
		protected FactoryBean doInBackground(String... params) {
			return parseFactory(params);
		}

		@Override
		protected void onPostExecute(FactoryBean result) {
			super.onPostExecute(result);

			timer.cancel();
			// Status "1" with a list stores the factories and shows the first tab, and "1" without
			// a list changes nothing. "5" asks to log out and closes all activities on confirm,
			// any other status shows the server message, and a null result shows the generic
			// server error.
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getList() != null) {
						setFactoryList(result.getList());
						changeTab(0);
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyHospital.this,
							result.getMsg());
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
					ToastUtils.show(AtyHospital.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}

			} else {
				ToastUtils.show(AtyHospital.this, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		protected FactoryBean parseFactory(String... params) {
			String jsonData = params[0];
			// Empty input yields null, which onPostExecute reports as a server error.
			return TextUtils.isEmpty(jsonData) ? null : new com.zentaria.iportal.utils.ResultParser().parseFactoryInfo(jsonData);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * A cancelled task receives this callback instead of onPostExecute, so the countdown is
		 * stopped here too.
		 */
		protected void onCancelled(FactoryBean result) {
			timer.cancel();
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a running parse; it only keeps onPostExecute
				// from running, so the factory list stays unset.
				FactoryTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds once per one-second tick.
				Logger2.debug(this.getClass(),
                        "left time : " + (millisUntilFinished / 1000));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(AtyHospital.this);
	}

	/**
	 * Both floating views call this, and it acts only after SuspendBeanTask reported isShow "Y".
	 * "TabList" shows a popup of list_s under the image if it is visible, otherwise under the
	 * text. "ToInfo" opens a web page for link type "W" or the bean's Android class for "N",
	 * passing a GridViewItemInfo with flag 1, and other link types do nothing.
	 */
	@SuppressLint("NewApi")
	private void toClass(){
		if (isShow){
			if (showType.equals("TabList")){
				// No popup appears when no menu list arrived, since list_s is only assigned from a
				// non-empty list.
				if (list_s!=null&&list_s.size()>0){
					SuspendMenuPopup suspendMenuPopup=new SuspendMenuPopup(this);
					suspendMenuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int index) {

						}
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list_s;
						}
					});
					if (img_suspend.getVisibility() == View.VISIBLE) {
						suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						suspendMenuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}
			}else if (showType.equals("ToInfo")){
				if (bean.getLinkType().equals("W")){
					Intent intent=new Intent(AtyHospital.this,AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				}else if (bean.getLinkType().equals("N")){
					if (bean.getAndroidClassName()!=null){
						Intent intent=new Intent(AtyHospital.this,bean.getAndroidClassName());
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", info);
						startActivity(intent);
					}
				}
			}
		}
	}

	private void initDataMore() {

		// The suspend menu request sends the encrypted device id, app version, user id and current
		// menu id, each URL-encoded.
		String url2 = String.format(new UrlConfig().suspendMenuUrl,

				URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
				URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
		if (getNetworkstate()) {
			new SuspendBeanTask().execute(url2);
		} else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(this);
			dialog.show();
		}
	}

	/**
	 * Last non-empty menu list from SuspendBeanTask; stays null if none arrives.
	 */
	private List<SuspendMenuBean> list_s;

	class SuspendBeanTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return parseSuspend(params);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// bean is stored for any status "1" reply even when isShow is not "Y", but
					// toClass ignores it in that case.
					bean=result;
					if (result.getIsShow().equals("Y")){
						showType = result.getShowType();
						isShow = true;
						// The icon is preferred over the name when both are present, and whichever
						// view is shown gets a right margin of 25 pixels.
						if (!TextUtils.isEmpty(result.getIconName())){
							img_suspend.setVisibility(View.VISIBLE);
							Glide.with(AtyHospital.this).load(result.getIconName()).into(img_suspend);
							((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin =25;
						}else if (!TextUtils.isEmpty(result.getName())){
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(result.getName());
							((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin =25;
						}

					// A missing or empty list keeps the previous list_s instead of clearing it.
					if (result.getList()!=null&&result.getList().size()>0){
						list_s = result.getList();
					}

				}
				}
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onCancelled(SuspendBean result) {

		}

		protected SuspendBean parseSuspend(String... params) {
			String jsonData = params[0];
			return TextUtils.isEmpty(jsonData) ? null : new ResultParser().parseMoreList3(jsonData);
		}
	}

}
