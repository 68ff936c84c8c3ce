/*
 * Single-choice dialog over a list of arbitrary objects. The rows are rendered by
 * GenericTextAdapter with the leavesimapleitem layout. A tap passes the chosen object to the
 * optional LeaveSelectListener and closes the dialog. The same list backs both the adapter, built
 * in onCreate, and the click lookup.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.iportal.adapter.GenericTextAdapter;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class LeaveSimpleDialog extends Dialog {

    private List<Object> items = new ArrayList<Object>();
    private ListView listView;
    private GenericTextAdapter adapter;
    private Context context;
    private LeaveSelectListener selectListener;

    public LeaveSimpleDialog(Context context, List<?> items) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        // The unchecked cast only relabels the caller's list. The dialog reads that same list
        // object, so the caller's later changes to it are seen on click.
        this.items = (List<Object>) items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leavesimapledialog);
        initViews();
    }

    private void initViews() {
        listView = (ListView) this.findViewById(R.id.leave_application_simaple_lv);
        adapter = new GenericTextAdapter(context, items, R.layout.leavesimapleitem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LeaveItemClickListener());
    }

    public interface LeaveSelectListener {
        void onItemSelected(Object type);
    }

    class LeaveItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes the list directly, so the adapter's row order must follow
            // the list order.
            Object item = items.get(position);
            if(selectListener != null){
                selectListener.onItemSelected(item);
            }
            // The dialog closes after every tap, even when no listener is set.
            dismiss();
        }

    }

    public LeaveSelectListener getSelectListener() {
        return selectListener;
    }

    public void setSelectListener(LeaveSelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
