/*
 * Shows a menu item's web page in a WebView, with a loading view, an error view and optional
 * WeChat sharing. The GridViewItemInfo passed in the intent drives everything: initView reads its
 * title colour, name and share fields, and loadData builds the URL from it. WebView callbacks post
 * messages to a main-thread Handler, which swaps the loading, error and page views; the canshow
 * flag carries the error state between those callbacks. Page JavaScript reaches the activity
 * through the "android" bridge, which can open other menu items or start a verification screen
 * whose result reloads the page. Sharing fetches the icon off the UI thread, then builds and sends
 * a WeChat request from the WebPage filled in by initView.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.WebPage;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SharePopupWindow;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyAreaLifeWebView extends AtyBase implements View.OnClickListener, SharePopupWindow.ShareListener {
	/**
	 * Message codes sent to handler; ONRECEIVEDERROR is negative so it cannot clash with the
	 * progress and lifecycle codes.
	 */
	private static final int ONLOADINGSTART = 0;
	private static final int ONLOADING = 1;
	private static final int ONLOADINGFINISH = 2;
	private static final int ONRECEIVEDERROR = -1;
	/**
	 * Request code for the password screen; onActivityResult reloads the page only when it returns
	 * RESULT_CODE.
	 */
	private static final int REQUEST_CODE = 0x0b;
	public static final int RESULT_CODE = 1;
	
	WebView webView1;
	TextView title_tv;
	Button btn_back;
	View aty_loading_error;
	RelativeLayout rl_bg_title, loadingrl;
	/**
	 * Set to true at each page start and false on a load error; onPageFinished and the finish
	 * message read it so a failed load keeps the error view.
	 */
	private boolean canshow = true;
	private boolean flag2 = true;
	
	private AtyGridView atyGridView;
	private ImageView img_share_content;
	GridViewItemInfo itemInfo;
	private WebSettings setting;
	
	/**
	 * Filled by initView only when sharing is enabled; wechatShare reads title, description and
	 * link from it, and shareWebPage reads the icon URL.
	 */
	private WebPage webPage = new WebPage();
	private IWXAPI wxApi;
	/**
	 * Set by shareToWX before the icon download starts and read when it finishes, so the scene
	 * chosen at click time is the one used.
	 */
	private int scene = 0; // 0 : 好友|群  1 : 朋友圈
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// receivedError
				case ONRECEIVEDERROR:
					if (loadingrl != null)
						loadingrl.setVisibility(View.GONE);
					if (webView1 != null) {
						webView1.setVisibility(View.GONE);
					}
					if (aty_loading_error != null)
						aty_loading_error.setVisibility(View.VISIBLE);
					break;

				case ONLOADINGSTART:
					if(loadingrl!=null)
					loadingrl.setVisibility(View.VISIBLE);
					if (aty_loading_error != null)
						aty_loading_error.setVisibility(View.GONE);
					if (webView1 != null)
						webView1.setVisibility(View.GONE);

					break;
				case ONLOADING:
					// The boxed progress from onProgressChanged; below 100 the title shows a
					// percentage, and at 100 it goes back to the menu name.
					Integer jindu = (Integer) msg.obj;
					if (jindu < 100) {
						title_tv.setText("加载中…" + jindu + "%");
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
					if(loadingrl!=null)
					loadingrl.setVisibility(View.GONE);
					if (aty_loading_error != null)
						aty_loading_error.setVisibility(View.GONE);
					if (webView1 != null) {
						// When canshow is false, a finish after an error hides the page and shows
						// the loading view again.
						if (canshow)
							webView1.setVisibility(View.VISIBLE);
						else {
							webView1.setVisibility(View.GONE);
							loadingrl.setVisibility(View.VISIBLE);
						}
					}
					testGeolocationOK();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_webview);
		// Subclassed with an empty initData only so JsBridge can call its clickStartAty to open
		// other menu items.
		atyGridView = new AtyGridView() {
			@Override
			protected void initData() {
			}
		};
		app = App.getInstance();
		app.addAty(this);
		// Every later step dereferences itemInfo, so the starting intent must carry a serialized
		// "itemInfo" extra.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		initView();
		loadData();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initView() {
		img_share_content = (ImageView) findViewById(R.id.img_share_content);
		btn_back = (Button) findViewById(R.id.btn_back);
		rl_bg_title = (RelativeLayout) findViewById(R.id.rl_bg_title);
		// A colour id of 0 keeps the layout's default title background.
		if (itemInfo.getColorId() != 0) {
			rl_bg_title.setBackgroundResource(itemInfo.getColorId());
		}
		title_tv = (TextView) findViewById(skin.support.R.id.title);
		webView1 = (WebView) findViewById(R.id.webView1);
		img_share_content.setVisibility(View.GONE);
		img_share_content.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		webView1.setWebViewClient(new PageClient());
		webView1.setWebChromeClient(new ProgressChromeClient());

		setting = webView1.getSettings();
		setting.setJavaScriptEnabled(true);
		// Exposes JsBridge to page scripts as window.android; its annotated methods are the only
		// ones scripts can call.
		webView1.addJavascriptInterface(new JsBridge(), "android");
		exSetting();
		setting.setAllowFileAccessFromFileURLs(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= 11) {
			setting.setDisplayZoomControls(false);
		}
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView1.removeJavascriptInterface("searchBoxJavaBridge_");
		webView1.removeJavascriptInterface("accessibility");
		webView1.removeJavascriptInterface("accessibilityTraversal");

		loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
		title_tv.setText(itemInfo.getMenuName());
		// Sharing is enabled only when the share field is exactly "Y"; null or any other value
		// hides the share button and leaves webPage empty.
		if (itemInfo.getShare() != null) {
			if (itemInfo.getShare().equals("Y")) {
				img_share_content.setVisibility(View.VISIBLE);
				webPage.setTitle(itemInfo.getShareTitle());
				webPage.setDes(itemInfo.getShareDes());
				webPage.setIconUrl(itemInfo.getShareIcon());
				webPage.setLinkUrl(itemInfo.getWebURL());
			} else {
				img_share_content.setVisibility(View.GONE);
			}
		} else {
			img_share_content.setVisibility(View.GONE);
		}

	}

	private void exSetting() {
		// Application cache limit of 1024 * 1024 * 10 = 10,485,760 bytes, kept in the activity's
		// private "cache" directory.
		setting.setAppCacheMaxSize(1024 * 1024 * 10);
		setting.setAppCachePath(getDir("cache", Context.MODE_PRIVATE).getPath());
		setting.setAppCacheEnabled(true);
		setting.setSaveFormData(true);
		setting.setSavePassword(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setDatabaseEnabled(true);
		setting.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
		setting.setGeolocationEnabled(true);
		// Geolocation data shares the private "database" directory with the web databases.
		setting.setGeolocationDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
		setting.setDomStorageEnabled(true);

	}

	private void loadData() {
		Logger2.logMessage("JsonAccount" + itemInfo.getWebURL());
		// A flag of 0 appends the value from getSysUserID() to the configured URL; any other flag
		// loads the URL unchanged.
		if (itemInfo.getFlag() != 0) {
			webView1.loadUrl(itemInfo.getWebURL());
		} else {
			webView1.loadUrl(itemInfo.getWebURL() + getSysUserID());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share_content: {
			showDialogFrBottom();
			break;
		}
		case R.id.btn_back: {
			onBackPressed();
		}
			break;
		// Retry from the error view reloads from scratch; onPageStarted then resets canshow and
		// shows the loading view.
		case R.id.not_network_retry_tv:
			loadData();
			break;
		}
	}

	@Override
	public void onmygc() {
		// Releases the WebView and nulls it and itemInfo; onDestroy checks for null so it does not
		// destroy the view a second time.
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
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back first walks the page history and only leaves the activity once the WebView has
		// nothing to go back to.
		if (webView1.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			webView1.goBack();
			return true;
		}
		return super.onKeyDown(keyCoder, event);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// 清除WebView所占用的内存
		if (webView1 != null) {
			webView1.removeAllViews();
			webView1.destroy();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from the App's activity list that onCreate added this activity to.
		app.removeActivity(this);
		finish();

	}

	// 记录GPS和网络定位是否可用
	private void testGeolocationOK() {
		boolean result;

		LocationManager lm;

		lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		boolean gpsProviderOK = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean networkProviderOK = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Both the GPS and network providers must be on for result to be true; the value is only
		// logged.
		result = (gpsProviderOK && networkProviderOK);

		Logger2.logWithTag("LOGTAG", "gpsProviderOK = " + gpsProviderOK + "; networkProviderOK = " + networkProviderOK + "; geoLocationOK=" + result);

	}

	/********************* JS & ANDROID *********************/
	public class JsBridge {
		@JavascriptInterface
		public void getCall(String Json) {
			JSONObject js;
			try {
				js = new JSONObject(Json);
				String id = js.getString("id");
				OfflineDBHelper helper = new OfflineDBHelper(AtyAreaLifeWebView.this);
				GridViewItemInfo info = helper.getMenuItemById(id);
				atyGridView.clickStartAty(info, AtyAreaLifeWebView.this, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		public void TerminateTheContract() {
			
			// If the face-recognition menu code contains "1" the face check starts with request
			// code 178; otherwise the password login starts with REQUEST_CODE, and
			// onActivityResult reloads the page for either.
			if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")) {
				Intent intent = new Intent();
				intent.putExtra("TYPEFACE", "F-ATYAREALIFEWEBVIEW");
				intent.setClass(AtyAreaLifeWebView.this, AtyCheckFaceLiving.class);
				startActivityForResult(intent, 178);
				overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
			} else {
				  Intent intent = new Intent(AtyAreaLifeWebView.this, SalaryPwdLoginActivity.class);
		          intent.putExtra("FLAG", AtyAreaLifeWebView.class.getSimpleName());
		          startActivityForResult(intent, REQUEST_CODE);
			}
		}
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

	/********************** chromclient **********************/
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Every progress step becomes an ONLOADING message so the title text is updated on the
			// UI thread.
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));

		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			final String geoOrigin = origin;
			final GeolocationPermissions.Callback geoCallback = callback;
			// The dialog cannot be cancelled, so the callback is always answered; retain is false,
			// so the choice is not remembered for the origin.
			new AlertDialog.Builder(AtyAreaLifeWebView.this)
					.setMessage("是否允许 " + origin + " 获取位置信息？")
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									geoCallback.invoke(geoOrigin, true, false);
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

	/********************** pageclient **********************/
	public class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Phone links open the dialer with the number filled in; a missing dialer is ignored
			// and the WebView never loads the link.
			if (url.startsWith("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
				return true;
			} else {
				// 同一站点的链接由本webview自己加载（只加载一次），其他站点的链接交给浏览器打开，
				// 不带android桥
				if(url.startsWith("http:") || url.startsWith("https:") ) {
					String host = Uri.parse(url).getHost();
					String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
					// Returning false lets this WebView load the link itself when its host matches
					// the current page's host, ignoring case. A link to a different host, or a
					// non-http scheme, goes to an external viewer instead, so the android bridge
					// is not available there.
					if (host != null && host.equalsIgnoreCase(current)) {
						return false;
					}
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
				}
				// The link is consumed even when no app can open it, because the exception is
				// swallowed.
				return true;
			}
		}

		public boolean confirmJsDialog(WebView view, String message, String defaultValue, JsResult result) {
			result.confirm();
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Skipped after an error so the error view shown by ONRECEIVEDERROR stays visible.
			if (canshow)
				handler.sendEmptyMessage(ONLOADINGFINISH);

			// Starts playback of every audio element once the page has loaded.
			String js = "javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){videos[i].play();}})()";

			view.loadUrl(js);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Marks the load as failed before onPageFinished runs for the same page, so the finish
			// message is not sent.
			super.onReceivedError(view, errorCode, description, failingUrl);
			canshow = false;
			handler.sendEmptyMessage(ONRECEIVEDERROR);
		}
	}

	private void openIRecurit(String url) {
        try {
            final PackageManager packageManager = getPackageManager();
            Intent intent = new Intent();
            // Returns null when the package is not installed; the else branch then opens the given
            // URL, if it is not empty, in an external viewer.
            intent = packageManager.getLaunchIntentForPackage("com.zentaria.irecruit");
            if (intent != null) {
                intent.putExtra("Key", "Iportal");
                intent.putExtra("IsLogin", AppPrefs.isLogin(this));
                intent.putExtra("Uid", AppPrefs.uid(this));
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both verification paths end the same way: history is cleared first so Back cannot return
		// to the earlier page, then the verified URL plus the user id is loaded.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			webView1.clearHistory();
			webView1.loadUrl(new UrlConfig().verifiedUrl + app.getUserId());
		}

		if (requestCode == 178 && resultCode == 0x0b) {
			webView1.clearHistory();
			webView1.loadUrl(new UrlConfig().verifiedUrl + app.getUserId());
		}
	}

	public void startInputFunction() {
		ToastUtils.show(this, "show");
	}

	/**
	 * 将"分享"弹出框显示在底部
	 */
	private void showDialogFrBottom() {
		SharePopupWindow share = new SharePopupWindow(this, itemInfo.getShareType());
		// The popup calls back into copy and shareToWX on this activity.
		share.setShareListener((SharePopupWindow.ShareListener) this);
		share.showAtLocation(findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void copy() {
		
	}
	
	@Override
	public void shareToWX(int scene) {
		this.scene = scene;
		shareWebPage();
	}
	
	/**
	 * 分享网页消息给朋友或朋友圈
	 */
	private void shareWebPage() {
		// Without an icon URL no thumbnail can be built, so the share stops with a toast before
		// any network work.
		if (TextUtils.isEmpty(webPage.getIconUrl())) {
			ToastUtils.show(this, "参数错误");
		}else {
			if (getNetworkstate()) {
				// The icon is downloaded off the UI thread; onPostExecute continues the share on
				// the UI thread.
				new LoadBitmapTask().execute(webPage.getIconUrl());
			}else {
				new NetworkErrorDialog(this).show();
			}
		}
	}
	
	class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			shareLoadedBitmap(result);
		}
		
		protected Bitmap loadBitmap(String... params) {
			Bitmap bitmap = null;
			String url = params[0];
			// The stream is closed by try-with-resources; any failure, or data that cannot be
			// decoded, leaves bitmap null.
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		
		protected void shareLoadedBitmap(Bitmap bitmap) {
			// A null bitmap ends the share quietly, with no message to the user.
			if (bitmap != null) {
				wechatShare(scene, bitmap);
			}
		}
	}
	
	/**
	 * 分享到朋友或朋友圈
	 */
	private void wechatShare(int flag, Bitmap bit) {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		//将应用的appId注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (wxApi.isWXAppInstalled()) {
			//初始化一个 WXWebpageObject 对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webPage.getLinkUrl();
			//用 WXWebpageObject对象初始化一个 WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = webPage.getTitle();
			msg.description = webPage.getDes();
			msg.setThumbImage(bit);
			//构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
			req.message = msg;
			// Scene 0 sends to a chat session and any other value to the timeline, so shareToWX(1)
			// posts to the timeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}else {
			ToastUtils.show(this, "请安装微信");
		}
	}
	
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, so each request gets a fresh
		// transaction id that starts with "webpage".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
