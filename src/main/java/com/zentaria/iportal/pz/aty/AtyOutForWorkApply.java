/*
 * Runs an out-of-office work application form. onCreate fills in the employee fields and a start
 * date, taken from the "VALUE" extra or else today. It then calls loadHwt to fetch the shift code
 * for that date, which turns on the submit button, and getWorkCode to prefill the start and end
 * times. The date picker writes the date and fetches the shift again. The shared time picker
 * writes into whichever time field was tapped last. submit checks the fields and then either posts
 * at once or opens a password or face check, whose result reaches submitData through
 * onActivityResult.
 */
package com.zentaria.iportal.pz.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.OutForWorkApplyHwt;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Date;

/**
 * app, itemInfo and keyUrl are not declared here, so they are inherited from AtyBase; itemInfo
 * supplies the title and the IsValidClk check mode.
 */
public class AtyOutForWorkApply extends AtyBase {
    /**
     * The title id comes from the skin.support resources, while every other view id comes from the
     * app's own R.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_emp_no)
    TextView tvEmpNo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_work_date)
    TextView tvWorkDate;
    @BindView(R.id.tv_hwt_code)
    TextView tvHwtCode;
    @BindView(R.id.tv_hwt_detail)
    TextView tvHwtDetail;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.et_explain)
    EditText etExplain;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * The text view that the shared pvTime picker writes into; setStartTime and setEndTime assign
     * it just before they show the picker.
     */
    private TextView tvClick;

    /**
     * A yyyy/MM/dd string used only by getWorkCode and by the prefilled start and end times; it is
     * set once in onCreate, and the date picker does not change it.
     */
    private String defaultDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_out_for_work_apply_pz);
        // If the launching intent has no "VALUE" extra, today's date is formatted as yyyy/MM/dd,
        // so defaultDate is never null.
        defaultDate = getIntent().getStringExtra("VALUE")==null? DateUtils.
                formatMillisWithPattern(System.currentTimeMillis(),"yyyy/MM/dd"):getIntent().getStringExtra("VALUE");
        // Binding has to follow setContentView so the views exist, and it has to come before any
        // view is used below.
        ButterKnife.bind(this);
        title.setText(itemInfo.getMenuName());
        tvEmpNo.setText(app.getEmpNo());
        tvName.setText(app.getEmpName());
        // Submit stays off until loadHwt gets IsOk "1" for the shown date.
        btnSubmit.setClickable(false);
        tvWorkDate.setText(defaultDate);
        // loadHwt reads tvWorkDate, so it must run after the date is set; both network calls are
        // asynchronous and can finish in either order.
        loadHwt();
        initTimePicker();
        getWorkCode();
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        submit();
    }

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_work_date)
    void setWorkDate() {
        pvDate.d();
    }

    @OnClick(R.id.tv_start_time)
    void setStartTime() {
        tvClick = tvStartTime;
        pvTime.d();
    }

    @OnClick(R.id.tv_end_time)
    void setEndTime() {
        tvClick = tvEndTime;
        pvTime.d();
    }

    private com.bigkoo.pickerview.view.TimePickerView pvDate;
    private com.bigkoo.pickerview.view.TimePickerView pvTime;

    private void initTimePicker() {
        // A picked date replaces the shown work date and fetches its shift again; the start and
        // end times already shown are left as they are.
        pvDate = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvWorkDate.setText(DateUtils.formatDate(date, "yyyy/MM/dd"));
                loadHwt();
            }
        })
                .a(new boolean[]{true, true, true, false, false, false})
                .e(true)
                .b(getResources().getColor(R.color.theme))
                .c(getResources().getColor(R.color.gray))
                .a();
        // Writes the full "yyyy/MM/dd HH:mm" value into tvClick, the start or end field chosen by
        // the last tap.
        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvClick.setText(DateUtils.formatDate(date, "yyyy/MM/dd HH:mm"));
            }
        })
                .a(new boolean[]{true, true, true, true, true, false})
                .e(true)
                .b(getResources().getColor(R.color.theme))
                .c(getResources().getColor(R.color.gray))
                .a();
    }

    /**
     * The query and parse run off the main thread in doInBackground, and onPostExecute applies the
     * result to the views on the main thread.
     */
    protected class WorkCodeTask extends AsyncTask<String, Void, AbnormalWorkTypeInfo> {
        @Override
        protected AbnormalWorkTypeInfo doInBackground(String... params) {
            return queryWorkCode(params);
        }

        @Override
        protected void onPostExecute(AbnormalWorkTypeInfo result) {
            applyWorkTimes(result);
        }

        protected AbnormalWorkTypeInfo queryWorkCode(String... params) {
            // params[0] is the URL built by getWorkCode; a null result is reported as a server
            // error by applyWorkTimes.
            return new ResultParser().parseAbnormalWorkType(params[0]);
        }

        protected void applyWorkTimes(AbnormalWorkTypeInfo result) {
            if (result != null) {
                // IsOk "1" prefixes defaultDate and a space to the start and end times from the
                // server; "0" and "2" only show the server message, and any other value changes
                // nothing.
                if (TextUtils.equals("1", result.getIsOk())) {
                    tvStartTime.setText(defaultDate+" "+result.getStartTimeF());
                    tvEndTime.setText(defaultDate+" "+result.getEndTimeS());
                } else if (TextUtils.equals("0", result.getIsOk())) {
                    ToastUtils.showToast(AtyOutForWorkApply.this, result.getMsg());
                } else if (TextUtils.equals("2", result.getIsOk())) {
                    ToastUtils.showToast(AtyOutForWorkApply.this, result.getMsg());
                }
            } else {
                ToastUtils.showToast(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
            }
        }
    }

    private void getWorkCode() {
        String httpurl;
        // Without keyUrl, a fixed URL is used with AppUtil.encrypt and the encrypted IMEI. With
        // keyUrl, its base URL is joined to a query whose values are encrypted with its key, and
        // no IMEI is sent.
        if (keyUrl == null) {
            httpurl = String.format(new UrlConfig().workCodeUrl
                            //工号
                    , URLEncoder.encode(AppUtil.encrypt(app.getEmpNo()))
                            //工作日期
                    , URLEncoder.encode(AppUtil.encrypt(defaultDate))
                    , URLEncoder.encode(AppUtil.getEncryptedImei(AtyOutForWorkApply.this)));
        }else{
            httpurl = keyUrl.getGetUrl() + String.format(new UrlConfig().workCodeKeyQuery
                            //工号
                    , URLEncoder.encode(AppUtil.encryptWithKey(app.getEmpNo(),keyUrl.getKey()))
                            //工作日期
                    , URLEncoder.encode(AppUtil.encryptWithKey(defaultDate,keyUrl.getKey())));
        }
        // An AsyncTask can run only once, so each call makes a new task.
        WorkCodeTask workCodeTask = new WorkCodeTask();
        workCodeTask.execute(httpurl);
    }

    /**
     * Posts the employee number and the date currently shown. Only the first list entry is used.
     * IsOk values other than "1" and "0" are ignored, and a failed lookup leaves the shift code
     * empty and the submit button off.
     */
    private void loadHwt() {
        // Clears the old shift and turns off submit before the request, so a shift from a previous
        // date cannot be submitted with a new one.
        tvHwtCode.setText("");
        tvHwtDetail.setText("");
        btnSubmit.setClickable(false);
        RestClient
                .builder()
                .param("EmpNo", app.getEmpNo())
                .param("WorkDate", tvWorkDate.getText().toString())
                .param("Func", "WorkFlow-GetFrmPublicOutAttendInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            // Only the response's result field is parsed as JSON into
                            // OutForWorkApplyHwt.
                            OutForWorkApplyHwt outForWorkApplyHwt = JSON.parseObject(AppUtil.getResultField(response), OutForWorkApplyHwt.class);
                            if (outForWorkApplyHwt.getIsOk().equals("1")) {
                                tvHwtCode.setText(outForWorkApplyHwt.getList().get(0).getHwtCode());
                                tvHwtDetail.setText(outForWorkApplyHwt.getList().get(0).getHwtDetail());
                                btnSubmit.setClickable(true);
                            } else if (outForWorkApplyHwt.getIsOk().equals("0")) {
                                ToastUtils.showToast(AtyOutForWorkApply.this, outForWorkApplyHwt.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    private void submit() {
        // The checks run in order and stop at the first empty field, showing a toast that asks for
        // the work day, start time, end time or explanation.
        if (TextUtils.isEmpty(tvWorkDate.getText().toString())) {
            ToastUtils.showToast(AtyOutForWorkApply.this, "请选择工作日");
        } else if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
            ToastUtils.showToast(AtyOutForWorkApply.this, "请选择开始时间");
        } else if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
            ToastUtils.showToast(AtyOutForWorkApply.this, "请选择结束时间");
        } else if (TextUtils.isEmpty(etExplain.getText().toString())) {
            ToastUtils.showToast(AtyOutForWorkApply.this, "请选择公出说明");
        } else {
            // IsValidClk selects the check before submitting: none, password, face, or native face only
            if(itemInfo.getIsValidClk() == 0){
                // With no check, the form is posted with an empty password and PwdType "0".
                submitData("", "0");
            }else if(itemInfo.getIsValidClk() == 1){
                Intent intent = new Intent();
                intent.setClass(AtyOutForWorkApply.this, SalaryPwdLoginActivity.class);
                intent.putExtra("FLAG","AtyFactorySupportApply");
                // Request code 168 is matched in onActivityResult; the "FLAG" extra passed to
                // SalaryPwdLoginActivity has the value "AtyFactorySupportApply".
                startActivityForResult(intent, 168);
            }else if(itemInfo.getIsValidClk() == 2){
                Intent intent = new Intent();
                intent.putExtra("TYPEFACE","F-PTGC");
                intent.setClass(AtyOutForWorkApply.this,AtyCheckFaceLiving.class);
                // Request code 178 is matched in onActivityResult, where result code 11 carries
                // the password and type.
                startActivityForResult(intent, 178);
                overridePendingTransition(R.anim.face_bottom_in,R.anim.face_top_out);
            }else if(itemInfo.getIsValidClk() == 3){
                Intent intent = new Intent();
                intent.putExtra("TYPEFACE","F-PTGC");
                intent.setClass(AtyOutForWorkApply.this,AtyCheckFaceLiving.class);
                // Mode 3 is the same as mode 2 except that it also sets NATIVEONLYFACE to true.
                intent.putExtra("NATIVEONLYFACE",true);
                startActivityForResult(intent, 178);
                overridePendingTransition(R.anim.face_bottom_in,R.anim.face_top_out);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request codes 168 and 178 lead to a submission, and only with their success
        // result codes; a cancelled or failed check does nothing.
        switch (requestCode) {
            case 168:
                switch (resultCode) {
                    case 1:
                        // A password check that returns result code 1 sends the "PWD" extra with
                        // PwdType "1".
                        submitData(data.getExtras().getString("PWD"), "1");
                        break;
                    default:
                        break;
                }
                break;
            case 178:
                switch (resultCode) {
                    case 11:
                        // The face check supplies both the credential and the PwdType in its own
                        // extras.
                        submitData(data.getStringExtra("password"), data.getStringExtra("type"));
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts every form value together with the account id and the credential; WorktimeCode is
     * whatever loadHwt last put in tvHwtCode.
     */
    private void submitData(String pwd, String type) {
        RestClient
                .builder()
                .param("AccountId", AppPrefs.uid(AtyOutForWorkApply.this))
                .param("PwdType", type)
                .param("AccountPwd", pwd)
                .param("EmpNo", app.getEmpNo())
                .param("WorkDate", tvWorkDate.getText().toString())
                .param("WorktimeCode", tvHwtCode.getText().toString())
                .param("StartTime", tvStartTime.getText().toString())
                .param("EndTime", tvEndTime.getText().toString())
                .param("OtherDesc", etExplain.getText().toString())
                .param("Func", "WorkFlow-CreateFrmPublicOutForm")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            CommonResult cr = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (cr.getIsOk().equals("1")) {
                                ToastUtils.showResultToast(AtyOutForWorkApply.this, cr.getMsg());
                                // On success the whole form is cleared, including the work date
                                // and the shift code, so another submission needs new input.
                                tvWorkDate.setText("");
                                tvHwtCode.setText("");
                                tvHwtDetail.setText("");
                                tvStartTime.setText("");
                                tvEndTime.setText("");
                                etExplain.setText("");
                            } else if (cr.getIsOk().equals("0")) {
                                // IsOk "0" shows the server message and keeps the form as it is so
                                // it can be sent again.
                                ToastUtils.showResultToast(AtyOutForWorkApply.this, cr.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }
}
