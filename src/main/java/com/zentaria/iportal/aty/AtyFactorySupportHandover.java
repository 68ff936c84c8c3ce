/*
 * Collects the details of the employee taking over a support roll call, verifies the receiver's
 * phone with a one-time code and submits the handover. Typing an eight-character employee number
 * triggers getEmpName, which fills in the name field and may lock it. Tapping send_code fetches a
 * dynamic password on the executor; the background task stores the returned id in dynamicMessageId
 * and posts the outcome to the main-thread handler, which starts a 60-second resend countdown.
 * Confirm needs all four fields and that id, then runs checkPassWord, and only if the server
 * accepts the code does confirm post the handover with the intent's rollNo and finish with
 * RESULT_OK.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetEmpName;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.WeakHashMap;

public class AtyFactorySupportHandover extends AtyBase {
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.user_id)
    EditText user_id;
    @BindView(R.id.user_name)
    EditText user_name;
    @BindView(R.id.user_phone)
    EditText user_phone;
    @BindView(R.id.user_code)
    EditText user_code;
    @BindView(R.id.send_code)
    TextView send_code;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.btn_back)
    Button btn_back;

    /**
     * Points at this activity; set in onCreate and used for toasts and for the shared loading
     * dialog.
     */
    private Context context;
    /**
     * Blocking dialog for the dynamic password request only; it is created on each send_code tap
     * and dismissed by every handler case.
     */
    private ProgressDialog progressDialog;

    /**
     * Codes for messages posted from the background request to handler; SERVER_ERROR covers any
     * isOk value other than "1" or "0".
     */
    private static final int GET_DYANMIC_SUCCESS = 101;
    private static final int GET_DYANMIC_ERROR = 102;
    private static final int SERVER_ERROR = 110;

    private CommonResult sendMsgResult;
    private AtyFactorySupportHandover.SendCodeTimer mRCodeTimer;
    /**
     * Id returned as nextAction by a successful code request. It stays null until then, which
     * makes the confirm button do nothing, and it is sent back with the typed code in
     * checkPassWord.
     */
    private String dynamicMessageId;
    /**
     * Shared loading dialog for the RestClient calls; null whenever no such dialog is showing.
     */
    private ProgressDialog pDialog;

    /**
     * Roll call number from the launching intent, sent with the handover in confirm.
     */
    private String rollNo;

    private boolean passWordState=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_support_roll_call_handover);
        ButterKnife.bind(this);
        app=App.getInstance();
        app.addActivity(this);

        title.setText("支援交接");

        context=this;
        // getExtras() must return a bundle, so the launcher has to supply at least one extra; a
        // missing RollNo key falls back to an empty string.
        rollNo=getIntent().getExtras().getString("RollNo","");

        user_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit unlocks the name field first, so a name locked by an earlier lookup can
                // be corrected once the number changes.
                user_name.setEnabled(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks the name up as soon as the text is exactly eight characters long, for
                // example on typing the eighth digit; a ninth character or a deletion only leaves
                // the name editable.
                if (s.length()==8){
                    getEmpName();
                }else {
                    user_name.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Created on the main thread along with the activity, so messages posted from the executor
     * thread are handled where dialogs, toasts and the timer may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SERVER_ERROR:
                    progressDialog.dismiss();
                    ToastUtils.showToast(context,getResources().getString(R.string.server_error));
                    break;
                case GET_DYANMIC_SUCCESS:// 获取动态密码成功
                    // A fresh timer running 60 s and ticking every second; it keeps send_code
                    // unclickable until onFinish.
                    mRCodeTimer = new SendCodeTimer(60000, 1000);
                    mRCodeTimer.start();
                    progressDialog.dismiss();
                    sendMsgResult = (CommonResult) msg.obj;
                    ToastUtils.showToast(AtyFactorySupportHandover.this, sendMsgResult.getMsg());
                    break;
                case GET_DYANMIC_ERROR: // 获取动态密码失败
                    progressDialog.dismiss();
                    sendMsgResult = (CommonResult) msg.obj;
                    ToastUtils.showToast(AtyFactorySupportHandover.this, sendMsgResult.getMsg());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    @OnClick({R.id.btn_back,R.id.btn_confirm,R.id.send_code,R.id.title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 返回键
                this.setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // All four inputs must be non-empty; otherwise only a toast is shown and nothing
                // is sent.
                if (TextUtils.isEmpty(user_id.getText().toString())||TextUtils.isEmpty(user_name.getText().toString())||TextUtils.isEmpty(user_phone.getText().toString())||TextUtils.isEmpty(user_code.getText().toString())){
                    ToastUtils.showToast(context,"请填写完整交接信息");
                }else {
                    // Without a dynamicMessageId from a successful code request the tap is
                    // ignored, since checkPassWord sends that id for the server to match the code
                    // against.
                    if(dynamicMessageId!=null){
                        checkPassWord();
                    }
                }
                break;
            case R.id.send_code:
                progressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setMessage(getString(R.string.get_dynamic_pwd));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The phone number is encrypted by AppUtil.encrypt and URL-encoded before it is
                // formatted into the UrlConfig template along with the literal "support". url
                // stays effectively final so the Runnable below can capture it.
                String url = String.format(new UrlConfig().urlFormat,URLEncoder.encode(AppUtil.encrypt(user_phone.getText().toString())),"support");
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The request runs on the executor. The result's isOk picks the handler
                        // message: "1" stores nextAction and reports success, "0" reports the
                        // server's message, and anything else is treated as a server error.
                        sendMsgResult = new ResultParser().getCommonResult(url,
                                "GetDynamicPasswordResult");
                        if (sendMsgResult.getIsOk().equals("1")) {
                            // Written on the background thread before the success message is
                            // posted, so the id is already set by the time the handler runs.
                            dynamicMessageId = sendMsgResult.getNextAction();
                            handler.sendMessage(handler.obtainMessage(GET_DYANMIC_SUCCESS , sendMsgResult));
                        } else if (sendMsgResult.getIsOk().equals("0")){
                            handler.sendMessage(handler.obtainMessage(GET_DYANMIC_ERROR, sendMsgResult));
                        }else {
                            handler.sendEmptyMessage(SERVER_ERROR);
                        }
                    }
                });
                break;
        }
    }

    /**
     *
     * @dec 动态密码倒计时
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, the theme colour and clickability once the 60 s have run out.
            send_code.setText("获取验证码");
            send_code.setTextColor(getResources().getColor(R.color.theme));
            send_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, so 45300 ms remaining displays "45s". Clickability is
            // cleared on every tick, so taps during the countdown are ignored.
            send_code.setText(millisUntilFinished / 1000 + "s");
            send_code.setClickable(false);
        }
    }
    @Override
    public void onmygc() {
        super.onmygc();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports RESULT_CANCELED and goes through onBackPressed, which also removes
        // the activity from App's list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_CANCELED);
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters the activity from the App instance it was added to in onCreate.
        app.removeActivity(this);
    }

    /**
     * @dec 确认交接提交
     */
    private  void confirm(){
        // Runs only when getNetworkstate() returns true; otherwise the tap gives no feedback.
        if(getNetworkstate()) {
            // Request body: the account id and user id from App, the roll call number, the
            // receiver's number, name and phone, and Func selecting the server operation.
            WeakHashMap<String, Object> param = new WeakHashMap<>();
            param.put("AccountId", App.getUid());
            param.put("RollNo", rollNo);
            param.put("EmpNo",App.getInstance().getUserId());
            param.put("ReceiveEmpno",user_id.getText().toString());
            param.put("ReceiveName",user_name.getText().toString());
            param.put("ReceivePhone",user_phone.getText().toString());
            param.put("Func", "Support-SubmitConnect");
            RestClient.builder()
                    .params(param)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {

                            // The response's result field is parsed as a CommonResult. isOk "1"
                            // closes the screen with RESULT_OK so the caller can react, and any
                            // other value shows a generic data error.
                            CommonResult commonResult = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (commonResult.getIsOk().equals("1")){
                                ToastUtils.showToast(context,commonResult.getMsg());
                                setResult(Activity.RESULT_OK);
                                finish();
                            }else {
                                ToastUtils.showToast(context,getResources().getString(R.string.data_error));
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(context,getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.showToast(context,getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .execute();
        }

    }

    /**
     * @dec 验证身份
     */
    private void checkPassWord(){
        // Shows the shared loading dialog, then sends the phone, dynamicMessageId and the typed
        // code for the server to verify.
        if(getNetworkstate()) {
            showDialog();
            WeakHashMap<String, Object> param = new WeakHashMap<>();
            param.put("Telephone", user_phone.getText().toString());
            param.put("Id", dynamicMessageId);
            param.put("Password", user_code.getText().toString());
            param.put("Func", "Report-CheckPassword");
            RestClient.builder()
                    .params(param)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            CommonResult commonResult = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (commonResult.getIsOk().equals("1")) {
                                ToastUtils.showToast(context,commonResult.getMsg());
                                passWordState=true;
                                // confirm is called only here, after the server accepts the code,
                                // so a handover is never submitted without a verified code.
                                AtyFactorySupportHandover.this.confirm();
                            } else {
                                ToastUtils.showToast(context, commonResult.getMsg());
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.showToast(context,getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.showToast(context,getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .execute();
        }
    }
    /**
     * @dec 获取员工姓名
     */
    private  void getEmpName(){
        if(getNetworkstate()) {
            showDialog();
            WeakHashMap<String, Object> param = new WeakHashMap<>();
            param.put("AccountId", App.getUid());
            param.put("EmpNo",App.getInstance().getUserId());
            // The typed employee number goes as EmpNoNeed, next to the current account and user
            // ids.
            param.put("EmpNoNeed",user_id.getText().toString());
            param.put("Func", "Support-GetEmpName");
            RestClient.builder()
                    .params(param)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            GetEmpName getEmpName = JSONObject.parseObject(AppUtil.getResultField(response), GetEmpName.class);
                            // isOk "0" shows the server's message and leaves the name field as it
                            // is. "1" fills in the name and locks the field only when a non-empty
                            // name came back, so the user can type one otherwise.
                            if (getEmpName.getIsOk().equals("0")){
                                ToastUtils.showToast(context,getEmpName.getMsg());
                            }else if (getEmpName.getIsOk().equals("1")){
                               if (!TextUtils.isEmpty(getEmpName.getEmpNameNeed())){
                                   user_name.setText(getEmpName.getEmpNameNeed());
                                   user_name.setEnabled(false);
                               }else {
                                   user_name.setText(getEmpName.getEmpNameNeed());
                                   user_name.setEnabled(true);
                               }
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.showToast(context,getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.showToast(context,getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .execute();
        }

    }
    /**
     * @dec 显示dialog
     */
    private void showDialog() {
        // Only one loading dialog exists at a time; a call while one is showing does nothing.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            // Clears the reference however the dialog is dismissed, so the next showDialog creates
            // a new one.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * @dec 隐藏dialog
     */
    private void hideDialog() {
        // Does nothing when no dialog is showing, so every callback path can call it
        // unconditionally.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
