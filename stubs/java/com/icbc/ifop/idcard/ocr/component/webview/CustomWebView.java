// Stand-in for the ICBC ID-card OCR component (com.icbc.ifop, a vendor library no registry serves):
// only the members this app calls. Before each page it lets the cookie manager copy the cookies.
package com.icbc.ifop.idcard.ocr.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    private SynCookieManager synCookieManager;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSynCookieManager(SynCookieManager synCookieManager) {
        this.synCookieManager = synCookieManager;
    }

    @Override
    public void loadUrl(String url) {
        if (synCookieManager != null && url != null && !url.startsWith("javascript:")) {
            synCookieManager.synCookies(getContext(), url);
        }
        super.loadUrl(url);
    }
}
