/*
 * Shows the web page named by the "url" intent extra in a CustomWebView and keeps a loading
 * indicator in step with page loads. A JavaScript bridge registered as "Native" and the chrome
 * client both post show or hide requests to a main-thread Handler. Results of activities started
 * for the page come back through onActivityResult. Camera OCR results go to the upload service,
 * and bank-card results are sent to a page callback as a JSON object through a javascript: URL.
 * The back key steps through web history before the activity finishes.
 */
package com.icbc.ifop.idcard.ocr.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.icbc.ifop.idcard.ocr.component.service.ICBCUploadPhotoService;
import com.icbc.ifop.idcard.ocr.component.utils.ICBCUtil;
import com.icbc.ifop.idcard.ocr.component.webview.CustomWebView;
import com.icbc.ifop.idcard.ocr.component.webview.ExtendNativeWebViewProxy;
import com.icbc.ifop.idcard.ocr.component.webview.ExtendWebChromeClient;
import com.icbc.ifop.idcard.ocr.component.webview.SynCookieManager;

public class WebViewActivity extends Activity {
    /**
     * Stays null if the intent has no "url" extra, and is passed to loadUrl unchanged.
     */
    private String Url = null;

    private View mLoadingIndicator;
    private CustomWebView mWebView;
    private Activity thisActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        thisActivity = this;
        Url = getIntent().getStringExtra("url");
        // Must run after setContentView, because initView looks its views up by id in that layout.
        initView();
    }

    private void initView() {
        mLoadingIndicator = thisActivity.findViewById(R.id.LoadingIndicator);
        mWebView = (CustomWebView) thisActivity.findViewById(R.id.WebViewCore);
        // 设置参数
        mWebView.getSettings().setUserAgentString("ICBCAndroidBSNew college");
        // The API levels match where setAllowContentAccess (11) and setMixedContentMode (21) were
        // added, so older devices skip those calls.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.getSettings().setAllowContentAccess(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Cookie syncing for a URL is handed to the shared utility's synCookies.
        mWebView.setSynCookieManager(new SynCookieManager() {

            @Override
            protected void synCookies(Context context, String url) {
                ICBCUtil.synCookies(context, url);
            }

        });
        // The proxy and the chrome client share injectHandler, so indicator requests from bridge
        // calls, which WebView runs off the UI thread, are handled on the main looper.
        ExtendNativeWebViewProxy proxy = new ExtendNativeWebViewProxy(thisActivity, mWebView,
                injectHandler);
        ExtendWebChromeClient client = new ExtendWebChromeClient(this, proxy);
        client.setHandler(injectHandler);
        mWebView.setWebChromeClient(client);
        mWebView.setWebViewClient(extendWebViewClient);
        // Page scripts reach the proxy through the global name "Native".
        mWebView.addJavascriptInterface(proxy, "Native");
        // Removes bridge objects that some platform WebView versions register on their own.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.loadUrl(Url);
    }

    private void hideIndicator() {
        mLoadingIndicator.setVisibility(View.GONE);
    }

    private void showIndicator() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Returning the superclass result lets the WebView load every URL itself, and each page start
     * and finish shows and hides the indicator.
     */
    private WebViewClient extendWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showIndicator();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideIndicator();
        }

    };
    /**
     * The no-argument Handler binds to the thread that builds the activity, which is the main
     * thread. Messages whose obj is not a HandleType are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler injectHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ExtendNativeWebViewProxy.HandleType) {
                switch ((ExtendNativeWebViewProxy.HandleType) msg.obj) {
                case SHOW_INDICATOR:
                    showIndicator();
                    break;
                case HIDE_INDICATOR:
                    hideIndicator();
                    break;
                default:
                    break;
                }
            }

        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes one page back and consumes the key. Without history, the
        // activity finishes and the key still reaches super. Other keys go straight to super.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // The upload uses static settings left by an earlier ICBCUploadPhotoService
            // constructor call. Exceptions are printed and swallowed.
            case ICBCUploadPhotoService.OCR_FROM_CAMERA_REQUESTCODE:
                try {
                    ICBCUploadPhotoService.uploadOCRPhotoToServer(thisActivity, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Copies six string extras into a JSON object and calls the page function named by
            // OCR_BANK_CODE_CALLBACK with it as a literal argument. A null data intent throws
            // here, and the exception is printed and swallowed.
            case 1111:
                try {
                    String bankName = data.getExtras().getString("bankName");
                    String cardName = data.getExtras().getString("cardName");
                    String bankCode = data.getExtras().getString("bankCode");
                    String cardType = data.getExtras().getString("cardType");
                    String cardNumber = data.getExtras().getString("cardNumber");
                    String cardDate = data.getExtras().getString("cardDate");

                    JSONObject object = new JSONObject();
                    object.put("bankName", bankName);
                    object.put("cardName", cardName);
                    object.put("bankCode", bankCode);
                    object.put("cardType", cardType);
                    object.put("cardNumber", cardNumber);
                    object.put("cardDate", cardDate);
                    mWebView.loadUrl("javascript:" + ExtendNativeWebViewProxy.OCR_BANK_CODE_CALLBACK + "("
                            + object.toString() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

            }

        }
    }
}
