/*
 * Second step of the online report flow: shows the employee number and name passed in by
 * AtyReportOnlineCode, lets the user scan a barcode through AtyCapture, and submits the employee
 * number with the scanned code on a background AsyncTask. onActivityResult writes the scan into
 * tv_code, and the confirm button checks its length and asks for confirmation in a CommentDialog.
 * Only after that confirmation does submitData start CheckReportTask, which arms a ten-minute
 * CheckTimeoutTimer and parses the reply through ResultParser. A "1" verdict toasts the server's
 * message and closes the screen, "5" offers a logout dialog, and anything else is toasted.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.bean.ReportOnlineCode;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.CommentDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 线上报道,条形码校验
 */
public class AtyReportOnlineCodeCheck extends AtyBase implements View.OnClickListener {

    private TextView title;
    private TextView tv_name;
    private TextView tv_account;
    private TextView tv_code;
    private ImageView img_code;
    private Button btn_agree;
    private Button btn_back;
    /**
     * Both values come from the launching intent under the keys "EmpNo" and "name", which
     * AtyReportOnlineCode sets; if an extra is absent, the field is null.
     */
    private String empNo;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_report_online_code_check);
        empNo = getIntent().getStringExtra("EmpNo");
        name = getIntent().getStringExtra("name");
        initView();
    }

    /**
     * tv_code is filled only by onActivityResult, and its text is what submitData later sends.
     */
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_back = (Button) findViewById(R.id.btn_back);
        img_code = (ImageView) findViewById(R.id.img_code);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        title.setText("线上报道");
        tv_name.setText(name);
        tv_account.setText(empNo);
        btn_back.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        img_code.setOnClickListener(this);
    }

    /**
     * Reached only from the CommentDialog confirmation. The employee number and the trimmed
     * scanned code each go through ParamEncoder and then URL encoding before they are filled into
     * the check template. An exception while building the URL is printed and nothing else happens.
     */
    private void submitData() {
        try {
            String id = ParamEncoder.encode(empNo);
            String code = ParamEncoder.encode(tv_code.getText().toString().trim());
            UrlConfig url = new UrlConfig();
            String urlReportOnlineCode = String.format(url.urlReportOnlineCodeCheck,
                    URLEncoder.encode(id),
                    URLEncoder.encode(code));
            if (getNetworkstate()) {
                new CheckReportTask().execute(urlReportOnlineCode);
            } else {
                new NetworkErrorDialog(AtyReportOnlineCodeCheck.this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only resultCode 11 is acted on; the request code is not compared. The SCAN_RESULT extra
     * replaces whatever code was shown before.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11) {
            String string = data.getStringExtra("SCAN_RESULT");
            tv_code.setText(string);
        }
    }

    /**
     * Besides the normal back handling, this removes the activity from the app's list;
     * handleResult also uses it to close the screen after a successful submit.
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
                // Empty and out-of-range codes get the same toast. Trimmed lengths from 8 to 15
                // inclusive pass: a 7-character scan is rejected, while a 13-character one goes on
                // to the dialog.
                if (TextUtils.isEmpty(tv_code.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请扫描条形码", Toast.LENGTH_LONG);
                } else if (tv_code.getText().toString().trim().length() < 8 || tv_code.getText().toString().trim().length() > 15) {
                    ToastUtils.showToast(this, "请扫描条形码", Toast.LENGTH_LONG);
                } else {
                    // Submission happens only when the dialog reports isOk true; a false result
                    // leaves the screen unchanged.
                    CommentDialog dialog = new CommentDialog(this, "仅扫描合同上方的条形码有效,否则将影响入职报道!");
                    dialog.setListener(new CommentDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (isOk) {
                                submitData();
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.img_code:
                // Starts the scanner with a "Report" extra and request code 10; the scan comes
                // back through onActivityResult.
                Intent intent = new Intent(this, AtyCapture.class);
                intent.putExtra("Report", "Report");
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same lifecycle as the task in AtyReportOnlineCode but calls the barcode-check
     * URL and parses the reply with parseSubmitBarCodeResult. A new instance is needed per
     * submission because an AsyncTask runs only once.
     */
    class CheckReportTask extends AsyncTask<String, Integer, ReportOnlineCode> {

        CheckTimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms (10 × 60 × 1000) with one-second ticks; if the timer finishes first, it
            // cancels the task.
            timer = new CheckTimeoutTimer(10 * 60 * 1000, 1000L);
            timer.start();
        }

        @Override
        protected ReportOnlineCode doInBackground(String... params) {
            return queryReportOnlineCode(params);
        }

        /**
         * Runs on the background thread. An empty URL gives null, which is later shown as a server
         * error; otherwise the parser's bean, possibly null, is returned.
         */
        protected ReportOnlineCode queryReportOnlineCode(String... params) {

            String urlExecute = params[0];
            if (TextUtils.isEmpty(urlExecute)) {
                return null;
            }

            ReportOnlineCode reportOnlineCode = null;
            ResultParser jsonCustomer = new ResultParser();
            reportOnlineCode = jsonCustomer.parseSubmitBarCodeResult(urlExecute);
            return reportOnlineCode;
        }

        @Override
        protected void onPostExecute(ReportOnlineCode result) {
            super.onPostExecute(result);
            // Cancelling the timer keeps it from firing after the result has arrived.
            timer.cancel();
            handleResult(result);
        }

        /**
         * A task cancelled by the timer ends here rather than in onPostExecute, and
         * onResultCancelled is empty, so the user sees no message.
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
         * On "1" the server's message is shown as a long toast, and then onBackPressed closes the
         * screen and removes it from the app's list. A null isOk fails both equality checks and
         * reaches the final toast branch.
         */
        protected void handleResult(ReportOnlineCode result) {
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.showToast(AtyReportOnlineCodeCheck.this, result.getMsg(), Toast.LENGTH_LONG);
                    onBackPressed();
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyReportOnlineCodeCheck.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming closes every activity; cancelling leaves everything as it
                            // is.
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.showToast(AtyReportOnlineCodeCheck.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyReportOnlineCodeCheck.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }


        class CheckTimeoutTimer extends CountDownTimer {

            public CheckTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs whole seconds left: 4999 ms prints 4.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            /**
             * cancel(false) lets the running request finish; its result is then delivered to
             * onCancelled(result) instead of onPostExecute.
             */
            @Override
            public void onFinish() {
                // timed out: cancel the running request
                CheckReportTask.this.cancel(false);
            }
        }
    }


}
