package com.zentaria.iportal.laborsupplies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.laborsupplies.bean.GoodsBean;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * Lists the goods groups of one order, each with its own nested detail list. The constructor is
 * package-private, so only code in this package can create it.
 */
public class GoodsAdapter extends BaseAdapter {
    private List<GoodsBean> goods;
    private Context context;

    GoodsAdapter(Context context, List<GoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsViewHolder holder = null;
        // Recycled rows keep their holder in the tag. A new detail adapter is set on each bind,
        // but only when the group has details.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = View.inflate(context, R.layout.item_labor_supplies_order_goods, null);
            holder.detailList = convertView.findViewById(R.id.lv_goods_details);
            holder.protectionNameView = convertView.findViewById(R.id.tv_protection_name);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        GoodsBean bean = goods.get(position);
        holder.protectionNameView.setText(bean.getProtectionName());
        if(bean.getList() != null && bean.getList().size() > 0){
            GoodsDetailAdapter detailAdapter = new GoodsDetailAdapter(context, bean.getList());
            holder.detailList.setAdapter(detailAdapter);
        }
        return convertView;
    }

    private static class GoodsViewHolder {
        private MyListView detailList;
        private TextView protectionNameView;

    }
}
