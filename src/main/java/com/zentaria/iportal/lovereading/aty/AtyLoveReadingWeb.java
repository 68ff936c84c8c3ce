/*
 * Shows one web page, chosen by the launching intent, in a WebView that is built in code and added
 * to a frame container, under a title bar that reports load progress. onCreate inflates the
 * layout, registers with the App instance and wires the back button, then calls initData. initData
 * reads the "FLAG" extra to pick both the final title label and the extra that holds the URL,
 * builds the WebView, loads the URL and attaches the view. The chrome client drives the title
 * text, and the web view client keeps every navigation inside the same view. onDestroy stops and
 * destroys the WebView.
 */
package com.zentaria.iportal.lovereading.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

public class AtyLoveReadingWeb extends AtyBase implements DialogInterface.OnClickListener {

    private WebSettings mWebsetting;
    /**
     * Final title shown once loading reaches 100%. initData sets it and the chrome client reads
     * it. It stays empty when FLAG matches none of "0" to "3".
     */
    private String ACTIVITY_TAG = "";
    private WebView mWebview;
    private FrameLayout fl_contain_webview;

    private Button btn_back;
    private TextView title;

    /**
     * Kept as this activity so setWebview can construct the WebView with it.
     */
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_love_reading_activity);

        // The back button removes this activity from the same App instance before finishing.
        app = App.getInstance();
        app.addActivity(this);

        fl_contain_webview = (FrameLayout) findViewById(R.id.fl_contain_webview);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // The title id comes from the skin.support R class, not the app's own R.
        title = (TextView) findViewById(skin.support.R.id.title);
        context = this;
        initData();
    }

    private void initData() {
        // FLAG selects a label and a URL extra: "0" reads BUYURL, "1" LISTENURL, "2" BANNERINFO
        // and "3" BANNERHOMEURL. For example, FLAG "1" loads the LISTENURL value and ends with the
        // listening label. With any other value the url stays "" and so does the title.
        String flag = getIntent().getStringExtra("FLAG");
        String url = "";
        if (flag.equals("0")) { //购买图书
            ACTIVITY_TAG = "购买图书";
            url = getIntent().getStringExtra("BUYURL");
        } else if (flag.equals("1")) {  //聆听图书
            ACTIVITY_TAG = "聆听图书";
            url = getIntent().getStringExtra("LISTENURL");
        } else if (flag.equals("2")) {   //活动详情
            ACTIVITY_TAG = "活动详情";
            url = getIntent().getStringExtra("BANNERINFO");
        } else if (flag.equals("3")) {		//跳转banner图   广告详情
            ACTIVITY_TAG = "广告详情";
            url = getIntent().getStringExtra("BANNERHOMEURL");
        }
        // Must run before loadUrl, because setWebview is what creates mWebview. The view is
        // attached to the container after loading has been requested.
        setWebview();
        mWebview.loadUrl(url);
        fl_contain_webview.addView(mWebview);
    }


    /**
     * Dialog button callback required by the interface; nothing is done here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Only btn_back is handled; it unregisters this activity from App and then finishes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                app.removeActivity(this);
                finish();
                break;

        }
    }

    /**
     * Writes into the layout's title TextView. Calls with a String argument resolve to this method
     * rather than the Activity's CharSequence overload.
     */
    private void setTitle(String text) {
        title.setText(text);
    }


    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setWebview() {
        // A fresh WebView is created on each call. It is not inflated from the layout, so initData
        // adds it to fl_contain_webview by hand.
        mWebview = new WebView(context);
        mWebsetting = mWebview.getSettings();
        mWebsetting.setDisplayZoomControls(true);
        mWebsetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebsetting.setJavaScriptEnabled(true);
        // These three JavaScript interface names are removed before any page is loaded.
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Every progress callback shows the loading text with the percentage, for example
                // 40 gives "…40%". At 100 the same call replaces it with ACTIVITY_TAG.
                setTitle("加载中,请稍后" + newProgress + "%");
                if (newProgress == 100) {
                    setTitle(ACTIVITY_TAG);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true marks the
                // navigation as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger2.log("webview start", "start");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.log("loaded", view.getProgress() + "");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger2.log("onloading resource", view.getProgress() + "");
                super.onLoadResource(view, url);
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebview is always created in onCreate through initData, so it exists by the time the
        // activity is destroyed.
        mWebview.stopLoading();
        mWebview.removeAllViews();
        mWebview.destroy();
    }

}
