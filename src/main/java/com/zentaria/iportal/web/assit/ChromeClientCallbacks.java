/*
 * Declares boolean-returning hooks for WebView events: JavaScript alerts, window closing, page
 * start, finish, progress and title, URL override checks, load errors and geolocation prompts. URL
 * overrides come in a String form and a WebResourceRequest form, matching the two WebViewClient
 * overloads.
 */
package com.zentaria.iportal.web.assit;

import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface ChromeClientCallbacks {

    boolean onJsAlert(WebView view, String url, String message, final JsResult result);

    boolean onCloseWindow(WebView window);

    boolean onPageFinished(String url);

    boolean onPageStarted(String url, Bitmap favicon);

    boolean onProgressChanged(int newProgress);

    boolean onReceivedTitle(String title);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
}
