/*
 * A dialog-style screen that shows the signed-in user's employee number and name, collects a
 * password and an ID number, and checks them against a server before signing can start. onCreate
 * loads the layout, initView binds the views and routes both buttons to onClick, and setSize fits
 * the window to the screen. Confirm goes through validate, which builds the request URL and starts
 * a ValidateTask. That task parses the reply on a worker thread and, on success, opens AtyARPASign
 * with the returned address and the entered ID number, then closes this screen. onDestroy cancels
 * a task that has not finished.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyARPADialog extends AtyBase {

	/**
	 * Assigned in initView and used by setSize, validate and ValidateTask; it is null until
	 * initView has run.
	 */
	private Context context;
	private ValidateTask validateTask = null;

	private TextView titleView;
	private TextView tv_emp_no;
	private TextView tv_emp_name;
	private Button btnConfirm;
	private Button btnCancel;

	private EditText et_pwd;
	private EditText et_idcard;

	private String title;
	private String confirmText;
	private String cancelText;

	private String empNo;
	private String empName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_validate_pwd_id);
		isNotDialog = false;
		// initView must come before setSize, because it assigns context, which setSize
		// dereferences.
		initView();
		setSize();
	}

	private void setSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// Clearing the default window background leaves only the layout visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Width is 90% of the display width truncated to an int, so 1080 px gives 972 px; height
		// follows the content.
		getWindow().setLayout((int) (displayMetrics.widthPixels * 0.9),
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private void initView() {
		context = this;
		titleView = (TextView) findViewById(R.id.dialog_title);
		tv_emp_no = (TextView) findViewById(R.id.emp_no);
		tv_emp_name = (TextView) findViewById(R.id.emp_name);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_idcard = (EditText) findViewById(R.id.et_idcard);

		// title is read only here, so setTitle changes the view only if it is called before
		// onCreate; a null or empty title becomes an empty string.
		title = TextUtils.isEmpty(title) ? "" : title;

		titleView.setText(title);

		// These overwrite any values set earlier through setEmpNo or setEmpName.
		empNo = app.getUserId();
		empName = app.getUserName();

		tv_emp_no.setText(empNo);
		tv_emp_name.setText(empName);

		btnConfirm.setText("");
		btnCancel.setText("");

		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_confirm:
			validate(et_pwd.getText().toString(), et_idcard.getText().toString());
			break;
		default:
			break;
		}
	}

	private void validate(String pwdStr,String idNo) {
		// Both fields must be non-empty; otherwise a toast is shown and no request is built.
		if(TextUtils.isEmpty(pwdStr)||TextUtils.isEmpty(idNo)){
			ToastUtils.showToast(context, "信息填写不完整");
			return;
		}
		String validateRequest = "";
		UrlConfig urlUtil = new UrlConfig();
		// urlUtil.validateUrl is filled in this order: encrypted IMEI, encrypted user id, encoded
		// password, the ID number as typed, encoded uid and an encoded empty string. If any step
		// throws, the exception is only printed, validateRequest stays empty and the task below
		// still starts.
		try {
			validateRequest = String.format(urlUtil.validateUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), 
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode(pwdStr)), 
					idNo, URLEncoder.encode(ParamEncoder.encode(App.getUid())), 
					URLEncoder.encode(ParamEncoder.encode("")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ID number travels with the task so that a successful check can pass it on to
		// AtyARPASign.
		validateTask = new ValidateTask(idNo);
		validateTask.execute(validateRequest);
	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground hands the URL to
	 * requestCheck on a worker thread, and onPostExecute passes the parsed result to
	 * handleCheckResult back on the UI thread.
	 */
	class ValidateTask extends AsyncTask<String, Void, CommonResult> {

		ProgressDialog progressDialog = null;
		String idCard;

		public ValidateTask(String idCard) {
			super();
			this.idCard = idCard;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return this.requestCheck(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			this.handleCheckResult(result);
		}

		/**
		 * Uses only the first parameter; ResultParser gets the full request URL and the key
		 * "CheckNDASignResult".
		 */
		protected CommonResult requestCheck(String... params) {
			CommonResult commonResult = new ResultParser().getCommonResult(
					params[0], "CheckNDASignResult");
			return commonResult;
		}

		/**
		 * The progress dialog is dismissed first on every path. isOk "1" opens AtyARPASign with
		 * the result message as its "url" extra plus the ID number, then closes this screen; "0"
		 * shows the message; any other isOk shows nothing; a null result shows the server_error
		 * string.
		 */
		protected void handleCheckResult(CommonResult result) {
			progressDialog.dismiss();
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					Intent intent = new Intent(context, AtyARPASign.class);
					intent.putExtra("url", result.getMsg());
					intent.putExtra("idCard", idCard);
					startActivity(intent);
					finish();
				} else if ("0".equals(result.getIsOk())) {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, context.getResources().getString(
						R.string.server_error));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a task that is still pending or running; after cancel(true) onPostExecute is not
		// called, so a late result cannot start AtyARPASign from a destroyed activity.
		if (validateTask != null
				&& !validateTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			validateTask.cancel(true);
		}
	}

	public String getEmpNo() {
		return empNo;
	}

	/**
	 * Changes the field only; the text views are not refreshed, and initView overwrites the value
	 * if this runs before onCreate.
	 */
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

}
