/*
 * Shows one support demand and lets the user enrol in it or cancel an enrolment. On creation it
 * reads the demand id from the launching intent and posts a Support-GetDemandInfo request. The
 * reply fills the shared fields flag, phone and formCode. It also switches the screen between the
 * not-enrolled layout (editable phone, enrol label) and the enrolled layout (progress list, cancel
 * label). Pressing submit does not call the server; it first opens either a face check or a
 * password screen, chosen by the face recognition menu setting. Only when that screen returns the
 * expected result code does onActivityResult read flag and call saveEnroll or cancelEnroll, each
 * of which updates the layout and flag on success.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetDemandInfo;
import com.zentaria.iportal.bean.SupportProcess;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class AtyFactorySupportApply extends AtyBase {
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    private Context context;
    @BindView(R.id.tv_summit)
    Button tvSummit;
    @BindView(skin.support.R.id.title)
    TextView title;
    private ProgressDialog pDialog;
    @BindView(R.id.iv_detail)
    ImageView iv_detail;
    @BindView(R.id.lv_progress)
    MyListView lvProgress;
    private ProcessAdapter progressAdapter;
    /**
     * Enrolment state from the last info load or successful action: "0" means not enrolled and "1"
     * enrolled. It stays null until the first info load succeeds.
     */
    private String flag;
    /**
     * Phone from the info load, kept so cancelEnroll can refill the phone field after a successful
     * cancel.
     */
    private String phone = "";
    private String demandId;
    /**
     * Form code from the info load; only the cancel request sends it.
     */
    private String formCode = "";
    /**
     * Request code for the password screen; the face check uses 178 instead.
     */
    private static final int ENROLL = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_factory_support_apply);
        ButterKnife.bind(this);
        // Every request on this screen sends this id as DemandId.
        demandId = getIntent().getStringExtra("DemandId");
        context = this;
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        title.setText("支援报名");
    }

    public void initData() {
        // With no network only the error dialog is shown and no request is made.
        if (getNetworkstate()) {
            showDialog();
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("AccountId", App.getUid());
            params.put("EmpNo", App.getInstance().getUserId());
            params.put("DemandId", demandId);
            params.put("Func", "Support-GetDemandInfo");
            RestClient.builder()
                    .params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            // AppUtil first cuts the reply down to its result field, then fastjson
                            // maps that onto GetDemandInfo.
                            GetDemandInfo getDemand = JSONObject.parseObject(AppUtil.getResultField(response), GetDemandInfo.class);
                            // When IsOk is anything but "1" the layout is left as it was and only
                            // the server message is toasted.
                            if (getDemand.getIsOk().equals("1")) {
                                flag = getDemand.getEnrollFlag();
                                phone = getDemand.getUserPhone();
                                formCode = getDemand.getFormCode();
                                // The policy image view is made visible only when a picture
                                // address comes back; otherwise it keeps its layout visibility.
                                if (!TextUtils.isEmpty(getDemand.getPolicyPic())){
                                    iv_detail.setVisibility(View.VISIBLE);
                                    Glide.with(context).load(getDemand.getPolicyPic())
                                            .into( iv_detail);
                                }
                                //未报名
                                if (getDemand.getEnrollFlag().equals("0")) {
                                    // Not enrolled: the phone field is prefilled with the stored
                                    // phone so the user can edit it before enrolling, and the
                                    // progress list is hidden.
                                    etPhone.setVisibility(View.VISIBLE);
                                    etPhone.setText(getDemand.getUserPhone());
                                    tvSummit.setText("我要报名");
                                    lvProgress.setVisibility(View.GONE);
                                } else {//已报名
                                    // Enrolled: the phone field is hidden and the approval steps
                                    // are listed instead.
                                    etPhone.setVisibility(View.GONE);
                                    lvProgress.setVisibility(View.VISIBLE);
                                    // The adapter is built on the first enrolled load, holding
                                    // that reply's process list, and is reattached on later loads.
                                    if (progressAdapter == null) {
                                        progressAdapter = new ProcessAdapter(context, getDemand.getProcessList());
                                    }
                                    lvProgress.setAdapter(progressAdapter);
                                    tvSummit.setText("取消报名");
                                }
                            } else {
                                ToastUtils.show(context, getDemand.getMsg());
                            }
                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    hideDialog();
                    // HTTP errors and transport failures both end with the same generic server
                    // error message.
                    ToastUtils.show(context, R.string.server_error);
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    hideDialog();
                    ToastUtils.show(context, R.string.server_error);
                }
            }).build().post();
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    /**
     * Submit starts identity verification; the actual enrol or cancel call happens only in
     * onActivityResult.
     */
    @OnClick({R.id.btn_back, R.id.tv_summit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.tv_summit:
                //选择人脸识别或密码验证
                if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")) {//人脸
                    Intent intent = new Intent();
                    intent.putExtra("TYPEFACE","F-KCZYBM");
                    intent.setClass(context, AtyCheckFaceLiving.class);
                    startActivityForResult(intent, 178);
                    overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);//从底部进
                } else {//密码
                    Intent intent = new Intent(context, SalaryPwdLoginActivity.class);
                    // FLAG names this activity to the password screen.
                    intent.putExtra("FLAG", "AtyFactorySupportApply");
                    startActivityForResult(intent, ENROLL);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Password path: only resultCode 1 continues, and flag picks the action. For example,
        // after a load that returned EnrollFlag "1", a result of 1 calls cancelEnroll.
        if (requestCode == ENROLL && resultCode == 1) {
            // String.valueOf turns a null flag into "null", so before any successful load the
            // switch falls to default and nothing is sent.
            switch (String.valueOf(flag)) {
                case "0"://未报名
                    saveEnroll();
                    break;
                case "1"://已报名
                    cancelEnroll();
                    break;
                default:
                    break;
            }
        }
        // Face path: only resultCode 11 continues, using the same flag dispatch as the password
        // path.
        if (requestCode == 178 && resultCode == 11) {
            switch (String.valueOf(flag)) {
                case "0"://未报名
                    saveEnroll();
                    break;
                case "1"://已报名
                    cancelEnroll();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 报名
     */
    private void saveEnroll() {
        // Posts Support-SaveEnroll with whatever the phone field holds now, so edits made after
        // the prefill are what gets sent.
        if (getNetworkstate()) {
            showDialog();
            RestClient.builder().param("AccountId", App.getUid())
                    .param("EmpNo", App.getInstance().getUserId())
                    .param("DemandId", demandId)
                    .param("UserPhone", etPhone.getText().toString())
                    .param("Func", "Support-SaveEnroll")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            CommonResult commonResult = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            // On success the phone field is hidden, the label changes to cancel
                            // and flag becomes "1", so the next verified submit cancels. The
                            // progress list visibility is left as it was. The server message is
                            // toasted whether or not IsOk is "1".
                            if (commonResult.getIsOk().equals("1")) {
                                etPhone.setVisibility(View.GONE);
                                tvSummit.setText("取消报名");
                                flag = "1";
                            }
                            ToastUtils.show(context, commonResult.getMsg());
                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    hideDialog();
                    ToastUtils.show(context, R.string.server_error);
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    hideDialog();
                    ToastUtils.show(context, R.string.server_error);
                }
            }).build().post();
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    /**
     * 取消报名
     */
    private void cancelEnroll() {
        // Posts Support-CancelEnroll, naming the enrolment by the formCode from the last info load
        // together with the demand id.
        if (getNetworkstate()) {
            showDialog();
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("AccountId", App.getUid());
            params.put("EmpNo", App.getInstance().getUserId());
            params.put("FormCode", formCode);
            params.put("DemandId", demandId);
            params.put("Func", "Support-CancelEnroll");
            RestClient.builder().params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            CommonResult commonResult = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            // On success the not-enrolled layout returns: the phone field comes
                            // back with the phone from the info load rather than any edited text,
                            // flag goes back to "0" and the progress list is hidden.
                            if (commonResult.getIsOk().equals("1")) {
                                etPhone.setVisibility(View.VISIBLE);
                                etPhone.setText(phone);
                                tvSummit.setText("我要报名");
                                flag = "0";
                                lvProgress.setVisibility(View.GONE);
                            }
                            ToastUtils.show(context, commonResult.getMsg());
                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    hideDialog();
                    ToastUtils.show(context, R.string.server_error);
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    hideDialog();
                    ToastUtils.show(context, R.string.server_error);
                }
            }).build().post();
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    /**
     * 加载的dialog
     */
    private void showDialog() {
        // A dialog is created only when none exists, so overlapping requests share one. The
        // dismiss listener clears the field when the dialog is closed another way, such as by the
        // back key.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * 隐藏dialog
     */
    private void hideDialog() {
        // Dismissing also fires the dismiss listener, which clears the field too; clearing it here
        // as well lets the next showDialog build a new dialog.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Draws the approval steps as a vertical timeline: each row has a point, a connector line and
     * the level name, styled by whether that step passed.
     */
    private class ProcessAdapter extends BaseAdapter {
        private Context context;
        private List<SupportProcess> processList;

        public ProcessAdapter(Context context, List<SupportProcess> processList) {
            this.context = context;
            this.processList = processList;
        }

        @Override
        public int getCount() {
            // A null process list shows as an empty list instead of failing here.
            return processList == null ? 0 : processList.size();
        }

        @Override
        public Object getItem(int position) {
            return processList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position also serves as its id.
            return position;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused when the list passes back
                // convertView.
                convertView = LayoutInflater.from(context).inflate(R.layout.support_process_item, null);
            }
            ImageView ivProcessPoint = ViewCache.findViewCached(convertView, R.id.iv_process_point);
            View vProcessView = ViewCache.findViewCached(convertView, R.id.v_process_view);
            TextView tvProcessDepart = ViewCache.findViewCached(convertView, R.id.tv_process_depart);
            SupportProcess process = processList.get(position);
            // IsPass "0" styles the step grey with the not-passed icon, and "1" styles it orange
            // with the passed icon; both cases set the level name.
            switch (process.getIsPass()) {//1:已通过、0:未通过
                case "0":
                    ivProcessPoint.setBackground(context.getResources().getDrawable(R.drawable.support_progress_notok));
                    vProcessView.setBackgroundColor(context.getResources().getColor(R.color.gray_btn_bg_color));
                    tvProcessDepart.setText(process.getLevelName());
                    tvProcessDepart.setTextColor(context.getResources().getColor(R.color.gray_btn_bg_color));
                    break;
                case "1":
                    ivProcessPoint.setBackground(context.getResources().getDrawable(R.drawable.support_progress_ok));
                    vProcessView.setBackgroundColor(context.getResources().getColor(R.color.support_orange));
                    tvProcessDepart.setText(process.getLevelName());
                    tvProcessDepart.setTextColor(context.getResources().getColor(R.color.support_orange));
                    break;
            }
            // The connector is hidden on the last row so the timeline stops at the final step;
            // with three steps, rows 0 and 1 show it and row 2 does not.
            if (position == processList.size() - 1) {
                vProcessView.setVisibility(View.GONE);
            } else {
                vProcessView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
