/*
 * Lists MessageTypeResult entries as rows holding a single title TextView, inflated from the
 * layout resource passed to the constructor. getView stores the title view in a TitleHolder tag on
 * first inflation. On every bind it writes the type name and sets the text color to black.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.MessageTypeResult;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class MessageTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<MessageTypeResult> types;

    private Context context;

    private int layoutId;

    /**
     * intLayoutRes names the row layout. It must contain a TextView with id tv_title, which
     * getView casts without a check.
     */
    public MessageTypeAdapter(Context context, List<MessageTypeResult> types, int intLayoutRes) {
        super();
        this.context = context;
        this.types = types;
        layoutId = intLayoutRes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleView = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(new TitleHolder(titleView));
        } else {
            TitleHolder holder = (TitleHolder) convertView.getTag();
            titleView = holder.titleView;
        }

        titleView.setText(types.get(position).getmType());
        // The color is read from resources on each bind, so every row gets the same black text.
        titleView.setTextColor(context.getResources().getColor(R.color.black));
        return convertView;
    }

    /**
     * Keeps the title view of an inflated row so reused rows skip the lookup.
     */
    private class TitleHolder {

        TextView titleView = null;

        public TitleHolder(TextView titleView) {
            super();
            this.titleView = titleView;
        }

    }

}
