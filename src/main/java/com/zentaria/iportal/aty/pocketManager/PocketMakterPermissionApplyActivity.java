/*
 * Shows a detail screen for the id passed in the launching intent under "proId". onCreate gives
 * two web views the same settings and a JavaScript bridge each, then posts a detail request. The
 * success callback fills the header icon and title, loads the first view with the web address of
 * the matching offline menu entry plus the response args as URL parameters, and loads the second
 * view with the response's apply URL. Links to another host are handed to other apps, and the
 * bridge lets page scripts start a floating audio view or open other screens.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.pocketManager.MakterDetailBean;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.FloatingView.FloatingViewManager;
import com.zentaria.iportal.view.IWebView;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PocketMakterPermissionApplyActivity extends AtyBase {


    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView
            (R.id.parent_image)
    ImageView parentImage;
    @BindView(R.id.rel_name)
    RelativeLayout relName;
    @BindView(R.id.webview1)
    IWebView webview1;

    @BindView(R.id.webview2)
    IWebView webview2;


    @BindView(R.id.img_web_empty)
    ImageView imgWebEmpty;
    @BindView(R.id.rel_web_empty)
    RelativeLayout relWebEmpty;
    @BindView(R.id.webcontain)
    RelativeLayout webcontain;
    /**
     * Item id read from the "proId" intent extra in onCreate and sent as ProId in the detail
     * request; it stays null if the extra is absent.
     */
    private String proId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_makter_permission_apply);
        // Binding must come before any field access below, since every @BindView field is null
        // until this runs.
        ButterKnife.bind(this);
        proId = getIntent().getStringExtra("proId");
        // 支持javascript
        WebSettings settings1 = webview1.getSettings();
        settings1.setJavaScriptCanOpenWindowsAutomatically(true);
        settings1.setJavaScriptEnabled(true);
        settings1.setAllowFileAccess(true);
        settings1.setSupportZoom(true);
        settings1.setBuiltInZoomControls(true);
        settings1.setUseWideViewPort(true);
        settings1.setLoadWithOverviewMode(true);
        settings1.setLoadsImagesAutomatically(true);
        settings1.setAppCacheEnabled(true);
        settings1.setDomStorageEnabled(true);
        settings1.setDatabaseEnabled(true);

        settings1.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Removes these three named JavaScript interfaces from webview1 before its own bridge is
        // added under a different name.
        webview1.removeJavascriptInterface("searchBoxJavaBridge_");
        webview1.removeJavascriptInterface("accessibility");
        webview1.removeJavascriptInterface("accessibilityTraversal");
        // Each view gets its own JsBridge instance under the name "android", so page scripts call
        // window.android.getData or window.android.getCall.
        webview1.addJavascriptInterface(new JsBridge(PocketMakterPermissionApplyActivity.this), "android"); //调用js中的android对象的XX方法
        webview1.setWebViewClient(new UrlWebViewClient());
        // 监听加载进度
        webview1.setWebChromeClient(new WebChromeClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the empty image and its container are shown, and at exactly 100 both
                // are hidden. For example, progress 80 shows the placeholder and 100 hides it.
                if (newProgress == 100) {
                    imgWebEmpty.setVisibility(View.GONE);
                    relWebEmpty.setVisibility(View.GONE);
                } else {
                    imgWebEmpty.setVisibility(View.VISIBLE);
                    relWebEmpty.setVisibility(View.VISIBLE);
                    // Glide refuses to start a load for a destroyed activity, so this check skips
                    // the image when progress arrives after teardown. isDestroyed needs API 17,
                    // which is why the method carries the API annotation.
                    if (!isDestroyed()) {
                        Glide.with(PocketMakterPermissionApplyActivity.this).asBitmap().load(R.drawable.bg_pocket_web_empty).into(imgWebEmpty);
                    }
                }
            }
        });
        WebSettings settings = webview2.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webview2.addJavascriptInterface(new JsBridge(PocketMakterPermissionApplyActivity.this), "android"); //调用js中的android对象的XX方法
        webview2.setWebViewClient(new UrlWebViewClient());
        // Started last so both views are fully set up before the success callback loads URLs into
        // them.
        getMakterDetail();
    }


    /**
     * Posts AccountId, ProId and the detail function name. On success it parses the result field
     * of the response into a MakterDetailBean. Failure, error and a null bean all show the same
     * server error toast.
     */
    public void getMakterDetail() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        ApiEndpoints endpoints = new ApiEndpoints();
        final String func = endpoints.makterDetailFunc;
        params.put("AccountId", App.getUid());
        params.put("ProId", proId);
        params.put("Func", func);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        Logger2.log(func, resultField);
                        Gson gson = new Gson();
                        MakterDetailBean detailBean = gson.fromJson(AppUtil.getResultField(response), MakterDetailBean.class);
                        if (detailBean != null) {
                            // Only an IsOK value of the string "1" counts as success. Any other
                            // value, including null, shows the bean's own message instead.
                            if ("1".equals(detailBean.getIsOK())) {
                                ImageLoader2.getInstance().loadImage(PocketMakterPermissionApplyActivity.this, detailBean.getIcon(), imgTitle);
                                tvGroup.setText(detailBean.getTitle());

                                OfflineDBHelper offlineDBHelper = new OfflineDBHelper(PocketMakterPermissionApplyActivity.this);
                                // Looks up the locally stored menu entry with the id named in the
                                // response; its web address is the base URL for webview1.
                                GridViewItemInfo menuItemById = offlineDBHelper.getMenuItemById(detailBean.getMenuId());
                                try {
                                    // Adds or overwrites LandscapeMode with "N" in the args JSON.
                                    // If args are not valid JSON, the exception is printed and
                                    // args stay unchanged, so the parameters below are built from
                                    // the original string.
                                    JSONObject object = new JSONObject(detailBean.getArgs());
                                    object.put("LandscapeMode", "N");
                                    detailBean.setArgs(object.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The converted args are appended directly to the menu URL, and no
                                // separator is added here.
                                String urlParams = StringUtils.toUrlParams(detailBean.getArgs());

                                // With no local menu entry, webview1 is left unloaded while
                                // webview2 still loads the apply URL.
                                if (menuItemById != null) {
                                    String webURL = menuItemById.getWebURL();
                                    webview1.loadUrl(webURL + urlParams);
                                }
                                webview2.loadUrl(detailBean.getApplyUrl());

                            } else {
                                ToastUtils.show(PocketMakterPermissionApplyActivity.this, detailBean.getMsg());
                            }

                        } else {
                            ToastUtils.show(PocketMakterPermissionApplyActivity.this, getResources().getString(R.string.server_error));
                        }

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(PocketMakterPermissionApplyActivity.this, getResources().getString(R.string.server_error));

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(PocketMakterPermissionApplyActivity.this, getResources().getString(R.string.server_error));

                    }
                })
                .builder()
                .post();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only img_close has a case here, and it finishes the activity.
     */
    @OnClick({R.id.parent_image, R.id.img_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.img_close:
                finish();
                break;
        }
    }


    /**
     * One instance per view, shared logic: page loads stay in the view only while the link keeps
     * the current host.
     */
    private class UrlWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Compares hosts ignoring letter case. A same-host link loads in place. A different
            // host, a URL with no host, or a view with no current URL goes out as an ACTION_VIEW
            // intent.
            String host = Uri.parse(url).getHost();
            String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
            if (host != null && host.equalsIgnoreCase(current)) {
                view.loadUrl(url);
            } else {
                // If no installed app handles the URL, the exception is printed and nothing opens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returning true in both branches stops the WebView from loading the URL itself, since
            // the same-host branch has already called loadUrl.
            return true;

        }

    }

    private class JsBridge {
        /**
         * Activity the bridge was created with. Only getCall's class-name branch uses it; the
         * other intent uses the outer activity directly.
         */
        private Context context;


        public JsBridge(Context context) {
            this.context = context;

        }

        /**
         * Expects a JSON string. If voicetitle or voiceurl is present, a missing title becomes an
         * empty string, but getString throws for a missing voiceurl. That JSONException is printed
         * and the floating view is not set.
         */
        @JavascriptInterface
        public void getData(String p) {

            try {
                JSONObject object = new JSONObject(p);
                if (object.has("voicetitle") || object.has("voiceurl")) {

                    String voicetitle = object.optString("voicetitle");
                    String voiceurl = object.getString("voiceurl");
                    FloatingViewManager.getInstance().setData(voiceurl, voicetitle).registerListener();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Handles two independent keys in one JSON string, so a string carrying both starts two
         * screens. url opens PocketManagerTwoWebActivity with that address and the three button
         * flags from PocketManagerController. andclassName opens the activity with that fully
         * qualified class name.
         */
        @JavascriptInterface
        public void getCall(String p) {

            try {
                JSONObject object = new JSONObject(p);
                if (object.has("url")) {

                    String url = object.getString("url");
                    Intent intent = new Intent(PocketMakterPermissionApplyActivity.this, PocketManagerTwoWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("FullsrcBtn", PocketManagerController.fullsrcBtn);
                    intent.putExtra("ScreenShotBtn", PocketManagerController.screenshotBtn);
                    intent.putExtra("MailBtn", PocketManagerController.mailBtn);

                    startActivity(intent);
                    // Posted on the default EventBus right after the start, for any subscriber
                    // listening for CloseEvent with this tag.
                    CloseEvent message = new CloseEvent("shouyedianji");
                    EventBus.getDefault().post(message);

                }
                if (object.has("andclassName")) {
                    String andclassName = object.getString("andclassName");
                    // An unknown name throws ClassNotFoundException, which is printed and skips
                    // the start. Because both branches share one try, a JSONException in the url
                    // branch also skips this branch.
                    Class<?> aClass = Class.forName(andclassName);

                    Intent intent = new Intent(context, aClass);

                    startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

}
