/*
 * Shows one web address in a full-screen dialog: a WebView with JavaScript, DOM storage and app
 * cache turned on, and a bottom toolbar. newInstance puts the address in a static field.
 * onCreateDialog reads that field, builds the view, wires the toolbar and starts the load, while
 * onStart and onResume stretch the window to cover the screen. A WebViewClient and a
 * WebChromeClient both switch a placeholder image while the page loads. A JavaScript bridge named
 * "android" lets the page send back a question/cfgid pair, or an image string that is saved and
 * opened in H5IMGEditActivity. The cancel icon and the back key each post a CloseEvent on the
 * default EventBus before they dismiss the dialog.
 */
package com.zentaria.iportal.frg.pocketManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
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
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.pocketManager.H5IMGEditActivity;
import com.zentaria.iportal.bean.pocketManager.H5PicBean;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.view.NestedScrollWebView;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有链接弹出Dialog
 */
@SuppressLint("ValidFragment")
public class WebviewBottomDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares it. newInstance writes it; onCreateDialog and the copy icon
     * read it. A later newInstance call replaces it even for a dialog that is still showing.
     */
    static String url;
    private NestedScrollWebView webView;

    WebSettings webSettings;

    CoordinatorLayout webContainer;

    /**
     * Filled from page JavaScript through JsBridge.getData. Each one keeps its old value when the
     * JSON has no matching key.
     */
    private String question;
    private String cfgId;

    private LinearLayout moreLayout;
    private LinearLayout operationLayout;
    private ImageView landscapeButton;
    private ImageView emailButton;
    private ImageView screenshotButton;
    private ImageView openButton;


    /**
     * Only the open icon changes this flag. It starts false, so the first tap takes the branch
     * that hides the operation row and sets it to true.
     */
    private boolean expanded = false;

    /**
     * The fragment gets no arguments bundle. The address exists only in the static field, so it is
     * not part of any saved fragment state.
     */
    public static WebviewBottomDialogFragment newInstance(String url2) {
        url = url2;
        return new WebviewBottomDialogFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs after onCreateDialog, so getDialog() already returns the AlertDialog
        // here. Fragment's default onCreateView returns null, which leaves the AlertDialog's own
        // content view in place.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animation style is set on the window attributes before onStart shows the dialog, so
        // it is in place for the entry animation.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window win = dialog.getWindow();
            // MATCH_PARENT in both directions plus FILL gravity makes the dialog cover the screen.
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its custom view holds no text editor,
            // and a WebView is not one. Clearing the flag lets the soft keyboard open for form
            // fields in the page.
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            win.setGravity(Gravity.FILL);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The whole view tree is built here rather than in onCreateView, so the AlertDialog owns
        // the WebView and the toolbar.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialogLayout = View.inflate(getActivity(), R.layout.dialog_web, null);
        webView = (NestedScrollWebView) dialogLayout.findViewById(R.id.webview);

        ImageView copyUrl_iv = (ImageView) dialogLayout.findViewById(R.id.img_copyWeburl);
        copyUrl_iv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // Copies the static starting address, not webView.getUrl(). After the page
                // navigates, the copied text is still the first URL.
                StringUtils.copyText(getContext(), url);
            }

        });

        webContainer = (CoordinatorLayout) dialogLayout.findViewById(R.id.webcontain);
        moreLayout = (LinearLayout) dialogLayout.findViewById(R.id.web_bottom_lin_more);
        operationLayout = (LinearLayout) dialogLayout.findViewById(R.id.web_bottom__lin_operation);
        landscapeButton = (ImageView) dialogLayout.findViewById(R.id.web_bottom__img_pocket_hengping);
        landscapeButton.setOnClickListener(this);
        emailButton = (ImageView) dialogLayout.findViewById(R.id.web_bottom_img_pocket_email);
        emailButton.setOnClickListener(this);
        screenshotButton = (ImageView) dialogLayout.findViewById(R.id.web_bottom_img_pocket_jietu);
        screenshotButton.setOnClickListener(this);
        openButton = (ImageView) dialogLayout.findViewById(R.id.web_bottom_img_pocket_open);
        openButton.setOnClickListener(this);
        openButton.setBackgroundResource(R.drawable.pocket_icon_open);
        // One placeholder is shared by EmptyHintWebClient and the WebChromeClient below, and both
        // switch its visibility.
        final ImageView emptyView = (ImageView) dialogLayout.findViewById(R.id.img_web_empty);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setJavaScriptEnabled(true);// 启用JS脚本
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);//开启DOM storage API  功能
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setSupportMultipleWindows(true);//支持多窗口
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setDatabaseEnabled(true);
        // Network images stay blocked until EmptyHintWebClient.onPageFinished lifts the block, so
        // text can render before pictures download.
        webSettings.setBlockNetworkImage(true);
        // Connectivity is checked only once, when the dialog is built. Online, the normal cache
        // rules apply. Offline, a cached copy is used when one exists and the network only when it
        // does not.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The app cache and the database share one path under the app cache directory. The size
        // cap below is 8 * 1024 * 1024 = 8,388,608 bytes.
        String cacheDirPath = getContext().getCacheDir().getAbsolutePath() + "/webviewCache";
        webSettings.setAppCachePath(cacheDirPath);
        Log.i("webviewdb", "cacheDirPath=" + cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);


        webView.setWebViewClient(new EmptyHintWebClient(emptyView));
        // Page scripts reach the bridge as window.android, and only its @JavascriptInterface
        // methods are callable. The three removals drop interfaces that some older WebView
        // versions inject on their own.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "android");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setWebChromeClient(new WebChromeClient() {
            //监听加载进度，加载完成后，隐藏可能存在的失败页面
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A progress of 100 hides the placeholder. Any lower value shows it and loads the
                // drawable again through Glide. The getContext() check skips Glide when the
                // fragment has already detached but the page is still loading.
                if (newProgress == 100) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    if (getContext() != null) {
                        Glide.with(getContext()).load(R.drawable.bg_pocket_web_empty).into(emptyView);
                    }
                }
            }

        });

        // loadUrl comes last, after both clients and the bridge are attached, so the first load's
        // callbacks reach them.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setEnabled(true);
        webView.loadUrl(url);
        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();
        dialogLayout.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same "shouyekaiqi" CloseEvent that the back-key handler sends, then
                // dismisses the AlertDialog directly.
                CloseEvent ce = new CloseEvent("shouyekaiqi");
                EventBus.getDefault().post(ce);
                alertDialog.dismiss();
            }
        });

        /**
         * 设置点击返回键
         * */
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back posts the CloseEvent and dismisses through the fragment. Menu is consumed
                // and does nothing. Every other key returns false, so normal dialog handling still
                // runs.
                boolean handled = true;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        /**退出*/
                        CloseEvent ce = new CloseEvent("shouyekaiqi");
                        EventBus.getDefault().post(ce);
                        dismiss();
                        break;
                    case KeyEvent.KEYCODE_MENU:

                        break;

                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });

        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the full-screen layout from onStart on every resume, so the window stays
        // full-screen after the fragment comes back.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.FILL);
    }

    /**
     * Hides the placeholder when a page finishes and decides which links stay inside the WebView.
     */
    private class EmptyHintWebClient extends WebViewClient {

        private ImageView emptyView;

        public EmptyHintWebClient(ImageView emptyView) {
            this.emptyView = emptyView;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Lifts the image block set in onCreateDialog. From here on, later pages also load
            // their images right away.
            webView.getSettings().setBlockNetworkImage(false);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Links whose host matches the current page's host, ignoring case, load in the
            // WebView; for example, current host "a.b" and link host "A.B" count as equal. A
            // different host, a link with no host, or a WebView with no URL yet sends the link to
            // ACTION_VIEW. Returning true in both cases keeps the WebView from loading anything by
            // itself.
            String host = Uri.parse(s).getHost();
            String current = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
            if (host != null && host.equalsIgnoreCase(current)) {
                webView.loadUrl(s);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }


    }


    private class JsBridge {
        private Context context;

        public JsBridge(Context ctx) {
            this.context = ctx;
        }

        @JavascriptInterface
        public void getData(String value) {

            try {
                // Malformed JSON is caught and printed, and question and cfgId keep their values.
                JSONObject jo = new JSONObject(value);
                if (jo.has("question")) {
                    question = jo.getString("question");
                }
                if (jo.has("cfgid")) {
                    cfgId = jo.getString("cfgid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        @JavascriptInterface
        public void getCall(String value) {
            // Acts only when the JSON has an "imgStr" key. The same text is parsed again with Gson
            // into H5PicBean. BitmapUtils2 turns the image string into a bitmap and saves it, and
            // the saved Uri goes to H5IMGEditActivity as EXTRA_IMAGE_URI.
            JSONObject jo = null;
            try {
                jo = new JSONObject(value);
                if (jo.has("imgStr")) {
                    H5PicBean gb = new Gson().fromJson(value, H5PicBean.class);//解析json字符串数据
                    String imgStr = gb.getImgStr();
                    Bitmap bitmap = BitmapUtils2.stringToBitmap(imgStr);
                    Uri uri = BitmapUtils2.saveBitmap(getActivity(), bitmap);
                    Intent intent = new Intent(getActivity(), H5IMGEditActivity.class);
                    intent.putExtra("EXTRA_IMAGE_URI", uri);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.web_bottom__img_pocket_hengping:
                // Changes the host activity's window, not the dialog's: it sets the width to the
                // display width and the gravity to bottom.
                Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.width = defaultDisplay.getWidth();
                getActivity().getWindow().setAttributes(attributes);
                getActivity().getWindow().setGravity(Gravity.BOTTOM);

                break;
            case R.id.web_bottom_img_pocket_jietu:
                // Calls the page's global hybrid() function. Nothing comes back here, so any
                // result has to arrive through the JsBridge.
                webView.loadUrl("javascript:hybrid()");
                break;
            case R.id.web_bottom_img_pocket_open:
                // Alternates two states. From false, a tap hides the operation row with the open
                // icon. From true, a tap shows the row with the close icon.
                if (expanded) {
                    operationLayout.setVisibility(View.VISIBLE);
                    openButton.setBackgroundResource(R.drawable.pocket_icon_close);
                    expanded = false;
                } else {
                    operationLayout.setVisibility(View.GONE);
                    openButton.setBackgroundResource(R.drawable.pocket_icon_open);
                    expanded = true;
                }
                break;

        }
    }


}
