/*
 * Non-cancelable dialog that shows a message and asks for a verification code. Confirm with an
 * empty field shows a toast and keeps the dialog open; otherwise it passes the trimmed code to the
 * confirm listener and closes. Cancel notifies its listener and closes. Both listeners are
 * optional and are set together by setListeners.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

public class VerifyCodeDialog  extends Dialog implements View.OnClickListener {

    private Context context;

    private String message;
    private TextView titleView;
    private EditText codeEdit;
    private Button confirmButton;
    private Button cancelButton;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public interface ConfirmListener {
        public void onConfirm(String value);
    }

    public interface CancelListener {
        public void onCancel();
    }

    public VerifyCodeDialog(Context context, String message) {
    	super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_modify_check);
        initViews();
        // Back presses and outside taps do nothing, so the dialog ends only through one of its two
        // buttons.
        setCancelable(false);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.userinfo_textview);
        codeEdit = (EditText) findViewById(R.id.userinfo_modify_edit);
        confirmButton = (Button) findViewById(R.id.userinfo_modify_affirm);
        cancelButton = (Button) findViewById(R.id.userinfo_modify_cancel);

        titleView.setText(message);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_modify_affirm:
                onConfirm();
                break;
            case R.id.userinfo_modify_cancel:
                onCancel();
                break;
        }
    }

    private void onConfirm() {
        // Emptiness is checked before trimming, so a field of only spaces passes and the listener
        // receives an empty string.
        if(TextUtils.isEmpty(codeEdit.getText())) {
            AppUtil.showToast(context, "\u8bf7\u586b\u5199\u624b\u673a\u9a8c\u8bc1\u7801");
        } else {
            if(confirmListener != null) {
                // The listener runs before dismiss, and the dialog closes even when no confirm
                // listener is set.
                confirmListener.onConfirm(codeEdit.getText().toString().trim());
            }
            dismiss();
        }
    }

    private void onCancel() {
        if(cancelListener != null) {
            cancelListener.onCancel();
        }
        dismiss();
    }

    /**
     * Either argument may be null; the matching button then only dismisses, after the empty-field
     * check in the confirm case.
     */
    public void setListeners(ConfirmListener confirmListener, CancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }
}
