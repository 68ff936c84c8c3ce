/*
 * Turns the SDK WebView into an app browser view with a thin progress strip pinned to its top
 * edge. loadWithToken configures settings, installs a new chrome client, navigation client and
 * download listener (plus the JS bridge if one was set), then loads the URL, adding a Token header
 * when a saved token exists. Chrome and navigation events come back through the "2"-suffixed
 * listener methods, and each one is passed on to the observer. When no observer is set they return
 * false, so the calling client uses its default. setJsBridge must run before loadWithToken, and
 * onActivityResult and setWebViewTitle need loadWithToken to have created the clients first.
 */
package com.zentaria.iportal.webTBS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.webTBS.assit.ExtendedWebChromeClient;
import com.zentaria.iportal.webTBS.assit.FileDownloadListener;
import com.zentaria.iportal.webTBS.assit.JsBridge;
import com.zentaria.iportal.webTBS.assit.WebChromeCallback;
import com.zentaria.iportal.webTBS.assit.WebViewHistoryClient;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class ExtendedWebView extends WebView implements
        ExtendedWebChromeClient.ChromeEventListener, WebViewHistoryClient.NavigationListener {

    private Context context;
    private float density;
    /**
     * Height of the progress strip in dp. initView multiplies it by the display density to get
     * pixels.
     */
    private int indicatorHeight = 2;
    private IndicatorView indicator;
    private ExtendedWebChromeClient chromeClient;
    private FileDownloadListener downloadListener;
    private JsBridge jsBridge;
    private WebViewHistoryClient webViewClient;
    /**
     * Receives every forwarded event. It is read on each callback, so it may be set or replaced at
     * any time, and null means every forwarder returns false.
     */
    private WebChromeCallback observer;

    public ExtendedWebView(Context context) {
        super(context);
        initView(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }
    public ExtendedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The strip is added as a child view at the top, spanning the full width. Its pixel height is
     * truncated, so density 3.0 gives 6 px and density 1.5 gives 3 px.
     */
    private void initView(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        indicator = new IndicatorView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (indicatorHeight * density));
        params.gravity = Gravity.TOP;
        addView(indicator, params);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void configureWebSettings() {
        com.tencent.smtt.sdk.WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // File access stays on, but pages loaded from file URLs cannot read other files or
            // reach other origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        String userAgent = webSettings.getUserAgentString();
        // The markers are appended straight after the default agent string with no separator,
        // giving a suffix like
        // "iportalSpeed;deviceModel=<model>;theme=DefaltCyan;iportalSpeed=<version>fdd_authentication".
        userAgent += "iportalSpeed;deviceModel=" + AppUtil.getDeviceModel()
                + ";theme=DefaltCyan;iportalSpeed=" + AppUtil.getAppVersionName(context)
                + "fdd_authentication";
        webSettings.setUserAgentString(userAgent);
        //#region 缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        //#endregion
        //#region 放大缩小设置
        webSettings.setSupportZoom(true);
        // Pinch zoom works, but the on-screen zoom buttons are hidden on API 11 and above.
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        }
        //#endregion
        //#region 适配
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // 2: mixed content compatibility mode
            webSettings.setMixedContentMode(2);
        }
        //#endregion
        //#region 定位
        webSettings.setDatabaseEnabled(true);
        final String cacheDirPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        webSettings.setDomStorageEnabled(true);
        //#endregion
        //#region 设置监听
        chromeClient = new ExtendedWebChromeClient(context);
        chromeClient.setListener(this);
        setWebChromeClient(chromeClient);
        webViewClient = new WebViewHistoryClient();
        webViewClient.setNavigationListener(this);
        setWebViewClient(webViewClient);
        downloadListener = new FileDownloadListener(context);
        setDownloadListener(downloadListener);
        // The bridge is exposed to page scripts under the name "android", and only if setJsBridge
        // was called before this load.
        if (null != jsBridge) {
            addJavascriptInterface(jsBridge, "android");
        }
        //#endregion
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Drops these named JavaScript interfaces so pages cannot reach them.
        super.removeJavascriptInterface("searchBoxJavaBridge_");
        super.removeJavascriptInterface("accessibility");
        super.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Clears the cache (including disk files) and the history before each load. With a saved token
     * "abc", the request carries the header Token: abc. A null or empty token gives a plain load
     * without headers.
     */
    public void loadWithToken(String url) {
        configureWebSettings();
        if (TextUtils.isEmpty(AppPrefs.getToken(getContext()))) {
            clearCache(true);
            clearHistory();
            loadUrl(url);
        } else {
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Token", AppPrefs.getToken(getContext()));
            clearCache(true);
            clearHistory();
            loadUrl(url, headerMap);
        }
    }

    /**
     * The host activity must forward its results here for file uploads to complete. chromeClient
     * is null until loadWithToken has run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returning false lets the WebView load the URL itself. Whether the observer's answer is
     * applied is decided by WebViewHistoryClient.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (observer == null)
            return false;
        return observer.shouldOverrideUrlLoading(view, url);
    }

    /**
     * API 21 variant: the whole request object goes to the observer's request overload.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
        if (observer == null)
            return false;
        return observer.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean onPageStarted2(String url, Bitmap favicon) {
        if (observer == null)
            return false;
        return observer.onPageStarted(url, favicon);
    }

    @Override
    public boolean onPageFinished2(String url) {
        if (observer == null)
            return false;
        return observer.onPageFinished(url);
    }

    @Override
    public boolean onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        if (observer == null)
            return false;
        return observer.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Returning true stops the chrome client from finishing the hosting activity.
     */
    @Override
    public boolean onCloseWindow2(WebView window) {
        if (observer == null)
            return false;
        return observer.onCloseWindow(window);
    }


    /**
     * Returning true means the observer owns the JsResult and must confirm or cancel it itself.
     * Otherwise the chrome client shows its own dialog.
     */
    @Override
    public boolean onJsAlert2(WebView view, String url, String message, JsResult result) {
        if (observer == null)
            return false;
        return observer.onJsAlert(view, url, message, result);
    }

    /**
     * Progress reaches the strip only while it is visible, so a hidden strip keeps its last value.
     * The return value is ignored by the chrome client.
     */
    @Override
    public boolean onProgressChanged2(int progress) {
        isLocationEnabled(true);
        if (indicator.getVisibility() == VISIBLE)
            indicator.setProgress(progress);
        if (observer == null)
            return false;
        return observer.onProgressChanged(progress);
    }

    @Override
    public boolean onReceivedTitle2(String title) {
        if (observer == null)
            return false;
        return observer.onReceivedTitle(title);
    }

    /**
     * Returning true means the observer must invoke the callback itself. Otherwise the chrome
     * client shows its own allow/deny dialog.
     */
    @Override
    public boolean onGeolocationPermissionsShowPrompt2(String origin, GeolocationPermissionsCallback callback) {
        if (observer == null)
            return false;
        return observer.onGeolocationPermissionsShowPrompt(origin, callback);
    }


    /**
     * Clears the cache and destroys the view, after which it must not be used again.
     */
    public void release() {
        clearCache(true);
        destroy();
    }

    public WebChromeCallback getObserver() {
        return observer;
    }

    public void setObserver(WebChromeCallback observer) {
        this.observer = observer;
    }

    /**
     * 设置是否显示进度条
     *
     * @param visibility 是否显示
     */
    public void setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    /**
     * 判断手机GPS和定位功能是否打开
     *
     * @param isNeedCheck 是否需要判断
     * @return 是否打开
     */
    public boolean isLocationEnabled(boolean isNeedCheck) {
        if (isNeedCheck) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetWorkOn = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return isGpsOn && isNetWorkOn;
        }
        return false;
    }

    /**
     * webViewClient is created in configureWebSettings, and each later loadWithToken creates a new
     * one, so the title listener has to be set again after every load.
     */
    public void setWebViewTitle(WebViewHistoryClient.PageTitleListener getTitle) {
        webViewClient.setTitleListener(getTitle);
    }
}
