/*
 * Renders one text field of a submit form and writes the typed value back into its
 * SubmitModuleItem when the field loses focus. The item's type and sub type choose single or multi
 * line and the keyboard. A non-empty regular expression decides whether the value is kept or
 * replaced by an empty string with a toast.
 */
package com.zentaria.iportal.module.view;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.module.bean.SubmitModuleItem;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

public class TextBoxEdit extends LinearLayout implements View.OnFocusChangeListener {

    private View rootView;
    private TextView titleView;
    private TextView pointView;
    private EditText editText;
    private SubmitModuleItem item;

    public TextBoxEdit(Context context, SubmitModuleItem item) {
        super(context);

        this.item = item;
        initView();
    }

    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.textbox_edit, this);
        titleView = rootView.findViewById(R.id.tv_title);
        pointView = rootView.findViewById(R.id.tv_point);
        editText = rootView.findViewById(R.id.et_content);

        titleView.setText(item.getText());
        // getNotNull, getType, getSubType, getRegexp and getErrMsg must all be non-null, since
        // each is called without a check.
        if (item.getNotNull().equals("true")) {
            pointView.setVisibility(VISIBLE);
        } else {
            pointView.setVisibility(GONE);
        }

        // 设置输入模式
        if (!item.getType().contains("Multi")) {
            editText.setSingleLine(true);
            if (item.getSubType().equals("Numeric")) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            editText.setSingleLine(false);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

        editText.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The item is updated only here, so while the field still has focus, its content holds the
        // value from the last focus loss.
        String input = editText.getText().toString();
        if (!hasFocus) {
            if (!item.getRegexp().isEmpty()) {
                // matches needs the whole input to fit. With "\\d+", the input "12a" fails, the
                // content becomes "", and a toast either asks for the field or shows its error
                // message.
                if (input.matches(item.getRegexp())) {
                    item.setContent(editText.getText().toString());
                } else {
                    item.setContent("");
                    if (item.getErrMsg().isEmpty()) {
                        ToastUtils.show(getContext(), "请输入" + item.getText());
                    } else {
                        ToastUtils.show(getContext(), item.getErrMsg());
                    }
                }
            } else {
                item.setContent(editText.getText().toString());
            }
        }
    }
}
