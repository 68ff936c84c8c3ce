/*
 * Shows a disclaimer page in a WebView inside a dialog and records the user's agreement on the
 * server. The close image just dismisses the dialog. The confirm button does nothing until the
 * check box is ticked, and ticking or unticking the box recolours that button's background. A
 * confirmed agreement sends a request, and only a reply status of "1" passes true to the
 * AgreeListener and closes the dialog.
 */
package com.zentaria.iportal.secondhandmarket.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

public class DisclaimerDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private WebView webView;
	private String url;
	private CheckBox checkBox;
	private TextView confirmButton;
	private ImageView closeButton;
	private AgreeListener listener;

	/**
	 * The URL is only stored here; it is loaded once the views exist in onCreate.
	 */
	public DisclaimerDialog(Context context,String url) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.url=url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement_dialog);
		initViews();
	}



	/**
	 * Must run after setContentView, because every findViewById here searches the dialog's
	 * inflated layout.
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		confirmButton = (TextView) findViewById(R.id.btn_confirm);
		checkBox = (CheckBox) findViewById(R.id.check_box_statement);
		closeButton = (ImageView) findViewById(R.id.img_close);
		closeButton.setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// JavaScript is enabled just above, so these three interface names are removed before
		// loadUrl; the page then finds nothing bound under them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.loadUrl(url);
		confirmButton.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches recolour the same GradientDrawable background in place; until the
				// box first changes, the button keeps the colour from its layout.
				if (isChecked){
					//set color
					GradientDrawable drawable = (GradientDrawable) confirmButton.getBackground();
					drawable.setColor(context.getResources().getColor(R.color.second_hand_theme));
					confirmButton.setBackground(drawable);
				} else {
					//set unchecked color
					GradientDrawable drawable = (GradientDrawable) confirmButton.getBackground();
					drawable.setColor(context.getResources().getColor(R.color.second_hand_theme_disabled));
					confirmButton.setBackground(drawable);
				}
			}
		});

	}

	public AgreeListener getListener() {
		return listener;
	}

	public void setListener(AgreeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_confirm:
				// An unticked box makes the confirm tap a no-op, with no message shown.
				if (checkBox.isChecked()){
					confirmStatement();
				}
				break;
			case R.id.img_close:
				dismiss();
				break;
			default:
				break;
		}

	}

	/**
	 * Posts the agree request with the current account id; the dialog stays open unless the
	 * reply's isOk is exactly "1".
	 */
	private void confirmStatement(){
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("Func", "Market-getAgreeDisclaimer");
		params.put("AccountId", App.getUid());
		RestClient.builder().params(params)
                .success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String info = AppUtil.getResultField(response);
						Logger2.info("loadData", info);
						CommonResult result = JSON.parseObject(info, CommonResult.class);
						// A null parse result or any other status leaves the dialog open and the
						// listener uncalled.
						if (result!=null&& TextUtils.equals(result.getIsOk(),"1")){
							// The listener is optional; the dialog still dismisses when none is
							// set.
							if (null!=listener){
								listener.onAgreed(true);
							}
							dismiss();
						}
					}
				}) .failure(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).build().execute();
	}

	public interface AgreeListener{
		public void onAgreed(boolean isAgreed);
	}
}
