/*
 * Shows a violation-record page in a WebView and lets the user confirm that they have read it,
 * then displays the read time the server reports. onCreate runs initView to load the page and wire
 * clicks, initData to start ReadTimeTask for the read time, and initDataMore to start
 * SuspendLoadTask for an optional floating menu. The confirm button opens face verification or a
 * password screen, depending on a stored menu code. onActivityResult then sends a sign request
 * with the returned password and, on success, reruns initData so the confirm button gives way to
 * the read time. The floating-menu fields are filled by SuspendLoadTask and read by toClass when
 * the floating icon or label is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyViolateRecord extends AtyBase implements View.OnClickListener {
    private Button btn_back, btn_confirm;
    private TextView title, tv_name, tv_time;
    private DisplayImageOptions options;
    private WebView webView;
    // 悬浮代码
    private ImageView img_suspend;
    private TextView tv_name_suspend;
    /**
     * Floating-menu entries for the "TabList" mode; set only when the server returns a non-empty
     * list, so it stays null otherwise and toClass checks for that.
     */
    private List<SuspendMenuBean> list;
    /**
     * Becomes true only after the server answers with IsShow "Y"; until then taps on the floating
     * views do nothing.
     */
    private boolean isShow = false;
    /**
     * Chooses what toClass does: "TabList" opens a popup and "ToInfo" opens a linked page; the
     * empty default matches neither.
     */
    private String showType = "";
    /**
     * Starts as an empty instance and is replaced by the loaded bean on success; its link fields
     * are read only in "ToInfo" mode, which is set in the same step.
     */
    private SuspendBean bean = new SuspendBean();

    /**
     * Request code for the password screen; the face-verification path uses the literal 178
     * instead, and onActivityResult tells the two routes apart by these codes.
     */
    public static final int VIOLATE = 168;//严查违纪

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_viotale_record);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
        // options is built before initDataMore starts SuspendLoadTask, whose showSuspend passes it
        // to the image loader for the floating icon.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.life_default_bg)
                // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        initDataMore();
    }

    /**
     * Both values are encrypted and then URL-encoded so they can travel as query parameters.
     * Without a network no request is made and only the error dialog is shown. This also runs
     * again after a successful sign so the view refreshes.
     */
    private void initData() {
        ApiEndpoints apiEndpoints = new ApiEndpoints();
        String url =
                String.format(apiEndpoints.violateReadTimeUrl, URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)));
        if (getNetworkstate()) {
            new ReadTimeTask().execute(url);
        } else {
            new NetworkErrorDialog(AtyViolateRecord.this).show();
        }
    }

    private void initView() {
        //悬浮代码
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_service_terms_book);
        // 防止js注入
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        ApiEndpoints apiEndpoints = new ApiEndpoints();
        webView.loadUrl(apiEndpoints.violateRecordPageUrl);
        title = (TextView) findViewById(skin.support.R.id.title);
        // itemInfo and app come from the base class; itemInfo must already be set here because its
        // menu name fills the title, and initDataMore later reads its menu ID.
        title.setText(itemInfo.getMenuName());
        tv_name = (TextView) findViewById(R.id.tv_name);
        // The reader label stays hidden until ReadTimeTask reports a non-empty read time.
        tv_name.setText("阅读人：" + app.getUserName());
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onmygc() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is unregistered only after the normal back handling; btn_back also routes
        // here, so both ways out undo the addActivity done in onCreate.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.tv_name_suspend:
                toClass();
                break;
        }
    }

    private void confirm() {
        // If the stored face-recognition menu code contains "1", face verification opens with
        // request code 178; otherwise the password screen opens with VIOLATE. Either result comes
        // back through onActivityResult.
        if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")) {
            Intent intent = new Intent();
            intent.putExtra("TYPEFACE", "F-WJCLGDXDS");
            intent.setClass(this, AtyCheckFaceLiving.class);
            startActivityForResult(intent, 178);
            overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SalaryPwdLoginActivity.class);
            intent.putExtra("FLAG", "AtyFactorySupportApply");
            startActivityForResult(intent, VIOLATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the success result of each route is handled; any other result code, such as a
        // cancelled screen, falls through without a request.
        switch (requestCode) {
            case VIOLATE:
                switch (resultCode) {
                    case SalaryPwdLoginActivity.RESULT_SUCCESS_AVS:
                        // The format arguments are, in order: user ID, password, the platform
                        // "Android", IMEI, app version, OS version, device model and the
                        // empty-value field, all encrypted, then a plain route flag. The flag is
                        // "1" here for the password route and "2" in the face route. The returned
                        // intent must carry a "PWD" extra.
                        String url = String.format(new ApiEndpoints().signRewardUrl,
                                URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
                                URLEncoder.encode(AppUtil.encrypt(data.getExtras().getString("PWD"))),
                                URLEncoder.encode(AppUtil.encrypt("Android")),
                                URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                                URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
                                URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                                URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                                URLEncoder.encode(AppUtil.getEncryptedEmpty(this)),
                                URLEncoder.encode("1"));
                        RestClient.builder().url(url).success(new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger2.debug("CONFIRM", response);
                                // The response is a JSON object whose SignRewardResult field holds
                                // a JSON string, which is parsed again into a CommonResult. Its
                                // message is shown whatever the outcome, and IsOk "1" triggers
                                // initData so ReadTimeTask refetches the read time.
                                JSONObject obj = JSON.parseObject(response);
                                CommonResult result =
                                        JSON.parseObject(obj.getString("SignRewardResult"), CommonResult.class);
                                ToastUtils.showToast(AtyViolateRecord.this, result.getMsg());
                                if (result.getIsOk().equals("1")) {
                                    initData();
                                }
                            }
                        }).error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                // Error callback: the code is ignored and the server's message is
                                // shown as is.
                                ToastUtils.showToast(AtyViolateRecord.this, msg);
                            }
                        }).failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                // Failure callback: no server message exists here, so a generic
                                // server-error string is shown.
                                ToastUtils.showToast(AtyViolateRecord.this, getResources().getString(R.string.server_error));
                            }
                        }).build().execute();
                        break;
                }
                break;
            case 178: // face recognize
                switch (resultCode) {
                    case AtyCheckFaceLiving.RESULT_SUCCESS:
                        // Same sign request as the password route, but the password comes from the
                        // "password" extra and the route flag is "2".
                        String pwdurl = String.format(new ApiEndpoints().signRewardUrl,
                                URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
                                URLEncoder.encode(AppUtil.encrypt(data.getStringExtra("password"))),
                                URLEncoder.encode(AppUtil.encrypt("Android")),
                                URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                                URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
                                URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                                URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                                URLEncoder.encode(AppUtil.getEncryptedEmpty(this)),
                                URLEncoder.encode("2"));
                        RestClient.builder().url(pwdurl).success(new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger2.debug("CONFIRM", response);
                                JSONObject obj = JSON.parseObject(response);
                                CommonResult result =
                                        JSON.parseObject(obj.getString("SignRewardResult"), CommonResult.class);
                                ToastUtils.showToast(AtyViolateRecord.this, result.getMsg());
                                if (result.getIsOk().equals("1")) {
                                    initData();
                                }
                            }
                        }).error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                ToastUtils.showToast(AtyViolateRecord.this, msg);
                            }
                        }).failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                ToastUtils.showToast(AtyViolateRecord.this, getResources().getString(R.string.server_error));
                            }
                        }).build().execute();
                        break;
                }
                break;
        }
    }

    /**
     * Fetches the read time on a background thread and applies it on the UI thread. onPreExecute
     * starts a 600000 ms (ten minute) timer ticking every 1000 ms. If that timer finishes first it
     * cancels the task, and AsyncTask then delivers onCancelled instead of onPostExecute, so
     * showResult never runs for that request.
     */
    private class ReadTimeTask extends AsyncTask<String, Void, Object> {
        TimeoutTimer timer;

        @Override
        protected Object doInBackground(String... params) {
            return requestResult(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The cast holds because doInBackground only returns what requestResult gives, a
            // CommonResult or null.
            showResult((CommonResult) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new TimeoutTimer(600000, 1000);
            timer.start();
        }

        protected CommonResult requestResult(String... params) {
            ResultParser parser = new ResultParser();
            return parser.getRewardSign(params[0]);
        }

        /**
         * The timer is stopped first so it cannot cancel a task that has already finished. IsOk
         * "1" with an empty message means not yet read: the confirm button shows and the name and
         * time hide. A non-empty message is the read time, so the button hides and both labels
         * show. "0" shows the message, "5" offers a logout, any other value is ignored, and a null
         * result shows a server error.
         */
        protected void showResult(CommonResult result) {
            super.onPostExecute(result);
            timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // The text is set before the emptiness check; when the message is empty the
                    // label is hidden, so "阅读时间：" with nothing after it is never seen.
                    tv_time.setText("阅读时间：" + result.getMsg());
                    if (TextUtils.isEmpty(result.getMsg())) {
                        btn_confirm.setVisibility(View.VISIBLE);
                        tv_name.setVisibility(View.GONE);
                        tv_time.setVisibility(View.GONE);
                    } else {
                        btn_confirm.setVisibility(View.GONE);
                        tv_name.setVisibility(View.VISIBLE);
                        tv_time.setVisibility(View.VISIBLE);
                    }
                } else if (TextUtils.equals(result.getIsOk(), "0")) {
                    ToastUtils.showToast(AtyViolateRecord.this, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyViolateRecord.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming the logout dialog closes every activity registered with
                            // app; cancelling just leaves the dialog's default dismissal.
                            AtyViolateRecord.this.app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }
            } else {
                ToastUtils.showToast(AtyViolateRecord.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Nested in the task so that onFinish can reach and cancel the enclosing ReadTimeTask
         * instance.
         */
        private class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remainder into whole seconds, e.g. 599400 ms logs
                // 599.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // false lets a request already in progress run on; the task is only marked
                // cancelled, so its result is dropped.
                ReadTimeTask.this.cancel(false);
            }
        }
    }

    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {
            if (showType.equals("TabList")) {
                if (list != null) {
                    if (list.size() > 0) {
                        SuspendMenuPopup popup = new SuspendMenuPopup(AtyViolateRecord.this);
                        // The provider hands the popup the list loaded by SuspendLoadTask;
                        // onMenuClick is empty, so picking an entry triggers nothing here.
                        popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                            @Override
                            public List<SuspendMenuBean> getMenus() {
                                return list;
                            }

                            @Override
                            public void onMenuClick(int position) {

                            }
                        });
                        // The popup is anchored under whichever floating view is visible, checking
                        // the icon first, matching showSuspend, which shows the icon in preference
                        // to the label. If neither is visible the popup is not shown.
                        if (img_suspend.getVisibility() == View.VISIBLE) {
                            popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                        } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                            popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                        }
                    }
                }
            } else if (showType.equals("ToInfo")) {
                // Link type "W" opens the bean's URL in AtyWebView under the bean's name. "N"
                // opens the activity class the bean names, passing its menu ID, and only if that
                // class is non-null. Any other link type is ignored.
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(bean.getName());
                    info.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", info);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    if (bean.getAndroidClassName() != null) {
                        Intent intent = new Intent(this, bean.getAndroidClassName());
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);
                        info.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", info);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void initDataMore() {
        // The floating-menu query carries the encrypted IMEI, app version number, user ID and this
        // page's menu ID, each URL-encoded.
        String url = String.format(new ApiEndpoints().suspendMenuUrl,
                URLEncoder.encode(AppUtil.getEncryptedImei(AtyViolateRecord.this)),
                URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyViolateRecord.this)),
                URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
        if (getNetworkstate()) {
            new SuspendLoadTask().execute(url);
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    /**
     * Loads the floating-menu settings for this page and, on success, fills the outer fields read
     * by toClass and reveals the icon or label.
     */
    class SuspendLoadTask extends AsyncTask<String, Void, Object> {
        @Override
        protected Object doInBackground(String... params) {
            return loadSuspend(params);
        }

        @Override
        protected void onCancelled(Object o) {
            handleCancel((SuspendBean) o);
        }

        @Override
        protected void onPostExecute(Object o) {
            showSuspend((SuspendBean) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SuspendBean loadSuspend(String... params) {
            String url = params[0];
            // An empty URL skips the network call and yields null, which showSuspend ignores.
            return TextUtils.isEmpty(url) ? null : new ResultParser().parseMoreList3(url);
        }

        /**
         * Only IsOk "1" stores the bean, and only IsShow "Y" enables the menu. A non-empty icon
         * name is loaded into the icon view; otherwise a non-empty name fills the text label; if
         * both are empty neither view is shown, though isShow is still set. Either shown view gets
         * a 25 pixel right margin.
         */
        protected void showSuspend(SuspendBean bean) {
            super.onPostExecute(bean);
            if (bean != null) {
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    // The parameter shadows the field, so the outer instance must be named to keep
                    // the bean for toClass.
                    AtyViolateRecord.this.bean = bean;
                    if (bean.getIsShow().equals("Y")) {
                        showType = bean.getShowType();
                        isShow = true;
                        if (!TextUtils.isEmpty(bean.getIconName())) {
                            img_suspend.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options);
                            ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                        } else if (!TextUtils.isEmpty(bean.getName())) {
                            tv_name_suspend.setVisibility(View.VISIBLE);
                            tv_name_suspend.setText(bean.getName());
                            ((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
                        }
                        // An existing list is replaced only by a non-empty one; a null or empty
                        // list from the server leaves the previous value in place.
                        if (bean.getList() != null) {
                            if (bean.getList().size() > 0) {
                                list = bean.getList();
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void handleCancel(SuspendBean bean) {

        }
    }
}
