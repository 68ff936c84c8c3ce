/*
 * Read-only dialog that lists SalaryAdditionItem entries as description/value rows. onCreate
 * copies each item's desc and value into a map keyed by ContentItem.KEY_DESC and KEY_VALUE, and a
 * SimpleAdapter binds those keys to tv_desc and tv_value in dialog_additional_item. The list is
 * read only when the dialog is first created, so it has to be passed in the constructor.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zentaria.iportal.bean.SalaryAdditionItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogOnlyShowContent extends Dialog {

    private ListView contentList;

    private List<SalaryAdditionItem> items;

    private Context context;
    /**
     * One map per item, built fresh in onCreate and handed to the SimpleAdapter.
     */
    private List<Map<String, Object>> rows;


    /**
     * 默认初始化 构造函数
     *
     * @param _context
     */
    public DialogOnlyShowContent(final Context _context) {
        super(_context, R.style.dialog);
        items = new ArrayList<SalaryAdditionItem>();
        context = _context;
    }

    /**
     * 自定义 构造函数
     *
     * @param _context
     * @param obj
     */
    public DialogOnlyShowContent(final Context _context, Object obj) {
        super(_context, R.style.dialog);
        // obj must be a List of SalaryAdditionItem. The cast is unchecked, so a wrong element type
        // only fails when onCreate reads an element. The one-argument constructor starts items
        // as an empty list.
        items = (List<SalaryAdditionItem>) obj;
        context = _context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_additional);
        contentList = (ListView) findViewById(R.id.lv_content);


        rows = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put(ContentItem.KEY_DESC, items.get(i).getDesc());
            item.put(ContentItem.KEY_VALUE, items.get(i).getValue());

            rows.add(item);
        }
        // The from-keys and to-ids arrays pair up by position: Desc goes to tv_desc and Value to
        // tv_value.
        contentList.setAdapter(new SimpleAdapter(context,
                rows,
                R.layout.dialog_additional_item,
                new String[]{ContentItem.KEY_DESC, ContentItem.KEY_VALUE},
                new int[]{R.id.tv_desc, R.id.tv_value}));
    }


    /**
     * Supplies the map keys shared by the row maps and the SimpleAdapter from-array.
     */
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
