/*
 * Supplies rows to a marquee view: each call to getView inflates a fresh item_gonggao_marquee
 * layout, wraps it in a holder that finds its two text views, and fills them from the ListBean at
 * that position. getCount reports the list size, so valid positions run from 0 to size minus one.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.bean.Gonggao;
import com.zentaria.iportal.marqueeview.BaseMarqueeViewAdapter;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GonggaoMarqueeAdapter extends BaseMarqueeViewAdapter {

    private List<Gonggao.ListBean> items;

    public GonggaoMarqueeAdapter(List<Gonggao.ListBean> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, Context context, ViewGroup viewGroup) {
        // Inflated with a null root, so a new view is built on every call, none is reused, and no
        // parent layout params are applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_gonggao_marquee, null);
        GonggaoViewHolder viewHolder = new GonggaoViewHolder(inflate);
        Gonggao.ListBean listBean = items.get(position);

        viewHolder.title.setText(listBean.getTitle());
        viewHolder.title.setTextColor(AppUtil.parseColorDefault(listBean.getTitleColor()));
        viewHolder.shareTitle.setText(listBean.getSharetitle());
        return inflate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class GonggaoViewHolder {

        TextView shareTitle;
        TextView title;

        GonggaoViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_sign);
            shareTitle = (TextView) view.findViewById(R.id.tv_Sharetitle);
        }
    }
}
