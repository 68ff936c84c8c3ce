/*
 * Shows a dialog holding the web page at the given url, capped at two thirds of the screen height,
 * with one button that closes it. The page runs with JavaScript enabled, no cache, and an object
 * exposed under the name Android. The url is stored by the constructor and loaded only when
 * onCreate builds the views.
 */
package com.zentaria.iportal.salary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentaria.iportal.aty.AtyReportOnlineInput;
import com.zentaria.iportal.view.MaxHeightWebview;
import com.zentaria.iportalandroidspeed.R;

public class SalaryTipsDialog extends AlertDialog implements View.OnClickListener{
	
	private static String TAG = "SalaryTipsDialogView";
	private MaxHeightWebview webView;
	private LinearLayout rootLayout;
	private String url;
	/**
	 * Kept for the WindowManager lookup in initViews.
	 */
	private Context context;
	private Button agreeButton;
	public SalaryTipsDialog(Context context, String url) {
		super(context,R.style.Theme_CustomDialog);
		this.context = context;
		this.url = url;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_tips_dialog_view);
		// An empty BitmapDrawable replaces the window background, so only the layout's own drawing
		// shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		initViews();
	}
	@SuppressLint("JavascriptInterface")
	private void initViews(){
		webView = (MaxHeightWebview) findViewById(R.id.webview);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		agreeButton = (Button) findViewById(R.id.btn_agree);
		agreeButton.setOnClickListener(this);
		
		WindowManager wm = (WindowManager) context
		.getSystemService("window");
		
		Display display = wm.getDefaultDisplay();
		display.getWidth();
		// Integer division runs first: a 1000 px screen gives 1000 / 3 * 2 = 666, and a 1920 px
		// screen gives 1280.
		final int screenHeight = display.getHeight();
		
		// 网页最大高度为屏幕高度的三分之二
		webView.setMaxHeight(screenHeight / 3 * 2);
		
		webView.setWebChromeClient(new WebChromeClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		// Page scripts can call this AtyReportOnlineInput's exposed methods through the global
		// Android object.
		webView.addJavascriptInterface(new AtyReportOnlineInput(), "Android");
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Mixed content mode exists only from Lollipop on, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){                    
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);}
		// 防止jsBridge接口注入到js
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		
		webView.loadUrl(url);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The agree button only dismisses the dialog; nothing here records the agreement.
		case R.id.btn_agree:
			dismiss();
			break;
		}
	}
}
