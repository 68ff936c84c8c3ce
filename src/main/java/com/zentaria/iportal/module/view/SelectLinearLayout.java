/*
 * Renders one choice field of a submit form: a title, a required marker shown when the item's
 * notNull flag is "true", and a button that shows the current choice. Options come from the item
 * itself or, when it has none, from a POST to the item's option URL with the user id and the
 * item's option function. Tapping the button opens a LeaveSimpleDialog over the options. A pick
 * writes the option's value into the item's content and its text onto the button.
 */
package com.zentaria.iportal.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.module.bean.SubmitModuleItem;
import com.zentaria.iportal.module.bean.SubmitOptionItem;
import com.zentaria.iportal.module.bean.SubmitOptions;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class SelectLinearLayout extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private View rootView;
    private TextView titleView;
    private TextView pointView;
    private Button selectButton;

    private List<SubmitOptionItem> options;
    /**
     * Passed unchanged to AppUtil.getResultFieldWithType to pick the part of the option response
     * that is parsed.
     */
    private int keyIndex = 0;

    private SubmitModuleItem item;

    public SelectLinearLayout(Context context, SubmitModuleItem item, int keyIndex) {
        super(context);
        this.keyIndex = keyIndex;
        this.item = item;
        initView();
        // loadOptions runs after initView because it needs the options and selectButton set there.
        loadOptions();
    }

    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.select_linearlayout, this);
        titleView = rootView.findViewById(R.id.tv_title);
        pointView = rootView.findViewById(R.id.tv_point);
        selectButton = rootView.findViewById(R.id.btn_select);
        // getNotNull and getOptions must not return null. An empty option list is what triggers
        // the server fetch.
        if (item.getNotNull().equals("true")) {
            pointView.setVisibility(View.VISIBLE);
        } else {
            pointView.setVisibility(View.GONE);
        }
        options = item.getOptions();
        titleView.setText(item.getText());
        selectButton.setOnClickListener(this);
        selectButton.setOnFocusChangeListener(this);
    }

    // 没有预置选项时从服务端加载，加载完成前按钮不可点击
    private void loadOptions() {
        if (options.size() > 0) {
            // Only the button text changes here; the item's content stays unset until the user
            // picks from the dialog.
            selectButton.setText(options.get(0).getTxt());
        } else {
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            map.put("EmpNo", App.getInstance().getUserId());
            map.put("Func", item.getOptionFunc());
            // This call comes after initView's setOnClickListener, which would otherwise make the
            // button clickable again.
            selectButton.setClickable(false);
            RestClient.builder()
                    .url(item.getOptionUrl())
                    .params(map)
                    .callback(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            SubmitOptions result = JSONObject.parseObject(AppUtil.getResultFieldWithType(response, keyIndex), SubmitOptions.class);
                            options = result.getOptions();
                            // If the response holds no options, the button stays unclickable,
                            // since nothing else re-enables it.
                            if (options != null && options.size() > 0) {
                                selectButton.setText(options.get(0).getTxt());
                                selectButton.setClickable(true);
                            }
                        }
                    }).build()
                    .post();
        }
    }

    public void showPicker(Object source) {
        List list = (List) source;
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(getContext(), list);
        dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
            @Override
            public void onItemSelected(Object source) {
                if (source instanceof SubmitOptionItem) {
                    SubmitOptionItem item = (SubmitOptionItem) source;
                    selectButton.setText(item.getTxt());
                    // The local item shadows the field, so the outer instance is named to write
                    // the chosen value into the form item.
                    SelectLinearLayout.this.item.setContent(item.getVal());
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                selectButton.setFocusable(true);
                selectButton.setFocusableInTouchMode(true);
                // Taking focus moves it off any other field. A TextBoxEdit that loses focus this
                // way saves or checks its input before the picker opens.
                selectButton.requestFocus();
                showPicker(options);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Turning off focusable-in-touch-mode means the next tap clicks the button instead of
            // only giving it focus.
            selectButton.setFocusableInTouchMode(false);
        }
    }
}
