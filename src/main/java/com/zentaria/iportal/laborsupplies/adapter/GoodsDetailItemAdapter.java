/*
 * Supplies the key-value text rows of the nested list inside each goods detail row, one row per
 * GoodsDetailItemBean. getView either reuses a recycled row's holder from its tag or inflates the
 * layout and caches its two text views. It then writes the bean's key and value into them.
 */
package com.zentaria.iportal.laborsupplies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.laborsupplies.bean.GoodsDetailItemBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GoodsDetailItemAdapter extends BaseAdapter {
    private List<GoodsDetailItemBean> items;
    private Context context;

    /**
     * Package-private. GoodsDetailAdapter creates one per outer row and passes only a non-empty
     * list, which is kept by reference.
     */
    GoodsDetailItemAdapter(Context context, List<GoodsDetailItemBean> items) {
        this.context = context;
        this.items = items;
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
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsDetailItemViewHolder holder = null;
        // A new row is inflated and its lookups are cached only when no recycled view is offered.
        if (convertView == null) {
            holder = new GoodsDetailItemViewHolder();
            convertView = View.inflate(context, R.layout.item_labor_supplies_order_goods_details_list, null);
            holder.keyView = convertView.findViewById(R.id.tv_key);
            holder.valueView = convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (GoodsDetailItemViewHolder) convertView.getTag();
        }
        GoodsDetailItemBean bean = items.get(position);
        holder.keyView.setText(bean.getKey());
        holder.valueView.setText(bean.getValue());
        return convertView;
    }
    /**
     * Holds the key and value views so that rebinding a recycled row skips findViewById.
     */
    private static class GoodsDetailItemViewHolder {
        private TextView keyView;
        private TextView valueView;

    }
}
