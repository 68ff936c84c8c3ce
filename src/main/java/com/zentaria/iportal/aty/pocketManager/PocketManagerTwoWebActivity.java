/*
 * Shows one web page, taken from the "url" intent extra, in a WebView with a bottom toolbar whose
 * rotate, mail and screenshot buttons the "FullsrcBtn", "MailBtn" and "ScreenShotBtn" extras can
 * show or hide. initview builds the whole screen and runs again after each setContentView, whether
 * from the rotate button or from a configuration change. The page calls back through a JavaScript
 * object named "android": getData stores the question, cfgId and funcs values that sendEmail and
 * the screenshot editor later send on, and getCall receives the base64 screenshot that the toolbar
 * requests by running the page's hybrid() function. Closing with back or with the close button
 * posts a CloseEvent on the default EventBus.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.pocketManager.H5PicBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NestedScrollWebView;
import com.zentaria.iportal.view.FloatingView.FloatingViewManager;
import com.zentaria.iportal.view.popup.QuestionPopup;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 描述：口袋S管理
 */
public class PocketManagerTwoWebActivity extends AtyBase implements
        View.OnClickListener {

    private NestedScrollWebView webView;
    private ImageView web_bottom_img_pocket_hengping;
    private ImageView web_bottom_img_pocket_email;
    private ImageView web_bottom_img_pocket_jietu;
    WebSettings webSettings;
    /**
     * Set only by getData from the page's "question" value and null until then; sendEmail sends it
     * as "Parms" and getCall passes it to the image editor as "Parms".
     */
    private String h5tomessage;
    /**
     * Set only by getData from "cfgId"; sent by sendEmail and passed to the image editor.
     */
    private String CfgId;
    /**
     * Set only by getData from "funcs"; sent as "Funcs" by sendEmail and as "funcs" to the image
     * editor.
     */
    private String funcs;
    /**
     * Page address from the "url" extra; also the host that shouldOverrideUrlLoading compares
     * links against, and the text the debug copy button copies.
     */
    private String murl;
    /**
     * Flags from the intent: only "Y" shows a button and only "N" hides it; any other value, or no
     * extra, keeps the layout's own visibility.
     */
    private String fullsrcBtn;
    private String screenShotBtn;
    private String MailBtn;
    private LinearLayout web_bottom__lin_operation;
    private LinearLayout web_bottom_lin_more;
    private ImageView web_bottom_img_pocket_open;
    /**
     * Whether the button row is expanded; only the open button in onClick changes it.
     */
    private boolean isOpen = false;

    /**
     * Holds the orientation requested by the rotate button, not the real device orientation;
     * onConfigurationChanged does not update it.
     */
    private int orientation = 0;   // 0 代表竖屏；1 代表横屏

    CoordinatorLayout webcontain;
    /**
     * Static, so all instances share it; the screenshot button creates and shows it, and getCall
     * dismisses it once an image arrives.
     */
    public static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super so the enter transition is in place; the exit calls pair
        // bottom_silent with bottom_out to mirror it.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);// 进入动画
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_manager_two_web);
        // All view lookup and WebView setup live in initview, so onClick and
        // onConfigurationChanged can run it again after they replace the layout.
        initview();
    }


    /**
     * Each call binds views from the current layout and loads murl again from the start; fields
     * filled by getData keep their values across calls because they belong to the activity.
     */
    private void initview() {
        fullsrcBtn = getIntent().getStringExtra("FullsrcBtn");
        screenShotBtn = getIntent().getStringExtra("ScreenShotBtn");
        MailBtn = getIntent().getStringExtra("MailBtn");
        webView = findViewById(R.id.webview);
        ImageView img_copyWeburl = findViewById(R.id.img_copyWeburl);
        // The copy button appears only when debugFlag is exactly "Y"; it reads murl when clicked,
        // not when bound.
        if ("Y".equals(PocketManagerController.debugFlag)) {
            img_copyWeburl.setVisibility(View.VISIBLE);
            img_copyWeburl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.copyToClipboard(mContext, murl);
                }
            });
        } else {
            img_copyWeburl.setVisibility(View.GONE);
        }


        webcontain = findViewById(R.id.webcontain);
        web_bottom_lin_more = (LinearLayout) findViewById(R.id.web_bottom_lin_more);
        web_bottom__lin_operation = (LinearLayout) findViewById(R.id.web_bottom__lin_operation);
        /*1、横屏*/
        web_bottom_img_pocket_hengping = (ImageView) findViewById(R.id.web_bottom_img_pocket_hengping);
        web_bottom_img_pocket_hengping.setOnClickListener(this);
        /*2、邮件*/
        web_bottom_img_pocket_email = (ImageView) findViewById(R.id.web_bottom_img_pocket_email);
        web_bottom_img_pocket_email.setOnClickListener(this);
        /*3、截图*/
        web_bottom_img_pocket_jietu = (ImageView) findViewById(R.id.web_bottom_img_pocket_jietu);
        web_bottom_img_pocket_jietu.setOnClickListener(this);
        /*4、更多*/
        web_bottom_img_pocket_open = (ImageView) findViewById(R.id.web_bottom_img_pocket_open);
        web_bottom_img_pocket_open.setOnClickListener(this);

        // Made visible first; the all-"N" check further down sets its final state.
        web_bottom_img_pocket_open.setVisibility(View.VISIBLE);

        // 加载空白页布局
        final ImageView emptyImage = findViewById(R.id.img_web_empty);
        //判断是否有横竖屏切换
        if (!StringUtils.isEmpty(fullsrcBtn)) {
            // An empty or missing extra skips this block, so the button keeps the visibility set
            // in the layout.
            if (fullsrcBtn.equals("N")) {
                web_bottom_img_pocket_hengping.setVisibility(View.GONE);
            } else if (fullsrcBtn.equals("Y")) {
                web_bottom_img_pocket_hengping.setVisibility(View.VISIBLE);
            }
        }
        // 判断是否邮件
        if (!StringUtils.isEmpty(MailBtn)) {
            if (MailBtn.equals("N")) {
                web_bottom_img_pocket_email.setVisibility(View.GONE);
            } else if (MailBtn.equals("Y")) {
                web_bottom_img_pocket_email.setVisibility(View.VISIBLE);
            }

        }
        // 判断是否有截图
        if (!StringUtils.isEmpty(screenShotBtn)) {
            if (screenShotBtn.equals("N")) {
                web_bottom_img_pocket_jietu.setVisibility(View.GONE);
            } else if (screenShotBtn.equals("Y")) {
                web_bottom_img_pocket_jietu.setVisibility(View.VISIBLE);
            }

        }

        // The toggle hides only when all three extras are exactly "N"; if ScreenShotBtn is missing
        // and the other two are "N", the toggle still shows because null is not "N".
        if ("N".equals(screenShotBtn) && "N".equals(fullsrcBtn) && "N".equals(MailBtn)) {
            web_bottom_img_pocket_open.setVisibility(View.GONE);
        } else {
            web_bottom_img_pocket_open.setVisibility(View.VISIBLE);
        }

        // Read here because both loadUrl and the host check in PageLoadClient use it.
        murl = getIntent().getStringExtra("url");
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许使用js打开新窗口

        // Lays the page out at its viewport width; with overview mode below, it then zooms out to
        // fit the screen width.
        webSettings.setUseWideViewPort(true); //固定屏幕

        webSettings.setLoadWithOverviewMode(true); //响应适应屏幕

        // 设置是否自动加载图片，js
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //启用缓存与存储
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // If isCache is neither "Y" nor "N", the WebView keeps its default cache mode.
        if ("Y".equals(PocketManagerController.isCache)) {//是否对页面缓存 Y 是 N 否
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else if ("N".equals(PocketManagerController.isCache)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        //添加userAgent
        String userAgent = webSettings.getUserAgentString() +
                "iportalSpeed;theme=DefaltCyan;iportalSpeed=" + AppUtil.getAppVersionName(this)
                + "fdd_authentication";
        // 设置自定义UA
        webSettings.setUserAgentString(userAgent);

        // Page scripts see this object as window.android and can call only its
        // @JavascriptInterface methods, getData and getCall. These run on a WebView background
        // thread, which is why JsInterface sends UI work through webView.post or runOnUiThread.
        webView.addJavascriptInterface(new JsInterface(mContext), "android");
        // webview的安全漏洞  js接口引起的安全漏洞
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");

        // The client gets the placeholder so it can hide it when the page finishes, as well as at
        // progress 100.
        webView.setWebViewClient(new PageLoadClient(emptyImage));
        webView.setWebChromeClient(new WebChromeClient() {
            // isDestroyed needs API 17, which is why the API level is given here.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The placeholder shows at any progress below 100 and hides at 100. Glide reloads
                // the drawable on every update below 100, and the check skips this after destroy
                // because Glide refuses to start a load for a destroyed activity.
                if (newProgress == 100) {
                    emptyImage.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                    if (!isDestroyed())
                        Glide.with(PocketManagerTwoWebActivity.this).load(R.drawable.bg_pocket_web_empty).into(emptyImage);
                }
            }
        });
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setEnabled(true);
        // Every initview call starts the page again from murl, so after a rotation the page
        // returns to its start.
        webView.loadUrl(murl);

        // 关闭口袋管家
        findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same event tag as onBackPressed, so subscribers see one event whichever
                // way the page is closed.
                CloseEvent closeEvent = new CloseEvent("shouyekaiqi");
                EventBus.getDefault().post(closeEvent);//发送关闭隐藏界面的事件
                finish();
                // Called after finish() so this exit transition replaces the default one.
                overridePendingTransition(R.anim.bottom_silent,
                        R.anim.bottom_out);// 退出动画
            }
        });

    }

    /**
     * One handler for the four toolbar buttons, chosen by view id; the lint suppression covers the
     * fixed orientations set here.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_bottom_img_pocket_hengping:
                //切换横竖屏
                if (orientation == 0) {
                    //当前竖屏，强制为横屏
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
                    // After landscape is requested, the layout is replaced and initview runs
                    // again, which binds new views and reloads the page.
                    setContentView(R.layout.activity_pocket_manager_two_web);//重置界面的转向
                    initview();

                    // Trace: starting at 0, the first tap requests landscape and sets 1; the
                    // second tap requests portrait and sets 0 again.
                    orientation = 1;
                } else if (orientation == 1) {
                    //当前横屏，强制为竖屏
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                    setContentView(R.layout.activity_pocket_manager_two_web);
                    initview();
                    orientation = 0;

                }

                break;
            // Mail sends whatever getData stored last; if the page never called getData, CfgId,
            // Parms and Funcs go out as null.
            case R.id.web_bottom_img_pocket_email:
                //发送邮件
                sendEmail(mContext);
                break;
            case R.id.web_bottom_img_pocket_jietu:
                // 截图
                progressDialog = new ProgressDialog(mContext, 3);
                progressDialog.setMessage("处理截图中，请稍候……");
                progressDialog.show();
                // Runs the page's hybrid() function; the reply comes back through android.getCall,
                // and only that path dismisses the dialog.
                webView.loadUrl("javascript:hybrid()");
                break;
            case R.id.web_bottom_img_pocket_open:
                // Opening shows the row first, then fades in rotate, mail and screenshot with
                // start offsets of 0, 80 and 160 ms.
                if (!isOpen) {
                    // 打开
                    web_bottom__lin_operation.setVisibility(View.VISIBLE);
                    web_bottom_img_pocket_open.setBackgroundResource(R.drawable.pocket_icon_close);
                    isOpen = true;
                    Animation anim_transparent_out = AnimationUtils.loadAnimation(mContext, R.anim.transparent_out);
                    Animation anim_transparent_out2 = AnimationUtils.loadAnimation(mContext, R.anim.transparent_out2);
                    Animation anim_transparent_out3 = AnimationUtils.loadAnimation(mContext, R.anim.transparent_out3);
                    web_bottom_img_pocket_hengping.setAnimation(anim_transparent_out);
                    anim_transparent_out2.setStartOffset(80);
                    web_bottom_img_pocket_email.setAnimation(anim_transparent_out2);
                    anim_transparent_out3.setStartOffset(160);
                    web_bottom_img_pocket_jietu.setAnimation(anim_transparent_out3);
                    web_bottom_img_pocket_hengping.startAnimation(anim_transparent_out);
                    web_bottom_img_pocket_email.startAnimation(anim_transparent_out2);
                    web_bottom_img_pocket_jietu.startAnimation(anim_transparent_out3);
                } else {
                    // 关闭
                    web_bottom_img_pocket_open.setBackgroundResource(R.drawable.pocket_icon_open);
                    isOpen = false;
                    Animation anim_transparent_in = AnimationUtils.loadAnimation(mContext, R.anim.transparent_in);
                    Animation anim_transparent_in2 = AnimationUtils.loadAnimation(mContext, R.anim.transparent_in2);
                    Animation anim_transparent_in3 = AnimationUtils.loadAnimation(mContext, R.anim.transparent_in3);
                    web_bottom_img_pocket_jietu.setAnimation(anim_transparent_in);
                    anim_transparent_in2.setStartOffset(80);
                    web_bottom_img_pocket_email.setAnimation(anim_transparent_in2);
                    anim_transparent_in3.setStartOffset(160);
                    web_bottom_img_pocket_hengping.setAnimation(anim_transparent_in3);
                    web_bottom_img_pocket_jietu.startAnimation(anim_transparent_in);
                    web_bottom_img_pocket_email.startAnimation(anim_transparent_in2);
                    web_bottom_img_pocket_hengping.startAnimation(anim_transparent_in3);
                    // The listeners are attached after startAnimation; this still works because a
                    // view animation starts on the next draw. Whichever of the three ends first
                    // sets the row to GONE, and the later ones repeat the same call.
                    anim_transparent_in.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            web_bottom__lin_operation.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    anim_transparent_in2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            web_bottom__lin_operation.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    anim_transparent_in3.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            web_bottom__lin_operation.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Posts the stored question data to the server function named by UrlConfig.sendMailFunc,
     * together with the account id and SubPage "Y". It shows a toast for every result: the
     * server's message when a bean parses, and the server_error string for a null bean, a failure
     * or an error.
     */
    public void sendEmail(final Context context) {
        /**封装请求参数*/
        WeakHashMap<String, Object> reqParams = new WeakHashMap<>();

        UrlConfig urlConfig = new UrlConfig();
        // Kept final so the success callback can use it as the log tag.
        final String func = urlConfig.sendMailFunc;
        reqParams.put("AccountId", App.getAccountId());
        reqParams.put("CfgId", CfgId);
        reqParams.put("Parms", h5tomessage);
        reqParams.put("Funcs", funcs);
        reqParams.put("SubPage", "Y");
        reqParams.put("Func", func);
        RestClient.builder().params(reqParams).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // The result field is taken out twice, once to log it and once for Gson to parse.
                String resultField = AppUtil.getResultField(response);
                Logger2.log(func, resultField);
                BaseBean bean = new Gson()
                        .fromJson(AppUtil.getResultField(response), BaseBean.class);
                // Gson returns null for empty input, so an empty result field ends up in the
                // server_error branch.
                if (bean != null) {
                    // The server's message is shown whether IsOK is "1" or not; only a null bean
                    // falls back to the generic error.
                    if ("1".equals(bean.getIsOK())) {
                        ToastUtils.show(context, bean.getMsg());
                    } else {
                        ToastUtils.show(context, bean.getMsg());

                    }
                } else {
                    ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int i, String msg) {
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }).build().request();

    }

    /**
     * Hides the placeholder when a page finishes, keeps links on murl's host inside this WebView
     * and sends links to other hosts to an outside app.
     */
    private class PageLoadClient extends WebViewClient {

        private ImageView emptyImage;

        public PageLoadClient(ImageView emptyImage) {
            this.emptyImage = emptyImage;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            emptyImage.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The base implementation forwards to the String overload below, so the host check
            // applies on every API level.
            return super.shouldOverrideUrlLoading(view, request);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Hosts are compared without case. If murl is on host A, a link to host B opens
            // outside and a link to host A stays here. A link with no host skips the check and
            // loads in this WebView.
            String host = Uri.parse(url).getHost();
            if (host != null && !host.equalsIgnoreCase(Uri.parse(murl).getHost())) {
                // 其他站点的链接交给外部浏览器打开
                try {
                    // If no app can handle the link, the exception is only printed, and true is
                    // still returned, so the WebView does not load it either.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // 在当前WebView中打开链接
            view.loadUrl(url);
            // Returns true after loading the link itself, so the WebView does not load the same
            // URL a second time.
            return true;

        }
    }


    private class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * Parses the page's JSON string and checks each group of keys separately, so one message
         * can trigger several actions. A malformed string, or a required key that is missing,
         * throws JSONException and skips the groups that come after it.
         */
        @JavascriptInterface
        public void getData(String url) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                // Either key enters this block, but voiceurl is read with getString, so a message
                // with only voicetitle throws and the later groups are skipped.
                if (jsonObject.has("voicetitle") || jsonObject.has("voiceurl")) {
                    String voicetitle = jsonObject.optString("voicetitle"); //标题
                    String voiceurl = jsonObject.getString("voiceurl"); //url
                    FloatingViewManager.getInstance().setData(voiceurl, voicetitle
                    ).registerListener();
                }
                // Either key enters this block, yet all three are read with getString. For
                // example, if question is present and cfgId is missing, h5tomessage is updated
                // while CfgId and funcs keep their old values.
                if (jsonObject.has("question") || jsonObject.has("cfgId")) {
                    h5tomessage = jsonObject.getString("question");  //问题
                    CfgId = jsonObject.getString("cfgId");
                    funcs = jsonObject.getString("funcs");
                }

                // This path finishes directly and posts no CloseEvent, unlike the close button and
                // back.
                if (jsonObject.has("funcName") && jsonObject.getString("funcName").equals("closeWeb")) {//closeWeb;后台要求关闭页面

                    finish();
                }

                // Builds a JSON object with the key, user id and account id and gives it to the
                // page's callH5 function; webView.post moves the loadUrl call to the UI thread.
                if (jsonObject.has("share") && jsonObject.getString("share").equals("key")) {
                    final JSONObject share = new JSONObject();
                    share.put("key", "YOUR_SHARE_KEY");
                    share.put("empNo", App.getInstance().getUserId());
                    share.put("accountID", App.getInstance().getAccountId());
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:callH5('" + share.toString() + "')");
                        }
                    });
                }
                // Shows a QuestionPopup centred on the window, with the given URL as its content;
                // it is built on the UI thread because this method runs on a WebView thread.
                if (jsonObject.has("questionurl")) {
                    final String questionUrl = jsonObject.getString("questionurl");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            QuestionPopup questionPopup = new QuestionPopup(PocketManagerTwoWebActivity.this, null);
                            questionPopup.setContentProvider(new QuestionPopup.ContentProvider2() {
                                @Override
                                public String getContent() {
                                    return questionUrl;
                                }
                            });
                            questionPopup.showAtLocation(PocketManagerTwoWebActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles the screenshot reply started by hybrid(): the base64 image becomes a bitmap and
         * then a URI, which is sent to H5IMGEditActivity with the stored question values. Replies
         * without imgStr are ignored and leave the progress dialog showing.
         */
        @JavascriptInterface
        public void getCall(String url) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has("imgStr")) {
                    Gson gson = new Gson();
                    // The JSONObject only checks that imgStr is there; Gson then maps the same
                    // string onto H5PicBean.
                    H5PicBean h5PicBean = gson.fromJson(url, H5PicBean.class);
                    String imgStr = h5PicBean.getImgStr();
                    Bitmap bitMap = BitmapUtils2.base64ToBitmap(imgStr);
                    Uri imageUri = BitmapUtils2.getImageUri(mContext, bitMap); //获取图片的uri
                    Intent intentSpan = new Intent(mContext, H5IMGEditActivity.class);
                    //将uri传递给H5IMGEditActivity
                    intentSpan.putExtra("EXTRA_IMAGE_URI", imageUri);
                    intentSpan.putExtra("CfgId", CfgId);
                    intentSpan.putExtra("Parms", h5tomessage);
                    intentSpan.putExtra("funcs", funcs);
                    startActivity(intentSpan);
                    // Dismissed only after the editor has been started; an exception before this
                    // line leaves the dialog up.
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the event and transition that follow mirror the close
        // button.
        super.onBackPressed();
        CloseEvent closeEvent = new CloseEvent("shouyekaiqi");
        EventBus.getDefault().post(closeEvent);//发送关闭隐藏界面的事件
        overridePendingTransition(R.anim.bottom_silent,
                R.anim.bottom_out);// 退出动画
    }


    /**
     * Android calls this only for changes the activity declares it handles itself; otherwise it
     * recreates the activity. Landscape and portrait both rebuild the screen the same way, and an
     * undefined orientation leaves it as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_pocket_manager_two_web);
            initview();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_pocket_manager_two_web);
            initview();
        }
    }


}
