/*
 * Shows the campus shuttle detail as a web page. onCreate reads the car id and configures a
 * WebView, then initData requests the lifeWalkDetailUrl endpoint through LoadDetailTask. On
 * success code "1" the task loads the URL carried in the result's car picture field into the
 * WebView. Code "5" opens a logout dialog, and any other code or a null result shows a toast. A
 * ten-minute TimeoutTimer started in onPreExecute cancels the task if it is still running, and
 * both completion paths stop the timer.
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
import com.zentaria.iportal.life.bean.LifeWalkDetailBean;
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

public class AtyAreaLifeWalkDetailForBus extends AtyBase implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private WebView webview_bus;
	private WebSettings setting;

	/**
	 * Car id passed as the last URL argument; it becomes null if the intent lacks the extra.
	 */
	private String strCarId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_walk_detail_for_bus);

		strCarId = getIntent().getStringExtra("STRCARID");

		initView();
		initData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		webview_bus = (WebView) findViewById(R.id.webview_bus);

		title.setText("园区梭巴");
		btn_back.setOnClickListener(this);

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webview_bus.setWebViewClient(new WebViewClient());
		setting = webview_bus.getSettings();
		webview_bus.setWebChromeClient(new ProgressChromeClient());

		// Script is enabled, and zoom works by pinch only because the built-in on-screen controls
		// are hidden.
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true);
		// Wide viewport with overview mode lays a page out at its declared width, then zooms out
		// so the whole page fits the screen.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		// 优先渲染前景
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置WebView的缓存模式
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Removes these three named JavaScript interfaces so that script in loaded pages cannot
		// call them.
		webview_bus.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_bus.removeJavascriptInterface("accessibility");
		webview_bus.removeJavascriptInterface("accessibilityTraversal");
	}

	private void initData() {
		try {
			UrlConfig urlConfig = new UrlConfig();
			String url = urlConfig.lifeWalkDetailUrl;
			// Fills the placeholders in order: URL-encoded encrypted IMEI, the fixed platform
			// name, the URL-encoded encoded user id, the user type and the car id.
			url = String.format(url,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
					URLEncoder.encode(
							ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(this), strCarId);

			if (getNetworkstate()) {
				new LoadDetailTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			// Any exception while building the URL is only printed, so no request starts and no
			// dialog appears.
			e.printStackTrace();
		}
	}

	class LoadDetailTask extends AsyncTask<String, Void, LifeWalkDetailBean> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Cancels the task if no result arrives within ten minutes
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected LifeWalkDetailBean doInBackground(String... params) {
			return parseDetail(params);
		}

		@Override
		protected void onPostExecute(LifeWalkDetailBean result) {
			showDetail(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeWalkDetailBean result) {
			// Runs instead of onPostExecute once the task is cancelled, including by the timeout,
			// so only the timer is stopped and the WebView stays blank.
			cancelTimer(result);
		}

		/**
		 * Returns null for an empty URL, which showDetail reports as a server error; otherwise
		 * ResultParser performs the request and parse on the background thread.
		 */
		protected LifeWalkDetailBean parseDetail(String... params) {
			String url = params[0];

			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser resultParser = new ResultParser();
				return resultParser.getCarDetail(url);
			}
		}

		protected void showDetail(LifeWalkDetailBean result) {
			super.onPostExecute(result);
			// Stops the countdown so a later onFinish cannot cancel a task that has already
			// delivered its result.
			timer.cancel();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// On success, the car picture value is loaded as a page URL, fetched from the
					// network because caching is off.
					webview_bus.loadUrl(result.getCarPic());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyAreaLifeWalkDetailForBus.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every activity the app tracks; cancelling leaves
							// this screen open with nothing loaded.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				} else {
					ToastUtils.show(AtyAreaLifeWalkDetailForBus.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeWalkDetailForBus.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left, once per second.
				Logger2.debug(this.getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a running request, but routes its result to
				// onCancelled(result) instead of onPostExecute.
				LoadDetailTask.this.cancel(false);
			}

		}

		protected void cancelTimer(LifeWalkDetailBean result) {
			timer.cancel();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from the app's activity list after the default back handling has
		// finished it.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Only passes progress updates to the base class and adds no handling of its own.
	 */
	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

}
