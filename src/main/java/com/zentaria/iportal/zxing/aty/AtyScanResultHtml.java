/*
 * Opens the scanned content, given as the SCAN_RESULT extra, in a WebView with JavaScript and DOM
 * storage on and file access off. PageViewClient keeps every link inside the WebView and turns
 * page start, finish and error into message codes. ProgressChromeClient reports progress the same
 * way. handler then switches between the loading panel, the error view and the page, and puts the
 * percentage in the title. Downloads go to another app through an ACTION_VIEW intent, and the back
 * key walks page history before leaving.
 */
package com.zentaria.iportal.zxing.aty;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

@SuppressLint("SetJavaScriptEnabled")
public class AtyScanResultHtml extends AtyBase implements View.OnClickListener{
    private WebView wv_working_hours;
    private WebSettings setting;
    private RelativeLayout loadingrl;
    private TextView title;
    private Button btn_back;
    /** 加载失败时显示的视图 */
    private View aty_loading_error;
    /**是否可见*/
    private boolean canshow = true;
    public AtyScanResultHtml() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_today_working_hours);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    @SuppressLint("NewApi")
	private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("扫码结果");
        loadingrl = (RelativeLayout) findViewById(R.id.aty_loading);
        aty_loading_error = findViewById(R.id.aty_loading_error);
        aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
        wv_working_hours = (WebView) findViewById(R.id.wv_working_hours);
        wv_working_hours.setWebViewClient(new PageViewClient());
        wv_working_hours.setWebChromeClient(new ProgressChromeClient());
        wv_working_hours.setDownloadListener(new ExternalDownloadListener());
        setting = wv_working_hours.getSettings();
        setting.setJavaScriptEnabled(true);
        // Pages cannot open local files, and file pages get no access to other files or origins.
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setDomStorageEnabled(true);
        // Removes these named JavaScript objects from the WebView so page scripts cannot call
        // them.
        wv_working_hours.removeJavascriptInterface("searchBoxJavaBridge_");
        wv_working_hours.removeJavascriptInterface("accessibility");
        wv_working_hours.removeJavascriptInterface("accessibilityTraversal");
    }
    private void initData() {
    	// The launching intent must carry extras with a String under SCAN_RESULT. Without network
    	// nothing is loaded and only the error dialog appears.
    	String url = (String) getIntent().getExtras().get("SCAN_RESULT");
    	if (getNetworkstate()) {
    		wv_working_hours.loadUrl(url);
		} else {
			new NetworkErrorDialog(AtyScanResultHtml.this).show();
		}
    }

    /**
     * Passes any download URL to whichever app handles ACTION_VIEW for it; when none exists the
     * exception is printed and nothing else happens.
     */
    private class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the given context and shows each string passed to showToast as a short toast. The
     * annotation lets page script call showToast once an instance is added to a WebView.
     */
    public class JsToastBridge {
        Context context;

        JsToastBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    public class PageViewClient extends WebViewClient {
    	@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        };
        public boolean confirmJsDialog(WebView webView, String url,
                String message, JsResult result) {
            result.confirm();
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // canshow is false after an error in this load, so the finish signal is dropped and
            // the error view stays up.
            if (canshow){
                handler.sendEmptyMessage(ONLOADINGFINISH);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new load, including a retry after failure, clears the earlier error so the page
            // can be shown again.
            canshow = true;
            handler.sendEmptyMessage(ONLOADINGSTART);
        }

        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Marks the load as failed before posting the error code, so a later onPageFinished
            // for it sends nothing.
            canshow = false;
            handler.sendEmptyMessage(ONRECEIVEDERROR);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Sends the 0 to 100 progress boxed as the message object; the handler casts it back
            // to Integer.
            handler.sendMessage(handler.obtainMessage(ONLOADING, newProgress));
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops, detaches children and destroys the WebView after the default teardown; the null
    	// check covers a destroy before initView assigned it.
    	if(wv_working_hours != null){
    		wv_working_hours.stopLoading();
    		wv_working_hours.removeAllViews();
    		wv_working_hours.destroy();
    	}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.not_network_retry_tv:
                // Reloading fires onPageStarted again, which resets canshow and brings back the
                // loading panel.
                wv_working_hours.reload();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back steps through page history while any exists; only at the first page does the key go
        // to the default handling.
        if (this.wv_working_hours.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            this.wv_working_hours.goBack();
            consume = true;
        }
        else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }
    /** 开始加载 */
    private static final int ONLOADINGSTART = 0;
    /** 加载进度 */
    private static final int ONLOADING = 1;
    /** 加载完成 */
    private static final int ONLOADINGFINISH = 2;
    /** 加载失败 */
    private static final int ONRECEIVEDERROR = -1;
    /**@NAME:handler
     * @DESC:界面handler
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the loading panel and the page and shows the error view.
                case ONRECEIVEDERROR:
                    if (loadingrl != null) {
                        loadingrl.setVisibility(View.GONE);
                    }
                    if (wv_working_hours != null) {
                        wv_working_hours.setVisibility(View.GONE);
                    }
                    if (aty_loading_error != null) {
                        aty_loading_error.setVisibility(View.VISIBLE);
                    }
                    break;
                case ONLOADING:
                    Integer progress = (Integer) msg.obj;
                    // Below 100 the title shows the percentage, e.g. 45 gives "加载中…45%"; at 100
                    // the normal title returns.
                    if (progress < 100) {
                        title.setText("加载中…" + progress + "%");
                    } else {
                        try {
                            if(title != null){
                                title.setText("扫码结果");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // While loading, the page stays hidden behind the loading panel and any earlier
                // error view is hidden.
                case ONLOADINGSTART:
                    if (loadingrl != null) {
                        loadingrl.setVisibility(View.VISIBLE);
                    }
                    if (aty_loading_error != null) {
                        aty_loading_error.setVisibility(View.GONE);
                    }
                    if (wv_working_hours != null) {
                        wv_working_hours.setVisibility(View.GONE);
                    }
                    break;
                case ONLOADINGFINISH:
                    if (loadingrl != null) {
                        loadingrl.setVisibility(View.GONE);
                    }
                    if (aty_loading_error != null) {
                        aty_loading_error.setVisibility(View.GONE);
                    }
                    if (wv_working_hours != null) {
                        // Shows the page only if no error has occurred. If canshow turned false
                        // after this message was posted, the page stays hidden and the loading
                        // panel is shown instead.
                        if(canshow){
                            wv_working_hours.setVisibility(View.VISIBLE);
                        }else{
                            wv_working_hours.setVisibility(View.GONE);
                            if (loadingrl != null) {
                                loadingrl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        };
    };
}
