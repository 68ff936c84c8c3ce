/*
 * Read-only dialog that lists either SalaryAdditionItem or SalaryIdpbgDetailsInfoChild entries as
 * description/value rows. onCreate maps each element to a two-key map, and a SimpleAdapter binds
 * the keys to tv_desc and tv_value. Data arrives only through the two-argument constructor; the
 * one-argument constructor keeps the empty default list, so that dialog shows no rows.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zentaria.iportal.bean.SalaryAdditionItem;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsInfoChild;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogOnlyShowContentNew extends Dialog {

    private ListView contentList;

    private List<SalaryAdditionItem> items;
    /**
     * Defaults to an empty list so the isEmpty checks in onCreate work when the one-argument
     * constructor is used.
     */
    private List<Object> data = new ArrayList<Object>();
    private Context context;
    private List<Map<String, Object>> rows;


    /**
     * 默认初始化 构造函数
     *
     * @param _context
     */
    public DialogOnlyShowContentNew(final Context _context) {
        super(_context, R.style.dialog);
        context = _context;
    }

    /**
     * 自定义 构造函数
     *
     * @param _context
     * @param obj
     */
    public DialogOnlyShowContentNew(final Context _context, List<Object> obj) {
        super(_context, R.style.dialog);
        data = obj;
        context = _context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_additional);
        contentList = (ListView) findViewById(R.id.lv_content);

        rows = new ArrayList<Map<String, Object>>();
        // The type of the first element picks the mapping for the whole list, so all elements must
        // share that type or the cast throws ClassCastException. An empty data list, or any other
        // element type, leaves the list with no rows.
        if (!data.isEmpty() && data.get(0) instanceof SalaryAdditionItem) {
            for (int i = 0; i < data.size(); i++) {
                SalaryAdditionItem or = (SalaryAdditionItem) data.get(i);
                Map<String, Object> item = new HashMap<String, Object>();
                // Salary addition rows use desc as the description and value as the value.
                item.put(ContentItem.KEY_DESC, or.getDesc());
                item.put(ContentItem.KEY_VALUE, or.getValue());

                rows.add(item);
            }
        } else if (!data.isEmpty() && data.get(0) instanceof SalaryIdpbgDetailsInfoChild) {
            for (int i = 0; i < data.size(); i++) {
                SalaryIdpbgDetailsInfoChild sic = (SalaryIdpbgDetailsInfoChild) data.get(i);
                Map<String, Object> item = new HashMap<String, Object>();
                // Child rows use the child item name as the description and the child item value
                // as the value.
                item.put(ContentItem.KEY_DESC, sic.getChildItemName());
                item.put(ContentItem.KEY_VALUE, sic.getChilditemValue());
                rows.add(item);
            }
        }


        // The keys and view ids pair up by position, as in DialogOnlyShowContent.
        contentList.setAdapter(new SimpleAdapter(context,
                rows,
                R.layout.dialog_additional_item,
                new String[]{ContentItem.KEY_DESC, ContentItem.KEY_VALUE},
                new int[]{R.id.tv_desc, R.id.tv_value}));
    }


    class ContentItem {
        public static final String KEY_DESC = "Desc";
        public static final String KEY_VALUE = "Value";


        String desc;
        String value;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
