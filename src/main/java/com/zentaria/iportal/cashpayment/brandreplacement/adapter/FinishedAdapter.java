/*
 * Shows finished payment requests from a GetBrandPaymentlistBean, one card for each entry of its
 * getList(). Each card shows the creation time, applicant name, number and status. The status text
 * and the top strip take the entry's status colour, and the other three texts take its other
 * colour. Tapping the details link reports the row position to the DetailsClickListener.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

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

import com.zentaria.iportal.cashpayment.brandreplacement.bean.GetBrandPaymentlistBean;
import com.zentaria.iportal.utils.ColorUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FinishedAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the whole response. The rows come from its getList(), which is read again on every
     * count and bind.
     */
    private GetBrandPaymentlistBean paymentList ;
    /**
     * Must be set before a details link is tapped, because onClick calls it directly.
     */
    private DetailsClickListener listener ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public FinishedAdapter(Context context,GetBrandPaymentlistBean paymentList) {
        this.context = context;
        this.paymentList = paymentList;
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_finished_adapter, parent, false));
    }

    public void bindItem(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // position indexes paymentList.getList(), the same list that getItemCount measures.
        GetBrandPaymentlistBean.ListDTO listDTO = paymentList.getList().get(position);
        holder.tv_values.get(0).setText(listDTO.getCreatetime());
        holder.tv_values.get(1).setText(listDTO.getEmpname());
        holder.tv_values.get(2).setText(listDTO.getEmpno());
        holder.tv_values.get(3).setText(listDTO.getStatus());
        // Indices 0 to 2 share getOthercolor, while index 3 and the top strip use getStatuscolor.
        holder.tv_values.get(0).setTextColor(ColorUtils.parseColor(listDTO.getOthercolor()));
        holder.tv_values.get(1).setTextColor(ColorUtils.parseColor(listDTO.getOthercolor()));
        holder.tv_values.get(2).setTextColor(ColorUtils.parseColor(listDTO.getOthercolor()));
        holder.tv_values.get(3).setTextColor(ColorUtils.parseColor(listDTO.getStatuscolor()));
        ColorUtils.setViewColor(holder.top_color,listDTO.getStatuscolor());
        holder.tv_check_the_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so it stays current only until
                // items move without a rebind.
                listener.onDetailsClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        try {
            // If either paymentList or its list is null, the call throws inside the try and the
            // count stays at zero.
            count = paymentList.getList().size();
        } catch (Exception e) {
            // a missing list counts as empty
        }
        return count;
    }

    public void setDetailsClickListener(DetailsClickListener listener){
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindViews({R.id.tv_01_value,R.id.tv_02_value,R.id.tv_03_value,R.id.tv_04_value})
        List<TextView> tv_values ; // 0 申请时间 1申请人姓名 2申请人工号 3申请状态
        @BindView(R.id.tv_check_the_details)
        TextView tv_check_the_details ;
        @BindView(R.id.type_color)
        View top_color ;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public interface DetailsClickListener {
        void onDetailsClick(int position);
    }
}
