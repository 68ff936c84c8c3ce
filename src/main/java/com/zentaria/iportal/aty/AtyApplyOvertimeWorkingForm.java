/*
 * Loads an employee's overtime details from the server, lets the user pick a date and optional
 * time slots, and submits an overtime request. onCreate runs initView, then initData, which starts
 * BaseInfoTask. When base info loads, that task fills the employee fields, sets the work date and
 * starts WorkInfoTask, which fills the schedule and limit fields; picking a new date runs
 * WorkInfoTask again. On submit, the form is checked and then sent at once or after a password or
 * face check activity returns through onActivityResult. submitData builds the URL from the shared
 * baseInfo and workInfo and runs SubmitTask, which a ten-minute timer can cancel.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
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

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.OverTimeWorkTypeInfo;
import com.zentaria.iportal.bean.OvertimeEmpBaseInfo;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

/**
 * 加班申请类
 *
 */
public class AtyApplyOvertimeWorkingForm extends AtyBase implements View.OnClickListener {

    /**
     * Result code expected back from the password activity started with request code 1; any other
     * result code for that request submits nothing.
     */
    private final static int RESULT_AVS = 1;

    private Button btn_back;
    private TextView title;

    /**
     * Rows 01, 02, 06, 08, 09 and 18 are filled from the base-info response; rows 04, 05, 07, 10,
     * 11, 13 to 17, 19 and 20 are filled from the work-info response; row 03 holds the date that
     * is sent on submit.
     */
    private TextView tv_apply_overtime_working_01;// 员工编号
    private TextView tv_apply_overtime_working_02;//员工姓名
    private TextView tv_apply_overtime_working_03;//加班日期
    private TextView tv_apply_overtime_working_04;//上班类别
    private TextView tv_apply_overtime_working_05;//日期类别
    private TextView tv_apply_overtime_working_06;//加班类型
    private TextView tv_apply_overtime_working_07;//薪资类别
    private TextView tv_apply_overtime_working_08;//职务等级
    private TextView tv_apply_overtime_working_09;//部门名称
    private TextView tv_apply_overtime_working_10;//工时类型
    private ImageView iv_apply_overtime_working_11;//是否为专案
    private TextView tv_apply_overtime_working_13;//开始时间1
    private TextView tv_apply_overtime_working_14;//结束时间1
    private TextView tv_apply_overtime_working_15;//开始时间2
    private TextView tv_apply_overtime_working_16;//结束时间2
    private TextView tv_apply_overtime_working_17;//开始时间3
    private TextView tv_apply_overtime_working_18;//总时数
    private TextView tv_apply_overtime_working_19;//每日时限
    private TextView tv_apply_overtime_working_20;//每月时限
    /**
     * Fields 21 and 22 are the only typed inputs, and submit requires both to be non-empty.
     */
    private EditText et_apply_overtime_working_21;//申请加班时数
    private EditText et_apply_overtime_working_22;//加班内容
    /**
     * The two slot texts are sent only in the keyUrl variant of the submit URL, and they are shown
     * only when keyUrl.getTimeShow() is "Y".
     */
    private TextView tv_apply_overtime_working_time1;//时间段1
    private TextView tv_apply_overtime_working_time2;//时间段2

    private LinearLayout ly_other_time;//其他时间段
    private Button btn_submit;// 提交

    /**
     * Filled from app.getUserId() in initData and encrypted into every request URL.
     */
    private String account = "";//员工工号
    private ResultParser jsonAccount = new ResultParser();//数据处理类
    /**
     * Written on the background thread by BaseInfoTask, even when the response's isOk is not "1";
     * submitData refuses to send while this or workInfo is null.
     */
    private OvertimeEmpBaseInfo baseInfo = null;
    /**
     * Written on the background thread by WorkInfoTask; submitData reads it only to check that it
     * is non-null.
     */
    private OverTimeWorkTypeInfo workInfo = null;
    /**
     * Last work-info URL built by selectDate; showBaseInfo builds its own URL in a local variable
     * of the same name.
     */
    private String workInfo_url = "";

    /**
     * Kept so onBackPressed can cancel the load if the user leaves while it is still running.
     */
    private BaseInfoTask getBaseInfo = null;
    /**
     * Replaced on each date pick after the previous task is cancelled, so only the newest
     * work-info response reaches the views.
     */
    private WorkInfoTask getWorkInfoAsync = null;

    /**
     * Scratch calendar reused by both the date picker and the time picker to normalise what the
     * user picked.
     */
    private Calendar newCalendar = Calendar.getInstance();
    private String pwd = "";

    /**
     * Optional preselected work date taken from the "VALUE" extra in yyyy/MM/dd form; empty means
     * showBaseInfo derives the date itself.
     */
    private String defaultDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_apply_overtime_working);
        // A missing extra becomes "" so that showBaseInfo can test it with isEmpty() without a
        // null check.
        defaultDate = (getIntent().getStringExtra("VALUE") == null) ? "" : getIntent().getStringExtra("VALUE");
        app = App.getInstance();
        // Registered with the app here and removed again in onBackPressed.
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);

        tv_apply_overtime_working_01 = (TextView) findViewById(R.id.tv_apply_overtime_working_01);
        tv_apply_overtime_working_02 = (TextView) findViewById(R.id.tv_apply_overtime_working_02);
        tv_apply_overtime_working_03 = (TextView) findViewById(R.id.tv_apply_overtime_working_03);
        tv_apply_overtime_working_04 = (TextView) findViewById(R.id.tv_apply_overtime_working_04);
        tv_apply_overtime_working_05 = (TextView) findViewById(R.id.tv_apply_overtime_working_05);
        tv_apply_overtime_working_06 = (TextView) findViewById(R.id.tv_apply_overtime_working_06);
        tv_apply_overtime_working_07 = (TextView) findViewById(R.id.tv_apply_overtime_working_07);
        tv_apply_overtime_working_08 = (TextView) findViewById(R.id.tv_apply_overtime_working_08);
        tv_apply_overtime_working_09 = (TextView) findViewById(R.id.tv_apply_overtime_working_09);
        tv_apply_overtime_working_10 = (TextView) findViewById(R.id.tv_apply_overtime_working_10);
        iv_apply_overtime_working_11 = (ImageView) findViewById(R.id.iv_apply_overtime_working_11);
        tv_apply_overtime_working_13 = (TextView) findViewById(R.id.tv_apply_overtime_working_13);
        tv_apply_overtime_working_14 = (TextView) findViewById(R.id.tv_apply_overtime_working_14);
        tv_apply_overtime_working_15 = (TextView) findViewById(R.id.tv_apply_overtime_working_15);
        tv_apply_overtime_working_16 = (TextView) findViewById(R.id.tv_apply_overtime_working_16);
        tv_apply_overtime_working_17 = (TextView) findViewById(R.id.tv_apply_overtime_working_17);
        tv_apply_overtime_working_18 = (TextView) findViewById(R.id.tv_apply_overtime_working_18);
        tv_apply_overtime_working_19 = (TextView) findViewById(R.id.tv_apply_overtime_working_19);
        tv_apply_overtime_working_20 = (TextView) findViewById(R.id.tv_apply_overtime_working_20);
        et_apply_overtime_working_21 = (EditText) findViewById(R.id.et_apply_overtime_working_21);
        et_apply_overtime_working_22 = (EditText) findViewById(R.id.et_apply_overtime_working_22);
        tv_apply_overtime_working_time1 = (TextView) findViewById(R.id.tv_apply_overtime_working_time1);
        tv_apply_overtime_working_time2 = (TextView) findViewById(R.id.tv_apply_overtime_working_time2);
        ly_other_time = (LinearLayout) findViewById(R.id.ly_other_time);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Five views share this listener, and onClick tells them apart by view id.
        btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_apply_overtime_working_03.setOnClickListener(this);
        tv_apply_overtime_working_time1.setOnClickListener(this);
        tv_apply_overtime_working_time2.setOnClickListener(this);
    }

    private void initData() {
        title.setText(itemInfo.getMenuName());
        account = app.getUserId();
        String baseinfo_url;
        // The slots start hidden; only keyUrl mode with timeShow "Y" shows them, seeded with
        // "00:00".
        ly_other_time.setVisibility(View.GONE);
        if (keyUrl == null) {
            // Plain mode: the account and the device IMEI are each encrypted and then URL-encoded
            // so the ciphertext can sit inside the query string.
            baseinfo_url = String.format(new ApiEndpoints().baseInfoFormat, URLEncoder.encode(AppUtil.encrypt(account)), URLEncoder.encode(AppUtil.getEncryptedImei(this)));
        } else {
            if (keyUrl.getTimeShow().equals("Y")) {
                ly_other_time.setVisibility(View.VISIBLE);
                tv_apply_overtime_working_time1.setText("00:00");
                tv_apply_overtime_working_time2.setText("00:00");
            }
            // keyUrl mode: the host comes from keyUrl.getGetUrl(), the account is encrypted with
            // keyUrl's key, and no IMEI is sent.
            baseinfo_url = keyUrl.getGetUrl() +
                    String.format(new ApiEndpoints().keyedBaseInfoFormat,
                            URLEncoder.encode(AppUtil.encryptWithKey(account, keyUrl.getKey())));
        }
        // Without a network no task starts, so baseInfo stays null and any later submit is refused
        // by submitData's guard.
        if (getNetworkstate()) {
            getBaseInfo = new BaseInfoTask();
            getBaseInfo.execute(baseinfo_url);
        } else {
            new NetworkErrorDialog(this).show();
        }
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
            case R.id.tv_apply_overtime_working_03: // 加班日期
                selectDate(tv_apply_overtime_working_03);
                break;
            case R.id.tv_apply_overtime_working_time1: // 时间段一
                selectTime(R.id.tv_apply_overtime_working_time1);
                break;
            case R.id.tv_apply_overtime_working_time2: // 时间段二
                selectTime(R.id.tv_apply_overtime_working_time2);
                break;
        }
    }

    // 提交之前检测
    private void submit() {

        String content = et_apply_overtime_working_22.getText().toString();

        // Checks run in order (date, then hours, then content); the first empty field shows its
        // toast and stops. Hours are only checked for emptiness, not for being numeric.
        if (TextUtils.isEmpty(tv_apply_overtime_working_03.getText().toString().trim())) {
            ToastUtils.show(this, "请选择加班日期");
        } else if (TextUtils.isEmpty(et_apply_overtime_working_21.getText())) {
            ToastUtils.show(this, "请填写申请加班时数");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请填写加班内容");
        } else if (itemInfo.getIsValidClk() == 0) {
            submitData("", "0");
        } else if (itemInfo.getIsValidClk() == 1) {
            Intent intent = new Intent();
            intent.setClass(this, SalaryPwdLoginActivity.class);
            intent.putExtra("FLAG", "AtyVacateSubmit");
            startActivityForResult(intent, 1);
        } else if (itemInfo.getIsValidClk() == 2) {
            Intent intent = new Intent();
            intent.putExtra("TYPEFACE", "F-GRJBYSQD");
            intent.setClass(this, AtyCheckFaceLiving.class);
            startActivityForResult(intent, 178);
            overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
        } else if (itemInfo.getIsValidClk() == 3) {
            Intent intent = new Intent();
            intent.putExtra("TYPEFACE", "F-GRJBYSQD");
            intent.setClass(this, AtyCheckFaceLiving.class);
            intent.putExtra("NATIVEONLYFACE", true);// 仅用本地人脸识别
            startActivityForResult(intent, 178);
            overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 178 submits only on result code 11, using the returned "password" and "type"
        // extras; request 1 submits only on RESULT_AVS, with the "PWD" extra and type "1". A
        // cancelled check sends nothing.
        switch (requestCode) {
            case 178:
                switch (resultCode) {
                    case 11:
                        submitData(intent.getStringExtra("password"), intent.getStringExtra("type"));
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (resultCode) {
                    case RESULT_AVS:
                        Bundle bundle = intent.getExtras();
                        submitData(bundle.getString("PWD"), "1");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void submitData(String pwd, String isValidClk) {
        String isBBZKE;
        // Both responses must have arrived before a URL can be built, because the sign-off flags
        // and the department come from baseInfo.
        if (workInfo == null || baseInfo == null) {
            ToastUtils.show(this, "加班时数不能超过当日管控时数");
        } else {
            // The department sent is supportDept when non-empty, otherwise deptId; for example,
            // supportDept "" and deptId "D01" send "D01".
            if (baseInfo.getSupportDept().equals("")) {
                isBBZKE = baseInfo.getDeptId();
            } else {
                isBBZKE = baseInfo.getSupportDept();
            }
            String submit_url;
            if (keyUrl == null) {
                // Plain-mode URL arguments are, in order: account, date, hours, content, the two
                // sign-off flags, department, IMEI, password and verification type, each encrypted
                // and URL-encoded.
                submit_url = String.format(new ApiEndpoints().submitFormat, URLEncoder.encode(AppUtil.encrypt(account)),
                        URLEncoder.encode(AppUtil.encrypt(tv_apply_overtime_working_03.getText().toString().trim())),//加班日期
                        URLEncoder.encode(AppUtil.encrypt(et_apply_overtime_working_21.getText().toString().trim())),//申请加班时数
                        URLEncoder.encode(AppUtil.encrypt(et_apply_overtime_working_22.getText().toString())),//加班内容
                        URLEncoder.encode(AppUtil.encrypt(baseInfo.getIsZuDeptSign())),//是否组长签核
                        URLEncoder.encode(AppUtil.encrypt(baseInfo.getIsChuDeptSign())),//是否处长签核
                        URLEncoder.encode(AppUtil.encrypt(isBBZKE)),//所在部门
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                        URLEncoder.encode(AppUtil.encrypt(pwd)),
                        URLEncoder.encode(AppUtil.encrypt(isValidClk))
                );
            } else {
                // The keyUrl variant encrypts with keyUrl's key and carries the two time-slot
                // texts in place of the IMEI, password and verification type.
                submit_url = keyUrl.getGetUrl() + String.format(new ApiEndpoints().keyedSubmitFormat, URLEncoder.encode(AppUtil.encryptWithKey(account, keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(tv_apply_overtime_working_03.getText().toString().trim(), keyUrl.getKey())),//加班日期
                        URLEncoder.encode(AppUtil.encryptWithKey(et_apply_overtime_working_21.getText().toString().trim(), keyUrl.getKey())),//申请加班时数
                        URLEncoder.encode(AppUtil.encryptWithKey(et_apply_overtime_working_22.getText().toString(), keyUrl.getKey())),//加班内容
                        URLEncoder.encode(AppUtil.encryptWithKey(baseInfo.getIsZuDeptSign(), keyUrl.getKey())),//是否组长签核
                        URLEncoder.encode(AppUtil.encryptWithKey(baseInfo.getIsChuDeptSign(), keyUrl.getKey())),//是否处长签核
                        URLEncoder.encode(AppUtil.encryptWithKey(isBBZKE, keyUrl.getKey())),//所在部门
                        URLEncoder.encode(AppUtil.encryptWithKey(tv_apply_overtime_working_time1.getText().toString(), keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(tv_apply_overtime_working_time2.getText().toString(), keyUrl.getKey())));
            }
            // The network is checked again at send time; when offline, the form keeps its contents
            // and only the error dialog appears.
            if (getNetworkstate()) {
                new SubmitTask().execute(submit_url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        }
    }

    private void selectDate(final TextView v) {
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The picked parts are joined without padding, for example month 3 and day 5 as
                // "-3-5"; re-parsing and formatting with yyyy-MM-dd gives the field a zero-padded
                // date.
                String date = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day);
                newCalendar = DateUtils.parseDashDate(date);
                String startDate = DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy-MM-dd");
                v.setText(startDate);
                // Work info depends on the overtime type from base info; if base info has not
                // loaded, the date is still shown but only a server-error toast follows.
                if (baseInfo != null && baseInfo.getOverType() != null) {
                    if (keyUrl == null) {
                        workInfo_url = String.format(new ApiEndpoints().workInfoFormat, URLEncoder.encode(AppUtil.encrypt(account)),
                                URLEncoder.encode(AppUtil.encrypt(startDate)),
                                URLEncoder.encode(AppUtil.encrypt(baseInfo.getOverType())),
                                URLEncoder.encode(AppUtil.getEncryptedImei(AtyApplyOvertimeWorkingForm.this)));
                    } else {
                        workInfo_url = keyUrl.getGetUrl() + String.format(new ApiEndpoints().keyedWorkInfoFormat, URLEncoder.encode(AppUtil.encryptWithKey(account, keyUrl.getKey())),
                                URLEncoder.encode(AppUtil.encryptWithKey(startDate, keyUrl.getKey())),
                                URLEncoder.encode(AppUtil.encryptWithKey(baseInfo.getOverType(), keyUrl.getKey())));
                    }
                    if (getNetworkstate()) {
                        // Cancelling the pending task stops its onPostExecute, so a slow answer
                        // for an earlier date cannot overwrite the fields for the new one.
                        if (getWorkInfoAsync != null) {
                            getWorkInfoAsync.cancel(true);
                        }
                        getWorkInfoAsync = new WorkInfoTask();
                        getWorkInfoAsync.execute(workInfo_url);
                    } else {
                        new NetworkErrorDialog(AtyApplyOvertimeWorkingForm.this).show();
                    }
                } else {
                    //加班类型为空,提示服务器繁忙
                    ToastUtils.show(AtyApplyOvertimeWorkingForm.this, getString(R.string.server_error));
                }
            }
        });
        dialog.show();
    }

    private void selectTime(final int id) {
        TimeWheelDialog timeDialog = new TimeWheelDialog(AtyApplyOvertimeWorkingForm.this, id);
        timeDialog.setListener(new TimeWheelDialog.TimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                // Hour 9 and minute 5 give "9:5"; formatting with HH:mm turns that into "09:05"
                // before it is written.
                String date = Integer.toString(hour) + ":" + Integer.toString(minute);
                newCalendar = DateUtils.parseTime(date);
                String startTime = DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "HH:mm");
                // The view id given to selectTime is passed through so the value lands in the slot
                // that was tapped.
                setData(id, startTime);
            }
        });
        timeDialog.show();
    }

    private void setData(int id, String date) {
        switch (id) {
            case R.id.tv_apply_overtime_working_time1: // 时间段一
                tv_apply_overtime_working_time1.setText(date);
                break;
            case R.id.tv_apply_overtime_working_time2: // 时间段二
                tv_apply_overtime_working_time2.setText(date);
                break;
        }
    }

    /**
     * Called after a successful submit. It resets the date, schedule fields, inputs and total
     * hours, but leaves employee number, name, type, level and department, and keeps baseInfo and
     * workInfo.
     */
    private void clearText() {
        tv_apply_overtime_working_03.setText("");
        tv_apply_overtime_working_04.setText("");
        tv_apply_overtime_working_05.setText("");
        tv_apply_overtime_working_07.setText("");
        tv_apply_overtime_working_10.setText("");
        iv_apply_overtime_working_11.setImageResource(R.drawable.a000067);
        tv_apply_overtime_working_13.setText("");
        tv_apply_overtime_working_14.setText("");
        tv_apply_overtime_working_15.setText("");
        tv_apply_overtime_working_16.setText("");
        tv_apply_overtime_working_17.setText("");
        // Total hours go back to "0" rather than empty text.
        tv_apply_overtime_working_18.setText("0");
        tv_apply_overtime_working_19.setText("");
        tv_apply_overtime_working_20.setText("");
        et_apply_overtime_working_21.setText("");
        et_apply_overtime_working_22.setText("");
        // When the slots are shown they go back to the "00:00" seed set in initData, otherwise to
        // empty text.
        tv_apply_overtime_working_time1.setText(ly_other_time.getVisibility() == View.VISIBLE ? "00:00" : "");
        tv_apply_overtime_working_time2.setText(ly_other_time.getVisibility() == View.VISIBLE ? "00:00" : "");
    }

    @Override
    public void onBackPressed() {
        // Both loading tasks are cancelled so that their onPostExecute never touches this screen
        // after it closes; a running SubmitTask is not tracked here.
        if (getBaseInfo != null) {
            getBaseInfo.cancel(true);
            getBaseInfo = null;
        }

        if (getWorkInfoAsync != null) {
            getWorkInfoAsync.cancel(true);
            getWorkInfoAsync = null;
        }

        // The activity unregisters from the app before super finishes it.
        app.removeActivity(this);
        super.onBackPressed();
    }


    /**
     * Shows a blocking progress dialog for the load; showBaseInfo closes it.
     */
    class BaseInfoTask extends AsyncTask<String, Integer, OvertimeEmpBaseInfo> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AtyApplyOvertimeWorkingForm.this, 3);
            progressDialog.setMessage("正在加载...");
            progressDialog.show();
        }

        @Override
        protected OvertimeEmpBaseInfo doInBackground(String... urls) {
            return requestBaseInfo(urls);
        }

        protected OvertimeEmpBaseInfo requestBaseInfo(String... urls) {
            // Stores the parsed response in the shared baseInfo field as well as returning it.
            baseInfo = jsonAccount.getPublicEmpBaseInfo(urls[0]);
            return baseInfo;
        }

        @Override
        protected void onPostExecute(OvertimeEmpBaseInfo result) {
            showBaseInfo(result);
        }

        protected void showBaseInfo(OvertimeEmpBaseInfo result) {
            // The dialog is dismissed first, so it closes on every outcome, including a null
            // result.
            progressDialog.dismiss();
            if (result != null) {
                // isOk "0" shows the server message, "1" fills the form, "2" shows a no-data
                // toast, and a null result shows the server error; any other isOk only closes the
                // dialog.
                if (TextUtils.equals(result.getIsOk(), "0")) {
                    ToastUtils.show(AtyApplyOvertimeWorkingForm.this, result.getMsg());
                } else if (TextUtils.equals("1", result.getIsOk())) {
                    tv_apply_overtime_working_01.setText(result.getEmpNo());
                    tv_apply_overtime_working_02.setText(result.getEmpName());
                    tv_apply_overtime_working_06.setText(result.getOverType());
                    tv_apply_overtime_working_08.setText(result.getPostLevel());
                    tv_apply_overtime_working_09.setText(result.getDeptName());
                    tv_apply_overtime_working_18.setText(result.getTotalHours());
                    String workDate;
                    // Without a VALUE extra, the date comes from DateUtils.formatDate with a null
                    // Date; otherwise the slash-separated extra is rewritten in the dash form that
                    // the date picker also writes.
                    if (defaultDate.isEmpty()) {
                        workDate = DateUtils.formatDate((Date) null, "yyyy-MM-dd");
                    } else {
                        workDate = DateUtils.reformatDate(defaultDate, "yyyy/MM/dd", "yyyy-MM-dd");
                    }
                    tv_apply_overtime_working_03.setText(workDate);
                    String workInfo_url;
                    if (keyUrl == null) {
                        workInfo_url = String.format(new ApiEndpoints().workInfoFormat, URLEncoder.encode(AppUtil.encrypt(account)),
                                URLEncoder.encode(AppUtil.encrypt(workDate)),
                                URLEncoder.encode(AppUtil.encrypt(baseInfo.getOverType())),
                                URLEncoder.encode(AppUtil.getEncryptedImei(AtyApplyOvertimeWorkingForm.this)));
                    } else {
                        workInfo_url = keyUrl.getGetUrl() + String.format(new ApiEndpoints().keyedWorkInfoFormat, URLEncoder.encode(AppUtil.encryptWithKey(account, keyUrl.getKey())),
                                URLEncoder.encode(AppUtil.encryptWithKey(workDate, keyUrl.getKey())),
                                URLEncoder.encode(AppUtil.encryptWithKey(baseInfo.getOverType(), keyUrl.getKey())));
                    }
                    // Work info is requested only here and in selectDate, after base info has
                    // succeeded, because its URL needs baseInfo's overtime type.
                    if (getNetworkstate()) {
                        getWorkInfoAsync = new WorkInfoTask();
                        getWorkInfoAsync.execute(workInfo_url);
                    } else {
                        new NetworkErrorDialog(AtyApplyOvertimeWorkingForm.this).show();
                    }
                } else if (TextUtils.equals("2", result.getIsOk())) {
                    ToastUtils.show(AtyApplyOvertimeWorkingForm.this, "无数据");
                }
            } else {
                ToastUtils.show(AtyApplyOvertimeWorkingForm.this, getString(R.string.server_error));
            }
        }

    }

    /**
     * Runs without a progress dialog; both the first load and each date change use it.
     */
    class WorkInfoTask extends AsyncTask<String, Integer, OverTimeWorkTypeInfo> {

        @Override
        protected OverTimeWorkTypeInfo doInBackground(String... urls) {
            return requestWorkInfo(urls);
        }

        protected OverTimeWorkTypeInfo requestWorkInfo(String... urls) {
            // Stores the parsed response in the shared workInfo field that submitData checks.
            workInfo = jsonAccount.getWorkDateInfo(urls[0]);
            return workInfo;
        }

        @Override
        protected void onPostExecute(OverTimeWorkTypeInfo result) {
            showWorkInfo(result);
        }

        protected void showWorkInfo(OverTimeWorkTypeInfo result) {
            // A null result leaves the fields as they are and shows nothing.
            if (result != null) {
                if (TextUtils.equals("0", result.getIsOk())) {
                    ToastUtils.show(AtyApplyOvertimeWorkingForm.this, result.getMsg());
                } else if (TextUtils.equals("1", result.getIsOk())) {
                    tv_apply_overtime_working_04.setText(result.getTimeTypeCode());
                    tv_apply_overtime_working_05.setText(result.getDateType());
                    tv_apply_overtime_working_07.setText(result.getSalaryType());
                    tv_apply_overtime_working_10.setText(result.getWorkTimeType());
                    // isProject "1" shows a000067_1, and any other value shows a000067, the same
                    // image that clearText restores.
                    if (result.getIsProject().equals("1")) {
                        iv_apply_overtime_working_11.setImageResource(R.drawable.a000067_1);
                    } else {
                        iv_apply_overtime_working_11.setImageResource(R.drawable.a000067);
                    }
                    tv_apply_overtime_working_13.setText(result.getStartTime1());
                    tv_apply_overtime_working_14.setText(result.getEndTime1());
                    tv_apply_overtime_working_15.setText(result.getStartTime2());
                    tv_apply_overtime_working_16.setText(result.getEndTime2());
                    tv_apply_overtime_working_17.setText(result.getStartTime3());
                    tv_apply_overtime_working_19.setText(result.getDayLimits());
                    tv_apply_overtime_working_20.setText(result.getMonthLimits());
                } else if (TextUtils.equals("2", result.getIsOk())) {
                    ToastUtils.show(AtyApplyOvertimeWorkingForm.this, "无数据");
                    tv_apply_overtime_working_05.setText("");
                    tv_apply_overtime_working_07.setText("");
                    tv_apply_overtime_working_10.setText("");
                    iv_apply_overtime_working_11.setImageResource(R.drawable.a000067);
                    tv_apply_overtime_working_13.setText("");
                    tv_apply_overtime_working_14.setText("");
                    tv_apply_overtime_working_15.setText("");
                    tv_apply_overtime_working_16.setText("");
                    tv_apply_overtime_working_17.setText("");
                    tv_apply_overtime_working_19.setText("");
                    tv_apply_overtime_working_20.setText("");
                }
            }
        }

    }

    /**
     * Sends the request; a TimeoutTimer runs alongside it and can cancel the task after ten
     * minutes.
     */
    class SubmitTask extends AsyncTask<String, Integer, CommonResult> {
        TimeoutTimer timer;
        private ProgressDialog progressDialog;
        SweetAlertDialog resultDialog;

        @Override
        protected void onPreExecute() {
            // 600000 ms is a ten-minute limit, ticking once every 1000 ms.
            timer = new TimeoutTimer(600000, 1000);
            timer.start();
            //start progressDialog here
            progressDialog = new ProgressDialog(AtyApplyOvertimeWorkingForm.this, 3);
            progressDialog.setMessage("正在提交，请稍候……");
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... urls) {
            return requestSubmit(urls);
        }

        protected CommonResult requestSubmit(String... urls) {
            return jsonAccount.submitSaveOverTime(urls[0]);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        protected void handleResult(CommonResult result) {
            // The timer is stopped before the result is handled, so its onFinish cannot fire after
            // a response has arrived.
            timer.cancel();
            progressDialog.dismiss();
            if (result != null) {
                // An empty isOk, or a value other than "0" or "1", shows nothing once the dialog
                // closes.
                if (!TextUtils.isEmpty(result.getIsOk())) {
                    if (TextUtils.equals("0", result.getIsOk())) {
                        // Type 1 shows the server's rejection message; type 2 shows the success
                        // text, and then clearText empties the form for the next request.
                        showResultDialog(1, result.getMsg());
                    } else if (TextUtils.equals("1", result.getIsOk())) {
                        showResultDialog(2, getString(R.string.submit_success));
                        clearText();
                    }
                }
            } else {
                ToastUtils.show(AtyApplyOvertimeWorkingForm.this, getString(R.string.server_error));
            }
        }

        private void showResultDialog(int type, String content) {
            // The dialog is built with an empty title and a single confirm button.
            resultDialog = new SweetAlertDialog(AtyApplyOvertimeWorkingForm.this, type).setContentText(content).setTitleText("").setConfirmText("确定");
            resultDialog.show();
        }

        /**
         * 计时器
         */
        class TimeoutTimer extends CountDownTimer {

            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            /**
             * Callback fired on regular interval.
             *
             * @param millisUntilFinished The amount of time until finished.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds left; for example, 599000 ms logs 599.
                Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }


            /**
             * Callback fired when the time is up.
             */
            @Override
            public void onFinish() {
                //如果超时
                SubmitTask.this.cancel(false);
                // Cancelling with false does not interrupt the running request but stops
                // onPostExecute, so handleResult never runs; the dialog and toast are handled here
                // instead.
                progressDialog.dismiss();
                ToastUtils.show(AtyApplyOvertimeWorkingForm.this, getString(R.string.server_error));
            }

        }
    }
}
