/*
 * Shows an agreement page in a WebView and collects a signature for it through a DialogNDASign.
 * onCreate wires the views, loads the page from the "url" extra and starts InitTask, which fetches
 * the control types and project names that fill the dialog. Tapping agree opens the dialog, and
 * its onSigned callback feeds confirmInfo, which builds the save URL and runs ConfirmTask. A "1"
 * result shows the server message and closes the screen once it is accepted. controlTypes and
 * projectNames are shared state written by InitTask and read by confirmInfo, so a signature made
 * before InitTask finishes sees them null.
 */
package com.zentaria.iportal.safe.aty;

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

public class AtyARPASign extends AtyBase {
	private WebView mWebView;
	private Button btnRefuse;
	private Button btnAgree;
	private TextView title;
	private Button btn_back;
	private Context context;
	private UrlConfig urlUtil = new UrlConfig();

	private DialogNDASign signDialog = null;
	/**
	 * Read from the "idCard" extra in initData and passed as-is into the save URL.
	 */
	private String idCard; // 身份证号码
	private InitTask initTask = null;
	private ConfirmTask confirmTask = null;
	private List<SimpleKeyValue> controlTypes;
	private List<SimpleKeyValue> projectNames;
	/**
	 * Rebuilt by confirmInfo on each signing from the comma-terminated values of the matched
	 * project names.
	 */
	private String backResult="";

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_nda_sign);
		initView();
		initData();
		// FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Must run before initData, because initData loads into mWebView and both tasks use context,
	 * and both are set here.
	 */
	private void initView() {
		context = this;
		mWebView = (WebView) findViewById(R.id.webView);
		btnRefuse = (Button) findViewById(R.id.btnRefuse);
		btnAgree = (Button) findViewById(R.id.btnAgree);
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title.setText("");
	
		WebSettings settings = mWebView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportMultipleWindows(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// Drops these named JavaScript bridge objects so the loaded page cannot reach them.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebView.removeJavascriptInterface("accessibility");
		mWebView.removeJavascriptInterface("accessibilityTraversal");
		
		// The dialog is created once and reused: InitTask later fills its lists, and btnListener
		// routes a finished signature to confirmInfo.
		signDialog = new DialogNDASign(context);
		signDialog.setListener(btnListener);
		signDialog.setTitle("");

		btnRefuse.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
	}

	private void initData() {
		String url = getIntent().getStringExtra("url");
		idCard = getIntent().getStringExtra("idCard");
		String userId = App.getInstance().getUserId();
		String userName = App.getInstance().getUserName();
		// The user id is appended directly after the "url" extra, so that extra has to end where
		// the id value belongs; a missing extra makes the StringBuilder constructor throw.
		StringBuilder sb = new StringBuilder(url);
		sb.append("").append(userId).append("&strEmp_Name=").append(userName);
		mWebView.loadUrl(sb.toString());
        // The options request carries the URL-encoded encrypted IMEI and the fixed value "2". It
        // runs only when NetworkUtils reports a connection; otherwise NetworkErrorDialog is shown
        // and the dialog gets no control types or projects.
        String initUrl = String.format(urlUtil.signOptionsUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),"2");
        
        if(NetworkUtils.isNetworkAvailable(context)){        	
            initTask = new InitTask();
            initTask.execute(new String[]{initUrl});
        }else{
        	new NetworkErrorDialog(context).show();
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAgree:
			// Agree only opens the signature dialog; saving happens after the dialog reports a
			// signature through btnListener.
			if (signDialog != null)
				signDialog.show();
			break;
		case R.id.btnRefuse:
			finish();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 确认签署
	 */
	protected void confirmInfo(String controlType,String projectName) {
		// Reset so that values from an earlier signing are not carried over.
		backResult="";
		if(projectNames!=null&&projectNames.size()>0){
			for(int i=0;i<projectNames.size();i++){
				// A project matches when its key occurs anywhere in projectName as a substring.
				// For keys "A" and "B" with values "1" and "2" and projectName "A,C", backResult
				// becomes "1,".
				if(projectName.contains(projectNames.get(i).getKey())){
					backResult+=projectNames.get(i).getValue()+",";
				}
			}
		}
		if(TextUtils.isEmpty(controlType)|| TextUtils.isEmpty(projectName)){
			Toast.makeText(context,"", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = null;
		try {
			// Fills the saveSignUrl pattern in order with the encrypted IMEI, the encoded user id,
			// idCard and the encoded user name, then controlType and projectName as received,
			// followed by further ParamEncoder-encoded values that include the uid.
			url = String.format(urlUtil.saveSignUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
			URLEncoder.encode(ParamEncoder.encode(app.getUserId())), idCard, URLEncoder.encode(ParamEncoder.encode(app.getUserName())),
			controlType, projectName,URLEncoder.encode(ParamEncoder.encode("")),URLEncoder.encode(ParamEncoder.encode(App.getUid())),
			URLEncoder.encode(ParamEncoder.encode("")));
		} catch (InvalidKeyException | UnsupportedEncodingException
				| NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException
				| BadPaddingException e) {
			e.printStackTrace();
		}
		confirmTask = new ConfirmTask();
		confirmTask.execute(new String[]{url});
	}

	/**
	 * onWriteViewReady does nothing here, and onSigned passes the chosen control name and project
	 * straight to confirmInfo.
	 */
	DialogNDASign.SignCallback btnListener = new DialogNDASign.SignCallback() {

		@Override
		public void onWriteViewReady(WebWriteView webWriteView) {
		}

		@Override
		public void onSigned(String controlName, String projectName) {
			confirmInfo(controlName, projectName);
		}

	};

	@Override
	protected void onDestroy() {
		// Only tasks in the RUNNING state are cancelled; cancel(true) also interrupts the worker
		// thread.
		if(initTask!=null && initTask.getStatus().equals(Status.RUNNING)){
			initTask.cancel(true);
			initTask=null;
		}
		if(confirmTask!=null && confirmTask.getStatus().equals(Status.RUNNING)){
			confirmTask.cancel(true);
			confirmTask=null;
		}
		super.onDestroy();
	}

	/**
	 * 确认签署异步任务
	 *
	 */
	protected class ConfirmTask extends AsyncTask {
		ProgressDialog progressDialog = null;

		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because callers pass a String[] instance as the whole varargs array,
			// so params keeps that runtime type.
			return requestSave((String[]) params);

		}

		@Override
		protected void onPostExecute(Object o) {
			handleSaveResult((CommonResult) o);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
		}
		

		/**
		 * ResultParser requests params[0] and reads its "SaveNDASignResult" entry into a
		 * CommonResult; handleSaveResult treats a null return as a server error.
		 */
		protected CommonResult requestSave(String... params) {
			ResultParser resultParser = new ResultParser();
			CommonResult commonResult = resultParser.getCommonResult(
					params[0],"SaveNDASignResult");
			return commonResult;
		}

		protected void handleSaveResult(CommonResult result) {
			progressDialog.dismiss();
			if (result != null) {
				// For "1", the screen finishes only when the message dialog reports OK. "0" toasts
				// the server message, and any other value shows nothing.
				if ("1".equals(result.getIsOk())) {
					MessageDialog okDialog = new MessageDialog(AtyARPASign.this,
							result.getMsg());
					okDialog.setListener(new MessageDialog.MessageDialogListener() {

						@Override
						public void onResult(boolean isOk) {
							if(isOk){
								AtyARPASign.this.finish();
							}
						}
					});
					okDialog.show();
					signDialog.dismiss();
				} else if ("0".equals(result.getIsOk())) {
					ToastUtils.show(context, result.getMsg());
				}
			} else {
				ToastUtils.show(
								context,
								getResources().getString(
										R.string.server_error));
			}
		}
	}

	/**
	 * 初始化签署框信息
	 *
	 */
	class InitTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return requestControlTypes((String[]) params);

		}

		@Override
		protected void onPostExecute(Object o) {
			handleControlTypes((SafeExtra) o);
		}

		protected SafeExtra requestControlTypes(String... params) {
			ResultParser resultParser = new ResultParser();
			SafeExtra safeExtra = resultParser.parseControlAndProject(params[0]);
			return safeExtra;
		}

		/**
		 * On "1" the lists are kept in fields for confirmInfo and handed to signDialog. Otherwise
		 * the server message is toasted, or the server_error text when the result is null.
		 */
		protected void handleControlTypes(SafeExtra result) {
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					controlTypes=result.getControlTypes();
					projectNames=result.getProjectNames();
					signDialog.setControlTypes(controlTypes);
					signDialog.setItems(projectNames);
				} else {
					ToastUtils.show(context, result.getMsg());
				}
			} else {
				ToastUtils.show(
								context,
								getResources().getString(
										R.string.server_error));
			}
		}
	}
}
