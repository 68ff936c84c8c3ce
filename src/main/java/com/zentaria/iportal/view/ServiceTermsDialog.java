/*
 * Shows a page from the given URL in a non-cancelable dialog that the confirm button closes: it
 * calls the listener's onConfirm and then dismisses. The WebView and button are found, and the
 * page is loaded, in onCreate. setConfirmListener therefore has to be called before the user can
 * tap confirm.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zentaria.iportalandroidspeed.R;

public class ServiceTermsDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String url;
	private Button confirmButton;
	private WebView webView;
	private ConfirmListener confirmListener;

	public ServiceTermsDialog(Context context, String url) {
		super(context, R.style.Theme_CustomDialog);
		// The window exists right after the Dialog constructor, so the scale animation is set
		// before the dialog is ever shown.
		this.getWindow().setWindowAnimations(R.style.Ani_dialog_scale);
		this.url = url;
		this.context = context;

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.life_reside_dialog);
		initViews();
	}

	private void initViews() {
		// With cancelable off, back presses and outside taps leave the dialog open; the confirm
		// handler is what closes it.
		this.setCancelable(false);
		webView = (WebView) this.findViewById(R.id.wv_service_terms_book);

		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		// 加载 HTML 网页
		webView.loadUrl(url);
		confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			confirmListener.onConfirm();
			dismiss();
			break;

		default:
			break;
		}

	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public interface ConfirmListener {
		void onConfirm();
		void onCancel();
	}

}
