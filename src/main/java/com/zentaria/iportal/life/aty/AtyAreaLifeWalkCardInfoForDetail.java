/*
 * Shows one card's detail page in a WebView. onCreate reads the card id from the "CARDID" extra,
 * initView configures the WebView, and initData builds the request and starts LoadDetailTask. On
 * success, the server's message is loaded into the WebView as the page URL. Status handling and
 * the ten-minute timeout follow the same pattern as the card list screen.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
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
 * 卡片详情
 * 
 */
public class AtyAreaLifeWalkCardInfoForDetail extends AtyBase implements
		View.OnClickListener {

	private Button btn_back;
	private WebView webview_card_info;
	private TextView title;

	private WebSettings setting;
	/**
	 * Fills the second placeholder of the request URL in initData.
	 */
	private String cardId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_walk_card_info_for_detail);
		app.addActivity(this);
		cardId = getIntent().getStringExtra("CARDID");
		initView();
		initData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		webview_card_info = (WebView) findViewById(R.id.webview_card_info);
		title.setText("乘车资讯");
		// 返回按钮
		btn_back.setOnClickListener(this);
		// 卡片详情网页视图
		webview_card_info.setWebViewClient(new WebViewClient());
		setting = webview_card_info.getSettings();
		webview_card_info.setWebChromeClient(new ProgressChromeClient()); // 设置加载进度监听
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);// 开启缩放功能
		// Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
		setting.setDisplayZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true);
		// With the wide viewport and overview mode together, the page is laid out at its own
		// viewport width and then zoomed out to fit the screen.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(false);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

		/** 不使用缓存 **/
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 移除系统默认注入的js接口
		webview_card_info.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_card_info.removeJavascriptInterface("accessibility");
		webview_card_info.removeJavascriptInterface("accessibilityTraversal");
	}

	private void initData() {
		UrlConfig config = new UrlConfig();
		// The template gets the encoded encrypted device id, the card id, "0" where the list
		// screen's like passes "1", and both user ids encrypted with AppUtil.encrypt.
		String url = String.format(config.walkCardUrl,
				URLEncoder.encode(AppUtil.getEncryptedImei(this)), cardId, "0",
				URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(this))), 
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())));
		// Without a network, only the error dialog is shown and the WebView stays blank.
		if (getNetworkstate()) {
			new LoadDetailTask().execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			AtyAreaLifeWalkCardInfoForDetail.this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Only passes progress to the default handler, so nothing on screen reflects loading progress.
	 */
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, final int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * 加载内容任务
	 */
	class LoadDetailTask extends AsyncTask<String, Void, CommonResult> {

		LoadDetailTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Ten-minute limit with a log line each second. If it finishes first, the task is
			// cancelled.
			timer = new LoadDetailTimeoutTimer(600000, 1000);
			timer.start();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestDetail(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleDetailResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleDetailCancel(result);
		}

		protected CommonResult requestDetail(String... params) {
			String url = params[0];
			// An empty URL yields null, which handleDetailResult reports as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			return new ResultParser().parseUpdateCartInfoCount(url);
		}

		protected void handleDetailResult(CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				// On status "1", the message is the page URL and is loaded into the WebView. "5"
				// opens a LogoutDialog, other statuses toast the message, and a null result toasts
				// server_error.
				if ("1".equals(result.getIsOk())) {
					webview_card_info.loadUrl(result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// session无效
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeWalkCardInfoForDetail.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					dialog.show();
				} else {
					ToastUtils.showToast(AtyAreaLifeWalkCardInfoForDetail.this, result
							.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyAreaLifeWalkCardInfoForDetail.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Reached after the timeout. It only stops the timer, so the WebView stays blank and no
		 * message is shown.
		 */
		protected void handleDetailCancel(CommonResult result) {
			timer.cancel();
		}

		// 定义定时器，超时后取消任务
		class LoadDetailTimeoutTimer extends CountDownTimer {

			public LoadDetailTimeoutTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(this.getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) lets the request run on, but its result goes to
				// handleDetailCancel, so a reply after ten minutes never loads the page.
				LoadDetailTask.this.cancel(false);
			}
		}
	}

}
