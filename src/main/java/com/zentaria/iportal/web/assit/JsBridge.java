/*
 * Declares the native methods a page's JavaScript may call. Each is marked @JavascriptInterface so
 * that WebView exposes it on an object added through addJavascriptInterface. request and response
 * each have a no-argument form and a varargs form.
 */
package com.zentaria.iportal.web.assit;

import android.webkit.JavascriptInterface;

public interface JsBridge {

    /**
     * H5请求Native方法
     * <p>
     * 无参数
     */
    @JavascriptInterface
    void request();


    @JavascriptInterface
    void response();

    @JavascriptInterface
    void request(Object... params);

    @JavascriptInterface
    void response(Object... params);

    /**
     * JS调用Native
     */
    @JavascriptInterface
    void getCall(String callbackJson);

    @JavascriptInterface
    void feedback();

    /**
     * JS 调用本地 打开本地网页
     */
    @JavascriptInterface
    void openLocalWeb(String url);


}
