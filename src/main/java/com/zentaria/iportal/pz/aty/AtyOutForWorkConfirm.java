/*
 * Collects and files an attendance-exception form in which an employee confirms a missed card
 * swipe for a work day. On creation the activity binds its views, builds the three pickers, and
 * starts three lookups: swipe types and reasons, the work-day shift info, and a suggested swipe
 * time fetched through an AsyncTask. Picking a date reloads the shift info. Picking a swipe type
 * or time re-runs a server check that shows or hides a tip row. Submitting validates the fields,
 * may first route through a password or face check according to itemInfo, and then posts the form.
 */
package com.zentaria.iportal.pz.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.OutForWorkApplyHwt;
import com.zentaria.iportal.bean.SwipingItem;
import com.zentaria.iportal.bean.SwipingResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

/**
 * itemInfo, app and keyUrl are used here but not declared in this class, so they are inherited
 * from AtyBase.
 */
public class AtyOutForWorkConfirm extends AtyBase {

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
    @BindView(R.id.tv_swiping_type)
    TextView tvSwipingType;
    @BindView(R.id.tv_swiping_time)
    TextView tvSwipingTime;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Work day in yyyy-MM-dd form, taken from the launching intent or from today. It feeds the
     * suggested-time lookup and the first value of tvWorkDate.
     */
    private String calendarDate;

    private com.bigkoo.pickerview.view.TimePickerView pvDate;
    private com.bigkoo.pickerview.view.TimePickerView pvTime;
    private com.bigkoo.pickerview.view.OptionsPickerView optionsPickerView;

    /**
     * Option lists from loadSwiping. They stay null until that call succeeds, which is why the
     * views that open the options picker start unclickable.
     */
    private List<SwipingItem> swipingType;
    private List<SwipingItem> reason;
    /**
     * selectList and tvClick are shared by the single options picker: each opener sets them before
     * showing it, so the select callback knows which list to index and which view to fill.
     */
    private List<SwipingItem> selectList;
    private TextView tvClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_out_for_work_confirm);
        // A missing "VALUE" extra falls back to the current day formatted as yyyy-MM-dd.
        calendarDate=getIntent().getStringExtra("VALUE")==null?DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy-MM-dd"):getIntent().getStringExtra("VALUE");
        // Binding must follow setContentView, because the bound views exist only after the layout
        // is inflated.
        ButterKnife.bind(this);
        title.setText(itemInfo.getMenuName());
        tvEmpNo.setText(app.getEmpNo());
        tvName.setText(app.getEmpName());
        tvWorkDate.setText(calendarDate);

        // These controls stay inert until a successful loadSwiping or loadHwt response turns them
        // back on.
        tvSwipingType.setClickable(false);
        tvReason.setClickable(false);
        btnSubmit.setClickable(false);

        // The pickers are built before any load starts, so callbacks and clicks never meet null
        // picker fields.
        initTimePicker();
        loadSwiping();
        loadHwt();
        getWorkCode();
    }

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        submit();
    }

    @OnClick(R.id.tv_work_date)
    void setWorkDate() {
        pvDate.d();
    }

    /**
     * Points the shared picker at the swipe-type list and at tvSwipingType before showing it.
     */
    @OnClick(R.id.tv_swiping_type)
    void setSwipingType() {
        selectList = swipingType;
        tvClick = tvSwipingType;
        optionsPickerView.a(swipingType);
        optionsPickerView.d();
    }

    @OnClick(R.id.tv_swiping_time)
    void setSwipingTime() {
        pvTime.d();
    }

    /**
     * Same as setSwipingType but for the reason list, so a selection lands in tvReason and its
     * tag.
     */
    @OnClick(R.id.tv_reason)
    void setReason() {
        selectList = reason;
        tvClick = tvReason;
        optionsPickerView.a(reason);
        optionsPickerView.d();
    }

    /**
     * Fetches the suggested swipe time off the main thread and applies it on the UI thread, since
     * onPostExecute runs there.
     */
    protected class AbnormalWorkTypeTask extends AsyncTask<String, Void, AbnormalWorkTypeInfo> {
        @Override
        protected AbnormalWorkTypeInfo doInBackground(String... params) {
            return fetchWorkType(params);
        }

        @Override
        protected void onPostExecute(AbnormalWorkTypeInfo result) {
            showWorkType(result);
        }

        /**
         * Receives the URL built by getWorkCode as its only parameter and returns whatever
         * ResultParser yields, possibly null.
         */
        protected AbnormalWorkTypeInfo fetchWorkType(String... params) {
            return new ResultParser().parseAbnormalWorkType(params[0]);
        }

        /**
         * A null result shows the generic server error. Otherwise getIsOk picks the branch, and a
         * status other than "1", "0" or "2" changes nothing.
         */
        protected void showWorkType(AbnormalWorkTypeInfo info) {
            if (info != null) {
                if (TextUtils.equals("1", info.getIsOk())) {
                    // With status "1", the time is built from the activity's calendarDate plus the
                    // returned start time, separated by one space.
                    tvSwipingTime.setText(calendarDate + " " + info.getStartTimeF());
                } else if (TextUtils.equals("0", info.getIsOk())) {
                    ToastUtils.show(AtyOutForWorkConfirm.this, info.getMsg());
                } else if (TextUtils.equals("2", info.getIsOk())) {
                    ToastUtils.show(AtyOutForWorkConfirm.this, info.getMsg());
                }
            } else {
                ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
            }
        }
    }

    /**
     * Builds the suggested-time URL in one of two ways and runs the task only when a network
     * connection exists.
     */
    private void getWorkCode() {
        String url;
        // Without keyUrl, the fixed template takes the encrypted employee number, work day and
        // device IMEI, each URL-encoded.
        if (keyUrl == null) {
            url = String.format(new UrlConfig().abnormalWorkTypeUrl, URLEncoder.encode(AppUtil.encrypt(app.getEmpNo())), URLEncoder.encode(AppUtil.encrypt(calendarDate)), URLEncoder.encode(AppUtil.getEncryptedImei(this)));
        } else {
            // With keyUrl, its base URL is followed by a query whose employee number and work day
            // are encrypted with that key. The IMEI is left out of this form.
            url = keyUrl.getGetUrl() + String.format(new UrlConfig().abnormalWorkTypeKeyQuery, URLEncoder.encode(AppUtil.encryptWithKey(app.getEmpNo(), keyUrl.getKey())), URLEncoder.encode(AppUtil.encryptWithKey(calendarDate, keyUrl.getKey())));
        }
        // When offline, the task is never started and only the network error dialog appears.
        if (NetworkUtils.isConnected(this)) {
            new AtyOutForWorkConfirm.AbnormalWorkTypeTask().execute(url);
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    private void initTimePicker() {
        // The date picker's callback writes the chosen day as yyyy/MM/dd and then calls loadHwt,
        // which reads that text as its WorkDate.
        pvDate = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvWorkDate.setText(DateUtils.formatDate(date, "yyyy/MM/dd"));
                loadHwt();
            }
        }).a(new boolean[]{true, true, true, false, false, false})
                .e(true)
                .b(getResources().getColor(R.color.theme))
                .c(getResources().getColor(R.color.gray))
                .a();

        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The swipe time is written as yyyy/MM/dd HH:mm. The server check runs only if a
                // swipe type is already shown, because checkFrmException sends both values.
                tvSwipingTime.setText(DateUtils.formatDate(date, "yyyy/MM/dd HH:mm"));
                if (!TextUtils.isEmpty(tvSwipingType.getText().toString())) {
                    checkFrmException();
                }
            }
        }).a(new boolean[]{true, true, true, true, true, false})
                .e(true)
                .b(getResources().getColor(R.color.theme))
                .c(getResources().getColor(R.color.gray))
                .a();

        // 选项选择器
        optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(AtyOutForWorkConfirm.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The option's name goes into the view's text and its id into the view's tag. The
                // tags, not the texts, are what checkFrmException and submitData send as the type
                // and reason.
                tvClick.setText(selectList.get(options1).getTypeName());
                tvClick.setTag(selectList.get(options1).getTypeId());
                // Only a swipe-type choice re-runs the check, and only when a swipe time is
                // already set. Choosing a reason never triggers it.
                if (tvClick == tvSwipingType && !TextUtils.isEmpty(tvSwipingTime.getText().toString())) {
                    checkFrmException();
                }
            }
        }).a(getResources().getColor(R.color.theme))
                .b(getResources().getColor(R.color.gray))
                .a();
    }

    /**
     * Posts the employee number and the date currently shown in tvWorkDate, and fills the shift
     * code and detail from the first returned entry.
     */
    private void loadHwt() {
        RestClient.builder()
                .params("EmpNo", app.getEmpNo())
                .params("WorkDate", tvWorkDate.getText().toString())
                .params("Func", "WorkFlow-GetFrmExceptionAttendInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            // The response's result field is pulled out first, and only that part
                            // is parsed as JSON.
                            OutForWorkApplyHwt outForWorkApplyHwt = JSON.parseObject(AppUtil.getResultField(response), OutForWorkApplyHwt.class);
                            if (outForWorkApplyHwt.getIsOk().equals("1")) {
                                // An empty list with status "1" leaves the previous code and
                                // detail in place and does not touch the submit button.
                                if (outForWorkApplyHwt.getList().size() > 0) {
                                    tvHwtCode.setText(outForWorkApplyHwt.getList().get(0).getHwtCode());
                                    tvHwtDetail.setText(outForWorkApplyHwt.getList().get(0).getHwtDetail());
                                    btnSubmit.setClickable(true);
                                }
                            } else if (outForWorkApplyHwt.getIsOk().equals("0")) {
                                ToastUtils.show(AtyOutForWorkConfirm.this, outForWorkApplyHwt.getMsg());
                            }

                        } else {
                            ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Loads the swipe-type list and reason list in one call and unlocks the controls that depend
     * on them.
     */
    private void loadSwiping() {
        RestClient.builder()
                .params("EmpNo", app.getEmpNo())
                .params("Func", "WorkFlow-GetFrmExceptionBaseInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            SwipingResult swipingResult = JSON.parseObject(AppUtil.getResultField(response), SwipingResult.class);
                            if (swipingResult.getIsOk().equals("1")) {
                                // getList supplies the swipe types and getList2 the reasons, which
                                // the two picker openers use later.
                                swipingType = swipingResult.getList();
                                reason = swipingResult.getList2();
                                tvSwipingType.setClickable(true);
                                tvReason.setClickable(true);
                                btnSubmit.setClickable(true);
                                // Preselects the first swipe type, setting both its name and its
                                // id tag, so a submit works without opening the picker.
                                tvSwipingType.setText(swipingResult.getList().get(0).getTypeName());
                                tvSwipingType.setTag(swipingResult.getList().get(0).getTypeId());
                            } else if (swipingResult.getIsOk().equals("0")) {
                                ToastUtils.show(AtyOutForWorkConfirm.this, swipingResult.getMsg());
                            }

                        } else {
                            ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Sends the shown swipe time and the swipe-type id tag. Status "1" hides the tip row, and
     * status "0" shows it with the server's message.
     */
    private void checkFrmException() {
        RestClient.builder()
                .params("EmpNo", app.getEmpNo())
                .params("ExceptionTime", tvSwipingTime.getText().toString())
                .params("ExceptionType", tvSwipingType.getTag())
                .params("Func", "WorkFlow-CheckFrmExceptionInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (commonResult.getIsOk().equals("1")) {
                                llTip.setVisibility(View.GONE);
                            } else if (commonResult.getIsOk().equals("0")) {
                                llTip.setVisibility(View.VISIBLE);
                                tvTip.setText(commonResult.getMsg());
                            }

                        } else {
                            ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Each required field is checked in turn: work day, swipe type, swipe time, reason. Only the
     * first empty one is reported. The remark is optional.
     */
    private void submit() {
        if (TextUtils.isEmpty(tvWorkDate.getText().toString())) {
            ToastUtils.show(this, "请选择工作日");
        } else if (TextUtils.isEmpty(tvSwipingType.getText().toString())) {
            ToastUtils.show(this, "请选择刷卡类型");
        } else if (TextUtils.isEmpty(tvSwipingTime.getText().toString())) {
            ToastUtils.show(this, "请选择刷卡时间");
        } else if (TextUtils.isEmpty(tvReason.getText().toString())) {
            ToastUtils.show(this, "请选择异常原因");
        } else {
            // getIsValidClk picks the verification: 0 posts directly with an empty password and
            // PwdType "0". 1 opens the password screen with request 168. 2 and 3 open the face
            // check with request 178, and 3 also sets NATIVEONLYFACE. Any other value does
            // nothing.
            if (itemInfo.getIsValidClk() == 0) {
                submitData("", "0");
            } else if (itemInfo.getIsValidClk() == 1) {
                Intent intentTemp = new Intent();
                intentTemp.setClass(this, SalaryPwdLoginActivity.class);
                intentTemp.putExtra("FLAG", "AtyFactorySupportApply");
                startActivityForResult(intentTemp, 168);
            } else if (itemInfo.getIsValidClk() == 2) {
                Intent intent = new Intent();
                intent.putExtra("TYPEFACE", "F-PCQQRD");
                intent.setClass(this, AtyCheckFaceLiving.class);
                startActivityForResult(intent, 178);
                overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
            } else if (itemInfo.getIsValidClk() == 3) {
                Intent intent = new Intent();
                intent.putExtra("TYPEFACE", "F-PCQQRD");
                intent.setClass(this, AtyCheckFaceLiving.class);
                intent.putExtra("NATIVEONLYFACE", true);
                startActivityForResult(intent, 178);
                overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
            }

        }
    }

    /**
     * Completes the verification started in submit. The request code identifies which screen
     * answered, and only the listed success result codes lead to a submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // password verification
            case 168:
                // Password screen: result code 1 posts the entered "PWD" with PwdType "1". Any
                // other result drops the submit.
                switch (resultCode) {
                    case 1:
                        submitData(data.getExtras().getString("PWD"), "1");
                        break;
                }
                break;
            // face verification
            case 178:
                switch (resultCode) {
                    // Face screen: result code 11 posts the "password" and "type" extras it
                    // returned as the password and PwdType.
                    case 11:
                        submitData(data.getStringExtra("password"), data.getStringExtra("type"));
                        break;
                }
                break;
        }
    }

    /**
     * pwd and validate come from the chosen verification path. Work day, swipe time and remark are
     * sent as the shown text, while swipe type and reason are sent as their id tags.
     */
    private void submitData(String pwd, String validate) {
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(this))
                .params("PwdType", validate)
                .params("AccountPwd", pwd)
                .params("EmpNo", app.getEmpNo())
                .params("WorkDate", tvWorkDate.getText().toString())
                .params("PushCardTime", tvSwipingTime.getText().toString())
                .params("PushCardType", tvSwipingType.getTag())
                .params("UnusualReason", tvReason.getTag())
                .params("OtherDesc", etRemark.getText().toString())
                .params("Func", "WorkFlow-CreateFrmExceptionForm")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            // On status "1", the shown work day, shift info, swipe fields and
                            // remark are cleared, so a second submit fails validation until they
                            // are chosen again.
                            if (commonResult.getIsOk().equals("1")) {
                                tvWorkDate.setText("");
                                tvHwtCode.setText("");
                                tvHwtDetail.setText("");
                                tvSwipingType.setText("");
                                tvSwipingTime.setText("");
                                tvReason.setText("");
                                etRemark.setText("");
                                ToastUtils.showSuccess(AtyOutForWorkConfirm.this, commonResult.getMsg());
                            } else if (commonResult.getIsOk().equals("0")) {
                                // Status "0" shows the server's rejection message, and the form
                                // keeps its values for another try.
                                ToastUtils.show(AtyOutForWorkConfirm.this, commonResult.getMsg());
                            }

                        } else {
                            ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyOutForWorkConfirm.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

}
