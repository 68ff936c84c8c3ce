/*
 * Themed dialog listing SimpleKeyValue items; a tap passes the item at the tapped position to the
 * optional ItemSelectListener and closes the dialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.iportal.adapter.SimpleKeyValueAdapter;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SimpleListDialog extends Dialog {

    private Context context;
    private ListView listView;
    private List<SimpleKeyValue> items;
    private SimpleKeyValueAdapter adapter;
    private ItemSelectListener itemListener;

    public interface ItemSelectListener {
        public void onItemSelected(SimpleKeyValue item);
    }

    public SimpleListDialog(Context context, List<SimpleKeyValue> items) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simaple_dialog);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.activity_application_simaple_lv);
        // The adapter is always rebuilt here from items, so items must be set before onCreate, and
        // any adapter passed to setAdapter beforehand is replaced.
        adapter = new SimpleKeyValueAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener());
    }

    class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes items directly, which holds because the adapter was built from
            // that same list; the dialog is dismissed with or without a listener.
            SimpleKeyValue item = items.get(position);
            if (itemListener != null) {
                itemListener.onItemSelected(item);
            }
            dismiss();
        }
    }

    public void setAdapter(SimpleKeyValueAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Only changes the displayed list if called before the dialog is created.
     */
    public void setItems(List<SimpleKeyValue> items) {
        this.items = items;
    }

    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }
}
