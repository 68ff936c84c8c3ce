/*
 * Shows goods detail beans as rows, each with a picture (center-cropped, then corner-rounded), a
 * price, a quantity and a nested list of key-value lines. For every row it builds a fresh
 * GoodsDetailItemAdapter from that bean's typeContent, so this outer adapter feeds the inner one
 * row by row. Rows are reused by storing a view holder as the row view's tag.
 */
package com.zentaria.iportal.laborsupplies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.laborsupplies.bean.GoodsDetailBean;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GoodsDetailAdapter extends BaseAdapter {

    private List<GoodsDetailBean> details;
    private Context context;
    /**
     * One options object is shared by every row. Center crop runs before the rounded corners of
     * radius 10, so the rounding applies to the cropped image.
     */
    private RequestOptions imageOptions =
            new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10));

    /**
     * Package-private. The list is stored by reference, so the owner must call
     * notifyDataSetChanged for changes to appear.
     */
    GoodsDetailAdapter(Context context, List<GoodsDetailBean> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsDetailViewHolder holder = null;
        // Only a newly inflated row does the findViewById lookups. A recycled row takes its holder
        // from the tag set below.
        if(convertView == null){
            holder = new GoodsDetailViewHolder();
            convertView = View.inflate(context, R.layout.item_labor_supplies_order_goods_details, null);
            holder.picView = convertView.findViewById(R.id.img_pic);
            holder.listView = convertView.findViewById(R.id.lv_listview);
            holder.priceView = convertView.findViewById(R.id.tv_price);
            holder.numView = convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }else{
            holder = (GoodsDetailViewHolder) convertView.getTag();
        }
        GoodsDetailBean bean = details.get(position);
        Glide.with(context).load(bean.getColorPic()).apply(imageOptions).into(holder.picView);
        holder.priceView.setText(bean.getPrice());
        holder.numView.setText(bean.getNum());
        // Null or empty typeContent clears the nested adapter, so a reused row does not keep the
        // previous bean's lines.
        if(bean.getTypeContent() != null && bean.getTypeContent().size() > 0){
            GoodsDetailItemAdapter itemAdapter = new GoodsDetailItemAdapter(context, bean.getTypeContent());
            holder.listView.setAdapter(itemAdapter);
        }else{
            holder.listView.setAdapter(null);
        }
        return convertView;
    }
    /**
     * Caches the four child views of one row so they are looked up once per inflation.
     */
    private static class GoodsDetailViewHolder{
        private ImageView picView;
        private MyListView listView;
        private TextView priceView;
        private TextView numView;
    }
}
