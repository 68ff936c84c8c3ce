/*
 * Shows a web page in a dialog that is three quarters of the screen width, full height, and
 * aligned right. newInstance stores its first argument as the URL and its second as the event tag
 * in static fields that onCreateView reads, so the latest newInstance call decides what any
 * instance loads. A page may call android.getData with JSON. A "urlDept" key closes the dialog and
 * posts, through EventBus, a TripleText with the tag, "refreshitem" and that value. Window size
 * and gravity are applied in onCreateView, onStart and onResume. A placeholder image stays up
 * until loading finishes.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.event.TripleText;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.view.NestedScrollWebView;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class WebviewDrawlayoutDialogFragment extends DialogFragment {
    /**
     * Static, so it is shared by every instance and overwritten by each newInstance call.
     */
    private static String eventTag;
    private View contentView;
    private NestedScrollWebView webView;
    CoordinatorLayout coordinatorLayout;
    WebSettings webSettings;
    private boolean loaded = false;//判断标准

    static String url;

    /**
     * Passes nothing through fragment arguments, so after the process is recreated the fragment
     * depends on whatever the static fields still hold.
     */
    public static WebviewDrawlayoutDialogFragment newInstance(String tag, String s) {
        url = tag;
        eventTag = s;
        return new WebviewDrawlayoutDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = View.inflate(getActivity(), R.layout.drawdialog_web, null);
        AlertDialog.Builder mAlertDialgo = new AlertDialog.Builder(getActivity());
        webView = (NestedScrollWebView) contentView.findViewById(R.id.webview);
        coordinatorLayout = (CoordinatorLayout) contentView.findViewById(R.id.webcontain);
        final ImageView img_web_empty = (ImageView) contentView.findViewById(R.id.img_web_empty);
        // A local that shadows the field of the same name; every setting below goes to this web
        // view's own settings.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // WebStorage Local Storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持多窗口：支持通过JavaScript打开的窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        //图片
        webSettings.setBlockNetworkImage(true);
        //ua
        String oldUa = webSettings.getUserAgentString();
        // Appends the app marker, theme and version name to the platform's user agent. There is no
        // separator before the added text, and none between the version name and
        // fdd_authentication.
        String newUa = oldUa + "iportalSpeed;theme=DefaltCyan;iportalSpeed=" + AppUtil.getAppVersionName(getContext()) + "fdd_authentication";
        webSettings.setUserAgentString(newUa);

        // "Y" enables the app cache, DOM storage and default cache mode. "N" disables both and
        // bypasses the cache. Any other value, null included, keeps DOM storage on from above and
        // the default cache mode.
        if ("Y".equals(PocketManagerController.isCache)) {
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else if ("N".equals(PocketManagerController.isCache)) {
            //禁止缓存 内存、ROM
            webSettings.setAppCacheEnabled(false);
            webSettings.setDomStorageEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.setWebViewClient(new PageLoadClient(img_web_empty));

        // Exposes JsBridge to page scripts as window.android. The three removals drop names that
        // older platform releases register by themselves.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "android");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        //loading进度条
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The placeholder is hidden only at 100. Every smaller progress step shows it and
                // starts a Glide load again; a null context after detach skips that load.
                if (newProgress == 100) {
                    // 网页加载完成
                    img_web_empty.setVisibility(View.GONE);
                } else {
                    img_web_empty.setVisibility(View.VISIBLE);
                    // 加载中
                    if (getContext() != null) {
                        Glide.with(getContext()).load(R.drawable.bg_pocket_web_empty).into(img_web_empty);
                    }
                }
            }
        });
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setEnabled(true);
        // Loads the static url, which is the URL from the latest newInstance call.
        webView.loadUrl(url);
        // The dialog already exists at this point, because DialogFragment builds it before
        // inflating the view.
        Dialog mWebDialog = getDialog();
        mWebDialog.setCanceledOnTouchOutside(true);
        mWebDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                // Menu is consumed and does nothing; back dismisses. Every other key returns false
                // so the dialog handles it as usual.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        result = true;
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        result = true;
                        break;
                }
                return result;
            }
        });
        mWebDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mWebDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebDialog.getWindow().getAttributes().windowAnimations = R.style.DrawDialogAnimation;
        DisplayMetrics dm = new DisplayMetrics();//通过这个类去获取窗口
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 75% of the screen width in pixels, truncated: a 1080 px screen gives 810 px.
        // Height fills the screen.
        mWebDialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.MATCH_PARENT);
        mWebDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mWebDialog.getWindow().setGravity(Gravity.RIGHT); // 设置靠右对齐

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Sets the slide animation again, once the dialog is attached to its activity.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DrawDialogAnimation;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // Null when the fragment is not shown as a dialog, in which case there is no window to
        // style.
        if (dialog != null) {

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            DisplayMetrics dm = new DisplayMetrics();//通过这个类去获取窗口
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Repeats the 75% width each time the fragment starts, so the size holds when the
            // dialog is shown again.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.MATCH_PARENT);

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setGravity(Gravity.RIGHT); // 设置靠右对齐
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Density is changed before the size is applied again, so the window is re-laid out at 75%
        // width after each resume.
        DensityUtils.setCustomDensity(getActivity(), 600.0F);

        Window window = getDialog().getWindow();
        DisplayMetrics dm1 = new DisplayMetrics();//通过这个类去获取窗口
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm1);
        window.setLayout((int) (dm1.widthPixels * 0.75), ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.RIGHT); // 设置靠右对齐
    }


    /**
     * Its methods are called from page scripts through the name "android". Invalid JSON is printed
     * and ignored, and JSON without urlDept does nothing. With {"urlDept":"D01"} the dialog closes
     * and a TripleText(eventTag, "refreshitem", "D01") is posted.
     */
    private class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getData(String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("urlDept")) {
                    // getString turns a number or boolean value into its string form, so the
                    // posted value is always text.
                    String pamam = json.getString("urlDept");
                    dismiss();
                    TripleText tripleText = new TripleText(eventTag, "refreshitem", pamam);
                    EventBus.getDefault().post(tripleText);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private class PageLoadClient extends WebViewClient {
        private ImageView progressView;

        public PageLoadClient(ImageView progressView) {
            this.progressView = progressView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Network images were blocked in the settings, so the page text can load first; they
            // are released only once a page finishes.
            view.getSettings().setBlockNetworkImage(false);
            // Hides the placeholder on page finish as well as at progress 100, whichever comes
            // first.
            progressView.setVisibility(View.GONE);
        }

        /**
         * A link on the current page's site loads in this same web view; a link to any other site
         * goes to the browser, away from the bridge. Returning true tells WebView the load is handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            // Hosts are compared ignoring case, so a link differing only by letter case stays
            // here. A null current URL, or a link with no host, sends the link to an outside app
            // instead.
            String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
            if (host != null && host.equalsIgnoreCase(current)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    }
}
