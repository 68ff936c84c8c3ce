/*
 * Shows a server-chosen web page in a WebView inside AtyILoveReadingHome. On view creation it
 * builds a request URL from the encoded device id, an encoded empty staff number, the OS type and
 * the user id. If the host reports a network it runs LoadBookTask, otherwise it shows a network
 * error dialog. The task's status decides the rest: "1" creates and configures the WebView, loads
 * the returned URL and adds it to the container, while "0" and "5" show a toast or a logout
 * dialog. The back button, close icon and the activity's back handling step back through WebView
 * history first, or switch the activity to tab 0.
 */
package com.zentaria.iportal.lovereading.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class FrgLoveReadChildrenBook extends FrgBackHandled {
	private WebView webView;
	private FrameLayout webContainer;
	private WebSettings webSettings;
	private Button backButton;
	private TextView titleText;
	private ImageView closeImage;
	
	private AtyILoveReadingHome homeActivity;
	private Context context;
	private View rootView;
	private LoadBookTask task;
	
	private static final String EMPTY_STRING = "";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to AtyILoveReadingHome; any other host
		// throws ClassCastException here.
		this.homeActivity = (AtyILoveReadingHome) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.webview_love_reading, container, false);
		context = getActivity();

		// initViews must run first, because loadContent registers click listeners on the buttons
		// it finds.
		initViews();
		loadContent();
		return rootView;
	}
	
	private void initViews(){
		webContainer = (FrameLayout) rootView.findViewById(R.id.fl_contain_webview);
		backButton = (Button) rootView.findViewById(R.id.btn_back);
		titleText = (TextView) rootView.findViewById(skin.support.R.id.title);
		closeImage = (ImageView) rootView.findViewById(R.id.img_close); 
	}
	
	private void loadContent() {
		// A fresh task is made on every load, since an AsyncTask instance can be executed only
		// once.
		task = new LoadBookTask();
		String userId = App.getInstance().getUserId();
		try {
			String imei = URLEncoder.encode(AppUtil.getEncryptedImei(context));
			String staffNo = URLEncoder.encode(ParamEncoder.encode(EMPTY_STRING));
			String appId = URLEncoder.encode(ParamEncoder.encode(AppUtil.getOsType()));
			String userIdCode = URLEncoder.encode(ParamEncoder.encode(userId));
			// The four encoded values fill the placeholders of childrenBookUrl in this order; if
			// any encoding step throws, the catch skips the request entirely.
			String url = String.format(urlConfig.childrenBookUrl, imei, staffNo, appId, userIdCode);
			if (homeActivity.getNetworkstate()){
				task.execute(new String[]{url});
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listeners are set outside the try, so the buttons still work when building the URL
		// fails.
		backButton.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// webView stays null until a status "1" result creates it, so until then back always
			// falls through to tab 0.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				((AtyILoveReadingHome) getActivity()).changeTab(0);
			}
			break;
		case R.id.img_close:
			((AtyILoveReadingHome) getActivity()).changeTab(0);
			break;
		}
	}
	
	private void setTitle(String title){
		titleText.setText(title);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView(){
		// A new WebView is built in code for each successful result; handleResult loads the URL
		// and only then adds it to webContainer.
		webView = new WebView(context);
		webView.setBackgroundResource(R.color.detail_bgColor);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
		webSettings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
		webSettings.setDatabasePath(context.getDir("database", Context.MODE_PRIVATE).getPath());
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The title shows the loading text with the current percentage, e.g. 45 gives
				// "…45%"; at 100 it is replaced by an empty title.
				setTitle("加载中,请稍后" + newProgress + "%");
				if(newProgress == 100){
					setTitle(EMPTY_STRING);
				}
			}
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this same WebView, and returning true tells the
				// WebView the navigation has been handled here.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger2.log(EMPTY_STRING, "start");
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Logger2.log("loaded", "" + view.getProgress());
				// The close icon is shown only while there is history, because back then steps
				// within the page and close gives a direct way out to tab 0.
				if(webView.canGoBack()){
					closeImage.setVisibility(View.VISIBLE);
				} else {
					closeImage.setVisibility(View.GONE);
				}
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				Logger2.log("onloading resource", "" + view.getProgress());
				super.onLoadResource(view, url);
			}
		});
	}
	
	/**
	 * The raw AsyncTask takes the URL array in and passes a CommonResult back, so both ends are
	 * cast.
	 */
	protected class LoadBookTask extends AsyncTask {
		TimeoutTimer timer;
		ProgressDialog progressDialog;
			@Override
			protected Object doInBackground(Object[] params) {
				return fetchResult((String[]) params);
			}
			@Override
			protected void onPostExecute(Object result) {
				handleResult((CommonResult) result);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setMessage(EMPTY_STRING);
				progressDialog.show();
				// The deadline is 600000 ms (ten minutes), ticking every second with nothing done
				// on ticks. onFinish cancels without interrupting, and AsyncTask then calls
				// onCancelled instead of onPostExecute.
				timer = new TimeoutTimer(600000, 1000); 
				timer.start();
			}
			class TimeoutTimer extends CountDownTimer {
				public TimeoutTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}
				@Override
				public void onFinish() {
					LoadBookTask.this.cancel(false);
				}

				@Override
				public void onTick(long millisUntilFinished) {

				}
			}
			protected CommonResult fetchResult(String... params) {
				String url = params[0];
				ResultParser resultParser = new ResultParser();
				CommonResult result = resultParser.getPageUrl(url);
				return result;
			}
			protected void handleResult(CommonResult result) {
				// The timer is stopped first so it cannot cancel a task whose result is already
				// being handled.
				timer.cancel();
				progressDialog.dismiss();
				if (result != null) {
					String status = result.getIsOk();
					if (!TextUtils.isEmpty(status)) {
						// Status "1" treats the message field as the page URL; non-empty statuses
						// other than "0", "1" and "5" only close the progress dialog.
						if (TextUtils.equals(status, "1")) {
							String url = result.getMsg();
							initWebView();
							webView.loadUrl(url);
							webContainer.addView(webView);
							
						} else if (TextUtils.equals(status, "0")) {
							ToastUtils.show(context, result.getMsg(), Toast.LENGTH_LONG);
						} else if (TextUtils.equals(status, "5")) { 
							LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
							dialog.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									// Confirming closes every activity through App; cancelling
									// does nothing here.
									App.getInstance().finishAllActivities();
								}
								@Override
								public void onCancel() {
								}
							});
							dialog.show();
						}
					}
				} else {
					AppUtil.showToast(getActivity(), getString(R.string.server_error));
				}
			}
		}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (task != null) {
			// cancel(true) may interrupt the fetch, and a cancelled task skips onPostExecute, so
			// handleResult will not touch views of a destroyed fragment.
			task.cancel(true);
		}
		if(webView != null){
			webView.stopLoading();
			webView.removeAllViews();
			// The WebView is stopped and cleared before destroy; it must not be used after this
			// call.
			webView.destroy();
		}
	}
	
	/**
	 * This initializer runs at construction, so childrenBookUrl is available before onCreateView
	 * needs it.
	 */
	UrlConfig urlConfig = new UrlConfig();
	
	@Override
	public boolean handleBackPressed() {
		// Returns true only when it consumed the press by going back in WebView history; when the
		// activity reports isBackToHome, the press is always left to the activity.
		if (homeActivity.isBackToHome()) {
            return false;
        } else {
        	if (webView != null && webView.canGoBack()) {
        		webView.goBack();
        		return true;
        	} else {
        		return false;
        	}
        }
	}
}
