/*
 * Same password and ID card prompt as DialogPwdIdentity, but the two header lines are filled from
 * the server. Each show() sends a Safty-NDAGetCompanyName request through RestClient. On success
 * the result field is parsed into NDAMenufacturerResult, and when IsOK is "1" the company name and
 * user name fill the views used elsewhere for employee number and name. Server errors and failures
 * show a toast. Confirm and cancel forward to ManufacturerListener without closing the dialog.
 */
package com.zentaria.iportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.bean.jieneng.NDAMenufacturerResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

public class DialogPwdIdentityManufacturer extends Dialog implements OnClickListener {

    private TextView titleView;
    private TextView empNoView;
    private TextView empNameView;
    private EditText idCardEdit;
    private EditText passwordEdit;
    private String title;
    private String empNo;
    private String empName;
    private String confirmText;
    private String cancelText;
    private Button confirmButton;
    private Button cancelButton;
    private ManufacturerListener listener;
    private Context context;

    public DialogPwdIdentityManufacturer(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public DialogPwdIdentityManufacturer(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The request is sent after super.show() because on the first show, show() runs onCreate. That
     * makes empNoView and empNameView exist before the response handler writes to them. Every
     * later show sends a new request.
     */
    @Override
    public void show() {
        super.show();
        loadCompanyName();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_validate_pwd_id);
        initViews();
    }

    private void loadCompanyName() {
        // The request carries only the Func parameter. The three callbacks split the outcomes into
        // a parsed success, a server error with code and message, and a failure with no details.
        RestClient.builder()
                .param("Func", "Safty-NDAGetCompanyName")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The string from AppUtil.getResultField is parsed by fastjson into the
                        // result bean.
                        String value = AppUtil.getResultField(response);
                        NDAMenufacturerResult result = JSON.parseObject(value, NDAMenufacturerResult.class);
                        // A null result, or an IsOK other than "1", leaves the header views as
                        // they were and shows no message.
                        if(result != null && result.getIsOK().equals("1")) {
                            empNoView.setText(result.getCompanyName());
                            empNameView.setText(result.getUserName());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The error and failure paths show the same server_error text; the code
                        // and msg are not shown.
                        Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                })
                .build().execute();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.empNoView = (TextView) findViewById(R.id.emp_no);
        this.empNameView = (TextView) findViewById(R.id.emp_name);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.passwordEdit = (EditText) findViewById(R.id.et_pwd);
        this.idCardEdit = (EditText) findViewById(R.id.et_idcard);
        // empNo and empName are not copied into the views here. The header lines keep the layout's
        // text until the request succeeds.
        this.titleView.setText(this.title);
        this.confirmButton.setText(this.confirmText);
        this.cancelButton.setText(this.cancelText);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if(listener != null) {
                    // Sends the text exactly as typed, with no trimming or empty check.
                    listener.onConfirm(passwordEdit.getText().toString(), idCardEdit.getText().toString());
                }
                break;
            case R.id.btn_cancel:
                if(listener != null) {
                    listener.onCancel(v);
                }
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setListener(ManufacturerListener listener) {
        this.listener = listener;
    }

    /**
     * Same shape as DialogPwdIdentity.IdentityListener: onConfirm gets the password first and the
     * ID card second, and onCancel gets the clicked view.
     */
    public interface ManufacturerListener {
        void onConfirm(String password, String idCard);

        void onCancel(View view);
    }
}
