/*
 * Shows a web page in a WebView whose URL comes from the hosting AtyAreaLife activity. initWebView
 * applies the settings before loadWebUrl loads the page, so the settings hold for the first load.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportalandroidspeed.R;

public class FrgAreaLifeHomeWeb extends FrgBase {
	private View rootView;
	private Context context;
	
	private WebView webView;
	private WebSettings webSettings;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_area_life_home_web, container, false);
		context = getActivity();
		
		initWebView();
		loadWebUrl();
		return rootView;
	}
	
	@SuppressLint("NewApi")
	private void initWebView() {
		webView = (WebView) rootView.findViewById(R.id.webview_life);
		// Setting a plain WebViewClient keeps followed links loading inside this WebView rather
		// than in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webSettings = webView.getSettings();
		webView.setWebChromeClient(new ProgressChromeClient());
		//支持js
		webSettings.setJavaScriptEnabled(true);
		//设置显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		//设置是否显示缩放按钮
		webSettings.setDisplayZoomControls(false);
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setSupportZoom(true);
		// Together with overview mode, the page is laid out at its viewport width and then zoomed
		// out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(false); 
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  
        // Every load is fetched from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
     // 移除远程调用例如searchBoxJavaBridge_, accessibility, accessibilityTraversal  
        webView.removeJavascriptInterface("searchBoxJavaBridge_");  
        webView.removeJavascriptInterface("accessibility");  
        webView.removeJavascriptInterface("accessibilityTraversal");
	}
	
	/**
	 * 加载访问Url
	 */
	public void loadWebUrl() {
		// The cast requires the host to be an AtyAreaLife; any other activity throws
		// ClassCastException here.
		String url = ((AtyAreaLife)getActivity()).getWebUrl();
		webView.loadUrl(url);
	}
	
	public class ProgressChromeClient extends WebChromeClient {  
        @Override  
        public void onProgressChanged(WebView view, int newProgress) {  
            // Only calls the base method, so load progress is not shown anywhere.
            super.onProgressChanged(view, newProgress);  
        }  
    }
	
}
