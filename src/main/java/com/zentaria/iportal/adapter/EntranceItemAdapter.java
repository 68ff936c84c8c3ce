/*
 * Binds entries holding bu, effective and forbid values to three TextViews in the supplied row
 * layout. EntranceUpAdapter builds one instance for each of its rows, to fill that row's nested
 * ListView. Rows reuse their TextViews through an EntranceItemViewHolder kept as the view tag.
 * Each field is written as text, or cleared when null.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.EntranceTotalItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class EntranceItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from the outer entry's list; getCount reads it without a null check.
     */
    private List<EntranceTotalItem> items;
    private int layoutId;
    private LayoutInflater inflater;

    public EntranceItemAdapter(Context context, List<EntranceTotalItem> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        // The inflater is fetched once per adapter; with a new adapter on every outer bind, this
        // runs again each time.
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
        // Ids are plain positions within this entry's list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView buView, effectiveView, forbidView;
        if (convertView == null) {
            // A null root leaves the layout root's layout params unresolved against the parent.
            convertView = inflater.inflate(layoutId, null);
            buView = (TextView) convertView.findViewById(R.id.entrance_item_bu);
            effectiveView = (TextView) convertView.findViewById(R.id.entrance_item_effective);
            forbidView = (TextView) convertView.findViewById(R.id.entrance_item_forbid);

            EntranceItemViewHolder holder = new EntranceItemViewHolder(buView, effectiveView, forbidView);
            // Recycled rows depend on this tag being an EntranceItemViewHolder.
            convertView.setTag(holder);
        } else {
            EntranceItemViewHolder holder = (EntranceItemViewHolder) convertView.getTag();
            // The holder's private fields are read directly, as Java allows from the enclosing
            // class.
            buView = holder.buView;
            effectiveView = holder.effectiveView;
            forbidView = holder.forbidView;
        }

        // The entry is fetched once and used for all three fields.
        EntranceTotalItem item = items.get(position);
        // Each field is written when it is non-null. Otherwise the view is cleared.
        if (item.getBu() != null) {
            buView.setText(item.getBu());
        } else {
            buView.setText("");
        }
        if (item.getEffective() != null) {
            effectiveView.setText(item.getEffective());
        } else {
            effectiveView.setText("");
        }
        if (item.getForbid() != null) {
            forbidView.setText(item.getForbid());
        } else {
            forbidView.setText("");
        }

        return convertView;
    }

    private class EntranceItemViewHolder {
        private TextView buView, effectiveView, forbidView;

        public EntranceItemViewHolder(TextView buView, TextView effectiveView, TextView forbidView) {
            this.buView = buView;
            this.effectiveView = effectiveView;
            this.forbidView = forbidView;

        }
    }
}
