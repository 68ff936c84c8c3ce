/*
 * Hosts an in-app web page in a WebView whose drawing is clipped to a rounded rectangle, and
 * exposes the view to page scripts under the name android. settting must run first. It stores the
 * host activity, configures JavaScript, storage and link routing, and registers the bridge. Until
 * then getData ignores calls, and the other handlers rely on the activity it stores. Pages call
 * h5Call with a JSON request whose type selects one of three private handlers (page jumps, data
 * queries, activity control), or call getData with a share field. Replies go back by running the
 * page's callH5 function on the UI thread. The static flags App.skipFinish and App.shouldFinishTop
 * are shared with other screens and are set here just before a new activity starts.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CornersWebView extends WebView {
    /**
     * Anonymous AtyGridView made in init with an empty initData; it is used only to reach
     * clickStartAty for byId page jumps.
     */
    private AtyGridView gridView;
    private float radiusLeftTop = 0;
    private float radiusRightTop = 0;
    private float radiusLeftBottom = 0;
    private float radiusRightBottom = 0;
    /**
     * Corner radii in the order Path.addRoundRect expects: x and y radius pairs for top-left,
     * top-right, bottom-right and bottom-left. All zeros draw square corners.
     */
    private float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Scroll offsets are read at each onDraw so the clip rectangle follows the visible area.
     */
    private int scrollX;
    private Paint clearPaint;
    private Paint maskPaint;
    /**
     * Measured size cached in onMeasure; onDraw uses it as the width and height of the clip
     * rectangle.
     */
    private int viewHeight;
    private int scrollY;
    private int viewWidth;
    private Context context;
    /**
     * Host activity set by settting. getData does nothing while it is null, and every reply,
     * result and activity start below goes through it.
     */
    private AtyBase activity;

    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CornersWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Copies each corner radius into both its x and y slot, so every corner is a circular arc. For
     * example, setRadius(20, 20, 0, 0) rounds only the top two corners by 20 pixels. The new
     * values are used from the next onDraw.
     */
    public void setRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radii[0] = leftTop;
        radii[1] = leftTop;
        radii[2] = rightTop;
        radii[3] = rightTop;
        radii[4] = rightBottom;
        radii[5] = rightBottom;
        radii[6] = leftBottom;
        radii[7] = leftBottom;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        gridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        clearPaint.setXfermode(null);
        // The four corner fields are all zero here, so the view draws square corners until a
        // caller uses setRadius.
        setRadius(radiusLeftTop, radiusRightTop, radiusRightBottom, radiusLeftBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept for onDraw, which builds the clip from these sizes rather than from getWidth and
        // getHeight.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.e("jiejing","onDraw");
        scrollX = getScrollX();
        scrollY = getScrollY();
        Path path = new Path();
        // A WebView canvas is already translated by the scroll offset, so the rectangle is shifted
        // by the same amount to stay over the visible viewport. For example, with scrollY 300 and
        // height 800 the clip spans 300 to 1100 in content coordinates.
        path.addRoundRect(new RectF(scrollX, scrollY, scrollX + viewWidth, scrollY + viewHeight), radii, Path.Direction.CW);
        // Clipping before super.onDraw makes the page content itself respect the rounded corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @SuppressLint("JavascriptInterface")
    public void settting(AtyBase activity) {
        // The activity is kept for the bridge handlers and for launching links that leave the
        // current host.
        this.activity = activity;
        // 移除系统默认注入的js接口
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
        // 可使用js
        getSettings().setJavaScriptEnabled(true);
        // Appends app markers and the app version name to the default user agent string sent with
        // each request.
        getSettings().setUserAgentString(getSettings().getUserAgentString() +
                "iportalSpeed;theme=DefaltCyan;iportalSpeed=" + AppUtil.getAppVersionName(
                context) + "fdd_authentication");
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        // 设置渲染的优先级  提高渲染的优先级
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 不使用缓存，只从网络加载
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置加载进来的页面自适应手机屏幕
        getSettings().setUseWideViewPort(true);
        // Registers this view as window.android in page scripts. On API 17 and later only the
        // methods marked @JavascriptInterface, getData and h5Call, can be called there, and they
        // run on a WebView background thread rather than the UI thread.
        addJavascriptInterface(this, "android");
        setWebViewClient(new WebViewClient() {
            // 同一站点的链接在本webview启动，其他站点的链接交给浏览器打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link whose host matches the current page's host, ignoring case, loads here.
                // Anything else goes to an ACTION_VIEW intent for another app, including a link
                // with no host or a page that has no current URL.
                String host = Uri.parse(url).getHost();
                String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                if (host != null && host.equalsIgnoreCase(current)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // If no app can handle the link, the exception is printed and the click
                        // does nothing.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView the URL was handled, because both branches load
                // or forward it themselves.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, this uses the platform's compatibility mode for insecure
            // subresources on secure pages instead of the default handling.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }


    /**
     * 前端点击事件跳转到详细界面
     *
     * @param data
     */
    @JavascriptInterface
    public void getData(String data) {
        // Dispatches on the share field. egg and local start the activity named by className,
        // login stores AccountId and empNo in AppPrefs, and key and AccunId answer through callH5.
        // Missing fields make getString throw; that or any other failure is printed and ignored.
        if (activity != null) {
            try {
                JSONObject jsObj = new JSONObject(data);
                String share = jsObj.getString("share");
                if (TextUtils.equals(share, "egg")) {
                    String getUrl = jsObj.getString("geturl");
                    String className = jsObj.getString("className");
                    // An empty geturl leaves the KEY_URL extra null rather than holding an empty
                    // KeyUrl.
                    KeyUrl url = null;
                    if (!getUrl.isEmpty()) {
                        url = new KeyUrl();
                        url.setGetUrl(getUrl);
                    }
                    Intent it = new Intent(context, AppUtil.loadClass(className));
                    it.putExtra("KEY_URL", url);
                    // When App.skipFinish is on, shouldFinishTop is raised before the next screen
                    // starts. The same pattern repeats before activity starts further down.
                    if (App.skipFinish) {
                        App.shouldFinishTop = true;
                    }
                    activity.startActivity(it);
                } else if (TextUtils.equals(share, "login")) {
                    String accountid = jsObj.getString("AccountId");
                    String empno = jsObj.getString("empNo");
                    AppPrefs.setUid(context, accountid);
                    AppPrefs.setUserId(context, empno);
                } else if (TextUtils.equals(share, "key")) {
                    final JSONObject params = new JSONObject();
                    params.put("key", "YOUR_H5_KEY");
                    params.put("EmpNo", ParamEncoder.encode(App.getInstance().getUserId()));
                    // Bridge methods run off the UI thread and WebView calls belong on it, so the
                    // reply is posted to the activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // android调用前端界面的函数
                            loadUrl("javascript:callH5('" + params.toString() + "')");
                        }
                    });
                } else if (TextUtils.equals(share, "AccunId")) {
                    final JSONObject params = new JSONObject();
                    params.put("AccountId", App.getInstance().getUid());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the key reply, this JSON is not wrapped in quotes, so callH5
                            // receives a JavaScript object rather than a string.
                            loadUrl("javascript:callH5(" + params.toString() + ")");
                        }
                    });
                } else if (TextUtils.equals(share, "local")) {
                    String className = jsObj.getString("className");
                    Intent it = new Intent(context, AppUtil.loadClass(className));
                    if (App.skipFinish) {
                        App.shouldFinishTop = true;
                    }
                    activity.startActivity(it);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 处理getMsg类型的请求，将数据回传给H5
    private void h5CallGetmsg(String funcName, String parm) {
        // Answers getMsg requests by calling callH5 with a JSON string in single quotes; unknown
        // names get no reply. getEmpNo posts whatever fields were added even if one put throws.
        // getDeviceId and getIDcard post nothing when building their reply throws.
        if (TextUtils.equals(funcName, "getEmpNo")) {
            final JSONObject params = new JSONObject();
            try {
                params.put("key", "YOUR_H5_KEY");
                params.put("EmpNo", ParamEncoder.encode(App.getInstance().getUserId()));
                params.put("accountId", App.getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUrl("javascript:callH5('" + params.toString() + "')");
                }
            });
        } else if (TextUtils.equals(funcName, "getDeviceId")) {
            final JSONObject params = new JSONObject();
            try {
                params.put("DeviceId", AppUtil.getImei(context));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:callH5('" + params.toString() + "')");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(funcName, "getIDcard")) {
            final JSONObject params = new JSONObject();
            try {
                // The stored ID card number passes through AppUtil.encrypt before it is sent to
                // the page.
                String result1 = AppUtil.encrypt(AppPrefs.userIdCard(context));
                params.put("IDCardNumber", result1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:callH5('" + params.toString() + "')");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles control requests. isSuccess closes the host activity with result code 999 and an
     * empty intent. openBrowser hands parm's url to an ACTION_VIEW intent, or shows a toast when
     * the url is missing or empty. homePocket returns to AtyMain. A parm that is not JSON, such as
     * the empty default, is printed and ignored.
     */
    private void h5CallControl(String funcName, String parm) {
        if (TextUtils.equals(funcName, "isSuccess")) {
            Intent intent = new Intent();
            activity.setResult(999, intent);
            activity.finish();
        } else if (TextUtils.equals(funcName, "openBrowser")) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(parm);
                if (obj.has("url") && !TextUtils.isEmpty(obj.getString("url"))) {
                    //使用浏览器打开链接
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(obj.getString("url"));
                    intent.setData(content_url);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(context, "url关键参数为空", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(funcName, "homePocket")) {
            final String videoId;
            final String type2;
            JSONObject obj = null;
            try {
                obj = new JSONObject(parm);
                // typeId and selectId default to empty strings, so both extras are always present
                // for AtyMain.
                if (obj.has("typeId")) {
                    type2 = obj.getString("typeId");
                } else {
                    type2 = "";
                }
                if (obj.has("selectId")) {
                    videoId = obj.getString("selectId");
                } else {
                    videoId = "";
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, AtyMain.class);
                        intent.putExtra("typeId", type2);
                        intent.putExtra("selectId", videoId);
                        // FLAG_ACTIVITY_SINGLE_TOP reuses AtyMain if it is already on top of the
                        // task, delivering the extras to it instead of stacking a copy. The
                        // current activity then finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles jumpPage requests. parm must be the text of a JSON object, and each branch shows a
     * toast when its required key is missing or empty.
     */
    private void h5CallJumPage(String funcName, String parm) {
        if (TextUtils.equals(funcName, "byClass")) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(parm);
                if (obj.has("androidClass") && !TextUtils.isEmpty(obj.getString("androidClass"))) {
                    Intent it = new Intent(context, AppUtil.loadClass(obj.getString("androidClass")));
                    // value is passed on unparsed as the VALUE extra. It is also read as JSON only
                    // to check isValidate, and text that is not JSON is skipped silently.
                    if (obj.has("value")) {
                        it.putExtra("VALUE", obj.getString("value"));
                        // 判断value内容
                        try {
                            JSONObject jsonValue = new JSONObject(obj.getString("value"));
                            if (jsonValue.has("isValidate")) {
                                String isValidate = jsonValue.getString("isValidate");
                                // An isValidate of 1, 2 or 3 marks the top activity to finish;
                                // other values leave the flag as it is.
                                if ("1".equals(isValidate) || "2".equals(isValidate) || "3".equals(isValidate)) {
                                    App.shouldFinishTop = true;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (App.skipFinish) {
                        App.shouldFinishTop = true;
                    }
                    activity.startActivity(it);
                } else {
                    ToastUtils.showMessage(context, "androidClass关键参数为空");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(funcName, "byWebUrl")) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(parm);
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                // isNavigation must be present and non-empty. url goes into a GridViewItemInfo
                // with flag 1, which is sent whole as the itemInfo extra to AtyWebViewTBS along
                // with the isNavigation and title strings.
                if (obj.has("isNavigation") && !TextUtils.isEmpty(obj.getString("isNavigation"))) {
                    Intent it = new Intent(context, AtyWebViewTBS.class);
                    if (obj.has("url")) {
                        itemInfo.setWebURL(obj.getString("url"));
                    }
                    if (obj.has("isNavigation")) {
                        it.putExtra("isNavigation", obj.getString("isNavigation"));
                    }
                    if (obj.has("title")) {
                        it.putExtra("title", obj.getString("title"));
                    }
                    itemInfo.setFlag(1);
                    it.putExtra("itemInfo", itemInfo);
                    if (App.skipFinish) {
                        App.shouldFinishTop = true;
                    }
                    activity.startActivity(it);
                } else {
                    ToastUtils.showMessage(context, "isNavigation关键参数为空");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(funcName, "byId")) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(parm);
                // Looks the menu item up in the offline database by id and hands it to
                // clickStartAty with position 0 and the optional value, which defaults to empty. A
                // flag, when given, is reported through logNativeCall first.
                if (obj.has("id") && !TextUtils.isEmpty(obj.getString("id"))) {
                    String id = obj.getString("id");
                    String value = "";
                    if (obj.has("flag")) {
                        String flag = obj.getString("flag");
                        logNativeCall(flag, id);
                    }
                    if (obj.has("value")) {
                        value = obj.getString("value");
                    }
                    OfflineDBHelper dbHelper = new OfflineDBHelper(context);
                    GridViewItemInfo itemInfo = dbHelper.getMenuItemById(id);
                    if (App.skipFinish) {
                        App.shouldFinishTop = true;
                    }
                    gridView.clickStartAty(itemInfo, context, 0, value);
                } else {
                    ToastUtils.showMessage(context, "id关键参数为空");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传埋点数据
     *
     * @param flag     标识
     * @param moduleId 模组id
     */
    private void logNativeCall(String flag, String moduleId) {
        // Reports a native call to the server; an absent or empty flag skips the report.
        // CallObject is the flag after a fixed prefix, so flag home gives Iportal-home. All three
        // callbacks are empty, so the outcome is not acted on.
        if (null == flag || flag.isEmpty()) {
            return;
        }
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(context))
                .params("MenuId", moduleId)
                .params("MenuName", "")
                .params("CallObject", "Iportal-" + flag)
                .params("OsType", "Android")
                .params("OsVersion", AppUtil.getOsVersion())
                .params("AppVersion", AppUtil.getAppVersionName(context))
                .params("Func", "Sincerity-InsCallNativeLog").success(new StringCallback() {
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

    /**
     * Main entry from page scripts. The request must be JSON with non-empty type and funcName;
     * parm is optional and defaults to an empty string. For example, type jumpPage, funcName byId
     * and parm holding the text {"id":"12"} reach h5CallJumPage("byId", that text). A failed
     * check, an unknown type or a parse error each shows its own toast.
     */
    @JavascriptInterface
    public void h5Call(String callH5) {
        if (TextUtils.isEmpty(callH5)) {
            ToastUtils.show(context, "请求数据为空", Toast.LENGTH_SHORT);
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(callH5);
                if (obj.has("type") && !TextUtils.isEmpty(obj.getString("type"))) {
                    if (obj.has("funcName") && !TextUtils.isEmpty(obj.getString("funcName"))) {
                        String parm = "";
                        if (obj.has("parm")) {
                            // getString also turns a nested JSON object into its text, so a
                            // handler receives parm as text whether the page sent a string or an
                            // embedded object.
                            parm = obj.getString("parm");
                        }
                        switch (obj.getString("type")) {
                            case "jumpPage":
                                h5CallJumPage(obj.getString("funcName"), parm);
                                break;
                            case "getMsg":
                                h5CallGetmsg(obj.getString("funcName"), parm);
                                break;
                            case "control":
                                h5CallControl(obj.getString("funcName"), parm);
                                break;
                            default:
                                ToastUtils.show(context, "无效的请求type", Toast.LENGTH_SHORT);
                                break;
                        }
                    } else {
                        ToastUtils.show(context, "funcName关键字段异常", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(context, "type关键字段异常", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                ToastUtils.show(context, "数据解析异常", Toast.LENGTH_SHORT);
            }
        }
    }

}
