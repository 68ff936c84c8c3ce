/*
 * Presents a non-cancelable prompt that shows a title, account and name, loads a page from the
 * given URL into a WebView, and makes the user wait ten seconds before a password can be
 * submitted. show() inflates the layout into a separate inner Dialog and wires the clicks, then
 * initContent() starts the button countdown. Submitting builds a login URL and runs
 * CompelLoginTask on a background thread; a ten-second timer cancels that task if no result comes
 * back first. Only a result whose isOk is "1" notifies the listener with true and dismisses the
 * inner dialog.
 */
package com.zentaria.iportal.aty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class CompelDialog extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * The window that is actually shown and dismissed; show() never displays this instance's own
     * Dialog window.
     */
    private Dialog dialog;
    private TextView titleView;
    private TextView nameView;
    private TextView accountView;
    private FrameLayout forgetPwdLayout;
    private WebView webView;
    private EditText pwdInput;
    private ImageView imageView;
    private Button agreeButton;
    private String title = "";
    private String name = "";
    private String account = "";
    private String buttonText = "";
    private String url = "";
    private String extra = "";
    private String pwdInputText = "";
    /**
     * "0" while the forgot-password layout is hidden and "1" while it is visible; clicks on the
     * image toggle it.
     */
    private String pwdVisibleState = "0";
    /**
     * A new timer is created on each initContent() call; when it finishes it enables the agree
     * button.
     */
    private ButtonCountdownTimer countdownTimer = null;
    private CompelListener listener;

    public CompelDialog(Context context, String title, String name, String account, String url, String buttonText, String extra) {
        super(context);
        this.context = context;
        this.title = title;
        this.name = name;
        this.url = url;
        this.extra = extra;
        this.buttonText = buttonText;
        this.account = account;
        // Styled with R.style.compeldialog; its content view is only attached later, in show().
        dialog=new Dialog(context, R.style.compeldialog);
    }

    @Override
    public void show() {
        // The layout is inflated on every show() call, so the view fields are rebound to fresh
        // views each time.
        View compelView = LayoutInflater.from(context).inflate(R.layout.aty_compel,null);

        dialog.setContentView(compelView);

        titleView = (TextView) compelView.findViewById(R.id.tv_compel_title);
        accountView = (TextView) compelView.findViewById(R.id.tv_compel_account);
        imageView = (ImageView) compelView.findViewById(R.id.img_compel);
        nameView = (TextView) compelView.findViewById(R.id.tv_compel_name);
        forgetPwdLayout = (FrameLayout) compelView.findViewById(R.id.tv_forget_pwd_compel);
        pwdInput = (EditText) compelView.findViewById(R.id.edit_compel_pwd);
        agreeButton = (Button) compelView.findViewById(R.id.btn_compel_agree);
        webView = (WebView) compelView.findViewById(R.id.tv_compel_webview);
        // Removes the three JavaScript interface names that older WebView versions register by
        // default, before any page is loaded.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        agreeButton.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        initContent();

        // Back presses and outside touches do not close the dialog; in this class it is dismissed
        // only after a successful login.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initContent() {
        // The button stays disabled and shows the remaining seconds until the countdown's
        // onFinish() restores buttonText and enables it.
        agreeButton.setEnabled(false);
        titleView.setText(title);
        accountView.setText(account);
        nameView.setText(name);
        webView.loadUrl(url);
        // 10 * 1000 ms with a 1000 ms tick interval, so onTick fires about once a second.
        countdownTimer = new ButtonCountdownTimer(10 * 1000, 1000);
        countdownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_compel:
                // Any state other than "0" or "1" leaves both the state and the layout unchanged.
                if (pwdVisibleState.equals("0")) {
                    pwdVisibleState = "1";
                    forgetPwdLayout.setVisibility(View.VISIBLE);
                }else if(pwdVisibleState.equals("1")) {
                    pwdVisibleState = "0";
                    forgetPwdLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_forget_pwd_compel:
                Intent intent = new Intent(context, AtyForgetPwdPre.class);
                context.startActivity(intent);
                break;
            case R.id.btn_compel_agree:
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // prompt toast instead of sending a request.
                pwdInputText = pwdInput.getText().toString().trim();
                if(!TextUtils.isEmpty(pwdInputText)) {
                    try {
                        // Fills loginUrlFormat in this argument order: account, extra, password,
                        // OS type, device identifier, app version, OS version, device model, then
                        // the value from getEncryptedEmpty. Every argument except extra and the OS
                        // type is URL-encoded, and account and password go through ParamEncoder
                        // first. An exception while building the URL is caught and printed, and no
                        // request is made.
                        String loginUrl = String.format(new UrlConfig().loginUrlFormat,
                                URLEncoder.encode(ParamEncoder.encode(account)), extra,
                                URLEncoder.encode(ParamEncoder.encode(pwdInputText)),
                                AppUtil.getOsType(),
                                URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                                URLEncoder.encode(AppUtil.getEncryptedAppVersion(context)),
                                URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                                URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                                URLEncoder.encode(AppUtil.getEncryptedEmpty(context)));
                        // A new task is created on each press, because an AsyncTask instance can
                        // be executed only once.
                        new CompelLoginTask().execute(loginUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Shown when the trimmed password is empty; the toast asks the user to enter
                    // the password.
                    ToastUtils.show(context, "请输入口令密码!", 0);
                }
                break;
        }
    }

    public CompelListener getListener() {
        return listener;
    }

    public void setListener(CompelListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller and registered through setListener(). In this class it is only
     * called with true, after the server reports success.
     */
    public interface CompelListener {
        void onResult(boolean isOk);
    }

    class ButtonCountdownTimer extends CountDownTimer {
        /**
         *
         * @param millisInFuture    millisInFuture The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and
         *                          {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)}
         *                          callbacks.
         * */
        public ButtonCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: at 7400 ms remaining the button reads "7".
            agreeButton.setText("" + (int) (millisUntilFinished / 1000));
            Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Runs once after the ten seconds; from then on each tap of the button can submit the
            // password.
            agreeButton.setEnabled(true);
            agreeButton.setText(buttonText);
        }
    }

    class CompelLoginTask extends AsyncTask<String, String, CommonResult> {

        /**
         * Created in onPreExecute() on the UI thread and cancelled in onLoginResult().
         */
        CompelDialog.CompelLoginTask.LoginTimeoutTimer timeoutTimer;

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestLogin(params);
        }

        @Override
        protected void onCancelled(CommonResult commonResult) {
            handleLoginCancelled(commonResult);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onLoginResult(commonResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Gives the request ten seconds; if the timer finishes before onPostExecute runs, its
            // onFinish() cancels this task.
            timeoutTimer = new CompelDialog.CompelLoginTask.LoginTimeoutTimer(10 * 1000, 1000);
            timeoutTimer.start();
        }

        protected CommonResult requestLogin(String... params) {
            CommonResult commonResult;
            String url = params[0];

            // A null or empty URL gives a null result, which onLoginResult reports as a server
            // error.
            if (TextUtils.isEmpty(url)) {
                commonResult = null;
            }else{
                commonResult = new ResultParser().signPaScreen(url);
            }
            return commonResult;
        }

        protected void onLoginResult(CommonResult commonResult) {
            super.onPostExecute(commonResult);
            // Stops the timeout so that it cannot cancel the task after the result has been
            // delivered.
            timeoutTimer.cancel();
            if(commonResult != null) {
                // The server marks success with isOk equal to "1". Any other value shows the
                // server's msg as a toast and leaves the dialog open for another try.
                if (TextUtils.equals(commonResult.getIsOk(), "1")) {
                    if (listener != null) {
                        listener.onResult(true);
                    }
                    dialog.dismiss();
                } else {
                    String msg = commonResult.getMsg();
                    AppUtil.showToast(context, msg);
                }
            }else{
                ToastUtils.show(context, context.getResources().getString(R.string.server_error), 0);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Called from onCancelled(result) when the timeout fires. It takes no action, so a
         * timed-out login shows nothing and the dialog stays open.
         */
        protected void handleLoginCancelled(CommonResult commonResult) {

        }

        class LoginTimeoutTimer extends CountDownTimer {

            /**
             * @param millisInFuture    millisInFuture The number of millis in the future from the call
             *                          to {@link #start()} until the countdown is done and
             *                          {@link #onFinish()} is called.
             * @param countDownInterval The interval along the way to receive {@link #onTick(long)}
             *                          callbacks.
             */
            public LoginTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the background thread. Once the task is
                // cancelled, AsyncTask calls onCancelled(result) instead of onPostExecute, so
                // onLoginResult is skipped.
                CompelDialog.CompelLoginTask.this.cancel(false);
            }
        }
    }
}
