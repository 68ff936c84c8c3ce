/*
 * Shows a server-provided web page inside a WebView. onCreate sets up the views and then, if the
 * network is available, starts a background task that builds a request URL from the encoded login
 * ID and encrypted device information and parses the reply into a GridViewItemInfo. A reply with
 * code "1" is stored in itemInfo and its URL is loaded. WebView callbacks post message codes to a
 * main-thread handler, which switches the loading overlay, error view and WebView between visible
 * and hidden and shows load progress in the title. The flag canshow, set by those callbacks,
 * decides whether a finished load is shown or treated as failed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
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

@SuppressLint("HandlerLeak")
public class AtyYfs extends AtyBase implements View.OnClickListener {
	WebView webView1;
	Button btn_back;
	TextView title_tv;
	RelativeLayout loadingrl;
	View aty_loading_error;

	/**
	 * Set only when the server replies with code "1". loadData, the retry click and the handler's
	 * title update all read it.
	 */
	GridViewItemInfo itemInfo;
	private WebSettings setting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_yfs);
		// app is inherited from the base class. Registering here lets finishAllActivities close
		// this screen, and onBackPressed unregisters it.
		app = App.getInstance();
		app.addActivity(this);

		// initView must run first, because the task's result handling uses webView1, and the
		// handler uses title_tv and the overlays.
		initView();
		initData();
	}

	private void initData() {
		// With no network a dialog is shown and no task starts, so the loading overlay made
		// visible in initView stays on screen.
		if (getNetworkstate()) {
			new LoadItemInfoTask().execute();
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title_tv = (TextView) findViewById(skin.support.R.id.title);
		webView1 = (WebView) findViewById(R.id.webView1);

		btn_back.setOnClickListener(this);
		webView1.setWebViewClient(new CustomWebViewClient());
		webView1.setWebChromeClient(new ProgressChromeClient());
		setting = webView1.getSettings();
		setting.setJavaScriptEnabled(true);
		// 设置这个属性后，网页的内容会自适应webview的大小，方便用户阅读
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setUseWideViewPort(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setLoadWithOverviewMode(true);

		// Removes these named JavaScript interfaces, so pages loaded in this WebView cannot call
		// them.
		webView1.removeJavascriptInterface("searchBoxJavaBridge_");
		webView1.removeJavascriptInterface("accessibility");
		webView1.removeJavascriptInterface("accessibilityTraversal");
		loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		// The retry text sits inside the error layout and is routed to onClick, which reloads the
		// stored URL.
		aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
		
		loadingrl.setVisibility(View.VISIBLE);
		title_tv.setText("易丰收");
	}

	public class ToastBridge {
		Context context;

		ToastBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}

	class LoadItemInfoTask extends AsyncTask<String, Integer, GridViewItemInfo> {
		/**
		 * Runs on the background thread through doInBackground, and params is ignored. It returns
		 * null when there is no login ID or when building or parsing throws.
		 */
		protected GridViewItemInfo fetchItemInfo(String... params) {
			String loginId = getSysUserID();
			GridViewItemInfo itemInfo = null;
			if (loginId != null) {
				try {
					UrlConfig urlConfig = new UrlConfig();
					// The URL template takes two values, the encoded login ID and the encrypted
					// device-info JSON. Each is URL-encoded with the platform default charset.
					String url_str = String.format(urlConfig.iportal_menu_imgweb_url,
							URLEncoder.encode(ParamEncoder.encode(loginId)), URLEncoder.encode(AppUtil.encrypt(AppUtil.getDeviceInfoJson())));
					ResultParser parser = new ResultParser();
					itemInfo = parser.parseYfsUrlResult(url_str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return itemInfo;
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(GridViewItemInfo result) {
			// onPostExecute runs on the main thread, so handleResult can show toasts and dialogs
			// and load the WebView.
			handleResult(result);
		}

		/**
		 * The reply code in extraName picks the action: "0" shows extraValue as a toast, "1"
		 * stores the result and loads it, and "5" shows a logout dialog whose confirm button
		 * finishes every registered activity. Any other code does nothing, and a null result shows
		 * the server-error toast.
		 */
		protected void handleResult(GridViewItemInfo result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getExtraName().equals("0")) {
					ToastUtils.show(AtyYfs.this, result.getExtraValue());
				}
				if (result.getExtraName().equals("1")) {
					 // The field must be assigned before loadData, which reads itemInfo rather
					 // than the task result.
					 itemInfo = result;
					loadData();
				}
				if (result.getExtraName().equals("5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyYfs.this, result.getExtraValue());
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
				ToastUtils.show(AtyYfs.this, getResources().getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("NewApi")
		protected void handleCancelled(GridViewItemInfo result) {
			super.onCancelled(result);
		}

		@Override
		protected GridViewItemInfo doInBackground(String... params) {
			return fetchItemInfo(params);
		}

		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(GridViewItemInfo result) {
			// Runs on the main thread instead of onPostExecute when the task was cancelled, so a
			// cancelled result is never loaded.
			handleCancelled(result);

		}

		/**
		 * Logs the whole seconds remaining on each tick; for example, 4500 ms logs 4. When it
		 * finishes it cancels the enclosing task.
		 */
		class LeftTimeTimer extends CountDownTimer {
			public LeftTimeTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			// 计时过程
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			// 计时结束时取消任务
			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a running doInBackground, but its result then
				// goes to onCancelled instead of onPostExecute.
				LoadItemInfoTask.this.cancel(false);
			}

		}
	}

	/**
	 * A nonzero flag loads the web URL as given. Flag 0 appends the system user ID directly to the
	 * URL string, so that URL must end where the ID belongs.
	 */
	private void loadData() {
		Logger2.log("======  url  ===  "+itemInfo.getWebURL());
		if (itemInfo.getFlag() != 0) {
			Logger2.log("itemInfo02",itemInfo.toString());
			if (webView1 != null) {
				webView1.loadUrl(itemInfo.getWebURL());
			}
		} else {
			webView1.loadUrl(itemInfo.getWebURL()+getSysUserID());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.not_network_retry_tv:
			// Retrying clears the back history and loads the URL again from the last code "1"
			// result.
			webView1.clearHistory();
			loadData();
			break;
		}
	}

	/** webview加载的处理 **/
	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The progress is boxed as an Integer in obj, which the handler unboxes.
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));

		}

	}

	/**
	 * Drops the WebView and item references. The handler null-checks webView1 before each use.
	 */
	@Override
	public void onmygc() {
		if (webView1 != null) {
			webView1 = null;
		}
		if (itemInfo != null) {
			itemInfo = null;
		}
	}

	public class CustomWebViewClient extends WebViewClient {
		// 在点击请求的是链接是才会调用，重写此方法返回true表明
		// 点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		// 处理javascript中的confirm
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			result.confirm();
			return true;
		}

		// 在页面加载结束时调用。我们可以关闭loading 条，切换程序动作。
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// canshow is false after a load error, so a finish that follows it sends nothing and
			// the error view stays visible.
			if(canshow){
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}
		}

		// 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Reset at every page start, so a new load after an error can be shown again.
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);
			
		}

		// 页面加载出错时调用
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Cleared so that a later onPageFinished for the same load does not hide the error
			// view.
			canshow = false;

			handler.sendEmptyMessage(ONRECEIVEDERROR);
		

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through the WebView's history, and only leaves the screen
		// when there is no history.
		if (webView1.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView1.goBack();

			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from app after the base back handling, mirroring the addActivity call in
		// onCreate.
		app.removeActivity(this);
	}
	private static final int ONLOADINGSTART = 0;
	private static final int ONLOADING = 1;
	private static final int ONLOADINGFINISH = 2;
	/**
	 * Message codes for the handler.
	 */
	private static final int ONRECEIVEDERROR = -1;

	/**
	 * Shared between CustomWebViewClient and the handler; both run on the main thread.
	 */
	private boolean canshow = true;

	/**
	 * A Handler made without a Looper binds to the thread creating the activity, which is the main
	 * thread, so handleMessage can touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case ONLOADING:
				int progress = (Integer) msg.obj;
				// Below 100 the title shows a fixed prefix plus the percentage, for example 42
				// gives the prefix followed by "42%". At 100 it shows the menu name, and an
				// exception, such as from a null itemInfo, is caught.
				if (progress < 100) {
					title_tv.setText("加载中…" + progress + "%");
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
			case ONLOADINGFINISH:
				if (loadingrl != null) {
					loadingrl.setVisibility(View.GONE);
				}
				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.GONE);
				}
				if (webView1 != null) {
					// ONLOADINGFINISH is sent only while canshow is true, so this else branch runs
					// only if an error cleared it before the message was handled.
					if (canshow) {
						webView1.setVisibility(View.VISIBLE);
					} else {
						
						webView1.setVisibility(View.GONE);
						if(loadingrl!=null){
							loadingrl.setVisibility(View.VISIBLE);
						}
					}

				}
				break;

			// A new page hides the WebView and error view behind the loading overlay until it
			// finishes or fails.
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

			// On a load error, only the error view with its retry control stays visible.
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

			default:
				break;
			}
		}
	};
}
