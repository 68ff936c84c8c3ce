/*
 * Lets the user create a new password: the two entries are checked on the main thread, the request
 * runs on a plain worker thread, and the outcome comes back through a Handler. updatePassword
 * builds a URL from the encrypted user ID, the new password, device and app details and the
 * DefaultPWD extra from the launching intent, and shows a progress dialog. The worker posts either
 * SET_PASSWORD_SUCCESS with the parsed result or SERVER_ERROR. The handler closes the dialog; on
 * success it clears the first-login and security-authorized flags and opens AtyMain.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 设置密码
 *
 */
public class AtySetPassword extends AtyBase implements View.OnClickListener {
    /**
     * Message codes the worker thread sends to the handler below.
     */
    private static final int SERVER_ERROR = 0;
    private static final int SET_PASSWORD_SUCCESS = 1;
    private TextView tv_version_code;
    private EditText et_set_phone_num, set_password, set_repassword;
    private Button set_password_login;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setpassword);
        initView();
    }

    private void initView() {
        tv_version_code = (TextView) findViewById(R.id.tv_version_code);

        et_set_phone_num = (EditText) findViewById(R.id.et_set_phone_num);
        set_password_login = (Button) findViewById(R.id.set_password_login);
        set_password_login.setOnClickListener(this);
        set_password = (EditText) findViewById(R.id.set_password);
        set_repassword = (EditText) findViewById(R.id.set_repassword);

        tv_version_code.setText(com.zentaria.iportal.utils.AppUtil.getAppVersionName(this));
    }

    @Override
    public void onmygc() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_login:
                updatePassword();
                break;

            default:
                break;

        }

    }

    /**
     * 重置密码
     */
    private void updatePassword() {
        // Both inputs are trimmed first, so surrounding spaces neither count toward the
        // six-character minimum nor get sent.
        String set_password_td = set_password.getText().toString().trim();
        String set_repassword_td = set_repassword.getText().toString().trim();
        boolean isOk = checkEdit(set_password_td, set_repassword_td);
        if (isOk) {
            // The dialog exists only after validation passes; the handler dismisses it, so it
            // relies on this step having run.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在创建口令密码......");
            progressDialog.show();
            String userId = app.getUserId();
            // Values must follow the template's placeholder order. The third is an encrypted empty
            // string and the last is the DefaultPWD extra from the intent.
            String url = String.format(new ApiEndpoints().setPasswordUrl, URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.encrypt(userId)),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.encrypt(set_password_td)),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.encrypt("")),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.getOsType()),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.getEncryptedOsVersion()),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.getEncryptedAppVersion(this)),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.getEncryptedEmpty(this)),
                    URLEncoder.encode(com.zentaria.iportal.utils.AppUtil.encrypt(getIntent().getStringExtra("DefaultPWD"))));

            final ResultParser resultParser = new ResultParser();
            // The request runs off the main thread, and its result reaches the UI only through the
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonResult result = resultParser.parseSetPasswordResult(url);
                    if (result != null) {
                        handler.sendMessage(handler.obtainMessage(SET_PASSWORD_SUCCESS, result));
                    } else {
                        handler.sendEmptyMessage(SERVER_ERROR);
                    }
                }
            }).start();
        }
    }

    /**
     * 数据判定
     */
    private Boolean checkEdit(String set_password_td, String set_repassword_td) {
        Boolean isEmptyPW;
        // Checks in order are empty password, empty repeat, fewer than six characters, then
        // mismatch; the first failure shows its toast and returns false. For example, "abc12"
        // typed twice fails the length check at five characters.
        if ("".equals(set_password_td)) {
            ToastUtils.show(this, "密码不能为空");
            isEmptyPW = false;
        } else if ("".equals(set_repassword_td)) {
            ToastUtils.show(this, "重复密码不能为空");
            isEmptyPW = false;
        } else if (set_password_td.length() < 6) {
            ToastUtils.show(this, "密码不能小于六位");
            isEmptyPW = false;
        } else if (!set_password_td.equals(set_repassword_td)) {
            ToastUtils.show(this, "密码和重复密码不一致");
            isEmptyPW = false;
        } else {
            isEmptyPW = true;
        }
        return isEmptyPW;
    }

    /**
     * 消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread and always dismisses the progress dialog before acting on
            // the message.
            switch (msg.what) {
                case SERVER_ERROR:
                    progressDialog.dismiss();
                    AppUtil.showToast(getApplicationContext(), "数据发生错误，请稍候再试");
                    break;
                case SET_PASSWORD_SUCCESS:
                    progressDialog.dismiss();
                    CommonResult commonResult = (CommonResult) msg.obj;
                    // isOk "1" means the password was set; any other code toasts the server
                    // message and leaves the form open.
                    if ("1".equals(commonResult.getIsOk())) {
                        // 不在是第一次登陆。
                        AppPrefs.setIsFirstLogin(AtySetPassword.this, false);
                        AppPrefs.setSecurityAuthorized(AtySetPassword.this, false);
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), AtyMain.class);
                        intent.putExtra("AtyMain", "LOAD");
                        startActivity(intent);
                        // Finishing this screen keeps Back from returning to it after AtyMain
                        // opens.
                        finish();
                    } else {
                        AppUtil.showToast(getApplicationContext(), commonResult.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
