package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.SimpleKeyValueBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * The options of a popup filter (e.g. the post statuses of "my posts"): one text row per option,
 * showing its value. A tap on a row goes to the OnOptionClickListener with the row's position.
 * The list is held by reference, so the caller fills it and calls notifyDataSetChanged.
 */
public class OptionAdapter extends BaseAdapter {

    private Context context;
    private List<SimpleKeyValueBean> options;
    private OnOptionClickListener onOptionClickListener;

    public interface OnOptionClickListener {
        void onOptionClick(View view, int position);
    }

    public OptionAdapter(Context context, List<SimpleKeyValueBean> options) {
        this.context = context;
        this.options = options;
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_textview_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(options.get(position).getValue());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onOptionClick(v, position);
                }
            }
        });
        return convertView;
    }
}
