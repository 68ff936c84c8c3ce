/*
 * Shows one month's key-post allowance for the signed-in user and lets them confirm it. On start,
 * initView reads a KeyPostAllowanceInfo from the launching intent, and initData then runs
 * LoadCalendarTask to fetch that month's calendar, which is laid out in a week grid. The agree
 * button first asks for identity: face recognition if the menu code allows it, otherwise the
 * password screen. A matching activity result triggers SubmitConfirmTask, which hides the button
 * on success. Each task starts a ten-minute CountDownTimer that cancels it, and status "5" from
 * the server opens a logout dialog that finishes every activity.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.CalendarAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CalendarInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyPostAllowanceInfo;
import com.zentaria.iportal.bean.OverTimeBookBean;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SignatureDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is added to App's activity list in onCreate and removed in onBackPressed, so
 * App.finishAllActivities can close it from the logout dialogs.
 */
public class AtyKeyPostAllowanceConfirmBook extends  AtyBase implements View.OnClickListener {
    private Button btn_back;
    private Button btn_agree_write;
    private TextView tv_Key_post_allowance_book_k;
    private TextView tv_Key_post_allowance_book_month;
    private MyGridView key_post_allowance_gridview;
    private TextView title;

    /**
     * Set from the intent in initView and then used in the calendar URL, the submit URL and the
     * signature dialog, so it must be filled before initData runs.
     */
    private String month = "";
    /**
     * Confirm status from the intent; only an empty value hides the agree button.
     */
    private String state = "";
    /**
     * Filled in initData from App, not in initView.
     */
    private String userId = "";


    /**
     * Used both as the request code for the password screen and as the result code that must come
     * back before submitting.
     */
    private static final int RESULT_AFFIRM = 1;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_key_post_allowance_book);
        app = App.getInstance();
        app.addActivity(this);
        // The order matters: initData reads month and the month TextView, both of which initView
        // sets up.
        initView();
        initData();
    }

    /**
     * Function: 绑定控件
     *
     * @return void
     */
    private void initView() {

        // The extra is required; without it, the getMonth call below throws.
        KeyPostAllowanceInfo keyPostAllowanceInfo = (KeyPostAllowanceInfo) getIntent().getSerializableExtra
                ("keyPostAllowanceInfo");
        month = keyPostAllowanceInfo.getMonth();
        state = keyPostAllowanceInfo.getConfirmStatus();
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_agree_write = (Button) findViewById(R.id.btn_agree_write);
        tv_Key_post_allowance_book_k=(TextView)findViewById(R.id.tv_Key_post_allowance_book_k);
        tv_Key_post_allowance_book_month = (TextView) findViewById(R.id
                .tv_Key_post_allowance_book_month);
        key_post_allowance_gridview = (MyGridView) findViewById(R.id.key_post_allowance_gridview);

        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("");
        // A non-empty status of any value leaves the button visible and clickable.
        if (state.equals("") && btn_agree_write != null) {
            btn_agree_write.setVisibility(View.GONE);
        }
        // A null or empty K value shows blank text.
        if (TextUtils.isEmpty(keyPostAllowanceInfo.getK())){
            tv_Key_post_allowance_book_k.setText("");
        } else {
            tv_Key_post_allowance_book_k.setText(keyPostAllowanceInfo.getK());
        }
        btn_back.setOnClickListener(this);
        btn_agree_write.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree_write:
                checkPwd();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    // 判断人脸和密码的选择
    private void checkPwd() {
        // Any "1" anywhere in the menu code selects face recognition, so "01" matches as well as
        // "1".
        String md = AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString());
        if (md.contains("1")) {
            Intent toRecognition = new Intent();
            toRecognition.putExtra("TYPEFACE", "");
            toRecognition.setClass(AtyKeyPostAllowanceConfirmBook.this, AtyCheckFaceLiving.class);
            // onActivityResult submits for request 178 only when the result code is 11.
            startActivityForResult(toRecognition, 178);
            overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
        } else {
            Intent intent = new Intent();
            intent.setClass(AtyKeyPostAllowanceConfirmBook.this, SalaryPwdLoginActivity.class);
            intent.putExtra("FLAG", "AtyKeyPostAllowanceConfirmBook");
            // FLAG names this screen to the password activity, and submission follows only if it
            // returns RESULT_AFFIRM.
            startActivityForResult(intent, RESULT_AFFIRM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request or result code is ignored, so backing out of either check leaves the
        // page as it is.
        switch (requestCode) {
            case 178:
                switch (resultCode) {
                    case 11:
                        initSubmit();
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_AFFIRM:
                switch (resultCode) {
                    case RESULT_AFFIRM:
                        initSubmit();
                        break;
                    default:
                        break;
                }
        }
    }

    private void initSubmit() {
        try {
            // The URL arguments are, in order, the encrypted IMEI, the ParamEncoder-encoded user
            // id, the month and an empty fourth value, each URL-encoded; they must match the
            // placeholder order in submitSignConfirmUrl. Exceptions are only printed, and nothing
            // is shown to the user.
            String strImei = AppUtil.getEncryptedImei(this);
            String strIdCard = app.getUserId();
            ApiEndpoints api = new ApiEndpoints();
            String url = String.format(api.submitSignConfirmUrl,
                    URLEncoder.encode(strImei),
                    URLEncoder.encode(ParamEncoder.encode(strIdCard)),
                    URLEncoder.encode(ParamEncoder.encode(month)),
                    URLEncoder.encode(ParamEncoder.encode("")));
            // When offline, a NetworkErrorDialog is shown and no request is made.
            if (getNetworkstate()) {
                new SubmitConfirmTask().execute(url);
            } else {
                NetworkErrorDialog errorDialog = new NetworkErrorDialog(this);
                errorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void alertWriteBook() {
        // Passes month and userId to the signature dialog; a successful result hides the agree
        // button, just as a successful submit does.
        SignatureDialog dialog = new SignatureDialog(this, month, userId, "");
        dialog.setResultListener(new SignatureDialog.OnResultListener() {
            @Override
            public void onFinished(boolean result) {
                if (result){
                    if (btn_agree_write!=null) btn_agree_write.setVisibility(View.GONE);
                }
            }
        });
        dialog.showDialog();
    }

    private void initData() {
        tv_Key_post_allowance_book_month.setText(month);

        userId = app.getUserId();
        try {
            String strImei = AppUtil.getEncryptedImei(this);
            ApiEndpoints api = new ApiEndpoints();
            // This URL encodes user id and month with AppUtil.encrypt, unlike the ParamEncoder
            // used for submission, and puts the IMEI last.
            String url = String.format(api.keyStationCalendarUrl,
                    URLEncoder.encode(AppUtil.encrypt(userId)),
                    URLEncoder.encode(AppUtil.encrypt(month)),
                    URLEncoder.encode(strImei));
            if (getNetworkstate()) {
                new LoadCalendarTask().execute(url);
            } else {
                NetworkErrorDialog errorDialog = new NetworkErrorDialog(this);
                errorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class LoadCalendarTask extends AsyncTask<String, Integer, OverTimeBookBean> {

        /**
         * Started in onPreExecute and cancelled in onPostExecute, so the timeout covers only the
         * running request.
         */
        LoadTimeoutTimer  timer;

        @Override
        protected OverTimeBookBean doInBackground(String... urlStrings) {
            OverTimeBookBean result = null;
            // Only the first URL is used. An empty URL leaves the result null, which onPostExecute
            // reports as a server error.
            final String url = urlStrings[0];
            if (!TextUtils.isEmpty(url)) {
                ResultParser parser = new ResultParser();
                result = parser.getKeyStationCalendar(url);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 10 * 60 * 1000 = 600000 ms, ticking once a second. When it runs out, it cancels this
            // task.
            timer = new LoadTimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(OverTimeBookBean result) {
            super.onPostExecute(result);
            timer.cancel();

            if (result != null) {
                String isOk = result.getIsOk();
                if (TextUtils.equals(isOk, "1")) {
                    List<CalendarInfo> listWN = result.getCalendarInfo();
                    // The first entry is taken as the first day shown. Its workdate must hold
                    // year, month and day at offsets 0-4, 5-7 and 8-10, so a yyyy-MM-dd value
                    // becomes yyyyMMdd before parsing.
                    String string = listWN.get(0).getWorkdate();
                    String strYear = string.substring(0, 4);
                    String strMinth = string.substring(5, 7);
                    String string1 = string.substring(8, 10);
                    string = strYear + strMinth + string1;
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
                    Date date = null;
                    try {
                        date = s.parse(string);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    c.setTime(date);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one and then
                    // mapping 0 to 7 gives a Monday-first week: Monday is 1 and Sunday is 7.
                    int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;

                    weekday=weekday==0?7:weekday;
                    // Empty cells before the first day of the month
                    List<CalendarInfo> list = new ArrayList<CalendarInfo>();
                    // Adds weekday - 1 blank cells. For example, a Wednesday start gives
                    // DAY_OF_WEEK 4, weekday 3, and two blanks, so the first day falls in the
                    // third column.
                    for (int i = 1; i < weekday; i++) {
                        CalendarInfo ci = new CalendarInfo();
                        ci.setOvertimeHours("");
                        ci.setWorkdate("");
                        ci.setWorkDateType("1");
                        list.add(ci);
                    }
                    for (int i = 0; i < listWN.size(); i++) {
                        CalendarInfo ci = new CalendarInfo();
                        ci.setOvertimeHours(listWN.get(i).getOvertimeHours());
                        // substring(8) keeps only the day part of the date for the grid cell, for
                        // example "15" from a yyyy-MM-dd value.
                        ci.setWorkdate(listWN.get(i).getWorkdate().substring(8));
                        ci.setWorkDateType(listWN.get(i).getWorkDateType());
                        list.add(ci);
                    }
                    // The adapter gets the padded list, so the blank cells shift every real day
                    // into its weekday column.
                    key_post_allowance_gridview.setAdapter(new CalendarAdapter(getApplicationContext
                            (), list,
                            R.layout.aty_affirm_overtime_item));

                } else if (TextUtils.equals(isOk, "2")) {
                    // For status "2" and "0", the server's message is shown and the grid stays
                    // empty.
                    ToastUtils.showToast(AtyKeyPostAllowanceConfirmBook.this, result.getMsg());
                } else if (TextUtils.equals(isOk, "0")) {
                    ToastUtils.showToast(AtyKeyPostAllowanceConfirmBook.this, result.getMsg());
                } else if (TextUtils.equals(isOk, "5")) {
                    // On confirm, the logout dialog closes every registered activity; cancel does
                    // nothing.
                    LogoutDialog logout = new LogoutDialog(AtyKeyPostAllowanceConfirmBook.this,
                            result.getMsg());
                    logout.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    logout.show();
                }
            } else {
                // A null result, from a failed request or an empty URL, shows the generic server
                // error.
                ToastUtils.showToast(AtyKeyPostAllowanceConfirmBook.this, R.string
                        .server_error);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * After a timeout cancel, a non-null result that arrives late is still drawn through
         * onPostExecute. A null one shows nothing.
         */
        protected void onCancelled(OverTimeBookBean result) {
            if (result != null) {
                onPostExecute(result);
            }
        }

        class LoadTimeoutTimer extends CountDownTimer {

            public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the request in progress. Once doInBackground
                // returns, AsyncTask calls onCancelled instead of onPostExecute.
                LoadCalendarTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the seconds left on each one-second tick.
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }
        }
    }


    /**
     * Timer, progress dialog and result handling work the same way as in LoadCalendarTask, but
     * with a blocking dialog.
     */
    class SubmitConfirmTask extends AsyncTask<String, Integer, CommonResult> {

        SubmitTimeoutTimer timer;
        private ProgressDialog progressDialog;

        @Override
        protected CommonResult doInBackground(String... urlStrings) {
            CommonResult result = null;
            final String url = urlStrings[0];
            if (!TextUtils.isEmpty(url)) {
                ResultParser parser = new ResultParser();
                result = parser.submitSignConfirm(url);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            timer = new SubmitTimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();

            // The dialog cannot be dismissed by the user, which blocks input until onPostExecute
            // or cleanUp dismisses it.
            progressDialog = new ProgressDialog(AtyKeyPostAllowanceConfirmBook.this,
                    3);
            progressDialog.setMessage("");

            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(CommonResult successful) {
            super.onPostExecute(successful);
            timer.cancel();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (successful != null) {
                if (TextUtils.equals(successful.getIsOk(), "1")) {
                    // On success, the agree button is hidden so the month cannot be confirmed
                    // twice from this screen.
                    btn_agree_write.setVisibility(View.GONE);
                    ToastUtils.showToast(AtyKeyPostAllowanceConfirmBook.this,successful.getMsg(), Toast.LENGTH_SHORT);
                } else if (TextUtils.equals(successful.getIsOk(), "5")) {
                    LogoutDialog logout = new LogoutDialog(AtyKeyPostAllowanceConfirmBook.this, successful.getMsg());
                    logout.setListener(new com.zentaria.iportal.view.LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    logout.show();
                } else {
                    ToastUtils.showToast(AtyKeyPostAllowanceConfirmBook.this,successful.getMsg(), Toast.LENGTH_SHORT);
                }

            } else {
                ToastUtils.showToast(AtyKeyPostAllowanceConfirmBook.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * After a timeout, the submit result is not shown. cleanUp only stops the timer and closes
         * the progress dialog, so the button state does not change.
         */
        protected void onCancelled(CommonResult result) {
            cleanUp(result);
        }

        private void cleanUp(CommonResult result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        class SubmitTimeoutTimer extends CountDownTimer {

            public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // Like the load timer, this lets the request finish but sends its outcome to
                // onCancelled.
                SubmitConfirmTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the countdown once a second while the submit request runs.
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }
        }
    }
}
