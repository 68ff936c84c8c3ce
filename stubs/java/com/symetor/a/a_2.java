// Stand-in for the bank SDK's web-page bridge base class (com.symetor.a.a_2, obfuscated name in a vendor jar no
// registry serves): the constructor companybank.MainActivity.JsBridge calls. The page bridge methods are the
// subclass's own @JavascriptInterface methods.
package com.symetor.a;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class a_2 {
    protected final Context mContext;
    protected final LinearLayout mLayout;
    protected final WebView mWebView;

    public a_2(Context context, LinearLayout layout, WebView webView) {
        this.mContext = context;
        this.mLayout = layout;
        this.mWebView = webView;
    }
}
