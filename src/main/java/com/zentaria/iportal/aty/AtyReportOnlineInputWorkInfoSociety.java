/*
 * Collects the work-experience step of the online check-in for a social hire and submits
 * everything gathered on earlier steps in one request. onCreate reads the launching intent.
 * initView fills the form from uppercase extras, lets lowercase extras written by upBack override
 * them, and copies the personal, relative and contact extras into fields. initData then loads
 * leave reasons from the offline database and picks a default. Going back, by button or system
 * back, writes the edits into that same intent and returns it with result code 3 or 4; a
 * successful submit opens the success page and finishes with 103 or 104.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.ReportOnlineBean;
import com.zentaria.iportal.bean.TLastWorkLeaveReason;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.workinfo.bean.MajorFieldBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 线上报到录入信息再输入页面(社招)
 */
public class AtyReportOnlineInputWorkInfoSociety extends AtyBase implements View.OnClickListener {

    private Context context = this;
    private static final String TAG = AtyReportOnlineInputWorkInfoSociety.class.getSimpleName();
    private TextView tv_guide; // 进度指导
    private TextView title;
    private TextView et_start_date,et_end_date;
    private TextView et_start_date2,et_end_date2;
    private Button submit;
    private Button btn_back;
    private Button bt_up_page01;
    private EditText report_company_name,report_position,report_work_address,et_experence_content;
    private EditText report_company_name2,report_position2,report_work_address2;
    private TextView report_leave_reason,report_leave_reason2;
    Intent intent;
    /**
     * Starts as an empty list but is replaced in initView by the list inside the serialized
     * ReportOnlineBean; submit reads one category, name and description id from each entry.
     */
    private List<MajorFieldBean> majorBeans = new ArrayList<>();
    /**
     * These three pipe-joined strings are reset and rebuilt on every submit, so pressing submit
     * again after a failure never appends the same specialties twice.
     */
    private String speType = "";
    private String speName = "";
    private String speDes = "";
    /**
     * Holds the calendar parsed from the last picked date; it is reassigned on each pick and only
     * used to produce the formatted text.
     */
    private Calendar newCalendar = Calendar.getInstance();

    /**
     * Everything from here down is copied from extras in initView and kept as plain strings; the
     * ones named in submit are posted as request parameters, while the rest are only held.
     */
    private String base_name;
    private String base_account;
    private String base_education_background;
    private String base_education_background_id;
    private String base_education_school;
    private String base_education_time;
    private String base_education_professional;
    private String base_phone_number;
    private String base_marital_status;
    private String base_marital_status_id;
    private String base_spouse_name;
    private String base_spouse_ID;
    private String base_emergency_name;
    private String base_emergency_ralation;
    private String base_emergency_ralation_id;
    private String base_emergency_phonenumber;
    private String base_qq_number;
    private String base_weixin_number;
    private String isTyUser;
    private String address;
    private String type;
    private String tip_url;
    private String relativesAccount0;
    private String relativesName0;
    private String relatives0;
    private String relatives_id0;
    private String relativesAccount1;
    private String relativesName1;
    private String relatives1;
    private String relatives_id1;
    private String relativesAccount2;
    private String relativesName2;
    private String relatives2;
    private String relatives_id2;
    private String onecall;
    private String onecall_id;
    private String onename;
    private String onephone;
    private String twocall;
    private String twocall_id;
    private String twoname;
    private String twophone;
    private String caseType;
    private String isZzUser;
    private String flag;
    private String webURL_Card;
    private ProgressDialog progressDialog;
    private String memberNo;
    private String relation_id;
    /**
     * Arrives under the extra key "majorBeans" and is only used to reach its specialty list.
     */
    private ReportOnlineBean reportOnlineBean;
    /**
     * Filled from OfflineDBHelper in initData and handed to the leave-reason dialog; entry 0 is
     * the default selection.
     */
    public List<TLastWorkLeaveReason> tLastWorkLeaveReason;
    /**
     * The id posted as LeaveReason; it comes from the extras, from the default in initData, or
     * from the dialog, and always travels together with the text shown in report_leave_reason.
     */
    private String report_leave_reason_id;

    /**
     * ID card details sent in submit under crossed names: validation_date as IdCardValidDate,
     * id_birth_place as IdCardAddress, id_signed_organization as RprAddress and
     * minority_group_name as NationCodeId.
     */
    private String validation_date;
    private String id_birth_place;
    private String id_signed_organization;
    private String minority_group_name;


    /**
     * The order matters: intent must be set before initView, which reads the extras, and initData
     * must run after initView because it writes into the leave-reason view and checks the id
     * initView may have restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_work_info_item_society);
        intent = getIntent();
        initView();
        initData();
    }

    /**
     * Binds the views and fills them in two passes: the uppercase keys (JOIN_TIME, END_TIME,
     * COMPANY_NAME, JOB, WORK_ADDR) give the starting values, then the lowercase keys, the same
     * ones upBack writes, replace them when present and non-empty, so edits carried back in that
     * intent win over the original data.
     */
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("工作经历");
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);

        et_start_date = (TextView) findViewById(R.id.et_start_date);
        // getStringExtra returns null when the key is absent, which leaves the field blank.
        et_start_date.setText(intent.getStringExtra("JOIN_TIME"));
        et_end_date = (TextView) findViewById(R.id.et_end_date);
        et_end_date.setText(intent.getStringExtra("END_TIME"));
        report_leave_reason = (TextView) findViewById(R.id.report_leave_reason);
        report_leave_reason.setOnClickListener(this);

        if (intent.hasExtra("et_start_date") && !TextUtils.isEmpty(intent.getStringExtra("et_start_date"))) {
            et_start_date.setText(intent.getStringExtra("et_start_date"));
        }
        if (intent.hasExtra("et_end_date") && !TextUtils.isEmpty(intent.getStringExtra("et_end_date"))) {
            et_end_date.setText(intent.getStringExtra("et_end_date"));
        }
        // Unlike the other overrides this one checks only that the key exists, so an empty saved
        // reason still replaces the text.
        if (intent.hasExtra("report_leave_reason")) {
            report_leave_reason.setText(intent.getStringExtra("report_leave_reason"));
        }
        // Restoring the id here is what stops initData from overwriting the user's earlier choice
        // with the default reason.
        if (intent.hasExtra("report_leave_reason_id")){
            report_leave_reason_id=intent.getStringExtra("report_leave_reason_id");
        }
        System.out.println(intent.getStringExtra("COMPANY_NAME")+"---------工作经历------");
        report_company_name = (EditText) findViewById(R.id.report_company_name);
        report_company_name.setText(intent.getStringExtra("COMPANY_NAME"));
        report_position = (EditText) findViewById(R.id.report_position);
        report_position.setText(intent.getStringExtra("JOB"));
        report_work_address = (EditText) findViewById(R.id.report_work_address);
        report_work_address.setText(intent.getStringExtra("WORK_ADDR"));
        et_experence_content = (EditText) findViewById(R.id.et_experence_content);
        et_experence_content.setText(intent.getStringExtra("WORK_EXPERENCE"));

        if (intent.hasExtra("report_company_name") && !TextUtils.isEmpty(intent.getStringExtra("report_company_name"))) {
            report_company_name.setText(intent.getStringExtra("report_company_name"));
        }
        if (intent.hasExtra("report_position") && !TextUtils.isEmpty(intent.getStringExtra("report_position"))) {
            report_position.setText(intent.getStringExtra("report_position"));
        }
        if (intent.hasExtra("report_work_address") && !TextUtils.isEmpty(intent.getStringExtra("report_work_address"))) {
            report_work_address.setText(intent.getStringExtra("report_work_address"));
        }
        // Same key as the uppercase prefill above, so this second read sets the same text again
        // when it is non-empty.
        if (intent.hasExtra("WORK_EXPERENCE") && !TextUtils.isEmpty(intent.getStringExtra("WORK_EXPERENCE"))) {
            et_experence_content.setText(intent.getStringExtra("WORK_EXPERENCE"));
        }
        // All three buttons use this activity as listener; onClick tells them apart by view id.
        bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
        btn_back = (Button) findViewById(R.id.btn_back);
        submit = (Button) findViewById(R.id.submit);

        bt_up_page01.setOnClickListener(this);
        submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // From here to the end of the method the remaining extras are copied one by one into
        // fields, each echoed to standard output; none of them is shown on this page.
        base_name = intent.getStringExtra("base_name");
        System.out.println(base_name + "-------base_name-----");
        base_account = intent.getStringExtra("base_account");
        System.out.println(base_account + "-------base_account-----");
        base_education_background = intent.getStringExtra("base_education_background");
        System.out.println(base_education_background + "-------base_education_background-----");
        base_education_background_id = intent.getStringExtra("base_education_background_id");
        System.out.println(base_education_background_id + "-------base_education_background_id-----");
        base_education_school = intent.getStringExtra("base_education_school");
        System.out.println(base_education_school + "-------base_education_school-----");
        base_education_time = intent.getStringExtra("base_education_time");
        System.out.println(base_education_time + "-------base_education_time-----");
        base_education_professional = intent.getStringExtra("base_education_professional");
        System.out.println(base_education_professional + "-------base_education_professional-----");
        base_phone_number = intent.getStringExtra("base_phone_number");
        System.out.println(base_phone_number + "-------base_phone_number-----");
        base_marital_status = intent.getStringExtra("base_marital_status");
        System.out.println(base_marital_status + "-------base_marital_status-----");
        base_marital_status_id = intent.getStringExtra("base_marital_status_id");
        System.out.println(base_marital_status_id + "-------base_marital_status_id-----");
        base_spouse_name = intent.getStringExtra("base_spouse_name");
        System.out.println(base_spouse_name + "-------base_spouse_name-----");
        base_spouse_ID = intent.getStringExtra("base_spouse_ID");
        System.out.println(base_spouse_ID + "-------base_spouse_ID-----");
        base_emergency_name = intent.getStringExtra("base_emergency_name");
        System.out.println(base_emergency_name + "-------base_emergency_name-----");
        base_emergency_ralation = intent.getStringExtra("base_emergency_ralation");
        System.out.println(base_emergency_ralation + "-------base_emergency_ralation-----");
        base_emergency_ralation_id = intent.getStringExtra("base_emergency_ralation_id");
        System.out.println(base_emergency_ralation_id + "-------base_emergency_ralation_id-----");
        base_emergency_phonenumber = intent.getStringExtra("base_emergency_phonenumber");
        System.out.println(base_emergency_phonenumber + "-------base_emergency_phonenumber-----");
        base_qq_number = intent.getStringExtra("base_qq_number");
        System.out.println(base_qq_number + "-------base_qq_number-----");
        base_weixin_number = intent.getStringExtra("base_weixin_number");
        System.out.println(base_weixin_number + "-------base_weixin_number-----");
        isTyUser = intent.getStringExtra("isTyUser");
        System.out.println(isTyUser + "-------isTyUser-----");
        isZzUser = intent.getStringExtra("isZzUser");
        System.out.println(isZzUser + "-------isZzUser-----");
        tip_url = intent.getStringExtra("tip_url");
        System.out.println(tip_url + "-------tip_url-----");
        caseType = intent.getStringExtra("caseType");
        System.out.println(caseType + "-------caseType-----");
        flag = intent.getStringExtra("flag");
        System.out.println(flag + "-------flag-----");
        webURL_Card = intent.getStringExtra("webURL_Card");
        System.out.println(webURL_Card + "-------webURL_Card-----");
        onecall = intent.getStringExtra("onecall");
        System.out.println(onecall + "-------onecall-----");
        onecall_id = intent.getStringExtra("onecall_id");
        System.out.println(onecall_id + "-------onecall_id-----");
        onename = intent.getStringExtra("onename");
        System.out.println(onename + "-------onename-----");
        onephone = intent.getStringExtra("onephone");
        System.out.println(onephone + "-------onephone-----");
        twocall = intent.getStringExtra("twocall");
        System.out.println(twocall + "-------twocall-----");
        twocall_id = intent.getStringExtra("twocall_id");
        System.out.println(twocall_id + "-------twocall_id-----");
        twoname = intent.getStringExtra("twoname");
        System.out.println(twoname + "-------twoname-----");
        twophone = intent.getStringExtra("twophone");
        System.out.println(twophone + "-------twophone-----");
        // The bean is required here: its list replaces the empty majorBeans list created at field
        // initialization.
        reportOnlineBean = (ReportOnlineBean) intent.getSerializableExtra("majorBeans");
        majorBeans = reportOnlineBean.getMajorFieldBeans_list();
        relativesAccount0 = intent.getStringExtra("relativesAccount0");
        System.out.println(relativesAccount0 + "-------relativesAccount0-----");
        relativesName0 = intent.getStringExtra("relativesName0");
        System.out.println(relativesName0 + "-------relativesName0-----");
        relatives0 = intent.getStringExtra("relatives0");
        System.out.println(relatives0 + "-------relatives0-----");
        relatives_id0 = intent.getStringExtra("relatives_id0");
        System.out.println(relatives_id0 + "-------relatives_id0-----");
        relativesAccount1 = intent.getStringExtra("relativesAccount1");
        System.out.println(relativesAccount1 + "-------relativesAccount1-----");
        relativesName1 = intent.getStringExtra("relativesName1");
        System.out.println(relativesName1 + "-------relativesName1-----");
        relatives1 = intent.getStringExtra("relatives1");
        System.out.println(relatives1 + "-------relatives1-----");
        relatives_id1 = intent.getStringExtra("relatives_id1");
        System.out.println(relatives_id1 + "-------relatives_id1-----");
        relativesAccount2 = intent.getStringExtra("relativesAccount2");
        System.out.println(relativesAccount2 + "-------relativesAccount2-----");
        relativesName2 = intent.getStringExtra("relativesName2");
        System.out.println(relativesName2 + "-------relativesName2-----");
        relatives2 = intent.getStringExtra("relatives2");
        System.out.println(relatives2 + "-------relatives2-----");
        relatives_id2 = intent.getStringExtra("relatives_id2");
        System.out.println(relatives_id2 + "-------relatives_id2-----");
        // address and type are read only for isTyUser "1"; for any other value they stay null and
        // are still passed to the request as RprTyaddress and RprTypeid.
        if (intent.getStringExtra("isTyUser").equals("1")) {
            address = intent.getStringExtra("address");
            type = intent.getStringExtra("type");
        }
        // These four ID card values are read for every user type.
        validation_date = intent.getStringExtra("validation_date");
        id_birth_place=intent.getStringExtra("id_birth_place");
        id_signed_organization = intent.getStringExtra("id_signed_organization");
        minority_group_name = intent.getStringExtra("minority_group_name");
    }

    private void initData() {
        //获取可供选择的离职原因
        tLastWorkLeaveReason = new OfflineDBHelper(this).getLastWorkLeaveReasonList();
        // Because initData runs after initView, the first reason from the offline list is used
        // only when no leave reason id was restored from the extras. The list must hold at least
        // one entry, since entry 0 becomes the default selection.
        if (TextUtils.isEmpty(report_leave_reason_id)) {
            report_leave_reason.setText(tLastWorkLeaveReason.get(0).getTLWLRName());
            report_leave_reason_id = tLastWorkLeaveReason.get(0).getTLWLRId();
        }
    }

    /**
     * Routes clicks by view id; the back button and the previous-page button both go through
     * upBack, the same path as the system back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_start_date:
                selectDate(R.id.et_start_date);
                break;
            case R.id.et_end_date:
                selectDate(R.id.et_end_date);
                break;
            case R.id.report_leave_reason:
                showDialog(tLastWorkLeaveReason);
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.bt_up_page01:
                upBack();
                break;
            case R.id.btn_back:
                upBack();
                break;
        }
    }

    /**
     * 动态弹出可供选择的离职原因
     */
    public void showDialog(Object obj) {
        List<TLastWorkLeaveReason> list = (List<TLastWorkLeaveReason>) obj;
        LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(this, list);
        leaveDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
            @Override
            public void onItemSelected(Object o) {
                if (o instanceof TLastWorkLeaveReason) {
                    TLastWorkLeaveReason tLastWorkLeaveReason = (TLastWorkLeaveReason) o;
                    report_leave_reason_id = tLastWorkLeaveReason.getTLWLRId();
                    report_leave_reason.setText(tLastWorkLeaveReason.getTLWLRName());
                }
            }
        });

        // The dialog was created just above, so this check lets show run for each click on the
        // reason field.
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }

    /**
     * 选择日期
     */
    private void selectDate(final int id) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // The picked parts are first joined without padding, for example year, 3 and 5
                // become "year/3/5"; parsing that and formatting with "yyyy/MM/dd" turns it into
                // "year/03/05", so stored dates always have two-digit month and day.
                StringBuilder date = new StringBuilder();
                date.append(Integer.toString(year));
                date.append("/").append(Integer.toString(monthOfYear));
                date.append("/").append(Integer.toString(dayOfMonth));

                newCalendar = DateUtils.parseSlashDate(date.toString());
                setData(id, DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
            }
        });
        datePickerDialog.show();
    }

    /**
     * Writes the formatted date into the field matching the id; any other id is ignored.
     */
    private void setData(int id, String time) {
        switch (id) {
            case R.id.et_start_date:
                et_start_date.setText(time);
                break;
            case R.id.et_end_date:
                et_end_date.setText(time);
                break;
        }
    }

    /**
     * Overriding the system back key sends it through upBack, so the typed values go back to the
     * caller instead of being lost.
     */
    @Override
    public void onBackPressed() {
        upBack();
    }

    /**
     * Writes the current form values into the same intent this activity was started with, so the
     * result carries every original extra plus the edits under the lowercase keys initView looks
     * for. Result code 4 means isTyUser is "1", 3 means any other value; both are 100 lower than
     * the codes set after a successful submit.
     */
    private void upBack() {
        intent.putExtra("report_company_name", report_company_name.getText().toString());
        intent.putExtra("report_position", report_position.getText().toString());
        intent.putExtra("report_work_address", report_work_address.getText().toString());
        intent.putExtra("et_start_date", et_start_date.getText().toString());
        intent.putExtra("et_end_date", et_end_date.getText().toString());
        intent.putExtra("report_leave_reason", report_leave_reason.getText().toString());
        intent.putExtra("report_leave_reason_id", report_leave_reason_id);
        intent.putExtra("WORK_EXPERENCE", et_experence_content.getText().toString());

        if (isTyUser.equals("1")) {
            setResult(4,intent);
        } else {
            setResult(3,intent);
        }
        finish();
    }

    /**
     * Builds the pipe-joined relative and specialty strings, then posts all collected data in one
     * request; the callbacks decide whether the page closes.
     */
    private void submit() {

        // Each non-empty account gets a trailing pipe, empty ones are skipped: accounts "A", "",
        // "C" give "A|C|", which the trim below turns into "A|C".
        StringBuffer stringBuffer = new StringBuffer("");
        if (!TextUtils.isEmpty(relativesAccount0)) {
            stringBuffer.append(relativesAccount0).append("|");
        }
        if (!TextUtils.isEmpty(relativesAccount1)) {
            stringBuffer.append(relativesAccount1).append("|");
        }
        if (!TextUtils.isEmpty(relativesAccount2)) {
            stringBuffer.append(relativesAccount2).append("|");
        }
        // Every appended value is non-empty, so whenever anything was appended the last pipe sits
        // at index 1 or later and is cut off; an empty buffer fails the test and memberNo becomes
        // "".
        if (stringBuffer != null && stringBuffer.toString().lastIndexOf("|") > 0) {
            memberNo = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
        } else {
            memberNo = stringBuffer.toString();
        }

        // Relation ids are joined and trimmed the same way as the accounts, each slot checked on
        // its own.
        StringBuffer reBuffer = new StringBuffer("");
        if (!TextUtils.isEmpty(relatives_id0)) {
            reBuffer.append(relatives_id0).append("|");
        }
        if (!TextUtils.isEmpty(relatives_id1)) {
            reBuffer.append(relatives_id1).append("|");
        }
        if (!TextUtils.isEmpty(relatives_id2)) {
            reBuffer.append(relatives_id2).append("|");
        }
        if (reBuffer != null && reBuffer.toString().lastIndexOf("|") > 0) {
            relation_id = reBuffer.toString().substring(0, reBuffer.length() - 1);
        } else {
            relation_id = reBuffer.toString();
        }
        System.out.println(memberNo + "-------memberNo-----");
        System.out.println(relation_id + "-------relation-----");

        // 每次提交重新拼接专长字段
        speType = "";
        speName = "";
        speDes = "";
        // One entry per bean goes into each of the three strings in list order, so position n in
        // speType, speName and speDes belongs to the same specialty: two beans with categories 1
        // and 4 give "1|4|".
        if (majorBeans.size()>0) {
            for (MajorFieldBean bean : majorBeans) {
                speType += bean.getMajorCateId() + "|";
                speName += bean.getMajorNameId() + "|";
                speDes += bean.getMajorDescId() + "|";
            }
        }

        // Drops the trailing pipe from each string, so "1|4|" becomes "1|4"; with no beans the
        // strings stay "" and are left untouched.
        if (!TextUtils.isEmpty(speType)) {
            speType = speType.substring(0, speType.length() - 1);
        }
        if (!TextUtils.isEmpty(speName)) {
            speName = speName.substring(0, speName.length() - 1);
        }
        if (!TextUtils.isEmpty(speDes)) {
            speDes = speDes.substring(0, speDes.length() - 1);
        }

        // The Func parameter names the server action and the rest map the collected fields to
        // server names; the callbacks must be attached before builder() and post(), which sends
        // the request.
        RestClient.builder().addParam("Func", "CheckInOL-SubmitAppBaseInfo2")
                .addParam("EmpNo", base_account)
                .addParam("RprAddress", id_signed_organization)
                .addParam("IdCardAddress", id_birth_place)
                .addParam("NationCodeId", minority_group_name)
                .addParam("IdCardValidDate", validation_date)
                .addParam("EmpPhone", base_phone_number)
                .addParam("IsMarried", base_marital_status_id)
                .addParam("SpouseName", base_spouse_name)
                .addParam("SpouseIdCard", base_spouse_ID)
                .addParam("VitalRelator", base_emergency_name)
                .addParam("VitalRelationship", base_emergency_ralation_id)
                .addParam("VitalRelatorPhone", base_emergency_phonenumber)
                .addParam("Qqno", base_qq_number)
                .addParam("Weixin", base_weixin_number)
                .addParam("RealtionShip1", onecall_id)
                .addParam("RealtionName1", onename)
                .addParam("RealtionPhone1", onephone)
                .addParam("RealtionShip2", twocall_id)
                .addParam("RealtionName2", twoname)
                .addParam("RealtionPhone2", twophone)
                .addParam("RprTyaddress", address)
                .addParam("RprTypeid", type)
                .addParam("LeaveReason", report_leave_reason_id)
                .addParam("MemberNo", memberNo)
                .addParam("Relation", relation_id)
                .addParam("Spetype", speType)
                .addParam("Spename", speName)
                .addParam("Spedes", speDes)
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult mCommonResult = JSON.parseObject(AppUtil.getResultField(response),
                                CommonResult.class);
                        if (TextUtils.equals(mCommonResult.getIsOk(), "1")) {
                            // This local intent shadows the field of the same name, so the intent
                            // returned by upBack is not changed here.
                            Intent intent = new Intent(AtyReportOnlineInputWorkInfoSociety.this, AtyReportOnlineSuccess.class);
                            intent.putExtra("ISOK", "1");
                            intent.putExtra("MSG", mCommonResult.getMsg());
                            // webURL_Card, received from the earlier step, is handed on as the
                            // success page's next action.
                            intent.putExtra("NEXT_ACTION", webURL_Card);
                            startActivity(intent);
                            // Result codes 104 and 103 mirror 4 and 3 from upBack but are set
                            // without a data intent, so the caller can tell a finished submit from
                            // a plain return.
                            if (isTyUser.equals("1")) {
                                AtyReportOnlineInputWorkInfoSociety.this.setResult(104);
                            }else{
                                AtyReportOnlineInputWorkInfoSociety.this.setResult(103);
                            }
                            AtyReportOnlineInputWorkInfoSociety.this.finish();
                        } else if(TextUtils.equals(mCommonResult.getIsOk(), "5")) {
                            // Built with the application context instead of this activity;
                            // confirming closes every activity through App, cancelling only
                            // dismisses the dialog.
                            LogoutDialog dialog = new LogoutDialog(App.getAppContext(),
                                    mCommonResult.getMsg());
                            //设置监听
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
                        }else{
                            // The page stays open with all input intact, so the user can correct
                            // the data and submit again.
                            ToastUtils.show(App.getAppContext(), mCommonResult.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }

}
