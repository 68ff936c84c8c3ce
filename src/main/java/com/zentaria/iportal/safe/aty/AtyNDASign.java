/*
 * Shows an agreement page in a WebView and lets the user sign it, then sends the signature to the
 * server. onCreate builds the views and the signing dialog, then initData loads the page and
 * starts InitTask, which fetches the control types and project names the dialog offers. Tapping
 * agree opens DialogNDASign, and its onSigned callback goes to confirmInfo. confirmInfo builds the
 * save URL and runs SaveSignTask, whose success dialog finishes the activity. onDestroy cancels
 * whichever of the two tasks is still running.
 */
package com.zentaria.iportal.safe.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.safe.bean.SafeExtra;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DialogNDASign;
import com.zentaria.iportal.view.MessageDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WebWriteView;
import com.zentaria.iportalandroidspeed.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AtyNDASign extends AtyBase{

	private WebView mWebView;
	private TextView title;
	private Button btnRefuse,btnAgree,btn_back;
	private Context context;
	private UrlConfig urlUtil = new UrlConfig();

	private DialogNDASign signDialog = null;

	private InitTask initTask = null;
	private SaveSignTask confirmTask = null;
	/**
	 * Filled by InitTask on a successful response and handed to signDialog; both stay null until
	 * then.
	 */
	private List<SimpleKeyValue> controlTypes;
	private List<SimpleKeyValue> projectNames;
	private String idCard;
	/**
	 * Comma-terminated list of the projectNames values whose keys occur in the signed project
	 * string; rebuilt on each confirmInfo call.
	 */
	private String backResult="";

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aty_nda_sign);
		
		// initView must run first: initData loads into mWebView, and the InitTask it starts fills
		// signDialog, which initView creates.
		initView();
		initData();

		// FLAG_SECURE keeps this window out of screenshots and screen recordings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initView()
	{
		context = this;
		mWebView= (WebView)findViewById(R.id.webView);
		btnRefuse = (Button) findViewById(R.id.btnRefuse);
		btnAgree = (Button) findViewById(R.id.btnAgree);

		// The title view id comes from the skin.support library's R class, not the app's.
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title.setText("");

		WebSettings isSetting = mWebView.getSettings();
		isSetting.setUseWideViewPort(true);    
		isSetting.setLoadWithOverviewMode(true);  
		isSetting.setSupportMultipleWindows(true);
		isSetting.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		isSetting.setRenderPriority(RenderPriority.HIGH);
		// Removes the interfaces with these names that older Android versions add to a WebView, so
		// scripts in the loaded page cannot call them.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebView.removeJavascriptInterface("accessibility");
		mWebView.removeJavascriptInterface("accessibilityTraversal");

		// Created only once, so signDialog is non-null from here on; btnListener receives the
		// user's selection when they sign.
		signDialog = new DialogNDASign(context);
		signDialog.setListener(btnListener);
		signDialog.setTitle("");

		btnRefuse.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
	}

	private void initData()
	{
		String url = getIntent().getStringExtra("url");
		idCard = getIntent().getStringExtra("idCard");
		String id = App.getInstance().getUserId();
		String name = App.getInstance().getUserName();
		// The "url" extra must be present, because a StringBuilder built from a null String
		// throws; the user id and name are appended straight after it.
		StringBuilder sb = new StringBuilder(url);
		String query = "" + id + "&strEmp_Name=" + name;
		sb.append(query);
		mWebView.loadUrl(sb.toString());

		String c_url=String.format(urlUtil.ndaInfoUrl,URLEncoder.encode(AppUtil.getEncryptedImei(context)),"1");
		// Without a network, InitTask never runs, so the sign dialog gets no control types or
		// project names.
		if(NetworkUtils.isNetworkAvailable(context))
		{
			initTask = new InitTask();
			initTask.execute(c_url);
		}
		else
		{
			new NetworkErrorDialog(context).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btnAgree:
			if(signDialog != null)
			{
				signDialog.show();
			}
			break;
		case R.id.btnRefuse:
			// Refusing closes the screen without contacting the server.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only onSigned does work; onWriteViewReady is left empty.
	 */
	DialogNDASign.SignCallback btnListener = new DialogNDASign.SignCallback() {

		@Override
		public void onSigned(String control, String project) {
			confirmInfo(control,project);
		}

		@Override
		public void onWriteViewReady(WebWriteView webView) {
			
		}
	};

	protected void confirmInfo(String control, String project) {

		backResult="";
		// Substring match: with project "A,B" and keys A and C mapped to "a" and "c", backResult
		// becomes "a,".
		if (projectNames != null && projectNames.size()>0){
			for(int j = 0 ; j<projectNames.size();j++){
				if(project.contains(projectNames.get(j).getKey()))
					backResult+= projectNames.get(j).getValue()+",";
			}
		}
		// Stops before any request when either selection is empty.
		if (TextUtils.isEmpty(control) || TextUtils.isEmpty(project)) {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			return;
		}

		String url = null;
		try {
			// The user id, user name, uid and two constant values are each ParamEncoder-encoded
			// and then URL-encoded; idCard, control and project go in as given.
			url = String.format(urlUtil.ndaSaveUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())),idCard,
                    URLEncoder.encode(ParamEncoder.encode(app.getUserName())),
					control,project,
					URLEncoder.encode(ParamEncoder.encode("")),URLEncoder.encode(ParamEncoder.encode(App.getUid())),
					URLEncoder.encode(ParamEncoder.encode("")));
		} catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
		}
		// A new task is made on each signing, and confirmTask keeps only the latest one for
		// onDestroy.
		confirmTask = new SaveSignTask();
		confirmTask.execute(url);

	}

	/**
	 * 获取控项
	 *
	 */
	class InitTask extends AsyncTask<String, Integer, SafeExtra> {

		@Override
		protected SafeExtra doInBackground(String... params) {
			// Runs on the worker thread; ResultParser fetches and parses the URL there.
			return fetchInitInfo(params);
		}

		@Override
		protected void onPostExecute(SafeExtra result) {
			handleInitInfo(result);
		}

		protected SafeExtra fetchInitInfo(String... params)
		{
			String url = params[0];
			ResultParser rp = new ResultParser();
			SafeExtra safeExtra = rp.parseControlAndProject(url);
			return safeExtra;
		}

		protected void handleInitInfo(SafeExtra result)
		{
			// A null result means no usable response; isOk "1" stores the lists and gives them to
			// the dialog; any other value shows the server's message.
			if (result == null) {
				ToastUtils.showToast(context,getResources().getString(R.string.server_error));
			} else if ("1".equals(result.getIsOk())) {
				controlTypes = result.getControlTypes();
				projectNames= result.getProjectNames();
				signDialog.setControlTypes(controlTypes);
				signDialog.setItems(projectNames);
			} else {
				ToastUtils.showToast(context, result.getMsg());
			}
		}

	}

	/**
	 * 保存签名结果
	 *
	 */
	 protected class SaveSignTask extends AsyncTask<String, Integer, CommonResult> {

		 /**
		  * Created in onPreExecute and dismissed in handleSaveResult, so the two always run as a
		  * pair on the main thread.
		  */
		 ProgressDialog progressDialog = null;
		 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		 @Override
		protected void onPreExecute() {
			 progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
			 progressDialog.setMessage("");
			 progressDialog.show();
		}
		 @Override
		protected CommonResult doInBackground(String... params) {
			return saveSignResult(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleSaveResult(result);
		}

		protected CommonResult saveSignResult(String... params)
		{
			ResultParser rp = new ResultParser();
			// "SaveNDASignResult" is the name ResultParser is given for the result to read from
			// the response.
			CommonResult cr = rp.getCommonResult(params[0],"SaveNDASignResult");
			return cr;
		}

		protected void handleSaveResult(CommonResult result)
		{
			progressDialog.dismiss();
			// On "1" the sign dialog closes and a message dialog finishes the activity once it
			// reports true; "0" shows the message; other isOk values only dismiss the progress
			// dialog.
			if (result != null) {
				if("1".equals(result.getIsOk()))
				{
					MessageDialog dialog = new MessageDialog(AtyNDASign.this,result.getMsg());
					dialog.setListener(new MessageDialog.MessageDialogListener() {
			
						@Override
						public void onResult(boolean result) {
							if (result)
							{
								finish();
							}
						}
					});
					dialog.show();
					signDialog.dismiss();
				}
				else if ("0".equals(result.getIsOk())) {
					ToastUtils.showToast(context, result.getMsg());
				} 				
			} else {
				ToastUtils.showToast(context,getResources().getString(R.string.server_error));
			}
		}
		
	}


	@Override
	protected void onDestroy() {
		// Only tasks still in RUNNING are cancelled; cancel(true) may interrupt the worker thread,
		// and AsyncTask then calls onCancelled instead of onPostExecute, so the handlers do not
		// touch the destroyed activity.
		if(initTask != null && initTask.getStatus().equals(Status.RUNNING))
		{
			initTask.cancel(true);
			initTask = null;
		}
		if(confirmTask != null && confirmTask.getStatus().equals(Status.RUNNING))
		{
			confirmTask.cancel(true);
			confirmTask = null;
		}
		super.onDestroy();
	}
	
}
