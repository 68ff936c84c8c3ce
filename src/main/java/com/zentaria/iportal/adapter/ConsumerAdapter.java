/*
 * Shows consumption records one per row, with each record's time, location and amount in three
 * TextViews of the layout given to the constructor. New rows are inflated and their TextViews
 * cached in a ConsumerViewHolder stored as the row tag; recycled rows take the views from that
 * tag. Every bind writes all three views, so no text from a previous record remains.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.Consumer;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class ConsumerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and used without a null check; getCount throws on a null list.
     */
    private List<Consumer> consumers;
    private int layoutId;
    private LayoutInflater inflater;

    public ConsumerAdapter(Context context, List<Consumer> consumers, int layoutId) {
        this.context = context;
        this.consumers = consumers;
        this.layoutId = layoutId;
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return consumers.size();
    }

    @Override
    public Object getItem(int position) {
        return consumers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so they are not stable when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView timeView, posView, amountView;

        if (convertView == null) {
            // A null root means the layout root's layout params are not resolved against the
            // parent.
            convertView = inflater.inflate(layoutId, null);
            timeView = (TextView) convertView.findViewById(R.id.consumer_item_list1);
            posView = (TextView) convertView.findViewById(R.id.consumer_item_list2);
            amountView = (TextView) convertView.findViewById(R.id.consumer_item_list3);

            ConsumerViewHolder holder = new ConsumerViewHolder(timeView, posView, amountView);
            // The else branch casts the tag back, so every row built here must carry this holder.
            convertView.setTag(holder);
        } else {
            ConsumerViewHolder holder = (ConsumerViewHolder) convertView.getTag();
            timeView = holder.getTimeView();
            posView = holder.getPosView();
            amountView = holder.getAmountView();
        }

        // Each field is written when it is non-null. A null field clears the row's text.
        if (consumers.get(position).getConsume_Time() != null)
            timeView.setText(consumers.get(position).getConsume_Time());
        else
            timeView.setText("");
        // Same rule as the time field: a null location writes empty text.
        if (consumers.get(position).getConsume_Pos() != null)
            posView.setText(consumers.get(position).getConsume_Pos());
        else
            posView.setText("");
        // The amount is shown as the string the record holds, with no formatting added.
        if (consumers.get(position).getConsume_Amount() != null)
            amountView.setText(consumers.get(position).getConsume_Amount());
        else
            amountView.setText("");

        return convertView;
    }

    private class ConsumerViewHolder {
        private TextView timeView;
        private TextView posView;
        private TextView amountView;

        /**
         * Goes through the setters rather than assigning fields directly, with the same result.
         */
        public ConsumerViewHolder(TextView timeView, TextView posView, TextView amountView) {
            setTimeView(timeView);
            setPosView(posView);
            setAmountView(amountView);
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }

        public TextView getPosView() {
            return posView;
        }

        public void setPosView(TextView posView) {
            this.posView = posView;
        }

        public TextView getAmountView() {
            return amountView;
        }

        public void setAmountView(TextView amountView) {
            this.amountView = amountView;
        }
    }
}
