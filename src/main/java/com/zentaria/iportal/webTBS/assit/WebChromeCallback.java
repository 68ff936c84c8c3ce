/*
 * Callback interface for WebView events: URL overriding, page start and finish, load errors,
 * progress, title, window close, JS alerts and geolocation prompts, each answered with a boolean.
 */
package com.zentaria.iportal.webTBS.assit;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

public interface WebChromeCallback {

    boolean shouldOverrideUrlLoading(WebView webView, String url);

    /**
     * The request overload receives the URL together with request details, while the string
     * overload receives the URL alone.
     */
    boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request);

    boolean onPageStarted(String url, Bitmap favicon);

    boolean onPageFinished(String url);

    boolean onReceivedError(WebView webView, int code, String description, String failingUrl);

    boolean onProgressChanged(int newProgress);

    boolean onReceivedTitle(String title);

    boolean onCloseWindow(WebView webView);

    boolean onJsAlert(WebView webView, String url, String message, JsResult result);

    boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback);
}
