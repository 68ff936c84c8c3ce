/*
 * Lets the signed-in user edit their own contact details (extension, mobile, short number, email,
 * QQ, WeChat, emergency contact) and send them to the server. The form is filled from the user
 * info cached in App, or from a background LoadUserInfoTask when that cache is empty. Save runs
 * clearf, then getValue, which validates the trimmed inputs into the *str fields, then save, which
 * starts SaveInfoTask. When the server answers with a code this activity does not otherwise
 * handle, a VerifyCodeDialog asks for a password and save1 resends the data with that code through
 * UpdateInfoTask. Both tasks finish successful saves through over(), which copies the *str fields
 * into userBaseInfo, sets the activity result and persists it through UserInfoDao.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.dao.UserInfoDao;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MessageDialog2;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.VerifyCodeDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 个人信息修改界面
 */
public class AtyUserInfoModify extends AtyBase implements View.OnClickListener {
    private Button btn_back;// 返回按钮
    private Button btn_save;// 保存按钮
    private TextView title;// 标题

    private EditText modify_extension;// 分机号码
    private EditText modify_phone;// 手机号码,必填
    private EditText modify_cornet;// 短号
    private EditText modify_notes;// 邮箱
    private EditText modify_qq;// qq
    private EditText modify_weixin;// 微信
    private EditText modify_person;// 紧急联系
    private EditText modify_person_phone;// 紧急联系电话

    /**
     * The *str fields are only written by getValue and then read by save, save1 and over(), so
     * they hold the last values that passed validation, or the old mobile number after a server
     * answer of "2".
     */
    private String modfiy_extensionstr;// 分机号码
    private String modify_phonestr;// 手机号码
    private String modify_cornetstr;// 短号
    private String modify_notesstr;// 邮箱
    private String modify_qqstr;// QQ
    private String modify_weixinstr;// 微信
    private String modify_personstr;// 紧急联系
    private String modify_person_phonestr;// 紧急联系电话

    /**
     * Holds the isOk code from the first save response when it was not one of "0", "2", "3" or
     * "5"; save1 sends it unencoded alongside the password.
     */
    private String modify_smsid;
    /**
     * Server message from that same response, shown as the VerifyCodeDialog text.
     */
    private String msg;
    /**
     * Password typed into the VerifyCodeDialog; it must be set before save1 runs, as save1 encodes
     * it into the request.
     */
    private String modify_password;

    /**
     * Null until App supplies cached info or LoadUserInfoTask succeeds; over() only updates and
     * persists it when it is non-null.
     */
    public UserBaseInfoResult userBaseInfo = null;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_userinfo_modify);
        app = App.getInstance();
        // Registers this activity with App so finishAllActivities can close it and onBackPressed
        // can remove it.
        app.addActivity(this);

        userBaseInfo = app.getUserInfo();
        // initView must run first because initData writes into the EditText fields it looks up.
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        title = (TextView) findViewById(skin.support.R.id.title);
        modify_extension = (EditText) findViewById(R.id.modify_extension);
        modify_phone = (EditText) findViewById(R.id.modify_phone);
        modify_cornet = (EditText) findViewById(R.id.modify_cornet);
        modify_notes = (EditText) findViewById(R.id.modify_notes);
        modify_qq = (EditText) findViewById(R.id.modify_qq);
        modify_weixin = (EditText) findViewById(R.id.modify_weixin);
        modify_person = (EditText) findViewById(R.id.modify_person);
        modify_person_phone = (EditText) findViewById(R.id.modify_person_phone);

        title.setText("人事信息");
        btn_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * Copies each non-null value into its field and leaves a field with its layout default when
     * the value is null; with no cached info it starts LoadUserInfoTask, which calls this method
     * again once a result arrives.
     */
    private void initData() {
        if (userBaseInfo != null) {
            if (userBaseInfo.getOfficeTEL() != null) {
                modify_extension.setText(userBaseInfo.getOfficeTEL());
            }
            if (userBaseInfo.getMobileTEL() != null) {
                modify_phone.setText(userBaseInfo.getMobileTEL());
            }
            if (userBaseInfo.getShortTEL() != null) {
                modify_cornet.setText(userBaseInfo.getShortTEL());
            }
            if (userBaseInfo.getGroupEmail() != null) {
                modify_notes.setText(userBaseInfo.getGroupEmail());
            }
            if (userBaseInfo.getQq() != null) {
                modify_qq.setText(userBaseInfo.getQq());
            }
            if (userBaseInfo.getWeiXin() != null) {
                modify_weixin.setText(userBaseInfo.getWeiXin());
            }
            if (userBaseInfo.getUrgentMan() != null) {
                modify_person.setText(userBaseInfo.getUrgentMan());
            }
            if (userBaseInfo.getUrgentTel() != null) {
                modify_person_phone.setText(userBaseInfo.getUrgentTel());
            }
        } else {
            // Runs only when the cache is empty; a successful load sets userBaseInfo, so the
            // second call takes the fill branch and starts no further load.
            new LoadUserInfoTask().execute();
        }
    }

    /**
     * Called only after the server reports success. It does not finish the activity, so the user
     * stays on the form after saving.
     */
    public void over() {
        if (userBaseInfo != null) {
            userBaseInfo.setOfficeTEL(modfiy_extensionstr);
            userBaseInfo.setMobileTEL(modify_phonestr);
            userBaseInfo.setShortTEL(modify_cornetstr);
            userBaseInfo.setGroupEmail(modify_notesstr);
            userBaseInfo.setQq(modify_qqstr);
            userBaseInfo.setWeiXin(modify_weixinstr);
            userBaseInfo.setUrgentMan(modify_personstr);
            userBaseInfo.setUrgentTel(modify_person_phonestr);
        }
        Intent intent = new Intent();
        intent.putExtra("TEL", modify_phonestr);
        // Result code 156 with the mobile number under "TEL" lets the calling screen pick up the
        // new number if it started this activity for a result.
        setResult(156, intent);

        if (userBaseInfo != null) {
            UserBaseInfoResult u = new UserBaseInfoResult();
            u = userBaseInfo;
            // Persists the updated info locally through UserInfoDao; when userBaseInfo is null,
            // nothing is stored and only an error toast appears.
            new UserInfoDao().saveUserInfo(userBaseInfo);
        } else {
            ToastUtils.show(this, "用户信息异常", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and App then drops it from its activity list.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                onBackPressed();
                break;
            case R.id.btn_save:// 保存
                // The keyboard is hidden before validation, so any toast from getValue is not
                // covered by the input method.
                clearf();
                getValue();
                break;

            default:
                break;
        }
    }

    /**
     * Asks the input method to hide for the window token of every field.
     */
    private void clearf() {// 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(modify_extension.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(modify_phone.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(modify_cornet.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(modify_notes.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(modify_qq.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(modify_weixin.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(modify_person.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(modify_person_phone.getWindowToken(), 0);

    }

    // 得到保存过输入之后的值
    private void getValue() {
        // Each value is trimmed before it is checked or sent, so leading and trailing spaces never
        // reach the server.
        this.modfiy_extensionstr = modify_extension.getText().toString().trim();
        this.modify_phonestr = modify_phone.getText().toString().trim();
        this.modify_cornetstr = modify_cornet.getText().toString().trim();
        this.modify_notesstr = modify_notes.getText().toString().trim();
        this.modify_qqstr = modify_qq.getText().toString().trim();
        this.modify_weixinstr = modify_weixin.getText().toString().trim();
        this.modify_personstr = modify_person.getText().toString().trim();
        this.modify_person_phonestr = modify_person_phone.getText().toString().trim();
        // The checks run in order, and the first one that fails shows its toast and returns
        // without calling save. QQ and WeChat are not checked.
        if (this.modfiy_extensionstr.length() > 50) {
            AppUtil.showToast(this, "分机长度不能大于50");
            return;
        } else if (this.modify_phonestr.replaceAll(" ", "").equals("")) {
            AppUtil.showToast(this, "手机号码不能为空");
            return;
        } else if (this.modify_phonestr.replaceAll(" ", "").length() != 11) {
            AppUtil.showToast(this, "手机号码必须为11位的数字");
            return;
        } else if (this.modify_cornetstr.length() > 100) {
            AppUtil.showToast(this, "短号长度不能大于100");
            return;
        } else if (this.modify_notesstr.length() > 100) {
            AppUtil.showToast(this, "邮箱长度不能大于100");
            return;
        } else if (this.modify_personstr.replaceAll(" ", "").equals("")) {
            AppUtil.showToast(this, "紧急联络人不能为空");
            return;
        } else if (this.modify_person_phonestr.replaceAll(" ", "").equals("")) {
            AppUtil.showToast(this, "紧急联系人电话不能为空");
            return;
        } else if (this.modify_person_phonestr.replaceAll(" ", "").length() != 11) {
            AppUtil.showToast(this, "紧急联系人电话必须为11位的数字");
            return;
        }
        // Reached only when every check above has passed.
        save();
    }

    // 保存信息
    // args[0]:EmpID,加密
    // args[1]:OfficeTEL,分机
    // args[2]:MobileTEL,手机，必填
    // args[3]:ShortTEL,短号
    // args[4]:GroupEmail,邮箱
    // args[5]:QQ,qq号码
    // args[6]:WeiXin,微信号
    // args[7]:UrgentMan,紧急联络人
    // args[8]:UrgentTel,紧急联系电话
    // args[9]:键值，加密
    private void save() {
        // The encrypted IMEI acts as the request key; when it is empty, nothing is sent and a
        // retry toast is shown.
        final String key = AppUtil.getEncryptedImei(this);

        if (TextUtils.isEmpty(key)) {
            AppUtil.showToast(this, "保存信息异常，请稍候重试");
            return;
        }

        try {
            String EmpID = getSysUserID();

            // Each user field goes through ParamEncoder and then URL encoding. After the ten
            // values listed above, a literal "1" and the encrypted IMEI again fill the last two
            // placeholders of saveUserInfoFormat.
            String UpSql = String.format(new UrlConfig().saveUserInfoFormat,
                    URLEncoder.encode(ParamEncoder.encode(EmpID)),
                    URLEncoder.encode(ParamEncoder.encode(this.modfiy_extensionstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_phonestr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_cornetstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_notesstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_qqstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_weixinstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_personstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_person_phonestr)), URLEncoder.encode(key), "1",
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));

            // When getNetworkstate reports no connection, only NetworkErrorDialog is shown and no
            // task starts.
            if (getNetworkstate()) {
                new SaveInfoTask().execute(UpSql);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            // Any exception while building the request is only printed, so the user sees no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Second save step, reached only from the VerifyCodeDialog confirm button. It sends the same
     * fields as save, plus modify_smsid and the entered password, through UpdateInfoTask.
     */
    private void save1() {
        final String key = AppUtil.getEncryptedImei(this);

        if (TextUtils.isEmpty(key)) {
            AppUtil.showToast(this, "保存信息异常，请稍候重试");
            return;
        }

        try {
            String EmpID = getSysUserID();

            // Placeholder order: ten values as in save, then modify_smsid unencoded, the
            // ParamEncoder- and URL-encoded password, "1" and the encrypted IMEI.
            String UpSql = String.format(new UrlConfig().saveUserInfoWithCodeFormat,
                    URLEncoder.encode(ParamEncoder.encode(EmpID)),
                    URLEncoder.encode(ParamEncoder.encode(this.modfiy_extensionstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_phonestr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_cornetstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_notesstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_qqstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_weixinstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_personstr)),
                    URLEncoder.encode(ParamEncoder.encode(this.modify_person_phonestr)), URLEncoder.encode(key),
                    this.modify_smsid, URLEncoder.encode(ParamEncoder.encode(this.modify_password)), "1",
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));

            if (getNetworkstate()) {
                new UpdateInfoTask().execute(UpSql);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a server message in a MessageDialog2, used for the "2" answer to the first save.
     */
    private void show(String msg) {
        MessageDialog2 md = new MessageDialog2(this, msg);
        md.show();

    }

    /**
     * Delegates directly to cancel, which opens the verification dialog.
     */
    private void cancelsame() {
        this.cancel();
    }

    /**
     * Opens a VerifyCodeDialog showing msg. Confirm stores the password and resends through save1,
     * and Cancel does nothing, leaving the form as it is.
     */
    private void cancel() {

        VerifyCodeDialog verigyCode = new VerifyCodeDialog(this, this.msg);
        verigyCode.setListeners(new VerifyCodeDialog.ConfirmListener() {

            @Override
            public void onConfirm(String password) {
                modify_password = password;
                save1();
            }
        }, new VerifyCodeDialog.CancelListener() {

            @Override
            public void onCancel() {

            }
        });
        verigyCode.show();
    }

    /**
     * Fetches the user's base info when App had none cached; it is started only from initData.
     */
    protected class LoadUserInfoTask extends AsyncTask<Void, Void, UserBaseInfoResult> {
        @Override
        protected UserBaseInfoResult doInBackground(Void... params) {
            return fetchUserInfo(params);
        }

        @Override
        protected void onPostExecute(UserBaseInfoResult result) {
            onUserInfoLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ToastUtils.show(AtyUserInfoModify.this, "正在加载用户信息", Toast.LENGTH_LONG);
        }

        protected UserBaseInfoResult fetchUserInfo(Void... params) {
            // Here the user ID goes through AppUtil.encrypt rather than ParamEncoder, then both
            // values are URL-encoded into userBaseInfoFormat.
            String key = String.format(new UrlConfig().userBaseInfoFormat, URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
                    URLEncoder.encode(AppUtil.getEncryptedImei(AtyUserInfoModify.this)));
            return new ResultParser().parseUserBaseInfo2(key);
        }

        /**
         * On success it updates both this activity and the App cache before refilling the form. On
         * null, the fields stay empty and a toast asks the user to retry.
         */
        protected void onUserInfoLoaded(UserBaseInfoResult result) {
            super.onPostExecute(result);
            if (result != null) {
                userBaseInfo = result;
                app.setUserInfo(userBaseInfo);
                initData();
            } else {
                ToastUtils.show(AtyUserInfoModify.this, "加载用户信息失败，请稍候重试", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Sends the first save request under a modal progress dialog, with a ten-minute SaveTimer that
     * cancels the task if it runs too long.
     */
    class SaveInfoTask extends AsyncTask<String, Void, CommonResult> {
        ProgressDialog progressDialog;
        SaveTimer timer;

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestSave(params);
        }

        @Override
        protected void onCancelled(CommonResult result) {
            handleSaveCancelled(result);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleSaveResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AtyUserInfoModify.this, 3);
            progressDialog.setMessage("正在保存，请稍等...");
            // The dialog cannot be dismissed by the user, so the form stays blocked until
            // handleSaveResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // 1000 * 60 * 10 = 600000 ms total, ticking every 1000 ms.
            timer = new SaveTimer(1000 * 60 * 10, 1000);
            timer.start();
        }

        /**
         * Returns null only when the request string is empty; otherwise ResultParser reads the
         * response field named "CheckUpdateEmpInfoResult".
         */
        protected CommonResult requestSave(String... params) {
            String UpSql = params[0];
            if (TextUtils.isEmpty(UpSql)) {
                return null;
            }

            String jsonData = UpSql;
            return new ResultParser().getCommonResult(jsonData, "CheckUpdateEmpInfoResult");
        }

        /**
         * Dismisses the dialog and stops the timer before branching on isOk, so the timer cannot
         * cancel a task that has already finished.
         */
        protected void handleSaveResult(CommonResult result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            timer.cancel();
            if (result != null) {
                // For "2", the server message is shown and the old mobile number is restored into
                // modify_phonestr before over(). The other edited fields are stored, while the
                // mobile number and the "TEL" extra keep the old value.
                if (TextUtils.equals(result.getIsOk(), "2")) {
                    String msg = result.getMsg();
                    show(msg);
                    if (userBaseInfo != null) {
                        modify_phonestr = userBaseInfo.getMobileTEL();
                    }
                    over();
                } else if (TextUtils.equals(result.getIsOk(), "3")) {
                    AppUtil.showToast(AtyUserInfoModify.this, "保存信息成功");
                    over();
                } else if (TextUtils.equals(result.getIsOk(), "0")) {
                    ToastUtils.show(AtyUserInfoModify.this, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dlg = new LogoutDialog(AtyUserInfoModify.this, result.getMsg());
                    dlg.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dlg.show();
                } else {
                    modify_smsid = result.getIsOk();
                    msg = result.getMsg();
                    cancelsame();
                }
            } else {
                // A null result, from an empty request or a failed parse, shows the generic server
                // error.
                ToastUtils.show(AtyUserInfoModify.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs instead of handleSaveResult when SaveTimer fires after 10 minutes (1000 * 60 * 10 =
         * 600000 ms). The request is not interrupted, so its result still arrives here once it
         * returns, and is handled as one on time.
         */
        protected void handleSaveCancelled(CommonResult result) {
            handleSaveResult(result);
        }

        /**
         * Logs the seconds left once per second, and on finishing cancels the task without
         * interrupting it.
         */
        class SaveTimer extends CountDownTimer {

            public SaveTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.d(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                SaveInfoTask.this.cancel(false);
            }
        }
    }

    /**
     * Sends the save request with the verification code. It has no progress dialog, so the form
     * stays usable while it runs.
     */
    class UpdateInfoTask extends AsyncTask<String, Void, CommonResult> {
        UpdateTimer timer;

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestUpdate(params);
        }

        @Override
        protected void onCancelled(CommonResult result) {
            handleUpdateCancelled(result);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleUpdateResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same ten-minute limit with one-second ticks as SaveTimer.
            timer = new UpdateTimer(1000 * 60 * 10, 1000);
            timer.start();
        }

        protected CommonResult requestUpdate(String... params) {
            String UpSql = params[0];
            if (TextUtils.isEmpty(UpSql)) {
                return null;
            }

            String jsonData = UpSql;
            // Reads the response field named "UpdateEmpInfoNewResult" instead of the one used by
            // SaveInfoTask.
            return new ResultParser().getCommonResult(jsonData, "UpdateEmpInfoNewResult");
        }

        /**
         * Here "1" means success and "5" offers a logout; any other code only shows the server
         * message, so no second verification round follows.
         */
        protected void handleUpdateResult(CommonResult result) {
            super.onPostExecute(result);
            timer.cancel();

            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    AppUtil.showToast(AtyUserInfoModify.this, "保存信息成功");
                    over();
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dlg = new LogoutDialog(AtyUserInfoModify.this, result.getMsg());
                    dlg.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dlg.show();
                } else {
                    ToastUtils.show(AtyUserInfoModify.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyUserInfoModify.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs when UpdateTimer has cancelled the task and the request later returns. It has no
         * "5" branch, so a logout code only shows its message here.
         */
        protected void handleUpdateCancelled(CommonResult result) {
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    AppUtil.showToast(AtyUserInfoModify.this, "保存信息成功");
                    over();
                } else {
                    ToastUtils.show(AtyUserInfoModify.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyUserInfoModify.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Cancels UpdateInfoTask after ten minutes with cancel(false), which lets the running
         * request finish and routes its result to handleUpdateCancelled.
         */
        class UpdateTimer extends CountDownTimer {
            public UpdateTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.d(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                UpdateInfoTask.this.cancel(false);
            }
        }
    }
}
