/*
 * Shows an employee's annual leave balance by building an encrypted request URL, fetching the
 * reply on a background task, and filling four hour fields, a description title and a web view
 * from it. A second background request, started at the end of onCreate, asks for a floating
 * shortcut. Its reply sets the shared isShow, showType, bean and list fields, which toClass reads
 * when the shortcut image or text is tapped. The two requests run independently, so their replies
 * can arrive in either order. A reply code of "5" from the leave request opens a logout dialog
 * whose confirm button closes the activities the app tracks.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.RestYearResult;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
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

@SuppressLint("NewApi")
public class AtyLeaveYear extends AtyBase implements View.OnClickListener {
	private TextView title,tv_last_rest_hours,tv_rest_hours,tv_leave_hours,tv_remain_hours,tv_desctitle;
	private String url;
	private ResultParser jsonAccount;
	private Button btn_back;
	private RestYearResult restYearResult;
	private WebView wv_desc;
	private GridViewItemInfo itemInfo;
	private ImageView img_suspend;
	private TextView tv_name_suspend;
	private DisplayImageOptions options;
	private boolean isShow = false;
	private String showType ="";
	private SuspendBean bean = new SuspendBean();
	private List<SuspendMenuBean> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_leave_query);
		
		app = App.getInstance();
		app.addActivity(this); // 保存打开的页面在app中
		// initView must run before either task can finish, because both onPostExecute methods
		// write to the views it looks up.
		initView();
		initData();
	    
		// Read after initData, which does not use it, but before initDataMore, which needs its
		// menu id; if the extra is missing, initDataMore throws inside its own catch and the
		// shortcut request is never sent.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// These image options serve only the shortcut icon: a default background for empty or
		// failed loads, disk caching, RGB_565 at two bytes per pixel, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	/**
	 * If building the URL throws, the method returns with neither a request nor a dialog, and the
	 * hour fields keep their layout values.
	 */
	private void initData() {
		LoadRestYearTask restTask = new LoadRestYearTask();
		try {
			UrlConfig urlConfig = new UrlConfig();
			String time = AppUtil.getEncryptedCurrentTime();
			String uid = ParamEncoder.encode(getSysUserID());
			String type="1";
			// The arguments fill restYearQueryUrl's placeholders in order: encrypted user id,
			// encrypted time, type "1" for annual leave, and encrypted IMEI, each URL-encoded
			// except the type.
			url = String.format(urlConfig.restYearQueryUrl, 
					URLEncoder.encode(uid),// ID
					URLEncoder.encode(time), // 时间
					type, //类别 1年休
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (getNetworkstate()) {
			restTask.execute(url);
		} else {
			new NetworkErrorDialog(this).show();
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
		title.setText("年休假");
		
		tv_last_rest_hours = (TextView)this.findViewById(R.id.tv_leave_value1);
		tv_rest_hours = (TextView)this.findViewById(R.id.tv_leave_value2);
		tv_leave_hours = (TextView)this.findViewById(R.id.tv_leave_value3);
		tv_remain_hours = (TextView)this.findViewById(R.id.tv_leave_value4);
		tv_desctitle = (TextView)this.findViewById(R.id.tv_desctitle);
		wv_desc = (WebView)this.findViewById(R.id.wv_desc);
		
		// A plain WebViewClient keeps links that the description page follows inside this view
		// instead of handing them to another app.
		wv_desc.setWebChromeClient(new WebChromeClient());
		wv_desc.setWebViewClient(new WebViewClient());
		wv_desc.getSettings().setJavaScriptEnabled(true);
		wv_desc.getSettings().setAllowFileAccessFromFileURLs(false);
		wv_desc.getSettings().setAllowUniversalAccessFromFileURLs(false);
		// Page script can call Android.showToast(text) through this bridge, which relies on
		// JavaScript being enabled above.
		wv_desc.addJavascriptInterface(new WebJsBridge(this), "Android");
		wv_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 渲染优先级
		wv_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		// Removes these names from the page's JavaScript scope in case the platform registered
		// them, leaving Android as the one interface this code adds.
		wv_desc.removeJavascriptInterface("searchBoxJavaBridge_");
		wv_desc.removeJavascriptInterface("accessibility");
		wv_desc.removeJavascriptInterface("accessibilityTraversal");
	}

	public class WebJsBridge {
		Context context;

		WebJsBridge(Context context) {
			this.context = context;
		}
		@JavascriptInterface
		// 供网页调用的接口
		public void showToast(String toast) {
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}
	private class LoadRestYearTask extends AsyncTask<String, Integer, RestYearResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected RestYearResult doInBackground(String... params) {
			// Runs on a worker thread; parseRestYear is given the full URL and its result is also
			// kept in restYearResult, while onPostExecute handles a null return.
			jsonAccount = new ResultParser();
			restYearResult = jsonAccount.parseRestYear(params[0]);
			return restYearResult;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(RestYearResult result) {
			// A null result shows the server error toast and returns before super.onPostExecute.
			if (result == null) {
				AppUtil.showToast(AtyLeaveYear.this, getResources().getString(R.string.server_error));
				return;
			}
			super.onPostExecute(result);
			// Calls equals on getIsOk, so a non-null isOk is assumed; "1" is success, "5" ends the
			// session, and any other code shows the server's message.
			if (result.getIsOk().equals("1")) {
				
				// Each value gets an H suffix, so a value of 16 is shown as "16H".
				tv_last_rest_hours.setText(result.getLastRestHours() + "H");
				tv_rest_hours.setText(result.getRestHours() + "H");
				tv_leave_hours.setText(result.getLeaveHours() + "H");
				tv_remain_hours.setText(result.getRemainHours() + "H");
				tv_desctitle.setText(result.getDescTitle());
				tv_desctitle.setText(result.getDescTitle());
				// The description page URL comes from the reply and loads with caching off, as set
				// in initView.
				wv_desc.loadUrl(result.getDescURL());
				
			} else if(result.getIsOk().equals("5")) {
				LogoutDialog logoutDialog = new LogoutDialog(AtyLeaveYear.this,result.getMsg());
				logoutDialog.setListener(new LogoutDialog.LogoutListener() {
					
					@Override
					public void onConfirm() {
						// Confirming closes the activities the app tracks, while cancelling does
						// nothing here.
						app.finishAllActivities();
					}
					
					@Override
					public void onCancel() {
					}
				});
				logoutDialog.show();
			} else {
				AppUtil.showToast(AtyLeaveYear.this, result.getMsg());
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * The empty override of the one-argument onCancelled stops the no-argument onCancelled
		 * from being reached, so a cancelled task has no visible effect.
		 */
		@Override
		protected void onCancelled(RestYearResult result) {
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and only then is the activity removed from
		// the app's list.
		super.onBackPressed();
		app.removeActivity(this); // 从保存的页面队列中删除关闭的页面
	}

	@Override
	public void onClick(View v) {
		// Both shortcut views lead to the same handler, and other ids are ignored.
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
		}
	}
	@Override
	public void onmygc() {
	}
	/**
	 * 点击挂件事件
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		// Taps do nothing until LoadSuspendTask has reported a shortcut to show, so they are
		// ignored while the request is pending or after it fails.
		if (!isShow) {
			return;
		}
		// TabList opens a drop-down of the stored menu list and ToInfo opens a single target,
		// while any other type does nothing.
		if (showType.equals("TabList")) {
			if (list != null && list.size() > 0) {
				SuspendMenuPopup smp = new SuspendMenuPopup(this);
				smp.bindProvider(new SuspendMenuPopup.MenuProvider() {
					
					@Override
					public void onMenuClick(int pos) {
					}
					
					@Override
					public List<SuspendMenuBean> getMenus() {
						return list;
					}
				});
				
				// The menu anchors below whichever shortcut view onPostExecute made visible, and
				// the image takes precedence just as it does there.
				if (img_suspend.getVisibility()== View.VISIBLE) {
					smp.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,Gravity.BOTTOM);
				}else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
					smp.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0,Gravity.BOTTOM);
				}
				
			}
		} else if (showType.equals("ToInfo")) {
			// "W" opens the link URL in AtyWebView under the shortcut's name, and "N" starts the
			// activity class given by the bean with its menu id, skipping the launch when no class
			// is given.
			if (bean.getLinkType().equals("W")) { // 页面
				Intent intent = new Intent(AtyLeaveYear.this, AtyWebView.class);
				GridViewItemInfo info = new GridViewItemInfo();
				info.setFlag(1);
				info.setMenuName(bean.getName());
				info.setWebURL(bean.getLinkUrl());
				intent.putExtra("itemInfo", info);
				startActivity(intent);
			} else if (bean.getLinkType().equals("N")) {
				if (bean.getAndroidClassName() != null) {
					Intent intent = new Intent(AtyLeaveYear.this, bean.getAndroidClassName());
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * Any exception here, including one from a missing itemInfo, is printed and ends the request,
	 * so isShow stays false and taps do nothing.
	 */
	private void initDataMore() {
		// 获取挂件
		try {
			UrlConfig urlConfig = new UrlConfig();
			// The arguments fill suspendMenuUrl's placeholders in order: encrypted IMEI, encrypted
			// app version, encrypted uid and encoded menu id, each URL-encoded.
			String url = String.format(urlConfig.suspendMenuUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), // imei
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())), // uid
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));// 菜单id
			if (getNetworkstate()) {
			    new LoadSuspendTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 挂件接口AsyncTask
	 */
	class LoadSuspendTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			String strUrl = params[0];
			SuspendBean suspendBean = null;
			// An empty URL skips parsing and yields null, which onPostExecute ignores.
			if (!TextUtils.isEmpty(strUrl)) {
				ResultParser parser = new ResultParser();
				suspendBean = parser.parseMoreList3(strUrl);
			}
			return suspendBean;
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			// TextUtils.equals accepts a null isOk, so this check does not throw on a reply
			// without one.
			if (result == null || !TextUtils.equals(result.getIsOk(), "1")) {
				return;
			}
			// The bean is stored even when it is not to be shown, but toClass reads it only once
			// isShow is true.
			bean = result;
			// The comparison with "Y" is case-sensitive, and any other value leaves the shortcut
			// hidden.
			if (bean.getIsShow().equals("Y")) {
				showType = result.getShowType();
				isShow = true;
				// An icon takes precedence over the name; if both are empty, isShow is still true
				// but neither view becomes visible.
				if (!TextUtils.isEmpty(bean.getIconName())) {//显示图片
					img_suspend.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend,options);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
					// The margin of 25 is in pixels, not dp, and it is set on the view's existing
					// layout params object.
					params.rightMargin = 25;
				} else if (!TextUtils.isEmpty(result.getName())) {
					tv_name_suspend.setVisibility(View.VISIBLE);
					tv_name_suspend.setText(result.getName());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
					params.rightMargin = 25;
				}
				// An empty or missing list leaves the field as it was, which is null on the first
				// reply, so the TabList branch of toClass then shows nothing.
				if (result.getList() != null && result.getList().size() > 0) {
					list = result.getList();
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
