/*
 * Drives one screen shared by several phone-verified flows: registration, password reset, binding
 * or changing a phone number, and phone unlock. The TYPE extra, held in strTitle, chooses the
 * flow. The user enters a phone number and a locally drawn picture captcha, and focus and text
 * listeners check both, using phoneIsRight and secruityIsRight to enable the dynamic-code link and
 * the next button. Requesting a dynamic code stores its message id and the phone it went to, then
 * starts a 60-second countdown. submit() then verifies that code on the server or unlocks the
 * account directly. A successful check swaps the first panel for the password panel, whose finish
 * button posts the new password, sometimes after a face-liveness step reached through an EventBus
 * photo event and onActivityResult. Every network task writes to the single progressDialog field.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AgreementItem;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetAgreement;
import com.zentaria.iportal.bean.GetPwdSetting;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CaptchaManager;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.TermsAgreeDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首次登录页面，注册页面（含忘记密码功能）
 *
 */
public class AtyRegister extends AtyBase implements View.OnFocusChangeListener {
    private TextView title;
    private Button btn_back;     //返回按钮
    /**
     * Every task's onPreExecute and loadFaceSetting create a fresh dialog and overwrite this
     * field, so each dismiss reaches whichever dialog was created last.
     */
    private ProgressDialog progressDialog;
    private EditText et_account;  //手机号输入框
    private EditText et_security_code;    //图片验证码输入框
    private EditText et_dynamic_code;     //动态验证码输入框
    private TextView tv_dynamic_code;     //获取动态验证码
    private TextView tv_security_code_error; //图片验证码错误
    private TextView tv_dynamic_code_error; //动态验证码错误
    private TextView tv_phone_error;  //手机号输入错误
    private TextView tv_pwd_error;  //密码输入错误
    private Button btn_next_step;    //下一步按钮
    private ImageView img_del_account;   //手机号输入框的一键删除按钮
    private ImageView img_security_code; //图片验证码
    private ImageView img_pwd_show_hide; //可现或隐藏密码按钮
    private ImageView img_confirm_pwd_show_hide; //可现或隐藏确认密码按钮
    //服务条款
    private TextView tv_service_terms_book; //服务条款
    /**
     * Drawn as checked or unchecked to match the tag on ll_service_terms_book, which
     * serviceTermsBook() flips.
     */
    private ImageView iv_service_terms_book; //服务条款打勾
    /**
     * Its tag holds the terms state read by submit(): "1" means not agreed, "2" means agreed, and
     * "-1" is set when fetching the terms from the server fails.
     */
    private LinearLayout ll_service_terms_book;
    /**
     * Feeds both the clickable terms sentence built by agreement() and the comma-joined id list
     * sent by saveLog().
     */
    private List<AgreementItem> agreementItems;
    private TermsAgreeDialog serviceTermsAgreeBookDialog = null;

    private LinearLayout ly_register;    //注册与登录第一大块LinearLayout对象，此LinearLayout下有两个子LinearLayout对象
    private LinearLayout ly_input_pwd;    //注册与登录的设置新密码LinearLayout对象，此LinearLayout下有一个子LinearLayout对象和其他信息，一起放在ScrollView中

    private EditText et_pwd;      //设置密码
    private EditText et_confirm_pwd;  //确认密码框
    private EditText et_infactory_time; //入集团日期
    private Button btn_update_pwd; //完成按钮

    /**
     * Copied from the phone field only when submit() passes every check, and later used to build
     * the register and change-password URLs.
     */
    private String phoneNum;

    /**
     * Keys for intent extras sent to AtyRegisterConfirmAccount and read back here. Keys are
     * case-sensitive, so FLAG ("FLAG") is a different key from the lowercase "flag" extra that
     * onClick and submit() read.
     */
    public static final String FLAG = "FLAG";					//标记从哪里进来(注册或解锁)
    public static final String TITLE = "TITLE";					//标题名称
    public static final String TYPE = "TYPE";					//标题类型
    public static final String TELEPHONE = "TELEPHONE";			//传过来的手机号码
    public static final String DYNAMIC_MESSAGE_ID = "DYNAMIC_MESSAGE_ID";	//传过来的动态信息ID
    public static final String DYNAMIC_CODE = "DYNAMIC_CODE";	//传过来的动态信息验证码
    public static final String ACCOUNT_ID = "ACCOUNT_ID";			//传过来的账号

    /**
     * The flow is chosen by exact String.equals against these titles, so the TYPE extra must match
     * one of them character for character.
     */
    public static final String REGISTER = "注册";       //注册
    public static final String FORGET_PWD = "忘记密码";    //忘记密码
    public static final String BOUND_PHONE = "绑定手机号";    //绑定手机号
    public static final String CHANGE_PHONE = "更改手机号码";    //更改手机号
    public static final String PHONE_UNLOCK = "手机号解锁";    //手机号解锁
    /**
     * Used both ways: returned to the caller through setResult and accepted as a result code from
     * AtyRegisterConfirmAccount and the liveness screen.
     */
    public static final int CLOSE_ATY = 11;                      //关闭自己
    /**
     * Request code for AtyRegisterConfirmAccount; onActivityResult uses it to tell that screen's
     * reply apart from the liveness reply, which uses 16.
     */
    public static final int REQUEST_CODE = 20;

    private String strTitle;                          //标题
    /**
     * Stays null until loadFaceSetting() succeeds. That method runs only outside REGISTER and
     * PHONE_UNLOCK, so for those two flows registerNewAccount() skips both the join-date check and
     * the face branch.
     */
    private GetPwdSetting getPwdSetting; // 密码设置（含活体检测要求）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_register);
        // initView() calls strTitle.equals(...), so any intent that starts this screen must carry
        // the TYPE extra.
        strTitle = getIntent() == null ? getString(skin.support.R.string.app_name) : getIntent().getStringExtra(TYPE);
        App.getInstance().setIdList("strTitle", "strTitle");
        initView();
        // Shows the first captcha. The listeners later compare what the user typed against
        // CaptchaManager.getCode().
        img_security_code.setImageBitmap(CaptchaManager.getInstance().createCodeBitmap());
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onTick and onFinish no longer update tv_dynamic_code once the
        // activity has been destroyed.
        if (connectTimeOut1 != null) {
            connectTimeOut1.cancel();
        }
        super.onDestroy();
    }

    //初始化UI
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_dynamic_code = (TextView) findViewById(R.id.tv_dynamic_code);
        tv_phone_error = (TextView) findViewById(R.id.tv_phone_error);
        tv_security_code_error = (TextView) findViewById(R.id.tv_security_code_error);
        tv_dynamic_code_error = (TextView) findViewById(R.id.tv_dynamic_code_error);
        tv_service_terms_book = (TextView) findViewById(R.id.tv_service_terms_book);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        et_account = (EditText) findViewById(R.id.et_account);
        et_security_code = (EditText) findViewById(R.id.et_security_code);
        et_dynamic_code = (EditText) findViewById(R.id.et_dynamic_code);
        img_del_account = (ImageView) findViewById(R.id.img_del_account);
        img_security_code = (ImageView) findViewById(R.id.img_security_code);
        img_pwd_show_hide = (ImageView) findViewById(R.id.img_pwd_show_hide);
        img_confirm_pwd_show_hide = (ImageView) findViewById(R.id.img_confirm_pwd_show_hide);
        iv_service_terms_book = (ImageView) findViewById(R.id.iv_service_terms_book);
        ll_service_terms_book = (LinearLayout) findViewById(R.id.ll_service_terms_book);

        //注册与登录第一大块LinearLayout对象，此LinearLayout下有两个子LinearLayout对象
        ly_register = (LinearLayout) findViewById(R.id.ly_register);
        //注册与登录的设置新密码LinearLayout对象，此LinearLayout下有一个子LinearLayout对象和其他信息，一起放在ScrollView中
        ly_input_pwd = (LinearLayout) findViewById(R.id.ly_input_pwd);
        tv_pwd_error = (TextView) findViewById(R.id.tv_pwd_error);

        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        btn_update_pwd = (Button) findViewById(R.id.btn_update_pwd);
        et_infactory_time = (EditText) findViewById(R.id.et_infactory_time);

        title.setText(strTitle);
        // Starts the terms checkbox in the not-agreed state; submit() will refuse to continue
        // while it stays visible with this tag.
        ll_service_terms_book.setTag("1");

        // The activity itself is the click listener for every button, and onClick below forwards
        // each click to AtyBase first.
        btn_back.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        tv_dynamic_code.setOnClickListener(this);
        img_del_account.setOnClickListener(this);
        img_security_code.setOnClickListener(this);
        img_pwd_show_hide.setOnClickListener(this);
        img_confirm_pwd_show_hide.setOnClickListener(this);
        ll_service_terms_book.setOnClickListener(this);
        btn_update_pwd.setOnClickListener(this);

        // Shows the one-tap clear icon only while the phone field holds text.
        et_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0,
                                      int arg1, int arg2, int arg3) {
                if (!TextUtils.isEmpty(et_account.getText())) {
                    img_del_account.setVisibility(View.VISIBLE);
                } else {
                    img_del_account.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0,
                                          int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        et_security_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Because && binds tighter than ||, the else branch fires when there are exactly 4
                // wrong characters or more than 4 characters. Fewer than 4 characters changes
                // nothing. Example: after a correct "ab12", deleting one character leaves "ab1",
                // and secruityIsRight stays true.
                if (et_security_code.getText().length() == 4
                        && et_security_code
                        .getText().toString()
                        .equals(CaptchaManager.getInstance().getCode())) {
                    tv_security_code_error.setVisibility(View.GONE);
                    secruityIsRight = true;
                    phoneRight();
                }else if(et_security_code.getText().length() == 4
                        && !et_security_code
                        .getText().toString()
                        .equals(CaptchaManager.getInstance().getCode())
                        || et_security_code.getText().length() > 4){
                    tv_security_code_error.setText("图片验证码输入有误");
                    tv_security_code_error.setVisibility(View.VISIBLE);
                    secruityIsRight = false;
                    phoneError();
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

        // All four fields share onFocusChange, which tells them apart by view id.
        et_account.setOnFocusChangeListener(this);
        et_security_code.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);
        et_confirm_pwd.setOnFocusChangeListener(this);
        // Typing in the confirm field hides the mismatch error that registerNewAccount() shows.
        et_confirm_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                tv_pwd_error.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only REGISTER shows the terms row. The other flows hide it and keep tag "1", so
        // submit()'s terms check passes for them: the row is GONE and the tag is not "-1".
        if (strTitle.equals(REGISTER)) {
            // 展示注册所需条款
            showTermsBook();
        } else {
            ll_service_terms_book.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_next_step
                    .getLayoutParams();
            // Sets the gap in raw pixels on the existing params object. This runs in onCreate,
            // before the first layout pass, so the change takes effect without another request.
            params.topMargin = 30;
            if (strTitle.equals(BOUND_PHONE) || strTitle.equals(CHANGE_PHONE)) {
                btn_next_step.setText("确定");
            }
        }

    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_next_step:        //下一步按钮
                submit();
                break;
            case R.id.btn_update_pwd:        //完成按钮
                registerNewAccount(); //注册新用户
                break;
            case R.id.img_confirm_pwd_show_hide:        //隐藏显示
                // The view's tag, "0" for hidden and "1" for shown, must already be set when this
                // runs, because getTag().equals would throw on a null tag. After the input type is
                // swapped, the caret is moved back to the end of the text.
                if (img_confirm_pwd_show_hide.getTag().equals("0")) {
                    img_confirm_pwd_show_hide.setTag("1");
                    img_confirm_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_show));
                    et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    img_confirm_pwd_show_hide.setTag("0");
                    img_confirm_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_hide));
                    et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Editable etable2 = et_confirm_pwd.getText();
                Selection.setSelection(etable2, etable2.length());
                break;
            case R.id.img_del_account:    //删除手机号
                //点击删除，手机号码框和动态验证码都清空
                et_account.setText("");
                et_security_code.setText("");
                et_dynamic_code.setText("");
                tv_phone_error.setVisibility(View.GONE);
                break;
            case R.id.img_security_code:   //安全码(图形验证码）
                // A new captcha makes any text already typed meaningless, so the field is cleared
                // with it.
                img_security_code.setImageBitmap(CaptchaManager.getInstance().createCodeBitmap());
                et_security_code.setText("");
                break;
            case R.id.img_pwd_show_hide:        //隐藏显示
                if (img_pwd_show_hide.getTag().equals("0")) {
                    img_pwd_show_hide.setTag("1");
                    img_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_show));
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    img_pwd_show_hide.setTag("0");
                    img_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_hide));
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Editable etable = et_pwd.getText();
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.ll_service_terms_book:
                serviceTermsBook();
                break;
            case R.id.tv_dynamic_code:        //点击发送动态验证码
                // Checks run in order: phone empty, captcha empty, captcha under 4 characters. The
                // captcha content itself is not compared here; the watcher and focus handler
                // disable this link on a mismatch. The flow then picks the single-letter type sent
                // as the last argument of the dynamic-code URL.
                if (TextUtils.isEmpty(et_account.getText())) {
                    //判断手机号码栏,请输入手机号码写在这一块
                    tv_phone_error.setVisibility(View.VISIBLE);
                    tv_phone_error.setText("请输入手机号");
                    et_security_code.setText("");
                    img_security_code.setImageBitmap(CaptchaManager.getInstance().createCodeBitmap());
                } else if (TextUtils.isEmpty(et_security_code.getText())) {
                    tv_security_code_error.setVisibility(View.VISIBLE);
                    tv_security_code_error.setText("请输入图片验证码");
                } else if (et_security_code.getText().length() < 4) {
                    tv_security_code_error.setText("图片验证码输入有误");
                    tv_security_code_error.setVisibility(View.VISIBLE);
                } else {
                    if (strTitle.equals(REGISTER)) {
                        new GetDynamicCodeTask().execute("A");
                    } else if (strTitle.equals(FORGET_PWD)) {            //忘记密码
                        // This reads the lowercase "flag" extra, not FLAG. With no such extra the
                        // flow uses one letter, and with it another. CHANGE_PHONE passes that
                        // extra's value through unchanged.
                        if (getIntent().getStringExtra("flag") == null) {
                            new GetDynamicCodeTask().execute("B");
                        } else {
                            new GetDynamicCodeTask().execute("C");
                        }
                    } else if (strTitle.equals(BOUND_PHONE)) {
                        new GetDynamicCodeTask().execute("D");
                    } else if (strTitle.equals(CHANGE_PHONE)) {
                        if (getIntent().getStringExtra("flag") == null) {
                            new GetDynamicCodeTask().execute("J");
                        } else {
                            new GetDynamicCodeTask().execute(getIntent().getStringExtra("flag"));
                        }

                    } else if (strTitle.equals(PHONE_UNLOCK)) {
                        new GetDynamicCodeTask().execute("K");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 服务条款
     */
    private void serviceTermsBook() {
        // Any tag other than "1", including the failure marker "-1", flips back to "1", so a tap
        // after a failed fetch leaves the box not agreed.
        if (ll_service_terms_book.getTag().equals("1")) {
            ll_service_terms_book.setTag("2");
            iv_service_terms_book.setImageResource(R.drawable.radio_btn_pressed);
        } else {
            ll_service_terms_book.setTag("1");
            iv_service_terms_book.setImageResource(R.drawable.a000067);

        }
    }

    /**
     * 从服务器获取注册条款
     */
    private void isShowTermsBook() {
        // Posts a request for the registration terms and hides the row until a reply arrives. A
        // reply with isOk "1" and a non-empty list replaces agreementItems, rebuilds the text and
        // shows the row. An empty list keeps the row hidden, and a reply that cannot be parsed, a
        // failure or an error sets tag "-1", which blocks submit() while the row is GONE.
        RestClient.create().param("Type", "Regist").param("Func", "Agreement-GetAgreement").success(new com.zentaria.iportal.net.callback.StringCallback() {

            @Override
            public void onSuccess(String result) {
                ll_service_terms_book.setVisibility(View.GONE);
                GetAgreement getAgreement = JSONObject.parseObject(AppUtil.getResultField(result), GetAgreement.class);
                if (getAgreement != null) {
                    if (getAgreement.getIsOk().equals("1")) {
                        if (getAgreement.getList().size() > 0) {
                            agreementItems = new ArrayList<>();
                            agreementItems.addAll(getAgreement.getList());
                            agreement();
                            ll_service_terms_book.setVisibility(View.VISIBLE);
                        } else {
                            ll_service_terms_book.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ll_service_terms_book.setTag("-1");
                }
            }
        }).failure(new com.zentaria.iportal.net.callback.FailureCallback() {
            @Override
            public void onFailure() {
                ll_service_terms_book.setTag("-1");
            }
        }).error(new com.zentaria.iportal.net.callback.ErrorCallback() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                ll_service_terms_book.setTag("-1");
            }
        }).builder().post();
    }

    /**
     * 展示本地的注册条款
     */
    private void showTermsBook() {
        // Builds the two agreement entries locally from fixed names and UrlConfig URLs and shows
        // the row without any network call.
        ll_service_terms_book.setVisibility(View.VISIBLE);
        agreementItems = new ArrayList<>();
        AgreementItem agreementItem = new AgreementItem();
        agreementItem.setName("个人隐私政策");
        agreementItem.setUrl(UrlConfig.privacyPolicyUrl);

        AgreementItem agreementItem2 = new AgreementItem();
        agreementItem2.setName("用户协议");
        agreementItem2.setUrl(UrlConfig.userAgreementUrl);

        agreementItems.add(agreementItem);
        agreementItems.add(agreementItem2);

        agreement();
    }

    private void agreement() {
        // Joins the names: one name stands alone, two are joined by "、", and three or more use "、"
        // except for "和" before the last. Example with A, B, C: i=0 gives "A、", i=1 (size-2) gives
        // "A、B和", i=2 gives "A、B和C". An empty list produces an empty string.
        String urlData = "";
        if (agreementItems.size() == 1) {
            urlData = agreementItems.get(0).getName();
        } else if (agreementItems.size() == 2) {
            urlData = agreementItems.get(0).getName() + "、" + agreementItems.get(1).getName();
        } else {
            for (int i = 0; i < agreementItems.size(); i++) {
                if (i == agreementItems.size() - 2) {
                    urlData = urlData + agreementItems.get(i).getName() + "和";
                } else if (i == agreementItems.size() - 1) {
                    urlData = urlData + agreementItems.get(i).getName();
                } else {
                    urlData = urlData + agreementItems.get(i).getName() + "、";
                }
            }
        }
        SpannableString spannableString = new SpannableString(urlData);
        // Each span starts at the first place its name occurs in the joined text, so a tap there
        // opens that item's URL.
        for (AgreementItem item : agreementItems) {
            AgreementSpan agreementSpan = new AgreementSpan(new AgreementClickListener((item)));
            int s =  urlData.indexOf(item.getName());
            int e = urlData.indexOf(item.getName());
            spannableString.setSpan(agreementSpan, s, e+item.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_service_terms_book.setText(spannableString);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv_service_terms_book.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接文本可点
    }
    /**
     * Forwards a span tap to its listener and draws the link in blue02 without an underline.
     */
    private class AgreementSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public AgreementSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.blue02));
        }
    }

    /**
     * Opens AtyWebView02 with a GridViewItemInfo, under the "itemInfo" extra, carrying the item's
     * URL and name.
     */
    private class AgreementClickListener implements View.OnClickListener {
        private AgreementItem item;

        public AgreementClickListener(AgreementItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            GridViewItemInfo info = new GridViewItemInfo();
            info.setWebURL(item.getUrl());
            info.setMenuName(item.getName());
            startActivity(new Intent(AtyRegister.this, AtyWebView02.class).putExtra("itemInfo", info));
        }
    }

    /**
     * 下一步按钮
     */
    private void submit() {
        // Checks run in order: phone, captcha, dynamic code, same phone, terms. oldPhone is set
        // only after a code was sent successfully, so with no code requested it is "" and any
        // number typed gets the code-expired toast. Changing the number after a code was sent also
        // fails this check.
        if (TextUtils.isEmpty(et_account.getText().toString())) {
            ToastUtils.show(AtyRegister.this, "请输入手机号码");
        } else if (TextUtils.isEmpty(et_security_code.getText().toString())) {
            ToastUtils.show(AtyRegister.this, "请输入图片验证码");
        } else if (TextUtils.isEmpty(et_dynamic_code.getText().toString())) {
            ToastUtils.show(AtyRegister.this, "请输入动态验证码");
        } else if (!TextUtils.equals(et_account.getText().toString(), oldPhone)) {
            ToastUtils.show(AtyRegister.this, "验证码已失效");
        } else if (((ll_service_terms_book.getVisibility() == View.VISIBLE && ll_service_terms_book.getTag().equals("1"))) || ((ll_service_terms_book.getVisibility() == View.GONE && ll_service_terms_book.getTag().equals("-1")))) {
            ToastUtils.show(AtyRegister.this, "请阅读并同意用户条款");
        } else {
            // Both values are fixed here, before any task starts. Later password and unlock URLs
            // use these copies, even if the fields are edited afterwards.
            dynamicCode = et_dynamic_code.getText().toString();    //填写的动态验证码
            phoneNum = et_account.getText().toString();
            if (strTitle.equals(BOUND_PHONE)) {
                // A LOCKFLAG extra of "1" chooses the scan-card unlock; any other value, or none,
                // uses the account-only unlock.
                if (getIntent().getStringExtra("LOCKFLAG") != null && getIntent().getStringExtra("LOCKFLAG").equals("1")) {
                    new UnlockByScanCarNoTask().execute("");
                } else {
                    new UnlockByCarNoTask().execute("");
                }

            } else if (strTitle.equals(CHANGE_PHONE)) {
                new UnlockByCarNoTask().execute("");
            } else if (strTitle.equals(REGISTER)) {
                // 提交同意条款日志
                saveLog();
                new CheckDynamicCodeTask().execute("A");
            } else if (strTitle.equals(FORGET_PWD)) {
                if (getIntent().getStringExtra("flag") == null) {
                    new CheckDynamicCodeTask().execute("B");
                } else {
                    new CheckDynamicCodeTask().execute("C");
                }
            } else if (strTitle.equals(PHONE_UNLOCK)) {
                new CheckDynamicCodeTask().execute("K");
            } else {
                // Any flow not listed above sends an empty type string to the code check.
                new CheckDynamicCodeTask().execute("");
            }
        }
    }

    /**
     * 保存同意条款日志
     */
    private void saveLog() {
        // Joins ids with commas, then cuts the trailing comma; ids 3 and 7 give "3,7," and then
        // "3,7". The size guard keeps substring from running on an empty string, and every
        // callback ignores the reply.
        if (agreementItems != null && agreementItems.size() > 0) {
            String value = "";
            for (AgreementItem item : agreementItems) {
                value = value + item.getId() + ",";
            }
            value = value.substring(0, value.length() - 1);
            RestClient.create().param("Phone", et_account.getText().toString()).param("Type", "Regist").param("Ids", value).param("Func", "Agreement-SaveLog").success(new com.zentaria.iportal.net.callback.StringCallback() {
                @Override
                public void onSuccess(String result) {

                }
            }).failure(new com.zentaria.iportal.net.callback.FailureCallback() {
                @Override
                public void onFailure() {

                }
            }).error(new com.zentaria.iportal.net.callback.ErrorCallback() {
                @Override
                public void onError(int statusCode, String errorMsg) {

                }
            }).builder().post();
        }
    }

    private void registerNewAccount() {
        // Checks run in order: password, confirmation, match, then the join date when the server
        // setting asks for it. A mismatch shows the inline error rather than a toast. Flows other
        // than REGISTER, PHONE_UNLOCK and FORGET_PWD pass these checks but send no request.
        if (TextUtils.isEmpty(et_pwd.getText())) {
            ToastUtils.show(AtyRegister.this, "请输入密码");
        } else if (TextUtils.isEmpty(et_confirm_pwd.getText())) {
            ToastUtils.show(AtyRegister.this, "请再次输入密码");
        } else if (!et_pwd.getText().toString().equals(
                et_confirm_pwd.getText().toString())) {
            tv_pwd_error.setVisibility(View.VISIBLE);
        } else if (getPwdSetting != null && getPwdSetting.getNeedInDate().equals("Y")
                && TextUtils.isEmpty(et_infactory_time.getText().toString())) {
            ToastUtils.show(AtyRegister.this, "请输入入集团日期");
        } else {
            if (strTitle.equals(REGISTER) || strTitle.equals(PHONE_UNLOCK)) {
                // Each value except the message id goes through AppUtil.encrypt before URL
                // encoding. The argument order must match the placeholders in
                // registerNewAccountUrl, and the location values come from AppPrefs.
                String url = String.format(new UrlConfig().registerNewAccountUrl,
                        URLEncoder.encode(AppUtil.encrypt(phoneNum)),
                        URLEncoder.encode(dynamicMessageId),
                        URLEncoder.encode(AppUtil.encrypt(dynamicCode)),
                        URLEncoder.encode(AppUtil.encrypt(et_pwd.getText().toString())),
                        URLEncoder.encode(AppUtil.encrypt(AppPrefs.province(AtyRegister.this))),
                        URLEncoder.encode(AppUtil.encrypt(AppPrefs.city(AtyRegister.this))),
                        URLEncoder.encode(AppUtil.encrypt(AppPrefs.district(AtyRegister.this))),
                        URLEncoder.encode(AppUtil.encrypt(AppPrefs.longitude(AtyRegister.this))),
                        URLEncoder.encode(AppUtil.encrypt(AppPrefs.latitude(AtyRegister.this))));
                new SetNewPasswordTask().execute(url, "RegisterNewAccountResult");
            } else if (strTitle.equals(FORGET_PWD)) {
                // The face branch only starts the photo download through AtyMain. The reply comes
                // back as a CloseEvent to loadPhotoSuccess, which works only because
                // loadFaceSetting() registered this activity with EventBus earlier.
                if (getPwdSetting != null && getPwdSetting.getNeedFace().
                        equals("Y")) {
                    //需要活体识别，先下载比对照片
                    progressDialog = new ProgressDialog(AtyRegister.this, ProgressDialog
                            .THEME_HOLO_LIGHT);
                    progressDialog.setMessage("正在登录，请稍候……");
                    progressDialog.show();
                    //活体识别优先使用工号
                    AtyMain.mobileCardGetEmpPhotos(true, getPwdSetting.getEmpNo(), false);
                } else {
                    // Same change-password request that onActivityResult sends after a liveness
                    // check, built from phoneNum, the message id, the code, the new password and
                    // the join date.
                    String url = String.format(new UrlConfig().changePasswordByTelUrl,
                            URLEncoder.encode(AppUtil.encrypt(phoneNum)),
                            URLEncoder.encode(dynamicMessageId),
                            URLEncoder.encode(AppUtil.encrypt(dynamicCode)),
                            URLEncoder.encode(AppUtil.encrypt(et_pwd.getText()
                                    .toString())),
                            URLEncoder.encode(AppUtil.encrypt(et_infactory_time
                                    .getText().toString())));
                    new SetNewPasswordTask().execute(url,
                            "ChangePasswordByTelPWDResult");
                }
            }
        }
    }

    /**
     * Keeps the liveness screen from starting twice if the download-success event arrives more
     * than once; it is reset when request 16 returns.
     */
    private boolean isFaceShow = false;

    //显示设置密码界面
    private void showInputPwd() {
        // Hides the phone panel and shows the password panel; the finish button there calls
        // registerNewAccount().
        title.setText("设置密码");
        ly_input_pwd.setVisibility(View.VISIBLE);
        ly_register.setVisibility(View.GONE);
    }

    private void loadFaceSetting() {
        // Registers for the photo-download events that the face branch of registerNewAccount()
        // depends on. The setting is looked up with the phone field as UserNo, and its NeedInDate
        // value decides whether the join-date field is shown and focused.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        progressDialog = new ProgressDialog(AtyRegister.this, ProgressDialog
                .THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.point_message));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RestClient.create().param("UserNo", et_account.getText().toString()).param("Func", "Account-GetPwdSetting").success(new com.zentaria.iportal.net.callback.StringCallback() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                getPwdSetting = JSONObject.parseObject(AppUtil.getResultField(result), GetPwdSetting.class);
                if (getPwdSetting != null) {
                    if (getPwdSetting.getIsOk().equals("1")) {
                        if (getPwdSetting.getNeedInDate().equals("Y")) {
                            et_infactory_time.setVisibility(View.VISIBLE);
                            et_infactory_time.requestFocus();
                        } else if (getPwdSetting.getNeedInDate().equals("N")) {
                            et_infactory_time.setVisibility(View.GONE);
                        }
                    } else if (getPwdSetting.getIsOk().equals("0")) {
                        ToastUtils.show(AtyRegister.this, getPwdSetting.getMsg());
                    }
                } else {
                    ToastUtils.show(AtyRegister.this, R.string.server_error);
                }
            }
        }).error(new com.zentaria.iportal.net.callback.ErrorCallback() {
            // The error callback only closes the dialog, while the failure callback below also
            // shows the server-error toast.
            @Override
            public void onError(int statusCode, String errorMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }).failure(new com.zentaria.iportal.net.callback.FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyRegister.this, R.string.server_error);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        }).builder().post();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from AtyRegisterConfirmAccount opens the password panel; CLOSE_ATY is passed
        // on to this screen's caller and this screen closes.
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    showInputPwd();
                    break;
                case CLOSE_ATY:
                    setResult(CLOSE_ATY);
                    onBackPressed();
                    break;
                default:
                    break;
            }
        } else if (requestCode == 16) {
            // 活体检测界面返回
            isFaceShow = false;
            // For FORGET_PWD, a CLOSE_ATY result from the liveness screen sends the password
            // change; any other result leaves the password panel open.
            if (resultCode == CLOSE_ATY) {
                if (strTitle.equals(FORGET_PWD)) {
                    String url = String.format(new UrlConfig().changePasswordByTelUrl,
                            URLEncoder.encode(AppUtil.encrypt(phoneNum)),
                            URLEncoder.encode(dynamicMessageId),
                            URLEncoder.encode(AppUtil.encrypt(dynamicCode)),
                            URLEncoder.encode(AppUtil.encrypt(et_pwd.getText()
                                    .toString())),
                            URLEncoder.encode(AppUtil.encrypt(et_infactory_time
                                    .getText().toString())));
                    new SetNewPasswordTask().execute(url,
                            "ChangePasswordByTelPWDResult");
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // --------------------------------------以下是当该验证码错误时的相关设置
    // ----------------------------------
    // -----------------------------------------------------------------------------------------
    private boolean phoneIsRight = false;
    /**
     * Both flags must be true before phoneRight() enables the dynamic-code link and the next
     * button, while phoneError() disables both whenever either check fails.
     */
    private boolean secruityIsRight = false;

    private void phoneError() {
        tv_dynamic_code.setTextColor(getResources().getColor(R.color.light_notes_color));
        // These calls come after initView's setOnClickListener, which made the views clickable, so
        // they decide the final clickable state.
        tv_dynamic_code.setClickable(false);
        btn_next_step.setClickable(false);
    }

    private void phoneRight() {
        if (phoneIsRight && secruityIsRight) {
            tv_dynamic_code.setTextColor(getResources().getColor(R.color.blue02));
            tv_dynamic_code.setClickable(true);
            btn_next_step.setClickable(true);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_account:
                // Leaving a non-empty phone field marks it valid at once and then starts a server
                // check for the current flow, which can turn the flag back off. Entering the field
                // clears both codes and draws a new captcha, so any edit to the number needs a
                // fresh captcha.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(et_account.getText().toString())) {
                        tv_phone_error.setVisibility(View.VISIBLE);
                        tv_phone_error.setText("请输入手机号");
                        phoneIsRight = false;
                        phoneError();
                    } else {
                        phoneIsRight = true;
                        phoneRight();
                        tv_phone_error.setVisibility(View.GONE);
                        if (strTitle.equals(REGISTER)) {
                            // REGISTER and the fallback case use the same status URL; PHONE_UNLOCK
                            // and FORGET_PWD each use their own endpoint.
                            String url = String.format(new UrlConfig().checkTelephoneStatusUrl, URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())));
                            new CheckPhoneStatusTask().execute(url, "CheckTelephoneStatusResult");
                        } else if (strTitle.equals(PHONE_UNLOCK)) {
                            new CheckLockPhoneTask().execute("");
                        } else if (strTitle.equals(FORGET_PWD)) {
                            String url = String.format(new UrlConfig().checkForgetTelephoneStatusUrl, URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())));
                            new CheckPhoneStatusTask().execute(url, "CheckForgetTelephoneStatusResult");
                        } else {
                            String url = String.format(new UrlConfig().checkTelephoneStatusUrl, URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())));
                            new CheckPhoneStatusTask().execute(url, "CheckTelephoneStatusResult");
                        }
                    }
                } else if (hasFocus) {
                    tv_phone_error.setVisibility(View.GONE);
                    tv_security_code_error.setVisibility(View.GONE);
                    et_security_code.setText("");
                    et_dynamic_code.setText("");
                    img_security_code.setImageBitmap(CaptchaManager.getInstance().createCodeBitmap());
                }
                break;
            case R.id.et_security_code:
                if (!hasFocus) {
                    // Leaving the captcha field shows an error only when it is empty or wrong. A
                    // correct value leaves secruityIsRight as the text watcher set it.
                    if (TextUtils.isEmpty(et_security_code.getText())
                            || !et_security_code
                            .getText().toString()
                            .equals(CaptchaManager.getInstance().getCode())) {
                        if (TextUtils.isEmpty(et_security_code.getText())) {
                            tv_security_code_error.setText("请输入图片验证码");
                        } else {
                            tv_security_code_error.setText("图片验证码输入有误");
                        }
                        tv_security_code_error.setVisibility(View.VISIBLE);
                        secruityIsRight = false;
                        phoneError();
                    }
                } else if (hasFocus) {
                    tv_security_code_error.setVisibility(View.GONE);
                }
                break;
            case R.id.et_pwd:
                if (hasFocus) {
                    tv_pwd_error.setVisibility(View.GONE);
                }
                break;
            case R.id.et_confirm_pwd:
                if (hasFocus) {
                    tv_pwd_error.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void loadPhotoSuccess(CloseEvent closeEvent) {
        if (closeEvent != null) {
            if (closeEvent.action.equals("com.zentaria.iportal.mobilePhotoDownloadSuccess")) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.putExtra("workStation", false);
                intent.putExtra("pocketmanager", false);
                intent.putExtra("NATIVEONLYFACE", true);
                // getPwdSetting is non-null here, because the face branch that triggers this event
                // runs only when it was loaded.
                intent.putExtra("SYS_USER_ID", getPwdSetting.getEmpNo());
                intent.putExtra("SYS_USER_NAME", getPwdSetting.getEmpName());
                intent.setClass(this, AtyCheckFaceLiving.class);
                if (!isFaceShow) {
                    isFaceShow = true;
                    startActivityForResult(intent, 16);
                }
            } else if (closeEvent.action.equals("com.zentaria.iportal.mobilePhotoDownloadError")) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(AtyRegister.this, TextUtils.isEmpty(closeEvent.message) ? "获取比对图片失败，请重新登录" : closeEvent.message);
            }
        }
    }

    /**
     * Takes the URL and the result field name as params[0] and params[1]. isOk "0" shows the
     * server's message and disables the code link; any other value clears the error and marks the
     * phone valid.
     */
    private class CheckPhoneStatusTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchPhoneStatus(params);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onPhoneStatusResult(commonResult);
        }

        protected CommonResult fetchPhoneStatus(String... params) {
            ResultParser resultParser = new ResultParser();
            return resultParser.getCommonResult(params[0], params[1]);
        }

        protected void onPhoneStatusResult(CommonResult result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUtils.show(AtyRegister.this, R.string.server_error);
            } else {
                if (result.getIsOk().equals("0")) {
                    tv_phone_error.setVisibility(View.VISIBLE);
                    tv_phone_error.setText(result.getMsg());
                    phoneIsRight = false;
                    phoneError();
                } else {
                    tv_phone_error.setVisibility(View.GONE);
                    phoneIsRight = true;
                    phoneRight();
                }
            }
        }
    }

    /**
     * Builds the lock-status URL from the phone field. Only isOk "0" changes anything: it shows
     * the message and marks the phone invalid, and any other value leaves phoneIsRight as
     * onFocusChange set it.
     */
    private class CheckLockPhoneTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchLockPhoneStatus(params);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onLockPhoneStatusResult(commonResult);
        }

        protected CommonResult fetchLockPhoneStatus(String... params) {
            String url = String.format(new UrlConfig().checkLockTelephoneStatusUrl, URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())));
            ResultParser resultParser = new ResultParser();
            return resultParser.getCommonResult(url, "CheckLockTelephoneStatusResult");
        }

        protected void onLockPhoneStatusResult(CommonResult result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUtils.show(AtyRegister.this, R.string.server_error);
            } else {
                if (result.getIsOk().equals("0")) {
                    if (result.getIsOk().equals("0")) {
                        tv_phone_error.setVisibility(View.VISIBLE);
                        tv_phone_error.setText(result.getMsg());
                        phoneIsRight = false;
                        phoneError();
                    } else {
                        tv_phone_error.setVisibility(View.GONE);
                        phoneIsRight = true;
                        phoneRight();
                    }
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // --------------------------------------以下是获取和校验动态验证码的相关设置
    // ----------------------------------
    // -----------------------------------------------------------------------------------------
    private String dynamicMessageId = "";
    private String dynamicCode = "";

    /**
     * params[0] is the single-letter type appended to the URL. On isOk "1" it stores the send time
     * in AppPrefs, the message id and the phone in oldPhone, then replaces any running countdown
     * with a new 60-second one. The server message appears in the code label in both the success
     * and failure cases.
     */
    private class GetDynamicCodeTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchDynamicCode(params);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onDynamicCodeResult(commonResult);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AtyRegister.this, ProgressDialog
                    .THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.get_dynamic_pwd));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected CommonResult fetchDynamicCode(String... params) {
            String url = String.format(new UrlConfig().getDynamicPasswordUrl, URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())), params[0]);
            ResultParser resultParser = new ResultParser();
            return resultParser.getCommonResult(url, "GetDynamicPasswordResult");
        }

        protected void onDynamicCodeResult(CommonResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                if (result.getIsOk().equals("0")) {
                    tv_dynamic_code_error.setText(result.getMsg());
                    tv_dynamic_code_error.setVisibility(View.VISIBLE);
                } else {
                    if (result.getIsOk().equals("1")) {
                        AppPrefs.setDynamicPwdTime(AtyRegister.this, System.currentTimeMillis());
                        dynamicMessageId = result.getNextAction();
                        // Recording the phone here is what lets submit() accept the code later; a
                        // number typed after this point fails its comparison.
                        oldPhone = et_account.getText().toString().trim();
                        if (connectTimeOut1 != null) {
                            connectTimeOut1.cancel();
                        }
                        // A 60000 ms run with 1000 ms ticks. The label shows whole seconds left by
                        // integer division, so 42,500 ms shows "42s".
                        connectTimeOut1 = new DynamicCodeCountDownTimer(60000, 1000);
                        connectTimeOut1.start();
                        tv_dynamic_code.setClickable(false);
                        tv_dynamic_code_error.setText(result.getMsg());
                        tv_dynamic_code_error.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ToastUtils.show(AtyRegister.this, R.string.server_error);
            }
        }
    }

    private String oldPhone = "";
    private String url = "";
    private DynamicCodeCountDownTimer connectTimeOut1 = null;

    class DynamicCodeCountDownTimer extends CountDownTimer {
        public DynamicCodeCountDownTimer(long millisInFuture,
                                         long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.log(getClass(),"left time : " + millisUntilFinished / 1000);
            tv_dynamic_code.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the link and restores its label when the 60 seconds run out.
            tv_dynamic_code.setClickable(true);
            tv_dynamic_code.setText("获取动态验证码");
        }
    }

    /**
     * The URL uses the current phone field, the stored message id, the code captured by submit()
     * and the type in params[0]. On isOk "1", flows other than REGISTER and PHONE_UNLOCK go
     * straight to the password panel and load the password setting. Those two instead follow
     * nextAction: "0" opens the panel, while "1" or "2" opens AtyRegisterConfirmAccount with FLAG
     * set to that value; its reply returns through REQUEST_CODE.
     */
    private class CheckDynamicCodeTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchDynamicCodeCheck(params);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onDynamicCodeCheckResult(commonResult);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AtyRegister.this, ProgressDialog
                    .THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.check_dynamic_pwd));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected CommonResult fetchDynamicCodeCheck(String... params) {
            String url = String.format(new UrlConfig().checkDynamicPasswordUrl, URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())), dynamicMessageId, URLEncoder.encode(AppUtil.encrypt(dynamicCode)), params[0]);
            ResultParser resultParser = new ResultParser();
            return resultParser.getCommonResult(url, "CheckDynamicPasswordResult");
        }

        protected void onDynamicCodeCheckResult(CommonResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result == null) {
                ToastUtils.show(AtyRegister.this, R.string.server_error);
            } else {
                if (result.getIsOk().equals("0")) {
                    tv_dynamic_code_error.setVisibility(View.VISIBLE);
                    tv_dynamic_code_error.setText(result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    if (!strTitle.equals(REGISTER) && !strTitle.equals(PHONE_UNLOCK)) {
                        showInputPwd();
                        loadFaceSetting();
                    } else {
                        if (result.getNextAction().equals("0")) {
                            showInputPwd();
                        } else if (result.getNextAction().equals("1")) {
                            Intent intent = new Intent(AtyRegister.this, AtyRegisterConfirmAccount.class);
                            intent.putExtra(AtyRegister.FLAG, "1");
                            intent.putExtra(AtyRegister.TELEPHONE, et_account.getText().toString());
                            intent.putExtra(AtyRegister.TITLE, strTitle);
                            intent.putExtra(AtyRegister.DYNAMIC_MESSAGE_ID, dynamicMessageId);
                            intent.putExtra(AtyRegister.DYNAMIC_CODE, dynamicCode);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else if (result.getNextAction().equals("2")) {
                            Intent intent = new Intent(AtyRegister.this, AtyRegisterConfirmAccount.class);
                            intent.putExtra(AtyRegister.FLAG, "2");
                            intent.putExtra(AtyRegister.TELEPHONE, et_account.getText().toString());
                            intent.putExtra(AtyRegister.TITLE, strTitle);
                            intent.putExtra(AtyRegister.DYNAMIC_MESSAGE_ID, dynamicMessageId);
                            intent.putExtra(AtyRegister.DYNAMIC_CODE, dynamicCode);
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    }
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // --------------------------------------以下是设置新密码时调用的方法
    // ----------------------------------
    // -----------------------------------------------------------------------------------------
    private class SetNewPasswordTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchSetNewPassword(params);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onSetNewPasswordResult(commonResult);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AtyRegister.this, ProgressDialog
                    .THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.setmessge_set_new_pwd));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected CommonResult fetchSetNewPassword(String... params) {
            ResultParser resultParser = new ResultParser();
            return resultParser.getCommonResult(params[0], params[1]);
        }

        protected void onSetNewPasswordResult(CommonResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result == null) {
                ToastUtils.show(AtyRegister.this, R.string.server_error);
            } else {
                if (result.getIsOk().equals("0")) {
                    ToastUtils.show(AtyRegister.this, result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    ToastUtils.show(AtyRegister.this, "密码设置成功");
                    if (!AppPrefs.isLogin(AtyRegister.this)) {
                        startActivity(new Intent(AtyRegister.this, AtyLogin.class));
                    }
                    setResult(CLOSE_ATY);
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Unlocks using the ACCOUNT_ID and "CARDNO" extras plus the phone, message id and code. It
     * shows no progress dialog. On success it opens AtyPerfectInfoOver with title, content and
     * button extras, then returns CLOSE_ATY and closes.
     */
    private class UnlockByScanCarNoTask extends
            AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchUnlockByScanCarNo(params);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onUnlockByScanCarNoResult(commonResult);
        }

        protected CommonResult fetchUnlockByScanCarNo(String... params) {
            String url = String.format(new UrlConfig().unlockAccountByScanCarNoUrl, URLEncoder.encode(AppUtil.encrypt(getIntent().getStringExtra(ACCOUNT_ID))), URLEncoder.encode(AppUtil.encrypt(getIntent().getStringExtra("CARDNO"))), URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())), dynamicMessageId, URLEncoder.encode(AppUtil.encrypt(dynamicCode)));
            ResultParser resultParser = new ResultParser();
            return resultParser.getCommonResult(url, "UnlockAccountByScanCarNOResult");
        }

        protected void onUnlockByScanCarNoResult(CommonResult result) {
            super.onPostExecute(result);

            if (result == null) {
                ToastUtils.show(AtyRegister.this, R.string.server_error);
            } else {
                if (result.getIsOk().equals("0")) {
                    ToastUtils.show(AtyRegister.this, result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    Intent intent = new Intent(AtyRegister.this, AtyPerfectInfoOver.class);
                    intent.putExtra("TITLE", "解锁成功");
                    intent.putExtra("CONTENT", "解锁成功");
                    intent.putExtra("BTN", "返回登录");
                    startActivity(intent);
                    setResult(CLOSE_ATY);
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Like the scan-card unlock but without a card number. On success, CHANGE_PHONE returns the
     * new number in the "VALUE" extra alongside CLOSE_ATY; every other flow opens AtyLogin before
     * closing.
     */
    private class UnlockByCarNoTask extends
            AsyncTask<String, Void, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchUnlockByCarNo(params);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onUnlockByCarNoResult(commonResult);
        }

        protected CommonResult fetchUnlockByCarNo(String... params) {
            String url = String.format(new UrlConfig().unlockAccountByCarNoUrl, URLEncoder.encode(AppUtil.encrypt(getIntent().getStringExtra(ACCOUNT_ID))), URLEncoder.encode(AppUtil.encrypt(et_account.getText().toString())), dynamicMessageId, URLEncoder.encode(AppUtil.encrypt(dynamicCode)));
            ResultParser resultParser = new ResultParser();
            return resultParser.getCommonResult(url, "UnlockAccountByCarNOResult");
        }

        protected void onUnlockByCarNoResult(CommonResult result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUtils.show(AtyRegister.this, R.string.server_error);
            } else {
                if (result.getIsOk().equals("0")) {
                    ToastUtils.show(AtyRegister.this, result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    if (strTitle.equals(CHANGE_PHONE)) {
                        ToastUtils.show(AtyRegister.this, "修改成功");
                        setResult(AtyRegister.CLOSE_ATY, new Intent().
                                putExtra("VALUE", et_account.getText().toString()));
                        onBackPressed();
                    } else {
                        startActivity(new Intent(AtyRegister.this, AtyLogin.class));
                        setResult(CLOSE_ATY);
                        onBackPressed();
                    }
                }
            }
        }
    }
}
