/*
 * Hosts a customer-service chat page in a WebView. initData configures the WebView, then loads the
 * chat URL with the user id (or a generated token when none is stored), a role id from AppPrefs
 * with a fixed fallback, and fixed query values. The WebViewClient keeps http and https pages
 * inside the view, sends tel: links to the dialer and other schemes to any app that accepts
 * ACTION_VIEW, and shows a progress bar while a page loads. Page scripts can call
 * android.feedback() through FeedbackBridge to open AtyUserAdvice.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.security.SecureRandom;

public class AtyIntelligentCustomService extends AtyBase {
    private static final String WEB_URL = UrlConfig.baseUrl + "robot_iportal/#/index?";
    private WebView mWebView;
    private Button btn_back;
    private TextView title;
    private String url;
    private Context mContext;
    private ProgressBar id_progress_bar;
    private ImageView no_data_img_show;
    private TextView tv_exception_show;
    private WebSettings mWebsetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_intelligent_service);
        url = getIntent().getStringExtra("WEBURL");
        // The keyboard stays hidden on entry, and the window is resized when it opens so it does
        // not cover the page's input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initData();
    }

    private void initView() {
        mContext = this;
        mWebView = (WebView) findViewById(R.id.webView);
        // 移除系统默认注入的 JavaScript 接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        id_progress_bar = (ProgressBar) findViewById(R.id.id_progress_bar);
        no_data_img_show = (ImageView) findViewById(R.id.no_data_img_show);
        tv_exception_show = (TextView) findViewById(R.id.tv_exception_show);
        title.setText("智能客服");
        btn_back.setOnClickListener(this);
        no_data_img_show.setOnClickListener(this);
        tv_exception_show.setOnClickListener(this);
    }

    private void initData() {
        setWebView();
        String userid;
        // With no stored user id, a token from generateTokeCode is sent as the userid.
        if (TextUtils.isEmpty(app.getUserId())) {
            userid = generateTokeCode();
        } else {
            userid = app.getUserId();
        }

        String roleid = AppPrefs.userType(mContext);

        // An empty role from AppPrefs falls back to the fixed id 30565.
        if (TextUtils.isEmpty(roleid)) {
            roleid = "30565";
        }
        // userid and roleid are appended as they are, with no further encoding.
        String loadWebUrl = WEB_URL + "userid=" + userid + "&roleid=" + roleid + "&factory=gl" + "&company=idpbg" + "&chat_type=iportal";
        mWebView.loadUrl(loadWebUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();
                break;
        }
    }

    private void back() {
        // The toolbar button steps back through the page history while there is any, and finishes
        // the activity only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Builds a token from the current time in milliseconds followed by six letters:
     * SecureRandom.nextInt(26) gives 0 to 25, and adding 65 maps that to 'A' through 'Z'. The
     * result is a 13-digit count followed by something like KQZABM, which URL encoding leaves
     * unchanged because it holds only digits and capital letters.
     */
    public String generateTokeCode() {
        StringBuilder sb = new StringBuilder();
        String time = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < 6; i++) {
            sb.append((char) (new SecureRandom().nextInt(26) + 65));
        }
        String tokenKey = URLEncoder.encode(time + sb.toString());// 加上时间戳
        return tokenKey;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setWebView() {
        mWebsetting = mWebView.getSettings();
        mWebsetting.setDisplayZoomControls(true);
        mWebsetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebsetting.setJavaScriptEnabled(true);
        mWebsetting.setUseWideViewPort(true);

        //开启 DOM storage API 功能
        mWebsetting.setDomStorageEnabled(true);
        //开启 database storage API 功能
        mWebsetting.setDatabaseEnabled(true);
        //设置数据库缓存路径
        String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        // Web storage databases are kept in the app-private database directory.
        mWebsetting.setDatabasePath(dbPath);
        mWebsetting.setAppCacheEnabled(true);
        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebsetting.setAppCachePath(appCacheDir);

        // LOAD_NO_CACHE makes each load go to the network even though the app cache is enabled
        // above.
        mWebsetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // FeedbackBridge is exposed to page scripts under the name android, so the page calls
        // window.android.feedback().
        mWebView.addJavascriptInterface(new FeedbackBridge(), "android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger2.info("AtyWeekNewsDetail", "progress = " + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled here; only the http/https
                // branch returns false.
                boolean isReturn = true;
                // Only URLs whose scheme is "tel:" take this branch. The dialer opens with the
                // number filled in but does not place the call.
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    isReturn = false;
                } else {
                    try {
                        // Any failure to start an activity, for example when no app accepts the
                        // scheme, is swallowed and the link does nothing.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                return isReturn;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The WebView is hidden behind the progress bar for each new navigation until
                // onPageFinished shows it again.
                mWebView.setVisibility(View.GONE);
                id_progress_bar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                id_progress_bar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                Logger2.info("AtyWeekNewsDetail", "url" + view.getProgress());
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger2.info("onloading resource", "" + view.getProgress());
                super.onLoadResource(view, url);
            }
        });
    }

    class FeedbackBridge {
        @JavascriptInterface
        public void feedback() {
            Intent intent = new Intent(mContext, AtyUserAdvice.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and child views are removed before destroy() releases the WebView,
        // all ahead of super.onDestroy().
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves back in the page history when it can; otherwise the default handling
        // closes the activity.
        if ((mWebView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
