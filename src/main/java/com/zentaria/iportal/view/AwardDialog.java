/*
 * Shows a modal result message built from a caller-supplied text and a status code, with a fixed
 * title and icon for success or failure. The constructor only stores its arguments. onCreate
 * inflates the layout, then initViews finds the child views and bindData fills them. The confirm
 * button is the only way the dialog closes itself.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * @desc: 成功/失败结果提示对话框
 */
public class AwardDialog extends Dialog implements View.OnClickListener {
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAILURE = 0;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private ImageView iconView;
    private Context context;
    private String message;
    private int status;

    public AwardDialog(Context context, String message, int status) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.message = message;
        this.status = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.award_dialog_view);
        // initViews has to run before bindData, because bindData writes into the views that
        // initViews looks up.
        initViews();
        bindData();
    }

    private void initViews() {
        // Not cancelable, so back press does not close it; dismissal goes through the confirm
        // button's onClick.
        setCancelable(false);
        titleView = findViewById(R.id.spike_dialog_title);
        contentView = findViewById(R.id.tv_award_content);
        confirmButton = findViewById(R.id.btn_confirm);
        iconView = findViewById(R.id.img_icon);
        confirmButton.setOnClickListener(this);
    }

    private void bindData() {
        contentView.setText(message);
        // A status other than 1 or 0 falls to default and leaves the title and icon as the layout
        // defines them.
        switch (status) {
            case STATUS_SUCCESS:
                titleView.setText("成功");
                iconView.setBackgroundResource(R.drawable.spike_success);
                break;
            case STATUS_FAILURE:
                titleView.setText("失败");
                iconView.setBackgroundResource(R.drawable.spike_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;
            default:
                break;
        }
    }
}
