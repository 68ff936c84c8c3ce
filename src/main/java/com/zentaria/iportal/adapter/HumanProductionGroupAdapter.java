/*
 * Lists groups of options, each row being a title over a grid of option cells. Every bind builds a
 * fresh HumanProductionOptionAdapter for that group's option list and sets it on the row's grid.
 * Taps in a grid are forwarded to the OptionClickListener as the pair (group position, option
 * position). setItems swaps the whole list and calls notifyDataSetChanged so the list redraws.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class HumanProductionGroupAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by whatever the constructor receives; a null list is allowed by
     * getCount and yields zero rows.
     */
    private List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> items = new ArrayList<>();
    private Context context;

    private OptionClickListener listener;

    public HumanProductionGroupAdapter(Context context, List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> items, OptionClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> getItems() {
        return items;
    }

    public void setItems(List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> items) {
        this.items = items;
        // Without this call the view would keep showing rows from the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == items ? 0 : this.items.size();

    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HumanProductionGroupHolder incomeHolder = null;
        if (null == convertView) {
            incomeHolder = new HumanProductionGroupHolder();
            // Inflated without a parent, and the title and grid are cached in a holder set as the
            // tag.
            convertView = View.inflate(context, R.layout.item_home_sideslip, null);
            incomeHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            incomeHolder.gridView = (MyGridView) convertView.findViewById(R.id.gv_item);
            convertView.setTag(incomeHolder);
        } else {
            incomeHolder = (HumanProductionGroupHolder) convertView.getTag();
        }

        incomeHolder.nameView.setText(items.get(position).getParentOptionName());

        // A new adapter per bind, so a recycled row's grid always shows the current group's
        // options rather than those of the group it held before.
        HumanProductionOptionAdapter adapter = new HumanProductionOptionAdapter(context, items.get(position).getList());
        incomeHolder.gridView.setAdapter(adapter);
        // The item listener is replaced on each bind and captures the final position of the group
        // this row now shows.
        incomeHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Example: tapping the third cell in the second group calls onOptionClick(1, 2).
                listener.onOptionClick(position, i);
            }
        });
        return convertView;
    }

    class HumanProductionGroupHolder {

        private TextView nameView;

        private MyGridView gridView;
    }

    /**
     * Implemented by the caller to react to a tapped option; both indexes are zero-based.
     */
    public interface OptionClickListener {

        void onOptionClick(int groupPosition, int optionPosition);
    }
}
