/*
 * Lets the user set a new password after a forgot-password code step, and sends it to the server.
 * The password is typed twice, trimmed and checked on the main thread. It is then sent in one URL
 * built from intent extras, encrypted device details and the account number. A worker thread makes
 * the request and parses the reply, then hands the outcome to the main-thread handler through
 * message codes. The worker writes `commonResult` before each message, and the handler reads it
 * after. The handler also dismisses the progress dialog that `createNewPwd` showed. What happens
 * after success depends on the intent flags and the `first` extra, both read in `initData`.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName： AtyForgetPwdNext
 * @Description： 忘记密码第二步
 */
public class AtyForgetPwdNext extends AtyBase implements View.OnClickListener {

    /**
     * Message codes that the worker thread sends to `handler`; the handler's switch picks the
     * action from them.
     */
    private static final int SETPWD_SUCCESS = 1;
    private static final int SETPWD_ERROR = 2;
    private static final int SERVER_ERROR = 3;
    /**
     * Compared with the launching Intent's flags, not with handler messages. When they match, the
     * screen shows the set-password title and simply closes on success.
     */
    public static final int SETPWD_SETING_FLAG = 5;
    protected static final int GET_BASEINFO_SUCCESS = 6;

    private EditText forgetpwd_newpwd_et, forgetpwd_confirmnewpwd_et;
    private Button btn_back;
    private String forgetpwd_newpwd_et_str, forgetpwd_confirmnewpwd_et_str;

    /**
     * Holds the launching Intent's flags, read in `initData`. They choose both the title and where
     * the user goes after a successful change.
     */
    private int SUCESS_TO_WHERE;

    private Button forgetpwd_lastsubmit_bt;
    private ProgressDialog progressDialog;
    private String accountNo, deviceId;
    private ResultParser jsonAccount;
    private CommonResult commonResult;
    private String strUserType;
    /**
     * Read from the "first" extra, which defaults to false. When it is true, success also closes
     * the app's current activity and opens `AtyMain` with "AtyMain"="LOAD".
     */
    private boolean first;

    private TextView title;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That is
     * the main thread, so every branch here may touch views and dialogs even though the worker
     * thread sends the messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETPWD_SUCCESS:

                    // Closes the dialog that `createNewPwd` showed before it started the request.
                    progressDialog.dismiss();
                    switch (SUCESS_TO_WHERE) {
                        case SETPWD_SETING_FLAG:
                            AppUtil.showToast(AtyForgetPwdNext.this, getString(R.string.set_pwd_sucess));
                            finish();
                            break;
                        default:
                            AppUtil.showToast(AtyForgetPwdNext.this, getString(R.string.set_pwd_sucess));
                            // Only a first-time flow goes on to `AtyMain`; otherwise the screen
                            // just closes and returns to whatever is under it.
                            if (first) {
                                // Null-checked because the app may have no current activity
                                // recorded. Clearing it afterwards stops a later caller from
                                // finishing the same activity twice.
                                if (app.getCurrentActivity() != null) {
                                    app.getCurrentActivity().finish();
                                    app.setCurrentActivity(null);
                                }

                                Intent intent = new Intent();
                                intent.setClass(AtyForgetPwdNext.this, AtyMain.class);
                                intent.putExtra("AtyMain", "LOAD");
                                startActivity(intent);
                            }
                            finish();
                            break;

                    }

                    break;
                case SERVER_ERROR:
                    progressDialog.dismiss();
                    AppUtil.showToast(AtyForgetPwdNext.this, getString(R.string.server_error));
                    break;
                case SETPWD_ERROR:
                    progressDialog.dismiss();
                    // Shows the server's Msg, which the worker stored in `commonResult` just
                    // before it sent `SETPWD_ERROR`.
                    AppUtil.showToast(AtyForgetPwdNext.this, commonResult.getMsg());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forgetpwd_next);
        // `initView` must run first, because `initData` sets text on `title`, which `initView`
        // looks up.
        initView();
        initData();
    }

    private void initView() {

        title = (TextView) findViewById(skin.support.R.id.title);
        forgetpwd_newpwd_et = (EditText) findViewById(R.id.forgetpwd_newpwd_et);
        forgetpwd_confirmnewpwd_et = (EditText) findViewById(R.id.forgetpwd_confirmnewpwd_et);

        forgetpwd_lastsubmit_bt = (Button) findViewById(R.id.forgetpwd_lastsubmit_bt);
        forgetpwd_lastsubmit_bt.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        strUserType = AppPrefs.userType(AtyForgetPwdNext.this);

    }

    public void initData() {
        jsonAccount = new ResultParser();
        deviceId = AppUtil.getEncryptedDeviceModel();
        commonResult = new CommonResult();

        accountNo = getIntent().getStringExtra("accountNo");
        // The caller passes the screen mode in the Intent's flags field rather than in an extra.
        // Any value other than `SETPWD_SETING_FLAG` selects the new-password title and the default
        // success path.
        SUCESS_TO_WHERE = getIntent().getFlags();

        if (SUCESS_TO_WHERE == SETPWD_SETING_FLAG) {
            title.setText(getString(R.string.set_pwd));
        } else {
            title.setText(getString(R.string.title_set_new_pwd));
        }

        first = getIntent().getBooleanExtra("first", false);
    }

    @Override
    public void onmygc() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.forgetpwd_lastsubmit_bt:
                createNewPwd();
                break;
        }
    }

    private void createNewPwd() {
        Boolean networkState = AppPrefs.networkState(AtyForgetPwdNext.this);
        // Both inputs are trimmed, so text made only of spaces becomes empty and fails the empty
        // check.
        forgetpwd_newpwd_et_str = forgetpwd_newpwd_et.getText().toString().trim();
        forgetpwd_confirmnewpwd_et_str = forgetpwd_confirmnewpwd_et.getText().toString().trim();
        // When offline, no validation runs; only the network error dialog appears.
        if (networkState) {
            // The `&&` chain stops at the first failing check, so the user sees one message at a
            // time. For example, an empty new password shows `new_pwd_not_null`, and the mismatch
            // check never runs.
            if (CheckInputIsEmpty(forgetpwd_newpwd_et_str, forgetpwd_confirmnewpwd_et_str) &&
                    CheckPassWordLength(forgetpwd_newpwd_et_str) &&
                    CheckOldNewPWD(forgetpwd_newpwd_et_str, forgetpwd_confirmnewpwd_et_str)) {

                // Shown before the request starts. It is dismissed either by the handler or by the
                // logout Runnable posted for reply "5".
                progressDialog = new ProgressDialog(this, 3);
                progressDialog.setMessage(getString(R.string.setmessge_set_new_pwd));
                progressDialog.show();

                UrlConfig urlConfig = new UrlConfig();
                // Fills the placeholders of `setNewPwdUrl` in order: encrypted account, message
                // id, encrypted dynamic code, encrypted confirmed password, app version, OS
                // version, IMEI, device id, the empty value and the literal "1". Each value is
                // URL-encoded so that reserved characters survive as query text. The confirmed
                // password can be used here because it was just checked to equal the new one.
                final String url = String.format(
                        urlConfig.setNewPwdUrl,
                        URLEncoder.encode(AppUtil.encrypt(accountNo)),
                        URLEncoder.encode(getIntent().getStringExtra("dynamicMessageId")),
                        URLEncoder.encode(AppUtil.encrypt(getIntent().getStringExtra("forgetpwd_dynamicpwd_et_str"))),
                        URLEncoder.encode(AppUtil.encrypt(forgetpwd_confirmnewpwd_et_str)),
                        URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
                        URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                        URLEncoder.encode(deviceId),
                        URLEncoder.encode(AppUtil.getEncryptedEmpty(this)),
                        "1");
                // The request runs off the main thread because Android forbids network I/O on the
                // UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        // A null reply is treated like an unknown status and reported as
                        // `SERVER_ERROR`.
                        String jsonString = jsonAccount.requestServer(url);

                        if (jsonString != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(jsonString);
                                JSONArray jsonArray = new JSONArray();
                                // Expects a reply of the form
                                // {"SetNewPWDResult":{"IsOK":...,"Msg":...}}. A missing key makes
                                // `getJSONObject` or `getString` throw, which lands in the catch
                                // below.
                                JSONObject result = jsonObj.getJSONObject("SetNewPWDResult");
                                String isRearch = null;
                                String Msg = null;
                                isRearch = result.getString("IsOK");
                                Msg = result.getString("Msg");
                                // Stored in the shared `commonResult` before any message is sent,
                                // so the handler reads the values from this reply.
                                commonResult.setIsOk(isRearch);
                                commonResult.setMsg(Msg);
                                // IsOK "1" means success and "0" shows the server message. "5"
                                // shows a logout dialog, and any other value shows the generic
                                // server error.
                                if (isRearch.equals("1")) {
                                    handler.sendMessage(handler.obtainMessage(SETPWD_SUCCESS,
                                            commonResult));
                                } else if (isRearch.equals("0")) {
                                    handler.sendMessage(handler.obtainMessage(SETPWD_ERROR,
                                            commonResult));
                                } else if (isRearch.equals("5")) {
                                    // The dialog is created inside a posted Runnable so that it is
                                    // built on the main thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            LogoutDialog logoutDialog = new LogoutDialog(AtyForgetPwdNext.this, commonResult.getMsg());
                                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Confirming closes every activity the app tracks.
                                                    // Cancelling does nothing and leaves the user on
                                                    // this screen.
                                                    app.finishAllActivities();
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                            logoutDialog.show();
                                        }
                                    });
                                } else {
                                    handler.sendEmptyMessage(SERVER_ERROR);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            handler.sendEmptyMessage(SERVER_ERROR);
                        }
                    }
                }).start();
            }
        } else {
            new NetworkErrorDialog(AtyForgetPwdNext.this).show();
        }

    }

    /**
     * Checks the new password before the confirmation and shows a toast for the first empty one
     * only. It returns true only when both have text.
     */
    private boolean CheckInputIsEmpty(String strNewPWD, String strconfrirmNewPWD) {
        boolean isOK = false;

        if (TextUtils.isEmpty(strNewPWD)) {
            ToastUtils.show(AtyForgetPwdNext.this, getString(R.string.new_pwd_not_null));
        } else if (TextUtils.isEmpty(strconfrirmNewPWD)) {
            ToastUtils.show(AtyForgetPwdNext.this, getString(R.string.confirm_pwd_not_null));
        } else
            isOK = true;

        return isOK;
    }

    /**
     * Compares the two trimmed strings exactly, case included. On a mismatch, the error is shown
     * on the confirm field.
     */
    private Boolean CheckOldNewPWD(String strNewPWD, String strconfrirmNewPWD) {
        boolean isOK = false;

        if (!TextUtils.equals(strNewPWD, strconfrirmNewPWD)) {
            AppUtil.showErrorText(getString(R.string.check_pwd), forgetpwd_confirmnewpwd_et);
        } else {
            isOK = true;
        }
        return isOK;
    }

    private Boolean CheckPassWordLength(String strNewPWD) {
        boolean isOK = true;

        return isOK;
    }

}
