/*
 * Shows a row of factory buttons taken from the host AtyHospital and a WebView whose page follows
 * the selected factory. onCreateView prepares the WebView and the row, then loads the first
 * factory; onDestroyView cancels any pending request. Each selection builds a request URL from the
 * encrypted device id, user id, factory code and menu id and runs it in a LoadHospitalTask. On
 * status "1" the task loads the first item's code into the WebView; other statuses give a logout
 * dialog, a toast or nothing. factoryCode, selectedIndex and loadTask are shared by the listener,
 * loader and row builder, and a new request cancels the previous one.
 */
package com.zentaria.iportal.hospital.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.hospital.bean.HospitalBean;
import com.zentaria.iportal.hospital.bean.HospitalItem;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FrgSummary extends FrgBase {
	private WebView webView;
	private View rootView;
	private WebSettings webSettings;
	private LinearLayout factoryLayout;
	private Context context;
	/**
	 * Replaced by the host's list in loadFactories and may be null afterwards; the listener only
	 * indexes it when buttons were built, so it is non-empty then.
	 */
	private List<FactoryInfo> factories = new ArrayList<FactoryInfo>();
	/**
	 * loadHospitalPage reads it as the factory for the request, so it is set before every call.
	 */
	private String factoryCode = "";// 工廠代碼
	private int factoryCount = 0;// 工廠數量
	/**
	 * Compared with each index in createFactoryView to pick the highlighted button.
	 */
	private int selectedIndex = 0;// 選中的工廠序號
	/**
	 * The newest request, kept so a later load or onDestroyView can cancel it.
	 */
	private LoadHospitalTask loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached (false) because the fragment framework adds the view to the container.
		rootView = inflater.inflate(R.layout.frg_summary, container, false);
		context = getActivity();
		
		// Must precede loadFactories, which needs factoryLayout and may start a request that later
		// writes to webView.
		initWebView();// 初始化WebView

		loadFactories();// 加載工廠列表

		return rootView;
	}

	/**
	 * Cancelling here makes AsyncTask route a pending task to onCancelled, so handleResult does
	 * not run after the view is gone.
	 */
	@Override
	public void onDestroyView() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		super.onDestroyView();
	}

	/**
	 * 初始化
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initWebView() {
		factoryLayout = (LinearLayout) rootView
				.findViewById(R.id.ly_factory_list);
		
		webView = (WebView) rootView.findViewById(R.id.webview_hospital);
		// With a WebViewClient set, links load in this WebView instead of being passed to another
		// app.
		webView.setWebViewClient(new WebViewClient());
		webSettings = webView.getSettings();
		// ProgressChromeClient only calls the default progress handling.
		webView.setWebChromeClient(new ProgressChromeClient());

		webSettings.setJavaScriptEnabled(true);
		// 启用内置缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		// 自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setSupportZoom(true);
		// Wide viewport with overview mode lays the page out at its declared width and zooms out
		// to fit.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 支持多窗口
		webSettings.setSupportMultipleWindows(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// WebSettings.LOAD_DEFAULT 默认使用缓存
		// WebSettings.LOAD_NO_CACHE 不使用缓存
		// WebSettings.LOAD_CACHE_ONLY 只使用缓存
		// WebSettings.LOAD_CACHE_ELSE_NETWORK 只要缓存文件存在（不管它是否过期），则使用当前的缓存文件。
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 移除系統注入的 JavaScript 接口
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}

	/**
	 * Forwards progress to the base class; no progress indicator is driven from it.
	 */
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
		}
	}

	/**
	 * One per button, keeping that button's factory and its position in the row.
	 */
	private class FactoryClickListener implements View.OnClickListener {
		private FactoryInfo factory;// 工廠
		private int factoryIndex;// 工廠編號

		public FactoryClickListener(FactoryInfo factory, int factoryIndex) {
			this.factory = factory;
			this.factoryIndex = factoryIndex;
		}

		@Override
		public void onClick(View v) {
			factoryCode = factory.getCode();

			// 加載醫療界面
			loadHospitalPage();

			// The row is rebuilt because createFactoryView takes the highlight from selectedIndex;
			// this happens even when no request was started. Each load cancels the earlier request,
			// so only the latest can set the page.
			selectedIndex = factoryIndex;
			factoryLayout.removeAllViews();
			for (int i = 0; i < factoryCount; i++) {
				factoryLayout.addView(createFactoryView(factories.get(i),
						factoryCount, i));
			}
		}
	}
	
	/**
	 * 加載醫療界面
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void loadHospitalPage() {
		// The host must be an AtyHospital; this cast is outside the try, so a ClassCastException
		// from it is not caught.
		String menuId = ((AtyHospital) getActivity()).getMenuId();
		String iMei, ff, userID, item_id;
		try {
			UrlConfig urlConfig = new UrlConfig();
			// The one-argument URLEncoder.encode uses the platform default charset.
			iMei = URLEncoder.encode(AppUtil.getEncryptedImei(context));
			ff = factoryCode;
			userID = URLEncoder.encode(ParamEncoder.encode(App.getInstance()
					.getUserId()));
			item_id = menuId;

			// The format string takes, in order, device id, factory code, user id and menu id.
			String strURL = String.format(urlConfig.hospitalInfoUrl, iMei, ff, userID,
					item_id);
			// The previous request is dropped before the network check, so offline the page simply
			// keeps its current content.
			if (loadTask != null) {
				loadTask.cancel(true);
			}
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				loadTask = new LoadHospitalTask();
				loadTask.execute(strURL);
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			// A failure while building the URL is only logged; no request is made and no message
			// appears.
			e.printStackTrace();
		}

	}

	/**
	 * 加載工廠列表
	 */
	private void loadFactories() {
		factories = ((AtyHospital) getActivity()).getFactoryList();

		// With a null or empty list there are no buttons, factoryCount stays 0, no request starts
		// and the page stays blank. selectedIndex is reset to 0, so the highlight matches the first
		// factory loaded below.
		if (factories != null && factories.size() > 0) {
			factoryCount = factories.size();
			selectedIndex = 0;
			for (int i = 0; i < factoryCount; i++) {
				factoryLayout.addView(createFactoryView(factories.get(i),
						factoryCount, i));
			}
			// 默認加載第一個工廠
			factoryCode = factories.get(0).getCode();

			// 加載醫療界面
			loadHospitalPage();
		}
	}

	/**
	 * 創建工廠View
	 */
	@SuppressWarnings("deprecation")
	private View createFactoryView(FactoryInfo factoryInfo, int total, int index) {
		// Inflated with no parent, so the item and its label get explicit layout params.
		View factoryItem = getActivity().getLayoutInflater().inflate(
				R.layout.frg_area_life_factory_item, null);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		factoryItem.setLayoutParams(p);
		TextView tvCode = (TextView) factoryItem
				.findViewById(R.id.tv_factory_item);
		LinearLayout.LayoutParams params = null;
		// Width per label is (getIndexList().get(0) - 20) over the button count, capped at 4
		// parts; with 1000, one factory gets 980 and seven factories get 245 each.
		if (total == 1) {
			params = new LinearLayout.LayoutParams(
			App.getInstance().getIndexList().get(0) - 20,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		} else if (total == 2) {
			params = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 2,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		} else if (total == 3) {
			params = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 3,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 4,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		tvCode.setLayoutParams(params);
		tvCode.setText(factoryInfo.getName());
		// Only the button at selectedIndex is drawn in the theme colour with white text.
		if (selectedIndex == index) {
			tvCode.setBackgroundColor(getResources().getColor(R.color.hospital_theme));
			tvCode.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		} else {
			tvCode.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			tvCode.setTextColor(getResources().getColor(R.color.black));
		}

		// Each rebuild binds new listeners to the same factory and index.
		factoryItem.setOnClickListener(new FactoryClickListener(factoryInfo,
				index));

		return factoryItem;
	}
	
	/**
	 * 獲取醫療信息請求
	 * 
	 */
	class LoadHospitalTask extends AsyncTask<String, Void, HospitalBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HospitalBean doInBackground(String... params) {
			// Executes on a worker thread; the result reaches onPostExecute only if the task was
			// not cancelled.
			return fetchHospital(params);
		}

		/**
		 * Null for an empty URL; otherwise the bean produced by ResultParser.parseIconInfo from
		 * the URL.
		 */
		protected HospitalBean fetchHospital(String... params) {
			String strURL = params[0];
			HospitalBean bean = null;

			if (!TextUtils.isEmpty(strURL)) {
				// 解析數據
				ResultParser rp = new ResultParser();
				bean = rp.parseIconInfo(strURL);
			}
			return bean;
		}

		/**
		 * Not called for a task cancelled before finishing, so a superseded or destroyed-view
		 * request does not reach handleResult.
		 */
		@Override
		protected void onPostExecute(HospitalBean result) {
			handleResult(result);
		}

		/**
		 * Chooses by status: "1" loads a page, "5" offers logout, "2" is silent, others toast the
		 * server message, and null toasts the generic error.
		 */
		protected void handleResult(HospitalBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getList() != null && result.getList().size() > 0) {
						// Only the first item's code is loaded as the page address; a null or
						// empty list leaves the page unchanged.
						webView.loadUrl(result.getList().get(0).getCode());
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog ld = new LogoutDialog(context,
							result.getMsg());
					ld.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirm finishes every activity through App; cancel does nothing
							// here.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					ld.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					// 狀態 2 不提示
				} else {
					ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// Uses the fragment's getString; reached when the URL was empty or the parser
				// returned no bean.
				ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Cancelled tasks end here, and handleCancelled ignores the result so it never overwrites
		 * a newer page.
		 */
		@Override
		protected void onCancelled(HospitalBean result) {
			handleCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancelled(HospitalBean result) {
		}
	}
}
