/*
 * Shows a modal confirmation dialog, inflated from a layout, with a save text button and a close
 * image. An extra section appears only when the dialog is built with the flag "1". The caller
 * constructs the dialog, registers a CommitListener and then calls show. Each button first
 * notifies the listener, if one is set, and then dismisses the dialog.
 */
package com.zentaria.iportal.move.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class CommitDialog implements View.OnClickListener {

    private Dialog dialog;
    private ImageView closeButton;
    private TextView saveButton;
    private LinearLayout containerLayout;
    private Context context;
    /**
     * Compared with "1" in show, so it must be non-null because equals is called on it directly.
     */
    private String visibilityFlag;


    public interface CommitListener {

        void onClose();

        /**
         * Called from the save button; the shown code always passes false.
         */
        void onSave(boolean status);

    }

    private CommitListener listener;

    public CommitListener getListener() {
        return listener;
    }

    public void setListener(CommitListener listener) {
        this.listener = listener;
    }

    public CommitDialog(Context context,String visibilityFlag) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        this.visibilityFlag = visibilityFlag;

    }

    /**
     * Inflates a fresh view on every call, so the click listeners and the section visibility are
     * bound again each time the dialog is shown.
     */
    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_mobil_commit, null);
        dialog.setContentView(view);
        saveButton = (TextView) view.findViewById(R.id.btn_save);
        closeButton = (ImageView) view.findViewById(R.id.img_close);
        containerLayout = (LinearLayout) view.findViewById(R.id.lin_2);
        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if(visibilityFlag.equals("1")){
            containerLayout.setVisibility(View.VISIBLE);
        }else {
            containerLayout.setVisibility(View.GONE);
        }

        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();

            ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(dm);

            // The window background is made transparent and the width is fixed at 80% of the
            // screen width while the height wraps the content. For example, a screen 1080 px wide
            // gives (int)(864.0) = 864 px.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(
                    (int) (dm.widthPixels * 0.8),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The listener is optional; the dialog is dismissed even when none is set.
                if (listener != null) {
                    listener.onSave(false);
                }
                dialog.dismiss();

                break;
            case R.id.img_close:
                if (listener != null) {
                    listener.onClose();
                }
                dialog.dismiss();

                break;
        }

    }
}
