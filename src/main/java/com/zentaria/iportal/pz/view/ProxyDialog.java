/*
 * A modal dialog that collects a proxy's employee number and work content, and shows the proxy's
 * name as looked up on a server. The constructor stores the prefill values and an optional KeyUrl.
 * onCreate inflates and wires the views, and when a number is prefilled it starts a lookup
 * straight away. Later lookups run in ProxyLookupTask when the number field loses focus. Any edit
 * to the number blanks the shown name until the next lookup result sets it. Confirm checks that
 * both fields are filled, then hands the trimmed values and the current name to the
 * ConfirmListener registered through setListeners.
 */
package com.zentaria.iportal.pz.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.ProxyInfo;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * The dialog is its own TextWatcher and click listener, so the number field and both buttons
 * report back to this instance.
 */
public class ProxyDialog extends Dialog implements TextWatcher, View.OnClickListener {
	
	private Context context;
	
	private String initialEmpNo;
	
	private String initialContent;
	
	private TextView proxyNameView;
	
	private EditText empNoEdit;
	
	private EditText contentEdit;
	
	private Button cancelButton;
	
	private Button confirmButton;
	
	/**
	 * When null, the lookup uses the default proxy-name URL with the encrypted device IMEI;
	 * otherwise its base URL and key build the request.
	 */
	private KeyUrl keyUrl;
	
	private ConfirmListener confirmListener;
	
	private CancelListener cancelListener;
	
	public ProxyDialog(Context context, String initialEmpNo, String initialContent, KeyUrl keyUrl) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.initialEmpNo = initialEmpNo;
		this.initialContent = initialContent;
		this.keyUrl = keyUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proxy_dialog_view);
		initViews();
	}
	
	private void initViews() {
		proxyNameView = (TextView) findViewById(R.id.tv_proxy_name);
		empNoEdit = (EditText) findViewById(R.id.et_proxy_no);
		contentEdit = (EditText) findViewById(R.id.et_proxy_content);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		empNoEdit.setOnFocusChangeListener(new EmpNoFocusListener());
		// The watcher is attached before the prefill below, so setting the initial number also
		// fires afterTextChanged and blanks the name before the lookup starts.
		empNoEdit.addTextChangedListener(this);
		// Back and outside taps cannot close the dialog, so it closes only through the two
		// buttons, each of which calls its listener when one is set.
		setCancelable(false);
		if(!TextUtils.isEmpty(initialEmpNo)) {
			empNoEdit.setText(initialEmpNo);
			// Prefilling does not move focus, so the focus listener would not fire; the lookup is
			// started directly here.
			lookupProxy();
		}
		if(!TextUtils.isEmpty(initialContent)) {
			contentEdit.setText(initialContent);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_cancel:
			onCancel();
			break;
		case R.id.btn_confirm:
			onConfirm();
			break;
		}
	}

	private void onConfirm() {
		// isEmpty checks only length, so whitespace-only input passes and reaches the listener as
		// an empty string after trim.
		if(TextUtils.isEmpty(empNoEdit.getText())) {
			AppUtil.showToast(context, "请填写代理人工号");
		} else if(TextUtils.isEmpty(contentEdit.getText())) {
			AppUtil.showToast(context, "请填写工作事项");
		} else {
			if(confirmListener != null)
				confirmListener.onConfirm(empNoEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), proxyNameView.getText().toString().trim());
			dismiss();
		}
	}

	private void onCancel() {
		if(cancelListener != null)
			cancelListener.onCancel();
		dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blanking on every edit stops a name found for an earlier number from being confirmed
		// together with a new number.
		proxyNameView.setText("");
	}
	
	private void lookupProxy() {
		if(!TextUtils.isEmpty(empNoEdit.getText())) {
			// Each call starts its own task, so several lookups can be in flight and each one
			// writes its result when it finishes.
			new ProxyLookupTask().execute(empNoEdit.getText().toString().trim());
		}
	}
	
	public void setListeners(ConfirmListener confirmListener, CancelListener cancelListener) {
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}
	
	public static interface ConfirmListener {
		public void onConfirm(String proxyEmpNo, String workContent, String proxyEmpName);
	}
	
	public static interface CancelListener {
		public void onCancel();
	}
	
	private class EmpNoFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus) {
				lookupProxy();
			}
		}
		
	}
	
	protected class ProxyLookupTask extends AsyncTask<String, Void, ProxyInfo> {

		@Override
		protected void onPostExecute(ProxyInfo result) {
			showProxyResult(result);
		}

		@Override
		protected ProxyInfo doInBackground(String... params) {
			return fetchProxyInfo(params);
		}
		
		protected ProxyInfo fetchProxyInfo(String... params) {
			ResultParser resultParser = new ResultParser();
			String fullUrl = null;
			// Two request shapes: with no KeyUrl, an app-wide URL takes the encrypted number and
			// IMEI; with one, the caller's base URL is joined to a formatted action path keyed by
			// its key.
			if(keyUrl == null) {
				// default URL with encrypted params
				ApiEndpoints apiEndpoints = new ApiEndpoints();
				String url = apiEndpoints.proxyNameUrl;
				// The encrypted values are URL-encoded before String.format places them into the
				// query.
				String proxyNo = URLEncoder.encode(AppUtil.encrypt(params[0]));
				String imei = URLEncoder.encode(AppUtil.getEncryptedImei(context));
				url = String.format(url, proxyNo, imei);
				fullUrl = url;
			} else {
				// URL and key supplied by the caller
				ServiceUrls serviceUrls = new ServiceUrls();
				String urlFormat = serviceUrls.deputyNameAction;
				String proxyNo = URLEncoder.encode(AppUtil.encryptWithKey(params[0], keyUrl.getKey()));
				String url = keyUrl.getGetUrl() + String.format(urlFormat, proxyNo);
				fullUrl = url;
			}
			
			// parseProxyName receives the full URL; a null return is reported by showProxyResult
			// as a server error.
			return resultParser.parseProxyName(fullUrl);
		}

		protected void showProxyResult(ProxyInfo result) {
			super.onPostExecute(result);
			if(result != null) {
				// Only isOk "1" counts as a match; any other value rejects the number.
				if(TextUtils.equals(result.getIsOk(), "1")) {
					proxyNameView.setText(result.getEmpName());
				} else {
					AppUtil.showToast(context, "代理人工号输入有误，请重新输入");
					// Clearing the field also fires afterTextChanged, which blanks the name as
					// well.
					empNoEdit.setText("");
					proxyNameView.setText("");
				}
			} else {
				AppUtil.showToast(context, "服务器异常请稍后重试");
			}
		}
		
	}
}
