/*
 * Builds its layout in code: a title, a single-line EditText and two text buttons. newInstance
 * puts the title and starting text into the arguments, which survive recreation, but keeps the
 * listener only in a field, which does not; onStart therefore closes a recreated copy that has
 * lost it. OK trims the input, refuses blank text with a toast, then calls the listener before
 * dismissing. Both buttons dismiss with state loss allowed, so closing after the activity has
 * saved its state does not throw.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.touch.ItemClickListener;

/**
 * A small dialog that asks for one line of text, e.g. a new title for a pocket preview: a title,
 * an input filled with the current text, and Cancel / OK. OK with a non-blank text hands the
 * trimmed text to the listener and closes; Cancel or a tap outside closes without a change.
 */
public class InputDialogFragment extends DialogFragment {
    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_TEXT = "text";

    /**
     * Set only by newInstance and not stored in the arguments, so it is null after the system
     * recreates the fragment.
     */
    private ItemClickListener listener;
    /**
     * Read by the OK handler at click time, so it holds whatever the user has typed by then.
     */
    private EditText input;

    public static InputDialogFragment newInstance(String title, String text, ItemClickListener listener) {
        InputDialogFragment fragment = new InputDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        // Assigned directly on the instance because a listener cannot go into the Bundle.
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the dialog's own title bar; the title is drawn by titleView instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A fragment without arguments gets a null title and an empty input instead of failing.
        String title = args == null ? null : args.getString(ARG_TITLE);
        String text = args == null ? null : args.getString(ARG_TEXT);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Prefills only when there is no saved state; the cursor goes to the end, so for the text
        // "Old" it sits at index 3.
        if (savedInstanceState == null && text != null) {
            input.setText(text);
            input.setSelection(text.length());
        }
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = pad;
        root.addView(input, inputParams);

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity pushes Cancel and OK to the right edge, in that order.
        buttons.setGravity(Gravity.END);
        TextView cancel = button(inflater, "取消", pad);
        TextView confirm = button(inflater, "确定", pad);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty: "  " becomes "" and gets
                // the toast.
                String value = input.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(v.getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    // The listener receives the trimmed text as its second argument; for example "
                    // Lunch " arrives as "Lunch".
                    listener.onClick(v, value);
                }
                // Reached only after a non-blank value has been handed over; the blank case
                // returned above and keeps the dialog open.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    /**
     * Shared look for both buttons: blue text, the same padding and no background.
     */
    private static TextView button(LayoutInflater inflater, String text, int pad) {
        TextView button = new TextView(inflater.getContext());
        button.setText(text);
        button.setTextColor(Color.parseColor("#1E88E5"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        return button;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener == null) {
            // recreated by the system without its listener: nobody would take the text
            dismissAllowingStateLoss();
            return;
        }
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Transparent window background so only the white root layout shows, without the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80 percent of the screen width; on a 1080 px wide screen the dialog is 864 px wide,
            // and its height wraps the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
