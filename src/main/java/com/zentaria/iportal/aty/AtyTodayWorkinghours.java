/*
 * Shows the daily working-hours page in a WebView after asking the server for that page's address.
 * initData builds the request URL from the encoded system user ID and the encrypted IMEI.
 * LoadWorkingHoursTask fetches a CommonResult whose isOk picks the outcome: "1" loads nextAction
 * in the WebView, "5" offers a logout dialog, and any other value shows the message as a toast.
 * The WebView client callbacks post messages to handler, which switches between the loading view,
 * the error view and the page, and shows load progress in the title. canshow is shared by those
 * callbacks and the handler so that a page that reported an error is not shown when it finishes.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 页面：每日工时
 */
public class AtyTodayWorkinghours extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private RelativeLayout loadingrl;//加载等待
	private View aty_loading_error;//网络错误
	private TextView title;

	/**
	 * Request URL built in initData and read again by the task's request method.
	 */
	private String url;
	private ResultParser jsonAccount;
	private CommonResult recordWorkHoursResult;

	private WebView wv_working_hours;
	private WebSettings setting;
	/**
	 * What codes for the handler's messages: load start, progress, finish and error.
	 */
	private static final int ONLOADINGSTART = 0;
	private static final int ONLOADING = 1;
	private static final int ONLOADINGFINISH = 2;
	private static final int ONRECEIVEDERROR = -1;
	/**
	 * Cleared by onReceivedError and set again by onPageStarted; while it is false, a finished
	 * page stays hidden behind the loading view.
	 */
	private boolean canshow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_today_working_hours);

		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("每日工时");
		loadingrl = (RelativeLayout)findViewById(R.id.aty_loading);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
		wv_working_hours = (WebView)findViewById(R.id.wv_working_hours);
		wv_working_hours.setWebViewClient(new WorkingHoursWebClient());//这里对页面跳转做了处理
		wv_working_hours.setWebChromeClient(new ProgressChromeClient());//这个对进度条做了处理
		setting = wv_working_hours.getSettings();//获取webview的配置
		setting.setJavaScriptEnabled(true);// 是否可以执行js，如果不设为true,是不能使用页面中的js代码的
		setting.setAllowFileAccessFromFileURLs(true);//设置是否允许通过file url加载的Javascript可以访问其他的源,包括其他的文件和http,https等其他的源
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
		setting.setDomStorageEnabled(true);//设置是否开启DOM存储API权限
		// Drops these three named objects from what page scripts can reach through the WebView.
		wv_working_hours.removeJavascriptInterface("searchBoxJavaBridge_");
		wv_working_hours.removeJavascriptInterface("accessibility");
		wv_working_hours.removeJavascriptInterface("accessibilityTraversal");
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		LoadWorkingHoursTask getWorkingHoursTask=new LoadWorkingHoursTask();
		// If encoding throws, the exception is printed and no task is started.
		try {
			// The ID first goes through ParamEncoder; then it and the encrypted IMEI are
			// URL-encoded and put into the workingHoursUrl format, in that order.
			String encodedSysId = ParamEncoder.encode(getSysUserID());
			ApiEndpoints api = new ApiEndpoints();
			url = String.format(api.workingHoursUrl, URLEncoder.encode(encodedSysId),URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Without a network no task runs and only the error dialog is shown.
		if (getNetworkstate()) {
			//执行异步任务
			getWorkingHoursTask.execute(url);
		} else {
			// 无网络 弹窗提示
			new NetworkErrorDialog(AtyTodayWorkinghours.this).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The WebView is destroyed after super.onBackPressed, and the activity is removed from the
		// app's list last.
		if(wv_working_hours!=null){
			wv_working_hours.destroy();
		}
		app.removeActivity(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.not_network_retry_tv:
			// Retry reloads the WebView's current page; it does not run LoadWorkingHoursTask
			// again.
			wv_working_hours.reload();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 异步获取数据
	 */
	private class LoadWorkingHoursTask extends AsyncTask<String, Integer, CommonResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected CommonResult doInBackground(String... params) {
			return request(params);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}
		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(CommonResult result) {
			handleCancel(result);
		}

		/**
		 * Ignores its argument and reads the url field, which holds the same string that initData
		 * passed to execute; the result is also kept in recordWorkHoursResult.
		 */
		protected CommonResult request(String...arg) {
			jsonAccount=new ResultParser();
			recordWorkHoursResult = jsonAccount.getCommonResult(url, "RecordWorkHoursResult");
			return recordWorkHoursResult;
		}
		protected void updateProgress(Integer... para){
			super.onProgressUpdate(para);
		}
		protected void handleResult(CommonResult result) {
			if(result != null){
				super.onPostExecute(result);
				if(result.getIsOk().equals("1")){
					// nextAction is the page address returned by the server; loading it triggers
					// the WebView client callbacks below.
					wv_working_hours.loadUrl(result.getNextAction());
				}else if(result.getIsOk().equals("5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyTodayWorkinghours.this,result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming finishes every activity the app has registered; onCancel
							// does nothing.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				}else{
					AppUtil.showToast(AtyTodayWorkinghours.this, result.getMsg());
				}
			}else{
				AppUtil.showToast(AtyTodayWorkinghours.this, getResources().getString(R.string.server_error));
			}
		}
		@SuppressLint("NewApi")
		protected void handleCancel(CommonResult result) {
			super.onCancelled(result);
		}
	}

	/**
	 *视图加载相应状态例如“加载网络中…”，“网络加载异常，请重试”
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONLOADING://数据加载中
				// msg.obj is the boxed newProgress from ProgressChromeClient; for example 42 shows
				// 加载中…42%, and 100 puts the normal title back.
				Integer progress = (Integer) msg.obj;
				if (progress < 100) {
					title.setText("加载中…" + progress + "%");
				} else {
					try {
						if (title != null) {
							title.setText("每日工时");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case ONLOADINGSTART://数据开始加载
				if (loadingrl != null)
					loadingrl.setVisibility(View.VISIBLE);
				if (aty_loading_error != null)
					aty_loading_error.setVisibility(View.GONE);
				if (wv_working_hours != null)
					wv_working_hours.setVisibility(View.GONE);
				break;
			case ONLOADINGFINISH:
				if (loadingrl != null)
					loadingrl.setVisibility(View.GONE);
				if (aty_loading_error != null)
					aty_loading_error.setVisibility(View.GONE);
				if (wv_working_hours != null){
					// canshow is read again here, so an error that arrives after onPageFinished
					// posted this message keeps the page hidden and the loading view visible.
					if(canshow){
						wv_working_hours.setVisibility(View.VISIBLE);
					}else{
						wv_working_hours.setVisibility(View.GONE);
						if (loadingrl != null)
							loadingrl.setVisibility(View.VISIBLE);
					}
				}
				break;
			case ONRECEIVEDERROR:
				if (loadingrl != null)
					loadingrl.setVisibility(View.GONE);
				if (wv_working_hours != null)
					wv_working_hours.setVisibility(View.GONE);
				if (aty_loading_error != null)
					aty_loading_error.setVisibility(View.VISIBLE);

				break;
			default:
				break;
			}
		};
	};

	//这个是监听wv_working_hours网络页面加载状态
	public class WorkingHoursWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Every link is loaded in this same WebView, and returning true marks the navigation
			// as handled here.
			view.loadUrl(url);// 在原来View视图中重写加载网页
			return true;
		}

		//确认js对话框
		public boolean handleJsConfirm(WebView view, String url, String message,
									   JsResult result) {
			// Confirms the given JavaScript dialog at once and returns true.
			result.confirm();
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);// 网页加载完成
			// After an error canshow is false, so no finish message is sent and the error view
			// stays visible.
			if(canshow){
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);// 网页加载中
			// A new page load clears an earlier error so that this page can be shown when it
			// finishes.
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);// 当访问链接发生错误时
			canshow = false;
			handler.sendEmptyMessage(ONRECEIVEDERROR);
		}
	}
	//监听网页加载进度
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Each progress value is posted to handler as an ONLOADING message with the value in
			// obj.
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));
		}
	}
	/** 供js调用的toast接口 **/
	public class JsToastBridge {
		Context context;

		JsToastBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			// Shows the given text as a short toast, using the context passed to the constructor.
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}
}
