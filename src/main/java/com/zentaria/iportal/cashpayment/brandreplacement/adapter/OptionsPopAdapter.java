/*
 * Lists option entries, each with a key text and a selected or unselected icon, and reports row
 * taps to one optional listener. Each icon reflects its bean's isSelect() value at bind time. The
 * adapter never changes that value itself, so the display changes only when the beans change and
 * rows are rebound.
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
import butterknife.ButterKnife;

import com.zentaria.iportal.cashpayment.brandreplacement.bean.OpitonsPopBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class OptionsPopAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<OpitonsPopBean> beans;

    public OptionsPopAdapter(Context context, List<OpitonsPopBean> beans)
    {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType)
    {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_options_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        OpitonsPopBean bean = beans.get(position);
        viewHolder.tv_key.setText(bean.getKey());
        // The selection icon is set as the view's background, not its image source.
        viewHolder.iv_select.setBackgroundResource(bean.isSelect() ? R.drawable.ic_select_pop_brand_replacement : R.drawable.ic_unselect_pop_brand_replacement);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is read at click time, so setting it after binding still takes
                // effect. A null listener means taps are ignored.
                if (listener != null)
                {
                    // getAdapterPosition() gives the row's current position, which can differ from
                    // the bound position after inserts or removals. It is -1 when the row is no
                    // longer in the data.
                    listener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // A null beans list yields 0 rows instead of throwing.
        int count = 0;
        try
        {
            count = beans.size();
        } catch (Exception e)
        {

        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_key)
        TextView tv_key;
        @BindView(R.id.iv_select)
        ImageView iv_select;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only one listener is kept; setOnItemClickListener replaces any previous one.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    /**
     * 设置监听的
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }
}
