/*
 * Shows one SubmitModuleItem as a read-only coloured label. The text is the item's own text,
 * unless the sub type is "Dynamic" and a tips map is given, in which case it is the tips value
 * stored under that text.
 */
package com.zentaria.iportal.module.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.module.bean.SubmitModuleItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.HashMap;

@SuppressLint("AppCompatCustomView")
public class LabelTextView extends LinearLayout {

    private View rootView;
    private TextView titleView;
    private SubmitModuleItem item;
    private HashMap<String, String> tips;

    public LabelTextView(Context context, SubmitModuleItem item, HashMap<String, String> tips) {
        super(context);
        this.item = item;
        this.tips = tips;

        initView();
    }

    private void initView() {

        // Inflating with this view as root attaches the layout to it and returns this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.one_textview_left, this);

        titleView = rootView.findViewById(R.id.tv_title);

        titleView.setTextColor(AppUtil.parseColorDefault(item.getColor()));

        // getSubType must not be null. A "Dynamic" item whose text is not a key in tips gets a
        // null value, which a TextView shows as empty text.
        if (item.getSubType().equals("Dynamic") && tips != null) {
            titleView.setText(tips.get(item.getText()));
        } else {
            titleView.setText(item.getText());
        }
    }
}
