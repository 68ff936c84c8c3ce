/*
 * A sized popup that shows a web page in a WebView. The URL comes from a UrlSource passed to
 * setCallback. That call inflates the layout, enables JavaScript, drops three named JavaScript
 * interfaces, starts loading, then sizes and configures the window. Showing at a location dims the
 * host window to 0.6 and dismissal restores it to 1, so both go through setBackgroundAlpha.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportalandroidspeed.R;

public class CalendarNearPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	
	private Activity activity;
	private View contentView;

	private WebView webView ;
	private String url = "";
	private KeyUrl keyUrl;
	
	private UrlSource callback;
	private float density;

	/**
	 * Only stores its arguments; no view or WebView exists until setCallback.
	 */
	public CalendarNearPopup(Activity activity,KeyUrl mkeyUrl) {
		super(activity);
		this.activity = activity;
		this.keyUrl = mkeyUrl;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	@SuppressLint("InflateParams")
	private void initView(Activity activity) {
		contentView = activity.getLayoutInflater().inflate(R.layout.aty_calendar_near_popupwindow, null);
		
		webView = (WebView) contentView.findViewById(R.id.webView);
		
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        // Removes any objects exposed to page scripts under these three names, before setCallback
        // loads any page.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
		
		setContentView(contentView);
	}

	/**
	 * Does nothing for a null source. Each non-null call re-reads the URL and builds a new
	 * WebView.
	 */
	public void setCallback(UrlSource callback) {
		this.callback = callback;
		if (this.callback != null) {
			// The URL is read once here, so later changes in the source are not picked up unless
			// setCallback runs again.
			url = this.callback.getUrl();
			initView(activity);
			
			// Must follow initView, since webView is only assigned there. Loading begins before
			// the popup is shown.
			webView.loadUrl(url);
			setupWindow();
		}
	}

	private void setupWindow() {
		// Integer math divides before it multiplies, so each value rounds down. For example,
		// 1920/3*2 = 1280, 1000/3*2 = 666 rather than 666.67, and 1080/5*4 = 864. Entries must
		// exist at positions 0 and 1.
		int height =App.getInstance().getIndexList().get(1).intValue()/3*2;
		int width =App.getInstance().getIndexList().get(0).intValue()/5*4;

		this.setHeight(height);
		this.setWidth(width);
		
		
		setFocusable(true);
		setOutsideTouchable(true);
		
		// 点击分享区域上方时关闭弹窗
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.take_photo_anim);

		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景

		setBackgroundDrawable(dw);
		setOnDismissListener(this);
	}

	/**
	 * Dims first, so the window is already shaded when the popup appears.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		setBackgroundAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		// 屏幕透明度
		setBackgroundAlpha(1f);
	}

	// 设置屏幕透明度
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;

		// Exactly 1 removes the dim flag, and any other value, including the 0.6 used here, sets
		// it.
		if (bgAlpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * Supplies the single URL the popup loads.
	 */
	public interface UrlSource {
		
		String getUrl ();  
	}
	
}
