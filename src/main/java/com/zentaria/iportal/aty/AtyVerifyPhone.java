/*
 * Verifies the stored phone number so the account can be unlocked. A captcha image drawn on the
 * device decides whether the "get dynamic code" link can be clicked. DynamicCodeTask asks the
 * server for a one-time code and keeps the message ID it returns in dynamicMessageId.
 * UnlockAccountTask then sends the uid, phone number, that message ID and the typed code. A
 * successful request must come before confirm, otherwise the unlock call goes out with the initial
 * empty message ID; resultCode carries the outcome back to the caller.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.AppDataCleaner;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CaptchaManager;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * Every clickable view uses this activity as its listener, so clicks reach onClick, while the
 * focus listener is attached only to the captcha field.
 */
public class AtyVerifyPhone extends AtyBase implements OnFocusChangeListener {

    private Button btn_back;
    private Button btn_confirm;
    private ImageView img_security_code;
    private TextView title;
    private TextView tv_phone;
    private TextView tv_security_code_error;
    private TextView tv_dynamic_code_error;
    private TextView tv_dynamic_code;
    private TextView tv_change_phone;
    private EditText et_security_code;
    private EditText et_dynamic_code;
    private TextView tv_select_login;
    /**
     * Created in DynamicCodeTask.onPreExecute and dismissed in its onPostExecute;
     * UnlockAccountTask shows no dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * 获取动态密码按钮倒数计时
     */
    private CodeCountDownTimer connectTimeOut1 = null;

    /**
     * 后台返回的消息ID（获取动态密码时会返回）
     */
    private String dynamicMessageId = "";
    /**
     * Starts at 11 and is handed to setResult on back press; it becomes Activity.RESULT_OK only
     * after a successful unlock.
     */
    private int resultCode = 11;

    /**
     * 获取动态密码按钮倒数计时器
     */
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * Always built with 60 * 1000 ms total and 1000 ms ticks by DynamicCodeTask.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows as "59s".
            Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            tv_dynamic_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Makes the link clickable again once the countdown ends; the text colour is left as
            // it was.
            tv_dynamic_code.setClickable(true);
            tv_dynamic_code.setText("获取动态验证码");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_verify_phone);
        initView();
    }

    private void initView() {
        // The title view id comes from the skin support library's R, not the app's own R.
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_select_login = (TextView) findViewById(R.id.tv_select_login);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_dynamic_code = (TextView) findViewById(R.id.tv_dynamic_code);
        tv_security_code_error = (TextView) findViewById(R.id.tv_security_code_error);
        tv_dynamic_code_error = (TextView) findViewById(R.id.tv_dynamic_code_error);
        tv_change_phone = (TextView) findViewById(R.id.tv_change_phone);

        img_security_code = (ImageView) findViewById(R.id.img_security_code);
        et_security_code = (EditText) findViewById(R.id.et_security_code);
        et_dynamic_code = (EditText) findViewById(R.id.et_dynamic_code);

        title.setText("验证手机号码");
        tv_phone.setText(AppPrefs.userTelNum(this));
        tv_dynamic_code.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        img_security_code.setOnClickListener(this);
        tv_change_phone.setOnClickListener(this);

        et_security_code.setOnFocusChangeListener(this);
        tv_select_login.setOnClickListener(this);

        // The back button is hidden, yet onBackPressed can still be reached through the back key.
        btn_back.setVisibility(View.INVISIBLE);

        // CaptchaManager both draws the image and keeps the code that the text watcher and focus
        // listener compare against.
        img_security_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());

        // Reacts only once the input has four or more characters. For example, "ab" changes
        // nothing, so the link keeps whatever clickable state it had before.
        et_security_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                // An exact four-character match with the current captcha code turns the link blue,
                // makes it clickable and hides the error.
                if ((et_security_code.getText().length() == 4 && et_security_code.getText()
                        .toString().equals(CaptchaManager.getInstance().getCode()))) {
                    tv_dynamic_code.setTextColor(getResources().getColor(R.color.blue02));
                    tv_dynamic_code.setClickable(true);
                    tv_security_code_error.setVisibility(View.GONE);
                } else if (((et_security_code.getText().length() == 4 && !et_security_code
                        .getText().toString().equals(CaptchaManager.getInstance().getCode()))) || et_security_code
                        .getText().length() > 4) {
                    // Either four characters that do not match or more than four characters
                    // disable and grey out the link and show the error.
                    tv_security_code_error.setVisibility(View.VISIBLE);
                    tv_security_code_error.setText("图片验证码输入错误");
                    tv_dynamic_code.setTextColor(getResources().getColor(R.color.light_notes_color));
                    tv_dynamic_code.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the view id selects the action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm://确认
                // The "" argument is not read by doInBackground, and the typed dynamic code is not
                // checked before sending.
                new UnlockAccountTask().execute("");
                break;
            case R.id.btn_back://返回
                onBackPressed();
                break;
            case R.id.tv_select_login://选择其他账号登录
                // Clears the stored app data and opens the login screen. onBackPressed here only
                // sets the result, so finish() is what closes this screen.
                new AppDataCleaner(this, app).clearAllData();
                startActivity(new Intent(this, AtyLogin.class));
                onBackPressed();
                finish();
                break;
            case R.id.tv_dynamic_code://获取动态验证码
                // Only emptiness and length are checked here. A wrong four-character captcha is
                // kept out only because the watcher or focus listener has already made the link
                // unclickable.
                if (TextUtils.isEmpty(et_security_code.getText())) {
                    tv_security_code_error.setText("请输入图片验证码");
                    tv_security_code_error.setVisibility(View.VISIBLE);
                } else if (et_security_code.getText().length() < 4) {
                    tv_security_code_error.setVisibility(View.VISIBLE);
                    tv_security_code_error.setText("图片验证码输入错误");
                } else {
                    // "H" fills the second placeholder of the dynamic-password URL.
                    new DynamicCodeTask().execute("H");
                }
                break;
            case R.id.img_security_code://更新图片验证码
                // Clearing the text calls the watcher with length 0, which matches neither branch,
                // so the link's clickable state is unchanged.
                img_security_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                et_security_code.setText("");
                break;
            case R.id.tv_change_phone://更改手机号码
                // Request code 20 is matched in onActivityResult to close this screen when the
                // change succeeds.
                startActivityForResult(new Intent(this, AtyRegister.class).putExtra("TYPE", "更改手机号码"), 20);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 11 from the phone-change screen finishes this activity; any other result
        // leaves it open.
        if (requestCode == 20 && resultCode == 11) {
            finish();
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_security_code:
                // Unlike the watcher, this checks any length. For example, "abc" against a
                // four-character code shows "wrong input" when focus leaves, and an empty field
                // shows "please enter".
                if (!hasFocus && (TextUtils.isEmpty(et_security_code.getText()) || !et_security_code
                        .getText().toString().equals(CaptchaManager.getInstance().getCode()))) {
                    tv_security_code_error.setVisibility(View.VISIBLE);
                    tv_dynamic_code.setTextColor(getResources().getColor(R.color.light_notes_color));
                    tv_dynamic_code.setClickable(false);
                    if (TextUtils.isEmpty(et_security_code.getText())) {
                        tv_security_code_error.setText("请输入图片验证码");
                    } else {
                        tv_security_code_error.setText("图片验证码输入错误");
                    }
                } else if (hasFocus) {
                    // Gaining focus hides the error but leaves the link's state alone.
                    tv_security_code_error.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so the back key sets the result but does not close the activity.
        setResult(resultCode);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (connectTimeOut1 != null) {
            connectTimeOut1.cancel();
        }
        super.onDestroy();
    }

    /**
     *
     * @desc 获取动态密码
     */
    private class DynamicCodeTask extends AsyncTask<String, Void, CommonResult> {
        @Override
        protected CommonResult doInBackground(String... params) {
            // The phone number is encrypted and then URL-encoded before being placed in the format
            // string.
            ApiEndpoints entry = new ApiEndpoints();
            String url = String.format(entry.getDynamicPasswordUrl,
                    URLEncoder.encode(AppUtil
                            .encrypt(AppPrefs.userTelNum(AtyVerifyPhone.this))),
                    params[0]);

            ResultParser parser = new ResultParser();
            // The parser reads the result object under the "GetDynamicPasswordResult" key.
            CommonResult jsonObject = parser.getCommonResult(url,
                    "GetDynamicPasswordResult");

            return jsonObject;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            // Dismissed before the null check, so the dialog also closes when the request fails.
            progressDialog.dismiss();
            if (result != null) {
                    /*
                     *  0:处理失败，Msg中包含错误信息
                        1:处理成功，Msg中包含提示信息，NextAction为返回的消息ID(在解锁账号时传给后台)
                     */
                if (result.getIsOk().equals("0")) {
                    tv_dynamic_code_error.setText(result.getMsg());
                    tv_dynamic_code_error.setVisibility(View.VISIBLE);
                } else if (result.getIsOk().equals("1")) {
                    // Records when the code was requested in preferences.
                    AppPrefs.setDynamicPwdTime(AtyVerifyPhone.this,
                            System.currentTimeMillis());

                    // Kept for UnlockAccountTask, which sends it without encryption or URL
                    // encoding.
                    dynamicMessageId = result.getNextAction();

                    // 进入倒数阶段
                    if (connectTimeOut1 != null) {
                        connectTimeOut1.cancel();
                    }
                    connectTimeOut1 = new CodeCountDownTimer(60 * 1000,
                            1000);
                    connectTimeOut1.start();
                    // The link stays unclickable during the 60 s countdown; onFinish re-enables
                    // it.
                    tv_dynamic_code.setClickable(false);

                    tv_dynamic_code_error.setText(result.getMsg());
                    tv_dynamic_code_error.setVisibility(View.VISIBLE);
                }
            } else {
                // A null result from the parser is treated as a server error.
                ToastUtils.showToast(AtyVerifyPhone.this, R.string.server_error);
            }
        }

        @Override
        protected void onPreExecute() {

            // Not cancelable, so the user cannot interact until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(AtyVerifyPhone.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.get_dynamic_pwd));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /***
     *
     * @desc 解锁账号
     */
    private class UnlockAccountTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            ApiEndpoints entry = new ApiEndpoints();
            // The uid, phone number and typed code are each encrypted and URL-encoded. The message
            // ID goes in as stored, and is empty if no code request has succeeded.
            String url = String
                    .format(entry.unlockAccountByTelNoUrl,
                            URLEncoder.encode(
                                    AppUtil.encrypt(AppPrefs.uid(AtyVerifyPhone.this))),
                            URLEncoder
                                    .encode(AppUtil
                                            .encrypt(AppPrefs
                                                    .userTelNum(AtyVerifyPhone.this))),
                            dynamicMessageId, URLEncoder.encode(AppUtil.encrypt(et_dynamic_code.getText().toString())));

            ResultParser parser = new ResultParser();
            // The parser reads the result object under the "UnlockAccountByTelNOResult" key.
            CommonResult jsonObject = parser.getCommonResult(url,
                    "UnlockAccountByTelNOResult");

            return jsonObject;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUtils.showToast(AtyVerifyPhone.this, R.string.server_error);
            } else if (result.getIsOk().equals("0")) {
                // On rejection the captcha input is cleared and a new image is drawn, so the old
                // typed captcha no longer applies; the server message is shown under the
                // dynamic-code field.
                et_security_code.setText("");
                img_security_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                tv_dynamic_code_error.setText(result.getMsg());
                tv_dynamic_code_error.setVisibility(View.VISIBLE);

            } else if (result.getIsOk().equals("1")) {
                // RESULT_OK replaces the default 11 so the caller can tell the unlock succeeded
                // before the activity closes.
                resultCode = Activity.RESULT_OK;
                setResult(resultCode);
                finish();
            }

        }

    }


}
