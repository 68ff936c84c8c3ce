/*
 * Shows a consent screen for a scan-to-log-in request, using an icon URL, a display name, a
 * NeedFace flag and a comma-separated parameter string that initData reads from the launching
 * intent. Agree goes straight to pcScanLogin, or, when NeedFace is "1", first starts a face check
 * whose success comes back through onActivityResult and then calls pcScanLogin. A reply with IsOK
 * "1" greys out and disables Agree, dims the window, shows an animated success dialog and finishes
 * the activity three seconds later. Refuse and close just finish.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PcScanLoginBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.SucceedDialogGif;
import com.zentaria.iportalandroidspeed.R;

import java.util.Timer;
import java.util.TimerTask;

public class OneIDLogIn extends AtyBase implements View.OnClickListener {
    /**
     * Both agreement URLs are read from UrlConfig once, when the class loads.
     */
    private static final String URL_USER_AGREEMENT = UrlConfig.userAgreement;
    private static final String URL_PRIVACY_AGREEMENT = UrlConfig.privacyAgreement;

    private Activity aty;
    private TextView tv_user_agreement, tv_privacy_agreement, tv_close, tv_name, tv_access_content;
    private Button btn_refuse, btn_agree;
    private ImageView iv_icon;

    private String icon = "";
    private String name = "";
    private String needFace = "";
    /**
     * Comma-separated string from the PUBLIC_PARAM extra; only its second field is sent to the
     * server.
     */
    private String public_param = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_oneidlogin_view);
        // The order matters: initView picks its text from needFace, which initData sets, and
        // setNameAndIcon writes into views that initView looks up.
        initData();
        initView();
        setNameAndIcon(icon, name);
    }

    private void initData() {
        aty = this;
        Intent intent = getIntent();
        icon = intent.getStringExtra("Icon");
        name = intent.getStringExtra("Name");
        needFace = intent.getStringExtra("NeedFace");
        public_param = intent.getStringExtra("PUBLIC_PARAM");
    }

    /**
     * Posts the user id, the parameter and the function name Account-PcScanLogin. A parsed bean
     * with IsOK "1" leads to the success screen, any other IsOK shows the server's message, and an
     * unparsable reply shows a generic login-failure toast; error and failure callbacks both show
     * the server_error string.
     */
    private void pcScanLogin(String user, String param) {
        RestClient.builder()
                .param("User", user)
                .param("Param", param)
                .param("Func", "Account-PcScanLogin")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is first narrowed by AppUtil.getResultField, and fastjson
                        // maps only that part onto PcScanLoginBean.
                        PcScanLoginBean bean = JSON.parseObject(AppUtil.getResultField(response), PcScanLoginBean.class);
                        if (bean != null) {
                            if ("1".equals(bean.getIsOK())) {
                                showSucceedAndFinish();
                            } else {
                                // Concatenating with "" turns a null message into the text "null"
                                // rather than passing null to the toast.
                                ToastUtils.showToast(aty, bean.getMsg() + "");
                            }
                        } else {
                            ToastUtils.showToast(aty, "登录失败，请重试！");
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(aty, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(aty, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    private void setNameAndIcon(String icon, String name) {
        // The same concatenation applies here: a missing Icon or Name extra becomes the string
        // "null".
        Glide.with(aty).load(icon + "").into(iv_icon);
        tv_name.setText(name + "");
    }

    private void initView() {
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_privacy_agreement = findViewById(R.id.tv_privacy_agreement);
        tv_close = findViewById(R.id.tv_close);
        btn_refuse = findViewById(R.id.btn_refuse);
        btn_agree = findViewById(R.id.btn_agree);
        iv_icon = findViewById(R.id.iv_icon);
        tv_name = findViewById(R.id.tv_name);
        tv_access_content = findViewById(R.id.tv_access_content);
        // With NeedFace "1" the access text also mentions the face scan, matching the extra step
        // that Agree will take.
        if ("1".equals(needFace)) {
            tv_access_content.setText("扫描你的面容（获得头像、工号、姓名）");
        } else {
            tv_access_content.setText("(获得头像、工号、姓名)");
        }

        tv_user_agreement.setOnClickListener(this);
        tv_privacy_agreement.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
    }

    private void showAgreement(String url, String name) {
        GridViewItemInfo info = new GridViewItemInfo();
        info.setWebURL(url);
        info.setMenuName(name);
        startActivity(new Intent(this, AtyWebView02.class).putExtra("itemInfo", info));
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_user_agreement == v.getId()) {
            showAgreement(URL_USER_AGREEMENT, "用户协议");

        } else if (R.id.tv_privacy_agreement == v.getId()) {
            showAgreement(URL_PRIVACY_AGREEMENT, "个人隐私协议");

        } else if (R.id.tv_close == v.getId() || R.id.btn_refuse == v.getId()) {
            finish();

        } else if (R.id.btn_agree == v.getId()) {
            // For example, PUBLIC_PARAM "a,b" sends "b" as Param; the string must hold at least
            // two comma-separated fields.
            if ("1".equals(needFace)) {
                toFaceCheck();
            } else {
                pcScanLogin(app.getUserId(), public_param.split(",")[1]);
            }
        }
    }

    private void toFaceCheck() {
        Intent intent = new Intent();
        intent.putExtra("TYPEFACE", "ScanLogin");
        AtyCheckFaceLiving.action(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a passed face check continues with the scan login
        switch (requestCode) {
            // Only results filed under request code 178 are handled, and only RESULT_SUCCESS goes
            // on to the login call; any other result leaves the screen open for another try.
            case 178:
                switch (resultCode) {
                    case AtyCheckFaceLiving.RESULT_SUCCESS:
                        pcScanLogin(app.getUserId(), public_param.split(",")[1]);
                        break;
                }
                break;
        }
    }

    /**
     * Window alpha ranges from 0.0 to 1.0; any exception is swallowed so the dimming can never
     * stop the success flow.
     */
    private void setWindowAlpha(float alpha) {
        try {
            WindowManager.LayoutParams lp = aty.getWindow().getAttributes();
            lp.alpha = alpha; //0.0-1.0
            aty.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    private void showSucceedAndFinish() {
        // Agree is made unclickable before the dialog shows, so a second tap cannot send a second
        // login request.
        btn_agree.setBackgroundResource(R.drawable.bg_one_id_login_argee_invalid);
        btn_agree.setClickable(false);
        setWindowAlpha(0.5f);
        SucceedDialogGif dialog = new SucceedDialogGif(this);
        dialog.show();
        // The dim from setWindowAlpha(0.5f) is undone only when the dialog is dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setWindowAlpha(1.0f);

            }
        });
        timingFinish();
    }

    /**
     * java.util.Timer runs its task on a background thread, so finish is posted back to the UI
     * thread. The task cancels its own timer, which lets the timer thread end after this single
     * 3000 ms run.
     */
    private void timingFinish(){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, 3000);
    }
}
