/*
 * Builds a two-level list in which each outer row shows a case area title and a nested ListView
 * filled by an EntranceItemAdapter over that entry's list. The title TextView and the nested
 * ListView are cached in an EntranceUpViewHolder on the row tag. On every bind the nested ListView
 * gets a new inner adapter, or a null adapter when the row is shown blank.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.bean.EntranceTotalUp;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class EntranceUpAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; each entry also carries the inner list handed to EntranceItemAdapter.
     */
    private List<EntranceTotalUp> items;
    private int layoutId;
    private LayoutInflater inflater;

    public EntranceUpAdapter(Context context, List<EntranceTotalUp> items, int layoutId) {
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
        // Ids are positions, not tied to the case area an entry holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleView;
        ListView listView;

        if (convertView == null) {
            // Inflated with a null root, so the root's layout params are not resolved against the
            // parent.
            convertView = inflater.inflate(layoutId, null);
            titleView = (TextView) convertView.findViewById(R.id.entrance_up_tx);
            listView = (ListView) convertView.findViewById(R.id.entrance_up_listView);

            EntranceUpViewHolder holder = new EntranceUpViewHolder(titleView, listView);
            // Recycled rows cast this tag back, so each row made here must carry the holder.
            convertView.setTag(holder);
        } else {
            EntranceUpViewHolder holder = (EntranceUpViewHolder) convertView.getTag();
            titleView = holder.titleView;
            listView = holder.listView;
        }

        EntranceTotalUp item = items.get(position);
        // Because of short-circuiting, getList is read only when caseArea is non-null, and it must
        // then be non-null itself. Rows with a null area or an empty list are shown blank.
        if (item.getCaseArea() != null && item.getList().size() != 0) {
            titleView.setText(item.getCaseArea());
            // A fresh inner adapter on each bind makes a recycled row show this entry's items and
            // not those of the position it last held; inner rows use aty_entrance_up_item.
            listView.setAdapter(new EntranceItemAdapter(context, item.getList(), R.layout.aty_entrance_up_item));
        } else {
            titleView.setText("");
            // Removing the adapter clears inner rows left over from the recycled row's previous
            // entry.
            listView.setAdapter(null);
        }
        return convertView;
    }

    private class EntranceUpViewHolder {
        private TextView titleView;
        private ListView listView;

        public EntranceUpViewHolder(TextView titleView, ListView listView) {
            this.titleView = titleView;
            this.listView = listView;
        }
    }
}
