/*
 * Shows a bottom-anchored, full-width dialog with a text box limited to 100 characters and a live
 * "n/100" count. onCreate fills in the initial text, focuses the box and opens the soft keyboard.
 * Each edit goes to the registered TextChangeListener before any truncation. show() must run the
 * window adjustments after super.show(), once the dialog's window has its attributes.
 */
package com.zentaria.iportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportalandroidspeed.R;

public class EditTextDialog extends Dialog {
    private final Activity activity;

    private EditText editText;
    private Button confirmButton;
    private TextView countView; //字数限制

    boolean shown = false;
    private TextChangeListener listener;

    /**
     * Only the String constructor sets this; with the theme constructor it stays null, so the box
     * starts empty and no initial count is written.
     */
    private String initialText;// 输入框的初始内容

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public EditTextDialog(@NonNull Activity context, String initialStr) {
        super(context);
        activity = context;
        this.initialText = initialStr;
    }

    /**
     * The dialog is built with R.style.etdialog whatever themeResId holds.
     */
    public EditTextDialog(@NonNull Activity context, int themeResId) {
        super(context, R.style.etdialog);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_text_dialog);
        setCanceledOnTouchOutside(true);
        editText = (EditText) findViewById(R.id.et_form_sugg);
        countView = (TextView) findViewById(R.id.tv_num);
        confirmButton = (Button) findViewById(R.id.tv_confirm);

        //让软键盘起来
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();

        //填入初始内容，不为空时光标移到末尾并显示字数
        editText.setText(initialText);
        // Puts the cursor after the initial text and shows its length. For example, a 12-character
        // initial text gives "12/100".
        if (!TextUtils.isEmpty(initialText)) {
            editText.setSelection(initialText.length());
            countView.setText(String.format("%d/100", editText.getText().toString().length()));
        }

        KeyboardUtils.openSoftInput(activity.getApplicationContext(), editText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A listener must be set before the user types, because it is called with no null
                // check. It receives the text as typed, before any cut to 100 characters.
                listener.onTextChanged2(s);
                // Setting text here fires this watcher again. The second pass sees at most 100
                // characters, so the cut happens only once. For example, pasting up to 105
                // characters leaves 100, with the cursor at the end and the count at "100/100".
                if (s.length() > 100) {
                    editText.setText(s.subSequence(0, 100));
                    editText.setSelection(editText.getText().length());
                }
                countView.setText(String.format("%d/100", editText.getText().toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextDialog.this.dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog and is then still passed to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        final Window d = getWindow();
        if (d != null) {
            d.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = d.getAttributes();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.horizontalMargin = 0;
                lp.gravity = Gravity.BOTTOM;
                lp.y = 0;
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                d.setAttributes(lp);
                //消除两边的空隙
                d.getDecorView().setMinimumWidth(activity.getResources().getDisplayMetrics().widthPixels);
                d.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        shown = true;
    }

    //接口用来传递输入的改变
    public interface TextChangeListener {
        void onTextChanged2(CharSequence s);
    }

}
