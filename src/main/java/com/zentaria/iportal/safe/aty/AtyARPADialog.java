/*
 * Runs a dialog-styled activity that asks the signed-in user for a password and an ID-card number
 * before opening AtyARPASign. onCreate inflates the layout, fills in the employee number and name
 * from app, and widens the window to 90% of the screen. Confirm with both fields filled builds a
 * request URL from UrlConfig.signUrlFormat and starts CheckSignTask. The task parses the reply off
 * the main thread and, on success, forwards the returned message and the ID number to AtyARPASign.
 * Cancel finishes the activity, and onDestroy also cancels a task that is still running.
 */
package com.zentaria.iportal.safe.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

	private TextView titleView;
	private TextView tv_emp_no;
	private TextView tv_emp_name;
	private Button btnCancel;
	private Button btnConfirm;
	private EditText et_pwd;
	private EditText et_idcard;

	private Context context;
	/**
	 * Keeps a reference to the running request so onDestroy can cancel it.
	 */
	private AtyARPADialog.CheckSignTask validateTask = null;

	private String title;
	private String confirmText;
	private String cancelText;

	private String empNo;// 工号
	private String empName;// 姓名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_validate_pwd_id);
		// isNotDialog comes from AtyBase and is set false here because this activity is shown as a
		// dialog.
		this.isNotDialog = false;
		// initView has to run before setSize, because setSize reads context and initView is what
		// assigns it.
		initView();
		setSize();
	}

	private void setSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(dm);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// The width is 90% of the screen, truncated to an int; a 1080-pixel-wide display gives 972
		// pixels. The height wraps the content.
		this.getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
		
	}

	private void initView() {
		context = AtyARPADialog.this;
		titleView = (TextView) findViewById(R.id.dialog_title);
		tv_emp_no = (TextView) findViewById(R.id.emp_no);
		tv_emp_name = (TextView) findViewById(R.id.emp_name);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		// A title that is null or empty becomes "", so setText always gets a non-null string. The
		// title only reaches the view if it was set before onCreate.
		title = TextUtils.isEmpty(title) ? "" : title;
		titleView.setText(title);

		// These values come from app and overwrite anything passed earlier through setEmpNo or
		// setEmpName.
		empNo = app.getUserId();
		empName = app.getUserName();
		tv_emp_no.setText(empNo);
		tv_emp_name.setText(empName);

		btnConfirm.setText("");
		btnCancel.setText("");

		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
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

	/**
	 * Sends a request only when both inputs are non-empty; otherwise it shows a toast. The format
	 * fills in, in order: the value from AppUtil.getEncryptedImei, the encrypted user id, the
	 * encoded password, the raw ID number, the encoded uid and an encoded empty string.
	 */
	private void validate(String pwdStr, String idNo) {
		if (!TextUtils.isEmpty(pwdStr) && !TextUtils.isEmpty(idNo)) {
			// url starts as "" so it is defined even if building it throws. In that case the stack
			// trace is printed and the task still starts.
			String url = "";
			try {
				url = String.format(new UrlConfig().signUrlFormat, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
						URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())), URLEncoder.encode(ParamEncoder.encode(pwdStr)),
						idNo, URLEncoder.encode(ParamEncoder.encode(App.getUid())), URLEncoder.encode(ParamEncoder.encode("")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The ID number is given to the task so it can forward it to AtyARPASign on success.
			validateTask = new CheckSignTask(idNo);
			validateTask.execute(new String[]{url});
		} else {
			ToastUtils.show(context, "信息填写不完整");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a task that has not FINISHED is cancelled with interruption, so its result never
		// reaches handleResult after the activity is gone.
		if (validateTask != null && !validateTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			validateTask.cancel(true);
		}
	}

	/**
	 * Raw AsyncTask: the parameters arrive as Object[] and are cast back to String[], and the
	 * result is cast to CommonResult in onPostExecute.
	 */
	class CheckSignTask extends AsyncTask {

		ProgressDialog progressDialog = null;
		String idCard ;
		
		public CheckSignTask(String idCard) {
			this.idCard = idCard;
		}
		
		@Override
		@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
		protected void onPreExecute() {
			// The progress dialog is shown on the main thread before the background work starts
			// and is dismissed first thing in handleResult.
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestSign((String[]) params);
		}

		protected CommonResult requestSign(String... params) {
			// Only params[0], the URL, is used. The reply is parsed under the key
			// "CheckNDASignResult".
			return new ResultParser().getCommonResult(params[0], "CheckNDASignResult");
		}

		@Override
		protected void onPostExecute(Object o) {
			handleResult((CommonResult) o);
		}

		/**
		 * Handles the reply in three cases. A null result shows the server_error string. An isOk
		 * of "1" opens AtyARPASign, passing the result's msg as "url" and the ID number as
		 * "idCard", then finishes this activity. An isOk of "0" shows msg in a toast. Any other
		 * isOk value closes the progress dialog and nothing else happens.
		 */
		protected void handleResult(CommonResult result) {
			progressDialog.dismiss();
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					// 验证成功
					Intent intent = new Intent(context, AtyARPASign.class);
					intent.putExtra("url", result.getMsg());
					intent.putExtra("idCard", idCard);
					startActivity(intent);
					finish();
				} else if ("0".equals(result.getIsOk())) {
					ToastUtils.show(context, result.getMsg());
				}
			} else {
				ToastUtils.show(context, context.getResources().getString(R.string.server_error));
			}
		}
	}

	/**
	 * This setTitle(String) only stores the text. The view is updated only in initView, so calling
	 * it later has no visible effect.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmpNo() {
		return empNo;
	}

	/**
	 * This value is replaced by app.getUserId() when initView runs.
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
