/*
 * Shows a notice page in a WebView and, on creation, asks the grsCom service when the signed-in
 * user read it, then writes that time into tv_time. initView must run before initData because the
 * task's result handler writes to tv_time. LoadViolateRecordTask parses the reply in the
 * background and acts on its code on the UI thread. A ten-minute countdown cancels the task if it
 * has not finished by then.
 */
package com.zentaria.iportal.pz.aty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyPZViolateRecord extends AtyBase implements View.OnClickListener {

	/**
	 * Supplies noticeUrl, the page loaded into the WebView.
	 */
	UrlConfig UrlUtil = new UrlConfig();
	private WebView webView;
	private TextView title,tv_name,tv_time;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_viotale_record);
		app = App.getInstance();
		app.addActivity(this);
		
		initView();
		initData();
	}
	
	private void initData(){
		LoadViolateRecordTask loadTask = new LoadViolateRecordTask();
		try {
			// Parameters are the encoded user id and the URL-encoded encrypted IMEI; a failure
			// building the URL is printed and no request is sent.
			String url = String.format(
					new ServiceUrls().grsComUrl, 
					 URLEncoder.encode(ParamEncoder.encode(getSysUserID())),
					 URLEncoder.encode(AppUtil.getEncryptedImei(this)));	
			if(getNetworkstate()){
				loadTask.execute(url);
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	private void initView() {
		webView = (WebView)findViewById(R.id.wv_service_terms_book);
		// Removes these three named JavaScript interfaces from the WebView before any page is
		// loaded.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");  
		webView.removeJavascriptInterface("accessibility");  
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.loadUrl(UrlUtil.noticeUrl);

		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("违纪处理规定宣导书");
		tv_name = (TextView)findViewById(R.id.tv_name);
		// Reader name comes from the App singleton; the read time is filled in later from the
		// server reply.
		tv_name.setText("阅读人："+App.getInstance().getUserName());
		tv_time = (TextView)findViewById(R.id.tv_time);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	/**
	 * Empty override of the AtyBase hook.
	 */
	@Override
	public void onmygc() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	private class LoadViolateRecordTask extends AsyncTask<String, Void, CommonResult> {
		LoadViolateRecordTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestViolateRecord(params);
		}

	
		@Override
		protected void onPostExecute(CommonResult result) {
			handleViolateRecord(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadViolateRecordTimer(10 * 60 * 1000 /* 10 minutes */, 1000 /* 1 second */);
			timer.start();
		}

		/**
		 * Parsed with the pz.api ResultParser's parseRewardSignResult; its return value replaces
		 * the CommonResult created just before it.
		 */
		protected CommonResult requestViolateRecord(String... params) {
			String url = params[0];
			ResultParser resultParser = new ResultParser();
			CommonResult commonResult = new CommonResult();
			commonResult = resultParser.parseRewardSignResult(url);
			return commonResult;
		}
		
		/**
		 * Called from onPostExecute. A "1" reply puts the read time from the message into tv_time,
		 * "0" toasts the message, and "5" offers logout. Any other code changes nothing, and a
		 * null result shows the server-error text.
		 */
		protected void handleViolateRecord(CommonResult result){
			super.onPostExecute(result);
			timer.cancel();

			if (result != null) {
				if(TextUtils.equals(result.getIsOk(), "1")){
					tv_time.setText("阅读时间："+result.getMsg());
				}else if(TextUtils.equals(result.getIsOk(), "0")){
					ToastUtils.show(AtyPZViolateRecord.this, result.getMsg(), Toast.LENGTH_SHORT);
				}else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyPZViolateRecord.this, result.getMsg());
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
				ToastUtils.show(AtyPZViolateRecord.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		/**
		 * After 600,000 ms it cancels the task without interrupting it. The task does not override
		 * onCancelled, so a reply arriving after that is not shown.
		 */
		private class LoadViolateRecordTimer extends CountDownTimer {
			public LoadViolateRecordTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				LoadViolateRecordTask.this.cancel(false);
			}
		};
	}
	
}
