/*
 * Shows a dialog made of one text view with a rounded, translucent black background, built in
 * code; the window background is made transparent so only that box shows. onStart posts a timed
 * dismiss on the text view and onStop removes it. A dialog closed early therefore leaves no
 * dismiss pending, and the timer starts again each time the dialog is shown.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A short "signed in" confirmation after the daily sign-in. It closes by itself after two seconds
 * or when tapped.
 */
public class SignInDialog extends Dialog {
    /**
     * Time in milliseconds from onStart to the automatic dismiss.
     */
    private static final long SHOW_MS = 2000L;

    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            // Skips the dismiss if the dialog is already hidden when the timer runs.
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private TextView messageView;

    public SignInDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        messageView = new TextView(context);
        messageView.setText("签到成功");
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        messageView.setGravity(Gravity.CENTER);
        int pad = (int) (24 * density);
        messageView.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC (204 of 255, about 80% opaque), so the screen behind shows through
        // a little.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        messageView.setBackground(bg);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(messageView);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs before onStart, so messageView already exists here; the post runs on the
        // UI thread.
        messageView.postDelayed(autoDismiss, SHOW_MS);
    }

    @Override
    protected void onStop() {
        // Removes the pending dismiss so it cannot fire after the dialog has stopped.
        messageView.removeCallbacks(autoDismiss);
        super.onStop();
    }
}
