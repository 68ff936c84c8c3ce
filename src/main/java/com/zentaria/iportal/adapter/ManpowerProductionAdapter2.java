/*
 * Shows production item rows, each with an icon loaded by Glide, a title and a number, plus an
 * optional choice button. The text colors and sizes of the title and number can come from the item
 * data. getView inflates item_manpower_production once per row and keeps the looked-up views in a
 * ManpowerItemHolder tag. Clicks on the choice button are passed, with the row position, to the
 * ItemChoiceListener given to setItemChoiceListener.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class ManpowerProductionAdapter2 extends BaseAdapter {

    /**
     * Starts empty, but the constructor and setItems replace it with the caller's list, which may
     * be null. getCount reports 0 for a null list.
     */
    private List<GetHumanProductionListBean.ListBeanX.ListBean> items = new ArrayList<>();
    private Context context;
    public ItemChoiceListener itemChoiceListener;

    public ManpowerProductionAdapter2(Context context, List<GetHumanProductionListBean.ListBeanX.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    public List<GetHumanProductionListBean.ListBeanX.ListBean> getItems() {
        return items;
    }

    /**
     * Only swaps the reference. The host calls notifyDataSetChanged so the view redraws with the
     * new list.
     */
    public void setItems(List<GetHumanProductionListBean.ListBeanX.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ManpowerItemHolder holder = null;
        if (convertView == null) {
            holder = new ManpowerItemHolder();
            convertView = View.inflate(context, R.layout.item_manpower_production, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.screenView = (ImageView) convertView.findViewById(R.id.iv_screen);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_icon);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_test);
            convertView.setTag(holder);
        } else {
            holder = (ManpowerItemHolder) convertView.getTag();
        }

        // Glide loads the icon asynchronously into the reused ImageView, replacing any earlier
        // request bound to that view.
        Glide.with(context).load(items.get(position).getIcon()).into(holder.iconView);
        holder.titleView.setText(items.get(position).getTitle());
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot read. A null or empty value skips the call and leaves the view's
        // current color.
        if (items.get(position).getTitleColor() != null && !items.get(position).getTitleColor().equals("")) {
            holder.titleView.setTextColor(Color.parseColor(items.get(position).getTitleColor()));
        }
        if (items.get(position).getTitleFont() != null && !items.get(position).getTitleFont().equals("")) {
            // The font value is parsed as a float, and setTextSize(float) applies it in scaled
            // pixels, so "14" gives 14sp. Non-numeric text throws NumberFormatException.
            holder.titleView.setTextSize(Float.valueOf(items.get(position).getTitleFont()));
        }

        holder.numView.setText(items.get(position).getNum());
        if (items.get(position).getNumColor() != null && !items.get(position).getNumColor().equals("")) {
            holder.numView.setTextColor(Color.parseColor(items.get(position).getNumColor()));
        }
        if (items.get(position).getNumFont() != null && !items.get(position).getNumFont().equals("")) {
            holder.numView.setTextSize(Float.valueOf(items.get(position).getNumFont()));
        }

        // When isChoice is "1", the button is shown and bound to a click that reports this row's
        // position. When it is "0", the button is hidden.
        if ("1".equals(items.get(position).getIsChoice())) {
            holder.screenView.setVisibility(View.VISIBLE);
            holder.screenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the listener given to setItemChoiceListener, which has to be set before
                    // the button is clicked.
                    itemChoiceListener.onItemChoice(position);
                }
            });
        } else if ("0".equals(items.get(position).getIsChoice())) {
            holder.screenView.setVisibility(View.GONE);
        }
        return convertView;
    }


    public void setItemChoiceListener(ItemChoiceListener listener) {
        itemChoiceListener = listener;
    }

    public interface ItemChoiceListener {
        public void onItemChoice(int choiceIndex);
    }

    /**
     * Caches the row's two images and two texts in the row tag.
     */
    class ManpowerItemHolder {
        ImageView iconView;
        TextView titleView;
        TextView numView;
        ImageView screenView;
    }
}
