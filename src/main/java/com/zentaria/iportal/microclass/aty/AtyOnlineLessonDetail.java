/*
 * Displays one online lesson. The courseware is shown either as a page in a WebView or as a cover
 * image, and two tabs switch between a detail fragment and a comment fragment, each loading its
 * data on first show. onCreate reads SCH_ID, wires the views, configures the WebView and then
 * posts one request. The response fills lessonDetail, which sets the action button's label and is
 * later read by the click handlers to open a web page, a page-by-page reader or an exam.
 * Full-screen web video is hosted in a black holder attached to the decor view, and the back key
 * leaves full screen first.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyReadPDFOnline;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.microclass.bean.AtyLessonDetail;
import com.zentaria.iportal.microclass.bean.AtyLessonDetailItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyOnlineLessonDetail extends AtyBase implements View.OnClickListener{

    private Button btn_back;
    private Button btn_go;
    private TextView tv_detail;
    private TextView tv_comment;
    private TextView title;
    private LinearLayout ly_detail;
    private LinearLayout ly_comment;
    private ImageView img_01;
    private ImageView img_close;

    /**
     * These are the underline markers under the two tabs. Only the one under the active tab is
     * VISIBLE.
     */
    private View view_detail;
    private View view_comment;

    /**
     * Both fragments are declared in the layout and looked up by id. They are only shown or
     * hidden, never replaced, so each keeps its loaded data across tab switches.
     */
    private Fragment fragment_detail;
    private Fragment fragment_comment;

    private WebView webView;
    /**
     * This is non-null only while a custom full-screen view is attached to the decor view.
     * hideCustomView removes exactly this container.
     */
    private FrameLayout fullscreenContainer;
    /**
     * A non-null value marks full-screen mode. showCustomView, hideCustomView and onKeyUp all
     * branch on it.
     */
    private View customView;
    private CustomViewCallback customViewCallback;

    /**
     * This default instance is what the click handlers read until a successful response replaces
     * it with the first list entry.
     */
    private AtyLessonDetailItem lessonDetail = new AtyLessonDetailItem();
    /**
     * The same full-size params are used for the video view inside the holder and for the holder
     * inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Sent as the SchId request parameter and passed on to the PDF reader.
     */
    private String schId = "";

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_online_lesson_detail);
        app.addActivity(this);


        // getStringExtra returns null when the extra is absent, which overwrites the empty-string
        // default.
        schId = getIntent().getStringExtra("SCH_ID");
        initView();
        // initWebView dereferences webView, so the lookup must come first. initData runs last
        // because its callback writes to webView and img_01.
        webView = (WebView) findViewById(R.id.webView);
        initWebView();
        initData();
    }

    public interface OnHideKeyboardListener{
        public boolean onTouchIntercept(MotionEvent event);
    }

    /**
     * While this is null, every touch takes the activity's default dispatch.
     */
    private OnHideKeyboardListener onHideKeyboardListener;

    public void setOnHideKeyboardListener(OnHideKeyboardListener onHideKeyboardListener) {
        this.onHideKeyboardListener = onHideKeyboardListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onHideKeyboardListener != null){
            if (ev.getAction() == MotionEvent.ACTION_DOWN && onHideKeyboardListener.onTouchIntercept(ev)){
                return false;
            }
        }
        // A listener that claims an ACTION_DOWN drops that event before the window sees it. Every
        // other event takes the activity's default dispatch, which offers it to the window first.
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_go = (Button) findViewById(R.id.btn_go);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        img_01 = (ImageView) findViewById(R.id.img_01);
        img_close = (ImageView) findViewById(R.id.img_close);

        ly_detail = (LinearLayout) findViewById(R.id.ly_detail);
        ly_comment = (LinearLayout) findViewById(R.id.ly_comment);

        view_detail = findViewById(R.id.view_detail);
        view_comment = findViewById(R.id.view_comment);

        fragment_detail = getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        fragment_comment = getSupportFragmentManager().findFragmentById(R.id.fragment_comment);

        title.setText(getIntent().getStringExtra("TITLE"));
        btn_back.setOnClickListener(this);
        ly_detail.setOnClickListener(this);
        ly_comment.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        img_01.setOnClickListener(this);
        img_close.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so disabling the button has to follow it. The
        // button stays inert until the response sets a study type of "1" or "2".
        btn_go.setClickable(false);

        // Tag 1 means the tab's fragment has not loaded yet. The show methods switch it to 2 after
        // the first load, so each fragment loads once.
        ly_detail.setTag(1);
        ly_comment.setTag(1);

        // Opening on the detail tab loads the course info right away and sets the detail tag to 2.
        showDetail();

    }

    private void initData() {

        // The request is identified by Func plus the user's number, name, account id and the
        // schedule id. All outcomes come back through the three callbacks below.
        RestClient.builder()
                .addParam("Func", "Train-getCourseTestInfo")
                .addParam("EmpNo", app.getUserId())
                .addParam("EmpName", app.getUserName())
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("SchId", schId)
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        AtyLessonDetail data = JSON.parseObject(result, AtyLessonDetail.class);

                        // An isOk of "1" renders the lesson. "5" shows a logout dialog whose
                        // confirm finishes all activities, and any other value toasts the server's
                        // message. TextUtils.equals tolerates a null isOk.
                        if (TextUtils.equals(data.getIsOk(), "1")) {

                            // Only the first entry is used. A null or empty list leaves the
                            // default lessonDetail and the disabled button as they were.
                            if (data.getList() != null && data.getList().size() > 0) {
                                lessonDetail = data.getList().get(0);
                                // Format "1" shows the web courseware, and "2" shows the cover
                                // image that later opens the page reader. Any other format leaves
                                // both views as the layout set them. INVISIBLE keeps the hidden
                                // view's space in the layout.
                                if (lessonDetail.getCoursewareFormat().equals("1")) {
                                    webView.setVisibility(View.VISIBLE);
                                    img_01.setVisibility(View.INVISIBLE);
                                    webView.loadUrl(lessonDetail.getCoursewareUrl());
                                } else if (lessonDetail.getCoursewareFormat().equals("2")) {
                                    img_01.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.INVISIBLE);
                                    Glide.with(AtyOnlineLessonDetail.this).load(lessonDetail.getCourseImg()).into(img_01);
                                }

                                // Study type "1" enables a start-study label and "2" enables a
                                // take-exam label, both on purple. Every other value disables the
                                // button and shows a gray no-exam label.
                                if (lessonDetail.getStudyType().equals("1")) {//开始学习
                                    btn_go.setClickable(true);
                                    btn_go.setText("开始学习");
                                    btn_go.setBackgroundColor(getResources().getColor(R.color.micro_purple));

                                } else if (lessonDetail.getStudyType().equals("2")) {//参加考试

                                    btn_go.setClickable(true);
                                    btn_go.setText("参加考试");
                                    btn_go.setBackgroundColor(getResources().getColor(R.color.micro_purple));
                                } else {//暂无考试
                                    btn_go.setClickable(false);
                                    btn_go.setText("暂无考试");
                                    btn_go.setBackgroundColor(getResources().getColor(R.color.micro_gray));
                                }


                            }


                        } else if (TextUtils.equals(data.getIsOk(), "5")){
                            LogoutDialog logoutDialog = new LogoutDialog(AtyOnlineLessonDetail.this, data.getMsg());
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
                        } else {
                            // The third argument, 1, is passed to ToastUtils as the display option
                            // for all toasts in this class.
                            ToastUtils.showToast(AtyOnlineLessonDetail.this, data.getMsg(), 1);
                        }

                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // A server error code and a request failure both show the same generic
                        // server-error toast.
                        ToastUtils.showToast(AtyOnlineLessonDetail.this, R.string.server_error, 1);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyOnlineLessonDetail.this, R.string.server_error, 1);
                    }
                })
                .builder()
                .post();


    }

    /**
     * Show and hide run as two separate commits. The underline and the text colors move with them
     * to mark the active tab.
     */
    private void showDetail() {
        getSupportFragmentManager().beginTransaction().show(fragment_detail).commit();
        getSupportFragmentManager().beginTransaction().hide(fragment_comment).commit();
        view_detail.setVisibility(View.VISIBLE);
        view_comment.setVisibility(View.INVISIBLE);
        tv_detail.setTextColor(getResources().getColor(R.color.micro_purple));
        tv_comment.setTextColor(getResources().getColor(R.color.heart_help_title_tx));

        if (ly_detail.getTag().equals(1)) {
            // The tag flips before the load, so repeated taps on this tab never reload the course
            // info.
            ly_detail.setTag(2);
            ((FrgOnlineLessonDetail)fragment_detail).loadCourseInfo();
        }
    }

    private void showComment() {
        getSupportFragmentManager().beginTransaction().hide(fragment_detail).commit();
        getSupportFragmentManager().beginTransaction().show(fragment_comment).commit();

        view_detail.setVisibility(View.INVISIBLE);
        view_comment.setVisibility(View.VISIBLE);

        tv_detail.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_comment.setTextColor(getResources().getColor(R.color.micro_purple));

        if (ly_comment.getTag().equals(1)) {
            // The comment fragment loads only on its first show, the same way as the detail tab.
            ly_comment.setTag(2);
            ((FrgOnlineLessonComment)fragment_comment).loadComments();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The removal pairs with the addActivity call in onCreate. btn_back reaches this path
        // through onClick.
        app.removeActivity(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ly_detail:
                showDetail();
                break;
            case R.id.ly_comment:

                showComment();
                break;
            case R.id.btn_go:
                // Before the response arrives, this reads the default lessonDetail instance.
                if (lessonDetail.getStudyType().equals("1")) {//开始学习

                    // Web courseware opens in AtyWebView02 through a GridViewItemInfo carrying
                    // flag 1, an empty menu name and the courseware URL. Format "2" opens the page
                    // reader instead.
                    if (lessonDetail.getCoursewareFormat().equals("1")) {
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName("");
                        itemInfo.setWebURL(lessonDetail.getCoursewareUrl());
                        startActivity(new Intent(this, AtyWebView02.class)
                                .putExtra("itemInfo", itemInfo));
                    } else if (lessonDetail.getCoursewareFormat().equals("2")) {
                        readBookOnline();
                    }

                } else if (lessonDetail.getStudyType().equals("2")) {//参加考试
                    // The exam screen receives the lesson's lib id as course_id and a fixed exam
                    // title as course_name.
                    Intent intent = new Intent(this, AtyTestForOnlineCourse.class);
                    intent.putExtra(
                            "course_id", lessonDetail.getLibId());
                    intent.putExtra(
                            "course_name", "考试");
                    startActivity(intent);
                }
                break;
            case R.id.img_01:
                // Tapping the cover image of a format "2" lesson opens the same reader as the
                // action button.
                if (lessonDetail.getCoursewareFormat().equals("2")) {
                    readBookOnline();
                }
                break;
            case R.id.img_close:
                // The whole microclass package name is passed to the app, not just this class
                // name.
                app.finishActivitiesByName("com.zentaria.iportal.microclass");
                break;

        }

    }

    private void readBookOnline() {

        List<String> urlPaths = new ArrayList<>();

        // The loop builds one URL per page from 1 to courseSize inclusive, formatting with
        // UrlConfig's locale field, the courseware name and the page number as a string. For
        // example, a courseSize of "3" yields three URLs for pages "1", "2" and "3". A non-numeric
        // size makes Integer.valueOf throw NumberFormatException.
        for (int i = 1; i <= Integer.valueOf(lessonDetail.getCourseSize()); i++) {
            String urlPath = String.format(
                    new UrlConfig().locale,
                    lessonDetail.getCoursewareName(), i + "");
            urlPaths.add(urlPath);
        }

        Intent mIntent = new Intent(this, AtyReadPDFOnline.class);
        // The cast holds because urlPaths was created as an ArrayList.
        mIntent.putStringArrayListExtra("URLS", (ArrayList<String>) urlPaths);
        mIntent.putExtra("SchId", schId);
        startActivity(mIntent);

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Each stop reloads the current page. With caching off, the page is fetched fresh, so on
        // return the courseware starts over rather than resuming where it was left.
        webView.reload();
    }

    public void initWebView(){
        // wvcc is installed first but is replaced by the anonymous client set below, and only the
        // last setWebChromeClient call takes effect.
        WebChromeClient wvcc = new WebChromeClient();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // No-cache applies to every load, including the reload in onStop.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Sets whether the WebView should allow mixed content
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setting exists only on API 21 and above.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(wvc);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(AtyOnlineLessonDetail.this);
                frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);

            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    /**
     * Only one custom view is shown at a time, and a second request is declined at once through
     * its own callback. The holder goes on the decor view so it covers the whole window. The
     * callback is kept for hideCustomView.
     */
    private void showCustomView(View view, CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * This does nothing when no custom view is shown. Otherwise it undoes showCustomView: it
     * restores the status bar, detaches the holder, clears both references and then tells the
     * WebView the view is gone.
     */
    private void hideCustomView() {
        if (customView != null) {

            setStatusBarVisibility(true);
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            decorView.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags writes only the FLAG_FULLSCREEN bit. Passing 0 clears it to show the status
        // bar, and passing the flag sets it to hide the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key first leaves full-screen video, then steps back through web history, and
        // only then finishes the activity. It is consumed in all three cases.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();

                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * The holder is a black backdrop behind the full-screen video. Its onTouchEvent returns true,
     * so touches no child claims are consumed here and never reach the views underneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
