/*
 * Shows key/value rows in a RecyclerView, one EssentialInformationBean per row. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to inflateItemView and bindItem. Rows
 * whose bean has the arrow flag show an arrow and a hint, and they are the only clickable rows.
 * Their clicks go to the listener set with setItemClickListener.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.zentaria.iportal.cashpayment.brandreplacement.bean.EssentialInformationBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class EssentialInformationAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItemClickListener is called, and clicks are ignored while it is null.
     */
    private ItemClickListener listener;
    private Context context;
    private List<EssentialInformationBean> beans;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this class's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public EssentialInformationAdapter(Context context, List<EssentialInformationBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_essential_information, parent, false));
    }

    public void bindItem(final ViewHolder holder, final int position) {
        EssentialInformationBean bean = beans.get(position);
        // keyValues follows the BindViews id order: 0 is the key view, 1 the value view.
        holder.keyValues.get(0).setText(bean.getKey());
        holder.keyValues.get(1).setText(bean.getValue());
        // Rows without an arrow get an empty hint, so a recycled view does not keep the hint of an
        // earlier arrow row.
        holder.keyValues.get(1).setHint(bean.isArrow() ? "请选择" : "");
        holder.iv_arrow.setVisibility(bean.isArrow() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind-time
                // position, so it stays right after items move; it can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed.
                if (listener != null) listener.onItemClick(holder.itemView, holder.getAdapterPosition());
            }
        });
        // setOnClickListener makes the view clickable, so this line must come after it to turn
        // clicking off again for rows without an arrow.
        holder.itemView.setClickable(bean.isArrow());
    }

    @Override
    public int getItemCount() {
        // A null beans list makes size() throw, which is caught so the list shows zero rows.
        int count = 0;
        try {
            count = beans.size();
        } catch (Exception e) {
            // a missing list counts as empty
        }
        return count;
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindViews({R.id.tv_key,R.id.tv_value})
        List<TextView> keyValues;
        @BindView(R.id.iv_arrow)
        ImageView iv_arrow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v ,int position);
    }
}
