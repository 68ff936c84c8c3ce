/*
 * Shows a hospital appointment web page with a row of factory tabs above it. On view creation it
 * configures the WebView, takes the factory list from the host activity, draws one tab per factory
 * with the first one selected, and requests the page for that factory. Tapping a tab stores its
 * id, starts a new request and redraws the whole row so the highlight moves. The request task's
 * result supplies the URL the WebView loads, and the fragment casts its activity to AtyHospital,
 * so it works only under that host.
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
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FrgBespeak extends FrgBase {
	private WebView webView;
	private View rootView;
	private Context context;
	private WebSettings webSettings;

	private LinearLayout factoryContainer;
	private List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();
	
	/**
	 * Id of the selected factory, inserted into the appointment request; it stays empty until
	 * loadFactories runs with a non-empty list.
	 */
	private String factoryId = "";
	private int factoryCount = 0;
	private int selectedIndex = 0;
	/**
	 * The last request started, kept so that a new selection can cancel it before starting
	 * another.
	 */
	private HospitalTask hospitalTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.frg_bespeak, container, false);

		context = getActivity();
		initWebView();

		// Runs after initWebView because it adds tabs to factoryContainer and may load the page at
		// once.
		loadFactories();
		return rootView;
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		factoryContainer = (LinearLayout) rootView
				.findViewById(R.id.ly_factory_list);
		webView = (WebView) rootView.findViewById(R.id.webview_hospital);
		WebViewClient webViewClient = new WebViewClient();
		webView.setWebViewClient(webViewClient);
		webSettings = webView.getSettings();
		webView.setWebChromeClient(new ProgressChromeClient());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Pages are never served from the WebView cache, so switching factories always fetches
		// fresh content.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Drops these named JavaScript bridges from the WebView before any page is loaded.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

	}

	@SuppressLint("NewApi")
	private void loadBespeak() {
		// Menu id of the tab the host activity is showing, sent as the last request parameter.
		String menuId = ((AtyHospital) getActivity()).getMenuId();
		try {
			UrlConfig urlConfig = new UrlConfig();
			String url = String.format(
					urlConfig.hospitalBespeakUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					this.factoryId,
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					menuId);
			// Cancelling the previous task keeps its onPostExecute from running, so a slow reply
			// for an earlier factory cannot replace the current factory's page.
			if (hospitalTask != null) {
				hospitalTask.cancel(true);
			}
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				hospitalTask = new HospitalTask();
				hospitalTask.execute(url);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(context);
				dialog.show();
			}
		} catch (Exception e) {
			// Any failure while building or starting the request is only printed, and the page
			// keeps its previous content.
			e.printStackTrace();
		}
	}

	private void loadFactories() {
		factoryList = ((AtyHospital) getActivity()).getFactoryList();

		// A null or empty list draws no tabs and requests no page.
		if (factoryList != null && factoryList.size() > 0) {
			this.factoryCount = factoryList.size();
			this.selectedIndex = 0;
			for (int i = 0; i < factoryCount; i++) {
				factoryContainer.addView(createFactoryView(factoryList.get(i),
						this.factoryCount, i));
			}
			this.factoryId = factoryList.get(0).getId();

			loadBespeak();
		}
	}

	private View createFactoryView(FactoryInfo info, int factoryCount,
								   int position) {
		View factoryView = getActivity().getLayoutInflater().inflate(
				R.layout.frg_area_life_factory_item, null);
		factoryView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView tv_factory = (TextView) factoryView
				.findViewById(R.id.tv_factory_item);
		// Tab width is the first entry of the app's index list minus 20, divided by the factory
		// count up to four. For example, 1000 with 3 factories gives 980 / 3 = 326, and five or
		// more factories still get a quarter each, so the row grows past that width.
		int tabWidth = factoryCount == 1 ? App.getInstance()
				.getIndexList().get(0) - 20
				: factoryCount == 2 ? (App.getInstance()
						.getIndexList().get(0) - 20) / 2
				: factoryCount == 3 ? (App.getInstance()
						.getIndexList().get(0) - 20) / 3
				: (App.getInstance().getIndexList().get(0) - 20) / 4;
		tv_factory
				.setLayoutParams(new LinearLayout.LayoutParams(tabWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_factory.setText(info.getName());
		// The selected tab has the hospital theme background with white text; the others have a
		// white background with black text.
		if (this.selectedIndex == position) {
			tv_factory
					.setBackgroundColor(getResources().getColor(R.color.hospital_theme));
			tv_factory.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		} else {
			tv_factory
					.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			tv_factory.setTextColor(getResources().getColor(R.color.black));
		}

		factoryView
				.setOnClickListener(new FactoryClickListener(info, position));
		return factoryView;
	}

	private class FactoryClickListener implements View.OnClickListener {

		private FactoryInfo factory;
		private int position;

		public FactoryClickListener(FactoryInfo factory, int position) {
			this.factory = factory;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
            // The request for the new factory starts before the row is rebuilt, and re-adding
            // every tab recreates the listeners and applies the new selectedIndex.
            FrgBespeak.this.factoryId = factory.getId();

            loadBespeak();

            FrgBespeak.this.selectedIndex = this.position;
            FrgBespeak.this.factoryContainer.removeAllViews();
            for (int i = 0; i < FrgBespeak.this.factoryCount; i++)
                FrgBespeak.this.factoryContainer.addView(FrgBespeak.this
                        .createFactoryView(FrgBespeak.this.factoryList.get(i),
                                FrgBespeak.this.factoryCount, i));
		}
	}

	class HospitalTask extends AsyncTask<String, Void, HospitalBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HospitalBean doInBackground(String... params) {
			return parseHospital(params);
		}

		@Override
		protected void onPostExecute(HospitalBean result) {
			super.onPostExecute(result);

			// Status "1" loads the code of the first list item as a URL, and an empty list leaves
			// the page unchanged. "5" offers to log out, "2" is ignored, any other status shows
			// the message, and a null result shows the generic server error.
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getList() != null && result.getList().size() > 0) {
						webView.loadUrl(result.getList().get(0).getCode());
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(context,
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
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
				} else {
					ToastUtils.show(context,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(context, context.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onCancelled(HospitalBean result) {

		}

		protected HospitalBean parseHospital(String... params) {
			String jsonData = params[0];
			// Empty input yields null, which onPostExecute reports as a server error.
			return TextUtils.isEmpty(jsonData) ? null : new com.zentaria.iportal.utils.ResultParser().parseIconInfo(jsonData);
		}
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
}
