/*
 * Hosts the park-life section: a grid of tabs read from offline menu data, each backed by a
 * fragment created from a class name, plus a request that loads the factory list exposed through
 * getFactoryList. onCreate reads the tab rows and only when there are any builds the views,
 * creates the fragments and starts LoadFactoryTask. No tab is shown until that task succeeds and
 * calls selectTab(showPosition). selectTab stores clickPosition, refreshes the grid so the
 * highlight follows, and swaps the visible fragment through changeTab. The back button returns to
 * tab 0 before it leaves the activity.
 */
package com.zentaria.iportal.life.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.life.bean.FactoryBean;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.microclass.aty.FrgMicroClassHome;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title： AtyAreaLife.java
 * @Description：园区生活主页面
 */
public class AtyAreaLife extends AtyBase implements OnClickListener,OnItemClickListener {
	
	/**
	 * Intent extra key for the index of the tab to open first.
	 */
	public static final String SHOW_POSITION = "SHOW_POSITION";
	public static final String FACTORY_ID = "FACTORY_ID";
	/**
	 * Set in onCreate to the web URL of the first tab.
	 */
	public String webUrl = "";
	
	private ImageView tv_life_my;
	private Button btn_back;
	private TextView title;

	int fragId;
	
	private GridView gv_tab_bar ;
	
	private Fragment mCurrentFrgment;
	
	private List<GridViewItemInfo> listTab ;
	
	private List<Fragment> frgList;
	
	/**
	 * showPosition is shown once the factories load; clickPosition is the highlighted tab and also
	 * decides what back does.
	 */
	private int showPosition = 0;		//显示的位置
	private int clickPosition = 0;
	
	private TabBarAdapter gridViewAdapter = null;
	
	/**
	 * Static, so it is shared by every instance and holds the density recorded by the latest
	 * onCreate.
	 */
	public static float density;
	
	/**
	 * Empty until a successful load replaces it with the server's list.
	 */
	private List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();
	
	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public List<FactoryInfo> getFactoryList() {
		return factoryList;
	}

	public void setFactoryList(List<FactoryInfo> factoryList) {
		this.factoryList = factoryList;
	}
	private KeyUrl mkeyUrl;
	public KeyUrl getMkeyUrl() {
		return mkeyUrl;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life);
		app.addActivity(this);
		
		// A missing intent or extra gives 0, the first tab.
		showPosition = getIntent() == null ? 0 : getIntent().getIntExtra(SHOW_POSITION, 0);
		// Tabs are the offline menu items whose parent is the current menu item.
		listTab = new OfflineDBHelper(this).getMenuItemsByGroupAndParent("0", itemInfo.getMenuID());
		mkeyUrl = keyUrl;
		// With a null or empty tab list nothing below runs: no views, fragments or request.
		if(listTab != null && listTab.size() > 0){
			webUrl = listTab.get(0).getWebURL();
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			density = metrics.density;
			
			// Decrements only while the stored count is 0 or more, e.g. 0 becomes -1 and later
			// starts leave it there.
			if(AppPrefs.microClassStartCount(this) >= 0){
				AppPrefs.setMicroClassStartCount(this, AppPrefs.microClassStartCount(this) - 1) ;
			}
			
			// Order matters: initView needs listTab for the column count, and initFrgList must
			// fill frgList before the factory result calls selectTab.
			initView();
			initFrgList();
			initDataFactory();
			fragId = getIntent().getIntExtra("fragId", 0);
		}
		
	}
	
	// 如果是微课就设置显示
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a FrgMicroClassHome fragment has its visible hint set again.
		if(mCurrentFrgment instanceof FrgMicroClassHome){
			mCurrentFrgment.setUserVisibleHint(true);
		}
	}
	
	private class TabBarAdapter extends BaseAdapter{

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
			if(null == convertView){
				convertView = LayoutInflater.from(AtyAreaLife.this).inflate(R.layout.life_tab_bar_item, null) ;
			}
			
			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon) ;
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title) ;
			String iconName = "";
			// The selected tab loads its icon name with the "alt_" prefix and the theme color,
			// e.g. "home" becomes "alt_home".
			if(position == clickPosition){
				iconName = "alt_" + listTab.get(position).getIconName();
				tvTitle.setTextColor(getResources().getColor(R.color.arealife_theme));
			}else{
				iconName = listTab.get(position).getIconName();
				tvTitle.setTextColor(getResources().getColor(R.color.aty_life_black));
			}
			ImageLoader3.loadIcon(AtyAreaLife.this, iconName, imgIcon);
			tvTitle.setText(listTab.get(position).getMenuName());
			
			return convertView;
		}
		
	}
	
	private void initView() {
		gv_tab_bar = (GridView) findViewById(R.id.gv_tab_bar);
		// One column per tab keeps all tabs in a single row.
		gv_tab_bar.setNumColumns(listTab.size());
		// The adapter is created once; later calls only refresh it.
		if(gridViewAdapter == null){
			gridViewAdapter = new TabBarAdapter();
			gv_tab_bar.setAdapter(gridViewAdapter);
		}else{
			gridViewAdapter.notifyDataSetChanged();
		}
		gv_tab_bar.setOnItemClickListener(this);
	
		
		tv_life_my = (ImageView) findViewById(R.id.tv_life_my);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		
		tv_life_my.setVisibility(View.VISIBLE);
		
		title.setText(itemInfo.getMenuName());
		
		btn_back.setOnClickListener(this);
		tv_life_my.setOnClickListener(this);
	}

	private void changeTab(int index) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		// Hiding instead of removing keeps the previous fragment and its state for the next
		// switch.
		if (mCurrentFrgment != null) {
			trans.hide(mCurrentFrgment);
		}

		// Reuses an added fragment when the menu's class name matches the tag given in add, which
		// is the fragment's full class name; otherwise the instance built for this index is used.
		Fragment to = getSupportFragmentManager().findFragmentByTag(listTab.get(index).getAndroidClass());
		if (to == null) {
			to = frgList.get(index);
		}
		
		mCurrentFrgment = to;
		
		if (!to.isAdded()) {
			trans.add(R.id.fragment, to, to.getClass().getName());
		} else {
			trans.show(to);
		}

		// The switch is committed even after state has been saved, at the cost that it may be lost
		// if the activity is restored.
		trans.commitAllowingStateLoss();
	}
	
	private void initFrgList() {
		frgList = new ArrayList<Fragment>();
		for (int i = 0; i < listTab.size(); i++) {
			Class<?> clazz;
			try {
				// Instantiated through the no-argument constructor in tab order, so frgList
				// positions follow listTab positions.
				clazz = AppUtil.loadClass(listTab.get(i).getAndroidClass());
				Fragment frg = (Fragment) clazz.newInstance();
				frgList.add(frg);
			} catch (InstantiationException e) {
				// A class that cannot be instantiated is printed and left out of frgList.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean getNetworkstate() {
		
		return super.getNetworkstate();
	}
	
	ApiEndpoints UrlUtil=new ApiEndpoints();
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectTab(position);
		
	}

	/** Records the selection before refreshing, so getView highlights the new tab, then shows it. */
	private void selectTab(int position) {
		clickPosition = position;
		gridViewAdapter.notifyDataSetChanged();
		changeTab(position);
	}
	
	/**
	 * 功能: 从服务器获取工厂数据的方法
	 */
	private void initDataFactory() {

		String url = "";
		// Without a key, the template takes the encrypted IMEI, platform, encrypted user id and
		// user type; with one, its base URL is followed by the user id encrypted with that key.
		if (keyUrl == null) {
			url = String.format(UrlUtil.lifeFactoryUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(AppUtil.encrypt(
							App.getInstance().getUserId())),
					AppPrefs.userType(this));
		}else {
			url = keyUrl.getGetUrl()
					+ String.format(
							UrlUtil.lifeFactoryKeyUrl,
							URLEncoder.encode(AppUtil.encryptWithKey(
									App.getInstance().getUserId(),keyUrl
											.getKey())));
		}

		// Same network check as the other pages: offline, only the error dialog is shown.
		if(getNetworkstate()){
	    	new LoadFactoryTask().execute(url);
	    }else{
			new NetworkErrorDialog(this).show();
	    }
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// From any other tab, back first returns to tab 0, e.g. on tab 2 the first press shows
			// tab 0 and the second leaves.
			if (clickPosition == 0) {
				onBackPressed();
			}else {
				selectTab(0);
			}
			break;
		case R.id.tv_life_my:
			Intent intent = new Intent(this,AtyAreaLifeMy.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();	
		app.removeActivity(this);
	}
	/**
	 * <p>描述：工厂数据加载</p>
	 */
	class LoadFactoryTask extends AsyncTask<String, Void, FactoryBean> {
		private LoadFactoryTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same ten-minute limit as the other loaders, but no progress dialog is shown here.
			timer = new LoadFactoryTimer(10 * 60 * 1000, 1000);
			timer.start();
		}
		@Override
		protected FactoryBean doInBackground(String... params) {
			return fetchFactories(params);
		}
		@Override
		protected void onPostExecute(FactoryBean result) {
			showFactories(result);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onCancelled(FactoryBean result) {
			cancelOnCancelled(result);
		}
		protected FactoryBean fetchFactories(String... params) {
			String url = params[0];
			return TextUtils.isEmpty(url) ? null : new ResultParser().parseFactoryInfo(url);
		}
		protected void showFactories(FactoryBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// With code "1", any non-null list, even an empty one, is stored and the
					// requested tab is shown.
					if (result.getList() != null ){
						factoryList = result.getList();
						selectTab(showPosition);
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyAreaLife.this, result.getMsg());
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
					// Any other code, null included, shows the server's message as a toast.
					ToastUtils.showToast(AtyAreaLife.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else {
				ToastUtils.showToast(AtyAreaLife.this, AtyAreaLife.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		protected void cancelOnCancelled(FactoryBean result) {
			// A timed-out load only stops the timer, so no tab is ever shown.
			timer.cancel();
		}
		/**
		 * <p>功能：加载工厂数据计时器，超时后取消任务</p>
		 */
		class LoadFactoryTimer extends CountDownTimer {
			public LoadFactoryTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			@Override
			public void onFinish() {
				// Marks the task cancelled without interrupting it, so its eventual result goes to
				// onCancelled.
				LoadFactoryTask.this.cancel(false);
			}
		}
	}

}
