/*
 * Requests the invite page address for the current user and shows it in a WebView built on demand.
 * onCreate registers the activity with App and starts InviteLoadTask with a URL carrying the
 * encrypted IMEI, an activity tag, the OS type and the user id. When the server answers with
 * status 1, setWebview creates and configures a WebView, loads the returned address and adds the
 * view to the frame layout. Other statuses show a toast or a logout dialog. onDestroy tears the
 * WebView down if one was ever created.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 获取邀请页面的url并在webview中显示
 */
public class AtyEmployeeGoodMan extends AtyBase implements View.OnClickListener {
	private static final String ACTIVITY_TAG = "";
	private FrameLayout fl_contain_webview;

	private Button btn_back;
	private WebView mWebview;
	private TextView title;
	private WebSettings mWebsetting;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_invite);

		app = App.getInstance();
		// Registration lets the status 5 dialog close this screen through finishAllActivities; the
		// back button removes it again before finishing.
		app.addActivity(this);

		fl_contain_webview = (FrameLayout) findViewById(R.id.fl_contain_webview);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		context = this;

		initData();
	}

	private void initData() {
		InviteLoadTask loadTask = new InviteLoadTask();
		String userId = app.getUserId();
		String cUrl;
		try {
			// Placeholders of inviteUrl are filled in order, every value except the IMEI passed
			// through ParamEncoder and all of them URL-encoded; an exception while formatting is
			// printed and no request is made.
			cUrl = String.format(
					new ApiEndpoints().inviteUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode(ACTIVITY_TAG)),
					URLEncoder.encode(ParamEncoder.encode(AppUtil.getOsType())),
					URLEncoder.encode(ParamEncoder.encode(userId)));
			if (getNetworkstate()) {
				loadTask.execute(cUrl);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(context);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the try block so the back button works even when the request could not be
		// built or the network is down.
		btn_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			app.removeActivity(this);
			finish();
			break;
		}
	}

	/**
	 * 设置标题
	 * @param mtitle
	 */
	private void setTitle(String mtitle) {
		title.setText(mtitle);
	}

	/**
	 * 设置webview
	 */
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void setWebview() {
		// A new WebView is created on every call, so this must run before mWebview is used, and
		// the caller must add the view to the layout.
		mWebview = new WebView(context);

		mWebsetting = mWebview.getSettings();
		mWebsetting.setDisplayZoomControls(true);

		mWebsetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebsetting.setJavaScriptEnabled(true);

		/**
		 * 防止webview被攻击（4.4以下版本）
		 */
		mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebview.removeJavascriptInterface("accessibility");
		mWebview.removeJavascriptInterface("accessibilityTraversal");

		/**
		 * 设置chrome处理事件
		 */
		mWebview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 42% progress the title reads 加载中,请稍后42%; at 100 it is cleared.
				setTitle("加载中,请稍后" + newProgress + "%");
				if (newProgress == 100) {
					setTitle("");
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}
		});

		/**
		 * 设置client处理事件
		 */
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/*
				 * 网页中点击的链接在当前webview中打开
				 */
				view.loadUrl(url);
				// Returning true after loading the URL in this view keeps every clicked link
				// inside the page instead of handing it to another app.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger2.debug("", "start");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger2.debug("loaded", view.getProgress() + "");
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Logger2.debug("onloading resource",  view.getProgress()
						+ "");
				super.onLoadResource(view, url);
			}

		});
	}

	/**
	 * 退出webview
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mWebview stays null unless a status 1 reply arrived, so the teardown only runs when a
		// page was shown.
		if (mWebview != null) {
			mWebview.stopLoading();
			mWebview.removeAllViews();
			mWebview.destroy();
		}
	}

	/**
	 * 获取邀请页面的url
	 */
	protected class InviteLoadTask extends
			AsyncTask<String, Void, CommonResult> {
		ProgressDialog progressDialog;
		TimeoutTimer timeoutTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
			// Ten minutes (600000 ms); when it runs out the task is cancelled, so onPostExecute
			// and handleResult are skipped for a late reply.
			timeoutTimer = new TimeoutTimer(10 * 60 * 1000, 1 * 1000);
			timeoutTimer.start();
		}

		@Override
		protected CommonResult doInBackground(
				String... params) {

			return fetchResult(params);
		}

		protected CommonResult fetchResult(String... params) {
			String rawResult = params[0];

			ResultParser resultParser = new ResultParser();
			// The URL string built in initData is handed straight to the parser, with no empty
			// check beforehand.
			CommonResult result = resultParser.getPageUrl(rawResult);
			return result;
		}

		@Override
		protected void onPostExecute(
				CommonResult result) {
			super.onPostExecute(result);
			handleResult(result);
		}

		protected void handleResult(CommonResult result) {
			timeoutTimer.cancel();
			progressDialog.dismiss();

			String isOk = result.getIsOk();
			// An empty status does nothing; of the other values only 1, 0 and 5 are handled, and
			// any other value is ignored.
			if (!TextUtils.isEmpty(isOk)) {
				if (TextUtils.equals(isOk, "1")) {
					String url = result.getMsg();
					setWebview(); // 刷新webview
					// The WebView is created and starts loading before it is attached to
					// fl_contain_webview.
					mWebview.loadUrl(url);

					fl_contain_webview.addView(mWebview); // 增加mWebview到Framelayout
				} else if (TextUtils.equals(isOk, "0")) {
					ToastUtils.show(context, result.getMsg(), Toast.LENGTH_LONG);
				}  else if (TextUtils.equals(isOk, "5")) {
					/*
					 * 状态5：弹出提示，确认后关闭所有页面
					 */
					LogoutDialog logoutDialog = new LogoutDialog(context,
							result.getMsg());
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
			}
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				InviteLoadTask.this.cancel(false);
			}

		}
	}

}
