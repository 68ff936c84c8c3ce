/*
 * Dialog that shows an employee number and name and asks for a password and an ID card number.
 * Callers set the title, employee fields, button texts and an IdentityListener before show();
 * initViews copies them into the views once. Confirm passes the two typed strings to onConfirm,
 * and cancel calls onCancel. Neither button closes the dialog, so the listener decides when to
 * dismiss it.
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

import com.zentaria.iportalandroidspeed.R;

public class DialogPwdIdentity extends Dialog implements OnClickListener {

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
    private IdentityListener listener;
    private Context context;

    public DialogPwdIdentity(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public DialogPwdIdentity(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window is 90% of the screen width and as tall as its content.
            this.getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as DialogPwdIdentityManufacturer, so both share these view ids.
        setContentView(R.layout.dialog_validate_pwd_id);
        initViews();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.empNoView = (TextView) findViewById(R.id.emp_no);
        this.empNameView = (TextView) findViewById(R.id.emp_name);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.passwordEdit = (EditText) findViewById(R.id.et_pwd);
        this.idCardEdit = (EditText) findViewById(R.id.et_idcard);
        // Values are read only here, so setters called after the dialog has been created do not
        // change the views.
        this.titleView.setText(this.title);
        this.empNoView.setText(this.empNo);
        this.empNameView.setText(this.empName);
        // A null confirmText or cancelText leaves the button with empty text, not the layout's
        // text.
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
                    // Sends the text exactly as typed, with no trimming or empty check; empty
                    // fields arrive as empty strings.
                    listener.onConfirm(passwordEdit.getText().toString(), idCardEdit.getText().toString());
                }
                break;
            case R.id.btn_cancel:
                if(listener != null) {
                    // The clicked cancel button view is handed to the listener.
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

    public void setListener(IdentityListener listener) {
        this.listener = listener;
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

    /**
     * Callback for the two buttons: onConfirm gets the password first and the ID card second.
     */
    public interface IdentityListener {
        void onConfirm(String password, String idCard);

        void onCancel(View view);
    }
}
