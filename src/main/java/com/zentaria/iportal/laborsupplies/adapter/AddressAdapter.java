/*
 * Shows a list of addresses as tappable labels, and a tap leaves exactly the tapped one selected.
 * The selection lives in the beans' select flag rather than in the adapter. A tap updates the
 * beans, redraws the list and then calls RefreshListener.onRefresh. The caller reads the result
 * through getItems, which returns the same list the adapter changes.
 */
package com.zentaria.iportal.laborsupplies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.laborsupplies.bean.GetLabourProtectionListBean;
import com.zentaria.iportal.laborsupplies.callback.RefreshListener;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List<GetLabourProtectionListBean.List2Bean> items;
    private RefreshListener listener;

    public AddressAdapter(Context context, List<GetLabourProtectionListBean.List2Bean> items, RefreshListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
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
        // Rows are recycled: the holder is stored as the view's tag on first inflation and read
        // back afterwards, so findViewById runs once per row view.
        AddressHolder holder = null;

        if (convertView == null) {
            holder = new AddressHolder();
            convertView = View.inflate(context, R.layout.item_labor_supplies_address, null);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);

        } else {
            holder = (AddressHolder) convertView.getTag();
        }
        GetLabourProtectionListBean.List2Bean item = items.get(position);
        // Both branches set the background and text color, because a recycled view still carries
        // the styling of whatever row it showed before.
        if (item.isSelect()) {
            holder.address.setBackground(context.getResources().getDrawable(R.drawable.round_labor_supplies_dialog_spec));
            holder.address.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.address.setBackground(context.getResources().getDrawable(R.drawable.round_labor_supplies_address));
            holder.address.setTextColor(context.getResources().getColor(R.color.text_333));
        }
        holder.address.setText(item.getAddress());

        // single choice: selecting an address clears all others
        holder.address.setOnClickListener(v -> {
            // Tapping an address that is already selected skips the reset, but the list is still
            // redrawn and onRefresh still fires.
            if (!item.isSelect()) {
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).setSelect(false);
                }
                item.setSelect(true);
            }
            notifyDataSetChanged();
            listener.onRefresh();
        });
        return convertView;
    }

    public List<GetLabourProtectionListBean.List2Bean> getItems() {
        return items;
    }

    private static class AddressHolder {
        private TextView address;
    }
}
