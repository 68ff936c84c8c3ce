/*
 * Shows the completed-payment records held in one list bean as rows in a RecyclerView, one row per
 * ListDTO. Each row gets four text values, two text colours and a tinted top strip from its
 * record. Tapping the details link reports the row position to a listener that the caller
 * registers with setItemClickListener. The bean is read on every bind and every count, so its list
 * must be the data currently shown.
 */
package com.zentaria.iportal.cashpayment.othercategories.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.zentaria.iportal.cashpayment.othercategories.bean.GetOtherPaymentlistBean;
import com.zentaria.iportal.utils.ColorUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class CompletedAdapter extends RecyclerView.Adapter<CompletedAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    private Context context;
    /**
     * Stored by reference and read live by getItemCount and onBindViewHolder, so changes to its
     * list appear only after the caller notifies the adapter.
     */
    private GetOtherPaymentlistBean bean;

    public CompletedAdapter(Context applicationContext, GetOtherPaymentlistBean getOrderListBean) {
        this.context = applicationContext;
        this.bean = getOrderListBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_completed_adapter, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // getCreatetime, getEmpname, getEmpno and getPaystatus fill columns 0 to 3 in the holder's
        // id order.
        GetOtherPaymentlistBean.ListDTO dto = bean.getList().get(position);
        viewHolder.tv_values.get(0).setText(dto.getCreatetime());
        viewHolder.tv_values.get(1).setText(dto.getEmpname());
        viewHolder.tv_values.get(2).setText(dto.getEmpno());
        viewHolder.tv_values.get(3).setText(dto.getPaystatus());

        // Columns 0 to 2 share getOthercolor, while column 3 and the top strip both use
        // getFontcolor, so the last column and the strip always match.
        viewHolder.tv_values.get(0).setTextColor(ColorUtils.toColor(dto.getOthercolor()));
        viewHolder.tv_values.get(1).setTextColor(ColorUtils.toColor(dto.getOthercolor()));
        viewHolder.tv_values.get(2).setTextColor(ColorUtils.toColor(dto.getOthercolor()));
        viewHolder.tv_values.get(3).setTextColor(ColorUtils.toColor(dto.getFontcolor()));
        ColorUtils.applyColor(viewHolder.top_color, dto.getFontcolor());

        // A new listener replaces the previous item's listener on every bind and reports the
        // position from this bind, which is why the lint check is suppressed. setItemClickListener
        // must be called before any tap, because listener is used without a null check.
        viewHolder.tv_check_the_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Any exception while reading the list, such as a null bean or a null list, leaves size at
        // 0, so the view shows no rows instead of failing.
        int size = 0;
        try {
            size = bean.getList().size();
        } catch (Exception e) {
        }
        return size;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * ButterKnife binds all fields in the constructor, so they are set before onBindViewHolder
     * first runs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindViews({R.id.tv_01_value, R.id.tv_02_value, R.id.tv_03_value, R.id.tv_04_value})
        List<TextView> tv_values;
        @BindView(R.id.tv_check_the_details)
        TextView tv_check_the_details;
        @BindView(R.id.type_color)
        View top_color;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
