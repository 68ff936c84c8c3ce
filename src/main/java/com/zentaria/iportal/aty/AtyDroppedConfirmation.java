/*
 * Shows a confirmation page for the logged-in user and submits the user's password to sign it. On
 * creation it fills in account and name from App, then FiredInfoTask fetches the page details. A
 * reply with isOk "1" and an unsigned state loads the content into a WebView, sets the title and
 * button text, and enables the confirm button; an already-signed state shows a dialog that leaves
 * the screen. Confirming sends the password with device details through SubmitTask while a
 * progress dialog is shown. Both tasks run under ten-minute CountDownTimers that cancel them, and
 * onDestroy cancels both tasks, stops their timers and dismisses the progress dialog.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetFiredInfoResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyDroppedConfirmation extends AtyBase implements View.OnClickListener {
    /**
     * Fixed value passed in both the info URL and the confirm URL.
     */
    private static final String ID = "3";
    /**
     * Signing state: taken from the info reply, and set to "1" after a successful submit.
     */
    private String is_signed = "0";
    private Button btn_back, btn_confirm;
    private TextView title, tv_account, tv_name;
    /**
     * Kept so onDestroy can cancel the running task and its timer.
     */
    private AtyDroppedConfirmation.FiredInfoTask getRuleAsync;
    private AtyDroppedConfirmation.SubmitTask submitAsync;
    /**
     * Info request URL built by initData; FiredInfoTask reads this field directly rather than its
     * execute argument.
     */
    private String url = "";
    private ImageView img_compel;
    private EditText edit_compel_pwd;
    private SweetAlertDialog dialog;
    private String pwd;
    private FrameLayout tv_forget_pwd_compel;

    private String account, name;
    /**
     * Tracks whether the forgot-password entry is visible; showOrHide flips it on every tap of
     * img_compel.
     */
    private boolean is_showing = false;

    private String show_title;
    private Context mContext;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dropped_confirm);
        app = App.getInstance();
        // Registered with App so that finishAllActivities, called from a logout dialog, can close
        // this screen; onBackPressed removes it again.
        app.addActivity(this);

        initView();
        initData();
    }

    private void initView() {
        mContext = this;
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        edit_compel_pwd = (EditText) findViewById(R.id.edit_compel_pwd);
        img_compel = (ImageView) findViewById(R.id.img_compel);
        tv_forget_pwd_compel = (FrameLayout) findViewById(R.id.tv_forget_pwd_compel);
        mWebView = (WebView) findViewById(R.id.id_webView);
        // Done right after lookup, before handleFiredInfoResult loads any page into this WebView.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_name = (TextView) findViewById(R.id.tv_name);

        // The forgot-password entry starts hidden and is shown only through showOrHide.
        tv_forget_pwd_compel.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        img_compel.setOnClickListener(this);
        tv_forget_pwd_compel.setOnClickListener(this);
        // Confirm stays inert until the info request succeeds with an unsigned state.
        btn_confirm.setClickable(false);
    }

    private void initData() {
        btn_confirm.setClickable(false);
        // Without a user id, AtyLogin is started and no request is sent.
        if (!TextUtils.isEmpty(app.getUserId())) {
            account = app.getUserId();
            name = app.getUserName();
            tv_account.setText(account);
            tv_name.setText(name);
        } else {
            startActivity(new Intent(this, AtyLogin.class));
            return;
        }

        try {
            UrlConfig urlConfig = new UrlConfig();
            // The account is ParamEncoder-encoded then URL-encoded, and the IMEI is encrypted then
            // URL-encoded; ID is inserted as is.
            url = String.format(urlConfig.firedInfoUrl,
                    URLEncoder.encode(ParamEncoder.encode(account)),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a network, the error dialog is shown and the confirm button stays unclickable,
        // because no info reply can arrive to enable it.
        if (getNetworkstate()){
            getRuleAsync = new FiredInfoTask();
            getRuleAsync.execute(url);
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                submit();
                break;
            case R.id.img_compel:
                showOrHide();
                break;
            case R.id.tv_forget_pwd_compel:
                startActivity(new Intent(mContext, AtyForgetPwd.class));
                break;

        }
    }

    /**
     * For example, the first tap (is_showing false) shows the entry and sets the flag to true; the
     * next tap hides it again.
     */
    private void showOrHide() {
        if (is_showing) {
            tv_forget_pwd_compel.setVisibility(View.GONE);
        } else {
            tv_forget_pwd_compel.setVisibility(View.VISIBLE);
        }
        is_showing = !is_showing;
    }

    private void submit() {
        String url_submit = "";
        // The check uses the trimmed text, so input of spaces alone counts as empty.
        if (!TextUtils.isEmpty(edit_compel_pwd.getText().toString().trim())) {
            pwd = edit_compel_pwd.getText().toString().trim();
            try {
                UrlConfig urlConfig = new UrlConfig();
                // Arguments follow the order of firedConfirmUrl. Account and password each go
                // through ParamEncoder and then URL encoding, ID and OS type go in raw, and the
                // encrypted device values are only URL-encoded.
                url_submit = String.format(
                        urlConfig.firedConfirmUrl,
                        URLEncoder.encode(ParamEncoder.encode(account)), ID,
                        URLEncoder.encode(ParamEncoder.encode(pwd)),
                        AppUtil.getOsType(),
                        URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
                        URLEncoder.encode(AppUtil.getEncryptedAppVersion(mContext)),
                        URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                        URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                        URLEncoder.encode(AppUtil.getEncryptedEmpty(mContext)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getNetworkstate()) {
                submitAsync = new SubmitTask();
                submitAsync.execute(url_submit);
            } else {
                new NetworkErrorDialog(mContext).show();
            }
        } else {
            ToastUtils.show(mContext, "密码不能为空");
        }

    }

    /**
     * Builds a dialog of the given SweetAlertDialog type with an empty title. Its confirm button
     * calls onBackPressed, so confirming also leaves this screen and unregisters it from App.
     */
    private void showResultDialog(int type, String msg) {
        dialog = new SweetAlertDialog(mContext, type)
                .setContentText(msg)
                .setTitleText("")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.SweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        onBackPressed();
                    }
                });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Unregisters before the default back handling finishes the activity, pairing with
        // addActivity in onCreate.
        app.removeActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (getRuleAsync != null) {
            // true may interrupt the info request's worker thread; its result will not reach
            // onPostExecute.
            getRuleAsync.cancel(true);
            // The timers run on their own and would otherwise keep ticking and call cancel after
            // the activity is gone.
            if (getRuleAsync.firedInfoTimer != null) {
                getRuleAsync.firedInfoTimer.cancel();
            }
        }
        if (submitAsync != null) {
            // Not interrupted: a sent confirmation still completes, only its result is dropped.
            submitAsync.cancel(false);
            if (submitAsync.submitTimer != null) {
                submitAsync.submitTimer.cancel();
            }
            // Dismissed here so the dialog does not outlive its activity's window.
            if (submitAsync.progressDialog != null) {
                submitAsync.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    class SubmitTask extends AsyncTask<String, Void, CommonResult> {

        /**
         * Read by onDestroy as well as by this task; it is assigned in onPreExecute, before the
         * request starts.
         */
        AtyDroppedConfirmation.SubmitTask.SubmitTimeoutTimer submitTimer;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            submitTimer = new AtyDroppedConfirmation.SubmitTask.SubmitTimeoutTimer(600000L,
                    1000);
            submitTimer.start();
            // Shown on the main thread before doInBackground starts, and dismissed in
            // onPostExecute or onCancelled.
            progressDialog = new ProgressDialog(mContext, 3);
            progressDialog.setMessage("正在提交，请稍候……");
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            String url = params[0];
            ResultParser parser = new ResultParser();
            // Unlike the other tasks there is no empty-URL check; the URL goes straight to the
            // parser.
            return parser.signPaScreen2(url);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            submitTimer.cancel();
            progressDialog.dismiss();
            // isOk "0" toasts the server message. "1" marks the page signed, greys the confirm
            // button and shows the success dialog. "5" asks for logout. An empty value or any
            // other value shows nothing.
            if (null != result) {
                if (!TextUtils.isEmpty(result.getIsOk())) {
                    if (TextUtils.equals("0", result.getIsOk())) {
                        ToastUtils.show(AtyDroppedConfirmation.this, result.getMsg());
                    } else if (TextUtils.equals("1", result.getIsOk())) {
                        btn_confirm.setBackgroundColor(getResources().getColor(R.color.bar_light_gray));
                        is_signed = "1";
                        showResultDialog(2,
                                getString(R.string.submit_success));
                    } else if (TextUtils.equals("5", result.getIsOk())) {
                        LogoutDialog logoutDialog = new LogoutDialog(mContext, result.getMsg());
                        logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                app.finishAllActivities();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        logoutDialog.show();
                    }
                }

            } else {
                ToastUtils.show(AtyDroppedConfirmation.this, getResources().getString(R.string.server_error));
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(CommonResult result) {
            super.onCancelled(result);
            // After a timeout this runs only once doInBackground returns, because cancel(false)
            // does not stop the request, so the progress dialog stays up until the request ends.
            progressDialog.dismiss();
        }

        class SubmitTimeoutTimer extends CountDownTimer {

            public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                AtyDroppedConfirmation.SubmitTask.this.cancel(false);
            }
        }

    }

    /**
     * Loads the page details for the account and decides whether confirmation is still possible.
     */
    class FiredInfoTask extends
            AsyncTask<String, Void, GetFiredInfoResult> {

        AtyDroppedConfirmation.FiredInfoTask.FiredInfoTimeoutTimer firedInfoTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            firedInfoTimer = new AtyDroppedConfirmation.FiredInfoTask.FiredInfoTimeoutTimer(600000L,
                    1000);
            firedInfoTimer.start();
        }

        @Override
        protected GetFiredInfoResult doInBackground(String... params) {
            return fetchFiredInfo(params);
        }

        /**
         * Ignores params and reads the activity's url field, which initData set to the same value
         * it passed to execute.
         */
        protected GetFiredInfoResult fetchFiredInfo(String... params) {
            ResultParser parser = new ResultParser();
            return parser.getMainPageInfo(url);
        }

        @Override
        protected void onPostExecute(GetFiredInfoResult result) {
            handleFiredInfoResult(result);
        }

        protected void handleFiredInfoResult(
                GetFiredInfoResult result) {
            // Stopped first so a late timer cannot cancel a task that has already finished.
            firedInfoTimer.cancel();
            if (null != result) {
                if (!TextUtils.isEmpty(result.getIsOk())) {
                    if (TextUtils.equals("0", result.getIsOk())) {
                        ToastUtils.show(AtyDroppedConfirmation.this, result.getMsg());
                    } else if (TextUtils.equals("1", result.getIsOk())) {
                        // Enabled for any isOk "1" reply, including the already-signed case, where
                        // the dialog's confirm button then leaves the screen.
                        btn_confirm.setClickable(true);
                        is_signed = result.getIsSigned();
                        if (is_signed.equals("0")) {
                            // Only in the unsigned state are the server's page URL, button text
                            // and title applied, and the button gets the current skin's themed
                            // drawable in place of its initial look.
                            mWebView.loadUrl(result.getContent_url());
                            btn_confirm.setText(result.getBtn_text());
                            show_title = result.getShowTitle();
                            title.setText(show_title);
                            btn_confirm.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.btn_corner_theme));
                            btn_confirm.setClickable(true);

                        } else {
                            // Confirming this dialog goes back through onBackPressed, so an
                            // already-signed user cannot submit again from this screen.
                            showResultDialog(3, "您已经签核过了");
                        }
                    } else if (TextUtils.equals("5", result.getIsOk())) {
                        LogoutDialog logoutDialog = new LogoutDialog(mContext, result.getMsg());
                        logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                app.finishAllActivities();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        logoutDialog.show();

                    }
                }
            } else {
                ToastUtils.show(AtyDroppedConfirmation.this,
                        getResources().getString(R.string.server_error));
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(GetFiredInfoResult result) {
            super.onCancelled(result);
        }

        class FiredInfoTimeoutTimer extends CountDownTimer {

            public FiredInfoTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // cancel(false) leaves the request running, and its result then goes to
                // onCancelled, which only makes the base call, so a timed-out info request leaves
                // the confirm button disabled.
                AtyDroppedConfirmation.FiredInfoTask.this.cancel(false);
            }
        }
    }
}
