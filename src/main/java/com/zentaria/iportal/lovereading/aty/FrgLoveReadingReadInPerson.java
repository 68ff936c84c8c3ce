/*
 * Shows the "read in person" page in a WebView inside the AtyILoveReadingHome host. onCreateView
 * binds the views, then loadPage builds a request URL from the encrypted IMEI, device info and
 * user id, and runs LoadPageTask if the host reports a network; otherwise it shows a network-error
 * dialog. LoadPageTask shows a progress dialog with a ten-minute timer, fetches a result whose
 * message holds the page URL, and on status "1" creates the WebView, loads that URL and adds it to
 * the container. The back button, the close image and handleBackPressed step through the web
 * history or switch the host back to tab 0.
 */
package com.zentaria.iportal.lovereading.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class FrgLoveReadingReadInPerson extends FrgBackHandled implements View.OnClickListener {
    private static final String EMPTY_TEXT = "";

    private Context             context;
    private View                rootView;

    private FrameLayout         webContainer;
    private Button              backButton;
    private TextView            titleView;
    private ImageView           closeButton;
    /**
     * Set in onAttach, before onCreateView, so loadPage and handleBackPressed can read the host's
     * network and back-to-home flags.
     */
    private AtyILoveReadingHome homeActivity;
    /**
     * Stays null until a successful load creates it, which is why onClick, handleBackPressed and
     * onDestroy each check it.
     */
    private WebView             webView;
    private WebSettings         webSettings;
    UrlConfig                   urlConfig = new UrlConfig();

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (AtyILoveReadingHome) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview_love_reading, container, false);
        // Captured before loadPage because loadPage, LoadPageTask and setupWebView all use this
        // context.
        context = getActivity();
        initViews();
        loadPage();
        return rootView;
    }

    private void initViews() {
        webContainer = (FrameLayout) rootView.findViewById(R.id.fl_contain_webview);
        backButton = (Button) rootView.findViewById(R.id.btn_back);
        // The title id comes from the skin.support library's R class, not from the app's own
        // resources.
        titleView = (TextView) rootView.findViewById(skin.support.R.id.title);
        closeButton = (ImageView) rootView.findViewById(R.id.img_close);
    }

    private void loadPage() {
        LoadPageTask task = new LoadPageTask();
        String userId = App.getInstance().getUserId();
        try {
            // The four placeholders are filled in order with the encrypted IMEI, a fixed encoded
            // parameter, the encoded device-info JSON and the encoded user id. If building the URL
            // throws, the error is printed and no task runs.
            String url = String.format(urlConfig.loveReadingInPersonUrl, URLEncoder.encode(
                    AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(ParamEncoder.encode("")), URLEncoder.encode(ParamEncoder
                            .encode(AppUtil.getDeviceInfoJson())), URLEncoder.encode(ParamEncoder.encode(userId)));
            if (homeActivity.getNetworkstate()) {
                task.execute(url);
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(
                        context);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners are attached after the try block, so they work even when URL building
        // fails or there is no network.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back steps through the WebView history while there is one; otherwise, or before
                // any page loads, it returns the host to tab 0.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ((AtyILoveReadingHome) getActivity()).changeTab(0);
                }
                break;
            case R.id.img_close:
                ((AtyILoveReadingHome) getActivity()).changeTab(0);
                break;
        }
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Called only from showResult on status "1", and it creates a new WebView on each call.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @SuppressWarnings("deprecation")
    private void setupWebView() {
        webView = new WebView(context);
        webView.setBackgroundResource(R.color.detail_bgColor);
        webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Pages loaded from file URLs may not read other files or reach other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 使用NormalLayout算法来展示布局
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染的优先级
        // LOAD_NO_CACHE makes each load use the network even though the app cache is set up below.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存

        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，我这个是10M
        webSettings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE)
                .getPath());// 设置WebView缓存路径
        webSettings.setDatabasePath(context.getDir("database", Context.MODE_PRIVATE)
                .getPath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Removes these named JavaScript interfaces from the WebView, so page scripts cannot reach
        // them if the system WebView added them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The title shows the load progress, for example "加载中,请稍后45%" at 45, and is
                // cleared when the progress reaches 100.
                setTitle("加载中,请稍后" + newProgress + "%");
                if (newProgress == 100) {
                    setTitle(EMPTY_TEXT);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of an outside browser, and
                // returning true marks the URL as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // begin to load
                Logger2.log(EMPTY_TEXT, "start");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.log("loaded",view.getProgress()+"");
                // The close button appears only when there is history, because without history the
                // back button already leaves the page.
                if (webView.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger2.log("onloading resource",view.getProgress()+"");
                super.onLoadResource(view, url);
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loading is stopped and child views are removed before destroy releases the WebView.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public boolean handleBackPressed() {
        boolean flag = false;
        // When the host reports back-to-home, the history is skipped and false is returned so the
        // host handles the key.
        if (!homeActivity.isBackToHome()&&webView != null&&webView.canGoBack()) {
            webView.goBack();
            flag = true;
        }
        return flag;
    }

    protected class LoadPageTask extends AsyncTask<String, Void, CommonResult> {
        /**
         * Both are created in onPreExecute and used in showResult.
         */
        ProgressDialog progressDialog;
        LoadingTimer   timer;

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestPage(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(EMPTY_TEXT);
            progressDialog.show();
            // 10 × 60 × 1000 = 600,000 ms, ten minutes, with a tick every 1000 ms. onTick does
            // nothing, so only onFinish matters.
            timer = new LoadingTimer(10 * 60 * 1000,
                    1000);
            timer.start();
        }

        protected CommonResult requestPage(String... params) {
            String url = params[0];
            // Runs on the worker thread. There is no try/catch here, so an exception thrown by the
            // parser is not caught in this method.
            return new ResultParser().getPageUrl(url);
        }

        protected void showResult(CommonResult result) {
            // The timer is cancelled first so it cannot cancel a task that has already finished,
            // and the dialog is dismissed on every outcome.
            timer.cancel();
            progressDialog.dismiss();

            if (result != null) {
                String isOk = result.getIsOk();
                if (!TextUtils.isEmpty(isOk)) {
                    if (TextUtils.equals(isOk, "1")) {

                        // On status "1" the message field carries the page URL, not display text.
                        String pageUrl = result.getMsg();
                        setupWebView();// 初始化webview
                        webView.loadUrl(pageUrl);
                        // The WebView is added to the container after loadUrl, so loading starts
                        // before it is attached.
                        webContainer.addView(webView);
                    } else if (TextUtils.equals(isOk, "0")) {
                        ToastUtils.show(context,
                                result.getMsg(),
                                Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(isOk, "5")) {
                        LogoutDialog dialog = new LogoutDialog(
                                context,
                                result.getMsg());
                        dialog.setListener(new LogoutDialog.LogoutListener() {

                            @Override
                            public void onConfirm() {
                                App.getInstance().logout();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.show();
                    }
                }
            } else {
                AppUtil.showToast(getActivity(), getString(R.string.server_error));
            }
        }

        class LoadingTimer extends CountDownTimer {

            public LoadingTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // cancel(false) lets the request run to the end but marks the task cancelled, so
                // AsyncTask calls onCancelled instead of onPostExecute and showResult is skipped.
                LoadPageTask.this.cancel(false);
            }

        }

    }

}
