/*
 * Shows a list of enrollment item details in a custom-themed dialog and hands the tapped entry to
 * an optional listener, then closes. The list given to the constructor or to setItems is read
 * twice: once in onCreate to build the SimpleItemAdapter, and again on every click to look up the
 * tapped position. For that reason the list the adapter shows and the list held in the items field
 * should be the same list.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.iportal.adapter.SimpleItemAdapter;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class ActivityEnrollDialog extends Dialog {
    private Context context;
    private ListView listView;
    private SimpleItemAdapter adapter;
    private ActivityEnrollSelectListener selectListener;
    private List<ActivityEnrollItemDetail> items;

    public ActivityEnrollDialog(Context context, List<ActivityEnrollItemDetail> items){
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.items = items;
    }

    /**
     * Only replaces the field. The adapter is built from this field once, in onCreate, so a call
     * made after the dialog is first shown changes which list clicks read, but not which rows are
     * displayed.
     */
    public void setItems(List<ActivityEnrollItemDetail> items){
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simaple_dialog);
        initViews();
    }

    private void initViews() {
        listView = (ListView) this.findViewById(R.id.activity_application_simaple_lv);
        adapter = new SimpleItemAdapter(context, items);
        listView.setAdapter(adapter);
        // Clicks are handled by the inner listener, which reads the items field at click time.
        listView.setOnItemClickListener(new ActivityEnrollItemClickListener());
    }

    public interface ActivityEnrollSelectListener {
        void onItemSelected(ActivityEnrollItemDetail type);
    }

    class ActivityEnrollItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes the items list directly. With the list [A, B], tapping the
            // second row passes B.
            ActivityEnrollItemDetail item = items.get(position);
            if(selectListener != null){
                selectListener.onItemSelected(item);
            }
            // The dialog closes after every tap, whether or not a listener was set.
            dismiss();
        }
    }

    public ActivityEnrollSelectListener getSelectListener() {
        return selectListener;
    }

    public void setSelectListener(ActivityEnrollSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public SimpleItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only replaces the field. The ListView keeps the adapter that initViews attached.
     */
    public void setAdapter(SimpleItemAdapter adapter) {
        this.adapter = adapter;
    }
}
