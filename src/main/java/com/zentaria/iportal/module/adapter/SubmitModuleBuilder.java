/*
 * Turns a submit-form description into input views appended to a given LinearLayout. The
 * constructor reads the item list and the EncKey index, then builds the views at once in list
 * order. Label items become LabelTextView with the preset parameters, TextBox and MultiTextBox
 * become TextBoxEdit, and Select becomes SelectLinearLayout with the index. Items of any other
 * type add nothing.
 */
package com.zentaria.iportal.module.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.zentaria.iportal.module.bean.SubmitModuleItem;
import com.zentaria.iportal.module.bean.SubmitModuleResult;
import com.zentaria.iportal.module.view.LabelTextView;
import com.zentaria.iportal.module.view.SelectLinearLayout;
import com.zentaria.iportal.module.view.TextBoxEdit;

import java.util.HashMap;
import java.util.List;

public class SubmitModuleBuilder {
    private Context context;
    private List<SubmitModuleItem> items;
    private int keyIndex;
    private HashMap<String, String> params;
    private LinearLayout container;

    public SubmitModuleBuilder(Context context, SubmitModuleResult submitModuleResult,
                               HashMap<String, String> selectParams, LinearLayout container) {
        this.context = context;
        items = submitModuleResult.getSubmitModuleItems();
        // An empty EncKey gives 0. Any other value must parse as an int, so "3" gives 3, or
        // Integer.valueOf throws NumberFormatException.
        keyIndex = submitModuleResult.getEncKey().isEmpty() ? 0 : Integer.valueOf(submitModuleResult
                .getEncKey());
        params = selectParams;
        this.container = container;
        buildViews();
    }

    //根据类型依次添加控件到容器
    private void buildViews() {
        for (SubmitModuleItem item : items) {
            LinearLayout view = null;
            if (item.getType().equals("Label")) {
                view = new LabelTextView(context, item, params);
            } else if (item.getType().equals("TextBox") || item.getType().equals("MultiTextBox")) {
                view = new TextBoxEdit(context, item);
            } else if (item.getType().equals("Select")) {
                view = new SelectLinearLayout(context, item, keyIndex);
            }
            if (view != null) {
                container.addView(view);
            }
        }
    }
}
