/*
 * Runs the abnormal attendance registration screen. On creation it requests the employee's base
 * information, which fills the name, department and two spinners, then chains a request for the
 * work schedule of the chosen date. Picking a new work date repeats the schedule request and
 * cancels any schedule task still running. Submitting checks the work date, may route through a
 * password or face check activity whose result returns in onActivityResult, and then submitData
 * builds the encrypted URL. The AsyncTasks write the shared fields abnormalInfo and
 * abnormalWorkInfo, and a submission request is built only when both are non-null.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.adapter.SimpleTextAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.AbnormalReason;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CardType;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 异常上班登记表单
 */
public class AtyAbnormalReplyForm extends AtyBase implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private Button btn_back;

    private TextView title;

    /**
     * Fields 06 to 11 show the schedule code and shift times filled by WorkInfoTask, while 13 and
     * 14 hold the abnormal date and time chosen through pickers.
     */
    private TextView tv_abnormal_reply_form_01,//工号

            tv_abnormal_reply_form_02, //姓名
            tv_abnormal_reply_form_03, //部门
            tv_abnormal_reply_form_04, //工作日期

            tv_abnormal_reply_form_06,
            tv_abnormal_reply_form_07,
            tv_abnormal_reply_form_08,
            tv_abnormal_reply_form_09,
            tv_abnormal_reply_form_10,
            tv_abnormal_reply_form_11,

            tv_abnormal_reply_form_13, //异常日期
            tv_abnormal_reply_form_14; //异常时间

    /**
     * Spinner 05 lists card types and 12 lists reasons; onItemSelected maps a selected position
     * back through cTypes and rReasons, so the adapters must be built from those same lists.
     */
    private Spinner sp_abnormal_reply_form_05, sp_abnormal_reply_form_12;

    /**
     * Free-text second reason, read at submission and cleared after a successful save.
     */
    private EditText et_abnormal_reply_form_15;
    private Button btn_submit;

    /**
     * One parser instance is shared by all three tasks and is called from their background
     * threads.
     */
    private ResultParser jsonAccount = new ResultParser();

    /**
     * Assigned by the background step of AttendanceInfoTask and WorkInfoTask, whatever the reply's
     * isOk says; submitData shows an error and sends nothing while either is null.
     */
    private AbnormalAttendanceInfo abnormalInfo = null;
    private AbnormalWorkTypeInfo abnormalWorkInfo = null;

    /**
     * cTypes and rReasons stay null until a base-info reply with isOk "1" arrives.
     */
    private SimpleTextAdapter<CardType> cardAdapter;
    private List<CardType> cTypes = null;
    private SimpleTextAdapter<AbnormalReason> reasonAdapter;
    private List<AbnormalReason> rReasons = null;

    /**
     * account is the user id read from app in initData; cardTypeId and reasonId stay empty until a
     * spinner reports a selection, and in that case the empty strings are what submitData
     * encrypts.
     */
    private String account = "";
    private String cardTypeId = "";
    private String reasonId = "";

    /**
     * Kept so callWorkInfo and onBackPressed can cancel a task still in flight.
     */
    private AttendanceInfoTask baseInfo_task = null;
    private WorkInfoTask getWorkInfo = null;

    /**
     * Holds the Calendar parsed from the last time picked on the time wheel.
     */
    private Calendar newCalendar = Calendar.getInstance();

    /**
     * Work date passed in through the VALUE extra, or empty when none was given.
     */
    private String defaultDate = "";
    /**
     * Serves both as the request code for the password screen and as the result code that screen
     * must return for the submission to go ahead.
     */
    private static final int RESULT_AVS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_abnormal_reply_form);

        // A missing VALUE extra becomes an empty string, so the later isEmpty check on defaultDate
        // cannot hit null.
        defaultDate = getIntent().getStringExtra("VALUE") == null ? "" : getIntent().getStringExtra("VALUE");
        // app must be set before initData runs, because initData reads the user id from it.
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.title);
        tv_abnormal_reply_form_01 = (TextView) findViewById(R.id.tv_abnormal_reply_form_01);

        tv_abnormal_reply_form_02 = (TextView) findViewById(R.id.tv_abnormal_reply_form_02);
        tv_abnormal_reply_form_03 = (TextView) findViewById(R.id.tv_abnormal_reply_form_03);
        tv_abnormal_reply_form_04 = (TextView) findViewById(R.id.tv_abnormal_reply_form_04);
        sp_abnormal_reply_form_05 = (Spinner) findViewById(R.id.sp_abnormal_reply_form_05);

        tv_abnormal_reply_form_06 = (TextView) findViewById(R.id.tv_abnormal_reply_form_06);
        tv_abnormal_reply_form_07 = (TextView) findViewById(R.id.tv_abnormal_reply_form_07);
        tv_abnormal_reply_form_08 = (TextView) findViewById(R.id.tv_abnormal_reply_form_08);
        tv_abnormal_reply_form_09 = (TextView) findViewById(R.id.tv_abnormal_reply_form_09);
        tv_abnormal_reply_form_10 = (TextView) findViewById(R.id.tv_abnormal_reply_form_10);
        tv_abnormal_reply_form_11 = (TextView) findViewById(R.id.tv_abnormal_reply_form_11);
        sp_abnormal_reply_form_12 = (Spinner) findViewById(R.id.sp_abnormal_reply_form_12);

        tv_abnormal_reply_form_13 = (TextView) findViewById(R.id.tv_abnormal_reply_form_13); //异常日期
        tv_abnormal_reply_form_14 = (TextView) findViewById(R.id.tv_abnormal_reply_form_14); //异常时间

        et_abnormal_reply_form_15 = (EditText) findViewById(R.id.et_abnormal_reply_form_15);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // The work date, abnormal date and abnormal time labels act as buttons; onClick tells them
        // apart by view id.
        tv_abnormal_reply_form_04.setOnClickListener(this);
        tv_abnormal_reply_form_13.setOnClickListener(this);
        tv_abnormal_reply_form_14.setOnClickListener(this);
        sp_abnormal_reply_form_05.setOnItemSelectedListener(this);
        sp_abnormal_reply_form_12.setOnItemSelectedListener(this);
        title.setText("");

    }

    private void initData() {

        // Two URL forms exist. Without keyUrl, the account is encrypted with AppUtil.encrypt and
        // the encrypted IMEI is added. With keyUrl, its get URL prefixes the query and the account
        // is encrypted with its key, with no IMEI.
        account = app.getUserId();
        String url = "";
        if (keyUrl == null) {
            url = String.format(
                    new UrlConfig().abnormalBaseInfoUrl,
                    URLEncoder.encode(AppUtil.encrypt(account)),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));

        } else {
            url = keyUrl.getGetUrl()
                    + String.format(
                    new UrlConfig().abnormalBaseInfoKeyUrl,
                    URLEncoder.encode(AppUtil.encryptWithKey(account,
                            keyUrl.getKey())));

        }
        // Without a network only a dialog appears and no task runs, so abnormalInfo stays null and
        // a later submitData shows the server error.
        if (getNetworkstate()) {
            baseInfo_task = new AttendanceInfoTask();
            baseInfo_task.execute(url);
        } else {
            new NetworkErrorDialog(this).show();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // position indexes the same list the spinner's adapter was built from, so position 0 maps
        // to the first card type or reason.
        switch (parent.getId()) {

            case R.id.sp_abnormal_reply_form_05:
                cardTypeId = cTypes.get(position).getCardTypeId();
                break;
            case R.id.sp_abnormal_reply_form_12:
                reasonId = rReasons.get(position).getReasonId();
                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_submit:

                submit();

                break;

            // Only the work date triggers a schedule reload; the abnormal date picker just sets
            // its text.
            case R.id.tv_abnormal_reply_form_04:
                selectDateAndCall(tv_abnormal_reply_form_04);
                break;
            case R.id.tv_abnormal_reply_form_13:
                selectDate(tv_abnormal_reply_form_13);
                break;
            case R.id.tv_abnormal_reply_form_14:
                selectTime(tv_abnormal_reply_form_14.getId());
                break;
        }

    }

    /**
     * vId is handed to TimeWheelDialog, but the listener below writes the chosen time into the
     * abnormal time field in every case.
     */
    private void selectTime(int vId) {

        final TimeWheelDialog timeDialog = new TimeWheelDialog(this, vId);
        timeDialog.setListener(new TimeWheelDialog.TimeSelectedListener() {

            @Override
            public void onTimeSelected(int hour, int min) {

                // Hour and minute are not zero-padded, so 9 and 5 give "9:5". DateUtils.parseTime
                // turns that into a Calendar, and the label is reformatted from its milliseconds
                // rather than shown raw.
                String time = Integer.toString(hour) + ":"
                        + Integer.toString(min);
                newCalendar = DateUtils.parseTime(time);
                tv_abnormal_reply_form_14.setText(DateUtils
                        .formatMillisWithPattern(
                                newCalendar.getTimeInMillis(), ""));
            }
        });
        timeDialog.show();

    }

    /**
     * Opens the date picker for the work date. Once a date is chosen it writes the date into tv
     * and fetches the schedule for that date.
     */
    private void selectDateAndCall(final TextView tv) {

        final DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

            @Override
            public void onDateSelected(int year, int month, int day) {

                // The parts are not zero-padded: year 2024, month 3, day 5 become "2024-3-5", and
                // this exact string is both displayed and sent to the server.
                String date = Integer.toString(year) + "-"
                        + Integer.toString(month) + "-"
                        + Integer.toString(day);
                tv.setText(date);
                callWorkInfo(date);
            }
        });
        dialog.show();

    }

    /**
     * Builds the schedule URL in the same two forms as initData, with the date encrypted alongside
     * the account.
     */
    private void callWorkInfo(String strdate) {
        String url = "";
        if (keyUrl == null) {
            url = String.format(new UrlConfig().abnormalWorkInfoUrl,
                    URLEncoder.encode(AppUtil.encrypt(account)),
                    URLEncoder.encode(AppUtil.encrypt(strdate)),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));
        } else {

            url = keyUrl.getGetUrl()
                    + String.format(new UrlConfig().abnormalWorkInfoKeyUrl,
                    URLEncoder.encode(AppUtil.encryptWithKey(account,
                            keyUrl.getKey())),
                    URLEncoder.encode(AppUtil.encryptWithKey(strdate,
                            keyUrl.getKey())));
        }
        if (this.getNetworkstate()) {
            // If the previous task has not finished, cancelling it means AsyncTask skips its
            // onPostExecute, so an older reply cannot overwrite the labels after a newer date is
            // picked.
            if (getWorkInfo != null) {
                getWorkInfo.cancel(true);
            }
            getWorkInfo = new WorkInfoTask();
            getWorkInfo.execute(url);
        } else {
            new NetworkErrorDialog(this).show();
        }

    }

    private void submit() {
        String date = tv_abnormal_reply_form_04.getText().toString().trim();
        String reason_two = et_abnormal_reply_form_15.getText().toString().trim();
        String dt_14 = tv_abnormal_reply_form_13.getText().toString().trim();
        String time = tv_abnormal_reply_form_14.getText().toString().trim();

        String dateTime = dt_14 + " " + time;

        // This is the only field checked before submission; an empty work date, as left by
        // clearText, stops here with a toast.
        if (TextUtils.isEmpty(date)) {
            ToastUtils.showToast(this, "请选择工作日期");
            return;
        }

        // itemInfo is inherited from AtyBase. When it is null or getIsValidClk returns 0, the form
        // submits at once with an empty password and type "0". Value 1 opens the password screen,
        // 2 and 3 open the face check with 3 adding NATIVEONLYFACE, and any other value starts
        // nothing.
        if (itemInfo != null && itemInfo.getIsValidClk() != 0) {
            if (itemInfo.getIsValidClk() == 1) {
                Intent intent = new Intent();
                intent.setClass(this, SalaryPwdLoginActivity.class);
                intent.putExtra("FLAG", "AtyVacateSubmit");
                // The answer comes back in onActivityResult under RESULT_AVS.
                startActivityForResult(intent, RESULT_AVS);
            } else if (itemInfo.getIsValidClk() == 2) {
                Intent intent = new Intent();                //申明一个Intent对象
                intent.putExtra("TYPEFACE", "");    //携带数据
                intent.setClass(AtyAbnormalReplyForm.this, AtyCheckFaceLiving.class);
                // Face check answers come back under request code 178, which onActivityResult
                // matches.
                startActivityForResult(intent, 178);
                //跳转
                overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
            } else if (itemInfo.getIsValidClk() == 3) {
                Intent intent = new Intent();                //申明一个Intent对象
                intent.putExtra("TYPEFACE", "");    //携带数据
                intent.setClass(AtyAbnormalReplyForm.this, AtyCheckFaceLiving.class);
                intent.putExtra("NATIVEONLYFACE", true);
                startActivityForResult(intent, 178);
                //跳转
                overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
            }
        } else {
            submitData("", "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only the one expected result code for each request leads to submitData; cancelling
        // either screen or returning any other code leaves the form as it is. The password screen
        // supplies PWD with type fixed to "1", while the face check returns both password and type
        // in its intent.
        switch (requestCode) {
            case RESULT_AVS:
                switch (resultCode) {
                    case RESULT_AVS:
                        submitData(data.getExtras().getString("PWD"), "1");
                        break;
                    default:
                        break;
                }
                break;
            case 178:
                switch (resultCode) {
                    case 11:

                        submitData(data.getStringExtra("password"), data.getStringExtra("type"));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the form fields at call time, so edits made while a verification screen was open are
     * included in the request.
     */
    private void submitData(String pwd, String type) {
        String date = tv_abnormal_reply_form_04.getText().toString().trim();
        String reason_two = et_abnormal_reply_form_15.getText().toString().trim();
        String dt_14 = tv_abnormal_reply_form_13.getText().toString().trim();
        String time = tv_abnormal_reply_form_14.getText().toString().trim();

        // The abnormal date and time are joined by one space, e.g. "2024-3-5" and the formatted
        // time become a single value.
        String dateTime = dt_14 + " " + time;
        if (abnormalInfo != null && abnormalWorkInfo != null) {
            String url = "";
            // Each value is encrypted and then URL-encoded so it can sit in a query string. The
            // argument order must match the placeholders of abnormalSubmitUrl, which in this form
            // also takes the encrypted IMEI, password and type.
            if (keyUrl == null) {
                url = String.format(
                        new UrlConfig().abnormalSubmitUrl, URLEncoder
                                .encode(AppUtil.encrypt(account)),
                        URLEncoder.encode(AppUtil.encrypt(abnormalInfo
                                .getEmpName())),
                        URLEncoder.encode(AppUtil.encrypt(date)),
                        URLEncoder.encode(AppUtil.encrypt(cardTypeId)),
                        URLEncoder.encode(AppUtil.encrypt(reasonId)),
                        URLEncoder.encode(AppUtil.encrypt(reason_two)),
                        URLEncoder.encode(AppUtil.encrypt(dateTime)),
                        URLEncoder.encode(AppUtil.encrypt(abnormalInfo
                                .getIsZusign())),
                        URLEncoder.encode(AppUtil.encrypt(abnormalWorkInfo
                                .getIsWeekend())),
                        URLEncoder.encode(AppUtil.encrypt(abnormalInfo
                                .getDeptId())),
                        URLEncoder.encode(AppUtil.encrypt(abnormalInfo
                                .getWorkFactory())),
                        URLEncoder.encode(AppUtil.encrypt(abnormalInfo
                                .getApproveLevel())),
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                        URLEncoder.encode(AppUtil.encrypt(pwd)),
                        URLEncoder.encode(AppUtil.encrypt(type)));


            } else {
                // In the keyed form each value is encrypted with keyUrl's key, and the formatted
                // abnormalSubmitKeyUrl is appended to its get URL.
                url = keyUrl.getGetUrl()
                        + String.format(
                        new UrlConfig().abnormalSubmitKeyUrl, URLEncoder
                                .encode(AppUtil.encryptWithKey(account,
                                        keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(
                                abnormalInfo.getEmpName(), keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(date,
                                keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(cardTypeId,
                                keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(reasonId,
                                keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(reason_two,
                                keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(dateTime,
                                keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(
                                abnormalInfo.getIsZusign(), keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(
                                abnormalWorkInfo.getIsWeekend(),
                                keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(
                                abnormalInfo.getDeptId(), keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(
                                abnormalInfo.getWorkFactory(), keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(
                                abnormalInfo.getApproveLevel(), keyUrl.getKey())));
            }
            if (getNetworkstate()) {
                new SubmitTask().execute(url);


            } else {
                new NetworkErrorDialog(this).show();
            }

        } else {
            ToastUtils.showToast(this, getString(R.string.server_error));
        }

    }

    // 选择日期
    private void selectDate(final TextView tv) {
        final DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

            @Override
            public void onDateSelected(int year, int month, int day) {

                String date = Integer.toString(year) + "-"
                        + Integer.toString(month) + "-"
                        + Integer.toString(day);
                tv.setText(date);

            }
        });
        dialog.show();
    }

    /**
     * Runs after a successful save. It resets the work date, schedule labels, abnormal date and
     * time and the free-text reason, but keeps the employee labels, the spinners and the parsed
     * abnormalInfo and abnormalWorkInfo; the next submit is blocked until a work date is chosen
     * again.
     */
    private void clearText() {
        tv_abnormal_reply_form_04.setText("");
        tv_abnormal_reply_form_06.setText("");
        tv_abnormal_reply_form_07.setText("");
        tv_abnormal_reply_form_08.setText("");
        tv_abnormal_reply_form_09.setText("");
        tv_abnormal_reply_form_10.setText("");
        tv_abnormal_reply_form_11.setText("");
        tv_abnormal_reply_form_13.setText("");
        tv_abnormal_reply_form_14.setText("");
        et_abnormal_reply_form_15.setText("");
    }

    /**
     * Cancels the two loading tasks so their results do not reach this activity's views, and
     * unregisters from app before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (baseInfo_task != null) {
            baseInfo_task.cancel(true);
            baseInfo_task = null;
        }
        if (getWorkInfo != null) {
            getWorkInfo.cancel(true);
            getWorkInfo = null;
        }
        app.removeActivity(AtyAbnormalReplyForm.this);
        super.onBackPressed();
    }

    /**
     * 获取基本信息
     */
    class AttendanceInfoTask extends AsyncTask<String, Void, AbnormalAttendanceInfo> {
        /**
         * Shown in onPreExecute and dismissed in showResult, both on the main thread.
         */
        ProgressDialog progressDialog;

        @Override
        protected AbnormalAttendanceInfo doInBackground(String... params) {
            // Parsing runs on the background thread, and the parser is given the URL built in
            // initData.
            return request(params);
        }

        @Override
        protected void onPostExecute(AbnormalAttendanceInfo result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AtyAbnormalReplyForm.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("");
            progressDialog.show();
        }

        /**
         * Stores the parsed reply in abnormalInfo before returning it, so the field is set whether
         * or not the reply reports success.
         */
        protected AbnormalAttendanceInfo request(String... params) {
            abnormalInfo = jsonAccount.parseAbnormalAttendance(params[0]);
            return abnormalInfo;
        }

        /**
         * isOk "1" fills the form and chains the schedule request, and "0" shows the server
         * message. An empty isOk gives a toast and a null reply gives the server error; any other
         * isOk value does nothing beyond closing the dialog.
         */
        protected void showResult(AbnormalAttendanceInfo result) {
            progressDialog.dismiss();
            if (result != null) {
                if (!TextUtils.isEmpty(result.getIsOk())) {
                    if (TextUtils.equals("1", result.getIsOk())) {
                        // These lists back the spinners and are indexed by onItemSelected, so they
                        // are assigned before the adapters are set.
                        cTypes = result.getCardTypes();
                        rReasons = result.getReasons();
                        tv_abnormal_reply_form_01.setText(result.getEmpNo());
                        tv_abnormal_reply_form_02.setText(result.getEmpName());
                        tv_abnormal_reply_form_03.setText(result.getDeptName());

                        cardAdapter = new SimpleTextAdapter<CardType>(
                                AtyAbnormalReplyForm.this, cTypes);
                        sp_abnormal_reply_form_05.setAdapter(cardAdapter);

                        reasonAdapter = new SimpleTextAdapter<AbnormalReason>(
                                AtyAbnormalReplyForm.this, rReasons);
                        sp_abnormal_reply_form_12.setAdapter(reasonAdapter);

                        // A date passed in through VALUE is used as given; otherwise
                        // DateUtils.formatDate supplies one in yyyy-MM-dd form. The same date
                        // fills both the work date and the abnormal date.
                        String gDate = "";
                        if (defaultDate.isEmpty())
                            gDate = DateUtils.formatDate((Date) null, "yyyy-MM-dd");
                        else
                            gDate = defaultDate;
                        tv_abnormal_reply_form_04.setText(gDate);
                        tv_abnormal_reply_form_13.setText(gDate);
                        // The schedule for that date is fetched at once, with the URL built as in
                        // callWorkInfo, so the form loads fully without the user picking a date.
                        String url = "";
                        if (keyUrl == null) {
                            url = String.format(
                                    new UrlConfig().abnormalWorkInfoUrl,
                                    URLEncoder.encode(AppUtil.encrypt(account)),
                                    URLEncoder.encode(AppUtil.encrypt(gDate)),
                                    URLEncoder.encode(AppUtil
                                            .getEncryptedImei(AtyAbnormalReplyForm.this)));
                        } else {

                            url = keyUrl.getGetUrl()
                                    + String.format(
                                    new UrlConfig().abnormalWorkInfoKeyUrl,
                                    URLEncoder.encode(AppUtil
                                            .encryptWithKey(account,
                                                    keyUrl.getKey())),
                                    URLEncoder.encode(AppUtil
                                            .encryptWithKey(gDate,
                                                    keyUrl.getKey())));
                        }
                        if (AtyAbnormalReplyForm.this.getNetworkstate()) {
                            getWorkInfo = new WorkInfoTask();
                            getWorkInfo.execute(url);
                        } else {
                            new NetworkErrorDialog(AtyAbnormalReplyForm.this).show();
                        }
                    } else if (TextUtils.equals("0", result.getIsOk())) {
                        ToastUtils.showToast(AtyAbnormalReplyForm.this,
                                result.getMsg());
                    }
                } else {
                    ToastUtils.showToast(AtyAbnormalReplyForm.this, "");
                }
            } else {
                ToastUtils.showToast(AtyAbnormalReplyForm.this, getString(R.string.server_error));
            }

        }

    }

    /**
     * 获取作息信息
     */
    class WorkInfoTask extends AsyncTask<String, Void, AbnormalWorkTypeInfo> {

        @Override
        protected AbnormalWorkTypeInfo doInBackground(String... params) {
            // Runs without a progress dialog, so changing the work date does not block the screen.
            return request(params);
        }

        @Override
        protected void onPostExecute(AbnormalWorkTypeInfo result) {
            showResult(result);
        }

        protected AbnormalWorkTypeInfo request(String... params) {
            // Like AttendanceInfoTask, assigns the shared field from the background thread before
            // returning the result.
            abnormalWorkInfo = jsonAccount.parseAbnormalWorkType(params[0]);
            return abnormalWorkInfo;
        }

        /**
         * isOk "1" shows the schedule code and times and prefills the abnormal time with the first
         * start time. "2" shows the server message and clears those same labels, "0" shows a
         * toast, and a null reply shows the server error.
         */
        protected void showResult(AbnormalWorkTypeInfo result) {
            if (result != null) {
                if (TextUtils.equals("1", result.getIsOk())) {
                    tv_abnormal_reply_form_06.setText(result.getHwtCode());
                    tv_abnormal_reply_form_07.setText(result.getStartTimeF());
                    tv_abnormal_reply_form_08.setText(result.getEndTimeF());
                    tv_abnormal_reply_form_09.setText(result.getStartTimeS());
                    tv_abnormal_reply_form_10.setText(result.getEndTimeS());
                    tv_abnormal_reply_form_11.setText(result.getStartTimeT());
                    tv_abnormal_reply_form_14.setText(result.getStartTimeF());

                } else if (TextUtils.equals("0", result.getIsOk())) {
                    ToastUtils.showToast(AtyAbnormalReplyForm.this,
                            "");
                } else if (TextUtils.equals("2", result.getIsOk())) {
                    ToastUtils.showToast(AtyAbnormalReplyForm.this, result.getMsg());
                    tv_abnormal_reply_form_06.setText("");
                    tv_abnormal_reply_form_07.setText("");
                    tv_abnormal_reply_form_08.setText("");
                    tv_abnormal_reply_form_09.setText("");
                    tv_abnormal_reply_form_10.setText("");
                    tv_abnormal_reply_form_11.setText("");
                    tv_abnormal_reply_form_14.setText("");
                }
            } else {
                ToastUtils.showToast(AtyAbnormalReplyForm.this, getString(R.string.server_error));
            }
        }

    }

    /**
     * Sends the submission URL under a ten-minute timer and reports the outcome through toasts.
     */
    class SubmitTask extends AsyncTask<String, Void, CommonResult> {
        ProgressDialog progressDialog;

        SweetAlertDialog alertDialog = null;
        SubmitTimeoutTimer timer;

        @Override
        protected CommonResult doInBackground(String... paamsString) {
            return request(paamsString);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            // 600 * 1000 ms is 600,000 ms, or ten minutes, ticking once per second. The timer
            // starts before the dialog so it covers the whole request.
            timer = new SubmitTimeoutTimer(600 * 1000, 1 * 1000);
            timer.start();
            progressDialog = new ProgressDialog(AtyAbnormalReplyForm.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("");
            progressDialog.show();
        }

        protected CommonResult request(String... params) {
            CommonResult result = new CommonResult();
            // The empty CommonResult is replaced by whatever the parser returns, which may be
            // null; showResult handles that case.
            result = jsonAccount.parseSubmitSaveResult(params[0]);
            return result;
        }

        protected void showResult(CommonResult result) {
            // The timer is stopped first so it cannot cancel a task that has already delivered its
            // result.
            timer.cancel();
            progressDialog.dismiss();
            if (result != null) {
                if (!TextUtils.isEmpty(result.getIsOk())) {
                    // Only isOk "1" clears the form. "0" shows the server message and keeps the
                    // input for correction, any other non-empty code gets a generic error toast,
                    // and an empty code shows nothing.
                    if (TextUtils.equals("1", result.getIsOk())) {
                        ToastUtils
                                .showToast(
                                        AtyAbnormalReplyForm.this,
                                        getString(R.string.submit_success));
                        clearText();
                    } else if (TextUtils.equals("0", result.getIsOk())) {
                        ToastUtils.showToast(AtyAbnormalReplyForm.this, result.getMsg());
                    } else {
                        ToastUtils.showToast(AtyAbnormalReplyForm.this, "发生了未知错误");
                    }
                }
            } else {
                ToastUtils.showToast(AtyAbnormalReplyForm.this, getString(R.string.server_error));
            }
        }

        private void showAlert(int type, String content) {
            alertDialog = new SweetAlertDialog(AtyAbnormalReplyForm.this, type)
                    .setContentText(content).setTitleText("").setConfirmText("");
            alertDialog.show();

        }

        /**
         * Counts down while the submission is pending. onTick only logs the seconds left, e.g.
         * 599,400 ms remaining logs 599 through integer division.
         */
        class SubmitTimeoutTimer extends CountDownTimer {

            public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(this.getClass(), "left time : "
                        + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Cancels without interrupting the background thread. Once an AsyncTask is
                // cancelled it calls onCancelled instead of onPostExecute, so showResult is
                // skipped for this submission.
                SubmitTask.this.cancel(false);
            }
        }
    }
}
