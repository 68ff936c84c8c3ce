/*
 * Shows a server-supplied invite page in a WebView and lets that page's script start WeChat shares
 * of an invite link. initView builds an encoded request URL and runs InviteUrlTask. On success the
 * task configures the WebView, registers JsBridge under "invite", records inviteUrl and loads it.
 * FriendWebViewClient records each page URL and posts load events to handler, which shows or hides
 * the WebView. A bridge call is accepted only when the current page shares the invite URL's
 * origin; loadBit then either fetches share data through ShareInfoTask or sends at once through
 * wechatShare.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.InviteInfo;
import com.zentaria.iportal.bean.InvitePrizeRuleInfo;
import com.zentaria.iportal.bean.ShareInfo;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.InviteByScanQRCodeWindow;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.net.URLEncoder;
import java.util.List;

/**
 * 邀请页面
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AtyInviteFriend extends AtyBase implements View.OnClickListener {

	private TextView title;
	private ImageView img_menu;
	private Button btn_back, btn_invite;
	private ImageView banner_img;

	/* 用来设置网页页面 */
	private WebView webview_friends;
	// Only assigned after the invite URL request succeeds, inside openInviteWeb.
	private WebSettings setting;
	// Banner height computed in initData from the app's index list.
	private int imgHeight;
	// Collects the first prize rule's standard, number and type as extras in showInviteInfo.
	private Intent intent = new Intent();

	/* 用来显示邀请条件、竞赛奖励、邀请成功人数 */
	private TextView invite_standard_num, invite_prize_num, invite_prize_type, invited_success_num, no_invite_data_tx,
			prize_rule;
	// QR code text from the invite info response, handed to the scan window together with
	// filePath.
	String qrCode_str = null;
	// Handler message codes: start and error hide the WebView, progress is ignored, finish shows
	// it unless canshow was cleared.
	private static final int ONLOADINGSTART = 0;
	private static final int ONLOADING = 1;
	private static final int ONLOADINGFINISH = 2;
	private static final int ONRECEIVEDERROR = -1;
	
	// Static, so every instance of this screen sees the path last set by initData.
	private static String filePath;

	// Recreated and re-registered on every share.
	private IWXAPI wxApi;

	/* 邀请页面地址及当前加载的页面地址 */
	private volatile String inviteUrl;
	// Volatile because onPageStarted writes it on the UI thread while the bridge methods read it
	// on the WebView's JavaScript thread.
	private volatile String currentPageUrl;

	public class FriendWebViewClient extends WebViewClient {

		/**
		 * Every navigation is reloaded into this same WebView; returning true marks it handled, so
		 * links do not leave the app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			/* 网页中的所有点击，都从这里过滤一遍 */
			view.loadUrl(url);
			return true;
		}

		/* 直接确认JS对话框 */
		public boolean handleJsConfirm(WebView view, String url, String message, JsResult result) {
			result.confirm();
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// After onReceivedError clears canshow, the finish event of the failed load is not
			// posted, so the view stays hidden.
			if (canshow) {
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Recorded before the new page's script can run, so isInviteOrigin judges bridge calls
			// against the page now loading; canshow is reset so this load may be shown.
			currentPageUrl = url;
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);

		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			canshow = false;
			handler.sendEmptyMessage(ONRECEIVEDERROR);
		}
	}

	public class ProgressChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// The progress value travels as the message object, though handler does nothing with
			// ONLOADING.
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_invite_friends);
		app = App.getInstance();
		// Registers with App so finishAllActivities can close this screen; onBackPressed removes
		// it again.
		app.addActivity(this);
		initView();

	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		// The title view is looked up with an id from the skin support library, not the app's own
		// R.
		title = (TextView) findViewById(skin.support.R.id.title);
		img_menu = (ImageView) findViewById(R.id.img_menu);
		btn_back = (Button) findViewById(R.id.btn_back);
		webview_friends = (WebView) findViewById(R.id.webview_friends);

		title.setText("邀请亲友");

		btn_back.setOnClickListener(this);

		try {
			// The encrypted IMEI, then "5006", "Android" and the user id, each passed through
			// ParamEncoder, are URL-encoded and substituted in this order into the format's
			// placeholders.
			String url = String.format(new ApiEndpoints().inviteUrlFormat,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("5006")),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));

			// Without network no request is made and only the error dialog appears, leaving the
			// WebView empty.
			if (getNetworkstate()) {
				new InviteUrlTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// Sets the QR code path, requests invite statistics through InviteInfoTask and sizes the
	// banner image.
	private void initData(){
		 
		filePath = AppContants.AppDirs.getInviteQrCodePath();

		try {
			String userId = this.app.getUserId();
			String
					inviteInfoUrl =
					String.format(new ApiEndpoints().inviteInfoFormat,
							URLEncoder.encode(AppUtil.getEncryptedImei(this)),
							URLEncoder.encode(ParamEncoder.encode(userId)));
			if (getNetworkstate()) {
				new InviteInfoTask().execute(inviteInfoUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Multiplies before dividing in integer arithmetic: an entry of 1000 gives 1000 * 2 =
		// 2000, then 2000 / 5 = 400 pixels.
		imgHeight = App.getInstance().getIndexList().get(1) * 2 / 5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
		banner_img.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			// finish is followed by onBackPressed so the activity is also removed from App's list.
			finish();
			onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	/* 供网页JS调用的接口 */
	class JsBridge {
		/**
		 * Returns the same name the bridge is registered under.
		 */
		@Override
		@JavascriptInterface
		public String toString() {
			return "invite";
		}

		/**
		 * Opens the QR capture screen.
		 */
		public void scan() {
			Intent openCameraIntent = new Intent(AtyInviteFriend.this, AtyCapture.class);
			startActivity(openCameraIntent);

		}

		@JavascriptInterface
		public void shareToFriend() {
			// Ignored unless the current page has the invite page's origin, so pages reached by
			// navigating elsewhere cannot start a share.
			if (!isInviteOrigin(currentPageUrl)) {
				return;
			}
			// Bridge calls arrive off the main thread, so the dialog and task work in loadBit are
			// posted to the UI thread.
			runOnUiThread(() -> loadBit(SendMessageToWX.Req.WXSceneSession));
		}

		@JavascriptInterface
		public void shareToAll() {
			if (!isInviteOrigin(currentPageUrl)) {
				return;
			}
			runOnUiThread(() -> loadBit(SendMessageToWX.Req.WXSceneTimeline));
		}
	}

	// Compares scheme and host ignoring case, and port exactly. A path or query difference still
	// matches, but an implicit port (-1) against an explicit 443 does not, and a null URL or an
	// unset inviteUrl always fails.
	private boolean isInviteOrigin(String url) {
		String base = inviteUrl;
		if (url == null || base == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri invite = Uri.parse(base);
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(invite.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(invite.getHost())
				&& page.getPort() == invite.getPort();
	}
	
	// JPEG-free byte form of bit used as the WeChat message thumbnail.
	private byte[] bitTobyte;

	// bit doubles as a cache flag: the first share shows a progress dialog and fetches share data,
	// whose task then calls wechatShare; later shares reuse shareInfo and bitTobyte directly.
	private void loadBit(int flag) {
		if (bit == null) {
			progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载...");
			progressDialog.show();
			new ShareInfoTask(flag).execute("");
		} else {
			wechatShare(flag);
		}
	}

	// Relies on shareInfo having been set together with bit by ShareInfoTask.
	private void wechatShare(int flag) {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (wxApi.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareInfo.getPageURL();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareInfo.getTitle();
			msg.description = shareInfo.getContent();
			msg.thumbData = bitTobyte;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Any flag other than the session scene is sent to the timeline.
			req.scene = flag == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		} else {
			ToastUtils.showToast(this, "请安装微信");
		}
	}

	private String buildTransaction(final String type) {
		// A null type gives only the millisecond clock digits; otherwise the type is prefixed, as
		// in "webpage" followed by those digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private ProgressDialog progressDialog;
	private Bitmap bit = null;
	private ShareInfo shareInfo = null;

	// Cleared by a load error and set again when the next page starts.
	private boolean canshow = true;
	// Created on the thread that builds the activity, so WebView visibility is always changed
	// there even when events are posted from elsewhere.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Hidden during loading so half-loaded or failed pages are not shown.
			case ONLOADINGSTART:// 加载开始事件
				if (webview_friends != null) {
					webview_friends.setVisibility(View.GONE);
				}
				break;
			case ONLOADING:// 加载中事件
				break;

			case ONLOADINGFINISH:// 加载完成事件
				if (webview_friends != null) {
					if (canshow) {
						webview_friends.setVisibility(View.VISIBLE);
					} else {
						webview_friends.setVisibility(View.GONE);
					}
				}
				break;
			case ONRECEIVEDERROR:// 加载出现错误事件
				if (webview_friends != null) {
					webview_friends.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	// Fetches invite statistics and the QR code text, then prefetches share data.
	protected class InviteInfoTask extends AsyncTask<String, String, InviteInfo> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InviteInfo doInBackground(String... params) {
			InviteInfo infoJson = new InviteInfo();
			String url = params[0];
			// An empty URL yields null, which onPostExecute reports as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			infoJson = parser.getInviteInfo(url);
			return infoJson;
		}

		@Override
		protected void onPostExecute(InviteInfo result) {
			showInviteInfo(result);

		}

		protected void showInviteInfo(InviteInfo result) {
			if (result != null) {
				// Response codes: "1" fills the views, "5" offers logout, "2" shows the server's
				// no-data message, any other shows the message as a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					List<InvitePrizeRuleInfo> infoRule = result.getRuleInfo();
					// Only the first rule in the list is displayed.
					if (!infoRule.isEmpty()) {
						InvitePrizeRuleInfo info_rule = infoRule.get(0);
						invite_standard_num.setText(info_rule.getRule_prize_standard());
						invite_prize_num.setText(info_rule.getRule_prize_number());
						invite_prize_type.setText(info_rule.getRule_prize_type());
						intent.putExtra("invite_standard_num", info_rule.getRule_prize_standard());
						intent.putExtra("invite_prize_num", info_rule.getRule_prize_number());
						intent.putExtra("invite_prize_type", info_rule.getRule_prize_type());
					}

					/* 获取到的已邀请数 */
					invited_success_num.setText(result.getInvited_success_num());
					qrCode_str = result.getInvite_qrcode_str();

					// 100 matches neither WeChat scene, so this only preloads share data and the
					// thumbnail without sending anything.
					new ShareInfoTask(100).execute("");

				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog diaLog = new LogoutDialog(AtyInviteFriend.this, result.getMsg());
					diaLog.setListener(new LogoutDialog.LogoutListener() {
		 
						@Override
						public void onConfirm() {
							 // Confirming closes every activity registered with App.
							 app.finishAllActivities();
						}

						@Override
						public void onCancel() {
					 
						}
					});
					diaLog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					no_invite_data_tx.setVisibility(View.VISIBLE);
					no_invite_data_tx.setText(result.getMsg());
				} else {
					ToastUtils.showToast(AtyInviteFriend.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyInviteFriend.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}

		}

	}

	// Fetches the invite page URL under a countdown that cancels the request if it runs too long.
	class InviteUrlTask extends AsyncTask<String, String, CommonResult> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 10 * 60 * 1000 = 600000 ms, ten minutes, ticking once per second.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			CommonResult info = new CommonResult();
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			info = parser.getPageUrl(url);
			return info;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);

			// Stops the countdown so it cannot fire after the result has arrived.
			timer.cancel();

			openInviteWeb(result);
		}

		protected void openInviteWeb(CommonResult result) {
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {

					webview_friends.setWebViewClient(new WebViewClient());
					// Registered before loading so the page's script can reach the bridge as
					// "invite".
					webview_friends.addJavascriptInterface(new JsBridge(), "invite");// 使js与java相结合

					setting = webview_friends.getSettings();
					webview_friends.setWebViewClient(new FriendWebViewClient());

					webview_friends.setWebChromeClient(new ProgressChromeClient());

					setting.setJavaScriptEnabled(true); // 设置支持javascript脚本

					setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
					setting.setUseWideViewPort(true);
					setting.setLoadWithOverviewMode(true);
					setting.setSupportMultipleWindows(true);
					setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

					// No cache, so every load fetches the page fresh from the server.
					setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
					// 修复系统漏洞用的
					webview_friends.removeJavascriptInterface("searchBoxJavaBridge_");
					webview_friends.removeJavascriptInterface("accessibility");
					webview_friends.removeJavascriptInterface("accessibilityTraversal");
					// On success the message field carries the page URL; it is stored before
					// loading so origin checks have a base when the page's script runs.
					inviteUrl = result.getMsg();
					webview_friends.loadUrl(result.getMsg());

				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog diaLog = new LogoutDialog(AtyInviteFriend.this, result.getMsg());
					diaLog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					diaLog.show();

				} else {
					ToastUtils.showToast(AtyInviteFriend.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyInviteFriend.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}

		}

		/**
		 * Reached when the timer cancels the task; the result then skips onPostExecute, so the
		 * page is never opened.
		 */
		@Override
		protected void onCancelled(CommonResult results) {
			onInviteCancelled(results);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onInviteCancelled(CommonResult results) {

		}

		/**
		 * Logs the remaining seconds each tick and cancels the owning task without interrupting it
		 * when time runs out.
		 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				InviteUrlTask.this.cancel(false);
			}
		}
	}

	// flag decides whether the loaded data is also sent to WeChat.
	protected class ShareInfoTask extends AsyncTask<String, String, ShareInfo> {
		private int flag;

		public ShareInfoTask(int flag) {
			this.flag = flag;
		}

		@Override
		protected ShareInfo doInBackground(String... params) {
			return loadShareInfo(params);
		}

		protected ShareInfo loadShareInfo(String... params) {
			// Unlike initView, the user id and the constant "1" are encrypted with AppUtil.encrypt
			// rather than ParamEncoder.
			String url = String.format(new ApiEndpoints().shareInfoFormat,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyInviteFriend.this)),
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.encrypt("1")));
			ShareInfo shareInfo = new ResultParser().getShareInfo(url);
			return shareInfo;
		}

		@Override
		protected void onPostExecute(ShareInfo result) {
			super.onPostExecute(result);
			onShareInfoLoaded(result);

		}

		protected void onShareInfoLoaded(ShareInfo result) {
			// The dialog is dismissed whatever the outcome, including when it was never shown.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// "0" shows the server message, "1" stores the data; any other code is silently
				// ignored.
				if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyInviteFriend.this, result.getMsg());
				} else if (result.getIsOk().equals("1")) {
					// Storing shareInfo and bit here makes later loadBit calls skip the fetch.
					shareInfo = result;
					HttpUtil httpUtil = new HttpUtil();
					bit = httpUtil.loadBitmap(shareInfo.getIconURL());
					
					bitTobyte = Util.bmpToByteArray(bit, true);
					// Only the two WeChat scene values trigger a send; the preload flag does not.
					if (flag == SendMessageToWX.Req.WXSceneSession || flag == SendMessageToWX.Req.WXSceneTimeline) {
						wechatShare(flag);
					}
				}
			} else {
				ToastUtils.showToast(AtyInviteFriend.this, R.string.server_error);
			}
		}
	}

	// Shows the QR invite window, built from qrCode_str and filePath, centred over the bottom
	// layout.
	private void showPopFormBottom() {
		InviteByScanQRCodeWindow menuWindow = new InviteByScanQRCodeWindow(AtyInviteFriend.this, qrCode_str, filePath);
		menuWindow.showAtLocation(findViewById(R.id.ll_bottom_show), Gravity.CENTER, 0, 0);
	}

}
