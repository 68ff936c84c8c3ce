package com.zentaria.iportal.webTBS.assit;

import android.webkit.JavascriptInterface;

/**
 * 原生提供给html页面的接口
 */
public interface JsBridge {

    @JavascriptInterface
    void openLocalWeb(String data);

    /**
     * request to Application
     */
    @JavascriptInterface
    void request();

    /**
     * request to Application
     *
     * @param params parameters
     */
    @JavascriptInterface
    void request(Object... params);

    /**
     * response to Html page
     */
    @JavascriptInterface
    void response();

    /**
     * response to Html page
     *
     * @param result result
     */
    @JavascriptInterface
    void response(Object... result);

    @JavascriptInterface
    void feedback();

    @JavascriptInterface
    void getCall(String paramValue);
}
