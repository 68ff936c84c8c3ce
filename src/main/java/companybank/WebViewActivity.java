/*
 * A page loaded from the intent's "url" extra closes this screen through JsBridge.closeWebView.
 * That call arrives off the main thread and is posted with runOnUiThread to closeWithParams, which
 * sets RESULT_OK with a "PARAMS" extra and finishes. The back key reaches the same method once the
 * WebView has no history left.
 */
package companybank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页打开的子页面：加载 intent 中的 "url"；页面调用 closeWebView(params) 时关闭，
 * 并把 params 作为 "PARAMS" 交回 MainActivity（按返回键关闭时 PARAMS 为空串）。
 */
public class WebViewActivity extends Activity {
    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), "ccb_android_js_object");

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void closeWithParams(String params) {
        Intent data = new Intent();
        // A null from the page becomes an empty string, so the caller finds a String under PARAMS.
        data.putExtra("PARAMS", params == null ? "" : params);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Web history is walked first; only a page with no history left closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        closeWithParams("");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    // 供网页调用的 JS 接口
    public class JsBridge {
        @JavascriptInterface
        public void closeWebView(final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeWithParams(params);
                }
            });
        }
    }
}
