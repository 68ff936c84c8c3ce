/*
 * Fills one group's grid with option cells. Each cell shows the option name on one of two mipmap
 * backgrounds, chosen by the item's isChick flag. The cell's text view is cached in a holder
 * stored as the view's tag.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class HumanProductionOptionAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's argument; a null list gives a grid with zero cells.
     */
    private List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX.ListBeanXXX> items = new ArrayList<>();
    private Context context;

    public HumanProductionOptionAdapter(Context context, List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX.ListBeanXXX> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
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
        HumanProductionOptionHolder incomeHolder = null;
        if (null == convertView) {
            incomeHolder = new HumanProductionOptionHolder();
            // Inflated only when there is no view to recycle; the text view is then cached for
            // later binds.
            convertView = View.inflate(context, R.layout.item_home_gv_sideslip, null);
            incomeHolder.choiceView = (TextView) convertView.findViewById(R.id.tv_choice);

            convertView.setTag(incomeHolder);
        } else {
            incomeHolder = (HumanProductionOptionHolder) convertView.getTag();
        }

        incomeHolder.choiceView.setText(items.get(position).getOptionName());
        // Both branches set a background, so a recycled cell never keeps the previous option's
        // state: true gives home_sideslip, false gives home_sideslip_gray.
        if (items.get(position).isChick()) {
            incomeHolder.choiceView.setBackgroundResource(R.mipmap.home_sideslip);
        } else {
            incomeHolder.choiceView.setBackgroundResource(R.mipmap.home_sideslip_gray);
        }
        return convertView;
    }

    /**
     * Holds the single text view of a cell so rebinding skips findViewById.
     */
    class HumanProductionOptionHolder {
        private TextView choiceView;
    }
}
