/*
 * A screen for reading and signing an agreement: it loads the page whose address came from
 * AtyARPADialog into a WebView, with the user's id and name appended. On creation it also posts a
 * "Func" request through RestClient and, when the network is available, starts an InitTask whose
 * result handler can fill the sign dialog's control types and project names. Agree opens
 * DialogNDASign; its onSigned callback goes to confirmInfo, which builds the save URL and runs a
 * SaveTask. A successful save shows a MessageDialog whose confirmation closes the screen. The
 * window is marked secure, and onDestroy cancels running tasks.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.bean.jieneng.NdaDialogResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.Logger2;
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
import java.util.WeakHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AtyARPASign extends AtyBase {
	private Context context;
	private WebView mWebView;
	private Button btnRefuse;
	private Button btnAgree;
	private Button btn_back;
	private TextView title;
	private List<SimpleKeyValue> controlTypes;
	private List<SimpleKeyValue> projectNames;
	private Dialog mWeiboDialog;

	private UrlConfig urlUtil = new UrlConfig();

	private DialogNDASign signDialog = null;
	private InitTask initTask = null;
	private SaveTask confirmTask = null;
	private String idCard;
	/**
	 * Rebuilt on every confirmInfo call from the project names that match the chosen projectName.
	 */
	private String backResult = "";

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_nda_sign);
		this.initView();
		this.initData();
		// FLAG_SECURE keeps the window content out of screenshots, screen recordings and
		// non-secure displays while the agreement is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	private void initView() {
		context = this;
		mWebView = (WebView) findViewById(R.id.webView);
		btnRefuse = (Button) findViewById(R.id.btnRefuse);
		btnAgree = (Button) findViewById(R.id.btnAgree);
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		title.setText("");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Removing these names means no Java object is reachable under them from the page's
		// JavaScript, including on platform versions that registered them by default.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebView.removeJavascriptInterface("accessibility");
		mWebView.removeJavascriptInterface("accessibilityTraversal");

		// The sign dialog is built once and reused. btnListener is a field initializer, so it
		// already exists when it is passed here.
		signDialog = new DialogNDASign(context);
		signDialog.setListener(btnListener);
		signDialog.setTitle("");
		btnRefuse.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
	}

	private void initData() {
		// The wait dialog is dismissed only inside the RestClient callbacks below, so it stays up
		// until that request ends.
		mWeiboDialog = DialogUtil.showWaitDialog(context, "");
		String urlString = getIntent().getStringExtra("url");
		idCard = getIntent().getStringExtra("idCard");
		String userId = App.getInstance().getUserId();
		String userName = App.getInstance().getUserName();
		// Requires the "url" extra set by AtyARPADialog; without it the StringBuilder constructor
		// throws. The incoming URL must already end where the user id belongs, because only an
		// empty string is appended before it: user id 123 and name Li add ...123&strEmp_Name=Li.
		StringBuilder urlBuilder = new StringBuilder(urlString);
		String urlStr = urlBuilder.append("").append(userId).append("&strEmp_Name=").append(userName).toString();
		mWebView.loadUrl(urlStr);

		String initRequest = "";
		// The only key is the string literal "Func", which stays strongly reachable, so the weak
		// map does not drop the entry before the post.
		final WeakHashMap<String, String> params = new  WeakHashMap<>();
		final String funcKey= new UrlConfig().funcKey;
		params.put("Func",funcKey);
		
		// All three callbacks dismiss the wait dialog. On success the reply's result field is
		// parsed as NdaDialogResult, and its message is toasted when isOk is anything but "1".
		// Failure toasts server_error, and an error toasts the message it is given.
		RestClient.newInstance().params(params).success(new StringCallback() {
			@Override
			public void onSuccess(String result) {
				String str = AppUtil.getResultField(result);
				Logger2.debug("Params",params.toString());
				Logger2.debug("URL=" + funcKey,str);
				NdaDialogResult commonResult = JSON.parseObject(AppUtil.getResultField(result), NdaDialogResult.class);
				DialogUtil.dismissWaitDialog(mWeiboDialog);
				if (!commonResult.getIsOk().equals("1")) {
					ToastUtils.showToast(mContext,commonResult.getMsg());
				}
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				DialogUtil.dismissWaitDialog(mWeiboDialog);
				ToastUtils.showToast(mContext,mContext.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				DialogUtil.dismissWaitDialog(mWeiboDialog);
				ToastUtils.showToast(mContext,msg);
			}
		}).builder().post();
		
		// The InitTask request carries the encrypted IMEI and the literal "2". Without a network
		// it is not started and a NetworkErrorDialog appears instead, while the WebView load and
		// the RestClient post above have already been issued.
		initRequest = String.format(urlUtil.initUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "2");
		if (NetworkUtils.isNetworkAvailable(context)) {
			initTask = new InitTask();
			initTask.execute(initRequest);
		} else {
			new NetworkErrorDialog(context).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Agree only opens the sign dialog; the save starts from its onSigned callback.
		case R.id.btnAgree:
			if (signDialog != null) {
				signDialog.show();
			}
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
	 * onSigned forwards the dialog's chosen control type and project name to confirmInfo;
	 * onWriteViewReady takes no action here.
	 */
	DialogNDASign.SignCallback btnListener = new DialogNDASign.SignCallback() {
		@Override
		public void onSigned(String controlType, String projectName) {
			confirmInfo(controlType, projectName);
		}

		@Override
		public void onWriteViewReady(WebWriteView wwvs) {
		}
	};

	protected void confirmInfo(String controlType, String projectName) {
		// Each projectNames entry whose key occurs anywhere inside projectName adds its value and
		// a comma: entries {A,1} and {B,2} with projectName "A,B" give "1,2,". The match is by
		// substring, so key "A" also matches "AB".
		backResult = "";
		if (projectNames != null && projectNames.size() > 0) {
			for (int i = 0; i < projectNames.size(); i++) {
				if (projectName.contains(projectNames.get(i).getKey())) {
					backResult += projectNames.get(i).getValue() + ",";
				}
			}
		}
		String saveRequest = "";
		// Both choices must be non-empty; otherwise an empty toast is shown and no save starts.
		if (!TextUtils.isEmpty(controlType) && !TextUtils.isEmpty(projectName)) {
			try {
				// saveUrl is filled with the encrypted IMEI, encoded user id, the ID number from
				// the intent, encoded user name, the raw control type and project name, an encoded
				// empty string, encoded uid and another encoded empty string. On any listed
				// exception saveRequest becomes null, and the SaveTask below still runs with it.
				saveRequest = String.format(urlUtil.saveUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), 
						URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
						idCard, URLEncoder.encode(ParamEncoder.encode(app.getUserName())), controlType, projectName, 
						URLEncoder.encode(ParamEncoder.encode("")),
						URLEncoder.encode(ParamEncoder.encode(App.getUid())),
						URLEncoder.encode(ParamEncoder.encode("")));
			} catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
				e.printStackTrace();
				saveRequest = null;
			}
		} else {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			return;
		}
		confirmTask = new SaveTask();
		confirmTask.execute(saveRequest);
	}

	/**
	 * Runs requestInitData on a worker thread and hands its result to handleInitResult on the UI
	 * thread.
	 */
	class InitTask extends AsyncTask<String, Void, NdaDialogResult> {
		@Override
		protected NdaDialogResult doInBackground(String... params) {
			return this.requestInitData(params);
		}

		@Override
		protected void onPostExecute(NdaDialogResult result) {
			this.handleInitResult(result);
		}

		protected NdaDialogResult requestInitData(String... params) {
			new ResultParser();
			return null;
		}

		/**
		 * On isOk "1" the lists are stored in the fields, which confirmInfo reads, and are given
		 * to the sign dialog. Any other isOk toasts the message, and a null result toasts
		 * server_error.
		 */
		protected void handleInitResult(NdaDialogResult result) {
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					controlTypes = result.getControlTypes();
					projectNames = result.getProjectNames();
					signDialog.setControlTypes(controlTypes);
					signDialog.setItems(projectNames);
				} else {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(
						R.string.server_error));
			}
		}
	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread, requestSave passes the URL and the
	 * key "SaveNDASignResult" to ResultParser on a worker thread, and handleSaveResult acts on the
	 * outcome.
	 */
	protected class SaveTask extends AsyncTask<String, Void, CommonResult> {
		ProgressDialog progressDialog = null;

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestSave(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			this.handleSaveResult(result);
		}

		protected CommonResult requestSave(String... params) {
			CommonResult commonResult = new ResultParser().getCommonResult(
					params[0], "SaveNDASignResult");
			return commonResult;
		}

		/**
		 * On isOk "1" the sign dialog closes and a MessageDialog shows the server message; the
		 * screen finishes only when that dialog is confirmed. "0" toasts the message, other values
		 * show nothing, and null shows server_error.
		 */
		protected void handleSaveResult(CommonResult result) {
			progressDialog.dismiss();
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					final MessageDialog dialog = new MessageDialog(AtyARPASign.this, result.getMsg());
					dialog.setListener(new MessageDialog.MessageDialogListener() {
						@Override
						public void onResult(boolean isConfirm) {
							if(isConfirm){
								finish();
							}
						}
					});
					dialog.show();
					signDialog.dismiss();
				} else if ("0".equals(result.getIsOk())) {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.server_error));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Only tasks in the RUNNING state are cancelled, so a task still PENDING is left alone;
		// cancelling stops onPostExecute from running against this destroyed activity.
		if (initTask != null && initTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			initTask.cancel(true);
			initTask = null;
		}
		if (confirmTask != null && confirmTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			confirmTask.cancel(true);
			confirmTask = null;
		}
		super.onDestroy();
	}

}
