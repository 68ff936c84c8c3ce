/*
 * Shows a full-screen popup with a checkable list of form options and writes the chosen options
 * back to the form field when its button is tapped. The constructor builds one CheckItem per
 * "first:second" string in items and pre-checks those whose first part appears in the field's
 * "|"-separated selected value. CheckItemAdapter renders that shared checkItems list and flips an
 * item's flag on each tap. The dismiss button then reads the same list, so tap state carries
 * straight through to the saved result.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.iportal.bean.FormDetail;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class CheckSelectPopup extends PopupWindow {

    private View contentView;
    private Context context;
    private List<CheckItem> checkItems;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView titleView;//title文字
    private CheckItemAdapter adapter;
    private List<String> items;//要显示的内容
    private Button dismissButton; //隐藏
    /**
     * Filled from formValue's current selection; each entry is compared with the part of an item
     * before its colon.
     */
    List<String> selectedValues = new ArrayList<>();//定制是，提前被选中的选项

    List<String> valueList = new ArrayList<>();//记录导入接口的值
    FormDetail.KVMV formValue;

    /**
     * Each entry of items must contain a colon, because index 1 of the split is read without a
     * check. For example, items "A1:Apple" and "B2:Banana" with a selected value of "A1" open with
     * Apple checked. displayValues is not read in this constructor.
     */
    public CheckSelectPopup(String title, final Context context,
                            final List<String> items, final List<String> displayValues, List<String> valueList,
                            final TextView valueView, final FormDetail.KVMV formValue) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dlg_form_select_check_type, null);
        this.context = context;
        this.items = items;
        this.valueList = valueList;
        this.formValue = formValue;

        // 标题初始化
        titleView = (TextView) contentView.findViewById(skin.support.R.id.title);
        titleView.setText(title);

        //初始已经选中的选项
        String[] valueStr = formValue.getSelectedValue().split("\\|");
        selectedValues = new ArrayList<String>();
        for (int i = 0; i < valueStr.length; i++) {
            selectedValues.add(valueStr[i]);
        }

        //展示列表初始化
        checkItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // The part before the colon is stored as the label and the part after it as the value,
            // and every item starts unchecked ("N").
            checkItems.add(new CheckItem(items.get(i).split(":")[0], items.get(i).split(":")[1], "N"));
            //设置已选中的那些选项
            if (selectedValues != null && selectedValues.size() != 0) {
                for (int j = 0; j < selectedValues.size(); j++) {
                    if (items.get(i).split(":")[0].equals(selectedValues.get(j))) {
                        checkItems.get(i).setSelected("Y");
                        break;
                    }
                }
            }
        }
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new CheckItemAdapter(checkItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        this.setOutsideTouchable(true);

        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The semi-transparent black fill dims the screen behind the list, and a non-null
        // background is what lets outside touches dismiss a PopupWindow on older platform
        // versions.
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));


        this.setAnimationStyle(R.style.bottom_to_top);

        //隐藏
        dismissButton = (Button) contentView.findViewById(R.id.btn_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked items are joined in list order: values with "," for the visible TextView
                // and labels with "|" for formValue. With both sample items checked, the view
                // shows "Apple,Banana" and the stored selection is "A1|B2".
                String selected_value = "";
                String selected_display_value = "";
                for (int i = 0; i < checkItems.size(); i++) {
                    if ("Y".equalsIgnoreCase(checkItems.get(i).getSelected())) {
                        selected_value = selected_value + checkItems.get(i).getValue() + ",";
                        selected_display_value = selected_display_value + checkItems.get(i).getLabel() + "|"; //保存label值
                    }
                }
                // Strips the trailing separator from each string. With nothing checked, both
                // strings stay empty, which clears the field and its stored selection.
                if (!selected_value.equals("")) {
                    selected_value = selected_value.substring(0, selected_value.length() - 1);
                    selected_display_value = selected_display_value.substring(0, selected_display_value.length() - 1);
                }
                valueView.setText(selected_value); //显示value值
                formValue.setSelectedValue(selected_display_value); //保存label值
                dismiss();
            }
        });
    }


    /**
     * Binds the popup's own checkItems list, so toggles made here are what the dismiss handler
     * reads.
     */
    class CheckItemAdapter extends RecyclerView.Adapter {
        private List<CheckItem> items;


        class CheckItemViewHolder extends RecyclerView.ViewHolder {

            TextView labelView;
            LinearLayout touchArea;
            ImageView stateIcon;

            public CheckItemViewHolder(View itemView) {
                super(itemView);
                labelView = (TextView) itemView.findViewById(R.id.tv_content);
                touchArea = (LinearLayout) itemView.findViewById(R.id.ll_touch);
                stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);

            }
        }

        CheckItemAdapter(List<CheckItem> Items) {
            this.items = Items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            bindItem((CheckItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public CheckItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View mbottom = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlg_form_select_check_type, parent, false);
            return new CheckItemViewHolder(mbottom);
        }

        /**
         * The visible text is the part after the colon. Any state other than "N" is drawn as
         * checked, but the dismiss handler only collects items marked "Y".
         */
        public void bindItem(CheckItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.labelView.setText(items.get(position).getValue());
            if (items.get(position).getSelected().equalsIgnoreCase("N")) {
                holder.labelView.setTextColor(Color.BLACK);
                holder.stateIcon.setBackgroundResource(R.drawable.ydqh_button_xzfang_normal);
            } else {
                holder.labelView.setTextColor(context.getResources().getColor(R.color.theme));
                holder.stateIcon.setBackgroundResource(R.drawable.ydqh_button_xzfang_sel);
            }

            holder.touchArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles between "N" and "Y", then rebinds just this row so its colour and
                    // icon follow the new state.
                    if (items.get(position).getSelected().equalsIgnoreCase("N")) {
                        items.get(position).setSelected("Y");
                    } else {
                        items.get(position).setSelected("N");
                    }
                    notifyItemChanged(position);
                }
            });
        }


    }

    /**
     * The selected field holds the strings "Y" or "N", not a boolean.
     */
    public class CheckItem {
        private String label;
        private String value;
        private String selected;

        public CheckItem(String label, String value, String selected) {
            this.label = label;
            this.value = value;
            this.selected = selected;
        }


        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
