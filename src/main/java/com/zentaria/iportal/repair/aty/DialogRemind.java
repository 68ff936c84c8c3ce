/*
 * Shows a one-button reminder dialog in the repair dialog theme; pressing save dismisses it and
 * reports false to the optional RemindListener.
 */
package com.zentaria.iportal.repair.aty;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zentaria.iportalandroidspeed.R;

public class DialogRemind implements View.OnClickListener{
    private Dialog dialog;
    private Context context;
    private Button btnSave;

    public DialogRemind(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.RepairDialogTheme);
    }

    /**
     * The layout is inflated on each call, and the button is bound only here, so clicks work only
     * after show.
     */
    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind, null);
        dialog.setContentView(view);

        btnSave = view.findViewById(R.id.btn_save);

        btnSave.setOnClickListener(this);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // false is the only result this dialog reports; the listener is optional.
                if (listener != null) {
                    listener.onResult(false);
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private RemindListener listener;

    public RemindListener getListener() {
        return listener;
    }

    public void setListener(RemindListener listener) {
        this.listener = listener;
    }

    public interface RemindListener {
        void onResult(boolean result);
    }
}
