/*
 * Binds goods rows in one of two modes, chosen by which constructor built the adapter. With the
 * public constructor, each goods group shows its picture, name and price. It then nests
 * GoodsItemAdapter for the group's selected goods, which nests SpecGroupAdapter for each spec
 * type, which fills a grid through SpecItemAdapter. Taps at these levels either flip select flags
 * on the shared beans or call ItemActionListener, so the caller owns every other state change.
 * With the package-private constructor, the adapter only shows an order's GoodsBean groups, each
 * with a detail list.
 */
package com.zentaria.iportal.laborsupplies.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.laborsupplies.bean.GetLabourProtectionListBean;
import com.zentaria.iportal.laborsupplies.bean.GoodsBean;
import com.zentaria.iportal.laborsupplies.callback.ItemActionListener;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * Goods picker with nested levels: a group row, the goods selected in that group, the spec types
 * of each good, and a grid of specs. Every action goes to ItemActionListener with the group index
 * first and the good index second.
 *
 * Lists the goods groups of one order, each with its own nested detail list. The constructor is
 * package-private, so only code in this package can create it.
 */
public class GoodsAdapter extends BaseAdapter {
    /**
     * items and listener are set only by the public constructor; in the other mode both stay null
     * and only goods is read.
     */
    private Context context;
    private List<GetLabourProtectionListBean.ListBeanXX> items;
    private ItemActionListener listener;

    /**
     * With a null listener the list only shows the goods (as on the order-submit page).
     */
    public GoodsAdapter(Context context, List<GetLabourProtectionListBean.ListBeanXX> items, ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * A non-null value here is what switches getCount, getItem and getView to the order-display
     * mode.
     */
    private List<GoodsBean> goods;

    /**
     * Used for order display: items and listener stay null, which works because getGoodsView reads
     * neither.
     */
    GoodsAdapter(Context context, List<GoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // goods is tested first; in the other mode items is read without a null check, so the
        // public constructor needs a non-null list.
        if (goods != null) {
            return goods.size();
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (goods != null) {
            return goods.get(position);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Built with a GoodsBean list, the adapter shows one order's goods groups.
        if (goods != null) {
            return getGoodsView(position, convertView, parent);
        }
        GoodsHolder holder = null;
        // Holder recycling: views are looked up once per inflated row and kept in the tag for
        // later binds.
        if (convertView == null) {
            holder = new GoodsHolder();
            convertView = View.inflate(context, R.layout.item_labor_supplies_show_goods, null);
            holder.select = (TextView) convertView.findViewById(R.id.tv_select);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_ProtectionPic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_ProtectionName);
            holder.price = (TextView) convertView.findViewById(R.id.tv_Price);
            holder.specList = (MyListView) convertView.findViewById(R.id.lv_item_goods);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        GetLabourProtectionListBean.ListBeanXX item = items.get(position);
        Glide.with(context)
                .load(item.getProtectionPic())
                .into(holder.image);
        holder.name.setText(item.getProtectionName());
        holder.price.setText(item.getPrice());

        // A fresh nested adapter is built on every bind, with this row's position recorded as the
        // group index its callbacks report back.
        GoodsItemAdapter adapter = new GoodsItemAdapter(item.getSelectList(), position);
        // The handler is reset on each bind because a recycled view would otherwise report the
        // position it was first bound to; with no listener the tap does nothing.
        holder.select.setOnClickListener(v -> {
            if (listener != null) listener.onSelect(position);
        });
        holder.specList.setAdapter(adapter);

        return convertView;
    }

    /**
     * Order-display rows hold only the group name and a nested GoodsDetailAdapter over the group's
     * goods, with no click handling.
     */
    private View getGoodsView(int position, View convertView, ViewGroup parent) {

        GoodsViewHolder holder = null;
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
        // Clearing the adapter for a null or empty list keeps a recycled row from showing the
        // previous group's details.
        if(bean.getList() != null && bean.getList().size() > 0){
            GoodsDetailAdapter detailAdapter = new GoodsDetailAdapter(context, bean.getList());
            holder.detailList.setAdapter(detailAdapter);
        } else {
            holder.detailList.setAdapter(null);
        }
        return convertView;
    }

    /**
     * Holder for order-display rows; the other holder classes play the same recycling role for
     * their own row types.
     */
    private static class GoodsViewHolder {
        private MyListView detailList;
        private TextView protectionNameView;

    }

    private static class GoodsHolder {
        private TextView select;
        private ImageView image;
        private TextView name;
        private TextView price;
        private MyListView specList;
    }

    /**
     * A non-static inner class, so it can use the outer adapter's context and listener;
     * groupPosition is the index of the enclosing goods group.
     */
    class GoodsItemAdapter extends BaseAdapter {
        private List<GetLabourProtectionListBean.ListBeanXX> items;
        private int groupPosition;

        GoodsItemAdapter(List<GetLabourProtectionListBean.ListBeanXX> items, int groupPosition) {
            this.items = items;
            this.groupPosition = groupPosition;
        }

        @Override
        public int getCount() {
            // A group whose selectList is null shows no rows.
            return items != null ? items.size() : 0;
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
            GoodsItemHolder holder = null;
            if (convertView == null) {
                holder = new GoodsItemHolder();
                convertView = View.inflate(context, R.layout.item_labor_supplies_show_goods_item, null);
                holder.select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_ProtectionPic);
                holder.price = (TextView) convertView.findViewById(R.id.tv_Price);
                holder.sub = (ImageView) convertView.findViewById(R.id.iv_sub);
                holder.num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.add = (ImageView) convertView.findViewById(R.id.iv_add);
                holder.specList = (MyListView) convertView.findViewById(R.id.lv_spec);
                convertView.setTag(holder);
            } else {
                holder = (GoodsItemHolder) convertView.getTag();
            }
            GetLabourProtectionListBean.ListBeanXX item = items.get(position);
            // The select icon is set in both branches, since the recycled view may still show the
            // other state.
            if (item.isSelect()) {
                holder.select.setImageDrawable(context.getResources().getDrawable(R.mipmap.selected));
            } else {
                holder.select.setImageDrawable(context.getResources().getDrawable(R.mipmap.selecte_default));
            }
            // All three handlers send the same pair, group index then good index: the select icon
            // calls onChange, the sub view onMove and the add view onSwap.
            holder.select.setOnClickListener(v -> {
                if (listener != null) listener.onChange(groupPosition, position);
            });

            Glide.with(context)
                    .load(item.getProtectionPic())
                    .into(holder.image);
            holder.price.setText(item.getPrice());
            holder.sub.setOnClickListener(v -> {
                if (listener != null) listener.onMove(groupPosition, position);
            });
            holder.num.setText(item.getSelectNum());
            holder.add.setOnClickListener(v -> {
                if (listener != null) listener.onSwap(groupPosition, position);
            });
            // Each spec-type list gets both indices, so a spec pick can be traced back to its good
            // and its group.
            SpecGroupAdapter adapter = new SpecGroupAdapter(item.getList(), groupPosition, position);
            holder.specList.setAdapter(adapter);
            return convertView;
        }

        class GoodsItemHolder {
            private ImageView select;
            private ImageView image;
            private TextView price;
            private ImageView sub;
            private TextView num;
            private ImageView add;
            private MyListView specList;
        }

        /**
         * One row per spec type of a single good, each holding a one-row grid of that type's
         * specs.
         */
        class SpecGroupAdapter extends BaseAdapter {
            private List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> items;
            private int groupPosition;
            /**
             * This is the good's index inside its group; the getView parameter of the same name
             * shadows it, so the click handler reads it as this.position.
             */
            private int position;

            SpecGroupAdapter(List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> items, int groupPosition, int position) {
                this.items = items;
                this.groupPosition = groupPosition;
                this.position = position;
            }

            @Override
            public int getCount() {
                // Unlike the goods list above, this one is not null-checked, so each good's
                // spec-type list must be non-null.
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
                SpecGroupHolder holder = null;
                if (convertView == null) {
                    holder = new SpecGroupHolder();
                    convertView = View.inflate(context, R.layout.item_labor_supplies_show_goods_spec_item, null);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_SmallTypeName);
                    holder.grid = (GridView) convertView.findViewById(R.id.gv_spec);
                    convertView.setTag(holder);
                } else {
                    holder = (SpecGroupHolder) convertView.getTag();
                }
                // item is the spec type for this row; the lambda below captures it, so each grid's
                // clicks act on its own type's list.
                GetLabourProtectionListBean.ListBeanXX.ListBeanX item = items.get(position);
                holder.name.setText(item.getSmallTypeName());
                // Grid width grows with the spec count: for 4 specs, dataSize * 60 gives 240 dp
                // converted to pixels. setNumColumns(4) then keeps the specs on one row, with
                // spacing used as the 45 dp column width.
                int dataSize = item.getList().size();
                int spacing = DensityUtils.dpToPx(context,45.0F);

                // lay all specs out in a single row
                int width = DensityUtils.dpToPx(context, dataSize * 60);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        width,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                holder.grid.setLayoutParams(linearParams);
                holder.grid.setColumnWidth(spacing);
                // Unlike the width and column size, this spacing is passed as 15 raw pixels, with
                // no dp conversion.
                holder.grid.setHorizontalSpacing(15);
                holder.grid.setNumColumns(dataSize);

                SpecItemAdapter adapter = new SpecItemAdapter(item.getList());
                holder.grid.setAdapter(adapter);
                // position1 indexes the captured spec type's own list, not the outer spec-group
                // rows.
                holder.grid.setOnItemClickListener((parent1, view, position1, id) -> {
                    GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean itemBean = item.getList().get(position1);
                    // only a spec that is not deleted and not yet selected can be picked
                    if (itemBean.getIsDelete().equals("0") && !itemBean.isSelect()) {

                        // Clearing every spec of the type before setting the tapped one keeps at
                        // most one spec per type selected.
                        for (int i = 0; i < item.getList().size(); i++) {
                            item.getList().get(i).setSelect(false);
                        }
                        itemBean.setSelect(true);
                        // onResult fires only when the picked spec has a non-empty desc2, passing
                        // it with the group index and the good index; a spec without desc2 is
                        // still selected.
                        if (itemBean.getDesc2() != null && itemBean.getDesc2().length() != 0)
                            if (listener != null) listener.onResult(true, groupPosition, this.position, itemBean.getDesc2());
                        // This notifyDataSetChanged redraws the spec-group list, which rebuilds
                        // every grid's SpecItemAdapter so the new selection shows; onRetry follows
                        // on every accepted pick if a listener is set.
                        notifyDataSetChanged();
                        if (listener != null) listener.onRetry();
                    }
                });

                return convertView;
            }

            class SpecGroupHolder {
                private TextView name;
                private GridView grid;
            }

            /**
             * Draws one chip per spec; it keeps no state of its own and only reflects the isDelete
             * and select flags.
             */
            class SpecItemAdapter extends BaseAdapter {
                private List<GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean> items;

                SpecItemAdapter(List<GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean> items) {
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

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    SpecItemHolder holder = null;
                    if (convertView == null) {
                        holder = new SpecItemHolder();
                        convertView = View.inflate(context, R.layout.item_labor_supplies_show_goods_spec_details_item, null);
                        holder.text = (TextView) convertView.findViewById(R.id.tv_spec);
                        convertView.setTag(holder);
                    } else {
                        holder = (SpecItemHolder) convertView.getTag();
                    }
                    GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean item = items.get(position);
                    holder.text.setText(item.getDesc1());
                    // A spec flagged "1" gets the struck-through grey look whatever its select
                    // flag; for any other value, the selected spec takes the theme color and
                    // background.
                    if (item.getIsDelete().equals("1")) {
                        // Only the strike-through bit is added, keeping the other paint flags. The other
                        // branches clear only that one bit.
                        holder.text.setPaintFlags(holder.text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.text.setTextColor(context.getResources().getColor(R.color.tx_mould_msg));
                        holder.text.setBackground(context.getResources().getDrawable(R.drawable.round_labor_supplies_address));
                    }else {
                        if (item.isSelect()) {
                            holder.text.setPaintFlags(holder.text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.text.setTextColor(context.getResources().getColor(R.color.theme));
                            holder.text.setBackground(context.getResources().getDrawable(R.drawable.round_labor_supplies_dialog_spec));

                        }else {
                            holder.text.setPaintFlags(holder.text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.text.setTextColor(context.getResources().getColor(R.color.text_333));
                            holder.text.setBackground(context.getResources().getDrawable(R.drawable.round_labor_supplies_address));

                        }
                    }

                    return convertView;
                }

                class SpecItemHolder {
                    private TextView text;
                }
            }


        }
    }
}
