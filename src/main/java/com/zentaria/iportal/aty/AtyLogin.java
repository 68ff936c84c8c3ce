/*
 * Runs the login screen. It collects an account and password, requires the terms row to be agreed,
 * and asks the server whether the account is valid before it runs an encrypted login request on a
 * background task. The login result code decides the next step: an inline error, storing the user
 * profile in AppPrefs and opening AtyMain, a face-liveness check, the profile-completion screen,
 * or a hand-off to AtyAuthorizeLogin when the screen was opened with a key other than "Iportal".
 * Several steps share state: key (set from the intent in authorizeLogin), checkLoginResult (held
 * from the login result until the face check returns) and the tag on ll_service_terms_book, where
 * "1" means not agreed and "2" means agreed. For a face check, photos are requested through
 * AtyMain.mobileCardGetEmpPhotos and the outcome arrives as a CloseEvent on EventBus.
 * AtyCheckFaceLiving is then started and its result is handled in onActivityResult.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppDataCleaner;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.AppStateManager;
import com.zentaria.iportal.bean.AgreementItem;
import com.zentaria.iportal.bean.CheckIS;
import com.zentaria.iportal.bean.CheckLoginResult;
import com.zentaria.iportal.bean.GetAgreement;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.view.LoginSelectPopup;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the next-step listener for IportalMenuIntentService; onNextStep does nothing here.
 */
public class AtyLogin extends AtyBase implements IportalMenuIntentService.NextStepListener {

    private LoginSelectPopup popupWindow;
    private CountDownTimer timer;
    private TextView title;
    private Button btn_back;
    private TextView tv_forget_pwd;
    private TextView tv_error;
    private TextView tv_service_terms_book;
    private ImageView iv_service_terms_book;
    private Button btn_login;
    private EditText et_account;
    private EditText et_pwd;
    private LinearLayout ll_service_terms_book;
    private LinearLayout ll_service_terms_book_click;
    /**
     * "Iportal" selects normal in-app login. Any other value comes from the "Key" intent extra in
     * authorizeLogin. It hides the forgot-password link and sends every successful login to
     * AtyAuthorizeLogin, with the value passed as "Token".
     */
    private String key = "Iportal";
    private ProgressDialog progressDialog;
    private ImageView img_del_account;
    private ImageView img_pwd_show_hide;
    /**
     * Request code for AtyCheckFaceLiving; 0x10 is 16, which keeps it apart from the codes 20 and
     * 100 used for the other child screens.
     */
    public static final int FACE_SUCCESS = 0x10;
    /**
     * Set only when LoginTask returns code "1". Both saveData and the face-check event handler
     * read it, and saveData does nothing while it is still null.
     */
    private CheckLoginResult checkLoginResult;
    /**
     * Stops AtyCheckFaceLiving from being started twice when the photo success event arrives more
     * than once. It is cleared again when the face check returns.
     */
    private boolean isFaceShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        App.getInstance().setIdList("登录","登录");
        app.addActivity(this);
        // Runs before initView, so key already holds any "Key" extra when initView decides whether
        // to hide the forgot-password link. If a user is already logged in, it may open
        // AtyAuthorizeLogin straight away.
        authorizeLogin();

        // 先判断是否需要访问权限
        boolean refuse = AppPrefs.getPermissionBoolean("REFUSE_PHONE_STATE");
        // The IMEI handling below only happens when the stored "REFUSE_PHONE_STATE" flag is false.
        // The callback is registered before getPhoneStateWithCheck is called.
        if (!refuse) {
            CallbackManager.getInstance().register(CallbackType.CHECK_STORAGE, new ValueCallback2<CallbackType>() {
                @Override
                public void onResult(@NonNull CallbackType callbackType) {
                    // If phone-state permission is not denied, the stored IMEI is cleared and read
                    // again from the device. Otherwise, if storage permission is held, the IMEI is
                    // kept as the name of a folder inside IM_DIR.
                    if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_DENIED) {
                        app.clearImei();
                        AppUtil.readImei(AtyLogin.this);
                    } else if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                        File file = new File(AppContants.AppDirs.IM_DIR);
                        // When IM_DIR already has entries, the name of the first listed entry
                        // becomes the stored "IMEI" value.
                        if (file.exists() && file.listFiles().length > 0) {
                            app.clearImei();
                            AppPrefs.setPermissionString(AtyLogin.this, "IMEI", file.list()[0]);
                        } else {
                            // When it is empty, IM_DIR is created with a subfolder named after the
                            // currently stored IMEI, so a later pass through the branch above can
                            // read it back from the folder name.
                            file.mkdirs();
                            File file1 = new File(file.getAbsoluteFile() + "/" + AppPrefs.getPermissionString
                                    (AtyLogin.this, "IMEI"));
                            file1.mkdirs();
                        }
                    }
                }
            });
            getPhoneStateWithCheck();
        }


        initView();
        showTermsBook();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_service_terms_book = (TextView) findViewById(R.id.tv_service_terms_book);
        iv_service_terms_book = (ImageView) findViewById(R.id.iv_service_terms_book);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_account = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        img_del_account = (ImageView) findViewById(R.id.img_del_account);
        img_pwd_show_hide = (ImageView) findViewById(R.id.img_pwd_show_hide);
        ll_service_terms_book = (LinearLayout) findViewById(R.id.ll_service_terms_book);
        ll_service_terms_book_click = (LinearLayout) findViewById(R.id.ll_service_terms_book_click);
        title.setText("登录");
        // Tag "1" means the terms are not yet agreed. btn_login refuses to continue while the row
        // is visible with this tag, and showTermsBook makes the row visible.
        ll_service_terms_book.setTag("1");

        btn_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        img_del_account.setOnClickListener(this);
        img_pwd_show_hide.setOnClickListener(this);
        ll_service_terms_book_click.setOnClickListener(this);

        // A third-party login has no in-app password recovery, so the link is hidden whenever key
        // is not the default.
        if (!key.equals("Iportal")){
            tv_forget_pwd.setVisibility(View.GONE);
        }

        // Focusing the account field hides the old error and wipes the password, so an edited
        // account is never sent with the previous password.
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_error.setVisibility(View.GONE);
                    et_pwd.setText("");
                }
            }
        });

        // The clear-account button is shown only while the account field has text.
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_account.getText().length() > 0) {
                    img_del_account.setVisibility(View.VISIBLE);
                } else {
                    img_del_account.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus registration follows onResume and onPause, so loadPhotoSuccess receives
        // CloseEvents only while this screen is in the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Asks the server for the agreement list. On a parsed reply with IsOk "1" and at least one
     * item, it builds the links and shows the row. On any other reply the row stays hidden,
     * because it is hidden first. Failure and error callbacks leave the row as it was.
     */
    private void isShowTermsBook() {
        RestClient.builder()
                .put("Type","Login")
                .put("Func","Agreement-GetAgreement")
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ll_service_terms_book.setVisibility(View.GONE);
                        String result = AppUtil.getResultField(response);
                        GetAgreement getAgreement = JSONObject.parseObject(result, GetAgreement.class);
                        if (getAgreement != null && getAgreement.getIsOk().equals("1")){
                            if (getAgreement.getList().size()>0){
                                agreement(getAgreement.getList());
                                ll_service_terms_book.setVisibility(View.VISIBLE);
                            } else {
                                ll_service_terms_book.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }

    /**
     * Joins the names into one sentence: one name stands alone, two are joined with "和", and three
     * or more use "、" with "和" before the last. For example, names A, B, C, D give "A、B、C和D". An
     * empty list falls into the loop branch and produces empty text.
     */
    private void agreement(List<AgreementItem> itemList) {
        String content = "";
        if (itemList.size() == 1){// 一个链接
            content = itemList.get(0).getName();
        } else if (itemList.size() == 2){// 两个链接
            content = itemList.get(0).getName() + "和" + itemList.get(1).getName();
        } else {// 3个及以上连接
            for (int i=0; i<itemList.size(); i++){
                // In the loop, the second-to-last index gets "和", the last gets no separator, and
                // all earlier ones get "、".
                if (i == itemList.size() - 2){
                    content = content + itemList.get(i).getName() + "和";
                } else if (i == itemList.size() - 1){
                    content = content + itemList.get(i).getName();
                } else {
                    content = content + itemList.get(i).getName() + "、";
                }
            }
        }

        SpannableString spannableString = new SpannableString(content);
        for (AgreementItem item: itemList){
            AgreementLinkSpan agreementLinkSpan = new AgreementLinkSpan(new AgreementClickListener(item));
            // Each link covers the first occurrence of its name in the text. For example, with
            // "个人隐私政策和用户协议" the first name spans 0 to 6 and the second spans 7 to 11. Two items
            // with identical names would both mark the first occurrence.
            int linkStart = content.indexOf(item.getName());
            int linkEnd = content.indexOf(item.getName()) + item.getName().length();
            spannableString.setSpan(agreementLinkSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_service_terms_book.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would not open.
        tv_service_terms_book.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the row with a fixed list of two links, privacy policy then user agreement, built
     * locally rather than fetched from the server.
     */
    private void showTermsBook() {
        ll_service_terms_book.setVisibility(View.VISIBLE);
        List<AgreementItem> itemList = new ArrayList<>();

        AgreementItem item01 = new AgreementItem();
        item01.setName("个人隐私政策");
        item01.setUrl(UrlConfig.PRIVACY_POLICY_URL);

        AgreementItem item02 = new AgreementItem();
        item02.setName("用户协议");
        item02.setUrl(UrlConfig.USER_AGREEMENT_URL);

        itemList.add(item01);
        itemList.add(item02);

        agreement(itemList);
    }

    /**
     * Opens AtyWebView02 for one agreement, passing a GridViewItemInfo that carries the item's URL
     * and its name as the menu name.
     */
    private class AgreementClickListener implements View.OnClickListener {
        private AgreementItem agreementItem;

        public AgreementClickListener(AgreementItem agreement) {
            agreementItem = agreement;
        }

        @Override
        public void onClick(View v) {
            GridViewItemInfo itemInfo = new GridViewItemInfo();
            itemInfo.setWebURL(agreementItem.getUrl());
            itemInfo.setMenuName(agreementItem.getName());

            startActivity(new Intent(AtyLogin.this, AtyWebView02.class).putExtra("itemInfo", itemInfo));
        }
    }

    /**
     * Clickable span that hands taps to the given listener and draws the link text in the blue02
     * colour without an underline.
     */
    private class AgreementLinkSpan extends ClickableSpan {
        private final View.OnClickListener clickListener;

        public AgreementLinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link styling. The two lines after it then replace
            // the underline and colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.blue02));
        }
    }

    @Override
    public void onNextStep() {
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_forget_pwd: // 忘记密码
                if (key.equals("Iportal")) {
                    Intent intent = new Intent();
                    intent.setClass(this, AtyRegister.class);
                    intent.putExtra("TYPE", "忘记密码");
                    // Request code 20: when AtyRegister returns 11, onActivityResult also closes
                    // this screen with 11.
                    startActivityForResult(intent, 20);
                } else {
                    ToastUtils.showToast(AtyLogin.this, "请直接使用第三方APP找回密码");
                }
                break;
            case R.id.btn_login: // 登录
                // Checks run in order: empty account, empty password, then terms agreement. Only
                // when all three pass is the account-validity call made. Text made only of spaces
                // counts as non-empty.
                if (TextUtils.isEmpty(et_account.getText().toString())) {
                    ToastUtils.showToast(this, "请输入手机号");
                } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    ToastUtils.showToast(this, "请输入密码");
                } else {
                    // The agreement rule applies only while the terms row is visible. Tag "2"
                    // (agreed) lets the login continue.
                    if (ll_service_terms_book.getVisibility() == View.VISIBLE && ll_service_terms_book.getTag().equals("1")){
                        ToastUtils.showToast(this, "请阅读并同意用户条款");
                    } else {
                        getCheck();
                    }
                }
                break;
            case R.id.img_del_account:
                et_account.setText("");
                break;
            case R.id.img_pwd_show_hide: // 是否显示密码
                // Tag "0" means the password is masked. Tapping switches between masked and
                // visible text and swaps the eye icon to match.
                if (img_pwd_show_hide.getTag().equals("0")) {
                    img_pwd_show_hide.setTag("1");
                    img_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_show));
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    img_pwd_show_hide.setTag("0");
                    img_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_hide));
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // password.
                Editable etable = et_pwd.getText();
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.ll_service_terms_book_click: // 用户条款
                // The row is not clickable until a choice is made or the tick is removed, so
                // repeated taps cannot open a second agreement popup on top of the first.
                ll_service_terms_book_click.setClickable(false);
                serviceTermsBook();
                break;
            default:
                break;
        }
    }

    /**
     * 同意用户条款
     */
    private void serviceTermsBook() {
        // Not agreed ("1") opens the agreement popup, and agreeing there is the only way to reach
        // "2". Already agreed ("2") is reset to "1" straight away without a popup.
        if (ll_service_terms_book.getTag().equals("1")) {
            showDialogTips();
        } else {
            ll_service_terms_book.setTag("1");
            iv_service_terms_book.setImageResource(R.drawable.a000067);
            ll_service_terms_book_click.setClickable(true);
        }
    }

    /**
     * The popup is neither focusable nor dismissed by outside touches, so only its agree and back
     * choices close it. Each choice sets the tag and icon, makes the row clickable again and stops
     * the countdown.
     */
    private void showDialogTips() {
        popupWindow = new LoginSelectPopup(this);
        popupWindow.setDataSource(new LoginSelectPopup.DataSource2() {
            @Override
            public String getUrl() {
                return UrlConfig.USER_AGREEMENT_URL;
            }
        });
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setChoiceListener(new LoginSelectPopup.ChoiceListener() {
            @Override
            public void onAgree() {
                popupWindow.dismiss();
                ll_service_terms_book.setTag("2");
                iv_service_terms_book.setImageResource(R.drawable.radio_btn_pressed);
                ll_service_terms_book_click.setClickable(true);
                timer.cancel();
            }

            @Override
            public void onBack() {
                popupWindow.dismiss();
                ll_service_terms_book.setTag("1");
                iv_service_terms_book.setImageResource(R.drawable.a000067);
                ll_service_terms_book_click.setClickable(true);
                timer.cancel();
            }
        });

        // 如果当前页面没有被销毁
        if (!isDestroyed()) {
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // An 11000 ms countdown with 1000 ms ticks keeps the agree button disabled with a
            // seconds label. The first tick arrives a few milliseconds after start, so 10998 /
            // 1000 shows 10, then 9 down to 1, and onFinish enables the button.
            timer = new CountDownTimer(11000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                    popupWindow.disableAgreeButton("同意  " + second + "s");
                }

                @Override
                public void onFinish() {
                    // If the popup was already closed, the button is left alone.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.enableAgreeButton("同意");
                    }
                }
            };
            timer.start();
        }
    }

    /**
     * Logs in through RestClient with plain account, password and device fields rather than the
     * encrypted URL used by LoginTask. It handles code "1" without a face check and stores the ID
     * card and bank user number directly from the reply.
     */
    private void login() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在登录，请稍候……");
        progressDialog.show();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Account", et_account.getText().toString());
        params.put("Password", et_pwd.getText().toString());
        params.put("OsType", "Android");
        params.put("ModelNo", AppUtil.getDeviceModel());
        params.put("OsVer", AppUtil.getOsVersion());
        params.put("Telphone", "");
        params.put("LoginPlatform", "APP-S");
        params.put("Func", "Account-LoginS");
        RestClient.builder()
                .setParams(params)
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("AppTreatmentPeriod-GetApplyInfo", result);
                        CheckLoginResult checkResult = JSON.parseObject(result, CheckLoginResult.class);
                        // The progress dialog is closed before branching, so it is gone in every
                        // outcome of a parsed reply.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (checkResult == null) {
                            ToastUtils.showToast(AtyLogin.this, R.string.server_error);
                        } else if (checkResult.getIsOk().equals("0")) {
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(checkResult.getMsg());
                        } else if (checkResult.getIsOk().equals("1")) {// 已经注册
                            // Existing app data is cleared first, and only then are the new user's
                            // values written.
                            AppDataCleaner dataCleaner = new AppDataCleaner(AtyLogin.this, app);
                            dataCleaner.clearAllData();
                            AppPrefs.setLogin(AtyLogin.this, true);
                            AppPrefs.setUserName(AtyLogin.this, checkResult.getUserName());
                            AppPrefs.setUserType(AtyLogin.this, checkResult.getRoleID());
                            AppPrefs.setUserTelNum(AtyLogin.this, checkResult.getUserTelNum());
                            AppPrefs.setUid(AtyLogin.this, checkResult.getUid());
                            AppPrefs.setUserId(AtyLogin.this, checkResult.getUserNO());
                            AppPrefs.setIportalDbName(AtyLogin.this, "");
                            AppPrefs.setChangeUser(AtyLogin.this, true);
                            AppPrefs.setLastVersionCode(AtyLogin.this, AppUtil.getAppVersionCode(AtyLogin.this));
                            AppPrefs.setUserIdCard(AtyLogin.this, checkResult.getIdCard());
                            AppPrefs.setUserNoBank(AtyLogin.this, checkResult.getUserNO());

                            if (key.equals("Iportal")) {
                                // The activity tracked as current by App is closed before AtyMain
                                // opens with "REFRESH". Result 11 is the code that
                                // onActivityResult treats as success for request 20.
                                if (app.getCurrentActivity() != null) {
                                    app.getCurrentActivity().finish();
                                    app.setCurrentActivity(null);
                                }
                                startActivity(new Intent(AtyLogin.this, AtyMain.class)
                                        .putExtra("AtyMain", "REFRESH"));
                                setResult(11);
                                // The IM connection starts only after the user values have been
                                // saved.
                                IMHelper.connectIm(AtyLogin.this);
                                finish();
                            } else {
                                Intent intent = new Intent(AtyLogin.this, AtyAuthorizeLogin.class);
                                intent.putExtra("Token", key);
                                startActivityForResult(intent, 100);
                            }
                        } else if (checkResult.getIsOk().equals("-1")) {
                            AppDataCleaner dataCleaner = new AppDataCleaner(AtyLogin.this, app);
                            dataCleaner.clearAllData();
                            AppPrefs.setLogin(AtyLogin.this, true);
                            AppPrefs.setUserName(AtyLogin.this, checkResult.getUserName());
                            AppPrefs.setUserType(AtyLogin.this, checkResult.getRoleID());
                            AppPrefs.setUserTelNum(AtyLogin.this, checkResult.getUserTelNum());
                            AppPrefs.setUid(AtyLogin.this, checkResult.getUid());
                            AppPrefs.setUserId(AtyLogin.this, checkResult.getUserNO());
                            AppPrefs.setIportalDbName(AtyLogin.this, "");
                            AppPrefs.setChangeUser(AtyLogin.this, true);
                            AppPrefs.setLastVersionCode(AtyLogin.this, AppUtil.getAppVersionCode(AtyLogin.this));

                            // 用户信息未完善
                            if (key.equals("Iportal")) {
                                Intent intent = new Intent(AtyLogin.this, AtyPerfectInfo.class);
                                intent.putExtra("BOOLEAN", "LOGIN");
                                // The profile-completion screen opens and this screen closes with
                                // result 11 right away.
                                startActivityForResult(intent, 20);
                                setResult(11);
                                finish();
                            } else {
                                Intent intent = new Intent(AtyLogin.this, AtyAuthorizeLogin.class);
                                intent.putExtra("Token", key);
                                startActivityForResult(intent, 100);
                            }
                        }
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Reacts to the photo download events. Success closes the progress dialog and starts
     * AtyCheckFaceLiving with the user number, name and log id from checkLoginResult, which
     * LoginTask set before the download began. Error closes the dialog and shows the event's
     * message, or a default text when the message is empty.
     */
    @Subscribe
    public void loadPhotoSuccess(CloseEvent closeEvent) {
        if (closeEvent != null) {
            if (closeEvent.action.equals("com.zentaria.iportal.mobilePhotoDownloadSuccess")) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Intent ii = new Intent();
                ii.putExtra("workStation", false);
                ii.putExtra("pocketmanager", false);
                ii.putExtra("NATIVEONLYFACE", true);
                ii.putExtra("SYS_USER_ID", checkLoginResult.getUserNO());
                ii.putExtra("SYS_USER_NAME", checkLoginResult.getUserName());
                ii.putExtra("LOG_ID", checkLoginResult.getLogId());
                ii.setClass(AtyLogin.this, AtyCheckFaceLiving.class);
                // isFaceShow lets only the first success event start the face check until it
                // returns.
                if (!isFaceShow) {
                    isFaceShow = true;
                    startActivityForResult(ii, FACE_SUCCESS);
                }
            } else if (closeEvent.action.equals("com.zentaria.iportal.mobilePhotoDownloadError")) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                String msg = "获取比对图片失败，请重新登录";
                if (!TextUtils.isEmpty(closeEvent.message)) {
                    msg = closeEvent.message;
                }
                ToastUtils.showToast(AtyLogin.this, msg);
            }
        }
    }

    /**
     * A "Key" extra other than "Iportal" switches AppStateManager to page mode 2. If a user is
     * already logged in, the key goes straight to AtyAuthorizeLogin and the key field stays at its
     * default. Otherwise the key is stored so the login that follows ends at AtyAuthorizeLogin.
     */
    private void authorizeLogin() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("Key") && !bundle.getString("Key").equals("Iportal")) {
            AppStateManager.getInstance().setPageMode(2);
            if (AppPrefs.isLogin(this)) {
                Intent intent = new Intent(AtyLogin.this, AtyAuthorizeLogin.class);
                intent.putExtra("Token", bundle.getString("Key"));
                startActivityForResult(intent, 100);
            } else {
                key = bundle.getString("Key");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FACE_SUCCESS: // 人脸识别
                // Cleared for every result code, so a later success event can start the face check
                // again.
                isFaceShow = false;
                // Face check passed with RESULT_SUCCESS: the saved login result is written to
                // prefs, then the same hand-off to AtyMain as a login without face check.
                if (resultCode == AtyCheckFaceLiving.RESULT_SUCCESS) {
                    saveData();
                    if (app.getCurrentActivity() != null) {
                        app.getCurrentActivity().finish();
                        app.setCurrentActivity(null);
                    }
                    startActivity(new Intent(AtyLogin.this, AtyMain.class)
                            .putExtra("AtyMain", "REFRESH"));
                    setResult(11);
                    IMHelper.connectIm(AtyLogin.this);
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    // RESULT_CANCELED shows the face-check message; any exception while reading it
                    // is ignored.
                    try {
                        String msg = data.getStringExtra("msg");
                        ToastUtils.showMessage(AtyLogin.this, msg);
                    } catch (Exception e) {
                    }
                }
                break;
            case 20: // 注册，保存信息
                // Result 11 from the child screen is passed up and this screen closes. Any other
                // result leaves the login form open.
                if (resultCode == 11) {
                    setResult(11);
                    finish();
                }
                break;
            case 100: // 授权登录
                // RESULT_AUTHORIZED returns the stored Uid to the caller with result 201; any
                // other result just closes this screen.
                if (resultCode == AtyAuthorizeLogin.RESULT_AUTHORIZED) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("Uid", AppPrefs.uid(this));
                    intent.putExtras(bundle);
                    setResult(201, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;

        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBackPressed() {
        // App.addActivity registered this screen in onCreate. It is removed from that list here
        // before the default back handling finishes it.
        if (this != null & !isDestroyed()) {
            app.removeActivity(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The progress dialog, countdown and popup are stopped here, because a dialog or popup
        // still showing after the activity is destroyed would leak its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("InlinedApi")
    private class LoginTask extends AsyncTask<String, Integer, CheckLoginResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AtyLogin.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在登录，请稍候……");
            if (!isDestroyed()) {
                progressDialog.show();
            }
        }

        @Override
        protected CheckLoginResult doInBackground(String... params) {
            return requestLogin(params);
        }

        protected CheckLoginResult requestLogin(String... params) {
            UrlConfig urlConfig = new UrlConfig();
            // The placeholders in loginUrl are filled in order with twelve encrypted, URL-encoded
            // values. These are account, password, device IMEI, device model, OS version, app
            // version, an encrypted empty value, the stored "IMEI" preference, and then latitude
            // and longitude, each given twice. The order must match the format string.
            String url = String.format(urlConfig.loginUrl,
                    URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())), // 手机号
                    URLEncoder.encode(AppUtil.encrypt(et_pwd.getText().toString())), // 密码
                    URLEncoder.encode(AppUtil.getEncryptedImei(AtyLogin.this)),
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyLogin.this)),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(AtyLogin.this)),
                    URLEncoder.encode(AppUtil.encrypt(AppPrefs.getPermissionString(AtyLogin.this, "IMEI"))),
                    URLEncoder.encode(AppUtil.encrypt(AppPrefs.latitude(AtyLogin.this))),
                    URLEncoder.encode(AppUtil.encrypt(AppPrefs.longitude(AtyLogin.this))),
                    URLEncoder.encode(AppUtil.encrypt(AppPrefs.latitude(AtyLogin.this))),
                    URLEncoder.encode(AppUtil.encrypt(AppPrefs.longitude(AtyLogin.this))));
            ResultParser resultParser = new ResultParser();
            // Passes the built URL and the name "AccountLoginResult" to
            // ResultParser.parseLoginResult, and its return value becomes the task result.
            return resultParser.parseLoginResult(url, "AccountLoginResult");
        }

        @Override
        protected void onPostExecute(CheckLoginResult result) {
            handleLoginResult(result);
        }

        /**
         * Null shows a server error, and "0" shows the server message under the form. "1" keeps
         * the result in checkLoginResult, then chooses between the face check, the direct hand-off
         * to AtyMain, and saving before opening AtyAuthorizeLogin for a third-party key. "-1"
         * stores the profile and opens the profile-completion screen.
         */
        protected void handleLoginResult(CheckLoginResult result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == null) {
                ToastUtils.showToast(AtyLogin.this, R.string.server_error);
            } else if (result.getIsOk().equals("0")) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(result.getMsg());
            } else if (result.getIsOk().equals("1")) {// 已经注册
                checkLoginResult = result;
                if (key.equals("Iportal")) {

                    // NeedFace must be exactly "Y"; an empty or missing value skips the face
                    // check.
                    if (!TextUtils.isEmpty(result.getNeedFace()) && result.getNeedFace().equals("Y")) {
                        // A new progress dialog replaces the reference while the photos are
                        // fetched. loadPhotoSuccess dismisses it on either event, and onDestroy
                        // dismisses it otherwise.
                        progressDialog = new ProgressDialog(AtyLogin.this, ProgressDialog.THEME_HOLO_LIGHT);
                        progressDialog.setMessage("正在登录，请稍候……");
                        progressDialog.show();
                        AtyMain.mobileCardGetEmpPhotos(true, result.getUserNO(), true);
                    } else {
                        // saveData writes the profile from checkLoginResult, which was set just
                        // above.
                        saveData();
                        if (app.getCurrentActivity() != null) {
                            app.getCurrentActivity().finish();
                            app.setCurrentActivity(null);
                        }
                        startActivity(new Intent(AtyLogin.this, AtyMain.class)
                                .putExtra("AtyMain", "REFRESH"));
                        setResult(11);
                        IMHelper.connectIm(AtyLogin.this);
                        finish();
                    }

                } else {
                    // For a third-party key, the profile is saved before AtyAuthorizeLogin opens,
                    // and request code 100 returns the stored Uid to the caller.
                    saveData();
                    Intent intent = new Intent(AtyLogin.this, AtyAuthorizeLogin.class);
                    intent.putExtra("Token", key);
                    startActivityForResult(intent, 100);
                }
            } else if (result.getIsOk().equals("-1")) {
                // For "-1" the profile is written directly from result without touching
                // checkLoginResult. Unlike saveData, it does not store the ID card or the bank
                // user number.
                AppDataCleaner dataCleaner = new AppDataCleaner(AtyLogin.this, app);
                dataCleaner.clearAllData();
                AppPrefs.setLogin(AtyLogin.this, true);
                AppPrefs.setUserName(AtyLogin.this, result.getUserName());
                AppPrefs.setUserType(AtyLogin.this, result.getRoleID());
                AppPrefs.setUserTelNum(AtyLogin.this, result.getUserTelNum());
                AppPrefs.setUid(AtyLogin.this, result.getUid());
                AppPrefs.setUserId(AtyLogin.this, result.getUserNO());
                AppPrefs.setIportalDbName(AtyLogin.this, "");
                AppPrefs.setChangeUser(AtyLogin.this, true);
                AppPrefs.setLastVersionCode(AtyLogin.this, AppUtil.getAppVersionCode(AtyLogin.this));

                // 用户信息未完善
                if (key.equals("Iportal")) {
                    Intent intent = new Intent(AtyLogin.this, AtyPerfectInfo.class);
                    intent.putExtra("BOOLEAN", "LOGIN");
                    startActivityForResult(intent, 20);
                    setResult(11);
                    finish();
                } else {
                    Intent intent = new Intent(AtyLogin.this, AtyAuthorizeLogin.class);
                    intent.putExtra("Token", key);
                    startActivityForResult(intent, 100);
                }
            }
        }

    }

    /**
     * Asks the server whether the account is valid before logging in. IsOK "1" with Valid "1"
     * starts LoginTask, and Valid "0" shows the server message through TipUtils. Any other IsOK
     * shows the message as a toast, and a request failure or error shows a toast without logging
     * in.
     */
    private void getCheck() {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", et_account.getText().toString());
        params.put("Func", "Account-CheckAccountValid");

        RestClient.builder()
                .setParams(params)
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("AppTreatmentPeriod-GetApplyInfo", result);
                        CheckIS checkIS = JSON.parseObject(result, CheckIS.class);
                        if (checkIS == null) {
                            ToastUtils.showToast(AtyLogin.this, R.string.server_error);
                        } else if (checkIS.getIsOK().equals("1")) {
                            if (checkIS.getValid().equals("0")) {
                                TipUtils.show(mContext, checkIS.getMsg());
                            } else if (checkIS.getValid().equals("1")) {
                                new LoginTask().execute("");
                            }

                        } else {
                            ToastUtils.showToast(AtyLogin.this, checkIS.getMsg());
                        }
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Does nothing until a login result has been kept. Otherwise it clears existing app data and
     * writes the user profile, storing the user number both as the user id and as the bank user
     * number.
     */
    private void saveData(){
        if (checkLoginResult != null){
            AppDataCleaner dataCleaner = new AppDataCleaner(AtyLogin.this, app);
            dataCleaner.clearAllData();
            AppPrefs.setLogin(AtyLogin.this, true);
            AppPrefs.setUserName(AtyLogin.this, checkLoginResult.getUserName());
            AppPrefs.setUserType(AtyLogin.this, checkLoginResult.getRoleID());
            AppPrefs.setUserTelNum(AtyLogin.this, checkLoginResult.getUserTelNum());
            AppPrefs.setUid(AtyLogin.this, checkLoginResult.getUid());
            AppPrefs.setUserId(AtyLogin.this, checkLoginResult.getUserNO());
            AppPrefs.setIportalDbName(AtyLogin.this, "");
            AppPrefs.setChangeUser(AtyLogin.this, true);
            AppPrefs.setLastVersionCode(AtyLogin.this, AppUtil.getAppVersionCode(AtyLogin.this));
            AppPrefs.setUserIdCard(AtyLogin.this, checkLoginResult.getIdCard());
            AppPrefs.setUserNoBank(AtyLogin.this, checkLoginResult.getUserNO());
        }
    }
}
