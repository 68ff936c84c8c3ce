/*
 * Shows a two-button confirmation dialog with a fixed delete-confirmation message and reports the
 * user's choice to an optional listener. Its views are looked up and wired in onCreate, which
 * Dialog runs when the dialog is first shown. Either button calls the listener, with false for
 * cancel and true for confirm, and then dismisses; without a listener the buttons only dismiss.
 */
package com.zentaria.iportal.secondhandmarket.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class MineUpdateStatusDialog extends Dialog implements View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;
    private ConfirmListener listener;
    private TextView contentText;

    public MineUpdateStatusDialog(Context context) {
        // Applies the custom dialog theme; the content layout is set later in onCreate.
        super(context, R.style.Theme_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_update_status_dialog);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);

        contentText.setText("确认删除该条清单吗?删除后不可恢复哦");

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public ConfirmListener getListener() {
        return listener;
    }

    /**
     * Must be set before the user taps a button; the list screen sets it right after construction
     * and before show.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onConfirm(false);
                }
                this.dismiss();
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirm(true);
                }
                this.dismiss();
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm(boolean confirm);

    }
}
