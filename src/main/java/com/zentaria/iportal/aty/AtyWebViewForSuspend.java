/*
 * Shows a web page for a menu item passed in the launching intent, with a title bar, back and
 * close buttons, an optional share button and a floating menu button. onCreate reads the item,
 * initView wires the views, initData starts SuspendDataTask to fetch the floating menu entries
 * into list, and loadData loads the item's URL with a token. The activity is its own page observer
 * and JS bridge, so page callbacks toggle the close button and error layout, and page script can
 * open local menu items or the browser. Sharing runs from SharePopupWindow through shareToWX,
 * which downloads the icon in ImageDownloadTask and then sends a WeChat web-page message, with
 * scene carrying the chosen target across that async step.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.WebPage;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.heart.bean.NormalItemBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SharePopupWindow;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;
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
 * 悬浮窗 页面 跳转新页面
 */
public class AtyWebViewForSuspend extends AtyBase implements View.OnClickListener, SharePopupWindow.ShareListener, JsBridge, ChromeClientCallbacks {
	private ImageView 					img_suspend;
	private TextView 					tv_title;
	private Button 						btn_back;
	/**
	 * Its initData override is empty; getCall uses this instance only for its clickStartAty
	 * method.
	 */
	private AtyGridView 				atyGridView;
	private IWXAPI 						wxApi;
	private byte[] 						bitTobyte;
	private ImageView 					img_close;
	private boolean 					flag2 = true;
	private View 						aty_loading_error;
	private ExtendedWebView 			fl_nwv;
	/**
	 * Share payload, filled in initView from itemInfo and read by shareWebPage for the icon and by
	 * wechatShare for the link, title and description.
	 */
	private WebPage 					webPage = new WebPage();
	/**
	 * Written by shareToWX before the icon download starts and read when the download finishes;
	 * wechatShare maps 0 to a chat session and any other value to the timeline.
	 */
	private int 						scene = 0;
	private ImageView 					img_share_content;
	private GridViewItemInfo 			itemInfo;
	private List<NormalItemBean>		listSuspend = new ArrayList<NormalItemBean>();
	/**
	 * Floating menu entries. The list starts empty and is replaced only by a successful
	 * SuspendDataTask result; until then, tapping img_suspend shows nothing.
	 */
	private List<SuspendMenuBean>		list = new ArrayList<SuspendMenuBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_web_view_for_suspend);
		
		// initView and loadData dereference itemInfo without a null check, so a launch without the
		// "itemInfo" extra throws a NullPointerException.
		itemInfo=(GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		
		atyGridView = new AtyGridView() {
			@Override
			protected void initData() {
			}
		};
		
		// initView must run first, because loadData uses fl_nwv and aty_loading_error. initData
		// only starts an async fetch, so the menu data and the page load proceed side by side.
		initView();
		
		initData();
		
		loadData();
	}
	
	private void initView() {
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_close = (ImageView)findViewById(R.id.img_close);
		img_share_content = (ImageView)findViewById(R.id.img_share_content);
		img_suspend.setOnClickListener(this);
		if(!TextUtils.isEmpty(itemInfo.getMenuName())){
			tv_title.setText(itemInfo.getMenuName());
		}
		fl_nwv = (ExtendedWebView) findViewById(R.id.fl_nwv);
		// Registers this activity for the page callbacks below (onPageStarted, onReceivedError and
		// so on), which drive the close button and error layout.
		fl_nwv.setObserver(this);
		//设置进度条可见
		fl_nwv.setIndicatorVisibility(View.VISIBLE);
		//设置js访问
		fl_nwv.setJsBridge(this);
		
		img_share_content.setVisibility(View.GONE);
		img_share_content.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
		// Hidden at start; onPageStarted and onPageFinished show it once the web view has history
		// to go back through.
		img_close.setVisibility(View.GONE);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		// The retry button sits inside the error layout; its click reaches onClick, which calls
		// loadData again.
		aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
		//根据传过来是否分享的标记位显示分享
		if(itemInfo.getShare()!=null&&itemInfo.getShare().equals("")){
			// Copies share title, description, icon URL and the page URL into webPage for a later
			// share.
			img_share_content.setVisibility(View.VISIBLE);
			webPage.setTitle(itemInfo.getShareTitle());
			webPage.setDes(itemInfo.getShareDes());
			webPage.setIconUrl(itemInfo.getShareIcon());
			webPage.setLinkUrl(itemInfo.getWebURL());
		}else{
			img_share_content.setVisibility(View.GONE);
		}
		for(int i=0;i<3;i++){
			NormalItemBean item=new NormalItemBean();
			item.setCategoryName("");
			listSuspend.add(item);
		}
	}
	
	private void loadData() {
		// Restores the web view and hides the error layout first, so a retry after onReceivedError
		// swaps the page area back.
		aty_loading_error.setVisibility(View.GONE);
		fl_nwv.setVisibility(View.VISIBLE);
		fl_nwv.loadUrlWithToken(itemInfo.getWebURL());
	}
	
	private void initData(){
		try {
			ApiEndpoints apiEndpoints = new ApiEndpoints();
			// Fills the four format placeholders of suspendDataUrl with URL-encoded values:
			// encrypted IMEI, encrypted app version, encrypted user id, and one encoded parameter.
			String url = String.format(apiEndpoints.suspendDataUrl,
							URLEncoder.encode(AppUtil.getEncryptedImei(this)),
							URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
							URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
							URLEncoder.encode(ParamEncoder.encode("")));
			// Without a network only a dialog appears and list stays empty, so the floating menu
			// stays inert.
			if (getNetworkstate()) {
				new SuspendDataTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_suspend : //悬浮窗
				// The provider returns the live list field, so the popup shows whatever the last
				// successful fetch stored.
				if(list!=null&&list.size()>0){
					 final SuspendMenuPopup menuPopup=new SuspendMenuPopup(this);
					 menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						 @Override
						 public List<SuspendMenuBean> getMenus() {
							 return list;
						 }
						@Override
						public void onMenuClick(int arg0) {
						}
					});
					 menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}
				break;
			case R.id.btn_back : // 返回
				// Steps back through page history first, and leaves the activity only when no
				// history remains.
				if (fl_nwv.canGoBack()) {
					fl_nwv.goBack();
				}else{
					onBackPressed();
				}
				break;
			case R.id.img_close:
				// Unlike btn_back, the close button leaves at once, whatever page history exists.
				onBackPressed();
				break;
			case R.id.img_share_content:
				showDialogFrBottom();
				break;
			case R.id.not_network_retry_tv:
				loadData();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		fl_nwv.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 按返回键走导航条向上的路径，而不是走back stack中的路径
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes back through page history when it can and otherwise closes the
		// activity; every path returns false, including for other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fl_nwv.canGoBack()) {
				fl_nwv.goBack();
				return false;
			}else{
				onBackPressed();
			}
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Stops loading and destroys the web view before super.onDestroy so it is released while
		// the activity is still being torn down.
		if (fl_nwv != null) {
			//停止加载
			fl_nwv.stopLoading();
			//销毁webView
			fl_nwv.destroy();
		}
		super.onDestroy();
	}
	
	@JavascriptInterface
	@Override
	public void response() {
	}
	
	@JavascriptInterface
	@Override
	public void response(Object... object) {
	}
	
	@JavascriptInterface
	@Override
	public void request() {
	}
	
	@JavascriptInterface
	@Override
	public void request(Object... object) {
	}
	
	@JavascriptInterface
	@Override
	public void feedback() {//意见反馈
		Intent intent2 = new Intent(this, AtyUserAdvice.class);
		startActivity(intent2);
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning true means the web view does not load the URL itself; the http branch loads it
		// explicitly through view.loadUrl.
		boolean overrideUrl=true;
		//当拨打电话时，不跳转
		if(url.contains("")){
			Uri telUri = Uri.parse(url);
			Intent tel = new Intent(Intent.ACTION_DIAL, telUri);
			startActivity(tel);
		}else if (url.startsWith("http:") || url.startsWith("https:")) {//如果是http的url，就在本地处理
			view.loadUrl(url);
			overrideUrl=false;
		} else {//如果不是http的url就启动其它应用程序处理
			// With no app for the URL's scheme, startActivity throws; the catch returns false,
			// leaving the URL to the web view.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				overrideUrl=false;
			}
		}
		return overrideUrl;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// This overload always returns false; the string overload above holds the routing logic.
		return false;
	}
	
	@Override
	public boolean onPageStarted(String url, Bitmap favicon) {
		//设置关闭按钮
		if (fl_nwv.canGoBack()) {
			img_close.setVisibility(View.VISIBLE);
		}else{
			img_close.setVisibility(View.GONE);
		}
		return false;
	}
	
	@Override
	public boolean onPageFinished(String url) {
		if (fl_nwv.canGoBack()) {
			img_close.setVisibility(View.VISIBLE);
		}else{
			img_close.setVisibility(View.GONE);
		}
		return false;
	}
	
	@Override
	public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger2.debug("", "failingUrl = " + failingUrl);
		// Swaps the web view for the error layout; the retry button calls loadData, which swaps
		// them back.
		aty_loading_error.setVisibility(View.VISIBLE);
		fl_nwv.setVisibility(View.GONE);
		return false;
	}
	
	@Override
	public boolean onCloseWindow(WebView window) {
		return false;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}
	
	@Override
	public boolean onProgressChanged(int newProgress) {
		return false;
	}
	
	@Override
	public boolean onReceivedTitle(String title) {
		return false;
	}
	
	@Override
	public boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		return false;
	}
	
	@JavascriptInterface
	@Override
	public void getCall(String object) {
		//从本地数据库查询菜单并打开
		try {
			// Parses the page's JSON argument, reads the menu item id, loads the matching item
			// from the offline database and starts it through atyGridView with this activity as
			// context. Malformed JSON or a missing key throws JSONException, which is only
			// printed.
			JSONObject jobj=new JSONObject(object);
			String itemKey=jobj.getString("");
			GridViewItemInfo info = new OfflineDBHelper(this).getMenuItemById(itemKey);
			atyGridView.clickStartAty(info, this, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	@Override
	public void openLocalWeb(String object) {
		//打开本地浏览器
		try {
			JSONObject jobj=new JSONObject(object);
			String url=jobj.getString("url");
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// Only http and https open in the browser. A "file:" URL, or a string with no scheme
			// (getScheme returns null), returns silently.
			if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
				return;
			}
			Intent it  = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			// CATEGORY_BROWSABLE limits the target to apps that accept links from a browser
			// context.
			it.addCategory(Intent.CATEGORY_BROWSABLE);
			it.setData(uri);
			startActivity(it);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 弹出 屏幕底部dialog showDialogFrBottom
	 */
	private void showDialogFrBottom() {
		// The popup uses the item's share type and reports the chosen target back through
		// shareToWX or copy.
		SharePopupWindow share = new SharePopupWindow(this,itemInfo.getShareType());
		share.setShareListener(this);
		share.showAtLocation(findViewById(R.id.rl_parent), Gravity.BOTTOM, 0,0);
	}
	
	/**
	 * 分享接口实现
	 */
	@Override
	public void shareToWX(int scene) {
		this.scene = scene;
		shareWebPage();
	}
	
	@Override
	public void copy() {
	}
	
	private void shareWebPage() {
		// An empty icon URL ends the share with a toast; otherwise the icon must be downloaded
		// before anything is sent.
		if(TextUtils.isEmpty(webPage.getIconUrl())){//判断图片路径是否为空
			ToastUtils.show(this,"");
		}else{
			if (getNetworkstate()) {
				new ImageDownloadTask().execute(webPage.getIconUrl());
			} else {
				new NetworkErrorDialog(this).show();
			}
		}
	}
	
	private void wechatShare(int flag, Bitmap bit) {
		// The API object is created and registered again on each share; isWXAppInstalled then
		// decides between sending and a toast.
		wxApi = WXAPIFactory.createWXAPI(this, "");
		wxApi.registerApp("");
		if (wxApi.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webPage.getLinkUrl();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = webPage.getTitle();
			msg.description = webPage.getDes();
			//填充一定的数据
			msg.setThumbImage(bit);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// flag 0 selects WXSceneSession; any other value, for example 1, selects
			// WXSceneTimeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			//发送到微信
			wxApi.sendReq(req);
		} else {//请安装微信客户端
			ToastUtils.show(this,"");
		}
	}
	
	//唯一标识
	private String buildTransaction(final String type) {
		// Appends the millisecond clock to the type, so "webpage" becomes "webpage" followed by
		// the current millis digits; a null type yields only the digits.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Downloads the share icon on a background thread and hands the bitmap to the UI thread, which
	 * sends the WeChat message.
	 */
	class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {
			@Override
			protected Bitmap doInBackground(String... params) {
				return downloadBitmap(params);
			}
			
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				onBitmapLoaded(bitmap);
			}
			
			protected Bitmap downloadBitmap(String... params) {
				Bitmap bitmap = null;
				String thumbImage = params[0];
				// try-with-resources closes the stream. A bad URL, an I/O error or undecodable
				// data all leave bitmap null.
				try (InputStream in = new URL(thumbImage).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}
			
			protected void onBitmapLoaded(Bitmap bitmap) {
				// A null bitmap ends the share silently, with no message sent and no toast.
				if (bitmap != null) {
					wechatShare(scene, bitmap);
				}
			}
		}
	
	/**
	 * Fetches the floating menu in the background under a timeout timer and applies the result on
	 * the UI thread.
	 */
	class SuspendDataTask extends AsyncTask<String, Integer, SuspendBean> {
			TimeoutTimer timer;
			
			@Override
			protected SuspendBean doInBackground(String... params) {
				return request(params);
			}
			
			@Override
			protected void onCancelled(SuspendBean result) {
				stopTimer(result);
			}
			
			@Override
			protected void onPostExecute(SuspendBean result) {
				handleSuspendResult(result);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 10 * 60 * 1000 = 600,000 ms, which is ten minutes, ticking every 1,000 ms. If it
				// runs out, onFinish cancels the task, so the result arrives through
				// onCancelled(result) instead of onPostExecute.
				timer = new TimeoutTimer(10 * 60 * 1000, 1000);
				timer.start();
			}
			
			protected SuspendBean request(String... params) {
				String urlString = params[0];
				SuspendBean cpr = null;
				// An empty URL skips parsing and returns null, which handleSuspendResult reports
				// as a server error.
				if (!TextUtils.isEmpty(urlString)) {
					ResultParser parser = new ResultParser();
					cpr = parser.parseMoreList(urlString);
				}
				return cpr;
			}
			
			protected void handleSuspendResult(SuspendBean result) {
				super.onPostExecute(result);
				// Cancelling first keeps the timeout from firing after the result has already been
				// handled.
				timer.cancel();
				if (result != null) {
					String observable = result.getIsOk();
					// Code "1" is success. The list is replaced only when the returned list is
					// non-empty, so an empty result keeps the current entries.
					if (TextUtils.equals(observable, "1")) {
						if (result.getList() != null && result.getList().size() > 0) {
							list = result.getList();
						}
					} else if (TextUtils.equals(observable, "5")) {
						// Code "5" shows the server message in a LogoutDialog; confirming finishes
						// every activity through App, and cancelling does nothing.
						LogoutDialog d = new LogoutDialog(AtyWebViewForSuspend.this, result.getMsg());
						d.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}
							
							@Override
							public void onCancel() {
								
							}
						});
						d.show();
					} else if (TextUtils.equals(observable, "2")) {
						// Code "2" and any other code both show the server message as a short
						// toast.
						ToastUtils.show(AtyWebViewForSuspend.this, result.getMsg(), Toast.LENGTH_SHORT);
					} else {
						ToastUtils.show(AtyWebViewForSuspend.this, result.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.show(AtyWebViewForSuspend.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			protected void stopTimer(SuspendBean result) {
				timer.cancel();
			}
			
			/**
			 * Created in onPreExecute on the UI thread, so its ticks and onFinish run there too.
			 */
			class TimeoutTimer extends CountDownTimer {
				
				public TimeoutTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}
				
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division drops the remainder; for example, 599,500 ms logs 599.
					Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
				}
				
				@Override
				public void onFinish() {
					//取消任务,不再onPostExecute
					SuspendDataTask.this.cancel(false);
				}
			}
		}
}
