/*
 * Shows a yes/no prompt in a custom-themed dialog and reports the pressed button to an optional
 * ConfirmListener, closing itself after either choice. The message is stored at construction and
 * only applied to the view in onCreate, and the listener can be set at any time before a button is
 * tapped.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String message;
    /**
     * Optional; when null, both buttons just close the dialog.
     */
    private ConfirmListener listener;

    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.Theme_CustomDialog);

        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gate_dialog);

        bindViews();
    }

    private void bindViews() {
        messageView = (TextView) findViewById(R.id.tv_exit);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_no);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // A null message leaves whatever text the layout already defines for this view.
        if (message != null) messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The callback runs before dismiss, so listener code still runs while the dialog
                // is showing.
                if (listener != null) listener.onConfirm();
                this.dismiss();
                break;

            case R.id.btn_no:
                if (listener != null) listener.onCancel();
                this.dismiss();
                break;

            default: break;
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
