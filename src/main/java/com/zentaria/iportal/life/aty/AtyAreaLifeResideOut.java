/*
 * Runs the application screen for living outside the dormitory: it loads the user's prefilled
 * details and agreement text, checks the form, sends the user through an identity check and then
 * submits the application. onCreate reads the factory id, binds the views and calls initData.
 * initData greys out the agree button and starts LoadInfoTask with a formatted init URL. A
 * successful init fills the form, stores the terms and flow URLs and re-enables the button.
 * Pressing agree validates the fields and the terms tick held in ly_book's tag, then opens the
 * face check or the password screen; onActivityResult passes the returned password to
 * initDataSubmit, which starts SubmitTask.
 */
package com.zentaria.iportal.life.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.life.bean.LifeResiceOut;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.ServiceTermsDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 外住申请
 *
 * **/
public class AtyAreaLifeResideOut extends AtyBase implements android.view.View.OnClickListener {

    private TextView title;
    private Button btn_back, btn_agree;
    private TextView tv_no, tv_name;
    private TextView tv_msg, tv_desc_content;
    private LinearLayout ly_book;
    private ImageView img_book;
    /**
     * Terms document URL, filled from the init response's description URL and shown by
     * ServiceTermsDialog; it stays empty until LoadInfoTask succeeds.
     */
    private String url = "";
    /**
     * Password returned by the face check or the password screen; it is encoded into the submit
     * request.
     */
    private String pwd = "";
    /**
     * Read from the FACTORYID extra in onCreate and placed in both the init and the submit URL.
     */
    private String factoryId = "";
    /**
     * URL of the process-description page; a tap on tv_url opens it only when this is non-empty.
     */
    private String flowUrl = "";
    private TextView tv_url;

    private EditText edt_address;
    private EditText edt_idcard;
    private EditText edt_tel;

    /**
     * Request code for the password screen; onActivityResult also expects result code 0x01 from
     * that screen. The face check uses the literal request code 178 instead.
     */
    private final static int RESULT_CLOTH = 0x01;

    /**
     * Supplies the format strings outDormInitUrl and outDormApplyUrl that initData and
     * initDataSubmit fill in.
     */
    UrlConfig UrlUtil = new UrlConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_area_life_reside_out);
        app.addActivity(this);

        // Read before initData runs, because the init URL includes it.
        factoryId = getIntent().getStringExtra("FACTORYID");
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ly_book = (LinearLayout) findViewById(R.id.ly_book);
        img_book = (ImageView) findViewById(R.id.img_book);

        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_idcard = (EditText) findViewById(R.id.edt_idcard);
        edt_tel = (EditText) findViewById(R.id.edt_tel);
        tv_url = (TextView) findViewById(R.id.tv_url);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_desc_content = (TextView) findViewById(R.id.tv_desc_content);

        // Tag 1 means the terms are not yet accepted and 2 means accepted. setTag boxes the int to
        // an Integer, so the later getTag().equals(1) checks compare Integers.
        ly_book.setTag(1);

        title.setText("外租申请");
        tv_no.setText(getSysUserID());
        tv_name.setText(app.getUserName());

        btn_back.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        ly_book.setOnClickListener(this);
        tv_url.setOnClickListener(this);

    }

    private void initData() {
        // The button stays grey and unclickable until the init response returns isOk "1", so
        // nothing can be submitted without the server data.
        btn_agree.setBackgroundResource(R.color.micro_bg_gray);
        btn_agree.setClickable(false);

        try {
            // Arguments fill the format in order: encrypted IMEI, platform "Android", encoded user
            // id, user type and factory id. The IMEI and user id are URL-encoded so they can sit
            // in a query string.
            String urlString = String.format(UrlUtil.outDormInitUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this),
                    factoryId);
            if (getNetworkstate()) {
                new LoadInfoTask().execute(urlString);
            } else {
                // Without a network only this dialog shows, and the agree button stays disabled.
                new NetworkErrorDialog(this).show();
            }

        } catch (Exception e) {
            // A failure while building the URL is only printed, which also leaves the button
            // disabled.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only two request/result pairs lead to a submit; any other result, such as backing out of
        // either screen, does nothing.
        switch (requestCode) {
            case RESULT_CLOTH:
                switch (resultCode) {
                    case 0x01:// 自助
                        // The password screen returns the password under "PWD" in the extras;
                        // securityType "1" marks this path.
                        Bundle b = data.getExtras();
                        pwd = b.getString("PWD");
                        initDataSubmit("1");
                        break;
                }
                break;
            // 人脸识别
            case 178:
                switch (resultCode) {
                    case 11:
                        // The face check returns result code 11 with the password under
                        // "password"; securityType "2" marks this path.
                        pwd = data.getStringExtra("password");
                        initDataSubmit("2");
                        break;
                }

                break;
            default:
                break;
        }
    }

    private void initDataSubmit(String securityType) {
        try {
            // Arguments in order: IMEI, platform, user id, user type, factory id, address,
            // telephone, password and security type, each encoded where wrapped. The ID card field
            // is only checked for being non-empty and is not part of this request.
            String urlString = String.format(UrlUtil.outDormApplyUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this),
                    factoryId, URLEncoder.encode(ParamEncoder.encode(edt_address.getText().toString().trim())),
                    URLEncoder.encode(ParamEncoder.encode(edt_tel.getText().toString().trim())),
                    URLEncoder.encode(ParamEncoder.encode(pwd)), URLEncoder.encode(securityType));
            if (getNetworkstate()) {
                new SubmitTask().execute(urlString);
            } else {
                new NetworkErrorDialog(this).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters the activity from the app's list after the default back handling finishes
        // it.
        app.removeActivity(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // 返回
            case R.id.btn_back:
                onBackPressed();
                break;
            // 同意
            case R.id.btn_agree:
                // The checks run in order and stop at the first failure, so one toast shows at a
                // time; for example, an empty address and an empty telephone give only the address
                // prompt.
                if (edt_address.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(AtyAreaLifeResideOut.this, "请输入外住详细地址", Toast.LENGTH_SHORT);
                } else if (edt_idcard.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(AtyAreaLifeResideOut.this, "请输入身份证号", Toast.LENGTH_SHORT);
                } else if (edt_tel.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(AtyAreaLifeResideOut.this, "请输入联系方式", Toast.LENGTH_SHORT);
                } else if (ly_book.getTag().equals(1)) {
                    ToastUtils.showToast(AtyAreaLifeResideOut.this, "请阅读并同意(外租注意事项协议)", Toast.LENGTH_SHORT);
                } else {
                    // A FaceRecognition menu code containing "1" selects face verification;
                    // otherwise the password screen is used.
                    if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")) {
                        // 人脸识别
                        Intent intent = new Intent();
                        // The face screen receives its type code under TYPEFACE and reports back
                        // through onActivityResult with request code 178.
                        intent.putExtra("TYPEFACE", "F-WZSQ");
                        intent.setClass(this,
                                AtyCheckFaceLiving.class);
                        startActivityForResult(intent, 178);
                        overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
                    } else {
                        // 自助
                        Intent intent = new Intent();
                        intent.setClass(this,
                                SalaryPwdLoginActivity.class);
                        // FLAG tells the password screen which activity started it; its result
                        // returns under RESULT_CLOTH.
                        intent.putExtra("FLAG", "AtyAreaLifeResideOut");
                        startActivityForResult(intent, RESULT_CLOTH);
                    }

                }

                break;

            // 外租注意事项协议
            case R.id.ly_book:
                // Acts as a toggle. When not accepted, it shows the terms and marks them accepted
                // only on confirm, so cancelling leaves tag 1. When accepted, a tap clears the
                // acceptance without showing the dialog.
                if (ly_book.getTag().equals(1)) {
                    // url is still empty here if the init request has not succeeded.
                    final ServiceTermsDialog dialog = new ServiceTermsDialog(this, url);
                    dialog.setConfirmListener(new ServiceTermsDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            ly_book.setTag(2);
                            img_book.setImageResource(R.drawable.radio_btn_pressed_new);

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    ly_book.setTag(1);
                    img_book.setImageResource(R.drawable.a000067);
                }
                break;
            case R.id.tv_url:

                if (!flowUrl.equals("")) {
                    Intent intent = new Intent(this, AtyWebViewTBS.class);
                    // The web screen receives the page as a GridViewItemInfo under "itemInfo",
                    // carrying flag 1, the title and flowUrl.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName("外租申请流程");
                    itemInfo.setWebURL(flowUrl);
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs the init request off the UI thread and applies the result on it, with a timer started
     * in onPreExecute bounding how long it may take.
     */
    class LoadInfoTask extends AsyncTask<String, Integer, LifeResiceOut> {
        LoadTimer timer;

        @Override
        protected LifeResiceOut doInBackground(String... params) {

            return requestInfo(params);
        }

        @Override
        protected void onCancelled(LifeResiceOut lifeResiceOut) {
            onInfoCancelled(lifeResiceOut);
        }

        @Override
        protected void onPostExecute(LifeResiceOut result) {
            onInfoResult(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms is ten minutes, ticking every second. If the timer expires first, onFinish
            // cancels the task, and the result then goes to onCancelled instead of onPostExecute.
            timer = new LoadTimer(600000L, 1000L);
            timer.start();

        }

        /**
         * The first parameter is the formatted init URL, which is handed to
         * ResultParser.parseOutDormInit. An empty string returns null, which onInfoResult reports
         * as a server error.
         */
        protected LifeResiceOut requestInfo(String... params) {
            String result = params[0];
            LifeResiceOut lifeResideOut = null;
            if (TextUtils.isEmpty(result)) {
                return lifeResideOut;
            }

            ResultParser parser = new ResultParser();
            lifeResideOut = parser.parseOutDormInit(result);
            return lifeResideOut;
        }

        /**
         * Stops the timer so it cannot cancel an already finished task, then branches on isOk. "1"
         * fills the form, "5" offers logout, "0" shows the message inline in tv_msg, and any other
         * value shows it as a toast.
         */
        protected void onInfoResult(LifeResiceOut result) {
            super.onPostExecute(result);
            timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {

                    // Kept in fields so the terms dialog and the flow link can use them later.
                    url = result.getDescUrl();
                    flowUrl = result.getOutDormFlowUrl();
                    edt_idcard.setText(result.getIdCard());
                    edt_tel.setText(result.getTelePhone());

                    // 外住说明信息
                    tv_desc_content.setText(result.getDescContent());

                    btn_agree.setBackgroundResource(R.drawable.life_btn_theme_bg);
                    // This is the only place where the agree button becomes usable.
                    btn_agree.setClickable(true);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyAreaLifeResideOut.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            // Confirming closes every activity registered with the app; cancelling
                            // leaves this screen open with the button still disabled.
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else if (TextUtils.equals(result.getIsOk(), "0")) {
                    tv_msg.setText(result.getMsg());
                } else {
                    ToastUtils.showToast(AtyAreaLifeResideOut.this, result.getMsg(), Toast.LENGTH_SHORT);

                }
            } else {
                ToastUtils.showToast(AtyAreaLifeResideOut.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onInfoCancelled(LifeResiceOut lifeResideOut) {
            // Reached when the timer wins; it only stops the timer, leaving the button disabled
            // and showing no message.
            timer.cancel();
        }

        class LoadTimer extends CountDownTimer {
            public LoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs whole seconds left; for example, 599500 ms logs 599.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                // Passing false lets the running request finish without interrupting its thread;
                // its result is then routed to onCancelled.
                LoadInfoTask.this.cancel(false);
            }
        }

    }

    /**
     * Uses the same timer and cancellation pattern as LoadInfoTask, but for the submit request
     * built in initDataSubmit.
     */
    class SubmitTask extends AsyncTask<String, Integer, LifeResiceOut> {
        SubmitTimer timer;

        @Override
        protected LifeResiceOut doInBackground(String... params) {

            return requestSubmit(params);
        }

        @Override
        protected void onCancelled(LifeResiceOut lifeResiceOut) {
            onSubmitCancelled(lifeResiceOut);
        }

        @Override
        protected void onPostExecute(LifeResiceOut result) {
            onSubmitResult(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new SubmitTimer(600000L, 1000L);
            timer.start();

        }

        /**
         * Passes the submit URL to parseSubmitOutDormApply; an empty string yields null, which
         * onSubmitResult reports as a server error.
         */
        protected LifeResiceOut requestSubmit(String... params) {
            String result = params[0];
            LifeResiceOut lifeResideOut = null;
            if (TextUtils.isEmpty(result)) {
                return lifeResideOut;
            }

            ResultParser parser = new ResultParser();
            lifeResideOut = parser.parseSubmitOutDormApply(result);
            return lifeResideOut;
        }

        /**
         * isOk "1" toasts success and disables the agree button, so the same form cannot be sent
         * twice from this screen. "5" offers logout, and every other value, including "0", is
         * shown as a toast.
         */
        protected void onSubmitResult(LifeResiceOut result) {
            super.onPostExecute(result);
            timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {

                    ToastUtils.showToast(AtyAreaLifeResideOut.this, "提交成功", Toast.LENGTH_SHORT);
                    // After a successful submit the button stays disabled until the activity is
                    // recreated, since only onInfoResult enables it.
                    btn_agree.setClickable(false);
                    btn_agree.setBackgroundResource(R.color.micro_bg_gray);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyAreaLifeResideOut.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.showToast(AtyAreaLifeResideOut.this, result.getMsg(), Toast.LENGTH_SHORT);

                }
            } else {
                ToastUtils.showToast(AtyAreaLifeResideOut.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onSubmitCancelled(LifeResiceOut result) {
            // Runs when the submit timer expires first; it stops the timer and gives the user no
            // message.
            timer.cancel();
        }

        class SubmitTimer extends CountDownTimer {
            public SubmitTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                // Passing false does not interrupt the request thread; onSubmitCancelled then runs
                // instead of onSubmitResult.
                SubmitTask.this.cancel(false);
            }
        }


    }

}
