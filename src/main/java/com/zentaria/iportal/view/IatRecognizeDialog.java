/*
 * Builds the voice-input panel in code and switches its one status line between two texts. The
 * current state is kept in a field as well as in the view, so onSpeechBegin or onSpeechEnd may run
 * before onCreate has built the layout; onCreate then shows the last state set. The cancel label
 * closes the panel first and only then calls the listener.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The small panel shown during voice input: "请说话…" while the user speaks
 * ({@link #onSpeechBegin()}), "识别中…" once speech has ended and is being recognised
 * ({@link #onSpeechEnd()}). "取消" closes it and tells the {@link CancelListener}.
 */
public class IatRecognizeDialog extends Dialog {
    /**
     * Null until onCreate builds the layout; setState checks for this before touching it.
     */
    private TextView stateView;
    /**
     * Last state asked for; it starts at the speaking prompt and is copied into stateView when
     * onCreate runs.
     */
    private String stateText = "请说话…";
    /**
     * Optional; with no listener a tap on the cancel label only closes the panel.
     */
    private CancelListener cancelListener;

    public interface CancelListener {
        void onCancel();
    }

    public IatRecognizeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by the screen density; at density 2.0 this padding is
        // 40 px.
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        // Black with 0xCC alpha, about 80 percent opaque, behind the white text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);
        // Keeps the panel at least 160 dp wide even when the state text is short.
        root.setMinimumWidth((int) (160 * density));

        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        stateView.setGravity(Gravity.CENTER);
        // Shows whatever state was set before the view existed, not always the initial prompt.
        stateView.setText(stateText);
        root.addView(stateView);

        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setTextColor(0xFFBBBBBB);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelView.setPadding(pad, pad / 2, pad, pad / 4);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the panel is already closed whatever the
                // listener does.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        root.addView(cancelView);

        setContentView(root);
        // Touches outside do not close it; the back key still can, and that path does not call
        // cancelListener.
        setCanceledOnTouchOutside(false);
    }

    /** The user has started speaking. */
    public void onSpeechBegin() {
        setState("请说话…");
    }

    /** Speech has ended; the text is being recognised. */
    public void onSpeechEnd() {
        setState("识别中…");
    }

    private void setState(String text) {
        // Stored first so a later onCreate shows it; the view is updated only if it already
        // exists.
        stateText = text;
        if (stateView != null) {
            stateView.setText(text);
        }
    }
}
