/*
 * Fetches a shop page address for the signed-in user, then shows that page in a WebView with a
 * loading view and an error view. onCreate runs initView, which sets up the WebView and its two
 * clients, and then initData, which starts ShopInfoTask only when a network is present. The task
 * builds a request from the encrypted user ID, the encrypted IMEI, the user type and the phone
 * number. Its result code on the UI thread decides among a toast, loading the page through
 * loadData, or a logout dialog. The WebView clients post load-state messages to handler, which
 * switches which of the three views is visible; canshow is shared between the clients and handler.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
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
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 页面WebView的打开
 */
public class AtyOnlineShopping extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title_tv;
	private WebView webView1;
	private RelativeLayout loadingrl;
	private View aty_loading_error;
	private boolean canshow = true;
	private boolean clearHistoryOnFinish = false;

	private ImageView img_close;

	private WebSettings setting;
	/**
	 * 请求返回的item信息封装类
	 */
	private GridViewItemInfo itemInfo;
	/**
	 * 加载开始
	 */
	private static final int ONLOADINGSTART = 0;
	/**
	 * 加载中
	 */
	private static final int ONLOADING = 1;
	/**
	 * 加载完成
	 */
	private static final int ONLOADINGFINISH = 2;
	/**
	 * 加载失败，则显示失败图片
	 */
	private static final int ONRECEIVEDERROR = -1;
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * builds the activity; every visibility change below runs there, even when a WebView callback
	 * sent the message.
	 */
	Handler handler = new Handler() {
		// 这里是处理接收的信息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载开始
			case ONLOADINGSTART:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.VISIBLE);
				}
				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.GONE);
				}
				if (webView1 != null) {
					webView1.setVisibility(View.GONE);
				}
				break;
			// 加载中
			case ONLOADING:
				// obj is the Integer progress boxed by ProgressChromeClient; 42 shows "加载中…42%",
				// while 100 replaces the title with the menu name, and any exception thrown while
				// reading that name is only printed.
				Integer pro = (Integer) msg.obj;
				if (pro < 100) {
					title_tv.setText("加载中…" + pro + "%");
				} else {
					try {
						if (title_tv != null) {
							title_tv.setText(itemInfo.getMenuName());
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				break;
			// 加载完成
			case ONLOADINGFINISH:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.GONE);
				}
				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.GONE);
				}
				if (webView1 != null) {
					// canshow can be false here if an error cleared it after this finish message
					// was sent; the page then stays hidden behind the loading layout.
					if (canshow) {
						webView1.setVisibility(View.VISIBLE);
					} else {
						webView1.setVisibility(View.GONE);
						if (loadingrl != null) {
							loadingrl.setVisibility(View.VISIBLE);
						}

					}
					// The close button appears only when there is WebView history, because back
					// then steps through pages instead of leaving.
					if (webView1.canGoBack()) {
						img_close.setVisibility(View.VISIBLE);
					} else {
						img_close.setVisibility(View.GONE);
					}

				}
				break;
			// 加载失败，则显示失败图片
			case ONRECEIVEDERROR:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.GONE);
				}
				if (webView1 != null) {
					webView1.setVisibility(View.GONE);
				}
				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_online_shopping);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	/**
	 * 做一个网络判断
	 */
	private void initData() {
		// Without a network no request is made, so itemInfo stays null and only the dialog
		// appears.
		if (getNetworkstate()) {
			new ShopInfoTask().execute();
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title_tv = (TextView) findViewById(skin.support.R.id.title);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_close.setOnClickListener(this);
		webView1 = (WebView) findViewById(R.id.webView1);
		btn_back.setOnClickListener(this);
		webView1.setWebViewClient(new ShopWebViewClient());
		webView1.setWebChromeClient(new ProgressChromeClient());
		setting = webView1.getSettings();
		// Wide viewport with overview mode fits the page to the screen width, and LOAD_NO_CACHE
		// makes each load go to the network.
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Removes any JavaScript interfaces registered under these three names, so page scripts
		// cannot call them.
		webView1.removeJavascriptInterface("searchBoxJavaBridge_");
		webView1.removeJavascriptInterface("accessibility");
		webView1.removeJavascriptInterface("accessibilityTraversal");
		loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		aty_loading_error.findViewById(R.id.not_network_retry_tv)
				.setOnClickListener(this);
		// The loading layout stays up until the first page finish reports success.
		loadingrl.setVisibility(View.VISIBLE);

		title_tv.setText("口袋购");
	}

	/**
	 * 加载数据，判空
	 */
	private void loadData() {
		Logger2.debug("======  url  ===  " + itemInfo.getWebURL());
		// A nonzero flag uses the returned URL as is; zero appends the system user ID directly to
		// the end of the URL string.
		if (itemInfo.getFlag() != 0) {
			Logger2.debug("itemInfo02", itemInfo.toString());
			if (webView1 != null) {

				webView1.loadUrl(itemInfo.getWebURL());
			}
		} else {
			webView1.loadUrl(itemInfo.getWebURL() + getSysUserID());

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 布局-返回按钮
		case R.id.btn_back:
			// Steps back through WebView history first and leaves the activity only when there is
			// none.
			if (webView1.canGoBack()) {
				webView1.goBack();
			} else {
				onBackPressed();
			}

			break;
		// 刷新按钮
		case R.id.not_network_retry_tv:

			// Clears history once the retried page finishes so back and close act as if it were
			// the first one.
			clearHistoryOnFinish = true;
			// Reloads from the itemInfo already fetched and does not run ShopInfoTask again.
			loadData();
			break;
		case R.id.img_close:
			onBackPressed();
			break;
		}
	}

	/**
	 * 释放内存
	 */
	@Override
	public void onmygc() {
		// Only drops the references; after this, the null checks elsewhere treat the WebView and
		// the item info as gone.
		if (webView1 != null) {
			webView1 = null;
		}
		if (itemInfo != null) {
			itemInfo = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// The hardware back key moves back in page history when it can and consumes the event;
		// otherwise the default handling runs.
		if (webView1.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			webView1.goBack();
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}

	/**
	 * 数据请求异步类，请求页面地址信息
	 */
	class ShopInfoTask extends AsyncTask<String, Integer, GridViewItemInfo> {

		@Override
		protected GridViewItemInfo doInBackground(String... params) {
			// Runs on the task's background thread; the result reaches handleResult on the UI
			// thread.
			return fetchShopInfo(params);
		}

		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(GridViewItemInfo result) {
			handleCancelResult(result);
		}

		@Override
		protected void onPostExecute(GridViewItemInfo result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected GridViewItemInfo fetchShopInfo(String... params) {
			GridViewItemInfo info = null;

			// With no user ID the task returns null, which handleResult reports as a server error
			// toast.
			String sysUserId = getSysUserID();
			if (sysUserId != null) {
				// Fills the onlineShoppingUrl format with, in order: the URL-encoded encrypted
				// user ID, the URL-encoded encrypted IMEI, the user type, and the phone number.
				String ecUrl = String.format(new UrlConfig().onlineShoppingUrl,
						URLEncoder.encode(AppUtil.encrypt(sysUserId)),
						URLEncoder.encode(AppUtil
								.getEncryptedImei(AtyOnlineShopping.this)),
						AppPrefs.userType(AtyOnlineShopping.this),
						AppPrefs.userTelNum(AtyOnlineShopping.this));
				info = new ResultParser().parseEcUrlResult(ecUrl);
			}

			return info;

		}

		protected void handleResult(GridViewItemInfo result) {
			super.onPostExecute(result);
			// 判断返回结果
			if (result != null) {
				// The codes are checked independently: "0" toasts the extra value, "1" stores the
				// result and loads the page, and "5" shows a logout dialog whose confirm finishes
				// all activities. Any other code does nothing.
				if (result.getExtraName().equals("0")) {
					// 不成功--失败提示
					ToastUtils.show(AtyOnlineShopping.this,
							result.getExtraValue());
				}

				// 成功
				if (result.getExtraName().equals("1")) {
					itemInfo = result;
					Logger2.debug("itemInfo", itemInfo.toString());
					loadData();
				}
				if (result.getExtraName().equals("5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyOnlineShopping.this, result.getExtraValue());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				}
			} else {
				ToastUtils.show(
						AtyOnlineShopping.this,
						getResources().getString(
								R.string.server_error));
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("NewApi")
		protected void handleCancelResult(GridViewItemInfo result) {
			super.onCancelled(result);
		}

		/**
		 * Counts down and then cancels the task with cancel(false), which does not interrupt it,
		 * so the result goes to onCancelled instead of onPostExecute. Each tick logs whole seconds
		 * left; 4500 ms logs 4.
		 */
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				ShopInfoTask.this.cancel(false);
			}
		}

	}

	/**
	 * 自定义chromeclient（用于改变页面title的。加载H5时改变）
	 */
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Forwards each progress value from 0 to 100 to handler, which shows it in the title.
			handler.sendMessage(handler.obtainMessage(ONLOADING,
					newProgress));
		}
	}

	/**
	 * 自定义webviewclient，处理页面加载状态
	 */
	public class ShopWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each navigated URL in this same WebView and returns true, so the navigation is
			// not handed to another app.
			view.loadUrl(url);
			return true;
		}

		public boolean handleJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Accepts the dialog at once and returns true to mark it as handled.
			result.confirm();
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// The flag is reset before the history is cleared, so only the first finish after a
			// retry clears it.
			if (clearHistoryOnFinish) {
				clearHistoryOnFinish = false;
				view.clearHistory();
			}

			// After an error, no finish message is sent, so the error view stays visible.
			if (canshow) {
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			// Each new page start resets canshow, so an error from an earlier page does not hide
			// this one.
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
			// Clearing canshow stops the coming onPageFinished from showing the failed page.
			canshow = false;
			handler.sendEmptyMessage(ONRECEIVEDERROR);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops loading, detaches child views and destroys the WebView so it releases its
		// resources with the activity.
		if (webView1 != null) {
			webView1.stopLoading();
			webView1.removeAllViews();
			webView1.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling finishes the activity and removes it from App's
		// activity list.
		app.removeActivity(this);
	}

	/**
	 * 供JS调用的Toast接口
	 */
	public class JsToastBridge {

		Context context;

		JsToastBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			// Shows a short toast with text passed in by page script; only methods marked
			// @JavascriptInterface can be called from JavaScript.
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}

}
