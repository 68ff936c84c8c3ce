/*
 * Hosts a web page in a WebView and registers a JavaScript bridge under ccb_android_js_object so
 * the page can start native work: ID card and bank card scans, face liveness capture, a signed
 * identity check request, and upload of saved ID card photos. Each native step reports back by
 * calling a named JavaScript function in the page, such as scanIdCardFrontResult or errorHandle,
 * through webView.loadUrl on the UI thread. Shared fields join the steps: scans fill idCard and
 * the picture byte arrays, savePictures writes those bytes to files for uploadPicture, and face
 * capture fills faceImageBase64 for buildRequest. Cookies read after each page load are copied
 * into cookieStore for the upload requests, and links to other origins are opened by an outside
 * activity.
 */
package companybank;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.symetor.crypto.tp.tool.eSafeLib;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.brivono.facelib.c.b;
import com.brivono.ocrlib.activity.ScanBankCardActivity;
import com.brivono.ocrlib.activity.ScanIDCardActivity;
import com.brivono.ocrlib.impl.IBank;
import com.brivono.ocrlib.impl.OcrlibInterface;

import companybank.config.ServerConfig;
import companybank.entity.BankEntity;
import companybank.entity.FileUploadEntity;
import companybank.entity.IDCardEntity;
import companybank.entity.SecurityReq;
import companybank.entity.SecurityReqBody;
import companybank.request.RequestManager;
import companybank.util.DateUtil;
import companybank.util.DeviceUtils;
import companybank.util.FileUtils2;
import companybank.util.JsonUtils;
import companybank.util.LoadingDialog;

import java.io.File;
import java.util.Calendar;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for the back and button views wired in onCreate.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private String TAG = "MainActivity";
    Context context;
    private WebView webView = null;
    private BankEntity bankCard;
    private IDCardEntity idCard;
    /**
     * Request codes for startActivityForResult and requestPermissions. CAMERA_PERMISSION_REQUEST
     * (2) serves both as the camera permission code and as the activity code for the back ID card
     * scan; permission results and activity results arrive in different callbacks, so each switch
     * sees only its own kind.
     */
    public static final int FRONT_ID_CARD_REQUEST = 1;
    public static final int CAMERA_PERMISSION_REQUEST = 2;
    public static final int BANK_CARD_REQUEST = 3;
    public static final int WEB_VIEW_REQUEST = 4;

    /**
     * Image bytes from the front and back ID card scans, held so savePictures can write them to
     * files; each stays null until its scan returns a picture.
     */
    byte[] frontIdPicture;
    byte[] backIdPicture;

    /**
     * Created by fillFileUpload; uploadPicture writes File_Nm into it, so fillFileUpload must run
     * first, as savePictures ensures.
     */
    FileUploadEntity fileUpload;
    String faceImageBase64 = "";        // 人脸识别获取的人脸图片
    /**
     * Holds the last response text from submitFaceInfo: first the raw body, then either the
     * decrypted payload or the server message.
     */
    String decryptedResult = "";
    String avatarBase64 = "";       // 身份证头像
    OcrlibInterface ocrInterface;
    SecurityReq securityReq;    // 请求所需的参数
    SecurityReqBody securityReqBody;    // 请求所需的参数
    /**
     * JSON with FrontPicPath and BackPicPath keys, written by savePictures and read by
     * uploadPicture and its callbacks; an empty string means no picture was saved for that side.
     */
    JSONObject picturePaths = new JSONObject();
    /**
     * Base name taken from File_Nm; uploadPicture turns "A1" into "A1_ZM.jpg" for the front and
     * "A1_FM.jpg" for the back.
     */
    String fileName = "";
    /**
     * Filled from WebView cookies in onPageFinished and passed to uploadFile. BasicCookieStore
     * replaces an equivalent cookie on add, so a reload with a new value for the same name
     * overwrites the old one.
     */
    CookieStore cookieStore = new BasicCookieStore();
    /**
     * Read by onClick to decide whether back removes sideWebView or finishes the activity.
     */
    boolean hasOverlayView = false;
    WebView sideWebView;
    eSafeLib eSafe;
    com.symetor.a.a_2 jsBridge;
    com.brivono.facelib.c.a_2 faceDetector;
    /**
     * Start page from the intent; configureWebView posts to it and openedElsewhere uses it as the
     * origin to compare against.
     */
    String url = "";

    /**
     * Builds the screen in a fixed order: the face detector and layout first, then jsBridge, then
     * configureWebView, which needs both jsBridge and url before it loads the page.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceDetector = b.a(this);

        setContentView(R.layout.activity_main_bcc);
        context = this;

        webView = (WebView) findViewById(R.id.webView);

        LinearLayout mainActivityLayout = (LinearLayout) findViewById(R.id.mainActivity);
        // Must exist before configureWebView, which registers this object on the WebView.
        jsBridge = new JsBridge(context.getApplicationContext(), mainActivityLayout, webView);

        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        Intent intent = getIntent();
        // Read before configureWebView because the first load posts to this address.
        url = intent.getStringExtra("url");
        configureWebView();
        // The result of this request has request code 3, which falls through the switch in
        // onRequestPermissionsResult, so nothing happens either way.
        requestPhonePermission();

    }

    /**
     * Persists WebView cookies when leaving the screen; below API 21 this goes through
     * CookieSyncManager, from 21 on CookieManager.flush does it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (android.os.Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Applies WebView settings, installs the clients, registers the bridge and only then starts
     * the load, so the page sees ccb_android_js_object from its first script.
     */
    @RequiresApi(api = 16)
    public void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);         // localStorage / sessionStorage

        // Every resource is fetched from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setBuiltInZoomControls(true); //设置是否出现缩放工具
        webSettings.setDisplayZoomControls(false); //不显示缩放按钮
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDefaultFontSize(18);     // 默认字体大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        // File access and cross-origin access from file URLs are turned off.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Removes these interface names in case the platform WebView added them, so the page can
        // reach only the bridge registered below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);


        webView.setWebViewClient(new WebViewClient() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Logs each resource request; this overload is only called on API 21 and later.
                Logger2.log(TAG, "polling:shouldInterceptRequest request url:" + request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String cookieStr = CookieManager.getInstance().getCookie(url);
                if (null != cookieStr) {
                    Logger2.log(TAG + "polling ", "cookie received");
                    String[] cookieGroups = cookieStr.split(";");
                    for (String item : cookieGroups) {
                        // Limit 2 keeps any later '=' in the value: "a=1; b=x=y" yields a/1 and
                        // b/x=y. Items without '=' give one part and are skipped. The cookies are
                        // added with no domain or path.
                        String[] nameValue = item.trim().split("=", 2);
                        if (nameValue != null && nameValue.length > 1) {
                            BasicClientCookie newCookie = new BasicClientCookie(nameValue[0], nameValue[1]);
                            cookieStore.addCookie(newCookie);
                        }
                    }
                }
            }

            // Older overload; both overloads route through openedElsewhere, and returning true
            // stops the WebView from loading that address itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.log(TAG, "polling:shouldOverrideUrlLoading");
                if (openedElsewhere(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger2.log(TAG, "polling:shouldOverrideUrlLoading request");
                if (openedElsewhere(request.getUrl().toString())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Only logs after the default handling, which cancels the load, so a page with a
            // certificate error does not load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Logger2.log(TAG, "polling:onReceivedSslError request");
            }
        });
        // Alerts keep the default WebView handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return false;
            }
        });

        // Third-party cookies need to be enabled per WebView from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Remote debugging of page content is enabled only for debuggable builds.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.addJavascriptInterface(jsBridge, "ccb_android_js_object");
        // Posts to the start page with the UTF-8 bytes of ServerConfig.deviceId as the request
        // body.
        webView.postUrl(url, EncodingUtils.getBytes(ServerConfig.deviceId, "UTF-8"));
    }

    public void requestPhonePermission () {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.READ_PHONE_STATE}, 3);
        }
    }

    /**
     * Back steps through WebView history first; at the start of history it falls to the default
     * handling, which closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 获取设备相关信息（第一次使用的时候调用）
    public void loadESafeInfo() {
        eSafe = new eSafeLib(this.context);
        securityReq = new SecurityReq();
        securityReq.SYS_CODE = eSafe.c();
        securityReq.APP_NAME = eSafe.e();
        securityReq.APP_NAME = eSafe.e();
        securityReq.MP_CODE = eSafe.d();
        securityReq.SEC_VERSION = eSafe.b();

        String json = JsonUtils.toJson(securityReq);

        // Bridge methods run off the UI thread, and the WebView may only be used on the UI thread,
        // so the load is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:createESafeResult('" + json + "')");
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (R.id.back == v.getId()) {
            if (hasOverlayView) {
                LinearLayout mainActivityLayout = (LinearLayout) findViewById(R.id.mainActivity);
                mainActivityLayout.removeView(sideWebView);
                webView.setVisibility(View.VISIBLE);
                hasOverlayView = false;
            } else {
                finish();
            }
        } else if (R.id.button == v.getId()) {
        }
    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode  请求权限的requestCode
     */
    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CAMERA_PERMISSION_REQUEST is handled: a grant starts face capture, while denial or
        // an empty result array after cancel does nothing and the page gets no callback.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                // 如果用户取消,grantResults可能为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限已申请
                    startFaceLiveness();
                }
                break;
        }
    }

    // 从网页启动人脸识别
    public void startFaceLiveness() {
        try {
            faceDetector.a(context, "BLINK", new com.brivono.facelib.c.a_2.a_3<com.brivono.facelib.c.a_2.b[]>() {
                @Override
                public void a(int statusCode, com.brivono.facelib.c.a_2.b[] resultList) {
                    onFaceDetected(statusCode, resultList);
                }
            });
        } catch (Exception e) {
            String str = e.toString();
            Logger2.log(TAG, "Exception:" + str);
            runOnUiThread(new Runnable() {
                public void run() {
                    // Concatenating null gives the script text errorHandle(null,'...').
                    webView.loadUrl("javascript:errorHandle(" + null + ",'\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002')");
                }
            });
        }
    }

    // 返回人脸识别的结果
    private void onFaceDetected(final int statusCode, com.brivono.facelib.c.a_2.b[] resultList) {
        Logger2.log(TAG, "handleFaceResult success");

        if (statusCode == 0) {
            // Base64.DEFAULT breaks lines every 76 characters, so CR and LF are stripped to get
            // one line that fits in a JavaScript string or request field.
            faceImageBase64 = Base64.encodeToString(resultList[0].a, Base64.DEFAULT);
            faceImageBase64 = faceImageBase64.replaceAll("\r|\n", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page is told capture succeeded with an empty picture field; the image
                    // itself stays in faceImageBase64 for buildRequest.
                    webView.loadUrl("javascript:scanFaceResult('" + "{\"picture\":\"\"}" + "')");
                }
            });

        } else {
            // Calling run() directly runs this block at once on the current thread; only the inner
            // work is posted to the UI thread.
            new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The number after '+' marks which path failed: 1 here, 2 for an HTTP
                            // failure, 3 for an empty body, 4 for an upload failure.
                            Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002+" + 1, Toast.LENGTH_SHORT).show();
                            webView.loadUrl("javascript:errorHandle(" + statusCode + ",'\u7528\u6237\u53d6\u6d88\u64cd\u4f5c\u3002')");
                        }
                    });
                }
            }.run();
        }
    }

    /**
     * A null transaction code makes buildRequest choose identityVerifyAction.
     */
    private void prepareFaceInfo (String params) {
        buildRequest(params, null);
    }

    /**
     * Fills securityReqBody from params before securityReq, and creates securityReq through
     * loadESafeInfo on first use. Any non-null txCode picks faceModelVerifyAction;
     * requestFaceInfoZX02 passes "02".
     */
    private void buildRequest(String params, String txCode) {
        buildRequestBody(params);
        if (securityReq == null) {
            loadESafeInfo();
        }

        securityReq.BRANCHID = JsonUtils.getValue(params, "BRANCHID", "");
        // FaceType defaults to 2. With FaceType 1 and an idCard present, the portrait from the ID
        // card is sent instead of the live face image; idCard exists once any ID card scan has
        // returned, even without data.
        int faceType = JsonUtils.getValue(params, "FaceType", 2);

        if (txCode != null) {
            securityReq.TXCODE = ServerConfig.faceModelVerifyAction;
        } else {
            securityReq.TXCODE = ServerConfig.identityVerifyAction;
        }
        if (faceType == 1 && idCard != null) {
            securityReqBody.base64_Ecrp_Txn_Inf = avatarBase64;
        } else {
            securityReqBody.base64_Ecrp_Txn_Inf = faceImageBase64;   // 身份核查使用的人脸图片
        }
    }

    /**
     * Replaces securityReqBody with a new object parsed from params on each call, then stamps the
     * current time and the hardware serial, overwriting any values params held for those fields.
     */
    private void buildRequestBody(String params) {
        securityReqBody = JsonUtils.fromJson(params, SecurityReqBody.class);
        String currentTime = DateUtil.formatNow(DateUtil.SYSTEM_TIME_FORMAT);
        securityReqBody.SYSTEM_TIME = currentTime;
        String hardwareSn = DeviceUtils.getHardwareSn(context);
        securityReqBody.HARDWARESN = hardwareSn;
    }

    /**
     * Sends the prepared securityReq and securityReqBody, so buildRequest must run first. A
     * Res_Rtn_Code of "000000" means success: Ret_Enc_Inf is decoded with eSafe and passed to
     * requestFaceInfoResult. Any other code passes the code and Res_Rtn_Msg to errorHandle.
     */
    private void submitFaceInfo () {
        RequestManager.getInstance().sendSecureRequest(context, securityReq, securityReqBody, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responString) {
                Logger2.log("Polling", "xutils post success." + responString.toString());
                LoadingDialog.getInstance().dismiss();
                if (responString == null || TextUtils.isEmpty(responString.result)) {
                    new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002+" + 3, Toast.LENGTH_SHORT).show();
                                    webView.loadUrl("javascript:errorHandle(" + null + ",'\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002')");
                                }
                            });
                        }
                    }.run();
                } else {
                    // The raw body is logged before decoding so both forms appear in the log.
                    decryptedResult = responString.result.toString();
                    Logger2.log("\u89e3\u5bc6\u524dPolling", "responString.result \uff1a" +decryptedResult);
                    try {
                        // A body that is not JSON, or lacks one of the read keys, throws
                        // JSONException and ends in the generic errorHandle call.
                        JSONObject responseInfo = new JSONObject(responString.result);
                        if ("000000".equals(responseInfo.getString("Res_Rtn_Code"))) {
                            decryptedResult = eSafe.b(responseInfo.getString("Ret_Enc_Inf"));
                            Logger2.log("\u89e3\u5bc6\u540ePolling", "responString.result \uff1a" + decryptedResult);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // escapeJs is needed because the text goes inside a
                                    // single-quoted JavaScript string.
                                    webView.loadUrl("javascript:requestFaceInfoResult('" + escapeJs(decryptedResult) + "')");
                                }
                            });
                        } else {
                            decryptedResult = responseInfo.getString("Res_Rtn_Msg");
                            final String rtnCode = responseInfo.getString("Res_Rtn_Code");
                            new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:errorHandle('" + escapeJs(rtnCode) + "','" + escapeJs(decryptedResult) + "')");
                                        }
                                    });
                                }
                            }.run();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                webView.loadUrl("javascript:errorHandle(" + null + ",'\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002')");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Logger2.log("Polling", "responString" + arg0.toString() + arg1);
                LoadingDialog.getInstance().dismiss();
                new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002+" + 2, Toast.LENGTH_SHORT).show();
                                webView.loadUrl("javascript:errorHandle(" + null + ",'\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002')");
                            }
                        });
                    }
                }.run();
            }
        });
    }

    /**
     * Uploads one saved ID card picture: index 1 is the front, 2 the back. A successful front
     * upload starts the back upload and deletes the front file; a successful back upload deletes
     * its file and calls createPictureResult. For another index path stays "" and File_Nm keeps
     * its previous value.
     */
    public void uploadPicture(final int index) {
        try {
            String path = "";
            if (index == 1) {
                 path = picturePaths.getString("FrontPicPath");
                fileUpload.File_Nm = fileName + "_ZM" + ".jpg";
            } else if (index == 2) {
                path = picturePaths.getString("BackPicPath");
                fileUpload.File_Nm = fileName + "_FM" + ".jpg";
            }


            // The check reads FrontPicPath for both indexes, so nothing is uploaded when no front
            // picture was saved.
            if (!TextUtils.isEmpty(picturePaths.getString("FrontPicPath"))) {
                File file = new File(path);

                RequestManager.getInstance().uploadFile(cookieStore, file, fileUpload, new RequestCallBack<String>() {


                    @Override
                    public void onSuccess(ResponseInfo responString) {
                        Logger2.log("Polling", "responString" + responString.toString());
                        LoadingDialog.getInstance().dismiss();
                        // SUCCESS defaults to false, so a body without it counts as a failed
                        // upload.
                        boolean isSuccess = JsonUtils.getValue(responString.result.toString(), "SUCCESS", false);
                        if (isSuccess && 1 == index) {
                            // The back upload starts before the front file is deleted; the two
                            // requests use separate files.
                            uploadPicture(2);
                            try {
                                FileUtils2.deleteFile(picturePaths.getString("FrontPicPath"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (isSuccess && 2 == index) {
                            try {
                                FileUtils2.deleteFile(picturePaths.getString("BackPicPath"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            webView.loadUrl("javascript:createPictureResult()");
                                        }
                                    });
                                }
                            }.run();
                        } else {
                            // A failed result on either index stops the chain and leaves the saved
                            // files in place.
                            new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            webView.loadUrl("javascript:errorHandle(" + null + ",'上传图片失败，请稍后尝试。')");
                                        }
                                    });
                                }
                            }.run();
                        }
                    }

                    // Transport failure: dismisses the dialog and shows a toast marked 4 before
                    // errorHandle.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Logger2.log("Polling", "responString" + arg0.toString() + arg1);
                        LoadingDialog.getInstance().dismiss();
                        new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002+" + 4, Toast.LENGTH_SHORT).show();
                                        webView.loadUrl("javascript:errorHandle(" + null + ",'\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002')");
                                    }
                                });
                            }
                        }.run();
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new upload entity for each batch; keys missing from picInfo become empty strings.
     */
    private void fillFileUpload(String picInfo) {
        fileUpload = new FileUploadEntity();
        fileUpload.USERID = JsonUtils.getValue(picInfo, "USERID", "");
        fileUpload.BRANCHID = JsonUtils.getValue(picInfo, "BRANCHID", "");
        fileUpload.TXCODE = JsonUtils.getValue(picInfo, "TXCODE", "");
        fileUpload.File_Date = JsonUtils.getValue(picInfo, "File_Date", "");
        fileUpload.CCB_IBSVersion = JsonUtils.getValue(picInfo, "CCB_IBSVersion", "");
        fileUpload.ACTION = JsonUtils.getValue(picInfo, "ACTION", "");
        fileName = JsonUtils.getValue(picInfo, "File_Nm", "");
    }

    // mode 1 扫描身份证正面，其他扫描背面
    private void startIdCardScan(int mode) {
        int requestCode = FRONT_ID_CARD_REQUEST;
        int flag = 1;
        if (1 == mode) {
            requestCode = FRONT_ID_CARD_REQUEST;
            flag = 1;
        } else {
            requestCode = CAMERA_PERMISSION_REQUEST;
            flag = 2;
        }
        Intent intent = new Intent(MainActivity.this, ScanIDCardActivity.class);
        ocrInterface.startScanIDCardActivity(intent, flag, 80);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Requires ocrInterface to be set by scanBankCard; the result arrives with BANK_CARD_REQUEST.
     */
    private void startBankCardScan() {
        Intent intent = new Intent(MainActivity.this, ScanBankCardActivity.class);
        ocrInterface.startScanBankCardActivity(intent);
        startActivityForResult(intent, BANK_CARD_REQUEST);
    }

    /**
     * Turns scan results into entities and sends them to the page as JSON. idCard is kept across
     * calls, so front and back fields collect in one object, while cardImage holds whichever side
     * was scanned last. Null data leaves the entities as they were and sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FRONT_ID_CARD_REQUEST == requestCode) {
            ocrInterface.ScanIDCardActivityResult(resultCode, data);
            if (idCard == null) {
                idCard = new IDCardEntity();
            }
            if (data != null) {
                idCard.cardName = data.getStringExtra("com.brivono.ocrlib.name");
                idCard.cardDate = data.getStringExtra("com.brivono.ocrlib.date");
                if (idCard.cardDate != null) {
                    // Calendar.MONTH counts from 0, so a January date (0) is sent as
                    // padTwoDigits(1).
                    Calendar cardCalendar = DateUtil.parseCalendar(idCard.cardDate, DateUtil.CARD_DATE_FORMAT);
                    idCard.cardYear = cardCalendar.get(Calendar.YEAR) + "";
                    idCard.cardMonth = DateUtil.padTwoDigits(cardCalendar.get(Calendar.MONTH) + 1);
                    idCard.cardDay = DateUtil.padTwoDigits(cardCalendar.get(Calendar.DATE));
                }

                idCard.cardSex = data.getStringExtra("com.brivono.ocrlib.sex");
                idCard.cardNation = data.getStringExtra("com.brivono.ocrlib.nation");
                idCard.cardAddress = data.getStringExtra("com.brivono.ocrlib.address");
                idCard.cardID = data.getStringExtra("com.brivono.ocrlib.id");
                frontIdPicture = data.getByteArrayExtra("com.brivono.ocrlib.picture");
                if (frontIdPicture != null) {
                    BitmapFactory.decodeByteArray(frontIdPicture, 0, frontIdPicture.length);
                    idCard.cardImage = Base64.encodeToString(frontIdPicture, Base64.DEFAULT);
                    idCard.cardImage = idCard.cardImage.replaceAll("\r|\n", "");
                }

                // Kept in avatarBase64 for buildRequest when FaceType is 1.
                byte avatar[] = data.getByteArrayExtra("com.brivono.ocrlib.avatar");
                if (avatar != null) {
                    BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
                    avatarBase64 = Base64.encodeToString(avatar, Base64.DEFAULT);
                    avatarBase64 = avatarBase64.replaceAll("\r|\n", "");
                }

                // run() executes at once: JSON is built on the current thread and only the load is
                // posted.
                new Runnable() {
                    @Override
                    public void run() {
                        String idCardInfo = JsonUtils.toJson(idCard);
                        Logger2.log(TAG, idCardInfo);

                        runOnUiThread(new Runnable() {
                            public void run() {
                                webView.loadUrl("javascript:scanIdCardFrontResult('" + escapeJs(idCardInfo) + "')");
                            }
                        });
                    }
                }.run();
            }
        } else if (CAMERA_PERMISSION_REQUEST == requestCode) {
            ocrInterface.ScanIDCardActivityResult(resultCode, data);
            if (idCard == null) {
                idCard = new IDCardEntity();
            }
            if (data != null) {
                // Back side: only authority, validity and the picture are set, on top of any front
                // fields already in idCard.
                idCard.cardAuthority = data.getStringExtra("com.brivono.ocrlib.authority");
                idCard.cardValidity = data.getStringExtra("com.brivono.ocrlib.validity");
                backIdPicture = data.getByteArrayExtra("com.brivono.ocrlib.picture");

                if (backIdPicture != null) {
                    BitmapFactory.decodeByteArray(backIdPicture, 0, backIdPicture.length);
                    idCard.cardImage = Base64.encodeToString(backIdPicture, Base64.DEFAULT);
                    idCard.cardImage = idCard.cardImage.replaceAll("\r|\n", "");
                }

                new Runnable() {
                    @Override
                    public void run() {
                        String idCardInfo = JsonUtils.toJson(idCard);
                        Logger2.log(TAG, idCardInfo);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                webView.loadUrl("javascript:scanIdCardBackResult('" + escapeJs(idCardInfo) + "')");
                            }
                        });
                    }
                }.run();
            }

        } else if (BANK_CARD_REQUEST == requestCode) {
            // Created once and refilled on each bank card scan.
            if (bankCard == null) {
                bankCard = new BankEntity();
            }

            ocrInterface.ScanBankCardActivityResult(resultCode, data);
            if (data != null) {
                bankCard.bankcardNumber = data.getStringExtra("com.brivono.ocrlib.number");
                bankCard.bankcardBankName = data.getStringExtra("com.brivono.ocrlib.bankname");
                bankCard.bankcardBandIdentificationNumber = data.getStringExtra("com.brivono.ocrlib.bankidentificationnumber");
                bankCard.bankcardCardName = data.getStringExtra("com.brivono.ocrlib.cardname");
                bankCard.bankcardCardType = data.getStringExtra("com.brivono.ocrlib.cardtype");

                //com.brivono.ocrlib.bitmap
                byte[] bank_Image = data.getByteArrayExtra("com.brivono.ocrlib.bitmap");
                if (bank_Image != null) {
                    BitmapFactory.decodeByteArray(bank_Image, 0, bank_Image.length);
                }

                new Runnable() {
                    @Override
                    public void run() {
                        String bankCardInfo = JsonUtils.toJson(bankCard);
                        Logger2.log(TAG, bankCardInfo);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                webView.loadUrl("javascript:scanBankCardResult('" + escapeJs(bankCardInfo) + "')");
                            }
                        });

                    }
                }.run();
            }

        } else if (requestCode == WEB_VIEW_REQUEST) {
            // Passes the PARAMS extra returned by WebViewActivity to the page's
            // closeWebViewResult.
            final String params = data.getStringExtra("PARAMS");
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:closeWebViewResult('" + escapeJs(params) + "')");
                }
            });
        }
    }

    /**
     * The parameter shadows the picturePaths field. Writes the scanned bytes to files named
     * File_Nm plus _ZM or _FM, records the paths (empty for a side with no bytes), fills the
     * upload entity from the same JSON, then starts the chain with the front upload; the paths and
     * entity must be set before uploadPicture runs.
     */
    public void savePictures (String picturePaths) {
        String frontImagePath = "";
        String backImagePath = "";
        String params = "";

        try {
            params = JsonUtils.getValue(picturePaths, "File_Nm", "");
            if (frontIdPicture != null) {
                frontImagePath = FileUtils2.saveImage(context, frontIdPicture, params + "_ZM");
            }

            if (backIdPicture != null) {
                backImagePath = FileUtils2.saveImage(context, backIdPicture,params + "_FM");
            }
            this.picturePaths.put("FrontPicPath", frontImagePath);
            this.picturePaths.put("BackPicPath", backImagePath);

            fillFileUpload(picturePaths);
            uploadPicture(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 转义后放入 javascript 单引号字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    // 与初始页面同源的地址由本webview加载；其他站点的地址交给浏览器打开，不带银行的js桥
    private boolean openedElsewhere(String target) {
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        if (base.getScheme() != null && base.getScheme().equalsIgnoreCase(dest.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(dest.getHost())
                && base.getPort() == dest.getPort()) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, dest));
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * Detaches the WebView from its parent before destroy, then lets the activity finish tearing
     * down.
     */
    @Override
    protected void onDestroy() {

        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }

    // 供网页调用的 JS 接口
    public class JsBridge extends com.symetor.a.a_2 {
        Context context;

        JsBridge(Context aContext, LinearLayout layout, WebView webview) {
            super(aContext, layout, webview);
            context = aContext;

        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void createESafe (String params) {
            loadESafeInfo();
        }

        /**
         * Starts capture at once when camera permission is held; otherwise it asks, and a grant
         * resumes through onRequestPermissionsResult.
         */
        @JavascriptInterface
        public void scanFace (String... params) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                //权限已申请
                startFaceLiveness();
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }

        }

        @JavascriptInterface
        public void requestFaceInfo (String params) {
            prepareFaceInfo(params);
            submitFaceInfo();

        }

        @JavascriptInterface
        public void requestFaceInfoZX02 (String params) {
            buildRequest(params, "02");
            submitFaceInfo();
        }

        @JavascriptInterface
        public void sendParams (final String params) {
            runOnUiThread (new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:scanFaceResult('" + escapeJs(params) + " success')");
                }
            });
        }

        @JavascriptInterface
        public void scanIdCardFront() {
            ocrInterface = IBank.getInstance(context);
            ocrInterface.ocrService("", "");
            startIdCardScan(1);
        }

        @JavascriptInterface
        public void scanIdCardBack() {
            ocrInterface = IBank.getInstance(context);
            ocrInterface.ocrService("", "");
            startIdCardScan(2);
        }

        @JavascriptInterface
        public void scanBankCard() {
            ocrInterface = IBank.getInstance(context);
            ocrInterface.ocrService("", "");
            startBankCardScan();
        }

        @JavascriptInterface
        public void createPicture(String picturePaths) {
            savePictures(picturePaths);
        }

        @JavascriptInterface
        public void openWebView(String params) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", params);
            startActivityForResult(intent, WEB_VIEW_REQUEST);
        }

    }
}
