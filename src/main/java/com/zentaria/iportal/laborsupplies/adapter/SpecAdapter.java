/*
 * Shows the spec groups of a labour-supplies item in a dialog: each row is one group, with its
 * name and a grid of its specs drawn by the inner SpecItemAdapter. A tap on a grid cell picks that
 * spec. The pick lives on the spec beans themselves (setSelect), so it survives every redraw.
 * After an accepted pick the listener hears onConfirm with the spec's desc2 when it has one, and
 * then onCancel.
 */
package com.zentaria.iportal.laborsupplies.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.laborsupplies.bean.GetLabourProtectionListBean;
import com.zentaria.iportal.laborsupplies.callback.DialogListener;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SpecAdapter extends BaseAdapter {
    /**
     * The groups, one per row; each group's own list feeds that row's grid.
     */
    private List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> items;
    private Context context;
    private DialogListener listener;

    public SpecAdapter(Context context, List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> items, DialogListener listener) {
        this.items = items;
        this.context = context;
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
        ViewHolder holder = null;
        // A row view is inflated only when none is offered for reuse; a reused view brings its
        // holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.dialog_item_labor_supplies_spec, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_SmallTypeName);
            holder.specGrid = (MyGridView) convertView.findViewById(R.id.gv_spec);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetLabourProtectionListBean.ListBeanXX.ListBeanX item = items.get(position);
        holder.title.setText(item.getSmallTypeName());
        // A fresh grid adapter is built on every bind, so a reused row shows the group now at this
        // position and not the one it held before.
        SpecItemAdapter adapter = new SpecItemAdapter(item.getList());
        holder.specGrid.setAdapter(adapter);
        // The listener is replaced on every bind, so a tap always reaches the group bound last and
        // not a group the view showed earlier.
        holder.specGrid.setOnItemClickListener((parent1, view, position1, id) -> {
            GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean itemBean = item.getList().get(position1);
            // only a spec that is not deleted and not yet selected can be picked
            if (itemBean.getIsDelete().equals("0") && !itemBean.isSelect() ) {

                // Only this group's specs are cleared, so each group keeps at most one pick and
                // the other groups keep theirs. For example, with A picked in a group, a tap on B
                // leaves A false and B true.
                for (int i = 0; i < item.getList().size(); i++) {
                    item.getList().get(i).setSelect(false);
                }
                itemBean.setSelect(true);
                // desc2 goes to onConfirm only when it is non-null and non-empty; onCancel below
                // is still called after every accepted pick.
                if (itemBean.getDesc2() != null && itemBean.getDesc2().length() != 0)
                    listener.onConfirm(true, itemBean.getDesc2());
                // Redrawing the outer list rebinds every row, which rebuilds the grids and paints
                // the new pick.
                notifyDataSetChanged();
                listener.onCancel();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView title;
        private MyGridView specGrid;
    }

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
            SpecViewHolder holder = null;
            if (convertView == null) {
                holder = new SpecViewHolder();
                convertView = View.inflate(context, R.layout.item_labor_supplies_show_goods_spec_details_item, null);
                holder.text = (TextView) convertView.findViewById(R.id.tv_spec);
                convertView.setTag(holder);
            } else {
                holder = (SpecViewHolder) convertView.getTag();
            }

            GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean item = items.get(position);
            holder.text.setText(item.getDesc1());
            // The padding is set on each bind, so a reused cell always has 10dp above and below
            // the text.
            holder.text.setPadding(0, DensityUtils.dpToPx(context, 10.0F),
                    0, DensityUtils.dpToPx(context, 10.0F));

            // A deleted spec ("1") is drawn struck through even when it is marked as picked. Each
            // branch sets the flag, the colour and the background, so a reused cell never keeps
            // the look of the spec it showed before.
            if (item.getIsDelete().equals("1")) {
                // Only the strike-through bit is added; the other paint flags are kept. The other
                // branches clear only that one bit.
                holder.text.setPaintFlags(holder.text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.text.setTextColor(context.getResources().getColor(R.color.tx_mould_msg));
                holder.text.setBackground(context.getResources().getDrawable(R.drawable.round_labor_supplies_address));

            } else {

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

        class SpecViewHolder {
            private TextView text;
        }
    }
}
