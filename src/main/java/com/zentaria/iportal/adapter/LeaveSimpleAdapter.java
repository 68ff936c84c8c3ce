/*
 * Shows a list of FoodItem entries as single-line rows of leavesimapleitem, each displaying the
 * entry's price. No holder is kept, so the TextView is looked up on every bind.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class LeaveSimpleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount reads it without a null check.
     */
    private List<FoodItem> items;
    private LayoutInflater inflater;

    public LeaveSimpleAdapter(Context context, List<FoodItem> items) {

        this.context = context;

        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            // A null root leaves the root element's layout params unresolved against the parent.
            convertView = inflater.inflate(R.layout.leavesimapleitem,

                    null);
        }
        // Runs for new and recycled rows alike, since nothing caches the TextView.
        TextView tv = (TextView) convertView.findViewById(R.id.leave_application_simaple_item_tv);
        tv.setText(items.get(position).getPrice());

        return convertView;
    }
}
