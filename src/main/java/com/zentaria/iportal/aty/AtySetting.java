/*
 * Settings screen for the logged-in user. initView binds the rows and buttons to this activity's
 * single click handler, and initData fills the title and cache size. onClick either opens another
 * screen or runs a local action: clearing the cache, switching the skin, deleting the account, or
 * logging out. Account deletion starts only after SalaryPwdLoginActivity returns success to
 * onActivityResult, which then calls the server through RestClient. Logout sends its request on
 * executorService and passes the parsed result to the handler on the UI thread. Both paths end in
 * logout(), which closes the main screen, opens login, wipes stored data and resets the preference
 * flags.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppDataCleaner;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.CacheManager;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.CommonDialog;
import com.zentaria.iportalandroidspeed.R;
import com.cyvitor.silentliving.mvp.PresenterImpl;
import com.cyvitor.silentliving.utils.FileUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.SkinCompatManager;

/**
 * 设置界面
 */
public class AtySetting extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private TextView title;
    private LinearLayout change_login_pw_include;
    private LinearLayout device_lock_include;
    private LinearLayout ly_cache;
    private LinearLayout ly_change_skin;
    private LinearLayout ly_debug;
    private LinearLayout ly_check_out;
    private LinearLayout ly_personalinfo_permission;
    /**
     * Created only in userLoginOut. Both the handler and onDestroy dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Both objects are created again on each logout attempt. The worker thread fills commonResult
     * and passes that same object to the handler.
     */
    private CommonResult commonResult = null;
    private ResultParser jsonAccount = null;
    /**
     * Values of Message.what that the worker thread sends to the handler.
     */
    private static final int SERVER_ERROR = 1;
    private static final int SERVER_SUCESS = 2;
    private Button setting_exit;
    private TextView tv_cache;
    private TextView tv_debug;
    /**
     * Records which skin was loaded last. It starts at 3, so the first tap loads "test2.skin" and
     * sets it to 2, and the next tap loads "test3.skin" and sets it back to 3.
     */
    private int flag = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initData, because initData writes into the title and tv_cache
        // views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setting_view);
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        // The title id comes from the skin library's R class, not the app's R.
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        tv_debug = (TextView) findViewById(R.id.tv_debug);
        change_login_pw_include = (LinearLayout) findViewById(R.id.change_login_pw_include);
        device_lock_include = (LinearLayout) findViewById(R.id.device_lock_include);
        ly_cache = (LinearLayout) findViewById(R.id.ly_cache);
        ly_change_skin = (LinearLayout) findViewById(R.id.ly_change_skin);
        ly_debug = (LinearLayout) findViewById(R.id.ly_debug);
        ly_check_out = (LinearLayout) findViewById(R.id.ly_check_out);
        ly_personalinfo_permission = (LinearLayout) findViewById(R.id.ly_personalinfo_permission);
        setting_exit = (Button) findViewById(R.id.setting_exit);

        // Every clickable row shares this activity as its listener, and onClick tells them apart
        // by view id.
        setting_exit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        change_login_pw_include.setOnClickListener(this);
        ly_personalinfo_permission.setOnClickListener(this);
        device_lock_include.setOnClickListener(this);
        ly_cache.setOnClickListener(this);
        ly_change_skin.setOnClickListener(this);
        ly_check_out.setOnClickListener(this);
    }


    private void initData() {
        title.setText("设置");
        // Also called again after the cache is cleared, so the size label is read anew.
        tv_cache.setText(CacheManager.getCacheSize(getApplicationContext()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.change_login_pw_include://更改登录密码
                startActivity(new Intent(AtySetting.this, AtyModifyPassword.class));
                break;
            case R.id.device_lock_include://设备锁定
                startActivity(new Intent(AtySetting.this, AtyLockDeviceSetting.class));
                break;

            case R.id.ly_cache:
                // The dialog has an empty title. Only onConfirm does anything; cancelling just
                // closes the dialog.
                CommonDialog dialog = new CommonDialog(AtySetting.this, "", "是否清除缓存");
                dialog.setClickListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        CacheManager.clearCache(getApplicationContext());
                        // The model copy and SeetaInit run on a new thread, so the dialog callback
                        // returns without waiting for them. initData runs straight after start(),
                        // so the size it shows may be read before the copy has finished.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils.copyModel(AtySetting.this);
                                PresenterImpl.SeetaInit();
                            }
                        }).start();
                        initData();
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });
                dialog.show();

                break;
            case R.id.ly_change_skin://更换主题
                // Any flag value other than 2 or 3 falls through both cases and loads no skin.
                switch (flag) {
                    case 2:
                        SkinCompatManager.getInstance().loadSkin("test3.skin", Integer.MAX_VALUE);
                        flag = 3;
                        break;
                    case 3:
                        SkinCompatManager.getInstance().loadSkin("test2.skin", Integer.MAX_VALUE);
                        flag = 2;
                        break;
                }
                break;
            case R.id.ly_check_out://注销
                // Request code 16 is the value that onActivityResult checks for.
                startActivityForResult(new Intent(AtySetting.this, SalaryPwdLoginActivity.class), 16);
                break;

            case R.id.ly_personalinfo_permission:
                startActivity(new Intent(AtySetting.this, AtyPersonalInfoPermission.class));
                break;
            case R.id.setting_exit://退出登录
                userLoginOut();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result of RESULT_SUCCESS_AVS returned for request 16 sends the delete request.
        // Any other code, or a cancelled verification, does nothing.
        if ((requestCode == 16) && (resultCode == SalaryPwdLoginActivity.RESULT_SUCCESS_AVS)) {
            // The account id is read from AppPrefs. fastjson parses only the result field that
            // AppUtil extracts from the response into CommonResult.
            RestClient.builder().url(UrlConfig.accountUrl).params("AccountId", AppPrefs.uid(this)).params("Func", "Account-Delete").success(new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    CommonResult mCommonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                    // If the parsed result is null, nothing is shown to the user.
                    if (mCommonResult != null) {
                        // Only the string "1" counts as success. Any other value shows the
                        // server's own message.
                        if (mCommonResult.getIsOk().equals("1")) {
                            ToastUtils.showMessage(AtySetting.this, "注销成功");
                            logout();
                        } else {
                            ToastUtils.showMessage(AtySetting.this, mCommonResult.getMsg());
                        }
                    }
                }
            }).error(new ErrorCallback() {
                @Override
                public void onError(int errorCode, String msg) {
                    // Server-reported errors show the server's message, while transport failures
                    // below show the generic server_error string.
                    ToastUtils.showMessage(AtySetting.this, msg);
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    ToastUtils.showMessage(AtySetting.this, getResources().getString(R.string.server_error));
                }
            }).build().request();
        }
    }

    /**
     * 用户注销
     */
    private void userLoginOut() {
        // Without a non-empty login user there is nothing to log out, so only a tip is shown and
        // no dialog or request is started.
        if (!TextUtils.isEmpty(app.getLoginUser())) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.setmessge_login_out));
            progressDialog.show();
            commonResult = new CommonResult();
            jsonAccount = new ResultParser();
            String loginName = getSysUserID();
            // The password parameter is the encrypted IMEI. The same value is also passed as the
            // third format argument below.
            String password = AppUtil.getEncryptedImei(this);
            try {
                // The three URL-encoded values fill the loginOutUrl template in order: the encoded
                // login name, then the IMEI value twice.
                final String url = String.format(new UrlConfig().loginOutUrl, URLEncoder.encode(ParamEncoder.encode(loginName)),
                        URLEncoder.encode(password), URLEncoder.encode(AppUtil.getEncryptedImei(this)));
                // The network call runs on executorService so the UI thread is never blocked. Its
                // outcome comes back only through handler messages.
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply is treated as a server error. A reply without a
                        // LoginOutResult object, or without its IsOK or Msg keys, throws
                        // JSONException and is also reported as SERVER_ERROR.
                        String s = jsonAccount.requestServer(url);
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s).getJSONObject("LoginOutResult");
                                commonResult.setIsOk(jsonObject.getString("IsOK"));
                                commonResult.setMsg(jsonObject.getString("Msg"));
                                // obtainMessage puts commonResult into msg.obj, which is where
                                // handleMessage reads it back.
                                Message msg = handler.obtainMessage(SERVER_SUCESS, commonResult);
                                handler.sendMessage(msg);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                handler.sendEmptyMessage(SERVER_ERROR);
                            }
                        } else {
                            handler.sendEmptyMessage(SERVER_ERROR);
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions raised while building the URL or submitting the task are only
                // printed, so no handler message is sent.
                e.printStackTrace();
            }
        } else {
            ToastUtils.showTip(this, "请先登录");
        }
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates it. This field is
     * set up while the activity is being constructed on the main thread, so handleMessage runs on
     * the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SERVER_ERROR:
                    progressDialog.dismiss();
                    AppUtil.showToast(AtySetting.this, getString(R.string.server_error));
                    break;
                case SERVER_SUCESS:
                    // Checking that the dialog is still showing avoids dismissing one that has
                    // already been closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonResult mCommonResult = (CommonResult) msg.obj;
                    // As in onActivityResult, only "1" counts as success and leads to logout. Any
                    // other value shows the server's message.
                    if (mCommonResult.getIsOk().equals("1")) {
                        // 注销成功时
                        logout();
                    } else {
                        AppUtil.showToast(AtySetting.this, mCommonResult.getMsg());
                    }
                    break;
                default:
                    progressDialog.dismiss();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 注销实现
     */
    private void logout() {
        // The main activity is finished and its stored reference is cleared, so later code cannot
        // reach the old screen.
        if (app.getMainActivity() != null) {
            app.getMainActivity().finish();
            app.setMainActivity((Activity) null);
        }
        // The extra tells AtyLogin that it was reached through logout. The login screen is started
        // before the stored data is wiped.
        startActivity(new Intent(AtySetting.this, AtyLogin.class).putExtra("AtyMain", "REFRESH"));
        new AppDataCleaner(AtySetting.this, app).clearAllData();

        // After the wipe, the sign time is reset to empty and the user-switch flag is set.
        AppPrefs.setSignTime(AtySetting.this, "");
        AppPrefs.setChangeUser(AtySetting.this, true);// 用户切换
        // The current app version code is stored again after clearAllData.
        AppPrefs.setLastVersionCode(AtySetting.this, AppUtil.getAppVersionCode(AtySetting.this));
        // Finishing the settings screen last leaves the login screen on top.
        finish();
    }

}
