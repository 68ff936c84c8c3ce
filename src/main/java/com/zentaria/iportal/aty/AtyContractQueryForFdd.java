/*
 * Asks for an ID card number, prefilled from saved preferences, and posts it to the
 * Register-EcontractLogin function. When the reply has IsOk "1" and Msg "FDD", a worker thread
 * fetches the server time and sends it to a main-thread Handler. The Handler builds a JSON object
 * holding the ID card number and the timestamp, encrypts it to hex, and opens AtyWebView02 with
 * that hex appended to the contract URL. Every other reply shows its message in a toast. A
 * progress dialog covers the request and is closed in each of the three callbacks.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DesUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONObject;

/**
 * 合同查询
 */
public class AtyContractQueryForFdd extends AtyBase {
	private Button report_login_bt, btn_back;
	private EditText report_password_et;
	private TextView title;
	private String report_password_text;
	private ProgressDialog pDialog;
	private ImageView imageView1;

	/**
	 * The hex-encrypted JSON that is appended to the contract URL.
	 */
	private String cardTime;

	private String flagTo = "1";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_contract_query_for_fdd);
		initView();
	}

	/** 初始化视图引用 */
	private void initView() {
		report_login_bt = (Button) findViewById(R.id.report_login_bt);
		report_password_et = (EditText) findViewById(R.id.report_password_et);
		btn_back = (Button) findViewById(R.id.btn_back);

		title = (TextView) findViewById(skin.support.R.id.title);
		imageView1 = (ImageView) findViewById(R.id.imageView1);

		title.setText("合同查询");
		// Prefills the ID card number from saved preferences; the user may edit it before
		// submitting.
		report_password_et.setText(AppPrefs.userIdCard(this));

		btn_back.setOnClickListener(this);
		report_login_bt.setOnClickListener(this);
	}

	private void initData() {
		// Stored in a field because the Handler reads it later, once the server time arrives.
		report_password_text = report_password_et.getText().toString().trim();

		showDialog();
		RestClient.builder()
				.param("Func", "Register-EcontractLogin")
				.param("EmpIdCard", report_password_text)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						closeDialog();
						// The JSON in the response's result field is parsed into a CommonResult.
						CommonResult result = JSON.parseObject(
									AppUtil.getResultField(response),
									CommonResult.class);
						if (TextUtils.equals(result.getIsOk(), "1")) {
							// Only the exact message "FDD" continues to the contract page; any
							// other message is shown to the user.
							if (TextUtils.equals(result.getMsg(), "FDD")) {
								// 用法大大的进入合同查询
								toNextForFdd();
							} else {
								ToastUtils.show(AtyContractQueryForFdd.this, result.getMsg(), Toast.LENGTH_SHORT);
							}
						} else {
							ToastUtils.show(AtyContractQueryForFdd.this, result.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyContractQueryForFdd.this, R.string.server_error, Toast.LENGTH_SHORT);
						closeDialog();
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyContractQueryForFdd.this, R.string.server_error, Toast.LENGTH_SHORT);
						closeDialog();
					}
				}).builder().post();
	}

	// 法大大进入的合同查询
	private void toNextForFdd() {
		get3DESResult();
	}
	
	private void get3DESResult(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A space in the server time is replaced with "T", for example "date time" becomes
				// "dateTtime".
				String timeStamp = AppUtil.getServerTime().replace(" ", "T");
				handler.sendMessage(handler.obtainMessage(1, timeStamp));
			}
		}).start();
	}

	/**
	 * Created when the activity is constructed, so it handles messages on the main thread, where
	 * starting an activity is allowed; msg.what is not checked.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String timeStamp = (String) msg.obj;

			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("idCard", report_password_text);
				// The mobile field is always sent as an empty string.
				jsonObject.put("mobile", "");
				jsonObject.put("timestamp", timeStamp);

				cardTime = jsonObject.toString();
				// Replaces the plain JSON with its encrypted hex form before it goes into the URL.
				cardTime = DesUtil.encryptToHex(cardTime);

				Intent toWeb_fdd = new Intent(AtyContractQueryForFdd.this,
						AtyWebView02.class);
				GridViewItemInfo web_fdd = new GridViewItemInfo();
				web_fdd.setWebURL(ApiEndpoints.fddContractUrl + cardTime);
				web_fdd.setMenuName("合同查询");
				web_fdd.setFlag(1);
				toWeb_fdd.putExtra("itemInfo", web_fdd);
				startActivity(toWeb_fdd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog() {
		// A dialog is only created when none is showing, so repeated taps do not stack dialogs.
		if (pDialog == null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				pDialog = new ProgressDialog(this,
						ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				pDialog = new ProgressDialog(this);
			}
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	private void closeDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			// Set to null so the next showDialog creates a new dialog.
			pDialog = null;
		}
	}

	/** 点击事件响应 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.report_login_bt:
			// Each tap sends a new request using the field's current text.
			initData();
			break;
		}
	}
}
