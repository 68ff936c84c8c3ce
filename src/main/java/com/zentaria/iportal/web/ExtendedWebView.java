/*
 * Wraps a WebView with a thin progress strip along its top edge and relays every page and chrome
 * event to one optional observer. Construction only adds the strip. loadUrlWithToken runs
 * initWebSettings, which applies the settings and creates the chrome client, view client and
 * download listener before loading, with a Token header when a token exists. Those clients exist
 * only after that call, so onActivityResult, navigateBack and setWebViewTitle depend on
 * loadUrlWithToken having run. setJsBridge must come before it for the bridge to be registered.
 * Each handle method returns false while no observer is set.
 */
package com.zentaria.iportal.web;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.ExtendedWebChromeClient;
import com.zentaria.iportal.web.assit.ExtendedWebViewClient;
import com.zentaria.iportal.web.assit.FileDownloadListener;
import com.zentaria.iportal.web.assit.JsBridge;

import java.util.HashMap;
import java.util.Map;

public class ExtendedWebView extends WebView implements ExtendedWebChromeClient.WebChromeCallback,
        ExtendedWebViewClient.PageEventListener {

    /**
     * Kept from construction for system services and the settings set-up. navigateBack casts it to
     * Activity, so that path needs the view to be created with an Activity context.
     */
    private Context context;

    private ExtendedWebChromeClient chromeClient;
    private ExtendedWebViewClient webViewClient;
    private FileDownloadListener downloadListener;

    private IndicatorView indicatorView;

    /**
     * Strip height in dp. initView multiplies it by density and truncates: 2 dp at density 2.75
     * gives 5.5, stored as 5 px.
     */
    private int indicatorHeightDp = 2;
    private float density;

    /**
     * Receives every relayed event; while it is null each handler answers false.
     */
    private ChromeClientCallbacks observer;
    /**
     * Registered under the JavaScript name android, but only when initWebSettings runs after it
     * has been set.
     */
    private JsBridge jsBridge;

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

    private void initView(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // The strip is a child of this view, full width and pinned to the top.
        indicatorView = new IndicatorView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (indicatorHeightDp * density));
        params.gravity = Gravity.TOP;
        addView(indicatorView, params);
    }

    /**
     * Runs on every loadUrlWithToken call, so the settings are reapplied and fresh clients replace
     * the previous ones each time. The cache mode depends on the network state at that moment.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebSettings() {
        WebSettings webSettings = getSettings();

        // 使用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 是否允许访问文件
        webSettings.setAllowFileAccess(true);
        // 是否允许file URL中的JavaScript访问其他本地文件
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 允许JavaScript执行window.open，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不需要经过用户交互，播放媒体也能够自动播放
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // 设置UA
        webSettings.setUserAgentString(webSettings.getUserAgentString() +
                "iportalSpeed;theme=DefaltCyan;iportalSpeed=" + AppUtil.getAppVersionName(context) + "fdd_authentication"
        );
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The LOAD_NO_CACHE set just above is always replaced by one of the two branches below.
        // getActiveNetworkInfo returns null when no network is active, and that selects the
        // cache-only mode.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        //缓存模式
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);// 没网，则从本地获取，即离线加载
        }

        // 设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setUseWideViewPort(true); // 支持viewport宽度设置
        webSettings.setLoadWithOverviewMode(true);
        // 允许混合内容加载
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDatabaseEnabled(true);
        // A private app directory named database, used here only as the geolocation database path.
        String dir = context.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();

        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);

        webSettings.setDomStorageEnabled(true);
        // New client instances are created on each call. Any state kept by the previous view
        // client, including the URLs navigateBack pops, is no longer consulted.
        chromeClient = new ExtendedWebChromeClient(context);
        chromeClient.setCallback(this);
        setWebChromeClient(chromeClient);
        webViewClient = new ExtendedWebViewClient();
        webViewClient.setListener(this);
        setWebViewClient(webViewClient);
        downloadListener = new FileDownloadListener(context);
        setDownloadListener(downloadListener);
        // A bridge set after this point is not added until the next loadUrlWithToken.
        if (jsBridge != null) {
            addJavascriptInterface(jsBridge, "android");
        }

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // 移除系统默认注入的JavaScript接口
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    //设置用户token
    public void loadUrlWithToken(String url){
        // Settings come first so the clients exist before the page starts. Both branches clear the
        // cache and the WebView history before loading.
        initWebSettings();
        if (TextUtils.isEmpty(AppPrefs.getToken(getContext()))){
            clearCache(true);
            clearHistory();
            loadUrl(url);
        }else {
            // The stored token is sent as a Token request header on this load. An empty or missing
            // token takes the header-free branch.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Token", AppPrefs.getToken(getContext()));
            clearCache(true);
            clearHistory();
            loadUrl(url, headers);
        }
    }


    /**
     * chromeClient is null until initWebSettings runs, so this needs a prior loadUrlWithToken.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        chromeClient.handleActivityResult(requestCode,resultCode,result);
    }

    @Override
    public boolean handleUrlOverride(WebView view, String url) {
        // Each handler below follows this pattern: it returns the observer's answer as is, or
        // false when no observer is registered.
        return observer == null ? false : observer.shouldOverrideUrlLoading(view, url);
    }

    /**
     * The request-based variant, annotated for API 21 and up, relayed to the observer overload
     * that takes the request.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean handleRequestOverride(WebView view, WebResourceRequest request) {
        return observer == null ? false : observer.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean handlePageStarted(String url, Bitmap favicon) {
        return observer == null ? false : observer.onPageStarted(url, favicon);
    }

    @Override
    public boolean handlePageFinished(String url) {
        return observer == null ? false : observer.onPageFinished(url);
    }

    @Override
    public boolean handleWebError(WebView view, int errorCode, String description, String failingUrl) {
        return observer == null ? false : observer.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean handleCloseWindow(WebView window) {
        return observer == null ? false : observer.onCloseWindow(window);
    }

    @Override
    public boolean handleJsAlert(WebView view, String url, String message, JsResult result) {
        return observer == null ? false : observer.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean handleProgressChanged(int newProgress) {
        isLocationEnabled(true);
        // Progress reaches the strip only while the strip is visible. A hidden strip keeps its old
        // value until it is shown and updated again.
        if (indicatorView.getVisibility() == VISIBLE) {
            indicatorView.setProgress(newProgress);
        }

        return observer == null ? false : observer.onProgressChanged(newProgress);
    }

    @Override
    public boolean handleReceivedTitle(String title) {
        return observer == null ? false : observer.onReceivedTitle(title);
    }

    @Override
    public boolean handleGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
        return observer == null ? false : observer.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    // 加载上一个地址，没有则交给Activity处理返回
    public void navigateBack() {
        // Back navigation loads the URL popped from the view client instead of using WebView
        // history. When none is left, the back press goes to the hosting Activity.
        String url = webViewClient.popUrl();
        if (url != null) {
            loadUrl(url);
        } else {
            ((Activity) context).onBackPressed();
        }
    }

    public void release() {
        // The cache is cleared before destroy; the view must not be used afterwards.
        clearCache(true);
        destroy();
    }

    public ChromeClientCallbacks getObserver() {
        return observer;
    }

    public void setObserver(ChromeClientCallbacks observer) {
        this.observer = observer;
    }

    public void setIndicatorVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE. Any value other than VISIBLE stops progress
        // updates to the strip.
        indicatorView.setVisibility(visibility);
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    /**
     * True only when both the GPS and network providers are enabled. Returns false without any
     * query when isNeedCheck is false.
     */
    public boolean isLocationEnabled(boolean isNeedCheck) {
        if (isNeedCheck) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gpsEnabled && networkEnabled;
        } else {
            return false;
        }
    }

    public void setWebViewTitle(ExtendedWebViewClient.TitleUrlListener title){
        // Goes to the current view client only. A later loadUrlWithToken creates a new client, and
        // this listener is not set on it here.
        webViewClient.setTitleListener(title);
    }
}
