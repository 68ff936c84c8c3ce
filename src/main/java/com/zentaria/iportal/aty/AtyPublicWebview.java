/*
 * Turns a menu page id into a web page: it builds a request URL from the encrypted device id, page
 * id, OS type and user id, and LoadWebviewTask fetches the real page address off the main thread.
 * Only on a "1" reply does showResult configure the WebView through setWebview, load the returned
 * address and add the WebView into the container, so the view stays empty on any other outcome.
 * The back button and the hardware back key walk the WebView history before leaving. The close
 * icon appears only once there is history, and the title tracks load progress.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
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

/**
 * 公用WEBView页面展示
 */
@SuppressLint("SetJavaScriptEnabled")
public class AtyPublicWebview extends AtyBase implements OnClickListener {
	private Button btn_back;
	private WebView mWebview;
	private WebSettings mWebsetting;
	private Context context;
	private FrameLayout fl_contain_webview;
	private ImageView img_close;
	private String pageId = "";
	private LoadWebviewTask loadTask;
    private TextView title;
	private static final String TAG1 = "充值";
	private static final String TAG2 = "招贤纳士";
	private static final String TAG3 = "普工推荐";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_invite);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		pageId = getIntent().getStringExtra("ParentMenuId");
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_close = (ImageView) findViewById(R.id.img_close);
		fl_contain_webview = (FrameLayout) findViewById(R.id.fl_contain_webview);
		context = this;
		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}

	private void initData() {
		// The WebView is created before the network check so the back handlers always have an
		// instance to query, even when nothing is ever loaded into it.
		mWebview = new WebView(context);
		String userId = app.getUserId();
		try {
			// Argument order is device id, page id, OS type, user id; the device id is only
			// URL-encoded, while the other three pass through ParamEncoder first.
			String url = String.format(new UrlConfig().publicPageUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode(pageId)),
					URLEncoder.encode(ParamEncoder.encode(AppUtil.getOsType())),
					URLEncoder.encode(ParamEncoder.encode(userId)));
			// When offline no task starts and loadTask stays null, which onDestroy checks for.
			if (getNetworkstate()) {
				loadTask = new LoadWebviewTask();
				loadTask.execute(url);
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back steps through the page history first and closes the screen only when no history
			// is left; the close icon skips the history.
			if (mWebview.canGoBack()) {
				mWebview.goBack(); // goBack
			} else {
				app.removeActivity(this);
				finish();
			}
			break;
		case R.id.img_close: // 关闭Webview页面
			app.removeActivity(this);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes to the layout's title view rather than the window title; calls with a String argument
	 * resolve to this overload instead of Activity's CharSequence one.
	 */
	private void setTitle(String mtitle) {
		title.setText(mtitle);
	}

	/**
	 * description: 设置webview
	 */
	@SuppressLint("NewApi")
	private void setWebview() {
		mWebsetting = mWebview.getSettings();
		mWebsetting.setDisplayZoomControls(true);
		mWebsetting.setRenderPriority(RenderPriority.HIGH);
		// 控制是否支持js
		mWebsetting.setJavaScriptEnabled(true);
		// 移除系统默认注入的JS接口
		mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebview.removeJavascriptInterface("accessibility");
		mWebview.removeJavascriptInterface("accessibilityTraversal");
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 40% the title reads "加载中...40%"; at 100 only page ids 23, 14 and 17 replace
				// it with a fixed name, so any other id keeps "加载中...100%".
				setTitle("加载中..." + newProgress + "%");
				if (newProgress == 100) {
					if (pageId.equals("23")) {
						setTitle(TAG1);
					}else if (pageId.equals("14")) {
						setTitle(TAG2);
					} else if (pageId.equals("17")) {
						setTitle(TAG3);
					}
				}
			}
		});
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps http and https links inside the WebView; returning true
				// below stops the WebView from loading other schemes, and if no app can open one
				// the exception is swallowed.
				if (url.startsWith("http:") || url.startsWith("https:") ) {
					return false;
				}
				// Otherwise allow the OS to handle it
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
				} catch (Exception e) {
				}
				
				return true;
	        }
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger2.log("webview start", "start");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger2.log("loaded", view.getProgress() + "");
				// Ties the close icon to history, so it shows only after the user has moved past
				// the first page.
				if (mWebview.canGoBack()) {
					img_close.setVisibility(View.VISIBLE);
				} else {
					img_close.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Logger2.log("onloading resource", view.getProgress() + "");
				super.onLoadResource(view, url);
			}
		});
	}

	/**
	 * 支付请求处理
	 */
	public boolean parseScheme(String url) {
		boolean result = false;
		if (url.contains("https://mapi.alipay.com")) {// 是否是包含客户端请求的地址
			result = true;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (mWebview.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			mWebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}

	@Override
	protected void onDestroy() {
		// 释放资源
		super.onDestroy();
		// cancel(false) does not interrupt the fetch, but a cancelled AsyncTask skips
		// onPostExecute, so showResult never runs after destroy; the timer and dialog are stopped
		// here for the same reason.
		if (loadTask != null) {
			loadTask.cancel(false);
			if (loadTask.timer != null) {
				loadTask.timer.cancel();
			}
			if (loadTask.progressDialog != null) {
				loadTask.progressDialog.dismiss();
			}
		}
		if (mWebview != null) {
			// Loading is stopped before destroy so no callback reaches the WebView after it is
			// torn down.
			mWebview.stopLoading();
			mWebview.removeAllViews();
			mWebview.destroy();
		}

	}

	/**
	 * onPreExecute shows the dialog and starts the timer on the UI thread, doInBackground fetches
	 * the reply, and onPostExecute hands it to showResult.
	 */
	protected class LoadWebviewTask extends AsyncTask<String, Void, CommonResult> {

		ProgressDialog progressDialog;
		ProgressTimer timer;

		class ProgressTimer extends CountDownTimer {
			public ProgressTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Fires after 600000 ms (ten minutes), cancelling the task so a late reply is not
				// delivered to showResult.
				LoadWebviewTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {

			}
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchResult(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在获取...");
			progressDialog.show();
			timer = new ProgressTimer(600000, 1000);
			timer.start();
		}

		protected CommonResult fetchResult(String... params) {
			String url = params[0];
			return new ResultParser().getPageUrl(url);
		}

		protected void showResult(CommonResult result) {
			// Timer and dialog are stopped first, whatever the outcome.
			timer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				String isOk = result.getIsOk();
				if (!TextUtils.isEmpty(isOk)) {
					// For "1" the message field carries the page address to load; "0" shows the
					// message as a toast, "5" asks to log out, and any other code does nothing
					// more.
					if (TextUtils.equals(isOk, "1")) {
						String msg = result.getMsg();
						setWebview();
						mWebview.loadUrl(msg);
						fl_contain_webview.addView(mWebview);
					} else if (TextUtils.equals(isOk, "0")) {
						ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_LONG);
					} else if (TextUtils.equals(isOk, "5")) {
						LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming closes every activity registered with the app.
								app.finishAllActivities();
							}

							@Override
							public void onCancel() {

							}
						});
						logoutDialog.show();
					}
				}
			} else {
				// A null reply from the parser is reported as a server error.
				ToastUtils.showMessage(getApplicationContext(), getResources().getString(R.string.server_error));
			}

		}

	}
}
