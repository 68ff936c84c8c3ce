/*
 * Hosts one portal menu item's web page in an ExtendedWebView and lets that page drive native
 * features through JavaScript bridge methods, answering it by evaluating javascript:callH5(...)
 * with a JSON reply. onCreate runs initView to wire the views and register the bridge objects,
 * then optionally initData to fetch a floating menu in the background, then loadData to load the
 * item's URL with a token. Bridge calls arrive on a WebView thread rather than the main thread,
 * and they are refused unless pageOnOpenedSite accepts the page recorded by onPageStarted.
 * Accepted calls are parsed into navigation, permission, location, camera, verification, document
 * download and WeChat share actions. webPage holds the share content that bridge calls fill and
 * share paths read, handler moves download and share work onto the main thread, and hideback and
 * isFinishSing change how back navigation behaves.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.MockLocationDetector;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.RecordTheNumberofWXShare;
import com.zentaria.iportal.utils.ResultParser;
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
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportal.web.PreviewActivity;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.ExtendedWebViewClient;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;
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

import demo.com.fsklibrary.FaceScan;
import demo.com.fsklibrary.IdCardOcr;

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

public class AtyWebView02 extends AtyBase implements View.OnClickListener, SharePopupWindow.ShareListener, ExtendedWebViewClient.TitleUrlListener, JsBridge, ChromeClientCallbacks {

    private RelativeLayout title_bar;
    private TextView tv_title;
    /**
     * The page host: initView registers the bridge objects on it, and loadData, the handler and
     * every callH5 reply go through it; onDestroy stops and destroys it.
     */
    private ExtendedWebView fl_nwv;
    /**
     * Set in onCreate by casting the application's current activity. A null value is tolerated
     * because each relocation() call checks it first, but a non-null activity that is not
     * Relocatable makes the cast throw.
     */
    private Relocatable onRelocation;
    private View aty_loading_error;
    private Button btn_back;
    private ImageView img_close, img_suspend, img_share_content;
    private TextView tv_name_suspend;
    /**
     * Display options for the floating-menu icon loaded in handleSuspendResult: a fallback
     * drawable for empty or failed URIs, disk caching, RGB_565 bitmaps and a 300 ms fade-in.
     */
    private DisplayImageOptions options;
    /**
     * Progress dialog of the current document download. The DownloadThread constructor creates and
     * shows it; the handler on success and the thread's error and finally paths dismiss it and set
     * it to null, so every reader checks for null first.
     */
    private ProgressDialog pDialog;
    /**
     * Download result codes for handler; the four codes handled in its one switch (8, 16, 3 and 4)
     * must stay distinct.
     */
    protected static final int DOWNLOAD_ERROR = 8;
    protected static final int DOWNLOAD_SUCCESS = 16;
    private AtyGridView atyGridView;
    /**
     * Posted by the sharewx and shareXXT page calls so that the share popup or the chat-app share
     * runs on the main thread; they share the handler switch with the download codes.
     */
    private static final int SHARE = 3;
    private static final int SHAREXXT = 4;
    private IWXAPI wxApi;
    private boolean flag2 = true;
    private boolean isRunningInEmulator;
    private static final String URL_SCHEME = "file:///android_asset/plugin.html";
    /**
     * Share content read by shareWebPage, wechatShare and sharXXT. initView seeds it from the menu
     * item, and the sharewx and shareXXT calls from h5Call and getData overwrite it before posting
     * their message, so the last writer wins.
     */
    private WebPage webPage = new WebPage();
    /**
     * WeChat target chosen in shareToWX: 0 sends to a chat session and any other value sends to
     * the timeline. It is read only when ShareWebPageTask finishes the icon download, so it must
     * be set before that task starts.
     */
    private int scene = 0;
    /**
     * Items of the floating menu. handleSuspendResult replaces it only when an icon or a name is
     * shown, and onClick opens the popup only while it holds at least one item.
     */
    private List<SuspendMenuBean> list = new ArrayList<>();

    private byte[] bitTobyte;
    /**
     * Referer header attached to each http or https load made in shouldOverrideUrlLoading. Those
     * methods may overwrite it, and the new value stays for all later navigations of this screen.
     */
    private String referer = "https://www.mallsite.example/wap/paycenter.html";

    /**
     * Request code shared by face and password verification; onActivityResult answers both with
     * the same callH5 reply shape.
     */
    private int H5_FACE_VERIFICATION = 1;// H5人脸核身

    /**
     * Reports the start of each WeChat web-page share in wechatShare, tagged with the chosen
     * target.
     */
    RecordTheNumberofWXShare recordTheNumberofWXShare = new RecordTheNumberofWXShare(AtyWebView02.this);

    /**
     * Becomes true when a finished page's URL contains SIGN_FINISH_URL and is never reset. From
     * then on the back button and onKeyDown close the screen instead of stepping back through web
     * history.
     */
    private boolean isFinishSing = false;//电子签返回
    private final String SIGN_FINISH_URL = "forfddContract/signFinished";//判断finish 地址

    /**
     * Set by the noMove control call or the hideback getData call and never cleared; while it is
     * true, onKeyDown takes no action for any key.
     */
    private boolean hideback = false;
    /**
     * Counter appended to the TYPE value of the chat-app share URI in sharXXT and copy, and
     * incremented after each successful launch: the first share sends iportal+0, the next
     * iportal+1.
     */
    private int countShare = 0;
    /** The page shown now (onPageStarted); the bridge answers only pages on the site this screen opened. */
    private volatile String pageUrl;

    /**
     * Builds the screen in a fixed order: layout, global flags and owner info, image options, then
     * initView. initView must come before loadData because loadData shows and loads fl_nwv. The
     * floating-menu request in initData runs only when the menu item carries a section id and a
     * section type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web_view_second);
        // Sets the global skipFinish flag to false for this screen; later in-app jumps copy it
        // into App.shouldFinishTop.
        App.skipFinish = false;
        app.setOwnerName("62161");
        // A missing menu id is stored as an empty owner id rather than null.
        app.setOwnerId(itemInfo.getMenuID() == null?"":itemInfo.getMenuID());
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        // An AtyGridView with an empty initData, used only for its clickStartAty, which opens menu
        // items for the byId jump and for getCall.
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {
            }
        };
        onRelocation = (Relocatable) app.getCurrentActivity();
        initView();
        if (itemInfo != null && itemInfo.getSectionId() != null && itemInfo.getSectionType() != null) {
            initData();
        }
        loadData();
    }

    private void initView() {
        // Binds the views, wires fl_nwv and decides whether the share button shows. It must run
        // before loadData and before any click can arrive, since both use the fields set here.
        title_bar = (RelativeLayout) findViewById(R.id.web_title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (Button) findViewById(R.id.btn_back);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_share_content = (ImageView) findViewById(R.id.img_share_content);

        // The title starts as the menu name when one is set; onReceivedTitle and getTitle later
        // replace it with the page's title.
        if (!TextUtils.isEmpty(itemInfo.getMenuName())) {
            tv_title.setText(itemInfo.getMenuName());
        }
        fl_nwv = (ExtendedWebView) findViewById(R.id.fl_nwv);
        // This activity receives the web view's page callbacks and serves as its JsBridge.
        fl_nwv.setObserver(this);
        fl_nwv.setIndicatorVisibility(View.VISIBLE);
        fl_nwv.setJsBridge(this);
        // Registers the ID-card OCR and face-scan helpers under the names their own classes
        // define, next to this activity's interface.
        fl_nwv.addJavascriptInterface(new IdCardOcr(AtyWebView02.this, fl_nwv, ""), IdCardOcr.ocrMethodName);
        fl_nwv.addJavascriptInterface(new FaceScan(AtyWebView02.this, fl_nwv, "", "", AtyContractSignForFdd.class), FaceScan.scanfaceAction);
        // Exposes this activity's @JavascriptInterface methods to page script as window.android,
        // for example android.h5Call(json). Each entry point that does work checks
        // pageOnOpenedSite first.
        fl_nwv.addJavascriptInterface(AtyWebView02.this, "android");
        WebSettings settings = fl_nwv.getSettings();
        settings.setDomStorageEnabled(true);// *开启dom支持
        // Script must be enabled for the page to reach any registered interface.
        settings.setJavaScriptEnabled(true); //支持js
        settings.setAllowFileAccess(true);// 组件获取文件

        // Hidden by default; the share branch below decides the final state.
        img_share_content.setVisibility(View.GONE);
        img_share_content.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        tv_name_suspend.setOnClickListener(this);

        img_close.setVisibility(View.GONE);
        aty_loading_error = findViewById(R.id.aty_loading_error);
        // The retry button inside the error view goes through onClick, which calls loadData.
        aty_loading_error.findViewById(R.id.not_network_retry_tv).setOnClickListener(this);
        // In the branch that shows the share button, webPage is seeded from the menu item's share
        // fields, so the popup has content before any page call sets it.
        if (itemInfo.getShare() != null && itemInfo.getShare().equals("")) {
            img_share_content.setVisibility(View.VISIBLE);
            webPage.setTitle(itemInfo.getShareTitle());
            webPage.setDes(itemInfo.getShareDes());
            webPage.setIconUrl(itemInfo.getShareIcon());
            webPage.setLinkUrl(itemInfo.getWebURL());
        } else {
            img_share_content.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // Shows the web view in place of the error view that onReceivedError may have raised, then
        // loads the item's URL through loadUrlWithToken. It serves both the first load and every
        // retry.
        aty_loading_error.setVisibility(View.GONE);
        fl_nwv.setVisibility(View.VISIBLE);
        fl_nwv.loadUrlWithToken(itemInfo.getWebURL());
        // Passes this activity, a TitleUrlListener, so page titles can also arrive through
        // getTitle.
        fl_nwv.setWebViewTitle(AtyWebView02.this);
    }

    private void initData() {
        // Requests the floating menu for this section. Five values are encrypted, URL-encoded and
        // fed into suspendMenuUrl in a fixed order (device id, app version, user id, section type,
        // section id), so that order must match the placeholders of the format string.
        UrlConfig urlConfig = new UrlConfig();
        String baseUrl = urlConfig.suspendMenuUrl;
        // 请求悬浮菜单接口
        String requestUrl = String.format(baseUrl,
                URLEncoder.encode(AppUtil.getEncryptedImei(AtyWebView02.this)),
                URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyWebView02.this)),
                URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                URLEncoder.encode(AppUtil.encrypt(itemInfo.getSectionType())),
                URLEncoder.encode(AppUtil.encrypt(itemInfo.getSectionId())));
        // Without a network the request is skipped and the floating menu stays hidden; only the
        // network error dialog appears.
        if (AtyWebView02.this.getNetworkstate()) {
            new SuspendFetchTask().execute(requestUrl);
        } else {
            new NetworkErrorDialog(AtyWebView02.this).show();
        }
    }

    /***********************************************JS和app安卓之间交互*****************************************************/

    private boolean pageOnOpenedSite() {
        // Compares the host of the page recorded by onPageStarted with the host of the item's URL,
        // ignoring case. Before any page has started, pageUrl is null and calls pass. A page whose
        // host differs only in letter case passes. A page with another host fails, and so does a
        // page with no host at all, such as a data URI. Every page fails when the item's URL
        // itself has no host.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return pageUrl == null || (host != null && host.equalsIgnoreCase(Uri.parse(itemInfo.getWebURL()).getHost()));
    }

    /**
     * H5调用安卓的主入口
     *
     * @param resultJson 请求数据
     *                   resultJson = {
     *                   "type":"jumpPage",
     *                   "funcName": "byId",
     *                   "parm": "参数 Json"
     *                   }
     *                   type: 0 跳转页面  jumpPage  1  调用功能getMsg    2 跳转三方功能 thirdFuc   3 控制本页面 control
     *                   parm 不同的起始页和不同功能需要传不同的参数
     */
    @JavascriptInterface
    public void h5Call(String resultJson) {
        // Calls from pages outside the opened site are dropped without any notice. This method
        // runs on the bridge thread, so view changes further down are posted with runOnUiThread or
        // through handler.
        if (!pageOnOpenedSite()) return;
        String type;
        String funcName;
        String p = "";
        // An empty or null payload only produces a notice; nothing is parsed.
        if (TextUtils.isEmpty(resultJson)) {
            // 请求数据为空
            ToastUtils.show(this, "请求数据为空", 0);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                // type and funcName must both be present and non-empty, while parm is optional and
                // becomes an empty string when absent. getString returns a nested object as its
                // JSON text, so parm may be sent either as a string or as an object.
                if (jsonObject.has("type") && !TextUtils.isEmpty(jsonObject.getString("type"))) {
                    type = jsonObject.getString("type");
                    if (jsonObject.has("funcName") && !TextUtils.isEmpty(jsonObject.getString("funcName"))) {
                        funcName = jsonObject.getString("funcName");
                        if (jsonObject.has("parm")) {
                            p = jsonObject.getString("parm");
                        } else {
                            p = "";
                        }
                        // Routes by type: for example {"type":"getMsg","funcName":"getEmpNo"}
                        // reaches getMsg("getEmpNo", ""). An unknown type, a missing field or
                        // invalid JSON each end in a short notice.
                        switch (type) {
                            case "jumpPage":
                                jumpPage(funcName, p);
                                break;

                            case "getMsg":
                                getMsg(funcName, p);
                                break;

                            case "thirdFuc":
                                thirdFuc(funcName, p);
                                break;

                            case "control":
                                control(funcName, p);
                                break;
                            default:
                                // paramType类型错误
                                ToastUtils.show(this, "", 0);
                                break;
                        }
                    } else {
                        //方法名错误
                        ToastUtils.show(this, "", 0);
                    }
                } else {
                    //参数类型错误
                    ToastUtils.show(this, "", 0);
                }
            } catch (JSONException e) {
                //json解析错误
                ToastUtils.show(this, "", 0);
            }
        }
    }

    /**
     * 跳转页面  jumpPage
     *
     * @param paramType 方法类型
     */
    private void jumpPage(String paramType, String p) {
        // Opens another native screen. Each branch parses p itself, so an empty p makes the
        // JSONObject constructor throw and the call ends with only a printed stack trace. A
        // funcName that matches no case does nothing and shows no notice.
        switch (paramType) {
            case "byId":// 按菜单ID跳转
                try {
                    JSONObject jsonObject = new JSONObject(p);
                    if (jsonObject.has("") && !TextUtils.isEmpty(jsonObject.getString(""))) {
                        String menuId = jsonObject.getString("");
                        String value = "";
                        if (jsonObject.has("flag")) {
                            // Logs the native call through insertLog when the page passes a flag;
                            // the jump goes ahead whatever the logging does.
                            insertLog(jsonObject.getString("flag"), menuId);
                        }
                        if (jsonObject.has("value")) {
                            value = jsonObject.getString("value");
                        }
                        // Looks the menu item up in the offline database by id and opens it with
                        // clickStartAty, passing the optional value through.
                        GridViewItemInfo info = new OfflineDBHelper(AtyWebView02.this).getMenuItemById(menuId);
                        // Mirrors App.skipFinish into App.shouldFinishTop before leaving this
                        // screen; the same step appears before several other in-app jumps in this
                        // class.
                        if (App.skipFinish) {
                            App.shouldFinishTop = true;
                        }
                        atyGridView.clickStartAty(info, this, 0, value);
                    } else {
                        ToastUtils.showTip(AtyWebView02.this, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "byClass":// 按安卓类名跳转
                try {
                    JSONObject jsonObject = new JSONObject(p);
                    if (jsonObject.has("androidClass") && !TextUtils.isEmpty(jsonObject.getString("androidClass"))) {
                        // Resolves the target activity from the class name the page sends, through
                        // AppUtil.loadClass.
                        Intent intent = new Intent(AtyWebView02.this, AppUtil.loadClass(jsonObject.getString("androidClass")));
                        if (jsonObject.has("value")) {
                            intent.putExtra("VALUE", jsonObject.getString("value"));
                        }
                        if (App.skipFinish) {
                            App.shouldFinishTop = true;
                        }
                        // If value is a JSON object whose isValidate is 1, 2 or 3, shouldFinishTop
                        // is forced true regardless of skipFinish. A missing value, or one that is
                        // not JSON, throws inside this block and is swallowed, so the intent still
                        // starts.
                        try {
                            JSONObject valueJsonObject = new JSONObject(jsonObject.getString("value"));
                            if (valueJsonObject.has("isValidate")) {
                                String isValidate = valueJsonObject.getString("isValidate");
                                if ("1".equals(isValidate) || "2".equals(isValidate) || "3".equals(isValidate)) {
                                    App.shouldFinishTop = true;
                                }
                            }
                        } catch (Exception e) {
                        }
                        startActivity(intent);
                    } else {
                        ToastUtils.showTip(AtyWebView02.this, "androidClass关键参数为空");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "iPortalApp":
                try {
                    JSONObject jsonObject = new JSONObject(p);
                    // Missing keys reach AppLauncher.launch as empty strings.
                    AppLauncher.launch(AtyWebView02.this,
                            jsonObject.has("") ? jsonObject.getString("") : "",
                            jsonObject.has("value") ? jsonObject.getString("value") : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 调用功能  getMsg
     *
     * @param paramType 方法类型
     */
    private void getMsg(String paramType, String p) {
        // Answers information requests. Permission and location answers come back later through
        // CallbackManager callbacks and the rest come back immediately; each answer is a JSON
        // string passed to the page's callH5 on the main thread.
        switch (paramType) {
            case "GPS": {//获取定位权限
                // The callback is registered before getLocationCheck runs, so a result reported
                // during the check reaches it. The reply is {"GPS":true} or {"GPS":false}, and any
                // other callback type still sends an empty object.
                CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType type) {
                        JSONObject GPSJsonObject = new JSONObject();
                        try {
                            if (type == CallbackType.STATE_ALLOW) {
                                GPSJsonObject.put("GPS", true);
                            } else if (type == CallbackType.STATE_REFUSE) {
                                GPSJsonObject.put("GPS", false);
                            }
                            runOnUiThread(() -> fl_nwv.loadUrl("javascript:callH5('" + GPSJsonObject.toString() + "')"));
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                getLocationCheck();
                break;
            }

            case "DSC": {//获取相机权限
                // Same pattern as the GPS case, but for the camera check that startCameraWithCheck
                // starts.
                CallbackManager.getInstance().register(CallbackType.CHECK_CAMREA, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType type) {
                        JSONObject DSCJsonObject = new JSONObject();
                        try {
                            if (type == CallbackType.STATE_ALLOW) {
                                DSCJsonObject.put("", true);
                            } else if (type == CallbackType.STATE_REFUSE) {
                                DSCJsonObject.put("", false);
                            }
                            runOnUiThread(() -> fl_nwv.loadUrl("javascript:callH5('" + DSCJsonObject.toString() + "')"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                startCameraWithCheck();
                break;
            }

            case "getGPS": {//获取经纬度
                getGPS();
                break;
            }

            case "getEmpNo": {// 获取工号
                // Replies with the user id and the account id; if a put throws, the object built
                // so far is still sent.
                JSONObject getEmpNoJsonObject = new JSONObject();
                try {
                    getEmpNoJsonObject.put("key", "");
                    getEmpNoJsonObject.put("", App.getInstance().getUserId());
                    getEmpNoJsonObject.put("accountId", App.getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> fl_nwv.loadUrl("javascript:callH5('" + getEmpNoJsonObject.toString() + "')"));
                break;
            }

            case "getDeviceId": {//获取手机imei
                // Replies with the device IMEI from AppUtil.getImei; if an exception is thrown,
                // nothing is sent.
                JSONObject getDeviceIdJsonObject = new JSONObject();
                try {
                    getDeviceIdJsonObject.put("DeviceId", AppUtil.getImei(this));
                    runOnUiThread(() -> fl_nwv.loadUrl("javascript:callH5('" + getDeviceIdJsonObject.toString() + "')"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                // 调用getMsg失败
                ToastUtils.show(this, "", 0);
                break;
        }
    }

    /**
     * 跳转三方功能 thirdFuc
     *
     * @param paramType 方法类型
     */
    private void thirdFuc(String paramType, String p) {
        // Third-party actions. Each case reads its fields with getString, so one missing key
        // throws and the whole action is dropped after the stack trace is printed.
        switch (paramType) {
            case "openMiniProgram"://打开微信小程序
                try {
                    JSONObject jsonObject2 = new JSONObject(p);
                    String sAppID = jsonObject2.getString("programId");
                    String sPath = jsonObject2.getString("path");
                    String sType = jsonObject2.getString("miniprogramType");
                    // Launches the mini program directly; miniprogramType 0 selects release, 1
                    // selects test and any other value selects preview, as in shartXCX_S.
                    shartXCX_S(sAppID, sPath, sType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "shareMiniProgram"://分享微信小程序
                try {
                    JSONObject jsonObject2 = new JSONObject(p);
                    String a_AppId = jsonObject2.getString("programId");// AppId
                    String a_Path = jsonObject2.getString("path");// Path
                    String a_Type = jsonObject2.getString("miniprogramType");//Type
                    String a_url = jsonObject2.getString("thumbData");// 缩略图 url
                    String a_title = jsonObject2.getString("title");//ContentTitle
                    String a_des = jsonObject2.getString("description");//ContentDes
                    String a_weburl = jsonObject2.getString("webpageUrl");//webPageUrl
                    // The seven values are packed in a fixed order that ShareMiniProgramTask
                    // relies on: index 3 is the thumbnail URL it downloads, and the other six go
                    // on to shareXCX.
                    String[] params = new String[]{a_AppId, a_Path, a_Type, a_url, a_title, a_des, a_weburl};
                    if (AtyWebView02.this.getNetworkstate()) {
                        new ShareMiniProgramTask().execute(params);
                    } else {
                        new NetworkErrorDialog(AtyWebView02.this).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "sharewx":// 分享链接

                try {
                    /*
                    h5调用分享微信接口
					"iconUrl":"",
					"linkUrl":"",
					"title":"",
					"des":""
                     */
                    JSONObject jsonObject = new JSONObject(p);
                    webPage.setTitle(jsonObject.getString("title"));
                    webPage.setDes(jsonObject.getString("des"));
                    webPage.setIconUrl(jsonObject.getString("iconUrl"));
                    webPage.setLinkUrl(jsonObject.getString("linkUrl"));
                    // The share popup is shown through handler because this method runs on the
                    // bridge thread, while handler was created with the activity on the main
                    // thread.
                    handler.sendMessage(handler.obtainMessage(SHARE));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "shareXXT"://分享讯小通
                /*
                h5调用分享讯小通接口
				"iconUrl":"",
				"linkUrl":"",
				"title":"",
				"des":""
                 */
                try {
                    JSONObject jsonObject3 = new JSONObject(p);
                    webPage.setTitle(jsonObject3.getString("title"));
                    webPage.setDes(jsonObject3.getString("des"));
                    webPage.setIconUrl(jsonObject3.getString("iconUrl"));
                    webPage.setLinkUrl(jsonObject3.getString("linkUrl"));
                    // Same as sharewx, except that the handler message starts the chat-app share
                    // in sharXXT instead of the popup.
                    handler.sendMessage(handler.obtainMessage(SHAREXXT));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                ToastUtils.show(this, "", 0);
                break;
        }
    }

    /*
        3 控制本页面 control

        paramType:关键字
            hideNav 隐藏导航栏  隐藏标题
            closeWeb 关闭当前页面
            noMove 屏蔽返回键
     */
    private void control(String type, String p) {
        // Controls this screen. hideNav, closeWeb and homePocket post their work to the main
        // thread, noMove only flips a flag, and a keyword with no case has no effect.
        switch (type) {
            case "hideNav":
                runOnUiThread(() -> title_bar.setVisibility(View.GONE));
                break;

            case "closeWeb":
                // closeWeb goes through onBackPressed, which also calls finish.
                runOnUiThread(this::onBackPressed);
                break;

            case "noMove":
                hideback = true;
                break;

            case "homePocket"://回到首页加载口袋
                try {
                    JSONObject jsonObject3 = new JSONObject(p);
                    String typeId = jsonObject3.has("typeId") ? jsonObject3.getString("typeId") : "";//首页类型
                    String selectId = jsonObject3.has("selectId") ? jsonObject3.getString("selectId") : "";//口袋
                    // Sends a broadcast whose action is this class's name, then opens AtyMain with
                    // the requested typeId and selectId (empty when absent) and closes this
                    // screen.
                    runOnUiThread(() -> {
                        Intent intent = new Intent(this, AtyMain.class);
                        Intent intentxXiaoTong = new Intent();
                        intentxXiaoTong.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentxXiaoTong.setAction("com.zentaria.iportal.aty.AtyWebView02");
                        sendBroadcast(intentxXiaoTong);
                        intent.putExtra("typeId", typeId);
                        intent.putExtra("selectId", selectId);
                        startActivity(intent);
                        this.onBackPressed();
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "verify"://人脸或密码验证
                try {
                    JSONObject jsonObject3 = new JSONObject(p);
                    String tType;
                    // type must be present and non-empty. face and onlyface need source, flag and
                    // faceUrl; if any is missing, a tip is shown and the method returns without
                    // starting anything. A type other than face, onlyface or password does
                    // nothing.
                    if (jsonObject3.has("type") && !TextUtils.isEmpty(jsonObject3.getString("type"))) {
                        tType = jsonObject3.getString("type");
                        switch (tType) {
                            case "face":// 人脸
                            case "onlyface":// 人脸
                                String DataSource = "";
                                String flag = "";
                                String faceUrl = "";
                                if (jsonObject3.has("source")) {
                                    DataSource = jsonObject3.getString("source");
                                }
                                if (jsonObject3.has("flag")) {
                                    flag = jsonObject3.getString("flag");
                                }
                                if (jsonObject3.has("faceUrl")) {
                                    faceUrl = jsonObject3.getString("faceUrl");
                                }
                                if (TextUtils.isEmpty(DataSource) || TextUtils.isEmpty(flag) || TextUtils.isEmpty(faceUrl)) {
                                    ToastUtils.showTip(AtyWebView02.this, "");
                                    return;
                                }
                                // Setting AtyMain.IS_SUCCESS_IMG tells onActivityResult to attach
                                // the captured face image to the reply; the flag is cleared again
                                // after the reply is sent.
                                AtyMain.IS_SUCCESS_IMG = true;
                                Intent p_intent = new Intent();
                                p_intent.setClass(AtyWebView02.this, AtyCheckFaceLiving.class);
                                p_intent.putExtra("", tType);
                                p_intent.putExtra("H5DataSource", DataSource);// h5DataSource
                                p_intent.putExtra("", flag);
                                p_intent.putExtra("FaceURL", faceUrl);
                                // The result returns to onActivityResult under
                                // H5_FACE_VERIFICATION.
                                AtyWebView02.this.startActivityForResult(p_intent, H5_FACE_VERIFICATION);
                                break;

                            case "password":// 密码
                                Intent intent = new Intent(AtyWebView02.this, SalaryPwdLoginActivity.class);
                                intent.putExtra("", tType);
                                // Password verification uses the same request code as face
                                // verification, so both end in the same reply.
                                AtyWebView02.this.startActivityForResult(intent, H5_FACE_VERIFICATION);
                                break;
                        }
                    } else {
                        ToastUtils.showTip(AtyWebView02.this, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "openBrowser"://使用浏览器打开新窗口（跳转第三方）
                try {
                    JSONObject jsonObject3 = new JSONObject(p);
                    // 浏览器文件打开
                    if (jsonObject3.has("url") && !TextUtils.isEmpty(jsonObject3.getString("url"))) {
                        Intent t_Intent = new Intent();
                        t_Intent.setAction(android.content.Intent.ACTION_VIEW);
                        t_Intent.setData(Uri.parse(jsonObject3.getString("url")));
                        AtyWebView02.this.startActivity(t_Intent);
                    } else {
                        // 参数为空
                        ToastUtils.show(AtyWebView02.this, "", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "openDocument"://使用APP默认打开文件
                try {
                    JSONObject jsonObject3 = new JSONObject(p);
                    // documentUrl must exist, and when it is non-empty documentType must exist
                    // too, because getString throws on a missing key; documentType may be empty.
                    if (TextUtils.isEmpty(jsonObject3.getString("documentUrl"))) {
                        // documentUrl为空
                        ToastUtils.showTip(AtyWebView02.this, "暂不支持查看该附件,需进入EISP进行查看");
                    } else {
                        String suffix;
                        if (!TextUtils.isEmpty(jsonObject3.getString("documentType"))) {
                            suffix = jsonObject3.getString("documentType");
                        } else {
                            // Without a documentType, the suffix is whatever follows the last dot
                            // of the URL, so a URL ending in report.pdf gives pdf. A URL with no
                            // dot has lastIndexOf -1, so the whole URL becomes the suffix.
                            suffix = jsonObject3.getString("documentUrl").substring(jsonObject3.getString("documentUrl").lastIndexOf(".") + 1);
                        }
                        // The file name is the current time in milliseconds plus the suffix, so
                        // separate downloads get separate names unless they start in the same
                        // millisecond; the handler later picks the viewer from this suffix.
                        String spFilePath = AppContants.AppDirs.SPFILE_DIR + System.currentTimeMillis() + "." + suffix;
                        //下载后打开
                        DownloadThread downThread = new DownloadThread(spFilePath, jsonObject3.getString("documentUrl"));
                        // The DownloadThread constructor shows the progress dialog, and run then
                        // downloads the file and reports to handler.
                        downThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "isSuccess":
                // Returns result code 999 to the caller and closes the screen.
                setResult(999, new Intent());
                finish();
                break;

            case "openCamera":// 拍照
                /*
                    1. typeName     卡片类型（用于保存文件名）
                    2. WHRatio      宽高比
                    3. type
                 */
                try {
                    JSONObject cardJsonObject = new JSONObject(p);
                    // Missing keys default to an empty string or zero before the values go to
                    // CardPicker.
                    String typeName = cardJsonObject.has("typeName") ? cardJsonObject.getString("typeName") : "";
                    float WHRatio = cardJsonObject.has("WHRatio") ? Float.parseFloat(cardJsonObject.getString("WHRatio")) : 0;
                    int borderMargin = cardJsonObject.has("") ? Integer.parseInt(cardJsonObject.getString("")) : 0;
                    String cardTitle = cardJsonObject.has("type") ? cardJsonObject.getString("type") : "";

                    CardPicker.create()
                            .setActivity(AtyWebView02.this)
                            .setCardType(typeName)
                            .setRatio(WHRatio)
                            .setBorderMargin(borderMargin)
                            .setTitle(cardTitle)
                            .start(new BitmapCallback() {
                                @Override
                                public void onResult(Bitmap bitmap) {
                                    JSONObject a = new JSONObject();
                                    try {
                                        // The captured card comes back to the page as JPEG Base64
                                        // under CameraPhoto, and the reply is sent on the main
                                        // thread.
                                        a.put("CameraPhoto", AppUtil.bitmapToJpegBase64(bitmap));
                                        AtyWebView02.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                fl_nwv.loadUrl("javascript:callH5('" + a.toString() + "')");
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
     * GPS检测权限
     */
    private void getGPS() {
        // Sends the current location to the page. The system location service is asked whether the
        // GPS provider is on. If it is, a permission callback is registered and getLocationCheck
        // runs. If it is not, the stored location is cleared and a dialog offers the location
        // settings screen.
        LocationManager locManager = (LocationManager) mContext.getApplicationContext().getSystemService("location");
        if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Captured before the check. When it is true, the stored location is sent at once
            // after permission is allowed; otherwise the send waits 500 ms.
            boolean permissionsGranted = CameraUtils.hasPermissions(AtyWebView02.this, new String[]{});
            CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, type -> {
                if (type == CallbackType.STATE_ALLOW) {
                    // relocation() on the current activity runs before AppPrefs.locationJson is
                    // read.
                    if (onRelocation != null) {
                        onRelocation.relocation();
                    }
                    if (permissionsGranted) {
                        runOnUiThread(() -> fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(this) + "')"));
                    } else {
                        // The Handler is created inside runOnUiThread, so it is bound to the main
                        // looper rather than to the callback's thread.
                        runOnUiThread(() -> new Handler().postDelayed(() -> fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(this) + "')"), 500));
                    }
                } else if (type == CallbackType.STATE_REFUSE) {
                    ToastUtils.showText(this, "请开启定位权限");
                    JSONObject GPSJsonObject = new JSONObject();
                    try {
                        GPSJsonObject.put("GPS", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> fl_nwv.loadUrl("javascript:callH5('" + GPSJsonObject.toString() + "')"));
                }
            });
            getLocationCheck();
        } else {
            // Clears the stored location JSON before asking the user to turn location on.
            AppPrefs.setLocationJson(AtyWebView02.this, "");
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setMessage("");
            alert.setTitle("");
            alert.setPositiveButton("", (dialog, which) -> {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // Request code 101 brings the user back to onActivityResult, which checks the
                // provider again.
                startActivityForResult(intent, 101);
            });
            alert.setNegativeButton("", (dialog, which) -> dialog.dismiss());
            alert.create().show();

        }
    }

    /***********************************************end*****************************************************/

    Handler handler = new Handler() {
        // Runs on the main thread because handler is created along with the activity, so
        // DownloadThread and the bridge methods post here instead of touching views themselves.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The download has finished: the dialog is closed and the viewer is chosen by the
                // file's suffix, case-sensitively. A path ending in .pdf opens DocumentActivity as
                // a new document, and .jpg, .png or .bmp open AtyPicShow. Anything else, including
                // .PDF or .docx, goes to PreviewActivity. The first two viewers are asked to show
                // a watermark.
                case DOWNLOAD_SUCCESS:
                    if (pDialog != null) {
                        pDialog.dismiss();
                        pDialog = null;
                    }
                    String filePathArg = (String) msg.obj;
                    if (filePathArg.endsWith(".pdf")) {
                        String filePath = filePathArg;
                        Intent i = new Intent(AtyWebView02.this, DocumentActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        i.setAction(Intent.ACTION_VIEW);
                        // The viewer receives a file URI built from the downloaded path.
                        Uri uri = Uri.fromFile(new File(filePath));
                        i.setData(uri);
                        i.putExtra("waterMark", true);
                        if (App.skipFinish) {
                            App.shouldFinishTop = true;
                        }
                        startActivity(i);
                    } else if (filePathArg.endsWith(".jpg") || filePathArg.endsWith(".png") || filePathArg.endsWith(".bmp")) {
                        Intent localIntent = new Intent(AtyWebView02.this, AtyPicShow.class);
                        localIntent.putExtra("filePath", filePathArg);
                        localIntent.putExtra("waterMark", true);
                        if (App.skipFinish) {
                            App.shouldFinishTop = true;
                        }
                        startActivity(localIntent);
                    } else {
                        if (App.skipFinish) {
                            App.shouldFinishTop = true;
                        }
                        PreviewActivity.start(AtyWebView02.this, filePathArg);
                    }
                    break;
                case DOWNLOAD_ERROR:
                    // The dialog itself is closed by the thread's finally block.
                    Toast.makeText(AtyWebView02.this, "", Toast.LENGTH_SHORT).show();
                    break;
                case SHARE:
                    // SHARE and SHAREXXT come from the sharewx and shareXXT page calls.
                    showDialogFrBottom(); //分享
                    break;
                case SHAREXXT:
                    sharXXT(); //分享讯小通
                    break;

            }
        }
    };


    /**
     * Handles clicks on the title bar, the floating menu and the error view.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 判断是否已经完成签名  签名完成点击返回按钮则直接finish
                if (isFinishSing) {
                    onBackPressed();
                } else {
                    // Before signing has finished, back steps through web history and closes the
                    // screen only when there is no history left.
                    if (fl_nwv.canGoBack()) {
                        fl_nwv.navigateBack();
                    } else {
                        onBackPressed();
                    }
                }
                break;
            case R.id.img_share_content:
                showDialogFrBottom();
                break;
            case R.id.img_suspend:
            case R.id.tv_name_suspend:
                // The floating menu opens only after handleSuspendResult has stored at least one
                // item, anchored to whichever view was tapped.
                if (!(list == null || list.size() <= 0)) {
                    SuspendMenuPopup popup = new SuspendMenuPopup(this);
                    popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int tag) {
                        }
                    });
                    int id = v.getId();
                    popup.showAsDropDown(findViewById(id), 0, 0, Gravity.BOTTOM);
                }
                break;
            case R.id.img_close:
                onBackPressed();
                break;
            case R.id.not_network_retry_tv:
                // Retry reloads the item's URL from the start, not the page that failed.
                loadData();
                break;
        }
    }

    /**
     * Routes results by request code: 300, H5_FACE_VERIFICATION and 101 are handled here, and
     * every other code is passed to fl_nwv.onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 300) {
            // Result 10 closes this screen and result 20 reports a successful share; other results
            // are ignored.
            if (resultCode == 10) {
                this.onBackPressed();
            }
            if (resultCode == 20) {
                ToastUtils.showText(mContext, "讯小通分享成功");
            }
        } else if (requestCode == H5_FACE_VERIFICATION) {//被跳转之前的页面回传
            // Only RESULT_OK produces a reply; a cancelled verification sends nothing to the page.
            if (resultCode == RESULT_OK) {
                JSONObject a = new JSONObject();
                try {
                    // The password, user id and type are each encrypted with AppUtil.encrypt
                    // before they go to the page.
                    a.put("password", AppUtil.encrypt(data.getStringExtra("password")));
                    a.put("", AppUtil.encrypt(App.getInstance().getUserId()));
                    a.put("type", AppUtil.encrypt(data.getStringExtra("type")));
                    // The face image is attached, encoded as PNG Base64, only when a face
                    // verification started here has set IS_SUCCESS_IMG and the image exists.
                    if (AtyMain.SUCCESS_IMG != null && AtyMain.IS_SUCCESS_IMG) {
                        a.put("successImg", AppUtil.bitmapToPngBase64(AtyMain.SUCCESS_IMG));
                    }
                    AtyWebView02.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fl_nwv.loadUrl("javascript:callH5('" + a.toString() + "')");
                            // Clearing the shared image and flag after the reply keeps a later
                            // password verification from resending an old face image.
                            AtyMain.SUCCESS_IMG = null;
                            AtyMain.IS_SUCCESS_IMG = false;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 101) {
            // Back from the location settings screen. If GPS is now on, the location is sent as in
            // getGPS but always after 1000 ms, and a refusal only shows a toast without a reply.
            // If GPS is still off, the dialog appears again and can repeat the round trip.
            LocationManager locManager = (LocationManager) mContext.getApplicationContext().getSystemService("location");
            if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (onRelocation != null) {
                    onRelocation.relocation();
                }
                CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType type) {
                        if (type == CallbackType.STATE_ALLOW) {
                            // 经纬度延迟返回
                            AtyWebView02.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(AtyWebView02.this) + "')");
                                        }
                                    }, 1000);
                                }
                            });
                        } else if (type == CallbackType.STATE_REFUSE) {
                            ToastUtils.showText(AtyWebView02.this, "请开启定位权限");
                        }
                    }
                });
                getLocationCheck();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setMessage("");
                alert.setTitle("");
                alert.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 确定
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        AtyWebView02.this.startActivityForResult(intent, 101);
                    }
                });
                alert.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
            }
        } else fl_nwv.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 按键由本页面处理，只响应返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With hideback set, nothing happens. Otherwise, once signing has finished, any key (not
        // only back) closes the screen; before that, the back key steps through web history and
        // closes the screen when there is none. false is returned in every case, and super is not
        // called.
        if (!hideback) {
            if (isFinishSing) {
                this.onBackPressed();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fl_nwv.canGoBack()) {
                    fl_nwv.navigateBack();
                } else {
                    this.onBackPressed();
                }
            }
        }
        return false;
    }

    /**
     * Calls finish after the default back handling; the close button, the back paths and the
     * closeWeb and homePocket control calls all go through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped and destroyed before the activity's own teardown.
        if (null != fl_nwv) {
            fl_nwv.stopLoading();
            fl_nwv.destroy();
        }
        super.onDestroy();
    }


    /*************************implements JsBridge***********************************************************************/
    @Override
    @JavascriptInterface
    public void response() {
    }

    @Override
    @JavascriptInterface
    public void response(Object... responses) {
    }

    @Override
    @JavascriptInterface
    public void request() {
    }

    @Override
    @JavascriptInterface
    public void request(Object... request) {
    }

    @Override
    @JavascriptInterface
    public void feedback() {
        // Opens AtyUserAdvice for pages on the opened site.
        if (!pageOnOpenedSite()) return;
        if (App.skipFinish) {
            App.shouldFinishTop = true;
        }
        startActivity(new Intent(AtyWebView02.this, AtyUserAdvice.class));
    }

    @Override
    @JavascriptInterface
    public void getCall(String value) {
        // Older entry point that either starts a verification or opens a menu item. When present,
        // the value field becomes the face URL for verification or the value passed to the opened
        // item.
        if (!pageOnOpenedSite()) return;
        try {
            JSONObject jsonObject = new JSONObject(value);
            String p = "";
            String menuId = "", jSType = "";
            if (jsonObject.has("value")) {
                p = jsonObject.getString("value");
            }
            // A non-empty verify ends the call in this block. face and onlyface need dataSource
            // and menuId, and a tip appears for the first one missing. password opens
            // SalaryPwdLoginActivity, and any other verify word does nothing. An absent or empty
            // verify falls through to the menu jump.
            if (jsonObject.has("verify")) {
                jSType = jsonObject.getString("verify");
                if (!jSType.isEmpty()) {
                    if (jSType.equals("face")) {
                        String DataSource = "";
                        String flag = "";
                        if (jsonObject.has("dataSource")) {
                            DataSource = jsonObject.getString("dataSource");
                        }
                        if (jsonObject.has("menuId")) {
                            flag = jsonObject.getString("menuId");
                        }
                        if (DataSource == null || DataSource.equals("")) {
                            ToastUtils.showTip(AtyWebView02.this, "");
                        } else if (flag == null || flag.equals("")) {
                            ToastUtils.showTip(AtyWebView02.this, "");
                        } else {
                            // As in control's verify, this flag asks onActivityResult to attach
                            // the face image.
                            AtyMain.IS_SUCCESS_IMG = true;
                            Intent p_intent = new Intent();
                            p_intent.setClass(AtyWebView02.this, AtyCheckFaceLiving.class);
                            p_intent.putExtra("", jSType);
                            p_intent.putExtra("H5DataSource", DataSource);// h5DataSource
                            p_intent.putExtra("", flag);
                            p_intent.putExtra("FaceURL", p);
                            AtyWebView02.this.startActivityForResult(p_intent, H5_FACE_VERIFICATION);
                        }
                        return;
                    } else if (jSType.equals("password")) {
                        Intent intent = new Intent(AtyWebView02.this, SalaryPwdLoginActivity.class);
                        intent.putExtra("", jSType);
                        AtyWebView02.this.startActivityForResult(intent, H5_FACE_VERIFICATION);
                        return;
                    } else if (jSType.equals("onlyface")) {
                        String DataSource = "";
                        String flag = "";
                        if (jsonObject.has("dataSource")) {
                            DataSource = jsonObject.getString("dataSource");
                        }
                        if (jsonObject.has("menuId")) {
                            flag = jsonObject.getString("menuId");
                        }
                        if (DataSource == null || DataSource.equals("")) {
                            ToastUtils.showTip(AtyWebView02.this, "");
                        } else if (flag == null || flag.equals("")) {
                            ToastUtils.showTip(AtyWebView02.this, "");
                        } else {
                            AtyMain.IS_SUCCESS_IMG = true;
                            Intent p_intent = new Intent();
                            p_intent.setClass(AtyWebView02.this, AtyCheckFaceLiving.class);
                            p_intent.putExtra("", jSType);
                            p_intent.putExtra("H5DataSource", DataSource);// h5DataSource
                            p_intent.putExtra("", flag);
                            p_intent.putExtra("FaceURL", p);
                            AtyWebView02.this.startActivityForResult(p_intent, H5_FACE_VERIFICATION);
                        }
                        return;
                    }
                    return;
                }
            }
            // Menu jump: insertLog runs when a flag is present, then the item is looked up offline
            // and opened with the value read above.
            menuId = jsonObject.getString("");
            if (jsonObject.has("flag")) {
                insertLog(jsonObject.getString("flag"), menuId);
            }
            OfflineDBHelper helper = new OfflineDBHelper(AtyWebView02.this);
            GridViewItemInfo info = helper.getMenuItemById(menuId);
            if (App.skipFinish) {
                App.shouldFinishTop = true;
            }
            atyGridView.clickStartAty(info, this, 0, p);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    @JavascriptInterface
    public void openLocalWeb(String value) {
        // Opens the url field with ACTION_VIEW in another app; a missing url ends with only a
        // printed stack trace.
        if (!pageOnOpenedSite()) return;
        String url;
        try {
            JSONObject jsonObject = new JSONObject(value);
            url = jsonObject.getString("url");
            Intent t_Intent = new Intent();
            t_Intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            t_Intent.setData(uri);
            startActivity(t_Intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides where each navigation goes. WeChat pay links are handed to the system. http and
     * https links are loaded in this web view with the Referer header and reported as handled, so
     * the web view does not load them a second time. Other schemes go to any app that can view
     * them, and the method returns false when starting that activity throws.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean toWhere = true;
        if (url.startsWith("weixin://wap/pay?")) {
            Intent localIntent = new Intent();
            localIntent.setAction(android.content.Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(url));
            startActivity(localIntent);
        } else if (url.contains("")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri); // 启动拨号功能
            startActivity(intent);
        } else {
            //根据url设置referer
            if (!itemInfo.getWebURL().contains("mallsite") && !url.contains("weixin")) {
                if (url.contains("")) {
                    referer = "";
                } else if (url.contains("bonusshop")) {
                    referer = "http://www.bonusshop.example";
                }
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", referer);
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url, extraHeaders);
                toWhere = true;
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return toWhere;
    }

    /**
     * Same routing as the string-based overload above, reading the URL from the request; a change
     * to one must be repeated in the other.
     */
    @RequiresApi(api = 23)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        boolean toWhere = true;
        if (url.startsWith("weixin://wap/pay?")) {
            Intent localIntent = new Intent();
            localIntent.setAction(android.content.Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(url));
            startActivity(localIntent);
        } else if (url.contains("")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri); // 启动拨号功能
            startActivity(intent);
        } else {
            //根据url设置referer
            if (!itemInfo.getWebURL().contains("mallsite") && !url.contains("weixin")) {
                if (url.contains("")) {
                    referer = "";
                } else if (url.contains("bonusshop")) {
                    referer = "http://www.bonusshop.example";
                }
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", referer);
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url, extraHeaders);
                toWhere = true;
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return toWhere;
    }

    /*************************implements ExtendedWebViewClient***********************************************************************/
    @Override
    public boolean onPageStarted(String url, Bitmap favicon) {
        // pageOnOpenedSite checks the URL recorded here, so a bridge call is judged by the page
        // that started most recently. The close button shows whenever the web view has history to
        // go back to.
        pageUrl = url;
        if (fl_nwv.canGoBack()) {
            img_close.setVisibility(View.VISIBLE);
        } else {
            img_close.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onPageFinished(String url) {
        if (url.contains(SIGN_FINISH_URL)) {// 判断是否完成签约返回finish
            isFinishSing = true;
        }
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
        // A load error swaps the web view for the error view; the retry button swaps them back
        // through loadData.
        aty_loading_error.setVisibility(View.VISIBLE);
        fl_nwv.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onCloseWindow(WebView view) {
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

    /**
     * Replaces the menu name set in initView; getTitle also sets the title but applies no such
     * filter.
     */
    @Override
    public boolean onReceivedTitle(String title) {
        if (title.contains("www")) {// 标题包含www时不显示
            tv_title.setText("");
        } else {
            tv_title.setText(title);
        }
        return false;
    }

    @Override
    public boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        return false;
    }


    /***********************************************讯小通分享*****************************************************/
    private void sharXXT() {
        // Shares webPage through the chat app found by its package name. When that app is
        // installed, a custom-scheme URI is built with TYPE, SHARETYPE, URI-encoded TITLE and
        // CONTENT, and the icon URL appended unencoded. The link goes in the URL extra, and the
        // intent starts in a new task; countShare rises only after the start succeeds. When the
        // app is missing, a view intent starts and a toast asks the user to install it. Any
        // exception is printed and swallowed.
        try {
            // 讯小通是否安装
            PackageManager packageManager = getPackageManager();
            Intent intentxXiaoTong = new Intent("dorravik");

            if (packageManager.getLaunchIntentForPackage("com.zentaria.ichat") != null) {// 已安装

                Intent intentx = new Intent();
                intentx.setData(Uri.parse("csd://pull.csd.demo/cyn?" +
                        "TYPE=iportal+" + countShare +//分享类型  每次分享后countShare自增
                        "&" +
                        "SHARETYPE=web&TITLE=" +// 分享标题
                        Uri.encode(webPage.getTitle()) +
                        "&CONTENT=" +
                        Uri.encode(webPage.getDes()) +
                        "&ICON=" +//icon网络图片
                        webPage.getIconUrl()));
                intentx.putExtra("URL", webPage.getLinkUrl());// 分享的地址
                intentx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentx);
                countShare++;

            } else {// 未安装  跳转下载
                Uri uri = Uri.parse("");
                Intent iuri = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(iuri);
                ToastUtils.showText(AtyWebView02.this, "您还未安装讯小通，请安装讯小通");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /***********************************************end*****************************************************/

    @JavascriptInterface
    public void getData(String data) {
        // Older bridge entry keyed by the share field, covering mini programs, sharing, login
        // data, location, navigation and page control. Every exception raised here synchronously,
        // including one from a missing key, is printed and swallowed; permission results arrive
        // later through CallbackManager.
        if (!pageOnOpenedSite()) return;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String where = jsonObject.getString("share");
            String where2 = "";
            if (TextUtils.equals(where, "opensapp")) {
                // This path reads userName and miniptogramType, while thirdFuc reads programId and
                // miniprogramType, so a page must use the key names of the entry point it calls.
                String sAppID = jsonObject.getString("userName");// AppId
                String sPath = jsonObject.getString("path");// Path
                String sType = jsonObject.getString("miniptogramType");//Type
                shartXCX_S(sAppID, sPath, sType);

            } else if (TextUtils.equals(where, "sharesapp")) {//分享微信小程序
                String a_AppId = jsonObject.getString("userName");// AppId
                String a_Path = jsonObject.getString("path");// Path
                String a_Type = jsonObject.getString("miniptogramType");//Type
                String a_url = jsonObject.getString("thumbData");// 缩略图 url
                String a_title = jsonObject.getString("title");//ContentTitle
                String a_des = jsonObject.getString("description");//ContentDes
                String a_weburl = jsonObject.getString("webpageUrl");//webPageUrl
                // Same fixed seven-value order as in thirdFuc, which ShareMiniProgramTask depends
                // on.
                String[] params = new String[]{a_AppId, a_Path, a_Type, a_url, a_title, a_des, a_weburl};
                if (AtyWebView02.this.getNetworkstate()) {
                    new ShareMiniProgramTask().execute(params);
                } else {
                    new NetworkErrorDialog(AtyWebView02.this).show();
                }
            } else if (TextUtils.equals(where, "")) {
                where2 = jsonObject.getString("geturl");
                String className = jsonObject.getString("className");//  获取跳转类型
                // KEY_URL carries a KeyUrl only when geturl is non-empty; otherwise it is null.
                KeyUrl localKeyUrl = null;
                if (!where2.isEmpty()) {
                    localKeyUrl = new KeyUrl();
                    localKeyUrl.setGetUrl(where2);
                }
                Intent intent = new Intent(AtyWebView02.this, AppUtil.loadClass(className));
                intent.putExtra("KEY_URL", localKeyUrl);
                if (App.skipFinish) {
                    App.shouldFinishTop = true;
                }
                startActivity(intent);
            } else if (TextUtils.equals(where, "login")) {//关键字login
                String AccountId = jsonObject.getString("AccountId");
                String loginId = jsonObject.getString("");
                // Stores the account id and login id that the page supplies into AppPrefs; nothing
                // is sent back.
                AppPrefs.setUid(this, AccountId);
                AppPrefs.setUserId(this, loginId);
            } else if (TextUtils.equals(where, "sharewx")) {
                webPage.setTitle(jsonObject.getString("title"));
                webPage.setDes(jsonObject.getString("des"));
                webPage.setIconUrl(jsonObject.getString("iconUrl"));
                webPage.setLinkUrl(jsonObject.getString("linkUrl"));
                handler.sendMessage(handler.obtainMessage(SHARE));

            } else if (TextUtils.equals(where, "key")) {//关键字key  密钥
                final JSONObject a = new JSONObject();
                a.put("key", "");
                // The user id is encoded with ParamEncoder before it is sent.
                a.put("", ParamEncoder.encode(App.getInstance().getUserId()));
                AtyWebView02.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fl_nwv.loadUrl("javascript:callH5('" + a.toString() + "')");
                    }
                });

            } else if (TextUtils.equals(where, "AccunId")) {//关键字AccunId  账号ID
                final JSONObject a = new JSONObject();
                a.put("AccountId", App.getInstance().getUid());
                AtyWebView02.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other replies, the JSON is inserted without quotes, so callH5
                        // receives an object rather than a string.
                        fl_nwv.loadUrl("javascript:callH5(" + a.toString() + ")");
                    }
                });

            } else if (TextUtils.equals(where, "local")) {// 关键字local  跳转本地页面
                String className = jsonObject.getString("className");//  获取跳转类型
                Intent intent = new Intent(AtyWebView02.this, AppUtil.loadClass(className));
                if (App.skipFinish) {
                    App.shouldFinishTop = true;
                }
                startActivity(intent);
            } else if (TextUtils.equals(where, "position")) {// 判断定位需要的地方
                // Location is refused when any check in this chain reports a virtual or cloned
                // app, a hooking framework, or an emulator (the emulator check is skipped where
                // AppUtil.isHarmonyOs is true). Each hit shows a toast, and nothing is sent to the
                // page.
                if (com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByPrivateFilePath(mContext, null)) {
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
                } else if (com.lahm.library.EasyProtectorLib.checkIsXposedExist()) {
                    Log.i("XposedExist-yes", "XposedExist-yes");
                    //是否关闭
                    if (com.lahm.library.EasyProtectorLib.checkXposedExistAndDisableIt()) {
                        Log.i("XposedExist-是否关闭成功的结果", "XposedExist-是否关闭成功的结果_yes");
                    } else {
                        Log.i("XposedExist-是否关闭成功的结果", "XposedExist-是否关闭成功的结果_no");
                    }
                    Toast.makeText(mContext, "检测你使用Xposed,请卸载Xposed软件重试", Toast.LENGTH_LONG).show();

                } else if (!AppUtil.isHarmonyOs() && com.lahm.library.EasyProtectorLib.checkIsRunningInEmulator(mContext, null)) {
                    //判断是否是虚拟机
                    Toast.makeText(mContext, "模拟器无法定位,请选择安装到真机", Toast.LENGTH_LONG).show();
                } else {
                    //判断是否是平行空间
                    MockLocationDetector.checkVirtualApp(AtyWebView02.this);

                    LocationManager locManager = (LocationManager) mContext.getApplicationContext().getSystemService("location");
                    if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        boolean permissionsGranted = CameraUtils.hasPermissions(AtyWebView02.this, new String[]{});
                        CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ValueCallback2<CallbackType>() {
                            @Override
                            public void onResult(@NonNull CallbackType type) {
                                if (type == CallbackType.STATE_ALLOW) {
                                    if (onRelocation != null) {
                                        onRelocation.relocation();
                                    }
                                    if (permissionsGranted) {
                                        AtyWebView02.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(AtyWebView02.this) + "')");
                                            }
                                        });
                                    } else {
                                        AtyWebView02.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        fl_nwv.loadUrl("javascript:callH5('" + AppPrefs.locationJson(AtyWebView02.this) + "')");
                                                    }
                                                }, 500);
                                            }
                                        });
                                    }
                                } else if (type == CallbackType.STATE_REFUSE) {
                                    ToastUtils.showText(AtyWebView02.this, "请开启定位权限");
                                    final JSONObject a = new JSONObject();
                                    try {
                                        a.put("GPS", false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AtyWebView02.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fl_nwv.loadUrl("javascript:callH5('" + a.toString() + "')");
                                        }
                                    });
                                }
                            }
                        });
                        getLocationCheck();
                    } else {
                        AppPrefs.setLocationJson(AtyWebView02.this, "");
                        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                        alert.setMessage("");
                        alert.setTitle("");
                        alert.setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {// 确定
                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                AtyWebView02.this.startActivityForResult(intent, 101);
                            }
                        });
                        alert.setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.create().show();

                    }
                }
            } else if (TextUtils.equals(where, "hide")) {// 隐藏导航栏
                AtyWebView02.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title_bar.setVisibility(View.GONE);
                    }
                });

            } else if (TextUtils.equals(where, "close")) {// 关闭本页面
                AtyWebView02.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });

            } else if (TextUtils.equals(where, "hideback")) {//不让点击back返回上一页
                hideback = true;
            } else if (TextUtils.equals(where, "homePocket")) {// 返回首页起始页口袋 typeId(首页) selectId(口袋)
                // Unlike control's homePocket, both ids are required here, no broadcast is sent,
                // and the screen closes with finish rather than onBackPressed.
                final String a = jsonObject.getString("typeId");// typeId
                final String b = jsonObject.getString("selectId");// selectId

                AtyWebView02.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AtyWebView02.this, AtyMain.class);
                        intent.putExtra("typeId", a);
                        intent.putExtra("selectId", b);
                        AtyWebView02.this.startActivity(intent);
                        AtyWebView02.this.finish();
                    }
                });
            } else if (TextUtils.equals(where, "GPS")) {
                // Same permission-only reply as the GPS case of getMsg.
                CallbackManager.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType type) {
                        final JSONObject a = new JSONObject();
                        try {
                            if (type == CallbackType.STATE_ALLOW) {
                                a.put("GPS", true);
                            } else if (type == CallbackType.STATE_REFUSE) {
                                a.put("GPS", false);
                            }
                            AtyWebView02.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fl_nwv.loadUrl("javascript:callH5('" + a.toString() + "')");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                getLocationCheck();
            } else if (TextUtils.equals(where, "")) {
                CallbackManager.getInstance().register(CallbackType.CHECK_CAMREA, new ValueCallback2<CallbackType>() {
                    @Override
                    public void onResult(@NonNull CallbackType type) {
                        final JSONObject a = new JSONObject();
                        try {
                            if (type == CallbackType.STATE_ALLOW) {
                                a.put("", true);
                            } else if (type == CallbackType.STATE_REFUSE) {
                                a.put("", false);
                            }
                            AtyWebView02.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fl_nwv.loadUrl("javascript:callH5('" + a.toString() + "')");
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
            e.printStackTrace();
        }
    }

    //分享
    private void showDialogFrBottom() {
        // Opens the share popup with bottom gravity over rl_parent; the user's choice comes back
        // through shareToWX or copy.
        SharePopupWindow mPop = new SharePopupWindow(this, itemInfo.getShareType());
        mPop.setShareListener(this);
        mPop.showAtLocation(findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
    }

    /*************************implements share listener***********************************************************************/
    @Override
    public void shareToWX(int scene) {
        // scene is stored before the icon download starts because ShareWebPageTask reads it when
        // the download finishes.
        this.scene = scene;
        shareWebPage();
    }

    @Override
    public void copy() {
        // Same chat-app share as sharXXT, but built from the menu item's share fields instead of
        // webPage, so content set by page calls is not used here.
        try {
            // 讯小通是否安装
            PackageManager packageManager = getPackageManager();
            Intent intentxXiaoTong = new Intent("dorravik");

            if (packageManager.getLaunchIntentForPackage("com.zentaria.ichat") != null) {// 已安装

                Intent intentx = new Intent();
                intentx.setData(Uri.parse("csd://pull.csd.demo/cyn?" +
                        "TYPE=iportal+" + countShare +//分享类型  每次分享后countShare自增
                        "&" +
                        "SHARETYPE=web&TITLE=" +// 分享标题
                        Uri.encode(itemInfo.getShareTitle()) +
                        "&CONTENT=" +
                        Uri.encode(itemInfo.getShareDes()) +
                        "&ICON=" +//icon网络图片
                        itemInfo.getShareIcon()));
                intentx.putExtra("URL", itemInfo.getWebURL());// 分享的地址
                intentx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentx);
                countShare++;

            } else {// 未安装  跳转下载
                Uri uri = Uri.parse("");
                Intent iuri = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(iuri);
                ToastUtils.showText(AtyWebView02.this, "您还未安装讯小通，请安装讯小通");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareWebPage() {
        // A share needs an icon. Without an icon URL only a notice shows, and without a network
        // the error dialog shows; otherwise the icon is downloaded in ShareWebPageTask before
        // anything goes to WeChat.
        if (TextUtils.isEmpty(webPage.getIconUrl())) {
            ToastUtils.showText(AtyWebView02.this, "");
        } else {
            if (AtyWebView02.this.getNetworkstate()) {
                new ShareWebPageTask().execute(webPage.getIconUrl());
            } else {
                new NetworkErrorDialog(AtyWebView02.this).show();
            }
        }
    }

    /**
     * Downloads the share icon off the main thread and shares on the main thread. Any failure to
     * open or decode the stream yields null, and a null bitmap drops the share without a message.
     */
    class ShareWebPageTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            shareBitmap(result);
        }

        protected Bitmap downloadBitmap(String... params) {
            String url = params[0];
            Bitmap bitmap = null;
            try (InputStream is = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void shareBitmap(Bitmap bm) {
            if (null != bm) {
                wechatShare(scene, bm);
            }
        }
    }

    /**
     * 分享网页到微信
     */
    private void wechatShare(int flag, Bitmap bit) {
        // When WeChat is installed, reports the share start, then sends webPage as a web-page
        // message with the icon as thumbnail. Flag 0 goes to a chat session and is reported as a
        // friend share, and flag 1 goes to the timeline. Any other flag also goes to the timeline
        // but is not reported.
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.registerApp("");
        if (wxApi.isWXAppInstalled()) {
            if (flag == 0) {//分享好友
                recordTheNumberofWXShare.reportShareStart("", webPage.getTitle(), "WeChat-Friend");
            } else if (flag == 1) { //朋友圈
                recordTheNumberofWXShare.reportShareStart("", webPage.getTitle(), "WeChat-FriendsCircle");
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webPage.getLinkUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webPage.getTitle();
            msg.description = webPage.getDes();
            msg.setThumbImage(bit);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            ToastUtils.showText(this, "");
        }
    }

    private String buildTransaction(final String type) {
        // Makes a transaction id from the type and the current milliseconds: type webpage at 12345
        // ms gives webpage12345, and a null type gives only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /***********************************************implements TitleUrlListener*****************************************************/

    @Override
    public void getTitle(String title) {
        // Sets the title exactly as delivered, without the www filter of onReceivedTitle.
        tv_title.setText(title);
    }

    @Override
    public void getUrl(String url) {

    }

    /************************************************end****************************************************/

    class ShareMiniProgramTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Downloads the thumbnail at index 3 and, on success, shares the mini program using the
         * other six values. shareParams is written in doInBackground and read in onPostExecute,
         * which AsyncTask orders. A failed download means no share and no message.
         */
        String[] shareParams;

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapDownloaded(result);
        }

        protected Bitmap downloadBitmap(String... params) {
            shareParams = params;
            String url = params[3];
            Bitmap bitmap = null;
            try (InputStream is = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(is);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onBitmapDownloaded(Bitmap bm) {
            if (null != bm) {
                shareXCX(shareParams[0], shareParams[1], shareParams[2], bm, shareParams[4], shareParams[5], shareParams[6]);
            }
        }
    }

    /*************************share to mini program***********************************************************************/
    private void shareXCX(String AppID, String Path, String Type, Bitmap bitmap, String ContentTitle, String ContentDes, String webPageUrl) {
        // Sends a mini-program card to a chat session through the opensdk classes. Type 0 maps to
        // release, 1 to test, and any other value, such as 2, to preview. The card carries
        // webPageUrl, and the downloaded bitmap becomes the thumbnail bytes.
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(AtyWebView02.this, "");
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        if (TextUtils.equals(Type, "0")) {
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        } else if (TextUtils.equals(Type, "1")) {
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
        } else {
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
        }
        miniProgram.webpageUrl = webPageUrl;
        miniProgram.userName = AppID;// 小程序的ID
        miniProgram.path = Path;// 小程序的路径
        com.tencent.mm.opensdk.modelmsg.WXMediaMessage msg = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(miniProgram);
        msg.title = ContentTitle; // 小程序消息title
        msg.description = ContentDes;// 小程序消息desc
        msg.thumbData = Util.bmpToByteArray(bitmap, true);// thumbData 小程序消息封面图片
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");// transaction 字符串，用于唯一标识一个请求
        req.message = msg;
        req.scene = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;// 分享给好友
        api.sendReq(req);
    }

    private void shartXCX_S(String AppID, String Path, String Type) {
        // Launches a mini program by its id and path with the same 0, 1 or other type mapping; no
        // thumbnail or download is needed.
        com.tencent.mm.opensdk.openapi.IWXAPI iwxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppID;// 填小程序原始id
        req.path = Path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (TextUtils.equals(Type, "0")) {// 0 正式版，1 开发版，其它 体验版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        } else if (TextUtils.equals(Type, "1")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
        iwxapi.sendReq(req);
    }

    /*************************share to mini program end***********************************************************************/

    private void insertLog(String Flag, String MenuId) {
        // Posts a call log only when Flag is non-empty; for example, flag home gives CallObject
        // Iportal-home. The success, error and failure callbacks all ignore the outcome.
        if (null != Flag && !Flag.isEmpty()) {
            RestClient.builder()
                    .param("AccountId", AppPrefs.uid(this))// 用户ID
                    .param("MenuId", MenuId)                            // 菜单ID
                    .param("MenuName", "")                            //  菜单名称
                    .param("CallObject", "Iportal-" + Flag)    //  调用对象 iportal-
                    .param("OsType", "Android")                         //  操作系统类型
                    .param("OsVersion", AppUtil.getOsVersion())         //  操作系统版本
                    .param("AppVersion", AppUtil.getAppVersionName(this))   //  应用软件版本
                    .param("Func", "Sincerity-InsCallNativeLog")    //  接口方法   Sincerity-InsCallNativeLog
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {// 成功插入
                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {// 插入失败
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {

                }
            }).build().post();
        }
    }

    /**
     * Fetches the floating menu in the background with a ten-minute limit. onPreExecute starts
     * SuspendTimer, which calls cancel(false) when time runs out. That does not interrupt the
     * request, but it makes AsyncTask call onCancelled instead of onPostExecute, so a late result
     * is dropped. Both end paths cancel the timer.
     */
    class SuspendFetchTask extends AsyncTask<String, Integer, SuspendBean> {
        SuspendTimer timer;

        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspendInfo(params);
        }

        @Override
        protected void onCancelled(SuspendBean result) {
            onFetchCancelled(result);
        }

        @Override
        protected void onPostExecute(SuspendBean result) {
            handleSuspendResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10分钟是600000(毫秒)
            timer = new SuspendTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        protected SuspendBean fetchSuspendInfo(String... params) {
            // An empty URL skips parsing and yields null, which handleSuspendResult reports as a
            // server error.
            String url_gkc = params[0];
            SuspendBean result = null;
            if (!TextUtils.isEmpty(url_gkc)) {
                ResultParser parser = new ResultParser();
                result = parser.parseMoreList2(url_gkc);
            }
            return result;
        }

        protected void handleSuspendResult(SuspendBean result) {
            super.onPostExecute(result);
            timer.cancel();
            // isOk 1 may show the menu, 5 offers a logout dialog, and any other value shows the
            // server's message; a null result shows the generic server error.
            if (result != null) {
                // 成功
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    if (result.getList() != null && result.getList().size() > 0 && result.getIsShow().equals("")) {
                        // An icon takes precedence over a text name. The chosen view gets a right
                        // margin of 25 and the share button one of 150, and only then is list
                        // filled, so without an icon or a name the menu stays unreachable.
                        if (!TextUtils.isEmpty(result.getIconName())) {// image漂浮标
                            img_suspend.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
                            RelativeLayout.LayoutParams suspendLayoutParams = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                            suspendLayoutParams.rightMargin = 25;
                            RelativeLayout.LayoutParams shareContentLayoutParams = (RelativeLayout.LayoutParams) img_share_content.getLayoutParams();
                            shareContentLayoutParams.rightMargin = 150;
                            list = result.getList();
                        } else if (!TextUtils.isEmpty(result.getName())) {//文本
                            tv_name_suspend.setVisibility(View.VISIBLE);
                            tv_name_suspend.setText(result.getName());
                            RelativeLayout.LayoutParams suspendLayoutParams = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                            suspendLayoutParams.rightMargin = 25;
                            RelativeLayout.LayoutParams shareContentLayoutParams = (RelativeLayout.LayoutParams) img_share_content.getLayoutParams();
                            shareContentLayoutParams.rightMargin = 150;
                            list = result.getList();
                        }
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog an = new LogoutDialog(AtyWebView02.this, result.getMsg());
                    an.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming the logout finishes all activities through App.
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    an.show();
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(AtyWebView02.this, result.getMsg(), 0);
                } else {
                    ToastUtils.show(AtyWebView02.this, result.getMsg(), 0);
                }
            } else {
                // 没有结果，提示服务器异常
                ToastUtils.show(AtyWebView02.this, AtyWebView02.this.getString(R.string.server_error), 0);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        protected void onFetchCancelled(SuspendBean result) {
            timer.cancel();
        }

        /**
         * Logs the remaining whole seconds on each one-second tick and cancels the owning task
         * when the ten minutes run out.
         */
        class SuspendTimer extends CountDownTimer {
            public SuspendTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long time) {
                Logger2.debugClass(getClass(), "left time : " + time / 1000L);
            }

            @Override
            public void onFinish() {
                SuspendFetchTask.this.cancel(false);
            }
        }

    }


    /**
     * Downloads a document to filePath and reports the outcome through handler. The constructor
     * shows the progress dialog on the calling thread, and run does the network and file work.
     */
    public class DownloadThread extends Thread {

        private String filePath;
        private String url;

        public DownloadThread(String filePath, String url) {
            this.filePath = filePath;
            this.url = url;
            pDialog = new ProgressDialog(AtyWebView02.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("");
            pDialog.show();
            pDialog.setCancelable(false);
        }

        @Override
        public void run() {
            super.run();
            HttpURLConnection conn;
            InputStream inputStream;

            RandomAccessFile file = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                // A 5 s read timeout is set, and the target directory is created if missing before
                // any write.
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();
                File libDirFile = new File(AppContants.AppDirs.SPFILE_DIR);
                if (!libDirFile.exists()) {
                    // 创建目录
                    libDirFile.mkdirs();
                }
                // Any status other than 200 posts nothing, so the page gets no notice and only the
                // finally block closes the dialog.
                if (code == 200) {
                    inputStream = conn.getInputStream();
                    file = new RandomAccessFile(filePath, "");
                    // Copies the body in 3 KB chunks until read returns -1; the success message
                    // carries filePath so the handler can pick the viewer.
                    byte[] buffer = new byte[3 * 1024];
                    int ch;
                    while ((ch = inputStream.read(buffer)) != -1) {
                        if (ch < 0) {
                            System.out.println("len = " + ch);
                        }
                        file.write(buffer, 0, ch);
                    }

                    Message msgMessage = Message.obtain();
                    msgMessage.what = DOWNLOAD_SUCCESS;
                    msgMessage.obj = filePath;
                    handler.sendMessage(msgMessage);
                    inputStream.close();
                    file.close();
                }

            } catch (SocketException e) {
                // A socket failure only closes the dialog; unlike other exceptions, it posts no
                // DOWNLOAD_ERROR.
                e.printStackTrace();
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msgMessage = Message.obtain();
                msgMessage.what = DOWNLOAD_ERROR;
                msgMessage.obj = filePath;
                handler.sendMessage(msgMessage);
            } finally {
                // The finally block closes the file whatever happened, and it dismisses the dialog
                // if no other path already has.
                inputStream = null;
                if (null != file) {
                    try {
                        file.close();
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
}
