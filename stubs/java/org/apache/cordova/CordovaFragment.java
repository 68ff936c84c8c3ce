// Stand-in for Apache Cordova as the app uses it (org.apache.cordova; the app uses a custom fork with CordovaFragment and
// CordovaContext, so the served framework does not fit): only the members this app uses.
// The fork's page host: initFragment puts a WebView into the given layout and loadUrl opens pages in it. There is
// no JavaScript-to-plugin bridge in this stand-in, so pages cannot call the plugins; the fields the plugins and the
// map fragment share (mIndoorLocation, mJSBridge) are kept for them.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velsanix.navigation.plugins.api.JSBridge;
import com.velsanix.navigation.plugins.location.IndoorLocation;

public class CordovaFragment {
    public IndoorLocation mIndoorLocation;
    public JSBridge mJSBridge;
    private Bundle arguments;
    private WebView webView;
    private Object controller;

    public static CordovaFragment newInstance(Bundle arguments) {
        CordovaFragment f = new CordovaFragment();
        f.arguments = arguments;
        return f;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initFragment(Context context, Bundle arguments, ViewGroup root, Object controller) {
        this.arguments = arguments;
        this.controller = controller;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void unloadView() {
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
    }
}
