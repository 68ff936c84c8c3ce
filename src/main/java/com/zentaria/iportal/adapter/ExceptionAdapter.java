/*
 * Shows a list of title and value pairs, with two TextViews per row from the layout passed in and
 * the views cached in an ExceptionViewHolder on the row tag. Null titles or values are written as
 * empty text, so recycled rows keep no stale text.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.EntranceExceptionItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class ExceptionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read without a null check in getCount.
     */
    private List<EntranceExceptionItem> items;
    private int layoutId;
    private LayoutInflater inflater;

    public ExceptionAdapter(Context context, List<EntranceExceptionItem> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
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
        // Positions serve as ids, so an id names an index rather than an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleView, valueView;
        if (convertView == null) {
            // A null root means the root element's layout params are not applied against the
            // parent.
            convertView = inflater.inflate(layoutId, null);
            titleView = (TextView) convertView.findViewById(R.id.exception_title);
            valueView = (TextView) convertView.findViewById(R.id.exception_value);

            ExceptionViewHolder holder = new ExceptionViewHolder(titleView, valueView);
            // The else branch depends on this tag being an ExceptionViewHolder.
            convertView.setTag(holder);
        } else {
            ExceptionViewHolder holder = (ExceptionViewHolder) convertView.getTag();
            // Private holder fields are read directly from the enclosing adapter.
            titleView = holder.titleView;
            valueView = holder.valueView;
        }

        // A null title or value is shown as blank text.
        if (items.get(position).getTitle() != null) {
            // items.get(position) is called again for each use, returning the same entry each
            // time.
            titleView.setText(items.get(position).getTitle());
        } else {
            titleView.setText("");
        }
        if (items.get(position).getValue() != null) {
            valueView.setText(items.get(position).getValue());
        } else {
            valueView.setText("");
        }

        return convertView;
    }

    private class ExceptionViewHolder {
        private TextView titleView;
        private TextView valueView;

        public ExceptionViewHolder(TextView titleView, TextView valueView) {
            this.titleView = titleView;
            this.valueView = valueView;
        }
    }
}
