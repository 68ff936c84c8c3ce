/*
 * Shows a confirm/cancel prompt in a full-screen popup. Both buttons share one click handler,
 * which tells the listener which button was hit and then closes the popup. The listener is
 * optional and may be set after construction.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.zentaria.iportalandroidspeed.R;

/**
 * A full-screen confirm/cancel popup over a dimmed screen. The listener hears true for confirm and
 * false for cancel; the popup dismisses itself either way.
 */
public class ConfirmPopup extends PopupWindow implements View.OnClickListener {

    private ConfirmListener confirmListener;

    public ConfirmPopup(Context context) {
        // Inflated with a null parent, so the layout root's own params are not applied; the
        // popup's MATCH_PARENT size decides its extent.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_cancel, null);
        ((TextView) contentView.findViewById(R.id.confirm_cancel_content)).setText("确定要关闭吗？");
        contentView.findViewById(R.id.bt_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.bt_cancel).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key events, including back, while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel.
        boolean confirm = v.getId() == R.id.bt_confirm;
        if (confirmListener != null) {
            confirmListener.onConfirm(confirm);
        }
        // Dismissed after the listener runs, and also when no listener is set.
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm(boolean confirm);
    }
}
