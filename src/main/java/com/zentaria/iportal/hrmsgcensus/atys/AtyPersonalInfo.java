/*
 * Shows the logged-in employee's basic profile and sends edits back to the server. onCreate binds
 * the views, fills in the name and number held by App, and starts a background thread that loads
 * the head image; that thread reports to the handler, which sets the picture on the main thread.
 * initData then posts an "HrmEmp-GetBasicInfo" request and copies the first returned record into
 * the fields. Tapping the marriage row opens AtyHRMSelect, and its result updates mMarryStateId,
 * which subMitData sends with the trimmed field texts as "HrmEmp-EditBasicInfo". Both requests
 * share one progress dialog through showDialog and hideDialog.
 */
package com.zentaria.iportal.hrmsgcensus.atys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyHRMSelect;
import com.zentaria.iportal.bean.HrmEmpEditBasicInfo;
import com.zentaria.iportal.bean.HrmEmpGetBasicInfo;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.WeakHashMap;

/**
 * 个人信息
 */
public class AtyPersonalInfo extends AtyBase {
    private ImageView iv_head;
    private TextView tv_name; // 姓名
    private TextView tv_emp_no; // 工号
    private LinearLayout ll_marry_state; // 婚姻状况
    private TextView tv_marry_state; // 婚姻状况
    private EditText et_family_empName;
    private EditText et_family_empNo;
    private EditText et_work_depart; // 任职部门
    private EditText et_emp_ext_no; // 分机号
    private EditText et_emp_group_email; // 邮箱
    private EditText et_emp_mobile_telno; // 手机
    private EditText et_urgent_man; // 紧急联系人
    private EditText et_urgent_tel; // 紧急联系号码

    private TextView title;

    private String userType;
    /**
     * empNo is read by the HeadImageLoader thread, so it must be set in initView before that
     * thread starts.
     */
    private String empNo, empName;
    private Button btn_go;
    /**
     * Only one progress dialog exists at a time; null means none is open, and every path that
     * dismisses it also sets this back to null.
     */
    private ProgressDialog pDialog;
    private HrmEmpGetBasicInfo hrmEmpGetBasicInfo;
    private HrmEmpEditBasicInfo hrmEmpEditBasicInfo;
    /**
     * Starts empty, is filled from the server record, is replaced by the user's choice in
     * onActivityResult, and is sent as MarryStateId on submit.
     */
    private String mMarryStateId = "";

    /**
     * Request code for the selector activity; onActivityResult only acts on results that come back
     * under this code.
     */
    public final static int HRM_SELECT = 1; // 婚姻状况
    /**
     * Result code the selector must return for a marriage choice; any other result code is
     * ignored.
     */
    public final static int HRM_SELECT_MARRIAGE = 11;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {

            // The fallback image is decoded and rounded on every message, with the same corner
            // radius of 20 that is used for the downloaded picture.
            Bitmap defaultBitmap = BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.a000063_1), 20);

            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        // The file's existence is checked again here; if the path is set but the
                        // file is missing, the default image is shown instead.
                        File file = new File((String) msg.obj);
                        if (file.exists()) {
                            iv_head.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(BitmapFactory
                                    .decodeFile((String) msg.obj), 20));
                        } else {
                            iv_head.setImageBitmap(defaultBitmap);
                        }
                    } else {
                        iv_head.setImageBitmap(defaultBitmap);
                    }
                    break;
                case 3:
                    iv_head.setImageBitmap(defaultBitmap);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_personal_info);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        btn_go = (Button) findViewById(R.id.btn_go); // 提交
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("个人基本信息");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_emp_no = (TextView) findViewById(R.id.tv_emp_no);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_marry_state = (TextView) findViewById(R.id.tv_marry_state); // 婚姻状况
        et_family_empName = (EditText) findViewById(R.id.et_family_empName);
        et_family_empNo = (EditText) findViewById(R.id.et_family_empNo);
        et_work_depart = (EditText) findViewById(R.id.et_work_depart);
        et_emp_ext_no = (EditText) findViewById(R.id.et_emp_ext_no);
        et_emp_group_email = (EditText) findViewById(R.id.et_emp_group_email); // 邮箱
        et_emp_mobile_telno = (EditText) findViewById(R.id.et_emp_mobile_telno); // 手机
        et_urgent_man = (EditText) findViewById(R.id.et_urgent_man); // 紧急联系人
        et_urgent_tel = (EditText) findViewById(R.id.et_urgent_tel); // 紧急联系号码
        ll_marry_state = (LinearLayout) findViewById(R.id.ll_marry_state);
        ll_marry_state.setOnClickListener(this);
        userType = AppPrefs.userType(this);
        empNo = App.getInstance().getUserId();
        empName = App.getInstance().getUserName();
        tv_name.setText(empName != null ? empName : "");
        tv_emp_no.setText(empNo != null ? empNo : "");
        // The head image is only fetched when a network is available; otherwise iv_head keeps
        // whatever the layout gives it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new Thread(new HeadImageLoader()).start();
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_go.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The dialog opens before the request, and each of the three callbacks below hides it
        // first, so no outcome leaves it on screen.
        showDialog();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "HrmEmp-GetBasicInfo");
        RestClient.getInstance()
                .params(params)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        // AppUtil.getResultField extracts the part of the response that fastjson
                        // parses; if the parse yields null, the generic server_error toast is
                        // shown.
                        hrmEmpGetBasicInfo = JSON.parseObject(AppUtil.getResultField(response),
                                HrmEmpGetBasicInfo.class);

                        if (hrmEmpGetBasicInfo != null) {
                            // An IsOK value of "1" means success; any other value shows the
                            // server's own message instead.
                            if ("1".equals(hrmEmpGetBasicInfo.getIsOK())) {
                                // 有数据则展示
                                if (hrmEmpGetBasicInfo.getList() != null
                                        && hrmEmpGetBasicInfo.getList().size() != 0) {
                                    // Only the first list entry is used; an empty or null list
                                    // leaves every field blank without any message.
                                    setDataToView();
                                }
                            } else {
                                ToastUtils.showToast(mContext, ""
                                        + hrmEmpGetBasicInfo.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources()
                                    .getString(R.string.server_error));
                        }
                    }

                }).failure(new FailureCallback() {

                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources()
                                .getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources()
                                .getString(R.string.server_error));
                    }
                }).builder().post();
    }

    // 设置值
    private void setDataToView() {
        // Each value falls back to "" when null, so no field receives null. For example, a record
        // with no spouse name leaves et_family_empName empty.
        mMarryStateId = hrmEmpGetBasicInfo.getList().get(0).getMarryStateId() != null ? hrmEmpGetBasicInfo
                .getList().get(0).getMarryStateId() : "";
        tv_marry_state
                .setText(hrmEmpGetBasicInfo.getList().get(0).getMarryState() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getMarryState() : "");
        et_family_empName
                .setText(hrmEmpGetBasicInfo.getList().get(0).getFamilyEmpName() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getFamilyEmpName() : "");
        et_family_empNo
                .setText(hrmEmpGetBasicInfo.getList().get(0).getFamilyEmpNo() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getFamilyEmpNo() : "");
        et_work_depart
                .setText(hrmEmpGetBasicInfo.getList().get(0).getWorkDepart() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getWorkDepart() : "");
        et_emp_ext_no
                .setText(hrmEmpGetBasicInfo.getList().get(0).getEmpExtNo() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getEmpExtNo() : "");
        et_emp_group_email
                .setText(hrmEmpGetBasicInfo.getList().get(0).getEmpGroupEmail() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getEmpGroupEmail() : "");
        et_emp_mobile_telno
                .setText(hrmEmpGetBasicInfo.getList().get(0).getEmpMobileTelno() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getEmpMobileTelno() : "");
        et_urgent_man
                .setText(hrmEmpGetBasicInfo.getList().get(0).getUrgentMan() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getUrgentMan() : "");
        et_urgent_tel
                .setText(hrmEmpGetBasicInfo.getList().get(0).getUrgentTel() != null ? hrmEmpGetBasicInfo
                        .getList().get(0).getUrgentTel() : "");

        // 婚姻状况是否可修改
        if (TextUtils.equals(hrmEmpGetBasicInfo.getList().get(0).getIsEditMarry(), "0")) {
            // Only the value "0" turns clicks off. Any other value leaves the row clickable, as
            // initView set it.
            ll_marry_state.setClickable(false);
        } else if (TextUtils.equals(hrmEmpGetBasicInfo.getList().get(0).getIsEditMarry(), "0")) {
            ll_marry_state.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_go:
                subMitData();
                break;
            case R.id.ll_marry_state: // 婚姻状况
                Intent i_Marry_state = new Intent(this, AtyHRMSelect.class);
                // Type "10" selects the marriage list, and the current id is passed under Value.
                // The title string is shown by the selector.
                i_Marry_state.putExtra("TYPEID", "10");
                i_Marry_state.putExtra("Value", mMarryStateId);
                i_Marry_state.putExtra("TITLE", "婚姻状况");
                // The choice comes back through onActivityResult under HRM_SELECT.
                startActivityForResult(i_Marry_state, HRM_SELECT);
                break;
        }
    }

    // 提交个人基本信息
    private void subMitData() {
        // The values are read from the fields at the moment of submitting, so unsaved edits to the
        // loaded data are sent as they stand.
        showDialog();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        // The political status and the marriage photo path are always sent empty from this screen.
        params.put("PoliticalAspectId", ""); // 政治面貌
        params.put("MarryStateId", mMarryStateId); // 婚姻状况
        // Every text is trimmed; for example " 12345 " is sent as "12345".
        params.put("MarryEmpNo", et_family_empNo.getText().toString().trim()); // 配偶工号ID
        params.put("MarryEmpName", et_family_empName.getText().toString().trim()); // 配偶姓名
        params.put("MarryPhotoPath", ""); // 结婚证照片路径
        params.put("WorkDepart", et_work_depart.getText().toString().trim()); // 任职部门
        params.put("EmpExtNo", et_emp_ext_no.getText().toString().trim()); // 分机号码
        params.put("EmpGroupEmail",
                et_emp_group_email.getText().toString().trim()); // 集团Email
        params.put("EmpMobileTelno",
                et_emp_mobile_telno.getText().toString().trim()); // 手机号
        params.put("UrgentMan", et_urgent_man.getText().toString().trim()); // 紧急联系人
        params.put("UrgentTel", et_urgent_tel.getText().toString().trim()); // 紧急电话
        // The operator is the same logged-in user as EmpNo.
        params.put("User", App.getInstance().getUserId()); // 操作工号
        params.put("Func", "HrmEmp-EditBasicInfo");
        RestClient.getInstance()
                .params(params)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        hrmEmpEditBasicInfo = JSON.parseObject(AppUtil.getResultField(response),
                                HrmEmpEditBasicInfo.class);

                        if (hrmEmpEditBasicInfo != null) {
                            if ("1".equals(hrmEmpEditBasicInfo.getIsOK())) {
                                ToastUtils.showToast(mContext, "提交成功");
                                // The screen only closes on a confirmed success; a failed or
                                // rejected submit keeps it open so the user can retry.
                                finish();
                            } else {
                                ToastUtils.showToast(mContext, ""
                                        + hrmEmpEditBasicInfo.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources()
                                    .getString(R.string.server_error));
                        }
                    }

                }).failure(new FailureCallback() {

                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources()
                                .getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources()
                                .getString(R.string.server_error));
                    }
                }).builder().post();
    }

    /**
     * 加载头像
     *
     */
    private class HeadImageLoader implements Runnable {

        @Override
        public void run() {
            // Runs off the main thread, so the lookup does not block the UI; the result is handed
            // to the handler instead of setting the view here.
            String path = new ResultParser().downloadFactoryImagePath(empNo);
            // A path is sent only if it is non-empty and the file exists; otherwise message 3
            // makes the handler show the default image.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = path;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(3);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes this activity from App's list once the back navigation has run.
        app.removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HRM_SELECT:
                switch (resultCode) {
                    case HRM_SELECT_MARRIAGE: // 婚姻状况
                        // Expects the selector to return an HrmSelectItemBean under "ResultValue".
                        // Its text goes to the label and its value becomes the id that is
                        // submitted.
                        HrmSelectItemBean item = (HrmSelectItemBean) data
                                .getSerializableExtra("ResultValue");
                        tv_marry_state.setText(item.getText());
                        mMarryStateId = item.getValue();
                        break;
                }
                break;
        }
    }

    private void showDialog() {
        // The null check keeps a second request from opening another dialog while one is already
        // showing.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            // Clears the field however the dialog is closed, including by the user, so the next
            // showDialog builds a new one.
            pDialog.setOnDismissListener(new ProgressDialog.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface paramDialogInterface) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        // The dialog is only dismissed, and the field only cleared, when it is still showing.
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
    }
}
