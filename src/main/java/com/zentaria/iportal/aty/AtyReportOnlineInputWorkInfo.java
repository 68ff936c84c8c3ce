/*
 * Collects one work-history entry as the last step of an online check-in form, and sends it with
 * the values from the earlier steps. Values from earlier screens arrive as Intent extras and are
 * read into fields in initView. initData then fills a default leave reason from the local offline
 * database. Going back writes this step's entries into the received Intent and returns it with
 * result code 3 or 4, so the earlier screen can restore them. Submitting joins the relatives and
 * majors into pipe-separated strings and posts everything in one RestClient request, and the
 * server reply picks a success screen, a logout prompt or a toast.
 */
package com.zentaria.iportal.aty;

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
 * Screen that edits a single work-history entry and sends the whole check-in form. The isTyUser
 * extra, compared as text with "1", chooses the result codes returned to the caller and whether
 * address and type are read at all.
 */
public class AtyReportOnlineInputWorkInfo extends AtyBase implements View.OnClickListener {
    private Button submit;
    private Button btn_back;
    private Button bt_up_page01;
    private TextView tv_guide;
    private TextView report_leave_reason;
    private TextView report_leave_reason2;
    private TextView et_start_date;
    private TextView et_end_date;
    private TextView et_start_date2;
    private TextView et_end_date2;
    private EditText report_company_name;
    private EditText report_position;
    private EditText report_work_address;
    private EditText report_company_name2;
    private EditText report_position2;
    private EditText report_work_address2;
    /**
     * Replaced in initView by the list carried inside the serialized majorBeans extra; submit
     * reads the category, name and description ids from each entry.
     */
    private List<MajorFieldBean> majorBeans = new ArrayList<>();
    /**
     * Next-step address taken from the extras and handed to the success screen as NEXT_ACTION
     * after a successful submit.
     */
    private String webURL_Card;

    /**
     * The launching Intent; upBack writes the edited values back into it and returns it, so every
     * extra that came in goes back to the caller too.
     */
    Intent intent;
    private TextView title;
    private  String type;
    private String address;
    private String isTyUser;
    private String isZzUser;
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
    private String tip_url;
    private String caseType;
    private String flag;
    private String onecall;
    private String onecall_id;
    private String onename;
    private String onephone;
    private String twocall;
    private String twocall_id;
    private String twoname;
    private String twophone;
    /**
     * Container taken from the majorBeans extra; initView calls getMajorFieldBeans_list on it at
     * once, so the extra must be present when this screen starts.
     */
    private ReportOnlineBean reportOnlineBean;
    private String relatives0;
    private String relatives1;
    private String relatives2;
    private String relativesAccount0;
    private String relativesAccount1;
    private String relativesAccount2;
    private String relativesName0;
    private String relativesName1;
    private String relativesName2;
    private String relatives_id0;
    private String relatives_id1;
    private String relatives_id2;

    /**
     * Overwritten by every date pick with the last parsed date; it is only read inside selectDate.
     */
    private Calendar newCalendar = Calendar.getInstance();
    /**
     * Id sent as LeaveReason. It is restored from the extras, defaulted in initData or set by the
     * picker dialog, and the text in report_leave_reason is kept in step with it.
     */
    private String report_leave_reason_id;
    /**
     * Leave reasons loaded from the offline database in initData and handed to the picker dialog.
     */
    public List<TLastWorkLeaveReason> tLastWorkLeaveReason;
    /**
     * memberNo, relation_id and the three spe fields are rebuilt on each submit and sent as
     * request parameters.
     */
    private String memberNo = "";
    private String relation_id = "";
    private String speType = "";
    private String speName = "";
    private String speDes = "";
    /**
     * Order matters: initView restores the saved reason id and finds the views, and initData then
     * fills the default reason only when no id was restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_work_info_item);
        intent = getIntent();
        initView();
        initData();
    }
    /**
     * Binds the views and listeners and restores this step's own fields when the caller passed
     * them back. It also copies every earlier step's value from the extras into fields for submit.
     * An absent extra leaves the matching field null.
     */
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("工作经历");
        tv_guide= (TextView) findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);
        et_start_date = (TextView) findViewById(R.id.et_start_date);
        et_end_date = (TextView) findViewById(R.id.et_end_date);
        report_leave_reason = (TextView) findViewById(R.id.report_leave_reason);

        et_start_date.setOnClickListener(this);
        et_end_date.setOnClickListener(this);
        report_leave_reason.setOnClickListener(this);
        // Each of this step's fields is restored only if its key exists, so a first visit keeps
        // the layout's own text.
        if (intent.hasExtra("et_start_date")){
            et_start_date.setText(intent.getStringExtra("et_start_date"));
        }
        if (intent.hasExtra("et_end_date")){
            et_end_date.setText(intent.getStringExtra("et_end_date"));
        }
        if (intent.hasExtra("report_leave_reason")){
            report_leave_reason.setText(intent.getStringExtra("report_leave_reason"));
        }
        if (intent.hasExtra("report_leave_reason_id")){
            report_leave_reason_id = intent.getStringExtra("report_leave_reason_id");
        }

        report_company_name = (EditText) findViewById(R.id.report_company_name);
        report_position = (EditText) findViewById(R.id.report_position);
        report_work_address = (EditText) findViewById(R.id.report_work_address);

        if (intent.hasExtra("report_company_name")){
            report_company_name.setText(intent.getStringExtra("report_company_name"));
        }
        if (intent.hasExtra("report_position")){
            report_position.setText(intent.getStringExtra("report_position"));
        }
        if (intent.hasExtra("report_work_address")){
            report_work_address.setText(intent.getStringExtra("report_work_address"));
        }

        bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
        btn_back = (Button) findViewById(R.id.btn_back);
        submit = (Button) findViewById(R.id.submit);
        bt_up_page01.setOnClickListener(this);
        submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // Values from earlier steps are not shown on this screen. They are kept only so submit can
        // send them, and each one is printed to standard output.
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
        tip_url =intent.getStringExtra("tip_url");
        System.out.println(tip_url + "-------tip_url-----");
        caseType =intent.getStringExtra("caseType");
        System.out.println(caseType + "-------caseType-----");
        flag =intent.getStringExtra("flag");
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
        reportOnlineBean = (ReportOnlineBean) intent.getSerializableExtra("majorBeans");
        majorBeans = reportOnlineBean.getMajorFieldBeans_list();
        // Up to three relatives are carried as numbered extras; submit joins the non-empty
        // accounts and ids with a pipe.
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



        // Address and type are read only when isTyUser is "1". For other users both stay null and
        // are still passed to the request as RprTyaddress and RprTypeid.
        if(intent.getStringExtra("isTyUser").equals("1")){
            address = intent.getStringExtra("address");
            type = intent.getStringExtra("type");
        }
    }

    private void initData() {

        OfflineDBHelper helper = new OfflineDBHelper(this);
        // This runs after initView. The first reason from the local list is used only when no
        // reason id was restored from the extras. The list must hold at least one entry, because
        // get(0) throws on an empty list.
        tLastWorkLeaveReason = helper.getLastWorkLeaveReasonList();
        if (TextUtils.isEmpty(report_leave_reason_id)) {
            report_leave_reason.setText(tLastWorkLeaveReason.get(0).getTLWLRName());
            report_leave_reason_id = tLastWorkLeaveReason.get(0).getTLWLRId();
        }

    }

    /**
     * The previous-page button and the title back button behave the same: both save the entries
     * and return to the caller.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.bt_up_page01:
                upBack();
                break;//上一页
            case R.id.btn_back:
                upBack();
                break;
            case R.id.report_leave_reason:
                showDialog(tLastWorkLeaveReason);
                break;
            case R.id.et_start_date:
                selectDate(R.id.et_start_date);
                break;
            case R.id.et_end_date:
                selectDate(R.id.et_end_date);
                break;
            default:
                break;
        }
    }
    /**
     * Takes the list as Object and casts it; onClick passes tLastWorkLeaveReason. A choice
     * replaces both the reason id and its displayed name, so the two never differ.
     */
    public void showDialog(Object object) {
        List<? extends Object> items = (List<? extends Object>) object;
        LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(this, items);

        leaveDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

            @Override
            public void onItemSelected(Object object) {
                // Items of any other type are ignored, and the current reason stays unchanged.
                if (!(object instanceof TLastWorkLeaveReason)) {
                    return;
                }

                TLastWorkLeaveReason tLArea = (TLastWorkLeaveReason) object;
                report_leave_reason_id = tLArea.getTLWLRId();
                report_leave_reason.setText(tLArea.getTLWLRName());
            }
        });
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }
    /**
     * The clicked view's id is captured so the callback knows which of the two date fields to
     * fill.
     */
    private void selectDate(final int id) {
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The picker's numbers are joined as year/month/day without padding.
                // DateUtils.parseSlashDate turns that text into newCalendar, which is then
                // formatted again with the yyyy/MM/dd pattern, so both date fields hold text in
                // that one pattern.
                final String date = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                newCalendar = DateUtils.parseSlashDate(date);
                final String dateString = DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM/dd");

                setData(id, dateString);
            }
        });
        dialog.show();
    }

    /**
     * An unknown id falls to the default case and changes nothing.
     */
    private void setData(int id, String date) {
        switch (id) {

            case R.id.et_start_date:
                et_start_date.setText(date);
                break;
            case R.id.et_end_date:
                et_end_date.setText(date);
                break;
            default:
                break;
        }
    }

    /*物理返回按钮*/
    @Override
    public void  onBackPressed() {
        // The system back key takes the same path as the on-screen back buttons, so the entries
        // are kept and not lost.
        upBack();
        return;
    }
    /**
     * Puts this step's seven values into the received Intent under the same keys initView restores
     * from, then returns it. Result code 4 is used when isTyUser is "1" and 3 otherwise, so the
     * caller can tell the two flows apart.
     */
    private void upBack() {
        intent.putExtra("report_company_name",  report_company_name.getText().toString());
        intent.putExtra("report_position",  report_position.getText().toString());
        intent.putExtra("report_work_address",  report_work_address.getText().toString());

        intent.putExtra("et_start_date",  et_start_date.getText().toString());
        intent.putExtra("et_end_date",  et_end_date.getText().toString());
        intent.putExtra("report_leave_reason",  report_leave_reason.getText().toString());
        // The id goes back with the text, so a return visit restores both and initData does not
        // replace the reason with the default.
        intent.putExtra("report_leave_reason_id",  report_leave_reason_id);

        if(isTyUser.equals("1")){
            setResult(4,intent);
        }else{
            setResult(3,intent);
        }
        finish();
    }

    private void submit() {
        // Join the non-empty values with "|" and drop the trailing separator
        StringBuffer buffer = new StringBuffer("");
        if (!TextUtils.isEmpty(relativesAccount0)) {
            buffer.append(relativesAccount0).append("|");
        }
        if(!TextUtils.isEmpty(relativesAccount1)) {
            buffer.append(relativesAccount1).append("|");
        }
        if(!TextUtils.isEmpty(relativesAccount2)) {
            buffer.append(relativesAccount2).append("|");
        }
        // Example: accounts "A1", empty and "B2" give "A1|B2|", whose last pipe is at index 5
        // (more than 0), so memberNo becomes "A1|B2". With no accounts the buffer is empty,
        // lastIndexOf gives -1 and memberNo is the empty string.
        if (buffer != null && buffer.toString().lastIndexOf("|") > 0)
            memberNo = buffer.toString().substring(0, buffer.length()-1);
        else{
            memberNo = buffer.toString();
        }


        // Relationship ids are joined the same way, and empty ids are skipped on their own, apart
        // from the accounts.
        StringBuffer buffer1 = new StringBuffer("");
        if (!TextUtils.isEmpty(relatives_id0)) {
            buffer1.append(relatives_id0).append("|");
        }
        if(!TextUtils.isEmpty(relatives_id1)) {
            buffer1.append(relatives_id1).append("|");
        }
        if(!TextUtils.isEmpty(relatives_id2)) {
            buffer1.append(relatives_id2).append("|");
        }
        if (buffer1 != null && buffer1.toString().lastIndexOf("|") > 0)
            relation_id = buffer1.toString().substring(0, buffer1.length()-1);
        else{
            relation_id = buffer1.toString();
        }



        System.out.println(memberNo + "-------memberNo-----" );
        System.out.println(relation_id + "-------relation-----" );
        // Reset before the loop, so a second submit after a rejected one does not append to the
        // previous strings.
        speType = "";
        speName = "";
        speDes = "";
        // Each major adds one part to all three strings, so the three lists have the same number
        // of parts. For two majors with category ids c1 and c2, speType becomes "c1|c2|", and the
        // trim below gives "c1|c2".
        if (majorBeans.size() > 0){
            for (MajorFieldBean majorBean : majorBeans){
                speType = speType + majorBean.getMajorCateId() + "|";
                speName = speName + majorBean.getMajorNameId() + "|";
                speDes = speDes + majorBean.getMajorDescId() + "|";
            }
        }
        // Trimming only a non-empty string avoids substring(0, -1) when there are no majors.
        if (!TextUtils.isEmpty(speType)){
            speType = speType.substring(0, speType.length()-1);
        }
        if (!TextUtils.isEmpty(speName)){
            speName = speName.substring(0, speName.length()-1);
        }
        if (!TextUtils.isEmpty(speDes)){
            speDes = speDes.substring(0, speDes.length()-1);
        }
        System.out.println(speType + "-------relation-----" + speName + "-----" + speDes);
        // One POST carries every step's data: base info, the two contacts, this work entry, the
        // relatives and the majors. ExperienceBatchno is always sent empty, and the work fields
        // are read from the views at the moment of submit.
        RestClient.builder()
                .param("Func", "CheckInOL-SubmitAppBaseInfo")
                .param("EmpNo", base_account)
                .param("EmpEduid", base_education_background_id)
                .param("SchoolName", base_education_school)
                .param("DateGra", base_education_time)
                .param("SpecilName", base_education_professional)
                .param("EmpPhone", base_phone_number)
                .param("IsMarried", base_marital_status_id)
                .param("SpouseName", base_spouse_name)
                .param("SpouseIdCard", base_spouse_ID)
                .param("VitalRelator", base_emergency_name)
                .param("VitalRelationship", base_emergency_ralation_id)
                .param("VitalRelatorPhone", base_emergency_phonenumber)
                .param("Qqno", base_qq_number)
                .param("Weixin", base_weixin_number)

                .param("RealtionShip1", onecall_id)
                .param("RealtionName1", onename)
                .param("RealtionPhone1", onephone)
                .param("RealtionShip2", twocall_id)
                .param("RealtionName2", twoname)
                .param("RealtionPhone2", twophone)

                .param("ExperienceBatchno", "")
                .param("RprTyaddress", address)
                .param("RprTypeid", type)
                .param("CompanyName", report_company_name.getText().toString())
                .param("FactoryAddr", report_work_address.getText().toString())
                .param("LeaveReason", report_leave_reason_id)
                .param("StartDate", et_start_date.getText().toString())
                .param("EndDate", et_end_date.getText().toString())
                .param("Position", report_position.getText().toString())

                .param("MemberNo", memberNo)
                .param("Relation", relation_id)

                .param("Spetype", speType)
                .param("Spename", speName)
                .param("Spedes", speDes)
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        // Only the result part of the raw reply, as taken out by
                        // AppUtil.getResultField, is parsed into CommonResult.
                        String rlt = AppUtil.getResultField(string);
                        CommonResult result = JSON.parseObject(rlt, CommonResult.class);

                        // IsOk "1" means the form was accepted. The success screen opens with the
                        // next-step address, and this screen closes with 104 when isTyUser is "1"
                        // or 103 otherwise. These codes differ from the 3 and 4 used by upBack.
                        if (TextUtils.equals(result.getIsOk(), "1")) {
                            Intent intent = new Intent(AtyReportOnlineInputWorkInfo.this, AtyReportOnlineSuccess.class);
                            intent.putExtra("ISOK", "1");
                            intent.putExtra("MSG", "提交成功！");
                            intent.putExtra("NEXT_ACTION", webURL_Card);
                            startActivity(intent);
                            if(isTyUser.equals("1")){
                                setResult(104);
                            }else{
                                setResult(103);
                            }
                            finish();
                        } else if (TextUtils.equals(result.getIsOk(), "5")) {
                            // IsOk "5" shows the server message in a logout dialog. Confirming
                            // closes every activity through App, and cancelling leaves the user on
                            // this screen.
                            LogoutDialog dialog = new LogoutDialog(App.getAppContext(), result.getMsg());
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
                            // Any other IsOk shows the server message and keeps the form open, so
                            // the user can correct it and submit again.
                            ToastUtils.show(App.getAppContext(), result.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // An error code from the server shows a generic server-error message.
                        // Nothing is closed, so submit can be tried again.
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // A request that fails to complete shows the same generic message as an
                        // error code and also leaves the form open for another try.
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }
}
