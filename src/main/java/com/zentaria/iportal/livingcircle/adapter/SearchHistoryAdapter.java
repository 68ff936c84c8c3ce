/*
 * Lists search history strings in a ListView, each row with a remove button. Row views are reused
 * through a HistoryItemHolder kept in the view tag. That holder also serves as the button's click
 * listener and carries the row position. A click passes that position to the
 * OnHistoryRemoveListener; the adapter itself neither removes the entry nor refreshes the list.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter
{
    private Context context;
    private List<String> items;

    public SearchHistoryAdapter(Context context, List<String> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent)
    {
        HistoryItemHolder holder = null;
        if(convertView == null)
        {
            holder = new HistoryItemHolder(position);
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item,parent,false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_history);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.remove);
            convertView.setTag(holder);
        }else{
            holder = (HistoryItemHolder) convertView.getTag();
        }
        // recycled views must point at the row they currently show
        holder.position = position;
        String history = items.get(position);
        holder.textView.setText(history);
        // The holder serves as the listener, so no new listener object is made on each bind.
        holder.removeButton.setOnClickListener(holder);
        return convertView;
    }

    /**
     * Holds the row views and the position it shows, and turns a remove click into a callback with
     * that position.
     */
    class HistoryItemHolder implements View.OnClickListener{
        ImageView removeButton;
        TextView textView;
        int position;

        public HistoryItemHolder(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            // The position is checked against the current list size at click time, so a row left
            // stale by a shrunk list sends nothing, and nothing is sent when no listener is set.
            if(position >= 0 && position < items.size() && removeListener != null)
                removeListener.onRemove(position);
        }
    }
    /**
     * Receives remove requests; the listener must change the list itself.
     */
    private OnHistoryRemoveListener removeListener;

    public void setOnHistoryRemoveListener(OnHistoryRemoveListener listener){
        this.removeListener = listener;
    }

    public interface OnHistoryRemoveListener{
        void onRemove(int position);
    }
}
