/*
 * Lets the signed-in user submit a leave request for one course schedule entry. onCreate reads the
 * schedule id and course name from the launching Intent and the user id and name from App, and
 * initView shows them in the form. On submit, onClick validates the typed reason, then initData
 * builds the request string and starts SubmitVacateTask. The task's result handler toasts the
 * server message and either closes the screen on success or opens a logout dialog. A
 * CountDownTimer started in onPreExecute and stopped in the result or cancel path limits how long
 * the task may run.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.MicroMyVacateBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyMicroMyCourseVacate extends AtyBase {
    private TextView title;
    private ImageView img_close;
    private Button btn_back;
    private Button btn_course_vacate_submit;

    private EditText edt_course_vacate_name;
    private EditText edt_course_vacate_account;
    private EditText edt_course_name;
    private EditText edt_course_vacate_desc;

    /**
     * Schedule id from the SCHID extra; initData inserts it into the request string without URL
     * encoding, unlike the other parameters.
     */
    private String schId = "";
    private String name = "";
    /**
     * account and accountName come from App at creation rather than from the form fields, so edits
     * to those fields are never sent.
     */
    private String account = "";
    private String accountName = "";
    /**
     * Holds the dv format template that initData fills in with String.format.
     */
    UrlConfig UrlUtil=new UrlConfig();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_micro_my_course_vacate);
        app=App.getInstance();
        app.addActivity(this);
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is missing, which replaces the empty-string
        // defaults with null.
        schId = intent.getStringExtra("SCHID");
        name = intent.getStringExtra("NAME");
        account = app.getUserId();
        accountName = app.getUserName();
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        img_close = (ImageView) findViewById(R.id.img_close);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_course_vacate_submit = (Button) findViewById(R.id.btn_course_vacate_submit);

        edt_course_vacate_name = (EditText) findViewById(R.id.edt_course_vacate_name);
        edt_course_vacate_account = (EditText) findViewById(R.id.edt_course_vacate_account);
        edt_course_name = (EditText) findViewById(R.id.edt_course_name);
        edt_course_vacate_desc = (EditText) findViewById(R.id.edt_course_vacate_desc);

        title.setText("我要请假");
        edt_course_vacate_name.setText(accountName);
        edt_course_vacate_account.setText(account);
        edt_course_name.setText(name);

        // The activity handles clicks itself; onClick dispatches on the view id.
        btn_back.setOnClickListener(this);
        btn_course_vacate_submit.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    /**
     * Fills the dv template with seven arguments in order: account, device id, schId, three empty
     * parameters and the reason. Account, the empties and the reason pass through ParamEncoder and
     * then URL encoding. Any exception while encoding or formatting is only printed, so nothing is
     * submitted and no message appears.
     */
    private void initData(String desc) {
        try {
            String requestStr = String.format(
                    UrlUtil.dv,
                    URLEncoder.encode(ParamEncoder.encode(account)),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    schId,
                    URLEncoder.encode(ParamEncoder.encode("")),
                    URLEncoder.encode(ParamEncoder.encode("")),
                    URLEncoder.encode(ParamEncoder.encode("")),
                    URLEncoder.encode(ParamEncoder.encode(desc)));
            // The network check runs after the string is built; when offline, only
            // NetworkErrorDialog is shown and no task starts.
            if (getNetworkstate()) {
                new SubmitVacateTask().execute(requestStr);
            } else {
                NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
                networkErrorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops this screen from the list App keeps through addActivity. This is also reached
        // after a successful submit.
        app.removeActivity(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_course_vacate_submit:
                // The reason is trimmed before the checks, so surrounding spaces are neither
                // counted nor sent. A 100-character reason passes and a 101-character one is
                // rejected with a toast.
                String desc = edt_course_vacate_desc.getText().toString().trim();
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.show(this, "请假原因不能为空!");
                    return;
                } else if (desc.length() > 100) {
                    ToastUtils.show(this, "请假原因不能大于100字!");
                    return;
                }
                initData(desc);
                break;
            case R.id.img_close:
                // Asks App to finish activities by the microclass package name rather than
                // finishing only this screen.
                app.finishActivitiesByName("com.zentaria.iportal.microclass");
                break;
        }
    }

    /**
     * Hands the request string to ResultParser off the main thread and delivers the
     * MicroMyVacateBean on the main thread. The timer is created in onPreExecute, so it exists
     * before any result or cancel callback calls cancel on it.
     */
    class SubmitVacateTask extends AsyncTask<String, Integer, MicroMyVacateBean> {

        VacateTimeoutTimer timeoutTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // cancels the request if it has not finished within ten minutes
            timeoutTimer = new VacateTimeoutTimer(600 * 1000, 1000);
            timeoutTimer.start();
        }

        @Override
        protected MicroMyVacateBean doInBackground(String... params) {
            return requestVacate(params);
        }

        protected MicroMyVacateBean requestVacate(String... params) {
            // An empty request string short-circuits to null, which handleResult reports as a
            // server error.
            if (TextUtils.isEmpty(params[0])) {
                return null;
            }
            return new ResultParser().parseVacateResult(params[0]);
        }

        @Override
        protected void onPostExecute(MicroMyVacateBean result) {
            handleResult(result);
        }

        /**
         * Stops the timer first so it cannot cancel a task that has already finished. isOk "1"
         * toasts the message and closes the screen, "5" opens LogoutDialog, and "2" or any other
         * value only toasts the message.
         */
        protected void handleResult(MicroMyVacateBean result) {
            super.onPostExecute(result);
            timeoutTimer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.show(AtyMicroMyCourseVacate.this, result.getMsg());
                    onBackPressed();
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyMicroMyCourseVacate.this, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming finishes every activity App tracks; cancelling leaves
                            // this screen open.
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(AtyMicroMyCourseVacate.this, result.getMsg());
                } else {
                    ToastUtils.show(AtyMicroMyCourseVacate.this, result.getMsg());
                }
            } else {
                ToastUtils.show(AtyMicroMyCourseVacate.this, getResources().getString(R.string.server_error));
            }
        }

        @Override
        protected void onCancelled(MicroMyVacateBean result) {
            handleCancel(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            timeoutTimer.cancel();
        }

        protected void handleCancel(MicroMyVacateBean result) {

        }

        /**
         * Counts down only to fire onFinish, and its one-second ticks do nothing. cancel(false) in
         * onFinish does not interrupt the background thread, but it makes the task end through
         * onCancelled rather than onPostExecute.
         */
        class VacateTimeoutTimer extends CountDownTimer {

            public VacateTimeoutTimer(long millisInFuture,
                                  long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                SubmitVacateTask.this.cancel(false);
            }
        }

    }
}
