/*
 * Shows a submission-success message taken from the launching Intent and, when a next-step URL is
 * also supplied, swaps that message for a WebView after a short countdown. onCreate registers the
 * activity with the App singleton, binds the views and then reads the extras. The inner timer
 * builds and loads the WebView in onFinish. Leaving through the button or the system back key
 * unregisters from App and finishes. onDestroy cancels any pending timer so that its onFinish
 * never runs against a destroyed activity.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

public class AtyReportOnlineSuccess extends AtyBase implements View.OnClickListener {

	private LinearLayout				ll_contains;
	private TextView					msg_success, tv_show_qrcode;
	private String						msg_info, webUrl;

	private WebView						webView;
	private Button						btn_back;					// 返回按钮
	private LinearLayout				ll_show_success;
	private DelayedWebLoader			loader;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_report_online_success);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();

	}

	private void initData() {
		msg_info=getIntent().getStringExtra("MSG");
		if (msg_info.equals(""))
			msg_info="提交成功";
		msg_success.setText(msg_info);
		webUrl=getIntent().getStringExtra("NEXT_ACTION");
		// Without a NEXT_ACTION URL no timer is created, loader stays null and the success message
		// stays on screen.
		if(!TextUtils.isEmpty(webUrl)){
			// 延时后隐藏成功提示并加载下一步页面
			loader = new DelayedWebLoader(1500l, 500l);
			loader.start();
		}
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		msg_success = (TextView) findViewById(R.id.msg_success);
		ll_show_success = (LinearLayout) findViewById(R.id.ll_show_success);
		ll_contains = (LinearLayout) findViewById(R.id.ll_contains);
		tv_show_qrcode = (TextView) findViewById(R.id.tv_show_qrcode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Mirrors addActivity in onCreate so App no longer holds this activity once it finishes.
		app.removeActivity(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		// loader is null when no URL was passed, so this check is required.
		if (loader != null)
			loader.cancel();
		super.onDestroy();
	}

	class DelayedWebLoader extends CountDownTimer {

		public DelayedWebLoader(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
		@Override
		public void onFinish() {
			// Hides the success panel so that the WebView added to ll_contains below is what
			// remains visible.
			ll_show_success.setVisibility(View.GONE);

			// The WebView is created only here, so none is built when there is no next-step URL.
			webView = new WebView(AtyReportOnlineSuccess.this);
			WebSettings webSettings = webView.getSettings();
			webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
			// getDir with mode 0 (private) creates the directory if needed and returns it for the
			// cache and database paths.
			webSettings.setAppCachePath(getDir("cache", 0).getPath());
			webSettings.setDatabasePath(getDir("database", 0).getPath());
			webSettings.setAppCacheEnabled(true);

			// 开启 DOM storage API 功能
			webSettings.setDomStorageEnabled(true);
			// 开启 Database storage API 功能
			webSettings.setDatabaseEnabled(true);

			webSettings.setSaveFormData(true);
			webSettings.setSavePassword(true);

			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSupportMultipleWindows(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			// LOAD_NO_CACHE makes page loads go to the network even though app cache storage is
			// enabled above.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// Drops any JavaScript interfaces registered under these three names before any page
			// is loaded.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loads every navigated link in this same WebView. Returning true marks the
					// URL as handled, so no outside browser is opened.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// tv_show_qrcode is visible while a page is loading and hidden again in
					// onPageFinished.
					tv_show_qrcode.setVisibility(View.VISIBLE);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					tv_show_qrcode.setVisibility(View.GONE);
					super.onPageFinished(view, url);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}
			});
			webView.loadUrl(webUrl);
			// MATCH_PARENT in both directions makes the WebView fill ll_contains.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			ll_contains.addView(webView, lp);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division, so for example 1499 ms logs as 1 second.
			Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
		}
	}
}
