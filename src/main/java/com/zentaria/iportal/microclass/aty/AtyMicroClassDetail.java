/*
 * Shows a course detail page in a WebView and lets the user enroll in the course or collect it.
 * The WebView's clients report progress, page start, finish and errors as messages to a Handler.
 * The Handler switches between a loading view, an error view with a retry button and the page, and
 * the shared canshow flag keeps a failed page hidden. Enrolling and collecting each build a
 * request URL from encrypted user and device identifiers plus the intent's ids, run it in an
 * AsyncTask and turn the parsed status code into a toast or a logout dialog.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyMicroClassDetail extends AtyBase{
	private RelativeLayout loadingrl;
	private Button btn_back,btn_class_apply;
	private ImageView img_close;
	/**
	 * Message codes sent by the WebView clients to handler; each one selects a single branch of
	 * handleMessage.
	 */
	private static final int ONLOADING = 1;
	private static final int ONLOADINGSTART = 0;
	private static final int ONRECEIVEDERROR = -1;
	private static final int ONLOADINGFINISH = 2;
	private TextView title;
	// false once the page failed to load, so the finished page is not shown
	private boolean canshow = true;
	private View aty_loading_error;
	private WebView web_class_detail;
	private WebSettings setting;
	private String courseId,schId,strTitle;
	private TextView tv_collect;
	private Context context;
	UrlConfig UrlUtil = new UrlConfig();
	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on that thread's looper and the client callbacks can change views through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONLOADING:
				Integer progress = (Integer) msg.obj;
				// A progress value such as 42 shows in the title as a loading label with 42%; at
				// 100 the title switches to strTitle.
				if (progress < 100) {
					title.setText(String.format("加载中…%d%%", progress));
				} else {
					try {
						if(title!=null){
							title.setText(strTitle);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// An error hides both the loading view and the page and shows the error view, whose
			// retry button reloads the page.
			case ONRECEIVEDERROR:
				loadingrl.setVisibility(View.GONE);
				web_class_detail.setVisibility(View.GONE);
				aty_loading_error.setVisibility(View.VISIBLE);
				break;
			case ONLOADINGSTART:
				loadingrl.setVisibility(View.VISIBLE);
				aty_loading_error.setVisibility(View.GONE);
				web_class_detail.setVisibility(View.GONE);
				break;
			// canshow is checked again here because an error may have been recorded after the
			// finish message was sent; in that case the loading view stays instead of the page.
			case ONLOADINGFINISH:
				loadingrl.setVisibility(View.GONE);
				aty_loading_error.setVisibility(View.GONE);
				if (canshow) {
					web_class_detail.setVisibility(View.VISIBLE);					
				} else {
					web_class_detail.setVisibility(View.GONE);
					loadingrl.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_detail);
		context = this;
		app.addActivity(this);
		initView();
		// The page URL comes from the COURSE_DETAIL_URL extra; schId and courseId below are only
		// used for the request URLs built in onClick.
		loadData(getIntent().getStringExtra("COURSE_DETAIL_URL"));
		// Missing ids become empty strings, so String.format in onClick inserts an empty segment
		// rather than the text null.
		schId = getIntent().getStringExtra("SCH_ID")==null?"":getIntent().getStringExtra("SCH_ID");
		courseId = getIntent().getStringExtra("COURSE_ID")==null?"":getIntent().getStringExtra("COURSE_ID");
		// An empty or missing TITLE falls back to a fixed course-details label; handler puts this
		// text back when progress reaches 100.
		strTitle = TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))?"课程详情":getIntent().getStringExtra("TITLE");
	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initView() {
		loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
		aty_loading_error = findViewById(R.id.aty_loading_error);
		img_close = (ImageView) findViewById(R.id.img_close);
		aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
		title = (TextView)findViewById(skin.support.R.id.title);
		title.setText(strTitle);
		tv_collect = (TextView)findViewById(R.id.tv_collect);
		tv_collect.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_class_apply = (Button)findViewById(R.id.btn_class_apply);
		btn_class_apply.setOnClickListener(this);;
		img_close.setOnClickListener(this);
		web_class_detail = (WebView)findViewById(R.id.web_class_detail);
		// DetailWebClient drives the loading and error views, and DetailChromeClient drives the
		// progress shown in the title.
		web_class_detail.setWebViewClient(new DetailWebClient());
		web_class_detail.setWebChromeClient(new DetailChromeClient());
		setting = web_class_detail.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setUseWideViewPort(false);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Removes bridge objects that older WebView versions expose to page JavaScript under these
		// names, since JavaScript is enabled above.
		web_class_detail.removeJavascriptInterface("searchBoxJavaBridge_");
		web_class_detail.removeJavascriptInterface("accessibility");
		web_class_detail.removeJavascriptInterface("accessibilityTraversal");
	}
	
	private void loadData(String url){
		web_class_detail.loadUrl(url);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.not_network_retry_tv:
			// A reload fires onPageStarted again, which resets canshow and shows the loading view.
			web_class_detail.reload();
			break;
		case R.id.img_close:
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;
		case R.id.btn_back:
			// Result code 11 is set before leaving, as the hardware back key does in onKeyDown, so
			// the caller gets the same code from both back paths.
			setResult(11);
			onBackPressed();
			break;
		case R.id.tv_collect:{
			if(getNetworkstate()){
				try {
					// Fills insertMyCourseCollectUrl in order with the encrypted user id, the
					// encrypted IMEI (both URL-encoded), the schedule id and the course id.
					String requestUrl = String.format(UrlUtil.insertMyCourseCollectUrl, URLEncoder.encode(AppUtil.encrypt(app.getUserId())),URLEncoder.encode(AppUtil.getEncryptedImei(this)),schId,courseId);
					new CollectTask().execute(requestUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				new NetworkErrorDialog(context).show();
			}
			break;
		}
		case R.id.btn_class_apply:{
			if(getNetworkstate()){
				try {
					// Enrollment uses the same first two parameters plus the schedule id only,
					// with no course id.
					String requestUrl = String.format(UrlUtil.insertMyCourseUrl, URLEncoder.encode(AppUtil.encrypt(app.getUserId())),URLEncoder.encode(AppUtil.getEncryptedImei(this)),schId);
					new EnrollTask().execute(requestUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				new NetworkErrorDialog(context).show();
			}
			break;
		}
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(11);
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
        // The WebView is emptied and destroyed after the activity is torn down, to release its
        // resources.
        if (web_class_detail != null) {
            web_class_detail.removeAllViews();
            web_class_detail.destroy();
        }
	}
    @Override
    public void onBackPressed() {
    	// After the default finishing, the activity is also removed from app's activity list.
    	super.onBackPressed();
    	app.removeActivity(this);
    	finish();
    	
    }
	public class DetailChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Each progress value is boxed into msg.obj; handler casts it back to Integer to
			// update the title.
			handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));
		}
	}

	public class DetailWebClient extends WebViewClient {
		/**
		 * Loads every followed link in this same WebView and returns true, so navigation is not
		 * handed to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			result.confirm();
			return true;
		}
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Skips the finish message when an error was reported for this load, so the error view
			// stays visible.
			if (canshow) {
				handler.sendEmptyMessage(ONLOADINGFINISH);
			}
		}
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new load clears any earlier error before the loading view is shown.
			canshow = true;
			handler.sendEmptyMessage(ONLOADINGSTART);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			canshow = false;
			handler.sendEmptyMessage(ONRECEIVEDERROR);
		}
	}
	/**
	 * Enrollment request: doInBackground fetches and parses on a worker thread, and onPostExecute
	 * shows the outcome on the main thread.
	 */
	private class EnrollTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestEnroll(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleEnrollResult(result);
		}

		protected CommonResult requestEnroll(String... params) {
			CommonResult result = null;
			String requestUrl = params[0];
			// An empty URL skips the network call and yields null, which the result handler
			// reports as a server error.
			if (!TextUtils.isEmpty(requestUrl)) {
				result = new ResultParser().getCommonResult(requestUrl,
						"InsertMyCourseResult");
			}
			return result;
		}

		protected void handleEnrollResult(CommonResult result) {
			super.onPostExecute(result);
			// Status 0 and 2 show the server's message, 1 a success toast, and 5 a logout dialog
			// whose confirm closes every activity; any other code shows nothing.
			if (result == null) {
				ToastUtils.show(context, getResources().getString(R.string.server_error));
			} else if (result.getIsOk().equals("0")) {
				ToastUtils.show(context, result.getMsg());
			} else if (result.getIsOk().equals("1")) {
				ToastUtils.show(context, "报名成功");
			} else if (result.getIsOk().equals("2")) {
				ToastUtils.show(context, result.getMsg());
			} else if (result.getIsOk().equals("5")) {
				LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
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
	/**
	 * Same flow as EnrollTask, but it parses InsertMyCourseCollectResult and has no status 2
	 * branch, so a 2 shows nothing.
	 */
	private class CollectTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestCollect(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleCollectResult(result);
		}

		protected CommonResult requestCollect(String... params) {
			CommonResult result = null;
			String requestUrl = params[0];
			if (!TextUtils.isEmpty(requestUrl)) {
				result = new ResultParser().getCommonResult(requestUrl,
						"InsertMyCourseCollectResult");
			}
			return result;
		}

		protected void handleCollectResult(CommonResult result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtils.show(context,getResources().getString(R.string.server_error));
			} else if (result.getIsOk().equals("0")) {
				ToastUtils.show(AtyMicroClassDetail.this,result.getMsg());
			} else if (result.getIsOk().equals("1")) {
				ToastUtils.show(context, "收藏成功");
			} else if (result.getIsOk().equals("5")) {
				LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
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

}
