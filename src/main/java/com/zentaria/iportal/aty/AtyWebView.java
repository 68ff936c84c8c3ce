/*
 * Shows one portal menu item in a WebView, taking the GridViewItemInfo passed in the launching
 * intent and loading either its raw HTML or its URL. WebViewClient and WebChromeClient callbacks
 * post message codes to one shared Handler, which switches between the loading view, the error
 * view and the page, and writes load progress into the title. The canshow flag is set false by a
 * load error and reset on each page start, and it decides whether a finished page is shown. When
 * the item carries section data, a background task fetches the floating menu and reveals its
 * button. Sharing downloads the configured icon in the background and then sends a web-page
 * message through the WeChat SDK, and JsBridge lets page scripts open the salary login screen or
 * another menu item.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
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
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.WebPage;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.RecordTheNumberofWXShare;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SharePopupWindow;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SharePopupWindow.ShareListener so the share popup opened in showDialogFrBottom calls
 * back into shareToWX or copy.
 */
@SuppressLint("HandlerLeak")
public class AtyWebView extends AtyBase implements View.OnClickListener,
		SharePopupWindow.ShareListener {
	/**
	 * onmygc sets this to null, which is why the handler checks it before each use.
	 */
	WebView webView1;

	private ImageView img_suspend;

	Button btn_back;

	TextView title_tv;

	RelativeLayout rl_bg_title;

	private byte[] bitTobyte;

	/**
	 * Reset to true in onPageStarted and set to false in onReceivedError; onPageFinished and the
	 * ONLOADINGFINISH case both read it.
	 */
	private boolean canshow = true;// 页面是否加载成功、可以显示

	/**
	 * Anonymous subclass with an empty initData, used only so JsBridge.getCall can reach
	 * clickStartAty.
	 */
	private AtyGridView atyGridView;

	private WebSettings setting;
	/**
	 * 开始加载页面
	 */
	private static final int ONLOADINGSTART = 0;
	/**
	 * 加载页面进度
	 */
	private static final int ONLOADING = 1;
	/**
	 * 加载页面结束
	 */
	private static final int ONLOADINGFINISH = 2;
	/**
	 * 加载页面错误
	 */
	private static final int ONRECEIVEDERROR = -1;
	/**
	 * 错误页面,设置布局
	 */
	View aty_loading_error;

	RelativeLayout loadingrl;

	// 分享按钮
	private ImageView img_share_content;

	private boolean flag2 = true;

	/**
	 * initView and loadData read this without a null check, so the launching intent must carry the
	 * "itemInfo" extra.
	 */
	GridViewItemInfo itemInfo;
	private IWXAPI wxApi;

	/**
	 * Ties the salary login launched from JsBridge.TerminateTheContract to the matching branch in
	 * onActivityResult.
	 */
	private final static int REQUEST_CODE = 11;
	/**
	 * The contract page is reloaded only when this result code arrives together with REQUEST_CODE.
	 */
	public static final int RESULT_CODE = 1;
	/**
	 * Filled in initView only when the item's share flag is "Y"; shareWebPage and wechatShare read
	 * its icon, title, description and link.
	 */
	private WebPage webPage = new WebPage();

	/**
	 * Built in onCreate and used only to load the floating button's icon.
	 */
	private DisplayImageOptions options;

	// 分享场景
	private int scene = 0;

	/**
	 * Replaced by handleSuspendResult on a successful fetch; the floating button opens a popup
	 * only while this holds at least one entry.
	 */
	private List<SuspendMenuBean> list = new ArrayList<SuspendMenuBean>();

	// ------------------微信分享次数统计工具------------------------
	RecordTheNumberofWXShare recordTheNumberofWXShare = new RecordTheNumberofWXShare(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_web_view);
		// An empty or failed image URI falls back to the default background drawable; images are
		// cached on disk, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		atyGridView = new AtyGridView() {

			@Override
			protected void initData() {

			}
		};
		// Registers with the app-wide activity list; onBackPressed removes it again.
		app = App.getInstance();
		app.addActivity(this);
		// Must be read before initView, which uses the item's color, menu name and share fields.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo"); // 获取intent传过来的ItemInfo实体
		// 初始化界面
		initView();

		// 获取栏目数据
		if (itemInfo != null && itemInfo.getSectionId() != null
				&& itemInfo.getSectionType() != null) {
			// The floating menu is requested only when both section id and section type are
			// present.
			initData();
		}

		// 加载数据
		loadData();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initView() {
		// 初始化分享按钮
		img_share_content = (ImageView) findViewById(R.id.img_share_content);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		// 返回按钮
		btn_back = (Button) findViewById(R.id.btn_back);
		rl_bg_title = (RelativeLayout) findViewById(R.id.rl_bg_title);
		// A color id of 0 keeps the layout's own title background.
		if (itemInfo.getColorId() != 0) {
			rl_bg_title.setBackgroundResource(itemInfo.getColorId());
		}

		// 标题
		title_tv = (TextView) findViewById(skin.support.R.id.title);
		// 页面
		webView1 = (WebView) findViewById(R.id.webView1);

		// Hidden by default and shown again further down only when the item's share flag is "Y".
		img_share_content.setVisibility(View.GONE);
		img_share_content.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		// Both clients turn page events into handler messages.
		webView1.setWebViewClient(new MyWebViewClient());
		webView1.setWebChromeClient(new MyWebChromeClient());

		setting = webView1.getSettings();

		// 允许媒体自动播放
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Lets media start without a tap, which the audio play script injected in
			// onPageFinished depends on.
			setting.setMediaPlaybackRequiresUserGesture(false);
		}
		// 支持javascript
		setting.setJavaScriptEnabled(true);
		// Exposes JsBridge to page scripts under the name "android"; only its @JavascriptInterface
		// methods can be called.
		webView1.addJavascriptInterface(new JsBridge(), "android");

		// Must run after setting is assigned on the line above.
		exSetting();

		setting.setAllowFileAccessFromFileURLs(true);

		// 支持缩放
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);

		if (Build.VERSION.SDK_INT >= 11) {
			// Hides the on-screen zoom buttons while pinch zoom stays enabled.
			setting.setDisplayZoomControls(false);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			// Compatibility mode lets an https page still load some http subresources.
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// 进行缩放
		setting.setUseWideViewPort(true);

		// 自适应屏幕
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 不使用缓存
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Drops interfaces the platform itself may register on some versions, leaving "android" as
		// the page's bridge.
		webView1.removeJavascriptInterface("searchBoxJavaBridge_");
		webView1.removeJavascriptInterface("accessibility");
		webView1.removeJavascriptInterface("accessibilityTraversal");

		// The handler toggles these two views; the retry text in the error view reloads through
		// onClick.
		loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		aty_loading_error.findViewById(R.id.not_network_retry_tv)
				.setOnClickListener(this);

		if (!TextUtils.isEmpty(itemInfo.getMenuName())) {
		}

		// Only the exact string "Y" enables sharing; the shared link is the item's own web URL.
		if (itemInfo.getShare() != null && itemInfo.getShare().equals("Y")) {
			img_share_content.setVisibility(View.VISIBLE);
			// 分享栏目
			webPage.setTitle(itemInfo.getShareTitle());
			webPage.setDes(itemInfo.getShareDes());
			webPage.setIconUrl(itemInfo.getShareIcon());
			webPage.setLinkUrl(itemInfo.getWebURL());

		} else {
			img_share_content.setVisibility(View.GONE);
		}
	}

	private void initData() {
		try {
			// The format string is filled with five URL-encoded values in order: encrypted IMEI,
			// encrypted app version, encrypted uid, then the encoded section type and section id.
			String url = new UrlConfig().suspendMenuUrl;
			url = String.format(
					url,
					URLEncoder.encode(AppUtil
							.getEncryptedImei(AtyWebView.this)),
					URLEncoder.encode(AppUtil
							.getEncryptedAppVersionNumber(AtyWebView.this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getSectionType())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getSectionId())));
			// Without a network, a dialog is shown and no request is made.
			if (getNetworkstate()) {
				new SuspendTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e) {
			// Any failure while building the URL is only printed, so the floating button stays
			// hidden.
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	private void exSetting() {

		// 设置缓存大小
		setting.setAppCacheMaxSize(10 * 1024 * 1024); // 10M
		setting.setAppCachePath(this.getDir("cache", Context.MODE_PRIVATE)
				.getPath());
		setting.setAppCacheEnabled(true);
		setting.setSaveFormData(true);
		setting.setSavePassword(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setDatabaseEnabled(true);
		// The web database and geolocation data share the same private "database" directory.
		setting.setDatabasePath(this.getDir("database", Context.MODE_PRIVATE)
				.getPath());
		setting.setGeolocationEnabled(true);
		setting.setGeolocationDatabasePath(this
				.getDir("database", Context.MODE_PRIVATE).getPath());
		// 启用DOM存储
		setting.setDomStorageEnabled(true);
	}

	private void loadData() {
		Logger2.log("JsonAccount" + itemInfo.getWebURL());
		// Flag 33 means getWebURL holds HTML markup rather than a URL, and it is loaded with a
		// null base URL. Any other non-zero flag loads the URL as is, and flag 0 appends
		// getSysUserID() to it.
		if (itemInfo.getFlag() == 33) {
			// 直接加载HTML内容
			webView1.loadDataWithBaseURL(null, itemInfo.getWebURL(),
					"text/html", "utf-8", null);
		} else {
			// 使用普通Url
			if (itemInfo.getFlag() != 0) {
				webView1.loadUrl(itemInfo.getWebURL());
			} else {
				webView1.loadUrl(itemInfo.getWebURL() + getSysUserID());
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; ids not listed here are ignored.
		switch (view.getId()) {

		case R.id.btn_back: // 后退
			onBackPressed();
			break;
		case R.id.not_network_retry_tv: // 加载失败点击更重试
			// Reloading fires onPageStarted, which hides the error view again and resets canshow.
			loadData();
			break;
		case R.id.img_share_content:
			showDialogFrBottom();

			break;
		case R.id.img_suspend: // 悬浮按钮
			// The popup opens only when the last fetch produced entries; its index callback is
			// empty here.
			if (list != null && list.size() > 0) {
				SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(this);
				suspendMenuPopup
						.bindProvider(new SuspendMenuPopup.MenuProvider() {
							@Override
							public void onMenuClick(int index) {

							}

							@Override
							public List<SuspendMenuBean> getMenus() {
								return list;
							}
						});
				// Anchored directly below the floating button.
				suspendMenuPopup.showAsDropDown(
						findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
			}
			break;
		default:
			break;
		}
	}



	@Override
	public void onmygc() {

		// Clears history and cache before destroying the view and nulling the field, so later
		// handler messages skip it.
		if (webView1 != null) {
			webView1.clearHistory();
			webView1.clearCache(true);
			webView1.destroy();
			webView1 = null;
		}
		if (itemInfo != null) {
			itemInfo = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks the WebView's own history; the activity handles back only once
		// there is no page to return to.
		if (webView1.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView1.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView1 != null) {
			// Removes child views before destroy; the null check covers the case where onmygc
			// already released the view.
			webView1.removeAllViews();
			webView1.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, it also unregisters from the app's activity list and
		// finishes.
		super.onBackPressed();
		app.removeActivity(this);
		finish();
	}

	/**
	 * Only logs whether the GPS and network location providers are enabled and whether both are;
	 * it runs after every finished page load.
	 */
	private void testGeolocationOK() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);

		boolean gpsProviderOK = lm
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean networkProviderOK = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		Logger2.logWithTag("LOGTAG", "gpsProviderOK = " + gpsProviderOK
				+ "; networkProviderOK = " + networkProviderOK
				+ "; geoLocationOK=" + (gpsProviderOK && networkProviderOK));
	}

	// 已安装招聘应用则直接打开，否则用浏览器打开url
	private void openIRecurit(String url) {
		// Looks up the launch intent of the named package and passes the login state and uid as
		// extras; if that package is absent and the url is non-empty, the url goes to an external
		// viewer, and any exception is only printed.
		try {
			PackageManager packageManager = getPackageManager();
			new Intent();
			Intent intent = packageManager
					.getLaunchIntentForPackage("com.zentaria.irecruit");
			if (intent != null) {
				intent.putExtra("Key", "Iportal");
				intent.putExtra("IsLogin", AppPrefs.isLogin(this));
				intent.putExtra("Uid", AppPrefs.uid(this));
				startActivity(intent);
			} else if (!TextUtils.isEmpty(url)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView not to load the url itself; only the same-host
			// branch sets it to false.
			boolean ret = true;
			// tel: links open the dialer with the number filled in, and a failure to start it is
			// ignored.
			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			} else if (url.startsWith("http:") || url.startsWith("https:")) // 根据协议的参数，判断是否是所需要的url
			{
				// 同一站点的链接在本webview启动，其他站点的链接交给浏览器打开
				String host = Uri.parse(url).getHost();
				String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
				// Hosts are compared ignoring case, so a link whose host differs only in letter
				// case stays in this view. A different host, or a page with no current URL
				// (equalsIgnoreCase(null) is false), is sent to an external viewer.
				if (host != null && host.equalsIgnoreCase(current)) {
					view.loadUrl(url);
					ret = false;// 该 WebView处理url，不使用默认浏览器
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Any other scheme is handed to the system as ACTION_VIEW; if no app can take it,
				// the exception is swallowed and ret stays true.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {

				}
			}

			return ret;
		}

		/**
		 * Confirms the JS result at once without showing any dialog and reports it as handled.
		 */
		public boolean handleJsConfirm(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The page title is used only when the item has no menu name, cut to its first 15
			// characters; a 20-character title shows only its first 15.
			if (TextUtils.isEmpty(itemInfo.getMenuName())) { // 设置标题
				title_tv.setText(view.getTitle() != null ? (view.getTitle()
						.length() > 15 ? view.getTitle()
						.substring(0, 15) : view.getTitle()) : "");
			}
			// After an error canshow is false, so no finish message is sent and the error view
			// stays up.
			if (canshow) {
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}
			// Calls play() on every audio element once the page is done.
			view.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
		}

		@Override
		public void onPageStarted(WebView view, String url,
				android.graphics.Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Resetting here lets a new load show its page even after an earlier error.
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Clearing the flag before posting keeps the later onPageFinished from revealing the
			// failed page.
			canshow = false;
			handler.sendEmptyMessage(ONRECEIVEDERROR);
		}
	}

	/**
	 * Shows a short toast with the text a page script passes in.
	 */
	public class ToastBridge {
		Context context;

		ToastBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showToast(String toast) { // 如果target
												// 大于等于17，则需要加上如下注解
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}

	public class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress, 0 to 100, is boxed into msg.obj, and the handler casts it back to Integer.
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));

		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			final String geoOrigin = origin;
			final GeolocationPermissions.Callback geoCallback = callback;
			// The dialog cannot be dismissed without choosing: OK grants location for this origin
			// and Cancel denies it, and in both cases retain is false, so the choice is not
			// remembered.
			new AlertDialog.Builder(AtyWebView.this)
					.setMessage("是否允许 " + origin + " 获取位置信息？")
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									geoCallback.invoke(geoOrigin, true, false); // 允许定位权限
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									geoCallback.invoke(geoOrigin, false, false);
								}
							}).show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

	}

	// 供页面JS调用的接口
	public class JsBridge {

		@JavascriptInterface
		public void TerminateTheContract() {
			Intent intent = new Intent(AtyWebView.this,
					SalaryPwdLoginActivity.class);
			intent.putExtra("FLAG", AtyWebView.class.getSimpleName());
			startActivityForResult(intent, REQUEST_CODE);
		}

		/**
		 * Expects JSON with a string "id". A missing id or bad JSON throws JSONException, which is
		 * only printed, so nothing opens. The local itemInfo shadows the field and is looked up
		 * from the offline menu database.
		 */
		@JavascriptInterface
		public void getCall(String json) {
			try {
				JSONObject jo = new JSONObject(json);
				String id = jo.getString("id");
				OfflineDBHelper offlineDBHelper = new OfflineDBHelper(
						AtyWebView.this);
				// 获取点击item的数据
				GridViewItemInfo itemInfo = offlineDBHelper
						.getMenuItemById(id);
				atyGridView.clickStartAty(itemInfo,
						AtyWebView.this, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			// Clearing history first means the back key cannot return to pages seen before the
			// login; the contract URL gets the user id appended.
			webView1.clearHistory();
			String url = new UrlConfig().contractPageUrl;
			webView1.loadUrl(url + app.getUserId());
		}
	}

	public void startInputFunction() {
		// Shows a toast with the fixed text "show".
		ToastUtils.show(this, "show");
	}

	/**
	 * 处理加载页面的进度更新UI
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created while the activity is constructed on the main thread, so
			// every case below runs on the UI thread even when posted from WebView callbacks.
			switch (msg.what) {
			// ONRECEIVEDERROR is -1; the error view replaces both the loading view and the page.
			case ONRECEIVEDERROR: // 页面加载错误、不能显示该页面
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

			// The page stays hidden until ONLOADINGFINISH.
			case ONLOADINGSTART: // 开始加载页面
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
			case ONLOADING: // 加载页面进度
				Integer in = (Integer) msg.obj;
				// Below 100 the title shows the percentage, e.g. 42 gives "加载中…42%". At 100 it
				// shows the menu name cut to 15 characters if there is one; otherwise
				// onPageFinished sets the title from the page.
				if (in < 100) {
					title_tv.setText("加载中…" + in + "%");
				} else {
					try {
						if (!TextUtils.isEmpty(itemInfo.getMenuName())) { // 设置标题
							title_tv.setText(itemInfo
									.getMenuName() != null ? (itemInfo
									.getMenuName().length() > 15 ? itemInfo
									.getMenuName().substring(0, 15) : itemInfo
									.getMenuName()) : "");

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;

			case ONLOADINGFINISH: // 加载页面结束
				if (loadingrl != null) {
					loadingrl.setVisibility(View.GONE);
				}
				if (aty_loading_error != null) {
					aty_loading_error.setVisibility(View.GONE);
				}
				if (webView1 != null) {
					// If canshow was cleared after the finish message was queued, the loading view
					// is shown instead of the page.
					if (canshow) {
						webView1.setVisibility(View.VISIBLE);
					} else {
						webView1.setVisibility(View.GONE);
						if (loadingrl != null) {
							loadingrl.setVisibility(View.VISIBLE);
						}
					}
				}
				testGeolocationOK();
				break;
			}
		}
	};

	/**
	 * 显示对话框
	 */
	private void showDialogFrBottom() {
		// The popup gets the item's share type and reports back through shareToWX or copy on this
		// activity.
		SharePopupWindow share = new SharePopupWindow(this,
				itemInfo.getShareType());
		share.setShareListener(this);
		share.showAtLocation(this.findViewById(R.id.rl_parent),
				Gravity.BOTTOM, 0, 0);
	}

	/*
	 * 分享到微信 0-好友，1-朋友圈
	 */
	@Override
	public void shareToWX(int scene) {
		// The scene is stored because the icon download is asynchronous and only reads it when
		// done.
		this.scene = scene;
		shareWebPage();
	}

	@Override
	public void copy() {
	}

	// 分享网页
	private void shareWebPage() {
		// 网络请求任务
		if (TextUtils.isEmpty(webPage.getIconUrl())) {
			ToastUtils.show(AtyWebView.this, "参数错误");
		} else {
			if (getNetworkstate()) {
				new ShareImageTask().execute(webPage.getIconUrl());
			} else {
				new NetworkErrorDialog(this).show();
			}
		}
	}

	class ShareImageTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			shareBitmap(result);
		}

		protected Bitmap downloadBitmap(String... params) {
			Bitmap bitmap = null;
			String url = params[0];
			// try-with-resources closes the stream; any failure, including an undecodable image,
			// leaves the result null.
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void shareBitmap(Bitmap bitmap) {
			// A null bitmap ends the share without any message.
			if (bitmap != null) {
				wechatShare(scene, bitmap);
			}
		}
	}

	/**
	 * Creates and registers the API on each share and needs the WeChat app to be installed. Scene
	 * 0 is recorded and sent as a chat session; 1 is recorded as the timeline. Any other non-zero
	 * value is also sent to the timeline but is not recorded.
	 */
	private void wechatShare(int shareType, Bitmap bitmap) {
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (wxApi.isWXAppInstalled()) {
			if (shareType == 0) {
				recordTheNumberofWXShare.reportShareStart("",
						webPage.getTitle(), "WeChat-Friend");
			} else if (shareType == 1) {
				recordTheNumberofWXShare.reportShareStart("",
						webPage.getTitle(), "WeChat-FriendsCircle");
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webPage.getLinkUrl();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = webPage.getTitle();
			msg.description = webPage.getDes();
			msg.setThumbImage(bitmap);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("webpage");
			req.message = msg;
			req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		} else {
			ToastUtils.show(AtyWebView.this, "请安装微信");
		}
	}

	/**
	 * Makes a transaction id from the type followed by the current millisecond count, e.g.
	 * "webpage" plus those digits; a null type gives just the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 获取悬浮按钮数据
	 * 
	 */
	class SuspendTask extends AsyncTask<String, Void, SuspendBean> {

		/**
		 * Started in onPreExecute and cancelled on both the result path and the cancel path.
		 */
		TimeoutTimer timeoutTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, ticking every 1000 ms. When it finishes it calls
			// cancel(false), which does not interrupt the request but makes onCancelled(result)
			// run instead of onPostExecute.
			timeoutTimer = new TimeoutTimer(10 * 60 * 1000, // 10
					// minutes
					1 * 1000); // 1 seconds
			timeoutTimer.start();

		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspend(params);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			handleSuspendResult(result);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			cancelTimer(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SuspendBean fetchSuspend(String... params) {

			String url = params[0];
			// An empty URL yields null, which ends in the server-error toast.
			if (!TextUtils.isEmpty(url)) {
				return new ResultParser().parseMoreList2(url);
			} else {
				return null;
			}
		}

		protected void handleSuspendResult(SuspendBean result) {
			super.onPostExecute(result);
			timeoutTimer.cancel();
			if (result != null) {
				// isOk "1" shows the button only when the list is non-empty and isShow is "Y". "5"
				// offers a logout dialog whose confirm finishes every activity, and any other code
				// shows the server message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getList() != null && result.getList().size() > 0
							&& result.getIsShow().equals("Y")) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						// Sets the floating button's right margin to 25 and the share button's to
						// 150, so the share button sits to its left.
						params.rightMargin = 25;

						RelativeLayout.LayoutParams paramsShare = (RelativeLayout.LayoutParams) img_share_content
								.getLayoutParams();
						paramsShare.rightMargin = 150;

						// The popup opened from img_suspend reads this list.
						list = result.getList();
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyWebView.this, result.getMsg());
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
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showWithDuration(AtyWebView.this, result.getMsg(), 0);
				} else {
					ToastUtils.showWithDuration(AtyWebView.this, result.getMsg(), 0);
				}

			} else {
				// A null result, from a failed parse or an empty URL, shows the generic server
				// error.
				ToastUtils.showWithDuration(AtyWebView.this,
						getString(R.string.server_error), 0);
			}
		}

		protected void cancelTimer(SuspendBean result) {
			// Runs on cancellation, including the timer's own cancel, and stops the countdown.
			timeoutTimer.cancel();
		}

		/**
		 * 自定义超时计数器
		 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Passing false lets a request already running finish, but its result then goes to
				// onCancelled.
				SuspendTask.this.cancel(false);

			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds, e.g. 599500 ms logs 599.
				Logger2.logForClass(getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}
		}
	}
}
