/*
 * Full-screen popup that lets the user pick one option from a scrolling LoopView and writes the
 * choice back on dismiss. Each item is a "key:label" string: the wheel shows labels, while keys
 * are compared with and stored into the form value. The constructor builds everything and
 * preselects the entry whose key matches the form's current value. The item listener keeps
 * selectedIndex and selectedText in step with the wheel. The dismiss button copies the key to the
 * form value and the label to the TextView.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.iportal.bean.FormDetail;
import com.zentaria.iportal.view.loopview.LoopItemListener;
import com.zentaria.iportal.view.loopview.LoopScrollListener;
import com.zentaria.iportal.view.loopview.LoopView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class LoopPickerPopup extends PopupWindow {
    private View rootView;
    private Context context;
    private List<String> items;
    private String initialValue;
    /**
     * Label at the current wheel position; set from the initial index at the end of the
     * constructor and then updated by the item listener.
     */
    private String selectedText = "";
    private int selectedIndex;
    private Button dismissButton;
    private LoopView loopView;
    private List<ListItem> entries;
    private List<String> values;

    /**
     * items must be non-empty and each item must contain a colon: an item without one throws at
     * split(":")[1], and an empty list throws at values.get(0).
     */
    public LoopPickerPopup(Context context, final List<String> items, String initialValue, final TextView textView, final FormDetail.KVMV formValue) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dlg_form_select_type, null);

        this.context = context;
        this.items = items;
        this.initialValue = initialValue;
        selectedIndex = 0;

        dismissButton = (Button) rootView.findViewById(R.id.btn_dismiss);
        loopView = (LoopView) rootView.findViewById(R.id.loopView);
        entries = new ArrayList<>();
        values = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            entries.add(new ListItem(items.get(i).split(":")[0], items.get(i).split(":")[1], "N"));
            values.add(items.get(i).split(":")[1]);
            // With duplicate keys the last match wins; with no match the wheel starts at index 0.
            // Example: ["A:Apple","B:Banana"] with selected value "B" starts at index 1, showing
            // "Banana".
            if (items.get(i).split(":")[0].equals(formValue.getSelectedValue())) {
                selectedIndex = i;
            }
        }

        setOutsideTouchable(true);
        setContentView(rootView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setAnimationStyle(R.style.bottom_to_top);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form receives the key part, for example "B", while the TextView gets the
                // label "Banana".
                formValue.setSelectedValue(items.get(selectedIndex).split(":")[0]);
                textView.setText("" + selectedText);
                dismiss();
            }
        });

        loopView.setListener(new LoopItemListener() {
            @Override
            public void onItemChanged(int position) {
                // Positions index the list the wheel was given, which has the same order as items,
                // so selectedIndex also picks the matching key.
                selectedText = values.get(position);
                selectedIndex = position;
            }
        });
        loopView.setOnItemScrollListener(new LoopScrollListener() {
            @Override
            public void onScrolling(LoopView loopView, int state, int selectorPaddingDelta, int scrollDirection, int velocityY) {

            }

            @Override
            public void onScrollFinished(LoopView loopView, int selectorPaddingDelta, int scrollDirection,
                                         int velocityY) {
            }
        });

        loopView.setItems(values);
        loopView.setInitPosition(selectedIndex);
        selectedText = values.get(selectedIndex);
    }

    public class ListItem {
        private String key;
        private String value;
        private String flag;

        public ListItem(String key, String value, String flag) {
            super();
            this.key = key;
            this.value = value;
            this.flag = flag;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

}
