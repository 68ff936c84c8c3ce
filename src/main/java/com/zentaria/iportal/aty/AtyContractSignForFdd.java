/*
 * Takes an ID card number, prefilled from stored preferences, and posts it with the
 * "Register-EcontractLogin" function through RestClient while a progress dialog is shown. A reply
 * whose isOk is "1" and whose message is exactly "FDD" leads on to a second stage; any other
 * reply, error or failure ends in a toast. That stage reads the server time on a worker thread and
 * passes it to a main-thread Handler. The Handler encrypts a JSON payload of the ID number and the
 * time to hex and opens AtyWebView02 at the contract URL with that hex appended.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DesUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONObject;

public class AtyContractSignForFdd extends AtyBase {

	/**
	 * Holds the ID card number, not a password; its text is read again on each tap of the submit
	 * button.
	 */
	private EditText report_password_et;
	private Button report_login_bt, btn_back;
	private TextView title;
	/**
	 * report_password_text is fixed when a request starts and is read later by the handler.
	 * cardTime first holds the JSON text and then its hex ciphertext.
	 */
	private String report_password_text, cardTime;
	/**
	 * Null whenever no dialog is up; showDialog and closeDialog both keep this so.
	 */
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_contract_sign_for_fdd);
		initView();
	}

	private void initView() {
		report_login_bt = (Button) findViewById(R.id.report_login_bt);
		report_password_et = (EditText) findViewById(R.id.report_password_et);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("合同签订");
		report_password_et.setText(AppPrefs.userIdCard(this));
		btn_back.setOnClickListener(this);
		report_login_bt.setOnClickListener(this);

	}

	private void initData() {
		report_password_text = report_password_et.getText().toString().trim();

		showDialog();
		RestClient.builder().params("Func", "Register-EcontractLogin")
				.params("EmpIdCard", report_password_text)
				.success(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						closeDialog();
						CommonResult result = JSON
								.parseObject(
										AppUtil.getResultField(response),
										CommonResult.class);
						// A successful reply with any message other than "FDD" is still shown as a
						// toast, and the screen does not move on.
						if (TextUtils.equals(result.getIsOk(), "1")) {
									if(TextUtils.equals(result.getMsg(), "FDD")){
										toNextForFdd();
									}else{
										ToastUtils.show(AtyContractSignForFdd.this, result.getMsg(), 0);
									}
						} else {
							ToastUtils.show(AtyContractSignForFdd.this, result.getMsg(), 0);
						}
					}
				}).error(new ErrorCallback() {

					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyContractSignForFdd.this, R.string.server_error, 0);
						closeDialog();
					}
				}).failure(new FailureCallback() {

					@Override
					public void onFailure() {
						ToastUtils.show(AtyContractSignForFdd.this, R.string.server_error, 0);
						closeDialog();
					}
				}).build().request();
	}
	
	
	private void toNextForFdd(){
		get3DESResult();
	}
	
	
	/**
	 * Sends what=1 with the time string; handleMessage ignores what and casts obj to String.
	 * Spaces become "T", so a date and a time separated by a space are joined into one token.
	 */
	private void get3DESResult(){
		new Thread(new Runnable() {

            @Override
            public void run() {
                String serverTime = AppUtil.getServerTime();
				serverTime = serverTime.replace(" ", "T");
				handler.sendMessage(handler.obtainMessage(1,serverTime));
            }
        }).start();
	}
	
	/**
	 * Built with no Looper on the thread that creates the activity, so handleMessage runs on the
	 * UI thread and can call startActivity.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String serverTime = (String) msg.obj;
			try {
				JSONObject object = new JSONObject();
				object.put("idCard",report_password_text);
				// mobile is always sent as an empty string.
				object.put("mobile", "");
				object.put("timestamp",serverTime);
				cardTime = object.toString();
				cardTime=DesUtil.encryptToHex(cardTime);
				GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setWebURL(UrlConfig.fddContractUrl+cardTime);
				itemInfo.setMenuName("合同签订");
				itemInfo.setFlag(1);
				startActivity(new Intent(AtyContractSignForFdd.this, AtyWebView02.class).putExtra("itemInfo", itemInfo));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	@TargetApi(11)
	private void showDialog() {
		// Creating a dialog only when none exists keeps repeated taps from stacking dialogs.
		if (pDialog == null) {
			if (Build.VERSION.SDK_INT >= 11)
				pDialog = new ProgressDialog(AtyContractSignForFdd.this, 3);
			else
				pDialog = new ProgressDialog(AtyContractSignForFdd.this);
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	private void closeDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			// Reset to null so the next showDialog builds a fresh dialog.
			pDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.report_login_bt:
			// Each tap sends a new request; the open dialog is the only guard against duplicates.
			initData();
			break;

		default:
			break;
		}
	}
}
