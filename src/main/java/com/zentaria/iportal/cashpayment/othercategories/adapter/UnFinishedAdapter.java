/*
 * Lists unfinished orders from one list bean in a RecyclerView, one row per ListDTO, using the
 * same item layout as the completed list. Each bind writes four text columns and tints the last
 * column and the top strip from the record. The details link forwards the row position to the
 * registered listener. Item count and binding read the bean directly, so the caller must notify
 * the adapter after the bean's list changes.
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

import com.zentaria.iportal.cashpayment.othercategories.bean.GetUnfinishOrderListBean;
import com.zentaria.iportal.utils.ColorUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class UnFinishedAdapter extends RecyclerView.Adapter<UnFinishedAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    private Context context;
    /**
     * Stored by reference. A null bean or list makes getItemCount return 0, so onBindViewHolder is
     * never reached in that case.
     */
    private GetUnfinishOrderListBean bean;

    public UnFinishedAdapter(Context applicationContext, GetUnfinishOrderListBean getOrderListBean) {
        this.context = applicationContext;
        this.bean = getOrderListBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses item_completed_adapter, whose ids are the ones this holder's bindings look up.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_completed_adapter, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // tv_values follows the id order tv_01 to tv_04, so getApplyTime lands in column 0 and
        // getUnfinishReason in column 3.
        GetUnfinishOrderListBean.ListDTO dto = bean.getList().get(position);
        // Columns 0–2 are never recoloured and keep the layout colour. Only column 3 and the top
        // strip are tinted, both in getUnfinishColor().
        viewHolder.tv_values.get(0).setText(dto.getApplyTime());
        viewHolder.tv_values.get(1).setText(dto.getEmpName());
        viewHolder.tv_values.get(2).setText(dto.getEmpNo());
        viewHolder.tv_values.get(3).setText(dto.getUnfinishReason());

        viewHolder.tv_values.get(3).setTextColor(ColorUtils.toColor(dto.getUnfinishColor()));
        ColorUtils.applyColor(viewHolder.top_color, dto.getUnfinishColor());

        // Set again on every bind so a recycled row reports the position it was last bound to.
        // setItemClickListener must be called before any tap, because listener is not checked for
        // null.
        viewHolder.tv_check_the_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        
    }

    @Override
    public int getItemCount() {
        // Stays 0 when reading the list throws, for example with a null bean or a null list, so an
        // absent list shows no rows.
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
     * Bound by ButterKnife in its constructor, so tv_values holds exactly four views before the
     * first bind.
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
