/*
 * Dialog that asks for a link name and address. ButterKnife binds the two text fields and both
 * buttons once onCreate has set the layout. Cancel only dismisses. Confirm validates both fields
 * before it hands their text to the registered LinkConfirmListener and closes the dialog.
 */
package com.zentaria.iportal.literatureclub.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

public class LiteratureClubEditLinkDialog extends Dialog {

    private Context context;
    @BindView(R.id.et_link_name) EditText etLinkName;
    @BindView(R.id.et_link_address) EditText etLinkAddress;

    private LinkConfirmListener listener = null;

    public LiteratureClubEditLinkDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.literature_club_edit_link_dialog);
        // Must come after setContentView, because the binding looks the views up in the window's
        // content and throws if they are not there yet.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_cancel)
    void onBtnCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    void onBtnConcirm() {
        // Validation runs only when a listener is set, so without one a click does nothing at all;
        // if either check fails, the dialog stays open.
        if (listener != null && isInputValid()) {
            listener.onConfirm(etLinkName.getText().toString(), etLinkAddress.getText().toString());
            dismiss();
        }
    }

    /**
     * Checks the name first, so at most one toast appears: an empty name is reported, otherwise an
     * empty address. Text made only of spaces counts as filled.
     */
    private boolean isInputValid() {
        boolean isValid = false;
        if (etLinkName.getText().toString().isEmpty()) {
            ToastUtils.show(context, "请输入链接名称");
        } else if (etLinkAddress.getText().toString().isEmpty()) {
            ToastUtils.show(context, "请输入链接地址");
        } else {
            isValid = true;
        }
        return isValid;
    }

    public void setListener(LinkConfirmListener listener) {
        this.listener = listener;
    }

    public interface LinkConfirmListener {
        void onConfirm(String name, String address);
    }
}
