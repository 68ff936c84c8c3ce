/*
 * Runs the same password and ID check in a dialog-styled screen, but the employee number and name
 * at the top come from the app's current user rather than from a server call. Confirm checks that
 * both fields are filled, encrypts the values into the validation URL and runs ValidateTask. A "1"
 * result opens AtyNDASign with the returned message as the page URL plus the typed ID number, then
 * closes this screen.
 */
package com.zentaria.iportal.safe.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyNDAOriginalDialog extends AtyBase {
	private Context context;
	private TextView titleView;
	private TextView tv_emp_no;
	private TextView tv_emp_name;
	private EditText et_pwd;
	private EditText et_idcard;
	private Button btnConfirm;
	private Button btnCancel;
	private String title;
	private ValidateTask validateTask = null;//验证ID是否有效
	private String empNo;
	private String empName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_validate_pwd_id);
		isNotDialog = false;
		initView();
		// setSize follows initView because it reads context set there. The window width is 90% of
		// the display, so a 720-pixel screen gives 648.
		setSize();
	}
	
	private void setSize() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout((int) (dm.widthPixels * 0.9), LayoutParams.WRAP_CONTENT);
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
		// title is read only here, so setTitle has an effect only when it is called before
		// onCreate runs.
		title = TextUtils.isEmpty(title) ? "" : title;
		titleView.setText(title);
		// These assignments replace anything passed to setEmpNo or setEmpName before onCreate.
		empNo=app.getUserId();
		empName=app.getUserName();
		tv_emp_no.setText(empNo);
		tv_emp_name.setText(empName);
		btnConfirm.setText( "");
		btnCancel.setText( "");
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm://确定
			validate(et_pwd.getText().toString(),et_idcard.getText().toString());
			break;
		case R.id.btn_cancel://取消
			finish();
			break;
		}
	}

	/**
	 *  验证密码和idcard
	 */
	private void validate(String pwdStr, String idNo) {
		if(TextUtils.isEmpty(pwdStr)||TextUtils.isEmpty(idNo)){
			ToastUtils.show(context, "信息填写不完整");
			return;
		}
		
		// AppUtil.encrypt throws no checked exception here, so no try block is needed. The user
		// id, password, uid and the last value are each encrypted and then URL-encoded, while the
		// ID number goes in as typed.
		String url = String.format(
				new UrlConfig().validateUrl,
				URLEncoder.encode(AppUtil.getEncryptedImei(context)),URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
				URLEncoder.encode(AppUtil.encrypt(pwdStr)),idNo,
				URLEncoder.encode(AppUtil.encrypt(App.getUid())),
				URLEncoder.encode(AppUtil.encrypt("")));
		
		validateTask = new ValidateTask(idNo);
		validateTask.execute(new String[]{url});
		
	}

	/**
	 * 验证异步任务
	 */
	class ValidateTask extends AsyncTask {
		ProgressDialog progressDialog = null;
		String idCard;

		@Override
		protected Object doInBackground(Object... params) {
			// The String[] cast relies on validate passing a String[] as the whole varargs array.
			return requestCheck((String[]) params);

		}

		@Override
		protected void onPostExecute(Object o) {
			handleCheckResult((CommonResult) o);
		}

		public ValidateTask(String idCard) {
			super();
			this.idCard = idCard;
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
		}

		protected CommonResult requestCheck(String... params) {
			ResultParser resultParser = new ResultParser();
			CommonResult commonResult = resultParser.getCommonResult(
					params[0],"CheckNDASignResult");
			return commonResult;
		}

		/**
		 * Dismisses the progress dialog shown in onPreExecute. On "1" it forwards the server
		 * message as AtyNDASign's url extra along with the ID number; "0" toasts the message, and
		 * a null result shows server_error.
		 */
		protected void handleCheckResult(CommonResult result) {
			progressDialog.dismiss();
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					Intent intent = new Intent(context,
							AtyNDASign.class);
					intent.putExtra("url", result.getMsg());
					intent.putExtra("idCard", idCard);
					startActivity(intent);
					finish();
				} else if ("0".equals(result.getIsOk())) {
					ToastUtils.show(context, result.getMsg());
				}
			} else {
				ToastUtils.show(
								context,
								context.getResources().getString(
										R.string.server_error));
			}
		}
	}
	
   @Override
	protected void onDestroy() {
		super.onDestroy();
		// Any task not yet FINISHED is cancelled, pending tasks included.
		if(validateTask!=null && !validateTask.getStatus().equals(Status.FINISHED))
			validateTask.cancel(true);
	}

	/**
	 * Overloads Activity's setTitle with a String parameter and only stores the value; the view
	 * shows it only if this runs before initView.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmpNo() {
		return empNo;
	}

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
