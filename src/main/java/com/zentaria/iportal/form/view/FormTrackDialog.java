/*
 * A yes/no dialog that asks whether to cancel the form. Either button reports the choice to an
 * optional ConfirmListener and then closes the dialog. Views are looked up in onCreate, so they
 * exist only once the dialog has first been shown.
 */
package com.zentaria.iportal.form.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class FormTrackDialog extends Dialog implements View.OnClickListener {


    private Button btnCancel;
    private Button btnConfirm;
    private TextView tvContent;

    private ConfirmListener listener;


    public FormTrackDialog(Context context) {
        // Uses the app's custom dialog theme instead of the platform default.
        super(context, R.style.Theme_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_form_track_dialog);

        initViews();
    }

    private void initViews() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        tvContent.setText("您确定取消表单?");

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    public ConfirmListener getListener() {
        return listener;
    }

    /**
     * The listener is read when a button is clicked, so it can be set before or after showing.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons report a result. Closing the dialog any other way reports nothing
        // to the listener.
        switch (v.getId()) {
            case R.id.btn_cancel:
                // With no listener set, either button simply closes the dialog.
                if (listener != null) {
                    listener.onResult(false);
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onResult(true);
                }
                dismiss();
                break;
        }
    }


    public interface ConfirmListener {
        /**
         * Receives true for the confirm button and false for the cancel button.
         */
        void onResult(boolean confirm);
    }

}
