/*
 * Dialog that loads a terms page into a WebView and asks the user to accept or decline it. The
 * constructor stores the title and URL and sets a scale window animation. initViews then
 * configures the WebView, loads the URL and wires both buttons, and each button dismisses the
 * dialog before calling the matching TermsListener method.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * 用户使用协议提示框
 */
public class TermsDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private WebView webView;
	private Button confirmButton, cancelButton;
	private WebSettings settings;

	private String url = "";
	private String title;
	private TermsListener listener;

	public TermsDialog(Context context, String title, String url) {
		super(context, R.style.Theme_CustomDialog);
		getWindow().setWindowAnimations(R.style.Ani_dialog_scale);
		this.title = title;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_terms_agree_book_dialog);
		initViews();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		// Not cancelable, so the back key cannot close it; it ends only through one of the two
		// buttons.
		this.setCancelable(false);
		titleView = (TextView) findViewById(R.id.network_error_dialog_title);
		titleView.setTextSize(16f);
		titleView.setText(title);
		webView = (WebView) findViewById(R.id.wv_service_terms_book);
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// setAllowFileAccessFromFileURLs needs API 16, which is why the method suppresses the
		// NewApi lint check.
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		// These named interfaces are removed before loadUrl, so the loaded page cannot reach them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.loadUrl(url);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancle_out);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// setListener must be called before the user can press a button, because both branches
		// call the listener without a null check. Dismissal happens before the callback.
		switch (v.getId()) {
		case R.id.btn_cancle_out:
			dismiss();
			listener.onCancel();
			break;
		case R.id.btn_confirm:
			dismiss();
			listener.onConfirm();
			break;
		}
	}

	public TermsListener getListener() {
		return listener;
	}

	public void setListener(TermsListener listener) {
		this.listener = listener;
	}

	public interface TermsListener {
		public void onConfirm();

		public void onCancel();
	}

}
