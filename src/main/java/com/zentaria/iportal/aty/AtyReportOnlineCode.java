/*
 * Collects an ID number typed by the user and sends it, with the device's encrypted IMEI, to the
 * report-online lookup URL on a background AsyncTask, then acts on the server's verdict. onClick
 * checks the input and calls submitData, which builds the URL and starts ReportOnlineCodeTask. The
 * task arms a ten-minute TimeoutTimer in onPreExecute, parses the response through ResultParser in
 * doInBackground, and in onPostExecute stops the timer and hands the bean to handleResult. A
 * verdict of "1" opens AtyReportOnlineCodeCheck with the employee number and name and closes this
 * screen, "5" offers a logout dialog, and anything else is toasted.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.bean.ReportOnlineCode;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 线上报道,条形码扫描
 */

public class AtyReportOnlineCode extends AtyBase implements View.OnClickListener {

    private TextView title;
    private Button btn_back;
    private EditText edt_card_no;
    private Button btn_agree;
    private TextView tv_version_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_report_online_code);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        edt_card_no = (EditText) findViewById(R.id.edt_card_no);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        tv_version_code = (TextView) findViewById(R.id.tv_version_code);
        tv_version_code.setText("新人劳动合同条形码扫描");
        title.setText("线上报道");
        btn_back.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
    }

    /**
     * Reached only after onClick has checked that the trimmed field is non-empty. The trimmed ID
     * goes through ParamEncoder, and then both it and the encrypted IMEI are URL-encoded before
     * String.format fills them into the template, so characters reserved in a query string
     * survive. An exception while building the URL is only printed: no request starts and the user
     * sees nothing.
     */
    private void submitData() {
        try {
            String id = ParamEncoder.encode(edt_card_no.getText().toString().trim());
            String imei = AppUtil.getEncryptedImei(this);
            UrlConfig url = new UrlConfig();
            String urlReportOnlineCode = String.format(url.urlReportOnlineCode,
                    URLEncoder.encode(id),
                    URLEncoder.encode(imei));
            // Without a network connection only a dialog is shown and no task is created.
            if (getNetworkstate()) {
                new ReportOnlineCodeTask().execute(urlReportOnlineCode);
            } else {
                new NetworkErrorDialog(AtyReportOnlineCode.this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the normal back handling, this drops the activity from the app's activity list;
     * handleResult also calls it to close the screen after a successful lookup.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_agree:
                // Whitespace-only input counts as empty: "   " trims to "" and gets the prompt
                // toast instead of a request.
                if (!TextUtils.isEmpty(edt_card_no.getText().toString().trim())) {
                    submitData();
                } else {
                    ToastUtils.showToast(this, "请输入身份证号", Toast.LENGTH_LONG);
                }
                break;
            default:
                break;

        }
    }

    /**
     * AsyncTask instances run only once, so submitData creates a new one for each submission.
     */
    class ReportOnlineCodeTask extends AsyncTask<String, Integer, ReportOnlineCode> {

        TimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 × 60 × 1000 = 600000 ms with a tick every 1000 ms; if the timer finishes before
            // the task, it cancels the task.
            timer = new TimeoutTimer(10 * 60 * 1000, 1000L);
            timer.start();
        }

        @Override
        protected ReportOnlineCode doInBackground(String... params) {
            return queryReportOnlineCode(params);
        }

        /**
         * Runs on the background thread. An empty URL yields null, which handleResult reports as a
         * server error; otherwise the URL goes to ResultParser.parseCheckCardLimit and its bean,
         * possibly null, is returned unchanged.
         */
        protected ReportOnlineCode queryReportOnlineCode(String... params) {

            String urlExecute = params[0];
            if (TextUtils.isEmpty(urlExecute)) {
                return null;
            }

            ReportOnlineCode reportOnlineCode = null;
            ResultParser jsonCustomer = new ResultParser();
            reportOnlineCode = jsonCustomer.parseCheckCardLimit(urlExecute);
            return reportOnlineCode;
        }

        @Override
        protected void onPostExecute(ReportOnlineCode result) {
            super.onPostExecute(result);
            // Stopping the timer here keeps it from cancelling a task that has already delivered
            // its result.
            timer.cancel();
            handleResult(result);
        }

        /**
         * After the timer cancels the task, AsyncTask delivers the finished result here instead of
         * to onPostExecute, and onResultCancelled is empty, so a timed-out lookup shows no
         * message.
         */
        @Override
        protected void onCancelled(ReportOnlineCode result) {
            onResultCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onResultCancelled(ReportOnlineCode result) {

        }

        /**
         * Runs on the UI thread. TextUtils.equals accepts a null isOk, which falls through to the
         * toast with the server's message.
         */
        protected void handleResult(ReportOnlineCode result) {
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    Intent intent = new Intent(AtyReportOnlineCode.this, AtyReportOnlineCodeCheck.class);
                    intent.putExtra("EmpNo", result.getEmpNo());
                    intent.putExtra("name", result.getName());
                    startActivity(intent);
                    // Closes this screen after starting the next one, so back from the check
                    // screen does not return here.
                    onBackPressed();
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyReportOnlineCode.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Only confirming closes every activity; cancelling leaves the user on
                            // this screen.
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.showToast(AtyReportOnlineCode.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyReportOnlineCode.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }


        class TimeoutTimer extends CountDownTimer {

            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division logs whole seconds: 599500 ms left prints 599.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            /**
             * cancel(false) does not interrupt the running request; the background work finishes
             * and its result is routed to onCancelled(result).
             */
            @Override
            public void onFinish() {
                // timed out: cancel the running request
                ReportOnlineCodeTask.this.cancel(false);
            }
        }
    }
}
