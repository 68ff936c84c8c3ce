/*
 * Hosts one menu item's web page in an ExtendedWebView and lets that page drive native features
 * through a JavaScript bridge. onCreate binds the views, may fetch a floating menu with
 * SuspendMenuTask, and then loads the item's URL with a token. onPageStarted records pageUrl, and
 * each bridge method that acts first checks it with pageOnOpenedSite; requests arrive through
 * h5Call, getCall, getData, feedback and openLocalWeb, and most answers go back by loading a
 * javascript:callH5(...) URL on the UI thread. Background work (menu fetch, icon and thumbnail
 * downloads, document download) runs in AsyncTasks or a Thread and returns to the UI through
 * onPostExecute or the Handler. Results of screens started for a result come back through
 * onActivityResult, keyed by request code.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.mini.DocumentActivity;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.WebPage;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.AppLauncher;
import com.zentaria.iportal.tools.facecapture.CameraUtils;
import com.zentaria.iportal.touch.Relocatable;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.MockLocationDetector;
import com.zentaria.iportal.utils.RecordTheNumberofWXShare;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.utils.cardCamera.BitmapCallback;
import com.zentaria.iportal.utils.cardCamera.CardPicker;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SharePopupWindow;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.web.PreviewActivity;
import com.zentaria.iportal.webTBS.ExtendedWebView;
import com.zentaria.iportal.webTBS.assit.JsBridge;
import com.zentaria.iportal.webTBS.assit.WebChromeCallback;
import com.zentaria.iportal.webTBS.assit.WebViewHistoryClient;
import com.zentaria.iportalandroidspeed.R;
import com.dorravik.share.ShareCallback;
import com.dorravik.share.ShareHelper;
import com.evvavio.utlis.TipUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import demo.com.fsklibrary.FaceScan;
import demo.com.fsklibrary.FaceScanTbs;
import demo.com.fsklibrary.IdCardOcr;
import demo.com.fsklibrary.IdCardOcrTbs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own buttons, ShareListener for the share popup, title listener
 * for WebViewHistoryClient, and JsBridge and WebChromeCallback for the web view, so callbacks from
 * all of these land on this one object and share its fields.
 */
public class AtyWebViewTBS extends AtyBase implements View.OnClickListener, SharePopupWindow.ShareListener, WebViewHistoryClient.PageTitleListener, JsBridge, WebChromeCallback {
    private RelativeLayout title_bar;
    private TextView tv_title, tv_name_suspend;
    private IWXAPI wxApi;
    private ShareHelper iChatApi;
    private ImageView img_share_content, img_suspend;
    private Button btn_back;
    private ExtendedWebView fl_nwv;
    private boolean flag2 = true;;
    /**
     * Content for the next WeChat or ShareHelper share. initView may prefill it from the menu
     * item; the bridge requests "sharewx" and "shareXXT" overwrite all four fields before posting
     * SHARE or SHAREXXT, so the handler reads whatever the page sent last.
     */
    private WebPage webPage = new WebPage();
    /**
     * Share target picked in the popup. shareToWX stores it and ShareWebPageTask reads it later;
     * wechatShare maps 0 to a chat session and every other value to the timeline.
     */
    private int scene = 0;
    /**
     * Floating-menu entries. The list starts empty and only applySuspendBean replaces it; both
     * floating-menu click cases open the popup only while it holds at least one entry.
     */
    private List<SuspendMenuBean> list = new ArrayList<>();
    /**
     * Image options used only for the floating-menu icon; onCreate builds them before initData can
     * start the task that uses them.
     */
    private DisplayImageOptions options;
    /**
     * Referer header sent with each http or https load routed through shouldOverrideUrlLoading.
     * Because it is a field, a value set for one URL stays in force for later navigations until
     * another branch overwrites it.
     */
    private String referer = "https://www.paymall.example/wap/paycenter-99190324080474983-true.html";
    /**
     * 拍摄页面返回结果
     */
    private int H5_FACE_VERIFICATION = 0x0001;
    /**
     * Anonymous AtyGridView with an empty initData, kept so that clickStartAty can open a menu
     * item the same way the grid screen does.
     */
    private AtyGridView atyGridView;
    /**
     * Close button. onPageStarted and onPageFinished show it only while the web view has back
     * history.
     */
    private ImageView img_close;
    /**
     * Gets relocation() calls whenever location permission is granted, before the stored location
     * is sent to the page; null is allowed and is skipped.
     */
    private Relocatable onRelocation;
    /**
     * Error layer that swaps places with the web view: onReceivedError shows it and loadData hides
     * it again.
     */
    private View aty_loading_error;
    /**
     * Reports the start of each WeChat share from wechatShare, labelled by scene.
     */
    RecordTheNumberofWXShare recordTheNumberofWXShare = new RecordTheNumberofWXShare(this);
    // 官方人事兼职合同签署相关
    // 是否完成签署
    private boolean isFinishSing = false;
    // 签署完成回调的URL
    private final String SIGN_FINISH_URL = "forfddContract/signFinished";
    // 隐藏返回键
    private boolean hideback = false;
    // 记录分享的次数
    private int countShare = 0;
    /** The page shown now (onPageStarted); the bridge answers only pages on the site this screen opened. */
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web_view_tbs);
        // Cleared on every open. The bridge launches below check it, and when it is set they raise
        // App.shouldFinishTop just before starting the next screen.
        App.skipFinish = false;
        app.setOwnerName("62161");
        // A missing menu id is stored as an empty string rather than null.
        if (itemInfo.getMenuID() != null) {
            app.setOwnerId(itemInfo.getMenuID());
        } else {
            app.setOwnerId("");
        }
        // 图片显示配置
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };

        // The cast needs the current activity to be a Relocatable or null; any other type makes
        // onCreate throw a ClassCastException.
        onRelocation = (Relocatable) app.getCurrentActivity();
        // initView must run before initData and loadData, since both use the views and the web
        // view it looks up.
        initView();
        // The floating menu is fetched only when the item has both a section id and a section
        // type; otherwise the floating views keep their layout defaults.
        if (itemInfo != null && itemInfo.getSectionId() != null && itemInfo.getSectionType() != null)
            initData();
        // Optional intent extras. isNavigation "0" hides the title bar, "1" shows it, and any
        // other value leaves the layout default; a non-empty title replaces the menu name that
        // initView put in the bar.
        String isNavigationString = getIntent().getStringExtra("isNavigation");
        String titleString = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(isNavigationString)) {
            if (isNavigationString.equals("0")) {
                title_bar.setVisibility(View.GONE);
            } else if (isNavigationString.equals("1")) {
                title_bar.setVisibility(View.VISIBLE);
            }
        }
        if (!StringUtils.isEmpty(titleString)) {
            tv_title.setText(titleString);
        }
        // Page loading starts last, after the title bar and the bridge objects are in place.
        loadData();
    }

    /**
     * Looks up the views and wires the web view. This activity becomes its observer and JsBridge,
     * and three objects are exposed to script: the id-card OCR helper under
     * IdCardOcr.ocrMethodName, the face-scan helper under FaceScan.scanfaceAction, and this
     * activity under the name "android".
     */
    private void initView() {
        title_bar = findViewById(R.id.web_title_bar);
        tv_title = findViewById(R.id.tv_title);
        btn_back = findViewById(R.id.btn_back);
        img_close = findViewById(R.id.img_close);
        img_suspend = findViewById(R.id.img_suspend);
        tv_name_suspend = findViewById(R.id.tv_name_suspend);
        img_share_content = findViewById(R.id.img_share_content);
        if (!TextUtils.isEmpty(itemInfo.getMenuName())) {
            tv_title.setText(itemInfo.getMenuName());
        }
        fl_nwv = (ExtendedWebView) findViewById(R.id.fl_nwv);
        // Hands this activity to the web view as its WebChromeCallback; the page callbacks
        // implemented further down depend on this registration.
        fl_nwv.setObserver(this);
        fl_nwv.setIndicatorVisibility(View.VISIBLE);
        fl_nwv.setJsBridge(this);
        fl_nwv.addJavascriptInterface(new IdCardOcrTbs(this, fl_nwv, ""), IdCardOcr.ocrMethodName);
        // The face-scan helper is given AtyContractSignForFdd.class as the screen class it works
        // with.
        fl_nwv.addJavascriptInterface(new FaceScanTbs(this, fl_nwv, "", "", AtyContractSignForFdd.class), FaceScan.scanfaceAction);
        // Exposes every @JavascriptInterface method of this class to script as android.*. These
        // methods run off the UI thread, which is why their view work goes through runOnUiThread
        // or the handler.
        fl_nwv.addJavascriptInterface(this, "android");
        WebSettings webSettings = fl_nwv.getSettings();
        //启用支持JavaScript
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be enabled for both the bridge calls and the callH5 replies to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        img_share_content.setVisibility(View.GONE);
        img_share_content.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        tv_name_suspend.setOnClickListener(this);
        // Hidden at start; onPageStarted and onPageFinished show it once there is history.
        img_close.setVisibility(View.GONE);
        aty_loading_error = findViewById(R.id.aty_loading_error);
        // The retry button just calls loadData again.
        aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
        // The share button is shown, and webPage is prefilled from the item's share title,
        // description, icon and web URL, only when getShare() is non-null and equals the literal
        // in this test. A null getShare() keeps the button hidden.
        if (!(itemInfo.getShare() != null && itemInfo.getShare().equals(""))) {
            img_share_content.setVisibility(View.GONE);
        } else {
            img_share_content.setVisibility(View.VISIBLE);
            webPage.setTitle(itemInfo.getShareTitle());
            webPage.setDes(itemInfo.getShareDes());
            webPage.setIconUrl(itemInfo.getShareIcon());
            webPage.setLinkUrl(itemInfo.getWebURL());
        }
    }

    /**
     * Clears any earlier error state before each load: the error layer is hidden, the web view
     * shown, the item URL loaded through loadWithToken, and this activity registered for page
     * titles.
     */
    private void loadData() {
        aty_loading_error.setVisibility(View.GONE);
        fl_nwv.setVisibility(View.VISIBLE);
        fl_nwv.loadWithToken(itemInfo.getWebURL());
        fl_nwv.setWebViewTitle(this);
    }

    /**
     * Builds the floating-menu request by filling suspendMenuUrl with five values, each encrypted
     * by AppUtil and then URL-encoded, in this order: IMEI, app version, user id, section type,
     * section id. The order must match the placeholders in the format. With no network it shows
     * NetworkErrorDialog, and the menu is not fetched for this screen.
     */
    private void initData() {
        UrlConfig urlConfig = new UrlConfig();
        String urlFormat = urlConfig.suspendMenuUrl;
        String url = String.format(urlFormat,
                URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                URLEncoder.encode(AppUtil.encrypt(itemInfo.getSectionType())),
                URLEncoder.encode(AppUtil.encrypt(itemInfo.getSectionId())));
        if (getNetworkstate()) {
            new SuspendMenuTask().execute(url);
        } else {
            NetworkErrorDialog CustomDialog = new NetworkErrorDialog(this);
            CustomDialog.show();
        }
    }

    /**
     * Structured bridge entry, called from script as android.h5Call with a JSON string that holds
     * type, funcName and an optional parm. type picks jumpPage, getMsg, thirdFuc or control, and
     * funcName picks the action inside it; for example {"type":"control","funcName":"hideNav"}
     * reaches control("hideNav", parm) and hides the title bar. A missing or empty type or
     * funcName, an unknown type, or JSON that does not parse ends in a toast.
     */
    @JavascriptInterface
    public void h5Call(String h5ReqStr) {
        // Requests from a page whose host differs from the opened item's host are dropped without
        // any reply.
        if (!pageOnOpenedSite()) return;
        if (!TextUtils.isEmpty(h5ReqStr)) {
            try {
                JSONObject h5Obj = new JSONObject(h5ReqStr);
                if (h5Obj.has("type") && !TextUtils.isEmpty(h5Obj.getString("type"))) {
                    if (h5Obj.has("funcName") && !TextUtils.isEmpty(h5Obj.getString("funcName"))) {
                        // parm is passed on as text; each handler that needs its fields parses it
                        // again and only logs a parse failure.
                        String parm = "";
                        if (h5Obj.has("parm")) {
                            parm = h5Obj.getString("parm");
                        }
                        switch (h5Obj.getString("type")) {
                            case "jumpPage":
                                jumpPage(h5Obj.getString("funcName"), parm);
                                break;
                            case "getMsg":
                                getMsg(h5Obj.getString("funcName"), parm);
                                break;
                            case "thirdFuc":
                                thirdFuc(h5Obj.getString("funcName"), parm);
                                break;
                            case "control":
                                control(h5Obj.getString("funcName"), parm);
                                break;
                            default:
                                ToastUtils.show(this, "", Toast.LENGTH_SHORT);
                                break;
                        }
                    } else {
                        ToastUtils.show(this, "", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(this, "", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                ToastUtils.show(this, "", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(this, "请求数据为空", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens another screen for the page. "byId" looks up the menu item in the offline menu
     * database and opens it like a grid tap, logging the call through insertLog when a flag is
     * given. "byClass" starts the activity class named by androidClass, and "iPortalApp" hands off
     * to AppLauncher.open. Any other functionName is ignored with no message.
     */
    private void jumpPage(String functionName, String parm) {
        switch (functionName) {
            case "byId":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    if (jsonObject.has("") && !TextUtils.isEmpty(jsonObject.getString(""))) {
                        String menuId = jsonObject.getString("");
                        String value = "";
                        // A flag makes insertLog report this call; insertLog skips an empty flag.
                        if (jsonObject.has("flag")) {
                            insertLog(jsonObject.getString("flag"), menuId);
                        }
                        // value is optional and is passed to clickStartAty unchanged.
                        if (jsonObject.has("value")) {
                            value = jsonObject.getString("value");
                        }
                        // A new OfflineDBHelper is built for each request, and the item it returns
                        // is passed on as is.
                        GridViewItemInfo info = new OfflineDBHelper(this).getMenuItemById(menuId);
                        if (App.skipFinish)
                            App.shouldFinishTop = true;
                        atyGridView.clickStartAty(info, this, 0, value);
                    } else {
                        ToastUtils.showTip(this, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "byClass":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    if (jsonObject.has("androidClass") && !TextUtils.isEmpty(jsonObject.getString("androidClass"))) {
                        // The class name comes straight from the page and is resolved with
                        // AppUtil.loadClass; value, when present, travels as the "VALUE" extra.
                        Intent intent = new Intent(this, AppUtil.loadClass(jsonObject.getString("androidClass")));
                        if (jsonObject.has("value")) {
                            intent.putExtra("VALUE", jsonObject.getString("value"));
                        }
                        if (App.skipFinish)
                            App.shouldFinishTop = true;
                        // value is parsed a second time as JSON only to read isValidate. A missing
                        // or non-JSON value throws into the empty catch, and the launch still
                        // happens. Example: value {"isValidate":"2"} sets App.shouldFinishTop,
                        // while value "abc" does not.
                        try {
                            JSONObject valueObject = new JSONObject(jsonObject.getString("value"));
                            if (valueObject.has("isValidate")) {
                                String isValidate = valueObject.getString("isValidate");
                                if ("1".equals(isValidate) || "2".equals(isValidate) || "3".equals(isValidate)) {
                                    App.shouldFinishTop = true;
                                }
                            }
                        } catch (Exception e) {
                        }
                        startActivity(intent);
                    } else {
                        ToastUtils.showTip(this, "androidClass关键参数为空");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "iPortalApp":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    String openAppIsOK = "";
                    if (jsonObject.has("")) {
                        openAppIsOK = jsonObject.getString("");
                    }
                    String openValue = "";
                    if (jsonObject.has("value")) {
                        openValue = jsonObject.getString("value");
                    }
                    // Both arguments default to empty strings when the page leaves them out.
                    AppLauncher.open(this, openAppIsOK, openValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Answers information requests by calling callH5 in the page. getEmpNo and getDeviceId reply
     * at once, and getGPS runs the full location flow. GPS and DSC first register a permission
     * callback with CallbackManager and then start the check, so their reply is sent only when the
     * permission result arrives. An unknown functionName shows a toast.
     */
    private void getMsg(String functionName, String parm) {
        switch (functionName) {
            case "getEmpNo":
                JSONObject jsonObject = new JSONObject();
                try {
                    // Fields are added one by one inside the try, so a failure still sends
                    // whatever was added before it.
                    jsonObject.put("key", "");
                    jsonObject.put("", App.getInstance().getUserId());
                    jsonObject.put("accountId", App.getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The JSON text is placed inside a single-quoted JavaScript string, so callH5
                // receives a string it must parse, not an object.
                runOnUiThread(() -> fl_nwv.loadUrl("javascript:callH5('" + jsonObject.toString() + "')"));
                break;
            case "getGPS":
                getGPS();
                break;
            case "GPS":
                // Registered before getLocationCheck so that a listener is already in place when
                // the result comes back. A result that is neither allow nor refuse sends an empty
                // object.
                CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, callbackType -> {
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        if (callbackType == CallbackType.STATE_ALLOW) {
                            jsonObject1.put("GPS", true);

                        } else if (callbackType == CallbackType.STATE_REFUSE) {
                            jsonObject1.put("GPS", false);
                        }
                        runOnUiThread(() -> {
                            fl_nwv.loadUrl("javascript:callH5('" + jsonObject1.toString() + "')");
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                getLocationCheck();
                break;
            case "DSC":
                // Same pattern for the camera: register for CHECK_CAMREA, call
                // startCameraWithCheck, and reply with a boolean once the user decides.
                CallbackManager.getInstance().register(CallbackType.CHECK_CAMREA, callbackType -> {
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        if (callbackType == CallbackType.STATE_ALLOW) {
                            jsonObject1.put("", true);

                        } else if (callbackType == CallbackType.STATE_REFUSE) {
                            jsonObject1.put("", false);
                        }
                        runOnUiThread(() -> {
                            fl_nwv.loadUrl("javascript:callH5('" + jsonObject1.toString() + "')");
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                startCameraWithCheck();
                break;
            case "getDeviceId":
                JSONObject deviceIdObject = new JSONObject();
                try {
                    // Replies with the value of AppUtil.getImei under the key DeviceId.
                    deviceIdObject.put("DeviceId", AppUtil.getImei(this));
                    runOnUiThread(() -> {
                        fl_nwv.loadUrl("javascript:callH5('" + deviceIdObject.toString() + "')");
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                ToastUtils.show(this, "", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Handles third-party actions through the WeChat SDK and ShareHelper. openMiniProgram launches
     * a mini program, and shareMiniProgram downloads a thumbnail and shares a mini program card.
     * sharewx and shareXXT fill webPage and post SHARE or SHAREXXT to the handler, so the popup or
     * share runs on the UI thread. A missing required key makes getString throw; the error is
     * logged and nothing is launched.
     */
    private void thirdFuc(String functionName, String parm) {
        switch (functionName) {
            // 打开小程序
            case "openMiniProgram":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    String programId = jsonObject.getString("programId");
                    String path = jsonObject.getString("path");
                    String miniPrgramType = jsonObject.getString("miniprogramType");
                    shartXCX_S(programId, path, miniPrgramType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            // 分享小程序
            case "shareMiniProgram":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    String programId = jsonObject.getString("programId");
                    String path = jsonObject.getString("path");
                    String miniPrgramType = jsonObject.getString("miniprogramType");
                    String thumbData = jsonObject.getString("thumbData");
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    String webpageUrl = jsonObject.getString("webpageUrl");
                    // The order is a contract with ShareMiniProgramTask: index 3 is the thumbnail
                    // URL it downloads, and indexes 0, 1, 2, 4, 5 and 6 go to shareXCX.
                    String[] pamras = new String[]{programId, path, miniPrgramType, thumbData, title, description, webpageUrl};
                    // The network check happens before the task starts; offline, only the error
                    // dialog appears.
                    if (getNetworkstate()) {
                        new ShareMiniProgramTask().execute(pamras);
                    } else {
                        NetworkErrorDialog CustomDialog = new NetworkErrorDialog(this);
                        CustomDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // 打开微信分享
            case "sharewx":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    webPage.setTitle(jsonObject.getString("title"));
                    webPage.setDes(jsonObject.getString("des"));
                    webPage.setIconUrl(jsonObject.getString("iconUrl"));
                    webPage.setLinkUrl(jsonObject.getString("linkUrl"));
                    // The handler was created on the main thread together with the activity, so
                    // posting to it moves the share popup off the bridge thread.
                    handler.sendMessage(handler.obtainMessage(SHARE));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 打开小通分享
            case "shareXXT":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    webPage.setTitle(jsonObject.getString("title"));
                    webPage.setDes(jsonObject.getString("des"));
                    webPage.setIconUrl(jsonObject.getString("iconUrl"));
                    webPage.setLinkUrl(jsonObject.getString("linkUrl"));
                    handler.sendMessage(handler.obtainMessage(SHAREXXT));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the page control this screen: hide the title bar, close, block the hardware keys, jump
     * home, ask for face or password verification, open a URL in the browser, preview a document,
     * finish with a result, or open the card camera. Other functionName values have no effect.
     */
    private void control(String functionName, String parm) {
        switch (functionName) {
            // 隐藏导航栏
            case "hideNav":
                runOnUiThread(() -> {
                    title_bar.setVisibility(View.GONE);
                });
                break;
            // 关闭页面
            case "closeWeb":
                runOnUiThread(() -> onBackPressed());
                break;
            // 禁止返回
            case "noMove":
                // Set once and never cleared here; from then on onKeyDown does nothing.
                hideback = true;
                break;
            // 跳转口袋
            case "homePocket":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    String typeId = "";
                    if (jsonObject.has("typeId")) {
                        typeId = jsonObject.getString("typeId");
                    }
                    String selectId = "";
                    if (jsonObject.has("selectId")) {
                        selectId = jsonObject.getString("selectId");
                    }
                    // Effectively final copies so the lambda below can capture them; both default
                    // to empty strings.
                    String finalTypeId = typeId;
                    String finalSelectId = selectId;

                    runOnUiThread(() -> {
                        Intent intent = new Intent(AtyWebViewTBS.this, AtyMain.class);

                        // The broadcast goes out with this action string before AtyMain starts, so
                        // receivers registered for it hear of the jump first.
                        Intent mIntent = new Intent();
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.setAction("com.zentaria.iportal.aty.AtyWebView02");
                        sendBroadcast(mIntent);

                        intent.putExtra("typeId", finalTypeId);
                        intent.putExtra("selectId", finalSelectId);
                        startActivity(intent);
                        // onBackPressed finishes this screen after the main screen has been
                        // started.
                        onBackPressed();
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 验证
            case "verify":
                try {
                    String faceUrl = "";
                    JSONObject jsonObject = new JSONObject(parm);
                    if (jsonObject.has("type") && !TextUtils.isEmpty(jsonObject.getString("type"))) {
                        String type = jsonObject.getString("type");
                        if (type.equals("face") || type.equals("onlyface")) {
                            String dataSource = "";
                            String menuID = "";
                            if (jsonObject.has("source")) {
                                dataSource = jsonObject.getString("source");
                            }
                            if (jsonObject.has("flag")) {
                                menuID = jsonObject.getString("flag");
                            }
                            if (jsonObject.has("faceUrl")) {
                                faceUrl = jsonObject.getString("faceUrl");
                            }
                            if (!TextUtils.isEmpty(dataSource) && !TextUtils.isEmpty(menuID) && !TextUtils.isEmpty(faceUrl)) {
                                // Marks that a captured face image should be added to the reply;
                                // onActivityResult clears the mark after sending.
                                AtyMain.IS_SUCCESS_IMG = true;
                                Intent intent = new Intent();
                                intent.setClass(AtyWebViewTBS.this, AtyCheckFaceLiving.class);
                                intent.putExtra("", type);
                                intent.putExtra("H5DataSource", dataSource);
                                intent.putExtra("", menuID);
                                intent.putExtra("FaceURL", faceUrl);
                                startActivityForResult(intent, H5_FACE_VERIFICATION);
                            } else {
                                ToastUtils.showTip(this, "");
                            }
                        } else if (type.equals("password")) {
                            Intent intent = new Intent(this, SalaryPwdLoginActivity.class);
                            intent.putExtra("", type);
                            startActivityForResult(intent, H5_FACE_VERIFICATION);
                        }
                    } else {
                        ToastUtils.showTip(this, "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 系统浏览器打开
            case "openBrowser":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    // Only a non-empty url is handed to the system with ACTION_VIEW.
                    if (jsonObject.has("url") && !TextUtils.isEmpty(jsonObject.getString("url"))) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(jsonObject.getString("url")));
                        startActivity(intent);
                    } else {
                        ToastUtils.show(this, "", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //详情之预览图片PDF
            case "openDocument":
                try {
                    JSONObject jsonObject = new JSONObject(parm);
                    String isValidDoc = jsonObject.getString("documentUrl");
                    // An empty documentUrl stops here with a tip; a missing key throws and is only
                    // logged.
                    if (TextUtils.isEmpty(isValidDoc)) {
                        ToastUtils.showTip(this, "暂不支持查看该附件,需进入EISP进行查看");
                        return;
                    }
                    String documentType = jsonObject.getString("documentType");
                    if (TextUtils.isEmpty(documentType)) {
                        // With no type given, the extension is the text after the last dot of the
                        // URL; for example documentUrl ".../files/report.pdf" gives "pdf". A URL
                        // with no dot makes lastIndexOf return -1, so the whole URL becomes the
                        // extension.
                        documentType = jsonObject.getString("documentUrl").substring(jsonObject.getString("documentUrl").lastIndexOf(".") + 1);
                    }
                    // The current time in milliseconds makes each download a new file; for example
                    // time 1234 and type pdf give SPFILE_DIR + "1234.pdf".
                    String filePath = AppContants.AppDirs.SPFILE_DIR + System.currentTimeMillis() + "." + documentType;
                    // The thread's constructor shows the progress dialog, and the handler picks
                    // the viewer from the extension once the file is written.
                    new DownloadThread(filePath, jsonObject.getString("documentUrl")).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "isSuccess":
                // Returns result code 999 with an empty Intent to the screen that started this
                // one, then closes.
                setResult(999, new Intent());
                finish();
                break;
            // Reads the optional camera settings with these defaults: typeName "", WHRatio 0,
            // margin 0, title "". WHRatio and margin arrive as strings and are parsed to float and
            // int.
            case "openCamera":
                try {
                    JSONObject jsonObject = new JSONObject(parm);

                    String type = "";
                    if (jsonObject.has("typeName")) {
                        type = jsonObject.getString("typeName");
                    }
                    float rect = 0;
                    if (jsonObject.has("WHRatio")) {
                        rect = Float.parseFloat(jsonObject.getString("WHRatio"));
                    }
                    int marigin = 0;
                    if (jsonObject.has("")) {
                        marigin = Integer.parseInt(jsonObject.getString(""));
                    }
                    String title = "";
                    if (jsonObject.has("type")) {
                        title = jsonObject.getString("type");
                    }
                    CardPicker.create().setActivity(this)
                            .setCardType(type)
                            .setRatio(rect)
                            .setBorderMargin(marigin)
                            .setTitle(title)
                            .start(new BitmapCallback() {
                                @Override
                                public void onResult(Bitmap bitmap) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // The captured frame goes back to the page as JPEG Base64
                                        // under CameraPhoto.
                                        jsonObject.put("CameraPhoto", AppUtil.bitmapToJpegBase64(bitmap));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                fl_nwv.loadUrl("javascript:callH5('" + jsonObject.toString() + "')");
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * Sends the device location to the page. With the GPS provider on, it registers a
     * fine-location callback and starts the check. On allow it asks onRelocation to relocate and
     * then sends AppPrefs.locationJson; on refuse it shows a toast and sends {"GPS":false}. With
     * GPS off, it clears the stored location and offers the location settings screen under request
     * code 101, which onActivityResult picks up.
     */
    private void getGPS() {
        LocationManager alm = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
//     判断GPS模块是否开启，如果没有则开启
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Evaluated once, before registering. It only decides whether the reply goes out at
            // once or after a 500 ms delay.
            boolean gps = CameraUtils.hasPermissions(this, new String[]{});
            CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, callbackType -> {
                if (callbackType == CallbackType.STATE_ALLOW) {
                    if (onRelocation != null)
                        onRelocation.relocation();
                    if (gps) {
                        runOnUiThread(() -> {
                            fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(this) + "')");
                        });
                    } else {
                        // The Handler is built inside runOnUiThread, so its delayed post runs on
                        // the main looper.
                        runOnUiThread(() -> new Handler().postDelayed(() -> fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(this) + "')"), 500));
                    }

                } else if (callbackType == CallbackType.STATE_REFUSE) {
                    ToastUtils.showMessage(this, "请开启定位权限");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("GPS", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        fl_nwv.loadUrl("javascript:callH5('" + jsonObject.toString() + "')");
                    });
                }
            });
            getLocationCheck();
        } else {
            // The stored location is emptied while GPS is off, so a later read does not return the
            // previous fix.
            AppPrefs.setLocationJson(this, "");

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("");
            builder.setTitle("");
            // The positive button opens the system location settings for a result; the negative
            // button just closes the dialog.
            builder.setPositiveButton("", (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 101);
            });
            builder.setNegativeButton("", (dialog, which) -> {
                dialog.dismiss();
            });
            builder.create().show();
        }

    }

    /*
    *点击事件设置
    * */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Back button: once the signing page has finished, it closes the screen; otherwise it
        // steps back through web history and closes only when there is none. The other cases
        // handle close, share, the two floating-menu views and retry.
        switch (v.getId()) {
            // 返回按钮点击事件 H5不处理返回
            case R.id.btn_back:
//                 监听返回键，如果可以后退则后退
                if (isFinishSing) {
                    onBackPressed();
                } else {
                    if (fl_nwv.canGoBack()) {
                        fl_nwv.goBack();
                    } else {
                        onBackPressed();
                    }
                }
                break;
            // 关闭按钮（在有历史页面的时候显示），点击直接关闭
            case R.id.img_close:
                onBackPressed();
                break;
            case R.id.img_share_content:
                showDialogFrBottom();
                break;
            // Both floating-menu views open the same popup, anchored under the view that was
            // tapped, and only when list has entries.
            case R.id.img_suspend:
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public void onMenuClick(int position) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }
                    });
                    menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
                break;

            case R.id.not_network_retry_tv:
                loadData();
                break;
            case R.id.tv_name_suspend:
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public void onMenuClick(int position) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }
                    });
                    menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                }
                break;
        }


    }


    /**
     * 处理activity回调通知
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the return of a launched screen by request code. For 300, result 10 closes the
        // screen and result 20 shows a toast; H5_FACE_VERIFICATION replies to the page; 101 is the
        // return from location settings; every other code goes to the web view.
        if (requestCode == 300) {
            if (resultCode == 10) {
                onBackPressed();
            }
            if (resultCode == 20) {
                ToastUtils.showMessage(mContext, "讯小通分享成功");
            }
        } else if (requestCode == H5_FACE_VERIFICATION) {
            // Only RESULT_OK replies; a cancelled verification sends nothing to the page.
            if (resultCode == RESULT_OK) {

                JSONObject jsonObject = new JSONObject();
                try {
                    // Password, user id and type are each encrypted with AppUtil.encrypt before
                    // they go to the page.
                    jsonObject.put("password", AppUtil.encrypt(data.getStringExtra("password")));
                    jsonObject.put("", AppUtil.encrypt(App.getInstance().getUserId()));
                    jsonObject.put("type", AppUtil.encrypt(data.getStringExtra("type")));
                    // The success image is added, as PNG Base64, only when AtyMain.SUCCESS_IMG is
                    // set and IS_SUCCESS_IMG was raised by a face request.
                    if (AtyMain.SUCCESS_IMG != null && AtyMain.IS_SUCCESS_IMG) {
                        jsonObject.put("successImg", AppUtil.bitmapToPngBase64(AtyMain.SUCCESS_IMG));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fl_nwv.loadUrl("javascript:callH5('" + jsonObject.toString() + "')");
                            // Both statics are cleared after the reply is sent, so the same image
                            // is not sent twice.
                            AtyMain.SUCCESS_IMG = null;
                            AtyMain.IS_SUCCESS_IMG = false;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 101) {
            // Checks again whether the user switched GPS on while in settings.
            LocationManager alm = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
//     判断GPS模块是否开启，如果没有则开启
            if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (onRelocation != null)
                    onRelocation.relocation();
                // Same flow as getGPS, except that it always waits 1000 ms before sending the
                // location and sends nothing on refuse beyond the toast.
                CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType callbackType) {

                        if (callbackType == CallbackType.STATE_ALLOW) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(AtyWebViewTBS.this) + "')");
                                        }
                                    }, 1000);

                                }
                            });

                        } else if (callbackType == CallbackType.STATE_REFUSE) {
                            ToastUtils.showMessage(AtyWebViewTBS.this, "请开启定位权限");
                        }
                    }
                });
                getLocationCheck();
            } else {

                // If GPS is still off, the same settings dialog is offered again, so the user can
                // go back to settings until GPS is on or they cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("");
                builder.setTitle("");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 101);
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

        } else {
            // Any other request code is forwarded to the web view's own onActivityResult.
            fl_nwv.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 实体按键事件处理
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While hideback is set, key presses do nothing here. After signing has finished, any key,
        // not only back, closes the screen; otherwise back steps through web history before
        // closing. The method always returns false.
        if (!hideback) {
            if (isFinishSing) {
                onBackPressed();
            } else {//返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 如果有后退历史则返回上个页面
                    if (fl_nwv.canGoBack()) {
                        fl_nwv.goBack();
                    } else {
                        onBackPressed();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 销毁相关释放事件
     * */
    @Override
    protected void onDestroy() {
        // The web view is stopped and destroyed before the superclass teardown runs.
        if (fl_nwv != null) {
            fl_nwv.stopLoading();
            fl_nwv.destroy();
        }
        // Calls clear() on the shared CallbackManager that this screen registered its permission
        // callbacks with.
        CallbackManager.getInstance().clear();
        super.onDestroy();
    }

    @JavascriptInterface
    @Override
    public void response() {
    }

    @JavascriptInterface
    @Override
    public void response(Object... data) {
    }

    @JavascriptInterface
    @Override
    public void request() {
    }

    @JavascriptInterface
    @Override
    public void request(Object... data) {
    }

    @JavascriptInterface
    @Override
    public void feedback() {
        // Opens the user-advice screen, raising shouldFinishTop first when skipFinish is set.
        if (!pageOnOpenedSite()) return;
        if (App.skipFinish)
            App.shouldFinishTop = true;
        startActivity(new Intent(this, AtyUserAdvice.class));
    }

    @JavascriptInterface
    @Override
    public void getCall(String jsonParm) {
        // Bridge entry for verification and menu navigation, with value as an optional payload.
        if (!pageOnOpenedSite()) return;
        JSONObject verifyJan;
        try {
            verifyJan = new JSONObject(jsonParm);
            String value = "";
            if (verifyJan.has("value")) {
                value = verifyJan.getString("value");
            }
            // With a non-empty verify field: face and onlyface need dataSource and menuId and pass
            // value as the face URL, and password opens the password screen; other types do
            // nothing.
            if (verifyJan.has("verify") && !verifyJan.getString("verify").isEmpty()) {
                String verifyType = verifyJan.getString("verify");
                if (verifyType.equals("face")) {
                    String dataSource = "";
                    String menuID = "";
                    if (verifyJan.has("dataSource")) {
                        dataSource = verifyJan.getString("dataSource");
                    }
                    if (verifyJan.has("menuId")) {
                        menuID = verifyJan.getString("menuId");
                    }
                    // If either field is empty, a tip is shown and the method returns before any
                    // screen opens.
                    if (dataSource == null || "".equals(dataSource) || menuID == null || "".equals(menuID)) {
                        ToastUtils.showTip(this, "");
                        return;
                    }
                    AtyMain.IS_SUCCESS_IMG = true;
                    Intent intent = new Intent();
                    intent.setClass(this, AtyCheckFaceLiving.class);
                    intent.putExtra("", verifyType);
                    intent.putExtra("H5DataSource", dataSource);
                    intent.putExtra("", menuID);
                    intent.putExtra("FaceURL", value);
                    startActivityForResult(intent, H5_FACE_VERIFICATION);
                } else if (verifyType.equals("password")) {
                    Intent intent = new Intent(this, SalaryPwdLoginActivity.class);
                    intent.putExtra("", verifyType);
                    startActivityForResult(intent, H5_FACE_VERIFICATION);
                } else if (verifyType.equals("onlyface")) {
                    String dataSource = "";
                    String menuID = "";
                    if (verifyJan.has("dataSource")) {
                        dataSource = verifyJan.getString("dataSource");
                    }
                    if (verifyJan.has("menuId")) {
                        menuID = verifyJan.getString("menuId");
                    }
                    if (dataSource == null || "".equals(dataSource) || menuID == null || "".equals(menuID)) {
                        ToastUtils.showTip(this, "");
                        return;
                    }
                    AtyMain.IS_SUCCESS_IMG = true;
                    Intent intent = new Intent();
                    intent.setClass(this, AtyCheckFaceLiving.class);
                    intent.putExtra("", verifyType);
                    intent.putExtra("H5DataSource", dataSource);
                    intent.putExtra("", menuID);
                    intent.putExtra("FaceURL", value);
                    startActivityForResult(intent, H5_FACE_VERIFICATION);
                }
            } else {
                // Without verify, the menu id key is required; getString throws when it is
                // missing, and nothing opens. Otherwise this path matches jumpPage "byId".
                String menuId = verifyJan.getString("");
                if (verifyJan.has("flag")) {
                    insertLog(verifyJan.getString("flag"), menuId);
                }
                GridViewItemInfo gridViewItemInfo = new OfflineDBHelper(this).getMenuItemById(menuId);
                if (App.skipFinish)
                    App.shouldFinishTop = true;
                atyGridView.clickStartAty(gridViewItemInfo, this, 0, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Override
    public void openLocalWeb(String jsonParm) {
        // Opens the url field with ACTION_VIEW; a missing url key throws and is only logged.
        if (!pageOnOpenedSite()) return;
        try {
            JSONObject jsonObject = new JSONObject(jsonParm);
            String loadUrl = jsonObject.getString("url");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri loacalUrl = Uri.parse(loadUrl);
            intent.setData(loacalUrl);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面功能处理
     * */
    @RequiresApi(api = 23)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest requestUrl) {
        // Decides where a navigation goes. WeChat pay URLs leave through ACTION_VIEW, and one
        // other pattern goes to the dialer. http and https are loaded here with the Referer header
        // and true is returned, while any other scheme is handed to the system. This overload and
        // the String one below repeat the same rules and must be changed together.
        boolean notAsk = true;
        String url = requestUrl.getUrl().toString();
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (url.contains("")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else {
            // The referer field is left as it is for paymall menu items and weixin URLs; otherwise
            // it is set from the URL's content before the header is built.
            if (itemInfo.getWebURL().contains("paymall") || url.contains("weixin")) {

            } else if (url.contains("")) {
                referer = "";
            } else if (url.contains("bonusmall")) {
                referer = "http://www.bonusmall.example";
            }
            // A new header map is built for each load, and only Referer is put in it.
            Map<String, String> header = new HashMap<>();
            header.put("Referer", referer);
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url, header);
                return true;
            }
            // 隐式意图Activity跳转
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                // If starting the external activity throws, false is returned so the web view
                // handles the URL itself.
                notAsk = false;
            }
        }
        return notAsk;
    }

    /**
     * String-URL variant with the same routing and Referer rules as the overload above.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
        boolean notAsk = true;
        if (loadUrl.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(loadUrl));
            startActivity(intent);
        } else if (loadUrl.contains("")) {
            Uri uri = Uri.parse(loadUrl);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else {
            if (itemInfo.getWebURL().contains("paymall") || loadUrl.contains("weixin")) {

            } else if (loadUrl.contains("")) {
                referer = "";
            } else if (loadUrl.contains("bonusmall")) {
                referer = "http://www.bonusmall.example";
            }
            Map<String, String> header = new HashMap<>();
            header.put("Referer", referer);
            if (loadUrl.startsWith("http:") || loadUrl.startsWith("https:")) {
                view.loadUrl(loadUrl, header);
                return true;
            }
            // 隐式意图Activity跳转
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
                startActivity(intent);
            } catch (Exception e) {
                notAsk = false;
            }
        }
        return notAsk;

    }

    @Override
    public boolean onPageStarted(String url, Bitmap favicon) {
        // Recorded before anything else, so bridge calls from this page are checked against its
        // host.
        pageUrl = url;
        if (fl_nwv.canGoBack()) {
            img_close.setVisibility(View.VISIBLE);
        } else {
            img_close.setVisibility(View.GONE);
        }

        return false;
    }

    @Override
    public boolean onPageFinished(String loadUrl) {
        // Reaching a URL that contains SIGN_FINISH_URL marks signing as done. The flag is never
        // reset in this class, so from then on back closes the screen instead of going back in
        // history.
        if (loadUrl.contains(SIGN_FINISH_URL))
            isFinishSing = true;
        if (fl_nwv.canGoBack()) {
            img_close.setVisibility(View.VISIBLE);
        } else {
            img_close.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.debug("", "failingUrl = " + failingUrl);
        // Swaps in the error layer; the retry button reverses this through loadData.
        aty_loading_error.setVisibility(View.VISIBLE);
        fl_nwv.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onCloseWindow(WebView window) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onProgressChanged(int newProgress) {
        return false;
    }

    @Override
    public boolean onReceivedTitle(String title) {
        // Titles that contain "www" are not shown as received; any other title replaces the bar
        // text. getTitle also writes the bar, so whichever callback runs last wins.
        if (title.contains("www")) {
            tv_title.setText("");
        } else {
            tv_title.setText(title);
        }
        return false;
    }

    @Override
    public boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {

        return false;
    }

    private boolean pageOnOpenedSite() {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return pageUrl == null || (host != null && host.equalsIgnoreCase(Uri.parse(itemInfo.getWebURL()).getHost()));
    }

    /**
     * Js调App的接口，以 "android" 名称注册到页面
     */
    @JavascriptInterface
    public void getData(String jsonParam) {
        // Flat bridge entry keyed by the share field, where each value picks one action. The
        // pageOnOpenedSite gate applies first, and anything thrown later, including a missing
        // required key, is caught at the end and only logged.
        if (!pageOnOpenedSite()) return;
        try {
            JSONObject jsonobject = new JSONObject(jsonParam);
            String share = jsonobject.getString("share");
            if (TextUtils.equals(share, "opensapp")) {
                String userName = jsonobject.getString("userName");
                String path = jsonobject.getString("path");
                String miniptogramType = jsonobject.getString("miniptogramType");
                // Same launch as thirdFuc "openMiniProgram", but the keys here are userName and
                // miniptogramType.
                shartXCX_S(userName, path, miniptogramType);
            } else if (TextUtils.equals(share, "sharesapp")) {
                String userName = jsonobject.getString("userName");
                String path = jsonobject.getString("path");
                String miniptogramType = jsonobject.getString("miniptogramType");
                String thumbData = jsonobject.getString("thumbData");
                String title = jsonobject.getString("title");
                String description = jsonobject.getString("description");
                String webpageUrl = jsonobject.getString("webpageUrl");
                // Same index order as in thirdFuc; ShareMiniProgramTask reads it the same way.
                String[] pamras = new String[]{userName, path, miniptogramType, thumbData, title, description, webpageUrl};
                if (getNetworkstate()) {
                    new ShareMiniProgramTask().execute(pamras);
                } else {
                    NetworkErrorDialog CustomDialog = new NetworkErrorDialog(this);
                    CustomDialog.show();
                }
            } else if (TextUtils.equals(share, "")) {
                String geturl = jsonobject.getString("geturl");
                String className = jsonobject.getString("className");
                KeyUrl keyUrl = null;
                // KeyUrl is attached only for a non-empty geturl; otherwise the KEY_URL extra is
                // null.
                if (!geturl.isEmpty()) {
                    keyUrl = new KeyUrl();
                    keyUrl.setGetUrl(geturl);
                }
                Intent intent = new Intent(this, AppUtil.loadClass(className));
                intent.putExtra("KEY_URL", keyUrl);
                if (App.skipFinish)
                    App.shouldFinishTop = true;
                startActivity(intent);

            } else if (TextUtils.equals(share, "login")) {
                String AccountId = jsonobject.getString("AccountId");
                String Empno = jsonobject.getString("");
                // Stores the account id and Empno sent by the page in AppPrefs.
                AppPrefs.setUid(this, AccountId);
                AppPrefs.setUserId(this, Empno);

            } else if (TextUtils.equals(share, "sharewx")) {
                webPage.setTitle(jsonobject.getString("title"));
                webPage.setDes(jsonobject.getString("des"));
                webPage.setIconUrl(jsonobject.getString("iconUrl"));
                webPage.setLinkUrl(jsonobject.getString("linkUrl"));
                handler.sendMessage(handler.obtainMessage(SHARE));

            } else if (TextUtils.equals(share, "key")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", "");
                // Sends the user id encoded by ParamEncoder, wrapped in quotes like the other
                // replies.
                jsonObject.put("", ParamEncoder.encode(App.getInstance().getUserId()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fl_nwv.loadUrl("javascript:callH5('" + jsonObject.toString() + "')");
                    }
                });

            } else if (TextUtils.equals(share, "AccunId")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("AccountId", App.getInstance().getUid());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other replies, this JSON is not wrapped in quotes, so callH5
                        // receives an object literal.
                        fl_nwv.loadUrl("javascript:callH5(" + jsonObject.toString() + ")");
                    }
                });

            } else if (TextUtils.equals(share, "local")) {
                // Starts the named class directly, with no extras.
                String className = jsonobject.getString("className");
                Intent intent = new Intent(this, AppUtil.loadClass(className));
                if (App.skipFinish)
                    App.shouldFinishTop = true;
                startActivity(intent);
            } else if (TextUtils.equals(share, "position")) {
                // 检测分身、多开环境
                if (com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByPrivateFilePath(mContext, null)) {
                    // First of a chain of environment checks that run in order. The first match
                    // shows a toast and stops, and in every such case the page gets no reply.
                    Log.i("", "");
                    Toast.makeText(mContext, "定位失败，不允许使用爱口袋分身。为防止信息被窃取，请使用正式软件", Toast.LENGTH_LONG).show();
                } else if (com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByOriginApkPackageName(mContext, null)) {
                    Log.i("", "Android系统一个app同样的包");
                    Toast.makeText(mContext, "定位失败，不允许使用爱口袋分身。为防止信息被窃取，请使用正式软件", Toast.LENGTH_LONG).show();
                } else if (com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByMultiApkPackageName((com.lahm.library.VirtualCheckCallback) null)) {
                    Log.i("", "Android系统一个app一个PackageName");
                    Toast.makeText(mContext, "定位失败，不允许使用爱口袋分身。为防止信息被窃取，请使用正式软件", Toast.LENGTH_LONG).show();
                } else if (com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByHasSameUid((com.lahm.library.VirtualCheckCallback) null)) {
                    Log.i("", "Android系统一个app一个Uid");
                    Toast.makeText(mContext, "定位失败，不允许使用爱口袋分身。为防止信息被窃取，请使用正式软件", Toast.LENGTH_LONG).show();
                } else if (com.lahm.library.EasyProtectorLib.checkIsRunningInVirtualApk(mContext.getPackageName(), null)) {
                    Log.i("", "Android系统一个app一个Apk");
                    Toast.makeText(mContext, "定位失败，不允许使用爱口袋分身。为防止信息被窃取，请使用正式软件", Toast.LENGTH_LONG).show();
                } else if (com.lahm.library.EasyProtectorLib.checkIsXposedExist()) {// 检测到Xposed则尝试关闭
                    Log.i("XposedExist-yes", "XposedExist-yes");
                    // Tries to disable the detected hook framework and logs whether that worked;
                    // the toast and the missing reply follow either way.
                    if (com.lahm.library.EasyProtectorLib.checkXposedExistAndDisableIt()) {
                        Log.i("XposedExist-是否关闭成功的结果", "XposedExist-是否关闭成功的结果_yes");
                    } else {
                        Log.i("XposedExist-是否关闭成功的结果", "XposedExist-是否关闭成功的结果_no");
                    }
                    Toast.makeText(mContext, "检测你使用Xposed,请卸载Xposed软件重试", Toast.LENGTH_LONG).show();
                    // 判断是否使用模拟器
                } else if (!AppUtil.isHarmonyOs() && com.lahm.library.EasyProtectorLib.checkIsRunningInEmulator(mContext, null)) {
                    // This emulator check is skipped when AppUtil.isHarmonyOs() is true.
                    Toast.makeText(mContext, "模拟器无法定位,请选择安装到真机", Toast.LENGTH_LONG).show();
                } else {
                    // Reached only after every check has passed.
                    // MockLocationDetector.checkVirtualApp runs, then the same flow as getGPS, so
                    // the two copies must be kept in step.
                    MockLocationDetector.checkVirtualApp(this);
                    LocationManager alm = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
//     判断GPS模块是否开启，如果没有则开启
                    if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        boolean gps = CameraUtils.hasPermissions(this, new String[]{});
                        CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ValueCallback2<CallbackType>() {
                            @Override
                            public void onResult(@NonNull CallbackType callbackType) {

                                if (callbackType == CallbackType.STATE_ALLOW) {
                                    if (onRelocation != null)
                                        onRelocation.relocation();
                                    if (gps) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(AtyWebViewTBS.this) + "')");
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(AtyWebViewTBS.this) + "')");
                                                    }
                                                }, 500);

                                            }
                                        });
                                    }

                                } else if (callbackType == CallbackType.STATE_REFUSE) {
                                    ToastUtils.showMessage(AtyWebViewTBS.this, "请开启定位权限");
                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("GPS", false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fl_nwv.loadUrl("javascript:callH5('" + jsonObject.toString() + "')");
                                        }
                                    });
                                }
                            }
                        });
                        getLocationCheck();
                    } else {
                        AppPrefs.setLocationJson(this, "");

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("");
                        builder.setTitle("");
                        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 101);
                            }
                        });
                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }

            } else if (TextUtils.equals(share, "hide")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title_bar.setVisibility(View.GONE);
                    }
                });

            } else if (TextUtils.equals(share, "close")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });

            } else if (TextUtils.equals(share, "hideback")) {
                // 隐藏返回键
                hideback = true;
            } else if (TextUtils.equals(share, "homePocket")) {
                String typeId = jsonobject.getString("typeId");
                String selectId = jsonobject.getString("selectId");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AtyWebViewTBS.this, AtyMain.class);
                        intent.putExtra("typeId", typeId);
                        intent.putExtra("selectId", selectId);
                        startActivity(intent);
                        // Unlike control "homePocket", both keys are required here, no broadcast
                        // is sent, and finish() is called directly.
                        finish();
                    }
                });

            } else if (TextUtils.equals(share, "GPS")) {
                // Same permission flow as getMsg "GPS": register first, then start the check, then
                // reply with a boolean.
                CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType callbackType) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (callbackType == CallbackType.STATE_ALLOW) {
                                jsonObject.put("GPS", true);

                            } else if (callbackType == CallbackType.STATE_REFUSE) {
                                jsonObject.put("GPS", false);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fl_nwv.loadUrl("javascript:callH5('" + jsonObject.toString() + "')");
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                getLocationCheck();
            } else if (TextUtils.equals(share, "")) {
                CallbackManager.getInstance().register(CallbackType.CHECK_CAMREA, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType callbackType) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (callbackType == CallbackType.STATE_ALLOW) {
                                jsonObject.put("", true);

                            } else if (callbackType == CallbackType.STATE_REFUSE) {
                                jsonObject.put("", false);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fl_nwv.loadUrl("javascript:callH5('" + jsonObject.toString() + "')");
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                startCameraWithCheck();
            }
        } catch (Exception e) {
            // Catches every exception, so a bad request leaves the page without a reply.
            e.printStackTrace();
        }
    }

    /**
     * Shares webPage through a new ShareHelper and shows a tip on success, or one with the error
     * text on failure.
     */
    private void sharXXT() {
        iChatApi = new ShareHelper(this, "");
        iChatApi.shareWeb(webPage.getLinkUrl(), webPage.getTitle(), webPage.getDes(), webPage.getIconUrl(), new ShareCallback() {
            @Override
            public void onSuccess() {
                TipUtils.show(AtyWebViewTBS.this, "");
            }

            @Override
            public void onFailure(String errorMsg) {
                TipUtils.show(AtyWebViewTBS.this, "" + errorMsg);
            }
        });
    }

    /**
     * 显示分享菜单
     * */
    private void showDialogFrBottom() {
        // 弹出自定义的分享dialog
        SharePopupWindow popupWindow = new SharePopupWindow(this, itemInfo.getShareType());
        // This activity receives the user's choice as shareToWX or copy.
        popupWindow.setShareListener(this);
        popupWindow.showAtLocation(findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 实现微信接口 0-好友；1-朋友圈
     * */
    @Override
    public void shareToWX(int scene) {
        // scene must be stored before shareWebPage, because the download task reads it only when
        // it finishes.
        this.scene = scene;
        shareWebPage();
    }

    @Override
    public void copy() {
        // Uses the menu item's own share fields, not webPage, so share data sent by the page does
        // not apply here.
        iChatApi = new ShareHelper(this, "");
        iChatApi.shareWeb(itemInfo.getWebURL(), itemInfo.getShareTitle(), itemInfo.getShareDes(), itemInfo.getShareIcon(), new ShareCallback() {
            @Override
            public void onSuccess() {
                TipUtils.show(AtyWebViewTBS.this, "");
            }

            @Override
            public void onFailure(String errorMsg) {
                TipUtils.show(AtyWebViewTBS.this, "" + errorMsg);
            }
        });
    }

    private void shareWebPage() {
        String iconUrl = webPage.getIconUrl();
        // No icon URL means no share, only a message. Otherwise the icon is downloaded first,
        // because wechatShare needs a thumbnail bitmap.
        if (TextUtils.isEmpty(iconUrl)) {
            ToastUtils.showMessage(this, "");
        } else {
            if (getNetworkstate()) {
                new ShareWebPageTask().execute(iconUrl);
            } else {
                NetworkErrorDialog CustomDialog = new NetworkErrorDialog(this);
                CustomDialog.show();
            }
        }
    }

    /**
     * 这里调用微信接口分享网页
     * 此方法做分享到微信好友，微信朋友圈用通过scene的值判断（0-好友；1-朋友圈）
     * */
    private void wechatShare(final int scene, Bitmap bitmap) {

        // A new API object is created and registered on every share.
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.registerApp("");

        // 检测是否安装微信
        if (wxApi.isWXAppInstalled()) {
            // Only scenes 0 and 1 are reported; any other value is still sent, as a timeline
            // share.
            if (scene == 0) {
                // 微信好友分享
                recordTheNumberofWXShare.reportShareStart("", webPage.getTitle(), "WeChat-Friend");
            } else if (scene == 1) {
                // 微信朋友圈分享
                recordTheNumberofWXShare.reportShareStart("", webPage.getTitle(), "WeChat-FriendsCircle");
            }
            // 初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webPage.getLinkUrl();

            // 用 WXWebpageObject 对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webPage.getTitle();
            msg.description = webPage.getDes();
            // 将该图片转化为微信分享所需要的压缩图片
            msg.setThumbImage(bitmap);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");   //transaction字段用于唯一标示一个请求
            req.message = msg;
            // 0 maps to a chat session and any other value to the timeline.
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            //     发送到 微信
            wxApi.sendReq(req);
        } else {
            ToastUtils.showMessage(this, "");
        }
    }

    /**
     * Appends the current milliseconds to the type: "webpage" at 1234 ms gives "webpage1234", and
     * a null type gives just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    @Override
    public void getTitle(String title) {
        // Also writes the title bar; see onReceivedTitle.
        tv_title.setText(title);
    }

    @Override
    public void getUrl(String url) {
    }

    /**
     * Message codes for the handler. They must stay distinct from DOWNLOAD_ERROR (0x0008) and
     * DOWNLOAD_SUCCESS (0x0010), which are handled in the same switch.
     */
    private static final int SHARE = 0x0003;
    private static final int SHAREXXT = 0x0004;

    private static final String URL_SCHEME = "file:///android_asset/plugin.html";

    //   子线程无法进行线程直接更新ui,需要handler处理
    Handler handler = new Handler() {
        // Runs on the main thread and carries out work posted from the bridge methods and the
        // download thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHAREXXT:
                    sharXXT();
                    break;
                case SHARE:
                    showDialogFrBottom();
                    break;
                // Shows a toast only; the download thread's finally block has already dismissed
                // the progress dialog.
                case DOWNLOAD_ERROR:
                    Toast.makeText(AtyWebViewTBS.this, "", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_SUCCESS:
                    // May already be null, because the download thread's finally block also
                    // dismisses it.
                    if (pDialog != null) {
                        pDialog.dismiss();
                        pDialog = null;
                    }
                    // Picks the viewer by file extension, case-sensitive. .pdf opens
                    // DocumentActivity with a file URI, .jpg, .png and .bmp open AtyPicShow, and
                    // anything else, ".PDF" included, goes to PreviewActivity. The first two pass
                    // waterMark true.
                    if (((String) msg.obj).endsWith(".pdf")) {
                        String file = (String) msg.obj;
                        Intent intent = new Intent(AtyWebViewTBS.this, DocumentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.fromFile(new File(file)));
                        intent.putExtra("waterMark", true);
                        if (App.skipFinish)
                            App.shouldFinishTop = true;
                        startActivity(intent);
                    } else if (((String) msg.obj).endsWith(".jpg") || ((String) msg.obj).endsWith(".png") || ((String) msg.obj).endsWith(".bmp")) {
                        Intent intent = new Intent(AtyWebViewTBS.this, AtyPicShow.class);
                        intent.putExtra("filePath", (String) msg.obj);
                        intent.putExtra("waterMark", true);
                        if (App.skipFinish)
                            App.shouldFinishTop = true;
                        startActivity(intent);
                    } else {
                        if (App.skipFinish)
                            App.shouldFinishTop = true;
                        PreviewActivity.start(AtyWebViewTBS.this, (String) msg.obj);
                    }
                    break;
            }
        }

        ;
    };
    private byte[] bitTobyte;


    // 下载图标后分享网页到微信
    class ShareWebPageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Downloads the share icon on the worker thread.
            return downloadBitmap((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread; a null bitmap means nothing is shared and no message is
            // shown.
            shareToWechat((Bitmap) result);
        }

        protected Bitmap downloadBitmap(String... params) {
            String iconUrl = params[0];
            Bitmap bitmap = null;

            // try-with-resources closes the stream. Any failure, such as a bad URL or data that
            // does not decode, yields null.
            try (InputStream in = new URL(iconUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void shareToWechat(Bitmap bitmap) {
            if (bitmap != null) {
                wechatShare(scene, bitmap);
            }
        }

    }

    class ShareMiniProgramTask extends AsyncTask {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes writes made on the
         * worker visible to the later main-thread callback.
         */
        String[] mPamras;

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadThumb((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            shareMiniProgram((Bitmap) o);
        }

        protected Bitmap downloadThumb(String... params) {
            mPamras = params;
            // Index 3 is thumbData, which is treated here as a URL to download, not as image
            // bytes.
            String iconUrl = params[3];
            Bitmap bitmap = null;

            try (InputStream in = new URL(iconUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void shareMiniProgram(Bitmap bitmap) {
            if (bitmap != null) {
                // If the thumbnail download failed, the share is dropped without a message.
                shareXCX(mPamras[0], mPamras[1], mPamras[2], bitmap, mPamras[4], mPamras[5], mPamras[6]);
            }
        }

    }

    /**
     * Shares a mini program card to a WeChat chat. miniptogramType "0" means release and "1" test;
     * any other value, null included, means preview.
     */
    private void shareXCX(String userName, String path, String miniptogramType, Bitmap bitmap, String title, String description, String webpageUrl) {
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(AtyWebViewTBS.this, "");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        if (TextUtils.equals(miniptogramType, "0")) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        } else if (TextUtils.equals(miniptogramType, "1")) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
        } else {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
        }
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径

        com.tencent.mm.opensdk.modelmsg.WXMediaMessage msg = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = Util.bmpToByteArray(bitmap, true);  // 小程序消息封面图片

        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // Always a chat session; this path never posts to the timeline.
        req.scene = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;  // 发送给微信好友
        api.sendReq(req);
    }

    /**
     * Launches a mini program with the same type mapping as shareXCX; userName and path come from
     * the page unchanged.
     */
    private void shartXCX_S(String userName, String path, String miniptogramType) {
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(AtyWebViewTBS.this, "");
        WXLaunchMiniProgram.Req launch = new WXLaunchMiniProgram.Req();
        launch.userName = userName;  //拉起的小程序的username
        launch.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (TextUtils.equals(miniptogramType, "0")) {
            launch.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        } else if (TextUtils.equals(miniptogramType, "1")) {
            launch.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else {
            launch.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
        api.sendReq(launch);
    }

    private void insertLog(String menuNmae, String menuId) {
        // Reports only when a non-empty flag was given.
        if (menuNmae != null && !menuNmae.isEmpty()) {
            // Sends the account id, the menu id, "Iportal-" plus the flag as CallObject, the OS
            // and app versions, and the Func name; every callback is empty, so success and failure
            // are ignored. Example: flag "scan" gives CallObject "Iportal-scan".
            RestClient.builder().params("AccountId", AppPrefs.uid(this)).params("MenuId", menuId).params("MenuName", "").params("CallObject", "Iportal-" + menuNmae).params("OsType", "Android").params("OsVersion", AppUtil.getOsVersion()).params("AppVersion", AppUtil.getAppVersionName(this)).params("Func", "Sincerity-InsCallNativeLog").success(new StringCallback() {
                @Override
                public void onSuccess(String response) {

                }
            }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {

                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                }
            }).build().execute();
        }
    }

    /**
     * Shared between DownloadThread and the handler; either one may dismiss it and set it to null.
     */
    private ProgressDialog pDialog;

    /**
     * Downloads one URL to one file path, with a new thread for each document.
     */
    public class DownloadThread extends Thread {
        private String filePath;
        private String url;

        public DownloadThread(String filePath, String url) {
            this.filePath = filePath;
            this.url = url;
            // The dialog is created and shown in the constructor, on the thread that builds the
            // object, before run starts.
            pDialog = new ProgressDialog(AtyWebViewTBS.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("");
            pDialog.show();
            pDialog.setCancelable(false);
        }

        @Override
        public void run() {
            super.run();

            RandomAccessFile rf = null;
            try {
                URL download = new URL(url);
                HttpURLConnection con = (HttpURLConnection) download.openConnection();
                con.setRequestMethod("GET");
                // Only a read timeout of 5000 ms is set on the connection.
                con.setReadTimeout(5000);
                int urlCode = con.getResponseCode();
                // Creates the target directory if it is missing, before any file is written.
                if (!new File(AppContants.AppDirs.SPFILE_DIR).exists()) {
                    new File(AppContants.AppDirs.SPFILE_DIR).mkdirs();
                }
                // A response other than 200 writes nothing and sends no message; finally still
                // dismisses the dialog.
                if (urlCode == 200) {
                    InputStream in = con.getInputStream();
                    rf = new RandomAccessFile(filePath, "");
                    // 3 KB buffer (3072 bytes); each pass writes exactly the number of bytes the
                    // read returned.
                    byte[] buffer = new byte[1024 * 3];
                    int i = 0;
                    while ((i = in.read(buffer)) != -1) {
                        if (i < 0) {
                            System.out.println("len = " + i);
                        }
                        rf.write(buffer, 0, i);
                    }
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_SUCCESS;
                    message.obj = filePath;
                    // The path travels as msg.obj so the handler can pick the viewer.
                    handler.sendMessage(message);
                    in.close();
                    rf.close();
                }
            } catch (SocketException e) {
                e.printStackTrace();
                // A socket error only dismisses the dialog; no error toast is posted.
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure posts DOWNLOAD_ERROR with the path.
                Message message = Message.obtain();
                message.what = DOWNLOAD_ERROR;
                message.obj = filePath;
                handler.sendMessage(message);
            } finally {
                if (rf != null) {
                    try {
                        rf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            }
        }

    }

    // 返回 文件无法访问
    protected static final int DOWNLOAD_ERROR = 0x0008;
    // 返回 文件下载成功
    protected static final int DOWNLOAD_SUCCESS = 0x0010;
    /**
     * Fetches the floating-menu settings in the background, with a ten-minute watchdog timer.
     */
    class SuspendMenuTask extends AsyncTask {

        TimeoutTimer timeoutTimer;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchSuspendBean((String) params[0]);
        }

        @Override
        protected void onCancelled(Object o) {
            // When the task is cancelled, AsyncTask calls this with the result instead of
            // onPostExecute, so the timer is stopped and the floating menu stays hidden.
            cancelTimer((SuspendBean) o);
        }

        @Override
        protected void onPostExecute(Object o) {
            applySuspendBean((SuspendBean) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 60 * 1000 * 10 = 600,000 ms, which is ten minutes, ticking every 1000 ms; if it runs
            // out, onFinish cancels the task.
            timeoutTimer = new TimeoutTimer(60 * 1000 * 10, 1000L);
            timeoutTimer.start();
        }

        protected SuspendBean fetchSuspendBean(String... params) {
            String url = params[0];
            // An empty URL skips the request and returns null, which ends in the server-error
            // toast.
            return TextUtils.isEmpty(url) ? null : new ResultParser().parseMoreList2(url);
        }

        protected void applySuspendBean(SuspendBean suspendBean) {
            super.onPostExecute(suspendBean);
            // Stopped first, so the watchdog cannot cancel a task that has already finished.
            timeoutTimer.cancel();
            if (suspendBean != null) {
                // isOk "1" with at least one entry and the expected isShow shows the menu: an icon
                // when iconName is set, otherwise the text name. Either way the floating view gets
                // a right margin of 25 px, the share button moves to 150 px, and list receives the
                // entries.
                if (TextUtils.equals(suspendBean.getIsOk(), "1")) {
                    if (suspendBean.getList() != null && suspendBean.getList().size() > 0) {
                        if (suspendBean.getIsShow().equals("")) {
                            if (!TextUtils.isEmpty(suspendBean.getIconName())) {
                                img_suspend.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(suspendBean.getIconName(), img_suspend, options);
                                ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                                ((RelativeLayout.LayoutParams) img_share_content.getLayoutParams()).rightMargin = 150;
                                list = suspendBean.getList();
                            } else if (!TextUtils.isEmpty(suspendBean.getName())) {
                                tv_name_suspend.setVisibility(View.VISIBLE);
                                tv_name_suspend.setText(suspendBean.getName());
                                ((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
                                ((RelativeLayout.LayoutParams) img_share_content.getLayoutParams()).rightMargin = 150;
                                list = suspendBean.getList();
                            }
                        }
                    }
                } else if (TextUtils.equals(suspendBean.getIsOk(), "5")) {
                    // isOk "5" offers a logout; confirming finishes all activities through App.
                    LogoutDialog logoutDialog = new LogoutDialog(AtyWebViewTBS.this, suspendBean.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    logoutDialog.show();
                } else if (TextUtils.equals(suspendBean.getIsOk(), "2")) {
                    // "2" and every other code show the server's message.
                    ToastUtils.show(AtyWebViewTBS.this, suspendBean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(AtyWebViewTBS.this, suspendBean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null result means the request or the parse failed.
                ToastUtils.show(AtyWebViewTBS.this, AtyWebViewTBS.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelTimer(SuspendBean sb) {
            timeoutTimer.cancel();
        }

        class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds remaining; for example 599,500 ms left logs 599.
                Logger2.debugFor(getClass(), "left time : " + (millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the worker. It only makes AsyncTask call
                // onCancelled instead of onPostExecute when the work returns.
                SuspendMenuTask.this.cancel(false);
            }
        }

    }
}
