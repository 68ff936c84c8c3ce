/*
 * Shows goods groups read-only through nested adapters. Each group row lists the goods in its
 * selectList through GoodsDetailAdapter. Each good lists one line per spec type through
 * SpecListAdapter, showing the spec chosen for that type. Nothing here changes the beans; the
 * adapters only read select flags that are set elsewhere.
 */
package com.zentaria.iportal.laborsupplies.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.laborsupplies.bean.GetLabourProtectionListBean;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class ProtectionAdapter extends BaseAdapter {
    private List<GetLabourProtectionListBean.ListBeanXX> items;
    private Context context;

    public ProtectionAdapter(Context context, List<GetLabourProtectionListBean.ListBeanXX> items) {
        this.items = items;
        this.context = context;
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
        // Holder recycling as in the other adapters: view lookups happen only when a row is first
        // inflated.
        ProtectionViewHolder holder = null;
        if (convertView == null) {
            holder = new ProtectionViewHolder();
            // Reuses the order-goods row layout, the same one GoodsAdapter inflates for order
            // display.
            convertView = View.inflate(context, R.layout.item_labor_supplies_order_goods, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_order_details);
            holder.list = (MyListView) convertView.findViewById(R.id.lv_goods_details);
            holder.name = (TextView) convertView.findViewById(R.id.tv_protection_name);
            convertView.setTag(holder);

        } else {
            holder = (ProtectionViewHolder) convertView.getTag();
        }
        GetLabourProtectionListBean.ListBeanXX item = items.get(position);
        holder.name.setText(item.getProtectionName());
        // Padding of 15 dp on every side, converted to pixels, is reapplied on each bind;
        // GoodsAdapter's order-display mode leaves this layout's padding as inflated.
        holder.layout.setPadding(DensityUtils.dpToPx(context, 15.0F),
                DensityUtils.dpToPx(context, 15.0F),
                DensityUtils.dpToPx(context, 15.0F),
                DensityUtils.dpToPx(context, 15.0F));
        // The nested list is built from the group's selectList, which must be non-null because its
        // size is read directly.
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(item.getSelectList());
        holder.list.setAdapter(adapter);
        return convertView;
    }

    private static class ProtectionViewHolder {
        private TextView name;
        private LinearLayout layout;
        private MyListView list;
    }


    /**
     * An inner class, so it can use the outer context; it shows one row per good with picture,
     * price and count.
     */
    class GoodsDetailAdapter extends BaseAdapter {
        private List<GetLabourProtectionListBean.ListBeanXX> items;

        GoodsDetailAdapter(List<GetLabourProtectionListBean.ListBeanXX> items) {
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
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsDetailViewHolder holder = null;
            if (convertView == null) {
                holder = new GoodsDetailViewHolder();
                convertView = View.inflate(context, R.layout.item_labor_supplies_order_goods_details, null);
                holder.list = (MyListView) convertView.findViewById(R.id.lv_listview);
                holder.image = (ImageView) convertView.findViewById(R.id.img_pic);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (GoodsDetailViewHolder) convertView.getTag();
            }
            GetLabourProtectionListBean.ListBeanXX item = items.get(position);
            Glide.with(context).load(item.getProtectionPic())
                    .into(holder.image);
            holder.price.setText(item.getPrice() );
            // The count gets an x prefix, so a select number of 2 reads x2.
            holder.num.setText("x" + item.getSelectNum());
            // Each good's spec types are listed through a new SpecListAdapter on every bind.
            SpecListAdapter adapter = new SpecListAdapter(item.getList());
            holder.list.setAdapter(adapter);
            return convertView;
        }

        class GoodsDetailViewHolder {
            private ImageView image;
            private TextView price;
            private TextView num;
            private MyListView list;
        }


        /**
         * Shows one key-value line per spec type: the type name and the desc1 of the spec chosen
         * for it.
         */
        class SpecListAdapter extends BaseAdapter {
            List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> items;

            SpecListAdapter(List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> items) {
                this.items = items;
            }

            @Override
            public int getCount() {
                // The spec-type list must be non-null, since its size is read without a check.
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
                KeyValueHolder holder = null;
                if (convertView == null) {
                    holder = new KeyValueHolder();
                    convertView = View.inflate(context, R.layout.item_labor_supplies_order_goods_details_list, null);
                    holder.key = (TextView) convertView.findViewById(R.id.tv_key);
                    holder.value = (TextView) convertView.findViewById(R.id.tv_value);
                    convertView.setTag(holder);
                } else {
                    holder = (KeyValueHolder) convertView.getTag();
                }
                GetLabourProtectionListBean.ListBeanXX.ListBeanX item = items.get(position);
                holder.key.setText(item.getSmallTypeName());
                // show the first selected spec of this type
                for (int i = 0; i < item.getList().size(); i++) {
                    // The loop breaks at the first selected spec, so if several are flagged, the
                    // earliest in the list is shown.
                    if (item.getList().get(i).isSelect()) {
                        holder.value.setText(item.getList().get(i).getDesc1());
                        break;
                    }
                }
                return convertView;
            }

            class KeyValueHolder {
                private TextView key;
                private TextView value;
            }
        }
    }
}
