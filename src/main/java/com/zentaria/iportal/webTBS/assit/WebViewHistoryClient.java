/*
 * Keeps a stack of visited URLs as pages finish, and forwards events to an optional
 * NavigationListener and titles to an optional PageTitleListener. onPageStarted records a pending
 * URL when a new start arrives before the previous page has finished. onPageFinished trims a
 * trailing slash and calls pushUrl, which pushes new URLs and uses the pending one for empty or
 * repeated URLs. getCurrentUrl and popUrl read the stack. The two override methods decide, by API
 * level and scheme, whether to load a URL here, let the listener veto it, or leave it to the
 * WebView.
 */
package com.zentaria.iportal.webTBS.assit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.zentaria.iportal.utils.Logger2;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Stack;

public class WebViewHistoryClient extends WebViewClient {

    /**
     * The top entry is the current page; the stack stays empty until the first onPageFinished.
     */
    private final Stack<String> urlHistory = new Stack<>();
    private NavigationListener navigationListener;
    private String pendingUrl;
    private boolean pageStarted;
    private PageTitleListener titleListener = null;

    @Override
    @SuppressLint("NewApi")
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger2.log("ExtendedWebViewClient", "错误码---StatusCode" + errorResponse.getStatusCode() + "---ReasonPhrase" + errorResponse.getReasonPhrase());
        super.onReceivedHttpError(view, request, errorResponse);
    }

    /**
     * Only URLs starting with 'http' are handled here, so https too. On API 26+ the listener can
     * veto with true, and true is returned either way, so the WebView never loads these itself.
     * Below 26 the URL is loaded here only when the hit test result is null; otherwise false lets
     * the WebView load it. Other schemes return false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            if (Build.VERSION.SDK_INT >= 26) {
                boolean res;
                if (navigationListener == null) {
                    res = true;
                } else {
                    res = !navigationListener.shouldOverrideUrl(view, url);
                }
                if (res) view.loadUrl(url);
                return true;
            } else {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // On API 26+ http URLs are left to the WebView. The listener is consulted only for other
        // schemes, which are loaded here unless vetoed and are always reported as handled.
        if (request.getUrl().toString().startsWith("http")) {
            if (Build.VERSION.SDK_INT >= 26) {
                return false;
            }
            String url = request.getUrl().toString();
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            }
            return false;
        } else {
            boolean res;
            if (navigationListener == null) {
                res = true;
            } else {
                res = !navigationListener.shouldOverrideRequest(view, request);
            }
            if (res) {
                view.loadUrl(request.getUrl().toString());
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (navigationListener != null) {
            navigationListener.onPageStarted2(url, favicon);
        }

        // A start that arrives while the previous page is still unfinished saves the current top
        // as pendingUrl.
        if ((pageStarted) && (this.urlHistory.size() > 0)) {
            this.pendingUrl = getCurrentUrl();
        }
        pageStarted = (true);
    }


    /**
     * Example: with stack [A], pushUrl('B') gives [A, B]. pushUrl('b') then matches B ignoring
     * case, so it pushes only a non-empty pendingUrl and clears it.
     */
    public void pushUrl(String url) {
        String currentUrl = getCurrentUrl();
        if (TextUtils.isEmpty(url) || (url.equalsIgnoreCase(currentUrl))) {
            if (!TextUtils.isEmpty(this.pendingUrl)) {
                this.urlHistory.push(this.pendingUrl);
                this.pendingUrl = null;
            }
        } else {
            this.urlHistory.push(url);
        }
    }

    public synchronized String getCurrentUrl() {
        return this.urlHistory.size() > 0 ? this.urlHistory.peek() : null;
    }

    /**
     * Drops the current URL and removes the previous one.
     *
     * @return The previous URL, or null if there is none.
     */
    public String popUrl() {
        // Example: [A, B, C] returns B and leaves [A]. The returned URL is off the stack and goes
        // back on top only when its page finishes. With fewer than two entries nothing is removed.
        if (this.urlHistory.size() >= 2) {
            this.urlHistory.pop();
            return this.urlHistory.pop();
        }
        return null;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        if (navigationListener != null) {
            navigationListener.onPageFinished2(url);
            // Title and URL are reported only when a navigation listener is also set. The URL goes
            // first, then the title, and any title containing 'www' is replaced by a fixed string.
            if (titleListener != null) {
                titleListener.getUrl(url);
                if (view.getTitle() != null && view.getTitle().contains("www")) {
                    titleListener.getTitle("爱口袋");
                } else {
                    titleListener.getTitle(view.getTitle());
                }
            }
        }
        if (!TextUtils.isEmpty(url) && url.endsWith("/"))
            url = url.substring(0, url.length() - 1);
        pushUrl(url);
        if (pageStarted) {
            pageStarted = (false);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Logging happens only when a listener is set, and the super method is not called.
        if (navigationListener != null) {
            navigationListener.onReceivedError2(view, errorCode, description, failingUrl);
            Logger2.log("执行了onReceivedError" + System.currentTimeMillis());
        }
    }

    public NavigationListener getNavigationListener() {
        return this.navigationListener;
    }

    public void setNavigationListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    public void setTitleListener(PageTitleListener listener) {
        this.titleListener = listener;
    }

    /**
     * shouldOverrideRequest and shouldOverrideUrl return true to stop this client from loading the
     * URL; this client ignores the results of the other three methods.
     */
    public interface NavigationListener {

        boolean shouldOverrideRequest(WebView webView, WebResourceRequest request);
        boolean shouldOverrideUrl(WebView webView, String url);
        boolean onPageStarted2(String url, Bitmap favicon);

        boolean onPageFinished2(String url);

        boolean onReceivedError2(WebView webView, int code, String desc, String url);
    }

    public interface PageTitleListener {

        void getTitle(String title);

        void getUrl(String url);
    }
}
