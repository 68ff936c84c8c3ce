/*
 * Dialog-styled screen that checks a password and ID number before the signing page opens.
 * onCreate lays out the views, sizes the window to 90% of the screen width and asks the server for
 * the company and user names shown at the top. Confirm checks that both fields are filled, builds
 * the validation URL and runs ValidateTask. A "1" result opens AtyNDASign with the returned
 * message as its page URL and the typed ID number, then closes this screen. onDestroy cancels the
 * validation if it has not finished.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.bean.jieneng.NDAMenufacturerResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyNDAManufacturerDialog extends AtyBase {
	private Context context;
	private TextView titleView;
	private TextView tv_emp_no;
	private TextView tv_emp_name;
	private EditText et_pwd;
	private EditText et_idcard;
	private Button btnConfirm;
	private Button btnCancel;
	private String confirmText;
	private String cancelText;
	private String title;
	private ValidateTask validateTask = null;// 验证ID是否有效
	private String empNo;
	private String empName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_validate_pwd_id_atycopy);
		isNotDialog = false;
		initView();
		// setSize runs after initView because it reads context, which initView sets.
		setSize();
		loadManufacturerInfo();
	}

	private void setSize() {
		// Width comes from the default display's metrics: on a 1080-pixel-wide screen the window
		// is (int)(1080 * 0.9) = 972 pixels wide, and the height wraps the content.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		// Clears the window background so only the layout's own content is drawn.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout((int) (dm.widthPixels * 0.9),
				LayoutParams.WRAP_CONTENT);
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
		title = TextUtils.isEmpty(title) ? "" : title;
		titleView.setText(title);
		btnConfirm.setText(TextUtils.isEmpty(confirmText) ? "" : confirmText);
		btnCancel.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * 加载厂商信息
	 */
	private void loadManufacturerInfo() {
		// Posts Func "Safty-NDAGetCompanyName" through RestClient; the callbacks below handle a
		// response, an error code and a failed request.
		RestClient
				.builder()
				.addParam("Func", "Safty-NDAGetCompanyName")
				.setCallback(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						// The response's result field is parsed with fastjson into
						// NDAMenufacturerResult. Only an isOK of "1" fills the labels; any other
						// value or a null parse leaves them unchanged.
						String result = AppUtil.getResultField(response);
						NDAMenufacturerResult menufacturerResult = JSON
								.parseObject(result,
										NDAMenufacturerResult.class);
						Logger2.log("Chou", "===============result================="+menufacturerResult);
						if (null != menufacturerResult) {
							if ("1".equals(menufacturerResult.getIsOK())) {
								// The company name goes into the emp_no view and the user name
								// into the emp_name view.
								tv_emp_no.setText(menufacturerResult
										.getCompanyName());
								tv_emp_name.setText(menufacturerResult
										.getUserName());
							}
						}
					}
				}).setErrorHandler(new ErrorCallback() {

					// Error and failure both show the same server_error text.
					@Override
					public void onError(int code, String msg) {
						Toast.makeText(context,
								context.getResources().getString(
										R.string.server_error),
								Toast.LENGTH_SHORT).show();
					}
				}).setFailureCallback(new FailureCallback() {

					@Override
					public void onFailure() {
						Toast.makeText(context,
								context.getResources().getString(
										R.string.server_error),
								Toast.LENGTH_SHORT).show();
					}
				}).build().post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:// 确定
			validate(et_pwd.getText().toString(), et_idcard.getText().toString());
			break;
		case R.id.btn_cancel:// 取消
			finish();
			break;
		}
	}

	/**
	 * 验证密码和ID是否有效
	 */
	private void validate(String pwdStr, String idNo) {
		// Both fields must be non-empty; otherwise a toast says the information is incomplete and
		// no request is sent.
		if (TextUtils.isEmpty(pwdStr) || TextUtils.isEmpty(idNo)) {
			ToastUtils.show(context, "信息填写不完整");
			return;
		}

		String url = "";
		try {
			// validateUrl is filled in order with the encrypted IMEI, the user id encrypted by
			// AppUtil, the password encoded by ParamEncoder, the ID number as typed and the
			// encoded uid; each encoded value is also URL-encoded.
			url = String.format(new UrlConfig().validateUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)), URLEncoder
							.encode(AppUtil.encrypt(App.getInstance()
									.getUserId())), URLEncoder
							.encode(ParamEncoder.encode(pwdStr)), idNo, 
							URLEncoder.encode(ParamEncoder.encode(App.getUid())),
							URLEncoder.encode(ParamEncoder.encode("")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ID number is kept in the task so that a successful check can forward it.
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
			// The cast holds because validate passes a String[] as the whole varargs array.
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

		/**
		 * Requests params[0] and reads its "CheckNDASignResult" entry into a CommonResult.
		 */
		protected CommonResult requestCheck(String... params) {
			ResultParser resultParser = new ResultParser();
			CommonResult commonResult = resultParser.getCommonResult(params[0],
					"CheckNDASignResult");
			return commonResult;
		}

		protected void handleCheckResult(CommonResult result) {
			progressDialog.dismiss();
			if (result != null) {
				// On "1" the server's message becomes the signing page URL for AtyNDASign,
				// together with the ID number. "0" toasts the message, and any other value shows
				// nothing.
				if ("1".equals(result.getIsOk())) {
					Intent intent = new Intent(context, AtyNDASign.class);
					intent.putExtra("url", result.getMsg());
					intent.putExtra("idCard", idCard);
					startActivity(intent);
					finish();
				} else if ("0".equals(result.getIsOk())) {
					ToastUtils.show(context, result.getMsg());
				}
			} else {
				ToastUtils.show(context, context.getResources().getString(
						R.string.server_error));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the task in any state but FINISHED, so a pending task is stopped too.
		if (validateTask != null
				&& !validateTask.getStatus().equals(Status.FINISHED))
			validateTask.cancel(true);
	}

}
