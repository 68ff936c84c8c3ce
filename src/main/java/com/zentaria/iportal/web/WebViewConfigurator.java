/*
 * Applies one fixed set of settings to the WebView given at construction. It turns on JavaScript
 * and automatic window opening, appends a tag with the app version name to the default user agent,
 * and enables zoom and wide viewport. It turns off app cache, DOM storage and HTTP caching, and
 * removes three named JavaScript interfaces.
 */
package com.zentaria.iportal.web;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zentaria.iportal.utils.AppUtil;

/**
 * WebView配置类
 * 
 */
public class WebViewConfigurator {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * WebView对象
	 */
	private WebView webView;

	/**
	 * 构造器
	 */
	public WebViewConfigurator(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/**
	 * 配置WebView
	 */
	public void configure() {
		WebSettings webSettings = this.webView.getSettings();
		// 设置支持JavaScript相关设置
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// The suffix is appended straight onto the agent string the WebView reports now, so
		// calling configure() twice appends it twice.
		String ua = webSettings.getUserAgentString();
		webSettings.setUserAgentString(ua + "iportalSpeed;theme=DefaltCyan;iportalSpeed="
				+ AppUtil.getAppVersionName(context) + "fdd_authentication");
		// 支持文件访问
		webSettings.setAllowFileAccess(true);
		// 支持缩放及自适应屏幕
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		// 允许https模式混合访问图片
		if (Build.VERSION.SDK_INT >= 21) {
			// Mixed-content modes exist only from API 21; compatibility mode lets an HTTPS page
			// load some HTTP subresources such as images.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// 开启数据库存储功能
		webSettings.setDatabaseEnabled(true);
		// 关闭应用缓存
		webSettings.setAppCacheEnabled(false);
		// 关闭DOM存储功能
		webSettings.setDomStorageEnabled(false);
		// 设置缓存模式为不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 移除可能存在的js接口
		this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
		this.webView.removeJavascriptInterface("accessibility");
		this.webView.removeJavascriptInterface("accessibilityTraversal");
	}

}
