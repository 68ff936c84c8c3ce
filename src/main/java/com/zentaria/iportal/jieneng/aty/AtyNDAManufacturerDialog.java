/*
 * Shows a dialog-styled screen where a manufacturer-side user enters a password and an ID number
 * to pass the confidentiality agreement check. On creation it sizes the window and posts a
 * RestClient request; when the response's IsOK is "1", the company name and user name labels are
 * filled from it. Confirming formats ndaCheckUrl from encoded device, user and password parameters
 * plus the raw ID number, and runs ManufacturerCheckTask. That task parses the response in the
 * background and, on success, opens AtyNDASign with the returned URL and the ID number, then
 * closes this screen.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.jieneng.NDAMenufacturerResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 保密协议Dialog
 */
public class AtyNDAManufacturerDialog extends AtyBase 
{
	/**
	 * Assigned to this activity in initView, so it is null until then; setSize and the request
	 * callbacks depend on initView having run first.
	 */
	private Context context;
	private String title;
	private TextView titleView;
	private Button btnConfirm;
	private Button btnCancel;
	
	private EditText et_pwd;
	private EditText et_idcard;
	
	private TextView tv_emp_no;//公司名称
	private TextView tv_emp_name;//代理人姓名
	
	private String empNo;
	private String empName;
	private String confirmText;
	private String cancelText;
	
	/**
	 * Keeps the latest check task so onDestroy can cancel it; each confirm press creates a new
	 * task and overwrites this reference.
	 */
	private ManufacturerCheckTask validateTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_validate_pwd_id_atycopy);
		isNotDialog = false;
		// initView must come before setSize, because setSize reads the context field that initView
		// assigns.
		initView();
		setSize();
		
		// Requested only after the views are bound, since the success callback writes into
		// tv_emp_no and tv_emp_name.
		loadManufacturerInfo();
	}
	
	private void setSize(){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Width is 90% of the display width in pixels, truncated to int; a 1080-pixel-wide display
		// gives 972, while the height wraps the content.
		getWindow().setLayout((int)(dm.widthPixels*0.9),LayoutParams.WRAP_CONTENT);
	}
	
	private void initView(){
		context = this;
		titleView = (TextView) findViewById(R.id.dialog_title);
		tv_emp_no = (TextView) findViewById(R.id.emp_no);
		tv_emp_name = (TextView) findViewById(R.id.emp_name);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		
		title = TextUtils.isEmpty(title)?"":title;
		
		titleView.setText(title);
		
		btnConfirm.setText("");
		btnCancel.setText("");
		
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	
	/**
	 * The success callback pulls the result field out with AppUtil.getResultField and parses it
	 * into NDAMenufacturerResult. The labels change only when parsing gives an object whose IsOK
	 * is "1"; otherwise they keep their layout text. Error and failure callbacks show the same
	 * server-error toast.
	 */
	private void loadManufacturerInfo () {
		
		RestClient.builder ()
				.addParam ("Func", "Safty-NDAGetCompanyName")
				.setStringCallback (new StringCallback () {
					@Override
					public void onSuccess (String string) {
						String result = AppUtil.getResultField (string);
						NDAMenufacturerResult menufacturerResult = JSON.parseObject (result, NDAMenufacturerResult.class);
						Logger2.debug ("Dev", "===============result=================" + menufacturerResult);
						if (menufacturerResult != null && "1".equals (menufacturerResult.getIsOK ())) {
							tv_emp_no.setText (menufacturerResult.getCompanyName());
							tv_emp_name.setText (menufacturerResult.getUserName());
						}
					}
				})
				.setErrorCallback (new ErrorCallback () {
					@Override
					public void onError (int code, String msg) {
						Toast.makeText (context, context.getResources ().getString (R.string.server_error), Toast.LENGTH_SHORT).show ();
					}
				})
				.setFailureCallback (new FailureCallback () {
					@Override
					public void onFailure () {
						Toast.makeText (context, context.getResources ().getString (R.string.server_error), Toast.LENGTH_SHORT).show ();
					}
				})
				.build ()
				.post ();
	}
	
	@Override
	public void onClick(View v) {
		// Only the cancel and confirm ids are handled; any other view id does nothing.
		switch(v.getId()){
		case R.id.btn_cancel:
			this.finish ();
			break;
		case R.id.btn_confirm:
			validate(et_pwd.getText().toString(), et_idcard.getText().toString());
			break;
		}
	}
	
	/**
	 * Both fields must be non-empty, otherwise a toast appears and no request starts. The format
	 * arguments are the IMEI, user id, password, ID number, uid and an empty value, in that order,
	 * and must match the placeholders of ndaCheckUrl. Every argument except the ID number goes
	 * through an encryption or encoding helper and then URLEncoder.
	 */
	private void validate(String pwdStr,String idNo){
		if(!TextUtils.isEmpty(pwdStr) && !TextUtils.isEmpty(idNo)){
			String url = "";
			try {
				url = String.format(new UrlConfig().ndaCheckUrl,
						URLEncoder.encode(AppUtil
								.getEncryptedImei(context)),
						URLEncoder.encode(AppUtil.encrypt(App.getInstance()
								.getUserId())), URLEncoder
								.encode(ParamEncoder.encode(pwdStr)), idNo, URLEncoder.encode(ParamEncoder.encode(App.getUid())),
						URLEncoder.encode(ParamEncoder.encode("")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The ID number is handed to the task so it can pass it on to AtyNDASign after a
			// successful check.
			validateTask = new ManufacturerCheckTask(idNo);
			validateTask.execute(url);
		}
		else{
			ToastUtils.showToast(context, "信息填写不完整");
		}
	}
	
	/**
	 * onPreExecute shows a progress dialog on the main thread. doInBackground gives the URL to
	 * ResultParser.getCommonResult, reading the CheckNDASignResult field, and onPostExecute
	 * handles the outcome back on the main thread.
	 */
	class ManufacturerCheckTask extends AsyncTask<String, Integer, CommonResult>{
		ProgressDialog progressDialog = null;
		String idCard = "";
		public ManufacturerCheckTask(String idCard) {
			super();
			this.idCard = idCard;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
		}
		
		@Override
		protected CommonResult doInBackground(String... params) {
			return requestCheck(params);
		}
		
		protected CommonResult requestCheck(String... params){
			CommonResult result = null;
			ResultParser parser = new ResultParser();
			result = parser.getCommonResult(params[0], "CheckNDASignResult");
			return result;
		}
		
		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}
		
		/**
		 * The progress dialog is dismissed first, so it closes on every outcome. IsOk "1" opens
		 * AtyNDASign with the server message as its url extra and finishes this screen; "0" toasts
		 * the message; null toasts the server error; any other IsOk value shows nothing.
		 */
		protected void handleResult(CommonResult result){
			progressDialog.dismiss();
			Intent intent;
			if(result!=null){
				if("1".equals(result.getIsOk())){
					intent = new Intent(context,AtyNDASign.class);
					intent.putExtra("url", result.getMsg());
					intent.putExtra("idCard", idCard);
					startActivity(intent);
					finish();
				}
				else if("0".equals(result.getIsOk())){
					ToastUtils.showToast(context, result.getMsg());
				}
			}
			else{
				ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any task that is pending or running, with interruption, so that onPostExecute
		// cannot start an activity from a destroyed screen.
		if(validateTask != null && !validateTask.getStatus().equals(AsyncTask.Status.FINISHED)){
			validateTask.cancel(true);
		}
	}
}
