/*
 * Shows a web page in a popup sized to four fifths of the screen width and two thirds of its
 * height, and dims the host activity while it is open. The constructor builds nothing.
 * setUrlProvider with a non-null provider inflates the layout, configures and loads the WebView,
 * then sets size, touch handling and the dismiss listener, so it must run before showAtLocation.
 * The OK button and a tap above the ll_share view close the popup, and onDismiss restores full
 * window opacity.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

public class LeaveUploadPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private View contentView;
	private Activity activity;

	private float density;

	private Button confirmButton;

	private WebView webView;

	private WebSettings webSettings;

	/**
	 * Stays empty until setUrlProvider reads it from the provider, and the page is loaded only at
	 * that call.
	 */
	private String url = "";

	private UrlProvider urlProvider;

	public LeaveUploadPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	@SuppressLint("InflateParams")
	private void setupContent(Activity activity) {

		this.contentView = activity.getLayoutInflater().inflate(R.layout.aty_leave_upload_popup_window, null);

		this.webView = (WebView) contentView.findViewById(R.id.webView);
		confirmButton = (Button) contentView.findViewById(R.id.btn_ok);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); //支持js
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setSupportZoom(true); //支持缩放
		webSettings.setBuiltInZoomControls(true); //启用内置缩放装置

		if (Build.VERSION.SDK_INT >= 11) {
			webSettings.setDisplayZoomControls(false); //不显示缩放按钮
		}
		webSettings.setUseWideViewPort(true); //扩大比例的缩放
		webSettings.setLoadWithOverviewMode(true); //自适应屏幕
		webSettings.setSupportMultipleWindows(true); //多窗口
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染优先级(html, js, css等网页资源)

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //设置webView 不使用缓存

		// Removes these named bridge objects from the page's script scope, because JavaScript is
		// enabled above.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		confirmButton.setOnClickListener(this);

		this.setContentView(contentView);
	}

	public void setUrlProvider(UrlProvider urlProvider){

		this.urlProvider = urlProvider;
		// A null provider only clears the field: the layout is not inflated, so contentView and
		// webView stay unset.
		if (this.urlProvider != null){

			this.url = this.urlProvider.getUrl();
			setupContent(activity);

			webView.loadUrl(url);

			configureWindow();
		}
	}

	private void configureWindow() {

		// Integer division runs before the multiply. A 1920-pixel-high screen gives 1920/3*2 =
		// 1280, and a 1080-pixel-wide one gives 1080/5*4 = 864. Index 1 of the screen size is used
		// as height and index 0 as width.
		this.setHeight(AppUtil.getScreenSize(activity).get(1) / 3 * 2);
		this.setWidth(AppUtil.getScreenSize(activity).get(0) / 5 * 4);
		this.setFocusable(true);
		this.setOutsideTouchable(false);

		this.contentView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = LeaveUploadPopup.this.contentView.findViewById(R.id.ll_share).getTop();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					//手指离开屏幕时，触摸点在ll_share上方则关闭
					if (event.getY() < top) {
						LeaveUploadPopup.this.dismiss();
					}
				}

				// Returning true on ACTION_DOWN is what keeps the rest of the gesture coming to
				// this listener, so the ACTION_UP check can run.
				return true;
			}
		});
		this.setAnimationStyle(R.style.take_photo_anim);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dimming is applied before the popup appears, and onDismiss undoes it, so every way the
		// popup closes restores the window.
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1f);
	}

	// 设置窗口透明度
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		// Exact comparison works because callers pass the literal 1f; any other value, such as the
		// 0.6f used when showing, turns dimming on.
		if (alpha == 1f) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	public interface UrlProvider{
		String getUrl();
	}
}
