/*
 * Extends WebViewClient to hand page events to an optional PageEventListener, report finished URLs
 * and titles to an optional TitleUrlListener, and keep its own stack of finished page URLs for
 * back navigation. An http link is either loaded by the view itself or left to WebView, depending
 * on API level, the listener and the hit-test result, while other schemes go to the listener
 * first. onPageStarted and onPageFinished share pageLoading and lastUrl, so a page started while
 * another is still loading can push the earlier URL again. popUrl removes the current and previous
 * entries, and recording resumes when the next page finishes.
 */
package com.zentaria.iportal.web.assit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentaria.iportal.utils.Logger2;

import java.util.Stack;

public class ExtendedWebViewClient extends WebViewClient {
    private PageEventListener   listener;
    private TitleUrlListener    titleListener = null;
    /**
     * Holds the URL at the top of urlStack when a page starts while another is still loading.
     * recordUrl pushes it and clears it when a finished URL leaves the top unchanged.
     */
    private String              lastUrl;
    /**
     * True from onPageStarted until the next onPageFinished.
     */
    private boolean             pageLoading;
    /**
     * Finished-page URLs with the newest on top. getCurrentUrl peeks at it and popUrl removes from
     * it.
     */
    private final Stack<String> urlStack = new Stack<>();

    public interface PageEventListener {
        /**
         * 如果返回"不处理",将由WebView直接加载该链接
         *
         * @return 如果已经处理,返回true; 如果需要浏览器继续处理,返回false.
         */
        boolean handleUrlOverride(WebView view, String url);

        /**
         * @param view               WebView
         * @param webResourceRequest url
         * @return 如果已经处理,返回true; 如果需要浏览器继续处理,返回false.
         */
        boolean handleRequestOverride(WebView view, WebResourceRequest webResourceRequest);

        /**
         * ExtendedWebViewClient ignores the boolean returned by this and the next two methods.
         */
        boolean handlePageStarted(String url, Bitmap favicon);

        boolean handlePageFinished(String url);

        boolean handleWebError(WebView view, int errorCode, String description, String failingUrl);
    }


    @SuppressLint("NewApi")
    @Override
    public void onReceivedHttpError(WebView webview, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger2.log("ExtendedWebViewClient", "错误码---StatusCode" + errorResponse.getStatusCode() + "---ReasonPhrase" + errorResponse.getReasonPhrase());
        super.onReceivedHttpError(webview, request, errorResponse);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean hasRedirect = false;
        // Only URLs starting with http, which includes https, are considered here. Any other
        // scheme returns false and WebView loads it.
        if (url.startsWith("http")) {
            //重定向判断
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O the listener decides. If it is absent or returns false, the view
                // loads the URL itself, and true is returned either way.
                if (listener == null || // 无回调
                        !listener.handleUrlOverride(view, url)) {
                    hasRedirect = true;
                }
                if (hasRedirect) {
                    // 未处理:作为超链处理
                    view.loadUrl(url);
                }
                return true;
            }
            // Below O, a null hit-test result makes the view load the URL itself. Otherwise false
            // leaves the load to WebView.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                hasRedirect = true;
            }
            if (hasRedirect) {
                //非正常重定向自行处理
                view.loadUrl(url);
                return true;
            }
        }
        return false;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        boolean hasRedirect = false;
        // For http URLs this overload lets WebView load the page from O on. Below O it loads the
        // page in the view itself only when getHitTestResult() returns null.
        if (webResourceRequest.getUrl().toString().startsWith("http")) {
            //重定向判断
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                String url = webResourceRequest.getUrl().toString();
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    hasRedirect = true;
                }
                if (hasRedirect) {
                    //非正常重定向自行处理
                    webView.loadUrl(url);
                    return true;
                }
            }
            return false;
        }else{
            // Non-http schemes go to handleRequestOverride. If that is unhandled the view loads
            // the URL; for example, a tel: link with no listener goes to loadUrl. True is returned
            // in all cases.
            if (listener == null || // 无回调
                    !listener.handleRequestOverride(webView, webResourceRequest)) {
                hasRedirect = true;
            }
            if (hasRedirect) {
                // 未处理:作为超链处理
                webView.loadUrl(webResourceRequest.getUrl().toString());
            }
            return true;

        }

    }

    @Override
    public void onPageStarted(WebView inView, String url, Bitmap favicon) {
        if (listener != null) {
            listener.handlePageStarted(url, favicon);
        }

        // A start that overlaps an unfinished load saves the current top URL in lastUrl. With an
        // empty stack nothing is saved.
        if (pageLoading && urlStack.size() > 0) {
            lastUrl = this.getCurrentUrl();
        }
        pageLoading = true;
    }

    /**
     * Trace: stack [A] and url "B" push to give [A, B]. A later "b" equals B ignoring case, so
     * only a saved lastUrl is pushed and then cleared; otherwise the stack stays as it is. An
     * empty url behaves the same way.
     */
    public void recordUrl(String url) {
        String curUrl = ExtendedWebViewClient.this.getCurrentUrl();
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase(curUrl)) {
            // 链接为空或未变:压入暂存的上一个链接
            if (!TextUtils.isEmpty(lastUrl)) {
                urlStack.push(lastUrl);
                lastUrl = null;
            }
        } else {
            urlStack.push(url);
        }
    }

    public synchronized String getCurrentUrl() {
        return urlStack.size() > 0 ? urlStack.peek() : null;
    }

    /**
     * Needs at least two entries: [A, B, C] returns B and leaves [A]. With fewer than two it
     * returns null and changes nothing. The returned URL is removed too, so loading it pushes it
     * back when onPageFinished records it.
     */
    public String popUrl() {
        String url = null;
        if (urlStack.size() >= 2) {
            // 丢掉当前url
            urlStack.pop();
            // 返回上一个url
            url = urlStack.pop();
        }
        return url;
    }

    @Override
    public void onPageFinished(WebView inView, String url) {
        // The title listener is reached only when a PageEventListener is also set. A title
        // containing www is replaced by a fixed title string.
        if (null != listener) {
            listener.handlePageFinished(url);
            if (null != titleListener) {
                titleListener.getUrl(url);
                if (inView.getTitle() != null && inView.getTitle().contains("www")) {
                    titleListener.getTitle("爱口袋");
                } else {
                    titleListener.getTitle(inView.getTitle());
                }
            }
        }
        if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        this.recordUrl(url);
        if (pageLoading) {
            pageLoading = false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors are forwarded and logged only when a PageEventListener is set.
        if (null != listener) {
            listener.handleWebError(view, errorCode, description, failingUrl);
            Logger2.log("执行了onReceivedError" + System.currentTimeMillis());
        }
    }

    /**
     * getUrl and getTitle receive the finished page's URL and title from onPageFinished.
     */
    public interface TitleUrlListener {
        void getUrl(String url);

        void getTitle(String title);

    }

    public PageEventListener getListener() {
        return listener;
    }

    public void setListener(PageEventListener listener) {
        this.listener = listener;
    }

    public void setTitleListener(TitleUrlListener titleListener) {
        this.titleListener = titleListener;
    }
}
