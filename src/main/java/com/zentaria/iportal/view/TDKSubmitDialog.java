/*
 * Shows a confirm-or-cancel dialog that cannot be dismissed by the back key or an outside tap, so
 * the user must press one of its two buttons. The buttons are looked up in onCreate, so they exist
 * only once the dialog is first shown. Either button notifies the optional SubmitListener and then
 * dismisses the dialog. The listener is read at click time, so it can be set before or after
 * show().
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class TDKSubmitDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView btnConfirm;
    private TextView btnCancel;
    private TextView tvName;
    private Context context;
    private SubmitListener submitListener;

    public TDKSubmitDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tdk_submit_dialog);
        initViews();
    }

    private void initViews() {
        // Because the dialog is not cancelable, the two buttons are the only way to close it, and
        // each calls the listener before dismissing.
        setCancelable(false);

        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        tvName = (TextView) findViewById(R.id.tv_name);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 按钮点击事件回调
     */
    @Override
    public void onClick(View v) {
        // A click without a listener still dismisses the dialog.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (submitListener != null) {
                    submitListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                if (submitListener != null) {
                    submitListener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public SubmitListener getSubmitListener() {
        return submitListener;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void onConfirm();// 确认提交

        void onCancel();// 取消提交
    }
}
