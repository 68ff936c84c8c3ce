/*
 * An Android sign-in chooser screen with three routes. The user can open a registration screen,
 * open a plain login screen, or hand off to another installed app's login activity, which returns
 * a Uid. That Uid is packed with encrypted device and location fields into a login URL, which
 * LoginTask resolves off the main thread; on success the previous data is cleared, the new user's
 * profile is saved to AppPrefs, and the main screen is started. onCreate also sets up device-id
 * recovery through a CHECK_STORAGE callback. Every exit goes through onBackPressed, whose
 * behaviour depends on the "REFRESH" extra of this activity's own intent.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppDataCleaner;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.UserInfoInit;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

public class AtyLoginSelect extends AtyBase implements View.OnClickListener, IportalMenuIntentService.NextStepListener {
    private static final String TAG = AtyBase.class.getSimpleName();
    private TextView title;
    private Button btn_back, btn_login, btn_enroll;
    private ImageView icon_iportal;

    /**
     * Set from the launching intent's "itemInfo" extra in onCreate; stays null when that extra is
     * absent.
     */
    private GridViewItemInfo gInfo = null;
    /**
     * Passed to setResult in onBackPressed; it starts at 0 and is separate from the resultCode
     * parameter of onActivityResult.
     */
    private int resultCode = 0;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login_select);

        if (getIntent() != null) {
            gInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        }

        initView();

        // Skipped entirely once the user has refused phone-state access, so no callback is
        // registered and no check is made.
        if (!AppPrefs.getPermissionBoolean("REFUSE_PHONE_STATE")) {
            // If phone-state access is granted, the cached IMEI is cleared and read again.
            // Otherwise, with storage access, the name of the first entry under IM_DIR becomes the
            // IMEI; if that directory is empty, a subfolder named after the stored IMEI is
            // created, so a later run without phone-state access can read that name back.
            CallbackManager.getInstance().register(CallbackType.CHECK_STORAGE, new ValueCallback2<CallbackType>() {
                @Override
                public void onResult(@NonNull CallbackType result) {
                    if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
                        app.clearImei();
                        AppUtil.readImei(AtyLoginSelect.this);
                    } else if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                        File dir = new File(AppContants.AppDirs.IM_DIR);
                        if (dir.exists() && dir.listFiles().length > 0) {
                            app.clearImei();
                            AppPrefs.setPermissionString(AtyLoginSelect.this, "IMEI", dir.list()[0]);
                        } else {
                            dir.mkdirs();
                            new File(dir.getAbsoluteFile() + "/" + AppPrefs.getPermissionString(AtyLoginSelect.this, "IMEI")).mkdirs();
                        }
                    }
                }
            });
            // The callback is registered before this call, so it is already in place if the check
            // reports CHECK_STORAGE.
            getPhoneStateWithCheck();
        }
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_enroll = (Button) findViewById(R.id.btn_enroll);
        icon_iportal = (ImageView) findViewById(R.id.icon_iportal);

        title.setText("登录");

        btn_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_enroll.setOnClickListener(this);
        icon_iportal.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Register and login share request code 20, so onActivityResult treats a result of 11 from
        // either screen the same way.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_enroll:
                startActivityForResult(new Intent(this, AtyRegister.class).putExtra("TYPE", "注册"), 20);
                break;
            case R.id.btn_login:
                startActivityForResult(new Intent(this, AtyLogin.class), 20);
                break;
            case R.id.icon_iportal:
                authorizeLogin();
                break;
            default:
                break;
        }
    }

    /**
     * The other app counts as installed only if the package manager returns a launch intent for
     * it. The explicit component is then started with action "login" and Key "iPortal" under
     * request code 200. Any exception, such as the activity not being found, shows the failure
     * toast instead.
     */
    private void authorizeLogin() {
        try {

            PackageManager pm = getPackageManager();
            new Intent();

            if (pm.getLaunchIntentForPackage("com.zentaria.irecruit") != null) {
                ComponentName cn = new ComponentName("com.zentaria.irecruit", "com.zentaria.irecruit.login.aty.AtyLoginNew");
                Intent intent = new Intent("login");//取个Action
                //传值
                Bundle bundle = new Bundle();
                bundle.putString("Key", "iPortal");
                intent.putExtras(bundle);
                intent.setComponent(cn);

                startActivityForResult(intent, 200);
            } else {
                ToastUtils.show(this, "您还未安装我要聘，无法通过我要聘登录");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "无法打开我要聘，无法通过我要聘登录");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Setting REFRESH to "0" first stops onBackPressed from starting the main screen while
        // this screen closes.
        if (requestCode == 20 && resultCode == 11) {
            getIntent().putExtra("REFRESH", "0");
            onBackPressed();
        }
        switch (requestCode) {
            // Only result 201 carrying a "Uid" extra moves on to the network login; all other
            // results from the other app are ignored.
            case 200: //我要聘授权登陆
                switch (resultCode) {
                    case 201:
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (bundle.containsKey("Uid")) {
                                authorizeLoginAsync(bundle.getString("Uid"));
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * An empty or null Uid does nothing. Otherwise the Uid is saved before the request is sent.
     */
    private void authorizeLoginAsync(String Uid) {

        if (!TextUtils.isEmpty(Uid)) {

            AppPrefs.setUid(this, Uid);
            // The twelve arguments must match the placeholder order in authorizeLoginUrl: IMEI,
            // Uid, the literal "Android", device model, OS version, app version, an empty field,
            // province, city, district, longitude and latitude. Every argument except "Android" is
            // encrypted and then URL-encoded.
            String loginUrl = String.format(new UrlConfig().authorizeLoginUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.encrypt(Uid)), "Android", URLEncoder.encode(AppUtil.getEncryptedDeviceModel()), URLEncoder.encode(AppUtil.getEncryptedOsVersion()), URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), URLEncoder.encode(AppUtil.getEncryptedEmpty(this)), URLEncoder.encode(AppUtil.encrypt(AppPrefs.province(this))), URLEncoder.encode(AppUtil.encrypt(AppPrefs.city(this))), URLEncoder.encode(AppUtil.encrypt(AppPrefs.district(this))), URLEncoder.encode(AppUtil.encrypt(AppPrefs.longitude(this))), URLEncoder.encode(AppUtil.encrypt(AppPrefs.latitude(this))));
            LoginTask loginTask = new LoginTask();
            loginTask.execute(loginUrl);
        }
    }


    class LoginTask extends AsyncTask<String, Integer, UserInfoInit> {
        LoginTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 1000 * 60 * 10 = 600000 ms, a ten-minute limit with one tick per second.
            timer = new LoginTimer(1000 * 60 * 10, 1000);

            timer.start();

        }

        @Override
        protected UserInfoInit doInBackground(String... params) {

            String loginUrl = params[0];

            UserInfoInit info = null;

            // An empty URL yields null, which onPostExecute reports as a server error.
            if (TextUtils.isEmpty(loginUrl)) {
                return null;
            }

            ResultParser p = new ResultParser();

            // Running here keeps the parser's work on the background thread rather than the UI
            // thread.
            info = p.parseUserInfo(loginUrl);

            return info;

        }

        @Override
        protected void onPostExecute(UserInfoInit info) {
            super.onPostExecute(info);

            // Stops the per-second logging and the pending timeout once a result has arrived.
            timer.cancel();

            if (info != null) {

                // An isOk of "1" means success. All stored data is cleared before any field of the
                // new user is written.
                if (TextUtils.equals(info.getIsOk(), "1")) {
                    new AppDataCleaner(AtyLoginSelect.this, app).clearAllData();
                    //保存标记是否有登陆用户的标志位
                    AppPrefs.setLogin(AtyLoginSelect.this, true);

                    //保存用户名称
                    AppPrefs.setUserName(AtyLoginSelect.this, info.getUserName());
                    AppPrefs.setUserType(AtyLoginSelect.this, info.getRoleId());
                    AppPrefs.setUserTelNum(AtyLoginSelect.this, info.getTel());
                    AppPrefs.setUid(AtyLoginSelect.this, info.getUid());
                    AppPrefs.setUserId(AtyLoginSelect.this, info.getUserNO());
                    AppPrefs.setIportalDbName(AtyLoginSelect.this, "");
                    // The database name is reset and the change-user flag is set, so that other
                    // screens can detect a different account.
                    AppPrefs.setChangeUser(AtyLoginSelect.this, true);
                    AppPrefs.setUserIdCard(AtyLoginSelect.this, info.getiDCard());//用户身份证号码
                    AppPrefs.setLastVersionCode(AtyLoginSelect.this, AppUtil.getAppVersionCode(AtyLoginSelect.this));

                    // The main screen is started here, and REFRESH is set to "0" so that
                    // onBackPressed does not start it a second time.
                    startActivity(new Intent(AtyLoginSelect.this, AtyMain.class).putExtra("AtyMain", "REFRESH"));
                    getIntent().putExtra("REFRESH", "0");
                    onBackPressed();

                } else if (TextUtils.equals(info.getIsOk(), "2")) {
                    ToastUtils.show(AtyLoginSelect.this, info.getMsg());
                } else {
                    ToastUtils.show(AtyLoginSelect.this, info.getMsg());
                }

            } else {
                ToastUtils.showRes(AtyLoginSelect.this, R.string.server_error);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        /**
         * After a timeout, AsyncTask calls this instead of onPostExecute, so a late result reaches
         * only handleCancel and nothing is saved.
         */
        @Override
        protected void onCancelled(UserInfoInit info) {
            handleCancel(info);

        }

        protected void handleCancel(UserInfoInit info) {
        }

        class LoginTimer extends CountDownTimer {

            public LoginTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division gives whole seconds; for example, 599999 ms is logged as 599.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);

            }

            @Override
            public void onFinish() {

                // 直接cancel 即可

                LoginTask.this.cancel(false);

            }

        }

    }

    @Override
    public void onNextStep() {

    }

    /**
     * Clears every CallbackManager registration, including the CHECK_STORAGE callback from
     * onCreate, then returns resultCode to the caller. For example, if the screen was launched
     * with REFRESH "1" and the user backs out, the main screen is started again; after a
     * successful login, REFRESH is already "0".
     */
    @Override
    public void onBackPressed() {
        CallbackManager.getInstance().clear();
        setResult(resultCode);
        if (getIntent().getStringExtra("REFRESH") != null && getIntent().getStringExtra("REFRESH").equals("1")) {
            startActivity(new Intent(this, AtyMain.class).putExtra("AtyMain", "REFRESH"));
        }
        super.onBackPressed();
    }

}
